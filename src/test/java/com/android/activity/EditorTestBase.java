/*
 * Shared setup for the editor tests. Before each test it resets the static GlobalVariables fields,
 * writes a known 200 x 100 photo to a PNG and feeds it to MainActivity as the gallery's answer. It
 * then builds CreatePersonalAvatarActivity from the intent MainActivity started. The helpers press
 * bottom-bar buttons by index, read the shown bitmap, check which screen was started, run the main
 * looper and send single-finger touches.
 */
package com.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/** Opens the editor the way the app does: the launcher, the gallery's answer, then the editor. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
	/** 200 x 100: red on the left half, blue on the right. */
	protected Bitmap photo;
	protected File photoFile;
	protected ActivityController<CreatePersonalAvatarActivity> controller;
	protected CreatePersonalAvatarActivity editor;
	protected FrameLayout frame;
	protected ImageView imgMain, imgCover;
	protected LinearLayout linearBottom, linearTextControl;
	protected SeekBar seekbar;

	@Before
	public void openEditor() throws Exception {
		// Constants.folderPath is fixed when it first loads, so every test shares one storage folder.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage").toAbsolutePath());
		// Mounted storage lets saving succeed; MenuTest switches it to removed to test a failed
		// save.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Static fields keep their values across tests in one run, so each is reset here;
		// listCheckEmoji would otherwise carry ticks over from an emoji test.
		GlobalVariables.isCrop = true;
		GlobalVariables.index = 2;
		GlobalVariables.fontSize = 60;
		GlobalVariables.listCheckEmoji.clear();
		photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(photo).drawRect(100, 0, 200, 100, blue);
		// The photo goes through a real file, so the launcher's decode path runs as it does in the
		// app.
		photoFile = File.createTempFile("photo", ".png");
		photoFile.deleteOnExit();
		FileOutputStream out = new FileOutputStream(photoFile);
		photo.compress(CompressFormat.PNG, 100, out);
		out.close();

		Intent next = pick(photoFile);
		assertEquals(CreatePersonalAvatarActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume, and visible() attaches the window, so the views
		// get laid out and have sizes.
		controller = Robolectric.buildActivity(CreatePersonalAvatarActivity.class, next).setup().visible();
		editor = controller.get();
		frame = editor.findViewById(R.id.frameMain);
		imgMain = editor.findViewById(R.id.imgMain);
		imgCover = editor.findViewById(R.id.imgCover);
		linearBottom = editor.findViewById(R.id.linearBottom);
		linearTextControl = editor.findViewById(R.id.linearTextControl);
		seekbar = editor.findViewById(R.id.seekbarZoom);
	}

	/** Starts the launcher, answers its gallery request with the file; gives what it starts next. */
	protected static Intent pick(File file) {
		// setupActivity takes the launcher through onCreate, where it sends its GET_CONTENT
		// request.
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		Intent request = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// receiveResult calls onActivityResult, which decodes the file and starts the editor.
		shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return shadowOf(launcher).getNextStartedActivity();
	}

	protected void tap(int button) {
		// The index is the child position in linearBottom, hidden buttons included.
		linearBottom.getChildAt(button).performClick();
	}

	protected Bitmap shown() {
		// Assumes imgMain holds a BitmapDrawable.
		return ((BitmapDrawable) imgMain.getDrawable()).getBitmap();
	}

	protected Intent started(Class<?> screen) {
		// Consumes the next started intent, so two calls check two starts in order.
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static void idle() {
		// Runs the tasks posted to the main thread, such as dialog dismissal and work posted by
		// the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are 0, with one pointer at (x, y).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Adds text through the Text button's dialog. */
	protected void addText(String text) {
		tap(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editAddText)).setText(text);
		// Lets work posted by the text change run before Add is clicked.
		idle();
		dialog.findViewById(R.id.tvAddText).performClick();
	}

	/** Touches a sticker, as the user does to select it. */
	protected void select(View sticker) {
		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sticker, MotionEvent.ACTION_UP, 10, 10);
		idle();
	}
}
