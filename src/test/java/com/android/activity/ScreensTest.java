/*
 * Robolectric tests for the bottom-bar buttons that leave the editor: emoji, crop, effects,
 * background colour and gallery cover. Each test opens the started screen itself from the intent
 * the editor fired and acts on it. It then pauses and resumes the editor controller, when the
 * editor is expected to pick up what that screen left in GlobalVariables, and checks the frame or
 * the shown bitmap.
 */
package com.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.stickerview.util.StickerImageView;
import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bottom bar's buttons that open another screen or dialog, and what the editor does after. */
public class ScreensTest extends EditorTestBase {

	/** The gallery's media provider, answering each query with the path of the file it was given. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider; the test sets it before each gallery
		 * result it delivers.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// One row with one DATA column, whatever the Uri or projection; the editor is expected
			// to load its cover from this path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// This and the remaining methods only return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void tickedEmojiBecomeImageStickers() {
		tap(2);
		EmojiActivity emoji = Robolectric.buildActivity(EmojiActivity.class, started(EmojiActivity.class)).setup().get();
		GridView grid = emoji.findViewById(R.id.gvEmoji);
		assertEquals(6, grid.getAdapter().getCount());
		// Position 5 is clicked twice, so it is expected to end unticked, while 0 and 3 stay
		// ticked.
		for (int position : new int[] { 0, 3, 5, 5 }) {
			grid.performItemClick(null, position, position);
		}
		// Unticked cells are transparent and ticked ones dark green.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) grid.getAdapter().getView(5, null, grid).getBackground()).getColor());
		assertEquals(editor.getResources().getColor(R.color.green_dark),
				((ColorDrawable) grid.getAdapter().getView(3, null, grid).getBackground()).getColor());
		emoji.onBackPressed();
		assertTrue(emoji.isFinishing());
		controller.pause().resume();
		// The two children already in the frame, plus one image sticker for each of the two ticked
		// emoji.
		assertEquals(4, frame.getChildCount());
		assertTrue(frame.getChildAt(2) instanceof StickerImageView);
		assertTrue(frame.getChildAt(3) instanceof StickerImageView);
	}

	@Test
	public void cropKeepsTheMarkedPart() {
		tap(9);
		Intent intent = started(CropPhotoActivity.class);
		CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().visible().get();
		View view = ((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
		// The same fit scale that CropPhotoActivity uses, so the touches below land on photo
		// pixels (90, 10) for down and (120, 50) for up.
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		touch(view, MotionEvent.ACTION_DOWN, 90 * scale, 10 * scale);
		// The MOVE point is overwritten by the UP point, so the mark is the 30 x 40 part from (90,
		// 10) to (120, 50).
		touch(view, MotionEvent.ACTION_MOVE, 150 * scale, 60 * scale);
		touch(view, MotionEvent.ACTION_UP, 120 * scale, 50 * scale);
		shadowOf(crop).clickMenuItem(0);
		assertTrue(crop.isFinishing());
		controller.pause().resume();
		assertEquals(30, shown().getWidth());
		assertEquals(40, shown().getHeight());
		// Column 5 is photo column 95, still red; column 15 is photo column 105, in the blue half.
		assertEquals(Color.RED, shown().getPixel(5, 5));
		assertEquals(Color.BLUE, shown().getPixel(15, 5));

		// A mark with no area keeps the photo whole.
		crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().visible().get();
		// A DOWN alone sets a zero-area mark, so the 30-wide photo left by the first crop must
		// stay.
		touch(((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0), MotionEvent.ACTION_DOWN, 5, 5);
		shadowOf(crop).clickMenuItem(0);
		controller.pause().resume();
		assertEquals(30, shown().getWidth());
	}

	@Test
	public void aPickedFilterIsApplied() {
		tap(11);
		EffectPhotoActivity effects = Robolectric.buildActivity(EffectPhotoActivity.class, started(EffectPhotoActivity.class)).setup().get();
		ListView list = (ListView) ((android.view.ViewGroup) effects.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is the negative: red becomes cyan and blue becomes yellow.
		list.performItemClick(null, 2, 2);
		assertTrue(effects.isFinishing());
		controller.pause().resume();
		assertEquals(Color.CYAN, shown().getPixel(10, 10));
		assertEquals(Color.YELLOW, shown().getPixel(150, 10));

		// The hidden Pattern button opens the same screen.
		assertEquals(View.GONE, linearBottom.getChildAt(13).getVisibility());
		// performClick runs the listener even though the button is GONE.
		tap(13);
		started(EffectPhotoActivity.class);
	}

	@Test
	public void backgroundColourColoursTheFrame() {
		tap(12);
		Dialog picker = ShadowDialog.getLatestDialog();
		((SeekBar) picker.findViewById(R.id.seekGreen)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.seekBlue)).setProgress(0);
		picker.findViewById(R.id.tvOk).performClick();
		assertEquals(Color.RED, ((ColorDrawable) frame.getBackground()).getColor());

		// Cancel hands nothing on; the picker starts from the frame's colour.
		tap(12);
		picker = ShadowDialog.getLatestDialog();
		// Red 255 comes from the frame's current colour, set by OK above.
		assertEquals(255, ((SeekBar) picker.findViewById(R.id.seekRed)).getProgress());
		((SeekBar) picker.findViewById(R.id.seekRed)).setProgress(0);
		picker.findViewById(R.id.tvCancel).performClick();
		assertEquals(Color.RED, ((ColorDrawable) frame.getBackground()).getColor());
	}

	@Test
	public void aPictureFromTheGalleryFillsTheCover() {
		Robolectric.setupContentProvider(Gallery.class, "media");
		tap(14);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Any media Uri works, since Gallery answers every query with Gallery.path.
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
		Gallery.path = photoFile.getPath();
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, picked);
		Bitmap cover = ((BitmapDrawable) imgCover.getBackground()).getBitmap();
		assertEquals(200, cover.getWidth());
		// The cover is the full 200 x 100 picture, blue in its right half.
		assertEquals(Color.BLUE, cover.getPixel(150, 50));

		// Blur then reuses the picked picture.
		tap(4);
		assertEquals(cover, ((BitmapDrawable) imgCover.getBackground()).getBitmap());

		Gallery.path = "/no/such/photo.png";
		// A path with no file behind it must end in the can-not-get-the-photo toast.
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, picked);
		assertEquals("Can not get the photo", ShadowToast.getTextOfLatestToast());
	}
}
