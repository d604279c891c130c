/*
 * Launch screen: asks any image picker for a picture, decodes the answer into
 * GlobalVariables.bitmapImage and starts the editor. Whatever the result, it then finishes, so
 * back from the editor does not return here.
 */
package com.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: asks the gallery for a photo and opens it in the editor.
 */
public class MainActivity extends Activity {
	private static final int SELECT_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a recreated launcher does not open a second picker.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; a cancelled pick goes straight to finish.
		if (resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = null;
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				Log.e("mapp", e.getMessage());
			}
			// decodeStream gives null for data it cannot decode, which is handled like a failed
			// read.
			if (bitmap == null) {
				Toast.makeText(getApplicationContext(), getString(R.string.can_not_get_photo), Toast.LENGTH_SHORT).show();
			} else {
				GlobalVariables.bitmapImage = bitmap;
				startActivity(new Intent(this, CreatePersonalAvatarActivity.class));
			}
		}
		finish();
	}
}
