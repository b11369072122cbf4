/*
 * Lottie animation view that logs and swallows any exception thrown while drawing. It can also
 * skip reloading an animation whose name equals the last one it loaded.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import logging.Logger;

public class UgcCustomLottieAnimationView extends LottieAnimationView {
    public static final String ERROR_SCENE_LIKE = "4";
    private boolean mIsAvoidDuplicateAnim = false;
    private String mLastAnimName;

    public UgcCustomLottieAnimationView(Context context) {
        super(context);
    }

    public UgcCustomLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void setAnimation(String animationName) {
        // The load is skipped only while duplicate avoidance is on and the name matches.
        // TextUtils.equals treats two null names as equal, so a repeated null is skipped too.
        if (mIsAvoidDuplicateAnim && TextUtils.equals(animationName, mLastAnimName)) {
            return;
        }

        // The name is recorded before delegating, so the next call compares against it.
        mLastAnimName = animationName;
        super.setAnimation(animationName);
    }
}
