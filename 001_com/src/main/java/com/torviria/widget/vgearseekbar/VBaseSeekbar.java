/*
 * Draws a horizontal seekbar with a rounded track, a progress fill and a thumb. It applies
 * theme-dependent colors, positions a value bubble, and runs a rubber-band "stretch" when the
 * finger drags past either end of the bar. Color setup always goes through setColorFromSystem,
 * which hands VThemeIconUtils a callback that chooses between default, dynamic day/night and
 * system-palette routines. Those routines build drawables through SeekbarDeviceUtils, but first
 * check the isSetProgressColor and isSetThumbColor flags so values the caller chose are kept.
 * Touch movement feeds trackStretchEvent, which damps the overshoot beyond the ends recorded by
 * initSeekbarBound, stores it with setStartEndStretchWidth and resizes track and thumb in
 * stretchTrackAnimator; on release startStretchShrinkAnim either springs the stretch back or
 * shrinks the thumb. Most state changes end in updateThumbAndTrackPos, and subclasses supply
 * initVSeekbar, which the constructor calls, and isShowProgress.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import anim.FloatValue;

import com.torviria.animation.google.DynamicAnimation2;
import com.torviria.animation.google.DynamicAnimationWrapper;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TorviRiaUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import spring.SpringAnimations;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the state shared by the seekbar variants: the drawables, the stretch distances, the bubble
 * views and the flags that record which colors the caller set. Fields are protected so subclass
 * touch and draw code works on the same values. The base updateThumbAndTrackPos only swaps thumb
 * drawables through changeThumbRes.
 */
public abstract class VBaseSeekbar extends IUniqueSeekbar implements GearSeekbarApi {
    private static final String TAG = "VBaseSeekbar";
    public static final int NEW_CALCULATE_MODE = 2; //最新计算模式
    public static final int DEFAULT_CALCULATE_MODE = 0; //默认计算模式
    /**
     * Sentinel far outside any real touch coordinate; mMovingX starts at it so a real position can
     * be told apart from no position at all.
     */
    protected static final int INVALID_MOVING_X = -10000;
    protected int currentHeight; // 当前进度条高度
    protected int mMin;
    protected int mCalculateMode = DEFAULT_CALCULATE_MODE;
    /**
     * Holds the absolute value of a negative minimum passed to setMin, and setMax adds it to the
     * max so the range keeps its width. For example, setMin(-10) then setMax(50) stores a minimum
     * of 0 and a maximum of 60. It is 0 whenever the minimum is zero or positive.
     */
    protected int setMinValue = 0;
    protected boolean mUseDisableAlpha = true; // 是否使用禁用状态的透明度
    protected boolean allowDispatchTouchEvent = false;
    protected boolean mTouchable = true;
    protected boolean mIsTouching;
    protected float mTouchDownX;
    protected int minSrcHeight; // 源图最小高度
    protected int midSrcHeight; // 源图中间高度
    protected Drawable scaleDrawable;
    protected Drawable mTickMark; // 刻度尺Drawable
    /**
     * Caller-supplied exclusion rectangles; updateGestureExclusionRects appends them after the
     * thumb rectangle. Starts as an empty list, so with no caller rectangles only the thumb area
     * is excluded.
     */
    protected List<Rect> mUserGestureExclusionRects = Collections.emptyList();
    /**
     * Rebuilt from scratch on every updateGestureExclusionRects call: it is cleared, then filled
     * with the thumb rectangle and the caller's rectangles.
     */
    protected final List<Rect> mGestureExclusionRects = new ArrayList<>();
    /**
     * Scratch rectangle that the thumb bounds are copied into before being shifted and grown for
     * gesture exclusion; the same object is reused on every call.
     */
    protected final Rect mThumbRect = new Rect();
    protected Drawable mThumb; // 滑块drawable
    protected int mThumbWidth; // 滑块宽度
    protected int mThumbHeight; // 滑块高度
    protected int mCurrentThumbWidth;
    protected int mCurrentThumbHeight; // 当前滑块高度（拉伸状态过程改变）
    protected int mThumbOffset; // 滑块偏移位置
    /**
     * Upper limit for the side of the thumb exclusion area; updateGestureExclusionRects takes the
     * smaller of this and the view height. While it is 0, growRectTo gets 0 and leaves the thumb
     * rectangle as it is.
     */
    protected int mThumbExclusionMaxSize; // 滑块的最大宽高
    protected int mCircleRectTop = 0; // 矩形的上部位置
    // 进度条尺寸绘制相关
    @ColorInt
    protected int mProgressBgColor = Integer.MIN_VALUE; // 进度条背景色
    /**
     * Integer.MIN_VALUE in these progress color fields means no color has been set.
     * setProgressColor treats all three at MIN_VALUE as a request to reapply the global theme
     * progress drawable instead of building a new one.
     */
    @ColorInt
    protected int mProgressColor = Integer.MIN_VALUE; // 进度条颜色
    @ColorInt
    protected int mSecondaryProgressColor = Integer.MIN_VALUE; // 第二进度条颜色
    /**
     * These flags rank the color sources. In the default-color routines a color set through a
     * setter wins over a caller drawable, and a caller drawable wins over the global theme or the
     * theme color. The setters clear the competing flag, so only one of each pair is true at a
     * time.
     */
    protected boolean isSetThumbColor; // 是否通过setThumbColor设置了滑块颜色
    protected boolean isThumbFromUser; // 是否通过setThumb设置了自定义滑块
    protected boolean isSetProgressColor; // 是否通过setProgressColor设置了进度条颜色
    protected boolean isProgressDrawableFromUser; // 是否通过setProgressDrawable设置了自定义进度条
    /**
     * Passed to VThemeIconUtils.applySystemColor each time colors are recomputed; changing it
     * through setFollowSystemColor reruns the whole color setup.
     */
    protected boolean isFollowSystemColor = VThemeIconUtils.isDefaultFollowSystemColor(); // 是否跟随系统色
    @ColorInt
    protected int mToastBgColor; // seekbar气泡颜色
    protected boolean isSetToastColor; // 是否通过changeToastColor设置了气泡颜色
    /**
     * Inner thumb color given to setThumbColor. changeThumbColor replaces Integer.MIN_VALUE with a
     * resource color, and -1 here is Color.WHITE.
     */
    @ColorInt
    protected int mUserThumbInnerColor = Integer.MIN_VALUE; // 滑块内圈颜色
    @ColorInt
    protected int mUserThumbColor = Integer.MIN_VALUE; // 用户设置滑块颜色
    /**
     * Stay -1 until onAttachedToWindow reads them from resources or setMaxHeight and setMinHeight
     * assign them. Track height math that runs before attach sees -1.
     */
    protected int maxHeight = -1;
    protected int minHeight = -1;
    protected Drawable scaleMinDrawable;
    protected PathInterpolator mStrengthenPathInterpolator;
    protected PathInterpolator mShrinkPathInterpolator;
    protected ValueAnimator shrinkThumbAnimator;
    protected ValueAnimator strengthenThumbAnimator;
    protected Vibrator mVibrator;
    /**
     * The bubble is hosted either in a popup window or as a child view of mToastRootView or
     * mCustomAnchor. isShow and getToastLoc check which of these hosts is present.
     */
    protected FrameLayout mToastRootView = null; // 气泡加载的外部容器
    protected ViewGroup mCustomAnchor = null; // 气泡加载在自定义外部容器上的根布局
    protected PopupWindow mToastWindow = null;// 气泡窗口
    protected View mToastView = null; // 气泡布局
    protected TextView mToastTextView; // 气泡内容
    protected boolean isToastEnabled = false; // 用来标识气泡是否可用
    protected boolean isToastValid = false; // 气泡是否可用 - 仅对VToast和VigourToast有效 true可用
    public CustomLogicListener mCustomLogicListener; // 自定义定制化逻辑监听
    protected boolean mIsContinuous = false;
    protected boolean isCompatible = true; // 是否兼容旧版本样式
    protected boolean isForceSeekbarChangeCallback = false; // 是否强制移动时回调用，无论setContinuous对象是true还是false,true表示强制，false表示不强制
    protected boolean mMirrorForRtl = true; // 镜像功能是否打开
    protected TalkbackCallback mTalkCallback;
    protected VigourSeekbar.VigourSeekbarMarker mVigourSeekBarChangeListener;
    protected SeekBarChangeListener mOnSeekBarChangeListener;
    protected VAbsSeekbar.OnSeekbarChangeListener mVAbsSeekbarChangeListener;
    protected Bitmap mMidSrcBitmap;
    protected Drawable mOriginDrawable;
    protected Drawable mUserProgressDrawable;
    protected Drawable mUserThumb; // 用户设置的默认drawable
    protected Drawable mOriginThumb; // 默认drawable
    protected StateListDrawable mGlobalThemeDrawable; // 全局主题滑块
    private LayerDrawable bgLayerDrawable;
    protected LayerDrawable mGlobalThemeProgressDrawable; // 全局主题进度条
    /**
     * A negative value means no limit. handleTruncationCase only applies these limits when they
     * are above zero, so 0 also disables them.
     */
    protected int mToastLeftOverSeekbar = -1; // 气泡距离进度条左侧最小值，若为负值则不限制
    protected int mToastRightOverSeekbar = -1; // 气泡距离进度条有侧最小值，若为负值则不限制
    protected int currentThumbPosition; //当前滑块位移位置
    protected int mToastYOffset; // toast在顶部的偏移量
    /**
     * Resting track heights in pixels, read from dimensions in the constructor. setMaxHeight and
     * setMinHeight overwrite them only while the stretch animation is allowed.
     */
    protected int DEFAULT_MAX;
    protected int DEFAULT_MIN;
    /**
     * Heights the track and thumb grow toward during a stretch; stretchTrackAnimator scales from
     * the captured heights toward these by the fraction of the maximum stretch reached.
     */
    protected final int STRETCH_MAX; // 拉伸最大值
    protected final int STRETCH_MIN; // 拉伸最小值
    protected StringBuilder accessibilityBuilder = new StringBuilder(); // talkback播报专用
    protected final int MAX_STRETCH_HEIGHT_RIGHT_DIFF; // 进度条右侧拉伸高度值
    protected final int MAX_STRETCH_HEIGHT_LEFT_DIFF; // 进度条左侧拉伸高度值
    protected boolean isAllowStretch = true; // 是否允许拉伸 默认允许
    protected boolean isAtStretching = false; // 当前是否在拉伸的中间状态
    protected boolean isRunningReboundAnim = false; // 是否正在执行滑块回弹动画
    protected boolean vigourStyle = true; // 是否为新样式
    protected int DEFAULT_PADDING_START_END;
    /**
     * Current stretch widths in pixels, stored by layout side: in RTL the start side is the right
     * edge. setStartEndStretchWidth caps both to getCurrentMaxStretchDistance, and getStretchWidth
     * adds them.
     */
    protected int currentStartStretchDistance = 0; // start处当前拉伸距离
    protected int currentEndStretchDistance = 0; // end处当前拉伸距离
    /**
     * True when the active stretch is on the layout start side. It picks the maximum distance in
     * getCurrentMaxStretchDistance and the start-side branch of the rebound animation.
     */
    protected boolean isAtStretchingStart = false; // 是否为拉伸start的状态
    /**
     * Screen x of the track's start and end inside the padding. They are recorded by
     * initSeekbarBound and compared with raw touch x in trackStretchEvent.
     */
    protected float minProgressX; // 进度条初始点x
    protected float maxProgressX; // 进度条结束点x
    /**
     * Raw x from which overshoot is measured. 0 means measure from minProgressX or maxProgressX
     * instead of from a recorded touch point.
     */
    protected float stretchDownX; // 按下的记录的x坐标
    protected float stretchProgressX; //进度条当前记录的x坐标
    protected float mMovingX = INVALID_MOVING_X;
    protected boolean startStrengthenAnim = false; // 控制拉伸之后的增强动画是否需要执行
    protected long shrink_anim_time = 200; // 收缩时间
    protected int strengthen_anim_time; // 增强时间
    protected int stretchDistance = 0; // 拉伸距离
    protected boolean mUseAllCallbackForAccessibility = true; //盲点读取，是否使用所有回调而不是百分比
    protected int MIN_THUMB_HEIGHT; // 滑块大小
    protected boolean isProgressInThumbCenter = true; // 是否以滑块中心为界限
    protected int MAX_STRETCHING_DISTANCE; // 最大拉伸间距
    protected int MAX_STRETCHING_DISTANCE_NO_ICON; // 无图标最大拉伸间距
    protected final int SEEKBAR_EFFECT_PADDING; // 进度条动画效果间距
    // 形状
    protected boolean mEnableBackgroundCorner = false; // 当前状态是否只有背景有圆角
    protected boolean needRadius = false; // 当前状态是否只有进度条有圆角
    @ColorInt
    protected int mEnableColor; // 滑块正常状态下的颜色
    @ColorInt
    protected int mDisableColor; // 滑块禁用状态下的颜色
    protected boolean strengthRoundEnable = true; // 是否开启两端为圆弧形状
    private int mToastRightPadding; //气泡右侧距离屏幕最小值
    private int mToastLeftPadding;// 气泡左侧距离屏幕最小值
    /**
     * When true, the next initStretchDownX call records the touch point. It is set by
     * initSeekbarBound when progress sits at either end, and by trackStretchEvent when the finger
     * returns inside the range.
     */
    protected boolean isRecodeLastDownX = false; // 是否记录上次的停留X点 - 拉伸动画为进度条的中间位置
    /**
     * -1 until a stretch or rebound captures the current heights. stretchTrackAnimator grows track
     * and thumb from these values, and the rebound shrinks from them.
     */
    protected int animationEndTrackHeight = -1; // 拉伸动画执行完的轨道高度
    protected int animationEndThumbHeight = -1; // 拉伸动画执行完的滑块高度
    protected boolean isFirstTouch = true; // 是否第一次触摸
    protected long stretchDownTime = 0;
    protected DynamicAnimationWrapper dynamicAnimationWrapper;
    /**
     * Value driven by the rebound spring. It restarts at 0 on each rebound, and the update
     * listener reads it as the fraction of the way back from stretched (0) to rest (1).
     */
    private FloatValue reboundValueHolder;
    /**
     * Bounds of the damping rate: getDampingDistance moves mStretchRate from the larger value
     * toward the smaller one as the stretch grows, so pulling becomes stiffer. The values differ
     * for overseas devices.
     */
    private final float MAX_STRETCH_RATE = SeekbarDeviceUtils.isOverSeas ? 0.07f : 0.08f;
    private final float MIN_STRETCH_RATE = SeekbarDeviceUtils.isOverSeas ? 0.02f : 0.03f;
    /**
     * 伸缩率
     */
    protected float mStretchRate = MAX_STRETCH_RATE;
    protected boolean isHadStartView = false; // 是否设置了startView，设置了startView切StretchRate > 0时，图标拉伸距离标准不同
    protected boolean isHadEndView = false; // 是否设置了endView， 设置了endView切StretchRate > 0时，图标拉伸距离标准不同
    /**
     * Side views move 0.55 times the stretch distance; for example, a 20 px stretch shifts the
     * view by 11 px.
     */
    private final float SEEKBAR_ICON_STRETCH_RATE = 0.55f; // 进度条图标移动距离比例，缩小对应比例才能对齐进度条
    private View startView; // 滑块拉伸时，进度条左侧增加的view,主要来指示特殊功能
    private View endView; // 滑块拉伸时，进度条右侧增加的view,主要来指示特殊功能
    /**
     * While true, initSeekbarBound and trackStretchEvent return early, so no stretch starts or
     * updates during this animation.
     */
    protected boolean mStickAnimating = false; // 是否在磁吸动画过程中
    protected int mAnimEndThumbHeight;
    protected int mAnimEndHeight;
    /**
     * 高亮效果色彩
     */
    protected int mAmbientLightEffectColor;
    protected int mThumbAmbientLightEffectColor;
    /**
     * Inner-circle diameters that getThumbInnerRadius interpolates between. INCREMENTAL is the
     * thumb growth that maps onto the full range in the branch used when progress is hidden.
     */
    private final int START_THUMB_INNER; // 小滑块大小
    protected final int INCREMENTAL; // 进度条到滑块的增长大小
    private final int NARROW_THUMB_INNER; // 进度条滑块缩小大小
    private final int ENLARGED_THUMB_INNER; // 进度条滑块放大大小
    /**
     * Reused by drawCircleRectOther on every draw; mCornerRadii holds x/y radius pairs for the
     * top-left, top-right, bottom-right and bottom-left corners, in Path.addRoundRect order.
     */
    private final Path mPath = new Path();
    private final float[] mCornerRadii = new float[8];
    private final RectF mRoundRectF = new RectF();
    protected int currentProgressBgHeight; // 当前背景高度
    protected Paint mBgPaint; // 背景画笔
    protected boolean enableVibrator = true; //是否允许振动
    protected boolean isFollowRadius = false; //是否跟随全局设置圆角 默认不跟随
    protected GearThumbDrawable mStretchSeekbarThumbDrawable; // 拉伸之后的彩色滑块
    protected int thumbInnerRadius;
    protected boolean isUsingGlobalTheme; // 是否在使用全局主题
    /**
     * Context returned by ResMapManager and used for most resources, colors and theme queries;
     * mOriginalContext is the one passed to the constructor.
     */
    protected Context mContext; // 映射后的context
    protected Context mOriginalContext; // 原始的context
    protected boolean isApplyGlobalTheme = false; // 是否采用了全局主题
    protected String mBroadcastComponentName;
    protected AccessibilityManager mAccessibilityManager;
    protected Paint mPaint;
    protected int mGlobalThemeToastBgId; // 全局主题宿主气泡背景色

