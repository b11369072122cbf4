/*
 * Static helpers for a separate weather provider app. They read a system property by reflection,
 * check the provider's installed version code against fixed thresholds, and send broadcasts that
 * tell the provider and several widget receivers about location or data changes. Each version
 * check reads the version code afresh. A missing package gives -1, which fails every threshold
 * shown.
 */
package app.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * 天气sdk utils
 */
public class WeatherSdkUtils {

    /**
     * Explicit receiver targets for broadcasts; PROVIDER_LBS_RECEIVER names the same package and
     * class as PROVIDER_RECEIVER.
     */
    public static final ComponentName PROVIDER_RECEIVER = new ComponentName("com.vivo.weather.provider",
            "com.vivo.weather.provider.dataParse.WeatherReceiver");
    public static final ComponentName DOUBLE_TIMEZONE_WIDGET = new ComponentName("com.vivo.doubletimezoneclock",
            "com.vivo.doubletimezoneclock.IWidgetStaticallyBroadcastReceiver");
    public static final ComponentName DREAM_WEATHER_WIDGET = new ComponentName("com.vivo.dream.weather",
            "com.vivo.dream.weather.IWidgetStaticallyBroadcastReceiver");
    public static final ComponentName TIMER_WIDGET = new ComponentName("com.vivo.timerwidget",
            "com.vivo.timerwidget.timeweatherwidget.TimeWeatherWidgetStaticallyReceiver");

    public static final ComponentName PROVIDER_LBS_RECEIVER = new ComponentName("com.vivo.weather.provider",
            "com.vivo.weather.provider.dataParse.WeatherReceiver");

    /**
     * 判断是否国际版系统
     */
    public static boolean IS_OVERSEAS = "yes".equals(getStringProperty("ro.vivo.product.overseas", ""));

    /**
     * 获取某个app的versionCode
     */
    private static int getAppVersionCode(Context context, String pkgName) {
        // The value stays -1 when the lookup fails, for example when the package is not installed
        // and getPackageInfo throws.
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            WeatherLog.logError("WeatherSdkUtils", "getAppVersionCode err," + e.getMessage());
        }
        WeatherLog.logVerbose("WeatherSdkUtils", "getAppVersionCode packagename:" +
                pkgName + ", versionCode = " + versionCode);
        return versionCode;
    }

    public static String getStringProperty(String property, String def) {
        String val;
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection; any
            // failure returns def.
            Class<?> taskClass = Class.forName("android.os.SystemProperties");
            Method method = taskClass.getMethod("get", new Class[]{String.class, String.class});
            // The static method ignores the receiver argument passed to invoke.
            val = (String) method.invoke(taskClass, new Object[]{property, def});
        } catch (Exception e) {
            VLog.e("WeatherSdkUtils", "getProperty method exception:", e);
            VLog.v("WeatherSdkUtils", "getStringProperty = " + def);
            return def;
        } catch (Throwable th) {
            VLog.v("WeatherSdkUtils", "getStringProperty = " + def);
            return def;
        }
        VLog.v("WeatherSdkUtils", "getStringProperty = " + val);
        return val;
    }


    /**
     * provider版本是否不低于4022
     */
    public static boolean isProviderVersionSupported(Context context) {
        // Same result as isProviderVersionAtLeast with 4022.
        return getAppVersionCode(context, "com.vivo.weather.provider") >= 4022;
    }


    /**
     * provider版本是否不低于某个版本
     */
    public static boolean isProviderVersionAtLeast(Context context, int version) {
        return getAppVersionCode(context, "com.vivo.weather.provider") >= version;
    }

    /**
     * 是否支持lbs startLocation接口
     */
    public static boolean isLbsSupported(Context context) {
        int versionCode = getAppVersionCode(context, "com.vivo.weather.provider");
        // True for 5040 to 5099 inclusive, or for 5210 and above; for example, 5050 is true, 5100
        // false, 5210 true and -1 false.
        return versionCode >= 5210 || (versionCode >= 5040 && versionCode <= 5099);
    }

    /**
     * 发送位置信息改变
     */
    public static void sendLbsChange(Context context, boolean manual, int lbsstate) {
        // Two broadcasts with the same action and extras: one limited to a package, the other sent
        // explicitly to PROVIDER_LBS_RECEIVER.
        Intent toPro = new Intent("com.vivo.weather.ACTION_LBSCHANGE");
        Intent toWidget = new Intent("com.vivo.weather.ACTION_LBSCHANGE");
        toPro.putExtra("manual", manual);
        toPro.putExtra("lbsstate", lbsstate);
        toPro.setPackage("com.vivo.weather");

        toWidget.putExtra("manual", manual);
        toWidget.putExtra("lbsstate", lbsstate);
        toWidget.setComponent(WeatherSdkUtils.PROVIDER_LBS_RECEIVER);

        context.sendBroadcast(toPro);
        context.sendBroadcast(toWidget);
    }

    /**
     * 发送数据改变广播
     */
    public static void sendDataChanged(Context context) {
        // The first send goes out with no package or component set. sendWidgetUpdates then reuses
        // this same Intent and sets a component on it.
        Intent toPro = new Intent("com.vivo.weather.data.change");
        context.sendBroadcast(toPro);
        sendWidgetUpdates(context, toPro);


    }


    /**
     * 通知天气更新定位城市数据
     */
    public static void sendStartLocation(Context context, String lbsCons) {
        Intent intent = new Intent("com.vivo.weather.startlocation")
                .setComponent(WeatherSdkUtils.PROVIDER_RECEIVER);
        intent.putExtra("manual", true);
        intent.putExtra("from", "sdk");
        // come_from is "sdk" joined with lbsCons; for example, "_a" gives "sdk_a", and a null
        // lbsCons gives "sdknull" by string concatenation.
        intent.putExtra("come_from", "sdk" + lbsCons);
        context.sendBroadcast(intent);
    }


    /**
     * One Intent is retargeted in turn, so each of the three sends reaches only the component set
     * just before it.
     */
    private static void sendWidgetUpdates(Context context, Intent intent) {
        intent.setComponent(DOUBLE_TIMEZONE_WIDGET);
        context.sendBroadcast(intent);
        intent.setComponent(DREAM_WEATHER_WIDGET);
        context.sendBroadcast(intent);
        intent.setComponent(TIMER_WIDGET);
        context.sendBroadcast(intent);
    }

}
