package com.quadedor.news.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.quadedor.news.bundle.R;

import java.util.List;

import imageloader.ImageLoader;

/**
 * 暗黑模式工具类
 */
public class ThemeDrawableUtils {

    /**
     * 加载支持暗黑模式的drawable 对象
     * @param pContext
     * @param resId 资源id
     * @param color 颜色
     * @param strokeWidth 笔画宽度
     * @param width 指定要绘制drawable 的宽度
     * @param height 指定要绘制drawable 的高度
     * @param defaultResId 默认资源id
     * @return 返回指定的drawable 对象
     */
    public static Drawable loadDrawable(final Context pContext, final int resId, final int color, final int strokeWidth, final int width, final int height, final int defaultResId) {
        // Anything the loader returns that is not a Drawable gives null.
        Object obj = ImageLoader.getInstance().load(pContext, new ImageLoader.ImageRequestBuilder()
                .setDarkModeEnabled(true)//启用暗黑模式
                .setResId(resId)
                .setColors(0, color)
                .setStrokeWidth(strokeWidth)
                .setWidth(width)
                .setHeight(height)
                .setDefaultResId(defaultResId)
        );
        if (obj instanceof Drawable) {
            return (Drawable) obj;
        }
        return null;
    }

    /**
     * 宽度按屏幕密度和字体缩放后加载drawable，不支持时加载默认资源
     * @param pContext
     * @param resId 资源id
     * @param color 颜色
     * @param strokeWidth 笔画宽度
     * @param width 指定要绘制drawable 的宽度
     * @param height 指定要绘制drawable 的高度
     * @param defaultResId 默认资源id
     * @return 返回指定的drawable 对象
     */
    public static Drawable loadScaledDrawable(final Context pContext, final int resId, final int color, final int strokeWidth, final int width, final int height, final int defaultResId) {
        if (OsVersionUtils.isOs16OrAbove() && ImageLoader.isSupported(resId) && pContext != null) {
            // Only the width is scaled; e.g. width 20 with density 3 and fontScale 1.1 gives 66,
            // while height stays as given.
            int scaledWidth = (int) (width * ThemeDrawableUtils.getDensity(pContext) * pContext.getResources().getConfiguration().fontScale);
            return loadDrawable(pContext, resId, color, strokeWidth, scaledWidth, height, defaultResId);
        }
        // Used on older systems, unsupported resources or a null context.
        return ResourceUtils.getDrawableSafe(defaultResId);
    }


    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取表情反馈标志颜色，区分白天黑夜
     * @return 表情反馈标志颜色，白天黑夜
     */
    public static int getFeedbackSymbolColor(){
        if(DeviceStateUtils.isNightMode()){
            return ResourceUtils.getColorValue(R.color.kn_base_item_feedback_symbols_dark);
        }else{
            return ResourceUtils.getColorValue(R.color.kn_base_item_feedback_symbols_light);
        }
    }

    /**
     * 根据给定的图标id列表，检测是否所有的图标均支持暗黑模式方案。
     *
     * @param res 图标资源id列表。
     * @return 如果所有的图标均采用了方案，则返回true， 否则返回false。
     */
    public static boolean areAllSupported(List<Integer> res) {
        // The length check below repeats this guard.
        if (CollectionUtils.isCollectionEmpty(res)) return false;
        int len = res.size();
        if (len == 0) {
            return false;
        }
        // No resource counts as supported before OS 16.
        if(!OsVersionUtils.isOs16OrAbove()){
            return false;
        }
        for(int i = 0; i < len; ++i){
            if(!ImageLoader.isSupported(res.get(i))){
                return false;
            }
        }
        return true;
    }

}
