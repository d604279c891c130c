/*
 * Runs the launch flow end to end under Robolectric and saves a PNG of the editor screen rather
 * than asserting on its look. Setting up MainActivity makes it start an activity, and the test
 * answers that request with RESULT_OK and a file Uri. MainActivity must then start a second
 * activity, and that intent builds CreatePersonalAvatarActivity. The editor's decor view is drawn
 * into a bitmap and written to the path in the shot property.
 */
package com.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric: the launcher asks the gallery for a photo, the file named by
 * -Dphoto answers it, and a screenshot of the editor that opens goes to -Dshot.
 * mvn -q test -Dtest=StartExample -Dphoto=sample.png -Dshot=target/editor.png
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class StartExample {

	@Test
	public void start() throws Exception {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		// The request MainActivity started during setup; receiveResult needs this same intent so
		// the result is routed back to it.
		Intent request = shadowOf(launcher).getNextStartedActivity();
		Uri photo = Uri.fromFile(new File(System.getProperty("photo", "sample.png")));
		shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// If nothing was started after the result, the latest toast text becomes the failure
		// message, so a refused photo fails with the app's own reason.
		assertNotNull(ShadowToast.getTextOfLatestToast(), next);

		// visible() attaches the window so the decor view gets the 400x720 dp size from @Config; a
		// zero width or height would make createBitmap throw.
		Activity editor = Robolectric.buildActivity(CreatePersonalAvatarActivity.class, next).setup().visible().get();
		View screen = editor.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		String path = System.getProperty("shot", "target/editor.png");
		FileOutputStream out = new FileOutputStream(path);
		// PNG is lossless, so the quality value 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot of the editor: " + path);
	}
}
