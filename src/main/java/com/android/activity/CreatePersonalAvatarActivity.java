/*
 * Runs a photo editing screen built around a square frame. The shared photo in
 * GlobalVariables.bitmapImage is shown in imgMain and can be panned and pinch-zoomed through a
 * matrix. Image and text stickers are layered over the photo and tracked in listTextView. A bottom
 * bar of generated buttons routes through onClick by view id. Those buttons toggle lock, ratio,
 * flip, rotate, rounded corners and shadow, which handleControl redraws from the base bitmap, or
 * they open other screens and pickers. One seek bar is reused for cover alpha, zoom and corner
 * radius, chosen by seekbarMode. A broadcast selects a sticker and swaps the bottom bar for the
 * text controls. Saving snapshots the frame to a PNG that the wallpaper and share actions read
 * back by file name.
 */
package com.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.adapter.FontAdapter;
import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.ColorPickerDialog.OnColorChangedListener;
import com.android.stickerview.util.StickerImageView;
import com.android.stickerview.util.StickerTextView;
import com.cymevel.common.Constants;
import com.cymevel.common.GlobalFunctions;
import com.cymevel.common.GlobalVariables;
import com.cymevel.entities.TextViewEntity;
import com.cymevel.instasquare.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Listens both for color picker results, through onColorChanged, and for clicks on the generated
 * bottom bar buttons, through onClick.
 */
public class CreatePersonalAvatarActivity extends Activity implements OnColorChangedListener, OnClickListener {
	/**
	 * Gesture states for imgMain: NONE between touches, DRAG with one finger and ZOOM during a
	 * pinch.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Request code sent with the image picker and matched in onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	
	private static final String TAG = "mapp";

	private TextView imgEdit, imgDelete, imgColor, imgFont,
							imgZoomIn, imgZoomOut;


	private Bitmap bitmap;
	/**
	 * Each Rotate click turns the base bitmap by this many degrees, and the turn is written back
	 * to the shared bitmap.
	 */
	private int ROTATE_DEGREES = 90;
	/**
	 * Drawable behind imgCover, set from a picked image or, on first Blur, from the shared photo.
	 */
	private BitmapDrawable background = null;
	/**
	 * Index into listTextView of the selected sticker, updated from the broadcast and used by
	 * every text control.
	 */
	private int currentTouchPosition = 0;
	private int backgroundColor = Color.WHITE;
	private String fileName = "";

	/**
	 * One entity per sticker; either its image view or its text view is set and the other is null.
	 * List order follows creation, not drawing order.
	 */
	private List<TextViewEntity> listTextView = new ArrayList<TextViewEntity>();
	private boolean isBackground = false;
	/**
	 * Shared counter: bottom bar buttons take 0 to 14 in onCreate, so stickers start at 15 and
	 * never share an id with a button.
	 */
	private int id = 0;
	/**
	 * Last zoom seek bar progress; the zoom direction is judged against it.
	 */
	private int sizeZoom = 50;
	private int currentId = 0;
	/**
	 * Seek bar target: 0 for cover alpha, 1 for zoom, 2 for corner radius.
	 */
	private int seekbarMode = 0;
	private boolean isShadow = false;
	/**
	 * Cover alpha as a percentage; 50 gives setAlpha 0.5.
	 */
	private int alpha = 50;
	private int corner = 25;
	private ColorPickerDialog mDialog;
	private AssetManager assetManager;
	/**
	 * context holds the application context; activity holds this and is used where a dialog needs
	 * an activity.
	 */
	private Context context, activity;
	private FrameLayout frameMain;
	private LinearLayout linearBottom, linearTextControl;
	private ImageView imgMain, imgCover;
	private SeekBar seekbarZoom;

	/**
	 * matrix is imgMain's live transform; savedMatrix is the snapshot each gesture step starts
	 * from.
	 */
	Matrix matrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix originalMatrix = new Matrix();

	private int mode = NONE;
	/**
	 * start is where a drag began, mid is the pinch midpoint (also the zoom seek bar pivot), and
	 * oldDist is the finger spacing when the pinch began.
	 */
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	/**
	 * ratio, lock, isRounded and isShadow are toggles that persist; isRotate and isFlip are
	 * one-shot requests that handleControl clears; hasFlip stays true after the first flip.
	 */
	private boolean ratio = false;
	private boolean lock = false;
	private boolean isRounded = false;
	private boolean hasFlip = false;
	private boolean isRotate = false;
	private boolean isFlip = false;
	private EditText editAddText;

