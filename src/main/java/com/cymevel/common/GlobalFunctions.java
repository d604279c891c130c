/*
 * Static helpers for the editor: rounding the corners of a bitmap, setting the wallpaper, reading
 * a file from Constants.folderPath and offering a file through the share chooser.
 */
package com.cymevel.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.cymevel.instasquare.photoeditor.R;

import java.io.File;
import java.io.IOException;

public class GlobalFunctions {
	private static final String TAG = "mapp";

	/**
	 * A copy of the picture with its corners cut to the radius; radius 0 gives a plain ARGB copy.
	 */
	public static Bitmap roundCornerImage(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The anti-aliased rounded rectangle is drawn first as a mask. SRC_IN then keeps the photo
		// only where the mask is, so the corners outside the arc stay transparent in the ARGB
		// output.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static void setWallPaper(Context context, Bitmap bitmap) {
		try {
			// A failure is only logged; the caller is not told.
			WallpaperManager.getInstance(context).setBitmap(bitmap);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static Bitmap getBitmapFromSDCard(String fileName) {
		// Null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(Constants.folderPath + "/" + fileName);
	}

	public static void share(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		// The stream is a file Uri, and the type is PNG whatever the file holds.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
	}
}
