/*
 * Shows a grid of emoji ids built from a name prefix and a count read from the fragment arguments.
 * Taps add or remove an id in a list shared through GlobalVariables. After each tap,
 * notifyDataSetChanged makes the grid rebind its rows so they can reflect the changed shared list.
 */
package com.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.adapter.EmojiAdapter;
import com.cymevel.common.Constants;
import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends Fragment{
	private Context context;
	private GridView gvEmoji;
	private EmojiAdapter adapter;
	private String itemName;
	private int number = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_emoji, container,false);
		// The application context, not the activity, is kept and passed to the adapter.
		context = getActivity().getApplicationContext();
		
		gvEmoji = (GridView)v.findViewById(R.id.gvEmoji);
		gvEmoji.setOnItemClickListener(gvEmojiOnItemClick);
		
		Bundle args = getArguments();
		// Both Constants.ItemName and Constants.NUMBER must be in the arguments bundle before this
		// view is created.
		this.itemName = args.getString(Constants.ItemName);
		// Bundle.getInt returns 0 when the key is absent, which gives an empty grid.
		this.number = args.getInt(Constants.NUMBER);
		adapter = new EmojiAdapter(context, getListData());
		
		gvEmoji.setAdapter(adapter);
		return v;
	}
	
	/**
	 * Ids are the prefix plus a zero-based index; with itemName "emoji" and number 3 the list is
	 * emoji0, emoji1, emoji2. The click handler rebuilds the id as itemName + position, so grid
	 * positions must keep this order.
	 */
	private List<String> getListData() {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < number; i++) {
			list.add(itemName + i);
		}
		return list;
	}
	
	// Toggles the clicked emoji in the global checked list
	private AdapterView.OnItemClickListener gvEmojiOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Removes by index from indexOf, so only the first matching entry goes; add never
			// checks for duplicates, but it runs only when the id is absent.
			if (GlobalVariables.listCheckEmoji.contains(itemName + position)) {
				GlobalVariables.listCheckEmoji.remove(GlobalVariables.listCheckEmoji.indexOf(itemName + position));
			} else {
				GlobalVariables.listCheckEmoji.add(itemName + position);
			}
			adapter.notifyDataSetChanged();
		}
	};
	
}
