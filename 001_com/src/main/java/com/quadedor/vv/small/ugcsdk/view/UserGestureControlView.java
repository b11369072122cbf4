/*
 * A full-screen gesture layer that routes touches to a clear-screen listener or to long-press
 * speed-up. When clear-screen is enabled and neither a long press nor the guide is active, every
 * event goes to that listener and is consumed. Otherwise a lazily created GestureDetector reports
 * long presses. A long press in the left or right edge hot zone cancels the children and enters
 * speed-up until up or cancel; a long press elsewhere is reported as an other-area long click. A
 * guide overlay inflated from a ViewStub shows the zones with a breathing animation. It hides
 * after 3000 ms or on the next touch down.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.clearscreen.ClearScreenListener;

import utils.ResourceUtils;
import utils.ViewUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import gg.BreatheInterpolator;
import gg.LongClickSpeedListener;

import l9.Logger;

/**
 * 全屏长按控制层
 */
public class UserGestureControlView extends FrameLayout {

	private static final String TAG = "UserGestureControlView";

	/**
	 * Zone codes returned by isInSpeedLayoutArea and passed to enterSpeedUpArea; 0 means neither
	 * zone and -1 means speed-up is unavailable.
	 */
	private static final int HOT_ZONE_LEFT = 1;
	private static final int HOT_ZONE_RIGHT = 2;

	private LongClickSpeedListener mLongClickListener;

	private ClearScreenListener mClearScreenListener;

	private GestureDetector mGestureDetector;

	private boolean mInLongPress = false;

	/**
	 * Hot zone width in pixels, read from one of two dimensions according to mUseWideHotZone.
	 */
	private int mSpeedHotZoneSize;
	/**
	 * Cached view width; 0 marks it stale, so calculateScreenConfig reads getWidth() again.
	 */
	private int mViewWidth;

	private boolean mUseWideHotZone;

	private TextView mSpeedLeftView;
	private TextView mSpeedRightView;

	private LinearLayout mSpeedLeftLayout;
	private LinearLayout mSpeedRightLayout;

	private RelativeLayout mRootLayout;

	private ObjectAnimator mBreatheAnimator;

	private Runnable mHideGuideViewRunnable;

	/**
	 * Set while the guide is shown and cleared by hideGuideView; while it is set,
	 * dispatchTouchEvent skips clear-screen handling.
	 */
	private boolean mHotZoneGuideShow = false;

	public UserGestureControlView(@NonNull Context context) {
		super(context);
	}

	public UserGestureControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UserGestureControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public UserGestureControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initGestureDetector() {
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public void onLongPress(MotionEvent e) {
				onLongClick(e);
			}

		};

		mGestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	private void tryInit() {
		// The child views are looked up once, right after the stub inflates; if the stub is not
		// found, the method returns without computing the screen config.
		if (mSpeedLeftView == null || mSpeedRightView == null) {
			ViewStub stub = findViewById(R.id.transparent_control_layout);
			if (stub == null) {
				return;
			}
			stub.inflate();
			mSpeedLeftView = findViewById(R.id.tv_tips_left);
			mSpeedRightView = findViewById(R.id.tv_tips_right);
			mSpeedLeftLayout = findViewById(R.id.speed_hot_zone_left_layout);
			mSpeedRightLayout = findViewById(R.id.speed_hot_zone_right_layout);
			mRootLayout = findViewById(R.id.long_click_speed_root_view);
		}

		calculateScreenConfig();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//屏幕旋转时可能宽度变化 需要重新设置热区范围
		mViewWidth = 0;
	}

	private void calculateScreenConfig() {
		// If this runs before layout, getWidth() is 0, the cache stays stale and the next call
		// tries again.
		if (mViewWidth == 0) {
			mViewWidth = getWidth();
			mUseWideHotZone =
					WindowUtils.i(getContext()) == mViewWidth && WindowUtils.r();
			mSpeedHotZoneSize = ResourceUtils.getPixelSize(mUseWideHotZone ? R.dimen.kxk_sdk_small_long_click_speed_hot_zone_size_inner_screen
																		   : R.dimen.kxk_sdk_small_long_click_speed_hot_zone_size_normal);
		}
	}

