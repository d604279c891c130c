/*
 * Lists font asset file names as rows, each drawn in its own typeface, shown in caps and without
 * its file extension. Rows reuse inflated views through a ViewHolder stored in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cymevel.instasquare.photoeditor.R;

import java.util.List;

public class FontAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	private Context context;

	public FontAdapter(Context context, List<String> list) {
		super(context, 0, list);
		this.context = context;
		this.inflater = LayoutInflater.from(getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dialog_add_font_item,parent, false);
			
			holder.tvFont = (TextView)convertView.findViewById(R.id.tvTypeName);
			holder.tvFont.setAllCaps(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item string is used directly as an asset path, so it must name a font file in the
		// app's assets; the typeface is loaded again on every bind, recycled rows included.
		Typeface font = Typeface.createFromAsset(context.getAssets(), getItem(position));
		holder.tvFont.setTypeface(font);
		
        holder.tvFont.setText(SubString(getItem(position)));
		return convertView;
	}
	
	// Strips the four-character file extension (e.g. ".ttf") from the font name
	private String SubString(String fontName){
		// Null and empty names come back unchanged; for example "Roboto.ttf" is shown as "Roboto".
		if (fontName == null || fontName.length() <= 0)
			return fontName;
		return fontName.substring(0,fontName.length()-4);
	}
	
	private static class ViewHolder {
		TextView tvFont;
	}
}
