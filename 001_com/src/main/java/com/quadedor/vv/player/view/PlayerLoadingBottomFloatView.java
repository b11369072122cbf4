/*
 * A bottom-bar variant of the loading view that inflates its own layout. It replaces the rotating
 * spinner with a bar that fades from opaque to clear while stretching to four times its width,
 * repeating every 500 ms. The bar runs only while the view has been asked to be visible and its
 * window is visible. Losing window visibility cancels it.
 */
package com.quadedor.vv.player.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import utils.AnimationUtils2;

public class PlayerLoadingBottomFloatView extends PlayerLoadingFloatView {
    private ObjectAnimator mObjectAnimatorBottomAlpha;
    private ObjectAnimator mObjectAnimatorBottomScaleX;
    private AnimatorSet mAnimatorSetBottom;
    private boolean mIsLoadingBottom = false;
    private boolean mIsWindowVisible = false;
    /**
     * Assigned inside initView during the superclass constructor. These fields have no
     * initializer, so this class's own field setup does not overwrite them afterwards.
     */
    private ImageView mBackground;
    private RelativeLayout mLoadingLayout;

    public PlayerLoadingBottomFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerLoadingBottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFloatViewBackGround(boolean showFloatViewBackGround) {
    }

    private void startLoadingAnimationBottom(ImageView loadingProgress) {
        // Skips the start when the bar is already running or the window is hidden. A VISIBLE call
        // made while off screen therefore leaves the bar still until a later VISIBLE call.
        if (!mIsLoadingBottom && mIsWindowVisible) {
            if (mObjectAnimatorBottomAlpha == null) {
                mObjectAnimatorBottomAlpha = ObjectAnimator.ofFloat(loadingProgress, "alpha", 1f, 0.f);
                mObjectAnimatorBottomAlpha.setRepeatCount(ObjectAnimator.INFINITE);
                mObjectAnimatorBottomAlpha.setRepeatMode(ObjectAnimator.RESTART);
            }
            if (mObjectAnimatorBottomScaleX == null) {
                mObjectAnimatorBottomScaleX = ObjectAnimator.ofFloat(loadingProgress, "scaleX", 1f, 4f);
                mObjectAnimatorBottomScaleX.setRepeatCount(ObjectAnimator.INFINITE);
                mObjectAnimatorBottomScaleX.setRepeatMode(ObjectAnimator.RESTART);
            }

            // A new set is built on each start while the two animators are reused. The set's 500
            // ms duration is applied to both of them.
            this.mAnimatorSetBottom = new AnimatorSet();
            mAnimatorSetBottom.play(mObjectAnimatorBottomAlpha).with(mObjectAnimatorBottomScaleX);
            mAnimatorSetBottom.setDuration(500L);
            AnimationUtils2.startAnimator(mAnimatorSetBottom);
            mIsLoadingBottom = true;
        }
    }

    private void stopLoadingAnimationBottom() {
        if (mIsLoadingBottom && mAnimatorSetBottom != null) {
            mAnimatorSetBottom.cancel();
            mIsLoadingBottom = false;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Records the window state before calling super. Becoming visible again only updates the
        // flag and does not restart the bar.
        mIsWindowVisible = visibility == View.VISIBLE;
        if (!mIsWindowVisible) {
            stopLoadingAnimationBottom();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    protected int getLayoutId() {
        return R.layout.player_loading_bottom_view_ugc;
    }

    @Override
    protected void initView() {
        View.inflate(getContext(), getLayoutId(), this);
        // Fills the inherited mProgressBar, so the superclass field points at the bottom bar.
        mProgressBar = findViewById(R.id.small_video_detail_bottom_loading_view);
        mBackground = findViewById(R.id.small_video_detail_bottom_loading_view_background);
        mLoadingLayout = findViewById(R.id.small_video_detail_bottom_loading_area);
        mBackground.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // super.setVisibility is not called, so the container keeps its own visibility and only
        // the bar is shown or made invisible.
        if (visibility == VISIBLE) {
            mProgressBar.setVisibility(VISIBLE);
            startLoadingAnimationBottom(mProgressBar);
        } else {
            mProgressBar.setVisibility(INVISIBLE);
            stopLoadingAnimationBottom();
        }
    }

    public RelativeLayout getLoadingLayout() {
        return mLoadingLayout;
    }
}