    public VBaseSeekbar(Context context) {
        this(context, null);
    }

    public VBaseSeekbar(Context mOriginalContext, AttributeSet attributeSet) {
        this(mOriginalContext, attributeSet, 0);
    }

    public VBaseSeekbar(Context mOriginalContext, AttributeSet attributeSet, int defStyleAttr) {
        this(mOriginalContext, attributeSet, defStyleAttr, 0);
    }

    public VBaseSeekbar(Context mOriginalContext, AttributeSet attributeSet, int defStyleAttr,
                        int defStyleRes) {
        super(mOriginalContext, attributeSet, defStyleAttr, defStyleRes);
        this.mOriginalContext = mOriginalContext;
        // With a global theme active, resources come from an isolated theme XML loaded on top of
        // the mapped context; otherwise the mapped context is used as it is.
        this.isApplyGlobalTheme = ResourceIdUtils.isGlobalThemeApplied(mOriginalContext);
        if (!isApplyGlobalTheme) {
            this.mContext = ResMapManager.byRomVer(mOriginalContext);
        } else {
            this.mContext = ResMapManager.byRomVer(mOriginalContext).loadIsolateResourceXml(R.xml.global_theme_color);
        }
        // Background corners and progress corners both start from the same device check; the
        // setters can change them independently later.
        mEnableBackgroundCorner = needRadius = SeekbarDeviceUtils.isNeedRadius(mOriginalContext);
        // 通过context获取资源文件来设置
        DEFAULT_MAX = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.vigour_seekbar_maxHeight);
        // Some dimensions are read from the original context and others from the mapped one, so
        // the two contexts may give different sizes for similar values.
        DEFAULT_MIN = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.vigour_seekbar_minHeight);
        STRETCH_MAX = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_right_stretching_height);
        STRETCH_MIN = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_left_stretching_height);
        MAX_STRETCHING_DISTANCE = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_max_stretch_distance);
        MAX_STRETCHING_DISTANCE_NO_ICON = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_max_stretch_distance_no_icon);
        mToastLeftPadding = mToastRightPadding = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_toast_margin_screen);
        mToastYOffset = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.v_seekbar_margin_toast);
        MAX_STRETCH_HEIGHT_RIGHT_DIFF = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_max_stretch_diff_height);
        MAX_STRETCH_HEIGHT_LEFT_DIFF = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_min_stretch_diff_height);
        MIN_THUMB_HEIGHT = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seekbar_thumb_size);
        DEFAULT_PADDING_START_END = ColorUtils2.getDimensionPixelSize(mOriginalContext, R.dimen.seek_bar_padding_left);
        SEEKBAR_EFFECT_PADDING = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.seekbar_effect_min_padding);
        START_THUMB_INNER = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_inner_start_size_rom15_0);
        INCREMENTAL = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_seekbar_incremental);
        NARROW_THUMB_INNER = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_inner_end_size_rom15_0);
        ENLARGED_THUMB_INNER = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.seekbar_enlarged_thumb_inner_end_size);
        isFollowRadius = VThemeIconUtils.isDefaultFollowRadius();
        // Accessibility stays null when no context was given, so code using mAccessibilityManager
        // must allow for that.
        if (mOriginalContext != null) {
            mAccessibilityManager = (AccessibilityManager) mOriginalContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        CanvasUtils.setViewMode(this, 0);
        // Attributes are read before initVSeekbar so the subclass sees isCompatible,
        // isProgressInThumbCenter and isAllowStretch from XML. The paints are created first
        // because the color routines write into them.
        initAttributes(mOriginalContext, attributeSet, defStyleAttr, defStyleRes);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initVSeekbar();
        // Decided only after initVSeekbar, so it reflects a mGlobalThemeDrawable the subclass
        // created there; isAllowStretchAnimator returns false once this is true.
        isUsingGlobalTheme = false;
        if (isApplyGlobalTheme) {
            isUsingGlobalTheme = mGlobalThemeDrawable != null;
        }
        // The gear thumb must exist before setColorFromSystem, because
        // setAllowStretchThumbDrawable tints it rather than building a new one.
        initStretchThumbDrawable();
        setColorFromSystem();
        VStyleUtils.setComponentVersion(this, "6.0.1.4");
        // Old-style overseas bars without the newer overseas style get half the minimum track
        // height as the background height; for example, a DEFAULT_MIN of 6 px gives 3 px.
        currentProgressBgHeight = (isCompatible && SeekbarDeviceUtils.isOverSeas && !SeekbarDeviceUtils.isOverseasVos6(mContext)) ? DEFAULT_MIN / 2 : DEFAULT_MIN;
        // Posted because the parent is not yet known while the constructor runs.
        setSeekbarClip();
    }

    /**
     * Linear interpolation of both heights by tempValue from 0 to 1; for example, a start of 12, a
     * final of 6 and a value of 0.5 give 9. A pair with a non-positive start or end is left
     * untouched, which protects against the -1 placeholders.
     */
    private void changeTrackAnThumbHeight(float tempValue, int startTrackHeight, int finalTrackHeight, int startThumbHeight, int finalThumbHeight) {
        if (startTrackHeight > 0 && finalTrackHeight > 0) {
            this.currentHeight = (int) (startTrackHeight
                    + tempValue * (finalTrackHeight - startTrackHeight));
        }
        if (startThumbHeight > 0 && finalThumbHeight > 0) {
            mCurrentThumbHeight = (int) (startThumbHeight
                    + tempValue * (finalThumbHeight - startThumbHeight));
        }
    }

    /**
     * 0 when not stretching. Otherwise the side being stretched decides: with an icon view on that
     * side the larger limit applies, without one the no-icon limit.
     */
    private int getMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        } else {
            return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
    }

    private boolean isMaxProgress() {
        int max = (getMax());
        return getProgress() >= max;
    }

    private boolean isMinProgress() {
        // getMin is only available from API 26, so older devices treat 0 as the minimum.
        int min = Build.VERSION.SDK_INT >= 26 ? (getMin()) : 0;
        return getProgress() <= min;
    }

    /**
     * Maps the physical right-hand drag to progress limits: in RTL the right end is the minimum,
     * so the check is swapped.
     */
    private boolean isToEndStretch() {
        return isLayoutRtl() ? isMinProgress() : isMaxProgress();
    }

    private boolean isToStartStretch() {
        return isLayoutRtl() ? isMaxProgress() : isMinProgress();
    }

    /**
     * Rounds an odd distance up to the next even number without passing maxHeight, so the track
     * can be centered on whole pixels. For example, 7 with a max of 10 gives 8, 9 with a max of 10
     * gives 10, and 9 with a max of 9 stays 9.
     */
    private int makeEven(int distance, int maxHeight) {
        if (distance == maxHeight) {
            return maxHeight;
        }
        if (distance % 2 != 0) {
            distance += 1;
            distance = Math.min(distance, maxHeight);
        }
        return distance;
    }

    /**
     * Turns off parent clipping so the stretched track and the enlarged thumb can draw outside
     * this view's bounds.
     */
    private void setClipView() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipToPadding(false);
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    /**
     * 老样式样式调用
     */
    private void setDeSeekbarViewDefaultColor() {
        // Default colors for non-overseas devices. The progress drawable, the thumb and the bubble
        // each take the first available source: a set color, then a caller drawable, then the
        // global theme drawable (progress only), then the main theme color.
        LogUtils2.debug(TAG, "setSeekbarViewDefaultColor:" + isApplyGlobalTheme + "," +
                "isSetProgressColor:" + isSetProgressColor + ",isProgressDrawableFromUser:" + isProgressDrawableFromUser + ",mUserProgressDrawable:" + mUserProgressDrawable);
        if (isSetProgressColor) {
            setProgressDrawableInternal(SeekbarDeviceUtils.createProgressDrawable(mContext,
                    mProgressBgColor, mProgressColor, mSecondaryProgressColor, minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
        } else if (isProgressDrawableFromUser && mUserProgressDrawable != null) {
            setProgressDrawableInternal(mUserProgressDrawable);
        } else if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
            setProgressDrawableInternal(mGlobalThemeProgressDrawable);
        } else {
            // 默认
            int mainThemeColor = VThemeIconUtils.getMainThemeColor(mContext);
            // A main theme color of 0 means no theme color is available; the current progress
            // drawable and paints are then left unchanged.
            if (mainThemeColor != 0) {
                LogUtils2.debug(TAG, "setSeekbarViewDefaultColor:" + "mainThemeColor:" + Integer.toHexString(mainThemeColor));
                // When isShowProgress is false, fill and secondary colors are 0, which makes them
                // fully transparent and leaves only the background visible.
                setProgressDrawableInternal(SeekbarDeviceUtils.createProgressDrawable(mContext, mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                        isShowProgress() ? mainThemeColor : 0, isShowProgress() ? ColorUtils2.getColor(mContext, R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0,
                        minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
                updatePaintColor(mainThemeColor, mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5));
            }
        }
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else if (isThumbFromUser && mUserThumb != null) {
            setThumbInternal(mUserThumb);
        } else {
            int mainThemeColor = VThemeIconUtils.getMainThemeColor(mContext);
            if (mainThemeColor != 0) {
                changeThumbColor(mainThemeColor);
            }
        }
        // 气泡
        if (isSetToastColor) {
            changeToastColor(mToastBgColor, false);
        } else {
            int mainThemeColor = VThemeIconUtils.getMainThemeColor(mContext);
            // Without a theme color the bubble falls back to a resource color; the false argument
            // asks for light text.
            changeToastColor(mainThemeColor == 0 ? mContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0) : mainThemeColor, false);
        }
        // seekbar刻度尺
        changeTickMarkColor(ColorUtils2.getColor(mOriginalContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5),
                ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5));
    }

    /**
     * 动态色
     */
    private void setDynamicColor() {
        LogUtils2.debug(TAG, " setDynamicColor");
        // The compatible non-new-style path only swaps the main color into progress and thumb and
        // keeps the stored background color. The other path derives background, bubble text and
        // tick colors from the system palette.
        if (!SeekbarDeviceUtils.isOverseasVos6(mContext) && isCompatible) {
            int mainColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_MAIN_DAY);
            changeProgressColor(mProgressBgColor, mainColor);
            changeThumbColor(mainColor, -1);
        } else {
            int mainColorStyle = VThemeIconUtils.TONE_MAIN_DAY;
            int progressBgColorStyle = VThemeIconUtils.TONE_BG_DAY;
            if (VThemeIconUtils.isNightMode(mContext)) {
                mainColorStyle = VThemeIconUtils.TONE_MAIN_NIGHT;
                progressBgColorStyle = VThemeIconUtils.TONE_BG_NIGHT;
            }
            int mainColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, mainColorStyle);
            int progressBgColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, progressBgColorStyle);
            int toastTextColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_TEXT_DAY);
            int tickMarkColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_BG_DAY);
            // Disabled tick marks reuse the tick color at 25% alpha.
            int disableTickMarkColor = VViewUtils.applyAlphaToColor(tickMarkColor, 0.25f);
            if (isSetProgressColor) {
                changeProgressColor(mProgressBgColor, mProgressColor);
            } else {
                // The progress background is the neutral palette color at 10% alpha; a color set
                // through setProgressColor overrides this.
                changeProgressColor(VViewUtils.applyAlphaToColor(progressBgColor, 0.1f), mainColor);
            }
            // seekbar气泡
            changeToastColor(mainColor, toastTextColor, false);
            changeTickMarkColor(disableTickMarkColor, tickMarkColor);
            if (isSetThumbColor) {
                changeThumbColor(mEnableColor, mUserThumbInnerColor);
            } else {
                changeThumbColor(mainColor);
            }
        }
    }

    /**
     * 动态色夜间模式
     */
    private void setDynamicColorNightMode() {
        LogUtils2.debug(TAG, " setDynamicColorNightMode");
        // Same split as setDynamicColor, but with night tones. The background alpha rises to 20%
        // and tick marks use 35% and 40% alpha variants.
        if (!SeekbarDeviceUtils.isOverseasVos6(mContext) && isCompatible) {
            // 主色
            int mainColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_MAIN_NIGHT);
            changeProgressColor(mProgressBgColor, mainColor);
            changeThumbColor(mainColor, -1);
        } else {
            int mainColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_MAIN_NIGHT);
            int progressBgColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_BG_NIGHT);
            // seekbar气泡
            int toastTextColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_TEXT_NIGHT);
            int disableTickMarkColor = VViewUtils.applyAlphaToColor(progressBgColor, 0.35f);
            int thumbDrawableColor = VViewUtils.applyAlphaToColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_TEXT_NIGHT), 0.4f);
            if (isSetProgressColor) {
                changeProgressColor(mProgressBgColor, mProgressColor);
            } else {
                changeProgressColor(VViewUtils.applyAlphaToColor(progressBgColor, 0.2f), mainColor);
            }
            changeToastColor(mainColor, toastTextColor, false);
            changeTickMarkColor(disableTickMarkColor, thumbDrawableColor);

            if (isSetThumbColor) {
                changeThumbColor(mEnableColor, mUserThumbInnerColor);
            } else {
                changeThumbColor(mainColor);
            }
        }
    }

    /**
     * Overseas defaults. Progress uses the set color or the caller drawable first, else the theme
     * color over one of two resource backgrounds. The custom background is chosen for old-style
     * overseas bars.
     */
    private void setOutSeekbarViewDefaultColor() {
        int mainThemeColor = VThemeIconUtils.getMainThemeColor(mContext);
        if (isSetProgressColor) {
            updatePaintColor(mProgressColor, mProgressBgColor);
            mOriginDrawable = SeekbarDeviceUtils.createOverseasProgressDrawable(mContext, mProgressBgColor, mProgressColor, mSecondaryProgressColor, minHeight, needRadius);
            setProgressDrawableInternal(mOriginDrawable);
        } else if (isProgressDrawableFromUser && mUserProgressDrawable != null) {
            setProgressDrawableInternal(mUserProgressDrawable);
        } else {
            if (mainThemeColor != 0) {
                boolean b = SeekbarDeviceUtils.isOverSeas && !SeekbarDeviceUtils.isOverseasVos6(mContext) && isCompatible;
                int progressBgColor = mContext.getResources().getColor(R.color.torviria_seekbar_progress_background_color_vos6_0);
                int customBgColor = mContext.getResources().getColor(R.color.torviria_seekbar_background_color_vos_5);
                updatePaintColor(mainThemeColor, b ? customBgColor : progressBgColor);
                mOriginDrawable = SeekbarDeviceUtils.createOverseasProgressDrawable(mContext, b ? customBgColor : progressBgColor
                        , isShowProgress() ? mainThemeColor : 0,
                        isShowProgress() ? mContext.getResources().getColor(R.color.torviria_seekbar_progress_color_vos6_0) : 0,
                        minHeight, needRadius);
                setProgressDrawableInternal(mOriginDrawable);
            }
        }
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else if (isThumbFromUser && mUserThumb != null) {
            setThumbInternal(mUserThumb);
        } else {
            if (mainThemeColor != 0) {
                // The Color.WHITE passed here is replaced by the resource inner color in
                // changeThumbColor, since neither thumb flag is set on this path.
                changeThumbColor(mainThemeColor, Color.WHITE);
            }
        }
        if (isSetToastColor) {
            changeToastColor(mToastBgColor, false);
        } else {
            if (mainThemeColor != 0) {
                changeToastColor(mainThemeColor, false);
            }
        }
        // seekbar刻度尺
        changeTickMarkColor(ColorUtils2.getColor(mContext,
                        R.color.torviria_seekbar_color_seekbar_tick_mark_vos5_0),
                ColorUtils2.getColor(mContext,
                        R.color.torviria_seekbar_color_seekbar_tick_mark_vos5_0));
    }

    /**
     * Rounds only the top-left corner by topRadius and the bottom-left corner by bottomRadius;
     * both right-hand corners stay square.
     */
    private void setRoundCornerRadii(float topRadius, float bottomRadius) {
        mCornerRadii[0x1] = topRadius;
        mCornerRadii[0x0] = topRadius;
        mCornerRadii[0x3] = 0;
        mCornerRadii[0x2] = 0;
        mCornerRadii[0x5] = 0;
        mCornerRadii[0x4] = 0;
        mCornerRadii[0x7] = bottomRadius;
        mCornerRadii[0x6] = bottomRadius;
    }

    /**
     * 全局色日间模式
     *
     * @param arr
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] arr) {
        // Palette entry 2 drives thumb, progress and bubble colors, and entry 9 tints the tick
        // marks. Colors the caller set are still kept.
        LogUtils2.debug(TAG, "setSeekbarSystemColorByDayModeRom14");
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else {
            changeThumbColor(arr[2]);
        }
        if (isSetProgressColor) {
            changeProgressColor(mProgressBgColor, mProgressColor);
        } else {
            changeProgressColor(mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), arr[2]);
        }
        // seekbar气泡
        changeToastColor(arr[2], false);
        mTickMark = SeekbarDeviceUtils.createTickMarkDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),arr[9],false,0);
        setTickMark(mTickMark);
    }

    /**
     * 全局色夜间模式
     *
     * @param arr
     */
    private void setSeekbarSystemColorNightModeRom14(int[] arr) {
        LogUtils2.debug(TAG, "setSeekbarSystemColorNightModeRom14");
        // The day palette color is converted to its night variant first. The bubble text darkness
        // comes from VThemeIconUtils.isLightBackground on the whole palette.
        int arr2_night = VThemeIconUtils.toNightColor(arr[2]);
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else {
            changeThumbColor(arr2_night);
        }
        if (isSetProgressColor) {
            changeProgressColor(mProgressBgColor, mProgressColor);
        } else {
            changeProgressColor(mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), arr2_night);
        }
        // seekbar气泡
        changeToastColor(arr2_night, VThemeIconUtils.isLightBackground(arr));
        mTickMark = SeekbarDeviceUtils.createTickMarkDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),arr[9],false,0);
        setTickMark(mTickMark);
    }

    /**
     * 全局色rom13.5及以下
     *
     * @param systemColor
     */
    private void setSeekbarSystemColorRom13AndLess(float systemColor) {
        // -1 means no system primary color is available, in which case nothing is changed.
        int colorArr = VThemeIconUtils.getSystemPrimaryColor();
        if (colorArr == -1) {
            return;
        }
        changeThumbColor(colorArr);
        changeProgressColor(mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), colorArr);
        // seekbar气泡
        changeToastColor(colorArr, false);
    }

    private void setSeekbarViewDefaultColor() {
        if (SeekbarDeviceUtils.isOverSeas) {
            setOutSeekbarViewDefaultColor();
        } else {
            setDeSeekbarViewDefaultColor();
        }
    }

    /**
     * The user may change progress only on an enabled bar that is not indeterminate.
     */
    boolean canUserSetProgress() {
        return !isIndeterminate() && isEnabled();
    }

    /**
     * 更新进度条的高度
     *
     * @param height
     */
    protected void changeProgressBgHeight(int height) {
        // Only stretching bars change the background layer height; other styles keep their
        // drawable's own height.
        if (!isAllowStretchAnimator()) {
            return;
        }
        this.currentProgressBgHeight = height;
        // Caches the first LayerDrawable found and resizes layer 0, the bottom-most layer.
        // onConfigurationChanged clears the cache because the colors, and with them the drawable,
        // are rebuilt there.
        if (bgLayerDrawable == null) {
            Drawable drawable = getProgressDrawable();
            if (drawable instanceof LayerDrawable) {
                bgLayerDrawable = (LayerDrawable) drawable;
                bgLayerDrawable.setLayerHeight(0, currentProgressBgHeight);
            }
        } else {
            bgLayerDrawable.setLayerHeight(0, height);
        }
    }

    /**
     * @param progressBgColor      进度条背景色
     * @param progressColor        进度条填充色
     */
    protected void changeProgressColor(int progressBgColor, int progressColor) {
        // Both paints are updated first so the direct drawing in drawCircleRectOther matches the
        // new drawable.
        updatePaintColor(progressColor, progressBgColor);
        if (SeekbarDeviceUtils.isOverSeas) {
            // The secondary progress color is derived from the fill: 30% alpha on overseas
            // devices, 46% otherwise, and 0 when progress is hidden.
            mOriginDrawable = SeekbarDeviceUtils.createOverseasProgressDrawable(mContext, progressBgColor, progressColor, SeekbarDeviceUtils.getColorWithAlpha(progressColor, 0.30f), minHeight, needRadius);
            setProgressDrawableInternal(mOriginDrawable);
        } else {
            if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            } else {
                mOriginDrawable = SeekbarDeviceUtils.createProgressDrawable(mContext, progressBgColor, isShowProgress() ? progressColor : 0, isShowProgress() ? SeekbarDeviceUtils.getColorWithAlpha(progressColor, 0.46f) : 0, minHeight,
                        mEnableBackgroundCorner || needRadius, mUseDisableAlpha);
                setProgressDrawableInternal(mOriginDrawable);
            }
        }
        invalidate(mOriginDrawable.getBounds());
    }

    /**
     * Keeps the gear thumb's outer radius at half the current thumb height, and its inner radius
     * at the value interpolated by getThumbInnerRadius.
     */
    protected void changeStretchThumbOutInnerSize() {
        if (!isAllowStretchAnimator()) {
            return;
        }
        Drawable thumb = mThumb;
        if (thumb instanceof GearThumbDrawable) {
            ((GearThumbDrawable) thumb).setRadii(mCurrentThumbHeight / 2f, getThumbInnerRadius());
        }
    }

    /**
     * 改变seekbar滑块颜色
     *
     * @param color 滑块外圈填充色
     */
    protected void changeThumbColor(@ColorInt int color) {
        changeThumbColor(color, Integer.MIN_VALUE);
    }

    /**
     * The stretching gear thumb only resizes. Otherwise, for the new style with built-in thumbs,
     * one of three drawables is picked by the current thumb height.
     */
    protected void changeThumbRes() {
        if (isAllowStretchAnimator() && mThumb instanceof GearThumbDrawable) {
            changeStretchThumbOutInnerSize();
            return;
        }
        if (!isShowProgress()) {
            return;
        }
        if (!isThumbFromUser && scaleDrawable != null && mOriginThumb != null && scaleMinDrawable != null && !isAllowStretchAnimator() && vigourStyle) {
            // The band width is a third of the gap between thumb size and maximum track height.
            // For example, with a thumb of 24 and a DEFAULT_MAX of 12, value is 4: heights in
            // (20,24] use the original thumb, heights in (16,20] use the small scaled one, and
            // anything else uses scaleDrawable.
            int value = Math.abs((MIN_THUMB_HEIGHT - DEFAULT_MAX) / 3);
            if (mCurrentThumbHeight <= MIN_THUMB_HEIGHT
                    && mCurrentThumbHeight > MIN_THUMB_HEIGHT - value) {
                mThumb = mOriginThumb;
            } else if (mCurrentThumbHeight <= MIN_THUMB_HEIGHT - value
                    && mCurrentThumbHeight > MIN_THUMB_HEIGHT - value * 2) {
                mThumb = scaleMinDrawable;
            } else {
                mThumb = scaleDrawable;
            }
        }
    }

    /**
     * 仅修改seekBar的上toast气泡的颜色。Seekbar有默认的气泡颜色，无需专门设置。
     */
    protected void changeToastColor(int bgColor, boolean isDark) {
        // Color.WHITE equals -1 as an int, so this overload always reaches the isDark choice in
        // the three-argument version: black text when isDark, white otherwise.
        changeToastColor(bgColor, Color.WHITE, isDark);
    }

    /**
     * 修改气泡的背景色和文字颜色
     *
     * @param bgColor   气泡背景色
     * @param textColor 文字颜色，-1时按isDark选择黑色或白色
     * @param isDark    是否使用黑色文字
     */
    protected void changeToastColor(int bgColor, int textColor, boolean isDark) {
        if (mToastTextView != null) {
            // The background is built with zero corner radius; the visible rounding comes from the
            // outline clip that checkFollowRadius sets through setToastRadius.
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(ColorUtils2.dp2Px(0));
            background.setColor(bgColor);
            mToastTextView.setBackground(background);
            if (textColor != -1) {
                mToastTextView.setTextColor(textColor);
            } else if (isDark) {
                mToastTextView.setTextColor(Color.parseColor("#000000"));
            } else {
                mToastTextView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        checkFollowRadius();
    }

    /**
     * Follows the system radius level only when enabled and not disabled for the device. Otherwise
     * level 1 is used, which setToastRadius treats as the default 8 or 9 dp.
     */
    protected void checkFollowRadius() {
        if (isFollowRadius && !SeekbarDeviceUtils.isRadiusFollowDisabled(mContext)) {
            setToastRadius(VThemeIconUtils.getSystemRadiusLevel());
        } else {
            setToastRadius(1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Unless dispatching is allowed, the parent is asked not to intercept from ACTION_DOWN
        // until ACTION_UP, so a scrolling parent does not take over a horizontal drag.
        if (!allowDispatchTouchEvent) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shrinks track and thumb back after touch. It cancels a running strengthen animation,
     * animates the track from its current height to minHeight, and animates the thumb to the
     * original thumb's intrinsic height over shrink_anim_time.
     */
    protected void doStrengthenThumbAnimator() {
        if (isThumbFromUser) {
            return;
        }
        if (strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
        }

        // Created once and reused; the update listeners are cleared on each run so repeated calls
        // do not stack listeners.
        if (shrinkThumbAnimator == null) {
            shrinkThumbAnimator = ValueAnimator.ofFloat(0L, 1.0f);
            shrinkThumbAnimator.setInterpolator(mShrinkPathInterpolator);
            shrinkThumbAnimator.setDuration(shrink_anim_time);
        }
        // Start heights are captured before the run. For example, a currentHeight of 12 with a
        // minHeight of 6 reaches 9 at fraction 0.5.
        mAnimEndHeight = currentHeight;
        mAnimEndThumbHeight = mCurrentThumbHeight;
        shrinkThumbAnimator.removeAllUpdateListeners();
        shrinkThumbAnimator.start();
        shrinkThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                // 获取每次变化后的值
                Float tempValue = (Float) valueAnimator.getAnimatedValue();
                currentHeight = (int) (mAnimEndHeight + (minHeight - mAnimEndHeight) * tempValue);
                float startHeight = mAnimEndThumbHeight;
                float endHeight = mOriginThumb.getIntrinsicHeight();
                mCurrentThumbHeight = (int) (startHeight + tempValue * (endHeight - mAnimEndThumbHeight));
                updateThumbAndTrackPos(getWidth(), getHeight());
            }
        });
    }

    protected void drawCircleRect(Canvas canvas) {
        if (mPaint == null) {
            return;
        }
        // The new style draws track and fill directly with paints. The old path, for the global
        // theme, the non-vigour style or a caller drawable, masks the already drawn drawable with
        // a bitmap.
        if (isSupportShowEffectColor() || !isUseOldDrawStyle()) {
            drawCircleRectOther(canvas);
        } else {
            drawCircleRectGlobalThemeOrCustom(canvas);
        }
    }

    protected void drawCircleRectGlobalThemeOrCustom(Canvas canvas) {
        // Width covers the content plus half a thumb (or the thumb offset) plus any stretch, so
        // the mask reaches past the thumb center at the ends.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight() + (isAllowStretchAnimator() ? mCurrentThumbHeight / 2 : mThumbOffset) + getStretchWidth();
        // The mask is only drawn while the track is taller than its resting height, that is,
        // during a stretch or grow animation.
        if (minHeight > 0 && currentHeight > minHeight
                && contentWidth > 0) {
            this.mMidSrcBitmap = makeCircleSrc(contentWidth, currentHeight);
            if (mMidSrcBitmap == null) {
                return;
            }
            int midTop = (getHeight() - currentHeight) / 2;
            if (getCurrentDrawableCompat() != null) {
                midTop = getCurrentDrawableCompat().getBounds().top;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            this.mPaint.reset();
            this.mPaint.setAntiAlias(true);
            // DST_IN keeps the pixels already drawn only where the rounded bitmap is opaque, which
            // cuts the progress drawable to the rounded shape. This is why setLayerType picks a
            // software layer for this path.
            this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (isLayoutRtl() && mMirrorForRtl)// rtl
            {
                // In mirrored RTL the mask starts left of the start padding by the stretch width
                // plus half a thumb (or the thumb offset), so it covers the side that extends.
                int shiftX = getPaddingStart() - (isAllowStretchAnimator() ? (getStretchWidth() + (mCurrentThumbHeight / 2)) : mThumbOffset);
                canvas.drawBitmap(mMidSrcBitmap, shiftX, midTop, this.mPaint);

            } else {
                canvas.drawBitmap(mMidSrcBitmap, getPaddingLeft(), midTop, this.mPaint);
            }
            this.mPaint.setXfermode(null);
        }

    }

    /**
     * 新样式的绘制方式
     *
     * @param canvas 画布
     */
    protected void drawCircleRectOther(Canvas canvas) {
        if (mPaint == null) {
            return;
        }
        CanvasUtils.setCanvasMode(canvas, 0);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        {
            int count = canvas.save();
            // The background pill spans from -currentStartStretchDistance to contentWidth plus the
            // end stretch, in coordinates shifted to the start padding; ends are rounded by half
            // the height unless rounding is off.
            float radius = strengthRoundEnable ? (currentProgressBgHeight / 2f) : 0;
            int top = (getHeight() - currentProgressBgHeight) / 2;
            canvas.translate(getPaddingStart(), top);
            canvas.drawRoundRect((float) -currentStartStretchDistance, 0, contentWidth + currentEndStretchDistance, currentProgressBgHeight, radius,
                    radius, mBgPaint);
            canvas.restoreToCount(count);
        }
        if (!isShowProgress()) {
            return;
        }
        {
            int count = canvas.save();
            float radius = strengthRoundEnable ? (currentHeight / 2f) : 0;
            float top = (getHeight() - currentHeight) / 2f;
            canvas.translate(getPaddingStart(), top);
            // The fill ends at its fraction of the width plus any end stretch. For example, a
            // width of 300 at scale 0.5 gives 150. The fill is skipped while it is no longer than
            // half a thumb, where the thumb would cover it.
            float endX = (contentWidth * getScale()) + currentEndStretchDistance;
            if (endX > (float) mCurrentThumbHeight / 2f) {
                mPath.reset();
                mRoundRectF.set(-currentStartStretchDistance, 0, endX, currentHeight);
                // Only the left-hand corners of the fill are rounded; the right end is square
                // where it meets the thumb.
                setRoundCornerRadii(radius, radius);
                mPath.addRoundRect(mRoundRectF, mCornerRadii, Path.Direction.CW);
                canvas.drawPath(mPath, mPaint);
            }
            canvas.restoreToCount(count);
        }
    }

    protected void drawThumb(Canvas canvas) {
        if (mThumb == null) {
            return;
        }
        int count = canvas.save();
        // The canvas is shifted left by half the thumb so the thumb's center lies on the progress
        // position. Intrinsic width is used when no current height is known, and there is no shift
        // when progress is not measured at the thumb center.
        float x = ((float) mCurrentThumbHeight / 2f);
        if (x == 0) {
            x = mThumb.getIntrinsicWidth() / 2;
        }
        if (!isProgressInThumbCenter) {
            x = 0;
        }
        canvas.translate(getPaddingStart() - x, getPaddingTop());
        // 绘制滑块
        mThumb.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mThumb != null) {
            mThumb.setHotspot(x, y);
        }
    }

    /**
     * Keeps the thumb and tick-mark drawables in step with the view's pressed and enabled state,
     * redrawing only when a drawable reports a visible change.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable thumbDrawable = mThumb;
        if (thumbDrawable != null && thumbDrawable.isStateful()
                && thumbDrawable.setState(getDrawableState())) {
            invalidateDrawable(thumbDrawable);
        }
        Drawable tickMarkDrawable = mTickMark;
        if (tickMarkDrawable != null && tickMarkDrawable.isStateful()
                && tickMarkDrawable.setState(getDrawableState())) {
            invalidateDrawable(tickMarkDrawable);
        }
    }

    @Deprecated
    public void enableFollowSystemColor(boolean enabled) {
        setFollowSystemColor(enabled);
    }

    public void enableVibrator(boolean enable) {
        enableVibrator = enable;
    }

    /**
     * Called on each stretch move. It stops a running rebound spring, then records the heights
     * that stretchTrackAnimator grows from.
     */
    protected void fastStretchInterceptAnimator() {
        if (dynamicAnimationWrapper != null && dynamicAnimationWrapper.isRunning()) {
            dynamicAnimationWrapper.cancel();
        }
        //拉伸中执行了拉回 再次拉伸的过程中停止拉伸动画
        if (isAtStretching && strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
            if (isFirstTouch) {
                animationEndTrackHeight = currentHeight;
                animationEndThumbHeight = mCurrentThumbHeight;
                isFirstTouch = false;
            }
        }
        // Outside a stretch the base follows the current heights on every move, so a new stretch
        // starts from where the bar is now.
        if (!isAtStretching) {
            animationEndTrackHeight = currentHeight;
            animationEndThumbHeight = mCurrentThumbHeight;
        }
    }

    /**
     * getCurrentDrawable exists from API 29; older versions ask the progress drawable for its
     * current state.
     */
    protected Drawable getCurrentDrawableCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getCurrentDrawable();
        }
        return (getProgressDrawable() == null ? getProgressDrawable() : getProgressDrawable().getCurrent());
    }

    protected int getCurrentMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        // 默认最大拉伸距离为 MAX_STRETCHING_DISTANCE
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
        return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
    }

    /**
     * Maps finger overshoot to a damped stretch: maxDistance*(1-100^(-d*rate/maxDistance)), then
     * capped at the side's limit. The rate drops from the max toward the min rate as the stretch
     * grows, and this overwrites any value set through setStretchRate.
     */
    protected int getDampingDistance(int displacement) {
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        int maxDistance = (getCurrentMaxStretchDistance() + SeekbarDeviceUtils.stretchDistanceOffset);
        float localStretchRate = (getStretchWidth() / (float) maxDistance);
        mStretchRate = (MAX_STRETCH_RATE + localStretchRate * (MIN_STRETCH_RATE - MAX_STRETCH_RATE));
        // For example, with maxDistance 100, no stretch yet (rate 0.08) and an overshoot of 200
        // px, the exponent is -0.16 and 100^-0.16 is about 0.48, giving about 52 px. A negative
        // overshoot gives 0.
        int dis = (int) (maxDistance * (1.0 - Math.pow(100.0, -Math.max(0f, displacement * mStretchRate) / (float) maxDistance)));
        return Math.min(dis, getMaxStretchDistance());
    }

    /**
     * Both conditions reduce to stretching on the start side, which returns 0.93; every other case
     * returns 1.
     */
    protected float getDistanceRate() {
        if (isAtStretching && (((isLayoutRtl() && isAtStretchingStart) || (!isLayoutRtl() && isAtStretchingStart)))) {
            return 0.93f;
        } else {
            return 1f;
        }
    }

    /**
     * getMaxHeight and getMinHeight exist from API 29; older versions return fixed 4 dp and 2 dp,
     * and the width getters fall back to the view width.
     */
    protected int getMaxHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxHeight();
        } else {
            return ColorUtils2.dp2Px(4);
        }
    }

    protected int getMaxWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxWidth();
        } else {
            return getWidth();
        }
    }

    protected int getMinCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getMin() : 0;
    }

    protected int getMinHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinHeight();
        } else {
            return ColorUtils2.dp2Px(2);
        }
    }

    protected int getMinWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinWidth();
        } else {
            return getWidth();
        }
    }

    /**
     * Reads ProgressBar's stored progress through super, bypassing any getProgress override in
     * this hierarchy.
     */
    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    protected int getRealMin() {
        return mMin;
    }

    /**
     * Fraction of the range the current progress covers, passed to getScale(float).
     */
    protected float getScale() {
        return getScale(getProgress());
    }

    public int getSetMinValue() {
        return setMinValue;
    }

    /**
     * Total stretch in pixels, or 0 when the bar does not stretch, so callers can add it to widths
     * unconditionally.
     */
    protected int getStretchWidth() {
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        return currentEndStretchDistance + currentStartStretchDistance;
    }

    /**
     * @return 获取当前seekbar设置的drawable
     */
    public Drawable getThumb() {
        return mThumb;
    }

    /**
     * Returns half an interpolated inner-circle diameter. With progress shown, a thumb at
     * DEFAULT_MAX gives scale 1 (NARROW_THUMB_INNER) and a thumb at MIN_THUMB_HEIGHT gives scale 0
     * (START_THUMB_INNER), with scale floored at 0. With progress hidden, the scale grows with
     * height above MIN_THUMB_HEIGHT over INCREMENTAL toward ENLARGED_THUMB_INNER.
     */
    protected float getThumbInnerRadius() {
        int end;
        float scale;
        if (!isShowProgress()) {
            end = ENLARGED_THUMB_INNER;
            scale = (mCurrentThumbHeight - MIN_THUMB_HEIGHT) / (float) ((INCREMENTAL));
        } else {
            end = NARROW_THUMB_INNER;
            scale = Math.max((1.0f - (mCurrentThumbHeight - DEFAULT_MAX) / (float) ((MIN_THUMB_HEIGHT - DEFAULT_MAX))), 0);
        }
        float innerRadius = (START_THUMB_INNER + scale * (end - START_THUMB_INNER));
        return innerRadius / 2.0f;
    }

    /**
     * @return 滑块偏移位置数值
     */
    public int getThumbOffset() {
        return mThumbOffset;
    }

    /**
     * @return 获取当前seekbar刻度尺
     */
    public Drawable getTickMark() {
        return mTickMark;
    }

    /**
     * The background is the given color at 38% alpha at night or 30% by day, and the secondary
     * progress is the same color at 46%.
     */
    public Drawable getTintProgressDrawable(@ColorInt int color) {
        float backgroundAlpha = VThemeIconUtils.isNightMode(mContext) ? 0.38f : 0.3f;
        int backgroundColor = SeekbarDeviceUtils.getColorWithAlpha(color, backgroundAlpha);
        int secondaryProgressColor = SeekbarDeviceUtils.getColorWithAlpha(color, 0.46f);
        return getTintProgressDrawable(backgroundColor, secondaryProgressColor, color);
    }

    public Drawable getTintProgressDrawable(int bgColor, int secondProgressColor,
                                            int progressColor) {
        // Continuous bars get a drawable built from the three colors. The stepped branch loads a
        // fixed level drawable resource, where the colors are not applied.
        return mIsContinuous
                ? SeekbarDeviceUtils.createContinuousProgressDrawable(mContext, bgColor, progressColor, secondProgressColor)
                : SeekbarDeviceUtils.createLevelProgressDrawable(mContext, getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_vos5_0), minHeight / 2);
    }

    /**
     * Returns the bubble origin relative to its host. Against a custom anchor it subtracts the
     * anchor's screen position and start padding. Against the root view in RTL it mirrors x from
     * the screen width. The y value centers on the tallest track height.
     */
    protected int[] getToastLoc(int[] parentRelativeOffset) {
        int[] location = new int[2];
        int[] seekbarLoc = new int[2];
        int[] relativeOffset = new int[2];
        int offsetY = (getHeight() - maxHeight) / 2;
        if (mCustomAnchor != null) {
            mCustomAnchor.getLocationOnScreen(location);
            this.getLocationOnScreen(seekbarLoc);
            relativeOffset[0] = seekbarLoc[0] - location[0]
                    - mCustomAnchor.getPaddingStart() + getPaddingStart()
                    + parentRelativeOffset[0];
            relativeOffset[1] = seekbarLoc[1] - location[1] + parentRelativeOffset[1] + offsetY;
            return relativeOffset;
        }
        mToastRootView.getLocationOnScreen(location);
        this.getLocationOnScreen(seekbarLoc);

        if (isLayoutRtl()) {
            relativeOffset[0] = FeatureUtils.getScreenWidth(mContext)
                    - (seekbarLoc[0] + getWidth() - getPaddingStart()) + parentRelativeOffset[0] - location[0];
        } else {
            relativeOffset[0] = seekbarLoc[0] + getPaddingStart() + parentRelativeOffset[0]
                    - location[0];
        }
        relativeOffset[1] = seekbarLoc[1] + offsetY + parentRelativeOffset[1];
        return relativeOffset;
    }

    /**
     * Enlarges the rectangle about its center until each side reaches dimen, giving the odd extra
     * pixel to the top or left. For example, a height of 10 grown to 15 moves the top up by 3 and
     * the bottom down by 2. Larger sides are not shrunk.
     */
    public void growRectTo(Rect rect, int dimen) {
        int growSize = dimen - rect.height();
        if (growSize > 0) {
            rect.top -= (growSize + 1) / 2;
            rect.bottom += growSize / 2;
        }
        growSize = dimen - rect.width();
        if (growSize > 0) {
            rect.left -= (growSize + 1) / 2;
            rect.right += growSize / 2;
        }
    }

    /**
     * Clamps the bubble x so it stays inside its host. A custom anchor is first limited to its
     * width minus start padding. Then the over-seekbar limits apply, and otherwise the screen or
     * anchor paddings. For example, with a screen of 1080, a 100 px bubble, a 16 px padding and an
     * x of 1000, the result is 964.
     */
    protected int handleTruncationCase(int measuredX) {
        int toastWidth = mToastView.getWidth();
        if (mCustomAnchor != null) {
            int parentWidth = mCustomAnchor.getWidth() - mCustomAnchor.getPaddingStart();
            if (measuredX <= mToastLeftPadding) {
                return mToastLeftPadding;
            } else if ((measuredX + toastWidth + mToastRightPadding) >= parentWidth) {
                return parentWidth - toastWidth - mToastRightPadding;
            }
        }
        if (isLayoutRtl() && mMirrorForRtl) {
            // In mirrored RTL, x is measured from the right edge of the screen, so the right-side
            // limit is checked against the seekbar's mirrored left edge.
            if (mToastRightOverSeekbar > 0 && measuredX + toastWidth > FeatureUtils.getScreenWidth(mContext) - getLocationOnScreen()[0] + mToastRightOverSeekbar) {
                measuredX = FeatureUtils.getScreenWidth(mContext) - getLocationOnScreen()[0] + mToastRightOverSeekbar - toastWidth;
            } else if (mToastLeftOverSeekbar > 0 && measuredX < FeatureUtils.getScreenWidth(mContext) - (getLocationOnScreen()[0] + getWidth() + mToastLeftOverSeekbar)) {
                measuredX = FeatureUtils.getScreenWidth(mContext) - (getLocationOnScreen()[0] + getWidth() + mToastLeftOverSeekbar);
            } else {
                if (measuredX <= mToastLeftPadding) {
                    measuredX = mToastLeftPadding;
                } else {
                    if (mCustomAnchor != null) {
                        if (measuredX + toastWidth + mToastRightPadding < mCustomAnchor.getMeasuredWidth()) {
                            measuredX = measuredX;
                        } else {
                            measuredX = mCustomAnchor.getMeasuredWidth() - toastWidth - mToastRightPadding;
                        }
                    } else {
                        if (measuredX + toastWidth + mToastRightPadding < FeatureUtils.getScreenWidth(mContext)) {
                            measuredX = measuredX;
                        } else {
                            measuredX = FeatureUtils.getScreenWidth(mContext) - toastWidth - mToastRightPadding;
                        }
                    }
                }
            }
        } else {
            // The over-seekbar limits, when positive, let the bubble extend past the seekbar edges
            // by at most that many pixels before the screen padding rules are used.
            if (mToastLeftOverSeekbar > 0 && measuredX < getLocationOnScreen()[0] - mToastLeftOverSeekbar) {
                measuredX = getLocationOnScreen()[0] - mToastLeftOverSeekbar;
            } else if (mToastRightOverSeekbar > 0 && measuredX + toastWidth > getLocationOnScreen()[0] + getWidth() + mToastRightOverSeekbar) {
                measuredX = getLocationOnScreen()[0] + getWidth() + mToastRightOverSeekbar - toastWidth;
            } else {
                if (measuredX <= mToastLeftPadding) {
                    measuredX = mToastLeftPadding;
                } else {
                    if (mCustomAnchor != null) {
                        if (measuredX + toastWidth + mToastRightPadding < mCustomAnchor.getMeasuredWidth()) {
                        } else {
                            measuredX = mCustomAnchor.getMeasuredWidth() - toastWidth - mToastRightPadding;
                        }
                    } else {
                        if (measuredX + toastWidth + mToastRightPadding < FeatureUtils.getScreenWidth(mContext)) {
                        } else {
                            measuredX = FeatureUtils.getScreenWidth(mContext) - toastWidth - mToastRightPadding;
                        }
                    }
                }
            }
        }
        return measuredX;
    }

    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        // Only the three style flags are read here. The TypedArray is recycled right after, as the
        // framework requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyleAttr,
                defStyleRes);
        isCompatible = a.getBoolean(R.styleable.SeekBar_isCompatible, true);
        isProgressInThumbCenter = a.getBoolean(R.styleable.SeekBar_isProgressInThumbCenter, true);
        isAllowStretch = a.getBoolean(R.styleable.SeekBar_isAllowStretch, true);
        a.recycle();
    }

    /**
     * Records the track's screen edges at the start of a gesture, and marks whether progress sits
     * at an end so the next move records the finger position for measuring overshoot.
     */
    protected void initSeekbarBound() {
        if (mStickAnimating) {
            return;
        }
        minProgressX = getLocationOnScreen()[0] + getPaddingStart();
        maxProgressX = getLocationOnScreen()[0] + getWidth() - getPaddingEnd();
        isRecodeLastDownX = getProgress() == getMinCompat() || getProgress() == getMax();
    }

    /**
     * One-shot: clears isRecodeLastDownX. Between the ends it stores 0, so overshoot is measured
     * from the track edge; at an end it stores the finger's raw x, so the stretch starts where the
     * finger is.
     */
    protected void initStretchDownX(MotionEvent event) {
        if (!isRecodeLastDownX) {
            return;
        }
        isRecodeLastDownX = false;
        if (getProgress() > getMinCompat() && getProgress() < getMax()) {
            stretchDownX = 0;
        } else {
            stretchDownX = event.getRawX();
        }
    }

    /**
     * 仅彩色样式的滑块会在此加载
     */
    protected void initStretchThumbDrawable() {
        // Builds the gear thumb once, only when stretching is allowed. The thumb height starts at
        // MIN_THUMB_HEIGHT, and the inner radius at half the start diameter.
        if (!isAllowStretchAnimator() || mStretchSeekbarThumbDrawable != null) {
            return;
        }
        thumbInnerRadius = START_THUMB_INNER / 2;
        mCurrentThumbHeight = MIN_THUMB_HEIGHT;
        mStretchSeekbarThumbDrawable = new GearThumbDrawable(mContext);
        mStretchSeekbarThumbDrawable.setRadii(MIN_THUMB_HEIGHT, thumbInnerRadius);
    }

    protected abstract void initVSeekbar();

    /**
     * Every condition must hold: a supported device, stretch allowed, the new style, progress at
     * thumb center, and no caller thumb, global theme or caller progress drawable.
     */
    protected boolean isAllowStretchAnimator() {
        // isProgressDrawableFromUser是图片进度条，不需要拉伸动画
        return SeekbarDeviceUtils.isSupportStretch(mContext) && isAllowStretch && vigourStyle && isProgressInThumbCenter && !isThumbFromUser && !isUsingGlobalTheme && !isProgressDrawableFromUser;
    }

    /**
     * With side icon views, touches further than half a thumb beyond the padding on that side are
     * rejected. For example, with 40 px start padding and a 24 px thumb, x below 28 is rejected.
     * Without any side view every touch counts.
     */
    protected boolean isDownInSeekbar(MotionEvent event) {
        int extra = mCurrentThumbHeight / 2;
        int minX = getPaddingStart() - extra;
        int maxX = getWidth() - getPaddingEnd() + extra;
        if (isHadStartView && isHadEndView) {
            return event.getX() >= minX && event.getX() <= maxX;
        } else if (isHadStartView) {
            return event.getX() >= minX;
        } else if (isHadEndView) {
            return event.getX() <= maxX;
        } else {
            return true;
        }
    }

    /**
     * Trusts the view's own direction first, then falls back to the mapped context's configuration
     * direction.
     */
    @Override
    public boolean isLayoutRtl() {
        int layoutDirection;
        boolean isLayoutRtl;
        layoutDirection = getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        isLayoutRtl = (mContext != null && mContext.getResources().
                getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        return isLayoutRtl;
    }

    protected boolean isOverSeas6() {
        return SeekbarDeviceUtils.isOverseasVos6(mContext) || !isCompatible;
    }

    protected boolean isShow() {
        // True when the popup is showing, or when the bubble is hosted in a root view or anchor
        // and its view is visible.
        return ((mToastWindow != null && mToastWindow.isShowing()) || (mToastRootView != null || mCustomAnchor != null) && mToastView.getVisibility() == View.VISIBLE);
    }

    protected abstract boolean isShowProgress();

    protected boolean isToastRootView() {
        return mToastRootView != null || mCustomAnchor != null;
    }

    /**
     * The old draw style applies to old-style overseas bars, the global theme, the non-vigour
     * style, and a caller progress drawable.
     */
    protected boolean isUseOldDrawStyle() {
        return (SeekbarDeviceUtils.isOverSeas && !SeekbarDeviceUtils.isOverseasVos6(mContext) && !isCompatible) || isUsingGlobalTheme || !vigourStyle || (isProgressDrawableFromUser && mUserProgressDrawable != null);
    }

    protected void updateEffectColor() {}

    protected boolean isSupportShowEffectColor() {
        return true;
    }

    void onKeyChange() {}

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mThumb != null) {
            mThumb.jumpToCurrentState();
        }
        if (mTickMark != null) {
            mTickMark.jumpToCurrentState();
        }
    }

    /**
     * Replaces the cached mask bitmap with a new one of the given size holding a filled rounded
     * rectangle painted with mPaint. The previous bitmap is recycled first.
     */
    protected Bitmap makeCircleSrc(int width, int height) {
        if (mPaint == null) {
            return null;
        }
        if (mMidSrcBitmap != null) {
            mMidSrcBitmap.recycle();
        }
        mMidSrcBitmap =
                Bitmap.createBitmap(
                        mContext.getResources().getDisplayMetrics(),
                        width,
                        height,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mMidSrcBitmap);
        CanvasUtils.setCanvasMode(canvas, 0);
        canvas.drawRoundRect(
                0,
                0,
                width,
                height,
                strengthRoundEnable ? height / 2 : 0,
                strengthRoundEnable ? height / 2 : 0,
                mPaint);
        return mMidSrcBitmap;
    }

    /**
     * Same rounded-rectangle bitmap as makeCircleSrc, but it is not cached, so the caller owns the
     * result.
     */
    protected Bitmap makeSrc(int width, int height) {
        if (mPaint == null) {
            return null;
        }
        Bitmap bitmap =
                Bitmap.createBitmap(
                        mContext.getResources().getDisplayMetrics(),
                        width,
                        height,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        CanvasUtils.setCanvasMode(canvas, 0);
        canvas.drawRoundRect(
                0,
                0,
                width,
                height,
                strengthRoundEnable ? height / 2 : 0,
                strengthRoundEnable ? height / 2 : 0,
                mPaint);
        return bitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContext == null) {
            return;
        }
        // Heights are reread from resources on every attach, replacing values given earlier
        // through setMaxHeight or setMinHeight. DEFAULT_MAX and DEFAULT_MIN are left as they are.
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        minHeight = currentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors and drawables are rebuilt for the new configuration, so the cached background
        // layer would point to a replaced drawable.
        bgLayerDrawable = null;
        setColorFromSystem();
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbAndTrackPos(w, h);
        resetSrcBitmap();
    }

    /**
     * Posting delays the announcement until the current event has been handled; empty
     * announcements are dropped.
     */
    protected void postAnnounceForAccessibility(String announcement) {
        if (LayoutManagerDescriber.isEmpty(announcement)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                VBaseSeekbar.this.announceForAccessibility(announcement);
            }
        });
    }

    public void refreshTrackAndThumb() {
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * The mask height is three quarters of the way from min to max: for example, a min of 6 and a
     * max of 12 give 9, then 10. The width is the content width.
     */
    protected void resetSrcBitmap() {
        int maxRight = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxRight > 0 && this.currentHeight > 0) {
            minSrcHeight = (minHeight + maxHeight) / 2;
            midSrcHeight = (minSrcHeight + maxHeight) / 2;
            if (midSrcHeight > 0) {
                mMidSrcBitmap = makeSrc(maxRight, midSrcHeight);
            }
        }
    }

    /**
     * Applies the clamped x as margin start and the y as top margin. Nothing happens when the
     * bubble has no layout params yet.
     */
    protected void resetToastParam(int[] relativeOffset) {
        int marginStart = handleTruncationCase(relativeOffset[0]);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToastView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginStart(marginStart);
            layoutParams.topMargin = relativeOffset[1];
            mToastView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return GearSeekbarApi.super.setProgressInternal(progress, fromUser, animate);
    }

    /**
     * Clears both progress flags so the next color pass treats the bar as default, and reapplies
     * the last built default drawable.
     */
    public void restoreOriginProgressDrawable() {
        isSetProgressColor = false;
        isProgressDrawableFromUser = false;
        setProgressDrawableInternal(mOriginDrawable);
    }

    public void restoreOriginThumb() {
        isSetThumbColor = false;
        isThumbFromUser = false;
        // The thumb height falls back to 0 when there is no original thumb, and drawThumb then
        // uses intrinsic width.
        mCurrentThumbHeight = mOriginThumb != null ? mOriginThumb.getIntrinsicHeight() : 0;
        setThumbInternal(mOriginThumb);
    }

    /**
     * 是否允许分发滑动事件
     *
     * @param allow true 允许   false 不允许
     */
    public void setAllowDispatchTouchEvent(boolean allow) {
        LogUtils2.debug(TAG, "setAllowDispatchTouchEvent allow:" + allow);
        allowDispatchTouchEvent = allow;
    }

    /**
     * 设置是否允许拉伸，提供给外部设置false表示只想要老的效果，不需要新的拉伸效果
     *
     * @param allowStretch true 允许
     */
    public void setAllowStretch(boolean allowStretch) {
        // Turning stretching off while it was on restores the plain thumb, unless the caller
        // supplied their own thumb.
        if (allowStretch == false && isAllowStretch && !isThumbFromUser) {
            setThumbInternal(mOriginThumb);
        }
        if (isAllowStretch == allowStretch) {
            return;
        }
        isAllowStretch = allowStretch;
    }

    /**
     * Returns true when the gear thumb was tinted and sized, so callers stop. It reuses the
     * current gear thumb, or creates and installs the stretch thumb. It returns false when
     * stretching is not allowed.
     */
    protected boolean setAllowStretchThumbDrawable(@ColorInt int mainColor, @ColorInt int secondColor) {
        if (isAllowStretchAnimator()) {
            float outerRadius = mCurrentThumbHeight / 2f;
            if (mThumb instanceof GearThumbDrawable) {
                ((GearThumbDrawable) mThumb).setColorsAndRadii(mainColor, secondColor, outerRadius, getThumbInnerRadius());
                return true;
            } else {
                if (mStretchSeekbarThumbDrawable == null) {
                    initStretchThumbDrawable();
                }
                if (mStretchSeekbarThumbDrawable == null) {
                    return false;
                }
                mStretchSeekbarThumbDrawable.setColorsAndRadii(mainColor, secondColor, outerRadius, getThumbInnerRadius());
                setThumbInternal((mStretchSeekbarThumbDrawable));
                return true;
            }
        }
        return false;
    }

    public void setBroadcastComponentName(String name) {
        mBroadcastComponentName = name;
    }

    /**
     * 获取颜色
     */
    protected void setColorFromSystem() {
        // VThemeIconUtils decides which callback runs, based on the follow-system flag and the
        // device state; each callback only routes to the matching private routine.
        VThemeIconUtils.applySystemColor(getContext(), isFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                VBaseSeekbar.this.setDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                VBaseSeekbar.this.setDynamicColorNightMode();
            }

            @Override
            public void setViewDefaultColor() {
                VBaseSeekbar.this.setSeekbarViewDefaultColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                VBaseSeekbar.this.setSeekbarSystemColorByDayModeRom14(systemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                VBaseSeekbar.this.setSeekbarSystemColorNightModeRom14(systemColor);
            }

            @Override
            public void setSystemColorRom13AndLess(float systemColor) {
                VBaseSeekbar.this.setSeekbarSystemColorRom13AndLess(systemColor);
            }
        });
    }

    /**
     * 新旧样式切换，在OS5基础上进行判断
     *
     * @param enabled true 新版本样式 / false 老样式
     */
    public void setCompatible(boolean enabled) {
        // Switching style reruns the whole color setup, since several branches depend on
        // isCompatible.
        isCompatible = enabled;
        setColorFromSystem();
    }

    /**
     * 设置seekbar是否连续回调。默认效果：滑动过程中不断回调。enable设置为false，保持原来的效果，即滑动过程中onProgressChanged返回false；如果enable设置为true，将强制onProgressChanged返回true
     *
     * @param continuous -true  滑动过程中连续回调
     *                   -false 滑动过程中返回false
     */
    public void setContinuous(boolean continuous) {
        // Colors are recomputed because getTintProgressDrawable picks a different drawable type
        // for continuous bars.
        mIsContinuous = continuous;
        setColorFromSystem();
    }

    /**
     * 自定义气泡加载处
     *
     * @param anchor 自定义气泡父布局
     */
    public void setCustomAnchor(@NonNull ViewGroup anchor) {
        setCustomAnchor(anchor, false);
    }

    /**
     * 设置背景圆角
     *
     * @param enable 背景圆角开关
     */
    public void setEnableBackgroundCorner(boolean enable) {
        mEnableBackgroundCorner = enable;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Disabled bars are drawn at 30% alpha unless that is turned off through
        // setUseDisableAlpha.
        if (!enabled && mUseDisableAlpha) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
        super.setEnabled(enabled);
        // If the bar changes while a finger is down, after 100 ms a disable collapses any stretch,
        // while an enable just re-lays out track and thumb.
        if (mIsTouching) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!enabled) {
                        startStretchShrinkAnim();
                    } else {
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                }
            }, 100);
        }
    }

    /**
     * 在拉伸状态下 拉伸的最大宽度右侧增加一个View
     */
    public void setEndStretchView(View view) {
        // Null is ignored, so a side view, once set, cannot be cleared through this call.
        if (view == null) {
            return;
        }
        endView = view;
        isHadEndView = true;
    }

    public void setFollowRadius(boolean b) {
        isFollowRadius = b;
        checkFollowRadius();
    }

    public void setFollowSystemColor(boolean enabled) {
        LogUtils2.debug(TAG, "setFollowSystemColor enable:" + enabled);
        if (isFollowSystemColor == enabled) {
            return;
        }
        isFollowSystemColor = enabled;
        setColorFromSystem();
    }

    /**
     * 强制滑动过程中回调，无论是否是连续滑动版本还是步进滑动版本
     *
     * @param forced 强制 / 非强制
     */
    public void setForceSeekbarChangeCallback(boolean forced) {
        isForceSeekbarChangeCallback = forced;
    }

    protected void setHotspot(float x, float y) {
        // Forwards the touch point to the background ripple on overseas devices only.
        if (SeekbarDeviceUtils.isOverSeas && !SeekbarDeviceUtils.isHotspotDisabled(mContext)) {
            Drawable background = getBackground();
            if (background != null) {
                background.setHotspot(x, y);
            }
        }
    }

    /**
     * A software layer is used only for the old draw path, whose DST_IN bitmap mask in
     * drawCircleRectGlobalThemeOrCustom composites against what is already drawn.
     */
    protected void setLayerType() {
        if (!isShowProgress()) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            if (isSupportShowEffectColor() || !isUseOldDrawStyle()) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    @Override
    public synchronized void setMax(int max) {
        // The offset from a negative minimum is added, so the span stays as requested; for
        // example, setMin(-10) then setMax(50) sets 60.
        super.setMax(max + setMinValue);
    }

    @Override
    public void setMaxHeight(int height) {
        maxHeight = height;
        if (isAllowStretchAnimator()) {
            DEFAULT_MAX = maxHeight;
        }
    }

    /**
     * @param start
     */
    @Override
    public synchronized void setMin(int start) {
        // Negative minimums are shifted to 0 and remembered in setMinValue. A positive minimum
        // also becomes the secondary progress, so the range below it shows as filled.
        if (start < 0) {
            setMinValue = Math.abs(start);
            start = 0;
        } else {
            setMinValue = 0;
        }
        super.setMin(start);
        if (start > 0) {
            setSecondaryProgress(start);
        }
    }

    @Override
    public void setMinHeight(int height) {
        minHeight = height;
        // The current track height is reset with the minimum, so the track jumps to the new height
        // right away.
        currentHeight = height;
        if (isAllowStretchAnimator()) {
            DEFAULT_MIN = minHeight;
            currentProgressBgHeight = minHeight;
        }
    }

    public void setNeedRadius(boolean flag) {
        needRadius = flag;
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VAbsSeekbar.OnSeekbarChangeListener listener) {}

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VigourSeekbar.VigourSeekbarMarker markerListener) {}

    /**
     * 设置seekbar进度条颜色
     *
     * @param bgColor        进度条背景色
     * @param progressColor  进度条填充色
     * @param secondaryColor 进度条第二进度色
     */
    public void setProgressColor(@ColorInt int bgColor, @ColorInt int progressColor,
                                 @ColorInt int secondaryColor) {
        // All three at Integer.MIN_VALUE means no color given: only a global theme drawable is
        // reapplied, and the flags stay untouched.
        if (bgColor == Integer.MIN_VALUE && progressColor == Integer.MIN_VALUE
                && secondaryColor == Integer.MIN_VALUE) {
            if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) // 全局主题 使用老样式
            {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        } else {
            // A set color replaces any caller drawable, and the default-color routines will then
            // keep these colors.
            isProgressDrawableFromUser = false;
            isSetProgressColor = true;
            mProgressBgColor = bgColor;
            mProgressColor = progressColor;
            mSecondaryProgressColor = secondaryColor;
            updatePaintColor(progressColor, bgColor);
            if (SeekbarDeviceUtils.isOverSeas) {
                mOriginDrawable = SeekbarDeviceUtils.createOverseasProgressDrawable(mContext, bgColor, progressColor, secondaryColor, minHeight, needRadius);
                setProgressDrawableInternal(mOriginDrawable);
            } else {
                setProgressDrawableInternal(SeekbarDeviceUtils.createProgressDrawable(mContext, bgColor, progressColor, secondaryColor, minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
            }
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    protected void setProgressCompat(int progress, boolean animate) {
        setProgress(progress, animate);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // The layer type is set before the drawable is applied, because a caller drawable switches
        // drawing to the old masked path.
        isSetProgressColor = false;
        isProgressDrawableFromUser = true;
        mUserProgressDrawable = d;
        setLayerType();
        setProgressDrawableInternal(d);
    }

    /**
     * Sets the drawable without touching the source flags; the color routines use this so their
     * own drawables are not mistaken for caller drawables.
     */
    protected void setProgressDrawableInternal(Drawable d) {
        super.setProgressDrawable(d);
    }

    /**
     * 设置滑块是否以滑块中心为临界点
     *
     * @param progressInThumbCenter true --> 在滑块中心 / false -->不在滑块中心
     */
    public void setProgressInThumbCenter(boolean progressInThumbCenter) {
        isProgressInThumbCenter = progressInThumbCenter;
    }

    /**
     * 设置进度条的clip属性 - 防止拉伸动画被裁剪
     */
    protected void setSeekbarClip() {
        // Posted because the parent is not yet known while the constructor runs.
        post(new Runnable() {
            @Override
            public void run() {
                setClipView();
            }
        });
    }

    /**
     * 设置seekbar拉伸之后的回弹显示的宽度
     *
     * @param startStretchDistance 左侧（start处）的回弹距离
     * @param endStretchDistance   右侧（end处）的回弹距离
     */
    protected void setStartEndStretchWidth(int startStretchDistance, int endStretchDistance) {
        // The parameters are physical left and right amounts, stored by layout side (swapped in
        // RTL) and capped at the current limit. Only the side view of the stretched side moves, by
        // 0.55 times the stretch: for example, a 20 px end stretch moves the end view by 11 px.
        currentStartStretchDistance = Math.min(isLayoutRtl() ? endStretchDistance : startStretchDistance, getCurrentMaxStretchDistance());
        currentEndStretchDistance = Math.min(!isLayoutRtl() ? endStretchDistance : startStretchDistance, getCurrentMaxStretchDistance());
        if (isAtStretchingStart && startView != null) {
            startView.setTranslationX((isLayoutRtl() ? currentStartStretchDistance : -currentStartStretchDistance) * SEEKBAR_ICON_STRETCH_RATE);
        } else if (endView != null) {
            endView.setTranslationX((isLayoutRtl() ? -currentEndStretchDistance : currentEndStretchDistance) * SEEKBAR_ICON_STRETCH_RATE);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * 在拉伸状态下 拉伸的最大宽度左侧增加一个View
     */
    public void setStartStretchView(View view) {
        if (view == null) {
            return;
        }
        startView = view;
        isHadStartView = true;
    }

    public void setStretchRate(float stretchRate) {
        mStretchRate = stretchRate;
    }

    /**
     * Places the thumb at scale times the content width plus any stretch, rounded by adding 0.5.
     * For example, a 340 px view with 20 px padding each side at scale 0.5 gives 150. The thumb is
     * then shifted left by the start stretch.
     */
    protected void setStretchThumbPos(int w, Drawable thumb, float scale, int top) {
        if (thumb == null) {
            return;
        }
        int bound = mCurrentThumbHeight;
        scale = scale * ((float) (w - getPaddingLeft() - getPaddingRight())
                + getStretchWidth() + (!isProgressInThumbCenter ? -mCurrentThumbHeight : 0));
        scale += 0.5f;
        currentThumbPosition = (int) scale;
        if (bound == 0) {
            bound = thumb.getIntrinsicHeight();
        }
        int bottom;
        // Integer.MIN_VALUE as top keeps the thumb's current vertical bounds.
        if (top == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            bottom = top + bound;
        }
        final int left = currentThumbPosition - currentStartStretchDistance;
        final int right = left + bound;
        Drawable background = getBackground();
        if (background != null) {
            final int offsetX = getPaddingLeft() - mThumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, right + offsetX,
                    bottom + offsetY);
        }
        // The gear thumb spans the full view height and centers itself; other thumbs use the
        // computed square bounds.
        if (isAllowStretchAnimator() && mThumb instanceof GearThumbDrawable) {
            thumb.setBounds(left, 0, right, getHeight());
        } else {
            thumb.setBounds(left, top, right, bottom);
        }
        invalidate();
        updateGestureExclusionRects();
    }

    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        mUserGestureExclusionRects = rects;
        updateGestureExclusionRects();
    }

    /**
     * 设置滑块drawable样式
     *
     * @param drawable 滑块drawable
     */
    public void setThumb(Drawable drawable) {
        // Switches to a caller thumb, which disables stretching through isAllowStretchAnimator. A
        // null drawable gives sizes of 0.
        isSetThumbColor = false;
        isThumbFromUser = true;
        mUserThumb = drawable;
        mThumbWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        mCurrentThumbWidth = mThumbWidth;
        mThumbHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        mCurrentThumbHeight = mThumbHeight;
        setThumbInternal(drawable);
    }

    /**
     * 设置seekbar滑块颜色
     *
     * @param color 滑块填充色
     */
    public void setThumbColor(@ColorInt int color) {
        // 禁用状态颜色设置为纯白色
        setThumbColor(color, Color.WHITE);
    }

    /**
     * Theme-driven calls, where neither thumb flag is set, always get the resource inner color
     * whatever they pass. A caller thumb is only tinted with SRC_IN, and a gear thumb returns
     * early so the plain thumbs are built but not installed.
     */
    protected void changeThumbColor(@ColorInt int color, @ColorInt int innerColor) {
        mThumbAmbientLightEffectColor = color;
        if (innerColor == Integer.MIN_VALUE || (!isSetThumbColor && !isThumbFromUser)) {
            innerColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_thumb_color_rom13_5);
        }
        LogUtils2.debug(TAG, " changeThumbColor " + "isApplyGlobalTheme :" + isApplyGlobalTheme + " isOverSeas:"
                + SeekbarDeviceUtils.isOverSeas + " VSeekbarUtil.isOverseasVos6(mContext):"
                + SeekbarDeviceUtils.isOverseasVos6(mContext) + " isCompatible:" + isCompatible);
        if (SeekbarDeviceUtils.isOverSeas) {
            if (isThumbFromUser && mUserThumb != null) {
                mUserThumb.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                setThumbInternal(mUserThumb);
                return;
            }
            mOriginThumb = SeekbarDeviceUtils.createOverseasThumb(mContext, color, innerColor, isCompatible);
            if (!isCompatible || !SeekbarDeviceUtils.isOverSeas || SeekbarDeviceUtils.isOverseasVos6(mContext)) {
                scaleDrawable = SeekbarDeviceUtils.createScaleThumb(mContext, color, innerColor);
                scaleMinDrawable = SeekbarDeviceUtils.createScaleMinThumb(mContext, color, innerColor);
            }

            if (setAllowStretchThumbDrawable(color, innerColor)) {
                return;
            }
            if (mOriginThumb != null) {
                setThumbInternal(mOriginThumb);
            }
        } else {
            if (isThumbFromUser && mUserThumb != null) {
                mUserThumb.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                setThumbInternal(mUserThumb);
                return;
            }
            if (isApplyGlobalTheme && mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
                return;
            }
            // 默认样式
            mOriginThumb = SeekbarDeviceUtils.createThumb(mContext, color, innerColor);
            scaleDrawable = SeekbarDeviceUtils.createScaleThumb(mContext, color, innerColor);
            scaleMinDrawable = SeekbarDeviceUtils.createScaleMinThumb(mContext, color, innerColor);

            // 允许拉伸的样式
            if (setAllowStretchThumbDrawable(color, innerColor)) {
                return;
            }
            setThumbInternal(mOriginThumb);
        }
    }

    public void setThumbInternal(Drawable drawable) {
        boolean needUpdate;
        // The old thumb's callback is cleared only when a different drawable replaces it. Layout
        // is requested only if the intrinsic size changed, and the drawable state is copied so the
        // new thumb shows pressed or disabled correctly.
        if (mThumb != null && drawable != mThumb) {
            mThumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (drawable != null) {
            drawable.setCallback(this);
            if (canResolveLayoutDirection()) {
                drawable.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (drawable.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
                    || drawable.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        mThumb = drawable;
        invalidate();
        if (needUpdate && drawable != null && drawable.isStateful()) {
            // Note that if the states are different this won't work.
            // For now, let's consider that an app bug.
            drawable.setState(getDrawableState());
        }
        // Each thumb change ends with a re-layout, so its position and gesture exclusion match the
        // new drawable.
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * 设置seekbar滑块颜色
     *
     * @param color        滑块正常状态颜色
     * @param disableColor 滑块禁用状态颜色
     */
    public void setThumbColor(@ColorInt int color, @ColorInt int disableColor) {
        setThumbColor(color, disableColor, -1);
    }

    /**
     * 设置seekbar滑块颜色
     *
     * @param enableColor    滑块正常状态颜色
     * @param disableColor   滑块禁用状态颜色
     * @param secondaryColor 滑块的第二颜色
     */
    public void setThumbColor(@ColorInt int enableColor, @ColorInt int disableColor,
                              @ColorInt int secondaryColor) {
        // Takes the thumb back from any caller drawable. A secondaryColor of -1 equals
        // Color.WHITE, so the default inner color is white.
        isThumbFromUser = false;
        isSetThumbColor = true;
        mUserThumbColor = enableColor;
        mEnableColor = enableColor;
        mDisableColor = disableColor;
        mUserThumbInnerColor = secondaryColor;
        changeThumbColor(mUserThumbColor, secondaryColor);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * 设置Thumb偏移量
     *
     * @param thumbOffset 偏移量, 正值向右偏移, 负值向左偏移
     */
    public void setThumbOffset(int thumbOffset) {
        // Only redraws; the offset is applied the next time the thumb is positioned and in gesture
        // exclusion.
        mThumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * 设置seekbar刻度尺，刻度尺的个数从0~progressMax，共有进度条的最大值progressMax + 1个。
     *
     * @param tickMark 刻度尺Drawable
     */
    public void setTickMark(Drawable tickMark) {
        // Detaches the old drawable's callback before attaching the new one, and copies layout
        // direction and state so the tick marks match the view at once.
        if (mTickMark != null) {
            mTickMark.setCallback(null);
        }
        mTickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    /**
     * @param distance 气泡左侧，一定要伴随mirror使用。气泡相对于拖动条左边拉开的距离，如果左边没超出屏幕则左边可以超出拖动条，不设置则无此效果。-1则不处理
     */
    public void setToastLeftOverSeekbar(int distance) {
        mToastLeftOverSeekbar = distance;
    }

    public void setToastLeftPadding(int toastLeftMinScreenSpace) {
        mToastLeftPadding = toastLeftMinScreenSpace;
    }

    /**
     * 设置气泡的最小宽度
     * @param width 气泡首选的最小宽度，单位px
     */
    public void setToastMinWidth(int width) {
        // Does nothing until the bubble text view exists.
        if (mToastTextView == null) {
            return;
        }
        Paint tempPaint = mToastTextView.getPaint();
        if (tempPaint == null) {
            return;
        }
        if (mToastTextView != null) {
            VViewUtils.setMinimumWidthIfChanged(mToastTextView, width);
        }
    }

    /**
     * @param content 文字内容，通过文字内容控制气泡的最小宽度
     */
    public void setToastMinWidthFormString(String content) {
        if (mToastTextView == null) {
            return;
        }
        if (content == null || content.isEmpty()) {
            return;
        }
        Paint tempPaint = mToastTextView.getPaint();
        if (tempPaint == null) {
            return;
        }
        // Minimum width is the text width in the bubble's paint plus its start and end padding;
        // for example, 60 px of text with 12 px padding on each side gives 84.
        int totalWidth = (int) (tempPaint.measureText(content)
                + mToastTextView.getPaddingStart() + mToastTextView.getPaddingEnd());
        if (mToastTextView != null) {
            VViewUtils.setMinimumWidthIfChanged(mToastTextView, totalWidth);
        }
    }

    /**
     * 设置气泡的圆角半径
     *
     * @param radiusType 气泡的圆角半径
     */
    public void setToastRadius(int radiusType) {
        if (mToastTextView == null || mToastView == null) {
            return;
        }
        // Maps radius levels to 3, 11 and 15 dp. Every other level, including the default 1, uses
        // 9 dp overseas and 8 dp elsewhere.
        switch (radiusType) {
            case 0:
                setViewRadius(mToastView, ColorUtils2.dp2Px(3));
                break;
            case 2:
                setViewRadius(mToastView, ColorUtils2.dp2Px(11));
                break;
            case 3:
                setViewRadius(mToastView, ColorUtils2.dp2Px(15));
                break;
            default:
                setViewRadius(mToastView, ColorUtils2.dp2Px(SeekbarDeviceUtils.isOverSeas ? 9 : 8));
                break;
        }
    }

    /** @param distance 气泡右侧，一定要伴随mirror使用。气泡相对于拖动条右边拉开的距离，如果右边没超出屏幕则左边可以超出拖动条，不设置则无此效果。-1则不处理 */
    public void setToastRightOverSeekbar(int distance) {
        mToastRightOverSeekbar = distance;
    }

    public void setToastRightPadding(int toastRightMinScreenSpace) {
        mToastRightPadding = toastRightMinScreenSpace;
    }

    /**
     * 滑动条失效/生效时调用
     *
     * @param touchable true--》可触摸，false 不可触摸
     */
    public void setTouchable(boolean touchable) {
        LogUtils2.log(TAG + " setTouchable touchable:" + touchable);
        mTouchable = touchable;
    }

    public void setTalkbackCallback(TalkbackCallback listener) {}

    public void setUseAllCallbackForAccessibility(boolean use) {
        LogUtils2.debug(TAG, " setUseAllCallbackForAccessibility:" + use);
        mUseAllCallbackForAccessibility = use;
    }

    public void setUseDisableAlpha(boolean enable) {
        mUseDisableAlpha = enable;
    }

    /**
     * Rounds the view through an outline clip rather than its background, so any content is
     * clipped to the same corners.
     */
    protected void setViewRadius(View view, float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    TorviRiaUtils.setOutlineRoundRect(outline, 0, 0, view.getWidth(), view.getHeight(), radius, view);
                }
            });
            view.setClipToOutline(true);
        }
    }

    public void setVigourStyle(boolean vigour) {
        vigourStyle = vigour;
    }

    /**
     * Springs an active stretch back to rest. It captures the stretch width and heights, shrinks
     * the stretch by (1 - value), and moves track and thumb back toward DEFAULT_MIN and
     * MIN_THUMB_HEIGHT. A second call during the same run is ignored.
     */
    protected void startReboundAnimator() {
        if (!isAtStretching || isRunningReboundAnim) {
            return;
        }// 进行回弹动画
        if (reboundValueHolder == null) {
            reboundValueHolder = new FloatValue();
        }
        reboundValueHolder.setValue(0f);
        final int stretchWidth = getStretchWidth();
        animationEndTrackHeight = currentHeight;
        animationEndThumbHeight = mCurrentThumbHeight;
        final int startBgHeight = currentProgressBgHeight;
        isRunningReboundAnim = true;
        dynamicAnimationWrapper = SpringAnimations.create(reboundValueHolder).setSpring(
                        null,
                        1,
                        0.6f,
                        0)
                .setMinimumVisibleChange(null, 0.01f)
                .setStartVelocity(0)
                .addUpdateListener(null, new DynamicAnimation2.OnAnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(DynamicAnimation2 animation, float value, float velocity) {
                        // Updates after the stretch was ended elsewhere are dropped, so a
                        // cancelled spring cannot resize the bar.
                        if (!isAtStretching || !isRunningReboundAnim) {
                            return;
                        }
                        int trackWidth = (int) (stretchWidth * (1.0f - value));
                        if (isAtStretchingStart) {
                            changeTrackAnThumbHeight(value, animationEndTrackHeight, DEFAULT_MIN, animationEndThumbHeight, MIN_THUMB_HEIGHT);
                            // Only a start-side stretch changed the background height, so only
                            // that branch eases it back toward DEFAULT_MIN.
                            currentProgressBgHeight = (int) ((startBgHeight + value * (DEFAULT_MIN - startBgHeight)));
                            changeProgressBgHeight(currentProgressBgHeight);
                            setStartEndStretchWidth(isLayoutRtl() ? 0 : trackWidth, !isLayoutRtl() ? 0 : trackWidth);
                        } else {
                            changeTrackAnThumbHeight(value, animationEndTrackHeight, DEFAULT_MIN, animationEndThumbHeight, MIN_THUMB_HEIGHT);
                            setStartEndStretchWidth(isLayoutRtl() ? trackWidth : 0, !isLayoutRtl() ? trackWidth : 0);
                        }
                    }
                })
                .addEndListener(null, new DynamicAnimation2.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation2 animation, boolean canceled, float value, float velocity) {
                        // Both flags are cleared on end or cancel, so a new stretch can start a
                        // new rebound.
                        isRunningReboundAnim = false;
                        isAtStretching = false;
                    }
                });
        if (dynamicAnimationWrapper != null) {
            dynamicAnimationWrapper.start();
        }
    }

    /**
     * seekbar的滑块收缩动画
     */
    protected void startShrinkAnim() {
        // Overseas devices shrink only in the new style. Elsewhere the shrink is skipped while a
        // global theme thumb is in use.
        if (SeekbarDeviceUtils.isOverSeas) {
            if (!isOverSeas6()) {
                return;
            } else {
                doStrengthenThumbAnimator();
            }
        } else {
            if (isApplyGlobalTheme && mGlobalThemeDrawable != null) {
                return;
            } else {
                doStrengthenThumbAnimator();
            }
        }
    }

    /**
     * 开启拉伸动画并执行收缩动画
     */
    protected void startStretchShrinkAnim() {
        // An active stretch is sprung back; otherwise the thumb shrink runs.
        startStrengthenAnim = false;
        // 判断是否需要拉伸动画，如果没有就做收缩动画操作
        if (isAllowStretchAnimator() && isAtStretching) {
            startReboundAnimator();
        } else {
            startShrinkAnim();
        }
    }

    /**
     * 拉伸轨道动画
     */
    protected void stretchTrackAnimator(MotionEvent event) {
        // Sets heights by stretch state: -1 not stretching, 0 end side, 1 start side. progressRate
        // is the fraction of the maximum stretch reached, and 0 when there is no limit.
        if (!isAllowStretchAnimator() || event == null) {
            return;
        }
        fastStretchInterceptAnimator();
        int stretchingState = -1;
        if (isAtStretching) {
            stretchingState = isAtStretchingStart ? 1 : 0;
        }
        int maxDistance = getMaxStretchDistance();
        float progressRate = maxDistance == 0 ? 0 : getStretchWidth() / (float) maxDistance;
        // 限制条件 - 属于左侧或者右侧拉伸
        if (stretchingState == 0) {
            // For example, a base track of 6, a STRETCH_MAX of 14 and a rate of 0.5 give 10, which
            // makeEven caps at DEFAULT_MAX. The thumb is never left shorter than the track.
            currentHeight = (int) (animationEndTrackHeight + (STRETCH_MAX - animationEndTrackHeight) * progressRate);
            mCurrentThumbHeight = (int) (animationEndThumbHeight + (STRETCH_MAX - animationEndThumbHeight) * progressRate);
            currentHeight = makeEven(currentHeight, DEFAULT_MAX);
            if (mCurrentThumbHeight > currentHeight) {
            } else {
                mCurrentThumbHeight = currentHeight;
            }
            changeProgressBgHeight(DEFAULT_MIN);
        } else if (stretchingState == 1) {
            // A start-side stretch keeps the track at DEFAULT_MAX and grows the background toward
            // STRETCH_MIN.
            currentHeight = DEFAULT_MAX;
            currentProgressBgHeight = (int) (DEFAULT_MIN + (STRETCH_MIN - DEFAULT_MIN) * progressRate);
            if (animationEndThumbHeight > 0) {
                mCurrentThumbHeight = (int) (animationEndThumbHeight + (STRETCH_MAX - animationEndThumbHeight) * progressRate);
            }
            changeProgressBgHeight(currentProgressBgHeight);
        } else {
            // Outside a stretch, the track and thumb sit at DEFAULT_MAX and the background at
            // DEFAULT_MIN.
            mCurrentThumbHeight = currentHeight = DEFAULT_MAX;
            changeProgressBgHeight(DEFAULT_MIN);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * 拉伸轨道动态监听
     *
     * @param event 触摸事件，可以为空
     */
    protected void trackStretchEvent(MotionEvent event) {
        // Per-move stretch handling. It compares the raw finger x with the recorded down point, or
        // with the track edge, and stretches the matching side when progress sits at that end and
        // the finger is beyond it.
        if (!isAllowStretchAnimator() || event == null || mStickAnimating) {
            return;
        }
        initStretchDownX(event);
        stretchProgressX = event.getRawX();
        if (isToEndStretch() && stretchProgressX > (stretchDownX == 0 ? maxProgressX : stretchDownX)) {
            isAtStretching = true;
            isAtStretchingStart = isLayoutRtl();
            if (stretchDownX != 0) {
                stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                // Moving back past the recorded down point gives 0, so the stretch collapses
                // instead of growing from the distance's absolute value.
                if (stretchDownX >= stretchProgressX) {
                    stretchDistance = 0;
                }
            } else {
                stretchDistance = (int) Math.abs(maxProgressX - stretchProgressX);
            }
            setStartEndStretchWidth(0, getDampingDistance(stretchDistance));
        } else if (isToStartStretch() && stretchProgressX < (stretchDownX == 0 ? minProgressX : stretchDownX)) {
            isAtStretching = true;
            isAtStretchingStart = !isLayoutRtl();
            if (stretchDownX != 0) {
                stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                if (stretchDownX <= stretchProgressX) {
                    stretchDistance = 0;
                }
            } else {
                stretchDistance = (int) Math.abs(minProgressX - stretchProgressX);
            }
            setStartEndStretchWidth(getDampingDistance(stretchDistance), 0);
        } else {
            isAtStretching = false;
            stretchDistance = 0;
            if (getProgress() > getMinCompat() && getProgress() < getMax()) {
                isRecodeLastDownX = true;
                initStretchDownX(event);
            }
            setStartEndStretchWidth(stretchDistance, stretchDistance);
        }
        stretchTrackAnimator(event);
    }

    /**
     * Puts the bubble above the bar by its height plus the offset, centered on marginStart. An
     * unmeasured bubble is measured with unspecified specs first.
     */
    protected void transToastLocation(final int[] location, int marginStart) {
        if (mToastView == null) {
            return;
        }
        if (mToastView.getMeasuredWidth() == 0 || mToastView.getMeasuredHeight() == 0) {
            mToastView.measure(0, 0);
        }
        location[1] = -mToastYOffset - mToastView.getMeasuredHeight();
        location[0] = marginStart - mToastView.getMeasuredWidth() / 2;
    }

    /**
     * 将滑块区域及用户设置的区域排除在系统手势之外
     */
    protected void updateGestureExclusionRects() {
        // Without a thumb only the caller's rectangles are excluded. System gesture exclusion
        // exists only from API 29.
        final Drawable thumb = mThumb;
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(mUserGestureExclusionRects);
            }
            return;
        }
        mGestureExclusionRects.clear();
        thumb.copyBounds(mThumbRect);
        // Thumb bounds are local to the padded content, so they are shifted by the start padding
        // minus the thumb offset, and by the top padding, into view coordinates.
        mThumbRect.offset(getPaddingStart() - mThumbOffset, getPaddingTop());
        int minSize = Math.min(getHeight(), mThumbExclusionMaxSize);
        growRectTo(mThumbRect, minSize);
        mGestureExclusionRects.add(mThumbRect);
        mGestureExclusionRects.addAll(mUserGestureExclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(mGestureExclusionRects);
        }
    }

    /**
     * The fill color also becomes the effect color, and updateEffectColor is told so that effect
     * drawing follows the new color.
     */
    protected void updatePaintColor(int progressColor, int secondrayColor) {
        if (mPaint != null) {
            mPaint.setColor(progressColor);
            mAmbientLightEffectColor = progressColor;
            updateEffectColor();
        }
        if (mBgPaint != null) {
            mBgPaint.setColor(secondrayColor);
        }
    }

    protected void updateThumbAndTrackPos(int w, int h) {
        changeThumbRes();
    }

    /**
     * Runs only when vibration is enabled, a system property read through SeekbarDeviceUtils
     * equals "1", and the haptic feedback setting is not 0, which is its default value.
     */
    protected void vibrate() {
        if (!enableVibrator) {
            return;
        }
        if (mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        boolean isAdapteSDM636 = "1".equals(SeekbarDeviceUtils.getSystemProperty("persist.vivo.support.lra", "0"));
        if (mVibrator != null
                && isAdapteSDM636
                && Settings.System
                .getInt(getContext().getContentResolver(),
                        "haptic_feedback_enabled", 1) != 0) {
            Method method;
            // The vibration method is looked up by reflection on the runtime vibrator class. When
            // it is missing or fails, the exception is caught and only logged.
            Class vibratorClass = mVibrator.getClass();
            try {
                method = vibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class,
                        int.class);
                if (method != null) {
                    method.invoke(mVibrator, 113, -1, -1);
                }
            } catch (Exception e1) {
                LogUtils2.debug(TAG, "trigger vibrate error");
            }
        }
    }

    /**
     * Fraction of the range: (progress - min) / (max - min). For example, min 0, max 100 and
     * progress 25 give 0.25. A range of 0 or less returns 0 instead of dividing.
     */
    protected float getScale(float progress) {
        float range = getMinCompat();
        float max = getMax() - range;
        return max > 0 ? ((progress - range) / max) : 0;
    }

    protected void initColorEffect() {}

    protected void initToastView() {}

    /**
     * 自定义气泡加载处
     *
     * @param anchor     自定义气泡父布局
     * @param useRootView true用放在顶层布局上进行显示，false放在anchor自身对应的父布局上
     */
    public void setCustomAnchor(@NonNull ViewGroup anchor, boolean useRootView) {
        // The bubble host is the anchor's root view or its parent. When neither is a ViewGroup,
        // the anchor itself is used with the tighter in-anchor screen margins. The bubble view is
        // then created for that host.
        if (useRootView) {
            View rootView = anchor.getRootView();
            if (rootView instanceof ViewGroup) {
                mCustomAnchor = (ViewGroup) rootView;
            }
        } else {
            ViewParent parent = anchor.getParent();
            if (parent instanceof ViewGroup) {
                mCustomAnchor = (ViewGroup) parent;
            }
        }
        if (mCustomAnchor == null) {
            mCustomAnchor = anchor;
            mToastLeftPadding = mToastRightPadding = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.seekbar_toast_margin_screen_in_anchor);
        }
        initToastView();
    }

    public void setCustomLogicListener(CustomLogicListener listener) {}

    public void setSeekBarTalkCallback(TalkbackCallback listener) {}
}
