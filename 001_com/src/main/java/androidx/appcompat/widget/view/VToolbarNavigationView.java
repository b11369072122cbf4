/*
 * Navigation slot of the toolbar: a VToolbarFrameLayoutMergVCheckBox whose default child is a
 * VToolbarNavigationBackView. It resolves a tint color resource from the navigation button style,
 * loads the icon drawable, and re-tints it whenever a system-color callback fires, preferring a
 * tint set by the caller. It also keeps two sets of minimum sizes and switches between them for
 * land style. Because the base constructor creates the child before this constructor runs, fields
 * declared here are still at their defaults inside createChildView.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.ServiceUtils;
import imageloader.ImageLoader;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView>{
    private static final String TAG = "VToolbarNavigationView";
    /**
     * Shadows the base field of the same name and, like mVToolbar below, is only assigned after
     * the base constructor returns.
     */
    private Context mContext;
    private final VToolbar mVToolbar;
    /**
     * Color resource left after style, menu-icon and global-theme resolution; every default-tint
     * callback rebuilds its ColorStateList from it.
     */
    private int navBtnTintResId;
    private int navBtnIconRes = 0;
    /**
     * When non-null, overrides every default tint in setIconTint.
     */
    private android.content.res.ColorStateList navBtnCustomTint;
    private android.content.res.ColorStateList navBtnDefaultTintCur;
    private android.widget.ImageView.ScaleType navBtnCustomScaleType;

    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;

    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;
    /**
     * Drawable currently shown by the child; tinted through ImageLoader when ImageLoader supports
     * it.
     */
    private android.graphics.drawable.Drawable mSymbolDrawable;

    public VToolbarNavigationView(Context context, VToolbar vToolbar) {
        super(context, vToolbar, R.attr.vToolbarNavigationButtonStyle, 0);
        mContext = context;
        mVToolbar = vToolbar;
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        initAttr();
    }

    private void initAttr() {
        TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        // Passes an array owned by this method, so loadVToolbarColorFromAttrs leaves recycling to
        // it; false skips the immediate recolor.
        loadVToolbarColorFromAttrs(a, false);
        int[] navigationMinSize = VToolbarUtils.computeNavigationMinSize(mVToolbar);
        mDefaultMinWidth = navigationMinSize[0];
        mDefaultMinHeight = navigationMinSize[1];
        a.recycle();
        int[] navigationLandSizes = VToolbarUtils.computeNavigationLandMinSize(mVToolbar);
        mDefaultMinWidthLandstyle = navigationLandSizes[0];
        mDefaultMinHeightLandstyle = navigationLandSizes[1];
    }

    private void setIconTint(ColorStateList navBtnTint) {
        // The custom tint wins; otherwise the default tint is applied only when isValidResId
        // accepts the size for the current icon, and a null navBtnTint leaves the existing tint
        // unchanged.
        int iconSize = VToolBarDefaultIcon.getDefaultIconSize(navBtnIconRes, mContext, mVToolbar.getRomVersion());
        if (navBtnCustomTint != null) {
            setNavigationIconTintInternal(navBtnCustomTint, PorterDuff.Mode.SRC_IN);
        } else if (ColorUtils2.isValidResId(iconSize) && navBtnTint != null) {
            setNavigationIconTintInternal(navBtnTint, PorterDuff.Mode.SRC_IN);
        }
    }

    public void disableNightMode() {
        if (mChildView == null) {
            return;
        }
        CanvasUtils.setNightMode(mChildView, 0);
        // Re-setting the icon reloads and recolors the drawable after night mode is turned off on
        // the child.
        setNavigationIcon(navBtnIconRes);
    }

    /**
     * 初始化颜色
     *
     * @param typedArray 属性列表，null表示使用默认值
     */
    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean isRefresh) {
        // A null array means this method obtains and must recycle its own; an array passed in
        // stays with the caller.
        boolean removeRecycleFlag = (typedArray == null);
        if (removeRecycleFlag) {
            typedArray = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        int navBtnTintResIdInit = typedArray.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        navBtnTintResId = VToolbarUtils.computeMenuIconColor(mVToolbar, navBtnTintResIdInit);
        navBtnTintResId = ResourceIdUtils.getGlobalThemeResId(mContext, navBtnTintResId, mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        if (removeRecycleFlag) {
            typedArray.recycle();
        }
        // A refresh re-applies colors at once; the initial load during construction skips it.
        if (isRefresh) {
            VToolbarUtils.applySystemIconColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Wraps one system color in a stateless ColorStateList, so every state gets the same tint.
        int normalColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.systemColorType, VThemeIconUtils.defaultSystemColor);
        ColorStateList colorStateList = ColorStateList.valueOf(normalColor);
        setIconTint(colorStateList);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Rebuilt from navBtnTintResId on each call, so the list reflects the current resources.
        navBtnDefaultTintCur = VViewUtils.createColorStateListFromRes(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    public void setNavigationIcon(int iconResId) {
        // Cleared first so tinting never targets a stale drawable; the icon id is stored even
        // without a child so disableNightMode can reload it.
        mSymbolDrawable = null;
        this.navBtnIconRes = iconResId;
        if (mChildView == null) {
            return;
        }
        Drawable vTheme = ServiceUtils.getInstance().loadDrawable(mContext, iconResId);
        mSymbolDrawable = vTheme;
        // Falls back to the plain resource drawable when ImageLoader cannot handle the loaded one.
        if (!ImageLoader.getInstance().isSupportedDrawable(vTheme)) {
            mSymbolDrawable = ColorUtils2.getDrawable(mContext, iconResId);
        }
        mChildView.setImageDrawable(mSymbolDrawable);
        int iconSize = VToolBarDefaultIcon.getDefaultIconSize(navBtnIconRes, mContext, mVToolbar.getRomVersion());
        // Colors are re-applied only when a default size is known for this icon id; 0 skips the
        // recolor.
        if (iconSize != 0) {
            VToolbarUtils.applySystemIconColor(mContext, mVToolbar, this);
        }
    }

    public void setNavigationIconScaleType(final android.widget.ImageView.ScaleType scaleType) {
        // Kept for createChildView and applied to the current child when one exists.
        this.navBtnCustomScaleType = scaleType;
        if (mChildView == null) {
            return;
        }
        mChildView.setScaleType(scaleType);
    }

    public void setNavigationIconTint(android.content.res.ColorStateList windowColorState, android.graphics.PorterDuff.Mode tintMode) {
        // Stored as the lasting override so later color callbacks keep it; passing null lets the
        // default tint return on the next callback.
        navBtnCustomTint = windowColorState;
        setNavigationIconTintInternal(navBtnCustomTint, tintMode);
    }

    public void setNavigationIconTintInternal(android.content.res.ColorStateList windowColorState, android.graphics.PorterDuff.Mode tintMode) {
        if (mChildView == null) {
            return;
        }
        android.graphics.drawable.Drawable drawableSymbol = mSymbolDrawable;
        // Supported drawables are tinted directly, then given the child's current state and
        // invalidated so the new tint draws at once.
        if (ImageLoader.getInstance().isSupportedDrawable(drawableSymbol)) {
            ImageLoader.getInstance().setDrawableTint(drawableSymbol, 0, windowColorState);
            drawableSymbol.setState(mChildView.getDrawableState());
            drawableSymbol.invalidateSelf();
        } else {
            // Compared by reference, so a new but equal ColorStateList, as setMyDynamicColor
            // builds on each call, is still applied.
            if (mChildView.getImageTintList() != windowColorState) {
                mChildView.setImageTintList(windowColorState);
            }
            if (mChildView.getImageTintMode() != tintMode) {
                mChildView.setImageTintMode(tintMode);
            }
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        navBtnDefaultTintCur = VViewUtils.createColorStateListFromRes(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        navBtnDefaultTintCur = VViewUtils.createColorStateListFromRes(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorRom13AndLess(float fInterBalanceK) {
        navBtnDefaultTintCur = VViewUtils.createColorStateListFromRes(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    /**
     * set view default color
     */
    @Override
    public void setViewDefaultColor() {
        navBtnDefaultTintCur = VViewUtils.createColorStateListFromRes(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    public void updateLandStyleNavigationView(boolean isLandStyle) {
        final int minWidth = isLandStyle ? mDefaultMinWidthLandstyle : mDefaultMinWidth;
        final int minHeight = isLandStyle ? mDefaultMinHeightLandstyle : mDefaultMinHeight;
        // The children are then sized to the minimums the container reports after this update, so
        // all three share one size.
        VViewUtils.setMinimumSize(this, minWidth, minHeight);
        VViewUtils.setLayoutSize(mVCheckBox, getMinimumWidth(), getMinimumHeight());
        VViewUtils.setLayoutSize(mChildView, getMinimumWidth(), getMinimumHeight());
    }

    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View childView) {
        // The child fills the container and is centered; ensureChild uses the same params for the
        // checkbox and the progress bar.
        FrameLayout.LayoutParams childViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        return childViewLayoutParams;
    }

    @Override
    public VToolbarNavigationBackView createChildView() {
        VToolbarNavigationBackView customChildView = new VToolbarNavigationBackView(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
        customChildView.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        // Clears any style tint, so the icon stays untinted until setIconTint applies one.
        customChildView.setImageTintList(null);
        // This runs inside the base constructor, before fields of this class are assigned, so
        // navBtnCustomScaleType is still null at that point.
        if (navBtnCustomScaleType != null) {
            customChildView.setScaleType(navBtnCustomScaleType);
        }
        return customChildView;
    }

    public Drawable getNavigationIcon() {
        // Returns the drawable the child holds right now, or null without a child.
        if (mChildView == null) {
            return null;
        }
        return mChildView.getDrawable();
    }
}
