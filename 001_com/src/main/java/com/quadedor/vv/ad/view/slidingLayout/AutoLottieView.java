/*
 * A Lottie animation view that remembers whether playback was requested and uses window visibility
 * to pause and resume it. It also logs and swallows errors raised while setting a composition or
 * drawing.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import logging.LogUtils2;

import utils.Logger;

/**
 *@Description:    Lottie动画无法支持 响应窗口可见性变化（窗口重新可见时，自动播放）
 *  通过onWindowVisibilityChanged，做该功能及扩充
 */
public class AutoLottieView extends LottieAnimationView {
    /**判断是否在播放*/
    private boolean mIsPlaying = false;
    
    public AutoLottieView(final Context context) {
        super(context);
    }
    
    public AutoLottieView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AutoLottieView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override public void setComposition(@NonNull final LottieComposition composition) {
        // Any Throwable from setting the composition is logged by its message and not rethrown.
        try {
            super.setComposition(composition);
        } catch (Throwable t) {
            Logger.error(t.getMessage());
        }
    }
    
    @Override protected void onDraw(final Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }
    
    @Override protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Uses the super calls so mIsPlaying is left untouched: hiding the window stops the
            // animation but keeps the flag true, and that lets the next VISIBLE restart it.
            if (mIsPlaying){
                super.playAnimation();
            }
        } else {
            if (isAnimating()) {
                super.cancelAnimation();
            }
        }
    }
    
    @Override public void playAnimation() {
        super.playAnimation();
        mIsPlaying = true;
    }
    
    /**
     * Clears the flag before stopping, so a later window re-show will not restart playback.
     */
    @Override public void cancelAnimation() {
        mIsPlaying = false;
        if (isAnimating()) {
            super.cancelAnimation();
        }
    }
}
