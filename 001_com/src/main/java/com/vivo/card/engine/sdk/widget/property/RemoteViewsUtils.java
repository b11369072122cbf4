package com.vivo.card.engine.sdk.widget.property;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Static helpers that write state and material settings into a Bundle under fixed string keys; the
 * receiving side reads those keys, so keys and value types must stay unchanged.
 */
public class RemoteViewsUtils {

    /**
     * param state_host, state type
     * value launcher or mirafen
     */
    public static final int STATE_HOST_LAUNCHER = 1;
    /**
     * Allowed values for setStateHost.
     */
    public static final int STATE_HOST_MIRAFEN = 2;

    private static final String TAG = "RemoteViewsUtils";

    /**
     * 填入毛玻璃模糊样式
     *
     * @param bundle    riBundle对象
     * @param blurStyle 模糊样式
     */
    public static void setStateBlurStyle(@NonNull Bundle bundle, int blurStyle) {
        bundle.putInt("state_blur_style", blurStyle);
    }

    /**
     * 设置夜间模式状态
     *
     * @param bundle    riBundle对象
     * @param nightMode true开启夜间模式 false关闭夜间模式
     */
    public static void setStateNightMode(@NonNull Bundle bundle, boolean nightMode) {
        bundle.putBoolean("state_night_mode", nightMode);
    }

    /**
     * 设置桌面状态
     *
     * @param bundle      riBundle对象
     * @param currentHost 当前桌面的类型，参考{@link #STATE_HOST_LAUNCHER} 以及
     *                    {@link #STATE_HOST_MIRAFEN}
     */
    public static void setStateHost(@NonNull Bundle bundle, int currentHost) {
        bundle.putInt("state_host", currentHost);
    }

    /**
     * 填入毛玻璃模糊样式
     *
     * @param bundle  riBundle对象
     * @param style   模糊样式
     * @param version 写入 contentType 字段
     */
    public static void setMaterial(@NonNull Bundle bundle, int style, int version) {
        // Settings go into a nested Bundle under "setMaterial"; calling again replaces the earlier
        // nested Bundle.
        Bundle materialBundle = new Bundle();
        materialBundle.putInt("style", style);
        materialBundle.putInt("contentType", version);
        bundle.putBundle("setMaterial", materialBundle);
    }

    /**
     * 设置活体效果
     *
     * @param bundle               riBundle对象
     * @param style                活体样式
     * @param vibrancyType         活体类型
     * @param vibrancyContentColor 写入 contentType 字段
     */
    public static void setVibrancyEffect(@NonNull Bundle bundle, int style, int vibrancyType, int vibrancyContentColor) {
        Bundle materialBundle = new Bundle();
        materialBundle.putInt("vibrancyStyle", style);
        materialBundle.putInt("vibrancyType", vibrancyType);
        // Both this method and setMaterial use the key "contentType", but each writes it into its
        // own nested Bundle, so the two values do not collide.
        materialBundle.putInt("contentType", vibrancyContentColor);
        bundle.putBundle("setVibrancyEffect", materialBundle);
    }

    /**
     * 清除毛玻璃背景
     *
     * @param bundle riBundle对象
     */
    public static void clearMaterial(@NonNull Bundle bundle) {
        // An empty nested Bundle clears without a position; the overload below reuses the same
        // outer key, so whichever runs last wins.
        bundle.putBundle("clearMaterial", new Bundle());
    }

    /**
     * 清除毛玻璃背景，通过position来选择指定位置的毛玻璃背景
     *
     * @param bundle   riBundle对象
     * @param position 指定位置的类型
     */
    public static void clearMaterial(@NonNull Bundle bundle, int position) {
        Bundle clearBundle = new Bundle();
        clearBundle.putInt("materialPositionType", position);
        bundle.putBundle("clearMaterial", clearBundle);
    }

    /**
     * 清除活体背景
     *
     * @param bundle riBundle对象
     */
    public static void clearVibrancyEffect(@NonNull Bundle bundle) {
        bundle.putBundle("clearVibrancyEffect", new Bundle());
    }

    /**
     * 清除活体背景，通过position来选择指定位置的活体背景
     *
     * @param bundle   riBundle对象
     * @param position 指定位置的类型
     */
    public static void clearVibrancyEffect(@NonNull Bundle bundle, int position) {
        Bundle clearBundle = new Bundle();
        clearBundle.putInt("materialPositionType", position);
        bundle.putBundle("clearVibrancyEffect", clearBundle);
    }

    /**
     * 强制毛玻璃更新背景缓存
     *
     * @param bundle riBundle对象
     */
    public static void setMaterialForceUpdateBg(@NonNull Bundle bundle, boolean forceUpdateMaterialBg) {
        bundle.putBoolean("setMaterialForceUpdateBg", forceUpdateMaterialBg);
    }

