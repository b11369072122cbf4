/*
 * Turns a long press anywhere on this layout into a speed-up mode reported to a
 * LongClickSpeedListener. Once a listener is set, each touch event goes first to a GestureDetector
 * that is created lazily. On a long press that the listener allows, the children are cancelled and
 * the view consumes every later event until up or cancel, which ends the speed-up. Without a
 * listener, events go straight to the children.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import gg.LongClickSpeedListener;

import l9.Logger;

/**
 * 全屏长按控制层
 */
public class FullScreenLongClickControlView extends RelativeLayout {

	private static final String TAG = "FullScreenLongClickControlView";

	private GestureDetector mGestureDetector;

	private LongClickSpeedListener mControlListener;

	/**
	 * True from a long press until the next up or cancel; while it is set, dispatchTouchEvent
	 * claims every event without passing it to the children.
	 */
	private boolean mInLongPress = false;

	public FullScreenLongClickControlView(Context context) {
		super(context);
	}

	public FullScreenLongClickControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenLongClickControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FullScreenLongClickControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initGestureDetector() {
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (mControlListener == null) {
					return;
				}
				if (!mControlListener.canSpeedUp()) {
					return;
				}
				// A copy of the triggering event, turned into a cancel, goes through the
				// superclass dispatch so children drop the press in progress; calling super avoids
				// re-entering this class's override and its detector.
				MotionEvent cancel = MotionEvent.obtain(e);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				FullScreenLongClickControlView.super.dispatchTouchEvent(cancel);
				cancel.recycle();
				mInLongPress = true;
				Logger.logDebug(TAG, "enter speed up");
				mControlListener.enterSpeedUp();
			}
		};

		mGestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	private void tryInit() {
		if (mGestureDetector == null) {
			initGestureDetector();
		}
	}

	public void setControlListener(LongClickSpeedListener controlListener) {
		mControlListener = controlListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mControlListener != null) {
			tryInit();
			boolean handled = mGestureDetector.onTouchEvent(ev);
			int action = ev.getAction();
			// An up or cancel that ends a long press calls cancelSpeedUp and is marked handled, so
			// children, already cancelled, never receive it.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if (mInLongPress) {
					if (mControlListener != null) {
						Logger.logDebug(TAG, "cancel speed up");
						mControlListener.cancelSpeedUp();
					}
					mInLongPress = false;
					handled = true;
				}
			}
			// Children receive the event only when neither the detector nor the long-press state
			// claims it.
			return handled || mInLongPress || super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
