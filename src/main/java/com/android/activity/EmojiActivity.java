/*
 * Opens EmojiFragment full screen and passes it, in its arguments, the drawable name prefix and
 * how many drawables there are.
 */
package com.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.fragments.EmojiFragment;
import com.cymevel.common.Constants;

/**
 * Hosts the emoji grid; the ticked names reach the editor through GlobalVariables.listCheckEmoji.
 */
public class EmojiActivity extends FragmentActivity {
	// The drawables emo0 to emo5 ship in res/drawable.
	private static final String EMOJI_NAME = "emo";
	private static final int EMOJI_NUMBER = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself; adding it again would
		// stack a second grid.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString(Constants.ItemName, EMOJI_NAME);
			args.putInt(Constants.NUMBER, EMOJI_NUMBER);
			EmojiFragment fragment = new EmojiFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
