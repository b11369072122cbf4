/*
 * Hides a cover image with a 200 ms fade-out and blocks outside visibility changes while the fade
 * runs. `doTransparentAnimation` marks the view through a tag, records the start time and starts
 * the fade. When the fade ends, the callback clears the tag and sets the view `GONE`. The tag and
 * the start time together decide whether the view counts as animating, and a new fade is refused
 * within one second of the previous start.
 */
package com.quadedor.vv.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import da.AnimationUtils2;
import l9.Logger;

/**
 * Description ：封面图，支持透明度渐变动画
 */
@SuppressLint("AppCompatCustomView")
public class CoverImageView extends ImageView {
    private final static String TAG = "CoverImageView";

    private final static long TRANSPARENT_ANIMATION_DURATION = 200;
    private final static long ANIMATION_MIN_INTERVAL = 1000;

    private long mStartAnimationTime = 0;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean isInAnimation() {
        // A missing tag or a non-Boolean tag counts as not animating.
        Object coverImageAnimation = getTag(R.id.animation_tag);
        boolean isCoverImageInAnimation =
                coverImageAnimation instanceof Boolean ? (boolean) coverImageAnimation : false;

        // The time window limits the block to 200 ms after the start even if the tag is still
        // true. Example: with a start at t=1000, a call at t=1150 is blocked, while a call at
        // t=1250 is not.
        if (isCoverImageInAnimation
                && System.currentTimeMillis() - mStartAnimationTime <= TRANSPARENT_ANIMATION_DURATION) {
            return true;
        }

        return false;
    }

    /**
     * 执行透明度渐变动画
     */
    public void doTransparentAnimation() {
        if (isInAnimation()) {
            Logger.warn(TAG, "doTransparentAnimation isCoverImageInAnimation!");
            return;
        }

        // Example: previous start at t=5000 and a call at t=5800 gives 800, which is below 1000,
        // so the call is ignored. Because `mStartAnimationTime` starts at 0, the first call always
        // passes.
        if ((System.currentTimeMillis() - mStartAnimationTime) < ANIMATION_MIN_INTERVAL) {
            Logger.warn(TAG, "doTransparentAnimation is < ANIMATION_MIN_INTERVAL!");
            return;
        }

        mStartAnimationTime = System.currentTimeMillis();
        Logger.info(TAG, "start ads cover animation! coverImage hashCode: " + this.hashCode());
        // The tag is set before the fade starts, so any `setVisibility` call made during the fade
        // is already blocked.
        setTag(R.id.animation_tag, true);
        AnimationUtils2.fadeOut(this, TRANSPARENT_ANIMATION_DURATION,
                new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.info(TAG, "end ads cover animation! coverImage hashCode: " + CoverImageView.this.hashCode());
                // The tag is cleared before setting `GONE`. Otherwise the view's own
                // `setVisibility` override could still see the fade as running and drop the call.
                setTag(R.id.animation_tag, false);
                CoverImageView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls made during the fade are dropped, not deferred, so the caller's requested
        // visibility is lost.
        if (isInAnimation()) {
            Logger.warn(TAG, "setVisibility isCoverImageInAnimation!");
            return;
        }
        super.setVisibility(visibility);
    }
}
