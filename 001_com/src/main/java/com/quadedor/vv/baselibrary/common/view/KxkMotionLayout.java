/*
 * Subclasses MotionLayout only to wrap measurement. Any Exception thrown by the superclass
 * onMeasure is caught and handed to Logger.logException, so it does not propagate.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import log.Logger;

public class KxkMotionLayout extends MotionLayout {
    public KxkMotionLayout(@NonNull Context context) {
        super(context);
    }

    public KxkMotionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkMotionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only Exception subclasses are caught; an Error thrown during measurement still
        // propagates.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // Measuring failures are logged instead of crashing the layout
            Logger.logException(e);
        }
    }
}
