/*
 * A power toggle view that plays a switching animation while a device control request is pending,
 * then settles on the final on/off icon. startAnim marks control as in progress and starts the
 * frame animation together with the power icon's start animation, and notifyControlEnd records the
 * final power state. The end sequence in frameAnimEnd runs once both the start animation has ended
 * and control has finished, triggered by whichever of the two happens second. While mIsAnimating
 * is set, updatePowerState ignores outside updates so the animation is not overwritten, and
 * clearAnim stops everything and unlocks it.
 */
package com.vivo.mirafen.ui.widget.iot;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.mirafen.widgets.R;

import app.log.AppLog;

public class PowerWidget extends RelativeLayout {
    private static final String TAG = "PowerWidget";
    private Context mContext = null;
    private ImageView mFrameAnimIv = null;
    private ImageView mPowerIv = null;

    /**
     * Control progress: INIT before any request, ING from startAnim, FINISH from notifyControlEnd;
     * the start-animation listener reads it to decide whether to run the end sequence itself.
     */
    private static final int CONTROL_STATE_INIT = -1;
    private static final int CONTROL_STATE_ING = 1;
    private static final int CONTROL_STATE_FINISH = 0;
    private int mControlState = CONTROL_STATE_INIT;

    /**
     * Power state currently shown; it picks the direction of the next frame animation.
     */
    private boolean mPowerOpen = false;
    private boolean mControlEndPowerOpen = false;//控制结束时的开关状态
    private boolean mIsNightMode;
    /**
     * Set in frameAnimStart and cleared when the power end animation ends or in clearAnim; while
     * set, external state updates are dropped.
     */
    private boolean mIsAnimating = false;
    /**
     * Lets notifyControlEnd know the start animation already finished, so it must launch the end
     * sequence itself instead of waiting for the listener.
     */
    private boolean mPowerStartAnimEnd = false;

    public PowerWidget(Context context) {
        super(context, null);
    }

    public PowerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setupViews();
    }

    private void init(Context context) {
        mContext = context;
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.iot_power_widget_layout, this);
        mFrameAnimIv = findViewById(R.id.frame_anim_iv);
        mPowerIv = findViewById(R.id.power_iv);
    }

    /**
     * Cancels both views' animations, stops the frame drawable and removes its image, then unlocks
     * updatePowerState by clearing mIsAnimating.
     */
    public void clearAnim() {
        AppLog.info(TAG, "clearAnim");
        if (mPowerIv != null && mPowerIv.getAnimation() != null) {
            mPowerIv.getAnimation().cancel();
            mPowerIv.clearAnimation();
        }
        if (mFrameAnimIv != null) {
            Drawable animDrawbale = mFrameAnimIv.getDrawable();
            if (animDrawbale instanceof AnimationDrawable) {
                ((AnimationDrawable) animDrawbale).stop();
            }
            if (mFrameAnimIv.getAnimation() != null) {
                mFrameAnimIv.getAnimation().cancel();
            }
            mFrameAnimIv.clearAnimation();
            mFrameAnimIv.setImageDrawable(null);
        }
        mIsAnimating = false;
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    public void notifyControlEnd(boolean isPowerOn) {
        AppLog.info(TAG, "[notifyControlEnd] isPowerOn " + isPowerOn);
        if (mContext == null) {
            return;
        }
        // The final state is stored before the check so the end sequence, whether run here or
        // later by the start-animation listener, shows the right icon.
        mControlState = CONTROL_STATE_FINISH;
        mControlEndPowerOpen = isPowerOn;
        //如果动画已经播放完毕
        if (mPowerStartAnimEnd) {
            frameAnimEnd();
        }
    }

    public void startAnim() {
        mControlState = CONTROL_STATE_ING;
        frameAnimStart();
        // Reset after starting; the start animation's end callback arrives later, so it still sets
        // this flag to true afterwards.
        mPowerStartAnimEnd = false;
    }

    public void updatePowerState(boolean isPowerOn, boolean isNightMode) {
        // Ignored during animation; the final state comes from notifyControlEnd instead.
        if (isAnimating()) {
            return;
        }
        mIsNightMode = isNightMode;
        mPowerOpen = isPowerOn;
        updatePowerBg(isPowerOn);
    }

    private void updatePowerState(boolean isPowerOn) {
        updatePowerState(isPowerOn, mIsNightMode);
    }

    private void updatePowerBg(boolean isPowerOn) {
        AppLog.info(TAG, "updatePowerBg mPowerOpen " + mPowerOpen);
        if (mPowerIv == null) {
            return;
        }
        // Example: on gives ic_iot_power_on, off in night mode gives ic_iot_power_off_night, off
        // otherwise ic_iot_power_off.
        mPowerIv.setBackgroundResource(isPowerOn ? R.drawable.ic_iot_power_on :
                mIsNightMode ? R.drawable.ic_iot_power_off_night : R.drawable.ic_iot_power_off);
        // Alpha is restored because the start animation's listener leaves the icon at alpha 0.
        mPowerIv.setAlpha(1.0f);
    }

    //动画开始逻辑
    private void frameAnimStart() {
        if (mContext == null) {
            return;
        }
        mIsAnimating = true;
        // Frame sequence is chosen from the state shown before the toggle.
        int resId = mPowerOpen ? R.drawable.frame_open_close : R.drawable.frame_close_open;
        mFrameAnimIv.clearAnimation();
        mFrameAnimIv.setImageResource(resId);
        Drawable animDrawable = mFrameAnimIv.getDrawable();
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).start();
        }

        Animation alphaAnim =
                AnimationUtils.loadAnimation(mContext, R.anim.power_frame_start_alpha_anim);
        Animation powerStartAnim = AnimationUtils.loadAnimation(mContext, R.anim.power_start_anim);

        mFrameAnimIv.startAnimation(alphaAnim);
        mPowerIv.clearAnimation();
        mPowerIv.startAnimation(powerStartAnim);
        powerStartAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPowerStartAnimEnd = true;
                if (mPowerIv != null) {
                    AppLog.verbose(TAG, "[frameAnimStart-onAnimationEnd] mControlState:" + mControlState);
                    if (mControlState == CONTROL_STATE_FINISH) {
                        // The icon is hidden either way; the end sequence starts now only if
                        // control already finished, otherwise notifyControlEnd starts it.
                        mPowerIv.setAlpha(0f);
                        frameAnimEnd();
                    } else {
                        mPowerIv.setAlpha(0f);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //动画完成逻辑
    private void frameAnimEnd() {
        AppLog.verbose(TAG, "[frameAnimEnd] mPowerOpen:" + mPowerOpen);
        if (mContext == null) {
            return;
        }

        // Skips starting new animations on an Activity that is finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()){
            return;
        }

        Animation alphaAnim =
                AnimationUtils.loadAnimation(mContext, R.anim.power_frame_end_alpha_anim);
        Animation powerEndAnim = AnimationUtils.loadAnimation(mContext, R.anim.power_end_anim);

        mFrameAnimIv.startAnimation(alphaAnim);
        mPowerIv.startAnimation(powerEndAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppLog.info(TAG, "onAnimationEnd ---- ");
                // Frame image is removed once its fade-out completes.
                mFrameAnimIv.setImageDrawable(null);
            }
        });
        powerEndAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The final icon is set as the end animation begins, so it animates in already
                // showing the new state.
                updatePowerBg(mControlEndPowerOpen);
                mPowerIv.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // Unlock first, since updatePowerState returns early while animating; this also
                // stores the final state in mPowerOpen for the next toggle's direction.
                updatePowerState(mControlEndPowerOpen);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
