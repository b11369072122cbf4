/*
 * A gear-style seek bar view that snaps progress to discrete level positions, draws tick marks
 * along the track and shows a bubble label for the current level. Touch input enters onTouchEvent,
 * which hands positions to trackTouchEvent. trackTouchEvent converts x into progress with
 * touchPositionToProgress. It then either animates toward a level through the translate animator
 * (taps and release) or calls setProgressInternal while dragging, where damping, sticking to
 * nearby levels and vibration are applied. The bubble lives in a custom anchor, the activity's
 * content FrameLayout, or a PopupWindow, chosen in initToastView, and a delayed task hides it
 * after each show or update. Fields such as mIsTouching, isDragLeft, mDiffMoveX, mMovingX and the
 * velocity tracker are written by the touch handler before the progress code reads them, so that
 * order matters.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.TextStyleUtils;

/**
 * 一个档位、多个提示文案情形
 * 在档位拖动、点击时，显示对应档位文案的Toast
 */
public class VAbsSeekbarNewStyle extends VBaseGearAdjuster {

    private static final String TAG = "vseekbar_6.0.1.4_VAbsNew";

    /**
     * 档位震动判定的距离阈值，单位为像素
     */
    private static final int VIBRATE_THRESHOLD = ColorUtils2.dp2Px(5);

    /**
     * BASE_FACTOR and SLIDE_FACTOR combine in getDampingProgress as SLIDE_FACTOR / (BASE_FACTOR +
     * f), where f is the finger's fraction within the current level segment, in [0, 1). This gives
     * a drag multiplier from 0.9 (f = 0) down to just above 9/11, about 0.818.
     */
    private static final int BASE_FACTOR = 10;
    private static final int SLIDE_FACTOR = 9;
    /**
     * Upper bound of a Drawable level. setVisualProgress multiplies the scale from getScale by
     * this to set the progress layer's level, so a scale of 0.5 gives 5000.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * 粘滞动画持续时常
     */
    private static final int STICK_ANIM_TIME = 50;

    /**
     * 粘滞行为  true 跟手形式 false 按照档位吸附
     */
    private static boolean STICK_TO_FINGER = false;

    /**
     * Compared with the absolute x velocity from a tracker computed with units of 1000, so it is
     * in pixels per second. At or above it, getDampingProgress stops damping. Above it,
     * setProgressInternal does not snap to a level. setVelocityThreshold replaces it.
     */
    private int velocityThreshold = 500; // 速度阈值

    /**
     * Example: range 100, mRealStickGap 24 px and a 240 px track give 10 progress units.
     * triggerVibrate also reads it to decide when the same tick may vibrate again.
     */
    private int mStickProgressGap;//粘滞的预置距离，转化为进度距离，在宽度变化后要重新计算


    /**
     * 档位刻度线颜色
     */
    private int mTickMarkColor = -1;
    /**
     * 档位刻度线变色的索引，-1 表示所有刻度线都变色
     */
    private int mTickMarkTintIndex = -1;
    /**
     * Tinted copy of mTickMark built in setTickMarkColor. drawTickMarksRom13_5 draws it only at
     * mTickMarkTintIndex. When the index is -1, it replaces mTickMark outright.
     */
    private Drawable mTintTickMark = null;

    /**
     * onKeyDown negates it for left/minus and negates it again in RTL layouts before adding it to
     * the current progress.
     */
    private int mKeyProgressIncrement = 1; //键盘导航左右键增量值，默认为1
    /**
     * Set when a gesture that has not started dragging moves vertically past the touch slop.
     * ACTION_UP and ACTION_CANCEL then clear it and return false without changing progress.
     */
    private boolean mIsTouchAbandoned = false;

    //油滴圆点进度的偏移值
    private float mTouchThumbOffset = 0;
    //点击跳转位置的偏移值
    float mTouchProgressOffset;

    private int mLastChangedLevel = -1;

    /**
     * -10000 is a sentinel for "no previous move". ACTION_MOVE skips the direction and distance
     * update while it holds, and UP/CANCEL restore it.
     */
    private float mLastMoveX = -10000;
    /**
     * Absolute horizontal pixel distance of the latest step: from the previous move while
     * dragging, or from the down point when a drag starts. getDampingProgress converts it into
     * progress.
     */
    private float mDiffMoveX;

    /**
     * True when the finger heads toward lower progress (rightward in mirrored RTL). The position
     * delta and the tracker's velocity sign must agree. It selects the clamp direction in
     * getDampingProgress and which side a level must lie on to be stuck to.
     */
    private boolean isDragLeft = false;

    /**
     * Gates startStrengthenAnim and the first-move setStrengthenAnimFinalState. startShrinkAnim
     * still runs when only vigourStyle is set.
     */
    private boolean mEnableTrackAndThumbAnim = true;

    /**
     * When false, a tap skips the translate animation branch of trackTouchEvent.
     */
    private boolean clickAnimEnable = true;

    //  第一次滑动标志位，恢复位置只在第一次有效
    private boolean mIsFirstMove = true;

    // 进度改变是否立即触发各监听，而不等待动画执行完毕
    private boolean mProgressChangeImmediately = false;
    // 动画之后的的状态
    private float mPreTargetProgress = -1;
    // 是否可以Touch粘滞
    private boolean mEnableStick = true;

    /**
     * When touch exploration is on, translate animator frames update only the drawn progress
     * layer, and the real progress is set when the animation ends.
     */
    private AccessibilityManager accessibilityManager;

    /**
     * 点击后进度平移动画
     */
    private ValueAnimator translateAnimator;
    /**
     * Shared by the translate and stick animators. It is loaded in setupVigourTheme.
     */
    private PathInterpolator mTranslateInterpolator;
    /**
     * Translate animation length, read from an integer resource in setupVigourTheme.
     */
    private int translate_anim_time;

    /**
     * 粘滞动画
     */
    private ValueAnimator mStickAnimator;

    private ToastListener mToastListener;

    /**
     * Obtained on ACTION_DOWN, fed on each move and recycled on UP/CANCEL. Outside a gesture it is
     * null, so getXVelocity reports 0.
     */
    private VelocityTracker velocityTracker;
    private int mScaledTouchSlop;
    /**
     * Recomputed on each vibration check from VIBRATE_THRESHOLD and the current track width.
     */
    private int mQuickSlideVibrateThreshold;

    /**
     * 进度条是否显示强调背景和选中背景
     */
    private boolean mEnableHighlightProgress = true;
    /**
     * Last value passed to setVisualProgress. It reflects the drawn progress during
     * accessibility-driven animations, not the stored progress.
     */
    private float mVisualProgress;

    /**
     * 按照系统TalkBact功能控制
     */
    private boolean mFollowSystemTalkback = true;
    //控制每次onAttachedToWindow时是否刷新颜色，false为不刷新（即保持上一次状态）
    private boolean mAllowRefreshColorWhenAttach = false;

    // 强制显示档位虚线,此变量设置时，档位线显示不受是否在thumb中间的影响
    private boolean isForceShowTickMark = false;

    /**
     * Lets triggerVibrate return at once when the same progress value arrives twice in a row. It
     * is updated before the track-width check.
     */
    private  int lastVibrateProgress = -1;

    // 气泡Toast消失的时间
    private long mToastDelayTime = 700;
    // 气泡Toast消失延时任务使用的handler
    private Handler mDelayHandler = new Handler();
    // 气泡Toast消失延时任务
    private DelayedToastDismissTask mDelayedToast = new DelayedToastDismissTask();

