/*
 * Backs a custom button view: it reads styled attributes into colors, corner radii, stroke widths
 * and text settings, builds icon, title and subtitle children when the host is a LinearLayout, and
 * paints the background for the chosen draw type from onDrawHelper. initButtonView must run before
 * initButtonAttr, since attribute parsing writes straight into the title view and mView. Press
 * animations, appear and disappear fades and state-button color transitions change the same fill,
 * text and stroke fields that drawing reads, and system color and radius following
 * (updateColorAndFillet, updateFillet) rewrites them again. A main-looper Handler repeats
 * accessibility announcements while a download button is in progress, and several protected
 * methods are empty hooks for subclasses.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurMaterialProvider;
import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.AutoTextSizeUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TorviRiaUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Not a View itself: it works on the host view handed to initButtonView, and every view access
 * goes through mView and the child views created there.
 */
public class AbsButtonHelper {
    protected static final String TAG = "vbutton_6.0.2.5";
    /**
     * Press and release share one curve, so a press and a release that takes over from it ease the
     * same way; the appear curve drives both appearAnim and disAppearAnim.
     */
    static final Interpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    static final Interpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    static final Interpolator mAppearInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
    /**
     * isFastClick compares against this: a click arriving 250 ms or less after the last accepted
     * click counts as fast and does not update lastClickTime.
     */
    protected static final long MIN_CLICK_DELAY = 250;//最小点击间隔
    /**
     * One dp in pixels, subtracted from every corner radius in the API 27 and later DRAW_STROKE
     * path, where the outline is drawn inset by half the stroke width.
     */
    protected final int stroke_fillet_offset = DensityUtils2.dpToPx(1);
    /**
     * Radii actually drawn. System corner following rewrites these through setSingleFillet, while
     * the mDefault* set below keeps the configured values that those rewrites compare against and
     * that updateFillet's default level restores.
     */
    protected int mLeftTopRadius;
    protected int mLeftBottomRadius;
    protected int mRightTopRadius;
    protected int mRightBottomRadius;

    protected int mDefaultLeftTopRadius;
    protected int mDefaultLeftBottomRadius;
    protected int mDefaultRightTopRadius;
    protected int mDefaultRightBottomRadius;

    // Scale for Button
    protected float mScaleY;
    protected float mScaleX;
    // Maximum width, the default is -1f
    protected float mMaxWidth;
    /**
     * Resting stroke width; the press animation moves mCurrentStrokeWidth from this down to
     * mStrokeScaleWidth and back, and only mCurrentStrokeWidth is used when painting the
     * DRAW_STROKE outline.
     */
    protected float mStrokeWidth;
    protected float mStrokeScaleWidth;//stroke width when scaled down
    protected float mCurrentStrokeWidth;

    public static final int AUTO = 0;
    public static final int LIGHT = 2;
    public static final int NIGHT = 1;

