package tips.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.callback.OnSmartNotiConditionListener;
import com.vivo.tipssdk.data.NetEnv;
import com.vivo.tipssdk.data.bean.FeatureInfo;

import fetch.TipsParamsFetcher;
import tips.FeatureInfoFetcher;
import tips.fetch.ExperienceTypeFetcher;

/**
 * Shared state and helpers of the tips sdk: the caller's package info loaded at init, the network
 * environment, the Tips app version checks and the jumps into the Tips app.
 */
public final class LibUtil {
    private static final String TAG = "LibUtil";

    /** Package of the Tips app the sdk talks to. */
    private static final String TIPS_PACKAGE = "com.vivo.Tips";

    /** Release host; TipsDetailActivity treats this value as the release environment. */
    private static final String HOST_RELEASE = "https://tips.sdk.example";

    private static String sPackageName;
    private static String sVersionName;
    private static int sVersionCode;

    private static volatile NetEnv sNetEnv;
    private static volatile boolean sAiNotiEnabled;
    private static volatile boolean sLearnMore;

    private LibUtil() {
    }

    /**
     * Reads the calling app's package name, version name and code. Returns false when the context
     * is null or the lookup fails, leaving earlier values in place.
     */
    public static boolean loadPackageInfo(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sPackageName = info.packageName;
            sVersionName = info.versionName;
            sVersionCode = info.versionCode;
            return true;
        } catch (Exception e) {
            TipsLog.logError(TAG, e);
            return false;
        }
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    public static void setNetEnv(NetEnv env) {
        sNetEnv = env;
    }

    /** Returns the environment set through setNetEnv, or null when none was set (release). */
    public static NetEnv getNetEnv() {
        return sNetEnv;
    }

    /** Host of the tips server requests. */
    public static String getHost() {
        return HOST_RELEASE;
    }

    /** Net switch set through TipsSdk.allowNet. */
    public static void setAiNotiEnabled(boolean enabled) {
        sAiNotiEnabled = enabled;
    }

    public static boolean isAiNotiEnabled() {
        return sAiNotiEnabled;
    }

    /** Marks that the Tips home was entered from the dialog's "know more" button. */
    public static void setLearnMore(boolean learnMore) {
        sLearnMore = learnMore;
    }

    public static boolean isLearnMore() {
        return sLearnMore;
    }

