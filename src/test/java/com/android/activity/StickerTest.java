/*
 * Drives text and emoji stickers on the editor frame. addText adds text stickers, while adding a
 * name to GlobalVariables.listCheckEmoji and then pausing and resuming the controller adds emoji
 * stickers. Selecting a sticker swaps the bottom bar for the text control bar. The frame already
 * has two children, so the first sticker is always child 2.
 */
package com.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.stickerview.util.StickerImageView;
import com.android.stickerview.util.StickerTextView;
import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Text and emoji stickers, and the text control bar that selecting one shows. */
public class StickerTest extends EditorTestBase {

	/**
	 * A sticker is a ViewGroup whose child 0 is the text view; children 1 and 2 are the scale and
	 * flip handles.
	 */
	private TextView text(int child) {
		return (TextView) ((ViewGroup) frame.getChildAt(child)).getChildAt(0);
	}

	/**
	 * performClick runs the control's click listener at once, so the assertions that follow see
	 * its effect.
	 */
	private void control(int id) {
		editor.findViewById(id).performClick();
	}

	@Test
	public void eachLineOfTheTextBecomesATextSticker() {
		addText("ab\ncd");
		// "ab\ncd" gives two stickers after the two existing children. The last line lands at
		// index 2 and the first line, with its newline kept, at index 3, the reverse of the text's
		// order.
		assertEquals(4, frame.getChildCount());
		assertTrue(frame.getChildAt(2) instanceof StickerTextView);
		assertEquals("cd", text(2).getText().toString());
		assertEquals("ab\n", text(3).getText().toString());
		assertEquals(60, text(2).getTextSize(), 0);
	}

	@Test
	public void aStickerIsSelectedDraggedResizedRotatedAndFlipped() {
		addText("hi");
		ViewGroup sticker = (ViewGroup) frame.getChildAt(2);
		select(sticker);
		assertEquals(View.VISIBLE, linearTextControl.getVisibility());
		assertEquals(View.GONE, linearBottom.getVisibility());
		View scale = sticker.getChildAt(1), flip = sticker.getChildAt(2);
		assertEquals(View.VISIBLE, scale.getVisibility());

		float x = sticker.getX(), y = sticker.getY();
		// A press at (10,10) and a move to (40,50) must shift the sticker by (30,40).
		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sticker, MotionEvent.ACTION_MOVE, 40, 50);
		assertEquals(x + 30, sticker.getX(), 0);
		assertEquals(y + 40, sticker.getY(), 0);

		// The scale handle: straight out from the centre grows the sticker, across it rotates it.
		float centerX = frame.getX() + sticker.getX() + sticker.getWidth() / 2f;
		// The centre is taken in the frame's parent coordinates: the frame position plus the
		// sticker position plus half its size.
		float centerY = frame.getY() + sticker.getY() + sticker.getHeight() / 2f;
		int width = sticker.getLayoutParams().width;
		touch(scale, MotionEvent.ACTION_DOWN, centerX + 100, centerY);
		// Moving from 100 to 130 px right of the centre lengthens the distance by 30, and the
		// width grows by the same 30.
		touch(scale, MotionEvent.ACTION_MOVE, centerX + 130, centerY);
		assertEquals(width + 30, sticker.getLayoutParams().width);
		// The point (130,130) from the centre is at 45 degrees, so the angle changes and the
		// sticker turns.
		touch(scale, MotionEvent.ACTION_MOVE, centerX + 130, centerY + 130);
		assertTrue(sticker.getRotation() != 0);

		// Flip toggles the text's rotationY between -180 and 0.
		flip.performClick();
		assertEquals(-180, text(2).getRotationY(), 0);
		flip.performClick();
		assertEquals(0, text(2).getRotationY(), 0);
	}

	@Test
	public void editChangesTheSelectedText() {
		addText("hi");
		select(frame.getChildAt(2));
		control(R.id.imgEdit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.editAddText);
		assertEquals("hi", edit.getText().toString());
		edit.setText("yo");
		// tvAddText confirms the edit. The text changes in place, so the frame still holds one
		// sticker plus its two children.
		dialog.findViewById(R.id.tvAddText).performClick();
		assertEquals("yo", text(2).getText().toString());
		assertEquals(3, frame.getChildCount());
	}

	@Test
	public void deleteRemovesATextOrAnEmojiSticker() {
		addText("hi");
		GlobalVariables.listCheckEmoji.add("emo1");
		// Pausing and resuming makes the editor read the new emoji entry and append it after the
		// text sticker.
		controller.pause().resume();
		assertEquals(4, frame.getChildCount());
		View emoji = frame.getChildAt(3);
		assertTrue(emoji instanceof StickerImageView);

		select(emoji);
		control(R.id.imgDelete);
		assertEquals(3, frame.getChildCount());
		assertEquals(View.VISIBLE, linearBottom.getVisibility());
		select(frame.getChildAt(2));
		control(R.id.imgDelete);
		assertEquals(2, frame.getChildCount());
		GlobalVariables.listCheckEmoji.add("emo2");
		// A second resume after both deletions must add an image sticker again at index 2.
		controller.pause().resume();
		assertTrue(frame.getChildAt(2) instanceof StickerImageView);
	}

	@Test
	public void theTextControlsPassOverAnEmojiSticker() {
		GlobalVariables.listCheckEmoji.add("emo1");
		controller.pause().resume();
		select(frame.getChildAt(2));
		// With an emoji selected, the zoom, colour and font controls leave fontSize at 60 and open
		// no dialog.
		control(R.id.imgZoomIn);
		control(R.id.imgZoomOut);
		control(R.id.imgColorText);
		control(R.id.imgFont);
		assertEquals(60, GlobalVariables.fontSize);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void colourColoursTheSelectedText() {
		addText("hi");
		select(frame.getChildAt(2));
		control(R.id.imgColorText);
		Dialog picker = ShadowDialog.getLatestDialog();
		((SeekBar) picker.findViewById(R.id.seekRed)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.seekGreen)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.seekBlue)).setProgress(255);
		// Red 0, green 0 and blue 255 must give Color.BLUE, so the picker has to build an opaque
		// colour from the three bars.
		picker.findViewById(R.id.tvOk).performClick();
		assertEquals(Color.BLUE, text(2).getCurrentTextColor());
	}

	@Test
	public void aFontFromTheListIsSetOnTheSelectedText() {
		addText("hi");
		select(frame.getChildAt(2));
		control(R.id.imgFont);
		ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.lvFont);
		// The font list has three entries, and entry 1 is DejaVuSerif.
		assertEquals(3, fonts.getAdapter().getCount());
		TextView item = (TextView) fonts.getAdapter().getView(1, null, fonts);
		assertEquals("DejaVuSerif", item.getText().toString());
		Object before = text(2).getTypeface();
		// Clicking entry 1 must set a different Typeface and dismiss the dialog.
		fonts.performItemClick(null, 1, 1);
		assertNotSame(before, text(2).getTypeface());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fontSizeGoesUpAndDown() {
		addText("hi");
		select(frame.getChildAt(2));
		// Each step changes the size by 2 px: 60 becomes 62, and two steps down give 58.
		control(R.id.imgZoomIn);
		assertEquals(62, text(2).getTextSize(), 0);
		control(R.id.imgZoomOut);
		control(R.id.imgZoomOut);
		assertEquals(58, text(2).getTextSize(), 0);
	}
}
