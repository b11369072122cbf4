/*
 * Shows a thin video progress bar that the user can drag directly or scrub with horizontal swipes
 * elsewhere on the video, and turns the bar position into a play position that it hands to a
 * PlayControlListener. Bar progress runs from 0 to 1000 and is converted to and from milliseconds
 * using the video duration. The bar has three looks (normal, drag and release) set by
 * initNormalView, initDragView and initReleaseView, and mCurrentSeekbarViewStatus makes a repeated
 * call to the current look do nothing. A touch grows the bar with a scale animation, letting go
 * shrinks it into the release look, and a main-thread handler later puts it back to normal.
 * initSeekBarData supplies the duration and listener; until it runs, the duration is 0, so every
 * computed position is 0 and updateSeekProgress ignores its input.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import ad.TimeFormatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.TextScaleManager;
import com.quadedor.vv.small.detail.widget.OnProgressTouchListener;

import utils.TextViewUtils;
import utils.ViewUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Field;

import l9.Logger;

public class UgcExportSeekBarRelativeLayout extends RelativeLayout implements OnProgressTouchListener {
    /**
     * Values for mCurrentSeekbarViewStatus, one for each of the three looks the init*View methods
     * apply.
     */
    public static final int SEEKBAR_VIEW_STATUS_NORMAL = 1;
    public static final int SEEKBAR_VIEW_STATUS_DRAG = 2;
    public static final int SEEKBAR_VIEW_STATUS_RELEASE = 3;

    public static final int TOUCH_END_DELAY = 3000;
    /** 滑动阈值，单位px */
    private static final float TOUCH_MIN_SLOP = 24f;

    private static final int MIN_PLAY_PROGRESS = 10;
    /**
     * Lower bound in degrees for the swipe angle; getMinCoastAngle takes the larger of this and
     * mMinCoastAngle, so setMinCoastAngle can only widen the allowed angle.
     */
    private static final int MIN_COAST_ANGLE = 30;
    /** 滑动距离换算进度的系数，系数越大，速度越快 */
    private static final float MOVE_FACTOR = 1.00f;

    private static final float UPDATE_VIDEO_TAG_ENTRANCE_PROGRESS_PERCENT = 0.5f;

    /** 父布局 */
    private View mRootView;
    /** 进度条 */
    private SeekBar mSmallSeekBar;
    /** 进度条布局 */
    private SmallSeekBarFrameLayout mProgressLayout;
    /** 拖动时显示的时间布局 */
    private View mProgressTimeView;
    /** 当前播放时间 */
    private TextView mCurrentTimeView;
    /** 整个视频时间 */
    private TextView mTotalTimeView;
    /** 播放位置 */
    private int mCurrentPlayPos;
    /** 当前播放进度 */
    private int mCurrentProgress;
    /** 屏幕宽度 */
    private float mScreenWidth = ResourceUtils.getScreenWidth();

    /**
     * Set through setMinCoastAngle; 0 until then, in which case MIN_COAST_ANGLE applies.
     */
    private int mMinCoastAngle;
    /**
     * Supplied by initSeekBarData; while null, isPlaying reports false and no seek is sent.
     */
    private PlayControlListener mIPlayControlListener;
    /**
     * Video length in the units seekTo takes (ms); multiplied by progress/1000 to get a position,
     * and its 0 default blocks updateSeekProgress.
     */
    private long mVideoDuration;
    /**
     * Starts at NORMAL, so the first initNormalView call returns without touching the bar.
     */
    private int mCurrentSeekbarViewStatus = SEEKBAR_VIEW_STATUS_NORMAL;
    /**
     * True while the user is scrubbing; it freezes updateSeekProgress so playback updates do not
     * fight the finger, and it lets isMinCostAngle accept any angle once a drag has begun.
     */
    private boolean mSeekByHand;
    /**
     * Set when a scale animation starts and cleared on cancel or when a shrink ends; a grow leaves
     * it set. The delayed hide checks it so it does not reset the look in the middle of a drag.
     */
    private boolean isPlayDragVieAnim;
    private ValueAnimator mSeekBarScaleYValueAnimator;
    /**
     * Holds both the delayed hide and initNormalViewRunnable; several methods clear it with
     * removeCallbacksAndMessages(null), which drops both.
     */
    private final Handler mSeekBarHideHandler = new Handler(Looper.getMainLooper());
    private boolean mIsShouldShowSeekBar = true;
    private boolean mIsTouching;
    /**
     * Set by the touch listeners on the two placeholder views and read by getOutTouchScope;
     * onProgressCancel or setTouchPlaceholderView clears it.
     */
    private boolean mIsTouchPlaceholderView;
    private View mPlaceholderViewDown;
    /** The play control of the video the bar shows: whether it plays, and where a drag let go. */
    public interface PlayControlListener {
        boolean isPlaying();

        /** The user let go of the bar (or of a drag on the video) at this play position (ms). */
        void seekTo(int position);
    }

    /**
     * Posted 2000 ms after a shrink animation ends, to move the bar from the release look back to
     * normal.
     */
    private Runnable initNormalViewRunnable = new Runnable() {
        @Override
        public void run() {
            initNormalView();
        }
    };

    public UgcExportSeekBarRelativeLayout(Context context) {
        this(context, null);
    }

    public UgcExportSeekBarRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public UgcExportSeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are obtained and recycled at once; a failure here is only logged,
        // so the view is still inflated by initView.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcSeekBarRelativeLayout, defStyleAttr, 0);
            if (typedArray != null) {
                typedArray.recycle();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        initView(context);
    }

    /**
     * Returns a mutated copy made from the drawable's constant state, so changing one bar's
     * progress drawable does not change other users of the same resource. Returns null when the
     * resource cannot be loaded.
     */
    private LayerDrawable getLayerDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        if (drawable == null) {
            return null;
        }
        LayerDrawable progressBg = (LayerDrawable)drawable.getConstantState().newDrawable().mutate();
        return progressBg;
    }

    /**
     * Effective angle limit in degrees: max(mMinCoastAngle, 30). For example, a setting of 45
     * gives 45 and a setting of 10 gives 30.
     */
    private int getMinCoastAngle() {
        return Math.max(mMinCoastAngle, MIN_COAST_ANGLE);
    }

    private boolean isPlaying() {
        return mIPlayControlListener != null && mIPlayControlListener.isPlaying();
    }

    /**
     * 寻找ProgressBar的class
     *
     * @param progressBarClass In、Out 传进来的class，返回的时候可能会变成他的父级(如果他的父级是ProgressBar)
     * @return ProgressBar Class, 有可能为null的
     */
    private Class getProgressBarClass(Class progressBarClass) {
        // Walks up from the given class to the first class whose simple name is exactly
        // "ProgressBar", checking at most eleven classes (i from 0 to 10). It matches on the name
        // after the last dot, not on the package. For a SeekBar it finds the match two levels up,
        // via AbsSeekBar.
        if (progressBarClass == null) {
            return progressBarClass;
        }

        // 先简单尝试多次，寻找 ProgressBar
        for (int i = 0; i <= 10; i++) {
            String name = progressBarClass.getName();
            int lastDotIndex = name.lastIndexOf(".");
            String className = name.substring(lastDotIndex + 1);

            if ("ProgressBar".equals(className)) {
                return progressBarClass;
            }

            Class superclass = progressBarClass.getSuperclass();
            progressBarClass = superclass;
        }
        return null;
    }

    /**
     * Animates the bar's scaleY over 300 ms: a grow runs from 0.3 to 1 and a shrink from 1 to 0.3.
     * Any earlier scale animation is cancelled first, so only one drives scaleY at a time.
     */
    private void playSeekBarScaleYAnim(boolean isToBig) {
        float[] floats;
        if (isToBig) {
            floats = new float[]{0.3f, 1.0f};
        } else {
            floats = new float[]{1.0f, 0.3f};
        }
        if (mSeekBarScaleYValueAnimator != null) {
            mSeekBarScaleYValueAnimator.cancel();
        }
        mSeekBarScaleYValueAnimator = ValueAnimator.ofFloat(floats);
        mSeekBarScaleYValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                mSmallSeekBar.setScaleY(value);
            }
        });
        mSeekBarScaleYValueAnimator.addListener(new AnimatorListenerAdapter() {
            // On start, forces the drag look without a nested animation (isAnim false) and drops
            // the pending return to normal. It then sets a starting scale of 0.15 for a grow or 1
            // for a shrink before the first animated frame.
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isPlayDragVieAnim = true;
                initDragView(false);
                mSeekBarHideHandler.removeCallbacks(initNormalViewRunnable);
                mSmallSeekBar.setScaleY(isToBig ? 0.15f : 1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mSeekBarHideHandler.removeCallbacks(initNormalViewRunnable);
                isPlayDragVieAnim = false;
            }

            // Only a finished shrink moves the bar on: it switches to the release look, clears the
            // flag and schedules the normal look 2000 ms later. A finished grow leaves the bar in
            // the drag look with the flag still set.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (!isToBig) {
                    initReleaseView();
                    isPlayDragVieAnim = false;
                    mSeekBarHideHandler.removeCallbacks(initNormalViewRunnable);
                    mSeekBarHideHandler.postDelayed(initNormalViewRunnable, 2000);
                }
            }
        });
        mSeekBarScaleYValueAnimator.setDuration(300);
        mSeekBarScaleYValueAnimator.start();
    }

    /**
     * 设置SeekBar的高度
     *
     * @param height 高度，单位：px
     */
    @SuppressFBWarnings(value = "REC_CATCH_EXCEPTION", justification = "child class SEEKBAR set, trust it.")
    private void setMaxAndMinHeight(int height) {
        if (mSmallSeekBar == null) {
            return;
        }
        try {
            Class progressBarClass = getProgressBarClass(mSmallSeekBar.getClass());
            if (progressBarClass == null) {
                return;
            }
            Field field = progressBarClass.getDeclaredField("mMaxHeight");
            field.setAccessible(true);
            field.set(mSmallSeekBar, height);
            field = progressBarClass.getDeclaredField("mMinHeight");
            field.setAccessible(true);
            field.set(mSmallSeekBar, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // Inflates into this layout (attachToRoot true), so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.export_small_video_seekbar_layout, this, true);

        mRootView = findViewById(R.id.export_seekbar_root_view);
        mProgressTimeView = findViewById(R.id.small_progress_time);
        mProgressLayout = findViewById(R.id.small_progress_layout);
        mSmallSeekBar = findViewById(R.id.player_seek_bar);
        mCurrentTimeView = findViewById(R.id.current_time_view);
        mTotalTimeView = findViewById(R.id.total_time_view);
        final TextView timeDiver = findViewById(R.id.tv_time_diver);

        // Both placeholder listeners only record that a touch landed on them and return false, so
        // the touch still goes on to other handlers. getOutTouchScope reports the recorded flag.
        View outSeekBarViewUp = findViewById(R.id.v_seek_bar_out_up);
        if (outSeekBarViewUp != null) {
            outSeekBarViewUp.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mIsTouchPlaceholderView = true;
                    return false;
                }
            });
        }
        mPlaceholderViewDown = findViewById(R.id.v_seek_bar_out_down);
        if (mPlaceholderViewDown != null) {
            mPlaceholderViewDown.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mIsTouchPlaceholderView = true;
                    return false;
                }
            });
        }
        mSmallSeekBar.setScaleY(1.0f);

        // Root and time views start hidden; they become visible through changeVisible,
        // initSeekBarData or the fade-in in changeTimeTextVisibility.
        ViewUtils2.setVisibility(mRootView, View.GONE);
        ViewUtils2.setVisibility(mProgressTimeView, View.GONE);
        ViewUtils.setLayoutMode(this, ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);

        mProgressLayout.setOnProgressTouchListener(this);

        mCurrentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
        TextViewUtils.setMaxFontScale(mCurrentTimeView, 1.05f);
        timeDiver.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mCurrentTimeView.setTextColor(ResourceUtils.getColor(R.color.small_progress_current_time_color));
        mTotalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
        TextViewUtils.setMaxFontScale(mTotalTimeView, 1.05f);

        TextScaleManager.getInstance().register(mCurrentTimeView);
        TextScaleManager.getInstance().register(mTotalTimeView);

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns per-mille progress into a position using long arithmetic before dividing;
                // for example, a 60000 ms video at progress 250 gives 15000.
                int position = (int)(mVideoDuration * progress / 1000L);
                String durationText = TimeFormatter.format(position);
                String totalText = TimeFormatter.format(mVideoDuration);
                mCurrentTimeView.setText(durationText);
                mTotalTimeView.setText(totalText);

                // Only changes made by the user with a finger down show the time labels and the
                // drag look. Calls to setProgress from updateSeekProgress or a scroll arrive with
                // fromUser false and change only the text.
                if (fromUser && mProgressTimeView.getVisibility() != VISIBLE && mIsTouching) {
                    changeTimeTextVisibility(true);
                }
                if (fromUser && mIsTouching) {
                    initDragView(true);
                    showSmallSeekBar();
                    mSeekByHand = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showSmallSeekBar();
                initDragView(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, seeks to duration × progress / 1000, hides the bar after 1500 ms,
                // ends hand seeking so playback updates move the bar again, starts the shrink
                // animation and hides the time labels.
                long duration = mVideoDuration;
                int progress = seekBar.getProgress();
                int secProgress = (int)(duration * progress / 1000L);
                if (mIPlayControlListener != null) {
                    mIPlayControlListener.seekTo(secProgress);
                }
                hideSmallSeekBarDelay(1500);
                mSeekByHand = false;
                playSeekBarScaleYAnim(false);
                changeTimeTextVisibility(false);
            }
        };

        mSmallSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Tracks whether a finger is on the bar for the fromUser checks above. It returns false so
        // the SeekBar still handles the touch itself.
        mSmallSeekBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mIsTouching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsTouching = false;
                    break;
                default:
                    break;
            }
            return false;
        });
        // Because the status field starts at NORMAL, this call returns at once and the bar keeps
        // the look from the layout.
        initNormalView();
    }

    /**
     * 计算滑动方向与水平方向的夹角，判断是否不超过最小角度
     *
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离
     * @return 是否允许按水平拖动处理
     */
    private boolean isMinCostAngle(float dx, float dy) {
        if (mSeekByHand) {
            // 是否由拖动拉起UI，只要拖动就允许上下滑动，不局限与屏幕角度
            return true;
        }
        double hypotenuseLen = Math.sqrt(dx * dx + dy * dy);
        float costAngle = (float)(Math.asin(dy / hypotenuseLen) / Math.PI * 180);
        costAngle = Math.round(costAngle);

        return costAngle <= getMinCoastAngle() ? true : false;
    }

    /**
     * 手指滑动处理
     *
     * @param dis 水平滑动距离，单位px
     */
    public void onUserDragProgress(float dis) {
        changeVisible(true);
        float distance = dis / mScreenWidth * MOVE_FACTOR;
        mIsTouching = true;
        mSeekByHand = true;
        mSeekBarHideHandler.removeCallbacksAndMessages(null);
        changeTimeTextVisibility(true);
        initDragView(true);
        updateProgressByScroll(distance);
    }

    /**
     * 显示或隐藏手指同步的区域Layout
     *
     * @param animateHide true 淡入显示，false 立即隐藏
     */
    public void changeTimeTextVisibility(boolean animateHide) {
        if (mProgressTimeView == null) {
            return;
        }
        int visibility =  animateHide ? View.VISIBLE : View.GONE;
        if (visibility == View.VISIBLE) {
            ViewUtils2.fadeIn(mProgressTimeView, 200);
        } else {
            ViewUtils2.setVisibility(mProgressTimeView, View.GONE);
        }
    }

    /**
     * 滑动UI变化处理
     *
     * @param dis 滑动距离占屏幕宽度的比例
     */
    private void updateProgressByScroll(float dis) {
        // Adds dis × 1000 to mCurrentProgress and clamps the result to 0..1000. mCurrentProgress
        // is frozen while mSeekByHand is set, so dis must be the total travel since the drag
        // began, not a per-event step. For example, a base of 850 and dis 0.2 give 1050, which is
        // clamped to 1000. The (int) cast truncates toward zero, so moves of less than 0.001 of
        // the width do nothing.
        mSeekByHand = true;
        int distance = (int)(dis * 1000);
        int changedProgress = mCurrentProgress + distance;
        int progress = changedProgress >= 1000 ? 1000
            : changedProgress;
        progress = progress <= 0 ? 0 : progress;
        // The same per-mille to ms conversion as the listener; the position is stored so
        // onProgressCancel-style callers can use it.
        mCurrentPlayPos = (int)(progress * mVideoDuration / 1000L);
        updateValueProgress(progress, mVideoDuration, mCurrentPlayPos);
    }

    /**
     * 显示手指滑动后的效果UI
     *
     * @param progress 当前进度
     * @param totalSum 总进度
     * @param sum 当前播放位置
     */
    private void updateValueProgress(int progress, long totalSum, int sum) {
        if (mSmallSeekBar != null) {
            mSmallSeekBar.setProgress(progress);
        }
        String durationText = TimeFormatter.format(sum);
        String totalText = TimeFormatter.format(totalSum);

        // Text is set only when it differs from what is shown, so repeated move events with the
        // same second do not reset the labels.
        if (mCurrentTimeView != null && !TextUtils.equals(durationText, mCurrentTimeView.getText())) {
            mCurrentTimeView.setText(durationText);
        }
        if (mTotalTimeView != null && !TextUtils.equals(totalText, mTotalTimeView.getText())) {
            mTotalTimeView.setText(totalText);
        }
    }

    public void setMinCoastAngle(int minCoastAngle) {
        this.mMinCoastAngle = minCoastAngle;
    }

    /**
     * 根据播放位置更新进度条
     */
    public void updateSeekProgress(int progress) {
        // progress here is a play position, not per mille: 15000 of a 60000 ms video gives 15000 /
        // 60000 × 1000 = 250. It is skipped during a hand seek and while the duration is 0, which
        // also avoids dividing by zero.
        if (!mSeekByHand && mVideoDuration > 0) {
            int secProgress = (int)(progress * 1.00f / mVideoDuration * 1000);
            mCurrentProgress = secProgress;
            mSmallSeekBar.setProgress(secProgress);
        }
    }

    /**
     * Entry point for a drag that starts off the bar: it needs more than 24 px of horizontal
     * travel from the down point and an angle within the limit. Then it scrubs by the signed total
     * travel and returns true so the caller can treat the gesture as used.
     */
    public boolean onOutSideSeekBarDrag(MotionEvent event, float downX, float downY) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        if (dx > TOUCH_MIN_SLOP && isMinCostAngle(dx, dy)) {
            onUserDragProgress(event.getX() - downX);
            return true;
        }
        return false;
    }

    @Override
    public void onProgressDown() {
        initDragView(true);
        showSmallSeekBar();
        mIsTouching = true;
    }

    /**
     * Showing is refused when the bar is disabled by initSeekBarData or the video is not playing;
     * a call that matches the current state of both the bar and this layout does nothing. Hiding
     * also posts, 30 ms later, a reset of progress to 0 and a return to the normal look.
     */
    public void changeVisible(boolean isVisible) {
        if (isVisible && !mIsShouldShowSeekBar) {
            return;
        }
        if (isVisible && !isPlaying()) {
            return;
        }

        if (isVisible) {
            if (mSmallSeekBar.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (mSmallSeekBar.getVisibility() == View.GONE && getVisibility() == View.GONE) {
                return;
            }
        }
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            // The root view is made visible only when its own alpha is nonzero or this layout's
            // alpha is not 1; otherwise its visibility is left as it was.
            if (mRootView.getAlpha() != 0 || getAlpha() != 1) {
                mRootView.setVisibility(View.VISIBLE);
            }
        } else {
            mRootView.setVisibility(View.GONE);
        }
        mProgressLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mSmallSeekBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        setAlpha(isVisible ? 1 : 0);
        if (!isVisible) {
            mSmallSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSmallSeekBar.setProgress(0);
                    initNormalView();
                }
            }, 30);
        }
    }

    @Override
    public void onProgressCancel(MotionEvent event, boolean hasSeeked) {
        mIsTouchPlaceholderView = false;
        mCurrentPlayPos = (int)(mVideoDuration * mSmallSeekBar.getProgress() / 1000L);
        if (hasSeeked && mIPlayControlListener != null) {
            mIPlayControlListener.seekTo(mCurrentPlayPos);
        }
        changeTimeTextVisibility(false);
        playSeekBarScaleYAnim(false);
        hideSmallSeekBarDelay(1500);
        mSeekByHand = false;
        mIsTouching = false;
    }

    /** The progress bar itself. */
    protected SeekBar getSeekBarView() {
        return mSmallSeekBar;
    }

    /** The layout that holds the progress bar. */
    protected SmallSeekBarFrameLayout getProgressLayoutView() {
        return mProgressLayout;
    }

    /** The root view inflated into this layout. */
    protected View getRootContentView() {
        return mRootView;
    }

    /** The handler that runs the delayed hide and reset of the bar. */
    protected Handler getHideHandler() {
        return mSeekBarHideHandler;
    }

    /** Whether a finger is on the progress area now. */
    protected boolean isTouchingProgress() {
        return mIsTouching;
    }

    /** Moves the bar by the share of its whole length the finger travelled (as a drag does). */
    protected void scrollProgress(float dis) {
        updateProgressByScroll(dis);
    }

    public boolean isSeekByHand() {
        return mSeekByHand;
    }

    public boolean isShouldShowSeekBar() {
        return mIsShouldShowSeekBar;
    }

    public void setTouchPlaceholderView(boolean touchPlaceholderView) {
        mIsTouchPlaceholderView = touchPlaceholderView;
    }

    /**
     * True only when the bar may be shown and the last touch landed on one of the placeholder
     * views above or below it.
     */
    public boolean getOutTouchScope() {
        if (!mIsShouldShowSeekBar) {
            return false;
        }
        return mIsTouchPlaceholderView;
    }

    @Override
    public void onProgressTouch(MotionEvent ev) {
        mSmallSeekBar.onTouchEvent(ev);
        mIsTouching = true;
    }

    /** 显示progressBar的逻辑 */
    public void showSmallSeekBar() {
        mSeekBarHideHandler.removeCallbacksAndMessages(null);
        if (mSmallSeekBar == null) {
            return;
        }
        if (mSmallSeekBar.getVisibility() == VISIBLE) {
            return;
        }

        ViewUtils2.setVisibility(mSmallSeekBar, VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(mSmallSeekBar, View.ALPHA, new float[]{0, 1});
        hideAlpha.setInterpolator(new LinearInterpolator());
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mSmallSeekBar, View.SCALE_Y, new float[]{0.7f, 1});
        set.setDuration(200);
        set.play(hideAlpha).with(hideAnim);
        set.start();
    }

    /**
     * 隐藏progressBar的逻辑
     *
     * @param delay 延迟时间，单位ms
     */
    public void hideSmallSeekBarDelay(int delay) {
        mSeekBarHideHandler.removeCallbacksAndMessages(null);
        if (mSmallSeekBar == null) {
            return;
        }

        mSeekBarHideHandler.postDelayed(() -> {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mSmallSeekBar, View.SCALE_Y, new float[]{1, 1});
            set.setDuration(200);
            set.play(hideAnim);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSmallSeekBar != null && !isPlayDragVieAnim) {
                        initNormalView();
                    }
                }
            });
        }, delay);
    }

    /**
     * Sets the height of the lower placeholder view to the given value in px, widening the area
     * below the bar whose touches getOutTouchScope reports.
     */
    public void initPlaceholderViewHeight(int paddingBottom) {
        if (mPlaceholderViewDown == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mPlaceholderViewDown.getLayoutParams();
        layoutParams.height = paddingBottom;
        mPlaceholderViewDown.setLayoutParams(layoutParams);
    }

    /**
     * Resets the touch state for a new video. When the bar may be shown, the normal look is
     * applied before the root, layout and bar are made visible at full alpha; otherwise only this
     * layout is hidden and the children keep their state.
     */
    public void initSeekBarData(long videoDuration, boolean isShouldShowSeekBar, PlayControlListener iPlayControlListener) {
        mVideoDuration = videoDuration;
        mIsShouldShowSeekBar = isShouldShowSeekBar;
        mIPlayControlListener = iPlayControlListener;
        mSeekByHand = false;
        mIsTouching = false;
        if (!mIsShouldShowSeekBar) {
            setVisibility(View.GONE);
        } else {
            initNormalView();
            setVisibility(View.VISIBLE);
            ViewUtils2.setVisibility(mRootView, View.VISIBLE);
            ViewUtils2.setVisibility(mProgressLayout, View.VISIBLE);
            ViewUtils2.setVisibility(mSmallSeekBar, View.VISIBLE);
            setAlpha(1f);
        }
    }

    public void initProgressBarPadding(int left, int top, int right, int bottom) {
        if (mProgressLayout == null) {
            return;
        }
        mProgressLayout.setPadding(left, top, right, bottom);
    }

    /**
     * 初始化正常ui
     */
    public void initNormalView() {
        // Restores the thin bar: normal layout height, the height cap set through reflection, the
        // small thumb and a fresh copy of the normal progress drawable, at scale 1. The status is
        // stored before the drawables are changed.
        if (mCurrentSeekbarViewStatus == SEEKBAR_VIEW_STATUS_NORMAL) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSmallSeekBar.getLayoutParams();
        params.height = ResourceUtils.getDimensionPixelSize(R.dimen.play_view_seek_bar_height_normal);
        mSmallSeekBar.setLayoutParams(params);
        mCurrentSeekbarViewStatus = SEEKBAR_VIEW_STATUS_NORMAL;

        mSmallSeekBar.setPadding((int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0, (int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0);
        setMaxAndMinHeight((int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal));
        mSmallSeekBar.setAlpha(1f);
        mSmallSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.seek_bar_thumb_shape_small));
        mSmallSeekBar.setProgressDrawable(getLayerDrawable(R.drawable.kxk_sdk_player_small_video_progress_bar));
        mSmallSeekBar.setScaleY(1.0f);

    }

    /**
     * 初始化拖动ui
     */
    private void initDragView(boolean isAnim) {
        // Switches to the taller drag height and drawables. When isAnim is true, it sets the pivot
        // to the drag height, so the bar grows up from its bottom edge, and starts the grow
        // animation. Called with false from that animation's own start to avoid a loop.
        if (mCurrentSeekbarViewStatus == SEEKBAR_VIEW_STATUS_DRAG) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSmallSeekBar.getLayoutParams();
        params.height = ResourceUtils.getDimensionPixelSize(R.dimen.play_view_seek_bar_height_drag);
        mSmallSeekBar.setLayoutParams(params);
        mCurrentSeekbarViewStatus = SEEKBAR_VIEW_STATUS_DRAG;
        mSmallSeekBar.setAlpha(1f);
        mSmallSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.seek_bar_thumb_shape_drag));
        mSmallSeekBar.setProgressDrawable(getLayerDrawable(R.drawable.vv_small_player_control_view_seekbar));
        setMaxAndMinHeight((int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_drag));
        // All three looks use the normal height as horizontal padding, so the thumb's track keeps
        // the same ends when the bar changes height.
        mSmallSeekBar.setPadding((int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0, (int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0);
        if (isAnim) {
            mSmallSeekBar.setPivotY(ResourceUtils.getDimensionPixelSize(R.dimen.play_view_seek_bar_height_drag));
            playSeekBarScaleYAnim(true);
        }
    }

    /**
     * 初始化触底释放view
     */
    public void initReleaseView() {
        // The look shown after a shrink ends and for 2000 ms before initNormalViewRunnable returns
        // the bar to normal. Its height and drawables differ from both other looks.
        if (mCurrentSeekbarViewStatus == SEEKBAR_VIEW_STATUS_RELEASE) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSmallSeekBar.getLayoutParams();
        params.height = ResourceUtils.getDimensionPixelSize(R.dimen.play_view_seek_bar_height_release);
        mSmallSeekBar.setLayoutParams(params);
        mCurrentSeekbarViewStatus = SEEKBAR_VIEW_STATUS_RELEASE;
        mSmallSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.seek_bar_thumb_shape));
        mSmallSeekBar.setProgressDrawable(getLayerDrawable(R.drawable.vv_small_player_control_view_seekbar_release));
        setMaxAndMinHeight((int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_release));
        mSmallSeekBar.setPadding((int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0, (int)ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0);
        mSmallSeekBar.setScaleY(1.0f);
    }
}