    public static int getResourceId(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            TipsLog.logError(TAG, e);
            return "";
        }
    }

    public static boolean isRtl(Context context) {
        return context != null && context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTipsInstalled(Context context) {
        return getTipsPackageInfo(context) != null;
    }

    private static PackageInfo getTipsPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(TIPS_PACKAGE, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares the installed Tips version name with major.minor; false when Tips is missing or its
     * version cannot be read.
     */
    private static boolean isTipsVersionAtLeast(Context context, int major, int minor) {
        PackageInfo info = getTipsPackageInfo(context);
        if (info == null || TextUtils.isEmpty(info.versionName)) {
            return false;
        }
        try {
            String[] parts = info.versionName.split("\\.");
            int ma = Integer.parseInt(parts[0].trim());
            int mi = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return ma > major || (ma == major && mi >= minor);
        } catch (Exception e) {
            TipsLog.logError(TAG, e);
            return false;
        }
    }

    /** True when the installed Tips app is version 4.1 or later. */
    public static boolean isTips41Supported(Context context) {
        return isTipsVersionAtLeast(context, 4, 1);
    }

    /** True when the Tips home can be entered through the sdk. */
    public static boolean isSdkSupported(Context context) {
        return isTips41Supported(context);
    }

    /** True when Tips articles can be shown, which needs the Tips app installed. */
    public static boolean isTipsCompatible(Context context) {
        return isTipsInstalled(context);
    }

    /** Red dot is shown while the features module has not been shown yet. */
    public static boolean isModuleShow(Context context) {
        return !SpUtil.isModuleShown(context);
    }

    /** Module name from the app's meta-data "tips_sdk_module_name", or the package name. */
    public static String getModuleName(Context context) {
        Object value = getMetaData(context, "tips_sdk_module_name");
        return value != null ? String.valueOf(value) : context.getPackageName();
    }

    /** Module id from the app's meta-data "tips_sdk_module_id", -1 when missing. */
    public static int getModuleId(Context context) {
        Object value = getMetaData(context, "tips_sdk_module_id");
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value != null ? Integer.parseInt(String.valueOf(value)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.get(key) : null;
        } catch (Exception e) {
            TipsLog.logError(TAG, e);
            return null;
        }
    }

    private static Intent buildTipsIntent(Context context, int displayMode, boolean isDeepLink) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(TIPS_PACKAGE);
        if (intent == null) {
            return null;
        }
        intent.putExtra("displayMode", displayMode);
        intent.putExtra("isDeepLink", isDeepLink);
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("learnMore", sLearnMore);
        return intent;
    }

    /** Starts the Tips app on the given module in a new task. */
    public static boolean enterTipsNewTask(Context context, int displayMode) {
        if (context == null) {
            return false;
        }
        Intent intent = buildTipsIntent(context, displayMode, false);
        if (intent == null) {
            TipsLog.info(TAG, "tips not installed");
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IntentUtils.launchIntent(context, intent);
    }

    /** Starts the Tips app on the given module from the activity's task. */
    public static boolean enterTips(Activity activity, int displayMode, boolean isDeepLink) {
        if (activity == null) {
            return false;
        }
        Intent intent = buildTipsIntent(activity, displayMode, isDeepLink);
        if (intent == null) {
            TipsLog.info(TAG, "tips not installed");
            return false;
        }
        return IntentUtils.launchIntent(activity, intent);
    }

    /**
     * Detail page of the sdk. Named by string so these jumps do not load the page's WebView
     * classes; extras are the ones TipsDetailActivity reads ("jumpType", "id", "fromFlag").
     */
    private static final String DETAIL_ACTIVITY = "com.vivo.tipssdk.view.author.TipsDetailActivity";

    /** TipsDetailActivity.TYPE_RICH_TEXT. */
    private static final int TYPE_RICH_TEXT = 6;

    private static boolean openDetailPage(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, DETAIL_ACTIVITY);
        intent.putExtra("jumpType", TYPE_RICH_TEXT);
        intent.putExtra("id", id);
        intent.putExtra("fromFlag", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return context instanceof Activity
                ? IntentUtils.startActivityForResult2(context, intent, 0)
                : IntentUtils.launchIntent(context, intent);
    }

    /** Opens the article with the given id in the sdk's detail page. */
    public static boolean openArticleDetail(Context context, int id) {
        return openDetailPage(context, String.valueOf(id));
    }

    /**
     * With isDp the value is a Tips deep link and is opened in the Tips app; otherwise it is an
     * article id (or, with isToken, an article token) shown in the sdk's detail page.
     */
    public static boolean showDetailsByDeepLink(Context context, String deepLink, int skillId,
                                                boolean isDp, boolean isToken) {
        if (context == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        TipsLog.info(TAG, "showDetailsByDeepLink skillId=" + skillId + " isDp=" + isDp
                + " isToken=" + isToken);
        if (!isDp) {
            return openDetailPage(context, deepLink);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setPackage(TIPS_PACKAGE);
        intent.putExtra("skillId", skillId);
        intent.putExtra("isToken", isToken);
        intent.putExtra("from", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return IntentUtils.launchIntent(context, intent);
    }

    /** Reports through the listener whether a smart notification may be shown now. */
    public static void checkSmartNotiCondition(Context context, String text, String imageUrl,
                                               OnSmartNotiConditionListener listener) {
        boolean allowed = !TextUtils.isEmpty(text) && isTipsCompatible(context)
                && NotifyPolicy.isNotifyAllowed(context);
        if (listener != null) {
            listener.onResult(allowed);
        }
    }

    /** Shows the smart notification in the Tips app when the notify policy allows it. */
    public static void showSmartNoti(Context context, String text, String imageUrl, int skillId) {
        if (TextUtils.isEmpty(text) || !NotifyPolicy.isNotifyAllowed(context)) {
            TipsLog.info(TAG, "smart noti not allowed");
            return;
        }
        Intent intent = buildTipsIntent(context, skillId, false);
        if (intent == null) {
            return;
        }
        intent.putExtra("text", text);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("skillId", skillId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.launchIntent(context, intent)) {
            SpUtil.incrementNotifyTimes(context);
            SpUtil.saveNotifyTimestamp(context, System.currentTimeMillis());
        }
    }

    public static void fetchFeatureInfo(Activity activity, CallBack<FeatureInfo> callback) {
        FeatureInfoFetcher.getInstance().requestFeatureInfo(activity, callback);
    }

    /**
     * With sync the fetch runs on the calling thread and the fetcher is returned with its result;
     * otherwise it runs on the pool and reports through callback.
     */
    public static ExperienceTypeFetcher fetchExperienceType(boolean sync, CallBack<Integer> callback,
                                                            int experienceType, int position,
                                                            String key, boolean forApp) {
        ExperienceTypeFetcher fetcher = new ExperienceTypeFetcher(sync, callback, experienceType,
                position, key, forApp);
        if (sync) {
            fetcher.run();
        } else {
            ThreadUtil.execute(fetcher);
        }
        return fetcher;
    }

    public static TipsParamsFetcher fetchTipsParams(boolean sync, CallBack<String> callback) {
        TipsParamsFetcher fetcher = new TipsParamsFetcher(sync, callback);
        if (sync) {
            fetcher.run();
        } else {
            ThreadUtil.execute(fetcher);
        }
        return fetcher;
    }
}
