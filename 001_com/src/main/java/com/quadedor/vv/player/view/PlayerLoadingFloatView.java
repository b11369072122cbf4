/*
 * A full-cover loading overlay whose spinner rotates twice while pulsing between half and full
 * size in each 1100 ms cycle. setVisibility starts and stops the spinner, and the overlay can also
 * show a download speed text. Subclasses swap the layout through initView, which the constructor
 * calls. They can switch off the spinner or the speed text through needPlayProgress and
 * shouldShowSpeed.
 */
package com.quadedor.vv.player.view;

import utils.FloatUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import utils.AnimationUtils2;

public class PlayerLoadingFloatView extends FrameLayout {
    /**
     * True while the animator set runs, so start does not build a second set and stop does not
     * cancel one that is not running.
     */
    private boolean mIsLoading = false;
    protected ImageView mProgressBar;
    protected TextView mSpeedTv;

    private ObjectAnimator mObjectAnimatorR;
    private ObjectAnimator mObjectAnimatorX;
    private ObjectAnimator mObjectAnimatorY;
    private AnimatorSet mAnimatorSet;

    public PlayerLoadingFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Appends /s to the size text that FloatUtils.formatSize gives for the byte count.
     */
    private String getSpeed(long speedBytePreSec) {
        return FloatUtils.formatSize(speedBytePreSec) + "/s";
    }

    private void startLoadingAnimationNormal(ImageView loadingProgress) {
        if (!mIsLoading) {
            mIsLoading = true;
            // Each animator is created once and bound to the view passed on the first start. Later
            // calls reuse it even if a different view is passed.
            if (mObjectAnimatorR == null) {
                mObjectAnimatorR = ObjectAnimator.ofFloat(loadingProgress, "rotation", 0, 720);
                mObjectAnimatorR.setRepeatCount(ObjectAnimator.INFINITE);
                mObjectAnimatorR.setRepeatMode(ObjectAnimator.RESTART);
                mObjectAnimatorR.setInterpolator(new LinearInterpolator());
            }

            if (mObjectAnimatorX == null) {
                // Keyframes 0.5, 1, 1, 0.5 are spread evenly with a linear interpolator. The view
                // grows, holds, then shrinks, each step taking about 367 ms of the 1100 ms cycle.
                mObjectAnimatorX = ObjectAnimator.ofFloat(loadingProgress, "scaleX", 0.5f, 1, 1, 0.5f);
                mObjectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
                mObjectAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
                mObjectAnimatorX.setInterpolator(new LinearInterpolator());
            }

            if (mObjectAnimatorY == null) {
                mObjectAnimatorY = ObjectAnimator.ofFloat(loadingProgress, "scaleY", 0.5f, 1, 1, 0.5f);
                mObjectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
                mObjectAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
                mObjectAnimatorY.setInterpolator(new LinearInterpolator());
            }

            // The set's duration is applied to every child, so all three animators share one 1100
            // ms cycle.
            this.mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(mObjectAnimatorR).with(mObjectAnimatorX).with(mObjectAnimatorY);
            mAnimatorSet.setDuration(1100L);
            AnimationUtils2.startAnimator(mAnimatorSet);
        }
    }

    private void stopLoadingAnimationNormal() {
        if (mIsLoading && mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mIsLoading = false;
        }
    }

    /**
     * Runs from the constructor before subclass fields are initialized. An override must assign
     * mProgressBar, which setVisibility passes to the animation.
     */
    protected void initView() {
        View.inflate(getContext(), R.layout.kxk_sdk_player_loading_view, this);
        mProgressBar = findViewById(R.id.video_loading_progress);
        mSpeedTv = findViewById(R.id.tv_speed);
        setBackgroundColor(getResources().getColor(R.color.kxk_sdk_player_loading_cover_color));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels and resets mIsLoading, so after reattach a VISIBLE call restarts the animation.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mIsLoading = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The view's own visibility still changes when the spinner is disabled; only the animation
        // is skipped.
        if (!needPlayProgress()) {
            return;
        }
        if (visibility == View.VISIBLE) {
            startLoadingAnimationNormal(mProgressBar);
        } else {
            stopLoadingAnimationNormal();
        }
    }

    public void updateSpeed(long speedBytePreSec) {
        // Makes the speed text visible but never hides it, so once shown it stays until other code
        // hides it.
        if (mSpeedTv != null && shouldShowSpeed()) {
            mSpeedTv.setVisibility(VISIBLE);
            mSpeedTv.setText(getSpeed(speedBytePreSec));
        }
    }

    protected boolean needPlayProgress() {
        return true;
    }

    protected boolean shouldShowSpeed() {
        return true;
    }
}
