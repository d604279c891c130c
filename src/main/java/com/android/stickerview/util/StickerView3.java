/*
 * Wraps a main view supplied by a subclass in a frame that can be dragged, resized, rotated and
 * mirrored, with a scale/rotate handle on the right edge and a flip button on the left. One touch
 * listener serves both the frame and the handle and tells them apart by view tag. On the frame,
 * one finger drags and a second finger resizes by the change in finger spacing. On the handle,
 * motion toward or away from the centre resizes and sideways motion rotates. Subclasses hear each
 * change through onScaling and onRotating.
 */
package com.android.stickerview.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cymevel.common.Constants;
import com.cymevel.common.GlobalVariables;
import com.cymevel.instasquare.photoeditor.R;

public abstract class StickerView3 extends FrameLayout {
	/**
	 * Last raw screen point for handle gestures; each move event overwrites it, so every resize
	 * step is measured from the previous event.
	 */
	private float scale_orgX = -1, scale_orgY = -1;
	/**
	 * Last raw screen point for dragging, reset on every move so translation is applied in small
	 * steps.
	 */
	private float move_orgX = -1, move_orgY = -1;
	/**
	 * Sticker centre in raw screen coordinates, recomputed on each touch-down and used by the
	 * handle's angle and distance tests.
	 */
	private double centerX, centerY;
	private int buttonSizePx = BUTTON_SIZE;
	private static final int SELF_SIZE_DP = 150;
	private static final int BUTTON_SIZE = 30;
	public static final String TAG="mapp";
	private ImageView iv_scale, iv_flip;
	int sizeWidth = 200;
	int sizeHeight = 100;

	/**
	 * Values for mode: touch-down sets DRAG, a second pointer sets ZOOM, and touch-up sets NONE.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	// xac dinh mot su kien cham (su kien touch)
	// ngon tay thu nhat` cham vao man hinh
	// 2 ngon tay deu cham vao man hinh
	// 2 ngon tay tach ra khoi man hinh
	private int mode = NONE;
	/**
	 * Finger distance at the last zoom step; spacing() also falls back to it when the second
	 * pointer is missing.
	 */
	private float spacing;

	public StickerView3(Context context) {
		super(context);
		init(context);
	}