    /**
     * 如果多个tile同时有毛玻璃背景，可以通过GroupID来进行分组。
     *
     * @param bundle          riBundle对象
     * @param materialGroupID 毛玻璃背景组ID
     */
    public static void setMaterialGroupID(@NonNull Bundle bundle, int materialGroupID) {
        bundle.putInt("setMaterialGroupID", materialGroupID);
    }

    /**
     * 使tile生效毛玻璃新样式
     *
     * @param bundle        riBundle对象
     * @param enableG2Style true生效，false不生效
     */
    public static void enableMaterialG2Style(@NonNull Bundle bundle, boolean enableG2Style) {
        bundle.putBoolean("enableMaterialG2Style", enableG2Style);
    }

    /**
     * 自定义毛玻璃参数配置（三层mask）
     *
     * @param bundle              riBundle对象
     * @param blurRadius          模糊半径
     * @param saturation          画面饱和度
     * @param maskColor1          底层mask颜色
     * @param maskOpacity1        底层mask区域的透明度
     * @param maskFusion1         底层mask混合方式
     * @param maskColor2          中间层mask颜色
     * @param maskOpacity2        中间层mask区域的透明度
     * @param maskFusion2         中间层mask混合方式
     * @param maskColor3          顶层mask颜色
     * @param maskOpacity3        顶层mask区域的透明度
     * @param maskFusion3         顶层mask混合方式
     * @param finalTransparency   最终应用到整个毛玻璃效果的透明度
     * @param finalColorFusion    最终应用到整个毛玻璃的混合方式
     */
    public static void setMaterialCustomized(@NonNull Bundle bundle, float blurRadius, float saturation, int maskColor1,
                                             float maskOpacity1, int maskFusion1, int maskColor2, float maskOpacity2, int maskFusion2,
                                             int maskColor3, float maskOpacity3, int maskFusion3, float finalTransparency,
                                             int finalColorFusion) {
        Bundle materialBundle = new Bundle();
        materialBundle.putFloat("blurRadius", blurRadius);
        materialBundle.putFloat("saturation", saturation);
        materialBundle.putInt("maskColor1", maskColor1);
        materialBundle.putFloat("maskOpacity1", maskOpacity1);
        materialBundle.putInt("maskFusion1", maskFusion1);
        materialBundle.putInt("maskColor2", maskColor2);
        materialBundle.putFloat("maskOpacity2", maskOpacity2);
        materialBundle.putInt("maskFusion2", maskFusion2);
        materialBundle.putInt("maskColor3", maskColor3);
        materialBundle.putFloat("maskOpacity3", maskOpacity3);
        materialBundle.putInt("maskFusion3", maskFusion3);
        // The parameter finalTransparency is stored under the key "finalOpacity".
        materialBundle.putFloat("finalOpacity", finalTransparency);
        materialBundle.putInt("finalFusion", finalColorFusion);
        bundle.putBundle("setMaterialCustomized", materialBundle);
    }

    /**
     * 自定义毛玻璃参数配置（两层mask）
     *
     * @param bundle              riBundle对象
     * @param blurRadius          模糊半径
     * @param saturation          画面饱和度
     * @param maskColor1          底层mask颜色
     * @param maskOpacity1        底层mask区域的透明度
     * @param maskFusion1         底层mask混合方式
     * @param maskColor2          中间层mask颜色
     * @param maskOpacity2        中间层mask区域的透明度
     * @param maskFusion2         中间层mask混合方式
     * @param finalTransparency   最终应用到整个毛玻璃效果的透明度
     * @param finalColorFusion    最终应用到整个毛玻璃的混合方式
     */
    public static void setMaterialCustomized(@NonNull Bundle bundle, float blurRadius, float saturation, int maskColor1,
                                             float maskOpacity1, int maskFusion1, int maskColor2, float maskOpacity2, int maskFusion2,
                                             float finalTransparency, int finalColorFusion) {
        // Same keys as the three-layer form minus the third mask; both write under
        // "setMaterialCustomized", so the later call replaces the earlier one.
        Bundle materialBundle = new Bundle();
        materialBundle.putFloat("blurRadius", blurRadius);
        materialBundle.putFloat("saturation", saturation);
        materialBundle.putInt("maskColor1", maskColor1);
        materialBundle.putFloat("maskOpacity1", maskOpacity1);
        materialBundle.putInt("maskFusion1", maskFusion1);
        materialBundle.putInt("maskColor2", maskColor2);
        materialBundle.putFloat("maskOpacity2", maskOpacity2);
        materialBundle.putInt("maskFusion2", maskFusion2);
        materialBundle.putFloat("finalOpacity", finalTransparency);
        materialBundle.putInt("finalFusion", finalColorFusion);
        bundle.putBundle("setMaterialCustomized", materialBundle);
    }

