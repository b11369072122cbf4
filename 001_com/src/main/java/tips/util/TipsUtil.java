/*
 * Gathers device, system and app details from system properties, package metadata and reflection,
 * and formats them as maps, comma-separated strings or JSON for requests. It also decides when a
 * notification may be shown: isNotifyDue compares whole days since the last notification with a
 * minimum interval read from another package's metadata, and isInQuietHours compares the time of
 * day with a start and end time read the same way. The other static helpers convert units, join
 * URLs and read the status-bar height; the only state is two constant package lists.
 */
package tips.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.tipssdk.TipsSdk;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class TipsUtil {
    /**
     * Packages for which isInQuietHours returns true at once, before any time check.
     */
    private static final String[] sosPackages = {"com.vivo.sos", "com.vivo.smartanswer"};
    /**
     * Packages for which isNotifyDue returns true at once, even when the last notification time is
     * not in the past.
     */
    private static final String[] alwaysAllowedPackages = { "com.vivo.sos" };

    private static String getAndroidVersion() {
        return  Build.VERSION.RELEASE;
    }

    private static String getVivoOsVersion() {
        return ReflectUtil.getSystemProperty("ro.vivo.os.version");
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns "packageName,versionCode", with the code taken from the versionCodeForTips metadata
     * entry; a failed lookup or a missing entry gives 0, and a null context gives an empty string.
     */
    public static String getMetaDataInfo(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        // When the SDK demo package runs against a host other than the fixed one, a fixed package
        // name is reported in its place.
        if (TextUtils.equals("com.vivo.tipssdk.app", packageName) && !TextUtils.equals(LibUtil.getHost(), "https://service.example")) {
            packageName = "com.cymerio.secure";
        }
        StringBuilder sb = new StringBuilder(packageName);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        int versionCode = applicationInfo != null && applicationInfo.metaData != null ? applicationInfo.metaData.getInt("versionCodeForTips", 0) : 0;
        sb.append(",");
        sb.append(versionCode);
        TipsLog.debug("Util", "metaDataInfo = " + sb.toString());
        return sb.toString();
    }

    /**
     * Returns null for an empty path and returns a path that starts with "http" unchanged;
     * otherwise a "/" is inserted only when neither the host end nor the path start has one, e.g.
     * "h" and "p" give "h/p".
     */
    public static String joinUrl(String host, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http")) {
            return path;
        }
        if (!TextUtils.isEmpty(host)) {
            if (!host.endsWith("/") && !path.startsWith("/")) {
                return host + "/" + path;
            }
            return host + path;
        }
        return path;
    }

    /**
     * Returns a new mutable map on each call, which getCommonParams then adds more entries to.
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> globalMap = new HashMap();
        globalMap.put("model", getDeviceModel());
        globalMap.put("productName", getProductModel());
        globalMap.put("romVer", getRomVersion());
        return globalMap;
    }

    /**
     * The day count uses integer division, so partial days are dropped: 2.9 days becomes 2, which
     * is below the default minimum of 3 and gives false.
     */
    static boolean isNotifyDue(Context context, long nowTime, long lastNotifyTime, String packageName) {
        boolean isAllow = false;
        if (containsString(alwaysAllowedPackages, packageName)) {
            return true;
        }
        // A last time equal to or after now, such as a clock moved backwards, blocks the
        // notification.
        if (lastNotifyTime >= nowTime) {
            return false;
        }
        long intervalDay = (nowTime - lastNotifyTime) / 86400000;
        if (intervalDay >= getNotificationMinInterval(context)) {
            isAllow = true;
        }
        return isAllow;
    }

    /**
     * Returns true only when the current time of day lies strictly between the start and end
     * times, so the exact start or end minute gives false, and a window whose start is later than
     * its end, such as 22:00 to 07:00, never gives true.
     */
    static boolean isInQuietHours(Context context, long nowTime, String packageName) {
        if (containsString(sosPackages, packageName)) {
            return true;
        }

        try {
            DateFormat formatBuilder = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Formatting and then re-parsing as "HH:mm" drops the date, so all three values fall
            // on the same day and only the hours and minutes are compared.
            Date nowData = formatBuilder.parse(formatBuilder.format(new Date(nowTime)));
            Date startTime = formatBuilder.parse(getNotificationStartTime(context));
            Date endTime = formatBuilder.parse(getNotificationEndTime(context));

            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();

            currentDate.setTime(nowData);
            startDate.setTime(startTime);
            endDate.setTime(endTime);

            if (currentDate.after(startDate) && currentDate.before(endDate)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            TipsLog.logError("Util", e);
            return false;
        }
    }

    /**
     * A null or empty array gives false; a null desc never matches, because equals(null) is false.
     */
    public static boolean containsString(String[] srcArray, String desc) {
        if (srcArray == null || srcArray.length <= 0) {
            return false;
        }
        boolean isContain = false;
        for (int i = 0; i < srcArray.length; i++) {
            if (srcArray[i].equals(desc)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public static int pxToDp(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }

        float density = context.getResources().getDisplayMetrics().density;
        // A density of zero or less is replaced with 3.0 to avoid dividing by zero, e.g. 100px
        // then gives 33.3 + 0.5, truncated to 33.
        if (density <= 0) {
            density = 3.0f;
        }
        return (int)( pxValue/density + 0.5);
    }

    /**
     * Joins the names of bonded devices with ";". Any exception thrown while reading them is
     * logged, and the names collected so far are returned, possibly an empty string.
     */
    public static String getBluetoothDeviceNames() {
        StringBuilder sb = new StringBuilder();
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Set<BluetoothDevice> deviceSet = blueAdapter.getBondedDevices();
            if (deviceSet != null && deviceSet.size() > 0) {
                for (BluetoothDevice device : deviceSet) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(";");
                    }
                    sb.append(device.getName());
                }
            }
            TipsLog.verbose("Util", "BluetoothDeviceInfo = " + sb.toString());
        } catch (Exception e) {
            TipsLog.error("Util", "e = " + e.getMessage());
        }
        return sb.toString();
    }

    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> commonParams = getDeviceInfo();
        commonParams.put("sysver", getSysVersion());
        Locale locale = Locale.getDefault();
        commonParams.put("language", locale.getLanguage() + "_" + locale.getCountry());
        commonParams.put("androidVer", getAndroidVersion());
        commonParams.put("ucver", getTipsVersionName(context));
        // Wall-clock time minus the time elapsed since boot gives the boot time in epoch
        // milliseconds, e.g. 1,000,000 - 400,000 = 600,000.
        commonParams.put("elapsedtime", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        return commonParams;
    }

    /**
     * Falls back to a second system property when the first one is empty.
     */
    static String getSysVersion() {
        String rls = ReflectUtil.getSystemProperty("ro.build.version.bbk");
        if (TextUtils.isEmpty(rls)) {
            return ReflectUtil.getSystemProperty("ro.vivo.product.version");
        }
        return rls;
    }

    /**
     * Builds "packageName,versionCode,versionName". The same host check as in getMetaDataInfo
     * swaps in a fixed triple, and a NameNotFoundException leaves the string empty.
     */
    public static String getAppInfo(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        StringBuilder appInfo = new StringBuilder();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            if (TextUtils.equals("com.vivo.tipssdk.app", packageInfo.packageName) && !TextUtils.equals(LibUtil.getHost(), "https://service.example")) {
                appInfo.append("com.cymerio.secure");
                appInfo.append(",");
                appInfo.append(834000);
                appInfo.append(",");
                appInfo.append("8.3.4.0");
            } else {
                appInfo.append(packageInfo.packageName);
                appInfo.append(",");
                appInfo.append(packageInfo.versionCode);
                appInfo.append(",");
                appInfo.append(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TipsLog.verbose("Util", "appinfo = " + appInfo.toString());
        return appInfo.toString();
    }

    /**
     * Looks up the framework's status_bar_height dimension by name; a resource id of 0 (not found)
     * or a null context gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        if (context != null) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = res.getDimensionPixelSize(resourceId);
            }
            return statusHeight;
        }
        return 0;
    }

    /**
     * Uses "phone" both when the property is unset and when it reads back empty.
     */
    public static String getDeviceType() {
        String deviceType = ReflectUtil.getSystemPropertyOr("ro.vivo.device.type", "phone");
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        return "phone";
    }

    /**
     * Prefers the internet name, then the market name, adding a fixed brand prefix unless the word
     * already appears in any case, and finally falls back to the plain product model.
     */
    static String getDeviceModel() {
        String internetModel = ReflectUtil.getSystemProperty("ro.vivo.internet.name");
        if (!TextUtils.isEmpty(internetModel)) {
            String product = internetModel.toLowerCase(Locale.getDefault()).contains("vivo") ? internetModel : "vivo " + internetModel;
            return product;
        }
        String marketModel = ReflectUtil.getSystemProperty("ro.vivo.market.name");
        if (!TextUtils.isEmpty(marketModel)) {
            String product2 = marketModel.toLowerCase(Locale.getDefault()).contains("vivo") ? marketModel : "vivo " + marketModel;
            return product2;
        }
        return ReflectUtil.getSystemProperty("ro.product.model");
    }

    /**
     * Returns "0.0.0" when the package is not installed and "-1" when its version lookup fails, so
     * callers can tell the two cases apart.
     */
    static String getTipsVersionName(Context context) {
        String versionName;
        if (!LibUtil.isTipsInstalled(context)) {
            return "0.0.0";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.Tips", 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "-1";
        }
        return versionName;
    }

    /**
     * Every value is a string, so the map becomes a flat JSON object.
     */
    public static String getParamsForApp() {
        Map<String, String> params = new HashMap<>();
        params.put("sysver", getSysVersion());
        params.put("productName", getProductModel());
        params.put("romVer", getRomVersion());
        params.put("androidVer", getAndroidVersion());
        params.put("customAppInfo", AppInfoUtils.getCustomAppInfo(TipsSdk.getInstance().getAppContext()));
        params.put("appInfo", AppInfoUtils.getAppInfo(TipsSdk.getInstance().getAppContext()));
        params.put("metaDataInfo", AppInfoUtils.getMetaInfo(TipsSdk.getInstance().getAppContext()));

        JSONObject jsonObject = new JSONObject(params);
        TipsLog.debug("Util", "getParams2StringForApp params:" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Falls back to "23:00" only when the lookup throws; a missing metadata entry returns null
     * instead.
     */
    private static String getNotificationEndTime(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("tips_sdk_notification_end_time");
        } catch (Exception ex) {
            TipsLog.logError("Util", ex);
            return "23:00";
        }
    }

    /**
     * Uses 3 days both when the metadata entry is missing and when the lookup throws.
     */
    private static int getNotificationMinInterval(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getInt("tips_sdk_notification_min_interval", 3);
        } catch (Exception ex) {
            TipsLog.logError("Util", ex);
            return 3;
        }
    }

    static String getProductModel() {
        return ReflectUtil.getSystemProperty("ro.vivo.product.model");
    }

    /**
     * First asks a hidden build class, through reflection, for the ROM version and returns it as a
     * string only when it is at least 12, e.g. 13.0f gives "13.0". Lower values and reflection
     * failures fall back to the display-id property.
     */
    public static String getRomVersion() {
        String version = null;
        try {
            Class<?> ftBuild = Class.forName("android.os.FtBuild");
            Method getRomVersion = ftBuild.getDeclaredMethod("getRomVersion", new Class[0]);
            getRomVersion.setAccessible(true);
            Float romVersion = (Float) getRomVersion.invoke(null, new Object[0]);
            if (romVersion.floatValue() >= 12.0f) {
                return String.valueOf(romVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        version = ReflectUtil.getSystemPropertyOr("ro.vivo.os.build.display.id", "Funtouch OS_2.0");
        if (!TextUtils.isEmpty(version)) {
            if (version.contains("Funtouch OS")) {
                // A display id with exactly two "_"-separated parts yields the second part, e.g.
                // "X OS_3.0" gives "3.0"; any other split gives "2.0".
                String[] funtouch_os = version.split("_");
                if (funtouch_os == null || funtouch_os.length != 2) {
                    version = "2.0";
                } else {
                    version = funtouch_os[1];
                }
                if (version != null && version.contains(" ")) {
                    // Spaces become underscores after trimming, e.g. "3.0 beta" gives "3.0_beta".
                    // An id without the marker text is returned as it is.
                    version = version.trim().replaceAll(" ", "_");
                }
            }
        } else {
            // Used only when the display id is empty, with the same space-to-underscore rule.
            String vtouch_os_pt = getVivoOsVersion();
            if (vtouch_os_pt != null && vtouch_os_pt.contains(" ")) {
                return vtouch_os_pt.trim().replaceAll(" ", "_");
            }
            return vtouch_os_pt;
        }
        return version;
    }

    private static String getNotificationStartTime(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("tips_sdk_notification_start_time");
        } catch (Exception e) {
            TipsLog.logError("Util", e);
            return "7:00";
        }
    }

    /**
     * API level 30 corresponds to Android 11.
     */
    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * A tablet is never counted, whatever its series property says; otherwise the series is
     * compared with a fixed name, ignoring case.
     */
    public static boolean isIqooDevice() {
        if (TipsUtil.isTablet()) {
            return false;
        }
        final String product_series = ReflectUtil.getSystemProperty("ro.vivo.product.series");
        return product_series != null && product_series.equalsIgnoreCase("iqoo");
    }

    /**
     * Any reflection failure, such as a missing class or method, gives false.
     */
    public static boolean isRomVersion13OrLater() {
        try {
            Class<?> ftBuild = Class.forName("android.os.FtBuild");
            Method getRomVersion = ftBuild.getDeclaredMethod("getRomVersion", new Class[0]);
            getRomVersion.setAccessible(true);
            Float romVersion = (Float) getRomVersion.invoke(null, new Object[0]);
            if (romVersion.floatValue() >= 13.0f) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isTablet() {
        // A device whose type property is unset counts as "phone", so only an explicit "tablet"
        // gives true.
        final String product_type = ReflectUtil.getSystemPropertyOr("ro.vivo.device.type", "phone");
        return TextUtils.equals("tablet", product_type);
    }
}
