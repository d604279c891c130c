/*
 * Robolectric tests for the bottom-bar buttons that change the photo in place, found by their
 * index in linearBottom: lock, ratio, blur, shadow, round corners, rotate, flip and zoom. Each
 * test starts from the editor that EditorTestBase opens on the 200 x 100 red-and-blue photo. It
 * taps a button and checks imgMain's image matrix, its scale type or the shown bitmap.
 */
package com.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.cymevel.common.GlobalVariables;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BottomBarTest extends EditorTestBase {

	/**
	 * Indexed with Matrix constants such as MTRANS_X and MSCALE_X.
	 */
	private float[] matrix() {
		float[] values = new float[9];
		imgMain.getImageMatrix().getValues(values);
		return values;
	}

	/**
	 * A one-finger drag of (+20, +30), from (10, 10) to (30, 40).
	 */
	private void drag() {
		touch(imgMain, MotionEvent.ACTION_DOWN, 10, 10);
		touch(imgMain, MotionEvent.ACTION_MOVE, 30, 40);
		touch(imgMain, MotionEvent.ACTION_UP, 30, 40);
	}

	/** Two fingers on a line through (100, 100), spread apart by twice the given distance. */
	private void pinch(int action, float spread) {
		PointerProperties[] properties = { new PointerProperties(), new PointerProperties() };
		properties[1].id = 1;
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		coords[0].x = 100 - spread;
		coords[1].x = 100 + spread;
		coords[0].y = coords[1].y = 100;
		// The arguments after the coordinates are meta state and button state 0, x and y precision
		// 1, and device id, edge flags, source and flags 0.
		imgMain.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void lockKeepsThePhotoInPlaceUntilUnlocked() {
		tap(0);
		assertEquals("The photo is locked", ShadowToast.getTextOfLatestToast());
		drag();
		// While locked, the drag leaves the translation at 0.
		assertEquals(0, matrix()[Matrix.MTRANS_X], 0);
		tap(0);
		assertEquals("The photo is unlocked", ShadowToast.getTextOfLatestToast());
		drag();
		assertEquals(20, matrix()[Matrix.MTRANS_X], 0);
	}

	@Test
	public void touchMovesAndPinchZoomsThePhoto() {
		drag();
		assertEquals(20, matrix()[Matrix.MTRANS_X], 0);
		assertEquals(30, matrix()[Matrix.MTRANS_Y], 0);
		// The second finger goes down with the two fingers 40 px apart; moving them to 80 px apart
		// doubles the distance, so the scale is expected to be 2.
		pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20);
		pinch(MotionEvent.ACTION_MOVE, 40);
		assertEquals(2, matrix()[Matrix.MSCALE_X], 0.001);
	}

	@Test
	public void ratioFitsThePhotoToTheFrameAndBack() {
		tap(1);
		assertEquals(ScaleType.FIT_XY, imgMain.getScaleType());
		tap(1);
		assertEquals(ScaleType.MATRIX, imgMain.getScaleType());
	}

	@Test
	public void blurCoversThePhotoWithTheSeekBarsAlpha() {
		// The cover is expected to hold the very photo object, at the seek bar's progress over
		// 100: 50 gives 0.5 and 80 gives 0.8.
		tap(4);
		assertSame(GlobalVariables.bitmapImage, ((BitmapDrawable) imgCover.getBackground()).getBitmap());
		assertEquals(0.5f, imgCover.getAlpha(), 0);
		assertEquals(View.VISIBLE, seekbar.getVisibility());
		seekbar.setProgress(80);
		assertEquals(0.8f, imgCover.getAlpha(), 0);
	}

	@Test
	public void shadowTurnsOnAndOff() {
		tap(5);
		// The shadow widens the shown bitmap from 200 to 240 pixels.
		assertEquals(240, shown().getWidth());
		assertEquals(Color.RED, shown().getPixel(28, 28));
		tap(5);
		assertEquals(200, shown().getWidth());
	}

	@Test
	public void roundCornersTurnOnAndOffWithTheRadiusFromTheSeekBar() {
		tap(6);
		// The corner pixel is cut away while the middle stays red; a radius of 0 brings the corner
		// back, and a second tap turns rounding off even at radius 40.
		assertEquals(Color.TRANSPARENT, shown().getPixel(0, 0));
		assertEquals(Color.RED, shown().getPixel(50, 50));
		seekbar.setProgress(0);
		assertEquals(Color.RED, shown().getPixel(0, 0));
		seekbar.setProgress(40);
		tap(6);
		assertEquals(Color.RED, shown().getPixel(0, 0));
	}

	@Test
	public void rotateTurnsThePhoto90Degrees() {
		tap(7);
		// The 200 x 100 photo becomes 100 x 200 with its red left half at the top, so the turn is
		// clockwise.
		assertEquals(100, shown().getWidth());
		assertEquals(200, shown().getHeight());
		assertEquals(Color.RED, shown().getPixel(50, 10));
		assertEquals(Color.BLUE, shown().getPixel(50, 190));
	}

	@Test
	public void flipMirrorsThePhoto() {
		tap(8);
		// Mirrored left to right: blue is now on the left and red on the right.
		assertEquals(Color.BLUE, shown().getPixel(10, 50));
		assertEquals(Color.RED, shown().getPixel(190, 50));
	}

	@Test
	public void theSeekBarZoomsThePhoto() {
		// Zoom starts the seek bar at 50. Each change multiplies the scale by 1.03 when the
		// progress goes up and by 0.97 when it goes down, whatever the size of the step.
		tap(10);
		assertEquals(50, seekbar.getProgress());
		float start = matrix()[Matrix.MSCALE_X];
		seekbar.setProgress(60);
		assertEquals(start * 1.03f, matrix()[Matrix.MSCALE_X], 0.0001);
		seekbar.setProgress(40);
		assertEquals(start * 1.03f * 0.97f, matrix()[Matrix.MSCALE_X], 0.0001);
	}
}
