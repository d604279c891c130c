/*
 * Robolectric tests for the editor's options menu (save, share, set as wallpaper, rate), the
 * confirm dialog on back, and the two emoji asset readers. Save, share and wallpaper all go
 * through one saved PNG. The tests read its path from the toast and expect a 400 x 400 frame with
 * the photo's pixel at its top-left. They also check that share and wallpaper do nothing when the
 * save fails.
 */
package com.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.cymevel.instasquare.photoeditor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The options menu, back, and the asset helpers. */
public class MenuTest extends EditorTestBase {

	private File saved() {
		String toast = ShadowToast.getTextOfLatestToast();
		// The file name is what follows the last slash in the toast. It must be MI_, eight digits,
		// an underscore, six digits and .png, and it is looked for in SquareInstaPic under the
		// external storage directory.
		String name = toast.substring(toast.lastIndexOf('/') + 1);
		assertTrue(name.matches("MI_\\d{8}_\\d{6}\\.png"));
		return new File(Environment.getExternalStorageDirectory(), "SquareInstaPic/" + name);
	}

	@Test
	public void saveWritesTheFrameAsAPng() {
		shadowOf(editor).clickMenuItem(R.id.action_save);
		Bitmap png = BitmapFactory.decodeFile(saved().getPath());
		assertEquals(400, png.getWidth());
		assertEquals(400, png.getHeight());
		// At (10, 10) the saved frame must have the photo's own colour, red.
		assertEquals(photo.getPixel(10, 10), png.getPixel(10, 10));
	}

	@Test
	public void aFailedSaveSaysSoAndNeitherSharesNorSetsTheWallpaper() {
		// Removed storage makes the save fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(editor).clickMenuItem(R.id.action_save);
		assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
		shadowOf(editor).clickMenuItem(R.id.action_share);
		// Share must start nothing when its save fails.
		assertNull(shadowOf(editor).getNextStartedActivity());
		shadowOf(editor).clickMenuItem(R.id.action_set_as_wall);
		// Set as wallpaper reports the save failure, not a wallpaper message.
		assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheMarketPageOrSaysThereIsNone() {
		shadowOf(editor).clickMenuItem(R.id.action_rate);
		Intent market = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The page is the market's entry for the app's own package.
		assertEquals(Uri.parse("market://details?id=com.cymevel.instasquare.photoeditor"), market.getData());

		// With checkActivities on, starting an intent that no activity resolves throws, and the
		// test expects the editor to show a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(editor).clickMenuItem(R.id.action_rate);
		assertEquals("Could not launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperSavesThenSetsTheSavedPicture() {
		shadowOf(editor).clickMenuItem(R.id.action_set_as_wall);
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		// Read back from the shadow wallpaper manager, for the system wallpaper.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(editor)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(400, wallpaper.getWidth());
		assertEquals(photo.getPixel(10, 10), wallpaper.getPixel(10, 10));
	}

	@Test
	public void shareSavesThenOffersThePng() {
		shadowOf(editor).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT, and its stream must decode to the
		// 400-wide saved PNG.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(400, BitmapFactory.decodeFile(png.getPath()).getWidth());
	}

	@Test
	public void backAsksFirstAndClosesOnlyOnOk() {
		editor.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Negative closes the dialog and leaves the editor open; idle lets the dismissal finish
		// before isShowing is checked.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void theEmojiAssetsAreRead() {
		// Expected: one image 48 pixels wide, and a list of exactly one.
		assertEquals(48, editor.getOneImageEmoji().getWidth());
		assertEquals(1, editor.getAllImagesEmoji().size());
	}
}