	private SeekBar.OnSeekBarChangeListener seekbarZoomChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int newProgress, boolean arg2) {
			// seekbarMode picks what the shared seek bar drives: 0 the cover alpha, 1 the main image
			// zoom, anything else the corner radius.
			if (seekbarMode == 0) {
				// After progress reaches 0, the next change only lifts alpha to 1 without touching
				// the cover; the change after that applies normally.
				if (alpha != 0) {
					alpha = newProgress;
					imgCover.setAlpha((float) alpha / 100);
				} else {
					alpha = 1;
				}
			} else if (seekbarMode == 1) {
				// Each progress change scales by a fixed 3%, whatever the step size: a jump from
				// 50 to 60 in one event still gives only 1.03. The direction comes from comparing
				// with the last progress in sizeZoom, and the pivot is the last pinch midpoint. Equal
				// progress, as when Zoom puts the bar back at sizeZoom, leaves the photo as it is.
				if (newProgress == sizeZoom) return;
				float scale =  newProgress - sizeZoom > 0 ? 1.03f : 0.97f;
				matrix.postScale(scale, scale, mid.x, mid.y);
				imgMain.setImageMatrix(matrix);
				sizeZoom = newProgress;
			} else {
				// A new radius is applied at once by redrawing from the shared bitmap.
				corner = newProgress;
				handleControl();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Views must be found before createItemLayoutBottom runs, because it adds into linearBottom
	 * and consumes ids 0 to 14.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also published in GlobalVariables for code outside this activity.
		context = GlobalVariables.context = getApplicationContext();
		activity = this;
		setContentView(R.layout.activity_create_personal_avatar);
		
		frameMain = (FrameLayout) findViewById(R.id.frameMain);
		seekbarZoom = (SeekBar) findViewById(R.id.seekbarZoom);
		linearBottom = (LinearLayout) findViewById(R.id.linearBottom);

		imgDelete = (TextView) findViewById(R.id.imgDelete);
		imgEdit = (TextView) findViewById(R.id.imgEdit);
		imgColor = (TextView) findViewById(R.id.imgColorText);
		imgFont = (TextView) findViewById(R.id.imgFont);
		imgZoomIn = (TextView) findViewById(R.id.imgZoomIn);
		imgZoomOut = (TextView) findViewById(R.id.imgZoomOut);
		
		imgMain = (ImageView) findViewById(R.id.imgMain);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		frameMain = (FrameLayout) findViewById(R.id.frameMain);
		linearBottom = (LinearLayout) findViewById(R.id.linearBottom);
		linearTextControl = (LinearLayout) findViewById(R.id.linearTextControl);
		seekbarZoom = (SeekBar) findViewById(R.id.seekbarZoom);
		GlobalVariables.textColor = getResources().getColor(R.color.green_dark);
		
		// Makes the editing frame a square whose side is the screen width held in GlobalVariables.
		frameMain.getLayoutParams().height = GlobalVariables.screenWidth;
		frameMain.getLayoutParams().width = GlobalVariables.screenWidth;
		frameMain.requestLayout();
		
		// Runs while id is still 0, so each button's id equals its case number in onClick.
		createItemLayoutBottom();
		
		imgDelete.setOnClickListener(imgDeleteOnClick);
		imgEdit.setOnClickListener(imgEditOnClick);
		imgColor.setOnClickListener(imgColorOnClick);
		imgFont.setOnClickListener(imgFontOnClick);
		imgZoomIn.setOnClickListener(imgZoomInOnClick);
		imgZoomOut.setOnClickListener(imgZoomOutOnClick);
		frameMain.setOnClickListener(frameMainOnClick);
		
		seekbarZoom.setOnSeekBarChangeListener(seekbarZoomChangeListener);
		imgMain.setOnTouchListener(imgMainOnTouchListener);
		
		assetManager = getAssets();
		// Receiver registered here is unregistered in onDestroy, so the two must stay paired.
		originalMatrix = frameMain.getMatrix();
		registerBroadCastReceiverMessage();
	}

	private OnClickListener imgDeleteOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Removes whichever sticker is currently selected.
			deletedLayout();
		}
	};
	
	private OnClickListener imgEditOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// An image sticker stores empty text, so for it the dialog adds new text stickers
			// instead of editing.
			dialogAddText(listTextView.get(currentTouchPosition).getText());
		}
	};
	
	/**
	 * Call order fixes the ids: Lock is 0, Ratio 1 and so on through Background 14. Reordering
	 * these lines changes which onClick case each button runs.
	 */
	private void createItemLayoutBottom() {
		createTextView(getString(R.string.lock), getResources().getDrawable(R.drawable.lock));
		createTextView(getString(R.string.ratio), getResources().getDrawable(R.drawable.ratio));
		createTextView(getString(R.string.emoji), getResources().getDrawable(R.drawable.emoji));
		createTextView(getString(R.string.text), getResources().getDrawable(R.drawable.text));
		createTextView(getString(R.string.blur), getResources().getDrawable(R.drawable.blur));
		createTextView(getString(R.string.shadow), getResources().getDrawable(R.drawable.shadow));
		createTextView(getString(R.string.round_corner), getResources().getDrawable(R.drawable.corner));
		createTextView(getString(R.string.rotate), getResources().getDrawable(R.drawable.rotate));
		createTextView(getString(R.string.flip), getResources().getDrawable(R.drawable.flip));
		createTextView(getString(R.string.crop), getResources().getDrawable(R.drawable.crop));
		createTextView(getString(R.string.zoom), getResources().getDrawable(R.drawable.zoom));
		createTextView(getString(R.string.filters), getResources().getDrawable(R.drawable.filters));
		createTextView(getString(R.string.color), getResources().getDrawable(R.drawable.color));
		createTextView(getString(R.string.pattern), getResources().getDrawable(R.drawable.pattern));
		createTextView(getString(R.string.background), getResources().getDrawable(R.drawable.background));

	}


	/**
	 * Reloads imgMain from the shared bitmap while isCrop is set, then clears it. This replaces
	 * any flip, rotate or shadow result on screen. onDestroy leaves isCrop true, so this is also
	 * how the photo appears when the screen opens again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(GlobalVariables.isCrop) {
			if(GlobalVariables.bitmapImage != null) {
				imgMain.setImageBitmap(GlobalVariables.bitmapImage);
			}
			GlobalVariables.isCrop = false;
		}
		// Each queued name is resolved as a drawable in this package and decoded into the bitmap
		// field, which addImageView reads. Clearing the list keeps a later resume from adding the
		// same stickers again.
		if(GlobalVariables.listCheckEmoji.size() > 0) {
			for(int i = 0; i < GlobalVariables.listCheckEmoji.size(); i++) {
				int idImage = context.getResources().getIdentifier(GlobalVariables.listCheckEmoji.get(i), "drawable", context.getPackageName());
				bitmap = BitmapFactory.decodeResource(getResources(), idImage);
				addImageView(false);
			}
			GlobalVariables.listCheckEmoji.clear();
		}
	}

	private OnClickListener imgColorOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only text stickers take a color; for an image sticker the call returns early.
			if (listTextView.get(currentTouchPosition).getTextView() == null) return;
			// Routes the picker result in onColorChanged to the selected text rather than the
			// frame background.
			isBackground = false;
			showDialogColor(GlobalVariables.textColor);
		}
	};

	private OnClickListener imgZoomInOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Font size is shared by all text stickers and moves in steps of 2; only the selected
			// sticker is refreshed. An image sticker has no text view and is passed over.
			if (listTextView.get(currentTouchPosition).getTextView() == null) return;
			GlobalVariables.fontSize = GlobalVariables.fontSize + 2;
			listTextView.get(currentTouchPosition).getTextView().setFontSize();
		}
	};

	private OnClickListener imgZoomOutOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listTextView.get(currentTouchPosition).getTextView() == null) return;
			GlobalVariables.fontSize = GlobalVariables.fontSize - 2;
			listTextView.get(currentTouchPosition).getTextView().setFontSize();
		}
	};
	
	private OnClickListener imgFontOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listTextView.get(currentTouchPosition).getTextView() == null) return;
			dialogAddFont();
		}
	};
	
	private OnClickListener frameMainOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the frame hides the seek bar but leaves the bottom bar as it is.
			seekbarZoom.setVisibility(View.GONE);
		}
	};
	
	private BroadcastReceiver onBroadcastMessageReceiver = new BroadcastReceiver() { 
	     @Override

	     public void onReceive(Context ctxt, Intent i) { 
	    	 // A missing extra gives id 0, and an unknown id maps to position 0, so the first
	    	 // sticker is selected in either case.
	    	 if (i.getAction().equals(Constants.ACTION_CHANGE)) { 
        		 currentId = i.getIntExtra(Constants.CURRENTID, 0);
        		 currentTouchPosition = getPositionById(currentId);
        		 setVisibleLinear(false);
	    	 } 
	     } 
   }; 

	/**
	 * Picks whichever view the entity holds, removes it from its parent, then drops the entity and
	 * brings back the bottom bar.
	 */
	private void deletedLayout() {
		TextViewEntity entity = listTextView.get(currentTouchPosition);
		View sticker = entity.getTextView() == null ? entity.getImageView() : entity.getTextView();
		// Keeps the image insertion slot aligned: with index 4, removing the child at 2 makes
		// index 3, so the next image sticker still lands just above the remaining ones.
		if (frameMain.indexOfChild(sticker) < GlobalVariables.index) {
			GlobalVariables.index--;
		}
		((ViewManager) sticker.getParent()).removeView(sticker);
		if (listTextView.size() >= currentTouchPosition) {
			listTextView.remove(currentTouchPosition);
		}
		setVisibleLinear(true);
	}

	/**
	 * Mirrors horizontally through preScale(-1, 1) into a new bitmap of the same size, marked with
	 * the default 160 dpi density.
	 */
	private Bitmap flip(Bitmap bitmap) {
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		Bitmap bitmapFlip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, false);
		bitmapFlip.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		return bitmapFlip;
	}

	

	// set background from picked image
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or empty results leave the cover as it is.
		if (resultCode == RESULT_OK) {

			if (data == null) {
				return;
			}

			if (requestCode == SELECT_PICTURE) {
				Uri selectedImageUri = data.getData();
				// Decodes from the file path that MediaStore reports for the returned URI.
				Bitmap bitmap = BitmapFactory.decodeFile(getPath(selectedImageUri));
				if (bitmap == null) {
					Toast.makeText(
							context,
							getResources().getString(
									R.string.can_not_get_photo),
							Toast.LENGTH_SHORT).show();
				} else {
					// A tall image is rescaled to width 1280 keeping its aspect: 2000x3000 gives
					// nh = 3000 * 1280 / 2000 = 1920, so 1280x1920.
					if(bitmap.getHeight() > 1280) {
						int nh = (int) ( bitmap.getHeight() * (1280.0 / bitmap.getWidth()) );
						bitmap = Bitmap.createScaledBitmap(bitmap, 1280, nh, true);
					}
					BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
							bitmap);
					// setBackground exists only from API 16, so older devices use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						imgCover.setBackgroundDrawable(bitmapDrawable);
					} else {
						imgCover.setBackground(bitmapDrawable);
					}
					
					// Kept so that a later Blur click reuses the picked image rather than falling
					// back to the photo.
					background = bitmapDrawable;
				}
			}
		}
	}

	/**
	 * Reads the DATA column of the first row; managedQuery ties the cursor to this activity's
	 * lifecycle.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * filter is true for smooth resampling; at 90 degrees width and height swap, so 800x600
	 * becomes 600x800.
	 */
	public Bitmap rotateImage(int degrees, Bitmap bitmapImage) {

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		return Bitmap.createBitmap(bitmapImage, 0, 0,
				bitmapImage.getWidth(), bitmapImage.getHeight(), matrix, true);

	}

	/**
	 * Empty text opens the dialog in add mode; any other text edits the selected sticker in place.
	 * editAddText is held as a field because getLineText reads its layout on confirm.
	 */
	private void dialogAddText(final String text) {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.dialog_add_text);
		dialog.setTitle(getString(R.string.add_text));

		TextView tvAddText = (TextView) dialog.findViewById(R.id.tvAddText);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

		tvAddText.setAllCaps(true);
		tvCancel.setAllCaps(true);

		editAddText = (EditText) dialog.findViewById(R.id.editAddText);
		
		editAddText.setText(text);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		tvAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The mode is decided by the text passed in, not by what the user typed.
				if (!text.equals("")) {
					// Updates both the view and the entity so the stored text matches what is
					// drawn.
					listTextView.get(currentTouchPosition).getTextView().setText(editAddText.getText().toString());
					listTextView.get(currentTouchPosition).setText(editAddText.getText().toString());
				} else {

					// Runs before dismiss, while the edit field is still laid out, since the line
					// split depends on its layout.
					addImageView(true);
				}
				dialog.dismiss();
			};
		});
		dialog.show();
	}

	/**
	 * Opens the picker preset to the given color, and results come back to this activity.
	 */
	protected void showDialogColor(int color) {
		mDialog = new ColorPickerDialog(this, color);
		mDialog.setOnColorChangedListener(this);
		mDialog.show();
	}

	@Override
	public void onColorChanged(int color) {

		// Background color is remembered so the next Background dialog starts from it; a text
		// color becomes the shared default for later text.
		if (isBackground) {
			backgroundColor = color;
			frameMain.setBackgroundColor(color);
		} else {
			GlobalVariables.textColor = color;
			listTextView.get(currentTouchPosition).getTextView().setTextColor(color);
		}
	}

	/**
	 * Splits by the edit field's displayed lines, soft wraps included, each end taken from
	 * layout.getLineEnd. If "Hello world" wraps after the space, the result is "Hello " and
	 * "world".
	 */
	private List<String> getLineText() {
		List<String> line = new ArrayList<String>();
		Layout layout = editAddText.getLayout();
		String text = editAddText.getText().toString();
		int start = 0;
		for (int i = 0; i < editAddText.getLineCount(); i++) {
			int end = layout.getLineEnd(i);
			line.add(text.substring(start, end));
			start = end;
		}
		return line;
	}

	/**
	 * Sizes the bitmap to the text: width is measured width plus 4, rounded, so 100.3 gives 104.
	 * Height is ascent plus descent, and text is drawn from x = 5 on the baseline. An empty
	 * fontName uses the default family with the given style.
	 */
	public Bitmap textAsBitmap(String text, int typeface, int textSize, String fontName) {
		Typeface myFont = null;
		if (!fontName.equals("")) {
			myFont = Typeface.createFromAsset(context.getAssets(), fontName);
		}

		Typeface tf = Typeface.create(myFont, typeface);

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setTypeface(tf);
		paint.setColor(GlobalVariables.textColor);
		paint.setTextAlign(Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (4 + paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 5, baseline, paint);
		return image;
	}

	/**
	 * Returns null when the asset can't be opened, after logging the error.
	 */
	public Bitmap getOneImageEmoji() {
		Bitmap bitmap = null;
		try {
			InputStream is = assetManager.open("img/image1.png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		return bitmap;
	}

	/**
	 * Decodes one bitmap per file under the img assets folder, in list order. An IOException ends
	 * the loop and returns what was decoded so far.
	 */
	public List<Bitmap> getAllImagesEmoji() {
		List<Bitmap> listBitmap = new ArrayList<Bitmap>();
		try {
			String[] imgPath = assetManager.list("img");
			for (int i = 0; i < imgPath.length; i++) {
				InputStream is = assetManager.open("img/" + imgPath[i]);
				Log.d(TAG, imgPath[i]);
				listBitmap.add(BitmapFactory.decodeStream(is));
				is.close();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		return listBitmap;
	}

	/**
	 * Add an image sticker, or one text sticker per line of the entered text
	 */
	private void addImageView(boolean isText) {
		
		// Image stickers go in at GlobalVariables.index, which moves past 2 once a text sticker
		// exists, moves back when a sticker below it is deleted and is reset to 2 in onDestroy.
		// Text stickers always go in at child index 2, so each new one is drawn beneath those
		// added before it.
		if(!isText) {
			// Uses the bitmap field, so callers must set it first, as onResume does.
			StickerImageView imgSticker = new StickerImageView(context);
			imgSticker.setImageBitmap(bitmap);
			imgSticker.setId(id);
			imgSticker.setControlItemsHidden(true);
			addTextViewEntity(imgSticker, null, "", true);
			// With index still 2 and one text sticker at child 2, the index moves to 3, this
			// sticker goes in at 3, and index ends at 4.
			if(checkTextView() && GlobalVariables.index == 2) {
				GlobalVariables.index++;
			}
			frameMain.addView(imgSticker, GlobalVariables.index);
			GlobalVariables.index++;
		} else {
			 List<String> listText = getLineText();
			 for(int i = 0; i< listText.size();i++) {
				 // Stores this line's measured size in the global size fields before the sticker
				 // is created.
				 getWidthHeightText(listText.get(i));
				 StickerTextView tvSticker = new StickerTextView(context);
				 tvSticker.setControlItemsHidden(true);
				 // The id is set before addTextViewEntity increments it, so the view id matches
				 // its entity id, which getPositionById relies on.
				 tvSticker.setId(id);
				 tvSticker.setText(listText.get(i));
				 addTextViewEntity(null, tvSticker, listText.get(i), true);
				 frameMain.addView(tvSticker, 2 );
			 }
		}
			
	}
	
	/**
	 * Image stickers store empty text, so this is true only once a text sticker exists.
	 */
	private boolean checkTextView() {
		for(TextViewEntity entity : listTextView) {
			if(! entity.getText().equals("")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same measure as textAsBitmap but with the shared font size and default typeface:
	 * width is text width plus 4, rounded, and height is ascent plus descent.
	 */
	private void getWidthHeightText(String text) {
		Paint paint = new Paint();
		paint.setTextSize(GlobalVariables.fontSize);
		paint.setColor(GlobalVariables.textColor);
		paint.setTextAlign(Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		GlobalVariables.SELF_SIZE_WIDTH_DP = (int) (4 + paint.measureText(text) + 0.5f); // round
		GlobalVariables.SELF_SIZE_HEIGHT_DP = (int) (baseline + paint.descent() + 0.5f);
	}
	
	/**
	 * Appends the entity with the current id, then increments id so the next sticker gets a new
	 * one. The current bitmap field is stored even for text stickers.
	 */
	private void addTextViewEntity(StickerImageView ivSticker, StickerTextView tvSticker, String text, boolean isText) {
		TextViewEntity tvEntity = new TextViewEntity();
		tvEntity.setTextView(tvSticker);
		tvEntity.setImageView(ivSticker);
		tvEntity.setPosX(0);
		tvEntity.setPosY(0);
		tvEntity.setMarginLeft(0);
		tvEntity.setMarginTop(0);
		tvEntity.setImageSize(150);
		tvEntity.setId(id);
		tvEntity.setBitmap(bitmap);
		tvEntity.setText(isText);
		tvEntity.setText(text);
		tvEntity.setFont("");
		listTextView.add(tvEntity);
		id++;
	}
	

	/** Save capture layout to sdcard. */
	private boolean saveLayoutToSdcard(boolean isShared) {
		// Hides sticker handles, the seek bar and the text controls first so they aren't captured
		// in the snapshot.
		HiddenItem();
		boolean saved = false;
		try {
			frameMain.setDrawingCacheEnabled(true);
			frameMain.buildDrawingCache();
			Bitmap bitmapFrame = frameMain.getDrawingCache();
			File f = null;
			// File names follow MI_ddMMyyyy_HHmmss.png, so two saves within the same second share
			// a name.
			String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
			fileName = "MI_" + timeStamp + ".png";
			// Save into the app folder on external storage.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/" + Constants.FolderName);
				if (!file.exists()) {
					file.mkdirs();
				}
				// When external storage isn't mounted f stays null, the stream constructor throws,
				// and the catch leaves saved false, which shows the failure toast.
				f = new File(file.getAbsolutePath() + File.separator + fileName);
			}

			FileOutputStream ostream = new FileOutputStream(f);
			// PNG is lossless, so the quality argument of 10 has no effect on the output.
			boolean written = bitmapFrame.compress(CompressFormat.PNG, 10, ostream);
			ostream.close();
			saved = written;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cache is released on both the success and failure paths.
		frameMain.destroyDrawingCache();
		if(!saved) {
			Toast.makeText(context, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
		} else if(!isShared) {
			Toast.makeText(context, getString(R.string.save_successful) + ".../" + Constants.FolderName + "/" + fileName,
					Toast.LENGTH_LONG).show();
		}
		return saved;
	}

	@Override
	public void onBackPressed() {
		// Leaving the screen always goes through a confirmation dialog.
		showConfirmDialog();
	}

	private void showConfirmDialog() {
		AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
		saveDialog.setTitle(getResources().getString(R.string.confirm));
		saveDialog.setMessage(getResources().getString(
				R.string.confirm_question));
		saveDialog.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		saveDialog.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		saveDialog.show();
	}

	/**
	 * true shows the bottom bar and hides the text controls; false does the reverse, so exactly
	 * one is visible.
	 */
	private void setVisibleLinear(boolean type) {
		if (type) {
			linearBottom.setVisibility(View.VISIBLE);
			linearTextControl.setVisibility(View.GONE);
		} else {
			linearTextControl.setVisibility(View.VISIBLE);
			linearBottom.setVisibility(View.GONE);
		}
	}

	private void registerBroadCastReceiverMessage() {
		IntentFilter theFilter = new IntentFilter();
		theFilter.addAction(Constants.ACTION_CHANGE);
		this.registerReceiver(onBroadcastMessageReceiver, theFilter);
	}

	// for finding position in the list
	private int getPositionById(int id) {
		// Linear search by entity id; it returns 0 both on no match and on an empty list.
		for (int i = 0; i < listTextView.size(); i++) {
			if (listTextView.get(i).getId() == id)
				return i;
		}
		return 0;
	}

	/**
	 * Brings back the bottom bar, hides the seek bar and hides the control handles of every
	 * sticker.
	 */
	private void HiddenItem() {
		setVisibleLinear(true);
		seekbarZoom.setVisibility(View.GONE);
		for (int i = 0; i < listTextView.size(); i++) {
			if (listTextView.get(i).getTextView() == null) {
				listTextView.get(i).getImageView().setControlItemsHidden(true);
			} else {
				listTextView.get(i).getTextView().setControlItemsHidden(true);
			}
		}

	}

	// Touch image event
	private OnTouchListener imgMainOnTouchListener = new OnTouchListener() {

		// While locked, handles are hidden and false is returned, so the event isn't consumed and
		// the photo doesn't move.
		public boolean onTouch(View v, MotionEvent event) {
			if(lock) {
				HiddenItem();
				return false;
			}
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Each gesture starts from a snapshot of the current transform, so moves apply
				// relative to where the touch began.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				HiddenItem();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger starts a pinch only when the two are over 10 pixels apart; an
				// error reading the pointers drops the gesture to NONE.
				try{
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
						
					}
				}
				catch(Exception ex)
				{
					mode = NONE;
					savedMatrix.set(matrix);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the photo drags on from where it is.
				int rest = event.getActionIndex() == 0 ? 1 : 0;
				savedMatrix.set(matrix);
				// Resetting start to the remaining finger keeps the photo from jumping when the
				// drag resumes.
				start.set(event.getX(rest), event.getY(rest));
				mode = DRAG;
				break;
			case MotionEvent.ACTION_UP:
				mode = NONE;
				savedMatrix.set(matrix);
				break;
			case MotionEvent.ACTION_MOVE:
				try{
					if (mode == DRAG) {
						// Each move rebuilds from the snapshot, so the translation is the total
						// offset: start (100,100) and finger at (130,90) give (30,-10).
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					}
					else if (mode == ZOOM) {
						// The scale is the spacing ratio from pinch start: 200 over 100 doubles
						// the size about the midpoint.
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
				}
				catch(Exception ex)
				{
					
				}
				break;
			}
			// Applied on every event, but the image matrix only takes effect while the scale type
			// is MATRIX.
			view.setImageMatrix(matrix);
			return true;
		}

	};

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Average of the first two pointers, written into point.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	
	/**
	 * FIT_XY stretches the photo to the view; switching back to MATRIX returns control to the
	 * touch matrix.
	 */
	private void setRatio() {
		if (ratio == false) {
			ratio = true;
			imgMain.setScaleType(ScaleType.FIT_XY);
			
		} else {
			ratio = false;
			imgMain.setScaleType(ScaleType.MATRIX);
		}
	}

	/**
	 * Each button gets the next id and sends its clicks to this activity's onClick. The button
	 * with id 13 (Pattern) is added but hidden.
	 */
	private TextView createTextView(String text, Drawable drawableTop) {
		int paddingTop = getResources().getDimensionPixelOffset(R.dimen.pading_icon_bottom);
		int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.pading_icon_left);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setId(id);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
		tv.setOnClickListener(this);
		if(id == 13) {
			tv.setVisibility(View.GONE);
		}
		
		linearBottom.addView(tv);
		
		id++;
		
		return tv;
	}

	/**
	 * Output is 40 pixels wider and taller than src, so 100x100 becomes 140x140. The blurred alpha
	 * mask is painted blue at its extracted offset plus 20, and src is drawn at 18, so the glow
	 * sits 2 pixels toward the lower right.
	 */
	@SuppressLint("NewApi")
	private Bitmap highlightImage(Bitmap src) {
		// create new bitmap, which will be painted and becomes result image
		Bitmap bmOut = Bitmap.createBitmap(src.getWidth() + 40,
				src.getHeight() + 40, Bitmap.Config.ARGB_8888);
		// setup canvas for painting
		Canvas canvas = new Canvas(bmOut);
		// setup default color
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// create a blur paint for capturing alpha
		Paint ptBlur = new Paint();
		ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		// extractAlpha writes the blurred mask's position relative to src into the first two
		// entries.
		int[] offsetXY = new int[4];
		// capture alpha into a bitmap
		Bitmap bmAlpha = src.extractAlpha(ptBlur, offsetXY);
		// create a color paint
		Paint ptAlphaColor = new Paint();
		ptAlphaColor.setColor(Color.BLUE);
		// paint color for captured alpha region (bitmap)
		canvas.drawBitmap(bmAlpha, offsetXY[0] + 20, offsetXY[1] + 20, ptAlphaColor);
		// free memory
		bmAlpha.recycle();

		// paint the image source
		canvas.drawBitmap(src, 18, 18, null);

		// return out final image
		return bmOut;
	}



	/**
	 * Case numbers are the ids given in createItemLayoutBottom, in call order.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT) @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:// lock object
			lock = lock ? false : true;
			if(lock) {
				Toast.makeText(context, getString(R.string.lock_message), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, getString(R.string.unlock), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:// Ratio
			setRatio();
			break;
		case 2:// Emoji
			startActivity(new Intent(context, EmojiActivity.class));
			
			break;

		case 3:// Text
			dialogAddText("");
			break;
		
		case 4:// Blur
			seekbarMode = 0;
			// Applies the stored alpha at once and shows the photo itself when no image was
			// picked.
			imgCover.setAlpha((float) alpha / 100);
			if(background == null) {
				background = new BitmapDrawable(getResources(), GlobalVariables.bitmapImage);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imgCover.setBackground(background);
			} else {
				imgCover.setBackgroundDrawable(background);
			}
			seekbarZoom.setVisibility(View.VISIBLE);
			linearBottom.setVisibility(View.GONE);
			// seekbarMode is set first, so any change this call triggers goes to alpha rather than
			// the previous target.
			seekbarZoom.setProgress(alpha);
			break;
		case 5:// Shadow
			// Toggles the shadow and redraws from the base bitmap with the new setting.
			isShadow = isShadow ? false : true;
			handleControl();
			break;
		case 6:// Round Corner
			seekbarMode = 2;
			// Each click toggles rounding; the seek bar appears only when turning it on, and mode
			// 2 is set before setProgress so any triggered change goes to the radius.
			isRounded = isRounded ? false : true;
			if(isRounded) {
				seekbarZoom.setProgress(corner);
				seekbarZoom.setVisibility(View.VISIBLE);
				linearBottom.setVisibility(View.GONE);
			}
			handleControl();
			break;
		case 7:// Rotate
			// One-shot request; handleControl applies it and clears the flag.
			isRotate = true;
			handleControl();
			break;
		case 8:// Flip
			isFlip = true;
			handleControl();
			break;
		case 9:
			startActivity(new Intent(context, CropPhotoActivity.class));
			break;
		case 10:// Zoom
			seekbarMode = 1;
			seekbarZoom.setVisibility(View.VISIBLE);
			linearBottom.setVisibility(View.GONE);
			seekbarZoom.setProgress(sizeZoom);
			break;

		case 11:// Filter
			startActivity(new Intent(context, EffectPhotoActivity.class));
			break;

		case 12:// Background color
			// Routes the picker result in onColorChanged to the frame background.
			isBackground = true;
			showDialogColor(backgroundColor);
			break;
		case 13:// Pattern

			startActivity(new Intent(context, EffectPhotoActivity.class));
			break;

		case 14:// Background image

			// Above KitKat a chooser offers both content selection and the gallery picker; either
			// path returns with SELECT_PICTURE.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Intent getIntent  = new Intent(Intent.ACTION_GET_CONTENT);
                getIntent.setType("image/*");

                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });
                startActivityForResult(chooserIntent, SELECT_PICTURE);
			} else {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"),SELECT_PICTURE);
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * Works in a fixed order: flip, rotate, round, shadow. Flip and rotate are written back to the
	 * shared bitmap, so they add up across clicks: two rotates give 180 degrees. Rounding and
	 * shadow are drawn on a copy each time, so turning either off restores the plain photo.
	 */
	private void handleControl() {
		Bitmap bitmapTemp = GlobalVariables.bitmapImage;
		if(isFlip) {
			bitmapTemp = flip(bitmapTemp);
			GlobalVariables.bitmapImage = bitmapTemp;
			isFlip = false;
			hasFlip = true;
		}
		
		if(isRotate) {
			bitmapTemp = rotateImage(ROTATE_DEGREES, bitmapTemp);
			GlobalVariables.bitmapImage = bitmapTemp;
			isRotate = false;
		}
		if(isRounded) {
			bitmapTemp = GlobalFunctions.roundCornerImage(bitmapTemp, corner);
		}
		if(isShadow) {
			// hasFlip never returns to false, so after the first flip every shadow redraw first
			// passes through roundCornerImage with radius 0.
			if(hasFlip) {
				bitmapTemp = GlobalFunctions.roundCornerImage(bitmapTemp, 0);
			}
			bitmapTemp = highlightImage(bitmapTemp);
		}
		imgMain.setImageBitmap(bitmapTemp);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting_menu, menu);
		// Loads the save, rate, wallpaper and share actions handled below.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_save:
			// Passing false makes a successful save show its file path in a toast.
			saveLayoutToSdcard(false);
			break;
		case R.id.action_rate:
			launchMarket(context.getPackageName());
			break;
		case R.id.action_set_as_wall:
			// Must run first: it writes the file and sets fileName, which is then loaded back.
			// Passing true suppresses the success toast; a failed save stops here.
			if (!saveLayoutToSdcard(true)) break;
			GlobalFunctions.setWallPaper(context, GlobalFunctions.getBitmapFromSDCard(fileName));
			Toast.makeText(context, getString(R.string.set_wallpaper_successful), Toast.LENGTH_SHORT).show();
			break;
		case R.id.action_share:
			if (!saveLayoutToSdcard(true)) break;
			// fileName is the one just written by the save above.
			GlobalFunctions.share(activity, Constants.folderPath + "/" + fileName);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Opens the store page for this package by market URI and shows a toast if no app can handle
	 * it.
	 */
	private void launchMarket(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this,
					getString(R.string.couldnt_launch_market),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Leaves isCrop set so the next onResume reloads the photo, and resets index to 2 since
		// this screen's stickers go with it.
		GlobalVariables.isCrop = true;
		this.unregisterReceiver(this.onBroadcastMessageReceiver);
		GlobalVariables.index = 2;
		super.onDestroy();
	}
	
	/**
	 * Lists font asset paths from resources. The chosen one is loaded from assets, applied to the
	 * selected text sticker, and its path is stored on the entity.
	 */
	private void dialogAddFont() {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.dialog_add_font);
		dialog.setTitle(getString(R.string.set_font));
		ListView lv = (ListView) dialog.findViewById(R.id.lvFont);
		final String [] fonts = getResources().getStringArray(R.array.fonts);
		lv.setAdapter(new FontAdapter(context, Arrays.asList(fonts)));
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Typeface typeface =  Typeface.createFromAsset(getAssets(), fonts[position]);
				listTextView.get(currentTouchPosition).getTextView().setFont(typeface);
				listTextView.get(currentTouchPosition).setFont(fonts[position]);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
