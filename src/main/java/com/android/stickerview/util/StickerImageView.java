/*
 * A StickerView3 whose main view is a plain ImageView.
 */
package com.android.stickerview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * An image sticker, such as an emoji.
 */
public class StickerImageView extends StickerView3 {
	// No initializer: StickerView3's constructor calls getMainView before this class's fields are set.
	private ImageView ivMain;

	public StickerImageView(Context context) {
		super(context);
	}

	@Override
	protected View getMainView() {
		// Built on the first call, which the superclass constructor makes, and reused after.
		if (ivMain == null) {
			ivMain = new ImageView(getContext());
		}
		return ivMain;
	}

	public void setImageBitmap(Bitmap bitmap) {
		// ivMain already exists here, since the constructor has run getMainView.
		ivMain.setImageBitmap(bitmap);
	}
}
