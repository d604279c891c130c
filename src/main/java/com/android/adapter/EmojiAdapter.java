/*
 * Turns a list of drawable names into image cells for a grid. Each drawable is looked up by name
 * in this package, and the ones present in GlobalVariables.listCheckEmoji are marked.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

import java.util.List;

/**
 * Each item is the name of an emoji drawable; ticked ones (in GlobalVariables.listCheckEmoji)
 * are drawn on a dark green cell.
 */
public class EmojiAdapter extends ArrayAdapter<String> {
	private Context context;

	public EmojiAdapter(Context context, List<String> list) {
		// Resource 0 is passed because getView builds its own ImageView and never inflates a
		// layout.
		super(context, 0, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgEmoji = (ImageView) convertView;
		if (imgEmoji == null) {
			imgEmoji = new ImageView(context);
			int padding = context.getResources().getDimensionPixelOffset(R.dimen.pading_icon_left);
			// Padding is set only when the view is made; a recycled view keeps it.
			imgEmoji.setPadding(padding, padding, padding, padding);
		}
		String name = getItem(position);
		imgEmoji.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		// Set on every call, both ways, since a recycled cell may still carry the green of the
		// item it showed before.
		imgEmoji.setBackgroundColor(GlobalVariables.listCheckEmoji.contains(name)
				? context.getResources().getColor(R.color.green_dark) : Color.TRANSPARENT);
		return imgEmoji;
	}
}
