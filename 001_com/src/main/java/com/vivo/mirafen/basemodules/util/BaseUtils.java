/*
 * Collects static helpers that read device and app capabilities, convert sizes and units, format
 * numbers and text, query and write the MiraFen setting and cards providers, and load icons, fonts
 * and resources. Most capability checks read manifest metadata of other packages, system
 * properties or settings, and keep the answer in a private static field. A sentinel (-1, -99, null
 * or an empty string) marks a value that has not been read yet. Methods taking refreshValue, and
 * the reset methods, force the next call to read again. Provider reads and writes that take a
 * callback or run in the background are posted to HeavyWorkerThread, and their callbacks run on
 * that thread. The statics have no locking; only the flags marked volatile and isFastClick are
 * written with any visibility guarantee.
 */
package com.vivo.mirafen.basemodules.util;

import android.annotation.Nullable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FtBuild;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.KeyguardStateTracker;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.WeChatLaunchHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import app.display3.DisplayUtils;
import app.display3.ScreenInfo2;
import app.http.NetworkManager;
import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;

import kotlin.Triple;

import app.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import s4.NetworkUtils2;

public class BaseUtils {
    private static final String TAG = "BaseUtils";

    /**
     * Last addresses getIpAddress returned for the mobile and Wi-Fi networks. A cached address is
     * reused only while its timestamp in ipAddressCache is under ten minutes old.
     */
    private static String mobileIpAddress;
    private static String wifiIpAddress;
    /**
     * Null until isHevcDecoderSupported first scans the codec list; after that it holds the answer
     * for the life of the process.
     */
    private static Boolean hevcSupported;
    /**
     * Null until getMacAddress first runs. The result is kept afterwards, even when it is the
     * fallback text, so a failed read is never retried.
     */
    private static String macAddress;
    /**
     * Holds the first "width*height" text computed, so a later rotation does not change it.
     */
    private static String screenSizeText;
    /**
     * Lazily loaded from preferences or newly generated by getTurboUuid, then kept for the
     * process.
     */
    private static String turboUuid;
    /**
     * These public flags are written only by the matching query methods and are false until one of
     * them runs. A query that cannot read the metadata leaves the earlier value, except
     * queryScreenReaderSupport, which sets false when the package is missing.
     */
    public static boolean screenReaderSupported;
    public static boolean browserSearchPageSupported;
    public static boolean browserCustomSearchSupported;
    public static boolean globalSearchNewsJumpSupported;
    public static boolean globalSearchNewsDarkWordsSupported;
    private static boolean isFragmentSearchSupported;
    /**
     * Starts true; isMiraFenKeyguardSupported requires it, and setLocalStateOk is the only writer.
     */
    private static boolean localStateOk = true;
    /**
     * 0 means memory has not been read yet; getTotalMemoryGb fills it once.
     */
    private static int totalMemoryGb;
    /**
     * -1 means unknown; 0 or 1 is the cached answer of isLauncherSupportMoveToMiraFen.
     */
    private static int launcherMoveToMiraFenState = -1;
    /**
     * One lazily created Typeface per font name that setTypeface knows; null means not loaded yet
     * or a failed load.
     */
    private static Typeface typefaceDroidSansBold;
    private static Typeface typefaceDroidSansFallback;
    private static Typeface typefaceHyQiHei;
    private static Typeface typefaceWatchDigit;
    /**
     * "" and -1 mean the version has not been read, so the getters query the package manager
     * again.
     */
    private static String themeVersionName = "";
    private static int themeVersionCode = -1;
    private static String musicVersionName = "";
    private static String miraFenVersionName = "";
    /**
     * Only isThrottled reads and writes these two timestamps (wall-clock milliseconds).
     */
    private static long currentTimeMillis;
    private static long lastCheckTimeMillis;
    private static int miraFenVersionCode;
    /**
     * -1 means getFontScale has not read the system configuration yet, or every read so far has
     * failed.
     */
    private static float fontScale = -1.0f;
    /**
     * 0 means getStatusBarHeight has not computed a height yet.
     */
    private static int statusBarHeight;
    /**
     * Obtained lazily from the application context by getIpAddress and then reused.
     */
    private static WifiManager wifiManager;
    private static boolean needAutoOpenHybridSwitch;
    /**
     * isAppletPlatformEnabled checks the platform package once; the checked flag makes the cached
     * answer final, true or false.
     */
    private static boolean appletPlatformEnabled;
    private static boolean appletPlatformChecked;
    /**
     * Each of these three holds -1 for unknown, otherwise the last value its keyguard check read.
     */
    private static int keyguardMoveToMiraFenState = -1;
    private static int hybridKeyguardSupportLevel = -1;
    private static int pluginKeyguardSupportState = -1;
    /**
     * Cached string of the keyguard support system property; the "0" default is non-empty, so it
     * is read only once.
     */
    private static String keyguardSupportProperty;
    /**
     * Product model text, read once and reused by isPd1911Android9.
     */
    private static String phoneModel;
    /**
     * Maps an IP address string to the SystemClock.elapsedRealtime() moment it was stored;
     * getIpAddress uses it to age out mobileIpAddress and wifiIpAddress.
     */
    private static Map<String, Long> ipAddressCache = new HashMap<>();
    /**
     * -1 means not read; resetAssistantCommuteVersion and resetCopilotSupportState put these back
     * to -1.
     */
    private static int assistantCommuteVersion = -1;
    private static int copilotSupportState = -1;
    /**
     * Null until loadNewsBackgroundSupport runs, after which it is true or false.
     */
    private static Boolean launcherNewsBackgroundSupport = null;
    /**
     * -1 unread, 1 new version, 0 old version; resetFavoriteVersionState clears it.
     */
    private static int favoriteNewVersionState = -1;
    /**
     * These four -1 sentinels mean not read. A read that finds the package but no key stores that
     * key's default, 0 or -99, which then counts as cached.
     */
    private static int globalSearchFrameSyncVersion = -1;
    private static int globalSearchFrameSyncNewVersion = -1;
    private static int launcherGlobalSearchWindowVersion = -1;
    private static int globalSearchWindowStartVersion = -1;
    private static long cachedTimeMillis = -1L;
    /**
     * -99 means the global search switch has not been read, since a real reading is 0 or 1.
     */
    private static int globalSearchSwitchState = -99;
    /**
     * Null means not asked yet. Only a successful read is stored, so a failure is retried on the
     * next call.
     */
    private static Boolean supportExpressBindStatusQuery = null;
    // Set after a card download or an inner-app change, telling cached card/app state to reload.
    private static volatile boolean flagValue;

    public static void setFlagValue(boolean value) {
        flagValue = value;
    }

    /**
     * Gives an introduction text only for card type 13 when the copilot replaces the voice agent;
     * every other type, and a null context, gives "".
     */
    public static String getCardIntroduction(int cardType, Context context) {
        if (context == null) {
            return "";
        }
        String cardIntroduce = "";
        switch (cardType) {
            case 13:
                if (isCopilotInsteadAgent(context)) {
                    cardIntroduce =
                            context.getResources().getString(
                                    R.string.jovi_voice_copilot_card_introduce);
                }
                break;
            default:
                break;
        }
        return cardIntroduce;
    }

    /**
     * FONT_LEVEL_5 maps the system font scale to a level from 1 to 5 through getFontScaleLevel.
     * FONT_LEVEL_7 uses the level FontSizeUtils resolves. Either level is turned back into a scale
     * factor and applied by getTextSizeByScale. A null level returns the size unchanged.
     */
    public static int getScaledTextSizeByLevel(Context context, int originalTextSize, FontLevel level) {
        int textSize = originalTextSize;
        if (level == FontLevel.FONT_LEVEL_5) {
            textSize = getTextSizeByScale(context, originalTextSize, getFontScaleByLevel(getFontScaleLevel()));
        } else if (level == FontLevel.FONT_LEVEL_7) {
            textSize = getTextSizeByScale(context, originalTextSize, getFontScaleByLevel(getScaledFontLevel()));
        }
        return textSize;
    }

    /**
     * All three conditions must hold: OS at least 15, an assistant widget code of 2 or more, and a
     * suggestion support version of 5 or more read from the two packages' metadata.
     */
    public static boolean isAssistantWidgetSupported() {
        return SystemPropertyUtil2.isOsAtLeast15()
                && SystemPropertyUtil2.getAssistantMetaInt("com.vivo.assistant", "vivo.assistant.support.widget.code") >= 2
                && SystemPropertyUtil2.getAssistantMetaInt("com.vivo.aiengine", "jovi_suggestion_support_version") >= 5;
    }

    /**
     * Maps a card id to a display name. Ids 10 and 27 use the label of the given package, and 30,
     * 32 and 13 use a bundled string only when their condition holds. Any other id, a failed
     * condition or a null context gives "".
     */
    public static String getCardNameByCardId(int cardId, String pkg, Context context) {
        if (context == null) {
            return "";
        }
        String cardName = "";
        switch (cardId) {
            case 10:
            case 27:
                cardName = getAppLabel(context, pkg);
                AppLog.debugLegacy(TAG, "getCardNameByCardId cardId: " + cardName);
                break;
            case 30:
                if (SystemPropertyUtil2.isOsAtLeast13()) {
                    cardName = context.getResources().getString(R.string.sports_card_title);
                }
                break;
            case 32:
                if (BaseUtils.isFavoriteNewVersion()) {
                    cardName = context.getResources().getString(R.string.vivo_suggest_remember);
                }
                break;
            case 13:
                if (isCopilotInsteadAgent(context)) {
                    cardName =
                            context.getResources().getString(R.string.copilot_name);
                }
                break;
            default:
                break;
        }
        return cardName;
    }

    /**
     * The log line only prints the default display metrics; the returned size uses the context's
     * own density.
     */
    public static int getTextSizeByScale(Context context, int originalTextSize, float fontScale) {
        DisplayMetrics deviceDefaultDisplayInfo = new DisplayMetrics();
        deviceDefaultDisplayInfo.setToDefaults();
        AppLog.error(TAG, "getTextSizeByScale:  originalTextSize = " + originalTextSize
                + ", fontScale = " + fontScale + ", displayMetrics.density = " + deviceDefaultDisplayInfo.density);
        // Converts the dp size to pixels, rounds by adding 0.5, then multiplies by the scale and
        // truncates: 14 at density 3 with scale 1.12 gives (42 + 0.5) * 1.12 = 47.6, so 47.
        return (int) ((originalTextSize * context.getResources().getDisplayMetrics().density + 0.5f) * fontScale);
    }

    /**
     * Scales a text size (sp) given for the device's default display size to the current one, so
     * text keeps its size in pixels after the user changes the display size.
     */
    public static int adjustTextSize(int textSize, Context context) {
        // Example: a stable density of 480 dpi gives 3.0. If the user raised the display size so
        // density is now 3.5, a 14 sp size becomes round(14 * 3.0 / 3.5) = 12.
        float stableDensity = DisplayMetrics.DENSITY_DEVICE_STABLE / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(textSize * stableDensity / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the keyguard support system property once and caches it; the device counts as
     * supporting the keyguard entry only when the value is exactly "1".
     */
    public static boolean isSystemSupportKeyguardMiraFen() {
        if (TextUtils.isEmpty(keyguardSupportProperty)) {
            keyguardSupportProperty = SystemPropertyUtil2.getSystemProperty(
                    "persist.vivo.keyguardhiboard.support", "0");
        }
        AppLog.debugLegacy(TAG, "isSystemSupportKeyguardMiraFen: " + keyguardSupportProperty);
        return TextUtils
                .equals("1", keyguardSupportProperty);
    }

    /**
     * Card 13 gets a bundled icon when the copilot replaces the agent. Otherwise the image is
     * decoded from the named file in the other package's assets. Null means the package or file
     * could not be opened, and the caller then tries another name or a fallback.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getAssetIcon(Context context, int cardId, String packageName, String fileName) {
        if (cardId == 13 && isCopilotInsteadAgent(context)) {
            return context.getResources().getDrawable(R.drawable.jovi_voice_copilot_icon, null);
        }
        InputStream inputStream = null;
        try {
            // A package context with flags 0 gives access to that package's assets; a missing
            // package makes createPackageContext throw, which ends in the null return below.
            inputStream = context.createPackageContext(packageName, 0).getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "decode icon fail, packageName: " + packageName, e);
            return null;
        } finally {
            // The stream is closed on every path, including the early returns inside try.
            closeQuietly(inputStream);
        }
    }

    /**
     * get Theme version name
     *
     * @param context 调用者上下文
     * @return String
     */
    public static String getThemeVersionName(Context context) {
        // The cache is keyed on a non-empty name, so while the theme package is missing every call
        // queries the package manager again.
        if (!TextUtils.isEmpty(themeVersionName)) {
            return themeVersionName;
        }
        try {
            themeVersionName = context.getPackageManager().getPackageInfo("com.evmerel.theme", 0).versionName;
        } catch (Exception e) {
            // 未安装Theme应用
        }
        return themeVersionName;
    }

    /**
     * 检查设备是否支持TWS耳机电量通知
     */
    private static boolean isTwsSupported(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.android.vivo.tws.vivotws", PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // A missing metadata key reads as 0 and so counts as unsupported; the device
                // qualifies from value 1 upward.
                int isSupport = appInfo.metaData.getInt("com.vivo.tws.support_notify_battery");
                AppLog.debugLegacy(TAG, "[isTwsSupport], supportDevice = " + isSupport);
                return isSupport >= 1;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isTwsSupport] e = ", e);
            return false;
        }
    }

    /**
     * Returns the cached network subtype code as text. On Wi-Fi the subtype is forced to 100.
     * Otherwise a subtype of 0 counts as not yet known and is filled from NetworkUtils2 before it
     * is returned.
     */
    public static String getConnectTypeCode() {
        AppLog.debugLegacy(TAG, "Connect type: "
                + NetworkManager.getInstance().getNetworkSubtype() + ", currentNetworkType: "
                + NetworkManager.getInstance().getNetworkType());
        if (NetworkManager.getInstance().isWifi()
                && NetworkManager.getInstance().getNetworkSubtype() != 100) {
            NetworkManager.getInstance().setNetworkSubtype(100);
            return String.valueOf(100);
        }
        // 0 is the unset state; a subtype already stored is returned without querying again.
        if (NetworkManager.getInstance().getNetworkSubtype() == 0) {
            NetworkManager.getInstance().setNetworkSubtype(
                    NetworkUtils2.getNetworkTypeCode());
        }

        return String.valueOf(NetworkManager.getInstance().getNetworkSubtype());
    }

