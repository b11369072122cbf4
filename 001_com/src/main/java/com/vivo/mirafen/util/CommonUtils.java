package com.vivo.mirafen.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.TextView;

import com.torviria.core.utils.OsVersionUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import util.CommonUtils2;

/**
 * Small helpers of the app: settings kept by MiraFenSettingProvider, plain preference files, units,
 * OS and device checks, view styling and a few jumps. The settings helpers go through the provider
 * so that every process sees the same values.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /** Columns per row of the quick function grid, as DorroRiaLayout.MAX_WIDTH_ITEM_COUNT. */
    private static final int DORRO_RIA_COLUMNS = 5;
    private static final long DEFAULT_FAST_CLICK_INTERVAL = 500L;
    private static final String SYSTEM_FONTS_DIR = "/system/fonts/";

    private static long sLastClickTime = 0L;
    private static String sOsName;

    // ---------------------------------------------------------------- settings (provider)

    /** An int from MiraFenSettingProvider; 0 when the key has no value or the query fails. */
    public static int getInt(Context context, String key) {
        Cursor cursor = null;
        int value = 0;
        try {
            cursor = context.getContentResolver().query(MiraFenSettingProvider.contentUri,
                    new String[]{key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(key);
                if (!cursor.isNull(index)) {
                    value = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getInt fail, key: " + key + ", " + e);
        } finally {
            closeCursor(cursor);
        }
        return value;
    }

    public static int getIntSetting(Context context, String key) {
        return getInt(context, key);
    }

    public static int getSettingInt(Context context, String key) {
        return getInt(context, key);
    }

    /** Writes an int through MiraFenSettingProvider, which stores it in its preference file. */
    public static void putInt(Context context, String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        updateSetting(context, key, values);
    }

    public static void putIntSetting(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putSettingInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putSettingsInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveIntSetting(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void setIntSetting(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putSettingValue(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putSettingValue(Context context, String key, String value) {
        saveStringSetting(context, key, value);
    }

    public static void saveStringSetting(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        updateSetting(context, key, values);
    }

    private static void updateSetting(Context context, String key, ContentValues values) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // The provider takes the key as the selection.
            resolver.update(MiraFenSettingProvider.contentUri, values, key, null);
        } catch (Exception e) {
            LogUtils.e(TAG, "update setting fail, key: " + key + ", " + e);
        }
    }

    // ---------------------------------------------------------------- preference files

    public static long getLong(Context context, String prefsName, String key) {
        return prefs(context, prefsName).getLong(key, 0L);
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        prefs(context, prefsName).edit().putLong(key, value).apply();
    }

    public static int getPrefsInt(Context context, String prefsName, String key) {
        return prefs(context, prefsName).getInt(key, 0);
    }

    public static int getSpInt(Context context, String prefsName, String key) {
        return getPrefsInt(context, prefsName, key);
    }

    public static void putSpInt(Context context, String prefsName, String key, int value) {
        prefs(context, prefsName).edit().putInt(key, value).apply();
    }

    public static boolean getSpBoolean(Context context, String prefsName, String key) {
        return prefs(context, prefsName).getBoolean(key, false);
    }

    private static SharedPreferences prefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** A value of the settings prefs (the ones MiraFenSettingProvider serves); "" when unset. */
    public static String getString(Context context, String key) {
        return prefs(context, "mirafen_setting_prefs").getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, "mirafen_setting_prefs").edit().putString(key, value).apply();
    }

    /** A stored time counts as set once it is above 0. */
    public static boolean isSet(long time) {
        return time > 0L;
    }

    // ---------------------------------------------------------------- closing

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtils.w(TAG, "close fail: " + e);
        }
    }

    // ---------------------------------------------------------------- units and screen

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The share of the view's height that is on screen, from 0 to 1. */
    public static float getVisibleRatio(View view) {
        if (view == null || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return Math.min(1f, rect.height() * 1.0f / view.getHeight());
    }

    public static float getVisiblePercent(View view) {
        return getVisibleRatio(view);
    }

    /** Index of a quick function cell, counted row by row. */
    public static int toPosition(int cellX, int cellY) {
        return cellY * DORRO_RIA_COLUMNS + cellX;
    }

    public static int getCellId(int cellX, int cellY) {
        return toPosition(cellX, cellY);
    }

    // ---------------------------------------------------------------- layout direction

    public static boolean isRtl() {
        return CommonUtils2.isRtl();
    }

    public static boolean isLayoutRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isLayoutRtl();
    }

    // ---------------------------------------------------------------- views

    /** The vendor night mode of a view (0 keeps the view's own colours at night). */
    public static void setViewNightMode(View view, int mode) {
        ReflectUtils2.setNightMode(view, mode);
    }

    public static void applyImageStyle(View view, int mode) {
        setViewNightMode(view, mode);
    }

    public static void applyViewMode(View view, int mode) {
        setViewNightMode(view, mode);
    }

    public static void applyViewStyle(View view, int mode) {
        setViewNightMode(view, mode);
    }

    public static void setViewLayerType(View view, int layerType) {
        if (view != null) {
            view.setLayerType(layerType, null);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setTopInset(View view, int top) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Uses a font of /system/fonts; the view keeps its typeface when the file is missing. */
    public static void setTypeface(TextView view, String fontFile) {
        if (view == null || TextUtils.isEmpty(fontFile)) {
            return;
        }
        try {
            File file = new File(SYSTEM_FONTS_DIR + fontFile);
            if (file.exists()) {
                view.setTypeface(Typeface.createFromFile(file));
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "setTypeface fail: " + e);
        }
    }

    public static void setFontFamily(TextView view, String fontFile) {
        setTypeface(view, fontFile);
    }

    /** Sets a font file of the app's assets on the view; a missing file leaves the font as it is. */
    public static void setFontFromAsset(TextView view, String assetFontFile) {
        if (view == null || TextUtils.isEmpty(assetFontFile)) {
            return;
        }
        try {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), assetFontFile));
        } catch (Exception e) {
            LogUtils.w(TAG, "setFontFromAsset fail: " + e);
        }
    }

    /**
     * From API 35 the window is drawn edge to edge; this pads the content by the navigation bar and,
     * with mode 1, by the status bar as well.
     */
    public static void adaptEdgeToEdge(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View content = window.getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setOnApplyWindowInsetsListener((v, insets) -> {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars()
                    | WindowInsets.Type.displayCutout());
            v.setPadding(bars.left, mode == 1 ? bars.top : 0, bars.right, bars.bottom);
            return insets;
        });
        content.requestApplyInsets();
    }

    public static void enableEdgeToEdge(Activity activity, int mode) {
        adaptEdgeToEdge(activity, mode);
    }

    public static void setupWindowCompat(Activity activity, int mode) {
        adaptEdgeToEdge(activity, mode);
    }

    // ---------------------------------------------------------------- OS and device

    /** OS name from FtBuild ("vos" on the overseas ROM); "Funtouch" when it can't be read. */
    public static String getOsName() {
        if (sOsName == null) {
            String name = null;
            try {
                Method method = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsName");
                name = (String) method.invoke(null);
            } catch (Throwable e) {
                LogUtils.d(TAG, "getOsName fail: " + e);
            }
            sOsName = TextUtils.isEmpty(name) ? "Funtouch" : name;
        }
        return sOsName;
    }

    public static String getRomName() {
        return getOsName();
    }

    public static String getRomType() {
        return getOsName();
    }

    public static String getSystemType() {
        return getOsName();
    }

    public static String getDeviceType() {
        return getOsName();
    }

    public static String getPreinstallType() {
        return getOsName();
    }

    /** OS version such as "13.5" from FtBuild or ro.vivo.os.version; "0" when neither is there. */
    public static String getOsVersion() {
        String version = null;
        try {
            Method method = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsVersion");
            version = String.valueOf(method.invoke(null));
        } catch (Throwable e) {
            version = getSystemProperty("ro.vivo.os.version", "");
        }
        try {
            Float.parseFloat(version);
            return version;
        } catch (Exception e) {
            return "0";
        }
    }

    private static float getOsVersionValue() {
        return Float.parseFloat(getOsVersion());
    }

    /** Funtouch OS 9. */
    public static boolean isFos9() {
        return !"vos".equals(getOsName()) && (int) getOsVersionValue() == 9;
    }

    /** The OS before version 12 keeps the older guide animations. */
    public static boolean isLegacyStyle() {
        return getOsVersionValue() < 12f;
    }

    /** Theme icons are applied from OS 13 on. */
    public static boolean isThemeEnabled(Context context) {
        return getOsVersionValue() >= 13f;
    }

    public static String getBrandName() {
        return Build.BRAND == null ? "" : Build.BRAND.toUpperCase(Locale.ROOT);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The vendor device type is "tablet" on a pad. */
    public static boolean isPad() {
        try {
            Method method = Class.forName("android.util.FtDeviceInfo").getMethod("getDeviceType");
            return "tablet".equals(method.invoke(null));
        } catch (Throwable e) {
            return false;
        }
    }

    /** Pads and unfolded screens give the settings lists the wider side padding. */
    public static boolean needListContentPadding() {
        Context context = AppContextHolder.getAppContext();
        return isPad() || (context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }

    public static boolean hasSystemUid(Context context) {
        return context.getApplicationInfo().uid == Process.SYSTEM_UID;
    }

    public static boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    /** Dark text on light buttons, used while the system is not in night mode. */
    public static boolean useBlackTextStyle() {
        return !isNightMode();
    }

    private static String getSystemProperty(String key, String def) {
        try {
            Method method = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- packages

    public static boolean isAppInstalled(String packageName, Context context) {
        return CommonUtils2.isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        return isAppInstalled(packageName, context);
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return CommonUtils2.getVersionCode(context, packageName);
    }

    public static int q(Context context, String packageName) {
        return getAppVersionCode(context, packageName);
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null || info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtils.d(TAG, "getAppVersionName fail: " + packageName);
            return "";
        }
    }

    /**
     * A quick function is offered when the app it opens is on the device; types without an app of
     * their own are always available.
     */
    public static boolean isDorroRiaAvailable(int type, Context context) {
        switch (type) {
            case 5:
                return isAppInstalled("com.vivo.smartshot", context);
            case 12:
                return isAppInstalled("net.one97.paytm", context);
            case 14:
                return isNewScanner(context) || isAppInstalled("com.vivo.scanner", context);
            default:
                return true;
        }
    }

    /** The scanner of com.vivo.vtouch, when it is installed and takes the launcher intent. */
    public static boolean isNewScanner(Context context) {
        if (!isAppInstalled("com.vivo.vtouch", context)) {
            return false;
        }
        Intent intent = buildScanIntent("mirafen", null, "scan_code", null, null);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * The launcher intent of the vtouch scanner: id names the caller and defaultMode the scan mode;
     * scene, subMode and extra are added to the uri when given.
     */
    public static Intent buildScanIntent(String id, String scene, String defaultMode, String subMode,
            String extra) {
        Uri.Builder builder = Uri.parse("vtouch://vivo.vtouch.com/launcher").buildUpon()
                .appendQueryParameter("id", id);
        appendIfSet(builder, "scene", scene);
        appendIfSet(builder, "default_mode", defaultMode);
        appendIfSet(builder, "sub_mode", subMode);
        appendIfSet(builder, "extra", extra);
        Intent intent = new Intent("vivo.intent.action.vtouch.launcher");
        intent.setData(builder.build());
        intent.setPackage("com.vivo.vtouch");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    public static void openPackage(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                LogUtils.w(TAG, "no launch intent: " + packageName);
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "openPackage fail: " + packageName + ", " + e);
        }
    }

    private static Intent appDetailIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /** Opens this app's page in the system settings. */
    public static void openSettings(Context context) {
        openAppDetailSettings(context);
    }

    /** Opens the system's wireless and network settings. */
    public static void jumpToNetworkSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "jumpToNetworkSetting fail: " + e);
        }
    }

    /** How long ago a news item was published, e.g. "5 minutes ago", as of {@code now}. */
    public static String getNewsTimeText(long publishTime, long now, Context context) {
        return com.vivo.mirafen.basemodules.util.DateTimeUtils.formatRelativeTimeWithPlurals(publishTime, now, context);
    }

    public static void openAppDetailSettings(Context context) {
        try {
            Intent intent = appDetailIntent(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "openAppDetailSettings fail: " + e);
        }
    }

    /** The tip that leads to the app's settings page is shown only when that page can be opened. */
    public static boolean shouldShowSettingTip(Context context) {
        return context.getPackageManager().resolveActivity(appDetailIntent(context), 0) != null;
    }

    /** Shares the news link through the system chooser. */
    public static void shareNews(Activity activity, String url, String title, String newsId,
            boolean isVideo, int enterSrc) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "shareNews without url, id: " + newsId);
            return;
        }
        LogUtils.d(TAG, "shareNews id: " + newsId + ", video: " + isVideo + ", src: " + enterSrc);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            LogUtils.e(TAG, "shareNews fail: " + e);
        }
    }

    // ---------------------------------------------------------------- news

    /** Region of the device: ro.product.country.region, else the locale's country. */
    private static String getCountryCode() {
        String region = getSystemProperty("ro.product.country.region", "");
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region == null ? "" : region.toUpperCase(Locale.ROOT);
    }

    private static String[] getRegionLanguages() {
        return (String[]) Constant.countryLanguageMap.get(getCountryCode());
    }

    /** News is offered in the regions that Constant.countryLanguageMap lists. */
    public static boolean isSupportNews(Context context) {
        return getRegionLanguages() != null;
    }

    public static boolean isNewsSupported(Context context) {
        return isSupportNews(context);
    }

    public static boolean isNewsEnabled(Context context) {
        return isSupportNews(context);
    }

    /** Language codes that the news of this region can be read in; the current language elsewhere. */
    public static List<String> getNewsLanguageList(String cpName) {
        String[] languages = getRegionLanguages();
        if (languages == null) {
            LogUtils.d(TAG, "no news languages for cp " + cpName + " in " + getCountryCode());
            return new ArrayList<>(Arrays.asList(getLanguage()));
        }
        return new ArrayList<>(Arrays.asList(languages[0].split(",")));
    }

    /** The news languages of this region as one comma-separated string, e.g. "en,hi". */
    public static String getLanguageSet() {
        return TextUtils.join(",", getNewsLanguageList(null));
    }

    /** Display names matching getNewsLanguageList position by position. */
    public static List<String> getNewsLanguageTitleList(String cpName) {
        String[] languages = getRegionLanguages();
        if (languages == null) {
            Locale locale = Locale.getDefault();
            return new ArrayList<>(Arrays.asList(locale.getDisplayLanguage(locale)));
        }
        return new ArrayList<>(Arrays.asList(languages[1].split(",")));
    }

    // ---------------------------------------------------------------- text and time

    public static String getString(int resId) {
        return AppContextHolder.getAppContext().getString(resId);
    }

    /** 1234 gives "1.2K", 2500000 gives "2.5M"; text that is no number comes back as it is. */
    public static String formatCount(String count) {
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (Exception e) {
            return count == null ? "" : count;
        }
        if (value >= 1000000L) {
            return trimZero(String.format(Locale.ROOT, "%.1f", value / 1000000f)) + "M";
        }
        if (value >= 1000L) {
            return trimZero(String.format(Locale.ROOT, "%.1f", value / 1000f)) + "K";
        }
        return String.valueOf(value);
    }

    private static String trimZero(String number) {
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }

    /** "5 minutes ago" style text for a time before now. */
    public static String formatTimeAgo(long time, long now, Context context) {
        if (time <= 0L) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(Math.min(time, now), now,
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static String formatShowTime(long showTime, long now, Context context) {
        return formatTimeAgo(showTime, now, context);
    }

    /** The hour after an "HH:mm" time, e.g. "23:00" gives "00:00"; bad input comes back unchanged. */
    public static String getNextTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        String[] parts = time.split(":");
        try {
            int hour = (Integer.parseInt(parts[0].trim()) + 1) % 24;
            String minute = parts.length > 1 ? parts[1] : "00";
            return String.format(Locale.ROOT, "%02d:%s", hour, minute);
        } catch (Exception e) {
            return time;
        }
    }

    // ---------------------------------------------------------------- clicks

    /** True for a click that comes within interval ms of the last accepted one. */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_FAST_CLICK_INTERVAL);
    }

    // ---------------------------------------------------------------- request parameters

    /** A random positive number that makes each signed request unique. */
    public static Long getNonce() {
        return (long) (Math.random() * Long.MAX_VALUE);
    }

    /** The current time in milliseconds, sent and signed with the nonce. */
    public static Long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** The default locale, e.g. "zh_CN". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /** The app's version name, sent as the client version. */
    public static String getClientVersion(Context context) {
        return AppUtils2.getMirafenVersion(context);
    }

    /** Whether the settings pages use the card style of the system's widget library. */
    public static boolean isCardStyleEnabled() {
        return OsVersionUtils.isCardStyleEnabled(AppContextHolder.getAppContext());
    }

    public static boolean isKeyguardShowing(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
