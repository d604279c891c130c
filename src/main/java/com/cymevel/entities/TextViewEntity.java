/*
 * A plain holder for one sticker in the editor. It keeps either a StickerTextView or a
 * StickerImageView, together with its position, margins, image size, id, bitmap, a text-or-image
 * flag, its text and its font name.
 */
package com.cymevel.entities;

import android.graphics.Bitmap;

import com.android.stickerview.util.StickerImageView;
import com.android.stickerview.util.StickerTextView;

/**
 * One sticker of the editor: a text sticker holds its text view, an image sticker its image view.
 */
public class TextViewEntity {
	private StickerTextView textView;
	private StickerImageView imageView;
	private int posX, posY, marginLeft, marginTop, imageSize, id;
	private Bitmap bitmap;
	/**
	 * Set through setText(boolean), which shares its name with the setter for the text itself.
	 */
	private boolean isText;
	/**
	 * Starts empty rather than null, so getText gives null only after setText(String) is given
	 * null.
	 */
	private String text = "";
	private String font = "";

	public StickerTextView getTextView() {
		return textView;
	}

	public void setTextView(StickerTextView textView) {
		this.textView = textView;
	}

	public StickerImageView getImageView() {
		return imageView;
	}

	public void setImageView(StickerImageView imageView) {
		this.imageView = imageView;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setText(boolean isText) {
		this.isText = isText;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFont(String font) {
		this.font = font;
	}
}
