/*
 * A StickerView3 whose main view is a centred TextView, coloured and sized from GlobalVariables
 * when it is first built.
 */
package com.android.stickerview.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cymevel.common.GlobalVariables;

/**
 * A text sticker, in GlobalVariables.textColor and fontSize (px) when it is made.
 */
public class StickerTextView extends StickerView3 {
	// No initializer: StickerView3's constructor calls getMainView before this class's fields are set.
	private TextView tvMain;

	public StickerTextView(Context context) {
		super(context);
	}

	@Override
	protected View getMainView() {
		// Built once, during the superclass constructor; later changes to textColor or fontSize
		// reach it only through the setters.
		if (tvMain == null) {
			tvMain = new TextView(getContext());
			tvMain.setGravity(Gravity.CENTER);
			tvMain.setTextColor(GlobalVariables.textColor);
			setFontSize();
		}
		return tvMain;
	}

	public void setText(String text) {
		tvMain.setText(text);
	}

	public void setTextColor(int color) {
		tvMain.setTextColor(color);
	}

	public void setFont(Typeface typeface) {
		tvMain.setTypeface(typeface);
	}

	/**
	 * Rereads GlobalVariables.fontSize and applies it as raw pixels, so the size does not follow
	 * the screen's density or font scale.
	 */
	public void setFontSize() {
		tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalVariables.fontSize);
	}
}
