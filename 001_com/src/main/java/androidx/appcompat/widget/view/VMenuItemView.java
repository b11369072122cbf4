/*
 * A toolbar menu button that paints its own icon drawable and an optional button-style background
 * shape, then lets its text-view base draw the text on top, with size and colors set by the
 * current UI mode flag. The constructor reads style attributes, sizes and paddings through
 * VToolbarUtils, then calls VToolbarUtils.refreshMenuItemColor, which calls back into the
 * default-color or system-color setters here to choose tints. setCurMenuViewUIMode swaps padding
 * and background shape. onMeasure derives the width from the icon or text plus paddings and caches
 * the two canvas rectangles that draw() uses. While the toolbar collapses, getCollapsingItem and
 * collapsingOthers turn the shared MarqueeConfig's interpolated values into two scale matrices
 * that draw() applies, and icon Animatable playback is paused and resumed as attach and visibility
 * state change.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VMenuIconUtil;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.ServiceUtils;

import java.util.Arrays;

import ui.marquee.MarqueeConfig;
import ui.marquee.MarqueeLayout;
import ui.marquee.MarqueeHelper;
import symbol.ImageLoader;

/**
 * Implements ISystemColorRom14 so theme code can push system colors through the setMyDynamicColor*
 * and setSystemColor* callbacks below. mIcon and mUIModeBackground are painted by hand in draw(),
 * apart from the start compound drawable that setIconTint installs from the item's own icon.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VMenuItemView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VMenuItemView";
    /**
     * Filled in lazily by getVToolBar(). Some code reads this field directly, so it depends on an
     * earlier getVToolBar() call, such as the one in loadVToolbarColorFromAttrs at the start of
     * init, and it stays null when the internal toolbar has no VToolbar parent.
     */
    private VToolbar mVToolbar;
    /**
     * Width and height of the bounds last applied to mIcon by updateIconBounds. draw() skips the
     * icon while either one is zero.
     */
    @UnsupportedAppUsage
    private int mIconWidth;
    @UnsupportedAppUsage
    private int mIconHeight;
    /**
     * Index 0 of VToolbarUtils.getMenuIconSizes. getRealIconSizeLimited falls back to it when the
     * item cannot use the land style.
     */
    private int mIconSize;
    /**
     * Index 1 of getMenuIconSizes, used for items whose isCanUseLandStyle() is true.
     */
    private int mIconSizeLandstyle;
    /**
     * Index 2 of getMenuIconSizes, which wins over both other sizes whenever the mode is an
     * icon-need-background mode.
     */
    private int mIconSizeNeedBg;
    /**
     * Offset in view coordinates where the icon is drawn. onMeasure recomputes it after the size
     * is known, and it is all zero outside icon modes.
     */
    private final Rect mIcon_canvasRect = new Rect();
    private Drawable mIcon;
    @ColorRes
    private int defaultTextColorResId_bgSolid;
    @ColorRes
    private int defaultTextColorResId_bgNo;
    /**
     * Resource id of the icon color used in solid-background mode. The parameter of the same name
     * in setMenuIconSystemColor shadows it, so that method reaches it only through this.
     */
    private int defaultIconColorResId_bgSolid;
    /**
     * Icon tint resource used when no background is shown. It is resolved through the toolbar and
     * then through ResourceIdUtils.getGlobalIdentifier.
     */
    private int defaultIconTintResId_bgNo_Black;
    /**
     * Larger of the minimum width and height. setMenuCustomIconSize clamps requests to it.
     */
    private int mMaxIconSize;

    private final Context mContext;
    /**
     * Integer.MAX_VALUE means no custom size was set. isUseCustomIconSize tests for exactly this
     * value.
     */
    private int mCustomIconSize = Integer.MAX_VALUE;
    /**
     * Both matrices are created on first use and only take effect in draw() while mCollapsingItem
     * reports that it is collapsing.
     */
    private Matrix mIconMatrix = null;
    private Matrix mUIbgMatrix = null;
    private VMenuItemImpl mItemData;
    private int mMinWidth;
    private int mMinHeight;
    /**
     * Read once from the internal toolbar in the constructor. It selects minimum sizes, default
     * icons and text-color rules.
     */
    private final float mRomversion;
    private VToolbarInternal mVToolbarInternal;
    /**
     * Night bits of the last seen uiMode, so onConfigurationChanged can tell a day/night switch
     * apart from other changes.
     */
    private int mCurrentUiMode_dayNight;

    /**
     * Shapes created once per kind on first entry into solid or stroke mode and reused afterwards.
     * Later color changes reach them through setViewModeBgColor.
     */
    private GradientDrawable menuItemViewModeBg_solid;
    private GradientDrawable menuItemViewModeBg_stroke;

    /**
     * 按钮模式背景颜色设置
     */
    private ColorStateList defaultViewModeBgColor_value;
    /**
     * Offset in view coordinates where mUIModeBackground is drawn. It is zero outside background
     * modes and recomputed in onMeasure.
     */
    private final Rect mUIModeBg_canvasRect = new Rect();
    /**
     * Background shape currently drawn behind the text, or null. It is managed through
     * setUIModeBackground, which also registers this view as its callback.
     */
    private Drawable mUIModeBackground;

    /**
     * Read once at construction. It chooses between global-theme and toolbar theme colors in every
     * default-color path.
     */
    private final boolean isApplyGlobalTheme;
    /**
     * 元素允许最小边距，边距不包含按钮模式下的背景内边距
     */
    private final Rect originPaddingRect = new Rect();
    /**
     * 按钮模式下背景pading,作为MenuItem额外的边距
     */
    private final Rect mViewModeBG_layerInset = new Rect();

    /**
     * 菜单按钮模式
     */
    @MenuViewUIMode
    private int mCurMenuViewUIMode = 0;

    /**
     * 折叠菜单图标文本应用类
     */
    private MarqueeConfig mCollapsingItem = new MarqueeConfig();
    /**
     * When true, system colors override a text tint list set on the menu item. When false, that
     * item tint wins.
     */
    private boolean isCustomMenuTextColorFolllowSystemColor;

    /**
     * Negative sizes are ignored. The default icon size minus the new size is split over left and
     * right padding, so the item keeps its width: default 24 and custom 16 give a diff of 8 and
     * add 4 per side. A larger custom size gives a negative correction, and an odd diff loses one
     * pixel to integer division (7 gives 3 per side).
     */
    public void setMenuCustomIconSize(int menuCustomIconSize) {
        if (menuCustomIconSize < 0) {
            return;
        }
        mCustomIconSize = Math.min(menuCustomIconSize, mMaxIconSize);
        // 根据图标大小调整padding
        final int diff = mIconSize - mCustomIconSize;
        final int correction = diff / 2;
        // Starts again from the toolbar's base padding, so repeated calls do not pile up
        // corrections.
        originPaddingRect.set(VToolbarUtils.getMenuItemPadding(getVToolBar()));
        originPaddingRect.left += correction;
        originPaddingRect.right += correction;
        // Passing the current icon makes updateIconBounds recompute its bounds with the new size
        // from getRealIconSizeLimited.
        setIcon(mIcon);
    }

    /**
     * Builds with no AttributeSet, styled only by the vActionButtonStyle theme attribute.
     */
    public VMenuItemView(Context context, VToolbarInternal vToolbarInternal, VMenuItemImpl itemData) {
        this(context, null, R.attr.vActionButtonStyle, 0, vToolbarInternal, itemData);
    }


    /**
     * vToolbarInternal is dereferenced right away, so it must not be null. The item data and
     * toolbar have to be stored before init, because init reads mRomversion and the toolbar's
     * sizes.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbarInternal vToolbarInternal, VMenuItemImpl data) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mItemData = data;
        this.mContext = context;
        this.mVToolbarInternal = vToolbarInternal;
        mRomversion = mVToolbarInternal.getRomVersion();
        isApplyGlobalTheme = ResourceIdUtils.isApplyGlobalTheme(context);
        // Keeps only the night bits, the same masking that onConfigurationChanged applies, so the
        // two values can be compared.
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        init(attrs, defStyleAttr, defStyleRes);
        // Runs after init so the collapsing config is bound to this view with the toolbar already
        // resolved.
        initCollapsedItem();
        VStyleUtils.setVersion(this, "6.0.1.8");

        // Color refresh comes last because it calls back into methods that read the mode, resource
        // ids and item data set above.
        ensureFinishedInflate();
        CanvasUtils.configureView(this, 0);
    }

    private void ensureFinishedInflate() {
        // Turns off saving of instance state for this view.
        setSaveEnabled(false);
        VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
    }

    /**
     * Returns the cached toolbar, or else tries again to find it as the internal toolbar's parent.
     * While no VToolbar parent exists it returns null and retries on every call.
     */
    private VToolbar getVToolBar() {
        if (mVToolbar != null) {
            return mVToolbar;
        }
        if (mVToolbarInternal != null && mVToolbarInternal.getParent() instanceof VToolbar) {
            mVToolbar = (VToolbar) mVToolbarInternal.getParent();
        }
        return mVToolbar;
    }

    /**
     * 初始化属性
     *
     * @param attrs        当前属性
     * @param defStyleAttr style属性
     * @param defStyleRes  style
     */
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The array is used only by loadVToolbarColorFromAttrs. It is recycled here, because that
        // method recycles only the arrays it opens itself.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, defStyleAttr, defStyleRes);

        // Passes false because ensureFinishedInflate refreshes colors once construction is
        // complete.
        loadVToolbarColorFromAttrs(a, false);

        // Returns a two-element array of minimum width at index 0 and minimum height at index 1.
        int[] minWH = VToolbarUtils.getMenuMinWidthHeight(mRomversion, mContext);
        mMinWidth = minWH[0];
        mMinHeight = minWH[1];

        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);

        mMaxIconSize = Math.max(mMinWidth, mMinHeight);
        // Reads the field directly, which is valid only when the getVToolBar() call inside
        // loadVToolbarColorFromAttrs found a VToolbar parent.
        int[] iconsizes = VToolbarUtils.getMenuIconSizes(mVToolbar);
        mIconSize = iconsizes[0];
        mIconSizeLandstyle = iconsizes[1];
        mIconSizeNeedBg = iconsizes[2];

        // Computed for mode 0 at this point. setCurMenuViewUIMode recomputes it for each new mode.
        mViewModeBG_layerInset.set(VToolbarUtils.getViewModeBgLayerInset(getVToolBar(), mCurMenuViewUIMode));
        originPaddingRect.set(VToolbarUtils.getMenuItemPadding(getVToolBar()));
        a.recycle();

        // Adds the toolbar's extra line spacing with a multiplier of 1.
        setLineSpacing(VToolbarUtils.getMenuLineSpacing(getVToolBar()), 1f);
        setIncludeFontPadding(false);

        VToolbarUtils.initMenuTextSize(this, mVToolbar);
        VToolbarUtils.applyMenuTextSize(mVToolbar, this, VToolbarUtils.unsetValue);
        setFontLimitedLevel(VToolbarUtils.getFontLimitedLevel(mVToolbar));

        VToolbarUtils.initMenuTextStyle(this);

        setVerticalScrollBarEnabled(false);
    }

    /**
     * setView must run first. updateIconWidthHeight and updateUIBgWidthHeight do nothing while the
     * config has no view.
     */
    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.initCollapsingItem(mVToolbar, mCollapsingItem);
        // Applies the compat adjustment only on a supported ROM without a global theme.
        // onConfigurationChanged repeats the same condition.
        if (OsVersionUtils.isRomSupported(mContext) && !ResourceIdUtils.isApplyGlobalTheme(mContext)) {
            VToolbarUtils.updateCollapsingItemCompat(mVToolbar, mCollapsingItem);
        }
        VToolbarUtils.initCollapsingItemMargin(mVToolbar, mCollapsingItem);
    }


    /**
     * Asks the toolbar utility to choose colors again, which ends in one of this class's
     * color-setting callbacks.
     */
    public void refreshDefaultTint() {
        VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
    }

    /**
     * 解析theme中的vbutton相关颜色属性
     */
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean isRefresh) {
        // When no array is supplied, one is opened from the default style and recycled here. An
        // array passed in by a caller stays the caller's to recycle.
        boolean needReycle = false;
        if (a == null) {
            needReycle = true;
            a = mContext.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        }
        // The styled tint, or its default, is adjusted for the toolbar and then passed through
        // getGlobalIdentifier together with isApplyGlobalTheme.
        defaultIconTintResId_bgNo_Black = VToolbarUtils.getMenuIconTintResId(getVToolBar(), a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        defaultIconTintResId_bgNo_Black = ResourceIdUtils.getGlobalIdentifier(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");

        defaultTextColorResId_bgNo = VToolbarUtils.getMenuTextColorResId(getVToolBar(), a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo, R.color.torviria_vtoolbar_menu_text_color_rom13_5));

        // Solid-background text and icon colors share the same default resource when the style
        // sets neither.
        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (needReycle) {
            a.recycle();
        }
        // Only a refresh request re-runs color selection. Construction defers it to
        // ensureFinishedInflate.
        if (isRefresh) {
            VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
        }
    }

    /**
     * Text visibility is updated first. A change in the night bits refreshes colors only when the
     * toolbar follows configuration changes, or when there is no toolbar. Any other configuration
     * change always refreshes colors.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextButtonVisibility();
        int mode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (mCurrentUiMode_dayNight != mode) {
            mCurrentUiMode_dayNight = mode;
            // 判断是否跟随系统配置而更改配色
            if (isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
            }
        } else {
            VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
        }
        if (OsVersionUtils.isRomSupported(mContext) && !ResourceIdUtils.isApplyGlobalTheme(mContext)) {
            VToolbarUtils.updateCollapsingItemCompat(getVToolBar(), mCollapsingItem);
        }
    }

    /**
     * Text is shown only when the title is non-empty and the item has no icon. The
     * non-short-circuit & evaluates both sides, and the result is the same.
     */
    private void updateTextButtonVisibility() {
        CharSequence title = mItemData.getTitle();
        final boolean visible = !TextUtils.isEmpty(title) & mItemData.getIcon() == null;

        setText(visible ? title : null);

        CharSequence contentDescription = mItemData.getContentDescriptionCompat();
        // An explicit content description always wins. Without one, an icon-only item gets its
        // title as the description, and an item showing text gets null because the text itself is
        // read.
        if (TextUtils.isEmpty(contentDescription)) {
            // Use the menu item's title as the content description if it is not set.
            setContentDescription(visible ? null : mItemData.getTitle());
        } else {
            setContentDescription(contentDescription);
        }
    }

    /**
     * 创建包裹文本布局的MarqueeLayout
     */
    @Override
    protected MarqueeLayout createWrapperLayout(Layout layout) {
        return new MarqueeLayout(layout, this, mCollapsingItem);
    }

    /**
     * Refreshes the shared config for the current mode from the toolbar. Text modes then take
     * background offsets or plain text offsets, depending on whether a background is shown.
     * Background modes keep padding in the calculation and other modes ignore it.
     * switchMarqueeStartStop gets true only when the state i is 2.
     */
    public MarqueeConfig getCollapsingItem(float v, int i) {
        VToolbarUtils.updateCollapsingItem(mVToolbar, mCurMenuViewUIMode, mCollapsingItem);
        if (VToolbarUtils.isTextMode(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
                float[] offsetItems = mCollapsingItem.getBgOffsetItems();
                int startXMarginCorrect = mCollapsingItem.getStartXMarginCorrect();
                MarqueeHelper.setTextOffsets(mCollapsingItem, offsetItems, startXMarginCorrect);
            } else {
                float[] offsetItems = mCollapsingItem.getTextOffsetItems();
                int startXMarginCorrect = mCollapsingItem.getStartXMarginCorrect();
                MarqueeHelper.setTextOffsets(mCollapsingItem, offsetItems, startXMarginCorrect);
            }
        }

        if (VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            // 对于背景模式下,需要考虑padding因素
            mCollapsingItem.setIgnorePadding(false);
        } else {
            mCollapsingItem.setIgnorePadding(true);
        }
        mCollapsingItem.setDirection(2);
        mCollapsingItem.setState(i);
        switchMarqueeStartStop(i == 2);
        return mCollapsingItem;
    }


    public MarqueeConfig getCollapsingItem() {
        return mCollapsingItem;
    }

    /**
     * The debug block only logs the current drawable and interpolated values. The two update calls
     * then rebuild the icon and background scale matrices from the config's current lerp values.
     */
    public void collapsingOthers(float percent, int collapseState) {
        if (MarqueeHelper.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("collapseState  = " + collapseState + ";");
            sb.append("view  = " + LayoutManagerDescriber.getSimpleName(this) + "@" + hashCode() + ";");
            sb.append("curIcon.hashCode  = " + LayoutManagerDescriber.getSimpleName(getIcon()) + "@id="
                    + ColorUtils2.getResourceName(mContext, mItemData.getIconResId()) + ";");
            sb.append("percentF0  = " + percent + ";");
            sb.append("getLerpIconWidthHeight  = " + Arrays.toString(mCollapsingItem.getLerpIconWidthHeight()) + ";");
            // Reads element 0 of the relative compound drawables, the start drawable that
            // setIconTint installs.
            if (ArrayUtils.getElement(getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable drawable = ArrayUtils.getElement(getCompoundDrawablesRelative(), 0, null);
                sb.append("bounds  = " + drawable.getBounds() + ";");
                sb.append("minimumWH = (" + drawable.getMinimumWidth() + "," + drawable.getMinimumHeight() + ");");
                sb.append("intrinsicWH = (" + drawable.getIntrinsicWidth() + "," + drawable.getIntrinsicHeight() + ");");
            }
            sb.append("getLerpTextSizeScaleRadio  = " + mCollapsingItem.getLerpTextSizeScaleRadio() + ";")
                    .append("getPivotXY  = " + Arrays.toString(mCollapsingItem.getPivotXY()) + ";")
                    .append("getLerpSymbolFontSize  = " + mCollapsingItem.getLerpSymbolFontSize() + ";");
            LogUtils2.print(TAG, "collapsingOthers: sb = " + sb);
        }
        updateIconWidthHeight();
        updateUIBgWidthHeight();
    }

    /**
     * Acts only when an icon exists in an icon mode and the config is bound to a view. Bounds are
     * recomputed first because getRealIconSizeLimited returns the config's collapsing icon size
     * during collapse.
     */
    private void updateIconWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getView() == null) {
            return;
        }
        if (mIcon != null && VToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            if (mIconMatrix == null) {
                mIconMatrix = new Matrix();
            }
            // Outside background modes, symbol drawables are resized through their font size
            // instead of the matrix. A rounded size of 0 is skipped, so the last font size stays.
            if (ImageLoader.getInstance().isSymbolDrawable(mIcon) && !VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
                int lerpSymbolFontSize = Math.round(mCollapsingItem.getLerpSymbolFontSize());
                if (lerpSymbolFontSize != 0) {
                    ImageLoader.getInstance().setSymbolFontSize(mIcon, lerpSymbolFontSize);
                }
            }
            updateIconBounds(mIcon);
            float lerpScale = mCollapsingItem.getLerpIconScale();
            float[] scaleSize = new float[]{1f, 1f};
            // Only non-symbol icons get the lerp scale. Symbols keep scale 1 because their size
            // already changed through the font.
            if (!ImageLoader.getInstance().isSymbolDrawable(mIcon)) {
                scaleSize[0] = lerpScale;
                scaleSize[1] = lerpScale;
            }
            // Scales about the icon's center: a 24x24 icon at lerp 0.5 gives scale 0.5 about
            // (12,12), drawn as 12x12 in the middle of its rect.
            float pivotX = 1f * mIconWidth / 2f;
            float pivotY = 1f * mIconHeight / 2f;
            mIconMatrix.setScale(scaleSize[0], scaleSize[1], pivotX, pivotY);
            invalidate();
        }
    }

    /**
     * Scales the background shape during collapse. It needs both a bound config and a current
     * background, and it invalidates so draw() applies the new matrix.
     */
    private void updateUIBgWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getView() == null) {
            return;
        }
        if (mUIModeBackground != null) {
            if (mUIbgMatrix == null) {
                mUIbgMatrix = new Matrix();
            }
            // Starts from the text-size ratio. Icon-need-background modes switch to the icon
            // scale, so the shape shrinks together with its icon.
            float lerpScale = mCollapsingItem.getLerpTextSizeScaleRadio();
            if (VToolbarUtils.isTextScaleMode(mCurMenuViewUIMode)) {
                lerpScale = mCollapsingItem.getLerpTextSizeScaleRadio();
            } else if (VToolbarUtils.isIconNeedBgMode(mCurMenuViewUIMode)) {
                lerpScale = mCollapsingItem.getLerpIconScale();
            }
            float[] scaleSize = new float[]{1f, 1f};
            scaleSize[0] = lerpScale;
            scaleSize[1] = lerpScale;
            float[] pivots = mCollapsingItem.getPivotXY();

            // In text modes the pivot x is shifted by the scroll offset to match draw(), which
            // adds scrollX when translating. In icon modes the pivot sits on the icon rect's left
            // edge in RTL and its right edge in LTR.
            if (VToolbarUtils.isTextMode(mCurMenuViewUIMode)) {
                pivots[0] -= getScrollX();
            } else {
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    pivots[0] = mIcon_canvasRect.left;
                } else {
                    pivots[0] = mIcon_canvasRect.right;
                }
            }
            mUIbgMatrix.setScale(scaleSize[0], scaleSize[1], pivots[0], pivots[1]);
            invalidate();
        }
    }


    /**
     * Recomputes icon bounds only in icon modes, where the mode-dependent size from
     * getRealIconSizeLimited applies.
     */
    private void updateIconBounds() {
        if (mIcon != null && VToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            updateIconBounds(mIcon);
        }
    }

    /**
     * Returns true when nothing more is needed: the drawable, its size and its computed bounds are
     * all unchanged, or the new icon is null and the old one has been released. It returns false
     * after it has applied new bounds and stored the new width and height, and the caller must
     * then adopt the drawable.
     */
    private boolean updateIconBounds(Drawable newIcon) {
        int[] iconWidthHeight = VToolbarUtils.getDrawableWidthHeight(newIcon);
        Rect newRect = configureIconBounds(newIcon);

        int[] curIconWidthHeight = VToolbarUtils.getDrawableWidthHeight(mIcon);
        Rect cctionptionBounds = VToolbarUtils.getDrawableBounds(mIcon);
        if (newIcon == mIcon &&
                iconWidthHeight[0] == curIconWidthHeight[0] && iconWidthHeight[1] == curIconWidthHeight[1]
                && newRect.equals(cctionptionBounds)) {
            return true;
        }
        // A null icon clears the current one. setIcon returns early on true, so it needs no
        // further null handling.
        if (newIcon == null) {
            releaseIcon();
            invalidate();
            return true;
        }
        newIcon.setBounds(newRect);
        mIconWidth = newRect.width();
        mIconHeight = newRect.height();
        return false;
    }

    /**
     * Target size is a square from getRealIconSizeLimited. Square icons, icons reporting a
     * non-positive dimension, and symbol drawables all get that square. Other icons are first
     * scaled to the target width and then to the target height, so the final height always equals
     * the target and the width keeps the aspect ratio. With target 24, 48x24 becomes 24x12 and
     * then 48x24, and 24x48 becomes 12x24.
     */
    private Rect configureIconBounds(Drawable newIcon) {
        int[] iconWidthHeight = VToolbarUtils.getDrawableWidthHeight(newIcon);
        int realWidthHeight = getRealIconSizeLimited(mItemData.isCanUseLandStyle());
        Rect newRect = new Rect(0, 0, realWidthHeight, realWidthHeight);
        final int ow = iconWidthHeight[0];
        final int oh = iconWidthHeight[1];

        if (ow == oh) {
            return newRect;
        }
        // A missing size is replaced by the target on both axes, so neither scaling step below
        // changes it unless a custom size is set.
        if (ow <= 0 || oh <= 0) {
            iconWidthHeight[0] = realWidthHeight;
            iconWidthHeight[1] = realWidthHeight;
        }
        if (ImageLoader.getInstance().isSymbolDrawable(newIcon)) {
            return newRect;
        }
        //宽度不等于限制大小时,宽高等比例缩放
        if (iconWidthHeight[0] != realWidthHeight || isUseCustomIconSize()) {
            float ratio = realWidthHeight / (float) iconWidthHeight[0];
            iconWidthHeight[0] = realWidthHeight;
            iconWidthHeight[1] = (int) (iconWidthHeight[1] * ratio);
        }
        //高度不等于限制大小时,宽高等比例缩放
        if (iconWidthHeight[1] != realWidthHeight || isUseCustomIconSize()) {
            float ratio = realWidthHeight / (float) iconWidthHeight[1];
            iconWidthHeight[1] = realWidthHeight;
            iconWidthHeight[0] = (int) (iconWidthHeight[0] * ratio);
        }
        newRect.set(0, 0, iconWidthHeight[0], iconWidthHeight[1]);
        return newRect;
    }

    public @MenuViewUIMode
    int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    /**
     * Same or invalid modes are ignored. Background modes take the theme color once, lazily, and
     * pad by the base padding plus the background layer inset. The inset added here is the value
     * stored before this call, and it is updated for the new mode further down.
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int curMenuViewUIMode) {
        if (mCurMenuViewUIMode != curMenuViewUIMode && !VToolbarUtils.isInvalidMode(curMenuViewUIMode)) {
            mCurMenuViewUIMode = curMenuViewUIMode;
            if (VToolbarUtils.isBgMode(curMenuViewUIMode)) {
                if (defaultViewModeBgColor_value == null) {
                    // 默认取vToolbar的主题色
                    int defaultThemeColor_value = VToolbarUtils.getThemeColor(this.mContext, isApplyGlobalTheme);
                    defaultViewModeBgColor_value = VViewUtils.toColorStateList(defaultThemeColor_value);
                }
                // 更新原点边距(包括内边距和额外边距)
                VViewUtils.setPadding(this, originPaddingRect.left + mViewModeBG_layerInset.left, originPaddingRect.top + mViewModeBG_layerInset.top, originPaddingRect.right + mViewModeBG_layerInset.right, originPaddingRect.bottom + mViewModeBG_layerInset.bottom);
            } else {
                VViewUtils.setPadding(this, originPaddingRect.left, originPaddingRect.top, originPaddingRect.right, originPaddingRect.bottom);
            }

            // Each shape kind is created once with the color current at creation. Modes without a
            // background release the current shape.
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
                setUIModeBackground(null);
            }
            // Icon bounds depend on the mode through the icon-need-background size, so they are
            // recomputed after the switch.
            updateIconBounds();
            mViewModeBG_layerInset.set(VToolbarUtils.getViewModeBgLayerInset(getVToolBar(), mCurMenuViewUIMode));
            // 刷新下配置
            VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
        }
    }

    /*---------跟随系统色菜单按钮样式---------*/

    @Override
    public void setMyDynamicColor() {
        // Day dynamic colors: primary tone N40 goes to icon, text and background, and neutral N10
        // becomes the icon tint for modes without a background. Both values are logged in hex.
        int primary_N40 = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_PRIMARY, VThemeIconUtils.TONE_N40);
        int neutral_N10 = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_NEUTRAL, VThemeIconUtils.TONE_N10);
        setMenuIconSystemColor(primary_N40, neutral_N10, 0, 0);
        setTextColorByFollowSystemColor(primary_N40, 0, 0);
        setBgColorByFollowSystemColor(primary_N40, 0);
        StringBuffer sb = new StringBuffer();
        sb.append("neutral_N10  = " + Integer.toHexString(neutral_N10) + ";")
                .append("primary_N40  = " + Integer.toHexString(primary_N40) + ";");
        LogUtils2.d(TAG, "setMyDynamicColor: sb = " + sb);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night dynamic colors pass the secondary primary tone and Color.WHITE as the extra
        // arguments that the icon, text and background setters hand on to createColorStateList.
        int primaryColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_PRIMARY, VThemeIconUtils.NIGHT_TONE_PRIMARY);
        int secondaryColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_PRIMARY, VThemeIconUtils.NIGHT_TONE_SECONDARY);

        setMenuIconSystemColor(primaryColor, 0, secondaryColor, Color.WHITE);
        setTextColorByFollowSystemColor(primaryColor, secondaryColor, Color.WHITE);
        setBgColorByFollowSystemColor(primaryColor, Color.WHITE);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemDayColor) {
        // Reads index 2 of the day color array. A missing or transparent entry returns early and
        // leaves the current colors as they are.
        int primaryColor = ArrayUtils.getInt(systemDayColor, 2, Color.TRANSPARENT);
        if (primaryColor == Color.TRANSPARENT) {
            return;
        }
        setMenuIconSystemColor(primaryColor, 0, 0, 0);
        setTextColorByFollowSystemColor(primaryColor, 0, 0);
        // 跟随系统色,按钮样式textcolor=bg
        setBgColorByFollowSystemColor(primaryColor, 0);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // Takes index 2 as the dark primary and converts it with toNightColor before applying it.
        // Transparent leaves the colors unchanged.
        int primaryDark = ArrayUtils.getInt(systemColor, 2, Color.TRANSPARENT);
        if (primaryDark == Color.TRANSPARENT) {
            return;
        }
        int primaryColor = VThemeIconUtils.toNightColor(primaryDark);
        setMenuIconSystemColor(primaryColor, 0, 0, 0);
        setTextColorByFollowSystemColor(primaryColor, 0, 0);
        // 跟随系统色,按钮样式textcolor=bg
        setBgColorByFollowSystemColor(primaryColor, 0);
    }

    @Override
    public void setSystemColorRom13AndLess(float romversion) {
        // Uses the single system primary color for icon, text and background. Transparent means no
        // color is available and nothing changes.
        int roundbflowcolor = VThemeIconUtils.getSystemPrimaryColor();
        if (roundbflowcolor == Color.TRANSPARENT) {
            return;
        }
        // 按钮样式textcolor=bg=icon=roundbflowcolor
        setMenuIconSystemColor(roundbflowcolor, 0, 0, 0);
        setTextColorByFollowSystemColor(roundbflowcolor, 0, 0);
        // 跟随系统色,按钮样式textcolor=bg
        setBgColorByFollowSystemColor(roundbflowcolor, 0);
    }

    /**
     * Icons that are not default icons are never tinted here. They are reloaded from their
     * resource only when the item has no tint list and a valid resource id. Default icons with an
     * item tint list or tint mode are left alone. The third and fourth parameters shadow fields,
     * so the fallback at the solid branch reads the field through this.
     */
    private void setMenuIconSystemColor(final int column_1_bg_solid, final int column_1_bg_no, final int defaultIconColorResId_bgSolid, final int defaultIconColorResIdSecondary_bgSolid) {
        if (!isUseDefaultIcon()) {
            // icontint为null才需要set
            if (mItemData.getIconTintList() == null && ColorUtils2.isValidResId(mItemData.getIconResId())) {
                setIcon(ServiceUtils.getInstance().loadIcon(mContext, mItemData.getIconResId(), true));
            }
            return;
        }
        if (mItemData.getIconTintList() != null || mItemData.getIconTintMode() != null) {
            return;
        }

        // Theme-tint mode uses the first color, unless it is transparent. Solid mode uses the
        // third argument, or the field's resource color when that argument is transparent.
        // Neutral-tint mode uses the second argument, or the default tint when it is transparent.
        // Any other mode changes nothing.
        if (VToolbarUtils.isThemeIconTintMode(mCurMenuViewUIMode)) {
            if (column_1_bg_solid != Color.TRANSPARENT) {
                ColorStateList textcolor_enabled = VToolbarUtils.createColorStateList(column_1_bg_solid, defaultIconColorResIdSecondary_bgSolid);
                setIconTint(textcolor_enabled, PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
            ColorStateList textcolor_enabled = defaultIconColorResId_bgSolid == Color.TRANSPARENT
                    ? VToolbarUtils.createColorStateList(ColorUtils2.getColor(mContext, this.defaultIconColorResId_bgSolid), defaultIconColorResIdSecondary_bgSolid)
                    : VToolbarUtils.createColorStateList(defaultIconColorResId_bgSolid, defaultIconColorResIdSecondary_bgSolid);
            setIconTint(textcolor_enabled, PorterDuff.Mode.SRC_IN);
        } else if (VToolbarUtils.isNeutralIconTintMode(mCurMenuViewUIMode)) {
            if (column_1_bg_no == Color.TRANSPARENT) {
                setDefaultIconTint();
            } else {
                ColorStateList tint = VViewUtils.toColorStateList(column_1_bg_no);
                setIconTint(tint, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * An item text tint list wins unless the custom-follow flag is set. Stroke mode uses the first
     * color. Solid mode uses the second color, or the field's solid resource color when it is
     * transparent. Modes without a background follow the system color only when
     * isTextFollowSystemColor allows it for this ROM and responsive state, and otherwise use the
     * no-background resource.
     */
    public void setTextColorByFollowSystemColor(final int column_1_bg_solid, final int column_1_bg_no, final int defaultTextColorResId_bgSolid) {
        if (mItemData == null) {
            return;
        }
        ColorStateList textTintList = mItemData.getTextTintListCompat();
        //若mItemData设置有,优先选择mItemData
        if (isCustomMenuTextColorFolllowSystemColor || textTintList == null) {
            if (VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode)) {
                ColorStateList textcolor_enabled = VToolbarUtils.createColorStateList(column_1_bg_solid, defaultTextColorResId_bgSolid);
                VViewUtils.setTextColor(this, textcolor_enabled);
            } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
                ColorStateList textcolor_enabled = column_1_bg_no == Color.TRANSPARENT ? VToolbarUtils.createColorStateList(ColorUtils2.getColor(mContext, this.defaultTextColorResId_bgSolid), defaultTextColorResId_bgSolid) : VToolbarUtils.createColorStateList(column_1_bg_no, defaultTextColorResId_bgSolid);
                VViewUtils.setTextColor(this, textcolor_enabled);
            } else if (!VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
                //非背景按钮模式
                if (VToolbarUtils.isTextFollowSystemColor(mRomversion, mVToolbarInternal.mResponsiveState)) {
                    VViewUtils.setTextColor(this, VToolbarUtils.createColorStateList(column_1_bg_solid, defaultTextColorResId_bgSolid));
                } else {
                    VViewUtils.setTextColor(this, VViewUtils.toColorStateList(ColorUtils2.getColor(mContext, defaultTextColorResId_bgNo)));
                }
            }
        } else {
            VViewUtils.setTextColor(this, textTintList);
        }
    }

    /**
     * 设置跟随系统色后的背景色
     */
    public void setBgColorByFollowSystemColor(int textcolor_enabled, final int press_alpha_value) {
        // Modes without a background clear the view's own background. Background modes pass one
        // color list to both shape fields, so switching between stroke and solid later keeps the
        // color.
        if (!VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            VViewUtils.setBackground(this, null);
            return;
        }
        ColorStateList colorStateList = VToolbarUtils.createColorStateList(textcolor_enabled, press_alpha_value);
        VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, colorStateList);
        VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, colorStateList);
    }

    /**
     * 设置自定义菜单颜色是否跟随系统色
     */
    public void setCustomMenuTintFolllowSystemColor(boolean customMenuTextColorFolllowSystemColor) {
        // Applies the new flag at once through a full color refresh.
        isCustomMenuTextColorFolllowSystemColor = customMenuTextColorFolllowSystemColor;
        VToolbarUtils.refreshMenuItemColor(mContext, getVToolBar(), this);
    }

    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
    }


    /**
     * An item text tint list wins. Otherwise stroke mode uses the theme color, solid mode its
     * resource, and modes without a background the toolbar's menu text color. A background mode
     * that is neither stroke nor solid reaches setTextColor with textTintList still null.
     */
    public void setDefaultTextColor() {
        if (mItemData == null) {
            return;
        }
        ColorStateList textTintList = mItemData.getTextTintListCompat();
        if (textTintList != null) {
            VViewUtils.setTextColor(this, textTintList);
            return;
        }
        if (VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode)) {
            textTintList = VViewUtils.toColorStateList(VToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme));
        } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
            textTintList = VViewUtils.toColorStateList(ColorUtils2.getColor(mContext, defaultTextColorResId_bgSolid));
        } else if (!VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            // 背景透明按钮模式
            textTintList = VViewUtils.toColorStateList(VToolbarUtils.getMenuTextColor(mContext, mRomversion, isApplyGlobalTheme, mVToolbarInternal.mResponsiveState, defaultTextColorResId_bgNo));
        }
        VViewUtils.setTextColor(this, textTintList);
    }

    /**
     * Modes without a background clear the view background. Background modes lazily take the theme
     * color, as setCurMenuViewUIMode does, and apply it only to the shape that matches the mode.
     */
    public void setDefaultBgColor() {
        if (!VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            // 菜单按钮背景不可见,置为null
            VViewUtils.setBackground(this, null);
            return;
        }
        if (defaultViewModeBgColor_value == null) {
            //默认取vToolbar的主题色
            int defaultBgColor = VToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme);
            defaultViewModeBgColor_value = VViewUtils.toColorStateList(defaultBgColor);
        }
        if (VToolbarUtils.isBgStrokeMode(mCurMenuViewUIMode)) {
            VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
            VToolbarUtils.setViewModeBgColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        }
    }

    /**
     * Non-default icons follow the same reload-only rule as setMenuIconSystemColor. For default
     * icons, an item tint list wins. Otherwise theme-tint mode uses the theme color, solid mode
     * its icon resource, and every other mode the no-background resource.
     */
    public void setDefaultIconTint() {
        if (mItemData == null) {
            return;
        }
        if (!isUseDefaultIcon()) {
            // icontint为null才需要set
            if (mItemData.getIconTintList() == null && ColorUtils2.isValidResId(mItemData.getIconResId())) {
                setIcon(ServiceUtils.getInstance().loadIcon(mContext, mItemData.getIconResId(), true));
            }
            return;
        }
        ColorStateList tint = mItemData.getIconTintList();
        if (tint == null) {
            if (VToolbarUtils.isThemeIconTintMode(mCurMenuViewUIMode)) {
                tint = VViewUtils.toColorStateList(VToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme));
            } else if (VToolbarUtils.isBgSolidMode(mCurMenuViewUIMode)) {
                tint = VViewUtils.getColorStateList(mContext, defaultIconColorResId_bgSolid);
            } else {
                tint = VViewUtils.getColorStateList(mContext, defaultIconTintResId_bgNo_Black);
            }
        }
        setIconTint(tint, PorterDuff.Mode.SRC_IN);
    }

    /**
     * mutate() gives the icon its own state, so tint and state changes do not spread to other
     * users of the same drawable resource. The state is then synced to this view's current
     * drawable state.
     */
    private void applyIconTint() {
        if (mIcon == null) {
            return;
        }
        mIcon = mIcon.mutate();
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    private void applyIconAlpha() {
    }

    /**
     * Unhooks the callback so the old drawable's invalidations and animations no longer reach this
     * view.
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        mIcon.setCallback(null);

        mIcon = null;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public VMenuItemImpl getItemData() {
        return mItemData;
    }

    /**
     * The drawable is adopted only when updateIconBounds reports a change. requestLayout follows
     * because the icon size feeds the measured width. The same drawable with changed bounds is
     * released and adopted again.
     */
    public void setIcon(Drawable drawable) {
        if (updateIconBounds(drawable)) {
            //图标未变化或已释放时不需要重新set
            return;
        }
        updateIconStatetint(drawable);
        requestLayout();
        invalidate();
    }

    public void setIconLottieDrawable(String assertFolder, int raw, boolean hwCompatible) {
        VMenuIconUtil.setLottieIcon(this, assertFolder, raw, hwCompatible);
    }

    /**
     * Non-null is guaranteed here, because setIcon returns earlier for null. The callback lets
     * verifyDrawable and invalidateDrawable accept the icon. The icon starts visible only when
     * this view is attached, its window is visible and it is shown.
     */
    private void updateIconStatetint(Drawable drawable) {
        releaseIcon();
        mIcon = drawable;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(getLayoutDirection());
        final boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        mIcon.setVisible(visible, true);
        applyIconTint();
        applyIconAlpha();
    }

    /**
     * 菜单按钮直接设置着色
     */
    public void setIconTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable iconDrawable = mItemData.getIcon();
        if (iconDrawable == null) {
            return;
        }
        // On ROMs where isRomCompat holds, the pressed state is removed from the list for the item
        // with this id.
        if (OsVersionUtils.isRomCompat(getContext()) && mItemData.getItemId() == 3873) {
            VViewUtils.removeState(colorStateList, android.R.attr.state_pressed);
        }
        if (ImageLoader.getInstance().isSymbolDrawable(iconDrawable)) {
            if (colorStateList != null) {
                ImageLoader.getInstance().setSymbolTint(iconDrawable, 0, colorStateList);
                iconDrawable.invalidateSelf();
            }
        } else {
            VViewUtils.setTint(iconDrawable, colorStateList, mode);
        }
        VViewUtils.setCompoundDrawableStart(this, iconDrawable);
    }

    @SuppressLint("WrongConstant")
    private boolean isUseDefaultIcon() {
        if (mItemData == null) {
            return false;
        }
        return VToolBarDefaultIcon.getDefaultIconResId(mItemData.getIconResId(), mContext, mRomversion) != 0;
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable highlight) {
        boolean iconIsNoInvalidDrawable = mIcon == null || !mIcon.isStateful();
        boolean uiIsNoInvalidDrawable = mUIModeBackground == null || !mUIModeBackground.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            iconIsNoInvalidDrawable = iconIsNoInvalidDrawable || !mIcon.hasFocusStateSpecified();
            uiIsNoInvalidDrawable = uiIsNoInvalidDrawable || !mUIModeBackground.hasFocusStateSpecified();
        }

        boolean superNeeded = (boolean) CanvasUtils.invokeMethod(this, "superIsDefaultFocusHighlightNeeded", new Class[]{Drawable.class, Drawable.class}, new Object[]{background, highlight}, true);

        return false
                //是否是有效Drawable
                || (superNeeded == true
                && iconIsNoInvalidDrawable
                && uiIsNoInvalidDrawable
        );

    }


    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verify = super.verifyDrawable(who);
        if (!verify && mIcon != null) {
            if (who == mIcon) {
                return true;
            }
        }
        if (!verify && mUIModeBackground != null) {
            if (who == mUIModeBackground) {
                return true;
            }
        }
        return verify;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        return drawableState;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) {
            int[] state = getDrawableState();
            if (mIcon.setState(state)) {
                invalidateDrawable(mIcon);
            }
        }
        if (mUIModeBackground != null && mUIModeBackground.isStateful()) {
            int[] state = getDrawableState();
            if (mUIModeBackground.setState(state)) {
                invalidateDrawable(mUIModeBackground);
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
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

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    /**
     * Centers the icon in the measured size: a 48x56 view with a 24x24 icon gives (12,16,36,40).
     * Outside icon modes the rect is cleared to zeros.
     */
    private void getIcon_canvasRect() {
        if (!VToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        final int selfWidth = getMeasuredWidth();
        final int selfHeight = getMeasuredHeight();

        final int iconwidth = mIconWidth;
        final int iconheight = mIconHeight;

        final int iconLeft = (selfWidth - iconwidth) / 2;
        final int iconTop = (selfHeight - iconheight) / 2;

        mIcon_canvasRect.set(iconLeft, iconTop, iconwidth + iconLeft, iconheight + iconTop);
    }

    /**
     * Background bounds are set at the origin because draw() translates to this rect. Icon modes
     * size the shape as the icon plus layer insets, placed at the icon rect minus the inset: 24x24
     * at (12,16) with inset 8 gives 40x40 at (4,8). Text modes span the width inside the base
     * padding and center the text height plus vertical insets.
     */
    private void getUIModeBg_canvasRect() {
        if (!VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }
        final int selfWidth = getMeasuredWidth();
        final int selfHeight = getMeasuredHeight();

        int width;
        int height;

        int left;
        int top;
        if (VToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            Rect bounds_fixed = new Rect();
            width = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;//图片是固定的,那么UIbg的长宽也是固定的(固定内边距处理)
            height = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            bounds_fixed.set(0, 0, width, height);
            mUIModeBackground.setBounds(bounds_fixed);

            // Reads mIcon_canvasRect, so getIcon_canvasRect must run before this method, as
            // onMeasure does.
            left = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            top = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
        } else {
            Rect bounds_fixed = new Rect();
            width = selfWidth - originPaddingRect.left - originPaddingRect.right;//两边对齐
            height = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            bounds_fixed.set(0, 0, width, height);
            mUIModeBackground.setBounds(bounds_fixed);

            left = originPaddingRect.left;
            top = (selfHeight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
        }

        mUIModeBg_canvasRect.set(left, top, width + left, height + top);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            final int sizeLimit = mMinWidth;
            Math.min(widthSize, sizeLimit);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            final int sizeLimit = mMinHeight;
            Math.min(heightSize, sizeLimit);
        }
        final int selfWidth;
        // Current icon bounds size, set by updateIconBounds.
        int[] widthHeights = getMatrixIconSizeWH();
        if (VToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            //背景模式
            if (VToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
                //icon
                int iconwidth = widthHeights[0];
                iconwidth = iconwidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;//图片是固定的,那么UIbg的长宽也是固定的(固定内边距处理)
                selfWidth = iconwidth + originPaddingRect.left + originPaddingRect.right;//两边对齐
            } else {
                //textonly
                int layoutWidth = getLayoutWidthByEllpsized(getLayout());

                selfWidth = layoutWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right + originPaddingRect.left + originPaddingRect.right;
            }
        } else {
            //非背景模式
            if (VToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
                //icon
                final int iconwidth = widthHeights[0];
                selfWidth = iconwidth + originPaddingRect.left + originPaddingRect.right;//两边对齐
            } else {
                //icon+text/text
                int layoutWidth = getLayoutWidthByEllpsized(getLayout());

                selfWidth = layoutWidth + originPaddingRect.left + originPaddingRect.right;
            }

        }

        final int frameworkSelfWidth = MeasureSpec.makeMeasureSpec(selfWidth, MeasureSpec.AT_MOST);
        setMeasuredDimension(View.resolveSizeAndState(getButtonWidth_setMaxWidth(selfWidth), frameworkSelfWidth, 0),
                View.resolveSizeAndState(heightSize, heightMeasureSpec, 0));

        // The canvas rects use the final measured size, and the icon rect must come first because
        // the background rect reads it.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }


    /**
     * The first line's width is rounded after adding 0.4999, so 30.2 gives 31. Whenever getText()
     * is non-null, it is replaced by the single-line paint width of the whole text.
     */
    private int getLayoutWidthByEllpsized(Layout layout) {
        float textMinW = layout.getLineWidth(0);
        float width = textMinW + 0.4999f;
        int layoutWidth = Math.round(width);
        if (getText() != null) {
            layoutWidth = Math.round(getPaint().measureText(getText().toString()));
        }
        return layoutWidth;
    }

    /**
     * 按工具栏宽度限制按钮最大宽度,工具栏宽度未知时不限制
     */
    private int getButtonWidth_setMaxWidth(int initWidth) {
        int ziSize = 0;
        int scourBarWith = 0;
        ziSize = getPaddingStart() + getPaddingEnd();
        VToolbar vToolbar = getVToolBar();
        // Prefers the laid-out width and falls back to the measured width before the first layout.
        int scourBarWith1 = vToolbar != null ? vToolbar.getWidth() : 0;
        int scourBarWith2 = vToolbar != null ? vToolbar.getMeasuredWidth() : 0;
        scourBarWith = scourBarWith1 > 0 ? scourBarWith1 : scourBarWith2;
        if (scourBarWith <= 0) {
            VViewUtils.setMaxWidth(this, initWidth);
            return initWidth;
        }

        int[] vToolbarivateMargin = VViewUtils.getMargins(mVToolbar.getVToolbarInternal());
        int[] vToolbarirtualMargin = VViewUtils.getPaddings(mVToolbar.getVToolbarInternal());

        int vtoolbar_padding_maxmainhorizontal = vToolbarivateMargin[1] * 2 + vToolbarirtualMargin[0] + vToolbarirtualMargin[1] + originPaddingRect.left + originPaddingRect.right;
        scourBarWith = scourBarWith - vtoolbar_padding_maxmainhorizontal;
        ziSize = Math.round(scourBarWith * 0.4f) + ziSize;

        int firstZiWith = 0;
        if (getText() != null) {
            String btnText = getText().toString();
            // One character's width is the larger of the last character's width and the average
            // character width. When text would lose less than that, the limit grows to the full
            // width: with a cap of 414, width 420 and 30 px characters it becomes 420.
            firstZiWith = Math.max(btnText.length() > 1 ? (int) getPaint().measureText(btnText, btnText.length() - 1, btnText.length()) : 0, (int) (getPaint().measureText(btnText) / btnText.length()));
            if (ziSize < initWidth && initWidth - ziSize < firstZiWith) {
                ziSize = initWidth;
            }
        }
        VViewUtils.setMaxWidth(this, ziSize);
        return Math.min(initWidth, ziSize);
    }

    /**
     * Same mutate-and-sync step as applyIconTint, applied to the background shape.
     */
    private void applyUIModeBgTint() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground = mUIModeBackground.mutate();
        if (mUIModeBackground.isStateful()) {
            mUIModeBackground.setState(getDrawableState());
        }
    }

    /**
     * Adopts a new background: releases the old one, registers the callback, matches layout
     * direction and visibility, then syncs state.
     */
    private void updateUIModeBgDrawable(Drawable drawable) {
        releaseUIModeBg();
        mUIModeBackground = drawable;
        mUIModeBackground.setCallback(this);
        mUIModeBackground.setLayoutDirection(getLayoutDirection());
        final boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        mUIModeBackground.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground.setCallback(null);

        mUIModeBackground = null;
    }

    /**
     * Setting the same instance again does nothing. Null only releases and redraws. A new shape
     * also requests layout, so onMeasure recomputes its canvas rect.
     */
    public void setUIModeBackground(Drawable uimode_background) {
        if (mUIModeBackground == uimode_background) {
            return;
        }
        if (uimode_background == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }
        updateUIModeBgDrawable(uimode_background);
        requestLayout();
        invalidate();
    }

    private void applyUIModeBgAlpha() {
    }

    private int[] getMatrixIconSizeWH() {
        int[] sizeWH = new int[]{mIconWidth, mIconHeight};

        return sizeWH;
    }

    @Override
    public void draw(Canvas canvas) {
        CanvasUtils.prepareCanvas(canvas, Color.TRANSPARENT);

        final int sx = getScrollX();

        if (mUIModeBackground != null) {
            final int restoreCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(mUIModeBg_canvasRect.left + sx, mUIModeBg_canvasRect.top);

            // Background scale applies only during collapse, even though the matrix persists
            // afterwards.
            if (mUIbgMatrix != null && mCollapsingItem.isCollapsing()) {
                canvas.concat(mUIbgMatrix);
            }

            mUIModeBackground.draw(canvas);
            canvas.translate(-(mUIModeBg_canvasRect.left + sx), -(mUIModeBg_canvasRect.top));
            canvas.restoreToCount(restoreCount);
        }

        if (mIcon != null) {
            if (mIconWidth != 0 && mIconHeight != 0) {
                final int restoreCount = canvas.getSaveCount();
                canvas.save();

                canvas.translate(mIcon_canvasRect.left + sx, mIcon_canvasRect.top);

                // Symbol drawables change size through their font, so they are re-centered on
                // their current bounds: bounds (0,0,24,24) with a 16x16 symbol become (4,4,20,20).
                // The scale matrix is not applied to them.
                if (ImageLoader.getInstance().isSymbolDrawable(mIcon)) {
                    //使用自定义大小处理
                    Rect bounds = mIcon.getBounds();
                    int[] whs = VToolbarUtils.getDrawableWidthHeight(mIcon);
                    bounds.left = bounds.centerX() - whs[0] / 2;
                    bounds.top = bounds.centerY() - whs[1] / 2;
                    bounds.right = bounds.left + whs[0];
                    bounds.bottom = bounds.top + whs[1];
                    mIcon.setBounds(bounds);
                } else {
                    if (mIconMatrix != null && mCollapsingItem.isCollapsing()) {
                        //非自定义大小的图标才走scale矩阵
                        canvas.concat(mIconMatrix);
                    }
                }
                mIcon.draw(canvas);

                canvas.translate(-(mIcon_canvasRect.left + sx), -(mIcon_canvasRect.top));
                canvas.restoreToCount(restoreCount);
            }
        }

        super.draw(canvas);
    }

    public void setIconMatrix() {
    }

    /**
     * Priority: custom size first, then the icon-need-background size, then the config's
     * collapsing width (rounded), then the land-style or normal size depending on the argument.
     */
    public int getRealIconSizeLimited(final boolean ishorizontalbutton) {
        if (isUseCustomIconSize()) {
            return mCustomIconSize;
        }
        if (VToolbarUtils.isIconNeedBgMode(mCurMenuViewUIMode)) {
            return mIconSizeNeedBg;
        }
        if (mCollapsingItem.isCollapsing()) {
            float[] wHs = mCollapsingItem.getIconWidthHeight();
            return Math.round(wHs[0]);
        }
        return ishorizontalbutton ? mIconSizeLandstyle : mIconSize;
    }

    /**
     * @return 获取真实显示的Icon大小
     */
    @Deprecated
    public int getRealIconSize() {
        int width = mIconWidth;
        if (ImageLoader.getInstance().isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            //使用自定义大小处理
            int[] whs = VToolbarUtils.getDrawableWidthHeight(mIcon);
            width = whs[0];
        }

        if (mIconMatrix != null && mCollapsingItem.isCollapsing()) {
            float[] values = new float[9];
            mIconMatrix.getValues(values);
            width = Math.round(width * values[Matrix.MSCALE_X]);
        }

        return width;
    }

    /**
     * @return 获取真实显示的Icon大小
     */
    public int[] getRealIconWidthHeight() {
        int width = mIconWidth;
        int height = mIconHeight;
        if (ImageLoader.getInstance().isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            //使用自定义大小处理
            int[] whs = VToolbarUtils.getDrawableWidthHeight(mIcon);
            width = whs[0];
            height = whs[1];
        }

        if (mIconMatrix != null && mCollapsingItem.isCollapsing()) {
            float[] values = new float[9];
            mIconMatrix.getValues(values);
            width = Math.round(width * values[Matrix.MSCALE_X]);
            height = Math.round(height * values[Matrix.MSCALE_Y]);
        }

        return new int[]{width, height};
    }

    /**
     * Records that playback was requested, so visibility changes know whether to resume or pause
     * the icon animation.
     */
    private boolean isImageDrawableStart = false;

    /**
     * 仅仅控制icon图片的动画
     */
    public void startMenuItemIconAnimation() {
        isImageDrawableStart = true;
        if (mIcon instanceof Animatable) {
            Animatable animatable1 = (Animatable) mIcon;
            if (animatable1.isRunning()) {
                animatable1.stop();
            } else {
                animatable1.start();
            }
        } else {
            return;
        }
    }

    /**
     * 是否正在播放icon动画
     */
    public boolean isRunningMenuItemIconAnimation() {
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        Animatable animatable1 = (Animatable) mIcon;
        return animatable1.isRunning();
    }

    /**
     * Clears the flag first, so later visibility changes no longer restart the animation even when
     * the icon cannot animate.
     */
    public void stopMenuItemIconAnimation() {
        isImageDrawableStart = false;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        if (!animatable.isRunning()) {
            return;
        }
        animatable.stop();
    }

    /**
     * Tracks attach state and the last reported visibility. The visibility starts as GONE, so
     * nothing counts as visible before a callback reports otherwise.
     */
    private boolean isAttach = false;
    private int curVisiability = View.GONE;
    private boolean isViewRealVisiable = false;

    /**
     * The view counts as visible only while attached and while the last visibility value, from
     * whichever of the three visibility callbacks ran last, is VISIBLE.
     */
    protected void checkRealVisiable() {
        boolean realVisib = isAttach && curVisiability == View.VISIBLE;
        invokeRealVisiableChange(realVisib);
    }

    /**
     * Acts only on a real transition, and only for an animation that was started through
     * startMenuItemIconAnimation: it starts on becoming visible and stops on becoming hidden.
     */
    protected synchronized void invokeRealVisiableChange(boolean v) {
        if (isViewRealVisiable == v) {
            return;
        }
        isViewRealVisiable = v;

        //仅处理Animatable
        if (isImageDrawableStart) {
            if (mIcon instanceof Animatable) {
                Animatable animatable = (Animatable) mIcon;
                if (v) {
                    if (!animatable.isRunning()) {
                        animatable.start();
                    }
                } else {
                    if (animatable.isRunning()) {
                        animatable.stop();
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
        if (mIcon != null) {
            mIcon.setVisible(isVisible, false);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The value may describe an ancestor's visibility, and it replaces whatever was recorded
        // before.
        curVisiability = visibility;
        checkRealVisiable();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    //窗口可见性发生了变化
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility overwrites the same field, so the latest of the three callbacks
        // decides.
        curVisiability = visibility;
        checkRealVisiable();
    }

    public boolean isImageDrawableStart() {
        return isImageDrawableStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Sets how many times the marquee text repeats.
     */
    public void setMarqueeCount(int repeatcount) {
        VViewUtils.setMarqueeRepeatLimit(this, repeatcount);
    }

    /**
     * Without a toolbar, colors follow every day/night change.
     */
    private boolean isNightModeFollowwConfigurationChange() {
        if (getVToolBar() == null) {
            return true;
        }
        return getVToolBar().isNightModeFollowwConfigurationChange();
    }
}
