/*
 * Lets the user drag a rectangle over the shared photo and cuts that part out of it. CropView
 * draws GlobalVariables.bitmapImage scaled to fit, and its touch handler keeps mark, the dragged
 * rectangle, in view pixels. The menu item divides mark by getScale to get photo pixels, replaces
 * the shared bitmap with that part and finishes. getScale reads the view's current size at each
 * call, so drawing and cutting agree as long as the size does not change in between.
 */
package com.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

/**
 * Shows GlobalVariables.bitmapImage; a drag marks the part to keep, and Crop cuts it out of the
 * photo and hands it back to the editor.
 */
public class CropPhotoActivity extends Activity {
	/**
	 * In view pixels, not photo pixels; sorted so that left <= right and top <= bottom.
	 */
	private RectF mark = new RectF();
	private float startX, startY;
	private View viewCrop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewCrop = new CropView(this);
		setContentView(viewCrop);
	}

	// Screen pixels per photo pixel: the photo is drawn as large as the screen holds it whole.
	private float getScale() {
		Bitmap photo = GlobalVariables.bitmapImage;
		// Example: a 1000 x 800 view and a 200 x 100 photo give min(5, 8) = 5, so the photo fills
		// the width and 500 of the 800 rows.
		return Math.min((float) viewCrop.getWidth() / photo.getWidth(), (float) viewCrop.getHeight() / photo.getHeight());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.crop).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Any selected item runs the crop, as Crop is the only item added. Example with scale 5: a
	 * mark from (450, 50) to (600, 250) becomes the photo rectangle (90, 10) to (120, 50), 30 x 40
	 * pixels; intersect clips a part that hangs over the photo's edge.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bitmap photo = GlobalVariables.bitmapImage;
		float scale = getScale();
		Rect part = new Rect(Math.round(mark.left / scale), Math.round(mark.top / scale),
				Math.round(mark.right / scale), Math.round(mark.bottom / scale));
		// A mark with no area, or outside the photo, keeps the photo whole.
		if (!part.isEmpty() && part.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
			GlobalVariables.bitmapImage = Bitmap.createBitmap(photo, part.left, part.top, part.width(), part.height());
		}
		// Set whether or not the photo was cut.
		GlobalVariables.isCrop = true;
		finish();
		return true;
	}

	private class CropView extends View {
		private Paint paint = new Paint();

		public CropView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.YELLOW);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float scale = getScale();
			canvas.save();
			// Only the photo is scaled; restore comes before drawRect because mark is already in
			// view pixels, and the stroke keeps its 3 px width.
			canvas.scale(scale, scale);
			canvas.drawBitmap(GlobalVariables.bitmapImage, 0, 0, null);
			canvas.restore();
			canvas.drawRect(mark, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startX = event.getX();
				startY = event.getY();
			}
			// Every event, DOWN included, spans the mark from the DOWN point to the current point,
			// so a tap alone leaves a zero-area mark.
			mark.set(startX, startY, event.getX(), event.getY());
			mark.sort();
			invalidate();
			// Returning true claims the gesture, so MOVE and UP reach this view.
			return true;
		}
	}
}