    /**
     * The constructors chain down to the four-argument form, defaulting attrs to null and both
     * style arguments to 0.
     */
    public VAbsSeekbarNewStyle(Context context) {
        this(context, null);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Picks the thumb and progress drawables. Global theme resources are used when the flag is set
     * and they resolve to a drawable; otherwise defaults are built from color resources. It then
     * sets the tick mark, thumb offset, touch slop and exclusion size, builds the bubble view and
     * finishes with setupVigourTheme.
     */
    @Override
    protected void initVSeekbar() {
        LogUtils2.log(TAG, "init");
        isCompatible = false; //选用新风格
        needRadius = true;
        accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);        //Thumb
        if (isApplyGlobalTheme) {  //Thumb 全局化颜色
            int iThumbNormalColor = ResourceIdUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int iThumbPressedColor = ResourceIdUtils.getIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int iThumbSelectedColor = ResourceIdUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");

            // Builds a state drawable from normal, pressed and selected thumb images looked up by
            // name at runtime. A null result falls through to the default thumb below.
            mGlobalThemeDrawable = SeekbarDeviceUtils.createThumbStateDrawable(ColorUtils2.getDrawable(mContext,iThumbNormalColor), ColorUtils2.getDrawable(mContext, iThumbPressedColor), ColorUtils2.getDrawable(mContext, iThumbSelectedColor));
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        // Fallback when theming is off or the themed thumb could not be built, so some thumb is
        // set on every path.
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            int defithumbColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
            mOriginThumb = SeekbarDeviceUtils.createThumbDrawable(mContext, defithumbColor, Color.WHITE);
            setThumbInternal(mOriginThumb);
        }
        // The tick mark is a square whose sides both use seekbar_gear_width and which is filled
        // with the default tick color.
        setTickMark(SeekbarDeviceUtils.createTickMarkDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0));
        setThumbOffset(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.vigour_seekbar_thumbOffset));

        //touch
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        // Maximum size of the area around the thumb, read from resources.
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);

        if (isApplyGlobalTheme) { //全局化
            int iDefaultProgressColor = ResourceIdUtils.getIdentifier(mContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int iUnfinishedColor = ResourceIdUtils.getIdentifier(mContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int iSecondaryColor = ResourceIdUtils.getIdentifier(mContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");

            // minHeight is read here before setupVigourTheme assigns it from resources.
            mGlobalThemeProgressDrawable = SeekbarDeviceUtils.createThemeProgressDrawable(mContext, ColorUtils2.getDrawable(mContext, iDefaultProgressColor), ColorUtils2.getDrawable(mContext, iUnfinishedColor), ColorUtils2.getDrawable(mContext, iSecondaryColor), minHeight, true);
            if (mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        }

        // Same fallback rule for the progress drawable as for the thumb.
        if (!isApplyGlobalTheme || mGlobalThemeProgressDrawable == null) {
            //color_seekbar_background
            int iDefaultProgressColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_background_rom13_5);
            // With highlight disabled both gradient colors stay 0, which is a fully transparent
            // ARGB value.
            int startColor = 0;
            int endColor = 0;
            if (mEnableHighlightProgress) {
                startColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_track_gradient_startColor_rom13_5);
                endColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5);
            }
            mOriginDrawable = SeekbarDeviceUtils.createProgressDrawable(mContext, iDefaultProgressColor, startColor, endColor);
            setProgressDrawableInternal(mOriginDrawable);
        }

        // The bubble view is prepared before setupVigourTheme, which then reads the now-set
        // thumb's intrinsic height.
        initToastView();
        setupVigourTheme();
    }

    /**
     * Loads heights, interpolators and durations from resources and rebuilds the strengthen
     * animator, which runs 0 to 1. currentHeight and minHeight both start at the resting height.
     * mCurrentThumbHeight starts at the thumb's intrinsic height, so mThumb must be non-null
     * before this call.
     */
    @Override
    public void setupVigourTheme() {
        LogUtils2.logMessage(TAG + " setupVigourTheme");
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        currentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        minHeight = currentHeight;

        // View.setMinHeight is only called from API level Q upward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setMinHeight(minHeight);
        }

        mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);

        strengthen_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrink_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translate_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);

        // Each call replaces the strengthen animator. Listeners are attached when the animation
        // starts, in startStrengthenAnim.
        strengthenThumbAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
        strengthenThumbAnimator.setDuration(strengthen_anim_time);

        setLayerType();
    }


    /**
     * Reuses the inflated bubble view and detaches it from any earlier parent so it can be added
     * to a new host. The host is chosen in this order: custom anchor, activity content
     * FrameLayout, then a PopupWindow.
     */
    @Override
    protected void initToastView() {
        if (mToastView == null) {
            mToastView = LayoutInflater.from(mContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        // A view that still has a parent cannot be added to another ViewGroup, so it is removed
        // first.
        if (mToastView != null && mToastView.getParent() != null) {
            ((ViewGroup) mToastView.getParent()).removeView(mToastView);
        }
        // Both host references are cleared so that only the host chosen below is set.
        mToastRootView = null;
        mToastWindow = null;
        // The view is added hidden and made visible only by showToastViewAnim.
        if (mCustomAnchor != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomAnchor.addView(mToastView, params);
            mToastView.setVisibility(View.INVISIBLE);
        } else if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            mToastRootView = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastRootView.addView(mToastView, params);
            mToastView.setVisibility(View.INVISIBLE);
        } else {
            // Used when the context is not an Activity or its content view is not a FrameLayout. A
            // popup cannot live inside the view tree, so show and update go through showAsDropDown
            // and update.
            mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastWindow.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        //Toast背景全局化颜色
        mGlobalThemeToastBgId = ResourceIdUtils.getThemeIdentifier(mContext, R.color.torviria_vseekbar_toast_color_rom14_0, isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");

        // The text view is looked up and styled only once. The theme tint is applied to its
        // background only when the themed color id resolved to a positive resource id.
        if (mToastTextView == null) {
            mToastTextView = mToastView.findViewById(R.id.torviria_toast_textview);
            if (OsVersionUtils.getRomVersion(mContext) >= 14.0f) {
                TextStyleUtils.applyTextStyle(mToastTextView);
            }
            if (isApplyGlobalTheme && mGlobalThemeToastBgId > 0) { //全局化
                if (mToastTextView != null && mToastTextView.getBackground() != null
                        ) {
                    mToastTextView.getBackground().setColorFilter(
                            new PorterDuffColorFilter(ColorUtils2.getColor(mContext, mGlobalThemeToastBgId), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
        checkFollowRadius();
    }

    /**
     * When the flag is set, colors are refreshed from the system on each attach; otherwise the
     * previous colors are kept.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAllowRefreshColorWhenAttach) {
            setColorFromSystem();
        }
    }

    /**
     * Draws one tick per level, spaced evenly between the paddings with the first and last
     * centered half a tick width inside them. count becomes the gap count, so nothing is drawn
     * unless mTickCount is at least 3. Example: width 340, paddings 20, tick width 4, 5 ticks
     * gives 4 gaps of (340 - 40 - 4) / 4 = 74 px. The canvas is moved to the first tick's center
     * and then moved by spacing after every tick except the last.
     */
    private void drawTickMarksRom13_5(Canvas canvas) {
        if (mTickMark != null) {
            refreshTickLevel();
            int count = mTickCount;
            CanvasUtils.applyCanvasMode(canvas, 0);
            count--;
            if (count > 1) {
                int w = mTickMark.getIntrinsicWidth();
                int h = mTickMark.getIntrinsicHeight();
                // A negative intrinsic size (no intrinsic size) falls back to a half extent of 1
                // px.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                // Bounds are centered on the canvas origin horizontally and on the view's vertical
                // middle, so each translate places the next tick.
                mTickMark.setBounds(-halfW, getHeight() / 2 - halfH, halfW, getHeight() / 2 + halfH);
                float spacing = (getWidth() - getPaddingLeft() - getPaddingRight() - w) / ((float) count);
                int saveCount = canvas.save();
                canvas.translate(getPaddingStart() + halfW, 0);
                for (int i = 0; i < mTickCount; i++) {
                    // A hidden tick still advances the canvas so the ticks after it stay on their
                    // positions.
                    if (isHiddeMark(i)) {
                        if (i != mTickCount - 1) {
                            canvas.translate(spacing, 0);
                        }
                        continue;
                    }
                    // The tinted copy is drawn only at the chosen index and takes the base tick's
                    // bounds so it sits in the same place.
                    if (mTickMarkTintIndex != -1 && i == mTickMarkTintIndex && mTintTickMark != null) {
                        mTintTickMark.setBounds(mTickMark.getBounds());
                        mTintTickMark.draw(canvas);
                        if (i != mTickCount - 1) {
                            canvas.translate(spacing, 0);
                        }
                        continue;
                    }
                    // While the track is stretched, the tick at the stretched end is left out.
                    // When stretching at the start, that is the first tick (LTR) or the last
                    // (RTL). Otherwise ticks appear only when forced, leaving out tick 0 in RTL or
                    // the last tick in LTR.
                    if (isAtStretching) {
                        if (isLayoutRtl()) {
                            if (isAtStretchingStart) {
                                if (i == mTickCount - 1) {
                                    continue;
                                }
                            } else {
                                if (isForceShowTickMark) {
                                    if (i != 0) {
                                        mTickMark.draw(canvas);
                                    }
                                    if (i != mTickCount - 1) {
                                        canvas.translate(spacing, 0);
                                    }
                                }
                                continue;
                            }
                        } else {
                            if (isAtStretchingStart) {
                                if (i == 0) {
                                    canvas.translate(spacing, 0);
                                    continue;
                                }
                            } else {
                                if (isForceShowTickMark) {
                                    if (i != mTickCount - 1) {
                                        mTickMark.draw(canvas);
                                        canvas.translate(spacing, 0);
                                    }
                                }
                                continue;
                            }
                        }
                    }
                    // The last tick is drawn without a further translate. restoreToCount below
                    // undoes all the translations.
                    if (i == mTickCount - 1) {
                        mTickMark.draw(canvas);
                    } else {
                        mTickMark.draw(canvas);
                        canvas.translate(spacing, 0);
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * When a tick refresh or a new measure is pending, rebuilds the level table if it is missing
     * or the view was remeasured. It then re-applies the current tick's progress so the thumb
     * lines up with the recomputed levels. Only mRefreshTick is cleared here.
     */
    private void refreshTickLevel() {
        if (mRefreshTick || mRemeasure) {
            if (mLevelProgress == null || mRemeasure) {
                initLevelProgressRom13_5();
            }
            setProgressInternal(mLevelProgress[mCurrentTick], false, false, true, false, isForceSeekbarChangeCallback);
            mRefreshTick = false;
        }
    }

    /**
     * Hides a tick only in thumb-center mode without forced ticks, and only when the device
     * utility asks for it and the current progress is past that tick's level. A bar with one tick
     * or fewer never hides it.
     */
    private boolean isHiddeMark(int i) {
        if (isProgressInThumbCenter && !isForceShowTickMark) {
            if (mTickCount <= 1) {
                return false;
            }
            if (SeekbarDeviceUtils.shouldHideTickMarks(mContext)
                    && getProgressInternal()
                    > mLevelProgress[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawSeekbarProgressbar(Canvas canvas) {
        drawTrack(canvas);
    }

    @Override
    protected void drawSeekbarThumb(Canvas canvas) {
        drawThumb(canvas);
    }

    /**
     * The tick marks are drawn after the rounded track so they sit on top of it.
     */
    void drawTrack(Canvas canvas) {
        CanvasUtils.applyCanvasMode(canvas, 0);
        drawCircleRect(canvas);
        drawTickMarks(canvas);
    }

    protected void drawTickMarks(Canvas canvas) {
        drawTickMarksRom13_5(canvas);
    }

    /**
     * Integer.MIN_VALUE selects the default tick color resource. The tick drawable is rebuilt at
     * the gear size; the index argument is not used.
     */
    @Override
    public void changeTickMarkColor(int color, int index) {
        if (mTickMark == null) {
            return;
        }
        int tickColor = color == Integer.MIN_VALUE
                ? ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5) : color;
        mTickMark = SeekbarDeviceUtils.createTickMarkDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), tickColor, false, 0);
        setTickMark(mTickMark);
    }


    /**
     * Lightweight setter used by animator frames. It sets progress and moves the thumb without
     * damping, sticking, vibration or the change callback.
     */
    private boolean setProgressInternal(int progress, boolean fromUser) {
        setProgressCompat(progress, fromUser);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }


    /**
     * Only the main progress layer moves the thumb. Other layer ids are ignored.
     */
    private void onVisualProgressChanged(int id, float scale) {
        if (id == android.R.id.progress) {
            Drawable thumb = mThumb;
            if (thumb != null) {
                setStretchThumbPos(getWidth(), thumb, scale, Integer.MIN_VALUE);
                invalidate();
            }
        }
    }

    /**
     * Forwards fromUser and the force flag to onSeekbarProgressChanged. The progress argument is
     * not passed on.
     */
    void onProgressChanged(float progress, boolean fromUser) {
        onSeekbarProgressChanged(fromUser, isForceSeekbarChangeCallback);
    }

    /**
     * Does nothing. Progress reporting goes through onProgressChanged instead.
     */
    @Override
    protected void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser) {
    }

    @Override
    public void enableTrackAndThumbAnim(boolean enable) {
        LogUtils2.log(TAG, " enableTrackAndThumbAnim:" + enable);
        mEnableTrackAndThumbAnim = enable;
    }

    @Override
    public void enableClickAnim(boolean enable) {
        LogUtils2.log(TAG, " enableClickAnim:" + enable);
        clickAnimEnable = enable;
    }

    /**
     * Default path for callers: fromKey true, which snaps to a level, and no continuous offset.
     * The change callback is triggered.
     */
    @Override
    public boolean setProgressInternal(int progress, boolean animate, boolean fromUser) {
        return setProgressInternal(progress , animate, fromUser, true, false);
    }

    public boolean setProgressInternal(int progress, boolean animate, boolean fromUser, boolean fromKey, boolean offsetProgressContinually) {
        return setProgressInternal(progress , animate, fromUser, fromKey, offsetProgressContinually, true);
    }

    /**
     * Core progress path. In order it: derives the stick gap, damps the touch value, looks for a
     * level to stick to, applies the result (snapped to a level on the fromKey path), vibrates
     * near levels, moves the thumb, redraws and optionally notifies listeners. While a stretch is
     * running under the finger, it returns without changing anything, so progress stays frozen
     * during the stretch.
     */
    public boolean setProgressInternal(int progress, boolean animate, boolean fromUser, boolean fromKey, boolean offsetProgressContinually, boolean triggerChangeCallback) {
        if (isAllowStretchAnimator() && isAtStretching && mIsTouching) {
            return true;
        }
        // Track width between paddings. Before layout this can be 0 or less, and the gap then
        // falls back to 1% of the range.
        int realGap = getWidth()
                - getPaddingEnd() - getPaddingStart();
        if (realGap > 0) {
            mStickProgressGap = (getMax() - getMinCompat()) * mRealStickGap / realGap;
        } else {
            mStickProgressGap = (getMax() - getMinCompat()) / 100;
        }

        // stickProgress keeps the undamped input as its default, and the damped value is used for
        // matching levels. Once the finger is up, stickProgress is always applied.
        int stickProgress = progress;
        progress = getDampingProgress(realGap, progress);

        //粘滞处理
        boolean directionMatched = false;
        boolean tooFast = false;
        int[] levels = mLevelProgress;
        // Stops at the first level closer than the stick gap that lies ahead in the drag
        // direction. Example: levels 0, 25, 50, 75, 100, gap 10, dragging right at 42. |42 - 50| =
        // 8 < 10 and 42 <= 50, so stickProgress becomes 50, unless stretching, velocity or the
        // finger-follow mode prevents it.
        for (int level : levels) {
            if (Math.abs(progress - level) >= mStickProgressGap) {
                continue;
            }
            if ((isDragLeft ? progress >= level : progress <= level)) {
                directionMatched = true;
            }
            if (!directionMatched || !mEnableStick) {
                continue;
            }
            // 滑动速度过快时不吸附
            if (getXVelocity() > velocityThreshold) {
                tooFast = true;
                break;
            }
            if (!STICK_TO_FINGER && !isAtStretching) {
                stickProgress = level;
            }
            break;
        }
        // While touching, the value is replaced only when a level was matched at normal speed.
        // Otherwise the damped value is kept so the thumb follows the finger.
        boolean needStick = directionMatched && !tooFast;
        if (needStick || !mIsTouching) {
            // The stick animator glides from the damped value to the level. It does not start
            // while one is already running or while the track is stretched.
            if (mEnableStick && needStick && mIsTouching && progress != stickProgress
                    && !isAtStretching && !mStickAnimating && getXVelocity() <= velocityThreshold) {
                initStickAnimator(progress, stickProgress);//粘滞动画
            }
            progress = stickProgress;
        }
        // On the fromKey path, setProgressRom13_5 rounds the value to the nearest level. Drags and
        // the first move pass fromKey false and keep the raw value.
        if (fromKey && mEnableStick
                && !(isAtStretching
                )) {
            setProgressRom13_5(progress, fromUser);
        } else {
            setProgressCompat(progress, fromUser);
        }

        //震动
        if (!mStickAnimating && mEnableStick
                && !(isAtStretching
                )) {
            triggerVibrate(progress);
        }

        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();

        // The animate flag is passed on as the fromUser argument of the callback.
        if (triggerChangeCallback) {
            onProgressChanged(progress, animate);
        }
        return true;
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    /**
     * Absolute horizontal speed from the last computeCurrentVelocity call, or 0 when no gesture is
     * being tracked.
     */
    private float getXVelocity() {
        if (velocityTracker !=  null) {
            return Math.abs(velocityTracker.getXVelocity());
        }
        return 0;
    }

    /**
     * While touching, movement against the current drag direction is clamped to the current
     * progress. Otherwise progress advances by the step distance scaled by a factor near 0.82 to
     * 0.9 that depends on where the finger is within its level segment, or by a factor of 1 when
     * moving fast. Example: 300 px track with 5 levels gives 75 px segments. At location 100 the
     * fraction is 25/75, so the factor is 9/10.333 ≈ 0.871. A 6 px step over range 100 is 2 units
     * and becomes (int) 1.74 = 1.
     */
    private int getDampingProgress(int realGap, int progress) { //根据阻尼系数对进度值做处理
        if (!mIsTouching) {
            return progress;
        }
        int curProgress = getProgress();
        if (isDragLeft) {
            if (progress > curProgress) {
                return curProgress;
            }
        } else {
            if (progress < curProgress) {
                return curProgress;
            }
        }

        int segment = realGap / (mLevelProgress.length - 1);
        // The finger x is scaled by track width over screen width and reduced by the start
        // padding, with a floor of 0.
        float currentLocation = Math.max(((float) realGap / FeatureUtils.getScreenWidth(mContext)) * mMovingX - getPaddingStart(), 0);
        float slideFactor = ((float) currentLocation % (float) segment) / (float) segment;
        slideFactor = SLIDE_FACTOR / (BASE_FACTOR + slideFactor);
        if (velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= velocityThreshold) {
            slideFactor = 1;
        }
        int moveProgress = (int) (relativeTouchPositionToProgress(mDiffMoveX) * slideFactor);
        return isDragLeft ? curProgress - moveProgress : curProgress + moveProgress;
    }

    /**
     * Converts a pixel distance into a progress delta. Example: 6 px on a 300 px track with range
     * 100 and no thumb offset gives 2. The minimum is not added, because this is a difference, not
     * a position.
     */
    private float relativeTouchPositionToProgress(float distance) {
        return (distance / (getWidth() - getPaddingLeft() - getPaddingRight()) + mTouchThumbOffset)
                * (getMax() - getMinCompat());
    }

    /**
     * mIsDragging is set before the listener is called, so listeners see the drag as started.
     */
    @Override
    void onStartTrackingTouch() {
        mIsDragging = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    /**
     * mIsDragging is cleared before the listener is told the drag has stopped.
     */
    @Override
    void onStopTrackingTouch() {
        mIsDragging = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Deprecated
    public void setOnSeekBarChangeListener(LegacySeekBarChangeListener listener) {
    }

    @Override
    public void setToastListener(com.torviria.widget.vgearseekbar.ToastListener listener) {
    }

    /**
     * Carries no methods. It is used only as the parameter type of the deprecated listener setter,
     * which does nothing.
     */
    public interface LegacySeekBarChangeListener {

    }

    private boolean mIsDragging;
    /**
     * The translate animator's end and cancel handlers read it to decide whether to dismiss the
     * bubble, and then clear it.
     */
    private boolean mIsDraggingDuplicate; // mIsDragging在快速滑动时会被其他逻辑重置
    /**
     * Down y position. A vertical move beyond the touch slop from here, before the thumb grows,
     * abandons the gesture to the parent.
     */
    private float mTouchDownY;

    /**
     * Marks the view pressed, redraws the thumb area, sets both drag flags and records x as the
     * last move point. It then notifies listeners and applies the current finger position.
     * mIsTouching is true here, so trackTouchEvent takes its direct-set branch and no animation
     * runs.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }
        mIsDragging = true;
        mIsDraggingDuplicate = true;
        mLastMoveX = event.getX();
        onStartTrackingTouch();

        trackTouchEvent(event, false, false);

        attemptClaimDrag();
    }

    /**
     * Keeps ancestors such as scroll containers from taking over the gesture once dragging starts.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Hides the bubble when its content is invalid: a popup is dismissed at once, and an in-tree
     * view fades out with an animation.
     */
    private void dismissSpecialCase() {
        if (!isToastRootView()) {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        } else {
            dismissToastViewAnim();
        }
    }
    /**
     * Runs only while the bubble is enabled, hosted in the view tree, visible and not already
     * fading out. dismissAnimating keeps a second call from starting an overlapping animation.
     */
    private void dismissToastViewAnim() {
        if (isToastEnabled && isToastRootView() && mToastView.getVisibility() == View.VISIBLE && !dismissAnimating) {
            dismissAnimating = true;
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissAnimating = false;
                    // Translation is written back as it stands before the view is made invisible
                    // at the end of the fade.
                    mToastView.setTranslationX(mToastView.getTranslationX());
                    mToastView.setTranslationY(mToastView.getTranslationY());
                    mToastView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mToastView.startAnimation(anim);
        }
    }

    /**
     * The pending timed dismiss is removed first so it cannot fire again after this explicit hide.
     */
    @Override
    public void dismissToast() {
        if (mDelayHandler != null && mDelayedToast != null) {
            mDelayHandler.removeCallbacks(mDelayedToast);
        }
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    /**
     * Left and minus negate the step and fall through to the right/plus case. In RTL layouts the
     * sign flips again so the keys follow the screen direction. The target is passed through
     * getLevelProgress before being applied. The setProgressInternal overloads shown return true
     * on every path, so these keys are consumed and onKeyChange runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PLUS:
                case KeyEvent.KEYCODE_EQUALS:
                    int step = isLayoutRtl() ? -increment : increment;
                    if (setProgressInternal(getLevelProgress(getProgress() + step), true, true, true, false)) {
                        onKeyChange();
                        return true;
                    }
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Padding is forced here on every measure: 0 at start and end normally,
     * DEFAULT_PADDING_START_END in thumb-center mode. The desired size is the progress drawable's
     * size clamped to the min/max limits, with height at least the thumb height (itself at least
     * MIN_THUMB_HEIGHT), plus padding. mRemeasure is then set so the next draw rebuilds the level
     * table.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        if (!isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
        }
        int thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        if (thumbHeight < MIN_THUMB_HEIGHT) {
            thumbHeight = MIN_THUMB_HEIGHT;
        }
        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.resolveSizeAndState(dw, widthMeasureSpec, 0), View.resolveSizeAndState(dh, heightMeasureSpec, 0));
        mRemeasure = true;
    }

    /**
     * Handles the gesture as a small state machine. DOWN records the start and may grow the thumb.
     * MOVE either keeps dragging or decides between abandoning to the parent and starting a drag.
     * UP/CANCEL end the gesture, animate to a level and release the velocity tracker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !mTouchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Returning false for DOWN means the view receives no further events of this
                // gesture.
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                // Per-gesture flags are reset here, before any movement is processed.
                stretchDownTime = System.currentTimeMillis();
                mIsTouching = true;
                mIsFirstMove = true;
                isFirstTouch = true;
                initSeekbarBound();
                getParent().requestDisallowInterceptTouchEvent(true);
                obtainVelocityTracker();

                // Despite its name, thumbWidth holds the track width between the paddings.
                final int thumbWidth = getWidth() - getPaddingLeft() - getPaddingRight();

                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                mMovingX = event.getX();
                // A down within mCurrentThumbHeight pixels of the thumb's center grows the thumb
                // and shows the bubble. In mirrored RTL the thumb position is measured from the
                // right. Example LTR: left padding 20, thumb position 100 and thumb height 30
                // accept x from 90 to 150.
                if (isLayoutRtl() && mMirrorForRtl) {
                    if (Math.abs(mTouchDownX - getPaddingRight() - thumbWidth + currentThumbPosition ) <= mCurrentThumbHeight) {
                        startStrengthenAnim();

                           // 点击油滴触发气泡Toast
                        triggerToast(-1, -1);
                    }
                } else {
                    if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition ) <= mCurrentThumbHeight) {
                        startStrengthenAnim();


                            // 点击油滴触发气泡Toast
                        triggerToast(-1, -1);
                    }
                }

                break;
            // Velocity is computed in pixels per second (units of 1000 ms) on every move, so later
            // checks against velocityThreshold use the latest speed.
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);

                // Direction is only re-evaluated for moves larger than 1 px, which avoids flipping
                // on jitter. Progress is then applied with the change callback and the bubble and
                // stretch are updated.
                if (mIsDragging) {
                    if (mLastMoveX != -10000) {
                        if (Math.abs(event.getX() - mLastMoveX) > 1) {
                            if ((isLayoutRtl() && mMirrorForRtl)) {
                                isDragLeft = event.getX() - mLastMoveX > 0 && velocityTracker.getXVelocity() > 0;
                            } else {
                                isDragLeft = event.getX() - mLastMoveX < 0 && velocityTracker.getXVelocity() < 0;
                            }
                        }
                        mDiffMoveX = Math.abs(event.getX() - mLastMoveX);
                    }
                    mLastMoveX = event.getX();
                    mMovingX = event.getX();
                    trackTouchEvent(event, false, true);
                    triggerToast(-1, -1);
                    trackStretchEvent(event);
                } else {
                    final float x = event.getX();
                    final float y = event.getY();
                    // Vertical movement past the slop, or moving above the view, before the thumb
                    // has grown, gives the gesture back to the parent. Returning false there drops
                    // the rest of this gesture.
                    if ((Math.abs(y - mTouchDownY) > mScaledTouchSlop || y < 0) && !startStrengthenAnim) {  //只有拇指按下才触发推拉
                        getParent().requestDisallowInterceptTouchEvent(false); //手指滑动时强背景不跟随手指移动
                        mIsTouchAbandoned = true;
                        return false;
                    } else {
                        if (!mIsTouchAbandoned && Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                            // The first horizontal move beyond the slop only applies the finger
                            // position and shows the bubble. Dragging itself starts on the next
                            // qualifying move through startDrag.
                            if (mIsFirstMove) { //第一次move时恢复之前的进度
                                mIsFirstMove = false;
                                setProgressInternal(Math.round(touchPositionToProgress(x)), false, false, false, false);
                                triggerToast(-1, -1);
                                if (mEnableTrackAndThumbAnim && vigourStyle) {
                                    setStrengthenAnimFinalState();
                                }
                            } else {
                                if (!startStrengthenAnim) {
                                    startStrengthenAnim();
                                }
                                if ((isLayoutRtl() && mMirrorForRtl)) {
                                    isDragLeft = x > mTouchDownX && velocityTracker.getXVelocity() > 0;
                                } else {
                                    isDragLeft = x < mTouchDownX && velocityTracker.getXVelocity() < 0;
                                }
                                mDiffMoveX = Math.abs(event.getX() - mTouchDownX);
                                triggerToast(-1, -1);
                                startDrag(event);
                            }
                        }
                    }
                }
                break;

            // mIsTouching is cleared before trackTouchEvent runs, so that call takes its
            // not-touching branch and animates from the current progress to its nearest level.
            case MotionEvent.ACTION_UP:
                mLastMoveX = -10000;
                mMovingX = -10000;
                mIsTouching = false;

                getParent().requestDisallowInterceptTouchEvent(true); //手抬起后  强背景才需要跟随手指移动
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    if (mEnableStick) {
                        trackTouchEvent(event, false, false);//在强背景未缩放下 无需动画直接刷新进度
                    }
                    mIsDragging = false;
                    // When a translate animation is still running, its end or cancel handler calls
                    // onStopTrackingTouch instead, so listeners hear the stop once the progress
                    // settles.
                    if (translateAnimator == null
                            || !translateAnimator
                            .isRunning()) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                } else {
                    // A tap without dragging is wrapped in start/stop tracking. The tap animates
                    // to the nearest level only when the thumb was not grown.
                    mIsDragging = true;
                    onStartTrackingTouch();
                    trackTouchEvent(event, !startStrengthenAnim, false);//开始拇指弹出时，seekbar背景在强背景放大动画结束情况下，移动进度不需要动画，直到手指放开回弹时再需要回弹动画
                    mIsDragging = false;
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                }
                // Whatever the path, the track shrinks back, the bubble refreshes and the velocity
                // tracker is recycled.
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;

            // Same cleanup as ACTION_UP, except that progress is not moved and the duplicate drag
            // flag is cleared directly.
            case MotionEvent.ACTION_CANCEL:
                mLastMoveX = -10000;
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    mIsDraggingDuplicate = false;
                    if (translateAnimator == null
                            || !translateAnimator
                            .isRunning()) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void enableToast(boolean enable) {
        this.isToastEnabled = enable;
    }

    /**
     * Lays out the track vertically centered at currentHeight, widened by the stretch width and
     * shifted left by the start stretch distance. The thumb is centered using the larger of the
     * thumb and track heights. Example: 40 px inner height and track height 8 give a track offset
     * of 16. Nothing happens while mThumb is null.
     */
    @Override
    protected void updateThumbAndTrackPos(int w, int h) {

        if (mThumb != null) {
            super.updateThumbAndTrackPos(w, h);
            int trackWidth = w - getPaddingEnd() - getPaddingStart();
            int trackHeight = h - getPaddingTop() - getPaddingBottom();
            Drawable track = getCurrentDrawableCompat();
            Drawable thumb = mThumb;
            int maxHeight = this.currentHeight;
            int max = Math.max(mCurrentThumbHeight, maxHeight);

            int trackOffsetY = (trackHeight - maxHeight) / 2;
            int thumbOffsetY = (trackHeight - max) / 2;

            if (track != null) {
                int currentWidth = trackWidth + getStretchWidth();
                track.setBounds(-currentStartStretchDistance, trackOffsetY,
                        currentWidth - currentStartStretchDistance, trackOffsetY + maxHeight);
            }

            if (thumb != null) {
                setStretchThumbPos(w, thumb, getScale(), thumbOffsetY);
            }
        }
    }

    /**
     * Registering the thumb and tick mark makes their invalidation requests redraw this view.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mThumb || who == mTickMark || super.verifyDrawable(who);
    }

    /**
     * Reuses a tracker left over from an earlier gesture instead of obtaining a new one.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Runs only with animations enabled, in thumb-center mode, without a user-set thumb and in the
     * vigour style. Under a global theme only the started flag is set. Each frame grows the track
     * from minHeight toward maxHeight and the thumb from its intrinsic height toward maxHeight.
     * Example: min 4, max 20, fraction 0.5 gives a track height of 12.
     */
    private void startStrengthenAnim() {
        if (mEnableTrackAndThumbAnim && isProgressInThumbCenter && !isThumbFromUser && vigourStyle) {
            startStrengthenAnim = true;
            if (!isUsingGlobalTheme) {
                strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
                strengthenThumbAnimator.setDuration(strengthen_anim_time);
                strengthenThumbAnimator.start();
                // The previous listener is removed before adding, so only one runs per frame.
                strengthenThumbAnimator.removeAllUpdateListeners();
                strengthenThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        currentHeight = (int) (minHeight + (maxHeight - minHeight) * fraction);
                        mCurrentThumbHeight = (int) (mOriginThumb.getIntrinsicHeight()
                                + fraction * (maxHeight - mOriginThumb.getIntrinsicHeight()));
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                });
            }
        }
    }

    /**
     * Jumps straight to the fully grown heights without animating. It is used on the first drag
     * move so the track is already emphasized when dragging begins.
     */
    private void setStrengthenAnimFinalState() {
        // 档位触发强调背景后，直接设置强调背景高度
        if (isProgressInThumbCenter && !isUsingGlobalTheme) {
            startStrengthenAnim = true;
            currentHeight = mCurrentThumbHeight = maxHeight;
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    /**
     * clear then recycle returns the tracker to the pool. Nulling it makes the next DOWN obtain a
     * fresh one.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Unlike startStrengthenAnim, this runs when either flag is set.
     */
    @Override
    protected void startShrinkAnim() {
        if (mEnableTrackAndThumbAnim || vigourStyle) {
            super.startShrinkAnim();
        }
    }

    /**
     * Maps an x position to progress. Inside the track it is fraction × range + min plus both
     * touch offsets; outside it is clamped to 0 or 1 without the offsets. Mirrored RTL measures
     * from the right edge. Example LTR: width 340, paddings 20, x 170 gives 150/300 = 0.5, so 50
     * for range 0–100 with zero offsets.
     */
    private float touchPositionToProgress(float x) {
        float progress = 0;
        float progressOffset = 0;
        final int viewWidth = getWidth();
        final int width = viewWidth - getPaddingLeft()
                - getPaddingRight();
        if (isLayoutRtl() && mMirrorForRtl) {
            if (x > viewWidth - getPaddingLeft()) {
                progress = 0;
            } else if (x < getPaddingLeft()) {
                progress = 1;
            } else {
                progress = (float) (width - x + getPaddingLeft()) / (float) width;
                progress += mTouchThumbOffset;
                progressOffset = mTouchProgressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                progress = 0;
            } else if (x > viewWidth - getPaddingRight()) {
                progress = 1;
            } else {
                progress = (float) (x - getPaddingLeft()) / (float) width;
                progress += mTouchThumbOffset;
                progressOffset = mTouchProgressOffset;
            }
        }

        final int scale = getMax()
                - getMinCompat();
        final float scaledProgress = progress * scale
                + getMinCompat();
        return scaledProgress + progressOffset;
    }

    /**
     * Three branches. An animated tap glides to the level nearest the finger. Any event while not
     * touching glides from the current progress to its nearest level. A drag sets progress
     * directly through the sticking path. With sticking disabled, both glides aim at the raw
     * rounded finger position instead.
     */
    private void trackTouchEvent(MotionEvent event, boolean animate, boolean triggerChangeCallback) {
        final float x = Math.round(event.getX());
        final float y = Math.round(event.getY());
        final float position = touchPositionToProgress(x);
        if (animate && clickAnimEnable) {

            float curProgress = getProgress();
            // In immediate-notify mode, a new tap during a running glide starts from the target
            // already reported to listeners rather than from the drawn progress.
            if (mProgressChangeImmediately && mPreTargetProgress != -1 && translateAnimator != null && translateAnimator.isRunning()) {
                curProgress = mPreTargetProgress;
            }
            float targetProgress = getLevelProgress(Math.round(position));
            if (!mEnableStick) {
                targetProgress = Math.round(position);
            }
            updateAndStartTranslateAnimator(curProgress, targetProgress);
        } else if (!mIsTouching) { // 吸档位动画
            {
                float curProgress = getProgress();
                float targetProgress = getLevelProgress(Math.round(curProgress));
                if (!mEnableStick) {
                    targetProgress = Math.round(position);
                }
                updateAndStartTranslateAnimator(curProgress, targetProgress);
            }
        } else {
            getLevelProgress(Math.round(position));
            // animate true is passed on as fromUser of the change callback, so drag updates are
            // reported as user changes.
            setProgressInternal(Math.round(position), true, false, false, false);
        }
    }


    /**
     * Equal values return at once, so neither the animator nor the bubble is touched. Otherwise
     * the animator is created on first use, restarted, and the bubble is shown at the target
     * level.
     */
    private void updateAndStartTranslateAnimator(float curProgress, float targetProgress) {
        if (curProgress == targetProgress) {
            return;
        }
        initTranslateAnimator();
        updateTranslateAnimator(curProgress, targetProgress);
        triggerToast(Math.round(targetProgress), Math.round(curProgress));
    }

    /**
     * The target is recorded even when no animator exists. Cancelling a running glide fires its
     * cancel handler, which stops tracking and may hide the bubble, before the new glide starts
     * from curProgress.
     */
    private void updateTranslateAnimator(float curProgress, float targetProgress) {
        this.mPreTargetProgress = targetProgress;
        if (translateAnimator == null) {
            return;
        }
        if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }
        translateAnimator.setFloatValues(curProgress, targetProgress);
        translateAnimator.start();
    }

    /**
     * Rounds to a level via getLevelProgress before storing. The boolean is passed through to
     * setProgress.
     */
    private void setProgressRom13_5(int newProgress, boolean triggerChangeCallback) {
        newProgress = getLevelProgress(newProgress)
                ;
        setProgress(newProgress, triggerChangeCallback);
    }



    /**
     * Built once and reused; each glide supplies new values through setFloatValues. Frame updates
     * touch only the drawn layer when touch exploration is on. The end handler sets the final
     * value through the full path with fromKey true, so it snaps to a level. Listeners are told
     * either at start (immediate mode) or at end, never both.
     */
    private void initTranslateAnimator() {
        if (translateAnimator != null) {
            return;
        }
        translateAnimator = ValueAnimator.ofFloat();
        translateAnimator.setInterpolator(mTranslateInterpolator);
        translateAnimator.setDuration(translate_anim_time);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                    setVisualProgress(android.R.id.progress, progress);
                } else {
                    setProgressInternal(Math.round(progress), false);
                }
                triggerToast(Math.round(mPreTargetProgress), Math.round(progress));
            }
        });
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onStopTrackingTouch();
                if (mIsDraggingDuplicate) {
                    dismissToast();
                }
                mIsDraggingDuplicate = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mProgressChangeImmediately) {
                    onProgressChanged(mPreTargetProgress, true);
                    // 动画未结束前触发touch事件
                    onStopTrackingTouch();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // In immediate mode the callback is suppressed here because onAnimationStart
                // already reported the target.
                setProgressInternal(Math.round(mPreTargetProgress), true, false, true, true, !mProgressChangeImmediately);
                if (!mProgressChangeImmediately) {
                    onProgressChanged(mPreTargetProgress, true);
                    // 动画结束后触发touch事件
                    onStopTrackingTouch();
                }
                if (mIsDraggingDuplicate) {
                    dismissToast();
                }
                mIsDraggingDuplicate = false;
            }
        });
    }

    /**
     * Short glide from the damped value to the level it sticks to, 50 ms long. Frames use the
     * lightweight setter, so they do not trigger sticking again. The end handler sets the target
     * and vibrates, since vibration was held back during the animation. Cancel sets the target
     * without vibrating. Targets of 0 are skipped when stretching is allowed.
     */
    private void initStickAnimator(final int preProgress, final int targetProgress) {
        if (isAllowStretchAnimator()
                && targetProgress == 0) {
            return;
        }
        mStickAnimator = ValueAnimator.ofFloat(preProgress, targetProgress);
        mStickAnimator.setInterpolator(mTranslateInterpolator);
        mStickAnimator.setDuration(STICK_ANIM_TIME);
        mStickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                setProgressInternal(Math.round(progress), false);
                triggerToast(Math.round(targetProgress), Math.round(progress));
            }
        });
        mStickAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mStickAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStickAnimating = false;
                setProgressInternal(Math.round(targetProgress), false);
                triggerVibrate(Math.round(targetProgress));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mStickAnimating = false;
                setProgressInternal(Math.round(targetProgress), false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (mStickAnimator.isRunning()) {
            mStickAnimator.cancel();
        }
        mStickAnimator.start();
    }

    /**
     * The pending timed dismiss is removed first. A bubble in a custom anchor is hidden at once, a
     * popup is dismissed, and an in-tree bubble fades out, all before the superclass detaches.
     */
    @Override
    protected void onDetachedFromWindow() {
        mDelayHandler.removeCallbacks(mDelayedToast);
        if (mCustomAnchor != null){
            dismissAnimating = false;
            mToastView.setTranslationX(mToastView.getTranslationX());
            mToastView.setTranslationY(mToastView.getTranslationY());
            mToastView.setVisibility(View.INVISIBLE);
        } else if (!isToastRootView()) {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        } else {
            dismissToastViewAnim();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both GONE and INVISIBLE hide the bubble, including through the pending timer.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus hides the bubble.
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    /**
     * Shows or moves the bubble only when it is enabled and labels exist. A negative progress
     * means the current progress, and a negative level lets the label follow the progress. x is
     * progress over the range times track width, with no min subtracted. Example: progress 50,
     * range 100, track 300 gives 150.
     */
    private void triggerToast(int level, int progress) {
        if (isToastEnabled && mTickContentDes != null && !mTickContentDes.isEmpty()) {
            if (progress < 0) {
                progress = getProgress();
            }
            int realGap = getWidth()
                    - getPaddingLeft() - getPaddingRight();
            int x = (int) ((float) progress / (getMax() - getMinCompat())
                    * realGap);
            if (!isShow()) {
                show(x, progress, level);
            } else {
                update(x, progress, level);
            }
        }
    }

    /**
     * Vibrates when progress comes within the threshold of its tick's level. It does so only for a
     * tick different from the last one that vibrated, or after progress has moved more than the
     * stick gap away from the last vibration point, which lets the same tick vibrate again on
     * return.
     */
    private void triggerVibrate(int progress) {
        if (lastVibrateProgress == progress) {
            return;
        }
        lastVibrateProgress = progress;
        if (Math.abs(progress - mPreVibratorProgress) > mStickProgressGap && mPreVibratorProgress != -1) {
            allowVibratorTick = true;
        }
        // getLevel returns -1 when no tick applies, and the check below skips vibration in that
        // case.
        int tick = getLevel(Math.round(progress));
        int realGap = getWidth() - getPaddingEnd() - getPaddingStart();
        if (realGap <= 0) {
            return;
        }
        // The 5 dp threshold is converted into progress units. Example: range 100,
        // VIBRATE_THRESHOLD 15 px, track 300 px gives 5. A zero track width skips vibration.
        mQuickSlideVibrateThreshold = (getMax() - getMinCompat()) * VIBRATE_THRESHOLD / realGap;
        if (tick != -1 && Math.abs(progress - mLevelProgress[tick]) < mQuickSlideVibrateThreshold && (mPreVibratorTick != tick || allowVibratorTick)) {
            vibrate();
            mPreVibratorTick = tick;
            allowVibratorTick = false;
            mPreVibratorProgress = progress;
        }
    }

    /**
     * The value is passed through getLevel to pick the label index, and text is set only if that
     * index exists in the list. The content counts as valid whenever the text view exists.
     */
    private void setToastContent(int progress) {
        isToastValid = false;
        if (mToastTextView != null) {
            int level = getLevel(progress);
            if (mTickContentDes != null && mTickContentDes.size() > level) {
                mToastTextView.setText(mTickContentDes.get(level));
            }
            isToastValid = true;
        }
    }

    /**
     * Sets the label and position, then reveals the bubble if it is hidden and the view is
     * attached. Popup display is posted and re-checks that the popup still exists when it runs.
     * Each valid call restarts the dismiss timer, and invalid content hides the bubble instead.
     */
    private void show(int x, int progress, int level) {
        setToastContent(level>=0? level:progress);
        int[] location = new int[2];
        transToastLocation(location, x);

        if (isToastValid) {
            if (!isShow() && isAttachedToWindow()) {
                if (!isToastRootView()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mToastWindow == null) {
                                return;
                            }
                            mToastWindow.showAsDropDown(VAbsSeekbarNewStyle.this, location[0], location[1]);
                            if (mToastView != null) {
                                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                mToastView.startAnimation(anim);
                            }
                        }
                    });
                } else {
                    showToastViewAnim(getToastLoc(location));
                }
            }
            mDelayHandler.removeCallbacks(mDelayedToast);
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
        } else {
            dismissSpecialCase();
        }
    }
    /**
     * True while the fade-out runs. showToastViewAnim clears it so a later dismiss can start
     * again.
     */
    private boolean dismissAnimating;
    /**
     * The position is applied and the view made visible when the show animation starts. It is set
     * visible again at the end in case something hid it meanwhile.
     */
    private void showToastViewAnim(int [] location) {
        if (isToastEnabled && isToastRootView()) {
            dismissAnimating = false;
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    resetToastParam(location);
                    mToastView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mToastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mToastView.startAnimation(anim);
        }
    }
    /**
     * Moves an already visible bubble and restarts its dismiss timer, so a bubble receiving
     * continuous updates does not time out. It does nothing when the bubble is not showing.
     */
    private void update(int x, int progress, int level) {
        setToastContent(level>=0? level:progress);
        int[] location = new int[2];
        transToastLocation(location, x);
        if (isToastValid) {
            if (isShow()) {
                if (!isToastRootView()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mToastWindow == null) {
                                return;
                            }
                            // Width and height of -1 leave the popup's current size unchanged.
                            mToastWindow.update(VAbsSeekbarNewStyle.this, location[0], location[1], -1, -1);
                        }
                    });
                }else{
                    resetToastParam(getToastLoc(location));
                }
                mDelayHandler.removeCallbacks(mDelayedToast);
                mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
            }
        } else {
            dismissSpecialCase();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The canvas mode is applied before the children are drawn.
        CanvasUtils.applyCanvasMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allow) {
        LogUtils2.log(TAG, " setAllowRefreshColorWhenAttach allow:" + allow);
        // Takes effect on the next onAttachedToWindow.
        mAllowRefreshColorWhenAttach = allow;
    }

    //是否显示进度条背景和 进度之间的渐变颜色。进度之前部分
    @Override
    public void setEnableHighlightProgress(boolean enable) {
        // Only stores the flag. initVSeekbar reads it when choosing the gradient colors.
        mEnableHighlightProgress = enable;
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        mFollowSystemTalkback = followSystemTalkback;
    }

    @Override
    public void setEnableStick(boolean enableStick) {
        // Turns off snapping, sticking glides and vibration. Release then glides to the raw finger
        // position instead of a level.
        mEnableStick = enableStick;
    }

    @Override
    public int getCurrentTickLevel() {
        return mCurrentTick;
    }

    @Override
    public void enableStrengthRound(boolean strengthRoundEnable) { //支持强背景跟随屏幕style圆角样式
        LogUtils2.log(TAG, " enableStrengthRound:" + strengthRoundEnable);
        this.strengthRoundEnable = strengthRoundEnable;
    }

    /**
     * Color resource id for the bubble background, resolved in initToastView. A value above 0
     * means a usable id.
     */
    private int mGlobalThemeToastBgId;

    /**
     * 设置进度改变时是否立即触发各监听，而不等待动画执行完毕
     */
    @Override
    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        // When true, listeners fire at the start of a glide with the target value, and the end
        // handler does not report it again.
        mProgressChangeImmediately = progressChangeImmediately;
    }

    @Override
    public void setTickCount(int tickCount) {
        // The level table is rebuilt at once, and mRemeasure makes the next draw rebuild and
        // re-apply it.
        mTickCount = tickCount;
        mRemeasure = true;
        initLevelProgressRom13_5();
        setAccessibilityDelegate();
    }

    @Override
    public void setTickMarkColor(int color) {
        // Index -1 applies the color to every tick.
        setTickMarkColor(color, -1);
    }

    /**
     * 设置刻度线的颜色
     *
     * @param index 指定替换刻度颜色的档位索引 -1 表示应用于全部刻度线
     */
    @Override
    public void setTickMarkColor(int color, int index) {
        // -1 is treated as "no color" and leaves everything unchanged.
        if (color == -1) {
            return;
        }
        mTickMarkColor = color;
        mTickMarkTintIndex = index;
        if (mTickMark != null) {
            // newDrawable().mutate() gives the tint its own state, so tinting does not alter other
            // drawables built from the same constant state.
            mTintTickMark = VViewUtils.tintDrawableWithMode(mTickMark.getConstantState().newDrawable().mutate(), ColorStateList.valueOf(mTickMarkColor), PorterDuff.Mode.SRC_IN);
        }
        // With index -1, the tinted copy replaces the base tick, so all ticks draw in the new
        // color.
        if (mTickMarkTintIndex == -1 && mTickMarkColor != -1) {
            mTickMark = mTintTickMark;
        }
    }

    @Override
    public void setToastColor(@ColorInt int color) {
        // The color is always recorded. It is applied now only when the view does not follow the
        // system color, system colors are off, or no system color is available (-1).
        isSetToastColor = true;
        mToastBgColor = color;
        boolean followSystemColor = VThemeIconUtils.isSystemColorEnabled();

        int mSystemColor = VThemeIconUtils.getSystemColor();
        if (!isFollowSystemColor || !followSystemColor || mSystemColor == -1) {
            changeToastColor(color, false);
        }
    }

    @Override
    public void setToastTextColor(@ColorInt int color) {
        // -1 is ignored, as is a missing text view.
        if (mToastTextView != null && color != -1) {
            mToastTextView.setTextColor(color);
        }
    }
    /**
     * 强制显示/关闭档位虚线,此变量设置时，档位线显示不受是否在thumb中间的影响
     */
    public void setForceShowTickMark(boolean forceShowTickMark) {
        // Redraws only when the value actually changes.
        if (isForceShowTickMark == forceShowTickMark) {
            return;
        }
        isForceShowTickMark = forceShowTickMark;
        invalidate();
    }

    public void setVelocityThreshold(int value) {
        // Value in pixels per second, compared against the absolute horizontal velocity.
        velocityThreshold = value;
    }

    /**
     * 气泡Toast消失延迟的延时任务
     */
    private class DelayedToastDismissTask implements Runnable {
        /**
         * Hides the bubble when the timer fires, but not while a finger is down. The next show or
         * update reschedules the timer.
         */
        @Override
        public void run() {
            // 延时消失的方式用于非触摸模式
            if (!isToastRootView()) {
                if (mToastWindow != null && mToastWindow.isShowing() && !mIsTouching) {
                    mToastWindow.dismiss();
                }
            } else {
                if (!mIsTouching) {
                    dismissToastViewAnim();
                }
            }
        }
    }

    /**
     * Looks up the layer with the given id in a LayerDrawable, falling back to the whole drawable,
     * and sets its level to scale × MAX_LEVEL without changing stored progress. Example: scale 0.5
     * gives level 5000. The thumb is then moved to match.
     */
    private void setVisualProgress(int id, float progress) {
        mVisualProgress = progress;
        final Drawable d = getCurrentDrawableCompat();

        Drawable progressDrawable = d;
        if (d instanceof LayerDrawable) {
            progressDrawable = ((LayerDrawable) d).findDrawableByLayerId(id);
            if (progressDrawable == null) {
                progressDrawable = getCurrentDrawableCompat();
            }
        }

        float scale = getScale(progress);
        int gradientLevel = (int) (scale * MAX_LEVEL);
        if (progressDrawable != null) {
            progressDrawable.setLevel(gradientLevel);
        } else {
            invalidate();
        }

        onVisualProgressChanged(id, scale);
    }

}