    /**
     * 最终透明度取1.0，最终混合方式取0
     *
     * @see #setMaterialCustomized(Bundle, float, float, int, float, int, int, float, int,
     * float, int)
     */
    public static void setMaterialCustomized(@NonNull Bundle bundle, float blurRadius, float saturation, int maskColor1,
                                             float maskOpacity1, int maskFusion1, int maskColor2, float maskOpacity2, int maskFusion2) {
        // Fills in finalOpacity 1.0 and finalFusion 0.
        setMaterialCustomized(bundle, blurRadius, saturation, maskColor1, maskOpacity1, maskFusion1, maskColor2,
                maskOpacity2, maskFusion2, 1.0f, 0);
    }

    /**
     * 自定义毛玻璃参数配置，按数组长度（8、10、13）选择对应的重载
     *
     * @param paramsArray 参数数组
     */
    public static void setMaterialCustomized(@NonNull Bundle bundle, float[] paramsArray) {
        // A null array only logs an error, and the bundle is left unchanged.
        if (paramsArray == null) {
            Log.e(TAG, "setMaterialCustomized error:blurValues is null");
            return;
        }
        // Indexes that hold colors and fusion modes are cast from float to int by truncation.
        // Floats keep whole numbers exactly only up to 2^24, so large ARGB color ints may arrive
        // altered.
        if (paramsArray.length == 8) {
            setMaterialCustomized(bundle, paramsArray[0], paramsArray[1], (int) paramsArray[2],
                    paramsArray[3], (int) paramsArray[4], (int) paramsArray[5], paramsArray[6], (int) paramsArray[7]);
        } else if (paramsArray.length == 10) {
            setMaterialCustomized(bundle, paramsArray[0], paramsArray[1], (int) paramsArray[2],
                    paramsArray[3], (int) paramsArray[4], (int) paramsArray[5], paramsArray[6], (int) paramsArray[7],
                    paramsArray[8], (int) paramsArray[9]);
        } else if (paramsArray.length == 13) {
            setMaterialCustomized(bundle, paramsArray[0], paramsArray[1], (int) paramsArray[2],
                    paramsArray[3], (int) paramsArray[4], (int) paramsArray[5], paramsArray[6], (int) paramsArray[7],
                    (int) paramsArray[8], paramsArray[9], (int) paramsArray[10], paramsArray[11], (int) paramsArray[12]);
        } else {
            // Any length other than 8, 10 or 13 only logs an error and writes nothing.
            Log.e(TAG, "setMaterialCustomized error:blurValues size not invalid,size is " + paramsArray.length);
        }
    }

    /**
     * 自定义毛玻璃圆角参数配置，分别设置4个边角的圆角
     *
     * @param bundle             riBundle对象
     * @param cornerRadiusTL     左上角圆角数值
     * @param cornerRadiusTR     右上角圆角数值
     * @param cornerRadiusBL     左下角圆角数值
     * @param cornerRadiusBR     右下角圆角数值
     */
    public static void setMaterialCornerRadius(@NonNull Bundle bundle, float cornerRadiusTL, float cornerRadiusTR,
                                               float cornerRadiusBL, float cornerRadiusBR) {
        Bundle materialBundle = new Bundle();
        materialBundle.putFloat("cornerRadiusTL", cornerRadiusTL);
        materialBundle.putFloat("cornerRadiusTR", cornerRadiusTR);
        materialBundle.putFloat("cornerRadiusBL", cornerRadiusBL);
        materialBundle.putFloat("cornerRadiusBR", cornerRadiusBR);

        bundle.putBundle("setMaterialCornerRadius", materialBundle);
    }

    /**
     * 自定义毛玻璃圆角参数配置，圆角统一设置为一个参数
     *
     * @param bundle  riBundle对象
     * @param radius  自定义圆角参数
     */
    public static void setMaterialCornerRadius(@NonNull Bundle bundle, float radius) {
        // This overload writes a plain float under the same key that the four-corner version uses
        // for a Bundle, so the key's value type depends on which overload ran last.
        bundle.putFloat("setMaterialCornerRadius", radius);
    }

    /**
     * Picks the blur iteration level of the tile's frosted-glass background.
     *
     * @param bundle    riBundle对象
     * @param blurLevel blur iteration level
     */
    public static void chooseMaterialBlurIteration(@NonNull Bundle bundle, int blurLevel) {
        bundle.putInt("chooseMaterialBlurIteration", blurLevel);
    }
}
