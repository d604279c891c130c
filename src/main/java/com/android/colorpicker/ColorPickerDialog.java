/*
 * A dialog for picking an RGB colour. Three seek bars start from the red, green and blue of the
 * given colour, and any change rebuilds the colour from all three and repaints the swatch. OK
 * passes the current colour to the listener, if one is set, before closing; Cancel closes without
 * calling it.
 */
package com.android.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.cymevel.instasquare.photoeditor.R;

/**
 * Red, green and blue seek bars over a swatch; OK hands the chosen colour to the listener.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private OnColorChangedListener listener;
	private SeekBar seekRed, seekGreen, seekBlue;
	private View viewColor;
	/**
	 * The colour OK hands on; it stays initialColor, alpha included, until a bar moves.
	 */
	private int color;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		color = initialColor;
		setContentView(R.layout.dialog_color_picker);
		setTitle(R.string.color);
		viewColor = findViewById(R.id.viewColor);
		viewColor.setBackgroundColor(color);
		seekRed = (SeekBar) findViewById(R.id.seekRed);
		seekGreen = (SeekBar) findViewById(R.id.seekGreen);
		seekBlue = (SeekBar) findViewById(R.id.seekBlue);
		// Listeners go on after all three are set, so the initial colour is kept whole.
		seekRed.setProgress(Color.red(color));
		seekGreen.setProgress(Color.green(color));
		seekBlue.setProgress(Color.blue(color));
		seekRed.setOnSeekBarChangeListener(this);
		seekGreen.setOnSeekBarChangeListener(this);
		seekBlue.setOnSeekBarChangeListener(this);

		findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, OK just closes.
				if (listener != null) {
					listener.onColorChanged(color);
				}
				dismiss();
			}
		});
		findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All three bars are read, whichever one moved; Color.rgb makes the result fully opaque,
		// so any alpha of the initial colour is dropped at the first change.
		color = Color.rgb(seekRed.getProgress(), seekGreen.getProgress(), seekBlue.getProgress());
		viewColor.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
