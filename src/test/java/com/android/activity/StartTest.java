/*
 * Checks, through the editor that EditorTestBase sets up, that a picked photo is shown in a square
 * frame and that a file which is not a picture is refused.
 */
package com.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.cymevel.common.GlobalVariables;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class StartTest extends EditorTestBase {

	@Test
	public void thePickedPhotoOpensInASquareFrameOverTheBottomBar() {
		assertEquals(Color.RED, shown().getPixel(10, 10));
		assertEquals(Color.BLUE, shown().getPixel(150, 10));
		// The frame's side equals GlobalVariables.screenWidth in both directions, which keeps it
		// square.
		assertEquals(GlobalVariables.screenWidth, frame.getWidth());
		assertEquals(GlobalVariables.screenWidth, frame.getHeight());
		assertEquals(15, linearBottom.getChildCount());
	}

	@Test
	public void aFileThatIsNoPictureOpensNothing() throws Exception {
		// A .txt file holding plain text is the input; pick must give null and the editor must
		// show its refusal toast.
		File text = File.createTempFile("note", ".txt");
		FileWriter writer = new FileWriter(text);
		writer.write("no picture");
		writer.close();
		assertNull(pick(text));
		assertEquals("Can not get the photo", ShadowToast.getTextOfLatestToast());
	}
}
