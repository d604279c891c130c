/*
 * Keeps mutable process-wide state in public static fields that any class can read or overwrite;
 * nothing here synchronizes access, and each field starts at the default set here until
 * reassigned.
 */
package com.cymevel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariables {
	public static Bitmap bitmapImage = null;
	public static List<String> listCheckEmoji = new ArrayList<String>();
	public static int fontSize = 60;
	public static boolean isCrop = true;

	public static int screenWidth = 400;
	public static int screenHeight = 800;

	public static int textColor = Color.BLACK;

	public static int SELF_SIZE_WIDTH_DP = 200;
	public static int SELF_SIZE_HEIGHT_DP = 100;

	public static int index = 2;

	public static Context context = null;

}
