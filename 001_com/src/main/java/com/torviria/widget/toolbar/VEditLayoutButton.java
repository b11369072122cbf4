/*
 * A toolbar edit button that shows an icon, text or both, and paints its own mode background and
 * icon onto the canvas before the inherited text drawing. The current menu view UI mode drives
 * everything else: padding, which cached background drawable is installed, the icon size limit,
 * the measured width and the colours picked for icon, text and background. Colour changes arrive
 * through the system-colour callbacks and setViewDefaultColor, which also recolour two named SVG
 * paths of a loading drawable. onMeasure must run before draw because it fills the two canvas
 * rectangles that draw reads. Attach and visibility callbacks merge into one real-visibility flag
 * that starts or stops an animatable icon.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.HashMap;

import imageloader.ImageLoader;

/**
 * Text layout, ellipsizing and font limiting come from the font-limited text view superclass. This
 * class adds two drawables of its own, the icon and the mode background, and keeps them in step
 * through verifyDrawable and the drawable-state, hotspot, RTL and focus overrides further down.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Used as the duration of all four fade phases of both switch animations, in milliseconds.
     */
    private static final long ANIM_SWITCH_DURATION = 250;
    /**
     * Zero delay, so the fading-out phase and the fading-in phase of each switch start together.
     */
    private static final long ANIM_START_DELAY = 0;
    private static final String TAG = "VEditLayoutButton";

    private final Context mContext;
    /**
     * The icon is not a compound drawable. It is installed only through updateIconDrawable,
     * removed through releaseIcon and painted by hand in draw.
     */
    private Drawable mIcon = null;
    /**
     * Copied from the target bounds in updateIconDrawable. draw skips the icon while this or
     * mIconHeight is zero.
     */
    private int mIconWidth;//图标宽度
    private int mIconHeight;//图标高度
    /**
     * Set by the first setFrame call. Until then configureIconBounds always returns the default
     * square of mIconSize.
     */
    private boolean mHaveFrame = false;
    private Matrix mDrawMatrix = null;
    /**
     * Saved by both setTextColor overrides. steTextPaintAlpha fades from this colour and restores
     * it.
     */
    private ColorStateList textColorOrigin;//文字颜色
    /**
     * The icon alpha captured in setImageDrawableByAnim before the icon is zeroed.
     * setDrawableAlpha scales from it and restores it.
     */
    private int drawableAlphaOrigin = 255;
    /**
     * Cleared by setButtonAppearance and setButtonIconColor, and set by setButtonTextColor. While
     * false, every follow-system colour method returns early or only clears the view's background
     * tint.
     */
    private boolean isButtonColorFollowSystemColor = VThemeIconUtils.isFollowSystemColor();//icon、文字颜色和背景颜色三个跟随系统颜色标识
    private boolean isButtonBackgroundDefault = true;//按钮背景是否默认的背景，当有自定义应用设置后为false
    /**
     * The installed mode background, which is one of the two cached drawables below, or null when
     * the mode has no background.
     */
    private GradientDrawable mUIModeBackground;
    /**
     * The solid and stroke backgrounds are each created the first time setCurMenuViewUIMode enters
     * that mode, then reused. System colour updates tint both of them.
     */
    private GradientDrawable menuItemViewModeBg_solid;
    private GradientDrawable menuItemViewModeBg_stroke;
    /**
     * Icon tint used by setDefaultIconTint in modes other than the plain and solid ones. It is
     * resolved in initAttr and may be swapped for a global theme resource.
     */
    private @ColorRes
    int defaultIconTintResId_bgNo_Black;
    /**
     * Both solid-mode colour resources fall back to the same resource in initAttr, so leaving the
     * attributes unset gives text and icon one colour.
     */
    private @ColorRes
    int defaultTextColorResId_bgSolid;
    private @ColorRes
    int defaultIconColorResId_bgSolid;
    /**
     * Filled lazily by whichever runs first. setCurMenuViewUIMode uses getViewModeBgColor and
     * setDefaultBgColor uses getDefaultThemeColor. The value is then kept.
     */
    private ColorStateList defaultViewModeBgColor_value;
    /**
     * Built on first use by ensureShowHideAnimationMananger and shared by the text-to-icon and
     * icon-to-text switches.
     */
    private DragController mSwitchAnimationMananger;
    /**
     * Passed to the default icon lookup, and compared with 7.0 in the dynamic colour callbacks to
     * pick how loading colours are derived.
     */
    private final float mRomversion;
    /**
     * Horizontal paddings taken from the toolbar. This is the base for the view padding, the min
     * width, the measured width and the icon position.
     */
    private final Rect originPaddingRect = new Rect();
    /**
     * Icon size cap used when the mode draws an icon on a background.
     */
    private int mIconSizeNeedBg;
    /**
     * Default icon side. It is Integer.MAX_VALUE only until initAttr replaces it.
     */
    int mIconSize = Integer.MAX_VALUE;

    /**
     * Source of theme flag, rom version, styles, sizes and the edit layout width used for the
     * maximum width.
     */
    private final @NonNull
    VToolbar mVToolbar;
    /**
     * Extra space the mode background occupies around the content. It is added to the padding in
     * background modes and recomputed on every mode change.
     */
    private final Rect mViewModeBG_layerInset = new Rect();
    /**
     * Starts at 4, the same value setButtonText switches to when text arrives in a mode without
     * text. setImageDrawableInternal switches to 0 when an icon arrives in a mode without an icon.
     */
    private @MenuViewUIMode
    int mCurMenuViewUIMode = 4;
    /**
     * Read once at construction. It selects between global theme resources and themed lookups for
     * loading, icon and background colours.
     */
    private final boolean isApplyGlobalTheme;
    /**
     * Only the night bits of uiMode, so onConfigurationChanged can tell a day/night flip from
     * other changes.
     */
    private int mCurrentUiMode_dayNight;
    private int mMinWidth;
    private int mMinHeight;
    /**
     * Both canvas rectangles are recomputed at the end of every onMeasure, and draw translates to
     * their top-left corners.
     */
    private Rect mIcon_canvasRect = new Rect();
    private Rect mUIModeBg_canvasRect = new Rect();
    /**
     * Keys of the colour map built in refreshDrawableColor. setCirclePointPathName can replace
     * them.
     */
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    private boolean mIsStartLoading = false;
    /**
     * Current loading colours. The two defaults below are captured in initLoading and copied back
     * by setViewDefaultColor and setSystemColorRom13AndLess.
     */
    private int mLoadingCircleColor;
    private int mLoadingPointColor;
    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;

    /**
     * The theme flag, toolbar and rom version are assigned before the init calls because
     * initLoading and initAttr read them. initAttr must finish before any mode change, since it
     * fills originPaddingRect and the icon sizes that padding and measuring depend on.
     */
    public VEditLayoutButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, @NonNull VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mRomversion = vToolbar.getRomVersion();
        // Stores the starting night bits so the first configuration change can be compared against
        // them.
        mCurrentUiMode_dayNight = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        initLoading();
        initAttr(attrs);
        initTextView();
        VStyleUtils.setWidgetVersion(this, "6.0.1.8");
    }

    /**
     * Centre gravity keeps the text between the paddings, while the icon and mode background are
     * positioned separately in onMeasure.
     */
    private void initTextView() {
        setGravity(Gravity.CENTER);
        VToolbarUtils.applyToolbarTextStyle(this, mVToolbar);
        VToolbarUtils.applyFontStyle(mVToolbar, this, VToolbarUtils.BUTTON);
        setFontLimitedLevel(VToolbarUtils.getFontLimitedLevel(mVToolbar));
        VToolbarUtils.applyEllipsize(this);
        setVerticalScrollBarEnabled(false);
        VViewUtils.applyDefaultConfig(this);
    }

    /**
     * Resolves one colour resource each for the loading circle and the loading point. With a
     * global theme the resource colours are used directly; otherwise theme keys may override them,
     * with the resource colour as fallback. Current and default values start equal.
     */
    private void initLoading() {
        // Index 0 is the circle resource and index 1 the point resource, chosen by rom version and
        // material UI mode.
        final int[] itemColor = VToolbarUtils.getLoadingColorResIds(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());
        int circleColor = ResourceIdUtils.getGlobalIdentifier(mContext, itemColor[0], isApplyGlobalTheme,
                "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        int pointColor = ResourceIdUtils.getGlobalIdentifier(mContext, itemColor[1], isApplyGlobalTheme,
                "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());

        if (isApplyGlobalTheme) {
            mDefaultLoadingCircleColor = mLoadingCircleColor = ColorUtils2.getColor(mContext, circleColor);
            mDefaultLoadingPointColor = mLoadingPointColor = ColorUtils2.getColor(mContext, pointColor);
        } else {
            mDefaultLoadingCircleColor = mLoadingCircleColor = VThemeIconUtils.getColorByKey(
                    mContext, "torviria.progressbar.loading_circle_color", ColorUtils2.getColor(mContext, circleColor));
            mDefaultLoadingPointColor = mLoadingPointColor = VThemeIconUtils.getColorByKey(
                    mContext, "torviria.progressbar.loading_point_color", ColorUtils2.getColor(mContext, pointColor));
        }
    }

    private void initAttr(AttributeSet attrs) {
        // Attributes are read with vToolBarEditButtonStyle as the default style, and each read has
        // a fallback resource for when the attribute is absent.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);
        //字体始终黑色的颜色
        int tintResId_black_tmp = a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // The raw tint is first mapped through the toolbar, then possibly replaced by a global
        // identifier when a global theme is applied.
        defaultIconTintResId_bgNo_Black = VToolbarUtils.getIconTintResId(mVToolbar, tintResId_black_tmp);
        defaultIconTintResId_bgNo_Black = ResourceIdUtils.getGlobalIdentifier(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");

        //有背景颜色时ViewModeBg_solid的文字icon颜色和背景颜色值
        int defaultResId_tmp = R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5;
        // An attribute value overrides the shared fallback independently for text and icon.
        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, defaultResId_tmp);
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, defaultResId_tmp);

        //viewModeBg背景边距
        mViewModeBG_layerInset.set(VToolbarUtils.getViewModeBgLayerInset(mVToolbar, mCurMenuViewUIMode));
        //mVToolbar设置的padding
        originPaddingRect.set(VToolbarUtils.getButtonPadding(mVToolbar));

        // All styled reads are done by this point. The sizes below come from VToolbarUtils, not
        // the typed array.
        a.recycle();

        // Index 0 is the normal icon size and index 2 the size used when the icon sits on a
        // background.
        int[] iconSizeArray = VToolbarUtils.getIconSizes(mVToolbar);
        mIconSize = iconSizeArray[0];//icon 默认大小
        mIconSizeNeedBg = iconSizeArray[2];//icon大小（有背景时需要裁剪的大小）

        //本身min大小重置
        int[] minArray = VToolbarUtils.getMinSizes(mRomversion, mContext);
        // The min width equals the horizontal paddings, so an empty button still keeps its
        // padding.
        mMinWidth = originPaddingRect.left + originPaddingRect.right;
        // Height comes from the second entry of the toolbar's min sizes.
        mMinHeight = minArray[1];//item高度
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);

        //padding重置
        VViewUtils.setPaddingHorizontal(this, originPaddingRect.left, originPaddingRect.right);
    }

    /**
     * 设置按钮样式
     *
     * @param resId 按钮样式
     */
    public void setButtonAppearance(int resId) {
        // Clearing the flag stops later system colour callbacks from overwriting the colours of
        // the applied appearance.
        isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, resId);
    }

    /**
     * 设置按钮背景。
     *
     * @param resId 背景资源Id，可以是drawable/selector/color/shape等类型
     */
    public void setButtonBackground(int resId) {
        // The flag records that the app supplied its own background resource.
        isButtonBackgroundDefault = false;
        setBackgroundResource(resId);
    }

    /**
     * 设置按钮图标未选择的颜色
     *
     * @param colorStateList 图标未选择的颜色颜色值
     */
    public void setButtonIconColor(ColorStateList colorStateList) {
        // The tint is applied first, then the flag is cleared, so later follow-system calls return
        // early and keep this tint.
        setImageDrawableTint(colorStateList, PorterDuff.Mode.SRC_IN);
        isButtonColorFollowSystemColor = false;
    }

    /**
     * 设置按钮文字
     *
     * @param text            文字内容
     * @param hideIconIfEmpty 文字内容不为空时是否移除图标
     */
    public void setButtonText(CharSequence text, boolean hideIconIfEmpty) {
        // The same string conversion applies here. Passing null text counts as non-empty for this
        // check, so the icon is dropped. setImageDrawableInternal passes null this way before installing its icon.
        if (hideIconIfEmpty && !LayoutManagerDescriber.isEmpty("" + text)) {
            setImageDrawableInternal(null, false);
            // Resetting the resource id lets a following setImageDrawable(int) with the same id
            // load again instead of returning at its equality check.
            mIconResId = 0;
        }
        // super.setText is called directly, so only the mode switch below follows; no colour or
        // icon change happens here.
        super.setText(text);

        //文字不为空且当前不是文字模式时，切换viewmode
        if (!LayoutManagerDescriber.isEmpty("" + text) && !VToolbarUtils.isWithTextMode(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    /**
     * 设置按钮文字颜色
     *
     * @param colorStateList                 文字颜色对象
     * @param isButtonColorFollowSystemColor 是否跟随系统颜色
     */
    public void setButtonTextColor(ColorStateList colorStateList, boolean isButtonColorFollowSystemColor) {
        // Goes through the setTextColor override, so textColorOrigin is updated too.
        setTextColor(colorStateList);
        this.isButtonColorFollowSystemColor = isButtonColorFollowSystemColor;
        // The flag is set before the refresh so the refresh either recolours the text from the
        // system or leaves it alone.
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * 设置Loading圆圈和点的路径名称
     *
     * @param circlePathName 圆圈路径名称
     * @param pointPathName  点路径名称
     */
    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        mCirclePathName = circlePathName;
        mPointPathName = pointPathName;

        // Recolours the current icon right away so the new path names take effect without waiting
        // for a colour callback.
        refreshDrawableColor(getImageDrawable());
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public String getPointPathName() {
        return mPointPathName;
    }

    /**
     * 设置当前viewMode样式
     *
     * @param menuViewUIMode ViewMode模式（背景样式）
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int menuViewUIMode) {
        // Returning on an unchanged mode avoids resetting padding, rebuilding backgrounds and
        // relayout.
        if (mCurMenuViewUIMode == menuViewUIMode) {
            return;
        }
        // Secondary modes are rejected and the previous mode stays in force.
        if (VToolbarUtils.isSecondaryMode(menuViewUIMode)) {//仍处于次要属性套件时禁止设置
            return;
        }
        mCurMenuViewUIMode = menuViewUIMode;
        //重新获取边距
        mViewModeBG_layerInset.set(VToolbarUtils.getViewModeBgLayerInset(getVToolBar(), mCurMenuViewUIMode));
        if (VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)) {//背景边界改变
            // The background colour is looked up once and shared by both cached drawables.
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = VViewUtils.toColorStateList(VToolbarUtils.getViewModeBgColor(mContext, isApplyGlobalTheme));
            }
            // For example, an origin left padding of 12 and an inset left of 4 give a left padding
            // of 16.
            VViewUtils.setPadding(this,
                    originPaddingRect.left + mViewModeBG_layerInset.left,
                    originPaddingRect.top + mViewModeBG_layerInset.top,
                    originPaddingRect.right + mViewModeBG_layerInset.right,
                    originPaddingRect.bottom + mViewModeBG_layerInset.bottom);
        } else {
            VViewUtils.setPadding(this,
                    originPaddingRect.left,
                    originPaddingRect.top,
                    originPaddingRect.right,
                    originPaddingRect.bottom);
        }

        // Only one of the two cached drawables is installed at a time. Switching back and forth
        // reuses them instead of creating new ones.
        if (VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_stroke == null) {
                menuItemViewModeBg_stroke = VToolbarUtils.createViewModeBg(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_stroke);
        } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_solid == null) {
                menuItemViewModeBg_solid = VToolbarUtils.createViewModeBg(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_solid);
        } else {
            // Modes without a stroke or solid background remove the mode background.
            setUIModeBackground(null);
        }

        // The icon size limit depends on the mode, so bounds are recomputed. Colours are refreshed
        // last because each colour choice also depends on the mode.
        updateIconBounds();
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * 设置icon和文字颜色
     */
    private void setMenuIconSystemColor(int colorAccent, int colorPrimary, int colorPrimaryText, int alpha) {
        // A zero argument means "not supplied": zero colorAccent leaves the plain-mode tint
        // unchanged, zero colorPrimaryText uses the solid-mode resource, and zero colorPrimary
        // falls back to setDefaultIconTint.
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        //非默认图标时不着色，只重新加载图标
        if (!isUseDefaultIcon()) {
            // Icons without a built-in default are reloaded from their resource instead of tinted,
            // which drops any earlier tint.
            if (ColorUtils2.isValidResId(mIconResId)) {
                setIcon(ColorUtils2.getDrawable(mContext, mIconResId, true));
            }
            return;
        }
        if (VToolbarUtils.isIconBgNoneMode(mCurMenuViewUIMode)) {//VIEW_MODE_BG_NO
            if (colorAccent != 0) {
                // The accent is combined with the alpha into a colour state list and applied with
                // SRC_IN.
                setImageDrawableTint(VToolbarUtils.createColorStateList(colorAccent, alpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isIconBgSolidMode(mCurMenuViewUIMode)) {//VIEW_MODE_BG_COLOR_SOLID
            setImageDrawableTint(colorPrimaryText == 0 ?
                    VToolbarUtils.createColorStateList(ColorUtils2.getColor(mContext, defaultIconColorResId_bgSolid), alpha) : VToolbarUtils.createColorStateList(colorPrimaryText, alpha), PorterDuff.Mode.SRC_IN);
        } else if (VToolbarUtils.isIconBgStrokeMode(mCurMenuViewUIMode)) {// VIEW_MODE_BG_COLOR_NO && VIEW_MODE_BG_STROKE
            if (colorPrimary == 0) {//用户未自定义颜色
                setDefaultIconTint();
            } else {
                setImageDrawableTint(VViewUtils.toColorStateList(colorPrimary), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * 非menu，设置文字颜色
     */
    public void setTextColorByFollowSystemColor(int colorAccent, int colorPrimary, int alpha) {
        // Stroke mode and modes without a background use the accent. Solid mode uses colorPrimary,
        // or the solid-mode resource when it is zero. Other background modes leave the text colour
        // unchanged.
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode)) {// 描边
            VViewUtils.setTextColor(this, VToolbarUtils.createColorStateList(colorAccent, alpha));
        } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {//背景填充
            VViewUtils.setTextColor(this, colorPrimary == 0 ?
                    VToolbarUtils.createColorStateList(ColorUtils2.getColor(mContext, defaultTextColorResId_bgSolid), alpha)
                    : VToolbarUtils.createColorStateList(colorPrimary, alpha));
        } else if (!VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)) {
            VViewUtils.setTextColor(this, VToolbarUtils.createColorStateList(colorAccent, alpha));
        }
    }

    /**
     * 设置背景颜色
     */
    public void setBgColorByFollowSystemColor(int colorPrimary, int alpha) {
        //根据不同样式进行颜色替换
        if (isButtonColorFollowSystemColor && VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)) {
            ColorStateList v = VToolbarUtils.createColorStateList(colorPrimary, alpha);
            VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, v);
            VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, v);
        } else {
            // When not following system colours, or in modes without a background, only the view's
            // background tint is cleared.
            VViewUtils.setBackgroundTintList(this, null);
        }
    }

    /**
     * 设置默认背景颜色
     */
    public void setDefaultBgColor() {
        // Applies the stored default colour only to the background of the current mode. If no
        // colour was stored yet, it first stores the theme colour.
        if (isButtonColorFollowSystemColor && VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)) {
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = VViewUtils.toColorStateList(VToolbarUtils.getDefaultThemeColor(mContext, isApplyGlobalTheme));
            }
            if (VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode)) {
                VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
                VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
        } else {
            VViewUtils.setBackgroundTintList(this, null);
        }
    }

    /**
     * 设置默认icon着色，可外部调用
     */
    public void setDefaultIconTint() {
        // Same reload rule as setMenuIconSystemColor for icons without a built-in default.
        if (!isButtonColorFollowSystemColor) {
            return;
        }

        //非默认图标时不着色，只重新加载图标
        if (!isUseDefaultIcon()) {
            if (ColorUtils2.isValidResId(mIconResId)) {
                setIcon(ColorUtils2.getDrawable(mContext, mIconResId, true));
            }
            return;
        }

        // Plain icon mode uses the theme colour, solid modes use the solid icon resource, and
        // every other mode uses the tint resolved in initAttr.
        setImageDrawableTint(VToolbarUtils.isIconBgNoneMode(mCurMenuViewUIMode) ?
                        VViewUtils.toColorStateList(VToolbarUtils.getDefaultThemeColor(mContext, isApplyGlobalTheme)) : VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode) ? VViewUtils.getColorStateList(mContext, defaultIconColorResId_bgSolid) :
                        VViewUtils.getColorStateList(mContext, defaultIconTintResId_bgNo_Black),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置默认文字颜色
     */
    private void setDefaultTextColor() {
        // Stroke mode and modes without a background get the theme colour, and solid mode gets its
        // resource. Any other background mode passes null to VViewUtils.setTextColor.
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        VViewUtils.setTextColor(this, VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode) ?
                VViewUtils.toColorStateList(VToolbarUtils.getDefaultThemeColor(mContext, isApplyGlobalTheme)) :
                VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode) ? VViewUtils.getColorStateList(mContext, defaultTextColorResId_bgSolid) : !VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)
                        ? VViewUtils.toColorStateList(VToolbarUtils.getDefaultThemeColor(mContext, isApplyGlobalTheme)) : null);
    }

    /**
     * 设置文字设置颜色
     *
     * @param textColor 文字颜色
     */
    @Override
    public void setTextColor(@ColorInt int textColor) {
        super.setTextColor(textColor);
        // Saved after every public colour change. steTextPaintAlpha calls super.setTextColor
        // instead, so fading never overwrites this value.
        textColorOrigin = getTextColors();//保存原值
    }

    /**
     * 设置文字设置颜色
     *
     * @param textColor 文字颜色
     */
    @Override
    public void setTextColor(ColorStateList textColor) {
        super.setTextColor(textColor);
        // Same saving rule as the int overload.
        textColorOrigin = getTextColors();//保存原值
    }

    /**
     * 恢复icon、文字、背景及loading的默认颜色
     */
    @Override
    public void setViewDefaultColor() {
        // Icon, text and background go back to their defaults first. Then the loading colours are
        // reset and pushed into the current icon.
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();

        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    public void setEditButtonMarqueeCount(int count) {
        setMarqueeRepeatLimit(count);
    }

    // icon begin
    private void setIcon(Drawable drawable) {
        int[] desSize = VToolbarUtils.getDrawableSize(drawable);//目标图标统一宽高展示
        // May be scaled down to the mode's size limit once the view has a frame.
        Rect target = configureIconBounds(drawable);
        int[] curSize = VToolbarUtils.getDrawableSize(mIcon);
        Rect rawCur = VToolbarUtils.getDrawableBounds(mIcon);//得到的view本身的展示宽度(未缩放影响)
        if (drawable == mIcon
                && desSize[0] == curSize[0]
                && desSize[1] == curSize[1]
                && target.equals(rawCur)) {
            return;
        }
        if (drawable == null) {
            releaseIcon();
            // Invalidate unconditionally...
            invalidate();
            return;
        }
        // Bounds are set before installation so the icon width and height recorded in
        // updateIconDrawable match the bounds.
        drawable.setBounds(target);
        updateIconDrawable(drawable, target);
        requestLayout();
        invalidate();
    }

    /**
     * 应用icon颜色设置
     */
    private void applyIconTint() {
        // Despite its name, this only mutates the icon so state changes stay on this instance,
        // then copies the current drawable state into it.
        if (mIcon == null) return;
        mIcon = mIcon.mutate();
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    /**
     * 应用icon透明度设置
     */
    private void applyIconAlpha() {
        //nothing to do
    }

    /**
     * The old icon's callback is cleared first. The new icon's callback is set to this view so its
     * invalidations reach invalidateDrawable. Visibility starts true only when the view is
     * attached, its window is visible and it is shown.
     */
    private void updateIconDrawable(Drawable icon, Rect targetBound) {
        releaseIcon();
        mIcon = icon;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(getLayoutDirection());
        mIcon.setVisible(isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown(), true);
        mIconWidth = targetBound.width();
        mIconHeight = targetBound.height();

        applyIconTint();
        applyIconAlpha();
    }

    /**
     * Returns the default mIconSize square when no icon is installed yet, before the first frame,
     * or for drawables the image loader reports as animated. Otherwise it scales the drawable's
     * intrinsic size into the limit. For example, limit 24 and a 48x32 drawable give factor 0.5,
     * so 24x16; the height 16 is already within 24, so the result is 24x16.
     */
    private Rect configureIconBounds(Drawable drawable) {
        Rect target = new Rect();
        target.set(0, 0, mIconSize, mIconSize);
        boolean isAnim = ImageLoader.getInstance().isAnimDrawable(drawable);
        if (mIcon != null && mHaveFrame && !isAnim) {//布局已经创建
            int[] desSize = VToolbarUtils.getDrawableSize(drawable);//目标图标统一宽高展示
            int[] curSize = VToolbarUtils.getDrawableSize(mIcon);
            final Rect rawCur = VToolbarUtils.getDrawableBounds(mIcon);//得到的view本身的展示宽度(未缩放影响)
            if (drawable == mIcon
                    && desSize[0] == curSize[0]
                    && desSize[1] == curSize[1]
                    && rawCur.width() == desSize[0]
                    && rawCur.height() == desSize[1]
            ) {//无需重新布置
                // The same drawable already laid out at its intrinsic size keeps its current
                // bounds.
                target.set(rawCur);
                return target;
            }
            int limitSize = getRealIconSizeLimited();

            // A custom size always rescales, even for smaller drawables. The width pass and the
            // height pass then run in turn, and the height pass has the last word.
            if (desSize[0] > limitSize || isUseCustomIconSize()) {//限制宽度为icon默认宽度
                float factor = limitSize * 1f / desSize[0];
                desSize[0] = limitSize;
                desSize[1] = (int) (desSize[1] * factor);
            }
            if (desSize[1] > limitSize || isUseCustomIconSize()) {//限制高度为icon默认高度
                float factor = limitSize * 1f / desSize[1];
                desSize[1] = limitSize;
                desSize[0] = (int) (desSize[0] * factor);
            }
            target.set(0, 0, desSize[0], desSize[1]);
        }
        return target;
    }

    public void setImageDrawableTint(@Nullable ColorStateList tint, PorterDuff.Mode mode) {
        // Drawables the image loader reports as animated are tinted through the loader and
        // invalidated themselves. All others go through VViewUtils with the given blend mode.
        if (ImageLoader.getInstance().isAnimDrawable(mIcon)) {
            ImageLoader.getInstance().setDrawableTint(mIcon, 0, tint);
            mIcon.invalidateSelf();
        } else {
            VViewUtils.setDrawableTint(mIcon, tint, mode);
        }
        VViewUtils.invalidateDrawable(this, mIcon);
    }

    public int getRealIconSizeLimited() {
        // Priority order is a custom icon size, then the background-mode size, then the default
        // size adjusted for font level.
        return isUseCustomIconSize() ? mCustomIconSize
                : VToolbarUtils.isIconWithBgMode(mCurMenuViewUIMode) ? mIconSizeNeedBg : getAminDrawableSizeForFontLevel(mIconSize);
    }

    private int getAminDrawableSizeForFontLevel(int size) {
        int result = size;
        // Only on rom 14 or above, when ResourceIdUtils.isBbkTheme returns false, and only for
        // Animatable icons is the size scaled through TextViewUtils.getFontLevelSize. Any other
        // case returns the size unchanged.
        if (OsVersionUtils.isRom14OrAbove(getContext())//rom14.0
                && !ResourceIdUtils.isBbkTheme(getContext())) {//bbk
            if (mIcon instanceof Animatable) {//动画资源
                result = (int) TextViewUtils.getFontLevelSize(getContext(), size, 5);
            }
        }
        return result;
    }

    /**
     * 更新Icon的坐标位置
     */
    private void updateIconBounds() {
        // Passing the current icon back into setIcon reapplies the size limit. setIcon returns
        // early when the bounds turn out unchanged.
        if (mIcon != null && VToolbarUtils.isWithIconMode(mCurMenuViewUIMode)) {
            setIcon(mIcon);
        }
    }

    /**
     * 当前图标资源是否有对应的默认图标
     */
    private boolean isUseDefaultIcon() {
        // True when the stored resource id maps to a built-in default icon. Such icons are tinted;
        // others are reloaded from their resource.
        return VToolBarDefaultIcon.getDefaultIconResId(mIconResId, mContext, mRomversion) != 0;
    }

    private void releaseIcon() {
        if (mIcon == null) return;
        // Clearing the callback stops the old drawable from invalidating this view.
        mIcon.setCallback(null);
        mIcon = null;
    }

    /**
     * 是否设置了自定义图标大小
     */
    private boolean isUseCustomIconSize() {
        // Integer.MAX_VALUE marks "no custom size", and both size setters overwrite it.
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    //ViewModeBg begin
    public void setUIModeBackground(GradientDrawable d) {
        // Follows the same install/release pattern as setIcon: same drawable is a no-op, null
        // releases and redraws, and anything else installs and relayouts.
        if (mUIModeBackground == d) {
            return;
        }

        if (d == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }

        updateUIModeBgDrawable(d);

        requestLayout();
        invalidate();

    }

    private void releaseUIModeBg() {
        if (mUIModeBackground == null) return;
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }

    private void applyUIModeBgAlpha() {
        //nothing to do
    }

    /**
     * Mirrors updateIconDrawable: release the old drawable, register this view as callback, set
     * direction and initial visibility, then sync state.
     */
    private void updateUIModeBgDrawable(GradientDrawable mUIModeBg) {
        releaseUIModeBg();
        mUIModeBackground = mUIModeBg;
        mUIModeBackground.setCallback(this);
        mUIModeBackground.setLayoutDirection(getLayoutDirection());
        mUIModeBg.setVisible(isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown(), true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    private void applyUIModeBgTint() {
        if (mUIModeBackground == null) return;
        // Mutating keeps state changes on this view's copy of the gradient.
        mUIModeBackground = (GradientDrawable) mUIModeBackground.mutate();
        if (mUIModeBackground.isStateful()) {
            mUIModeBackground.setState(getDrawableState());
        }
    }
    //ViewModeBg end
    // icon end


    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Marks the frame as laid out, so later configureIconBounds calls can scale relative to
        // the installed icon.
        boolean changed = super.setFrame(l, t, r, b);
        mHaveFrame = true;
        configureIconBounds(mIcon);
        return changed;
    }


    //动画相关 begin
    private DragController.AnimationCallback normalMode_hideEditListener;
    private DragController.AnimationCallback normalMode_showNormalListener;
    private DragController.AnimationCallback editMode_hideNormalListener;
    private DragController.AnimationCallback editMode_showEditListener;
    /**
     * Read when the show phase starts, so the latest text passed to setTextByAnim is the one
     * shown.
     */
    private CharSequence mAnimText;//动画切换时要显示的文字

    /**
     * alpha < 0 means finished hiding: the text is cleared, the icon is kept, and the
     * saved colour is restored. Values between 0 and 1 scale the default colour's alpha only, so
     * state colours are lost during the fade. textColorOrigin must already be set through
     * setTextColor.
     */
    private void steTextPaintAlpha(float alpha) {
        int color = textColorOrigin.getDefaultColor();
        if (alpha < 0) {
            setText(null);
            super.setTextColor(textColorOrigin);
        } else if (alpha >= 1f) {
            super.setTextColor(textColorOrigin);
        } else {
            // For example, alpha 0.5 on an opaque default colour gives that colour at half
            // opacity.
            int colorAlpha = VViewUtils.applyAlpha(color, alpha);
            super.setTextColor(colorAlpha);
        }
        Drawable background = getBackground();
        // The view background fades with the text; negative alpha is treated as 0.
        VViewUtils.setDrawableAlpha(background, alpha < 0 ? 0 : alpha);
    }

    /**
     * Negative alpha detaches the icon and then restores its saved alpha, so the drawable is fully
     * opaque if reused. Zero restarts its animation at the start of a fade-in. Other values scale
     * the saved alpha; for example, 255 and 0.4 give 102.
     */
    private void setDrawableAlpha(float alpha) {
        if (mIcon == null) {
            return;
        }
        if (alpha < 0) {
            stopDrawableLoading();//停止动画
            Drawable _drawable = mIcon;
            // A null drawable skips the text clearing in setImageDrawableInternal and goes to
            // setIcon(null).
            setImageDrawableInternal(null, true);
            _drawable.setAlpha(drawableAlphaOrigin);
        } else {
            if (alpha == 0) {
                restartDrawableAnimationRunning();
            }
            mIcon.setAlpha((int) (drawableAlphaOrigin * alpha));
        }
    }

    /**
     * Both phases of each switch use 250 ms, no delay and the same interpolator, so the two
     * cross-fades behave the same.
     */
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationMananger == null) {
            DragController.Builder builder = new DragController.Builder();
            builder.setFirstAnimTimes(ANIM_START_DELAY,
                    ANIM_START_DELAY,
                    ANIM_SWITCH_DURATION,
                    ANIM_SWITCH_DURATION);
            builder.setFirstInterpolators(
                    INTERPOLATOR, INTERPOLATOR
            );
            builder.setSecondAnimTimes(ANIM_START_DELAY,
                    ANIM_START_DELAY,
                    ANIM_SWITCH_DURATION,
                    ANIM_SWITCH_DURATION
            );
            builder.setSecondInterpolators(
                    INTERPOLATOR, INTERPOLATOR
            );
            mSwitchAnimationMananger = new DragController(builder);
        }
    }

    /**
     * Cubic curve with control points (0.25, 0.1) and (0.25, 1), which starts quickly and eases
     * into the end value.
     */
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.100f, 0.25f, 1f);
    //动画相关 end

    //以动画方式由图标切换为文字
    public void setTextByAnim(final CharSequence textStr) {
        mAnimText = textStr;
        if (normalMode_showNormalListener == null) {
            normalMode_showNormalListener = new DragController.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(0);//文字隐藏
                    // hideIconIfEmpty is false so the icon stays visible for its fade-out, while
                    // non-empty text may still switch the mode to 4.
                    setButtonText(mAnimText, false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animatedValue) {
                    float alpha = (float) animatedValue.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }
            };
        }
        if (normalMode_hideEditListener == null) {
            normalMode_hideEditListener = new DragController.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1);//直接隐藏icon
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animatedValue) {
                    float alpha = (float) animatedValue.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }
            };
        }
        //同时监听两个动画
        ensureShowHideAnimationMananger();
        // Both phases start together with the normal-mode call below.
        mSwitchAnimationMananger.setNormalModeListeners(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationMananger.startNormalMode();
    }

    //以动画方式由文字切换为图标
    public void setImageDrawableByAnim(final Drawable icon) {
        // Resetting the resource id means later tint calls treat this icon as one without a
        // built-in default, and a following setImageDrawable(int) always reloads.
        mIconResId = 0;
        if (icon == null) {
            // A null icon is removed at once without any animation.
            setImageDrawableInternal(null, false);
            return;
        }
        // Loading colours are applied before the icon is installed, so its first visible frame
        // already has them.
        refreshDrawableColor(icon);
        // The alpha is saved before zeroing so the fade-in ends at the icon's own alpha.
        drawableAlphaOrigin = icon.getAlpha();
        icon.setAlpha(0);
        // appearAnim is false, so the current text is kept for its fade-out and cleared only when
        // that phase ends.
        setImageDrawableInternal(icon, false);
        if (editMode_hideNormalListener == null) {
            editMode_hideNormalListener = new DragController.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(-1);//隐藏文字
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animatedValue) {
                    float alpha = (float) animatedValue.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }
            };
        }
        if (editMode_showEditListener == null) {
            editMode_showEditListener = new DragController.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0);//icon开始隐藏
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1);//icon显示状态
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animatedValue) {
                    float alpha = (float) animatedValue.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);//icon渐现
                }
            };
        }
        //同时监听两个动画
        ensureShowHideAnimationMananger();
        // Text fade-out and icon fade-in both start with the edit-mode call below.
        mSwitchAnimationMananger.setEditModeListeners(editMode_hideNormalListener, editMode_showEditListener);
        mSwitchAnimationMananger.startEditMode();
    }

    /**
     * Maps each path name to its loading colour for VSvgColorUtils. If both names are equal, the
     * second put wins and the point colour applies.
     */
    private void refreshDrawableColor(Drawable drawable) {
        HashMap<String, Integer> colors = new HashMap<>();
        colors.put(mCirclePathName, mLoadingCircleColor);
        colors.put(mPointPathName, mLoadingPointColor);
        VSvgColorUtils.setSvgColors(drawable, colors, 1);
    }

    protected void checkRealVisiable() {
        // The view counts as really visible only while attached and while the last recorded
        // visibility is VISIBLE. Several callbacks write curVisiability, so the most recent one
        // decides.
        boolean isReal = isAttach && (curVisiability == View.VISIBLE);
        invokeRealVisiableChange(isReal);
    }


    /**
     * View真是可显示状态改变
     *
     * @param isViewRealVisiable true 表示可见
     */
    protected synchronized void invokeRealVisiableChange(boolean isViewRealVisiable) {
        // Only transitions do anything, so repeated callbacks with the same result are cheap.
        if (this.isViewRealVisiable == isViewRealVisiable) {
            return;
        }
        this.isViewRealVisiable = isViewRealVisiable;

        if (mIcon != null) {
            mIcon.setVisible(isViewRealVisiable, false);
        }
        // Only an animation that was started earlier is resumed or paused here.
        if (isImageDrawableStart && mIcon instanceof Animatable) {
            if (isViewRealVisiable) {
                restartDrawableAnimationRunning();
            } else {
                stopDrawableLoading();
            }
            // stopDrawableLoading clears the start flag. Setting it again lets the next visible
            // transition restart the animation.
            isImageDrawableStart = true;//父结构重新可见，图片加载状态恢复
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // When the night bits flip, colours are refreshed only if the toolbar asks to follow
        // configuration changes. Any other configuration change always refreshes them.
        super.onConfigurationChanged(newConfig);
        int newConfig_ui_mode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (mCurrentUiMode_dayNight != newConfig_ui_mode) {
            mCurrentUiMode_dayNight = newConfig_ui_mode;
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
            }
        } else {
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    @Nullable
    private VToolbar getVToolBar() {
        return mVToolbar;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility may belong to an ancestor, since changedView is not checked before it is
        // recorded.
        curVisiability = visibility;
        checkRealVisiable();

        if (mVToolbar != null) {
            // Colours are refreshed on every visibility change.
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * 是否处于attch状态
     */
    private boolean isAttach = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is one half of the real-visibility check. Detaching always makes the view
        // count as not visible.
        isAttach = true;

        checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;

        checkRealVisiable();
    }

    /**
     * Starts GONE, so the view is not counted as visible until a visibility callback reports
     * otherwise.
     */
    private int curVisiability = GONE;
    private boolean isViewRealVisiable = false;
    /**
     * True after restartDrawableAnimationRunning starts the icon, and false after
     * stopDrawableLoading stops it. invokeRealVisiableChange uses it to decide whether to resume.
     */
    private boolean isImageDrawableStart = false;

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Re-evaluates real visibility without changing the recorded visibility.
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int v) {
        // Recorded before the check so an explicit visibility change is the one checkRealVisiable
        // sees.
        super.setVisibility(v);
        curVisiability = v;
        checkRealVisiable();
    }

    public void setImageDrawableHeight(int h) {
        // Width and height setters write the same single custom size, so the last call wins; for
        // example width 30 then height 20 leaves 20. getRealIconSizeLimited picks it up during the
        // requested layout.
        if (mCustomIconSize != h) {
            mCustomIconSize = h;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableWidth(int w) {
        if (mCustomIconSize != w) {
            mCustomIconSize = w;
            requestLayout();
            invalidate();
        }
    }

    int mCustomIconSize = Integer.MAX_VALUE;

    public boolean isDrawableAnimationRunning() {
        // Custom animatables are asked through VViewUtils; plain Animatable icons report
        // isRunning. Anything else counts as not running.
        if (!(mIcon instanceof Animatable))
            return false;
        if (VViewUtils.isCustomAnimatable(mIcon))
            return VViewUtils.isAnimationRunning(this, mIcon, true);
        return ((Animatable) mIcon).isRunning();
    }

    public void restartDrawableAnimationRunning() {
        // Does nothing while already running or for icons that cannot animate. The start flag is
        // set before starting so visibility changes know to resume.
        if (isDrawableAnimationRunning()) {
            return;
        }
        if (!(mIcon instanceof Animatable))
            return;
        isImageDrawableStart = true;
        if (VViewUtils.isCustomAnimatable(mIcon))
            VViewUtils.startDrawableAnimation(this, mIcon, true);
        else
            ((Animatable) mIcon).start();
    }

    public void stopDrawableLoading() {
        // Mirrors the restart method: it only stops a running animatable icon, and clears the
        // start flag first.
        if (!isDrawableAnimationRunning()) {
            return;
        }
        if (!(mIcon instanceof Animatable))
            return;
        isImageDrawableStart = false;
        if (VViewUtils.isCustomAnimatable(mIcon))
            VViewUtils.stopDrawableAnimation(this, mIcon);
        else
            ((Animatable) mIcon).stop();
    }

    public void setIsStartLoading(boolean mIsStartLoading) {
        this.mIsStartLoading = mIsStartLoading;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace);
        return drawableState;
    }

    /**
     * Day-mode dynamic colour: the system item colour drives the icon, text and background. The
     * second system colour only tints the icon in stroke mode. From rom version 7.0 the loading
     * colours come from system keys; below it the circle is the second colour at 0.1 alpha.
     */
    @Override
    public void setMyDynamicColor() {
        int colorAccent = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.SYSTEM_ITEM_COLOR);
        int colorPrimary = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.BBK_SYSTEM_KEY, VThemeIconUtils.BBK_SYSTEM_ITEM_COLOR);
        // colorPrimaryText 0 makes solid mode use its resource colour.
        setMenuIconSystemColor(colorAccent, colorPrimary, 0, 0);
        setTextColorByFollowSystemColor(colorAccent, 0, 0);
        setBgColorByFollowSystemColor(colorAccent, 0);
        if (mRomversion >= 7.0) {
            mLoadingCircleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.COLOR_PRIMARY_TERTIARY);
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.SYSTEM_ITEM_COLOR);
        } else {
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.SYSTEM_ITEM_COLOR);
            mLoadingCircleColor = VViewUtils.applyAlpha(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.BBK_SYSTEM_KEY, VThemeIconUtils.BBK_SYSTEM_ITEM_COLOR), 0.1f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night-mode variant. The white item colour feeds solid-mode icon and text, and alpha is
        // passed as -1 throughout. Below rom 7.0 the circle colour uses 0.2 alpha.
        int colorAccent = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.SYSTEM_ITEM_COLOR_NIGHT);
        int colorAccent_white = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.BBK_ITEM_COLOR);
        setMenuIconSystemColor(colorAccent, 0, colorAccent_white, -1);
        setTextColorByFollowSystemColor(colorAccent, colorAccent_white, -1);
        setBgColorByFollowSystemColor(colorAccent, -1);
        if (mRomversion >= 7.0) {
            mLoadingCircleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.COLOR_PRIMARY_TERTIARY_NIGHT);
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.SYSTEM_ITEM_COLOR_NIGHT);
        } else {
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_KEY, VThemeIconUtils.SYSTEM_ITEM_COLOR);
            mLoadingCircleColor = VViewUtils.applyAlpha(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.BBK_SYSTEM_KEY, VThemeIconUtils.COLOR_PRIMARY_TERTIARY_NIGHT), 0.2f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        int colorAccent;
        // A zero primary colour leaves every colour as it is. Otherwise the loading colours fall
        // back to their defaults.
        if ((colorAccent = VThemeIconUtils.getSystemPrimaryColor()) == 0) {
            return;
        }
        setMenuIconSystemColor(colorAccent, 0, 0, 0);
        setTextColorByFollowSystemColor(colorAccent, 0, 0);
        setBgColorByFollowSystemColor(colorAccent, 0);

        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // Index 2 supplies both the accent and the point colour, and index 0 the circle. Any index
        // missing from the array gives -1, so a two-element array leaves the accent at -1.
        int colorAccent = ArrayUtils.getOrDefault(systemColor, 2, -1);
        setMenuIconSystemColor(colorAccent, 0, 0, 0);
        setTextColorByFollowSystemColor(colorAccent, 0, 0);
        setBgColorByFollowSystemColor(colorAccent, 0);

        mLoadingCircleColor = ArrayUtils.getOrDefault(systemColor, 0, -1);
        mLoadingPointColor = ArrayUtils.getOrDefault(systemColor, 2, -1);
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // The accent at index 2 is converted with toNightColor. Loading colours use index 3 for
        // the circle and index 1 for the point.
        int colorAccent = VThemeIconUtils.toNightColor(ArrayUtils.getOrDefault(systemColor, 2, -1));
        setMenuIconSystemColor(colorAccent, 0, 0, 0);
        setTextColorByFollowSystemColor(colorAccent, 0, 0);
        setBgColorByFollowSystemColor(colorAccent, 0);

        mLoadingCircleColor = ArrayUtils.getOrDefault(systemColor, 3, -1);
        mLoadingPointColor = ArrayUtils.getOrDefault(systemColor, 1, -1);
        refreshDrawableColor(getImageDrawable());
    }

    public void setImageDrawable(int resourceId) {
        // The same id is a no-op, so repeated calls do not reload the drawable.
        if (mIconResId == resourceId) {
            return;
        }
        mIconResId = resourceId;

        // A built-in default icon for this id replaces the requested resource.
        int defaultResId = VToolBarDefaultIcon.getDefaultIconResId(resourceId, mContext, mRomversion);
        int targetResId = defaultResId != 0 ? defaultResId : resourceId;
        // appearAnim is true, so a non-null drawable first clears the button text.
        setImageDrawableInternal(ServiceUtils.getInstance().loadDrawable(mContext, targetResId, true), true);
        // Only built-in default icons are tintable, so only they trigger a colour refresh.
        if (defaultResId != 0) {
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    private void setImageDrawableInternal(@Nullable Drawable drawable, boolean appearAnim) {
        // The text is cleared before the identity check, so it goes even when the same icon is
        // passed again.
        if (appearAnim && drawable != null) {
            setButtonText(null, true);
        }
        if (mIcon == drawable) {
            return;
        }
        // Any running animation of the old icon is stopped before it is replaced.
        stopDrawableLoading();
        setIcon(drawable);
        // A new icon moves a mode without an icon to mode 0.
        if (drawable != null && !VToolbarUtils.isWithIconMode(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(0);
        }
    }

    public Drawable getImageDrawable() {
        return mIcon;
    }

    private int mIconResId = 0;

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // The icon and mode background are accepted in addition to the superclass drawables, so
        // their invalidateSelf calls are honoured.
        boolean b = super.verifyDrawable(drawable);
        if (!b && mIcon != null) {
            if (drawable == mIcon) {
                b = true;
            }
        }
        if (!b && mUIModeBackground != null) {
            if (drawable == mUIModeBackground) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Each invalidation of our drawables re-syncs their state and redraws the view.
        super.invalidateDrawable(drawable);
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (drawable == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Pressed, focused and similar states reach both custom drawables. A redraw happens only
        // when the state actually changed.
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) {
            if (mIcon.setState(getDrawableState()))
                invalidateDrawable(mIcon);
        }
        if (mUIModeBackground != null && mUIModeBackground.isStateful()) {
            if (mUIModeBackground.setState(getDrawableState()))
                invalidateDrawable(mUIModeBackground);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Moves the touch hotspot of both custom drawables to match the superclass drawables.
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        // Skips state-change animations on both custom drawables, as the superclass does for its
        // own.
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        // Keeps both custom drawables' layout direction in sync with the view.
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        // Below API 31 any stateful icon or mode background suppresses the default focus
        // highlight. From API 31 a drawable suppresses it only when it is stateful and declares a
        // focus state.
        final boolean iconNoState = !(mIcon != null && mIcon.isStateful());
        boolean valid = iconNoState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final boolean whiteListed = !iconNoState && mIcon.hasFocusStateSpecified();
            valid = !whiteListed;
        }
        final boolean uiModeStateNoState = !(mUIModeBackground != null && mUIModeBackground.isStateful());
        boolean valid2 = uiModeStateNoState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final boolean whiteListed = !uiModeStateNoState && mUIModeBackground.hasFocusStateSpecified();
            valid2 = !whiteListed;

        }
        return super.isDefaultFocusHighlightNeeded(background, foreground) && valid && valid2;
    }

    private int getLayoutWidthByEllpsized(Layout textLayout) {
        // Adding 0.4999 before rounding works like rounding up: 37.3 becomes 38 while 37.0 stays
        // 37. When the first line is ellipsized, the ellipsized width is added.
        float rawWidth = textLayout.getLineWidth(0);
        rawWidth = rawWidth + 0.4999f;
        if (getLayout().getEllipsisCount(0) > 0) {
            rawWidth += getLayout().getEllipsizedWidth();
        }
        rawWidth = Math.round(rawWidth);
        return (int) rawWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getLayout() returns a layout for the width calculations.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int adaptiveWidth = (int) widthSize;
        if (VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isWithIconMode(mCurMenuViewUIMode)) {//viewmode with_icon
                // For example, icon limit 24, paddings 12 and 12 and insets 4 and 4 give 56.
                adaptiveWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            } else {//only text
                adaptiveWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            }
        } else {//无背景
            if (VToolbarUtils.isWithIconMode(mCurMenuViewUIMode)) {//uimode with_icon
                adaptiveWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right;
                //若文字不为空时，适配文字用户极大情况
                if (!LayoutManagerDescriber.isEmpty("" + getText())) {
                    // Text in an icon mode can widen the button beyond the icon width.
                    adaptiveWidth = Math.max(adaptiveWidth, getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right);
                }
            } else {//only text
                adaptiveWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
            }
        }

        widthSize = adaptiveWidth;
        widthMode = MeasureSpec.AT_MOST;
        // The incoming width spec is replaced with AT_MOST of the computed width. The final width
        // is therefore the smaller of that width and the maximum from getButtonWidth_setMaxWidth.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        adaptiveWidth = getButtonWidth_setMaxWidth(adaptiveWidth);
        // Height is the size from the incoming height spec.
        setMeasuredDimension(View.resolveSizeAndState(adaptiveWidth, widthMeasureSpec, 0),
                View.resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        // Both canvas rectangles need the final measured size, and the background rectangle also
        // reads the icon rectangle, so the order matters.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    private void getIcon_canvasRect() {
        // A zero rectangle is used only when the mode has no icon and no icon is installed.
        if (!VToolbarUtils.isWithIconMode(mCurMenuViewUIMode) && mIcon == null) {
            mIcon_canvasRect.set(0, 0, 0, 0);//Rect(l, t, r, b)矩形的左，上，右，下，以rect的左上角为原点，右边为x轴正方向，下边为y轴正方向
            return;
        }

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        int parentRight = parentWidth - originPaddingRect.right;

        int imageW = mIconWidth;
        int imageH = mIconHeight;

        int right;
        int left;
        int top;
        int bottom;
        // Left-to-right places the icon against the right padding, minus the right inset in
        // background modes. Right-to-left uses the right padding, plus inset, as the left offset.
        // The value is the left edge despite the variable name.
        if (VToolbarUtils.isIconWithBgMode(mCurMenuViewUIMode)) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                right = originPaddingRect.right + mViewModeBG_layerInset.right;
            } else {
                right = parentRight - imageW - mViewModeBG_layerInset.right;
            }
        } else {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                right = originPaddingRect.right;
            } else {
                right = parentRight - imageW;
            }
        }

        left = right;
        // Vertically centred; for example, a measured height of 48 and an icon height of 24 give a
        // top of 12.
        top = (parentHeight - imageH) / 2;
        bottom = top + imageH;
        right = left + imageW;
        mIcon_canvasRect.set(left, top, right, bottom);
    }

    private void getUIModeBg_canvasRect() {
        // Modes without a background get a zero rectangle.
        if (!VToolbarUtils.isWithBgMode(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);//Rect(l, t, r, b)矩形的左，上，右，下，以rect的左上角为原点，右边为x轴正方向，下边为y轴正方向
            return;
        }

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        int right;
        int left;
        int top;
        int bottom;
        if (VToolbarUtils.isWithIconMode(mCurMenuViewUIMode)) {
            final Rect bounds = new Rect();
            // In icon modes the background is the icon grown by the insets. For example, icon rect
            // 16,12 at 24x24 with insets of 4 gives a 32x32 background drawn at 12,8.
            int imageW = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            int imageH = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            bounds.set(0, 0, imageW, imageH);
            mUIModeBackground.setBounds(bounds);

            left = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            right = left + imageW;

            top = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
            bottom = top + imageH;
        } else {
            final Rect bounds = new Rect();
            // In text modes the background spans the width between the paddings and the text
            // layout height plus insets, centred on the text.
            int imageW = parentWidth - originPaddingRect.left - originPaddingRect.right;
            int imageH = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            bounds.set(0, 0, imageW, imageH);
            mUIModeBackground.setBounds(bounds);

            left = originPaddingRect.left;
            right = left + imageW;

            top = (parentHeight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
            bottom = top + imageH;
        }
        mUIModeBg_canvasRect.set(left, top, right, bottom);
    }

    private int getButtonWidth_setMaxWidth(int rawWidth) {
        // Uses the toolbar width, or its measured width before layout. If both are zero or less,
        // the raw width is returned uncapped.
        int modeWidth = mVToolbar.getWidth();
        if (modeWidth <= 0) {
            modeWidth = mVToolbar.getMeasuredWidth();
        }
        if (modeWidth <= 0) {
            return rawWidth;
        }
        int[] layoutPadding = VViewUtils.getHorizontalPadding(mVToolbar.getVEditLayout());
        int[] layoutMargin = VViewUtils.getHorizontalMargin(mVToolbar.getVEditLayout());
        // For example, a toolbar of 1080 with zero edit layout padding, margins of 48 and 48 and
        // button paddings of 24 and 24 gives 144 taken off, 936 left, 30% of that is 281 after
        // rounding, and 329 with the paddings added back.
        int rightSpaceBt = layoutPadding[0] + layoutPadding[1] +//layout_leftPadding rightPadding
                layoutMargin[0] + layoutMargin[1] +//layout_leftMargin rightMargin
                (originPaddingRect.left + originPaddingRect.right);

        float leftSpace = modeWidth - rightSpaceBt;
        int maxWidthPx = Math.round(leftSpace * ONE_FACTOR);
        maxWidthPx += (originPaddingRect.left + originPaddingRect.right);
        // Also sets the view's max width, so the superclass applies the same cap.
        VViewUtils.setMaxWidth(this, maxWidthPx);
        return Math.min(rawWidth, maxWidthPx);
    }

    /**
     * Share of the remaining toolbar width one button may take.
     */
    private static final float ONE_FACTOR = 0.3f;//按钮最大宽度占可用宽度的比例

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The scroll offset is added so the custom drawings move with the text when it scrolls
        // horizontally.
        int dx = getScrollX();

        // The mode background and icon are painted before super.draw, so everything the superclass
        // draws, text included, lands on top of them.
        if (mUIModeBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // Drawable bounds start at 0,0, so the canvas is moved to the rectangle computed in
            // onMeasure.
            canvas.translate(dx + mUIModeBg_canvasRect.left, mUIModeBg_canvasRect.top);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mUIModeBackground.draw(canvas);
            //还原
            canvas.translate(-(dx + mUIModeBg_canvasRect.left), -(mUIModeBg_canvasRect.top));
            canvas.restoreToCount(saveCount);
        }

        // An icon with a zero recorded width or height is skipped.
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            // The translation is undone explicitly below before restoreToCount.
            canvas.translate(dx + mIcon_canvasRect.left, mIcon_canvasRect.top);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-(dx + mIcon_canvasRect.left), -(mIcon_canvasRect.top));
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // True only when a background with a current drawable exists. Otherwise alpha is applied
        // without an offscreen layer.
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    @NonNull
    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the Button class so accessibility services announce the view as a button.
        return Button.class.getName();
    }
}