    /**
     * get Theme version code
     *
     * @param context 调用者上下文
     * @return int
     */
    public static int getThemeVersionCode(Context context) {
        // Only a positive code is cached, so 0 or -1 (not installed) causes a fresh lookup on the
        // next call.
        int curVersionCode = themeVersionCode;
        if (curVersionCode > 0) {
            return curVersionCode;
        }
        try {
            themeVersionCode = context.getPackageManager().getPackageInfo("com.evmerel.theme", 0).versionCode;
        } catch (Exception e) {
            // 未安装Theme应用
        }
        return themeVersionCode;
    }

    /**
     * 检查设备是否支持健康应用
     */
    private static boolean isHealthSupported(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.vivo.health", PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                int isSupport = appInfo.metaData.getInt("health.device.manager.version");
                AppLog.debugLegacy(TAG, "[isSupport] = " + isSupport);
                return isSupport >= 1;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isSupport] e = ", e);
            return false;
        }
    }

    /**
     * On Wi-Fi with a known network id the id is replaced by "WIFI". Otherwise a null id is filled
     * from NetworkUtils2.
     */
    public static String getConnectTypeName() {
        AppLog.debugLegacy(TAG, "Connect typeName: "
                + NetworkManager.getInstance().getNetworkId() + ", currentNetworkType: "
                + NetworkManager.getInstance().getNetworkType());
        if (NetworkManager.getInstance().isWifi()
                && NetworkManager.getInstance().getNetworkId() != null) {
            NetworkManager.getInstance().setNetworkId("WIFI");
            return "WIFI";
        }
        if (NetworkManager.getInstance().getNetworkId() == null) {
            NetworkManager.getInstance().setNetworkId(NetworkUtils2.getNetworkTypeName());
        }

        // String.valueOf turns a still-null id into the text "null" rather than throwing.
        return String.valueOf(NetworkManager.getInstance().getNetworkId());
    }

    /**
     * Computes total RAM once and caches it; the value 0 doubles as the not-yet-read marker.
     */
    public static int getTotalMemoryGb(Context context) {
        if (totalMemoryGb == 0) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Divides bytes by 2^30 and rounds up, so 7.6 GiB reported as total memory becomes 8.
            totalMemoryGb = (int) Math.ceil(memoryInfo.totalMem / 1.073741824E09);
        }
        return totalMemoryGb;
    }

    /**
     * True only for the PD1911 product model running API 28. The model string is read once and
     * reused.
     */
    public static boolean isPd1911Android9() {
        if (TextUtils.isEmpty(phoneModel)) {
            phoneModel = SystemPropertyUtil2.getProductModel();
        }
        AppLog.debugLegacy(TAG, "phoneModel: " + phoneModel);
        return TextUtils.equals("PD1911", phoneModel) && Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    /**
     * 获取设备的网络类型Index
     *
     * @param context
     * @return 1 wifi, 2 移动网络, 0 其他
     */
    public static int getNetworkTypeIndex(Context context) {
        switch (NetworkManager.getInstance().getNetworkType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Bytes received, in KB with the remainder dropped, for this app's uid. When per-uid stats are
     * unavailable, TrafficStats returns -1 and the device-wide receive total is used.
     */
    public static long getDownloadTrafficKb(Context context) {
        long downloadTraffic;
        long uidRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (uidRxBytes == -1L) {
            downloadTraffic = TrafficStats.getTotalRxBytes();
        } else {
            downloadTraffic = uidRxBytes;
        }

        return downloadTraffic / 1024L;
    }

    /**
     * Compares the default locale's language code, for example "zh", by suffix.
     */
    public static boolean isChineseLanguage(Context context) {
        if (getLanguage().endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * @param context
     * @return 卡片宽度，除去左右边距后的内容宽度
     */
    public static int getCardContentWidth(Context context) {
        int cardContentWidth;
        boolean isMainScreen = ScreenUtils.INSTANCE.isMainScreen(context);
        int curBodyFoldState = ScreenUtils.INSTANCE.getFoldStateCode(isMainScreen, context);
        int marginStart;
        if (isMainScreen) {
            // Example: a short side of 1080, fold state code 0 and margin 40 give 1080 - 0 - 2 *
            // 40 = 1000 pixels of content width.
            cardContentWidth = getDeviceScreenLimit(context) - curBodyFoldState * 2;
            marginStart = context.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
        } else {
            cardContentWidth = DisplayUtils.getInnerScreenWidth(context, false) - curBodyFoldState * 2;
            marginStart = context.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
        }
        return cardContentWidth - marginStart * 2;
    }

    /**
     * Returns a per-install id: the stored value if preferences have one, otherwise a new random
     * UUID that is saved and then cached in memory.
     */
    public static String getTurboUuid(Application app) {
        if (TextUtils.isEmpty(turboUuid)) {
            turboUuid = SharedPreferenceUtils.getSettingString(app, "turbo_identification_uuid");
            AppLog.debugLegacy(TAG, "mTurboUuid: " + turboUuid);
            if (TextUtils.isEmpty(turboUuid)) {
                turboUuid = UUID.randomUUID().toString();
                SharedPreferenceUtils.putStringPreference(app, "mirafen_setting_prefs", "turbo_identification_uuid",
                        turboUuid);
            }
        }
        return turboUuid;
    }

    /**
     * Writes 1 or 0 to a Settings.Secure key. The caller needs permission to write secure
     * settings, and setMiraFenWindowStateAsync runs this off the calling thread.
     */
    private static void setMiraFenWindowState(Context context, final boolean state) {
        Settings.Secure.putInt(
                context.getContentResolver(), "is_in_mirafen_window_current", state ? 1 : 0);
    }

    /**
     * A new SimpleDateFormat is built per call, because that class is not synchronized and a
     * shared instance would need locking. The pattern yields text such as 2000-01-31 in the
     * default time zone.
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * Position is relative to the view's window, not the screen, so a view in a dialog or an
     * offset window gets window-local coordinates.
     */
    public static int getViewWindowX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    /**
     * Uses the framework's own activity close animations by name. getIdentifier returns 0 when a
     * name is absent, and overridePendingTransition treats 0 as no animation.
     */
    public static void applyCloseAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(
                    activity.getResources().getIdentifier("activity_close_enter", "anim", "android"),
                    activity.getResources().getIdentifier("activity_close_exit", "anim", "android"));
        }
    }

    /**
     * Null or empty input gives "". URLDecoder turns "+" into a space, and malformed escapes such
     * as a lone "%" throw, which is logged and also ends in "".
     */
    public static String decodeUrlString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            AppLog.error(TAG, "getdecodeString ERROR ," + e.getMessage() + ",s = " + s);
        }
        return "";
    }

    public static int getViewWindowY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    public static void applyOpenAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(
                    activity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                    activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
        }
    }

    /**
     * Builds a bitness prefix and the comma-joined ABI list, for example
     * "64_arm64-v8a,armeabi-v7a,armeabi". The substring drops the trailing comma; with no ABIs
     * listed it drops the underscore instead, leaving "32".
     */
    public static String getAbiInfo() {
        String[] abiSupport = Build.SUPPORTED_ABIS;
        StringBuilder builder = new StringBuilder();
        builder.append(is64BitSupported() ? "64" : "32");
        builder.append("_");

        for (String abi : abiSupport) {
            builder.append(abi);
            builder.append(',');
        }
        String abi = builder.toString();
        return abi.substring(0, abi.length() - 1);
    }

    /**
     * Returns visible height divided by full height, as a fraction from 0 to 1 for a partly shown
     * view.
     */
    public static float getExposePercent(View card) {
        if (card == null) {
            AppLog.error(TAG, "can not cal a null view expose percent");
            return 0;
        }
        float exposePercent = 0f;
        try {
            // 获取该view的可见区域
            Rect visibleRect = new Rect();
            card.getLocalVisibleRect(visibleRect);

            // A view whose height is 0 gives NaN or Infinity here, because float division does not
            // throw.
            exposePercent = (Math.abs(visibleRect.bottom - visibleRect.top) * 1.0f) / card.getHeight();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "cal card expose fail", e);
        }
        return exposePercent;
    }

    /**
     * 查询浏览器支持自定义搜索
     *
     * @param context 调用者上下文
     */
    public static void queryBrowserCustomSearchSupport(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.browser", PackageManager.GET_META_DATA);
            // A key missing from the metadata reads as 0, so only an explicit 1 enables custom
            // search. A missing browser leaves the flag unchanged.
            if (info != null && info.metaData != null) {
                browserCustomSearchSupported =
                        (1 == info.metaData.getInt("com.vivo.browser.lightweb.support.customsearch"));
                AppLog.debugLegacy(TAG, "[supportNewsGoto supportCustomSearch isSupport] = "
                        + browserCustomSearchSupported);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isSupport] e = ", e);
        }
    }

    /**
     * True as soon as any supported ABI name contains "64", such as arm64-v8a or x86_64.
     */
    public static boolean is64BitSupported() {
        String[] abiList = Build.SUPPORTED_ABIS;
        boolean is64BitSupported = false;
        for (String abi : abiList) {
            if (!TextUtils.isEmpty(abi) && abi.contains("64")) {
                is64BitSupported = true;
                break;
            }
        }
        return is64BitSupported;
    }

    /**
     * Reads the receiver's metadata entry for the remove text as a string resource id, then
     * resolves it in that package's own resources. "" is returned when the receiver, the key or
     * the resource is missing.
     */
    public static String getRemoveDescription(Context activity, ComponentName componentName) {
        String removeDescription = "";
        PackageManager pm = activity.getPackageManager();
        try {
            ActivityInfo intentActivity = pm.getReceiverInfo(componentName, 917632);
            Resources res =
                    pm.getResourcesForApplication(intentActivity.packageName);
            if (intentActivity.metaData != null
                    && intentActivity.metaData.containsKey("vivo.widget.remove.content")) {
                removeDescription = res.getString(intentActivity.metaData.getInt("vivo.widget.remove.content"));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "get " + componentName + "remove description failed:", e);
        }
        return removeDescription;
    }

    /**
     * 查询浏览器支持搜索页
     *
     * @param context 调用者上下文
     */
    public static void queryBrowserSearchPageSupport(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.browser", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                browserSearchPageSupported =
                        (1 == info.metaData.getInt("com.vivo.browser.lightweb.support.searchpage"));
                AppLog.debugLegacy(TAG, "[supportNewsGoto isSupportBrowserSearchPage isSupport] = "
                        + browserSearchPageSupported);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isSupport] e = ", e);
        }
    }

    public static String getExceptionMessage(Throwable exception) {
        if (exception == null) {
            AppLog.error(TAG, "exception is null");
            return null;
        }
        return exception.getMessage();
    }

    /**
     * Extracts bits 8 to 15 of an ARGB int, the green channel from 0 to 255; getRed and getBlue
     * take bits 16 to 23 and 0 to 7.
     */
    private static int getGreen(int color) {
        return color >> 8 & 0xff;
    }

    /**
     * 查询读屏应用的兼容性支持
     *
     * @param context 调用者上下文
     */
    public static void queryScreenReaderSupport(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.vivo.screenreader", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                int isSupport = info.metaData.getInt("vivo.screenreader.compatibility.name_code");
                AppLog.debugLegacy(TAG, "[queryReadApkMetaData isSupport] = " + isSupport);
                // Only an explicit 1 enables compatibility. Null metadata leaves the previous
                // flag, while a missing package sets it false below.
                screenReaderSupported = isSupport == 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[queryReadApkMetaData] e = ", e);
            screenReaderSupported = false;
        }
    }

    /**
     * One line for the exception's own toString, then one line per stack frame. Causes and
     * suppressed exceptions are not appended, and a null exception gives null.
     */
    public static String getStackTraceText(Throwable exception) {
        if (exception == null) {
            AppLog.error(TAG, "exception is null");
            return null;
        }

        StackTraceElement[] elem = exception.getStackTrace();
        StringBuilder buffer = new StringBuilder();
        buffer.append(exception.toString()).append("\n");
        for (StackTraceElement element : elem) {
            buffer.append(element.toString()).append("\n");
        }
        return buffer.toString();
    }

    /**
     * Looks up a framework feature class by reflection and asks about feature 32. A missing class
     * or method, or any failure, reads as no support.
     */
    public static boolean isGrooveFeatureSupported() {
        boolean isSupport;
        try {
            Class<?> featureClass = Class.forName("android.util.FtFeature");
            Object feature = featureClass.newInstance();
            isSupport = (Boolean) featureClass.getMethod("isFeatureSupport", int.class).invoke(feature, 32);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "get featureSupport Exception : ", e);
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * Only an integer 1 in the global search metadata counts as support; a missing package leaves
     * the previous flag untouched.
     */
    public static void queryGlobalSearchNewsDarkWords(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.globalsearch", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                int isSupport = info.metaData.getInt("global_search_support_mirafen_newScene");
                AppLog.info(TAG, "[supportNewsDarkWords isSupport] = " + isSupport);
                globalSearchNewsDarkWordsSupported = isSupport == 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isSupport] e = ", e);
        }
    }

    /**
     * Picks the OS 15 variant of the color when the OS is at least 15, otherwise the OS 13
     * variant; the three button color getters below share this rule.
     */
    public static int getButtonFillAlphaBlueColor(Context context) {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            return context.getResources().getColor(R.color.torviria_button_fill_alpha_blue_color_rom15_0, null);
        }
        return context.getResources().getColor(R.color.torviria_button_fill_alpha_blue_color_rom13_0, null);
    }

    /**
     * Starts an installer activity for a local APK file, passing the install tip and
     * system-install flag as extras. Failures to start are logged and swallowed, so the caller
     * gets no error.
     */
    public static void installApp(Context context, @Nullable String installTip, String apkPath, boolean systemInstall) {
        try {
            File file = new File(apkPath);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("system_install", systemInstall);
            intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
            // NEW_TASK is required because the context may be a non-activity context such as an
            // application or service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("install_tip", installTip);
            AppLog.debugLegacy(TAG, "installApp");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "installApp error : ", e);
        }
    }

    public static void queryGlobalSearchNewsJump(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.globalsearch", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Unlike the dark-words query, this key is read as a boolean, so a missing key
                // reads as false.
                boolean isSupport = info.metaData.getBoolean("global_search_support_mirafen_news_jump");
                AppLog.debugLegacy(TAG, "[supportNewsGoto isSupport] = " + isSupport);
                globalSearchNewsJumpSupported = isSupport;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isSupport] e = ", e);
        }
    }

    public static int getButtonFillAlphaBlueTextColor(Context context) {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            return context.getResources().getColor(R.color.torviria_button_fill_alpha_blue_text_color_rom15_0, null);
        }
        return context.getResources().getColor(R.color.torviria_button_fill_alpha_blue_text_color_rom13_0, null);
    }

    public static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xff) + "." +
                ((ipAddress >> 8) & 0xff) + "." +
                ((ipAddress >> 16) & 0xff) + "." +
                (ipAddress >> 24 & 0xff);
    }

    /**
     * Returns the cached frame-sync version unless it is unread (-1) or a refresh is asked. A
     * missing key stores 0, which is then cached. A missing package keeps -1, so it is tried again
     * next time.
     */
    public static int getGlobalSearchFrameSyncVersion(Context context, boolean refreshValue) {
        if (globalSearchFrameSyncVersion != -1 && !refreshValue) {
            AppLog.info(TAG, "readGlobalSearchSupportFrameSyncOS6 cache : " + globalSearchFrameSyncVersion);
            return globalSearchFrameSyncVersion;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.globalsearch",
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                globalSearchFrameSyncVersion = info.metaData.getInt("support_frame_sync_mirafen_anim_v2");
                AppLog.debugLegacy(TAG, "readGlobalSearchSupportFrameSyncOS6: result = "
                        + globalSearchFrameSyncVersion);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "readGlobalSearchSupportFrameSyncOS6 can not " +
                    "get meta data from globalsearch frame sync ", e);
        }
        return globalSearchFrameSyncVersion;
    }

    public static int getButtonFillBlueColor(Context context) {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            return context.getResources().getColor(R.color.torviria_button_fill_blue_color_rom15_0, null);
        }
        return context.getResources().getColor(R.color.torviria_button_fill_blue_color_rom13_0, null);
    }

    /**
     * Compares the class name of the top activity of the most recent task. Any failure, such as an
     * empty task list, gives false.
     */
    public static boolean isActivityTop(String name, Context context) {
        if (TextUtils.isEmpty(name) || context == null) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo taskInfo = manager.getRunningTasks(1).get(0);
            String topActivityName = taskInfo.topActivity.getClassName();

            AppLog.debugLegacy(TAG, "isActivityTop: =========name = " + topActivityName);
            return topActivityName.equals(name);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "isActivityTop: e = ", e);
            return false;
        }
    }

    private static int getGlobalSearchFrameSyncNewVersion(Context context, boolean refreshValue) {
        if (globalSearchFrameSyncNewVersion != -1 && !refreshValue) {
            AppLog.info(TAG, "readGlobalSearchSupportFrameSyncOS6New cache : "
                    + globalSearchFrameSyncNewVersion);
            return globalSearchFrameSyncNewVersion;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.globalsearch",
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // -99 is stored when the key is absent, so an installed package without the key is
                // cached as unsupported rather than re-read.
                globalSearchFrameSyncNewVersion = info.metaData.getInt("support_frame_sync_mirafen_anim_v3", -99);
                AppLog.debugLegacy(TAG, "readGlobalSearchSupportFrameSyncOS6New: result = "
                        + globalSearchFrameSyncNewVersion);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "readGlobalSearchSupportFrameSyncOS6New can not " +
                    "get meta data from globalsearch frame sync ", e);
        }
        return globalSearchFrameSyncNewVersion;
    }

    /**
     * Boxed result; "" and non-numeric text give 0.0. The input must not be null, since
     * Float.valueOf then throws NullPointerException, which parseFloatOrDefault does not catch.
     */
    public static Float toFloatOrZero(String value) {
        return parseFloatOrDefault(value, 0.0f);
    }

    /**
     * Installed means the package manager returns package info for the name; any lookup miss gives
     * false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pckMan = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pckMan.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, "isAppInstalled false ");
        }
        // 判断是否安装
        return packageInfo != null;
    }

    /**
     * Same caching scheme as getGlobalSearchFrameSyncNewVersion, but it reads the launcher
     * package's metadata.
     */
    private static int getLauncherGlobalSearchWindowVersion(Context context, boolean refreshValue) {
        if (launcherGlobalSearchWindowVersion != -1 && !refreshValue) {
            AppLog.info(TAG, "readLauncherSupportGlobalSearchWindow cache : "
                    + launcherGlobalSearchWindowVersion);
            return launcherGlobalSearchWindowVersion;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.evmerel.launcher2",
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                launcherGlobalSearchWindowVersion =
                        info.metaData.getInt("launcher_support_globalsearch_window", -99);
                AppLog.debugLegacy(TAG, "readLauncherSupportGlobalSearchWindow: result = "
                        + launcherGlobalSearchWindowVersion);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "readLauncherSupportGlobalSearchWindow can not " +
                    "get meta data from globalsearch frame sync ", e);
        }
        return launcherGlobalSearchWindowVersion;
    }

    public static Float parseFloatOrDefault(String value, Float defaultResult) {
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultResult;
        }
    }

    /**
     * Needs the assistant's feature level to be at least 6. Only a successful read is cached; a
     * missing package or metadata throws, is logged and returns false uncached.
     */
    public static boolean isAssistantSupportQueryExpressBindStatus(boolean refreshValue) {
        if (supportExpressBindStatusQuery != null && !refreshValue) {
            AppLog.debugLegacy(TAG, "isAssistantSupportQueryExpressBindStatus: mSupportExpressBindStatusQuery = "
                    + supportExpressBindStatusQuery);
            return supportExpressBindStatusQuery;
        }
        try {
            int featureValue = AppContextProvider.getContext().getPackageManager()
                    .getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA).metaData
                    .getInt("vivo.assistant.module.feature", -1);
            AppLog.debugLegacy(TAG, "checkMetaDataFeature: featureValue = " + featureValue);
            boolean isSupport = featureValue >= 6;
            supportExpressBindStatusQuery = isSupport;
            return isSupport;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "checkMetaDataFeature error: ", e);
            return false;
        }
    }

    /**
     * 读取文本文件。max > 0 时最多读取开头max字节；max < 0 时读取末尾-max字节；
     * max == 0 时读取全部。内容被截断时附加ellipsis。
     */
    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        // The stream is opened before the try, so a missing file throws FileNotFoundException to
        // the caller and nothing needs closing.
        InputStream inputStream = new FileInputStream(file);
        BufferedInputStream input = new BufferedInputStream(inputStream);
        ByteArrayOutputStream output = null;
        try {
            // length() is 0 for special files, such as those under /proc, whose size is not known
            // in advance; the branches below depend on that.
            long size = file.length();
            // Head mode: a positive limit, or a known non-empty size with no limit.
            if (max > 0 || (size > 0L && max == 0)) {
                // The limit is lowered to the real size when the file is smaller, or when no limit
                // was given, so the buffer is never longer than needed.
                if (size > 0L && (max == 0 || size < max)) {
                    max = (int) size;
                }
                // One extra byte is read to tell "exactly max bytes" from "more than max": a
                // 10-byte file with max 4 fills all 5 slots and returns 4 bytes plus the ellipsis.
                byte[] data = new byte[max + 1];
                int length = input.read(data);
                if (length <= 0) {
                    return "";
                }
                // Reading no more than max bytes means the whole file fit, so no ellipsis is
                // added; a 3-byte file with max 4 first sets max to 3, reads 3 bytes and returns
                // them unchanged.
                if (length <= max) {
                    return new String(data, 0, length);
                }
                if (ellipsis == null) {
                    return new String(data, 0, max);
                }
                return new String(data, 0, max) + ellipsis;
            } else if (max < 0) {
                // Tail mode keeps the last -max bytes by reading fixed blocks into two buffers
                // that swap roles. last holds the newest full block and data is the buffer being
                // filled.
                byte[] data = null;
                byte[] last = null;
                boolean rolled = false;
                while (true) {
                    // rolled turns true from the third read on, once a full block has already been
                    // replaced, so at least one earlier block was dropped.
                    if (data != null) {
                        rolled = true;
                    }
                    if (data == null) {
                        data = new byte[-max];
                    }
                    int length = input.read(data);
                    // A short read marks the end of the file. For a 10-byte file with max -4, the
                    // reads get bytes 0–3, 4–7 and then only 8–9.
                    if (length != data.length) {
                        if (last == null && length <= 0) {
                            return "";
                        }
                        if (last == null) {
                            return new String(data, 0, length);
                        }
                        boolean truncated;
                        // The partial read is slid in after the tail of the previous block: last
                        // keeps bytes 6–7, gains 8–9, and the result is the ellipsis plus bytes
                        // 6–9.
                        if (length > 0) {
                            truncated = true;
                            System.arraycopy(last, length, last, 0, last.length - length);
                            System.arraycopy(data, 0, last, last.length - length, length);
                        } else {
                            truncated = rolled;
                        }
                        if (ellipsis != null && truncated) {
                            return ellipsis + new String(last);
                        }
                        return new String(last);
                    }
                    // After a full read the buffers swap, so the just-filled block becomes last
                    // and the old last is reused for the next read.
                    byte[] swap = last;
                    last = data;
                    data = swap;
                }
            } else {
                // With no limit and an unknown size, the file is read in 1 KB chunks until a read
                // returns less than a full chunk.
                output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                do {
                    length = input.read(buffer);
                    if (length > 0) {
                        output.write(buffer, 0, length);
                    }
                } while (length == 1024);
                return output.toString();
            }
        } finally {
            // The buffered stream is closed before the raw stream; the output buffer exists only
            // in the unknown-size branch.
            input.close();
            inputStream.close();
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * 计算指定区域的平均亮度，每隔一个像素采样
     */
    public static int getAverageBrightness(Bitmap bitmap, int x, int y, int width, int height) {
        // Samples every second pixel in both x and y. The weights 299/587/114 (the usual luma
        // weights) add up to 1000, and the divisor width*height*250 is, for even sizes, the sample
        // count times 1000. For an all-white 4x4 area, the 4 samples give 4*255*1000 = 1020000, and
        // 1020000/4000 = 255.
        long brightness;
        // A null bitmap yields 128, a mid gray. The area must lie inside the bitmap, since
        // getPixel throws for coordinates outside it, and width and height must be non-zero to
        // avoid dividing by zero.
        if (bitmap != null) {
            long sum = 0L;
            for (int i = x; i < x + width; i += 2) {
                for (int j = y; j < y + height; j += 2) {
                    int pixel = bitmap.getPixel(i, j);
                    sum += getRed(pixel) * 299L + getGreen(pixel) * 587L + getBlue(pixel) * 114L;
                }
            }
            brightness = sum / ((long) width * height * 250L);
        } else {
            brightness = 128L;
        }
        return (int) brightness;
    }

    /**
     * 由平均亮度得出底部按钮颜色：同亮度的灰色，透明度0xCC，如128得到"#CC808080"
     */
    public static String getBottomBtnColor(int brightness) {
        // Values are clamped to 0..255 first, so -5 gives "#CC000000" and 300 gives "#CCFFFFFF".
        int level = Math.max(0, Math.min(255, brightness));
        return String.format(java.util.Locale.ROOT, "#CC%02X%02X%02X", level, level, level);
    }

    /**
     * 是否安装百度或高德地图Apk
     */
    public static boolean isMapAppInstalled(Context context) {
        AppLog.debugLegacy(TAG, "isBaiDuOrGaodeMapInstall: "
                + isPackageInstalled("com.baidu.BaiduMap", context)
                + ", = " + isPackageInstalled("com.autonavi.minimap", context));
        // True when either of the two map packages is installed.
        return isPackageInstalled("com.baidu.BaiduMap", context)
                || isPackageInstalled("com.autonavi.minimap", context);
    }

    private static int getRed(int color) {
        return color >> 16 & 0xff;
    }

    /** The setting's value in the MiraFen setting provider (-1 when missing); same as getMiraFenSettingInt. */
    public static int getSettingValue(Context context, String key) {
        return getMiraFenSettingInt(context, key);
    }

    /**
     * Reads one integer column, named by key, from the first row of the MiraFen setting provider.
     * It returns -1 for a null context, a null or empty cursor, a missing column, or any failure.
     */
    public static int getMiraFenSettingInt(Context context, String key) {
        int value = -1;
        if (context == null) {
            return value;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MirafenSettingUris.settingUri,
                    new String[]{key}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // getColumnIndexOrThrow throws when the provider has no such column, which ends in
                // the catch and leaves -1.
                value = cursor.getInt(cursor.getColumnIndexOrThrow(key));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getMiraFenSetting fail", e);
        } finally {
            closeQuietly(cursor);
        }
        return value;
    }

    /**
     * Queries on HeavyWorkerThread whether the card of this type is enabled in the cards table,
     * counting only non-permanent cards with orderIndex 0 or more. The callback runs on that
     * worker thread.
     */
    public static void queryCardEnabledAsync(final int cardId, final Context context,
            final IntResultCallback callback) {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(ProviderUris.CARDS_URI,
                            new String[]{"enable"},
                            "orderIndex>=? and isPermanent=? and type=?",
                            new String[]{"0", "0", String.valueOf(cardId)}, null);
                    // With no matching rows, or a null cursor, the callback gets 1.
                    int isAdded = 1;
                    if (cursor != null && cursor.getCount() != 0) {
                        int index = cursor.getColumnIndexOrThrow("enable");
                        // If several rows match, the last row's enable value wins.
                        while (cursor.moveToNext()) {
                            isAdded = cursor.getInt(index);
                            AppLog.debugLegacy(TAG, "query ok, cardId = " + cardId
                                    + ", and isCardAdded = " + isAdded);
                        }
                        if (callback != null) {
                            callback.onResult(isAdded);
                        }
                        return;
                    }
                    AppLog.debugLegacy(TAG, "query db error");
                    if (callback != null) {
                        callback.onResult(1);
                    }
                } catch (Exception e) {
                    // On an exception the callback is not called, so a caller waiting for a result
                    // gets none.
                    AppLog.errorWithThrowable(TAG, "query card position error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * Builds and sends a mini program launch request through the WeChat open SDK on
     * HeavyWorkerThread. WeChatLaunchHelper is notified just before the request is sent.
     */
    public static void openWeChatMiniProgram(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/qrcode/index?noback=1&channel=vivo&attach=vivo";
                req.miniprogramType = 0;
                WeChatLaunchHelper.onLaunchMiniProgram();
                api.sendReq(req);
            }
        };
        HeavyWorkerThread.getInstance().post(runnable);
    }

    /**
     * Same read as getMiraFenSettingInt, done on HeavyWorkerThread. The callback receives the
     * value on that thread, or -1 when no value could be read.
     */
    public static void queryMiraFenSettingAsync(final Context context, final String key,
            final IntValueCallback callback) {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = null;
                int value = -1;
                try {
                    cursor = contentResolver.query(MirafenSettingUris.settingUri,
                            new String[]{key}, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        value = cursor.getInt(cursor.getColumnIndexOrThrow(key));
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "getMiraFenSetting fail", e);
                } catch (Throwable t) {
                    // An Error or other non-Exception throwable still reports -1 and closes the
                    // cursor before it is rethrown, so a waiting caller is not left hanging.
                    if (callback != null) {
                        callback.onValue(-1);
                    }
                    BaseUtils.closeQuietly(cursor);
                    throw t;
                }
                if (callback != null) {
                    callback.onValue(value);
                }
                BaseUtils.closeQuietly(cursor);
            }
        });
    }

    /**
     * Uses the same query as queryCardEnabledAsync and returns true when the last matching row's
     * enable column is 0. With no matching rows, a null cursor or an error, it returns false.
     */
    public static boolean cardExistsForGame(int cardType, Context context) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.CARDS_URI,
                    new String[]{"enable"},
                    "orderIndex>=? and isPermanent=? and type=?",
                    new String[]{"0", "0", String.valueOf(cardType)}, null);
            if (cursor != null && cursor.getCount() != 0) {
                int index = cursor.getColumnIndexOrThrow("enable");
                exists = false;
                while (cursor.moveToNext()) {
                    exists = cursor.getInt(index) == 0;
                    AppLog.debugLegacy(TAG, "query ok, cardId = " + cardType + ", and isCardAdded = " + exists);
                }
                return exists;
            }
            AppLog.debugLegacy(TAG, "query db error");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query card position error", e);
            return exists;
        } finally {
            closeQuietly(cursor);
        }
        return false;
    }

    /**
     * Whether the card of this id is added, read from the cards table as cardExistsForGame does.
     */
    public static boolean isCardAdded(int cardId, Context context) {
        return cardExistsForGame(cardId, context);
    }

    /**
     * The calendar support version from the assistant's metadata, or 0 when the package, metadata
     * or key is missing.
     */
    public static int getAssistantCalendarVersion() {
        int version = 0;
        try {
            Bundle metaData = AppContextProvider.getContext().getPackageManager()
                    .getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                version = metaData.getInt("vivo.assistant.support.calendar.version");
            }
            AppLog.debugLegacy(TAG, "assistantVersion : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debugLegacy(TAG, "requestAssistantVersion : " + e);
        }
        return version;
    }

    /**
     * get mirafen version name
     */
    public static String getMiraFenVersionName(Context context) {
        // As with the theme name, an empty result is not cached, so an absent package is looked up
        // on each call.
        if (!TextUtils.isEmpty(miraFenVersionName)) {
            return miraFenVersionName;
        }
        try {
            miraFenVersionName = context.getPackageManager().getPackageInfo("com.vivo.mirafen", 0).versionName;
        } catch (Exception e) {
            // 未安装
        }
        return miraFenVersionName;
    }

    /**
     * The TWS check runs first, and the health check runs only when it fails.
     */
    public static boolean hasTwsOrHealthSupport(Context context) {
        return isTwsSupported(context) || isHealthSupported(context);
    }

    /**
     * Clears the cached commute version so isJoviCommuteWayChangeSupported reads the assistant
     * metadata again.
     */
    public static void resetAssistantCommuteVersion() {
        assistantCommuteVersion = -1;
    }

    /**
     * 计算hybrid卡片展示scale
     *
     * @param context 上下文
     * @param curCardWidth 当前卡片宽度
     */
    private static double getHybridCardScale(Context context, int curCardWidth) {
        // Example: a short side of 1440 gives 1440 / 1080 * 1032 = 1376, so a 1300-pixel card gets
        // a scale of about 0.945; at 1080 and 1000 pixels it is 1000 / 1032, about 0.969.
        int curDeviceWidth = getScreenShortSide(context);
        // scale = 卡片宽度 / (屏幕短边 / 1080 * 1032)
        double scale = curCardWidth / (curDeviceWidth * 1.0 / 1080.0 * 1032.0);
        AppLog.error(TAG, "getHybridCardScale: ================= curCardWidth = " + curCardWidth
                + ", curDeviceWidth = " + curDeviceWidth + ", scale = " + scale);
        return scale;
    }

    /**
     * A build counts as debug when its version name contains "debug", "dev" or "test" anywhere.
     */
    public static boolean isDebugVersion() {
        String versionName = BaseUtils.getMiraFenVersionName(AppContextProvider.getContext());
        return versionName.contains("debug") || versionName.contains("dev") || versionName.contains("test");
    }

    /**
     * Clears the copilot cache so the next isCopilotInsteadAgent call reads packages and
     * properties again.
     */
    public static void resetCopilotSupportState() {
        copilotSupportState = -1;
    }

    /**
     * Returns the device's IP for the active connected network, or null when there is none or the
     * network is neither mobile nor Wi-Fi. Each type keeps its own cached address for ten minutes.
     */
    public static String getIpAddress(Context context) {
        if (NetworkManager.getInstance().getConnectivityManager() != null) {
            NetworkInfo activeNetworkInfo = NetworkManager.getInstance()
                    .getConnectivityManager().getActiveNetworkInfo();

            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // 0: 移动网络
                if (activeNetworkInfo.getType() == 0) {
                    // 600000 ms is ten minutes of elapsedRealtime, which keeps counting through
                    // deep sleep and ignores wall-clock changes; an address with no timestamp
                    // counts as time 0 and so is stale.
                    if (!TextUtils.isEmpty(mobileIpAddress)
                            && (SystemClock.elapsedRealtime() - ipAddressCache.getOrDefault(mobileIpAddress, 0L)) < 600000L) {
                        AppLog.warn(TAG, "get mobile ip address from cache");
                        return mobileIpAddress;
                    }
                    try {
                        // Takes the first non-loopback IPv4 address of any interface, in
                        // enumeration order; IPv6 addresses are skipped.
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                                && en.hasMoreElements(); ) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                    .hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                // 非回环的IPv4地址
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    // The old address's timestamp is dropped before the new one is
                                    // stored, so the map keeps at most one entry per network type.
                                    ipAddressCache.remove(mobileIpAddress);
                                    mobileIpAddress = inetAddress.getHostAddress();
                                    ipAddressCache.put(inetAddress.getHostAddress(), SystemClock.elapsedRealtime());
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "getIPAddress mobile typr err: ", e);
                    }
                } else if (activeNetworkInfo.getType() == 1) {
                    // wifi
                    if (!TextUtils.isEmpty(wifiIpAddress)
                            && (SystemClock.elapsedRealtime() - ipAddressCache.getOrDefault(wifiIpAddress, 0L)) < 600000L) {
                        AppLog.warn(TAG, "get wifi ip address from cache");
                        return wifiIpAddress;
                    }
                    // The application context is used so the cached manager does not hold a
                    // reference to an activity.
                    if (wifiManager == null) {
                        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String ipAddress;
                    if (wifiInfo == null) {
                        AppLog.warn(TAG, "failed to get ip address");
                        ipAddress = "";
                    } else {
                        ipAddress = formatIpAddress(wifiInfo.getIpAddress());
                    }
                    ipAddressCache.remove(wifiIpAddress);
                    wifiIpAddress = ipAddress;
                    ipAddressCache.put(ipAddress, SystemClock.elapsedRealtime());
                    AppLog.warn(TAG, "get wifi ip address from getipAddress");
                    return ipAddress;
                }
            }
        }
        // A mobile lookup that found no IPv4 address, or failed, also ends here with null.
        return null;
    }

    /**
     * True when at least one activity handles the intent parsed from the URI, limited to
     * packageName when one is given. A URI that cannot be parsed gives false.
     */
    public static boolean isIntentResolvable(String uri, String packageName, Context context) {
        int size;
        try {
            Intent intent = Intent.parseUri(uri, 0);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            size = context.getPackageManager().queryIntentActivities(intent, 0).size();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "intent parseUri error", e);
            return false;
        }
        return size != 0;
    }

    public static void resetFavoriteVersionState() {
        favoriteNewVersionState = -1;
    }

    /**
     * Finds a card icon in four steps: the package's asset icons, then a bundled drawable for card
     * types 1, 9, 11 and 14, then the package's app icon from AppUtils2.
     */
    public static Drawable getCardIcon(Context context, String packageName, int cardType) {
        Drawable icon;
        // For type 11 on devices that support the monster UI the monster asset is tried first;
        // elsewhere the plain asset comes first and the monster asset is the fallback.
        if (isMonsterUiSupported() && cardType == 11) {
            icon = getAssetIcon(context, cardType, packageName, "card_icon_monster.png");
            if (icon == null) {
                icon = getAssetIcon(context, cardType, packageName, "card_icon.png");
            }
        } else {
            icon = getAssetIcon(context, cardType, packageName, "card_icon.png");
            if (icon == null) {
                icon = getAssetIcon(context, cardType, packageName, "card_icon_monster.png");
            }
        }
        AppLog.debugLegacy(TAG, "got icon: " + icon + ", packageName: " + packageName + ", thread: "
                + Thread.currentThread());
        if (icon == null) {
            switch (cardType) {
                case 1:
                    icon = context.getResources().getDrawable(R.drawable.smart_jovi_icon, null);
                    break;
                case 9:
                    icon = context.getResources().getDrawable(R.drawable.card_managent_icon_music, null);
                    break;
                case 11:
                    icon = context.getResources().getDrawable(R.drawable.card_managent_icon_icoosecure, null);
                    break;
                case 14:
                    icon = context.getResources().getDrawable(R.drawable.tips_card_icon, null);
                    break;
                default:
                    break;
            }
        }
        return icon == null ? AppUtils2.getAppIcon(context, packageName, null, false) : icon;
    }

    /**
     * Whether the side screen is switched on: the launcher writes its switch to
     * Settings.Global "smart_launcher" (1 = on).
     */
    public static boolean isMirafenEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "smart_launcher", 0) == 1;
    }

    /**
     * Caches 1 or 0 on first use. A missing package reads as version 0 and is cached as old until
     * resetFavoriteVersionState is called.
     */
    public static boolean isFavoriteNewVersion() {
        if (favoriteNewVersionState != -1) {
            return favoriteNewVersionState == 1;
        }
        int favoriteVersionCode = getPackageVersionCode(AppContextProvider.getContext(), "com.vivo.favorite");
        AppLog.debugLegacy(TAG, "isFavoriteNewVersion favoriteVersionCode = " +
                favoriteVersionCode + " mIsSupportNewFavoriteState : ");

        // A version code of 10000000 or more counts as the new version.
        favoriteNewVersionState = (favoriteVersionCode >= 10000000) ? 1 : 0;
        return favoriteNewVersionState == 1;
    }

    public static void setIsFragmentSearchSupported(boolean isSupported) {
        BaseUtils.isFragmentSearchSupported = isSupported;
    }

    public static boolean isLocalStateOk() {
        return localStateOk;
    }

    /**
     * Requires OS 15 or later and a frame-sync metadata version of exactly 1; other versions,
     * including later ones, give false.
     */
    public static boolean isGlobalSearchFrameSyncOs6Supported(Context context, boolean refreshValue) {
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            return false;
        }
        return getGlobalSearchFrameSyncVersion(context, refreshValue) == 1;
    }

    /**
     * 异步将负一屏窗口状态写入系统设置
     */
    public static void setMiraFenWindowStateAsync(final boolean state, Context context) {
        // Runs on ExecutorHelper, so the call returns before the settings write happens and the
        // write order between quick calls is up to the executor.
        ExecutorHelper.INSTANCE.submit(() -> setMiraFenWindowState(context, state), "setIsInMiraFenSystemSecure");
    }

    private static volatile boolean sOverlayServiceCreated = false;

    /**
     * 记录 Launcher 是否已通过 LauncherOverlayService 创建负一屏窗口
     */
    public static void setOverlayServiceCreated(boolean created) {
        sOverlayServiceCreated = created;
    }

    /**
     * A home press closes the overlay only when it is shown in the window created through
     * LauncherOverlayService; a host that embeds the main view handles home itself.
     */
    public static boolean shouldCloseOverlayOnHome() {
        return sOverlayServiceCreated;
    }

    /**
     * ISO language code of the default locale, such as "zh" or "en", with no country part.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isGlobalSearchNewFrameSyncSupported(Context context, boolean refreshValue) {
        int supportNewFrameSync = getGlobalSearchFrameSyncNewVersion(context, refreshValue);
        AppLog.debugLegacy(TAG,
                "isGlobalSearchSupportNewFrameSyncInterface: supportNewFrameSync = " + supportNewFrameSync);
        // Any version of 1 or more counts, while the -99 default for a missing key and the -1
        // unread value do not.
        return supportNewFrameSync >= 1;
    }

    // Whether the board's window has input focus (the SystemUI board sets it on focus changes).
    private static volatile boolean windowFocused;

    public static void setWindowFocused(boolean focused) {
        windowFocused = focused;
    }

    public static void setLocalStateOk(boolean isOk) {
        localStateOk = isOk;
    }

    /**
     * Truncates the density to an integer, so 2.75 becomes "2".
     */
    public static String getDensityString(Context context) {
        return String.valueOf((int) Math.floor(context.getResources().getDisplayMetrics().density));
    }

    /**
     * Levels 0 to 4 map to the five lexicon names; any other level gives "".
     */
    public static String getLexiconName(Context context, int level) {
        switch (level) {
            case 0:
                return context.getResources().getString(
                        R.string.cet4_lexicon);
            case 1:
                return context.getResources().getString(
                        R.string.cet6_lexicon);
            case 2:
                return context.getResources().getString(
                        R.string.gse_lexicon);
            case 3:
                return context.getResources().getString(
                        R.string.ielts_lexicon);
            case 4:
                return context.getResources().getString(
                        R.string.tofel_lexicon);
            default:
                return "";
        }
    }

    /**
     * Caches the window-start version like the frame-sync getters. A missing key stores 0, cached
     * as unsupported; support needs 1 or more.
     */
    public static boolean isGlobalSearchWindowStartSupported(Context context, boolean refreshValue) {
        if (globalSearchWindowStartVersion != -1 && !refreshValue) {
            AppLog.info(TAG, "isGlobalSearchSupportWindowStart cache : "
                    + globalSearchWindowStartVersion);
            return globalSearchWindowStartVersion >= 1;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.globalsearch",
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                globalSearchWindowStartVersion = info.metaData.getInt("window_on_launcher_support");
                AppLog.debugLegacy(TAG, "isGlobalSearchSupportWindowStart: result = "
                        + globalSearchWindowStartVersion);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "isGlobalSearchSupportWindowStart can not " +
                    "get meta data from globalsearch frame sync ", e);
        }
        return globalSearchWindowStartVersion >= 1;
    }

    /**
     * 按前两项的高度设置GridView高度
     */
    public static void adjustGridViewHeight(GridView gridView) {
        Adapter adapter = gridView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // Measures one item when there are one or two, otherwise two; no more items are
            // measured however long the adapter is.
            int measureCount = adapter.getCount() <= 2 ? 1 : 2;
            int totalHeight = 0;
            for (int i = 0; i < measureCount; i++) {
                View item = adapter.getView(i, null, gridView);
                if (item != null) {
                    // measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its
                    // natural height.
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Example: five items of 100 pixels with spacing 10 give 100 + 100 + 10 * 4 = 240. The
            // view must already have layout params, since they are modified in place.
            layoutParams.height = totalHeight + gridView.getVerticalSpacing() * (adapter.getCount() - 1);
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds a "scale" entry to a JSON parameter string only when none exists. Invalid JSON, or any
     * failure, returns the input unchanged.
     */
    public static String appendScaleParams(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("scale")) {
                if (ScreenUtils.INSTANCE.isMainScreen(AppContextProvider.getContext())) {
                    // getString throws when "rpkName" is absent, which sends control to the catch
                    // and returns the original params.
                    String rpkName = jsonObject.getString("rpkName");
                    if (TextUtils.equals(rpkName, "com.xhquickapp")) {
                        jsonObject.put("scale", 0.9);
                    } else if (TextUtils.equals(rpkName, "com.baidumapyongche.quick")) {
                        jsonObject.put("scale", getHybridScaleByWidth());
                    } else {
                        jsonObject.put("scale", 0.9);
                    }
                } else {
                    // Off the main screen the scale comes from the card content width compared
                    // with the screen short side.
                    jsonObject.put("scale", getHybridCardScale(context, BaseUtils.getCardContentWidth(context)));
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "append scale params error", e);
            return params;
        }
    }

    /**
     * Reads the MAC from the sysfs address file of the Wi-Fi interface named by a system property,
     * trimming whitespace.
     */
    public static String getMacAddress(Context context) {
        if (macAddress == null) {
            BufferedReader bufferedReader = null;
            try {
                String wifiInterface = SystemPropertyUtil2.getWifiInterface();
                bufferedReader = new BufferedReader(new FileReader("/sys/class/net/" + wifiInterface
                        + "/address"), 128);
                String str = bufferedReader.readLine();
                if (str != null) {
                    macAddress = str.trim();
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getMac: ", e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ex) {
                        AppLog.debugLegacy(TAG, "reader.close() err," + ex.getMessage());
                    }
                }
            }
            // A failed or empty read stores a fixed fallback text, and since macAddress is then
            // non-null it is kept for the rest of the process.
            if (macAddress == null) {
                macAddress = "00:00:00:00:00:00";
            }
        }
        return macAddress;
    }

    /**
     * The switch counts as open unless the system setting is something other than 1; a missing
     * setting reads as 1, open.
     */
    public static boolean isGlobalSearchSwitchOpen(Context context, boolean refreshValue) {
        if (globalSearchSwitchState != -99 && !refreshValue) {
            AppLog.info(TAG, "isGlobalSearchSwitchOpen  " + globalSearchSwitchState);
            return globalSearchSwitchState == 1;
        }
        globalSearchSwitchState = Settings.System.getInt(context.getContentResolver(),
                "pref_key_global_search_switch", 1);
        AppLog.info(TAG, "isGlobalSearchSwitchOpen: " + globalSearchSwitchState);
        return globalSearchSwitchState == 1;
    }

    /**
     * 开启hybrid开关
     * @param needOpen true:开启，false:不开启
     */
    public static void setHybridSwitchAutoOpen(boolean needOpen) {
        BaseUtils.needAutoOpenHybridSwitch = needOpen;
    }

    /**
     * Mutates the builder as well as returning its text: "a=1" becomes
     * "a=1&mirafen_version=77005000". A null builder gives null.
     */
    public static String appendMiraFenVersion(StringBuilder params) {
        if (params == null) {
            return null;
        }
        params.append("&");
        params.append("mirafen_version=");
        params.append(77005000);
        AppLog.debugLegacy(TAG, "params: " + params.toString());
        return params.toString();
    }

    public static boolean isHybridSwitchAutoOpen() {
        return needAutoOpenHybridSwitch;
    }

    /**
     * Counts any decoder whose name contains "hevc" in any letter case; encoders are ignored.
     */
    public static boolean isHevcDecoderSupported() {
        if (hevcSupported == null) {
            // FALSE is stored before scanning, so an exception during the scan leaves a non-null
            // answer and the scan is not repeated.
            hevcSupported = Boolean.FALSE;
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder() && !TextUtils.isEmpty(info.getName())
                        && info.getName().toLowerCase().contains("hevc")) {
                    hevcSupported = Boolean.TRUE;
                    break;
                }
            }
        }
        return hevcSupported;
    }

    /**
     * Applies one of four known fonts to the view, loading each once into its static field; an
     * unknown name or a failed load leaves the view's typeface unchanged.
     */
    public static void setTypeface(TextView textView, String fontName) {
        if (textView == null) {
            return;
        }
        if ("DroidSansBoldBBK.ttf".equals(fontName)) {
            if (typefaceDroidSansBold == null) {
                try {
                    typefaceDroidSansBold = Typeface.createFromFile("/system/fonts/" + fontName);
                } catch (Exception e) {
                    typefaceDroidSansBold = null;
                    AppLog.errorWithThrowable("MiraFen", "can not found typeface in framework: " + fontName, e);
                }
            }
            if (typefaceDroidSansBold != null) {
                textView.setTypeface(typefaceDroidSansBold);
            }
        } else if ("DroidSansFallbackBBK.ttf".equals(fontName)) {
            if (typefaceDroidSansFallback == null) {
                try {
                    typefaceDroidSansFallback = Typeface.createFromFile("/system/fonts/" + fontName);
                } catch (Exception e) {
                    typefaceDroidSansFallback = null;
                    AppLog.errorWithThrowable("MiraFen", "can not found typeface in framework: " + fontName, e);
                }
            }
            if (typefaceDroidSansFallback != null) {
                textView.setTypeface(typefaceDroidSansFallback);
            }
        } else if ("HYQiHei-45.ttf".equals(fontName)) {
            if (typefaceHyQiHei == null) {
                try {
                    typefaceHyQiHei = Typeface.createFromFile("/system/fonts/" + fontName);
                } catch (Exception e) {
                    typefaceHyQiHei = null;
                    AppLog.errorWithThrowable("MiraFen", "can not found typeface in framework: " + fontName, e);
                }
            }
            if (typefaceHyQiHei != null) {
                textView.setTypeface(typefaceHyQiHei);
            }
        } else if ("fonts/vivoWATCH-Digit-Bold.ttf".equals(fontName)) {
            if (typefaceWatchDigit == null) {
                try {
                    // This one font comes from the app's own assets through the view's context,
                    // not from the system fonts directory.
                    typefaceWatchDigit = Typeface.createFromAsset(textView.getContext().getAssets(), fontName);
                } catch (Exception e) {
                    typefaceWatchDigit = null;
                    AppLog.errorWithThrowable("MiraFen", "can not found typeface in framework: " + fontName, e);
                }
            }
            if (typefaceWatchDigit != null) {
                textView.setTypeface(typefaceWatchDigit);
            }
        }
    }

    private static int getBlue(int color) {
        return color & 0xff;
    }

    /**
     * get music version name
     *
     * @param context 调用者上下文
     */
    public static String getMusicVersionName(Context context) {
        // A null context returns whatever is cached, possibly "".
        if (context == null) {
            AppLog.error(TAG, "getMusic Version code, null context");
            return musicVersionName;
        }
        if (!TextUtils.isEmpty(musicVersionName)) {
            return musicVersionName;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.android.bbkmusic", 0);
            if (packageInfo != null) {
                musicVersionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not get music version code: ", e);
        }
        return musicVersionName;
    }

    /**
     * 判断hybrid引擎是否支持hiboard锁屏接入
     *
     * @param context
     * @return true支持，false不支持
     */
    public static boolean isHybridEngineSupportKeyguard(Context context, boolean refreshValue) {
        AppLog.debugLegacy(TAG, "isHybridEngineSupportKeyguard = " + hybridKeyguardSupportLevel);
        // A cached level is reused unless a refresh is asked.
        if (-1 != hybridKeyguardSupportLevel && !refreshValue) {
            return hybridKeyguardSupportLevel > 0;
        }
        try {
            ComponentName componentName = new ComponentName("com.vivo.hybrid",
                    "org.brivirel.render.jsruntime.multiprocess.CardV8Service");
            ServiceInfo serviceInfo =
                    context.getPackageManager().getServiceInfo(componentName,
                            PackageManager.GET_META_DATA);
            if (serviceInfo != null && serviceInfo.metaData != null) {
                hybridKeyguardSupportLevel = serviceInfo.metaData.getInt("com.vivo.hybrid.keyguard.card");
                AppLog.debugLegacy(TAG, "hybrid support keyguard value: " + hybridKeyguardSupportLevel);
            } else {
                hybridKeyguardSupportLevel = -1;
                AppLog.debugLegacy(TAG, "hybrid meta is null");
            }
        } catch (Exception e) {
            // A failed lookup, like missing metadata above, stores -1, so the next call reads the
            // service metadata again.
            hybridKeyguardSupportLevel = -1;
            AppLog.errorWithThrowable(TAG, "isHybridEngineSupportKeyguard fail ", e);
        }
        return hybridKeyguardSupportLevel > 1;
    }

    /**
     * The +0.5 rounds to the nearest pixel: 14 sp with a scaled density of 3.0 gives 42.
     */
    public static int spToPx(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Turns a bundle into JSON text, converting nested bundles and lists of bundles recursively.
     * visited holds every bundle already converted.
     */
    public static String bundleToJsonString(Bundle bundle, Set<Bundle> visited) {
        JSONObject jsonObject = new JSONObject();
        // A null bundle, or one already in visited, gives "{}"; this stops cycles, but a bundle
        // that simply appears twice is also written as {} the second time.
        if (bundle != null && !visited.contains(bundle)) {
            visited.add(bundle);
            try {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof Bundle) {
                        jsonObject.put(key, new JSONObject(bundleToJsonString((Bundle) value, visited)));
                        continue;
                    }
                    if (value instanceof List) {
                        JSONArray array = new JSONArray();
                        for (Object item : (List<?>) value) {
                            if (item instanceof Bundle) {
                                array.put(new JSONObject(bundleToJsonString((Bundle) item, visited)));
                                continue;
                            }
                            array.put(item);
                        }
                        jsonObject.put(key, array);
                        continue;
                    }
                    jsonObject.put(key, value);
                }
            } catch (Exception e) {
                // A failure part way through returns the keys converted so far.
                AppLog.debugLegacyWithThrowable(TAG, "bundleToString exception", e);
            }
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }

    /**
     * Returns "Class-method-line" for the method that called the method calling getCallerInfo, for
     * example "MainActivity-onCreate-42".
     */
    public static String getCallerInfo() {
        StackTraceElement[] climbStack = new Throwable().getStackTrace();
        String className = "";
        String methodName = "";
        int lineNumber = 0;
        if (climbStack.length > 2) {
            // Frame 0 is getCallerInfo itself and frame 1 its direct caller, so frame 2 is one
            // step further out.
            StackTraceElement caller = climbStack[2];
            try {
                className = Class.forName(caller.getClassName()).getSimpleName();
                // Anonymous classes have an empty simple name, so the full binary name is used for
                // them.
                if (TextUtils.isEmpty(className)) {
                    className = Class.forName(caller.getClassName()).getName();
                }
                methodName = caller.getMethodName();
                lineNumber = caller.getLineNumber();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return className + "-" + methodName + "-" + lineNumber;
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    // 是否为独立的负一屏应用（而非桌面进程内的负一屏）
    public static boolean isFeatureEnabled() {
        Context context = AppContextProvider.getContext();
        return context != null && "com.vivo.mirafen".equals(context.getPackageName());
    }

    // 负一屏当前是否在显示
    public static boolean isReady() {
        return MiraFenStatusManager.getInstance().isInMirafen();
    }

    /**
     * Null, empty or non-numeric text gives 0 after logging.
     */
    public static int stringToInt(String number) {
        int result;
        try {
            result = Integer.valueOf(number);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "stringToInteger error ", e);
            result = 0;
        }
        return result;
    }

    public static boolean isSupported(String propertyName) {
        return true;
    }

    /**
     * get miraFen version code
     */
    public static int getMiraFenVersionCode(Context context) {
        // Only a positive code is cached; 0 means not read or the package was missing.
        int curVersionCode = miraFenVersionCode;
        if (curVersionCode > 0) {
            return curVersionCode;
        }
        try {
            miraFenVersionCode = context.getPackageManager().getPackageInfo("com.vivo.mirafen", 0).versionCode;
        } catch (Exception e) {
            // 未安装
        }
        return miraFenVersionCode;
    }

    /**
     * 判断小程序platform是否存在且可用
     *
     * @param context
     * @return true-存在，false-不存在
     */
    public static boolean isAppletPlatformEnabled(Context context) {
        if (!appletPlatformChecked) {
            try {
                ApplicationInfo applicationInfo =
                        context.getPackageManager().getApplicationInfo("com.vivo.hybrid", 0);
                if (applicationInfo != null) {
                    if (applicationInfo.enabled) {
                        appletPlatformEnabled = true;
                    } else {
                        AppLog.error(TAG, "Applet platform apk was disabled");
                        appletPlatformEnabled = false;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "can not find applet platfrom apk, may be not preload: ", e);
                appletPlatformEnabled = false;
            }
            appletPlatformChecked = true;
        }
        return appletPlatformEnabled;
    }

    /**
     * The input is read as KB. Values below 1024 use the KB unit, values below 2^20 are divided by
     * 1024, and values below 2^30 are divided by 2^20. Anything larger returns "". For example,
     * 2048 gives "2.00" with the MB string, and 2^21 gives "2.00" with the GB string.
     */
    public static String formatSizeWithUnit(int size) {
        NumberFormat format = new DecimalFormat("0.00");
        Context context = AppContextProvider.getContext();
        if (size < 1024) {
            return context.getString(R.string.size_unit_kb, format.format((double) size));
        } else if (size < 1048576) {
            return context.getString(R.string.size_unit_mb, format.format(size / 1024.0));
        } else if (size < 1073741824) {
            return context.getString(R.string.size_unit_gb, format.format(size / 1.048576E06));
        }
        return "";
    }

    /**
     * True when the package manager knows the package, regardless of whether it is enabled; a null
     * context gives false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.info(TAG, "packageName: " + packageName + " does not exist");
            return false;
        }
    }

    /**
     * Returns the pid of the first running process with exactly this name, or -1 when none is
     * listed.
     */
    public static int getProcessPid(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (TextUtils.equals(processName, info.processName)) {
                return info.pid;
            }
        }
        return -1;
    }

    /**
     * Authorized only when the stored state equals 1.
     */
    public static boolean isJoviAuthorized(Context context) {
        int authorizedState = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs",
                "jovi_authorization_state");
        AppLog.debugLegacy(TAG, "isJoviAuthorizated authorizedState = $authorizedState" + authorizedState);
        return authorizedState == 1;
    }

    /**
     * Like formatSizeWithUnit with "#.0" formatting and fixed English suffixes: 512 gives
     * "512.0KB" and 1536 gives "1.5MB". The pattern omits the leading zero, so 0 gives ".0KB", and
     * 2^30 or more gives "".
     */
    public static String formatByteSizeKbMbGb(int beforeFormat) {
        DecimalFormat df = new DecimalFormat("#.0");
        if (beforeFormat < 1024) {
            return df.format((double) beforeFormat) + "KB";
        } else if (beforeFormat < 1048576) {
            return df.format(beforeFormat / 1024.0) + "MB";
        } else if (beforeFormat < 1073741824) {
            return df.format(beforeFormat / 1.048576E06) + "GB";
        }
        return "";
    }

    /**
     * A plugin card package must carry non-empty metadata for its apk name, saved path, apk
     * version and load class, and set appearInMirafen true. A missing package or metadata gives
     * false.
     */
    private static boolean isPluginCardInstalled(String packageName) {
        PackageManager packageManager = BaseModuleApplication.getApplication().getPackageManager();
        try {
            Bundle metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                String cardApkName = metaData.getString("cardApkName");
                String cardApkSavedPath = metaData.getString("cardApkSavedPath");
                String cardApkVersionName = metaData.getString("cardApkVersionName");
                String loadClass = metaData.getString("loadClass");
                boolean appearInMirafen = metaData.getBoolean("appearInMirafen", false);
                return !TextUtils.isEmpty(cardApkName) && !TextUtils.isEmpty(cardApkSavedPath)
                        && !TextUtils.isEmpty(cardApkVersionName)
                        && (!TextUtils.isEmpty(loadClass) && appearInMirafen);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "failed to get plugin application info:packageName: " + packageName, e);
        }
        return false;
    }

    public static int getCardMarginSize(Context context) {
        return ScreenInfo2.INSTANCE.refreshAndGetLongSide();
    }

    /**
     * Needs an assistant version code of 70000 or more; a missing package reads as 0.
     */
    public static boolean isAssistantSupported(Context context) {
        return getPackageVersionCode(context, "com.vivo.assistant") >= 70000;
    }

    /**
     * Formats a speed given in KB/s into a float value, a tip string and a unit. The tip is the
     * slow one below 100.
     */
    public static Triple<Float, String, String> formatNetworkSpeed(int speed) {
        NumberFormat format = new DecimalFormat("#.0");
        String tips = speed < 100
                ? getStringById(AppContextProvider.getContext(), R.string.news_player_network_loading_slowly_tips)
                : getStringById(AppContextProvider.getContext(), R.string.news_player_network_loading_normal_tips);
        String value;
        String unit;
        if (speed < 1024) {
            value = format.format((double) speed);
            unit = "KB/s";
        } else if (speed < 1048576) {
            value = format.format(speed / 1024.0);
            unit = "MB/s";
        } else if (speed < 1073741824) {
            value = format.format(speed / 1.048576E06);
            unit = "GB/s";
        } else {
            value = "";
            unit = "";
        }
        // The formatted text is parsed back into a Float: 1536 gives "1.5" and then 1.5f with
        // "MB/s". Speeds of 2^30 or more give "", so the value becomes 0.0 and the unit is empty.
        return new Triple<>(toFloatOrZero(value), tips, unit);
    }

    /**
     * Matches keyword against each direct child's absolute path, so text in dirPath itself also
     * counts. Subdirectories are not searched, and an unreadable directory gives false.
     */
    public static boolean hasFileContaining(String dirPath, String keyword) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.getAbsolutePath().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static int getCardPaddingSize(Context context) {
        return ScreenInfo2.INSTANCE.refreshAndGetShortSide();
    }

    /**
     * Caches the commute version once read; a missing package keeps -1 so the next call tries
     * again.
     */
    public static boolean isJoviCommuteWayChangeSupported(Context context) {
        if (assistantCommuteVersion != -1) {
            AppLog.debugLegacy(TAG, "isJoviSupportCommuteWayChange: assistantCommuteFunctionVersion "
                    + assistantCommuteVersion);
            return assistantCommuteVersion == 1;
        }
        try {
            assistantCommuteVersion = context.getPackageManager().getApplicationInfo("com.vivo.assistant",
                    PackageManager.GET_META_DATA).metaData.getInt("vivo.assistant.support.commute");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "get assisant meta data error", e);
        }
        AppLog.debugLegacy(TAG, "assistantCommuteFunctionVersion" + assistantCommuteVersion);
        return assistantCommuteVersion == 1;
    }

    /**
     * 0 gives "0B". Under 1024 bytes the byte count is shown, such as "500.0B". Larger sizes are
     * converted to whole KB first, dropping the remainder, so 1536 bytes gives 1 KB and prints
     * "1.0KB".
     */
    public static String formatByteSize(int byteSize) {
        if (byteSize == 0) {
            return "0B";
        }
        int kbSize = byteSize / 1024;
        if (kbSize == 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format((double) byteSize) + "B";
        } else {
            return formatByteSizeKbMbGb(kbSize);
        }
    }

    public static boolean isRgxUrl(String url) {
        return Pattern.compile("^((https?)://|(www)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$").matcher(url).matches();
    }

    /** True for an http or https address, the pages a web view here may load. */
    public static boolean isUrlValid(String url) {
        return !TextUtils.isEmpty(url) && android.webkit.URLUtil.isNetworkUrl(url);
    }

    /**
     * Prefers the framework's status_bar_height dimension and falls back to the computed, cached
     * height when the framework does not define it.
     */
    public static int getRealStatusBarHeight(Context context) {
        if (context == null) {
            AppLog.error(TAG, "getRealStatusBarHeight return 0 because context is null!!!");
            return 0;
        }
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return getStatusBarHeight(context);
    }

    /**
     * 语音助手是否支持jovi提供实时公交能力
     *
     * @return true-支持，false-不支持
     */
    public static boolean isZenlaNexSupported(Context context) {
        int assistantZenlaNexVersion;
        try {
            // Read on every call, with no caching; version 1 or more means supported.
            assistantZenlaNexVersion = context.getPackageManager().getApplicationInfo("com.vivo.assistant",
                    PackageManager.GET_META_DATA).metaData.getInt("assistant.mirafen.bus.support.version");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "get realtime bus meta data error", e);
            assistantZenlaNexVersion = -1;
        }
        AppLog.debugLegacy(TAG, "assistantZenlaNexVersion" + assistantZenlaNexVersion);
        return assistantZenlaNexVersion >= 1;
    }

    /**
     * 根据卡片类型算出其在数组中的位置
     *
     * @param cardType the card type
     * @return the position in array of integers or -1 if not found.
     */
    public static int indexOfCardType(int cardType) {
        int position = 0;
        while (true) {
            // excludedUids and excludedPackages are parallel arrays, so the index found here
            // selects the package that isCardValid checks.
            int[] cardTypes = ExcludedAppConfig.excludedUids;
            if (position >= cardTypes.length) {
                return -1;
            }
            if (cardTypes[position] == cardType) {
                return position;
            }
            position++;
        }
    }

    /**
     * Decides whether a card can be shown. Most checks can only clear isValid, but the plugin
     * check and card 36 assign it outright and can set it back to true. The final excluded-package
     * lookup overrides everything else.
     */
    public static boolean isCardValid(int cardId, int type, String cardPackageName) {
        Application application = BaseModuleApplication.getApplication();
        boolean result = false;
        if (application == null) {
            AppLog.info(TAG, "get a null context ,retunrn");
            return false;
        }
        // On OS 12 and later, card 9 is rejected before any other check.
        if (SystemPropertyUtil2.getOsVersion() >= 12.0f && cardId == 9) {
            return false;
        }
        boolean isValid;
        // The ids compared with constants in this block, apart from 32, 10483 and 21, are rejected
        // outright. Card 32 is rejected only without the favorite package, and 10483 only when the
        // old game card exists or the hybrid engine is below 1052.
        if (cardId == 18) {
            isValid = false;
        } else {
            isValid = true;
        }
        if (cardId == 4) {
            isValid = false;
        }
        if (cardId == 32 && !isAppInstalled(application, "com.vivo.favorite")) {
            isValid = false;
        }
        if (cardId == 28) {
            isValid = false;
        }
        if (cardId == 6) {
            isValid = false;
        }
        if (cardId == 19) {
            isValid = false;
        }
        if (cardId == 12) {
            AppLog.info(TAG, "checkValid,gameCard not supported");
            isValid = false;
        }
        if (cardId == 10269) {
            isValid = false;
        }
        if (cardId == 10483 && cardExistsForGame(12, BaseModuleApplication.getApplication())) {
            AppLog.info(TAG, "ignore hybrid jovi game card, old card exists");
            isValid = false;
        }
        if (cardId == 10483 && !HybridVersionHelper.isEngineVersionAtLeast1052(application)) {
            AppLog.info(TAG, "ignore hybrid jovi game card,engine too low");
            isValid = false;
        }
        if (cardId == 10269) {
            isValid = false;
        }
        if (cardId == 10483 && cardExistsForGame(12, BaseModuleApplication.getApplication())) {
            isValid = false;
        }
        if (cardId == 10483 && !HybridVersionHelper.isEngineVersionAtLeast1052(application)) {
            isValid = false;
        }
        if (cardId == 7) {
            isValid = false;
        }
        if (cardId == 19) {
            isValid = false;
        }
        if (cardId == 1) {
            isValid = false;
        }

        // Hybrid cards (type 1) need an available hybrid engine. On top of that, the long-video
        // package needs a video player of version 20300 or more, and card 11713 needs a global
        // search deeplink level of 1 or more.
        if (type == 1) {
            if (!HybridVersionHelper.isHybridCardAvailable(application)) {
                AppLog.info(TAG, "checkValid,hybridCard not supported");
                isValid = false;
            } else if (TextUtils.equals("com.vivo.video.longvideo", cardPackageName)) {
                int version = AppUtils2.getAppVersionCode(application, "com.android.VideoPlayer");
                AppLog.debugLegacy(TAG, "video version:" + version);
                if (version < 20300) {
                    isValid = false;
                }
            } else if (cardId == 11713) {
                try {
                    if (BaseModuleApplication.getApplication().getPackageManager()
                            .getApplicationInfo("com.vivo.globalsearch", PackageManager.GET_META_DATA).metaData
                            .getInt("support_global_search_deeplink", 0) < 1) {
                        isValid = false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppLog.errorWithThrowable(TAG, "checkValid,deepSeek Card not supported", e);
                    isValid = false;
                }
            }
        }

        // Plugin cards (type 3) are checked only if still valid. Their metadata must name the apk,
        // its saved path, its version, a load class, and appearInMirafen=true.
        if (type == 3 && isValid) {
            if (!TextUtils.isEmpty(cardPackageName)) {
                isValid = isPluginCardInstalled(cardPackageName);
            } else {
                AppLog.info(TAG, "checkValid,pluginCard not supported,pkg null");
                isValid = false;
            }
        }

        // Card 21 is kept only on the two product models checked here.
        if (cardId == 21 && !SystemPropertyUtil2.getProductModel().contains("PD1923")
                && !SystemPropertyUtil2.getProductModel().contains("PD1924")) {
            isValid = false;
        }

        // Card 11437 needs double-code support and a hybrid engine of version 1101 or later.
        if (cardId == 11437 && (!SystemPropertyUtil2.isDoubleCodeSupported()
                || !HybridVersionHelper.isEngineVersionAtLeast(BaseModuleApplication.getApplication(), 1101))) {
            isValid = false;
        }

        // Card 11311 needs car control version 2 or later; a missing package rejects it.
        if (cardId == 11311) {
            try {
                if (BaseModuleApplication.getApplication().getPackageManager()
                        .getApplicationInfo("com.vivo.car.networking", PackageManager.GET_META_DATA).metaData
                        .getInt("vivo.car.control.version", 0) < 2) {
                    isValid = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.debugLegacy(TAG, e.getMessage());
                isValid = false;
            }
        }
        // This replaces whatever earlier checks decided for card 36.
        if (cardId == 36) {
            isValid = isZenlaNexSupported(application);
        }
        // Card 13 is reported invalid whenever the limited layout is supported, because result
        // then keeps its initial false.
        if (cardId != 13 || !isLimitedLayoutSupported(application)) {
            result = isValid;
        }
        // A card in the exclusion list is valid exactly when its paired package is installed,
        // whatever the checks above decided.
        int index = indexOfCardType(cardId);
        if (index != -1) {
            return AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(),
                    ExcludedAppConfig.excludedPackages[index]);
        }
        return result;
    }

    public static String resolveResourceName(Context context, String imageSrc) {
        Resources resources = context.getResources();
        String value = imageSrc;
        if ((value != null) && value.startsWith("@")) {
            String name = value.substring(1);
            try {
                // A numeric name is taken as a resource id; a non-numeric one throws
                // NumberFormatException and is treated as "type/name" instead.
                int id = Integer.valueOf(name);
                value = resources.getResourceName(id);
            } catch (NumberFormatException e) {
                String composition = context.getPackageName() + ":" + name;
                if (context.getResources().getIdentifier(composition, null, null) > 0) {
                    value = composition;
                }
            } catch (Resources.NotFoundException e) {
                // 资源不存在，返回原值
            }
        }
        return value;
    }

    /**
     * Every condition must hold. The cheaper cached checks come first, and the system property or
     * the one-model exception is checked last.
     */
    public static boolean isMiraFenKeyguardSupported(Context context) {
        return isKeyguardSupportMoveToMiraFen(context) && isHybridEngineSupportKeyguard(context, false)
                && isLocalStateOk() && isPluginSupportKeyguard(context, false)
                && (isSystemSupportKeyguardMiraFen() || isPd1911Android9());
    }

    /**
     * Reads the launcher's news flag into the cache; a missing launcher or key stores false.
     */
    public static void loadNewsBackgroundSupport() {
        try {
            Bundle metaData = AppContextProvider.getContext().getPackageManager()
                    .getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA).metaData;
            launcherNewsBackgroundSupport = metaData != null && metaData.getBoolean("vivo.mirafen.mirafen.news");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "isSupportNewsBackGround: ", e);
            launcherNewsBackgroundSupport = false;
        }
    }

    /**
     * Returns true when the previous unthrottled call was less than threshold ms ago, and only an
     * unthrottled call records the time. With threshold 500, calls at 0, 300 and 600 ms give
     * false, true, false.
     */
    public static boolean isThrottled(int threshold) {
        currentTimeMillis = System.currentTimeMillis();
        // The absolute value means a wall clock set backwards by less than threshold also
        // throttles, rather than producing a negative gap.
        if (Math.abs(currentTimeMillis - lastCheckTimeMillis) < threshold) {
            return true;
        }

        lastCheckTimeMillis = currentTimeMillis;
        return false;
    }

    /**
     * Turns a pixel size back into sp by dividing by scaledDensity and rounding, then rescales it
     * at level 5: 42 pixels at scaledDensity 3 become 14 before scaling.
     */
    public static int getLevel5TextSize(int textSize, Context context) {
        if (context == null) {
            return textSize;
        }
        return getScaledTextSizeByLevel(context,
                (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f),
                FontLevel.FONT_LEVEL_5);
    }

    public static boolean isKeyguardSupportMoveToMiraFen(Context context) {
        AppLog.debugLegacy(TAG, "mKeyguardSupportMoveToMiraFen = " + keyguardMoveToMiraFenState);
        if (-1 == keyguardMoveToMiraFenState) {
            try {
                ApplicationInfo appInfo =
                        context.getPackageManager().getApplicationInfo("com.android.systemui",
                                PackageManager.GET_META_DATA);
                // Null metadata leaves -1, so the next call reads again, while an exception stores
                // 0 and caches the failure.
                if (appInfo != null && appInfo.metaData != null) {
                    boolean keyguardSupportMoveToMiraFen = appInfo.metaData
                            .getBoolean("vivo.keyguard.support.mirafen", false);
                    AppLog.debugLegacy(TAG, "keyguard support move to miraFen is " + keyguardSupportMoveToMiraFen);
                    keyguardMoveToMiraFenState = keyguardSupportMoveToMiraFen ? 1 : 0;
                }
            } catch (Exception e) {
                keyguardMoveToMiraFenState = 0;
                AppLog.errorWithThrowable(TAG, "isKeyguardSupportMoveToMiraFen fail ", e);
            }
        }
        return keyguardMoveToMiraFenState == 1;
    }

    /**
     * URLEncoder encodes a space as "+"; a null string throws, which is caught and gives "".
     */
    public static String encodeUrlString(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (Exception exception) {
            AppLog.errorWithThrowable(TAG, "encode Exception ", exception);
        }
        return "";
    }

    /**
     * 关闭对象
     *
     * @param closeable 需要关闭的对象
     */
    public static void closeQuietly(Closeable closeable) {
        // Only IOException is swallowed; a runtime exception from close() still reaches the
        // caller.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The larger of width and height from the resource display metrics, so it is the same in
     * portrait and landscape; a null context gives 0.
     */
    public static int getScreenLongSide(Context context) {
        if (context == null) {
            AppLog.debugLegacy(TAG, "getScreenHeight: context is null!!!");
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (height > width) {
            return height;
        }
        return width;
    }

    /**
     * Needs version 2 or more; the -99 missing-key value and the -1 unread value fail.
     */
    public static boolean isLauncherSupportGlobalSearchWindow(Context context, boolean refreshValue) {
        int launcherSupportGlobalSearchWindow = getLauncherGlobalSearchWindowVersion(context, refreshValue);
        AppLog.debugLegacy(TAG,
                "isLauncherSupportGlobalSearchWindow: launcherSupportGlobalSearchWindow = "
                        + launcherSupportGlobalSearchWindow);
        return launcherSupportGlobalSearchWindow >= 2;
    }

    /**
     * Writes one integer setting on HeavyWorkerThread, so it returns before the write and does not
     * report failure.
     */
    public static void writeMiraFenSettingInt(final Context context, final String key, final int value) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugLegacy(TAG, "writeMiraFenSetting, key: " + key + ", value: " + value);
                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(key, value);
                    // The key serves both as the column in values and as the selection text given
                    // to the provider.
                    contentResolver.update(MirafenSettingUris.settingUri, values, key, null);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "writeMiraFenSetting error", e);
                }
            }
        };
        HeavyWorkerThread.getInstance().post(runnable);
    }

    /**
     * Auto close AutoCloseable object.
     *
     * @param obj AutoCloseable object
     */
    public static void closeAutoCloseableQuietly(AutoCloseable obj) {
        // Unlike closeQuietly, every Exception from close() is swallowed, not only IOException.
        if (obj != null) {
            try {
                obj.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A failure to read the metrics stores a fixed default size text, which is then kept.
     */
    public static String getScreenSizeText(Context context) {
        if (screenSizeText == null) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenSizeText = dm.widthPixels + "*" + dm.heightPixels;
            } catch (Exception e) {
                screenSizeText = "720*1280";
            }
        }

        return screenSizeText;
    }

    public static boolean isLauncherSupportMoveToMiraFen(Context context) {
        AppLog.debugLegacy(TAG, "mLauncherSupportMoveToMiraFen = " + launcherMoveToMiraFenState);
        if (-1 != launcherMoveToMiraFenState) {
            return launcherMoveToMiraFenState == 1;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.evmerel.launcher2",
                    PackageManager.GET_META_DATA);
            // Null metadata leaves -1 so the next call reads again; a missing launcher caches 0.
            if (appInfo != null && appInfo.metaData != null) {
                boolean launcherSupportMoveToMiraFen = appInfo.metaData
                        .getBoolean("vivo.launcher.suport.moveto.mirafen", false);
                AppLog.debugLegacy(TAG, "launcher support move to miraFen is " + launcherSupportMoveToMiraFen);
                launcherMoveToMiraFenState = launcherSupportMoveToMiraFen ? 1 : 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            launcherMoveToMiraFenState = 0;
        }
        return launcherMoveToMiraFenState == 1;
    }

    /**
     * Same as writeMiraFenSettingInt but writes a string value through the provider's own
     * SETTING_URI.
     */
    public static void writeMiraFenSettingString(final Context context, final String key, final String value) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugLegacy(TAG, "writeMiraFenSetting, key: " + key + ", value: " + value);
                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(key, value);
                    contentResolver.update(MiraFenSettingProvider.SETTING_URI, values, key, null);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "writeMiraFenSetting error", e);
                }
            }
        };
        HeavyWorkerThread.getInstance().post(runnable);
    }

    /**
     * 遍历删除文件
     *
     * @param file 目录
     */
    public static void deleteFilesRecursively(File file) {
        // Deletes everything under the directory but keeps the directory itself. A plain file has
        // no listing, so the recursive call on it returns at once.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File children : files) {
            if (children.isDirectory()) {
                deleteFilesRecursively(children);
                try {
                    children.delete();
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "delete file error", e);
                }
            } else if (children.exists()) {
                deleteFilesRecursively(children);
                try {
                    children.delete();
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "delete file error", e);
                }
            }
        }
    }

    /**
     * On API 31 and later the maximum window bounds give the full display size; before that the
     * resource metrics are used. A 1080 by 2400 screen gives 1080.
     */
    public static int getScreenShortSide(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            WindowManager wm = (WindowManager) (context.getSystemService(
                    Context.WINDOW_SERVICE));
            Rect bounds = wm.getMaximumWindowMetrics().getBounds();
            int height = bounds.height();
            int width = bounds.width();
            if (height > width) {
                return width;
            }
            return height;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        if (height > width) {
            return width;
        }
        return height;
    }

    @Deprecated
    public static boolean isCompatFeatureEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return KeyguardStateTracker.getInstance(context).isKeyguardLocked2();
    }

    /** The same as dpToPx, under the name the comment and news views call. */
    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /** The same as dpToPx, under the name the news feed views call. */
    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28. A null context gives 0.
     */
    public static int dpToPx(Context context, float dpValue) {
        if (context != null) {
            return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return 0;
    }

    public static int getCardRadius() {
        return ScreenInfo2.INSTANCE.refreshAndGetShortSide();
    }

    /**
     * Requires ROM 16 or later plus three global search capabilities, each read from the cached
     * values with no refresh.
     */
    public static boolean isMiraFenSupported(Context context) {
        if (!com.vivo.mirafen.utils.common.SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return false;
        }
        return isLauncherSupportGlobalSearchWindow(context, false)
                && isGlobalSearchWindowStartSupported(context, false)
                && isGlobalSearchNewFrameSyncSupported(context, false);
    }

    /**
     * Shortens a count using the ten-thousand or hundred-million unit strings. Numbers below 10000
     * are printed as they are, and negatives give "0".
     */
    public static String formatNumberWithUnits(long num) {
        try {
            if (num >= 0L && num < 10000L) {
                return "" + num;
            }
            // From 10000 to 99999 the first two digits give one decimal: 12345 gives "1.2", while
            // 12999, whose hundreds digit is 9, is bumped to "1.3". Exactly 10000 gives "1".
            if (num >= 10000L && num < 100000L) {
                String prefix = String.valueOf(num).substring(0, 2);
                String result;
                if (num == 10000L) {
                    result = String.valueOf((int) (num / 10000.0));
                } else if (num % 1000.0 / 100.0 < 9.0) {
                    result = String.format("%.1f", Integer.parseInt(prefix) / 10.0);
                } else {
                    result = String.format("%.1f", Integer.parseInt(prefix) / 10.0 + 0.1);
                }
                return result + getStringById(AppContextProvider.getContext(), R.string.num_ten_thousand);
            }
            // From 100000 up, whole ten-thousands are shown: 123456 gives "12", and 129500, whose
            // thousands digit is 9, gives "13".
            if (num >= 100000L && num < 100000000L) {
                double value = num;
                String result;
                if (value % 100000.0 == 0.0) {
                    result = String.valueOf((int) (num / 10000L));
                } else if (value % 10000.0 / 1000.0 < 9.0) {
                    result = String.valueOf(num / 10000L);
                } else {
                    result = String.valueOf(num / 10000L + 1L);
                }
                return result + getStringById(AppContextProvider.getContext(), R.string.num_ten_thousand);
            }
            // The hundred-million range repeats the two-digit rule: 123456789 gives "1.2", and
            // exactly 100000000 gives "1".
            if (num >= 100000000L && num < 1000000000L) {
                String prefix = String.valueOf(num).substring(0, 2);
                String result;
                if (num == 100000000L) {
                    result = String.valueOf((int) (num / 100000000L));
                } else if (num % 1E07 / 1E06 < 9.0) {
                    result = String.format("%.1f", Integer.parseInt(prefix) / 10.0);
                } else {
                    result = String.format("%.1f", Integer.parseInt(prefix) / 10.0 + 0.1);
                }
                return result + getStringById(AppContextProvider.getContext(), R.string.num_a_hundred_million);
            }
            // From one billion, whole hundred-millions: 1234567890 gives "12", and 2000000000
            // gives "20".
            if (num >= 1000000000L) {
                double value = num;
                String result;
                if (value % 1E09 == 0.0) {
                    result = String.valueOf((int) (value / 1E08));
                } else if (value % 1E08 / 1E07 < 9.0) {
                    result = String.valueOf(num / 100000000L);
                } else {
                    result = String.valueOf(num / 100000000L + 1L);
                }
                return result + getStringById(AppContextProvider.getContext(), R.string.num_a_hundred_million);
            }
        } catch (NumberFormatException e) {
            // 解析失败时返回默认值
        }
        return "0";
    }

    @Deprecated
    public static int getDeviceScreenLimit(Context context) {
        return ScreenInfo2.INSTANCE.getShortSide();
    }

    /**
     * 判断语音助手插件是否支持hiboard锁屏接入
     *
     * @param context
     * @return true支持，false不支持
     */
    public static boolean isPluginSupportKeyguard(Context context, boolean refreshValue) {
        AppLog.debugLegacy(TAG, "isPluginSupportKeyguard mPluginSupportMoveToMiraFen: "
                + pluginKeyguardSupportState);
        // Only a positive state is ever cached, so a failed or unsupported result is checked again
        // on every call.
        if (-1 != pluginKeyguardSupportState && !refreshValue) {
            return pluginKeyguardSupportState > 0;
        }
        PackageManager packageManager = AppContextProvider.getContext().getPackageManager();
        // Every listed voice assistant package must declare keyguard support. A package that
        // throws, for example because it is not installed, is skipped rather than counted as a
        // failure.
        for (int i = 0; i < MirafenConstants.VOICE_ASSISTANT_PACKAGES.length; i++) {
            AppLog.debugLegacy(TAG, "isPluginSupportKeyguard packageName: "
                    + MirafenConstants.VOICE_ASSISTANT_PACKAGES[i]);
            try {
                Bundle metaData = packageManager.getApplicationInfo(MirafenConstants.VOICE_ASSISTANT_PACKAGES[i],
                        PackageManager.GET_META_DATA).metaData;
                if (metaData == null) {
                    AppLog.debugLegacy(TAG, "isPluginSupportKeyguard meta is null");
                    // A package with no metadata, or one declaring no support, ends the loop with
                    // false.
                    pluginKeyguardSupportState = -1;
                    return false;
                }
                boolean isSupport = metaData.getBoolean("support_keyguard_enter", false);
                AppLog.debugLegacy(TAG, "isPluginSupportKeyguard packagename: "
                        + MirafenConstants.VOICE_ASSISTANT_PACKAGES[i] + " isSupport: " + isSupport);
                if (!isSupport) {
                    pluginKeyguardSupportState = -1;
                    return false;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "isPluginSupportKeyguard failed "
                        + MirafenConstants.VOICE_ASSISTANT_PACKAGES[i], e);
            }
        }
        // Reached when no package refused, which includes an empty package list.
        pluginKeyguardSupportState = 1;
        return true;
    }

    /**
     * Computes the height once and caches any positive result.
     */
    public static int getStatusBarHeight(Context context) {
        int cachedHeight = statusBarHeight;
        if (cachedHeight > 0) {
            return cachedHeight;
        }
        Resources resources = context.getResources();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int height;
        // The groove-size height is used when the groove feature is present or the real screen is
        // taller than twice its width, such as 2400 by 1080; otherwise the plain height is used.
        if (isGrooveFeatureSupported()) {
            height = context.getResources().getDimensionPixelSize(R.dimen.status_bar_with_groove);
        } else if (widthPixels != 0 && (float) heightPixels / widthPixels > 2.0f) {
            height = context.getResources().getDimensionPixelSize(R.dimen.status_bar_with_groove);
        } else {
            height = context.getResources().getDimensionPixelSize(R.dimen.status_bar_without_groove);
        }
        statusBarHeight = height;
        return height;
    }

    /**
     * A null context gives "" instead of throwing.
     */
    public static String getStringById(Context context, int resId) {
        if (context == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    /**
     * Only on ROM 15 and later, and only while the copilot does not replace the agent.
     */
    public static boolean isLimitedLayoutSupported(Context context) {
        if (com.vivo.mirafen.utils.common.SystemPropertyUtil2.isRomVersionAtLeast15()) {
            return !isCopilotInsteadAgent(context);
        }
        return false;
    }

    /**
     * Returns -1 when the context is null or the package cannot be found.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = -1;
        if (context == null) {
            return -1;
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            AppLog.debugLegacy(TAG, "getAppVersionCode packageName: " + packageName + "  versioncode:" + versionCode);
        } catch (Exception e) {
            AppLog.error(TAG, "getAppVersionCode ERROR " + e);
        }
        return versionCode;
    }

    public static String getStringResource(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            String resourceName = resolveResourceName(context, name);
            int identifier = context.getResources().getIdentifier(resourceName, null, null);
            try {
                return context.getResources().getString(identifier);
            } catch (Resources.NotFoundException e) {
                AppLog.debugLegacyWithThrowable(TAG, "getStringResources: e = ", e);
                return "";
            }
        }
        AppLog.debugLegacy(TAG, "getStringResources: params INVALID !!!");
        return "";
    }

    /**
     * 是否是Rtl布局
     */
    public static boolean isRtlLayout(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The package's user-visible label, or "" when the package cannot be found.
     */
    public static String getAppLabel(Context context, String packageName) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query activity error", e);
        }
        AppLog.debugLegacy(TAG, "packageName: " + packageName + ", appName: " + appName);
        return appName;
    }

    /** App label of the package that holds the component; "" when there is no component. */
    public static String getComponentAppName(Context context, ComponentName componentName) {
        if (componentName == null) {
            return "";
        }
        return getAppLabel(context, componentName.getPackageName());
    }

    /**
     * Uses the theme array color at colorIndex only when VThemeIconUtils.H() holds, the ROM is 14
     * or later and J accepts the array from r. Otherwise it returns the resource color colorId.
     */
    public static int getThemeColor(Context context, int colorIndex, int colorId, int dotColorAlpha) {
        if (VThemeIconUtils.H()) {
            if (com.torviria.core.utils.VRomVersionUtils.getRomVersion(context) >= 14.0f) {
                int[] currentColors = VThemeIconUtils.r();
                if (VThemeIconUtils.J(currentColors)) {
                    if (dotColorAlpha != -1) {
                        // dotColorAlpha is a percentage turned into an alpha byte: 50 gives
                        // round(127.5) = 128. -1 keeps the array color's own alpha.
                        return ColorUtils.setAlphaComponent(currentColors[colorIndex],
                                Math.round((dotColorAlpha / 100f) * 255));
                    } else {
                        return currentColors[colorIndex];
                    }
                } else {
                    return context.getResources().getColor(colorId, null);
                }
            } else {
                return context.getResources().getColor(colorId, null);
            }
        } else {
            return context.getResources().getColor(colorId, null);
        }
    }

    /**
     * Needs API 29 or later, a secure package older than version 800000 or absent, a matching
     * product series property and a ROM version below 11.5.
     */
    public static boolean isMonsterUiSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        int version = getPackageVersionCode(AppContextProvider.getContext(), "com.cymerio.secure");
        if (version >= 800000) {
            AppLog.debugLegacy(TAG, "iqoo secure version: " + version + ", not support monster ui");
            return false;
        }

        String productValue = SystemPropertyUtil2.getSystemProperty("ro.vivo.product.series", "");
        if (TextUtils.equals(productValue, "IQOO") && FtBuild.getRomVersion() < 11.5f) {
            AppLog.debugLegacy(TAG, productValue + " support monster ui");
            return true;
        }
        AppLog.debugLegacy(TAG, productValue + " not support monster ui");
        return false;
    }

    /**
     * 获取指定应用版本号
     *
     * @param packageName 包名
     * @return int:
     * *  >0 : 安装了该应用并且获取到版本号
     * *  0  : 未安装该应用或其他错误导致无法获取版本号
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = 0;
        if (context == null) {
            return 0;
        }
        // Three of the app's own sub-package names are never looked up and always give 0;
        // packageName must not be null, since equals is called on it.
        if (!packageName.equals("com.vivo.mirafen.newsdetail")
                && !packageName.equals("com.vivo.mirafen.festivalfuther")
                && !packageName.equals("com.vivo.mirafen.festival")) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getAppVersionCode ERROR ", e);
            }
        }
        return versionCode;
    }

    /**
     * Maps the value from VThemeIconUtils.u() (0 to 3) to 4, 12, 17 or 24, with 12 for anything
     * else, and hands the result to VDensityUtils.a.
     */
    public static int getThemeIconSize() {
        int iconSize;
        switch (VThemeIconUtils.u()) {
            case 0:
                iconSize = 4;
                break;
            case 1:
                iconSize = 12;
                break;
            case 2:
                iconSize = 17;
                break;
            case 3:
                iconSize = 24;
                break;
            default:
                iconSize = 12;
        }
        return com.torviria.core.utils.VDensityUtils.a(iconSize);
    }

    /**
     * The cached answer is returned first, even for a null context. A null context with nothing
     * cached gives false without caching.
     */
    public static boolean isCopilotInsteadAgent(Context context) {
        if (copilotSupportState != -1) {
            return copilotSupportState == 1;
        }
        if (context == null) {
            return false;
        }

        if (com.vivo.mirafen.utils.common.SystemPropertyUtil2.isRomVersionAtLeast14()) {
            boolean isSupportCopilot = BaseUtils.isAppInstalled(context, "com.vivo.ai.copilot");
            boolean isSupportBaseCopilot = BaseUtils.isAppInstalled(context, "com.vivo.ai.base.copilot");
            boolean isCopilotSupportJoviAction = BaseUtils.getMetaDataBoolean(context, "com.vivo.ai.base.copilot",
                    "copilot_support_jovi_action");
            // jovi语音助手是否由copilot代替
            int isSupportJoviInstead = Integer.valueOf(SystemPropertyUtil2.getSystemProperty(
                    "persist.vivo.jovi_in_copilot", "0"));
            AppLog.debugLegacy(TAG, "isSupportCopilotInsteadAgent isSupportCopilot: "
                    + isSupportCopilot
                    + " isSupportBaseCopilot: " + isSupportBaseCopilot
                    + " isCopilotSupportJoviAction: " + isCopilotSupportJoviAction);

            // A copilot package must be installed, and either the base copilot metadata flag or a
            // positive system property must enable it.
            if ((isSupportCopilot || isSupportBaseCopilot) && (isCopilotSupportJoviAction || isSupportJoviInstead > 0)) {
                copilotSupportState = 1;
            } else {
                copilotSupportState = 0;
            }
        } else {
            copilotSupportState = 0;
        }
        return copilotSupportState == 1;
    }

    /**
     * Free bytes on external storage, counted as available blocks times block size, converted to
     * whole MiB.
     */
    public static long getAvailableExternalStorageMb(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024L / 1024L;
    }

    /**
     * Sorts the system font scale into five levels: up to 0.8 is 1, up to 0.9 is 2, up to 1.0 is
     * 3, up to 1.12 is 4 and up to 2.0 is 5. For example 1.1 gives 4.
     */
    public static int getFontScaleLevel() {
        float fontScale = getFontScale();
        if (fontScale > 0 && fontScale <= 0.8f) {
            return 1;
        } else if (fontScale > 0.8f && fontScale <= 0.9f) {
            return 2;
        } else if (fontScale > 0.9f && fontScale <= 1.0f) {
            return 3;
        } else if (fontScale > 1.0f && fontScale <= 1.12f) {
            return 4;
        } else if (fontScale > 1.12f && fontScale <= 2.0f) {
            return 5;
        }
        // An unread scale (-1) or one above 2.0 falls back to the normal level 3.
        return 3;
    }

    public static boolean isExpressFunctionSupported() {
        return SystemPropertyUtil2.getAssistantMetaInt("com.vivo.assistant", "express.function.support.version") >= 2;
    }

    /**
     * Turns the screen width into dp, dropping the fraction, and picks a scale for four known
     * widths; 1080 pixels at density 2.625 gives 411 dp and 0.94. Any other width gives 0.9.
     */
    private static double getHybridScaleByWidth() {
        DisplayMetrics displayMetrics = AppContextProvider.getContext().getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int width = (int) (displayMetrics.widthPixels / density);
        AppLog.error(TAG, "appendScaleForHybridCard: " + width);
        if (width == 300) {
            return 0.91;
        } else if (width == 327) {
            return 0.92;
        } else if (width == 384) {
            return 0.93;
        } else if (width == 411) {
            return 0.94;
        } else {
            return 0.9;
        }
    }

    public static int getScaledFontLevel() {
        return FontSizeUtils.resolveLevel(3, getFontScale());
    }

    /**
     * A text size taken from a dp dimension, scaled by the system font scale as an sp size would be.
     */
    public static int getScaledFontSizeByDp(int sizePx, Context context) {
        // Example: 42 pixels at a font scale of 1.12 gives round(47.04) = 47.
        return Math.round(sizePx * context.getResources().getConfiguration().fontScale);
    }

    /**
     * A narrow screen is one whose smallest width is under 360 dp (a small phone, or a large display
     * size setting).
     */
    public static boolean isNarrowScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isAssistantDeeplinkSupported() {
        return SystemPropertyUtil2.getAssistantMetaInt("com.vivo.assistant", "com.vivo.assistant.deeplink.mirafen") >= 1;
    }

    /**
     * Reads a boolean from a package's metadata; a missing package, metadata or key gives false.
     */
    public static boolean getMetaDataBoolean(Context context, String packageName, String key) {
        boolean value;
        try {
            value = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.getBoolean(key);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "", e);
            value = false;
        }
        AppLog.debugLegacy(TAG, "getMetaData:pkg:" + packageName + ";key:" + key + ";value:" + value);
        return value;
    }

    /**
     * 通过反射获取系统字体缩放比例
     */
    public static float getFontScale() {
        // Reads the font scale from the global configuration through the hidden
        // ActivityManagerNative class and caches it. After a failure the value stays -1 and the
        // next call tries again.
        if (fontScale == -1.0f) {
            try {
                Configuration config = new Configuration();
                Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
                Object activityManagerNative = activityManagerNativeClass.getMethod("getDefault")
                        .invoke(activityManagerNativeClass);
                config.updateFrom((Configuration) activityManagerNative.getClass().getMethod("getConfiguration")
                        .invoke(activityManagerNative));
                fontScale = config.fontScale;
            } catch (ClassNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "ClassNotFoundException:", e);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "exception:", e);
            }
        }
        return fontScale;
    }

    public static boolean isLauncherCopilotSupported() {
        return SystemPropertyUtil2.getAssistantMetaInt("com.vivo.launchercopilot",
                "vivo.launchercopilot.support.romversion") >= 15;
    }

    /**
     * Below 184 the text color is a translucent gray; brighter backgrounds get translucent white.
     */
    public static String getTextColorByBrightness(int brightness) {
        if (brightness < 40) {
            return "#CC888888";
        }
        if (brightness < 184) {
            return "#CC888888";
        }
        return "#80FFFFFF";
    }

    /**
     * Inverse of getFontScaleLevel, with two extra levels: 4 gives 1.12, 7 gives 1.88, and level 3
     * or any unknown level gives 1.0.
     */
    public static float getFontScaleByLevel(int fontLevel) {
        float fontScale = 1.0f;
        switch (fontLevel) {
            case 1:
                fontScale = 0.8f;
                break;
            case 2:
                fontScale = 0.9f;
                break;
            case 4:
                fontScale = 1.12f;
                break;
            case 5:
                fontScale = 1.25f;
                break;
            case 6:
                fontScale = 1.54f;
                break;
            case 7:
                fontScale = 1.88f;
                break;
            default:
                break;
        }
        return fontScale;
    }

    /**
     * Loads the launcher flag on first use; news backgrounds also require at least 6 GB of RAM as
     * rounded up by getTotalMemoryGb.
     */
    public static boolean isNewsBackgroundSupported(Context context) {
        if (launcherNewsBackgroundSupport == null) {
            loadNewsBackgroundSupport();
        }
        int totalMemoryGb = BaseUtils.getTotalMemoryGb(context);
        boolean sysRamSizeSupport = (totalMemoryGb >= 6);
        AppLog.debugLegacy("isSupportNewsBackGround", "launcher2 support:" +
                launcherNewsBackgroundSupport
                + "  sysRamSizeSupport:"
                + sysRamSizeSupport);
        return launcherNewsBackgroundSupport.booleanValue() && sysRamSizeSupport;
    }

    /** True while the launcher process ("com.evmerel.launcher2") is in the foreground. */
    public static boolean isLauncherForeground() {
        Context context = BaseModuleApplication.getApplication();
        if (context == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (TextUtils.equals("com.evmerel.launcher2", info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Finishes the activity together with its task. */
    public static void finishTask(Activity activity) {
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }

    /**
     * A null context, or a missing keyguard service, gives false.
     */
    public static boolean isKeyguardLocked(Context context) {
        if (context == null) {
            return false;
        }
        android.app.KeyguardManager keyguardManager = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /** True when the activity is up while the keyguard is locked, i.e. shown over the lock screen. */
    public static boolean isShowingOnLockScreen(Activity activity) {
        return activity != null && !activity.isFinishing() && isKeyguardLocked(activity);
    }

    /**
     * The two scaling modes getScaledTextSizeByLevel understands.
     */
    public enum FontLevel {
        FONT_LEVEL_5, FONT_LEVEL_7
    }

    private static long sLastClickTime;

    /**
     * True when the previous click let through came less than intervalMs ago; a click let through
     * is remembered as the new previous one.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = android.os.SystemClock.elapsedRealtime();
        // Example with intervalMs 500: clicks at t, t+200 and t+600 give false, true and false,
        // because the rejected click at t+200 does not move the stored time.
        if (now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
