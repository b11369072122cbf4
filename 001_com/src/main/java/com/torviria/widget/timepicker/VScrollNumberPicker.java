/*
 * Draws a vertical picker wheel of text items and turns touch, mouse-wheel, rotary and
 * accessibility input into scrolling. Rows can be curved in 3D, faded by distance, framed by a
 * center curtain and divider bars, and followed by a unit label. All motion lives in one integer
 * offset: drags change it directly, while flings, snaps and step scrolls start a CompatScroller
 * that run() samples once per frame on the main Handler. onDraw derives the visible rows and tap
 * targets from that offset and mSelectedItemPosition, and posts haptic and sound feedback to a
 * background thread. When motion ends, notifyDataChanged turns the offset back into an index for
 * OnSelectChangedListener.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import app.scroll2.CompatScroller;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sybenix.util.DeviceUtils;

/**
 * 滚轮组件
 */
public class VScrollNumberPicker extends View implements Runnable {
    private static final String TAG = "VScrollNumberPicker";
    private static boolean isDebug = LogUtils2.DEBUG;
    /**
     * Read once when the class loads. The reflective vibration in vibrateAndPlaySounds runs only
     * when this system property equals "1" and haptic feedback is enabled.
     */
    private static final boolean isSupportAmplitudeMotor = "1".equals(ResUtils.getSystemProperty("persist.vivo.support.lra", "0"));
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 2;
    /**
     * Alignment modes for mItemAlign. LEFT, RIGHT and CENTER shift the draw point right by half
     * the widest text and draw right-aligned text. ALIGN_CENTER_ABS, like any other value, centers
     * the text on the wheel center.
     */
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER_ABS = 3;
    /**
     * Drives every animation after a touch; run() copies its current Y into mScrollOffsetY each
     * frame. It is built with mode 2 when mUseReboundOverScroller is set, otherwise with mode 1
     * and a DecelerateInterpolator(3).
     */
    private CompatScroller mScroller;
    /**
     * Selects the springBack, isStopped and checkBounds paths in onTouchEvent, run, stepScroll and
     * stepScrollByIndex instead of fling2 followed by setFinalY2.
     */
    private boolean mUseReboundOverScroller;
    private Context mContext;
    private Rect mRectDrawn;
    private Rect mRectIndicatorHead;//上分割线
    private Rect mRectIndicatorFoot;//下分割线
    private Rect mRectCurrentItem;
    private Vibrator mVibrator;

    /**
     * Layout width in pixels: the widest text (at least two digit widths) plus two unit gaps plus
     * the unit text width. onMeasure uses it as the wrap_content width, and the touch and tap hit
     * zones are derived from it.
     */
    protected int mTextMaxWidth;
    /**
     * Line height of mPaint (font bottom minus top); onMeasure multiplies it by the visible item
     * count.
     */
    protected int mTextMaxHeight;

    /**
     * The Camera and both matrices are reused for every row in onDraw to build the X-axis tilt and
     * the Z-depth transform of the curved look.
     */
    private Camera mCamera;
    private Matrix mMatrixRotate;
    private Matrix mMatrixDepth;

    private int mWheelCenterX;//组件中心点坐标
    private int mWheelCenterY;//组件中心点坐标
    private int mDrawnCenterX;//绘制中心点坐标
    private int mDrawnCenterY;//绘制中心点坐标

    /**
     * mPaint draws the item text, curtain and indicator bars and has its color, alpha and size
     * changed per row; mUnitPaint draws only the unit label.
     */
    private Paint mPaint;
    private Paint mUnitPaint;

    @Deprecated
    public void setScrollItemBackground(int color) {
        //不做处理
    }

    /**
     * 选中item下标回调接口
     */
    public interface OnItemSelectedListener {

    }

    @Deprecated
    public void setDisableRang(int disableStart, int disableEnd) {

    }

    @Deprecated
    public interface OnSelectChangedListener {
        void onValueSelected(String oldVal, String newVal);
    }

    /**
     * 滚轮当前条目下标
     */
    private int mCurrentItemPosition = 0;


    @Deprecated
    public void setWrapWheel(boolean wrapWheel) {
    }

    @Deprecated
    public void setInitialOffset(int pickerPaddingTop) {
        //不做处理
    }

    public void setItemAlign(int itemAlign) {
        mItemAlign = itemAlign;
        updateItemTextAlign();
        // 当设置了对齐方式后则重新计算字体绘制的中心点
        computeDrawnCenter();
        invalidate();
    }

    public int getItemAlign() {
        return mItemAlign;
    }

    private void computeDrawnCenter() {
        switch (mItemAlign) {
            case ALIGN_LEFT:
                mDrawnCenterX = mWheelCenterX + tempTextMaxWidth / 2;
                break;
            case ALIGN_RIGHT:
                mDrawnCenterX = mWheelCenterX + tempTextMaxWidth / 2;
                break;
            case ALIGN_CENTER:
                mDrawnCenterX = mWheelCenterX + tempTextMaxWidth / 2;
                break;
            default:
                mDrawnCenterX = mWheelCenterX;
                break;
        }
        mDrawnCenterY = (int) (mWheelCenterY - ((mPaint.ascent() + mPaint.descent()) / 2));
    }

