/*
 * Holds shared string keys, tab indexes, image sizes and a storage folder path as static fields;
 * all are final except fontSize and POSITION_ITEM_LIST, which any class can reassign at run time.
 */
package com.cymevel.common;

import android.os.Environment;

public class Constants {
	public static final String accountName = "Example+Apps";
	public static final String PACKAGE_NAME = "com.example.avatar";
	public static final String CHANGE_ICON = "CHANGE_ICON";
	public static final String ACTION_CHANGE = "ACTION_CHANGE";
	public static final String FAVORITE = "FAVORITE";

	public static final String ID = "ID";
	public static final String ItemName = "ItemName";
	public static final String NUMBER = "NUMBER";
	public static int POSITION_ITEM_LIST = 0;

	public static final String CURRENTID = "CURRENTID";
	public static final String URL = "URL";

	public static final String POSITION = "Position";

	public static final String Databases = "databases";

	/**
	 * TAB_0 to TAB_2 match the positions of the three labels in arrayTabMain.
	 */
	public static final int TAB_0 = 0;
	public static final int TAB_1 = 1;
	public static final int TAB_2 = 2;
	public static final int TAB_3 = 3;

	public static int fontSize = 40;

	public static final int faceSize = 150;
	public static final int imageViewSize = 250;
	public static final String fileNameHorizontal = "fileNameHorizontal.png";

	public static final String[] arrayTabMain = { "Browse", "Create",
			"Personal"};

	public static final String FolderName = "SquareInstaPic";
	/**
	 * Computed once when the class loads by joining the external storage root, a slash and
	 * FolderName, so the path is fixed for the process.
	 */
	public static final String folderPath = Environment
			.getExternalStorageDirectory().toString()
			+ "/"
			+ Constants.FolderName;
}
