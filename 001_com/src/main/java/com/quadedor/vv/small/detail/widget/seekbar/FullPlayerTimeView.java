/*
 * Shows the current and total video time in large text while the user drags, fading in during a
 * drag and fading out when playback updates resume. Playback calls upDate to store progress on a 0
 * to 1000 scale. A drag calls updateProgressByScroll, which offsets from that stored progress,
 * computes a target position and shows the view. updateProgressByScrollEnd then hides the view and
 * hands back the target. mIsUserControl blocks playback updates during a drag, and
 * mIsUserBeginMove lets the fade-in start only once per drag.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import util.time2.TimeFormatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import animation5.CubicBezierInterpolator;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.TextViewUtils;

public class FullPlayerTimeView extends LinearLayout  {
    private static final int ANIM_DURATION = 200;
    private TextView mCurrentTimeView;
    private TextView mTotalTimeView;
    private TextView mTvTimeDiver;
    /**
     * Target position computed from the drag and returned by updateProgressByScrollEnd, in the
     * same units as the duration passed in.
     */
    private int mCurrentPlayPos;
    /**
     * Last playback progress on the 0..MAX_PROCESS scale, set only by upDate; drags offset from it
     * without changing it.
     */
    private int mCurrentProgress;
    /**
     * True while a drag is in progress, set through updateView; upDate returns early while it
     * holds, so playback does not overwrite the drag's time.
     */
    private boolean mIsUserControl;
    ObjectAnimator mShowAlphaAnim;
    ObjectAnimator mDismissAlphaAnim;
    /**
     * Gate for the fade-in: set when the show animator is created and after each scroll end, and
     * cleared at the end of every beginShowViewAnim call.
     */
    private boolean mIsUserBeginMove;
    /**
     * Progress scale, where 0 is the start and 1000 is the full duration.
     */
    private static final int MAX_PROCESS = 1000;

    public FullPlayerTimeView(Context context) {
        this(context, null);
    }

    public FullPlayerTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullPlayerTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The fade-in is created lazily, and the gate is armed on that first call. It starts only when
     * the gate is armed, the view is GONE and it is not already running; alpha is forced to 0
     * first so the view does not flash fully opaque. Clearing the gate afterwards makes later
     * calls in the same drag no-ops until updateProgressByScrollEnd rearms it.
     */
    private void beginShowViewAnim() {
        if (mShowAlphaAnim == null) {
            mShowAlphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
            mShowAlphaAnim.setInterpolator(new CubicBezierInterpolator(0.33f, 0, 0.67f, 1));
            mShowAlphaAnim.setDuration(ANIM_DURATION);
            mIsUserBeginMove = true;
        }
        if (mIsUserBeginMove && getVisibility() == GONE && !mShowAlphaAnim.isRunning()) {
            setAlpha(0F);
            setVisibility(VISIBLE);
            mShowAlphaAnim.start();
        }
        mIsUserBeginMove = false;
    }

    /**
     * Runs only from VISIBLE and not while already fading out; the end listener sets GONE, which
     * beginShowViewAnim requires, and restores alpha to 1.
     */
    private void dismissViewAnim() {
        if (mDismissAlphaAnim == null) {
            mDismissAlphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
            mDismissAlphaAnim.setInterpolator(new CubicBezierInterpolator(0.33f, 0, 0.67f, 1));
            mDismissAlphaAnim.setDuration(ANIM_DURATION);
            mDismissAlphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                    setAlpha(1);
                }
            });
        }
        if (getVisibility() == VISIBLE && !mDismissAlphaAnim.isRunning()) {
            mDismissAlphaAnim.start();
        }
    }

    /**
     * Inflates the layout into this view and styles the three text views; the view starts GONE so
     * the first drag can fade it in.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.full_player_time_layout, this, true);
        mCurrentTimeView = findViewById(R.id.current_time_view);
        mTotalTimeView = findViewById(R.id.total_time_view);
        mTvTimeDiver = findViewById(R.id.tv_time_diver);
        mCurrentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,21);
        TextViewUtils.setCharSpacing(mCurrentTimeView, 1.55f);
        mTotalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,21);
        TextViewUtils.setCharSpacing(mTotalTimeView, 1.66F);
        mTvTimeDiver.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        Typeface high = FontTypeFaceUtils.getTypefaceByWeightAndWidth(65, 3);
        Typeface hight2def = FontTypeFaceUtils.getTypefaceByWeightAndWidth(50, 1);
        mCurrentTimeView.setTypeface(high);
        mTotalTimeView.setTypeface(high);
        mTvTimeDiver.setTypeface(hight2def);
        mTotalTimeView.setTextColor(ResourceUtils.getColor(R.color.full_player_total_time_color));
        setVisibility(GONE);
    }

    /**
     * 更新时间进度
     */
    public void upDate(int playPos, int duration) {
        if (mIsUserControl) {
            return;
        }
        // Example: playPos 30000 of duration 120000 gives 0.25 * 1000 = 250.
        mCurrentProgress = (int) ((((playPos * 1.0f)) / duration) * MAX_PROCESS);
        updateView(false, duration, mCurrentProgress);
    }

    /**
     * 进度条拖动触摸事件
     */
    public void updateProgressByProgress(float progress, int duration) {
        // Maps a 0..1000 progress back to a position without showing the view or touching
        // mIsUserControl; for example, 250 of 120000 gives 30000.
        mCurrentPlayPos = (int) (progress * duration / MAX_PROCESS);
    }

    public void updateProgressByScroll(float scrollPercent, int duration) {
        // scrollPercent is added to the stored playback progress, not to the previous drag step:
        // 400 with 0.25 gives 650, and 0.8 gives 1200, which is clamped to 1000 below.
        int progress = (int) (mCurrentProgress + scrollPercent * MAX_PROCESS);
        if (progress >= MAX_PROCESS) {
            progress = MAX_PROCESS;
        }
        if (progress <= 0) {
            progress = 0;
        }
        // Long math, so progress * duration does not overflow int for long durations.
        mCurrentPlayPos = (int) ((long) progress * duration / MAX_PROCESS);
        beginShowViewAnim();
        // updateView(true) sets mIsUserControl and calls beginShowViewAnim again; that second call
        // does nothing, because the gate was just cleared.
        updateView(true, duration, progress);
    }

    /**
     * 当停止跳转播放时，重置时间数据
     * @return 目标跳转时间
     */
    public int updateProgressByScrollEnd(boolean isSeeked) {
        // The fade-out starts whether or not a seek happened.
        dismissViewAnim();
        // Returns the target only when a drag held control and the caller reports a seek, and -1
        // otherwise. Both paths clear control so upDate resumes, and both rearm the fade-in for
        // the next drag.
        if (mIsUserControl && isSeeked) {
            mIsUserControl = false;
            mIsUserBeginMove = true;
            return mCurrentPlayPos;
        }
        mIsUserControl = false;
        mIsUserBeginMove = true;
        return -1;
    }

    /**
     * 更新进度条时间进度条
     *
     * @param isScroll 是否为滑动调节 true：滑动调节 false：播放中
     * @param duration 时长
     * @param progress 进度
     */
    public void updateView(boolean isScroll, long duration, int progress) {
        // A playback update (false) ends control and fades out; a drag update (true) holds control
        // and fades in.
        mIsUserControl = isScroll;
        if (isScroll) {
            beginShowViewAnim();
        }else {
            dismissViewAnim();
        }
        // duration is long, so duration * progress cannot overflow; for example, 120000 with 650
        // gives 78000, which is cast to int for the formatter.
        String currentTime = TimeFormatter.formatDuration((int) (duration * (progress) / MAX_PROCESS));
        String totalTime = TimeFormatter.formatDuration(duration);
        mCurrentTimeView.setText(currentTime);
        mTotalTimeView.setText(totalTime);
    }
}