    /**
     * 更新画笔对齐方式
     */
    private void updateItemTextAlign() {
        switch (mItemAlign) {
            case ALIGN_LEFT:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            case ALIGN_RIGHT:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            case ALIGN_CENTER: {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            }
            default:
                mPaint.setTextAlign(Paint.Align.CENTER);
                break;
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
    }

    @Deprecated
    public void setTextPadding(int pickerTextPadding, int listItemTextLeftPadding, int listItemTextRightPadding) {

    }

    @Deprecated
    public void setNumberText(String numberText) {

    }


    @Deprecated
    public void setLeftPadding(int pickerLeftPadding) {

    }

    @Deprecated
    public void setListItemTextRightPadding(int pickItemRightPadding) {

    }

    /**
     * 滑动结束＋惯性滑动监听器
     */
    public interface OnWheelChangeListener {
    }

    /**
     * 滚动变化监听
     */
    public interface OnIndexBoundaryListener {
        /**
         * 滑到边界下标时回调
         * @param increment true 向上滑动，index增大
         */
        void onIndexBoundary(boolean increment);
    }

    /**
     * These fields are set in onSizeChanged and updateVisibleItemCount. mItemHeight is the drawn
     * height divided by mVisibleItemCount, not the text height plus spacing.
     */
    private int mHalfWheelHeight;//组件高度的一半
    private int mItemHeight;//条目高度
    private int mHalfItemHeight;//条目高度的一半
    /**
     * Horizontal shift, recomputed per row in onDraw, that moves item and unit text left when the
     * unit label would not fit between the text and the right edge.
     */
    private int mCompleteOffset = 0;
    /**
     * mVisibleItemCount plus one extra row above and one below. Half of it, by integer division,
     * is the number of rows drawn on each side of the center row.
     */
    private int mDrawnItemCount;
    private int mHalfDrawnItemCount;

    /**
     * Negative offsets move toward later items. The centered index is -mScrollOffsetY /
     * mItemHeight + mSelectedItemPosition.
     */
    private int mScrollOffsetY;//滚轮纵坐标偏移量
    /**
     * Last scroller Y copied in run(). Zero is treated as the first frame of a fling, and a
     * repeated value marks a stalled slow fling.
     */
    private int mTempScrollOffsetY;//上一次记录的滚轮纵坐标偏移量

    /**
     * Offset bounds from computeFlingLimitY. They are Integer.MIN_VALUE and MAX_VALUE when cyclic,
     * so a wrapping wheel never reaches a limit.
     */
    private int mMinFlingY;
    private int mMaxFlingY;

    /**
     * Y of the previous move event, used to turn each ACTION_MOVE into a delta. mDownPointY and
     * mDownPointX keep the press position for the tap and direction checks.
     */
    private int mLastPointY;
    private int mDownPointY;
    private int mDownPointX;

    /**
     * Obtained on ACTION_DOWN and recycled and nulled on UP or CANCEL, so a non-null tracker means
     * a finger is down. onDraw relies on that to fire boundary callbacks while dragging.
     */
    private VelocityTracker mTracker;
    /**
     * Frame delay for run() in milliseconds. Each release replaces it with 1000 divided by the
     * display refresh bucket, for example 1000 / 120 = 8.
     */
    private int mTimeInterval = 16;
    /**
     * Releases faster than 150 px/s become flings, and velocity is capped at 6500 px/s. A release
     * that ends within mTouchSlop pixels of the press counts as a tap.
     */
    private int mMinimumVelocity = 150;
    private int mMaximumVelocity = 6500;
    private int mTouchSlop = 1;

    /**
     * 条目内容
     */
    private List<String> mData;

    /**
     * 滚轮默认显示的item内容数量
     */
    private int mVisibleItemCount;

    /**
     * 滚轮选中的position
     */
    private int mSelectedItemPosition;

    /**
     * 强制选中滚动（）
     */
    private boolean isForceFinishScroll;

    /**
     * 条目中的文本是否都相同宽度
     */
    private boolean hasSameWidth;

    /**
     * 用于测量{@link #mTextMaxWidth}的文本位置，只有在{@link #hasSameWidth}为true时有效
     */
    private int mTextMaxWidthPosition;

    /**
     * 用于测量{@link #mTextMaxWidth}的文本，只有在{@link #hasSameWidth}和{@link #mTextMaxWidthPosition}都有效时有效
     */
    private String mMaxWidthText;

    /**
     * 滚轮中选中item的颜色
     */
    private int mSelectedItemTextColor;
    private int mDefSelectedItemTextColor;//默认滚轮中选中item文字颜色
    private int mCusSelectedItemTextColor;//自定义滚轮中选中item文字颜色

    /**
     * 滚轮中未选中item的颜色
     */
    private int mItemTextColor;
    private int mDefItemTextColor;//默认滚轮中未选中item文字颜色
    private int mCusItemTextColor;//自定义滚轮中未选中item文字颜色

    /**
     * 单位的颜色
     */
    private int mUnitTextColor;
    private int mDefUnitTextColor;//默认单位文字颜色
    private int mCusUnitTextColor;//自定义单位文字颜色

    /**
     * 滚轮中部分元素的字体大小
     * @mItemTextSize 选中的字体大小
     * @mUnitText 单位
     * @mUnitTextSize 单位字体大小
     */
    private int mItemTextSize;
    private int mUnitTextSize;
    protected String mUnitText = "";
    private int mItemTextSizeBeforeLimit;
    private int mUnitTextSizeBeforeLimit;

    /**
     * 条目间距
     */
    private int mItemSpace;

    /**
     * 单位与条目的间距
     */
    private int mUnitTextGap;

    /**
     * 字串条目的间距
     */
    private int stringTextGap;

    /**
     * 字串条目的字体大小
     */
    private int stringTextSize;

    /**
     * 滚轮校准对齐方向
     */
    private int mItemAlign;

    /**
     * 选中的滚轮进行循环滑动
     */
    private boolean isCyclic;

    /**
     * 上一次选中条目的下标
     */
    private int mLastPosition;

    /**
     * 单位文本宽度
     */
    private int mUnitTextWidth;

    /**
     * 隐藏条目的分割线
     */
    private boolean hasIndicator;

    /**
     * 条目分割线颜色
     */
    private int mIndicatorColor;

    /**
     * 条目分割线的大小
     */
    private int mIndicatorSize;

    /**
     * 中间选中条目的幕布
     */
    private boolean hasCurtain;

    /**
     * 中间选中条目的幕布颜色
     */
    private int mCurtainColor;

    /**
     * 启用条目的大气效果
     */
    private boolean hasAtmospheric;

    /**
     * 每个item字体的缩放率
     */
    private boolean isChangeTextSize;

    /**
     * item字体的最小显示尺寸
     */
    private int mItemTextSizeMin;

    /**
     * 滚轮条目被选中的回调
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * 滑动结束回调
     */
    private OnWheelChangeListener mOnWheelChangeListener;

    /**
     * 选中值变化回调
     */
    private OnSelectChangedListener mListener;

    /**
     * 本地化数字格式
     */
    private NumberFormat mNumberFormat;

    /**
     * 日期数字是否为数字
     */
    private boolean isNumFlag;

    /**
     * 实际存储的数据
     */
    private List<String> mStorageNumberList = new ArrayList<>();

    /**
     * 单个数字的文本宽度
     */
    private int oneNumberWidth;
    /**
     * mCurrentLocale
     */
    private Locale mCurrentLocale;

    /**
     * 选中数字区域 上下倍宽
     */
    private float curtainRate = 0.4f;

    /**
     * 选中column 上下倍宽 居中对齐
     */
    private float curtainCenterRate = 0.1f;

    /**
     * 选中数字区域 上下倍宽绘制的具体带有
     */
    private int curtainOffSize;


    /**
     * 选中column 上下倍宽绘制的具体带有 居中对齐
     */
    private int curtainCenterOffSize;

    /**
     * 左滑 滑轮值变大
     * 右滑 滑轮值变小
     */
    private boolean slideIncrement;

    /**
     * Texts at boundaryIndex and at the index before it, wrapping to the last item. When the
     * centered text reaches one of them while moving in the matching direction,
     * OnIndexBoundaryListener fires.
     */
    private String slideIncData;

    private String slideDecData;

    /**
     * Index whose text marks the boundary. updateBoundaryData ignores values outside the data
     * range and keeps the previous texts.
     */
    private int boundaryIndex = 0;

    /**
     * 是否发出索引溢出边界回调
     */
    private OnIndexBoundaryListener mOnIndexBoundaryListener;


    /**
     * 惯性滑动盲点
     */
    private String tempCallbackData = "";

    /**
     * 位单位
     */
    private boolean needDrawUnitText = false;

    /**
     * 字体缩放弹性范围
     */
    private float textSizeScaling = 0.65f;

    /**
     *软件盲点（音频，震动）
     */
    private boolean hapticEnabled = false;
    /**
     * True unless the ringer mode is RINGER_MODE_NORMAL, and sounds play only while it is false.
     * mLock guards mSoundPool, streamId and voiceId, because the vibrate thread both plays and
     * releases the pool.
     */
    private boolean isSilent = false;
    private int streamId = 0;
    /**
     * Last centered text that produced feedback. onDraw gives feedback only when the centered text
     * differs from it, and touch-down and the position setters reset it so the starting value
     * stays silent.
     */
    private String vibrateData = "";
    private int voiceId;
    /**
     * Time of the last played sound. The gap between it and now picks the vibration effect and the
     * sound volume, and sounds closer together than 15 ms are skipped.
     */
    private long vibratorStartTime = 0;
    private final Object mLock = new Object();
    private SoundPool mSoundPool;

    /**
     * Handler on mVibrateThread's looper, so vibration and SoundPool work runs off the UI thread.
     * Both are created in initVibrateHandler and dropped in releaseVibrateHandler.
     */
    private Handler vibrateHandler;

    private HandlerThread mVibrateThread;
    //硬件反馈盲点
    private static final int VIBRATE_MSG = 0;

    /**
     * Message codes for vibrateHandler: VIBRATE_MSG plays feedback, and SOUNDPOOL_RELEASE_MSG
     * stops and frees the pool on the vibrate thread.
     */
    private static final int SOUNDPOOL_RELEASE_MSG = 1;

    /**
     * Placeholder drawn for the first or last item when the start or end empty status is set.
     * onDraw rewrites it as "----" when the widest text exceeds two digit widths, and as "--"
     * otherwise.
     */
    private String mEmptyStatusString = "--";

    /**
     * 前一个数据是否空
     */
    private boolean mIsStartEmptyStatus = false;

    /**
     * 后一个数据是否空
     */
    private boolean mIsEndEmptyStatus = false;

    /**
     * When true, the unit text is appended to each non-empty, non-dash row instead of being drawn
     * once at the center. setWholeUnitText flips needDrawUnitText to match.
     */
    private boolean mIsWholeUnitText = false;

    /**
     * Main-thread handler that runs this Runnable as the animation loop.
     */
    private final Handler mHandler = new Handler();

    /**
     * 是否在滚动过程中回调选中变化
     */
    private boolean mScrollCallBack = false;

    /**
     * 步进滚动时长
     */
    private int snapScrollDuration = 200;

    /**
     * 记录initalIndex初始下标
     */
    private int initialIndex;

    /**
     * 记录滑动初始checkStep
     */
    private int checkStep;

    /**
     * Tap targets built in onDraw while idle. Each rectangle maps to a row offset from the center
     * (negative above, positive below), and the tap branch of ACTION_UP reads them.
     */
    private ConcurrentHashMap<RectF, Integer> positionLevelMap = new ConcurrentHashMap<>();

    /**
     * Cleared when a press interrupts a running scroll, so that tap only stops the motion and does
     * not also jump to a row.
     */
    private boolean mPerformPositionOnTap = true;

    /**
     * Scales row alpha in onDraw only when OsVersionUtils reports isOs6 or isRom16.
     * setDefaultAtmosphericRatio resets it from the OS and night-mode state.
     */
    private float mAtmosphericRatio = 0.55f;
    private boolean isStepScroll;
    /**
     * Limit level passed to TextViewUtils.getLimitedTextSize to cap the item and unit sizes when
     * mIsGreaterThanVos6 is set. A styleable attribute may override it.
     */
    private int mItemTextSizeLimitForVos7 = 4;
    /**
     * Display density. onSizeChanged keeps mItemHeight at least this value truncated to int.
     */
    private float mDensity;
    private float mRomVersion;

    /**
     * 是否高于vos6.0
     */
    private boolean mIsGreaterThanVos6;

    /**
     * 监听静音接口
     */
    private ContentObserver mSilentObserver = new ContentObserver(new Handler()) {
        // Re-reads the ringer mode whenever the observed setting changes. The observer is
        // registered in onAttachedToWindow and unregistered on detach.
        @Override
        public void onChange(boolean selfChange) {
            isSilent = Settings.Global.getInt(mContext.getContentResolver(),"mode_ringer",0) != 2;
        }
    };

    /**
     * 监听是否打开震动接口
     */
    private ContentObserver mHapticObserver = new ContentObserver(new Handler()) {
        // Keeps hapticEnabled in step with the haptic feedback setting. A missing value counts as
        // enabled, through the default of 1.
        @Override
        public void onChange(boolean selfChange) {
            hapticEnabled = Settings.System.getInt(mContext.getContentResolver(),"haptic_feedback_enabled",1) != 0;
        }
    };

    /**
     * Widest item text in pixels, without gaps or unit. It changes only when the width is measured
     * across all items, and drives alignment, the placeholder choice and unit placement.
     */
    private int tempTextMaxWidth = 0;

    /**
     * When true, refreshItemColor lets VThemeIconUtils apply dynamic system colors.
     */
    private boolean isFollowSystemColor = true;

    /**
     * 是否支持滑动定位
     */
    private boolean mIsSlidePosition;

    /**
     * 当前主题是否是系统默认全局色
     */
    private boolean mIsDefaultGlobalColor;

    /**
     * 是否是全局色主题
     */
    private boolean mIsGlobalTheme;

    /**
     * 当前状态下的系统配置
     */
    private int mCurrentUiMode;
	
	/**
     * 判断fling 是否是慢速滑动
     */
    boolean mIsSlowFilging = false;
    
    /**
     * 判断用户是否手指抬起
     */
    boolean mIsOverScrolled = false;

    /**
     * 弹性滑动起始位置
     */
    private int mTargetPosition;

    /**
     * 是否为本土数字
     */
    private boolean isLocalNumChanged(){
        // The language codes ar, bn, ne, as and mr turn on NumberFormat conversion of numeric
        // items in setRange and the reverse lookup in onSelectChanged. The default Locale is read
        // on every call.
        if("ar".equals(Locale.getDefault().getLanguage())||
                "bn".equals(Locale.getDefault().getLanguage())||
                "ne".equals(Locale.getDefault().getLanguage())||
                "as".equals(Locale.getDefault().getLanguage()) ||
                "mr".equals(Locale.getDefault().getLanguage())
        ){
            return true;
        }
        return false;
    }

    /**
     * 获取当前语言下的数字格式
     */
    private void getCurrentNumberFormat() {
        // Both values are built lazily from the system configuration locale, not from the view's
        // context. onConfigurationChanged replaces them, but only after a uiMode change.
        if (mCurrentLocale == null) {
            mCurrentLocale = Resources.getSystem().getConfiguration().locale;
        }
        if (mNumberFormat == null) {
            mNumberFormat = NumberFormat.getInstance(mCurrentLocale);
        }
    }

    public VScrollNumberPicker(Context context) {
        this(context, null);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: style and text sizes are read first, the Paints are built from them,
     * computeTextSize needs both mPaint and mData, and refreshItemColor runs late so theme colors
     * can replace the styled ones.
     */
    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        mRomVersion = TimePickerUtils.getSystemVersion(mContext);
        mIsGreaterThanVos6 = OsVersionUtils.isOs7(mContext);

        // The style resource is chosen by OS checks: mIsGreaterThanVos6 first, then
        // CanvasUtils.isVos() or ROM 14 and above, otherwise the light style.
        int defStyleRes;
        if (mIsGreaterThanVos6) {
            defStyleRes = R.style.Vigour_Widget_VScrollNumberPicker_VOS7_0;
        } else if (CanvasUtils.isVos() || mRomVersion >= 14.0f) {
            defStyleRes = R.style.Vigour_Widget_VScrollNumberPicker_ROM14_0;
        } else {
            defStyleRes = R.style.Vigour_Widget_VScrollNumberPicker_Light;
        }
        setDefaultAtmosphericRatio();
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VScrollNumberPicker, defStyleAttr, defStyleRes);
        typedArray.getResourceId(R.styleable.VScrollNumberPicker_scroll_data, 0);

        // Starts with the default string array, so measuring and drawing have data before setData
        // or setRange is called.
        mData = Arrays.asList(getResources().getStringArray(R.array.VScrollArrayDefault));
        mItemTextSize = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_selectedItemSize, 36);
        mUnitTextSize = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_unit_text_size, 42);
        // Keeps the unlimited sizes, so setItemTextSizeLimit can later apply a different limit to
        // the original values.
        if (mIsGreaterThanVos6) {
            mItemTextSizeBeforeLimit = mItemTextSize;
            mUnitTextSizeBeforeLimit = mUnitTextSize;
            mItemTextSizeLimitForVos7 = typedArray.getInteger(R.styleable.VScrollNumberPicker_scroll_selected_item_text_size_limit, mItemTextSizeLimitForVos7);
            mItemTextSize = (int) TextViewUtils.getLimitedTextSize(mContext, mItemTextSize, mItemTextSizeLimitForVos7);
            mUnitTextSize = (int) TextViewUtils.getLimitedTextSize(mContext, mUnitTextSize, mItemTextSizeLimitForVos7);
        }
        // Smallest size for rows away from the center when isChangeTextSize is on, at 65 percent:
        // 40 px gives 26 px.
        mItemTextSizeMin = (int) (mItemTextSize * textSizeScaling);
        mVisibleItemCount = typedArray.getInt(R.styleable.VScrollNumberPicker_scroll_visible_item_count, 5);
        mSelectedItemPosition = typedArray.getInt(R.styleable.VScrollNumberPicker_scroll_selected_item_position, 0);
        hasSameWidth = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_same_width, false);
        mTextMaxWidthPosition = typedArray.getInt(R.styleable.VScrollNumberPicker_scroll_maximum_width_text_position, -1);
        mMaxWidthText = typedArray.getString(R.styleable.VScrollNumberPicker_scroll_maximum_width_text);
        mSelectedItemTextColor = typedArray.getColor(R.styleable.VScrollNumberPicker_scroll_selected_item_text_color, 0xFF0000FF);
        mItemTextColor = typedArray.getColor(R.styleable.VScrollNumberPicker_scroll_item_text_color, 0xFF888888);
        mUnitTextColor = typedArray.getColor(R.styleable.VScrollNumberPicker_scroll_unit_text_color, 0xFF456FFF);
        mItemSpace = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_space, getResources().getDimensionPixelSize(R.dimen.scroll_item_space));
        isCyclic = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_cyclic, true);
        hasIndicator = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_indicator, false);
        mIndicatorColor = typedArray.getColor(R.styleable.VScrollNumberPicker_scroll_indicator_color, 0xFFEE3333);
        mIndicatorSize = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_indicator_size, getResources().getDimensionPixelSize(R.dimen.scroll_indicator_size));
        hasCurtain = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_curtain, false);
        mCurtainColor = typedArray.getColor(R.styleable.VScrollNumberPicker_scroll_curtain_color, 0x88FFFFFF);
        hasAtmospheric = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_atmospheric, false);
        isCurved = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_curved, true);
        isChangeTextSize = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_textSize_changed, false);
        mItemAlign = typedArray.getInt(R.styleable.VScrollNumberPicker_vigour_scroll_item_align, ALIGN_CENTER);

        mUnitTextGap = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_unit_text_gap, getResources().getDimensionPixelSize(R.dimen.scroll_unit_text_gap));
        stringTextGap = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_text_space, getResources().getDimensionPixelSize(R.dimen.scroll_item_text_space));
        stringTextSize = typedArray.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_string_size, 18);
        mIsDefaultGlobalColor = typedArray.getBoolean(R.styleable.VScrollNumberPicker_scroll_globaltheme_color, true);
        typedArray.recycle();

        // Forces an odd visible count before the drawn-row counts are derived. For example, 4
        // becomes 5, with 7 drawn rows.
        updateVisibleItemCount();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPaint.setTextSize(mItemTextSize);

        mUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        mUnitPaint.setColor(mUnitTextColor);
        mUnitPaint.setTextSize(mUnitTextSize);

        if (CanvasUtils.isVos()) {
            Typeface typeface = TextStyleUtils.getWeightTypeface(500);
            mPaint.setTypeface(typeface);
            mUnitPaint.setTypeface(typeface);
        } else if (mRomVersion >= 13.0f) {
            Typeface typeface = TextStyleUtils.getVariationTypeface(70);
            mPaint.setTypeface(typeface);
            mUnitPaint.setTypeface(typeface);
        }
        updateItemTextAlign();

        computeTextSize();

        // The rebound scroller is used when CanvasUtils.isVos() holds or the ROM version is 13.5
        // or higher.
        if (CanvasUtils.isVos()) {
            // 强制使用回弹版滚动器
            mUseReboundOverScroller = true;
        } else {
            mUseReboundOverScroller = mRomVersion >= 13.5f;
        }
        if (mUseReboundOverScroller) {
            mScroller = new CompatScroller(2, context);
        } else {
            mScroller = new CompatScroller(1, context, new DecelerateInterpolator(3.f));
        }

        mRectDrawn = new Rect();
        mRectIndicatorHead = new Rect();
        mRectIndicatorFoot = new Rect();
        mRectCurrentItem = new Rect();

        mCamera = new Camera();
        mMatrixRotate = new Matrix();
        mMatrixDepth = new Matrix();

        // Starts equal to the current index, so the first notifyDataChanged compares against the
        // initial item.
        mLastPosition = getCurrentItemPosition();

        // Initial snapshot of the haptic and ringer settings. The observers registered in
        // onAttachedToWindow keep these flags current.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hapticEnabled = Settings.System.getInt(mContext.getContentResolver(),"haptic_feedback_enabled",1) != 0;
        isSilent = Settings.Global.getInt(mContext.getContentResolver(),"mode_ringer",0) != 2;
        updateBoundaryData();

        setFocusable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(mContext);
        refreshItemColor();
        LogUtils2.info(TAG, "vtimepicker_6.0.0.9 mRomVersion=" + mRomVersion);
        mCurrentUiMode = mContext.getResources().getConfiguration().uiMode;
        // 传入版本号
        VStyleUtils.setVersion(this, "6.0.0.9");
        // Tap-to-position and fading are first set by OS version. The last line then sets
        // hasAtmospheric from the theme flags, which replaces both earlier values and the styled
        // attribute.
        if (CanvasUtils.isVos()) {
            mIsSlidePosition = mRomVersion > 6.0f;
            hasAtmospheric = true;
        } else {
            mIsSlidePosition = mRomVersion >= 15.0f;
            hasAtmospheric = mRomVersion != 15.0f;
        }
        hasAtmospheric = !mIsDefaultGlobalColor || !mIsGlobalTheme;
    }

    /**
     * 手动设置数据
     */
    public void setData(List data) {
        // Any running scroll is stopped before the data is swapped, so the old motion is not
        // carried over. A null list then throws.
        if (!isFinishScroll()) {
            stopFling();
        }
        if (data == null) {
            throw new NullPointerException("ScrollNumberPicker's data can not be null!");
        }
        mData = data;
        // Keeps the indexes inside the new list. If either index is past the end, both become the
        // last index; otherwise the selected index follows the current one. For example, a 31-item
        // list replaced by 28 items with current index 30 gives 27.
        if (mSelectedItemPosition > mData.size() - 1 || mCurrentItemPosition > mData.size() - 1) {
            mSelectedItemPosition = mCurrentItemPosition = mData.size() - 1;
        } else {
            mSelectedItemPosition = mCurrentItemPosition;
        }
        // Seeds the feedback text with the newly centered value, so installing data does not
        // vibrate.
        vibrateData = mData.get(mCurrentItemPosition);
        if ((mIsStartEmptyStatus || mIsEndEmptyStatus) && !isCyclic && (mCurrentItemPosition == 0 || mCurrentItemPosition == mData.size() - 1)) {
            vibrateData = tempTextMaxWidth > oneNumberWidth * 2 ? "----" : "--";
        }

        // The offset resets to 0, so the selected index alone places the wheel. Text size, fling
        // limits and layout are then recomputed for the new data.
        mScrollOffsetY = 0;
        computeTextSize();
        computeFlingLimitY();
        requestLayout();
        updateBoundaryData();
        invalidate();
    }

    @Override
    public void computeScroll() {

    }

    /**
     * 设置显示条目的范围
     * 对于数据自动设置区间的情况一定是数字
     *
     * @param start    起始值
     * @param end      结束值
     * @param maxCount 实际在屏幕上显示的条目数
     */
    public void setRange(int start, int end, int maxCount) {
        // Builds |end - start| + 1 labels stepping toward end. Values 1 to 9 get a leading zero,
        // while 0, negative values and values of 10 and above use String.valueOf. For example,
        // start 1 and end 12 give "01" to "09", then "10", "11" and "12"; start 3 and end 1 give
        // "03", "02", "01".
        String[] temList = new String[Math.abs(end - start) + 1];
        int symbol = start < end ? 1 : -1;
        for (int i = 0; i < temList.length; i++) {
            int temI = i * symbol;
            int item = temI + start;
            if (item < 10 && item > 0) {
                temList[i] = "0" + item;
            } else {
                temList[i] = String.valueOf(item);
            }
        }
        if (isDebug) {
            LogUtils2.info(TAG, "object: " + this + "  setRange  start: " + start + "   end: " + end + "   maxLines:" + maxCount);
        }
        setRange(temList, maxCount);
    }

    /**
     * 设置显示条目的范围
     * 对于数据自动设置区间的情况一定是数字
     */
    public void setRange(String[] list, int textCount) {
        // Null or empty input leaves the wheel unchanged.
        if (list == null || list.length < 1) {
            return;
        }

        if (isDebug) {
            LogUtils2.info(TAG, "object:" + this + "   setRange" + "  isNum:" + isNum(list[0]) + "  list0:" + list[0]  + "   isLocalNumChanged()" + isLocalNumChanged() + "  Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage()+ " listSize:" + list.length);
        }
        // Only the first entry decides: digits-only or dashes-only text marks the list as numeric.
        // The raw strings are kept in mStorageNumberList, so listener callbacks can report them
        // after localization.
        if (isNum(list[0])) {
            mStorageNumberList.clear();
            for (int i = 0; i < list.length; i++) {
                mStorageNumberList.add(list[i]);
            }
            isNumFlag = true;

            // For the localized languages, each non-dash entry is parsed and reformatted with
            // NumberFormat. Integer.parseInt drops leading zeros, so "05" is formatted from 5. A
            // parse failure stops the loop, leaving the remaining entries as they were.
            try {
                if (isLocalNumChanged()) {
                    getCurrentNumberFormat();
                    for (int i = 0; i < list.length; i++) {
                        if (!list[i].matches("[-]+")) {
                            list[i] = mNumberFormat.format(Integer.parseInt(list[i]));
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // Text lists use the string text size and spacing instead of the numeric ones.
            setItemTextSize(stringTextSize);
            setItemSpace(stringTextGap);
        }

        // Cycling needs at least textCount entries; shorter lists scroll with fixed ends.
        if (list.length < textCount) {
            setCyclic(false);
        }

        // Arrays.asList wraps the possibly reformatted array, and setVisibleItemCount then rounds
        // textCount up to an odd number.
        setData(Arrays.asList(list));
        setVisibleItemCount(textCount);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
    }

    /**
     * 在原有滚轮显示上，增加单位显示（如：年，月，日）
     *
     * @param text
     */
    public void setPickText(String text) {
        // Remeasures the label with mUnitPaint. A non-empty label sets needDrawUnitText, which
        // reserves mUnitTextGap when rows are placed and draws the unit once at the center line.
        mUnitText = text;
        mUnitTextWidth = (int) mUnitPaint.measureText(mUnitText);

        if (mUnitText != null && (!mUnitText.equals(""))) {
            needDrawUnitText = true;
        }

        computeTextSize();
        requestLayout();
        invalidate();
    }

    /**
     * 根据条目文本滚动到对应位置
     */
    public void setScrollItemPositionByRange(String name) {
        // Ignored while the scroller is moving. The loop stops at the first equal entry. With no
        // match, position equals the list size, which setSelectedItemPosition clamps to the last
        // index.
        if (!mScroller.isFinished2()) {
            return;
        }

        int position;
        for (position = 0; position < mData.size() && !mData.get(position).equals(name); position++) {
        }
        if (isDebug) {
            LogUtils2.info(TAG, "object:" + this + "   name:" + name + "  position:" + position);
        }
        setScrollItemPositionByIndex(position);
    }

    /**
     * 根据数值滚动到对应位置
     */
    public void setScrollItemPositionByRange(int num) {
        if (isDebug) {
            LogUtils2.info(TAG, "object: " + this + "  setScrollItemPositionByRange:" + num);
        }

        // Ignored while scrolling. Localized lists are searched by the formatted number, falling
        // back to the last item when it is absent. Otherwise each entry is parsed with
        // Integer.valueOf and compared, so every entry before the match must parse as an integer.
        // No match leaves j at the list size, which is clamped later.
        if (!mScroller.isFinished2()) {
            return;
        }

        int j = 0;
        if(isLocalNumChanged()){
            getCurrentNumberFormat();
            String name = mNumberFormat.format(num);
            if(!mData.contains(name)){
                name = mData.get(mData.size()-1);
            }
            for (; j < mData.size() && !name.equals(mData.get(j)); j++) {
            }

        }else {
            for (; j < mData.size() && num != Integer.valueOf(mData.get(j)); j++) {
            }
        }
        setScrollItemPositionByIndex(j);
    }

    /**
     * 设置滑轮列表显示的第N个item
     *
     * @param position 某条数据
     */
    @Deprecated
    public void setScrollItemPositionByIndex(int position) {
        // Jumps without animation. mLastPosition and initialIndex are reset, so the next change is
        // compared against this item and fling step correction uses it as its base.
        setSelectedItemPosition(position);
        mLastPosition = position;
        initialIndex = position;
        if (isDebug) {
            LogUtils2.info(TAG, "object:" + this + "   setScrollItemPositionByIndex:" + position);
        }
    }

    /**
     * 旧版本获取选中的下标（存在问题接口，慎用）
     */
    @Deprecated
    public int getSelectPosition() {
        if (isDebug) {
            LogUtils2.info(TAG, "object: " + this + "   getSelectPosition:" + getCurrentItemPosition());
        }
        return getCurrentItemPosition();
    }

    /**
     * 旧版本获取选中数据（存在问题接口，慎用）
     */
    @Deprecated
    public String getSelectItemText() {
        if (isDebug) {
            LogUtils2.info(TAG, "object:" + this + "   getSelectItemText:" + mData.get(getCurrentItemPosition()).toString());
        }
        return mData.get(getCurrentItemPosition()).toString();
    }

    /**
     * 旧版本设置滑轮选项字体颜色
     *
     * @param color
     */
    @Deprecated
    public void setScrollItemTextColor(int color) {
        setItemTextColor(color);
    }

    /**
     * 旧版本滑动项文字大小
     */
    @Deprecated
    public void setScrollItemTextSize(float size) {
        setItemTextSize((int) size);
    }

    /**
     * 旧版本选择项文字大小
     */
    @Deprecated
    public void setSelectedItemTextSize(float size) {
        setItemTextSize((int) size);
    }

    /**
     * 旧版本滑轮选项字体颜色
     */
    @Deprecated
    public void setScrollPickerParams(int top,float bottom, float height, int scrollColor, int selectedColor) {
        mItemTextColor = scrollColor;
        mSelectedItemTextColor = selectedColor;
        invalidate();
    }

    /**
     * 旧版本选中文字及单位颜色
     */
    @Deprecated
    public void setPickerTextColor(int color) {
        // The setter also records this color as the custom unit color, so the unit keeps following
        // it after later calls to refreshItemColor.
        setSelectedItemTextColor(color);
        mUnitPaint.setColor(color);
        invalidate();
    }

    @Deprecated
    public void setPickerTextLeftPadding(int padding) {
        setItemSpace(padding);
    }

    @Deprecated
    public void setPickerTextSize(int size) {
        setItemTextSize(size);
        log("object:" + this + "   setPickerTextSize:" + size);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Tap rectangles are rebuilt from scratch each idle frame. While moving, nothing is
        // cleared or added, so the last idle set stays in place.
        if (mScroller.isFinished2()) {
            positionLevelMap.clear();
        }

        // First data index to draw: the rows scrolled past, minus half the drawn rows. For
        // example, offset -250, item height 100 and half count 3 give 250 / 100 = 2, minus 3 = -1,
        // and the loop then adds mSelectedItemPosition.
        int drawnDataStartPos = -mScrollOffsetY / mItemHeight - mHalfDrawnItemCount;
        int drawnOffsetPos = -mHalfDrawnItemCount;
        int mTempUnitTextGap = 0;

        if(needDrawUnitText){
            mTempUnitTextGap = mUnitTextGap;
        }

        // Each pass draws one row. drawnOffsetPos runs upward from -mHalfDrawnItemCount and gives
        // the row's place relative to the center row.
        for (int drawnDataPos = drawnDataStartPos + mSelectedItemPosition;
             drawnDataPos < drawnDataStartPos + mSelectedItemPosition + mDrawnItemCount;
             drawnDataPos++, drawnOffsetPos++) {
            String data = "";
            // Cyclic wheels wrap with a floor modulo, so index -1 with 12 items gives 11.
            // Non-cyclic rows outside the list stay empty strings.
            if (isCyclic) {
                int actualPos = drawnDataPos % mData.size();
                actualPos = actualPos < 0 ? (actualPos + mData.size()) : actualPos;
                data = String.valueOf(mData.get(actualPos));
            } else {
                if (isPosInRang(drawnDataPos)) {//下标范围内，则赋值字串
                    data = String.valueOf(mData.get(drawnDataPos));
                }

                /**
                 * 在首尾添加index为0，以及length -1的空白条项目
                 */
                if(mIsStartEmptyStatus && drawnDataPos == 0 || mIsEndEmptyStatus && drawnDataPos == mData.size()-1){
                    mEmptyStatusString = tempTextMaxWidth > oneNumberWidth * 2 ? "----" : "--";
                    data = mEmptyStatusString;
                }
            }

            // Color, style and alpha are reset for every row because earlier rows, the
            // selected-text pass and the curtain change them.
            mPaint.setColor(mItemTextColor);
            mPaint.setStyle(Paint.Style.FILL);

            mUnitPaint.setColor(mUnitTextColor);

            if (isDebug) {
                LogUtils2.info(TAG, "data:" + data + "  drawnDataStartPos:" + drawnDataStartPos + "  mScrollOffsetY:" + mScrollOffsetY + "   mItemHeight:" + mItemHeight + "  mHalfDrawnItemCount:" + mHalfDrawnItemCount + "  drawnDataPos+" + drawnDataPos + "   mSelectedItemPosition:" + mSelectedItemPosition + "   drawnOffsetPos:" + drawnOffsetPos+ "   mDrawnItemCount:" + mDrawnItemCount);
            }

            // 条目y轴中心点
            int mDrawnItemCenterY = mDrawnCenterY + (drawnOffsetPos * mItemHeight) + (mScrollOffsetY % mItemHeight);
            //滚轮弧形在y轴距中心位置
            float distanceToCenter = 0;
            if (isCurved) {
                // 求到中心点距离
                int distance = mDrawnCenterY - Math.abs(mDrawnCenterY - mDrawnItemCenterY);
                float ratio = 1 - ((distance - mRectDrawn.top) * 1.0f / (mDrawnCenterY - mRectDrawn.top));
                float degree = -ratio * 90 * (mDrawnItemCenterY > mDrawnCenterY ? 1 :
                        (mDrawnItemCenterY < mDrawnCenterY ? -1 : 0));
                if (degree < -90) {
                    degree = -90;
                }
                if (degree > 90) {
                    degree = 90;
                }
                // computeSpace turns the angle into the vertical placement sin(degree) *
                // mHalfWheelHeight. The pivot X follows the alignment, offset by the curtain width
                // and the unit gap.
                distanceToCenter = computeSpace(degree);
                int transX = mWheelCenterX;
                switch (mItemAlign) {
                    case ALIGN_LEFT:
                        transX = mDrawnCenterX - (tempTextMaxWidth + curtainOffSize) / 2 - mTempUnitTextGap;
                        break;
                    case ALIGN_RIGHT:
                        transX = mDrawnCenterX - (tempTextMaxWidth - curtainOffSize) / 2 - mTempUnitTextGap;
                        break;
                    case ALIGN_CENTER:
                        transX = mDrawnCenterX - (tempTextMaxWidth + curtainCenterOffSize) / 2 - mTempUnitTextGap;
                        break;
                }
                float transY = mWheelCenterY - distanceToCenter;
                // Tilt and depth are built around (transX, transY) by pre-translating to the
                // origin and post-translating back, then combined into mMatrixRotate. Both text
                // passes and the tap mapping reuse that matrix.
                mCamera.save();
                mCamera.rotateX(degree);
                mCamera.getMatrix(mMatrixRotate);
                mCamera.restore();
                mMatrixRotate.preTranslate(-transX, -transY);
                mMatrixRotate.postTranslate(transX, transY);

                // 深度z轴 缩放
                mCamera.save();
                mCamera.translate(0, 0, computeDepth(degree));
                mCamera.getMatrix(mMatrixDepth);
                mCamera.restore();
                mMatrixDepth.preTranslate(-transX, -transY);
                mMatrixDepth.postTranslate(transX, transY);
                mMatrixRotate.postConcat(mMatrixDepth);
            }
            if (hasAtmospheric) {

                // Fades rows with distance: alpha = (center - |center - row|) / center * 255,
                // scaled by mAtmosphericRatio on the two checked OS versions. For example, center
                // 250, row 350 and factor 1 give 150 / 250 * 255 = 153. Rows farther than the
                // center distance clamp to 0.
                int alpha = (int) ((mDrawnCenterY - Math.abs(mDrawnCenterY - mDrawnItemCenterY)) * (OsVersionUtils.isOs6(mContext)|| OsVersionUtils.isRom16(mContext) ? mAtmosphericRatio : 1) * 1.0f / mDrawnCenterY * 255);
                alpha = alpha < 0 ? 0 : alpha;
                mPaint.setAlpha(alpha);
            }

            // Curved rows are placed by the sine projection, flat rows by their raw center.
            int drawnCenterY = (int) (isCurved ? (mDrawnCenterY - distanceToCenter) : mDrawnItemCenterY);

            // 判断是否滚动到中间值，是则回调
            if (isDebug) {
                LogUtils2.info(TAG, "data: " + data + "   =====drawnCenterY: " + drawnCenterY + "   mDrawnCenterY: " + mDrawnCenterY + "  distanceToCenter: " + distanceToCenter + "   mDrawnItemCenterY: " + mDrawnItemCenterY);
            }
            // Only the row within half an item of the center reports boundary crossings and
            // triggers feedback.
            if (Math.abs(drawnCenterY - mDrawnCenterY) < mItemHeight / 2) {
                // Boundary callbacks fire only during motion (scroller running or finger down),
                // and only once per arrival, because tempCallbackData remembers the last centered
                // text.
                if (mOnIndexBoundaryListener != null && (!mScroller.isFinished2() || mTracker != null)) {

                    if (slideIncrement && data.equals(slideIncData)) {
                        if (!tempCallbackData.equals(slideIncData)) {
                            mOnIndexBoundaryListener.onIndexBoundary(slideIncrement);
                        }
                    } else if (!slideIncrement && data.equals(slideDecData)) {
                        if (!tempCallbackData.equals(slideDecData)) {
                            mOnIndexBoundaryListener.onIndexBoundary(slideIncrement);
                        }
                    }
                }
                tempCallbackData = data;

                // Feedback fires when the centered text changes to a non-empty value and
                // vibrateNum is non-zero. The handler thread is created on demand if drawing
                // happens while none exists.
                if (!data.equals(vibrateData) && !TextUtils.isEmpty(data)) {
                    if(vibrateNum != 0){
                        vibrateData = data;
                        if(vibrateHandler == null || mVibrateThread == null){
                            initVibrateHandler();
                        }
                        vibrateHandler.sendEmptyMessage(VIBRATE_MSG);
                    }
                }
            }


            if(needDrawUnitText){
                // Space between the text anchor and the right edge. When it is smaller than gap
                // plus unit width, mCompleteOffset shifts the text left by the shortfall. For
                // example, width 200, anchor 170, gap 10 and unit 40 give 200 - 160 = 40 < 50, so
                // the offset is 10.
                int unitTextOffSet = getWidth() - (mDrawnCenterX - mUnitTextGap + ((mItemAlign == ALIGN_CENTER_ABS) ? tempTextMaxWidth/2 : 0));
                if(unitTextOffSet < mUnitTextGap + mUnitTextWidth){
                    mCompleteOffset = (mUnitTextGap + mUnitTextWidth) - (getWidth() - (mDrawnCenterX - mUnitTextGap + ((mItemAlign == ALIGN_CENTER_ABS) ? tempTextMaxWidth/2 : 0)));
                }else {
                    mCompleteOffset = 0;
                }
            }

            // 判断是否需要渲染选中的文字
            if (mSelectedItemTextColor != -1) {
                canvas.save();
                if (isCurved) {
                    canvas.concat(mMatrixRotate);
                }
                canvas.clipRect(mRectCurrentItem, Region.Op.DIFFERENCE);
                if (isChangeTextSize) {
                    float textSize = mItemTextSize;

                    // Text shrinks linearly from mItemTextSize at the center to mItemTextSizeMin
                    // at the top, or at twice the center distance below. For example, size 40,
                    // minimum 26, center 250 and a row at 125 give 26 + 14 * 0.5 = 33; a row at
                    // 375 also gives 33.
                    if (drawnCenterY <= mDrawnCenterY) {
                        textSize = mItemTextSizeMin
                                + (textSize - mItemTextSizeMin)
                                * ((float) Math.abs(Math.max(drawnCenterY, 0)) / mDrawnCenterY);
                    } else {
                        textSize = textSize
                                - (textSize - mItemTextSizeMin)
                                * ((float) (drawnCenterY - mDrawnCenterY) / mDrawnCenterY);
                    }
                    mPaint.setTextSize((int) textSize);
                    if (isDebug) {
                        LogUtils2.info(TAG, "dataA:"+data+"  mDrawnCenterX:"+mDrawnCenterX+"  drawnCenterY: " + drawnCenterY + "   textSize:" + textSize + "  mHalfItemHeight:" + mHalfItemHeight + "  mItemTextSizeMin: " + mItemTextSizeMin + "  mItemTextSize:" + mItemTextSize);
                    }
                }

                String tempUnitText = (mIsWholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+")) ? mUnitText : "";
                canvas.drawText(data + tempUnitText, mDrawnCenterX - mTempUnitTextGap - mCompleteOffset, drawnCenterY, mPaint);

                // Tap rectangles are recorded only while idle, and not for the outermost rows.
                // Each spans the text height, and horizontally half the text width plus a quarter
                // of the spare width on each side of center, which matches the touch range in
                // ACTION_DOWN.
                if(mScroller.isFinished2()){

                    if (Math.abs(drawnOffsetPos) != Math.abs(mHalfDrawnItemCount)) {
                        float itemTop = drawnCenterY + mPaint.getFontMetrics().top;
                        float itemBottom = drawnCenterY + mPaint.getFontMetrics().bottom;

                        int itemHalfWidth = mTextMaxWidth / 2 + (getWidth() - mTextMaxWidth) / 4;

                        int itemLeft = mWheelCenterX - itemHalfWidth;
                        int itemRight = mWheelCenterX + itemHalfWidth;


                        // Curved rows map their corners through the tilt matrix. The rows next to
                        // the outermost ones stretch to the top or bottom edge of the view, so
                        // taps near the edges still hit them.
                        if(isCurved){

                            float[] pointA = {itemLeft,itemTop};
                            mMatrixRotate.mapPoints(pointA);

                            float[] pointB = {itemRight,itemBottom};
                            mMatrixRotate.mapPoints(pointB);
                            if(drawnOffsetPos == -(mHalfDrawnItemCount - 1)){
                                positionLevelMap.put(new RectF(itemLeft, 0, itemRight, pointB[1]), drawnOffsetPos);
                            }else if (drawnOffsetPos == mHalfDrawnItemCount - 1){
                                positionLevelMap.put(new RectF(itemLeft, pointA[1], itemRight, getHeight()), drawnOffsetPos);
                            }else {
                                positionLevelMap.put(new RectF(itemLeft, pointA[1], itemRight, pointB[1]), drawnOffsetPos);
                            }
                        }else {
                            positionLevelMap.put(new RectF(itemLeft, itemTop, itemRight, itemBottom), drawnOffsetPos);
                        }
                    }

                }

                canvas.restore();

                mPaint.setColor(mSelectedItemTextColor);
                canvas.save();
                if (isCurved) {
                    canvas.concat(mMatrixRotate);
                }
                canvas.clipRect(mRectCurrentItem);
                if (isDebug) {
                    LogUtils2.info(TAG, "dataB:"+data+"  mDrawnCenterX: " + mDrawnCenterX + "  drawnCenterY: " + drawnCenterY);
                }
                canvas.drawText(data + ((mIsWholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+")) ? mUnitText : ""), mDrawnCenterX - mTempUnitTextGap - mCompleteOffset, drawnCenterY, mPaint);
                canvas.restore();
            } else {
                // Without a selected color, every row is drawn once in the item color, clipped to
                // the padded drawing rect.
                canvas.save();
                canvas.clipRect(mRectDrawn);
                if (isCurved) {
                    canvas.concat(mMatrixRotate);
                }
                canvas.drawText(data + ((mIsWholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+")) ? mUnitText : ""), mDrawnCenterX - mTempUnitTextGap - mCompleteOffset, drawnCenterY, mPaint);
                canvas.restore();
            }
        }

        if(needDrawUnitText){
            // Separate unit label, drawn once and unrotated on the center line to the right of the
            // text column.
            canvas.drawText(mUnitText, mWheelCenterX + tempTextMaxWidth / 2 - mCompleteOffset, mDrawnCenterY, mUnitPaint);
        }

        // 判断是否渲染幕布
        if (hasCurtain) {
            // The curtain and the indicator bars reuse mPaint with FILL style, drawn on top of the
            // text.
            mPaint.setColor(mCurtainColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mRectCurrentItem, mPaint);
        }

        // 判断是否渲染分割线
        if (hasIndicator) {
            mPaint.setColor(mIndicatorColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mRectIndicatorHead, mPaint);
            canvas.drawRect(mRectIndicatorFoot, mPaint);
        }
        // Restores the base size after per-row scaling, so measurements outside onDraw see
        // mItemTextSize.
        mPaint.setTextSize(mItemTextSize);
    }

    private void computeTextSize() {

        // Width source, where the first match wins: the first item when hasSameWidth is set, the
        // item at a valid mTextMaxWidthPosition, then mMaxWidthText, and otherwise the widest
        // item. Only the last case updates tempTextMaxWidth.
        mTextMaxHeight = 0;
        mTextMaxWidth = 0;

        if (hasSameWidth) {// 宽度相同取第一个元素的宽度做为item的宽度
            mTextMaxWidth =  (int) mPaint.measureText(String.valueOf(mData.get(0)));
        } else if (isPosInRang(mTextMaxWidthPosition)) {//在数字范围内
            mTextMaxWidth =  (int) mPaint.measureText(String.valueOf(mData.get(mTextMaxWidthPosition)));
        } else if (!TextUtils.isEmpty(mMaxWidthText)) {
            mTextMaxWidth = (int) mPaint.measureText(mMaxWidthText);
        } else {
            for (Object object : mData) {//取最大宽度为item的宽度
                String s = String.valueOf(object);
                int width = (int) mPaint.measureText(s);
                mTextMaxWidth = Math.max(mTextMaxWidth, width);
            }
            tempTextMaxWidth = mTextMaxWidth;
            if (isDebug) {
                LogUtils2.info(TAG, this + "   tempTextMaxWidth: " + tempTextMaxWidth);
            }

        }

        // Curtain offsets are fractions of four digit widths. With a 20 px digit, 80 * 0.4 = 32
        // and 80 * 0.1 = 8.
        oneNumberWidth = (int) mPaint.measureText(String.valueOf(0));
        int quadrupleOneW = oneNumberWidth * 4;
        curtainOffSize = (int) (quadrupleOneW * curtainRate);
        curtainCenterOffSize = (int) (quadrupleOneW * curtainCenterRate);

        mUnitTextWidth = (int) mUnitPaint.measureText(mUnitText);
        // The final width reserves at least two digits, a gap on each side and the unit label. For
        // example, widest 40, digit 20, gap 10 and unit 30 give 40 + 20 + 30 = 90.
        mTextMaxWidth = Math.max(mTextMaxWidth, oneNumberWidth * 2) + (mUnitTextGap * 2) + mUnitTextWidth;

        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mTextMaxHeight = (int) (metrics.bottom - metrics.top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = mTextMaxWidth;
        // Wrap height is the text height per visible row plus the spacing between rows. For
        // example, 50 * 5 + 10 * 4 = 290, reduced to 223 when curved, since 290 / 1.3 truncates to
        // 223.
        int contentHeight = mTextMaxHeight * mVisibleItemCount + mItemSpace * (mVisibleItemCount - 1);//计算wrap_content时的宽高
        // 考虑弧形影响，高度需要缩减
        if (isCurved) {
            contentHeight = (int) (contentHeight / 1.3f);
        }
        if (isDebug) {
            LogUtils2.info(TAG, "Wheel's content size is (" + contentWidth + ":" + contentHeight + ")");
        }
        int width = contentWidth + getPaddingLeft() + getPaddingRight();//加上padding（左右）
        int height = contentHeight + getPaddingTop() + getPaddingBottom();//加上padding（上下）
        if (isDebug) {
            LogUtils2.info(TAG, "Wheel's size is (" + width + ":" + height + ")");
        }
        // 初始化宽度
        width = measureSize(widthMode, widthSize, width);
        // 初始化高度
        height = measureSize(heightMode, heightSize, height);

        setMeasuredDimension(width, height);

    }

    /**
     * EXACTLY returns the spec size, AT_MOST the smaller of the content and spec sizes, and
     * UNSPECIFIED the content size. For example, content 290 with AT_MOST 200 gives 200.
     */
    private int measureSize(int mode, int sizeExpect, int sizeActual) {
        int realSize;
        if (mode == MeasureSpec.EXACTLY) {
            // 如果match_parent，直接取相应的尺寸即可
            realSize = sizeExpect;
        } else {
            // 如果wrap_content，还要考虑最大最小尺寸
            realSize = sizeActual;
            if (mode == MeasureSpec.AT_MOST) {
                realSize = Math.min(realSize, sizeExpect);
            }
        }
        return realSize;
    }

    /**
     * Derives all geometry from the final size. The drawn rect sits inside the padding, and item
     * height is drawn height / visible count, for example 300 / 5 = 60. The fling limits and band
     * rectangles, which depend on item height, come after.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //mRectDrawn可绘制区域（已经排除padding）
        mRectDrawn.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (isDebug) {
            LogUtils2.info(TAG, "Wheel's drawn rect size is (" + mRectDrawn.width() + ":" + mRectDrawn.height() + ") and location is (" + mRectDrawn.left + ":" + mRectDrawn.top + ")");
        }
        mWheelCenterX = mRectDrawn.centerX();
        mWheelCenterY = mRectDrawn.centerY();
        computeDrawnCenter();
        mHalfWheelHeight = mRectDrawn.height() / 2;//组件高度的一半
        // 根据可见条目个数计算item的高度
        int itemHeight = mRectDrawn.height() / mVisibleItemCount;
        mItemHeight = itemHeight;//当前Item高度
        // Floors the item height at the density truncated to int.
        mItemHeight = (mItemHeight <= (int) mDensity ? (int) mDensity : itemHeight);
        mHalfItemHeight = mItemHeight / 2;//当前Item高度的一半
        computeFlingLimitY();
        computeIndicatorRect();
        computeCurrentItemRect();
    }

    @Deprecated
    public void stopFling() {
        // Sets isForceFinishScroll so the pending run() does not report a selection for the
        // aborted motion.
        isForceFinishScroll = true;
        mScroller.abortScroll();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A press outside the horizontal hit zone returns false, so the view does not receive
            // the rest of that gesture. The zone's half width is text width / 2 + spare width / 4:
            // a 200 px view with 80 px text gives 40 + 30 = 70 px on each side of the center.
            case MotionEvent.ACTION_DOWN: {
                if (mTracker == null) {
                    mTracker = VelocityTracker.obtain();
                } else {
                    mTracker.clear();
                }
                mTracker.addMovement(event);
                int widthCanTouchRange = mTextMaxWidth / 2 + (getWidth() - mTextMaxWidth) / 4;
                if (event.getX() < mWheelCenterX - widthCanTouchRange || event.getX() > mWheelCenterX + widthCanTouchRange) {
                    return false;
                }
                isFling = false;
                slideIncrement = false;
                // Snapshots the current item as the baseline for change reporting and feedback.
                // The placeholder is used when an end item shows as empty.
                mLastPosition = mCurrentItemPosition;
                vibrateData = mData.get(mCurrentItemPosition);
                if ((mIsStartEmptyStatus || mIsEndEmptyStatus) && !isCyclic && (mCurrentItemPosition == 0 || mCurrentItemPosition == mData.size() - 1)) {
                    vibrateData = tempTextMaxWidth > oneNumberWidth * 2 ? "----" : "--";
                }

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);//阻止父view（例如scrollview）拦截事件
                }

                mPerformPositionOnTap = true;
                // A press during a non-step scroll halts it and marks the gesture as not a tap.
                if (!mScroller.isFinished2() && !isStepScroll) {
                    mScroller.abortScroll();
                    isForceFinishScroll = true;
                    mPerformPositionOnTap = false;
                }
                mLastPointY = mDownPointY = (int) event.getY();
                mDownPointX = (int) event.getX();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                mTracker.addMovement(event);

                // slideIncrement is true when the finger moves up. Moves under one pixel are
                // skipped without updating mLastPointY, so slow drags build up until they exceed a
                // pixel.
                float move = event.getY() - mLastPointY;
                slideIncrement = !(event.getY() > mLastPointY);
                if (Math.abs(move) < 1) {
                    break;
                }

                // The compound assignment truncates the float sum back to int.
                mScrollOffsetY += move;
                mLastPointY = (int) event.getY();

                // 主动重绘View
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);//允许父view（例如scrollview）拦截事件
                }
                isStepScroll = false;
                // Direction for the whole gesture compares the release Y with the press Y.
                slideIncrement = !(event.getY() > mDownPointY);

                mTracker.addMovement(event);
                // 设置当前手指抬起的速度
                mTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                isForceFinishScroll = false;

                int velocity = (int) mTracker.getYVelocity();
                mTimeInterval = 1000 / DeviceUtils.getRefreshRateBucket(mContext);
                if (Math.abs(velocity) > mMinimumVelocity) {

                    isFling = true;
                    // Rebound path: predicts the fling distance for this velocity and snaps the
                    // landing point with computeDistanceToEndPoint. It stores that point as
                    // mTargetPosition, where run() stops, and starts springBack inside the fling
                    // limits with item height as the snap unit. A landing offset below the current
                    // one means moving to later items.
                    if (mUseReboundOverScroller) {
                        mScroller.setVelocity(90f, 38f);
                        int flingPX = mScroller.getPositionAt(velocity);
                        int position = mScrollOffsetY + flingPX;
                        int endPosition = position + computeDistanceToEndPoint(position % mItemHeight, position / mItemHeight, velocity);
                        mTargetPosition = endPosition;
                        mTempScrollOffsetY = 0;
                        mIsOverScrolled = false;
                        boolean directionFlag = mScrollOffsetY > endPosition;
                        slideIncrement = directionFlag;
                        LogUtils2.debug("mScrollOffsetY=" + mScrollOffsetY + ",finalPosition=" + endPosition + ",mMinFlingY=" + mMinFlingY + ",mMaxFlingY=" + mMaxFlingY + ",mItemHeight=" + mItemHeight);
                        mScroller.springBack(mScrollOffsetY, endPosition, velocity, mMinFlingY, mMaxFlingY, mItemHeight);
                    } else {
                        // Plain path: flings, then nudges the final Y by the snap distance so the
                        // wheel lands on an item boundary.
                        mScroller.fling2(0, mScrollOffsetY, 0, velocity, 0, 0, mMinFlingY, mMaxFlingY);
                        mScroller.setFinalY2(mScroller.getFinalY2() + computeDistanceToEndPoint(mScroller.getFinalY2() % mItemHeight, mScroller.getFinalY2() / mItemHeight, velocity));
                    }
                } else {

                    // A slow release within mTouchSlop counts as a tap. With tap positioning on,
                    // the hit rectangle's row offset becomes a step scroll, where positive rows go
                    // forward. The event is consumed even when nothing was hit, which skips the
                    // snap below.
                    int distance = (int) Math.abs(event.getY() - mDownPointY);
                    if (distance <= mTouchSlop) {
                        if(mPerformPositionOnTap && mIsSlidePosition){
                            for(Map.Entry<RectF, Integer> entry : positionLevelMap.entrySet()){
                                if(entry.getKey().contains(event.getX(), event.getY())){
                                    int position = entry.getValue();
                                    stepScroll(position >= 0, Math.abs(position));
                                    return true;
                                }
                            }
                            return true;
                        }
                    }

                    // Slow release: a rebound scroller that is still moving is redirected to snap
                    // on the nearest item, and a non-cyclic wheel dragged past a limit is pulled
                    // back by checkBounds. The plain scroller always starts a snap scroll.
                    if (mUseReboundOverScroller) {
                        if (!mScroller.isStopped()) {
                            mIsOverScrolled = true;
                            // 手指抬起时，处于回弹中
                            int endPosition = computeDistanceToEndPoint(mScrollOffsetY % mItemHeight, 0, 0);
                            if (endPosition != 0) {
                                mScroller.startScroll2(0, mScrollOffsetY, 0, computeDistanceToEndPoint(mScrollOffsetY % mItemHeight, 0, 0));
                            }
                        }

                        if (!isCyclic) {
                            if (mScrollOffsetY > mMaxFlingY || mScrollOffsetY < mMinFlingY) {
                                mScroller.checkBounds(mScrollOffsetY, mMinFlingY, mMaxFlingY);
                            }
                        }
                    } else {
                        mScroller.startScroll2(0, mScrollOffsetY, 0, computeDistanceToEndPoint(mScrollOffsetY % mItemHeight, 0, 0));
                    }

                }

                // For the plain scroller on a non-cyclic wheel, the final Y is clamped into the
                // fling limits, so the wheel stops on the first or last item.
                if (!mUseReboundOverScroller) {
                    if (!isCyclic) {
                        if (mScroller.getFinalY2() > mMaxFlingY) {
                            mScroller.setFinalY2(mMaxFlingY);
                        } else if (mScroller.getFinalY2() < mMinFlingY) {
                            mScroller.setFinalY2(mMinFlingY);
                        }
                    }
                }
                // Starts the run() loop. The tracker is then recycled, so later code sees no
                // finger down.
                mHandler.post(this);
                if (mTracker != null) {
                    mTracker.recycle();
                    mTracker = null;
                }
                break;

            // Cancel snaps like a slow release, without fling or tap handling.
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);//允许父view（例如scrollview）拦截事件
                }
                isStepScroll = false;
                slideIncrement = !(event.getY() > mDownPointY);
                isForceFinishScroll = false;
                mTimeInterval = 1000 / DeviceUtils.getRefreshRateBucket(mContext);
                if (mUseReboundOverScroller) {
                    if (!mScroller.isStopped()) {
                        mIsOverScrolled = true;
                        mScroller.startScroll2(0, mScrollOffsetY, 0, computeDistanceToEndPoint(mScrollOffsetY % mItemHeight, 0, 0));
                    }
                    if (!isCyclic) {
                        if (mScrollOffsetY > mMaxFlingY || mScrollOffsetY < mMinFlingY) {
                            mScroller.checkBounds(mScrollOffsetY, mMinFlingY, mMaxFlingY);
                        }
                    }
                } else {
                    mScroller.startScroll2(0, mScrollOffsetY, 0, computeDistanceToEndPoint(mScrollOffsetY % mItemHeight, 0, 0));
                }

                if (!mUseReboundOverScroller) {
                    if (!isCyclic) {
                        if (mScroller.getFinalY2() > mMaxFlingY) {
                            mScroller.setFinalY2(mMaxFlingY);
                        } else if (mScroller.getFinalY2() < mMinFlingY) {
                            mScroller.setFinalY2(mMinFlingY);
                        }
                    }
                }
                mHandler.post(this);
                if (mTracker != null) {
                    mTracker.recycle();
                    mTracker = null;
                }
                break;
        }
        return true;
    }


    /**
     * Set when a release starts a fling, and cleared by presses and step scrolls. It enables the
     * 60-item step correction and the stop at mTargetPosition.
     */
    private boolean isFling;
    @Override
    public void run() {
        // Empty data ends the loop.
        if (mData == null || mData.size() == 0) {
            return;
        }

        // 滚动结束时通知选中项变化
        if (mScroller.isFinished2() && !isForceFinishScroll) {
            // Reports the settled item once the scroller has finished, unless the motion was
            // aborted by stopFling or a press.
            notifyDataChanged();
        }
        // While the scroller advances, the offset follows its Y. The first frame, motion after an
        // overscroll, and the stopped state copy the Y directly.
        if (mScroller.computeOffset()) {
            if (mTempScrollOffsetY == 0 || mIsOverScrolled || mScroller.isStopped()) {
                mScrollOffsetY = mTempScrollOffsetY = mScroller.getCurrY2();
                mIsSlowFilging = false;
            } else {
                //fling时，滑动速度变慢，最终会无法滑动到finalY位置，导致 mScroller.getCurrY() 一直不变
                if (Math.abs(mTempScrollOffsetY - mScroller.getCurrY2()) == 0 && mScroller.getCurrY2() != 0 && mUseReboundOverScroller  ) {
                    // A rebound fling whose Y stops changing is treated as stalled.
                    mIsSlowFilging = true;
                }

                // While stalled, the offset creeps one pixel per frame in the scroll direction
                // (downward for increment). Once the scroller's Y moves more than 2 pixels between
                // frames, the offset resynchronizes with it.
                if (mIsSlowFilging) {
                    if (slideIncrement) {
                        mScrollOffsetY--;
                    } else {
                        mScrollOffsetY++;
                    }

                    if (Math.abs(mTempScrollOffsetY - mScroller.getCurrY2()) > 2) {
                        mScrollOffsetY = mScroller.getCurrY2();
                    }
                } else {
                    mScrollOffsetY = mScroller.getCurrY2();
                }
                mTempScrollOffsetY = mScroller.getCurrY2();
            }
            LogUtils2.debug("mScrollOffsetY = "+mScrollOffsetY+",mScroller.getCurrY()=" + mScroller.getCurrY2() + ",mTargetPosition="+mTargetPosition + ",mScroller.isOverScrolled()="+ mScroller.isStopped());
            // Once a rebound fling reaches its snapped target exactly, the scroller is aborted, so
            // the next scheduled run() finds it finished and reports the selection.
            if(mUseReboundOverScroller && mScrollOffsetY == mTargetPosition && isFling){
                mScroller.abortScroll();
            }

            // Optional per-frame reporting while moving; onSelectChanged drops repeats.
            if(mScrollCallBack){
                notifyDataChanged();
            }
            postInvalidate();
            // Re-posts itself each frame until computeOffset returns false.
            mHandler.postDelayed(this, mTimeInterval);
        }
    }

    private void notifyDataChanged() {
        if (mItemHeight == 0) {
            return;
        }
        // Converts the offset back to an index with floor wrapping. For example, offset 300, item
        // height 100, selected 1 and size 10 give -3 + 1 = -2, which wraps to 8.
        int lastScrollPosition = -mScrollOffsetY / mItemHeight + mSelectedItemPosition;
        int rangeSize = mData.size();
        int listIndex = lastScrollPosition % rangeSize;
        if (listIndex < 0) {
            listIndex += rangeSize;
        }

        if (isDebug) {
            LogUtils2.info(TAG, listIndex + " :" + mData.get(listIndex) + " : " + mScrollOffsetY);
        }

        mCurrentItemPosition = listIndex;
        // mLastPosition may point past a list replaced since the last report, so it is clamped
        // before the lookup.
        if(mLastPosition >= mData.size()){
            mLastPosition = mData.size() - 1;
        }
        String curStr = mData.get(listIndex);
        String selectItem = mData.get(mLastPosition);

        // Placeholder items report the placeholder text as both the old and the new value.
        curStr = ((mIsStartEmptyStatus && listIndex == 0) || (mIsEndEmptyStatus && listIndex == mData.size() - 1)) ? mEmptyStatusString : curStr;
        selectItem = ((mIsStartEmptyStatus && mLastPosition == 0) || (mIsEndEmptyStatus && mLastPosition == mData.size() - 1)) ? mEmptyStatusString : selectItem;

        onSelectChanged(listIndex, curStr, selectItem);
        // Kept as the previous index for the next report.
        mLastPosition = listIndex;

    }

    protected void onSelectChanged(int newValue, String curStr, String selectItem) {
        // Nothing is reported when the old and new text are equal. For localized numeric lists,
        // the displayed strings are mapped back by index to the stored raw strings, and a lookup
        // failure keeps the displayed text. The new value plus unit is announced for accessibility
        // before the listener receives (old, new).
        if(curStr != null && selectItem != null && curStr.equals(selectItem)){
            return;
        }
        if (mListener != null) {

            String newStr = curStr;
            String preStr = selectItem;
            try {
                if (isNumFlag && isLocalNumChanged()) {
                    int index = mData.indexOf(curStr);
                    newStr = mStorageNumberList.get(index);
                    index = mData.indexOf(selectItem);
                    preStr = mStorageNumberList.get(index);
                }
            } catch (Exception e) {
            }
            if (newStr == null || preStr == null) {
                return;
            }
            if (isDebug) {
                LogUtils2.info(TAG, "onSelectChanged, isNumFlag:" + isNumFlag + " isLocalNumChanged:" + isLocalNumChanged() + " curStr:" + newStr + "  selectItem:" + preStr + "   mItemTextSize:" + mItemTextSize + "  mItemSpace:" + mItemSpace + "  mItemHeight:" + mItemHeight + "  stringTextSize:" + stringTextSize + "  mItemTextSizeMin:" + mItemTextSizeMin + "  mTextMaxHeight:" + mTextMaxHeight + "  stringTextGap:" + stringTextGap);
            }
            // 处理视图无障碍功能的回调
            announceForAccessibility(mData.get(mCurrentItemPosition) + mUnitText);
            mListener.onValueSelected(preStr, newStr);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mListener = listener;
    }

    /**
     * 滚轮滚动period个位置（方法重载）
     */
    public void stepScroll() {
        // Acts only on two-item lists and only when idle: from index 0 it moves forward, otherwise
        // back.
        if (mData.size() == 2) {
            boolean forward = mCurrentItemPosition == 0;
            if (isFinishScroll()) {
                stepScroll(forward, 1);
            }
        }
    }

    /**
     * 滚轮滚动period个位置
     *
     * @param period 相邻值（前一个值或者后一个值）
     */
    public void stepScroll(boolean forward, int period) {

        // Short non-cyclic lists (size at most the visible count) refuse to move past either end
        // and clamp period to the items remaining. For example, size 5, index 3 and forward 4 give
        // 1.
        int mMaxSelectableCount = mData.size();
        if (isCyclic || mMaxSelectableCount > mVisibleItemCount) {
            // 可以无限滚动，或者可选中的数≥能显示的个数
        } else {
            // 数目少，不够循环滚动。前进则不能到最后一个位置，后退不能到第一个位置
            if ((mCurrentItemPosition == 0 && !forward) || (mCurrentItemPosition == mData.size() - 1 && forward)) {
                return;
            }
            period = Math.min(period, Math.max(forward ? (mMaxSelectableCount - 1 - mCurrentItemPosition) : mCurrentItemPosition, 0));
        }

        // Forward means a negative offset change of period items. For non-cyclic wheels the target
        // index, -(offset + change) / itemHeight + selected, must lie in the list or nothing
        // happens. Duration is 300 ms on ROM 14 and above, else 200 ms.
        if (period > 0 && mItemHeight != 0) {
            mIsOverScrolled = true;
            isFling = false;
            int addValue = forward ? (-mItemHeight) * period : mItemHeight * period;
            int duration;
            if (mRomVersion >= 14.0f) {
                duration = 300;
                snapScrollDuration = 300;
            } else {
                duration = 200;
            }
            int dataCount = -(mScrollOffsetY+addValue)/mItemHeight + mSelectedItemPosition;
            if(!isCyclic && (dataCount < 0 || dataCount >= mData.size())){
                return;
            }
            mScroller.startScrollWithDuration(0, mScrollOffsetY, 0, addValue, duration);
            mScroller.setFinalY2(mScrollOffsetY + addValue);
            if (mUseReboundOverScroller) {
                // With the rebound scroller, a wheel already past a limit is pulled back by
                // checkBounds.
                if (mScrollOffsetY > mMaxFlingY || mScrollOffsetY < mMinFlingY) {
                    mScroller.checkBounds(mScrollOffsetY, mMinFlingY, mMaxFlingY);
                }
            }
            mHandler.post(this);
        }
    }

    /**
     * 手动滚动到某条数据的位置
     */
    public void stepScrollByIndex(int index) {
        // An out-of-range index or a zero item height is ignored. The current index is derived
        // from the offset, the same way notifyDataChanged does it.
        if (index < 0 || index >= mData.size() || mItemHeight == 0) {
            return;
        }
        // 计算当前滚动的下标
        int currentIndex = (-mScrollOffsetY / mItemHeight + mSelectedItemPosition) % mData.size();
        if (currentIndex < 0) {
            currentIndex += mData.size();
        }

        // 计算需要滚动的条数及方向
        boolean isReverse = false;
        int scrollSize = 0;
        // Cyclic wheels take the shorter way round. Size 12, current 1 and target 10 give 9 steps
        // forward versus 3 backward, so 3 items with a positive offset change. isReverse means a
        // negative change, toward later indexes.
        if (isCyclic) {
            if (currentIndex <= index) {
                scrollSize = index - currentIndex;
                if (scrollSize > mData.size() - scrollSize) {
                    scrollSize = mData.size() - scrollSize;
                    isReverse = false;
                } else {
                    isReverse = true;
                }
            } else {
                scrollSize = currentIndex - index;
                if (scrollSize > mData.size() - scrollSize) {
                    scrollSize = mData.size() - scrollSize;
                    isReverse = true;
                }
            }
        } else {
            // Non-cyclic wheels move straight: current 5 to target 2 is +3 items, and current 2 to
            // target 5 is -3 items.
            if (currentIndex > index) {
                scrollSize = currentIndex - index;
                isReverse = false;
            } else {
                scrollSize = index - currentIndex;
                isReverse = true;
            }
        }

        // 根据滚动条数计算滚动距离
        int moveValue = (isReverse ? (-mItemHeight) : mItemHeight) * scrollSize;

        if (mUseReboundOverScroller) {
            mIsOverScrolled = true;
            mScroller.setVelocity(40f, 12f);
            int flingPX = moveValue;
            int startY = mScrollOffsetY;
            // The target rounds the current offset toward zero to an item multiple before adding
            // the move, so a partly dragged wheel still lands on an item.
            int endPosition = startY/mItemHeight*mItemHeight + flingPX;
            mTargetPosition = endPosition;
            if (isReverse) { //向上
                mScroller.springBack(mScrollOffsetY, endPosition, 0, mMinFlingY, mMaxFlingY, mItemHeight);
            } else {    //向下
                mScroller.springBack(mScrollOffsetY, endPosition, 0, mMinFlingY, mMaxFlingY, mItemHeight);
            }
        } else {
            // Plain scroller: velocity grows with the item count (3 items give 450 px/s, capped at
            // 6500), and the final Y is replaced with the snapped target.
            int velocity = Math.min(mMaximumVelocity, Math.abs(scrollSize * mMinimumVelocity));
            mScroller.fling2(0, mScrollOffsetY, 0, velocity, 0, 0, mMinFlingY, mMaxFlingY);
            int startY = mScrollOffsetY;
            int endPosition = (startY / mItemHeight) * mItemHeight + moveValue;
            mScroller.setFinalY2(endPosition);
        }
        mHandler.post(this);
    }

    /**
     * 设置滚动时，滚轮是否将跟随系统色而改变
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Does nothing when the value is unchanged; otherwise colors are recomputed at once.
        if (isFollowSystemColor == followSystemColor) {
            return;
        }
        isFollowSystemColor = followSystemColor;
        refreshItemColor();
    }

    /**
     * 设置滚轮选中条目文本大小
     *
     * @param itemTextSize 文本大小
     */
    public void setItemTextSize(int itemTextSize) {
        // With the size limit active, the requested size is remembered and the limited size is
        // used. The minimum row size, the Paint and the measurements are updated before relayout.
        if (mIsGreaterThanVos6) {
            mItemTextSizeBeforeLimit = itemTextSize;
            mItemTextSize = (int) TextViewUtils.getLimitedTextSize(mContext, itemTextSize, mItemTextSizeLimitForVos7);
        } else {
            mItemTextSize = itemTextSize;
        }
        mItemTextSizeMin = (int) (mItemTextSize * textSizeScaling);
        mPaint.setTextSize(mItemTextSize);
        computeTextSize();
        requestLayout();
        invalidate();
    }

    public void setItemTextSizeLimit(int limit) {
        // Re-applies only when the limit is active and the value changes. Both sizes are
        // re-derived from the stored unlimited sizes.
        if (!mIsGreaterThanVos6 || mItemTextSizeLimitForVos7 == limit) {
            return;
        }
        mItemTextSizeLimitForVos7 = limit;
        mItemTextSize = (int) TextViewUtils.getLimitedTextSize(mContext, mItemTextSizeBeforeLimit, limit);
        mUnitTextSize = (int) TextViewUtils.getLimitedTextSize(mContext, mUnitTextSizeBeforeLimit, limit);
        mItemTextSizeMin = (int) (mItemTextSize * textSizeScaling);
        mPaint.setTextSize(mItemTextSize);
        mUnitPaint.setTextSize(mUnitTextSize);
        computeTextSize();
        requestLayout();
        invalidate();
    }

    /**
     * Changes the unit Paint and redraws. mUnitTextWidth and the layout width are refreshed only
     * at the next computeTextSize.
     */
    public void setUnitTextSize(int unitTextSize) {
        if (mIsGreaterThanVos6) {
            mUnitTextSizeBeforeLimit = unitTextSize;
            mUnitTextSize = (int) TextViewUtils.getLimitedTextSize(mContext, unitTextSize, mItemTextSizeLimitForVos7);
        } else {
            mUnitTextSize = unitTextSize;
        }
        mUnitPaint.setTextSize(mUnitTextSize);
        invalidate();
    }

    /**
     * 获取单位文本大小
     */
    public int getUnitTextSize() {
        return mUnitTextSize;
    }

    /**
     * 获取滚轮选中条目文本大小
     */
    public int getItemTextSize() {
        return mItemTextSize;
    }

    /**
     * 设置滚轮选中条目文本颜色（重要）
     *
     * @param itemTextColor 文本颜色
     */
    public void setItemTextColor(int itemTextColor) {
        // Stored as the custom color. refreshItemColor decides whether it wins over theme colors,
        // with 0 meaning not set.
        mCusItemTextColor = itemTextColor;
        refreshItemColor();
        invalidate();
        if (isDebug) {
            LogUtils2.info(TAG, "-->setItemTextColor(): mCusItemTextColor=" + Integer.toHexString(mCusItemTextColor));
        }
    }

    /**
     * 获取滚轮选中条目文本颜色
     */
    public int getItemTextColor() {
        return mItemTextColor;
    }

    /**
     * 设置滚轮选中项单位的文字颜色
     *
     * @param unitTextColor 单位文字颜色
     */

    public void setUnitTextColor(int unitTextColor) {
        mCusUnitTextColor = unitTextColor;
        refreshItemColor();
        invalidate();
        if (isDebug) {
            LogUtils2.info(TAG, "-->setUnitTextColor(): mCusUnitTextColor=" + Integer.toHexString(mCusUnitTextColor));
        }
    }


    /**
     * 获取滚轮单位颜色
     */
    public int getUnitTextColor(){return mUnitTextColor; }

    /**
     * 设置滚轮条目之间间距
     *
     * @param itemSpace 间距
     */
    public void setItemSpace(int itemSpace) {
        // Spacing affects only the wrap_content height in onMeasure; the row pitch comes from the
        // measured height.
        mItemSpace = itemSpace;
        requestLayout();
        invalidate();
    }

    /**
     * 获取滚轮条目之间间距
     */
    public int getItemSpace() {
        return mItemSpace;
    }

    /**
     * 设置滚轮中间选中条目文字颜色
     *
     * @param selectedItemTextColor 文本颜色
     */
    public void setSelectedItemTextColor(int selectedItemTextColor) {
        // The color also becomes the custom unit color. The center band is recomputed because a
        // selected color of -1 is the only case, besides the curtain, that skips it.
        mCusSelectedItemTextColor = selectedItemTextColor;
        mCusUnitTextColor = selectedItemTextColor;
        refreshItemColor();
        computeCurrentItemRect();
        invalidate();
        if (isDebug) {
            LogUtils2.info(TAG, "-->setSelectedItemTextColor(): mCusSelectedItemTextColor=" + Integer.toHexString(mCusSelectedItemTextColor));
        }
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic true 循环；反之，false 不循环
     */
    public void setCyclic(boolean cyclic) {
        // Fling limits depend on cyclic mode, so they are recomputed.
        isCyclic = cyclic;
        computeFlingLimitY();
        invalidate();
    }

    /**
     * 滚轮是否循环滚动
     */
    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * 设置指示器显示
     *
     * @param hasIndicator 是否设置显示指示器
     */
    public void setIndicator(boolean hasIndicator) {
        // Indicator rectangles are computed only while hasIndicator is true, so enabling it
        // recomputes them.
        this.hasIndicator = hasIndicator;
        computeIndicatorRect();
        invalidate();
    }

    /**
     * 滚轮是否显示指示器
     */
    public boolean hasIndicator() {
        return hasIndicator;
    }

    /**
     * 设置指示器颜色
     *
     * @param indicatorColor 指示器颜色
     */
    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * 获取指示器颜色
     */
    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * 设置指示器大小
     *
     * @param indicatorSize 指示器大小
     */
    public void setIndicatorSize(int indicatorSize) {
        mIndicatorSize = indicatorSize;
        computeIndicatorRect();
        invalidate();
    }

    /**
     * 获取指示器大小
     */
    public int getIndicatorSize() {
        return mIndicatorSize;
    }

    /**
     * 设置是否显示幕布
     *
     * @param hasCurtain 是否显示幕布
     */
    public void setCurtain(boolean hasCurtain) {
        this.hasCurtain = hasCurtain;
        // Enabling the curtain recomputes the center band, which is skipped when neither the
        // curtain nor a selected color needs it.
        computeCurrentItemRect();
        invalidate();
    }

    public void setCurtainRate(float rate) {
        // Takes effect at the next computeTextSize, which derives curtainOffSize from it.
        curtainRate = rate;
    }

    /**
     * 获取幕布是否显示
     */
    public boolean hasCurtain() {
        return hasCurtain;
    }

    /**
     * 设置幕布颜色
     *
     * @param curtainColor 幕布颜色
     */
    public void setCurtainColor(int curtainColor) {
        mCurtainColor = curtainColor;
        invalidate();
    }

    /**
     * 获取幕布颜色
     */
    public int getCurtainColor() {
        return mCurtainColor;
    }

    /**
     * 设置条目之间大气透明
     *
     * @param atmospheric 是否大气透明
     */
    public void setAtmospheric(boolean atmospheric) {
        if (atmospheric == hasAtmospheric) {
            return;
        }
        hasAtmospheric = atmospheric;
        invalidate();
    }

    public void setAtmosphericRatio(float ratio){
        mAtmosphericRatio = ratio;
        invalidate();
    }

    /**
     * 获取条目是否大气透明效果
     */
    public boolean hasAtmospheric() {
        return hasAtmospheric;
    }


    @Deprecated
    public void setChangeTextSize(boolean changed) {
        isChangeTextSize = changed;
        invalidate();
    }

    public void setScrollCallBack(boolean scrollCallBack) {
        mScrollCallBack = scrollCallBack;
    }

    /**
     * 设置是否支持点击定位
     */
    public void setSlidePosition(boolean slidePosition) {
        // Evaluates as (not isVos and ROM 15+) or (isVos and above 6) or a non-restricted device.
        // Tapping to a row then needs both this and the caller's flag.
        boolean supported = !CanvasUtils.isVos() && mRomVersion >= 15.0f || CanvasUtils.isVos() && mRomVersion > 6.0f || !FeatureUtils.isRestrictedDevice();
        mIsSlidePosition = slidePosition && supported;
    }

    @Deprecated
    public void setItemHeight(int itemHeight) {
        log("object: " + this + "  setItemHeight: " + itemHeight);
        // Overrides the measured height only until the next onSizeChanged; fling limits are not
        // recomputed here.
        mItemHeight = itemHeight;
        invalidate();
    }

    @Deprecated
    public void setItemWidth(int itemWidth) {
        mTextMaxWidth = itemWidth;
        invalidate();
    }

    //region 弧状
    private boolean isCurved = false;

    /**
     * 设置是否为弧状
     *
     * @param isCurved 是否为弧状
     */
    public void setCurved(boolean isCurved) {
        this.isCurved = isCurved;
        requestLayout();
        invalidate();
    }

    /**
     * 滚轮是否弧状
     */
    public boolean isCurved() {
        return isCurved;
    }

    /**
     * 计算z轴缩放
     *
     * @param degree 角度
     * @return depth
     */
    private float computeDepth(float degree) {
        // Pushes rows back as they tilt, by halfHeight * (1 - cos(degree)). For example, 250 and
        // 36 degrees give about 48.
        return (float) (mHalfWheelHeight - Math.cos(Math.toRadians(degree)) * mHalfWheelHeight);
    }

    /**
     * 计算间距
     *
     * @param degree 角度
     * @return space
     */
    private float computeSpace(float degree) {
        // Vertical displacement of a row on the wheel: sin(degree) * halfHeight. For example, -36
        // degrees and 250 give about -147, which places the row at center + 147.
        return (float) (Math.sin(Math.toRadians(degree)) * mHalfWheelHeight);
    }
    //endregion 弧状

    //region utils
    private boolean isNum(String str) {
        boolean flag = false;
        if (str == null) return flag;
        // Digits-only or dashes-only strings count; signs, spaces or mixed text do not, and null
        // is false.
        if (str.matches("[0-9]+")||str.matches("[-]+")) {
            flag = true;
        }
        return flag;
    }

    private boolean isPosInRang(int position) {
        return position >= 0 && position < mData.size();
    }

    private void log(String msg) {
        if (isDebug) {
            LogUtils2.info(TAG, msg);
        }
    }

    public List getData() {
        return mData;
    }

    /**
     * 设置选中条目下标
     *
     * @param position 条目下标
     */
    public void setSelectedItemPosition(int position) {
        // Clamps into [0, size - 1], makes the value both the selected and the current index, and
        // resets the offset, so the wheel jumps without animation.
        mSelectedItemPosition = Math.max(Math.min(position, mData.size() - 1), 0);
        mCurrentItemPosition = mSelectedItemPosition;
        vibrateData = mData.get(mCurrentItemPosition);
        if ((mIsStartEmptyStatus || mIsEndEmptyStatus) && !isCyclic && (mCurrentItemPosition == 0 || mCurrentItemPosition == mData.size() - 1)) {
            vibrateData = tempTextMaxWidth > oneNumberWidth * 2 ? "----" : "--";
        }
        mScrollOffsetY = 0;
        computeFlingLimitY();
        invalidate();
    }

    /**
     * 获取选中条目的下标
     *
     * @return 选中条目的下标
     */
    public int getSelectedItemPosition() {
        // Index the offset is measured from, not necessarily the item now centered;
        // getCurrentItemPosition follows the settled item.
        return mSelectedItemPosition;
    }

    public int getSelectedItemTextColor() {
        return mSelectedItemTextColor;
    }

    /**
     * 获取当前条目下标（惯性滚动暂停的时候）
     */
    public int getCurrentItemPosition() {
        // Updated by notifyDataChanged and the position setters, so during motion it can lag
        // behind the drawn center.
        return mCurrentItemPosition;
    }

    /**
     * 设置可显示条目个数
     *
     * @param count 条目个数
     */
    public void setVisibleItemCount(int count) {
        // Even counts are raised by one. Item height changes after relayout, in onSizeChanged.
        mVisibleItemCount = count;
        updateVisibleItemCount();
        requestLayout();
    }

    /**
     * 获取可见条目个数
     */
    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    /**
     * 设置条目中文本宽度是否都一样
     *
     * @param hasSameWidth 是否都一样
     */
    public void setSameWidth(boolean hasSameWidth) {
        this.hasSameWidth = hasSameWidth;
        computeTextSize();
        requestLayout();
        invalidate();
    }

    /**
     * 条目上的文本内容是相同的宽度
     *
     * @return true 都相同。
     */
    public boolean hasSameWidth() {
        return hasSameWidth;
    }

    /**
     * 获取条目中最大宽度的文本的位置下标
     */
    public int getMaximumWidthTextPosition() {
        return mTextMaxWidthPosition;
    }

    /**
     * 设置条目中最大宽度的文本的位置下标
     *
     * @param position 位置下标
     */
    public void setMaximumWidthTextPosition(int position) {
        if (!isPosInRang(position)) {
            throw new ArrayIndexOutOfBoundsException("Maximum width text Position must in [0, " + mData.size() + "), but current is " + position);
        }
        mTextMaxWidthPosition = position;
        computeTextSize();
        requestLayout();
        invalidate();
    }

    /**
     * 获取条目中最大宽度的文本
     */
    public String getMaximumWidthText() {
        return mMaxWidthText;
    }

    /**
     * 设置条目中最大宽度的文本
     *
     * @param maxWidthText 最大宽度的文本
     */
    public void setMaximumWidthText(String maxWidthText) {
        if (maxWidthText == null) {
            throw new NullPointerException("Maximum width text can not be null!");
        }
        mMaxWidthText = maxWidthText;
        computeTextSize();
        requestLayout();
        invalidate();
    }

    /**
     * 保证可见条目个数为奇数，并计算绘制条目个数
     */
    private void updateVisibleItemCount() {
        if (mVisibleItemCount % 2 == 0) {//如果是偶数项条目，默认补齐条目，保证永远是奇数项条目
            mVisibleItemCount += 1;
        }
        mDrawnItemCount = mVisibleItemCount + 2;//第一项上和最后一项下方都需要多画一个数据项
        mHalfDrawnItemCount = mDrawnItemCount / 2;
    }

    /**
     * 计算最大最小Y值，无限滚动时无边界
     */
    private void computeFlingLimitY() {
        // Offset range for non-cyclic wheels, from the last item to the first. For example,
        // selected 2, item height 100 and size 10 give max 200 (index 0) and min 200 - 900 = -700
        // (index 9).
        int currentItemOffset = mSelectedItemPosition * mItemHeight;
        mMinFlingY = isCyclic ? Integer.MIN_VALUE : currentItemOffset - mItemHeight * (mData.size() - 1);
        mMaxFlingY = isCyclic ? Integer.MAX_VALUE : currentItemOffset;
    }

    private void computeIndicatorRect() {
        if (!hasIndicator) {
            return;
        }
        // Two bars spanning the drawn width, each mIndicatorSize thick, centered half an item
        // below and above the wheel center, framing the center row.
        int halfIndicatorSize = mIndicatorSize / 2;
        int indicatorHeadCenterY = mWheelCenterY + mHalfItemHeight;
        int indicatorFootCenterY = mWheelCenterY - mHalfItemHeight;
        mRectIndicatorHead.set(mRectDrawn.left, indicatorHeadCenterY - halfIndicatorSize, mRectDrawn.right, indicatorHeadCenterY + halfIndicatorSize);
        mRectIndicatorFoot.set(mRectDrawn.left, indicatorFootCenterY - halfIndicatorSize, mRectDrawn.right, indicatorFootCenterY + halfIndicatorSize);
    }

    private void computeCurrentItemRect() {
        if (!hasCurtain && mSelectedItemTextColor == -1) {
            return;
        }
        // Center band: full drawn width, one item tall around the wheel center. Both text clipping
        // and the curtain use it.
        mRectCurrentItem.set(mRectDrawn.left, mWheelCenterY - mHalfItemHeight,
                mRectDrawn.right, mWheelCenterY + mHalfItemHeight);
    }

    /**
     * 根据初始下标计算fling结束位置的修正步数
     */
    private int computeOffsetStep(int flingStep, int num) {
        // Correction in whole items, from -2 to 2, based on where the landing step falls relative
        // to initialIndex modulo 10. For example, flingStep 23, num 1 and initialIndex 5 give (4 -
        // 15) % 10 = -1, abs 1, kept as 1. flingStep -7, num -1 and initialIndex 0 give (-8 - 10)
        // % 10 = -8, abs 8, which becomes -2.
        int step = Math.abs(((flingStep + num) % 10 - (initialIndex + 10)) % 10);
        checkStep = step;

        if (step < 8 && step > 2) {
            step = step - 5;
        } else if (step >= 8) {
            step = step - 10;
        }
        return step;
    }


    /**
     * 根据fling结束位置和滑动速度计算出对齐到条目所需的滚动距离
     * @param firstPointY 偏移量在一个条目高度内的余量
     * @param flingStep fling结束时滚过的条目数
     * @param velocity 滑动速度
     */
    private int computeDistanceToEndPoint(int firstPointY, int flingStep, int velocity) {
        //滚动距离大于1/2条高时，对齐到相邻条目
        if (Math.abs(firstPointY) > mHalfItemHeight) {
            // Past half an item, the wheel snaps to the neighbor, with the direction taken from
            // the sign of the current mScrollOffsetY. With item height 100, a remainder of -70 at
            // a negative offset gives -100 + 70 = -30, and a remainder of 70 gives 30.
            if (mScrollOffsetY < 0) {
                // 向下滚动
                if (mData.size() == 60 && isFling && Math.abs(velocity) > 2000) {
                    int offsetStep = computeOffsetStep(flingStep, -1);
                    log("@@@ flingStep:" + flingStep + "   checkStep:" + checkStep + "  offsetStep:" + offsetStep);
                    return -mItemHeight - firstPointY + offsetStep * mItemHeight;
                } else {
                    return -mItemHeight - firstPointY;
                }
            } else {
                // 向上滚动
                if (mData.size() == 60 && isFling && Math.abs(velocity) > 2000) {
                    int offsetStep = computeOffsetStep(flingStep, 1);
                    log("*** flingStep:" + flingStep + "   checkStep:" + checkStep + "  offsetStep:" + offsetStep);
                    return mItemHeight - firstPointY + offsetStep * mItemHeight;
                } else {
                    return mItemHeight - firstPointY;
                }
            }
        } else {
            // 回到当前条目
            if (mData.size() == 60 && isFling && Math.abs(velocity) > 2000) {
                // Within half an item, the remainder is undone to return to the current boundary;
                // for example, -30 gives +30.
                int offsetStep = computeOffsetStep(flingStep, 0);
                log("### flingStep:" + flingStep + "   checkStep:" + checkStep + "  offsetStep:" + offsetStep);
                return -firstPointY + offsetStep * mItemHeight;
            } else {
                return -firstPointY;
            }
        }
    }

    private void updateBoundaryData() {
        // With boundary index 0 in a 12-item list, the increment text is item 0 and the decrement
        // text is item 11.
        if (mData != null && boundaryIndex >= 0 && boundaryIndex < mData.size()) {
            slideIncData = mData.get(boundaryIndex);
            slideDecData = mData.get(boundaryIndex - 1 < 0 ? mData.size() - 1 : boundaryIndex - 1);
        }
    }

    /**
     * 设置默认的大气透明比例
     */
    private void setDefaultAtmosphericRatio() {
        // 0.55 by default. On ROM 16 it is 0.54 or 0.52 depending on isVos, and 0.65 in night
        // mode.
        mAtmosphericRatio = 0.55f;
        if (OsVersionUtils.isRom16(mContext)) {
            mAtmosphericRatio = CanvasUtils.isVos() ? 0.54f : 0.52f;
            if (VThemeIconUtils.isNightMode(mContext)) {
                mAtmosphericRatio = 0.65f;
            }
        }
    }

    /**
     * 刷新颜色
     */
    private void refreshItemColor() {
        // applySystemColor invokes one of the three callbacks. The default-color callback treats a
        // custom color of 0 as unset. When the theme is a global theme that uses its default
        // color, named theme resources replace both custom and default colors.
        VThemeIconUtils.applySystemColor(mContext, isFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                mSelectedItemTextColor = mUnitTextColor = VThemeIconUtils.getThemeSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.SELECTED_COLOR_DAY);
                mItemTextColor = VThemeIconUtils.getThemeSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.ITEM_COLOR_DAY);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mSelectedItemTextColor = mUnitTextColor = VThemeIconUtils.getThemeSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.SELECTED_COLOR_NIGHT);
                mItemTextColor = VThemeIconUtils.getThemeSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.ITEM_COLOR_NIGHT);
            }

            @Override
            public void setViewDefaultColor() {//更换颜色
                if (CanvasUtils.isVos()) {
                    mDefSelectedItemTextColor = FeatureUtils.isRamless() ?
                            mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_ramless_vos6_0)
                            : OsVersionUtils.isOs7(mContext) ?
                            mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_vos7_0)
                            : mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_vos6_0);
                    mDefItemTextColor = mContext.getResources().getColor(OsVersionUtils.isOs7(mContext) ?
                            R.color.torviria_vtimepicker_item_text_color_vos7_0
                            : OsVersionUtils.isOs6(mContext) ? R.color.torviria_vtimepicker_item_text_color_vos6_0
                            : R.color.torviria_vtimepicker_item_text_color_vos5_0);
                    mDefUnitTextColor = FeatureUtils.isRamless() ?
                            mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_ramless_vos6_0)
                            : OsVersionUtils.isOs7(mContext) ?
                            mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_vos7_0)
                            : mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_vos6_0);
                    mSelectedItemTextColor = mIsDefaultGlobalColor && mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "selected_item_color_light", "color", "vivo")) : mCusSelectedItemTextColor == 0 ? mDefSelectedItemTextColor : mCusSelectedItemTextColor;
                    mItemTextColor = mIsDefaultGlobalColor && mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "scroll_item_color_light", "color", "vivo")) : mCusItemTextColor == 0 ? mDefItemTextColor : mCusItemTextColor;
                    mUnitTextColor = mIsDefaultGlobalColor && mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "picker_text_color_light", "color", "vivo")) : mCusUnitTextColor == 0 ? mDefUnitTextColor : mCusUnitTextColor;
                } else {
                    mDefSelectedItemTextColor = mCusSelectedItemTextColor == 0 ? (OsVersionUtils.isRom16(mContext) ? mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom16_0) : mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom13_5)) : mCusSelectedItemTextColor;
                    mDefItemTextColor = mCusItemTextColor == 0 ? (OsVersionUtils.isRom16(mContext) ? mContext.getResources().getColor(R.color.torviria_vtimepicker_item_text_color_rom16_0) : (OsVersionUtils.isRom15(mContext) ? mContext.getResources().getColor(R.color.torviria_vtimepicker_item_text_color_rom15_0) : mContext.getResources().getColor(R.color.torviria_vtimepicker_item_text_color_rom13_5))) : mCusItemTextColor;
                    mDefUnitTextColor = mCusUnitTextColor == 0 ? (OsVersionUtils.isRom16(mContext) ? mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom16_0) : mContext.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom13_5)) : mCusUnitTextColor;
                    mSelectedItemTextColor = mIsDefaultGlobalColor && mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "selected_item_color_light", "color", "vivo")) : mDefSelectedItemTextColor;
                    mItemTextColor = mIsDefaultGlobalColor && mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "scroll_item_color_light", "color", "vivo")) : mDefItemTextColor;
                    mUnitTextColor = mIsDefaultGlobalColor && mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "picker_text_color_light", "color", "vivo")) : mDefUnitTextColor;
                }
            }
        });
        if (isDebug) {
            LogUtils2.info(TAG, "-->refreshItemColor(): mIsDefaultGlobalColor=" + mIsDefaultGlobalColor + " mIsGlobalTheme=" + mIsGlobalTheme + " mSelectedItemTextColor=" + Integer.toHexString(mSelectedItemTextColor) + " mItemTextColor=" + Integer.toHexString(mItemTextColor) + " mUnitTextColor=" + Integer.toHexString(mUnitTextColor));
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Scroll actions move one item when idle, and report the action as handled even while a
        // scroll is in progress.
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) return false;
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if(isFinishScroll()){
                    stepScroll(true, 1);
                }
                return true;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if(isFinishScroll()){
                    stepScroll(false, 1);
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // Pointer devices use the vertical wheel axis and rotary encoders use the scroll axis; a
        // negative value steps forward. During motion, the event goes to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_SCROLL) {
            final int axis;
            if (ev.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
                axis = MotionEvent.AXIS_VSCROLL;
            } else if (ev.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
                axis = MotionEvent.AXIS_SCROLL;
            } else {
                axis = -1;
            }
            float direction = axis != -1 ? ev.getAxisValue(axis) : 0f;
            if (isFinishScroll()) {
                stepScroll(direction < 0, 1);
                return true;
            }
        }
        return super.onGenericMotionEvent(ev);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (isEnabled()) {
            // Appends the current value plus unit to any existing text, with the character 〇
            // replaced by 0. Scroll forward and backward actions are advertised for
            // performAccessibilityAction.
            CharSequence currentText = (mData.get(mCurrentItemPosition) + mUnitText).toString().replace("〇","0");
            CharSequence mText = info.getText();
            if (TextUtils.isEmpty(mText)) {
                info.setText(currentText);
            } else {
                info.setText(mText + " " + currentText);
            }

            Bundle bundle = info.getExtras();
            bundle.putCharSequence("AccessibilityNodeInfo.roleDescription", mContext.getText(R.string.torviria_timepicker_classname));

            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        }
    }
    //endregion utils

    /**
     * 判断是否已经滑动停止
     *
     * @return 滑动停止
     */
    public boolean isFinishScroll() {
        return mScroller.isFinished2();
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Paint getUnitPaint() {
        return mUnitPaint;
    }

    /**
     * 设置滑轮选项表面字串字体大小
     */
    public void setStringTextSize(int sizeScaleWhenOver) {
        // Also applies the size immediately through setItemTextSize, not only to later text lists.
        stringTextSize = sizeScaleWhenOver;
        setItemTextSize(stringTextSize);
    }

    public void setBoundaryIndex(int index) {
        boundaryIndex = index;
        updateBoundaryData();
    }

    public void setOnIndexBoundaryListener(OnIndexBoundaryListener boundaryListener) {
        mOnIndexBoundaryListener = boundaryListener;
        updateBoundaryData();
    }

    public int getBoundaryIndex() {
        return boundaryIndex;
    }

    public Typeface getTypeface() {
        if (mPaint != null) {
            return mPaint.getTypeface();
        }else {
            return null;
        }
    }

    /**
     * 设置滑轮字体
     */
    public void setTypeface(Typeface typeface) {
        // A new typeface changes widths and metrics, so measurements and layout are redone.
        if (mPaint != null) {
            mPaint.setTypeface(typeface);
            computeTextSize();
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置滑轮字体样式
     */
    public void setPaintFontVariationSettings(String fontVariationSettings) {
        if (mPaint != null) {
            // Font variation settings exist from API 26; on older devices only the remeasure
            // happens.
            if (Build.VERSION.SDK_INT >= 26) {
                mPaint.setFontVariationSettings(fontVariationSettings);
            }
            computeTextSize();
            requestLayout();
        }
    }
    /***
     * 设置单位字体 style
     **/
    public void setUnitPaintFontVariationSettings(String fontVariationSettings) {
        if (mUnitPaint != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mUnitPaint.setFontVariationSettings(fontVariationSettings);
            }
            invalidate();
        }
    }

    public String getmUnitText() {

        return mUnitText;
    }

    public int getUnitTextGap() {
        return mUnitTextGap;
    }

    /**
     * 设置滚轮的单位字体和条目的间距
     * @param gap 间隔
     */
    public void setUnitTextGap(int gap) {
        // Redraws only; mTextMaxWidth keeps the old gap until computeTextSize runs.
        mUnitTextGap = gap;
        invalidate();
    }

    public void setDebug(boolean debug) {
        // isDebug is static, so this switches logging for every instance.
        isDebug = debug;
    }

    //震动机制
    private Method vibrateMethod;
    /**
     * Zero disables all feedback from onDraw; any other value enables it.
     */
    private int vibrateNum = 0;

    public void setVibrateNumber(int number) {
        vibrateNum = number;
    }

    private void vibrateAndPlaySounds() {
        // Runs on the vibrate thread. The time since the last sound picks one of three effects,
        // with thresholds at 60 and 100 ms, through the vibrator method found by reflection.
        // Failures are ignored.
        long nowTime = System.currentTimeMillis();
        long btnDownTime = nowTime - vibratorStartTime;
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator != null && hapticEnabled && isSupportAmplitudeMotor) {
            try {
                if (vibrateMethod == null) {
                    vibrateMethod = mVibrator.getClass().getDeclaredMethod("vibratorPro",int.class, long.class, int.class);
                }
                if (btnDownTime < 60) {
                    vibrateMethod.invoke(mVibrator, 108, -1, -1);
                } else if (btnDownTime < 100) {
                    vibrateMethod.invoke(mVibrator, 109, -1, -1);
                } else {
                    vibrateMethod.invoke(mVibrator, 110, -1, -1);
                }
            } catch (Exception e) {
            }
        }

        // Sound plays when the ringer is normal and at least 15 ms have passed, with no minimum
        // during step scrolls. Volume is full within 60 ms and 0.8 otherwise. Only this branch
        // updates vibratorStartTime.
        if (!isSilent && btnDownTime >= (isStepScroll ? 0 : 15)) {
            synchronized (mLock) {
                if (mSoundPool != null) {
                    if (btnDownTime <= 60) {
                        streamId = mSoundPool.play(voiceId,1,1,1,0,1.0f);
                    } else {
                        streamId = mSoundPool.play(voiceId,0.8f,0.8f,1,0,1.0f);
                    }
                }
            }
            vibratorStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Creates the thread and handler once each, but initSoundPool loads the sound again on every
     * call.
     */
    private void initVibrateHandler() {
        if (mVibrateThread == null) {
            mVibrateThread = new HandlerThread("vibrate");
            mVibrateThread.start();
        }
        initSoundPool();
        if (vibrateHandler == null) {
            vibrateHandler = new Handler(mVibrateThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case VIBRATE_MSG:
                            vibrateAndPlaySounds();
                            break;
                        case SOUNDPOOL_RELEASE_MSG:
                            synchronized (mLock) {
                                if (mSoundPool != null) {
                                    mSoundPool.stop(streamId);
                                    mSoundPool.release();
                                    mSoundPool = null;
                                }
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * The release message is queued before quitSafely, which still delivers messages already due,
     * so the SoundPool is freed on its own thread before the thread stops.
     */
    private void releaseVibrateHandler() {
        if (vibrateHandler != null) {
            vibrateHandler.sendEmptyMessage(SOUNDPOOL_RELEASE_MSG);
            vibrateHandler = null;
        }
        if (mVibrateThread != null) {
            mVibrateThread.quitSafely();
            mVibrateThread = null;
        }
    }

    private void initSoundPool() {
        if (mSoundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
        }
        voiceId = mSoundPool.load("/system/media/audio/ui/scroll.ogg", 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Feedback resources are created on attach and released on detach, so a view attached
        // again gets fresh ones. SecurityException from observer registration is ignored.
        initVibrateHandler();

        try {
            mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED),false, mHapticObserver);
            mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.MODE_RINGER), false, mSilentObserver);
        }catch (SecurityException e){
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reacts only to uiMode changes such as night mode. A locale change without a uiMode
        // change is not picked up here.
        if (mCurrentUiMode == newConfig.uiMode) {
            return;
        }
        mCurrentUiMode = newConfig.uiMode;
        setDefaultAtmosphericRatio();
        refreshItemColor();
        invalidate();
        if (mCurrentLocale != newConfig.locale) {
            mCurrentLocale = newConfig.locale;
            mNumberFormat = NumberFormat.getInstance(mCurrentLocale);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if(mHapticObserver != null){
                mContext.getContentResolver().unregisterContentObserver(mHapticObserver);
            }
            if(mSilentObserver != null){
                mContext.getContentResolver().unregisterContentObserver(mSilentObserver);
            }
        }catch (SecurityException e){
        }
        releaseVibrateHandler();
    }

    public float getCurtainRate() {
        return curtainRate;
    }

    public void setEndEmptyStatus(boolean endEmpty) {
        // Takes effect at the next draw or selection report; it does not invalidate.
        mIsEndEmptyStatus = endEmpty;
    }

    public boolean getEndEmptyStatus() {
        return mIsEndEmptyStatus;
    }

    public void setStartEmptyStatus(boolean startEmpty) {
        mIsStartEmptyStatus = startEmpty;
    }

    public boolean getStartEmptyStatus() {
        return mIsStartEmptyStatus;
    }

    public void setWholeUnitText(boolean isWholeText) {
        // Switches between a unit on every row and a single centered unit, then redraws.
        mIsWholeUnitText = isWholeText;
        needDrawUnitText = !isWholeText;
        invalidate();
    }


}
