/*
 * Applies the launcher's blur ("vibrancy") styling to widget views through RemoteViews, after
 * probing device support by reflection. setVibrancyEffect is the entry point. It clears any
 * earlier material and vibrancy on the view, then sends new setMaterial and setVibrancyEffect
 * bundles. It does so only when the secure blur setting, a space-system feature version of 3 or
 * more, and a ROM version of 16 or more all hold. The style code comes from
 * getVibrancyEffectColor, and invokeMethodAll does the reflective lookups, whose space-feature
 * answers are cached in static flags.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.lang.reflect.Method;

public class VibrancyEffectUtil {
    private static final String TAG = "VibrancyEffectUtil";

    public static final int V1_LIGHT = 101;   //白色背景深色文字
    public static final int V1_DARK = 151;    //深色背景白色文字
    public static final int V2_LIGHT = 102;   //白色背景深色文字
    public static final int V2_DARK = 152;    //深色背景白色文字
    public static final int V1_5_LIGHT = 111;   //白色背景深色文字
    public static final int V1_5_DARK = 161;    //深色背景白色文字


    public static final int V1_LIGHT_NEW = 112;//白色背景深色文字
    public static final int V1_DARK_NEW = 162;//深色背景白色文字

    public static final String WHITE_CC = "#CCFFFFFF";
    public static final String WHITE_A6 = "#A6FFFFFF";
    public static final String WHITE_FF = "#FFFFFFFF";

    public static final int SCENE_LAUNCHER2 = 2;

    /**
     * Probes for a three-int setVibrancyEffect on a fresh TextView by calling it with V1_LIGHT, 0,
     * 1, and counts only a Boolean result as support. A missing method or a failed call yields
     * null, hence false.
     */
    private static boolean isSupportNewV1(Context context) {
        boolean isSupport=false;
        try {
            Object object = invokeMethodAll(true, new TextView(context), "setVibrancyEffect", V1_LIGHT, 0, 1);
            LogTool.d(TAG,"isSupportNewV1 object="+object);
            isSupport = object instanceof Boolean;
        } catch (Exception e) {
            LogTool.e(TAG, "isSupportNewV1 error:" + e.getMessage());
        }
        return isSupport;
    }
    //判断是否支持卡片的高斯模糊效果
    public static boolean isSupportVibrancyEffect(Context context){
        // The checks short-circuit in order: first the secure setting (0 when absent), then the
        // cached space-feature check. The expression 12+4 means the ROM version must be at least
        // 16.
        if(Settings.Secure.getInt(context.getContentResolver(), "launcher_widget_support_blur", 0)==1
                && isV3SpaceFeature()
                && CommonUtils.queryRomVersion()>=12+4){
            return true;
        }
        return false;

    }


    /**
     * When isClass is true, obj is the receiver and its runtime class is searched. Otherwise obj
     * is a class-name string, which fits static methods because reflection ignores the receiver
     * there. Every failure, including a null argument, returns null, so null can't be told apart
     * from a method that returns null or void.
     */
    public static Object invokeMethodAll(boolean isClass,Object obj, String methodName, Object... methodParams){
        try {
            Class<?> tempClass=null;
            if (isClass){
                tempClass=obj.getClass();
            }else{
                tempClass=Class.forName((String) obj);
            }
            // 判断传递过来的参数，决定对象调用的方法
            Class<?>[] clazz = new Class<?>[methodParams.length];
            for (int i = 0, len = methodParams.length; i < len; i++) {
                // 基本数据类型
                if (methodParams[i].getClass() == Integer.class) {
                    clazz[i] = int.class;
                    continue;
                }
                if (methodParams[i].getClass() == Float.class) {
                    clazz[i] = float.class;
                    continue;
                }
                if (methodParams[i].getClass() == Double.class) {
                    clazz[i] = double.class;
                    continue;
                }
                if (methodParams[i].getClass() == Boolean.class) {
                    clazz[i] = boolean.class;
                    continue;
                }
                clazz[i] = methodParams[i].getClass();
            }
            // 根据传递参数，获取函数 可以获取父类的方法，私有方法
            Method method = null;
            // Walks up from the starting class and stops before Object, so private and inherited
            // methods are found but those declared only on Object are not.
            while (tempClass != Object.class) {
                try {
                    method = tempClass.getDeclaredMethod(methodName, clazz);
                    if (method != null) {
                        break;
                    }
                } catch (Exception e) {
                    LogTool.e(TAG,"exception : " + e);
                }
                tempClass = tempClass.getSuperclass();
            }
            if (method == null) {
                LogTool.e(TAG,"can not find method: " + methodName);
                return null;
            }
            // 强制设置访问 私有方法
            method.setAccessible(true);
            // 调用方法，执行
            return method.invoke(obj, methodParams);
        } catch (Exception e) {
            LogTool.e(TAG, "exception Happen : " + e);
            return null;
        }
    }

    private static String KEY_SPACE_FEATURE = "vivo.software.spacesystem";
    private static boolean isSupportSpaceFeature = false;
    private static boolean isSpaceFeatureInit = false;

    private static boolean isSupportV3SpaceFeature = false;
    private static boolean isV3SpaceFeatureInit = false;
    public static boolean isSupportSpaceFeature(){
        if (isSpaceFeatureInit) {
            return isSupportSpaceFeature;
        }
        try {
            // The flag is set before the reflective call, so an exception, including unboxing a
            // null result, leaves false cached and the query is never retried.
            isSpaceFeatureInit = true;
            isSupportSpaceFeature = (boolean) invokeMethodAll(false,"android.util.FtFeature", "isFeatureSupport", KEY_SPACE_FEATURE);
            LogTool.d(TAG,"isSupportSpaceFeature isSupportSpaceFeature="+isSupportSpaceFeature);
        }catch (Exception e){
            LogTool.e(TAG,"error is " ,e);
        }
        return isSupportSpaceFeature;
    }

    public static boolean isV3SpaceFeature(){
        if (!isSupportSpaceFeature()) {
            return false;
        }
        if (isV3SpaceFeatureInit) {
            return isSupportV3SpaceFeature;
        }
        boolean isV3SpaceFeature=false;
        // Reads the version attribute with a default of "1". A value of "3" or higher gives true,
        // while "2" or an absent attribute gives false. A non-numeric value throws
        // NumberFormatException, which is caught as false and cached like any other result.
        try{
           //  获取空间系统版本号
            String version = (String) invokeMethodAll(false, "android.util.FtFeature",
                    "getFeatureAttribute", "vivo.software.spacesystem", "version", "1");
            LogTool.d(TAG,"isV3SpaceFeature version is " + version);
            if(!TextUtils.isEmpty(version) && Integer.parseInt(version)>=3){
                isV3SpaceFeature=true;
            }
        }catch (Exception e){
            LogTool.e(TAG,"V3SpaceFeature error is " ,e);
        }
        isSupportV3SpaceFeature=isV3SpaceFeature;
        isV3SpaceFeatureInit=true;
        return isV3SpaceFeature;
    }

    public static int getVibrancyEffectColor(Context context, int alphaBoth) {
        boolean nightMode = NightModeUtils.isNightMode(context);
        // %08X prints the int as eight uppercase hex digits, treating negatives as unsigned. For
        // example, 0xCCFFFFFF becomes "#CCFFFFFF" and selects V2 (152 at night, 102 by day).
        // 0xFFFFFFFF becomes "#FFFFFFFF" and falls to the V1 branch, which probes for the new V1
        // to choose 162/112 or 151/101.
        String hexAlpha = String.format("#%08X", alphaBoth);
        LogTool.d(TAG,"getVibrancyEffectColor hexColor="+hexAlpha);
        if (hexAlpha.equals(WHITE_CC) || hexAlpha.equals(WHITE_A6)) {
            return nightMode ? V2_DARK : V2_LIGHT;
        } else {
            boolean isSupportNewV1 = isSupportNewV1(context);
            if (nightMode) {
                return isSupportNewV1 ? V1_DARK_NEW : V1_DARK;
            }else{
                return isSupportNewV1 ? V1_LIGHT_NEW : V1_LIGHT;
            }
        }
    }



    /**
     * 高斯模糊卡片设置
     *
     * @param context
     * @param remoteViews
     * @param viewId
     * @param effectColor
     * @param applyTextColor 是否需要设置文字颜色
     */
    public static void setVibrancyEffect(Context context, RemoteViews remoteViews, int viewId, int effectColor, boolean applyTextColor,int scene) {
        try {
            if (scene == SCENE_LAUNCHER2){//如果是桌面2屏则直接返回
                return;
            }
            // For other scenes both effects are cleared before the support checks, so in
            // simplified mode, or with blur unsupported, the view is left plain rather than
            // keeping earlier styling.
            remoteViews.setBundle(viewId,"clearMaterial", new Bundle());
            remoteViews.setBundle(viewId,"clearVibrancyEffect", new Bundle());
            LogTool.d(TAG,"clearMaterial, clearVibrancyEffect");
            //isSupportVibrancyEffect(context) 判断系统是否打开了开关
            if (JiJianModeUtils.isJijianMode() || !isSupportVibrancyEffect(context)) {//精简模式
                return;
            }

            if (applyTextColor) {
                // Night mode picks norsabex_text_white_color and day mode
                // flight_lock_card_text_color. The color is applied only when blur is active,
                // because the unsupported paths returned above.
                int normalColorId = context.getResources().getColor(ResTool.getColorId(context,NightModeUtils.isNightMode(context) ? "norsabex_text_white_color" : "flight_lock_card_text_color"));
                remoteViews.setTextColor(viewId, normalColorId);
            }

            Bundle contentMaterialBundle = new Bundle();
            //0代表原动效、1代表新动效
            int style=0;
            contentMaterialBundle.putInt("style", style);//原动效
            contentMaterialBundle.putInt("contentType", scene);//桌面
            // RemoteViews.setBundle names a method that is invoked on the target view with the
            // bundle when the views are applied. The setMaterial and setVibrancyEffect methods
            // must therefore exist on that view class.
            remoteViews.setBundle(viewId,"setMaterial", contentMaterialBundle);
            LogTool.d(TAG," setMaterial style="+style+", contentType=" +scene);

            Bundle vibrancyEffectBundle = new Bundle();
            vibrancyEffectBundle.putInt("vibrancyStyle", getVibrancyEffectColor(context, effectColor));
            vibrancyEffectBundle.putInt("vibrancyType", 0);//原动效
            vibrancyEffectBundle.putInt("contentType", scene);//桌面
            remoteViews.setBundle(viewId,"setVibrancyEffect", vibrancyEffectBundle);
            LogTool.d(TAG," setVibrancyEffect vibrancyType=" +style+", contentType=" +scene);
             if (scene==1){//桌面1屏
                 remoteViews.setBoolean(viewId,"setMaterialDrawOnHwUnderlay",true);
                 LogTool.d(TAG," setMaterialDrawOnHwUnderlay");
             }
        } catch (Exception e) {
            LogTool.e(TAG,"error is " ,e);
        }
    }
}
