/*
 * Shows the filter names from R.array.effects as a plain list. A click draws
 * GlobalVariables.bitmapImage through the colour matrix at the same position in EFFECTS into a new
 * bitmap, stores that bitmap back in the shared field, sets isCrop and closes. Row order in the
 * string array and in EFFECTS must stay the same, since the list position is the only link between
 * them.
 */
package com.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

/**
 * Lists the filters of R.array.effects; picking one filters GlobalVariables.bitmapImage and hands
 * it back to the editor.
 */
public class EffectPhotoActivity extends Activity {
	// Colour matrices in the order of R.array.effects: grey, sepia, negative.
	private static final float[][] EFFECTS = {
			{ 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0 },
			{ 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 },
			{ -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lvEffect = new ListView(this);
		lvEffect.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.effects)));
		lvEffect.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bitmap photo = GlobalVariables.bitmapImage;
				// A new bitmap of the same size, so the original is only read. Example with the
				// negative row: each colour channel becomes 255 minus itself and alpha is kept, so
				// red (255, 0, 0) turns cyan and blue turns yellow.
				Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Config.ARGB_8888);
				Paint paint = new Paint();
				paint.setColorFilter(new ColorMatrixColorFilter(EFFECTS[position]));
				new Canvas(result).drawBitmap(photo, 0, 0, paint);
				GlobalVariables.bitmapImage = result;
				GlobalVariables.isCrop = true;
				finish();
			}
		});
		setContentView(lvEffect);
	}
}