    /**
     * Animation types are tested as bits with &. ANIM_STATE is 5, which carries the ANIM_SCALE and
     * ANIM_SHADOW bits, but animateDown and animateUp return before any bit test when the type is
     * ANIM_STATE, so a state button never scales.
     */
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_ALPHA = 2;
    public static final int ANIM_SHADOW = 4;
    public static final int ANIM_STATE = 5;//两种状态点击切换，没有点击缩放动画

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
    }

    /**
     * Chosen in initButtonAttr from the ROM version and draw type unless the attribute gives it;
     * ANIM_STATE turns the button into a two-state selectable button whose colors come from the
     * mStateButton* fields.
     */
    protected int mAnimType;
    /**
     * End alpha of the press animation's alpha holder; animateUp uses the same 0.3 literal as its
     * start value when no press animation is running.
     */
    protected final float mAlpha = 0.3f;//点击动画透明度

    public static final int DRAW_NONE = 1;//没有边框填充色
    public static final int DRAW_STROKE = 2;
    public static final int DRAW_FILL = 3;//实心填充色
    public static final int DRAW_DOWN = 4;//带进度条下载

    //绘制类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {
    }

    /**
     * Serves as the default for the drawType attribute, so a button without that attribute draws a
     * stroke outline.
     */
    protected int mDrawType = DRAW_STROKE;
    protected boolean mEnableAnim;//启动动画
    /**
     * True when the ROM version is at least 15.0; updateFillet then uses the per-size radius
     * branch instead of the level table.
     */
    private boolean mIsRom15_0;

    public static final int SIZE_S = 1;
    public static final int SIZE_M = 2;
    public static final int SIZE_L = 3;
    public static final int SIZE_XL = 4;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Path mPath = new Path();
    protected Path mDownloadPathBg = new Path();
    protected Path mDownloadPathProgress = new Path();
    /**
     * Receives the intersection of the download track and progress shapes on every download draw;
     * it is reused rather than reallocated.
     */
    protected final Path mPathOpResult = new Path();
    protected final RectF mRectF = new RectF();
    protected final int mShadowColor = 0xb2b2b2;
    /**
     * Starts from the system setting and is overwritten by the followColor attribute in
     * initButtonAttr.
     */
    protected boolean mFollowColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean mFollowFillet;//跟随ROM圆角
    /**
     * mDefaultFillet holds the configured radius that setSingleFillet compares with; mFillet is
     * the current one, used by the pre-27 stroke path, the download shapes, GradientDrawable
     * backgrounds and the blur provider.
     */
    protected int mDefaultFillet;//默认圆角
    protected int mFillet;
    protected int mGravity;
    protected int mFillColor;
    protected int mDefaultFillColor;
    protected int mDefaultFillColorResourceId;
    protected int mStrokeColor;
    protected int mDefaultStrokeColor;
    protected int mDefaultStrokeColorResourceId;
    protected int mDownBgColor;
    protected int mDefaultDownBgColor;
    protected int mTextColor;
    protected int mDefaultTextColor;
    /**
     * When non-null, the draw paths push this list to the title view instead of the single
     * mTextColor.
     */
    protected ColorStateList mTextColorStateList;
    protected ColorStateList mDefaultTextColorStateList;
    protected int mDefaultTextColorResourceId;
    protected CharSequence mSubText;
    protected int mButtonIconMargin;
    protected int mButtonIconSize;
    protected int mSubTitleColor;
    protected View mView;
    protected Context mContext;
    protected TextView mVSubTitleView;
    protected ImageView mVButtonIconView;
    protected View mVCustomIconView;
    protected TextView mVButtonTitleView;
    /**
     * Vertical container placed after the icon; holds the title and, once initSubTitle creates it,
     * the subtitle below it.
     */
    private NoTouchLinearLayout mTitleLayout;
    /**
     * Child index where the built-in icon sat, so setCustomIconView inserts a custom icon at the
     * same position.
     */
    private int mVButtonIconViewIndex;
    protected VButtonAnimationListener mVButtonAnimationListener;
    protected ValueAnimator mAppearAnimator;
    protected ValueAnimator mUpAnimator;
    protected ValueAnimator mDownAnimator;
    protected ValueAnimator mDisAppearAnimator;
    protected long lastClickTime = 0L;
    protected boolean mIsInterceptFastClick;
    protected String mCustomContentDescription;
    protected String mDownLoadAccessName;
    protected String mDownLoadFinishAccessName;

    protected boolean mHasCustomEnableAlpha;

    /**
     * Set true by every press-animation frame and by starting a state-color animation, cleared in
     * their end and cancel listeners; setFollowColor reads it to decide whether state animators
     * must be ended first.
     */
    protected boolean isAniming = false;

    protected float mSystemFontScale = 1.0f;
    protected Resources mDefaultResources;
    /**
     * Main title size in pixels; the base for setTextFont, the maximum for auto sizing, and what
     * setAutoAdjustMultiLine(false) restores.
     */
    protected float mDefaultSize;
    /**
     * The state button's selected flag; initStateButton picks colors from it, while
     * getStateDefaultSelected compares colors instead.
     */
    protected boolean mIsDefaultSelected;//状态按钮默认是否选中
    protected boolean mIsInterceptStateColorComp;//状态按钮是否拦截颜色兼容，默认不拦截
    protected boolean mIsSelectedMultipleAccess = false;//状态按钮选择状态是否多选无障碍，默认是单选无障碍
    /**
     * 当前按钮是否是弹框按钮
     */
    protected boolean isDialogButton = false;

    private AutoTextSizeUtils.AutoTextRule mAutoTextChangeRule;
    /**
     * Supplied through setViewWidth and 0 until then; the download progress geometry and the auto
     * text sizing width both read it.
     */
    private int mViewWidth;
    private boolean mFollowNightSystemColor;
    /**
     * 32dp in pixels and also the fillet attribute's default, so a radius equal to it is treated
     * as not customised by the below-13 branch and by the level table in updateFillet.
     */
    private int mDefaultFilletRom13 = DensityUtils2.dpToPx(32);
    /**
     * Alpha applied to the host view while disabled; initButtonEnableAlpha picks 0.4 at night and
     * 0.3 by day unless setEnableColor marked it custom.
     */
    protected float mEnableAlpha = 0.3f;
    protected float mDefaultAlpha = 1.0f;

    /**
     * Current state colors. System color following rewrites these, while the matching *Def fields
     * keep the configured values that each rewrite starts from.
     */
    protected int mStateButtonSelectedColor;//state button selected color
    protected int mStateButtonUnSelectedColor;//state button unselected color

    public static final int LEFT_TOP_CORNER = 1;
    public static final int LEFT_BOTTOM_CORNER = 2;
    public static final int RIGHT_TOP_CORNER = 3;
    public static final int RIGHT_BOTTOM_CORNER = 4;

    protected int mStateButtonSelectedColorDef;//state button default selected color
    protected int mStateButtonUnSelectedColorDef;//state button default unselected color

    protected int mStateButtonSelectedTextColor;//state button selected text color
    protected int mStateButtonUnSelectedTextColor;//state button unselected text color

    protected int mStateButtonSelectedTextColorDef;//state button default selected text color
    protected int mStateButtonUnSelectedTextColorDef;//state button default unselected text color

    protected ValueAnimator mStateFillAnimator;
    protected ValueAnimator mStateTextAnimator;
    /**
     * 点击动画透明度
     */
    protected float mButtonAnimColorAlpha = 1f;
    /**
     * 当前下载进度
     */
    protected float mProgress = 1f;

    /**
     * 字体大小限制，-1 表示不限制
     */
    protected int mLimitFontSize;
    /**
     * Main-looper handler that runs the repeating accessibility announcements;
     * destroyDownLoadHandler clears all its messages.
     */
    private Handler mDownloadHandler;

    private static final int MSG_WHAT_ACCESSIBILITY_ANNOUNCE = 1;
    private static final int MSG_WHAT_LOADING_ANNOUNCE = 2;
    /**
     * Base delay in milliseconds between announcements; each scheduling site adds its own offset
     * of 1500, 2000 or 7000 ms.
     */
    protected long mAccessAnnounceInterval = 2000;//多久播报一次无障碍
    protected boolean mIsPauseDownLoad = false;//下载是否处于暂停状态
    /**
     * Whether the host holds accessibility focus, set by setDefaultAccessibilityEvent; progress
     * announcements are only scheduled while it is true.
     */
    protected boolean hasAccessFocused = false; //无障碍焦点
    private boolean mIsApplyTheme;
    /**
     * Read once when the helper is built; later layout direction changes do not update it.
     */
    private boolean mIsRTL = LayoutDirectionUtils.isRtl();
    /**
     * One of SIZE_S to SIZE_XL, or -1 when the vButton_size attribute is absent; updateFillet and
     * refreshAutoAdjustText branch on it.
     */
    private int mButtonSize = -1;
    private boolean mIsPad;
    protected int mMaxLine;
    protected boolean isAutoAdjustMultiLine = false;//是否自动缩放字体
    private boolean mIsRightIcon;

    protected boolean isAutoAdjustRow = false;//是否自动扩充高度，默认是false

    private boolean mIsOpenVibrancyEffect = false;//是否开启Vibrancy毛玻璃效果
    private boolean mIsCoverCN;//是否覆盖CN
    protected boolean mIsLoadingBtn;//是否是加载动画按钮，主要用于无障碍适配
    protected int mOverSeaFillAlpha;
    protected int mSubFontWeight;
    protected boolean mIsNeedAlpha;

    /**
     * Compared with the system fillet level in updateFillet. CORNER_RADIUS_DEFAULT_LEVEL has no
     * case there, so level 1 reaches the default branch, which restores the configured radii.
     */
    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    protected static final int CORNER_RADIUS_DEFAULT_LEVEL = 1;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;

    /**
     * Main color resolved at inflation; refreshNightModeColor treats any text, stroke or fill
     * color equal to it as derived from it and recomputes that color.
     */
    protected int mButtonMainColor;
    /**
     * Icon resource from the icon attribute; refreshNightModeColor reloads it, and setIcon(int)
     * uses it to detect an unchanged icon.
     */
    protected int mIconResourceId;
    protected boolean vIsAuthGoogle;

    /**
     * Announcement loop: ACCESSIBILITY_ANNOUNCE sends a focus event and schedules LOADING_ANNOUNCE
     * after the interval plus 2000 ms; LOADING_ANNOUNCE speaks the progress and reschedules itself
     * after the interval plus 1500 ms, so with the default 2000 ms interval it repeats every 3500
     * ms until its messages are removed. mView must be set by initButtonView before any message is
     * delivered.
     */
    public AbsButtonHelper() {
        mDownloadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_ACCESSIBILITY_ANNOUNCE) {
                    mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 2000);
                } else if (msg.what == MSG_WHAT_LOADING_ANNOUNCE) {
                    if (TextUtils.isEmpty(mDownLoadAccessName)) {
                        // Without a custom phrase the progress is spoken as a whole percentage:
                        // mProgress 0.456 becomes (int) 45.6 = 45 in the formatted string,
                        // followed by a percent sign.
                        mView.announceForAccessibility(ColorUtils2.getFormattedString(mContext, R.string.torviria_accessibility_downloading, new Object[]{(int) (mProgress * 100)}) + "%");
                    } else {
                        mView.announceForAccessibility(mDownLoadAccessName);
                    }
                    mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 1500);
                }
            }
        };
    }

    /**
     * Reads every styled attribute into the helper's fields and applies them to the views.
     * initButtonView must have run first, since the title view and mView are used without null
     * checks. Order matters: the draw type and fillet are settled before the corner radii read
     * their defaults, the anim type before initMainTextColor, and the text and subtitle before
     * initMainTextColor checks subtitle visibility.
     */
    public void initButtonAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "initButtonAttr");
        // 获取资源文件
        mIsRom15_0 = OsVersionUtils.getRomVersion(context) >= 15.0f;
        // Theming applies only if the context allows it here and the vAutoApplyTheme attribute
        // below does not turn it off; with theming, resources resolve through an isolated resource
        // map.
        mIsApplyTheme = ResourceIdUtils.shouldApplyTheme(context);
        if (mIsApplyTheme) {
            mContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_button);
        } else {
            mContext = ResMapManager.byRomVer(context);
        }
        // Recomputed with the resolved context so the 32dp value uses the same density as the
        // fillet attribute read below.
        mDefaultFilletRom13 = dp2Px(mContext, 32);
        mIsPad = FeatureUtils.isPad();
        TypedArray ta = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VButton, defStyleAttr, defStyleRes);
        mIsApplyTheme = mIsApplyTheme & ta.getBoolean(R.styleable.VButton_vAutoApplyTheme, true);
        mIsRightIcon = ta.getBoolean(R.styleable.VButton_vIsRightIcon, false);
        mFollowNightSystemColor = ta.getBoolean(R.styleable.VButton_vFollowNightSystemColor, false);
        mLimitFontSize = ta.getInt(R.styleable.VButton_vlimitFontSize, -1);
        mScaleX = ta.getFloat(R.styleable.VButton_scaleX, 0.90f);
        mScaleY = ta.getFloat(R.styleable.VButton_scaleY, 0.90f);
        mMaxWidth = ta.getDimension(R.styleable.VButton_android_maxWidth, -1f);
        //默认透明度
        mDefaultAlpha = ta.getFloat(R.styleable.VButton_android_alpha, 1.0f);
        // Stroke width defaults to 3dp and its pressed width to 2dp; resting and current widths
        // start equal.
        mCurrentStrokeWidth = mStrokeWidth = ta.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dp2Px(mContext, 3f));
        mStrokeScaleWidth = ta.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dp2Px(mContext, 2f));
        mDefaultFillet = mFillet = ta.getDimensionPixelSize(R.styleable.VButton_fillet, mDefaultFilletRom13);

        // Max lines default to 2; the subtitle color is read only when a multi-line subtitle color
        // resource exists, and otherwise stays 0.
        mMaxLine = ta.getInt(R.styleable.VButton_android_maxLines, 2);
        int multiLineSubTitleTextColorResId = VButtonResUtils.getMultiLineSubTitleTextColorResId();
        if (multiLineSubTitleTextColorResId != 0) {
            mSubTitleColor = ta.getColor(R.styleable.VButton_vSubTextColor, mContext.getResources().getColor(multiLineSubTitleTextColorResId));
        }

        mButtonSize = ta.getInt(R.styleable.VButton_vButton_size, -1);

        if (ta.hasValue(R.styleable.VButton_android_contentDescription)) {
            mCustomContentDescription = ta.getString(R.styleable.VButton_android_contentDescription);
        }
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(mMaxLine);
            if (ta.hasValue(R.styleable.VButton_android_singleLine))
                mVButtonTitleView.setSingleLine(ta.getBoolean(R.styleable.VButton_android_singleLine, false));
            if (ta.hasValue(R.styleable.VButton_android_marqueeRepeatLimit))
                mVButtonTitleView.setMarqueeRepeatLimit(ta.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            if (ta.hasValue(R.styleable.VButton_android_focusable))
                mVButtonTitleView.setFocusable(ta.getBoolean(R.styleable.VButton_android_focusable, false));
            if (ta.hasValue(R.styleable.VButton_android_focusable))
                mVButtonTitleView.setFocusableInTouchMode(ta.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            // The ellipsize enum maps 1 to START, 2 to MIDDLE, 3 to END and 4 to MARQUEE; any
            // other value keeps the END set in initButtonView. Marquee also selects the title,
            // because a TextView marquee only scrolls while selected or focused.
            if (ta.hasValue(R.styleable.VButton_android_ellipsize)) {
                int ellipsize = ta.getInt(R.styleable.VButton_android_ellipsize, 0);
                switch (ellipsize) {
                    case 1:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mVButtonTitleView.setSelected(true);
                        break;
                }
            }
        }
        mDrawType = ta.getInt(R.styleable.VButton_drawType, mDrawType);
        if (!CanvasUtils.isPureSystem()) {
            // On a non-pure system below ROM 13 with the fillet left at its 32dp default, the
            // radius drops to 12dp and the minimum height becomes 40dp when it was larger or
            // unset: a 48dp minimum becomes 40dp, a 36dp one is kept, 0 becomes 40dp.
            if (OsVersionUtils.getRomVersion(mContext) < 13 && (mDefaultFillet == mDefaultFilletRom13)) {
                mDefaultFillet = mFillet = dp2Px(mContext, 12);
                if (this.mView.getMinimumHeight() > dp2Px(mContext, 40) || this.mView.getMinimumHeight() == 0) {
                    setMinHeight(dp2Px(mContext, 40));
                }
            } else if (mButtonSize == SIZE_XL && ta.getResourceId(R.styleable.VButton_android_minHeight, 0) == 0) {
                int minHeightResId = VButtonResUtils.getMinHeightResId(mContext, mIsPad, mDrawType);
                setMinHeight(ColorUtils2.getDimensionPixelSize(mContext, minHeightResId));
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "minHeightResId:" + minHeightResId + " minHeight:" + ColorUtils2.formatPx(mView.getMinimumHeight()) + " text:" + ta.getString(R.styleable.VButton_android_text));
            }
        }

        // Each corner defaults to mDefaultFillet, which may already be the 12dp from the branch
        // above, so this block must stay after it.
        mDefaultLeftTopRadius = ta.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, mDefaultFillet);
        mLeftTopRadius = mDefaultLeftTopRadius;
        mDefaultLeftBottomRadius = ta.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, mDefaultFillet);
        mLeftBottomRadius = mDefaultLeftBottomRadius;
        mDefaultRightTopRadius = ta.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, mDefaultFillet);
        mRightTopRadius = mDefaultRightTopRadius;
        mDefaultRightBottomRadius = ta.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, mDefaultFillet);
        mRightBottomRadius = mDefaultRightBottomRadius;

        // Kept so refreshNightModeColor can resolve the stroke color again for a new
        // configuration.
        mDefaultStrokeColorResourceId = ta.getResourceId(R.styleable.VButton_strokeColor, 0);
        int buttonMainColor;
        // Pure systems take a fixed resource color, with a separate one for text-only buttons;
        // others take the system primary color. When theming is off, a theme key can still
        // override the result.
        if (CanvasUtils.isPureSystem()) {
            //原生还是蓝色
            if (mDrawType == DRAW_NONE)
                buttonMainColor = mContext.getResources().getColor(VButtonResUtils.getTextButtonMainColor());
            else
                buttonMainColor = mContext.getResources().getColor(VButtonResUtils.getButtonMainColor());
        } else {
            buttonMainColor = VThemeIconUtils.getSystemPrimaryColor(mContext);
        }
        if (mIsApplyTheme) {
            mButtonMainColor = mContext.getResources().getColor(VButtonResUtils.getButtonMainColor());
        } else {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", buttonMainColor);
        }

        // 应用主题时边框色直接使用主色，否则读取strokeColor属性
        if (mIsApplyTheme) {
            mStrokeColor = mDefaultStrokeColor = mButtonMainColor;
        } else {
            mStrokeColor = mDefaultStrokeColor = ta.getColor(R.styleable.VButton_strokeColor, mButtonMainColor);
        }
        mFillColor = mDefaultFillColor = ta.getColor(R.styleable.VButton_fillColor, mButtonMainColor);
        // With theming, a fill that matches none of the three known fill resources is replaced by
        // the main color, so only those three survive as fills.
        if (mIsApplyTheme) {
            if (mFillColor != mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())
                    && mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getFillAlphaColor())
                    && mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getDefaultFillColor())) {
                mDefaultFillColor = mFillColor = mButtonMainColor;
            }
        }
        mDefaultFillColorResourceId = ta.getResourceId(R.styleable.VButton_fillColor, 0);
        mEnableAnim = ta.getBoolean(R.styleable.VButton_enableAnim, true);
        // Font weights default to integer resources; the title weight is applied at once, the
        // subtitle weight is kept for setSubFontWeight.
        int textWeight = ColorUtils2.getInteger(mContext, VButtonResUtils.getFontWeightResId());
        int subTextWeight = ColorUtils2.getInteger(mContext, VButtonResUtils.getSubFontWeightResId());
        setFontWeight(ta.getInteger(R.styleable.VButton_fontWeight, textWeight));
        mSubFontWeight = ta.getInteger(R.styleable.VButton_subFontWeight, subTextWeight);
        mButtonIconMargin = ta.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dp2Px(mContext, 8));
        mButtonIconSize = ta.getDimensionPixelSize(R.styleable.VButton_iconSize, -1);
        // Without the attribute the size is 16 pixels, not 16sp, because getDimensionPixelSize
        // returns its default unconverted.
        mDefaultSize = ta.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);
        // On pads the gray fill is swapped for its pad variant, and the text size and vertical
        // paddings are resolved again against a device-type context from the same resource ids;
        // paddings apply only when both top and bottom resources are given.
        if (mIsPad) {
            if (mFillColor == ColorUtils2.getColor(mContext, VButtonResUtils.getGrayFillColor())) {
                mDefaultFillColor = mFillColor = ColorUtils2.getColor(mContext, VButtonResUtils.getGrayFillColor4Pad());
            }
            ContextBridge contextBridge = ResMapManager.byDeviceType(context);
            int textSizeResId = ta.getResourceId(R.styleable.VButton_android_textSize, 0);
            if (textSizeResId != 0) {
                mDefaultSize = ColorUtils2.getDimensionPixelSize(contextBridge, textSizeResId);
            }
            int paddingTopResId = ta.getResourceId(R.styleable.VButton_android_paddingTop, 0);
            int paddingTop = -1;
            if (paddingTopResId != 0) {
                paddingTop = ColorUtils2.getDimensionPixelSize(contextBridge, paddingTopResId);
            }
            int paddingBottomResId = ta.getResourceId(R.styleable.VButton_android_paddingBottom, 0);
            int paddingBottom = -1;
            if (paddingBottomResId != 0) {
                paddingBottom = ColorUtils2.getDimensionPixelSize(contextBridge, paddingBottomResId);
            }
            if (this.mView != null && paddingTop != -1 && paddingBottom != -1) {
                mView.setPaddingRelative(mView.getPaddingStart(), paddingTop, mView.getPaddingEnd(), paddingBottom);
            }
            if (LogUtils2.debugEnabled)
                LogUtils2.i(TAG, "textSizeResId:" + textSizeResId + " mDefaultSize:" + ColorUtils2.formatSp(mContext, (int) mDefaultSize) + " paddingTopResId:" + paddingTopResId + " paddingTop: " + ColorUtils2.formatPx(paddingTop) + " paddingBottomResId:" + paddingBottomResId + " paddingBottom: " + ColorUtils2.formatPx(paddingBottom) + " text:" + ta.getString(R.styleable.VButton_android_text));
        }
        mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize);
        mVButtonTitleView.setIncludeFontPadding(ta.getBoolean(R.styleable.VButton_android_includeFontPadding, true));
        // A Chinese-language locale turns off font padding whatever the attribute said.
        if (TextUtils.equals(mContext.getResources().getConfiguration().locale.getLanguage(), "zh")) {
            mVButtonTitleView.setIncludeFontPadding(false);
        }

        // Default animation: alpha for ROM 14 and up, text-only buttons or pure systems; scale for
        // ROM 13.5 and below with another draw type. A ROM value strictly between 13.5 and 14 on a
        // non-pure system with a drawn background matches neither branch and keeps the previous
        // mAnimType.
        if (OsVersionUtils.getRomVersion(mContext) >= 14 || mDrawType == DRAW_NONE || CanvasUtils.isPureSystem()) {
            mAnimType = ta.getInt(R.styleable.VButton_vButtonAnimType, ANIM_ALPHA);
        } else if (OsVersionUtils.getRomVersion(mContext) <= 13.5 && mDrawType != DRAW_NONE) {
            mAnimType = ta.getInt(R.styleable.VButton_vButtonAnimType, ANIM_SCALE);
        }
        mIconResourceId = ta.getResourceId(R.styleable.VButton_icon, 0);
        // A layout icon resource is inflated as a custom icon view and any other type is loaded as
        // a drawable; any exception during that falls back to loading the drawable.
        if (mIconResourceId != 0) {
            try {
                if ("layout".equals(mContext.getResources().getResourceTypeName(mIconResourceId))) {
                    setCustomIconView(LayoutInflater.from(mContext).inflate(mIconResourceId, null, false));
                } else {
                    setIcon(ta.getDrawable(R.styleable.VButton_icon));
                }
            } catch (Exception e) {
                if (LogUtils2.debugEnabled)
                    LogUtils2.e(TAG, "setCustomIconView error " + mContext.getResources().getResourceName(mIconResourceId), e);
                setIcon(ta.getDrawable(R.styleable.VButton_icon));
            }
        }

        isAutoAdjustMultiLine = ta.getBoolean(R.styleable.VButton_vIsAutoAdjustMultiLine, true);
        isAutoAdjustRow = ta.getBoolean(R.styleable.VButton_vIsAutoAdjustRow, false);
        isDialogButton = ta.getBoolean(R.styleable.VButton_isDialogButton, false);

        // Dialog buttons get 1dp extra bottom padding on the title; they also skip auto text
        // sizing in setText, setSubText and the deferred pass below.
        if (isDialogButton) {
            mVButtonTitleView.setPadding(mVButtonTitleView.getPaddingLeft(), mVButtonTitleView.getPaddingTop(), mVButtonTitleView.getPaddingRight(), mVButtonTitleView.getPaddingBottom() + dp2Px(mContext, 1));
        }

        // Text and subtitle are set before initMainTextColor, which picks the multi-line title
        // color only when the subtitle is already visible.
        setText(ta.getString(R.styleable.VButton_android_text));
        setSubText(ta.getString(R.styleable.VButton_vSubText));
        initMainTextColor(ta);
        initDownButtonColor(ta);

        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + "======mDefaultLeftTopRadius: " + mDefaultLeftTopRadius
                    + " mSubTitleColor: " + Integer.toHexString(mSubTitleColor)
                    + " mTextColor:" + Integer.toHexString(mTextColor)
                    + "padding start:" + ColorUtils2.formatPx(mView.getPaddingStart())
                    + " padding top:" + ColorUtils2.formatPx(mView.getPaddingTop())
                    + " padding end:" + ColorUtils2.formatPx(mView.getPaddingEnd())
                    + " padding bottom:" + ColorUtils2.formatPx(mView.getPaddingBottom())
                    + " minHeight:" + ColorUtils2.formatPx(mView.getMinimumHeight())
                    + " fill color:" + Integer.toHexString(getFillColor())
                    + " density:" + Resources.getSystem().getDisplayMetrics().density
                    + " weight:" + ta.getInteger(R.styleable.VButton_fontWeight, textWeight)
                    + " textSize:" + ColorUtils2.formatSp(mContext, (int) mDefaultSize)
                    + " fillColor:" + Integer.toHexString(mFillColor)
            );

        mFollowColor = ta.getBoolean(R.styleable.VButton_followColor, VThemeIconUtils.getFollowSystemColor());
        mFollowFillet = ta.getBoolean(R.styleable.VButton_followFillet, VThemeIconUtils.getFollowSystemFillet());
        mIsNeedAlpha = ta.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);
        this.mView.setEnabled(ta.getBoolean(R.styleable.VButton_android_enabled, true));
        mIsDefaultSelected = ta.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        mIsSelectedMultipleAccess = ta.getBoolean(R.styleable.VButton_stateButtonMultipleAccess, false);
        mIsInterceptFastClick = ta.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        mIsInterceptStateColorComp = ta.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);
        mIsCoverCN = ta.getBoolean(R.styleable.VButton_vIsCoverCN, false);
        mGravity = ta.getInt(R.styleable.VButton_android_gravity, -1);
        mIsLoadingBtn = ta.getBoolean(R.styleable.VButton_vIsLoadingBtn, false);
        mIsOpenVibrancyEffect = ta.getBoolean(R.styleable.VButton_vIsOpenVibrancyEffect, false);

        mOverSeaFillAlpha = ta.getInteger(R.styleable.VButton_vOverSeaFillAlpha, -1);

        // The TypedArray is recycled here, so nothing below may read from it.
        ta.recycle();

        // A LinearLayout host is a ViewGroup, which skips its own onDraw by default; clearing the
        // flag lets the background drawing run.
        this.mView.setWillNotDraw(false);
        // initStateButton applies the state colors chosen above, the marquee setup uses the
        // coverCN flag just read, and clickAnimValueInit lets a subclass prepare its press values.
        initStateButton();
        initStateButtonTextMarquee(mIsCoverCN);
        clickAnimValueInit();

        // Swaps the first two children so the title layout comes before the icon: [icon,
        // titleLayout] becomes [titleLayout, icon]. updatePosition then gives the icon a start
        // margin instead of an end margin.
        if (mIsRightIcon) {
            if (mView instanceof LinearLayout) {
                View child1 = ((LinearLayout) mView).getChildAt(0);
                View child2 = ((LinearLayout) mView).getChildAt(1);
                ((LinearLayout) mView).removeViewAt(0);
                ((LinearLayout) mView).removeViewAt(0);
                ((LinearLayout) mView).addView(child2, 0);
                ((LinearLayout) mView).addView(child1, 1);
            }
        }

        if (mGravity != -1) {
            if (mView instanceof LinearLayout) {
                ((LinearLayout) mView).setGravity(mGravity);
            }
        }

        // Runs later on the UI thread instead of during inflation, so auto text sizing sees
        // whatever width setViewWidth has supplied by then, and the font limit is applied after
        // it.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (isAutoAdjustMultiLine && !isDialogButton) {
                    refreshAutoAdjustText();
                    refreshAutoAdjustSubText();
                }
                setTextFont();
            }
        });
    }

    /**
     * For a LinearLayout host, adds the icon first and then a vertical layout holding the title,
     * each only if still null. A Button host becomes its own title view. initButtonAttr relies on
     * one of these two host types, since it uses the title view directly.
     */
    public void initButtonView(View view) {
        mView = view;
        if (view instanceof LinearLayout) {
            ((LinearLayout) mView).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) mView).setGravity(Gravity.CENTER);

            if (mVButtonIconView == null) {
                mVButtonIconView = new ImageView(((LinearLayout) mView).getContext());
                mVButtonIconView.setId(R.id.vbutton_icon);
                mVButtonIconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                try {
                    if (mVButtonIconView != null)
                        ((LinearLayout) mView).addView(mVButtonIconView, layoutParams);
                } catch (Exception e) {
                    LogUtils2.d(TAG, "mIconView init error:" + e.toString());
                }
            }

            // Clickable but neither focusable nor important for accessibility, so focus and
            // accessibility stay on the host view.
            if (mTitleLayout == null) {
                mTitleLayout = new NoTouchLinearLayout(((LinearLayout) mView).getContext());
                mTitleLayout.setOrientation(LinearLayout.VERTICAL);
                mTitleLayout.setGravity(Gravity.CENTER);
                mTitleLayout.setClickable(true);
                mTitleLayout.setFocusable(false);
                mTitleLayout.setFocusableInTouchMode(false);
                mTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) mView).addView(mTitleLayout, layoutParams);
            }

            // The title starts GONE with two lines and END ellipsis; setText shows it once it
            // receives non-null text.
            if (mVButtonTitleView == null) {
                if (CanvasUtils.isPureSystem() && vIsAuthGoogle) {
                    mVButtonTitleView = new NoTouchTextView(((LinearLayout) mView).getContext());
                    mVButtonTitleView.setClickable(true);
                    if (LogUtils2.debugEnabled)
                        LogUtils2.d(TAG, "vIsAuthGoogle");
                } else {
                    mVButtonTitleView = new TextView(((LinearLayout) mView).getContext());
                }
                mVButtonTitleView.setMaxLines(2);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVButtonTitleView.setId(R.id.vbutton_title);
                mVButtonTitleView.setVisibility(View.GONE);
                mVButtonTitleView.setGravity(Gravity.CENTER);
                mVButtonTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mTitleLayout.addView(mVButtonTitleView, layoutParams);
            }
        } else if (view instanceof Button) {
            mVButtonTitleView = (Button) view;
        }
        initAccessibilityDelegate();
    }

    protected void initAccessibilityDelegate() {
        //由子类实现无障碍点击事件。
    }

    /**
     * 设置Text字体大小
     */
    public void setTextFont() {
        if (mLimitFontSize != -1) {
            Configuration config = mContext.getResources().getConfiguration();
            mDefaultResources = mContext.getResources();
            mSystemFontScale = config.fontScale;
            float textSize = mDefaultSize;
            float factFontSize = textSize / config.fontScale;
            float limitFontScale = FontSizeLimitUtils.getLimitFontScale(mContext, mLimitFontSize);
            float mFactScaleFontSize = factFontSize * limitFontScale;
            mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFactScaleFontSize);
        }
    }

    protected void updateRipplesDrawable() {
        //由子类实现
    }

    /**
     * 重置文字颜色配置
     *
     * @param ta
     */
    private void initMainTextColor(TypedArray ta) {
        mDefaultTextColorResourceId = ta.getResourceId(R.styleable.VButton_android_textColor, 0);
        int mainTextColor = 0;
        if (mDrawType == DRAW_NONE) {
            mainTextColor = mContext.getResources().getColor(VButtonResUtils.getTextButtonMainColor());
        } else {
            mainTextColor = mContext.getResources().getColor(VButtonResUtils.getButtonDefaultTextColor());
        }
        //副标题可见且未指定文本颜色时，使用多行主标题颜色
        if (mVSubTitleView != null && mVSubTitleView.getVisibility() == View.VISIBLE && mDefaultTextColorResourceId == 0) {
            mainTextColor = ColorUtils2.getColor(mContext, VButtonResUtils.getMultiLineMainTitleTextColorResId());
        }
        mDefaultTextColor = ta.getColor(R.styleable.VButton_android_textColor, VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", isDialogButton ? mButtonMainColor : mainTextColor));
        mTextColor = mDefaultTextColor;
        // Under theming only the three known text color resources survive; any other color is
        // replaced by the computed default.
        if (mIsApplyTheme) {
            if (mTextColor != mContext.getResources().getColor(VButtonResUtils.getDefaultFillTextColor())
                    && mDefaultTextColor != mContext.getResources().getColor(VButtonResUtils.getFillAlphaTextColor())
                    && mDefaultTextColor != mContext.getResources().getColor(VButtonResUtils.getButtonDefaultTextColor())) {
                mDefaultTextColor = mainTextColor;
                mTextColor = mainTextColor;
            }
        }

        setTextColor(mDefaultTextColor);

        // Unselected state fill defaults to the normal fill and selected fill to 0; unselected
        // text defaults to the normal text color and selected text to the main color.
        mStateButtonUnSelectedColorDef = mStateButtonUnSelectedColor = ta.getColor(R.styleable.VButton_stateButtonDefaultColor, mDefaultFillColor);
        mStateButtonSelectedColorDef = mStateButtonSelectedColor = ta.getColor(R.styleable.VButton_stateButtonSelectedColor, 0);

        mStateButtonUnSelectedTextColorDef = mStateButtonUnSelectedTextColor = ta.getColor(R.styleable.VButton_stateButtonDefaultTextColor, mDefaultTextColor);
        mStateButtonSelectedTextColorDef = mStateButtonSelectedTextColor = ta.getColor(R.styleable.VButton_stateButtonSelectedTextColor, mButtonMainColor);
        // mAnimType was already set in initButtonAttr, so a state button starts in its unselected
        // colors.
        if (mAnimType == ANIM_STATE) {
            mDefaultFillColor = mFillColor = mStateButtonUnSelectedColorDef;
            mDefaultTextColor = mTextColor = mStateButtonUnSelectedTextColorDef;
            setTextColor(mDefaultTextColor);
            setFillColor(mFillColor);
        }
    }

    /**
     * 设置mTextColor颜色，同时更新mDefaultTextColor的值
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        mDefaultTextColor = textColor;
        mTextColor = textColor;
        adapterButtonColor(mVButtonTitleView, mTextColor);
    }

    /**
     * A VBaseButton gets its two-argument setter with false; any other TextView gets the plain
     * setTextColor.
     */
    public void adapterButtonColor(TextView textView, int textColor) {
        if (textView instanceof VBaseButton) {
            ((VBaseButton) textView).setTextColor(textColor, false);
        } else {
            textView.setTextColor(textColor);
        }
    }

    public void adapterButtonColor(TextView textView, ColorStateList textColorStateList) {
        if (textView instanceof VBaseButton) {
            ((VBaseButton) textView).setTextColor(textColorStateList, false);
        } else {
            textView.setTextColor(textColorStateList);
        }
    }

    public boolean isVos6() {
        return false;
    }

    public boolean isEqualVos6() {
        return false;
    }

    /**
     * 设置文本颜色列表，同时更新默认颜色列表
     *
     * @param textColor
     */
    public void setTextColor(ColorStateList textColor) {
        mDefaultTextColorStateList = textColor;
        mTextColorStateList = textColor;
        adapterButtonColor(mVButtonTitleView, mTextColorStateList);
    }

    /**
     * Only COMPLEX_UNIT_SP is converted; every other unit is stored as if already in pixels.
     */
    protected void setDefaultSize(int textUnit, float textSize) {
        if (textUnit == TypedValue.COMPLEX_UNIT_SP) {
            mDefaultSize = DensityUtils2.spToPx(mContext, textSize);
        } else {
            mDefaultSize = textSize;
        }
    }

    public void setDefaultAlpha(float defaultAlpha) {
        mDefaultAlpha = defaultAlpha;
    }

    /**
     * 将等于默认圆角的各个角替换为新圆角
     */
    protected void setSingleFillet(int defaultFillet, int fillet) {
        if (mDefaultFillet == defaultFillet) {
            mFillet = fillet;
        }
        if (mDefaultLeftTopRadius == defaultFillet) {
            mLeftTopRadius = fillet;
        }
        if (mDefaultLeftBottomRadius == defaultFillet) {
            mLeftBottomRadius = fillet;
        }
        if (mDefaultRightTopRadius == defaultFillet) {
            mRightTopRadius = fillet;
        }
        if (mDefaultRightBottomRadius == defaultFillet) {
            mRightBottomRadius = fillet;
        }
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + " setSingleFillet mLeftTopRadius=" + mLeftTopRadius + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius=" + mRightBottomRadius + ",defaultFillet=" + defaultFillet + ",currentDefault=" + mFillet);
    }

    /**
     * 绘制逻辑
     *
     * @param width
     * @param height
     */
    public void onDrawHelper(Canvas canvas, int width, int height, boolean hasTouchFocus) {
        // Refreshes the disabled alpha on each draw so it follows a day and night switch.
        initButtonEnableAlpha();
        float halfStrokeWidth = mStrokeWidth / 2.0f;
        if (mDrawType == DRAW_FILL) {
            //填充色
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(0);

            // Example: fill 0xFF3366FF with mButtonAnimColorAlpha 0.5 gives alpha 127, so
            // 0x7F3366FF; only the painted background changes, mFillColor is kept.
            int tempFillColor = mFillColor;
            if (mView instanceof Button && mTextColor == Color.parseColor("#ffffff")) {
                tempFillColor = getDisableColor(tempFillColor, mButtonAnimColorAlpha);//仅Button并且是白色文字生效，只影响背景显示
            }
            if (mTextColorStateList != null) {
                adapterButtonColor(mVButtonTitleView, mTextColorStateList);
            } else {
                adapterButtonColor(mVButtonTitleView, mTextColor);
            }

            // With vibrancy on, the fill's alpha is first forced to 255 and then scaled to 30
            // percent: round(30 × 2.55) = 77, and 255 × 77 / 255 rounds to 77, so alpha 0x4D.
            if (mIsOpenVibrancyEffect && OsVersionUtils.isVibrancyEnabled(mContext)) {
                int opacity = changeOpacity(Color.rgb(Color.red(tempFillColor), Color.green(tempFillColor), Color.blue(tempFillColor)), 30);
                mPaint.setColor(opacity);
            } else {
                mPaint.setColor(tempFillColor);
            }
            mPath.reset();
            // Radii go as x,y pairs; the LTR order is left-top, right-top, right-bottom,
            // left-bottom, and in RTL each left corner takes its right counterpart's radius so the
            // shape mirrors.
            TorviRiaUtils.drawCornerRect(canvas, 0, 0, width, height, new float[]{mIsRTL ? mRightTopRadius : mLeftTopRadius,
                    mIsRTL ? mRightTopRadius : mLeftTopRadius,
                    mIsRTL ? mLeftTopRadius : mRightTopRadius,
                    mIsRTL ? mLeftTopRadius : mRightTopRadius,
                    mIsRTL ? mLeftBottomRadius : mRightBottomRadius,
                    mIsRTL ? mLeftBottomRadius : mRightBottomRadius,
                    mIsRTL ? mRightBottomRadius : mLeftBottomRadius,
                    mIsRTL ? mRightBottomRadius : mLeftBottomRadius}, mPaint);
        }

        //默认DRAW_TYPE类型
        if (mDrawType == DRAW_STROKE) {
            // On non-pure systems the title takes the stroke color, so text and outline share one
            // color.
            int tempStrokeColor = mStrokeColor;
            if (!CanvasUtils.isPureSystem()) {
                adapterButtonColor(mVButtonTitleView, tempStrokeColor);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            mPaint.setColor(tempStrokeColor);
            // From API 27 the outline is inset by half the stroke width with each radius reduced
            // by 1dp; older versions draw one uniform radius of mFillet minus 3 pixels. Example: a
            // 9px stroke is drawn from 4.5px to width minus 4.5px.
            if (Build.VERSION.SDK_INT >= 27) {
                mPath.reset();
                TorviRiaUtils.drawCornerRect(canvas, halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth, new float[]{mLeftTopRadius - stroke_fillet_offset,
                        mLeftTopRadius - stroke_fillet_offset,
                        mRightTopRadius - stroke_fillet_offset,
                        mRightTopRadius - stroke_fillet_offset,
                        mRightBottomRadius - stroke_fillet_offset,
                        mRightBottomRadius - stroke_fillet_offset,
                        mLeftBottomRadius - stroke_fillet_offset,
                        mLeftBottomRadius - stroke_fillet_offset
                }, mPaint);
            } else {
                canvas.drawRoundRect(halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth, mFillet - 3, mFillet - 3, mPaint);
            }
        }

        //没有边框和填充色DRAW_TYPE类型
        if (mDrawType == DRAW_NONE) {
            if (mTextColorStateList != null) {
                adapterButtonColor(mVButtonTitleView, mTextColorStateList);
            } else {
                adapterButtonColor(mVButtonTitleView, mTextColor);
            }
        }

        //下载类型
        if (mDrawType == DRAW_DOWN) {
            onDrawDownLoadButton(canvas, width, height, true);
        }
    }

    /**
     * @param width
     * @param height
     */
    protected void onDrawDownLoadButton(Canvas canvas, int width, int height, boolean hasTouchFocus) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        int tempFillColor = mFillColor;
        if (mView instanceof Button && mTextColor == Color.parseColor("#ffffff")) {
            tempFillColor = getDisableColor(tempFillColor, mButtonAnimColorAlpha);//仅Button并且是白色文字生效，只影响背景显示
        }
        if (mTextColorStateList != null) {
            adapterButtonColor(mVButtonTitleView, mTextColorStateList);
        } else {
            adapterButtonColor(mVButtonTitleView, mTextColor);
        }
        mPaint.setColor(mDownBgColor);
        mPath.reset();
        TorviRiaUtils.drawCornerRect(canvas, 0, 0, width, height, new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius, mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius}, mPaint);

        mPaint.setColor(tempFillColor);
        mPath.reset();
        // The progress shape spans the whole view width, shifted so only its leading part shows.
        // Width 300, progress 0.4: filled 120, left 180. LTR negates left, giving -180 to 120, so
        // the fill covers 0 to 120; RTL sets right to 600 - 120 = 480, giving 180 to 480, so the
        // fill covers 180 to 300 from the right edge.
        float downLoadViewWidth = mViewWidth * mProgress;
        float progressLeft = mViewWidth - downLoadViewWidth;
        float progressRight = downLoadViewWidth;
        if (mIsRTL) {
            progressRight = 2 * mViewWidth - downLoadViewWidth;
        } else {
            progressLeft = -progressLeft;
        }
        // Counts rounded corners; only when all four are non-zero does it use the uniform fillet
        // path. Otherwise each flagged corner is rounded with mFillet rather than its own radius,
        // and zero corners stay square.
        int cornerCount = 0;
        if (mLeftTopRadius != 0) {//左上
            cornerCount++;
        }
        if (mRightTopRadius != 0) {//右上
            cornerCount++;
        }
        if (mRightBottomRadius != 0) {//右下
            cornerCount++;
        }
        if (mLeftBottomRadius != 0) {//左下
            cornerCount++;
        }
        if (cornerCount > 3) {//四角都有圆角
            mDownloadPathBg = TorviRiaUtils.buildFilletPath(0, 0, mViewWidth, height, mFillet);
            mDownloadPathProgress = TorviRiaUtils.buildFilletPath(progressLeft, 0, progressRight, height, mFillet);
        } else {//部分圆角
            mDownloadPathBg = TorviRiaUtils.buildCornerPath(0, 0, mViewWidth, height, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
            mDownloadPathProgress = TorviRiaUtils.buildCornerPath(progressLeft, 0, progressRight, height, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
        }
        // Intersecting with the track clips the progress shape to the view's rounded outline.
        mPathOpResult.op(mDownloadPathBg, mDownloadPathProgress, Path.Op.INTERSECT);
        canvas.drawPath(mPathOpResult, mPaint);
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "mDownloadPathBg bgLeft:0,bgRight:" + mViewWidth + ",mDownloadPathProgress progressLeft:" + progressLeft + ",progressRight:" + progressRight + " progress:" + mProgress);
    }

    /**
     * Set clickNightModeColor
     *
     * @param clickNightModeColor
     */
    public void setClickNightMode(int clickNightModeColor) {
    }

    /**
     * Get button animation type
     *
     * @return animation type
     */
    public int getAnimType() {
        return mAnimType;
    }

    /**
     * Gets the alpha value of the button when not pressed
     *
     * @return alpha
     */
    protected float clickAnimDownAlpha() {
        return mDefaultAlpha;
    }

    /**
     * Empty hooks: the press animators call clickAnimAlphaUpdate each frame when the ANIM_ALPHA
     * bit is set and the view is enabled; clickAnimValueInit runs at attribute setup and on each
     * setEnabled.
     */
    protected void clickAnimAlphaUpdate(ValueAnimator animator) {
    }

    protected void clickAnimValueInit() {
    }

    /**
     * Runs the 200 ms press animation that scales the view toward mScaleX and mScaleY, thins the
     * stroke and moves the alpha and shadow holders. The animator and its listeners are created
     * once; only the value holders are replaced per call.
     */
    public void animateDown() {
        if (mAnimType == ANIM_STATE) {
            return;
        }
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    //处理放大缩小动画
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        // Pivot at the centre by halving with a shift: width 201 gives pivot 100.
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animator.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animator.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animator.getAnimatedValue("strokeWidth");
                    }
                    //处理透明区域
                    if ((mAnimType & ANIM_ALPHA) != 0 && mView.isEnabled()) {
                        clickAnimAlphaUpdate(animator);
                    }
                    if (mVButtonAnimationListener != null)
                        mVButtonAnimationListener.setAnimationDownListener(animator);
                    isAniming = true;
                    mView.invalidate();
                }
            });

            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }
            });
        }

        // Defaults describe a button at rest. If the release animation is still running, its
        // current values become the start and it is cancelled, so a quick re-press continues from
        // where it is: a release at scale 0.95 makes this press run 0.95 to 0.90 instead of
        // jumping to 1.0.
        float oscX = 1.0f;
        float oscY = 1.0f;
        float oStroke = mStrokeWidth;
        float oAlpha = clickAnimDownAlpha();
        int oShapeColor = 0xffffff;

        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            oscX = (float) mUpAnimator.getAnimatedValue("scaleX");
            oscY = (float) mUpAnimator.getAnimatedValue("scaleY");
            oStroke = (float) mUpAnimator.getAnimatedValue("strokeWidth");
            oAlpha = (float) mUpAnimator.getAnimatedValue("alpha");
            oShapeColor = (int) mUpAnimator.getAnimatedValue("shadow");
            mUpAnimator.cancel();
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", oscX, mScaleX);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", oscY, mScaleY);
        PropertyValuesHolder stroke = PropertyValuesHolder.ofFloat("strokeWidth", oStroke, mStrokeScaleWidth);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", oAlpha, mAlpha);
        // The shadow value animates between two colors with ArgbEvaluator; a plain int evaluator
        // would interpolate the packed integer and pass through unrelated colors.
        PropertyValuesHolder shadowColorHolder = PropertyValuesHolder.ofInt("shadow", oShapeColor, mShadowColor);
        shadowColorHolder.setEvaluator(new ArgbEvaluator());
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{scaleX, scaleY, stroke, alphaHolder, shadowColorHolder};
        mDownAnimator.setValues(values);
        mDownAnimator.start();
    }

    /**
     * Release counterpart of animateDown, 250 ms, returning scale to 1.0, stroke to mStrokeWidth
     * and alpha to clickAnimDownAlpha(); by default it starts from the fully pressed values.
     */
    public void animateUp() {
        if (mAnimType == ANIM_STATE) {
            return;
        }
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    //处理放大缩小动画
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animator.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animator.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animator.getAnimatedValue("strokeWidth");
                    }
                    //处理透明区域
                    if ((mAnimType & ANIM_ALPHA) != 0 && mView.isEnabled()) {
                        clickAnimAlphaUpdate(animator);
                    }
                    if (mVButtonAnimationListener != null)
                        mVButtonAnimationListener.setAnimationUpListener(animator);
                    isAniming = true;
                    mView.invalidate();
                }
            });
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }
            });
        }
        float oscX = mScaleX;
        float ftsX = 1.0f;
        float oscY = mScaleY;
        float ftsY = 1.0f;
        float oStroke = mStrokeScaleWidth;
        float fStroke = mStrokeWidth;
        float oAlpha = 0.3f;
        int oShapeColor = mShadowColor;
        int fShapeColor = 0xffffff;

        // A running press animation hands over its current values and is cancelled, so releasing
        // early, say at scale 0.96, animates 0.96 back to 1.0.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            oscX = (float) mDownAnimator.getAnimatedValue("scaleX");
            oscY = (float) mDownAnimator.getAnimatedValue("scaleY");
            oStroke = (float) mDownAnimator.getAnimatedValue("strokeWidth");
            oAlpha = (float) mDownAnimator.getAnimatedValue("alpha");
            oShapeColor = (int) mDownAnimator.getAnimatedValue("shadow");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", oscX, ftsX);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", oscY, ftsY);
        PropertyValuesHolder stroke = PropertyValuesHolder.ofFloat("strokeWidth", oStroke, fStroke);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", oAlpha, clickAnimDownAlpha());
        PropertyValuesHolder shadowColorHolder = PropertyValuesHolder.ofInt("shadow", oShapeColor, fShapeColor);
        shadowColorHolder.setEvaluator(new ArgbEvaluator());
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{scaleX, scaleY, stroke, alphaHolder, shadowColorHolder};
        mUpAnimator.setValues(values);
        mUpAnimator.start();
    }

    /**
     * Rounds to the nearest pixel: 8dp at density 2.75 is 22px, 3dp at 2.75 is 8.25 and becomes
     * 8px.
     */
    public int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Notified on each frame of the press and release animators with the animator carrying the
     * named holders.
     */
    public interface VButtonAnimationListener {

        void setAnimationDownListener(ValueAnimator animator);

        void setAnimationUpListener(ValueAnimator animator);
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    /**
     * Does not change the view's enabled flag itself; it refreshes colors and radii, re-runs the
     * press value hook and then sets the disabled alpha or the default alpha.
     */
    public void setEnabled(boolean enabled) {
        updateColorAndFillet();
        clickAnimValueInit();
        if (!enabled)
            mView.setAlpha(mEnableAlpha);
        else
            mView.setAlpha(mDefaultAlpha);
        mView.invalidate();
    }

    /**
     * Once set, initButtonEnableAlpha stops replacing mEnableAlpha with its day or night value.
     */
    public void setEnableColor(float enableAlpha) {
        mEnableAlpha = enableAlpha;
        mHasCustomEnableAlpha = true;
    }

    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
    }

    @Deprecated
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    /**
     * Needed by the download drawing and auto text sizing, which both read this stored width
     * instead of measuring.
     */
    public void setViewWidth(int viewWidth) {
        mViewWidth = viewWidth;
    }

    /**
     * These color setters update both the current and default value and invalidate only on a real
     * change; a call with the current value does not redraw.
     */
    public void setDownBgColor(int downBgColor) {
        if (mDownBgColor != downBgColor) {
            mDownBgColor = downBgColor;
            mDefaultDownBgColor = downBgColor;
            mView.invalidate();
        }
    }

    public void setDrawType(int drawType) {
        if (mDrawType != drawType) {
            mDrawType = drawType;
            mView.invalidate();
        }
    }

    /**
     * ObjectAnimator with the property name FillColor calls this on every frame of a state
     * transition, so mDefaultFillColor follows the animated value too.
     */
    public void setFillColor(int fillColor) {
        if (mFillColor != fillColor) {
            mFillColor = fillColor;
            mDefaultFillColor = fillColor;
            mView.invalidate();
        }
    }

    public void setStrokeColor(int strokeColor) {
        if (mStrokeColor != strokeColor) {
            mStrokeColor = strokeColor;
            mDefaultStrokeColor = strokeColor;
            mView.invalidate();
        }
    }

    /**
     * Also resets the current width, which a running press animation overwrites again on its next
     * frame when its scale bit is set.
     */
    public void setStrokeWidth(int strokeWidth) {
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            mCurrentStrokeWidth = strokeWidth;
            mView.invalidate();
        }
    }

    /**
     * Sets one radius for all corners and their defaults, so later system radius following
     * compares against this value.
     */
    public void setFillet(int fillet) {
        if (mFillet != fillet) {
            mFillet = fillet;
            mLeftBottomRadius = fillet;
            mLeftTopRadius = fillet;
            mRightTopRadius = fillet;
            mRightBottomRadius = fillet;
            mDefaultFillet = fillet;
            mDefaultLeftBottomRadius = fillet;
            mDefaultLeftTopRadius = fillet;
            mDefaultRightTopRadius = fillet;
            mDefaultRightBottomRadius = fillet;
            mView.invalidate();
        }
    }

    /**
     * 设置单个角的圆角，其它位置值时设置全部圆角
     *
     * @param position
     * @param fillet
     */
    public void setFillet(int position, int fillet) {
        switch (position) {
            case LEFT_TOP_CORNER:
                mLeftTopRadius = fillet;
                mDefaultLeftTopRadius = fillet;
                break;
            case LEFT_BOTTOM_CORNER:
                mLeftBottomRadius = fillet;
                mDefaultLeftBottomRadius = fillet;
                break;
            case RIGHT_TOP_CORNER:
                mRightTopRadius = fillet;
                mDefaultRightTopRadius = fillet;
                break;
            case RIGHT_BOTTOM_CORNER:
                mRightBottomRadius = fillet;
                mDefaultRightBottomRadius = fillet;
                break;
            default:
                setFillet(fillet);
                break;
        }
    }

    /**
     * null hides an existing subtitle on a LinearLayout host and returns; empty text never creates
     * the subtitle, since initSubTitle needs non-empty text. Otherwise text, stored color, auto
     * size and weight are applied.
     */
    public void setSubText(CharSequence mSubText) {
        this.mSubText = mSubText;
        initSubTitle();
        if (mView instanceof LinearLayout && mVSubTitleView != null) {
            mVSubTitleView.setVisibility(mSubText == null ? View.GONE : View.VISIBLE);
            if (mSubText == null) {
                return;
            }
        }
        if (mVSubTitleView != null) {
            mVSubTitleView.setText(mSubText);
            mVSubTitleView.setTextColor(mSubTitleColor);
            if (isAutoAdjustMultiLine && !isDialogButton) {
                refreshAutoAdjustSubText();
            }
            setSubFontWeight(mSubFontWeight);
        }
    }

    public void setSubFontWeight(int subFontWeight) {
        initSubTitle();
        if (mVSubTitleView != null) {
            TextStyleUtils.setFontWeight(mVSubTitleView, subFontWeight);
        }
    }

    /**
     * The color is stored even when no subtitle exists yet, and setSubText applies it once the
     * subtitle is created.
     */
    public void setSubTextColor(int subTextColor) {
        initSubTitle();
        mSubTitleColor = subTextColor;
        if (mVSubTitleView != null) {
            mVSubTitleView.setTextColor(subTextColor);
        }
    }

    public void setOpenVibrancyEffect(boolean openVibrancyEffect) {
        if (mIsOpenVibrancyEffect == openVibrancyEffect) {
            return;
        }
        mIsOpenVibrancyEffect = openVibrancyEffect;
        mView.invalidate();
    }

    public boolean isOpenVibrancyEffect() {
        return mIsOpenVibrancyEffect;
    }

    public void setIsInterceptStateColorComp(boolean mIsInterceptStateColorComp) {
        this.mIsInterceptStateColorComp = mIsInterceptStateColorComp;
    }

    /**
     * Corresponds to the coverCN attribute
     *
     * @param isCoverCN
     */
    public void setMarqueeIsCoverCN(boolean isCoverCN) {

        mIsCoverCN = isCoverCN;
        initStateButtonTextMarquee(mIsCoverCN);
    }

    /**
     * For state buttons only: titles become one line with END ellipsis. Losing focus while
     * selected restores the ellipsis; a tap on an unselected button starts the marquee. The tap
     * listener is attached only outside the CN country code on a LinearLayout host, or whenever
     * isCoverCN is true, and each call installs fresh listeners.
     */
    public void initStateButtonTextMarquee(boolean isCoverCN) {
        if (mAnimType == ANIM_STATE) {
            if (mVButtonTitleView != null) {
                mVButtonTitleView.setMaxLines(1);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVButtonTitleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus == false) {//失去焦点后，选中状态恢复省略模式
                            if (mAnimType == ANIM_STATE && mVButtonTitleView != null && mIsDefaultSelected) {
                                mVButtonTitleView.setMaxLines(1);
                                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                                if (LogUtils2.debugEnabled)
                                    LogUtils2.d(TAG, "View loses focus");
                            }
                        } else {
                            if (LogUtils2.debugEnabled)
                                LogUtils2.d(TAG, "View focus");
                        }
                    }
                });
                if ((!TextUtils.equals(mContext.getResources().getConfiguration().locale.getCountry(), "CN") && mView instanceof LinearLayout) || isCoverCN) {
                    mView.setOnTouchListener(new View.OnTouchListener() {
                        private long downTime;//按下的时间
                        private float downX, downY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    //手指按下 记录时间 及坐标
                                    downTime = System.currentTimeMillis();
                                    downX = event.getX();
                                    downY = event.getY();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    long upTime = System.currentTimeMillis();
                                    float upX = event.getX();
                                    float upY = event.getY();
                                    // A tap lasts under 500 ms and moves less than 10px on each
                                    // axis: down at (20, 20), up at (27, 25) after 300 ms counts;
                                    // a 12px horizontal drift does not. The listener returns
                                    // false, so normal click handling still runs.
                                    if ((upTime - downTime < 500) && (Math.abs(upX - downX) < 10) && (Math.abs(upY - downY) < 10)) {
                                        //点击事件：未选中状态文字开启跑马灯
                                        if (mAnimType == ANIM_STATE && mVButtonTitleView != null && !mIsDefaultSelected) {
                                            setMarquee();
                                            mView.requestFocus();
                                        }
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                }

            }
        }
    }

    /**
     * Creates the subtitle once, only for a LinearLayout host with non-empty subtitle text. It
     * starts GONE at 12sp, two lines when auto adjusting and one otherwise, and is hidden from
     * accessibility. Download buttons on non-pure systems also get paired title and subtitle text
     * levels and fixed vertical padding.
     */
    public void initSubTitle() {

        if (mView instanceof LinearLayout) {
            if (mVSubTitleView == null && !TextUtils.isEmpty(mSubText)) {
                mVSubTitleView = new TextView(((LinearLayout) mView).getContext());
                mVSubTitleView.setMaxLines(isAutoAdjustMultiLine ? 2 : 1);
                mVSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVSubTitleView.setId(R.id.vbutton_sub_title);
                mVSubTitleView.setVisibility(View.GONE);
                mVSubTitleView.setGravity(Gravity.CENTER);
                mVSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mVSubTitleView.setFocusableInTouchMode(false);
                mVSubTitleView.setFocusable(false);
                mVSubTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mTitleLayout.addView(mVSubTitleView, layoutParams);

                if (!CanvasUtils.isPureSystem() && mDrawType == DRAW_DOWN) {
                    TextViewUtils.setTextStyleLevel(mContext, mVButtonTitleView, 5);
                    TextViewUtils.setTextStyleLevel(mContext, mVSubTitleView, 4);
                    int paddingTop = ColorUtils2.getDimensionPixelSize(mContext, VButtonResUtils.getButtonDownPaddingTopBottom());
                    int paddingBottom = ColorUtils2.getDimensionPixelSize(mContext, VButtonResUtils.getButtonDownPaddingTopBottom());
                    mView.setPaddingRelative(mView.getPaddingStart(),
                            paddingTop,
                            mView.getPaddingEnd(),
                            paddingBottom);
                }
                if (mGravity != 0) {
                    mTitleLayout.setGravity(mGravity);
                }
            }
        }
    }

    public void setSelectedMultipleAccess(boolean mIsSelectedMultipleAccess) {
        this.mIsSelectedMultipleAccess = mIsSelectedMultipleAccess;
    }

    /**
     * Sets the flag and reapplies the state colors at once, without animation.
     */
    public void setStateDefaultSelected(boolean stateButtonDefaultSelected) {
        mIsDefaultSelected = stateButtonDefaultSelected;
        initStateButton();
    }

    /**
     * Derived from colors, not the flag: true when the current fill equals the selected color.
     * Mid-transition the fill is an intermediate color, so it returns false.
     */
    public boolean getStateDefaultSelected() {
        return (mFillColor == mStateButtonSelectedColor);
    }

    public boolean getSelectedMultipleAccess() {
        return mIsSelectedMultipleAccess;
    }

    public void setButtonIconMargin(int buttonIconMargin) {

        mButtonIconMargin = buttonIconMargin;
        updatePosition();
    }

    public void setIconSize(int iconSize) {
        mButtonIconSize = iconSize;
        updatePosition();
    }

    public void setFontWeight(int weight) {
        TextStyleUtils.setFontWeight(mVButtonTitleView, weight);
    }

    /**
     * Convert Color to color value with certain transparency.
     *
     * @param color   ColorInt.
     * @param opacity integer:0 to 100
     * @return int
     */
    public int changeOpacity(int color, int opacity) {
        int level = (int) Math.round(opacity * 2.55);
        double percent = level / 255D;
        return Color.argb((int) Math.round(Color.alpha(color) * percent), Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setEnableAnim(boolean enable) {
        mEnableAnim = enable;
    }

    /**
     * Turning auto sizing on re-runs setText with the current text as a plain string so the rule
     * is applied; turning it off restores the default title size and the subtitle resource size.
     */
    public void setAutoAdjustMultiLine(boolean autoAdjust) {
        isAutoAdjustMultiLine = autoAdjust;
        if (isAutoAdjustMultiLine) {
            if (mVButtonTitleView != null) {
                setText(mVButtonTitleView.getText().toString());
            }
        } else {
            if (mVButtonTitleView != null) {
                mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize);
                updatePosition();
            }
            if (mVSubTitleView != null) {
                mVSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonSubTextSizeResId()));
            }
        }
    }

    public boolean isAutoAdjustMultiLine() {
        return isAutoAdjustMultiLine;
    }

    /**
     * Re-applies the text only while multi-line auto sizing is on, since the row flag only changes
     * the minimum size inside refreshAutoAdjustText.
     */
    public void setAutoAdjustRow(boolean autoAdjust) {
        isAutoAdjustRow = autoAdjust;
        if (isAutoAdjustMultiLine) {
            if (mVButtonTitleView != null) {
                setText(mVButtonTitleView.getText().toString());
            }
        }
    }

    public boolean isAutoAdjustRow() {
        return isAutoAdjustRow;
    }

    /**
     * @param color       color value
     * @param enableColor alpha factor
     */
    protected int getDisableColor(int color, float enableColor) {
        return (int) (Color.alpha(color) * enableColor) << 24 | (0xffffff & color);
    }

    /**
     * 更新颜色值和圆角值
     */
    public void updateColorAndFillet() {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "mFollowColor=" + mFollowColor + ",getFollowSystemColor=" + VThemeIconUtils.getFollowSystemColor() + ",mFollowNightSystemColor=" + mFollowNightSystemColor);
        int systemColorLevel = VThemeIconUtils.getSystemColorMode();
        VThemeIconUtils.getSystemFilletLevel();
        VThemeIconUtils.applySystemColor(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float mAlphaWithFilletValue) {
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "setSystemColorRom13AndLess");
                updateColorRom13(systemColorLevel);
                initStateButton();
            }

            @Override
            public void setViewDefaultColor() {
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "setViewDefaultColor");
                updateColorAndFilletDefaultColor();
            }

            @Override
            public void setMyDynamicColor() {
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "setMyDynamicColor");
                updateColorAndFilletMyDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "setMyDynamicColorNightMode");
                updateColorAndFilletMyDynamicColorNightMode();
            }

            // Day palette: state buttons recompute all four state colors from their defaults and
            // take the pair matching the current selection; download buttons take a palette fill
            // and, for custom schemes with black default text, a palette text color on title and
            // subtitle; other buttons follow below.
            @Override
            public void setSystemColorByDayModeRom14(int[] colorArrays) {//设置14系统动态颜色
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "setSystemColorByDayModeRom14");
                if (mAnimType == ANIM_STATE) {
                    mStateButtonSelectedColor = fillColorSys4_0(colorArrays, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSys4_0(colorArrays, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);

                    mStateButtonSelectedTextColor = textColorSys4_0(colorArrays, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                    mStateButtonUnSelectedTextColor = textColorSys4_0(colorArrays, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);
                    if (getStateDefaultSelected()) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                } else if (mDrawType == DRAW_DOWN) {
                    mFillColor = colorArrays[2];
                    if (VThemeIconUtils.isCustomColorScheme(colorArrays) && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#000000")) {
                        mStrokeColor = colorArrays[9];
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                        if (mVSubTitleView != null)
                            adapterButtonColor(mVSubTitleView, mTextColor);
                    }
                } else {
                    // Non-state buttons: the outline always follows the palette; the fill follows
                    // unless it is currently white, and the checks below then override that choice
                    // in order.
                    mStrokeColor = colorArrays[2];
                    int rgbTempFillColor = Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor));
                    if (rgbTempFillColor != Color.parseColor("#ffffff")) {
                        mFillColor = colorArrays[2];
                    }
                    // A transparent or gray default fill is kept; a translucent custom fill
                    // becomes the palette color at 10 percent; an opaque or main-colored fill
                    // keeps the palette color set just above.
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getButtonMainColor())
                            && Color.alpha(mDefaultFillColor) != 255 && mIsNeedAlpha) {
                        mFillColor = changeOpacity(colorArrays[2], 10);
                    }
                    // Text follows the outline only when its default is a custom color, meaning
                    // not white, #333333 or black; a gray-fill button keeps its default text
                    // color.
                    if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                        mTextColor = mDefaultTextColor;//正常颜色，不跟随
                    } else if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        //自定义颜色跟随系统变色
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    }
                }
            }

            // Night palette: same structure as the day case, but colors come from another palette
            // entry for custom schemes or from the night-adjusted primary otherwise.
            @Override
            public void setSystemColorNightModeRom14(int[] colorArrays) {//设置14系统黑夜动态颜色
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "setSystemColorNightModeRom14");
                if (mAnimType == ANIM_STATE) {
                    mStateButtonSelectedColor = fillColorSysNight4_0(colorArrays, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSysNight4_0(colorArrays, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);

                    mStateButtonSelectedTextColor = textColorSysNight4_0(colorArrays, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor, mStateButtonSelectedColor);
                    mStateButtonUnSelectedTextColor = textColorSysNight4_0(colorArrays, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor, mStateButtonUnSelectedColor);
                    if (getStateDefaultSelected()) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                } else if (mDrawType == DRAW_DOWN) {
                    if (VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                        mFillColor = colorArrays[1];
                    } else {
                        mFillColor = VThemeIconUtils.adjustNightSystemColor(colorArrays[2]);
                    }
                    if (VThemeIconUtils.isCustomColorScheme(colorArrays) && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#ffffff")) {
                        mStrokeColor = colorArrays[8];
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                        if (mVSubTitleView != null)
                            adapterButtonColor(mVSubTitleView, mTextColor);
                    }
                } else {
                    if (VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                        mStrokeColor = colorArrays[1];
                    } else {
                        mStrokeColor = VThemeIconUtils.adjustNightSystemColor(colorArrays[2]);
                    }
                    int rgbTempFillColor = Color.rgb(Color.red(mDefaultFillColor), Color.green(mDefaultFillColor), Color.blue(mDefaultFillColor));
                    if (rgbTempFillColor != Color.parseColor("#ffffff")) {
                        if (VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                            mFillColor = colorArrays[1];
                        } else {
                            mFillColor = VThemeIconUtils.adjustNightSystemColor(colorArrays[2]);
                        }
                    }
                    // Same order as by day, except the main color and two dark-mode variants also
                    // count as non-custom, and translucent custom fills become 30 percent in
                    // custom schemes or 20 percent otherwise, alpha 77 or 51 for an opaque palette
                    // color.
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getButtonMainColor())
                            && mDefaultFillColor != VThemeIconUtils.getDarkModeColor(mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()))
                            && mDefaultFillColor != VThemeIconUtils.getDarkModeColor(Color.parseColor("#579CF8"))
                            && Color.alpha(mDefaultFillColor) != 255 && mIsNeedAlpha) {
                        if (VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                            mFillColor = colorArrays[1];
                            mFillColor = changeOpacity(mFillColor, 30);
                        } else {
                            mFillColor = colorArrays[2];
                            mFillColor = changeOpacity(mFillColor, 20);
                        }
                    }
                    // Gray fill keeps the default text; custom text follows the outline; white
                    // text on a white fill in a custom scheme turns black; everything else returns
                    // to the default text color.
                    if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                        mTextColor = mDefaultTextColor;
                    } else if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    } else if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")
                            && VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                        mTextColor = Color.parseColor("#000000");
                        adapterButtonColor(mVButtonTitleView, mTextColor);
                    } else {
                        mTextColor = mDefaultTextColor;
                    }
                }
            }
        }, mFollowNightSystemColor ? 1 : 0);
        updateFillet();
    }

    /**
     * update fill color
     *
     * @param systemColorLevel current system level mode
     */
    protected void updateColorRom13(int systemColorLevel) {
        int colorRom13 = VThemeIconUtils.getSystemColorRom13();
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "updateColorRom13 color=" + Integer.toHexString(colorRom13));
        if (colorRom13 != -1) {
            // State buttons recompute from their defaults; fillColorSys3_0 also sets mStrokeColor
            // along the way.
            if (mAnimType == ANIM_STATE) {//单双排状态按钮
                mStateButtonSelectedColor = fillColorSys3_0(colorRom13, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                mStateButtonUnSelectedColor = fillColorSys3_0(colorRom13, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);

                mStateButtonSelectedTextColor = textColorSys3_0(colorRom13, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                mStateButtonUnSelectedTextColor = textColorSys3_0(colorRom13, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);
                if (getStateDefaultSelected()) {
                    mFillColor = mStateButtonSelectedColor;
                    mTextColor = mStateButtonSelectedTextColor;
                } else {
                    mFillColor = mStateButtonUnSelectedColor;
                    mTextColor = mStateButtonUnSelectedTextColor;
                }
                initStateButton();
            } else {//非状态按钮
                mStrokeColor = colorRom13;//边框跟随颜色
                // Transparent or gray default fills stay as they are; translucent custom fills get
                // the system color at 10 percent; others take the system color unless the current
                // fill is white.
                if (Color.alpha(mDefaultFillColor) == 0 || mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                } else if (mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getButtonMainColor())
                        && Color.alpha(mDefaultFillColor) != 255 && mIsNeedAlpha) {
                    mFillColor = changeOpacity(colorRom13, 10);
                } else {

                    int rgbTempFillColor = Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor));
                    if (rgbTempFillColor != Color.parseColor("#ffffff")) {
                        mFillColor = colorRom13;
                    }
                }

                // Custom text colors follow the outline; white, #333333 and black text keep their
                // colors.
                if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                    if (mAnimType != ANIM_STATE) {
                        //自定义颜色跟随系统变色
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    }
                }
            }
        }
    }

    protected void updateColorAndFilletMyDynamicColor() {

    }

    protected void updateColorAndFilletMyDynamicColorNightMode() {

    }

    protected void updateColorAndFilletDefaultColor() {

    }

    /**
     * Changes radii only while mFollowFillet is true, but always invalidates. On a custom ROM or
     * ROM 15 the radii come from per-size system values; otherwise a fixed level table maps
     * default radii to new ones, and the default level restores the configured radii.
     */
    public void updateFillet() {

        int systemColorFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + " updateFillet mDefaultFillet=" + mDefaultFillet + ",dp2Px(mContext,32)=" + mDefaultFilletRom13 + ",level=" + systemColorFilletLevel + ",mFollowFillet=" + mFollowFillet);
        if (mFollowFillet) {
            if (OsVersionUtils.isCustomRom(mContext) || mIsRom15_0) {
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "mIsRom15_0" + "mButtonSize:" + mButtonSize + ",mFillet:" + ColorUtils2.formatPx(mFillet));
                // S and M both look up the same system fillet key and replace corners equal to
                // their own size resource; L and XL both compare against the L resource. A button
                // without a size (-1) matches none of these.
                if (mButtonSize == SIZE_S) {
                    int filterButtonFilletId = VThemeIconUtils.getSystemFillet(mContext, 102, mFollowFillet);
                    setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonFilterS()), filterButtonFilletId);
                }
                if (mButtonSize == SIZE_M) {
                    int filterButtonFilletId = VThemeIconUtils.getSystemFillet(mContext, 102, mFollowFillet);
                    setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonFilterM()), filterButtonFilletId);
                }
                if (mButtonSize == SIZE_L) {
                    int filterButtonFilletId = VThemeIconUtils.getSystemFillet(mContext, 103, mFollowFillet);
                    setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonFilterL()), filterButtonFilletId);
                }
                if (mButtonSize == SIZE_XL) {
                    int filterButtonFilletId = VThemeIconUtils.getSystemFillet(mContext, 103, mFollowFillet);
                    setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonFilterL()), filterButtonFilletId);
                }
                // State buttons also replace corners equal to the state resource and then, per
                // level, corners equal to the single-row state resource with 3, 11 or 16 dp; the
                // default level leaves those.
                if (mAnimType == ANIM_STATE) {
                    int filterButtonFilletId = VThemeIconUtils.getSystemFillet(mContext, 101, mFollowFillet);
                    setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonStateFilter()), filterButtonFilletId);
                    switch (systemColorFilletLevel) {
                        case CORNER_RADIUS_SMALL_LEVEL:
                            setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonStateSingleFilter()), dp2Px(mContext, 3));
                            break;
                        case CORNER_RADIUS_MEDIUM_LEVEL:
                            setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonStateSingleFilter()), dp2Px(mContext, 11));
                            break;
                        case CORNER_RADIUS_LARGE_LEVEL:
                            setSingleFillet(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonStateSingleFilter()), dp2Px(mContext, 16));
                            break;
                    }
                }
            } else {//低版本的圆角
                // Each level maps the 32dp and 24dp defaults for normal buttons and the 18dp and
                // 8dp defaults for state buttons: at the small level a 32dp button becomes 11dp
                // and a 24dp one 8dp. Because setSingleFillet compares with defaults, one
                // mapping's result is never picked up by the next.
                switch (systemColorFilletLevel) {
                    case CORNER_RADIUS_SMALL_LEVEL:
                        if (mAnimType == ANIM_STATE) {
                            setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 6));
                            if (mIsRom15_0) {
                                setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 3));
                            } else {
                                setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 4));
                            }
                        } else {
                            setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 11));
                            setSingleFillet(dp2Px(mContext, 24), dp2Px(mContext, 8));
                            setSingleFillet(dp2Px(mContext, 24), dp2Px(mContext, 8));
                        }
                        break;
                    case CORNER_RADIUS_MEDIUM_LEVEL:
                        if (mAnimType == ANIM_STATE) {
                            setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 25));
                            setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 11));
                        } else {
                            setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 45));
                            setSingleFillet(dp2Px(mContext, 24), dp2Px(mContext, 34));
                            setSingleFillet(dp2Px(mContext, 24), dp2Px(mContext, 34));
                        }
                        break;
                    case CORNER_RADIUS_LARGE_LEVEL:
                        if (mAnimType == ANIM_STATE) {
                            setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 35));
                            setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 16));
                        } else {
                            setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 63));
                            setSingleFillet(dp2Px(mContext, 24), dp2Px(mContext, 48));
                            setSingleFillet(dp2Px(mContext, 24), dp2Px(mContext, 48));
                        }
                        break;
                    default:
                        mLeftTopRadius = mDefaultLeftTopRadius;
                        mLeftBottomRadius = mDefaultLeftBottomRadius;
                        mRightTopRadius = mDefaultRightTopRadius;
                        mRightBottomRadius = mDefaultRightBottomRadius;
                        mFillet = mDefaultFillet;
                        if (LogUtils2.debugEnabled)
                            LogUtils2.d(TAG, getButtonTextView().getText() + " updateFillet default mLeftTopRadius=" + mLeftTopRadius + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius=" + mRightBottomRadius);
                        break;
                }
            }

            // A GradientDrawable background gets mFillet as its radius after mutate(), so other
            // drawables sharing its constant state keep their radius. If only the title has such a
            // background, the mutated drawable is set as the host's background.
            if (this.mView != null && this.mView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = ((GradientDrawable) this.mView.getBackground().mutate());
                if (drawable != null) {
                    drawable.setCornerRadius(mFillet);
                    this.mView.setBackground(drawable);
                }
            } else if (mVButtonTitleView != null && mVButtonTitleView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = ((GradientDrawable) mVButtonTitleView.getBackground().mutate());
                if (drawable != null) {
                    drawable.setCornerRadius(mFillet);
                    this.mView.setBackground(drawable);
                }
            }
        }
        mView.invalidate();
    }

    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        mFollowNightSystemColor = followNightSystemColor;
    }

    /**
     * 设置是否跟随系统颜色
     */
    public void setFollowColor(boolean followColor) {
        if (mFollowColor != followColor) {
            mFollowColor = followColor;
            if (mAnimType == ANIM_STATE && isAniming) {
                if (mStateFillAnimator != null && mStateFillAnimator.isRunning())
                    mStateFillAnimator.end();
                if (mStateTextAnimator != null && mStateTextAnimator.isRunning())
                    mStateTextAnimator.end();
            }
            updateColorAndFillet();
        }
    }

    public boolean getFollowColor() {
        return mFollowColor;
    }

    /**
     * 设置是否跟随系统圆角
     */
    public void setFollowFillet(boolean followFillet) {
        if (mFollowFillet != followFillet) {
            mFollowFillet = followFillet;
            updateColorAndFillet();
        }
    }

    /**
     * Acts only on a download button that is unfinished and not already paused. Pending
     * announcements are removed, non-empty text replaces the title, and a non-empty phrase is
     * spoken when touch exploration is on.
     */
    public void pauseDownLoad(String text, String accessName) {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + "pauseDownloadProgress：" + mProgress + "---isPauseDownLoad" + isPauseDownLoad());

        if (mDrawType != DRAW_DOWN) {
            return;
        }
        if (mProgress >= 1.0f) {
            return;
        }
        if (isPauseDownLoad()) {
            return;
        }
        setPauseDownLoad(true);
        destroyDownLoadHandler();//移除播报消息，避免继续播报
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        if (readAccessibilityServicesStatus(mContext)) {//无障碍暂停下载播报
            if (!TextUtils.isEmpty(accessName)) {
                mView.announceForAccessibility(accessName);
            }
        }
    }

    /**
     * Counterpart of pauseDownLoad: needs a paused, unfinished download. setProgress clears the
     * pause flag, and announcements restart after the interval plus 7000 ms, 9000 ms with the
     * default interval.
     */
    public void resumeDownLoad(String text, String accessName, float progress) {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + "resumeDownloadProgress：" + mProgress + "---isPauseDownLoad" + isPauseDownLoad());

        if (mDrawType != DRAW_DOWN) {
            return;
        }
        if (mProgress >= 1.0f) {
            return;
        }
        if (!isPauseDownLoad()) {
            return;
        }
        setProgress(progress);

        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        if (readAccessibilityServicesStatus(mContext)) {//无障碍恢复下载播报
            if (!TextUtils.isEmpty(accessName)) {
                mView.announceForAccessibility(accessName);
            }
        }
        mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 7000);
    }

    /**
     * Schedules one delayed announcement when touch exploration is on, none is pending and the
     * host holds accessibility focus; failing that, once the download is complete, clears all
     * messages and moves accessibility focus back to the host.
     */
    protected void onProgressAccessiblityAnnounce() {

        if (readAccessibilityServicesStatus(mContext) && !mDownloadHandler.hasMessages(MSG_WHAT_LOADING_ANNOUNCE) && hasAccessFocused) {
            mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 7000);
        } else if (readAccessibilityServicesStatus(mContext) && mProgress >= 1.0f) {//无障碍下载进度完成
            mDownloadHandler.removeCallbacksAndMessages(null);
            mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    /**
     * 设置下载进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        setPauseDownLoad(false);
        mProgress = progress;

        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + "----setProgress：" + mProgress);
        if (mProgress >= 1.0f) {
            setPauseDownLoad(true);
            if (readAccessibilityServicesStatus(mContext)) {
                if (TextUtils.isEmpty(mDownLoadFinishAccessName)) {
                    mView.announceForAccessibility(ColorUtils2.getString(mContext, R.string.torviria_accessibility_download_complete));
                } else {
                    mView.announceForAccessibility(mDownLoadFinishAccessName);
                }
            }
            mProgress = 1;
            destroyDownLoadHandler();
        }
        mView.invalidate();
    }

    /**
     * 下载完成后的无障碍播报内容
     *
     * @param downLoadFinishAccessName
     */
    public void setDownLoadFinishAccessName(String downLoadFinishAccessName) {
        mDownLoadFinishAccessName = downLoadFinishAccessName;
    }

    /**
     * 下载中的无障碍播报内容
     *
     * @param downLoadAccessName
     */
    public void setDownLoadAccessName(String downLoadAccessName) {
        mDownLoadAccessName = downLoadAccessName;
    }

    /**
     * Changes the base delay for messages scheduled from now on; messages already queued keep
     * their delay.
     */
    public void setAccessAnnInterval(long accessAnnounceInterval) {
        mAccessAnnounceInterval = accessAnnounceInterval;
    }

    public void setButtonAnimationListener(VButtonAnimationListener animationListener) {
        mVButtonAnimationListener = animationListener;
    }

    public boolean isPauseDownLoad() {
        return this.mIsPauseDownLoad;
    }

    public void setPauseDownLoad(boolean pauseDownLoadProgress) {
        this.mIsPauseDownLoad = pauseDownLoadProgress;
    }

    /**
     * 无障碍触摸浏览是否开启
     *
     * @param context
     * @return
     */
    public boolean readAccessibilityServicesStatus(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    public void destroyDownLoadHandler() {
        if (mDownloadHandler != null) {
            mDownloadHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * interceptFastClick
     *
     * @param interceptFastClick
     */
    public void interceptFastClick(boolean interceptFastClick) {
        mIsInterceptFastClick = interceptFastClick;
    }

    /**
     * isFastClick
     *
     * @return
     */
    public boolean isFastClick() {
        if (mIsInterceptFastClick) {
            return false;
        }
        //Single click intercepts, the minimum time interval is 250ms
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 主标题字体自动缩放
     */
    public void refreshAutoAdjustText() {
        if (mVButtonTitleView == null) {
            return;
        }
        float maxSize = DensityUtils2.pxToSp(mContext, mDefaultSize);
        float minSize;
        switch (mButtonSize) {
            case SIZE_M:
            case SIZE_L:
            case SIZE_XL:
                if (isAutoAdjustRow) {
                    minSize = DensityUtils2.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonBigRowMinTextSizeResId()));
                } else {
                    minSize = DensityUtils2.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonBigMinTextSizeResId()));
                }
                break;
            default:
                if (isAutoAdjustRow) {
                    minSize = DensityUtils2.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonSRowMinTextSizeResId()));
                } else {
                    minSize = DensityUtils2.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonSMinTextSizeResId()));
                }
                break;
        }

        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "buttonText----minSize：" + minSize + "-----maxSize：" + maxSize + "-----text：" + mVButtonTitleView.getText());

        mAutoTextChangeRule = new AutoTextSizeUtils.AutoTextRule(1.0f, maxSize, minSize, false);
        if (mLimitFontSize != -1) {
            mAutoTextChangeRule.setLimitFontSize(mLimitFontSize);
        }
        mAutoTextChangeRule.setWidth(mViewWidth);
        AutoTextSizeUtils.applyAutoSizeRule(mVButtonTitleView, mAutoTextChangeRule);
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "buttonText----currentSize：" + DensityUtils2.pxToSp(mContext, mVButtonTitleView.getTextSize()) + "-----text：" + mVButtonTitleView.getText());
    }

    /**
     * 副标题字体自动缩放
     */
    public void refreshAutoAdjustSubText() {
        // Fits the subtitle between the subtitle minimum and subtitle default size resources on
        // one line.
        if (mVSubTitleView == null) {
            return;
        }
        float maxSize = DensityUtils2.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonSubTextSizeResId()));
        float minSize = DensityUtils2.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonSubTextMinSizeResId()));
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "subText----minSize：" + minSize + "---maxSize：" + maxSize + "-----text：" + mVButtonTitleView.getText());
        AutoTextSizeUtils.applyAutoSize(mVSubTitleView, minSize, maxSize, 1, false);
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "subText----currentSize：" + DensityUtils2.pxToSp(mContext, mVSubTitleView.getTextSize()) + "-----text：" + mVButtonTitleView.getText());
    }

    /**
     * 刷新夜间模式
     */
    public void refreshNightModeColor() {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, getButtonTextView().getText() + "refreshNightModeColor");
        int systemColor;
        int tempMainButtonColor = mButtonMainColor;
        if (CanvasUtils.isPureSystem()) {
            systemColor = mContext.getResources().getColor(VButtonResUtils.getButtonMainColor());
        } else {
            systemColor = VThemeIconUtils.getSystemPrimaryColor(mContext);
        }

        if (mDefaultTextColorResourceId != 0) {
            mDefaultTextColor = mContext.getResources().getColor(mDefaultTextColorResourceId);
            mTextColor = mDefaultTextColor;
            if (LogUtils2.debugEnabled)
                LogUtils2.d(TAG, getButtonTextView().getText() + " mDefaultTextColorResourceId=" + Integer.toHexString(mDefaultTextColor) + ",=" + mContext.getResources().getResourceName(mDefaultTextColorResourceId) + " text:" + getButtonTextView().getText() + "  mDefaultTextColor:" + Integer.toHexString(mDefaultTextColor));
            setTextColor(mDefaultTextColor);
        } else if (tempMainButtonColor == mTextColor) {

            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", systemColor);
            mDefaultTextColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", isDialogButton ? mButtonMainColor : mContext.getResources().getColor(VButtonResUtils.getButtonDefaultTextColor()));
            mTextColor = mDefaultTextColor;
            if (LogUtils2.debugEnabled)
                LogUtils2.d(TAG, getButtonTextView().getText() + " mTextColor=" + Integer.toHexString(mTextColor) + ",mButtonMainColor=" + Integer.toHexString(mButtonMainColor) + ",isDialogButton=" + isDialogButton + " text:" + getButtonTextView().getText());
            setTextColor(mDefaultTextColor);
        }
        if (mDefaultStrokeColorResourceId != 0) {
            mStrokeColor = mContext.getResources().getColor(mDefaultStrokeColorResourceId);
            mDefaultStrokeColor = mStrokeColor;
            setStrokeColor(mDefaultStrokeColor);
        } else if (tempMainButtonColor == mDefaultStrokeColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", systemColor);
            mStrokeColor = mButtonMainColor;
            mDefaultStrokeColor = mStrokeColor;
            setStrokeColor(mDefaultStrokeColor);
        }
        if (mIconResourceId != 0) {
            setIcon(mIconResourceId);
        }
        if (mDefaultFillColorResourceId != 0) {
            setFillColor(mContext.getResources().getColor(mDefaultFillColorResourceId));
        } else if (tempMainButtonColor == mDefaultFillColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", systemColor);
            setFillColor(mButtonMainColor);
        }
        //刷新颜色
        initStateButton();
    }

    /**
     * 状态按钮
     */
    protected void initStateButton() {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "initStateButton" + " mIsDefaultSelected=" + mIsDefaultSelected + ",text=" + getButtonTextView().getText()
                    + " mStateButtonSelectedColor:" + Integer.toHexString(mStateButtonSelectedColor)
                    + " mStateButtonSelectedTextColor:" + Integer.toHexString(mStateButtonSelectedTextColor)
                    + " mStateButtonUnSelectedColor:" + Integer.toHexString(mStateButtonUnSelectedColor)
                    + " mStateButtonUnSelectedTextColor:" + Integer.toHexString(mStateButtonUnSelectedTextColor));
        if (mAnimType == AbsButtonHelper.ANIM_STATE) {
            mFillColor = mIsDefaultSelected ? mStateButtonSelectedColor : mStateButtonUnSelectedColor;
            mTextColor = mIsDefaultSelected ? mStateButtonSelectedTextColor : mStateButtonUnSelectedTextColor;
            adapterButtonColor(mVButtonTitleView, mTextColor);
            mView.postInvalidate();
        }
    }

    /**
     * On a LinearLayout host null hides the title and returns without touching its text; a Button
     * host receives null directly. After setting text it resizes when auto sizing applies and
     * refreshes the icon margins.
     */
    public void setText(CharSequence text) {
        if (mView instanceof LinearLayout) {
            mVButtonTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) {
                return;
            }
        }
        mVButtonTitleView.setText(text);
        if (isAutoAdjustMultiLine && !isDialogButton) {
            refreshAutoAdjustText();
        }
        updatePosition();
    }

    /**
     * Only a LinearLayout host with a built-in icon changes children: the built-in icon is
     * removed, its index remembered, and the new view inserted there. Passing null removes an
     * existing custom icon. Margins are refreshed either way.
     */
    public void setCustomIconView(View iconView) {
        if (mVCustomIconView == iconView) {
            return;
        }

        if (mVButtonIconView != null && mView instanceof LinearLayout) {
            int iconIndex = ((LinearLayout) mView).indexOfChild(mVButtonIconView);
            if (iconIndex >= 0) {
                mVButtonIconViewIndex = iconIndex;
            }
            ((LinearLayout) mView).removeView(mVButtonIconView);
            if (iconView == null) {
                if (mVCustomIconView != null) {
                    ((LinearLayout) mView).removeView(mVCustomIconView);
                    mVCustomIconView = null;
                } else {
                    mVCustomIconView = iconView;
                    ((LinearLayout) mView).addView(mVCustomIconView, mVButtonIconViewIndex);
                }
            } else {
                mVCustomIconView = iconView;
                ((LinearLayout) mView).addView(mVCustomIconView, mVButtonIconViewIndex);
            }
        }
        updatePosition();
    }

    /**
     * The same id just reloads the image; -1 hides the icon without changing the stored id. A new
     * id is stored and shown, and a layout resource is also inflated into a custom icon view.
     */
    public void setIcon(int icon) {
        if (icon == mIconResourceId) {
            if (mVButtonIconView != null) {
                mVButtonIconView.setImageResource(icon);
            }
            return;
        }

        if (mVButtonIconView != null) {
            if (icon == -1) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                mIconResourceId = icon;
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageResource(icon);
                if ("layout".equals(mContext.getResources().getResourceTypeName(mIconResourceId))) {
                    setCustomIconView(LayoutInflater.from(mContext).inflate(mIconResourceId, null, false));
                }
            }
            updatePosition();
        }
    }

    /**
     * null hides the built-in icon, anything else shows it with the drawable. A Button host has no
     * icon view, so nothing happens there.
     */
    public void setIcon(Drawable icon) {
        if (mVButtonIconView != null) {
            if (icon == null) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageDrawable(icon);
            }
            updatePosition();
        }
    }

    /**
     * 根据图标与标题的可见性更新图标的间距和大小
     */
    protected void updatePosition() {
        if (mView instanceof LinearLayout) {
            boolean iconVisible = mVButtonIconView.getVisibility() == View.VISIBLE;
            boolean titleVisible = mVButtonTitleView.getVisibility() == View.VISIBLE;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVButtonIconView.getLayoutParams();
            if (mVCustomIconView != null) {
                iconVisible = mVCustomIconView.getVisibility() == View.VISIBLE;
            }
            if (iconVisible && titleVisible) {
                if (mIsRightIcon) {
                    layoutParams.setMarginStart(mButtonIconMargin);
                } else {
                    layoutParams.setMarginEnd(mButtonIconMargin);
                }
            } else if (iconVisible) {
                layoutParams.setMarginEnd(0);
            }
            if (mButtonIconSize != -1) {
                layoutParams.height = mButtonIconSize;
                layoutParams.width = mButtonIconSize;
            }
            mVButtonIconView.setLayoutParams(layoutParams);
            if (mVCustomIconView != null) {
                mVCustomIconView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the fields without touching the view; the draw pass pushes the color to the title for
     * fill, none and download types.
     */
    public void setBaseTextColor(int color) {
        mDefaultTextColor = color;
        mTextColor = color;
    }

    public void setBaseTextColor(ColorStateList color) {
        mDefaultTextColorStateList = color;
        mTextColorStateList = color;
    }

    public void setTextMaxWidth(int maxWidth) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxWidth(maxWidth);
        }
    }

    public void setTextMaxHeight(int maxHeight) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    @Deprecated
    public void setMaxHeight(int maxHeight) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    public void setMaxLines(int maxLine) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(maxLine);
        }
    }

    public void setMinWidth(int minWidth) {
        if (mView != null) {
            mView.setMinimumWidth(minWidth);
        }
    }

    /**
     * A VBaseButton host also gets the TextView min height, so both height limits agree.
     */
    public void setMinHeight(int minHeight) {
        if (mView != null) {
            if (mView instanceof VBaseButton) {
                ((VBaseButton) mView).setMinHeight(minHeight);
            }
            mView.setMinimumHeight(minHeight);
        }
    }

    public float getMaxWidth() {
        return mMaxWidth;
    }

    public int getLimitFontSize() {
        return mLimitFontSize;
    }

    /**
     * Setting -1 stores it without resetting the text size; any other value re-runs auto sizing
     * when enabled and then the font limit.
     */
    public void setLimitFontSize(int limitFontSize) {
        mLimitFontSize = limitFontSize;
        if (limitFontSize != -1) {
            if (isAutoAdjustMultiLine) {
                refreshAutoAdjustText();
            }
            setTextFont();
        }
    }

    /**
     * @param needAlpha whether the system color needs alpha.
     */
    public void needSysColorAlpha(boolean needAlpha) {
        mIsNeedAlpha = needAlpha;
    }

    /**
     * Fades the host from 0, or from the disappear animation's current alpha, to 1 over 250 ms.
     * The host becomes visible when the fade starts and receives a hover-enter accessibility event
     * at the end; clickability is set from whether either fade is running.
     */
    public void appearAnim() {
        if (mAppearAnimator == null) {
            mAppearAnimator = new ValueAnimator();
            mAppearAnimator.setDuration(250);
            mAppearAnimator.setInterpolator(mAppearInterpolator);
            mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mView.setAlpha((Float) animator.getAnimatedValue("alpha"));
                }
            });
            mAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setVisibility(View.VISIBLE);
                    mView.setClickable(!isLoadingAnimRunning());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mView.setClickable(!isLoadingAnimRunning());
                    mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            });
        }
        float oAlpha = 0;
        float fAlpha = 1.0f;
        if (mDisAppearAnimator != null && mDisAppearAnimator.isRunning()) {
            oAlpha = (float) mDisAppearAnimator.getAnimatedValue("alpha");
            mDisAppearAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", oAlpha, fAlpha);
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{alphaHolder};
        mAppearAnimator.setValues(values);
        mAppearAnimator.start();
    }

    /**
     * Fades from the host's current alpha, or the appear animation's current value, to 0; at the
     * end the host is GONE and announcements stop.
     */
    public void disAppearAnim() {
        if (mDisAppearAnimator == null) {
            mDisAppearAnimator = new ValueAnimator();
            mDisAppearAnimator.setDuration(250);
            mDisAppearAnimator.setInterpolator(mAppearInterpolator);
            mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mView.setAlpha((Float) animator.getAnimatedValue("alpha"));
                }
            });
            mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                    mView.setVisibility(View.GONE);
                    destroyDownLoadHandler();
                }
            });
        }
        float oAlpha = mView.getAlpha();
        float fAlpha = 0;

        if (mAppearAnimator != null && mAppearAnimator.isRunning()) {
            oAlpha = (float) mAppearAnimator.getAnimatedValue("alpha");
            mAppearAnimator.cancel();
        }

        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", oAlpha, fAlpha);
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{alphaHolder};
        mDisAppearAnimator.setValues(values);
        mDisAppearAnimator.start();
    }

    /**
     * Only running animators are cancelled, stripped of listeners and dropped; idle ones stay with
     * their listeners. Appear and disappear fades are not touched.
     */
    public void cancelAllAnim() {
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            mUpAnimator.cancel();
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.removeAllListeners();
            mUpAnimator = null;
        }
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            mDownAnimator.cancel();
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.removeAllListeners();
            mDownAnimator = null;
        }
        if (mStateFillAnimator != null && mStateFillAnimator.isRunning()) {
            mStateFillAnimator.cancel();
            mStateFillAnimator.removeAllUpdateListeners();
            mStateFillAnimator.removeAllListeners();
            mStateFillAnimator = null;
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isRunning()) {
            mStateTextAnimator.cancel();
            mStateTextAnimator.removeAllUpdateListeners();
            mStateTextAnimator.removeAllListeners();
            mStateTextAnimator = null;
        }
    }

    public boolean isLoadingAnimRunning() {
        return (mAppearAnimator != null && mAppearAnimator.isRunning()) || (mDisAppearAnimator != null && mDisAppearAnimator.isRunning());
    }

    /**
     * 删除毛玻璃
     */
    protected void clearVButtonBlurEffect() {
        VBlurUtils.clearMaterial(mView);
    }

    /**
     * 删除动感光波
     */
    protected void clearVButtonVibrancyEffect() {
        try {
            CanvasUtils.callMethod(mView, "clearVibrancyEffect");
        } catch (Exception e) {
            if (LogUtils2.debugEnabled)
                LogUtils2.d(TAG, "clearVButtonVibrancyEffect Error" + e.getMessage());
        }
    }

    /**
     * init Vibrancy Effect.
     *
     * @param vibrancyEffectLevel vibrancy.
     */
    protected void setVButtonVibrancyEffect(int vibrancyEffectLevel) {
        if (mIsOpenVibrancyEffect && OsVersionUtils.isVibrancyEnabled(mContext)) {
            try {
                boolean vibrancyEffectIsSupport = (Boolean) CanvasUtils.callMethod(getButtonTextView(), "setMaterial", 0, 1);
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "VibrancyEffectIsSupport:" + vibrancyEffectIsSupport);
                CanvasUtils.callMethod(getButtonTextView(), "setVibrancyEffect", vibrancyEffectLevel, 0);
            } catch (Exception e) {
                if (LogUtils2.debugEnabled)
                    LogUtils2.d(TAG, "initVButtonVibrancyEffect Error:" + e.getMessage());
            }
        }
    }

    /**
     * init BlurMaterial Effect.
     */
    protected void setVButtonBlurEffect() {

        // Applies a blur material rounded to mFillet through VBlurUtils under the same condition
        // as the vibrancy effect; the result is only logged.
        if (mIsOpenVibrancyEffect && OsVersionUtils.isVibrancyEnabled(mContext)) {
            BlurParams blurParams = new BlurParams();
            blurParams.setBlurProvider(new BlurMaterialProvider(mFillet));
            blurParams.setContentType(5);
            blurParams.setBlurLevel(Color.parseColor("#000000"));
            blurParams.setBlurSpread(0.05f);
            blurParams.setBlurStep(6);
            VBlurUtils.setBlurEffectByModeAndType(mView, 21, blurParams, false, true, mIsApplyTheme, false, 0, 0, new BlurCallback() {
                @Override
                public void isBlurSuccess(boolean isSuccess) {
                    if (LogUtils2.debugEnabled)
                        LogUtils2.d(TAG, "BlurResult:" + isSuccess);
                }
            });
        }
    }

    /**
     * Night fill for one state color. Transparent defaults are returned unchanged; gray,
     * state-fill or #1FFFFFFF defaults get a palette entry at 12 percent; translucent custom
     * defaults get 30 or 20 percent; main-colored or opaque defaults get a full palette color, or
     * 30 percent for state buttons in custom schemes.
     */
    protected int fillColorSysNight4_0(int[] colorArrays, int colorDef, int color) {
        int fillColor = colorDef;
        if (Color.alpha(colorDef) != 0) {
            if (colorDef == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())
                    || colorDef == mContext.getResources().getColor(VButtonResUtils.getStateFillColor())
                    || colorDef == Color.parseColor("#1FFFFFFF")) {
                fillColor = changeOpacity(colorArrays[12], 12);
            } else if (colorDef != mContext.getResources().getColor(VButtonResUtils.getButtonMainColor())
                    && colorDef != VThemeIconUtils.getDarkModeColor(mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()))
                    && colorDef != VThemeIconUtils.getDarkModeColor(Color.parseColor("#579CF8"))
                    && Color.alpha(colorDef) != 255 && mIsNeedAlpha) {
                if (VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                    if (mAnimType == ANIM_STATE) {
                        fillColor = changeOpacity(colorArrays[1], 30);
                    } else {
                        fillColor = changeOpacity(colorArrays[1], 20);
                    }
                } else {
                    fillColor = VThemeIconUtils.adjustNightSystemColor(changeOpacity(colorArrays[2], 20));
                }
            } else if (mAnimType == ANIM_STATE && VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                fillColor = changeOpacity(colorArrays[1], 30);
            } else {
                fillColor = colorArrays[1];
            }
        }
        return fillColor;
    }

    /**
     * && binds before ||: the text changes when the default fill is visible and the draw type is
     * not DRAW_NONE, or when this color differs from the current unselected text color. Custom
     * text colors follow the palette; white text on a white fill in a custom scheme takes a
     * palette entry.
     */
    protected int textColorSysNight4_0(int[] colorArrays, int textColorDef, int textColor, int fillColor) {
        if (Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE || textColor != mStateButtonUnSelectedTextColor) {
            int rgbTextColorDef = Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef));
            if (rgbTextColorDef != Color.parseColor("#ffffff")
                    && rgbTextColorDef != Color.parseColor("#333333")
                    && rgbTextColorDef != Color.parseColor("#000000")) {
                if (VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                    textColor = colorArrays[1];
                } else {
                    textColor = VThemeIconUtils.adjustNightSystemColor(colorArrays[2]);
                }
            } else if (rgbTextColorDef == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) == Color.parseColor("#ffffff")
                    && rgbTextColorDef != Color.parseColor("#000000")
                    && VThemeIconUtils.isCustomColorScheme(colorArrays)) {
                textColor = colorArrays[1];
            }
        }
        return textColor;
    }

    /**
     * Day text under the same condition: custom default colors, anything but white, #333333 or
     * black, take the palette primary; all others keep the current value.
     */
    protected int textColorSys4_0(int[] colorArrays, int textColorDef, int textColor) {
        if (Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE || textColor != mStateButtonUnSelectedTextColor) {
            int rgbTextColorDef = Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef));
            if (rgbTextColorDef != Color.parseColor("#ffffff")
                    && rgbTextColorDef != Color.parseColor("#333333")
                    && rgbTextColorDef != Color.parseColor("#000000")) {
                return colorArrays[2];
            }
        }
        return textColor;
    }

    /**
     * Day fill for one state color: transparent defaults stay; gray, state-fill or #1FFFFFFF
     * defaults get a tinted entry for state buttons or a palette entry otherwise; others get the
     * primary at full strength or 10 percent, while one fixed primary value compared as an integer
     * switches state buttons to 30 percent.
     */
    protected int fillColorSys4_0(int[] colorArrays, int systemColorSelectedColor, int stateButtonSelectedColor) {
        int fillColorNight = systemColorSelectedColor;
        if (Color.alpha(systemColorSelectedColor) != 0) {
            if (systemColorSelectedColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())
                    || systemColorSelectedColor == mContext.getResources().getColor(VButtonResUtils.getStateFillColor())
                    || systemColorSelectedColor == Color.parseColor("#1FFFFFFF")) {
                if (mAnimType == AbsButtonHelper.ANIM_STATE) {
                    fillColorNight = changeOpacity(colorArrays[5], 4);
                } else {
                    fillColorNight = colorArrays[12];
                }
            } else {
                if (systemColorSelectedColor == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) || Color.alpha(systemColorSelectedColor) == 255 || !mIsNeedAlpha) {
                    if (mAnimType == AbsButtonHelper.ANIM_STATE && colorArrays[2] == -12304834) {
                        fillColorNight = changeOpacity(colorArrays[2], 30);
                    } else {
                        fillColorNight = colorArrays[2];
                    }
                } else {
                    if (mAnimType == AbsButtonHelper.ANIM_STATE && colorArrays[2] == -12304834) {
                        fillColorNight = changeOpacity(colorArrays[2], 30);
                    } else {
                        fillColorNight = changeOpacity(colorArrays[2], 10);
                    }
                }
            }
        }
        return fillColorNight;
    }

    /**
     * Older-ROM fill: also writes the system color into mStrokeColor. Returns the third argument
     * when the default is transparent or gray, the color at 10 percent for translucent custom
     * defaults, and the system color otherwise.
     */
    protected int fillColorSys3_0(int color, int systemColor, int textColor) {
        int strokeColor = color;
        mStrokeColor = strokeColor;
        int fillColor = systemColor;
        int activeColor = color;

        if (Color.alpha(fillColor) != 0 && fillColor != mContext.getResources().getColor(VButtonResUtils.getGrayFillColor()) && fillColor != mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
            if (fillColor != mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) && Color.alpha(fillColor) != 255 && mIsNeedAlpha) {
                activeColor = changeOpacity(strokeColor, 10);
            }
        } else {
            activeColor = textColor;
        }
        return activeColor;
    }

    /**
     * Older-ROM text: under the same condition as textColorSys4_0, white, #333333 or black
     * defaults keep the current value, while a custom default pushes the system color straight to
     * the title view and returns it.
     */
    protected int textColorSys3_0(int color, int systemColor, int textColor) {
        int strokeColor = color;
        int activeColor = color;
        if (Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE || textColor != mStateButtonUnSelectedTextColor) {
            if (Color.rgb(Color.red(systemColor), Color.green(systemColor), Color.blue(systemColor)) == Color.parseColor("#ffffff") || Color.rgb(Color.red(systemColor), Color.green(systemColor), Color.blue(systemColor)) == Color.parseColor("#333333") || Color.rgb(Color.red(systemColor), Color.green(systemColor), Color.blue(systemColor)) == Color.parseColor("#000000")) {
                activeColor = textColor;
            } else {
                //自定义颜色跟随系统变色
                adapterButtonColor(mVButtonTitleView, strokeColor);
            }
            return activeColor;
        }
        return textColor;
    }

    /**
     * The getter is used to get the current text color in textview.
     *
     * @return text color.
     */
    public int getCurrentTextColor() {
        return mTextColor;
    }

    /**
     * Get default text color.
     *
     * @return text color.
     */
    public int getDefaultTextColor() {
        return mDefaultTextColor;
    }

    /**
     * Get default text colorlist.
     *
     * @return text color.
     */
    public ColorStateList getDefaultTextColorList() {
        return mDefaultTextColorStateList;
    }

    /**
     * Get button text view.
     *
     * @return text view.
     */
    public TextView getButtonTextView() {
        return mVButtonTitleView;
    }

    /**
     * Returns the sub text view,If the SubText property is set.
     *
     * @return text view
     */
    public TextView getButtonSubTextView() {
        return mVSubTitleView;
    }

    /**
     * Returns the icon view,If the Icon property is set
     *
     * @return image view
     */
    public ImageView getButtonIconView() {
        return mVButtonIconView;
    }

    /**
     * Get button icon margin
     *
     * @return margin
     */
    public int getButtonIconMargin() {
        return mButtonIconMargin;
    }

    /**
     * Gets the selected color of the state button.
     *
     * @return selected color
     */
    public int getStateButtonSelectedColor() {
        return mStateButtonSelectedColor;
    }

    /**
     * The getter is used to get the current fill color in view.
     *
     * @return fill color.
     */
    public int getFillColor() {
        return mFillColor;
    }

    /**
     * The getter is used to get the current stroke color in view.
     *
     * @return stroke color.
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * The getter is used to get the current stroke width in view.
     *
     * @return stroke width.
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Get view width
     *
     * @return width
     */
    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * Get enableAnim
     *
     * @return enable anim
     */
    public boolean getEnableAnim() {
        return mEnableAnim;
    }

    /**
     * Get draw type
     *
     * @return draw type
     */
    public int getDrawType() {
        return mDrawType;
    }

    /**
     * Gaining accessibility focus on an unfinished, running download starts the progress
     * announcements. Any other event type is treated as losing focus, which stops them for a
     * download button unless the host still reports accessibility focus.
     */
    protected void setDefaultAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {//获得无障碍焦点
            if (LogUtils2.debugEnabled)
                LogUtils2.d(TAG, getButtonTextView().getText() + " play has focus.");
            hasAccessFocused = true;
            if (mDrawType == DRAW_DOWN && mProgress < 1.0f && !isPauseDownLoad()) {
                onProgressAccessiblityAnnounce();
            }
        } else {//失去无障碍焦点
            if (LogUtils2.debugEnabled)
                LogUtils2.d(TAG, getButtonTextView().getText() + " play has no focus.----isAccessibilityFocused:" + mView.isAccessibilityFocused());
            hasAccessFocused = false;
            if (mDrawType == DRAW_DOWN && !mView.isAccessibilityFocused()) {
                destroyDownLoadHandler();//移除播报消息，避免继续播报
            }
        }
    }

    /**
     * Without a custom description, the node reads title and subtitle joined by a comma, for
     * example "Install,12 MB". Loading buttons are marked not clickable; others clickable and
     * reported as a Button.
     */
    protected void setDefaultButtonAccessibility(AccessibilityNodeInfo node) {
        if (TextUtils.isEmpty(mCustomContentDescription)) {
            StringBuilder sb = new StringBuilder();
            if (mVButtonTitleView != null) {
                sb.append(mVButtonTitleView.getText());
            }
            if (mVSubTitleView != null && !TextUtils.isEmpty(mVSubTitleView.getText())) {
                sb.append(",");
                sb.append(mVSubTitleView.getText());
            }
            node.setContentDescription(sb.toString());
            sb.setLength(0);
        }
        if (mIsLoadingBtn) {
            node.setClickable(false);
        } else {
            node.setClickable(true);
            node.setClassName(Button.class.getName());
        }
    }

    /**
     * Finished download: the default or custom completion phrase unless a description was set; the
     * node is never clickable.
     */
    protected void setDownloadFinishAccessibility(AccessibilityNodeInfo node) {
        //没设置contentDescription时,使用自动生成的contentDescription
        if (TextUtils.isEmpty(mCustomContentDescription)) {
            if (TextUtils.isEmpty(mDownLoadFinishAccessName)) {
                node.setContentDescription(ColorUtils2.getString(mContext, R.string.torviria_accessibility_download_complete));
            } else {
                node.setContentDescription(mDownLoadFinishAccessName);
            }
        }
        node.setClickable(false);
    }

    /**
     * Without a custom description, a running download reads as a percentage, 0.37 as "37%", and a
     * paused one reads the title text; the node stays clickable.
     */
    protected void setDownloadAccessibility(AccessibilityNodeInfo node) {
        //没设置contentDescription时,使用自动生成的contentDescription
        if (TextUtils.isEmpty(mCustomContentDescription)) {
            if (isPauseDownLoad()) {
                if (mVButtonTitleView != null)
                    node.setContentDescription(mVButtonTitleView.getText());
            } else {
                node.setContentDescription((int) (mProgress * 100) + "%");
            }
            node.setClassName(Button.class.getName());
        }
        node.setClickable(true);
    }

    /**
     * Only for enabled, clickable hosts: an unfinished download gets a resume or pause label and a
     * finished one loses the click action; a single-select state button loses it while selected; a
     * multi-select one always offers switching; loading buttons lose it.
     */
    protected void setButtonClickAccessibility(AccessibilityNodeInfo node) {
        if (mView.isEnabled() && mView.isClickable()) {
            if (mDrawType == DRAW_DOWN && mProgress < 1.0f) {
                if (isPauseDownLoad()) {
                    node.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ColorUtils2.getString(mContext, R.string.torviria_accessibility_download_resume_talkback)));
                } else {
                    node.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ColorUtils2.getString(mContext, R.string.torviria_accessibility_download_pause_talkback)));
                }
            } else if (mDrawType == DRAW_DOWN && mProgress >= 1.0f) {
                node.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            } else if (mAnimType == ANIM_STATE) {
                if (!mIsSelectedMultipleAccess) {//默认单选
                    if (mIsDefaultSelected) {
                        node.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        node.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ColorUtils2.getString(mContext, R.string.torviria_accessibility_selection_select_talkback)));
                    }
                } else {
                    node.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ColorUtils2.getString(mContext, R.string.torviria_accessibility_selection_switch_talkback)));
                }
            } else {
                if (mIsLoadingBtn) {//加载动画的按钮移除无障碍点击事件
                    node.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        }
    }

    public boolean isLoadingBtn() {
        return mIsLoadingBtn;
    }

    public void setLoadingBtn(boolean sLoadingBtn) {
        mIsLoadingBtn = sLoadingBtn;
    }

    /**
     * Progress track color defaults to the gray fill resource.
     */
    protected void initDownButtonColor(TypedArray typedArray) {
        int drawGrayResourcelId = VButtonResUtils.getGrayFillColor();
        int downBgColor = mContext.getResources().getColor(drawGrayResourcelId);
        mDefaultDownBgColor = mDownBgColor = typedArray.getColor(R.styleable.VButton_vDownBgColor, downBgColor);
    }

    /**
     * Multi-select buttons read their state and then the title; single-select buttons read the
     * selected state only when selected and are then marked not clickable.
     */
    protected void setStateButtonAccessibility(AccessibilityNodeInfo node) {
        if (TextUtils.isEmpty(mCustomContentDescription)) {
            StringBuilder builder = new StringBuilder();
            if (mIsSelectedMultipleAccess) {//多选
                if (mIsDefaultSelected) {
                    builder.append(ColorUtils2.getString(mContext, R.string.torviria_accessibility_selection_select_state));
                } else {
                    builder.append(ColorUtils2.getString(mContext, R.string.torviria_accessibility_selection_unselect_state));
                }
                if (mVButtonTitleView != null) {
                    builder.append(",");
                    builder.append(mVButtonTitleView.getText());
                }
            } else {//单选
                if (mIsDefaultSelected) {//选中态
                    builder.append(ColorUtils2.getString(mContext, R.string.torviria_accessibility_selection_select_state));
                    if (mVButtonTitleView != null) {
                        builder.append(",");
                        builder.append(mVButtonTitleView.getText());
                    }
                    node.setClickable(false);
                } else {
                    if (mVButtonTitleView != null) {
                        builder.append(mVButtonTitleView.getText());
                    }
                    node.setClickable(true);
                }
            }
            node.setContentDescription(builder.toString());
            builder.setLength(0);
        }
        node.setClassName(Button.class.getName());
    }

    /**
     * 设置状态按钮颜色，传 0 时沿用当前颜色
     */
    public void setStateButtonColor(int unSelectedColor, int selectedColor, int unSelectedTextColor, int selectedTextColor) {
        if (unSelectedColor == 0) {
            unSelectedColor = mStateButtonUnSelectedColor;
        }
        mStateButtonUnSelectedColor = unSelectedColor;
        mStateButtonUnSelectedColorDef = unSelectedColor;
        if (selectedColor == 0) {
            selectedColor = mStateButtonSelectedColor;
        }
        mStateButtonSelectedColor = selectedColor;
        mStateButtonSelectedColorDef = selectedColor;
        if (unSelectedTextColor == 0) {
            unSelectedTextColor = mStateButtonUnSelectedTextColor;
        }
        mStateButtonUnSelectedTextColor = unSelectedTextColor;
        mStateButtonUnSelectedTextColorDef = unSelectedTextColor;
        if (selectedTextColor == 0) {
            selectedTextColor = mStateButtonSelectedTextColor;
        }
        mStateButtonSelectedTextColor = selectedTextColor;
        mStateButtonSelectedTextColorDef = selectedTextColor;
        if (mStateFillAnimator != null && mStateFillAnimator.isStarted()) {
            mStateFillAnimator.end();
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isStarted()) {
            mStateTextAnimator.end();
        }
        setFillColor(mIsDefaultSelected ? mStateButtonSelectedColorDef : mStateButtonUnSelectedColorDef);
        setTextColor(mIsDefaultSelected ? mStateButtonSelectedTextColorDef : mStateButtonUnSelectedTextColorDef);
    }

    /**
     * set button enable alpha.
     */
    protected void initButtonEnableAlpha() {
        if (mHasCustomEnableAlpha == false) {
            mEnableAlpha = VThemeIconUtils.isNightMode(mContext) ? 0.4f : 0.3f;
        }
    }

    /**
     * 手动初始化跑马灯,初始化状态按钮属性值
     */
    public void setMarquee() {
        if (mAnimType == ANIM_STATE && mVButtonTitleView != null) {
            mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mVButtonTitleView.setMarqueeRepeatLimit(3);
            mVButtonTitleView.setFocusable(true);
            mVButtonTitleView.setSingleLine(true);
            mVButtonTitleView.setFocusableInTouchMode(true);
            //设置渐变边缘
            mVButtonTitleView.setHorizontalFadingEdgeEnabled(true);
            mVButtonTitleView.setFadingEdgeLength(mContext.getResources().getDimensionPixelSize(VButtonResUtils.getButtonFadingEdgeLength()));
        }

    }

    /**
     * Animates from unselected to selected colors and marks the button selected. The flag is set
     * even when the animation was skipped as a fast click, and initStateButton then applies the
     * selected colors directly.
     */
    public void stateButtonClickAnim() {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "stateButtonClickAnim");
        stateButtonClickAnim(mStateButtonUnSelectedColor, mStateButtonSelectedColor, mStateButtonUnSelectedTextColor, mStateButtonSelectedTextColor);
        setStateDefaultSelected(true);
    }

    /**
     * Skips everything for a fast click. Each animator starts only when the current color equals
     * its start color, unless color checks are intercepted. Frames go through setFillColor and
     * setTextColor by property name, the end listeners pin the final colors, and the fill end also
     * announces the new state under touch exploration.
     */
    public void stateButtonClickAnim(int startFillColor, int endFillColor, int startTextColor, int endTextColor) {
        if (isFastClick()) {
            if (LogUtils2.debugEnabled)
                LogUtils2.d(TAG, "stateButtonClickAnim isFastClick");
            return;
        }
        if (startFillColor == mFillColor || mIsInterceptStateColorComp) {
            mStateFillAnimator = ObjectAnimator.ofInt(this, "FillColor", startFillColor, endFillColor);
            mStateFillAnimator.setDuration(200);
            mStateFillAnimator.setInterpolator(mDownInterpolator);
            mStateFillAnimator.setEvaluator(new ArgbEvaluator());
            mStateFillAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    mFillColor = endFillColor;
                    isAniming = false;
                    if (readAccessibilityServicesStatus(mContext)) {//状态按钮无障碍选择播报
                        if (mIsDefaultSelected) {
                            mView.announceForAccessibility(ColorUtils2.getString(mContext, VButtonResUtils.getSelectStateStr()));
                        } else if (mIsSelectedMultipleAccess) {
                            mView.announceForAccessibility(ColorUtils2.getString(mContext, VButtonResUtils.getUnSelectStateStr()));
                        }
                    }
                }
            });
            mStateFillAnimator.start();
            isAniming = true;
        }
        if (mTextColor == startTextColor || mIsInterceptStateColorComp) {
            mStateTextAnimator = ObjectAnimator.ofInt(this, "TextColor", startTextColor, endTextColor);
            mStateTextAnimator.setDuration(200);
            mStateTextAnimator.setInterpolator(mDownInterpolator);
            mStateTextAnimator.setEvaluator(new ArgbEvaluator());
            mStateTextAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTextColor = endTextColor;
                    adapterButtonColor(mVButtonTitleView, mTextColor);
                    isAniming = false;
                }
            });
            mStateTextAnimator.start();
            isAniming = true;
        }
    }

    /**
     * Reverse of stateButtonClickAnim: animates back to unselected colors, restores a single
     * END-ellipsized line in place of any marquee, and clears the selected flag.
     */
    public void stateButtonResetAnim() {
        if (LogUtils2.debugEnabled)
            LogUtils2.d(TAG, "stateButtonResetAnim");
        stateButtonClickAnim(mStateButtonSelectedColor, mStateButtonUnSelectedColor, mStateButtonSelectedTextColor, mStateButtonUnSelectedTextColor);
        mVButtonTitleView.setMaxLines(1);
        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
        setStateDefaultSelected(false);
    }
}
