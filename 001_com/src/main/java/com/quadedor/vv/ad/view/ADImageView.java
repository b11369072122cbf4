/*
 * Image view that passes every touch event to a ClickAnimatorHelper before normal touch handling,
 * and registers itself as its own click listener so that the view is clickable.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.ad.utils.ClickAnimatorHelper;

public class ADImageView extends AppCompatImageView implements View.OnClickListener {
    private ClickAnimatorHelper mClickAnimatorHelper = new ClickAnimatorHelper();
    public ADImageView(Context context) {
        this(context, null);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting a click listener makes the view clickable, so super.onTouchEvent consumes the
        // whole gesture and the helper receives the down, move and up events.
        setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mClickAnimatorHelper.onTouch(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {}
}
