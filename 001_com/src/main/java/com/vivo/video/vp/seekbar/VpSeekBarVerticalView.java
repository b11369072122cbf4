/*
 * Vertical seek bar: it inflates the vertical layout into the base RelativeLayout and maps upward
 * drags to rising progress on both touch paths. Direct touches use the Y distance from
 * ACTION_DOWN. Forwarded gestures count only on the chosen screen half and only while tracked
 * velocity keeps the gesture classed as vertical. Each path clamps its target to 0..mMaxProgress
 * before passing it to the base setProgress.
 */
package com.vivo.video.vp.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.R;

import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;

public class VpSeekBarVerticalView extends VpSeekBarView {
    private final static String TAG = "VpSeekBarVerticalView";

    /**
     * Both touch paths share these, so a forwarded gesture and a direct touch overwrite each
     * other's start point.
     */
    private int mYMove;
    private int mYDown;

    public VpSeekBarVerticalView(Context context) {
        super(context);
        initView(context);
    }

    public VpSeekBarVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpSeekBarVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void handleTouchEvent(MotionEvent event, boolean left) {
        if (event == null) {
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();// 获取VelocityTracker实例其对象
                } else {
                    mVelocityTracker.clear();
                }
                // With left true, only presses at or left of the screen middle start a gesture;
                // otherwise the previous start point stays.
                if (left && ((int) event.getX() > screenWidth / 2) || !left && ((int) event.getX() < screenWidth / 2)) {
                    break;
                }
                mYDown = (int) event.getY();
                mCurrentProgress = getProgress();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The tracker lives only from a DOWN to the next UP, so ACTION_MOVE relies on a
                // DOWN having arrived first.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (!left) {
                    event.getX();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mVelocityTracker.addMovement(event);
                // Velocities are in pixels per 10 ms, computed from MOVE samples only.
                mVelocityTracker.computeCurrentVelocity(1000 / 100);
                // 得到某一点的速度
                float velocityX = Math.abs(mVelocityTracker.getXVelocity());
                float velocityY = Math.abs(mVelocityTracker.getYVelocity());

                if (left && ((int) event.getX() > screenWidth / 2) || !left && ((int) event.getX() < screenWidth / 2)) {
                    break;
                }
                // A dead band from -3 to 4 keeps the previous classification: vx 5 and vy 0 give
                // 5, which is horizontal; vx 0 and vy 4 give -4, which is vertical; a difference
                // of 1 changes nothing.
                if ((velocityX - velocityY) > 4) {
                    mIsVerticalScroll = false;
                }
                if ((velocityX - velocityY) < -3) {
                    mIsVerticalScroll = true;
                }
                if (mIsVerticalScroll) {
                    Log.d(TAG, "velocityX - velocityY:" + (velocityX - velocityY));

                    mYMove = (int) event.getY();
                    // Example: start 100, down at y 500 and now at y 420 gives 180.
                    mRealProgress = mCurrentProgress + mYDown - mYMove;
                    if (mRealProgress <= 0) {
                        mRealProgress = 0;
                    }
                    if (mRealProgress >= mMaxProgress) {
                        mRealProgress = mMaxProgress;
                    }
                    setProgress(mRealProgress);
                }
                break;
            }
        }
    }

    @Override
    protected void initSeekBar() {
        mProgressBar.setMax(mMaxProgress);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.common_vp_seekbar_vertical));
        // This runs again after every resize or max change, so the outline follows the current
        // bar.
        RoundCornerUtils.postRoundOutline(mProgressBar, 101);
    }

    @Override
    protected void initView(Context context) {
        // The base constructor already inflated the layout, so the subclass constructor's repeat
        // call stops here.
        if (mRoot != null) {
            return;
        }
        mRoot = LayoutInflater.from(context).inflate(R.layout.common_vp_seekbar_vertical_view, this, false);
        mProgressBar = mRoot.findViewById(R.id.vp_seek_bar_vertical);
        mVolumeOrLightLottie = mRoot.findViewById(R.id.vp_seekbar_vertical_volume_lottie);
        mOneMuteLottie = mRoot.findViewById(R.id.vp_seekbar_vertical_one_mute_lottie);
        mMuteOneLottie = mRoot.findViewById(R.id.vp_seekbar_vertical_mute_one_lottie);

        initSeekBar();
        addView(mRoot);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ancestors are asked not to intercept even when the bar is not touchable.
        requestDisallowInterceptTouchEvent(true);
        if (!mTouchable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getY();
                mCurrentProgress = getProgress();
                break;
            case MotionEvent.ACTION_MOVE:
                mYMove = (int) event.getY();
                // Example: start 300 and a drag 150 px upward gives 450, which is clamped to the
                // default max of 390.
                mRealProgress = mCurrentProgress + mYDown - mYMove;
                if (mRealProgress <= 0) {
                    mRealProgress = 0;
                }
                if (mRealProgress >= mMaxProgress) {
                    mRealProgress = mMaxProgress;
                }
                setProgress(mRealProgress);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * true gives a bar of 58 by 150 dp and false one of 64 by 176 dp; the root is detached,
     * resized, set up again by initSeekBar and added back.
     */
    public void setSmallMode(boolean mode) {
        removeAllViews();
        if (mode) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtils.dp2px(getContext(), 58.0F) , DimensionUtils.dp2px(getContext(), 150.0F));
            mProgressBar.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtils.dp2px(getContext(), 64.0F) , DimensionUtils.dp2px(getContext(), 176.0F));
            mProgressBar.setLayoutParams(params);
        }

        initSeekBar();
        addView(mRoot);
    }
}
