/*
 * Text view that hands each touch event to a TouchFeedbackHelper before the normal touch handling.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class CommonTextView extends KxkTextView {

	private TouchFeedbackHelper mAnimation ;

	public CommonTextView(Context context) {
		super(context);
	}

	public CommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new helper is built on each attach and replaces the previous one.
		mAnimation = new TouchFeedbackHelper(this, true, true);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	@SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
	public boolean onTouchEvent(MotionEvent event) {
		// The helper sees the event first; the parent's handling still decides the return value.
		mAnimation.handleTouch(event);
		return super.onTouchEvent(event);
	}
}