	private boolean handleCancelEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Returning true tells callers that this up or cancel ended a speed-up, so it is
			// consumed instead of reaching the children.
			if (mInLongPress) {
				Logger.logDebug(TAG, "cancel speed up");
				if (mLongClickListener != null) {
					mLongClickListener.cancelSpeedUp();
				}
				mInLongPress = false;
				return true;
			}
		}
		return false;
	}

	public void hideGuideView() {
		mHotZoneGuideShow = false;

		// If the overlay was never inflated or is already hidden, only the flag changes.
		if (mRootLayout == null || mRootLayout.getVisibility() != VISIBLE) {
			return;
		}
		if (mBreatheAnimator != null) {
			mBreatheAnimator.cancel();
			mBreatheAnimator = null;
		}
		if (mHideGuideViewRunnable != null) {
			// Removes the scheduled auto-hide so it does not run again after this hide.
			ThreadUtils2.getMainHandler().removeCallbacks(mHideGuideViewRunnable);
		}
		mRootLayout.setBackgroundResource(0);
		mSpeedLeftLayout.setBackgroundResource(0);
		mSpeedRightLayout.setBackgroundResource(0);
		ViewUtils2.setVisibility(mRootLayout, GONE);
		if (mLongClickListener != null) {
			mLongClickListener.hideGuide();
		}
		Logger.logDebug(TAG, "hideGuideView");
	}


	private int isInSpeedLayoutArea(float x) {
		if (mLongClickListener == null
				|| !mLongClickListener.canSpeedUp()) {
			return -1;
		}

		calculateScreenConfig();
		int isHotZone = 0;
		// Example with width 1080 and zone 200: x=150 gives LEFT, x=900 gives RIGHT and x=500
		// gives 0; x of exactly 0 or 200 is in neither zone. If the zones overlap, the later right
		// test wins.
		if (x > 0 && x < mSpeedHotZoneSize) {
			isHotZone = HOT_ZONE_LEFT;
		}
		if (x > mViewWidth - mSpeedHotZoneSize) {
			isHotZone = HOT_ZONE_RIGHT;
		}
		return isHotZone;
	}

	public void cancelLongClick() {
		try {
			if (mGestureDetector != null) {
				// A synthetic cancel makes the detector drop any pending long-press callback for
				// the current gesture.
				long now = System.currentTimeMillis();
				MotionEvent motionEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
				mGestureDetector.onTouchEvent(motionEvent);
				motionEvent.recycle();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void onLongClick(MotionEvent ev) {

		if (mLongClickListener == null || !mLongClickListener.isLongClickEnabled()) {
			return;
		}

		int value = isInSpeedLayoutArea(ev.getX());

		if (value > 0) {
			// Stops ancestors such as a pager from taking the remaining moves while speed-up is
			// active.
			getParent().requestDisallowInterceptTouchEvent(true);
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// Dispatching through super bypasses this class's override, so children see the cancel
			// without it reaching the detector or the clear-screen path.
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			mInLongPress = true;
			Logger.logDebug(TAG, "enter speed up");
			mLongClickListener.enterSpeedUpArea(value);
		} else {
			Logger.logDebug(TAG, "other area long click");
			mLongClickListener.onOtherAreaLongClick(ev);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A new touch first hides the guide, which also clears mHotZoneGuideShow before the
		// clear-screen check.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			hideGuideView();
		}

		if (mClearScreenListener != null
				&& mClearScreenListener.isClearScreenEnabled()
				&& !mInLongPress
				&& !mHotZoneGuideShow) {

			getParent().requestDisallowInterceptTouchEvent(true);
			mClearScreenListener.onClearScreenTouch(ev);

			handleCancelEvent(ev);

			return true;
		}

		if (mLongClickListener != null
				&& !mLongClickListener.canSpeedUp()) {
			return super.dispatchTouchEvent(ev);
		}

		if (mLongClickListener != null) {
			if (mGestureDetector == null) {
				initGestureDetector();
			}

			boolean handled = mGestureDetector.onTouchEvent(ev);

			if (mLongClickListener.isLongClickEnabled()) {
				// Children receive the event only if the detector, the end of a speed-up and the
				// long-press flag all decline it; with long click disabled, the detector still
				// sees the event and the children always receive it.
				return handled || handleCancelEvent(ev) || mInLongPress || super.dispatchTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void enterOrCancelClearScreen(boolean enterClearScreen) {
		if (mLongClickListener != null) {
			if (enterClearScreen) {
				mLongClickListener.enterClearScreen();
			} else {
				mLongClickListener.cancelClearScreen();
			}
		}
	}

	public void setControlListener(LongClickSpeedListener controlListener) {
		mLongClickListener = controlListener;
	}

	public void showGuideView(boolean showText) {
		tryInit();

		if (mRootLayout == null) {
			return;
		}

		if (showText) {
			ViewUtils2.setVisibility(mSpeedLeftView, VISIBLE);
			ViewUtils2.setVisibility(mSpeedRightView, VISIBLE);

			// The text margin uses the same wide-zone flag that tryInit computed through
			// calculateScreenConfig.
			int textMargin = ResourceUtils.getPixelSize(mUseWideHotZone ? R.dimen.kxk_sdk_small_long_click_speed_guide_text_margin_inner_screen
																			  : R.dimen.kxk_sdk_small_long_click_speed_guide_text_margin_normal);
			LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mSpeedLeftView.getLayoutParams();
			leftLayoutParams.leftMargin = textMargin;
			mSpeedLeftView.setLayoutParams(leftLayoutParams);

			LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mSpeedRightView.getLayoutParams();
			rightLayoutParams.rightMargin = textMargin;
			mSpeedRightView.setLayoutParams(rightLayoutParams);
		} else {
			ViewUtils2.setVisibility(mSpeedLeftView, GONE);
			ViewUtils2.setVisibility(mSpeedRightView, GONE);
		}

		ViewUtils2.setVisibility(mRootLayout, VISIBLE);
		try {
			mRootLayout.setBackgroundResource(R.drawable.kxk_sdk_small_long_click_speed_hot_zone_mask);
		} catch (Exception e) {
			Logger.logException(e);
		}

		// The zone views are sized to mSpeedHotZoneSize, so the drawn zones match the x ranges
		// that isInSpeedLayoutArea tests.
		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) mSpeedLeftLayout.getLayoutParams();
		leftParams.width = mSpeedHotZoneSize;
		mSpeedLeftLayout.setLayoutParams(leftParams);

		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mSpeedRightLayout.getLayoutParams();
		rightParams.width = mSpeedHotZoneSize;
		mSpeedRightLayout.setLayoutParams(rightParams);

		try {
			mSpeedLeftLayout.setBackgroundResource(mUseWideHotZone ? R.drawable.kxk_sdk_small_long_click_speed_hot_zone_left_bg_inner_screen
																				 : R.drawable.kxk_sdk_small_long_click_speed_hot_zone_left_bg_normal);
			mSpeedRightLayout.setBackgroundResource(mUseWideHotZone ? R.drawable.kxk_sdk_small_long_click_speed_hot_zone_right_bg_inner_screen
																					  : R.drawable.kxk_sdk_small_long_click_speed_hot_zone_right_bg_normal);
		} catch (Exception e) {
			Logger.logException(e);
		}

		// The animation runs twice at 1500 ms each, 3000 ms in all, the same as the auto-hide
		// delay posted below.
		mBreatheAnimator = ObjectAnimator.ofFloat(mRootLayout, "alpha", 0.3f, 1f);
		mBreatheAnimator.setDuration(1500);
		mBreatheAnimator.setRepeatCount(1);
		mBreatheAnimator.setInterpolator(new BreatheInterpolator());
		mBreatheAnimator.start();

		if (mLongClickListener != null) {
			mLongClickListener.showGuide();
		}

		if (mHideGuideViewRunnable == null) {
			// The runnable is created once and reused so that removeCallbacks in hideGuideView
			// matches the posted instance.
			mHideGuideViewRunnable = this::hideGuideView;
		}

		mHotZoneGuideShow = true;

		ThreadUtils2.getMainHandler().postDelayed(mHideGuideViewRunnable, 3000);
		Logger.logDebug(TAG, "showGuideView:showText:" + showText);
	}

	public void setClearScreenListener(ClearScreenListener listener) {
		this.mClearScreenListener = listener;
	}
}
