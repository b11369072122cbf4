package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

import app.account2.AccountBaseLib;

/**
 * What the installed system account app ("com.evmerel.account") supports, decided by its
 * version code, plus small helpers the account code shares (JSON of result maps, starting the
 * account app's screens, the call-rate check).
 */
public final class AccountSdkConfig {
    private static final String TAG = "AccountSdkConfig";

    public static final String ACCOUNT_APP_PACKAGE = "com.evmerel.account";

    /** First account app version with the AIDL services (account change, password check). */
    private static final int VERSION_AIDL = 4100;
    /** First account app version with the new account provider (token in user data, reports). */
    private static final int VERSION_NEW_PROVIDER = 5000;
    /** First account app version that shows the popup login and the launcher login screens. */
    private static final int VERSION_POPUP_LOGIN = 5200;

    /** Shortest gap between two password-check calls. */
    private static final long MIN_CALL_INTERVAL_MS = 1000L;
    private static long lastCallTime;

    private AccountSdkConfig() {
    }

    public static boolean isVivoPhone() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return maker.contains("vivo") || brand.contains("vivo") || brand.contains("iqoo");
    }

    /**
     * Version code of the account app, -1 when it is not installed.
     */
    public static int getAccountAppVersion() {
        Context context = AccountBaseLib.getContext();
        if (context == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ACCOUNT_APP_PACKAGE, 0);
            return info == null ? -1 : info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean supportsAidl() {
        return getAccountAppVersion() >= VERSION_AIDL;
    }

    public static boolean useAccountChangeAidl() {
        return supportsAidl();
    }

    public static boolean isAccountSupportAidlVerifyPassword() {
        return supportsAidl();
    }

    public static boolean isNewAccountProvider() {
        return getAccountAppVersion() >= VERSION_NEW_PROVIDER;
    }

    /**
     * The new provider keeps the token in the account's user data, which is then preferred.
     */
    public static boolean preferUserDataToken() {
        return isNewAccountProvider();
    }

    public static boolean supportsPopupLogin(Activity activity) {
        return activity != null && !activity.isFinishing() && getAccountAppVersion() >= VERSION_POPUP_LOGIN;
    }

    public static boolean supportsLauncherLogin() {
        return getAccountAppVersion() >= VERSION_POPUP_LOGIN;
    }

    public static boolean supportsMainLauncher() {
        return getAccountAppVersion() >= VERSION_POPUP_LOGIN;
    }

    /**
     * Password-free login state offered by the account app: 0 none. The account app only offers
     * it from the popup-login version on, and announces it in the login intent's answer; before
     * that it is always 0.
     */
    public static int getNoPwdLoginState(Activity activity) {
        if (!supportsPopupLogin(activity)) {
            return 0;
        }
        Intent intent = activity.getIntent();
        return intent == null ? 0 : intent.getIntExtra("noPwdLoginState", 0);
    }

    /**
     * True unless the last call came less than a second ago.
     */
    public static synchronized boolean isCallAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastCallTime != 0 && now - lastCallTime < MIN_CALL_INTERVAL_MS) {
            return false;
        }
        lastCallTime = now;
        return true;
    }

    /**
     * A context that is no activity must start activities in a new task.
     */
    public static boolean needNewTask(Context context) {
        return !(context instanceof Activity);
    }

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text.trim());
    }

    public static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            try {
                json.put(String.valueOf(entry.getKey()), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (Exception e) {
                AccountLogger.warn(TAG, "mapToJson skipped " + entry.getKey());
            }
        }
        return json;
    }

    public static JSONObject toJson(Map<?, ?> map) {
        return mapToJson(map);
    }

    public static void startLoginActivity(Activity activity, Intent intent) {
        startActivity(activity, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (needNewTask(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            AccountLogger.warn(TAG, "startActivity failed: " + e);
        }
    }
}
