/*
 * Shows a playback-speed label with a Lottie animation that plays while the view is visible and is
 * cancelled when it is hidden or detached. The animation file is taken from LoadMoreLottieConfig
 * when the layout is inflated.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.view.WrapperLottieAnimationView;
import com.quadedor.vv.export.R;

import utils.FloatUtils;
import utils.ResourceUtils;

import appcontext.LoadMoreLottieConfig;

public class LottiePlayerSpeedLoadingFloatView extends FrameLayout {

    private TextView mSpeedText;
    private WrapperLottieAnimationView mSpeedAnimation;
    /**
     * Stops repeated setVisibility calls with the same state from replaying or cancelling again.
     */
    private boolean mIsLoading = false;

    public LottiePlayerSpeedLoadingFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LottiePlayerSpeedLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.kxk_sdk_player_speed_layout, this);
        mSpeedText = findViewById(R.id.player_speed_text);
        mSpeedAnimation = findViewById(R.id.player_speed_fast_lottie);
        mSpeedAnimation.setAnimationFromFile(LoadMoreLottieConfig.getInstance().getSpeedLoadingFile());
    }

    private void startLoadingAnimationNormal() {
        if (!mIsLoading && mSpeedAnimation != null) {
            mIsLoading = true;
            mSpeedAnimation.playAnimation();
        }
    }

    private void stopLoadingAnimationNormal() {
        if (mIsLoading && mSpeedAnimation != null) {
            mSpeedAnimation.cancelAnimation();
            mIsLoading = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mSpeedAnimation != null) {
            mSpeedAnimation.cancelAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass call goes first, then the animation follows the new state: VISIBLE starts
        // it, and GONE or INVISIBLE stops it.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startLoadingAnimationNormal();
        } else {
            stopLoadingAnimationNormal();
        }
    }

    /**
     * Any rate that FloatUtils.isEqual does not match to 2.0 gets the three-speed text, so both
     * 3.0 and 1.5 show it.
     */
    public void updateSpeed(float speedRate) {
        if (mSpeedText != null) {
            if (FloatUtils.isEqual(speedRate, 2.0f)) {
                mSpeedText.setText(ResourceUtils.getString(R.string.kxk_sdk_player_speed_count_text));
            } else {
                mSpeedText.setText(ResourceUtils.getString(R.string.kxk_sdk_player_three_speed_count_text));
            }
        }
    }
}
