/*
 * A ScrollView that lets a caller-supplied GestureDetector observe each touch event before normal
 * scrolling handles it. setGestureDetector must be called before the first touch reaches the view,
 * since dispatchTouchEvent uses the detector directly.
 */
package com.vivo.mirafen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private static final String TAG = "CustomScrollView";
    GestureDetector gestureDetector;


    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // feeds every event to the gesture detector first and always reports it as handled
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true whatever the superclass returned keeps this view as the touch target for
        // the rest of the gesture, even when nothing consumed the down event.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