	public StickerView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickerView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * getMainView is called here during construction, before a subclass's own field initialisers
	 * have run, so it must not depend on them.
	 */
	private void init(Context context) {
		iv_scale = new ImageView(context);
		iv_flip = new ImageView(context);
		iv_scale.setImageResource(R.drawable.add);
		iv_flip.setImageResource(R.drawable.flip);

		setTag("DraggableViewGroup");
		iv_scale.setTag("iv_scale");
		iv_flip.setTag("iv_flip");

		int pixel = convertDpToPixel(BUTTON_SIZE, getContext());
		// Insets the main view by half a button width, so the buttons, centred vertically on the
		// left and right edges, overlap its border.
		int margin = pixel / 2;
		int self_size_px = convertDpToPixel(SELF_SIZE_DP, getContext());
		sizeHeight = convertDpToPixel(60, getContext());
		sizeWidth = (sizeHeight * GlobalVariables.SELF_SIZE_WIDTH_DP) / GlobalVariables.SELF_SIZE_HEIGHT_DP;

		buttonSizePx = convertDpToPixel(BUTTON_SIZE, getContext());

		// The sticker starts as a 150dp square centred in its parent.
		FrameLayout.LayoutParams this_params = new FrameLayout.LayoutParams(self_size_px, self_size_px);
		this_params.gravity = Gravity.CENTER;

		FrameLayout.LayoutParams iv_main_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		iv_main_params.setMargins(margin, margin, margin, margin);

		LayoutParams iv_border_params = new LayoutParams(sizeWidth, sizeHeight);
		iv_border_params.gravity = Gravity.TOP;
		iv_border_params.setMargins(margin, margin, margin, margin);

		FrameLayout.LayoutParams iv_scale_params = new FrameLayout.LayoutParams(buttonSizePx, buttonSizePx);
		iv_scale_params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

		FrameLayout.LayoutParams iv_flip_params = new FrameLayout.LayoutParams(buttonSizePx, buttonSizePx);
		iv_flip_params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		setLayoutParams(this_params);
		addView(getMainView(), iv_main_params);
		addView(iv_scale, iv_scale_params);
		addView(iv_flip, iv_flip_params);

		// Only the frame and the scale handle get the touch listener; the flip button uses a click
		// listener.
		setOnTouchListener(mTouchListener);
		iv_scale.setOnTouchListener(mTouchListener);

		iv_flip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View mainView = getMainView();
				// Toggles rotationY between 0 and -180 to mirror the main view; isFlip reads back
				// this same value.
				mainView.setRotationY(mainView
						.getRotationY() == -180 ? 0 : -180);
				mainView.invalidate();
				StickerView3.this.requestLayout();
			}
		});

	}
	
	public boolean isFlip()
	{
		return getMainView().getRotationY() == -180;
	}

	protected abstract View getMainView();

	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (view.getTag().equals("DraggableViewGroup")) {
				
				StickerView3 stick = (StickerView3) view;
				
				// su kien co 2 ngon tay cham vao man hinh
				if (event.getActionIndex() >= 1) {
					mode = ZOOM; // zoom: phong to, thu nho
					// tinh khoang cach dua tren 2 ngon tay khi cham
					spacing = spacing(event);
				}
				// getAction is not masked, so pointer down/up events with a nonzero index match no
				// case here; only the check above handles them.
				switch (event.getAction()) {
				// action xay ra khi co 1 ngon tay cham vao man hinh
				case MotionEvent.ACTION_DOWN:
					// Touch-down on the frame broadcasts ACTION_CHANGE with this view's id through
					// the global context.
					Intent intent = new Intent();
					intent.setAction(Constants.ACTION_CHANGE);
					intent.putExtra(Constants.CURRENTID, view.getId());
					GlobalVariables.context.sendBroadcast(new Intent(intent));
					scale_orgX = event.getRawX();
					scale_orgY = event.getRawY();

					// The centre is this view's offset plus its parent's offset plus half its
					// size; the status bar height is added to Y so the centre can be compared with
					// raw screen coordinates. The height stays 0 when the dimen lookup finds
					// nothing.
					centerX = getX() + ((View) (getParent())).getX() + getWidth()/2.0f;

					int resourceId = getResources().getIdentifier(
							"status_bar_height", "dimen", "android");
					double statusBarHeight = 0;
					if (resourceId > 0) {
						statusBarHeight = getResources().getDimensionPixelSize(
								resourceId);
					}
					centerY = getY() + ((View) (getParent())).getY()
							+ statusBarHeight + getHeight()/2.0f;

					mode = StickerView3.DRAG;
					// A touch-down shows the controls; hiding them again is left to callers of
					// setControlItemsHidden.
					setControlItemsHidden(false);
					move_orgX = event.getRawX();
					move_orgY = event.getRawY();
					break;

				case MotionEvent.ACTION_UP:
					mode = StickerView3.NONE;
					break;

				// dieu khien drag zoom
				case MotionEvent.ACTION_MOVE:
					// drag only
					if (mode == StickerView3.DRAG) {
						float dx = event.getRawX() - move_orgX;
						float dy = event.getRawY() - move_orgY;

						stick.setX(stick.getX() + dx);
						stick.setY(stick.getY() + dy);

						move_orgX = event.getRawX();
						move_orgY = event.getRawY();
					}

					///////////////////// zoom
					else if (mode == ZOOM) {
						// The int cast truncates: spacing going from 100 to 112.7 adds 12 px to
						// both width and height. Both branches apply the same delta and differ
						// only in the flag, and a change of 0 is reported as shrinking.
						int spacingChange = (int) (spacing(event) - spacing);
						if (spacingChange > 0) {
							getLayoutParams().width += spacingChange;
							getLayoutParams().height += spacingChange;
							onScaling(true);
						} else {
							getLayoutParams().width += spacingChange;
							getLayoutParams().height += spacingChange;
							onScaling(false);

						}

						spacing = spacing(event);
						scale_orgX = event.getRawX();
						scale_orgY = event.getRawY();

						postInvalidate();
						requestLayout();
					}

					break;
				}
			}

			else if (view.getTag().equals("iv_scale")) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Touch-down on the handle records only the start point and the centre; it
					// does not change mode or broadcast.
					scale_orgX = event.getRawX();
					scale_orgY = event.getRawY();

					centerX = getX() + ((View) (getParent())).getX() + getWidth() /2.0f;

					int resourceId = getResources().getIdentifier(
							"status_bar_height", "dimen", "android");
					double statusBarHeight = 0;
					if (resourceId > 0) {
						statusBarHeight = getResources().getDimensionPixelSize(
								resourceId);
					}
					centerY = getY() + ((View) (getParent())).getY()
							+ statusBarHeight + getHeight()/2.0f;

					/* tinh toa do tam (x,y) vi tri stickerView */

					break;

				case MotionEvent.ACTION_MOVE:

					/*
					 * (centerx,centery) la tam cua stickerView (orgx,orgy) la
					 * move (endx,endy) la move thu 2 ban dau di chuyen tren
					 * (+) s1 = su khac nhau (ve mat goc do) giua (org-center)
					 * and (end-center) neu s1<45 hoac |s1-180|<45 thi chi cho phep
					 * zoom theo huong ban dau or huong nguoc lai so sanh do dai
					 * giu 2 cap (org-center) and (end - center) |org-center| <
					 * |end-center| (phong to) |org-center| > |end-center| (thu
					 * nho), neu khong thi xoay
					 */

					double angle_diff = Math.abs(Math.atan2(
							event.getRawY() - scale_orgY,
							event.getRawX() - scale_orgX)
							- Math.atan2(scale_orgY - centerY, scale_orgX
									- centerX))
							* 180
							/ Math.PI;
					double length1 = getLength(centerX, centerY, scale_orgX,
							scale_orgY);
					double length2 = getLength(centerX, centerY,
							event.getRawX(), event.getRawY());

					// Worked case: centre (0,0), last point (100,0), new point (110,0). Both atan2
					// values are 0, so the angle difference is 0 and the motion counts as a
					// resize. The length grows from 100 to 110, so the size increases by
					// max(|dx|,|dy|) = 10 px.
					if (angle_diff < 45 || Math.abs(angle_diff - 180) < 45) {
						if (length2 > length1) {
							double diffX = Math.abs(event.getRawX()
									- scale_orgX);
							double diffY = Math.abs(event.getRawY()
									- scale_orgY);
							// The larger axis offset, rounded, is added equally to width and
							// height; equal lengths change nothing.
							double change = Math.max(diffX, diffY);
							change = Math.round(change);
							getLayoutParams().width += change;
							getLayoutParams().height += change;

							onScaling(true);

						} else if (length2 < length1) {
							double diffX = Math.abs(event.getRawX()
									- scale_orgX);
							double diffY = Math.abs(event.getRawY()
									- scale_orgY);
							double change = Math.max(diffX, diffY);
							change = Math.round(change);
							getLayoutParams().width -= change;
							getLayoutParams().height -= change;

							onScaling(false);

						}

					} else {

						// Rotation is absolute, not stepwise: the finger's angle around the centre
						// minus 45, so a finger straight below the centre (atan2 = 90) sets the
						// rotation to 45.
						double angle = Math.atan2(event.getRawY() - centerY,
								event.getRawX() - centerX) * 180 / Math.PI;
						setRotation((float) angle - 45);
						onRotating();
					}

					scale_orgX = event.getRawX(); // notice that change the old
													// positions
					scale_orgY = event.getRawY();
					postInvalidate();
					requestLayout();
					break;
				}
			}
			// Every event is consumed, so the touched view keeps receiving the whole gesture.
			return true;
		}
	};

	@SuppressWarnings("deprecation")
	private float spacing(MotionEvent event) {
		float distance = 0;
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			distance = (float) Math.sqrt(x * x + y * y);
		} catch (Exception e) {
			distance = spacing;
		}

		return distance;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Euclidean distance between the two points.
	 */
	private double getLength(double x1, double y1, double x2, double y2) {
		double length = Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2);
		length = Math.sqrt(length);
		return length;
	}

	public void setControlItemsHidden(boolean isHidden) {
			if (isHidden) {
				iv_scale.setVisibility(View.INVISIBLE);
				iv_flip.setVisibility(View.INVISIBLE);
			} else {
				iv_scale.setVisibility(View.VISIBLE);
				iv_flip.setVisibility(View.VISIBLE);
			}
	}

	protected View getImageViewFlip() {
		return iv_flip;
	}
	
	/**
	 * No-op hooks; subclasses override them to react after each resize or rotation step.
	 */
	protected void onScaling(boolean scaleUp) {};

    protected void onRotating() {};
    
    /**
     * Converts with px = dp × densityDpi / 160, truncated: 30dp is 90 px at 480 dpi and 45 px at
     * 240 dpi.
     */
    private static int convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

}
