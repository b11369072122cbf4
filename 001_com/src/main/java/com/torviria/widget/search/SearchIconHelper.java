/*
 * Loads search-related icons through the symbol ImageLoader, puts them into ImageViews, and
 * decides from font level and screen density whether the layout counts as wide. Each create method
 * builds an ImageRequestBuilder with a fixed symbol id and the shared level threshold, then loads
 * a Drawable. It sets the Drawable on the given view only when loading succeeded and returns it as
 * an Object, or null. createSearchIconWithVisibility also hides the view in a wide layout.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.responsive.DensityUtils;

import symbol.ImageLoader;
import symbol.ImageLoader.ImageRequestBuilder;

/**
 * 搜索相关资源统一帮助类
 */
public class SearchIconHelper {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * instance.
     */
    private volatile static SearchIconHelper instance = null;

    private SearchIconHelper(){}

    public static SearchIconHelper getInstance() {
        if (instance == null) {
            synchronized (SearchIconHelper.class) {
                if (instance == null) {
                    instance = new SearchIconHelper();
                }
            }
        }
        return instance;
    }
    /**
     * 等级判断阈值，同时用于图标请求
     */
    public static final int iconSize = CanvasUtils.isSpecialDevice() ? 4 : 5;
    /**
     * Wide means the font level reaches iconSize, or is one below it while the display is scaled
     * at least 10% above its default density. The result is true only when
     * OsVersionUtils.isGlobalVersion14 accepts the context. Example with iconSize 5, default
     * density dpi 480 (ratio 3.0) and density 3.3: currentDpi is 1.1, so level 4 gives true, while
     * level 4 with density 3.0 (currentDpi 1.0) gives false.
     */
    public static boolean isWideLayout(Context context) {
        boolean result = false;
        if (context != null && OsVersionUtils.isGlobalVersion14(context)) {
            int widthClass = TextViewUtils.getFontSizeLevel(context);
            float density = context.getResources().getDisplayMetrics().density;
            float isRefDpi = DensityUtils.getDefaultDensityDpi() / 160.0f;
            float currentDpi = density / isRefDpi;
                if (widthClass >= iconSize || 
                    (widthClass >= iconSize - 1 && currentDpi >= 1.1f)) {
                    result = true;
                }
        }
        return result;
    }

    /**
     * 校验Drawable是否为有效资源
     */
   public static boolean isValidDrawable(Drawable drawable) {
        return  ImageLoader.getInstance().isValidDrawable(drawable);
    }

    /**
     * 创建基础搜索图标
     *
     * @param context   上下文
     * @param imageView 图标视图
     * @return 图标的Drawable对象，无效时为null
     */
    public Object createSearchIcon(Context context, ImageView imageView, int iconID,boolean editSearchButton,int  tintColor) {
        Object result = null;
        // The palette is chosen by night mode, and the string is passed to the loader unchanged.
        final String paletteRom14 = VThemeIconUtils.isNightMode(context) ?
                "palette/white#50%_white#15%_white#15%" :
                "palette/black#40%_black#8%_black#8%";
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder()
                .symbolType(SymbolType.VSEARCHVIEW_ICON)
                .symbolId(1061022)
                .palette(paletteRom14)
                .color(iconID)
                .followSystem(true)
                .levelThreshold(iconSize);
        Drawable mImageSearchDrawable = (Drawable) ImageLoader.getInstance().load(context, imageRequestBuilder);
        Drawable mSearchDrawable = (Drawable) mImageSearchDrawable;
        boolean validDrawable = isValidDrawable(mImageSearchDrawable);
        if (mImageSearchDrawable != null && validDrawable) {
            // For the edit-field search button, the loaded drawable is switched to mode 2 and
            // palette slot 0 is recoloured with tintColor. This happens after loading and before
            // the drawable is shown.
            if (editSearchButton) {
                ImageLoader.getInstance().setMode(mSearchDrawable, 2);
                ImageLoader.getInstance().setPaletteColor(mSearchDrawable, 0,tintColor);
            }
            result = mSearchDrawable;
            imageView.setImageDrawable(mSearchDrawable);
        }
        return result;
    }


    public Object createEmphasizeIcon(Context context,ImageView imageView,int tintColor) {
        Object result = null;

        // 构建 ImageRequest
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder()
                .symbolType(SymbolType.VTOOLBAR_EMPHASIZE_ICON)
                .levelThreshold(iconSize)
                .followSystem(true)
                .symbolId( 1073247)
                .colorType(ColorType.ICON_G2)
                .color(tintColor)
                .emphasize(true);

        // 获取 Drawable
        Drawable iconDrawable = (Drawable) ImageLoader.getInstance().load(context, imageRequestBuilder);

        // Unlike the other two loaders, this one only checks for null, not isValidDrawable.
        if (iconDrawable != null) {
            result = iconDrawable;
            imageView.setImageDrawable(iconDrawable);
        }

        return result;
    }

    /**
     * 创建带可见性控制的搜索图标
     *
     * @param context   上下文
     * @param imageView 图标视图
     * @return 图标的Drawable对象
     */
    public Object createSearchIconWithVisibility(Context context, ImageView imageView, int iconID, boolean needTint, int tintColor){

        Object result = null;
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder()
                .symbolType(SymbolType.VSEARCHVIEW_ICON)
                .symbolId(1060873)
                .colorType(ColorType.ICON_G5)
                .color(iconID)
                .followSystem(true)
                .levelThreshold(iconSize);

        // 需要着色
        if (needTint) {
            // Here the tint goes into the request before loading, instead of being applied to the
            // drawable afterwards.
            imageRequestBuilder.paletteColor(0, tintColor);
        }

        Drawable mImageSearchDrawable = (Drawable) ImageLoader.getInstance().load(context, imageRequestBuilder);

        Drawable mSearchDrawable = (Drawable) mImageSearchDrawable;
        boolean isValid = isValidDrawable(mImageSearchDrawable);
        if (isValid) {
            result = mSearchDrawable;
            imageView.setImageDrawable(mSearchDrawable);
        }

        // 设置可见性（独立判断并执行可见性操作）
        if (isValid) {
            boolean WideLayout = isWideLayout(context);
            int visibility = WideLayout ? View.GONE : View.VISIBLE;
            imageView.setVisibility(visibility);
        }
        return result;
    }

}
