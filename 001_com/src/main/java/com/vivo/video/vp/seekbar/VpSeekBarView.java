/*
 * Base for the seek bars: it holds the progress state, the ProgressBar and three Lottie views, and
 * leaves inflation, bar setup and forwarded touch handling to subclasses. Progress enters through
 * setProgress or setPercent, which update the bar. Depending on the style, they then either scrub
 * the light or volume animation or call handleVolume, which switches between the mute, unmute and
 * volume animations. showLottie shows one animation view and hides the other two, and setStyle
 * needs initView to have found them first.
 */
package com.vivo.video.vp.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class VpSeekBarView extends RelativeLayout {
    protected VpSeekBarListener mListener;

    /**
     * Progress captured at ACTION_DOWN; drag targets are computed from it.
     */
    protected int mCurrentProgress;
    /**
     * Default range is 0..390 bar units, replaced by setMaxProgress.
     */
    protected int mMaxProgress = 390;
    protected int mStyle = 0; // 0 : light, 1: volume
    /**
     * The last progress recorded by handleVolume: -1 before any call, and 0 means the mute
     * animation was shown last, so the next positive value plays the unmute animation.
     */
    protected int mOldProgress = -1;

    protected boolean mIsVerticalScroll;
    protected VelocityTracker mVelocityTracker;

    protected View mRoot;
    protected ProgressBar mProgressBar;

    protected int mRealProgress;
    protected boolean mTouchable = true;
    protected LottieAnimationView mVolumeOrLightLottie;
    protected LottieAnimationView mOneMuteLottie;
    protected LottieAnimationView mMuteOneLottie;
    /**
     * The name of the animation that handleVolume last selected, used so the same one is not
     * restarted.
     */
    protected String mCurrentVolumeJson;

    public VpSeekBarView(Context context) {
        super(context);
        // initView is abstract and runs before subclass field initializers; subclass constructors
        // call it again, and it then returns at once because the layout is already there.
        initView(context);
    }

    public VpSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VpSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * left picks the screen half that counts: true accepts x up to half the screen width, and
     * false accepts x from half onward.
     */
    public abstract void handleTouchEvent(MotionEvent event, boolean left);

    private void handleVolume(int progress) {
        float percent;
        // At 0 the mute animation plays once; later calls with 0 skip this branch and only record
        // 0.
        if (progress == 0 && !"common_vp_one_mute.json".equals(mCurrentVolumeJson)) {
            mCurrentVolumeJson = "common_vp_one_mute.json";
            showLottie("common_vp_one_mute.json");
            mOneMuteLottie.playAnimation();
            mOldProgress = 0;
            return;
        } else if (progress > 0) {
            if (mOldProgress == 0) {
                mCurrentVolumeJson = "common_vp_mute_one.json";
                showLottie("common_vp_mute_one.json");
                mMuteOneLottie.playAnimation();
                mOldProgress = progress;
                return;
            }
            // Below 13% of max (progress 1..50 when max is 390), the icon stays as it is and
            // mOldProgress is not updated.
            if (progress < mMaxProgress * 0.13f) {
                return;
            }
            if (!"common_vp_volume.json".equals(mCurrentVolumeJson)) {
                mCurrentVolumeJson = "common_vp_volume.json";
                showLottie("common_vp_volume.json");
            }
            // For example, 195 of 390 scrubs the volume animation to 0.5.
            percent = progress * 1.0f / mMaxProgress;
            mVolumeOrLightLottie.setProgress(percent);
        }
        mOldProgress = progress;
    }

    protected abstract void initSeekBar();

    protected abstract void initView(Context context);

    public void cancelAnimation() {
        if (mVolumeOrLightLottie != null) {
            mVolumeOrLightLottie.cancelAnimation();
        }
        if (mMuteOneLottie != null) {
            mMuteOneLottie.cancelAnimation();
        }
        if (mOneMuteLottie != null) {
            mOneMuteLottie.cancelAnimation();
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public float getPercent() {
        // Reads the bar itself, so 195 of 390 gives 0.5.
        return (float) mProgressBar.getProgress() / mMaxProgress;
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops all three animations once the view leaves the window.
        cancelAnimation();
    }

    public void setMaxProgress(int progress) {
        // Rejecting values of zero or less keeps the divisions by mMaxProgress from dividing by
        // zero.
        if (progress <= 0) {
            return;
        }
        mMaxProgress = progress;
        initSeekBar();
    }

    public void setPercent(float percent) {
        if (percent < 0 || percent > 1f) {
            return;
        }
        // Truncates: 0.999 with a max of 390 gives 389.6 and so 389; the light animation still
        // gets the unrounded percent.
        int progress = (int) (mMaxProgress * percent);
        mProgressBar.setProgress(progress);
        if (mStyle == 1) {
            handleVolume(progress);
        } else {
            mVolumeOrLightLottie.setProgress(percent);
        }
    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped rather than clamped, so the drag code clamps before
        // calling.
        if (progress < 0 || progress > mMaxProgress) {
            return;
        }
        if (mStyle == 1) {
            handleVolume(progress);
        } else {
            mVolumeOrLightLottie.setProgress(progress * 1.0f / mMaxProgress);
        }
        mProgressBar.setProgress(progress);
    }

    public void setSeekbarListener(VpSeekBarListener listener) {
    }

    public void setStyle(int style) {
        mStyle = style;
        // 1 selects volume and any other value selects light; initView must already have set
        // mVolumeOrLightLottie.
        if (mStyle == 1) {
            mVolumeOrLightLottie.setAnimation("common_vp_volume.json");
            showLottie("common_vp_volume.json");
        } else {
            mVolumeOrLightLottie.setAnimation("common_vp_light.json");
            showLottie("common_vp_light.json");
        }
    }

    public void setTouchable(boolean touchable) {
        this.mTouchable = touchable;
    }

    protected void showLottie(String src) {
        if (src == null) {
            return;
        }
        // Stops if any animation view was not found, so visibility is never changed for only some
        // of them.
        if (src.isEmpty() || mVolumeOrLightLottie == null || mOneMuteLottie == null || mMuteOneLottie == null) {
            return;
        }
        if (src.equals("common_vp_volume.json") || src.equals("common_vp_light.json")) {
            mVolumeOrLightLottie.setVisibility(VISIBLE);
            mOneMuteLottie.setVisibility(GONE);
            mMuteOneLottie.setVisibility(GONE);
        } else if (src.equals("common_vp_one_mute.json")) {
            mVolumeOrLightLottie.setVisibility(GONE);
            mOneMuteLottie.setVisibility(VISIBLE);
            mMuteOneLottie.setVisibility(GONE);
        } else {
            mVolumeOrLightLottie.setVisibility(GONE);
            mOneMuteLottie.setVisibility(GONE);
            mMuteOneLottie.setVisibility(VISIBLE);
        }
    }
}
