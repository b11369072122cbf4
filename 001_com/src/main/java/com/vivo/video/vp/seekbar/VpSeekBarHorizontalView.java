/*
 * Horizontal seek bar: it inflates its layout into the base RelativeLayout and drives progress
 * from two touch paths. Direct touches move progress one unit per pixel of horizontal drag.
 * Gestures forwarded through handleTouchEvent move it by vertical drag, and only while tracked
 * velocity marks the gesture as vertical. Each path records a start point and the starting
 * progress on ACTION_DOWN, then clamps a target on ACTION_MOVE and passes it to the base
 * setProgress.
 */
package com.vivo.video.vp.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.R;

import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;

public class VpSeekBarHorizontalView extends VpSeekBarView {

    private static final String TAG = "VpSeekBarHorizontalView";

    /**
     * Touch coordinates in pixels: the X pair serves onTouchEvent and the Y pair serves
     * handleTouchEvent, and each pair gets its start point on its own ACTION_DOWN.
     */
    private int mXMove;
    private int mYMove;
    private int mXDown;
    private int mYDown;

    public VpSeekBarHorizontalView(Context context) {
        super(context);
        initView(context);
    }

    public VpSeekBarHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpSeekBarHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // A press on the other half of the screen keeps the start point and starting
                // progress from the previous gesture; with left true on a 1080-pixel-wide screen,
                // a press at x 600 is ignored.
                if (left && ((int) event.getX() > screenWidth / 2) || !left && ((int) event.getX() < screenWidth / 2)) {
                    break;
                }
                mYDown = (int) event.getY();
                mCurrentProgress = getProgress();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Recycling returns the tracker to the pool and the next ACTION_DOWN obtains a
                // fresh one, so ACTION_MOVE relies on a DOWN having arrived first.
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
                // Units of 10 give velocities in pixels per 10 ms; the tracker sees only MOVE
                // samples, because DOWN is never added to it.
                mVelocityTracker.computeCurrentVelocity(1000 / 100);
                // 得到某一点的速度
                float velocityX = Math.abs(mVelocityTracker.getXVelocity());
                float velocityY = Math.abs(mVelocityTracker.getYVelocity());
                if (left && ((int) event.getX() > screenWidth / 2) || !left && ((int) event.getX() < screenWidth / 2)) {
                    break;
                }
                // There is no dead band here: the gesture counts as vertical only when vertical
                // speed beats horizontal by 3 or more, so vx 2 and vy 6 give -4 and count as
                // vertical, while vx 2 and vy 4 give -2 and do not.
                if ((velocityX - velocityY) > -3) {
                    mIsVerticalScroll = false;
                } else {
                    mIsVerticalScroll = true;
                }
                if (mIsVerticalScroll) {
                    Log.d(TAG, "velocityX - velocityY:" + (velocityX - velocityY));
                    setVisibility(View.VISIBLE);

                    mYMove = (int) event.getY();
                    // An upward drag raises progress one unit per pixel: start 100, down at y 500
                    // and now at y 420 gives 180, which is then clamped to 0..mMaxProgress.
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
        // setMaxProgress and setCustomWidth rerun this, so the max and the rounded outline follow
        // the latest max and size.
        mProgressBar.setMax(mMaxProgress);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.common_vp_seekbar_horizontal));
        RoundCornerUtils.postRoundOutline(mProgressBar, 100);
    }

    @Override
    protected void initView(Context context) {
        // The base constructor already ran initView, so the subclass constructor's second call
        // returns here and does not inflate a second copy.
        if (mRoot != null) {
            return;
        }
        mRoot = LayoutInflater.from(context).inflate(R.layout.common_vp_seekbar_horizontal_view, this, false);
        mProgressBar = mRoot.findViewById(R.id.vp_seek_bar_horizontal);
        mVolumeOrLightLottie = mRoot.findViewById(R.id.vp_seekbar_horizontal_volume_lottie);
        mOneMuteLottie = mRoot.findViewById(R.id.vp_seekbar_horizontal_one_mute_lottie);
        mMuteOneLottie = mRoot.findViewById(R.id.vp_seekbar_horizontal_mute_one_lottie);

        initSeekBar();
        addView(mRoot);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This asks ancestors not to intercept even when the bar is not touchable, so a scrolling
        // parent never takes over a drag on the bar.
        requestDisallowInterceptTouchEvent(true);
        if (!mTouchable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mXDown = (int) event.getX();
                mCurrentProgress = getProgress();
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = (int) event.getX();
                // Example: start 200 and a drag of 250 px to the right gives 450, which is clamped
                // to the default max of 390.
                mRealProgress = mCurrentProgress + mXMove - mXDown;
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
            default:
                break;
        }
        return true;
    }

    /**
     * Width is in dp and height is fixed at 46 dp; the root is detached, resized, set up again by
     * initSeekBar and added back.
     */
    public void setCustomWidth(int width) {
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtils.dp2px(getContext(), width), DimensionUtils.dp2px(getContext(), 46.0F));
        mProgressBar.setLayoutParams(params);
        initSeekBar();
        addView(mRoot);
    }
}
