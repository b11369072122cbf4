/*
 * Draws a radio button whose check mark is made of vector drawables tinted at runtime with a
 * background color and a frame color. When showSysCheckBoxDrawable says so, it instead uses an
 * untinted drawable looked up by name. Construction resolves the default colors from style
 * attributes, theme colors and resources, loads the static drawables and wraps them in an
 * AnimatedStateListDrawable. The animated transition drawables are loaded lazily, on a setChecked
 * call made while the window has focus. Color changes go through VThemeIconUtils.applySystemColor,
 * which takes this view as its ISystemColorRom14 callback. Each callback writes the current colors
 * and calls updateColor when a color actually changes. onMeasure and onDraw scale the button with
 * the font and, for centre-vertical gravity, draw the text themselves from a cached StaticLayout
 * aligned to the drawable.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.AppContextHolder;
import com.torviria.core.utils.DeviceStateUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Indexes into the int array returned by getDrawableResIds()[0]: the two static drawables at 0
     * and 1, the two animated ones at 2 and 3.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    /**
     * Each *_INDEX selects an element of a boolean flag array from mDrawableRes, and the string
     * next to it names the path or target inside the vector drawable that gets recolored when that
     * flag is set.
     */
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final String BACKGROUND_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND";
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final String FRAME_PATH_TARGET_NAME = "RADIO_BOX_FRAME";
    private static final int BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX = 2;
    private static final String BACKGROUND_STROKE_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND_STROKE";
    private static final int FRAME_STROKE_PATH_TARGET_NAME_INDEX = 3;
    private static final String FRAME_STROKE_PATH_TARGET_NAME = "RADIO_BOX_FRAME_STROKE";
    private static final int FRAME_1_PATH_TARGET_NAME_INDEX = 4;
    private static final String FRAME_1_PATH_TARGET_NAME = "RADIO_BOX_FRAME_1";

    /**
     * radio button背景颜色
     */
    public static final String TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR = "torviria.radiobutton.background_color";
    /**
     * radio button边框颜色
     */
    public static final String TORVIRIA_RADIOBUTTON_FRAME_COLOR = "torviria.radiobutton.frame_color";

    /**
     * The same tag prefixes every log line, including the debug logs gated by RADIO_DEBUG.
     */
    private static final String TAG = "vcheckbox_6.0.1.2";
    private static final boolean RADIO_DEBUG = LogUtils2.DEBUG;

    /**
     * Alpha given to VSvgColorUtils.getAlphaDrawable when readDrawableRes derives the disabled on
     * and off drawables from the normal ones.
     */
    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    /**
     * Default colors are what setViewDefaultColor and setSystemColorRom13AndLess fall back to; the
     * public setters and resetDefaultColor change these, not the current colors.
     */
    private int mDefaultRadioBackgroundColor;
    private int mDefaultRadioFrameColor;
    /**
     * Current colors are the ones actually painted into the drawables by updateCheckDrawableColor
     * and the animator updaters; every color callback compares against them to skip needless
     * rebuilds.
     */
    private int mCurrentRadioBackgroundColor;
    private int mCurrentRadioFrameColor;
    private boolean mColorChanged;
    /**
     * Java runs this initializer only after the superclass constructor returns, so calls made from
     * inside that constructor see false here.
     */
    private boolean mFollowSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    private Context mContext;
    /**
     * Set by onMeasure when it took the custom sizing branch; onDraw then sizes the button with
     * getAutoSize so drawing matches measuring.
     */
    private boolean mHasCustomMeasured = false;
    /**
     * Normal drawables come from readDrawableRes, and the disabled ones are alpha copies of them;
     * setRadioBtnDrawable builds a selector only when all four are non-null.
     */
    Drawable mOnNormalDrawable = null;
    Drawable mOffNormalDrawable = null;
    Drawable mOnDisableDrawable = null;
    Drawable mOffDisableDrawable = null;
    /**
     * Stay null until loadAnimRes runs, which getDrawable and setChecked use as the signal that
     * the transitions still need loading.
     */
    Drawable mOnAnimDrawable = null;
    Drawable mOffAnimDrawable = null;
    /**
     * Stays zero until initView runs; setChecked relies on that zero to skip loading animations
     * during the superclass constructor.
     */
    private int mCurrentStyleId = 0;

    /**
     * Measured width recorded at the end of the custom measure pass; getOrCreateStaticLayout
     * rebuilds the cached layout when asked for a different width.
     */
    private int mPreviewWidth;

    /**
     * Source of the drawable resource ids and of the on/off path and target flag arrays; only
     * element 0 of each array is used here.
     */
    private DownloadCallback mDrawableRes;
    /**
     * Decided once in initView; when true, the tinting, animation and color-setting paths all
     * return early.
     */
    private boolean mShowSysRadioBtn = false;
    /**
     * Non-zero only when the style supplied a color differing from the stock default, so
     * resetDefaultColor can re-read that resource after a theme or night-mode change.
     */
    private int mDefaultRadioBackgroundColorResId;
    private int mDefaultRadioFrameColorResId;
    /**
     * Custom background keeps setRadioBtnDrawable from clearing the background. Custom button
     * drawable turns off the custom measuring and the recoloring on configuration and visibility
     * changes.
     */
    private boolean mHasCustomBackground;
    private boolean mHasCustomBtnDrawable;
    /**
     * The drawable onMeasure sizes against and getDrawable returns; it may be null when the system
     * drawable lookup finds nothing.
     */
    private Drawable mCurrentDrawable;
    /**
     * Values accepted for mCompatToRom; showSysCheckBoxDrawable treats anything other than
     * COMPAT_LATEST and COMPAT_TO_ROM11 like COMPAT_UNKNOWN.
     */
    public static int COMPAT_UNKNOWN = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Set by the int constructor or by the radio_compat_type attribute, and read by
     * showSysCheckBoxDrawable and initDrawableRes.
     */
    private int mCompatToRom = COMPAT_UNKNOWN;
    /**
     * When true, onInitializeAccessibilityNodeInfo leaves the framework's node untouched.
     */
    private boolean mDisableAccessibility = false;
    /**
     * Makes hasWindowFocus report true, so setChecked can load the animations in a window without
     * focus.
     */
    private boolean mAllowLoadAnimWithoutFocus = false;

    private boolean isAccessibilityHighTextEnable = false;
    /**
     * When false, onConfigurationChanged skips re-reading the default colors but still reapplies
     * the system color.
     */
    private boolean mShouldRefreshDefaultResOnConfigChanged = true;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * All other constructors except the int one end here. ResMapManager maps the context and the
     * styled attributes before initView consumes them.
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // mContext is assigned after super, so it is still null for any overridden method the
        // superclass constructor calls.
        mContext = ResMapManager.byRomVer(context);
        TypedArray arr = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes);
        initView(mContext, arr);
    }

    /**
     * The compat level is stored before initView, so showSysCheckBoxDrawable sees it; a
     * radio_compat_type value in the default style still overrides it.
     */
    public VRadioButton(Context context, int maxCompatibleRom) {
        super(context, null, 0, R.style.VRadioButton_Default);
        mContext = ResMapManager.byRomVer(context);
        mCompatToRom = maxCompatibleRom;
        TypedArray arr = ResMapManager.obtainTypedArray(mContext, null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default);
        initView(mContext, arr);
    }

    /**
     * Builds a state selector from four drawables in the order on, off, on-disabled, off-disabled,
     * and adds two transitions when an animation list is given. The enabled checked and unchecked
     * states get ids 1 and 2, the only ids the transitions connect. For example, animations
     * [offAnim, onAnim] make the 1→2 uncheck transition play offAnim. The lists must hold at least
     * four and two entries, and the animations must be AnimatedVectorDrawable or the cast fails.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(
            ArrayList<Drawable> drawables, ArrayList<Drawable> animations) {
        AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
        if (drawables != null && !drawables.isEmpty()) {
            //1 radioButton 的 off和on 两种状态下定义的过渡动画资源id
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(0), 1);
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(1), 2);
            //2 非焦点窗口下状态
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(3));
            //获得焦点但window不获得焦点时候处理
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(3));

            //3 disable状态，不进行动画
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(3));
            //3 disable状态，不进行动画
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(2));
        }
        // Transitions link only ids 1 and 2, so a switch between checked and unchecked animates
        // only while enabled.
        if (animations != null && !animations.isEmpty()) {
            animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animations.get(0), false);
            animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animations.get(1), false);
        }
        return animatedStateListDrawable;
    }

    /**
     * Kept for callers; it does nothing.
     */
    @Deprecated
    public void showDrawableSize() {
        return;
    }

    /**
     * Looks a drawable up by name in another package, trying a second name when the first is
     * missing. getIdentifier returns 0 for a missing name, so null comes back when neither exists.
     */
    private Drawable getSysRadioDrawable() {
        int drawableResId = mContext.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (drawableResId == 0) {
            drawableResId = mContext.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (drawableResId > 0) {
            return mContext.getDrawable(drawableResId);
        }
        return null;
    }

    /**
     * Must run before readDrawableRes and updateColor, which both read resource ids and flags from
     * mDrawableRes.
     */
    private void initDrawableRes() {
        mDrawableRes = TrainTimeConverter.createDrawableRes(mContext, mCompatToRom);
    }

    /**
     * Picks the system drawable or the tinted one, then resolves the default background and frame
     * colors. The order matters: colors must be settled before readDrawableRes and updateColor
     * paint them, and the TypedArray is recycled before any drawable is read.
     */
    private void initView(Context context, TypedArray arr) {
        mCurrentStyleId = R.style.VRadioButton_Default;
        isAccessibilityHighTextEnable = TrainTimeConverter.isAccessibilityHighTextEnabled(mContext);
        // Read before showSysCheckBoxDrawable, which depends on the compat level.
        if (arr.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            mCompatToRom = arr.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_UNKNOWN);
        }
        mShowSysRadioBtn = showSysCheckBoxDrawable();
        if (!mShowSysRadioBtn) {
            LogUtils2.info(TAG, "show VRadioButton_" + TAG);
            initDrawableRes();
            if (arr.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                mFollowSystemColor = arr.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, mFollowSystemColor);
            }
            // Stock background color from resources; a styled value equal to it counts as "not
            // customised" and is replaced by the theme color.
            int defaultRadioBackgroundColor = DeviceStateUtils.getColor(mContext, TrainTimeConverter.getBackgroundColorResId(mContext));
            if (arr.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                mDefaultRadioBackgroundColor = arr.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, defaultRadioBackgroundColor);
            }
            // A customised color keeps its resource id instead, so resetDefaultColor can
            // re-resolve it for the new uiMode.
            if (mDefaultRadioBackgroundColor == defaultRadioBackgroundColor) {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR, VThemeIconUtils.getDefaultThemeColor(mContext));
            } else {
                mDefaultRadioBackgroundColorResId = arr.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background, 0);
            }
            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;
            // The frame goes through the same check as the background, with the stock frame color
            // as the theme fallback.
            int defaultRadioFrameColor = DeviceStateUtils.getColor(mContext, TrainTimeConverter.getFrameColorResId(mContext));
            if (arr.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                mDefaultRadioFrameColor = arr.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, defaultRadioFrameColor);
            }
            if (mDefaultRadioFrameColor == defaultRadioFrameColor) {
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_FRAME_COLOR, defaultRadioFrameColor);
                // Only when neither the style nor the theme changed the frame does the high-text
                // accessibility setting replace it with its own frame color.
                if (mDefaultRadioFrameColor == defaultRadioFrameColor && isAccessibilityHighTextEnable) {
                    mDefaultRadioFrameColor = TrainTimeConverter.getHighTextFrameColor(mContext);
                }
            } else {
                mDefaultRadioFrameColorResId = arr.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }
            // An explicit paddingStart in the style or layout is kept; otherwise the
            // drawable-to-text gap comes from TrainTimeConverter, and only when text exists.
            if (!arr.hasValue(R.styleable.VRadioButton_Style_android_paddingStart)) {
                setDrawableAndTextPadding();
            }
            // Current colors start equal to the defaults, so the first updateColor paints the
            // resolved defaults.
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            arr.recycle();
            // Only the static drawables are loaded here; loadAnimRes adds the animated ones later.
            readDrawableRes(mDrawableRes.getDrawableResIds()[0]);
            updateColor();
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
            logInfo("initOrFillRadioBtnDrawable");
        } else {
            LogUtils2.info(TAG, "show SysRadioButton_" + TAG);
            arr.recycle();
            // This path loads no tinted drawables, so mOnAnimDrawable stays null and loadAnimRes
            // does nothing for the system drawable.
            Drawable drawable = getSysRadioDrawable();
            if (drawable != null) {
                setButtonDrawable(drawable);
            }
            // Tint and background are cleared so the looked-up drawable draws as it is.
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = drawable;
        }
        AppContextHolder.configureView(this, 0);
        VStyleUtils.markVersion(this, "6.0.1.2");
    }

    /**
     * Loads the two transition drawables once, tints them with the current colors and adds them to
     * the selector already on the button. It does nothing if the button drawable is not an
     * AnimatedStateListDrawable, for example after setVButtonDrawable.
     */
    private void loadAnimRes() {
        if (!mShowSysRadioBtn) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                // A null on-animation means nothing is loaded yet; once loaded, later calls skip
                // this so transitions are not added twice.
                if (mOnAnimDrawable == null) {
                    readAnimDrawableRes(mDrawableRes.getDrawableResIds()[0]);
                    updateAnimDrawableColorRes(mDrawableRes.getOnAnimPathFlags()[0], mDrawableRes.getOnAnimTargetFlags()[0], mDrawableRes.getOffAnimPathFlags()[0], mDrawableRes.getOffAnimTargetFlags()[0]);
                    // Unchecked (2) to checked (1) plays the on-animation, and checked to
                    // unchecked plays the off-animation, matching the order setRadioBtnDrawable
                    // uses when it rebuilds.
                    animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) mOnAnimDrawable, false);
                    animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) mOffAnimDrawable, false);
                }
            }
            if (RADIO_DEBUG) {
                LogUtils2.debug(TAG, "loadAnimRes radio end");
            }
        }
    }

    public void allowLoadAnimWithoutFocus(boolean allow) {
        mAllowLoadAnimWithoutFocus = allow;
    }

    /**
     * Re-reads both colors from the given style into the defaults and reapplies the system color.
     * The resource ids used by resetDefaultColor are left as they were.
     */
    @Deprecated
    public void changeRadioButtonColor(Context context, int styleId) {
        if (!mShowSysRadioBtn) {
            TypedArray ta = ResMapManager.obtainTypedArray(mContext, null,
                    R.styleable.VRadioButton_Style, 0, styleId);
            if (ta.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                mDefaultRadioBackgroundColor = ta.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background,
                        mDefaultRadioBackgroundColor);
            }
            if (ta.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                mDefaultRadioFrameColor = ta.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame,
                        mDefaultRadioFrameColor);
            }
            ta.recycle();
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void disableAccessibilityNodeInfo(boolean disable) {
        mDisableAccessibility = disable;
    }

    /**
     * 禁用字体缩小
     */
    private boolean mIsFontLimit;

    /**
     * When true, getAutoSize returns sizes unscaled.
     */
    public void fixedFont(boolean fixedFont) {
        mIsFontLimit = fixedFont;
    }

    /**
     * Applies the follow-system-color choice, which may rebuild the selector, and loads the
     * transitions if missing. It returns the drawable onMeasure sizes against, which is null for a
     * missing system drawable.
     */
    public Drawable getDrawable(boolean reset) {
        if (!mShowSysRadioBtn) {
            setFollowSystemColor(reset);
            if (mOnAnimDrawable == null) {
                loadAnimRes();
            }
        }
        return mCurrentDrawable;
    }

    /**
     * Positions and draws the button drawable. Without full CENTER gravity it hugs the start edge:
     * left 0 in LTR, or the right edge in RTL. With CENTER, the drawable and the text are centred
     * as one block. Example: width 200, drawable 24 and text 100 give left (200−24−100)/2 = 38 and
     * right 62.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int height, int width, int offsetY) {
        // A negative top from the layout maths is clamped to 0 so the drawable never starts above
        // the view.
        offsetY = Math.max(offsetY, 0);
        int bottom = offsetY + height;
        int left = 0;
        int right = 0;
        if (getGravity() != Gravity.CENTER) {
            final int layoutDirection = getLayoutDirection();
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                left = getWidth() - (width);
            }
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            } else {
                right = width;
            }
        } else {
            // The int cast applies before the division by 2, so odd remainders round toward zero.
            left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
            right = left + buttonDrawable.getIntrinsicWidth();
        }
        buttonDrawable.setBounds(left, offsetY, right, bottom);
        buttonDrawable.draw(canvas);
    }

    /**
     * setChecked uses this check before loading animations; mAllowLoadAnimWithoutFocus forces it
     * to true.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    /**
     * 兼容字体缩放
     *
     * @param size 原始大小
     * @return 缩放实际大小
     */
    private int getAutoSize(int size) {
        // Scales a pixel size with the font scale, capped by mFontLimit, unless fixedFont is set
        // or the font symbol version is 1 or lower.
        if (!mIsFontLimit && VViewUtils.getFontSymbolVersion() > 1) {
            return (int) TextViewUtils.getFontLimitedSize(getContext(), size, mFontLimit);
        }
        return size;
    }

    private StaticLayout mTextStaticLayout;

    /**
     * Any text change drops the cached layout so the next measure or draw rebuilds it from the new
     * text.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mTextStaticLayout = null;
    }

    /**
     * Returns the text layout used for measuring and drawing centre-vertical text, wrapped to the
     * width left after the paddings and the drawable. Example: measureWidth 306, paddings 16 and
     * 0, drawable 30 give a wrap width of 260. A negative result is clamped to 0.
     */
    private StaticLayout getOrCreateStaticLayout(int measureWidth, int drawableWidth) {
        // The cached layout is rebuilt only when it is missing or the measured width has changed.
        // A change of text clears the cached layout, so it is rebuilt as well.
        if (mTextStaticLayout == null || mPreviewWidth != measureWidth) {
            TextPaint paint = getPaint();
            int textWidth = measureWidth - getPaddingStart() - getPaddingEnd() - drawableWidth;
            // isFallbackLineSpacing and setUseLineSpacingFromFallbacks exist only from API 28, so
            // older releases use the constructor, which ignores max lines, break strategy,
            // hyphenation and justification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mTextStaticLayout = new StaticLayout(getText(), paint, Math.max(textWidth, 0),
                        Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                mTextStaticLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(textWidth, 0))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                        .setBreakStrategy(getBreakStrategy())
                        .setHyphenationFrequency(getHyphenationFrequency())
                        .setJustificationMode(getJustificationMode())
                        .setMaxLines(getMaxLines())
                        .build();
            }
        }
        return mTextStaticLayout;
    }

    public boolean isShowSysRadioBtn() {
        return mShowSysRadioBtn;
    }

    /**
     * A theme or night-mode switch reaches this view here. Default colors are re-read only for the
     * tinted drawable while following the system color, and the system color is then reapplied.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!mShowSysRadioBtn) {
            if (mFollowSystemColor && !mHasCustomBtnDrawable) {
                if (mShouldRefreshDefaultResOnConfigChanged) {
                    // 主题切换时重新获取 uiMode 并更新对应的默认颜色值
                    resetDefaultColor(mContext, true, true, true);
                }
                VThemeIconUtils.applySystemColor(mContext, true, VRadioButton.this);
            }
        }
    }

    /**
     * Only centre-vertical gravity with text draws the text here, from the cached StaticLayout
     * aligned to the drawable. All other cases with text leave drawing to the framework, and the
     * button alone is drawn only when there is no text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppContextHolder.configureCanvas(canvas, 0);

        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            return;
        }

        // Only the vertical part of the gravity chooses the case below; horizontal placement is
        // handled in drawButtonDrawable.
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

        int drawableHeight;
        int drawableWidth;

        // The drawable is scaled the same way only when onMeasure took the custom branch, and
        // never beyond the measured size.
        if (mHasCustomMeasured && OsVersionUtils.supportsAutoSize(mContext)) {
            int autoSizeHeight = getAutoSize(buttonDrawable.getIntrinsicHeight());
            int autoSizeWidth = getAutoSize(buttonDrawable.getIntrinsicWidth());
            drawableHeight = Math.min(getMeasuredHeight(), autoSizeHeight);
            drawableWidth = Math.min(getMeasuredWidth(), autoSizeWidth);
        } else {
            drawableHeight = buttonDrawable.getIntrinsicHeight();
            drawableWidth = buttonDrawable.getIntrinsicWidth();
        }

        // TOP and unlisted gravities keep the drawable at the top edge.
        float drawableTop = 0;
        switch (gravity) {
            case Gravity.TOP:
                break;
            case Gravity.CENTER_VERTICAL:
                if (!TextUtils.isEmpty(getText())) {
                    TextPaint textPaint = getPaint();
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

                    // Distance from the line's top to the middle of its glyphs. Example: top −32,
                    // ascent −28, descent 8 give (8−28)/2+32 = 22.
                    float baseline = (fontMetrics.descent + fontMetrics.ascent) / 2f - fontMetrics.top;

                    float textTop;
                    // The layout may not exist yet, for instance after a text change with no new
                    // measure, so it is built here from the measured width.
                    if (mTextStaticLayout == null) {
                        mTextStaticLayout = getOrCreateStaticLayout(getMeasuredWidth(), drawableWidth);
                    }
                    // A single line is centred with the drawable in the view. Example: height 48,
                    // drawable 24 give drawableTop 12 and, with baseline 22, textTop 12+12−22 = 2.
                    if (mTextStaticLayout != null && mTextStaticLayout.getLineCount() <= 1) {
                        drawableTop = (getHeight() - drawableHeight) / 2f;
                        textTop = drawableTop + (drawableHeight / 2f) - baseline;
                    } else {
                        // With several lines the drawable is lined up with the first line. If the
                        // first line's middle lies below the drawable's half-height, the drawable
                        // moves down to it; otherwise the drawable sits at paddingTop and the text
                        // moves down.
                        if (baseline >= getPaddingTop() + drawableHeight / 2f) {
                            drawableTop = baseline - (drawableHeight / 2f) - getPaddingTop();
                            textTop = 0;
                        } else {
                            drawableTop = getPaddingTop();
                            textTop = drawableTop + (drawableHeight / 2f) - baseline;
                        }
                    }
                    int btnDrawableTop = Math.round(drawableTop);
                    int textLocationY;
                    // Only for Chinese text on supported devices is the text raised by a
                    // fourteenth of the text size, about 3 px at a size of 42.
                    String currentLan = mContext.getResources().getConfiguration().locale.getLanguage();
                    if (FeatureUtils.isSupported() && TextUtils.equals(currentLan, "zh")) {
                        textLocationY = Math.round(textTop - (getTextSize() / 14));
                    } else {
                        textLocationY = Math.round(textTop);
                    }
                    drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, btnDrawableTop);

                    if (mTextStaticLayout != null) {
                        // If the text would run past the measured height, it is moved up so its
                        // bottom edge is flush with the view's.
                        if (textLocationY + mTextStaticLayout.getHeight() > getMeasuredHeight()) {
                            textLocationY = getMeasuredHeight() - mTextStaticLayout.getHeight();
                        }
                        textPaint.setColor(getCurrentTextColor());
                        textPaint.setTextSize(getTextSize());

                        int textLocationX;
                        // In RTL the drawable is on the right, so the text starts at the end
                        // padding on the left.
                        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                            textLocationX = getPaddingEnd();
                        } else {
                            textLocationX = getPaddingStart() + drawableWidth;
                        }

                        canvas.save();
                        canvas.translate(textLocationX, textLocationY);
                        mTextStaticLayout.draw(canvas);
                        canvas.restore();
                    }
                    // Returning here skips super.onDraw, so the framework draws neither the text
                    // nor the button a second time.
                    return;
                } else {
                    drawableTop = (getHeight() - drawableHeight) / 2f;
                }
                break;
            // Bottom gravity puts the drawable flush with the bottom edge.
            case Gravity.BOTTOM:
                drawableTop = getHeight() - drawableHeight;
                break;
            default:
                break;
        }
        // With text, the framework draws both the button and the text, so the top computed above
        // only applies to the empty-text path below.
        if (!TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
            return;
        }
        drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(drawableTop));
    }

    /**
     * An enabled, checked radio is reported as neither clickable nor checkable, and its click and
     * select actions are removed, unless disableAccessibilityNodeInfo(true) was called.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (!mDisableAccessibility) {
            boolean enable = info.isEnabled();
            boolean checked = info.isChecked();
            if (enable && checked) {
                info.setClickable(false);
                info.setCheckable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        }
    }

    /**
     * After the normal measure, a view with non-positive layout width and height and no custom
     * button drawable is re-sized to the font-scaled drawable. Empty text shrinks to the drawable;
     * text with auto-size support widens by the drawable's growth and grows tall enough for the
     * text layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified or zero spec becomes Integer.MAX_VALUE, so the Math.min caps below have
        // no effect.
        if (measureWidth <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
            measureWidth = Integer.MAX_VALUE;
        }
        if (measureHeight <= 0 || mode == MeasureSpec.UNSPECIFIED) {
            measureHeight = Integer.MAX_VALUE;
        }
        // The framework's measured size is needed first; the branches below only adjust it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // Layout sizes of 0 or below include MATCH_PARENT and WRAP_CONTENT; a fixed size in either
        // direction keeps the framework's measurement.
        if (lp != null && (lp.width <= 0 && lp.height <= 0) && !mHasCustomBtnDrawable) {
            if (mCurrentDrawable != null) {
                int measuredHeight = mCurrentDrawable.getIntrinsicHeight();
                int autoSizeHeight = measuredHeight;
                int autoSizeWidth = measuredHeight;
                boolean isAutoSize = false;

                if (OsVersionUtils.supportsAutoSize(mContext)) {
                    autoSizeWidth = getAutoSize(mCurrentDrawable.getIntrinsicWidth());
                    autoSizeHeight = getAutoSize(mCurrentDrawable.getIntrinsicHeight());
                    isAutoSize = true;
                } else {
                    autoSizeWidth = mCurrentDrawable.getIntrinsicWidth();
                    autoSizeHeight = mCurrentDrawable.getIntrinsicHeight();
                }

                // With no text and no background, a view measured taller than the drawable's
                // intrinsic height is shrunk to the scaled drawable size.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    if (getMeasuredHeight() > measuredHeight) {
                        setMeasuredDimension(autoSizeWidth, autoSizeHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && isAutoSize && getMeasuredHeight() >= measuredHeight) {
                    int measureTextWidth = getMeasuredWidth();
                    // The width grows by the drawable's scaled-minus-intrinsic width, capped by
                    // the spec. Example: 300 measured, drawable 24 scaled to 30 and a 400 spec
                    // give 306.
                    int maxWidth = Math.min(measureTextWidth + autoSizeWidth - mCurrentDrawable.getIntrinsicWidth(), measureWidth);

                    if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                        getOrCreateStaticLayout(maxWidth, autoSizeWidth);
                    }
                    // The text layout is created here when it does not exist yet, for any gravity.
                    setMeasuredDimension(maxWidth, Math.min(Math.max(autoSizeHeight, getOrCreateStaticLayout(maxWidth, autoSizeWidth).getHeight()) + getPaddingTop() + getPaddingBottom(), measureHeight));
                }
            }
            // Recorded even when mCurrentDrawable is null, so onDraw still applies auto sizing.
            mHasCustomMeasured = true;
            mPreviewWidth = getMeasuredWidth();
        } else {
            mHasCustomMeasured = false;
        }
    }

    /**
     * Colors are reapplied each time the view becomes visible, for the tinted drawable when
     * following the system color without a custom button drawable.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logInfo("onVisibilityChanged");
        if (!mShowSysRadioBtn) {
            if (visibility == View.VISIBLE
                    && mFollowSystemColor && !mHasCustomBtnDrawable) {
                //控件显示时，再次设置颜色
                VThemeIconUtils.applySystemColor(mContext, true, VRadioButton.this);
            }
        }
    }

    /**
     * Re-resolves the chosen default colors for the current resources, and optionally the text
     * color, then reapplies the system color. The context argument is read only for the debug log;
     * colors resolve through mContext.
     */
    public void resetDefaultColor(Context context, boolean resetBackground, boolean resetFrame, boolean resetText) {
        if (RADIO_DEBUG) {
            if (Build.VERSION.SDK_INT >= 30) {
                LogUtils2.debug(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode
                        + " night: " + context.getResources().getConfiguration().isNightModeActive());
            }
        }
        if (resetBackground) {
            // A stored resource id re-reads the style's color, so its night variant applies;
            // otherwise the theme color is used.
            if (mDefaultRadioBackgroundColorResId != 0) {
                mDefaultRadioBackgroundColor = DeviceStateUtils.getColor(mContext, mDefaultRadioBackgroundColorResId);
            } else {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR, VThemeIconUtils.getDefaultThemeColor(mContext));
            }
        }
        if (resetFrame) {
            if (mDefaultRadioFrameColorResId != 0) {
                mDefaultRadioFrameColor = DeviceStateUtils.getColor(mContext, mDefaultRadioFrameColorResId);
            } else {
                // The frame theme lookup falls back to the stock frame resource color, unlike the
                // background, which falls back to the default theme color.
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_FRAME_COLOR, DeviceStateUtils.getColor(mContext, TrainTimeConverter.getFrameColorResId(mContext)));
            }
        }
        if (resetText) {
            setTextColor(DeviceStateUtils.getColor(mContext, TrainTimeConverter.getTextColorResId(mContext)));
        }
        // Runs even when all three flags are false, so current colors are always refreshed.
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, VRadioButton.this);
    }

    /**
     * Transitions are loaded before super.setChecked changes the state, so the first check change
     * with focus can already animate.
     */
    @Override
    public void setChecked(boolean checked) {
        // The null and zero checks skip calls made from the superclass constructor, before
        // initView has run.
        if (mContext != null && mCurrentStyleId != 0 && isEnabled() && hasWindowFocus()) {
            //mContext未初始化时不加载动画资源
            loadAnimRes();
        }
        if (RADIO_DEBUG) {
            LogUtils2.debug(TAG, "setChecked:" + checked
                    + " text:" + getText()
                    + " hasWindowFocus():" + hasWindowFocus()
                    + " hash: " + hashCode()
                    + " windowVisible:" + getWindowVisibility()
                    + " visbile:" + getVisibility()
                    + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    /**
     * Ignored for the system drawable; otherwise it stores the choice and reapplies colors
     * straight away.
     */
    public void setFollowSystemColor(boolean follow) {
        if (!mShowSysRadioBtn) {
            mFollowSystemColor = follow;
            VThemeIconUtils.applySystemColor(mContext, follow, VRadioButton.this);
        }
    }

    public void setFontLimit(int fontLimit) {
        mFontLimit = fontLimit;
    }

    /**
     * 字体缩放限制等级
     */
    private int mFontLimit = 7;

    /**
     * Day-mode dynamic colors: background from the theme group and frame from the frame group at
     * 40% alpha. The drawables are rebuilt only when either differs from the current color.
     */
    @Override
    public void setMyDynamicColor() {
        int myLightTheme = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.DAY_BACKGROUND_LEVEL);
        int myLightThemeFrame = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.FRAME_COLOR_GROUP, VThemeIconUtils.DAY_FRAME_LEVEL);
        // The frame color is applied at 0.4 alpha, in this callback and in the night-mode one.
        myLightThemeFrame = VViewUtils.withAlpha(myLightThemeFrame, 0.4f);
        if (mCurrentRadioBackgroundColor != myLightTheme || mCurrentRadioFrameColor != myLightThemeFrame) {
            mCurrentRadioBackgroundColor = myLightTheme;
            mCurrentRadioFrameColor = myLightThemeFrame;
            updateColor();
        }
        logInfo("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Same as the day-mode callback, with the night levels of both color groups.
        int myDarkTheme = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.NIGHT_BACKGROUND_LEVEL);
        int myDarkThemeFrame = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.FRAME_COLOR_GROUP, VThemeIconUtils.NIGHT_FRAME_LEVEL);
        myDarkThemeFrame = VViewUtils.withAlpha(myDarkThemeFrame, 0.4f);
        if (mCurrentRadioBackgroundColor != myDarkTheme || mCurrentRadioFrameColor != myDarkThemeFrame) {
            mCurrentRadioBackgroundColor = myDarkTheme;
            mCurrentRadioFrameColor = myDarkThemeFrame;
            updateColor();
        }
        logInfo("setMyDynamicColorNightMode");
    }

    /**
     * Only the defaults change here; the drawables repaint when applySystemColor picks which
     * colors to show.
     */
    public void setRadioBackgroundAndFrameColor(int background, int frame) {
        logInfo("setRadioBackgroundAndFrameColor");
        if (!mShowSysRadioBtn) {
            mDefaultRadioBackgroundColor = background;
            mDefaultRadioFrameColor = frame;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, VRadioButton.this);
        }
    }

    public void setRadioBackgroundColor(int color) {
        logInfo("setRadioBackgroundColor");
        if (!mShowSysRadioBtn) {
            mDefaultRadioBackgroundColor = color;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, VRadioButton.this);
        }
    }

    public void setRadioFrameColor(int color) {
        if (!mShowSysRadioBtn) {
            mDefaultRadioFrameColor = color;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, VRadioButton.this);
        }
    }

    /**
     * See mShouldRefreshDefaultResOnConfigChanged for what turning this off keeps.
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean should) {
        mShouldRefreshDefaultResOnConfigChanged = should;
    }

    /**
     * Uses element 2 of the system color array for the background, so the array must hold at least
     * three entries; the frame color is left unchanged.
     */
    @Override
    public void setSystemColorByDayModeRom14(final int[] systemColor) {
        int color = systemColor[2];
        logInfo("setSystemColorByDayModeRom14");
        if (mCurrentRadioBackgroundColor != color) {
            mCurrentRadioBackgroundColor = color;
            updateColor();
        }
    }

    /**
     * Same as the day-mode callback but reads element 1 of the array.
     */
    @Override
    public void setSystemColorNightModeRom14(final int[] systemColor) {
        int color = systemColor[1];
        if (mCurrentRadioBackgroundColor != color) {
            mCurrentRadioBackgroundColor = color;
            updateColor();
        }
    }

    /**
     * 设置系统颜色-Rom13及以下版本方法
     */
    @Override
    public void setSystemColorRom13AndLess(final float colorAlpha) {
        // The background takes the system theme color, and the frame is reset to its default.
        int color = VThemeIconUtils.getSystemThemeColor();
        logInfo("setSystemColorRom13AndLess");
        if (mCurrentRadioBackgroundColor != color || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = color;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            updateColor();
        }
    }

    /**
     * Restores both current colors to the defaults, repainting only if one of them differs.
     */
    @Override
    public void setViewDefaultColor() {
        logInfo("setViewDefaultColor");
        if (mCurrentRadioBackgroundColor != mDefaultRadioBackgroundColor || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            updateColor();
        }
    }

    /**
     * The flag decides whether setRadioBtnDrawable may clear the background; the one-argument
     * overload sets it from whether the drawable is non-null.
     */
    public void setVBackgroundDrawable(Drawable background, boolean needRstBg) {
        super.setBackgroundDrawable(background);
        mHasCustomBackground = needRstBg;
    }

    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        mHasCustomBackground = background != null;
    }

    /**
     * The flag turns off custom measuring and the recoloring on configuration and visibility
     * changes; the one-argument overload sets it from whether the drawable is non-null.
     */
    public void setVButtonDrawable(Drawable btnDrawable, boolean needRstBtnDrawable) {
        super.setButtonDrawable(btnDrawable);
        mHasCustomBtnDrawable = needRstBtnDrawable;
    }

    public void setVButtonDrawable(Drawable btnDrawable) {
        super.setButtonDrawable(btnDrawable);
        mHasCustomBtnDrawable = btnDrawable != null;
    }

    /**
     * Rebuilds the selector from whatever drawables are loaded and installs it as the button
     * drawable with tint cleared. Nothing is installed unless all four static drawables exist, and
     * the transitions are added only when both animations are loaded.
     */
    private void setRadioBtnDrawable() {
        AnimatedStateListDrawable animatedStateListDrawable = null;

        ArrayList<Drawable> original = new ArrayList<>();
        ArrayList<Drawable> animations = new ArrayList<>();
        // Off before on gives the 1→2 uncheck transition the off-animation, the same pairing
        // loadAnimRes uses.
        if (mOffAnimDrawable != null && mOnAnimDrawable != null) {
            //1 radioButton 的 off和on 两种状态下定义的过渡动画
            animations.add(mOffAnimDrawable);
            animations.add(mOnAnimDrawable);
        }

        if (mOnNormalDrawable != null && mOffNormalDrawable != null && mOnDisableDrawable != null && mOffDisableDrawable != null) {
            original.add(mOnNormalDrawable);
            original.add(mOffNormalDrawable);
            original.add(mOnDisableDrawable);
            original.add(mOffDisableDrawable);
            if (animations.isEmpty()) {
                animatedStateListDrawable = CreateAnimatedSelector(original, null);
            } else {

                animatedStateListDrawable = CreateAnimatedSelector(original, animations);
            }
        }
        // A null selector leaves the current button drawable and mCurrentDrawable as they were.
        if (animatedStateListDrawable != null) {
            setButtonDrawable(animatedStateListDrawable);
            setButtonTintList(null);
            // Background is cleared unless a custom one was set through setVBackgroundDrawable.
            if (!mHasCustomBackground) {
                setBackground(null);
            }
            mCurrentDrawable = animatedStateListDrawable;
        }
        original.clear();
        animations.clear();
    }

    private void logInfo(String method) {
        if (RADIO_DEBUG) {
            LogUtils2.debug(TAG, method
                    + " mCurrentRadioBackgroundColor:" + Integer.toHexString(mCurrentRadioBackgroundColor)
                    + " mDefaultRadioBackgroundColor:" + Integer.toHexString(mDefaultRadioBackgroundColor)
                    + " mCurrentRadioFrameColor:" + Integer.toHexString(mCurrentRadioFrameColor)
                    + " mDefaultRadioFrameColor:" + Integer.toHexString(mDefaultRadioFrameColor)
                    + " mFollowSystemColor:" + mFollowSystemColor
                    + " text:" + getText()
                    + " hash:" + hashCode());
        }
    }

    /**
     * The disabled drawables are recolored with the same flags as their normal versions, and only
     * when the normal drawable exists.
     */
    private void updateDrawableColorRes(boolean[] onFlags, boolean[] offFlags) {
        if (onFlags != null && mOnNormalDrawable != null) {
            updateCheckDrawableColor(mOnNormalDrawable, onFlags);
            updateCheckDrawableColor(mOnDisableDrawable, onFlags);
        }
        if (offFlags != null && mOffNormalDrawable != null) {
            updateCheckDrawableColor(mOffNormalDrawable, offFlags);
            updateCheckDrawableColor(mOffDisableDrawable, offFlags);
        }
    }


    /**
     * Disabled versions are derived from the freshly loaded normal drawables, so both always come
     * from the same style and resource ids.
     */
    private void readDrawableRes(int[] resIds) {
        mOnNormalDrawable = VSvgColorUtils.getDrawable(mContext, mCurrentStyleId, resIds[NORMAL_ON_RES_INDEX]);
        mOnDisableDrawable = VSvgColorUtils.getAlphaDrawable(mOnNormalDrawable, VRadioButton.DRAWABLE_DISABLE_ALPHA);

        mOffNormalDrawable = VSvgColorUtils.getDrawable(mContext, mCurrentStyleId, resIds[NORMAL_OFF_RES_INDEX]);
        mOffDisableDrawable = VSvgColorUtils.getAlphaDrawable(mOffNormalDrawable, VRadioButton.DRAWABLE_DISABLE_ALPHA);
    }

    /**
     * Loaded on demand by loadAnimRes, not during construction.
     */
    private void readAnimDrawableRes(int[] resIds) {
        //动画资源初始化
        mOnAnimDrawable = VSvgColorUtils.getAnimDrawable(mContext, mCurrentStyleId, resIds[ANIMAL_ON_RES_INDEX]);
        mOffAnimDrawable = VSvgColorUtils.getAnimDrawable(mContext, mCurrentStyleId, resIds[ANIMAL_OFF_RES_INDEX]);
    }

    /**
     * Each animation drawable is recolored twice: once by path name and once by target name, each
     * with its own flag array. Null flags or a drawable not yet loaded skip that step.
     */
    private void updateAnimDrawableColorRes(boolean[] onPathFlags, boolean[] onTargetFlags, boolean[] offPathFlags, boolean[] offTargetFlags) {
        //动画颜色分别通过Path名称和target名称两种方式更新

        if (onPathFlags != null && mOnAnimDrawable != null) {
            updateCheckAnimatorColorByPathName(mOnAnimDrawable, onPathFlags);
        }
        if (onTargetFlags != null && mOnAnimDrawable != null) {
            updateCheckAnimatorColorTargetName(mOnAnimDrawable, onTargetFlags);
        }

        if (offPathFlags != null && mOffAnimDrawable != null) {
            updateCheckAnimatorColorByPathName(mOffAnimDrawable, offPathFlags);
        }
        if (offTargetFlags != null && mOffAnimDrawable != null) {
            updateCheckAnimatorColorTargetName(mOffAnimDrawable, offTargetFlags);
        }
    }

    /**
     * Builds a map from path name to color for each flag set and hands it to VSvgColorUtils.
     * Background paths get the background color and frame paths the frame color; the background
     * stroke is included only when strokes are supported.
     */
    private void updateCheckDrawableColor(Drawable animatable, boolean[] flags) {
        //2 每个checkbox按照自己的需求个性化进行path和target的颜色资源更新。
        HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
        if (flags[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);//自定义背景颜色
        }
        if (flags[FRAME_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(FRAME_PATH_TARGET_NAME, mCurrentRadioFrameColor);//自定义边框颜色
        }
        // Stroke support is checked before the flag is read, so without strokes a flag array of
        // two entries is enough.
        if (TrainTimeConverter.supportsStroke(mContext, mDrawableRes) && flags[BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(BACKGROUND_STROKE_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        VSvgColorUtils.setDrawableColor(animatable, colorMap);
        colorMap.clear();
    }

    /**
     * Returns early on null flags; only the background and frame paths are recolored by name.
     */
    private void updateCheckAnimatorColorByPathName(Drawable animatable, boolean[] flags) {
        if (flags == null) {
            return;
        }
        //2 每个checkbox按照自己的需求个性化进行path和target的颜色资源更新。
        HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
        if (flags[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);//自定义背景颜色
        }
        if (flags[FRAME_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(FRAME_PATH_TARGET_NAME, mCurrentRadioFrameColor);//自定义边框颜色
        }

        VSvgColorUtils.setColorByPathName(animatable, colorMap);
        colorMap.clear();
    }

    /**
     * Each target gets a pair of colors. Background targets get (background, frame), and frame
     * targets, including the frame stroke and the second frame target, get (frame, background).
     * All stroke-related targets need stroke support, and then the flag array needs five entries.
     */
    private void updateCheckAnimatorColorTargetName(Drawable animatable, boolean[] flags) {
        //2 每个checkbox按照自己的需求个性化进行path和target的颜色资源更新。
        HashMap<String, Pair<Integer, Integer>> colorMap = new HashMap<>();
        if (flags[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(BACKGROUND_PATH_TARGET_NAME, new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));//自定义背景颜色
        }
        if (TrainTimeConverter.supportsStroke(mContext, mDrawableRes) && flags[BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(BACKGROUND_STROKE_PATH_TARGET_NAME, new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }
        if (flags[FRAME_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(FRAME_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));//自定义边框颜色
        }
        if (TrainTimeConverter.supportsStroke(mContext, mDrawableRes) && flags[FRAME_STROKE_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(FRAME_STROKE_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));//自定义边框颜色
        }
        if (TrainTimeConverter.supportsStroke(mContext, mDrawableRes) && flags[FRAME_1_PATH_TARGET_NAME_INDEX]) {
            colorMap.put(FRAME_1_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));//自定义边框颜色
        }
        VSvgColorUtils.setColorByTargetName(animatable, colorMap);
        colorMap.clear();
    }

    /**
     * Decides whether to use the system drawable. In order: a supported feature forces the tinted
     * drawable, a global theme forces the system one, COMPAT_LATEST forces tinted, and
     * COMPAT_TO_ROM11 picks the system drawable only below ROM 13. Any other compat value picks it
     * when the version limit is below 13.
     */
    private boolean showSysCheckBoxDrawable() {
        // Checked first, so a supported feature wins over the global theme and the compat
        // settings.
        if (FeatureUtils.isSupported()) {
            return false;
        }
        if (DeviceUtils.isGlobalThemeSet(mContext)) {
            LogUtils2.info(TAG, "user has set GlobalTheme flag");
            return true;
        }
        // COMPAT_TO_ROM11 on ROM 13 or later reaches the final return and keeps the tinted
        // drawable.
        if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {
            if (mCompatToRom == COMPAT_LATEST) {
                LogUtils2.info(TAG, "user set COMPAT_LATEST");
                return false;
            } else {
                if (OsVersionUtils.getRomVersion() < 13) {
                    LogUtils2.info(TAG, "user set COMPAT_TO_ROM11");
                    return true;
                }
            }
        } else {
            // Without an explicit compat level, the configured version limit decides; a limit of
            // 13 or above keeps the tinted drawable.
            float version = OsVersionUtils.getVersionLimit(mContext);
            if (version < 13) {
                LogUtils2.info(TAG, "user set torviria.version.limit");
                return true;
            }
        }
        return false;
    }

    /**
     * Repaints the static and, if loaded, animated drawables with the current colors, then
     * replaces the button drawable with a freshly built selector.
     */
    private void updateColor() {
        if (!mShowSysRadioBtn) {
            updateDrawableColorRes(mDrawableRes.getOnNormalFlags()[0], mDrawableRes.getOffNormalFlags()[0]);
            updateAnimDrawableColorRes(mDrawableRes.getOnAnimPathFlags()[0], mDrawableRes.getOnAnimTargetFlags()[0], mDrawableRes.getOffAnimPathFlags()[0], mDrawableRes.getOffAnimTargetFlags()[0]);
            setRadioBtnDrawable();
        }
    }

    /**
     * Sets only the start padding; top, end and bottom keep their values, and empty text leaves
     * the padding as it is.
     */
    private void setDrawableAndTextPadding() {
        if (!TextUtils.isEmpty(getText())) {
            int start = TrainTimeConverter.getDrawableTextPadding(mContext);
            setPaddingRelative(start, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }
}
