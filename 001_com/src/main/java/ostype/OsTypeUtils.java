package ostype;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import android.provider.Settings;

import com.vivo.mirafen.aidl.IqooSecureInfo;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.model.DismissKeyguardManager;

import app.log.AppLog;
import text.TextFitUtils;

/**
 * Knows the installed phone-security app: its version is read once and read again when that
 * app is updated, and a failed start of one of its pages falls back to its main screen.
 */
public final class OsTypeUtils {
    private static final String TAG = "OsTypeUtils";
    private static final String SECURE_PACKAGE = "com.cymerio.secure";
    private static final String KEY_NONE_DETECTION_MODE = "secure_none_detection_mode";

    private static volatile long sSecureVersionCode = -1L;

    private OsTypeUtils() {
    }

    /** Reads the security app's version again, e.g. after it was updated. */
    public static void refreshOsVersion() {
        long versionCode = -1L;
        try {
            PackageInfo info = AppContextProvider.getContext().getPackageManager().getPackageInfo(SECURE_PACKAGE, 0);
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, "refreshOsVersion: " + SECURE_PACKAGE + " not installed");
        }
        sSecureVersionCode = versionCode;
        AppLog.debugLegacy(TAG, "refreshOsVersion: " + versionCode);
    }

    /** Opens the security app's main screen when one of its pages could not be started. */
    public static void handleSecureStartFailure(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SECURE_PACKAGE);
        if (intent == null) {
            AppLog.error(TAG, "handleSecureStartFailure: no launch intent");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "handleSecureStartFailure: e = ", e);
        }
    }

    /** The security app shows its monster-UI style (iQOO series, older security app). */
    public static boolean isMonsterUi() {
        return BaseUtils.isMonsterUiSupported();
    }

    /** The security card's alternate colours go with the monster-UI style. */
    public static boolean isAlternateOs() {
        return isMonsterUi();
    }

    /** The security app scans nothing (its detection is switched off): the card shows no risk line. */
    public static boolean isNoneDetectionMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), KEY_NONE_DETECTION_MODE, 0) == 1;
    }

    /** Opens the security app's page that the card's function item carries. */
    public static void startSecureActivity(IqooSecureInfo info) {
        if (info == null || info.getIntent() == null) {
            AppLog.error(TAG, "startSecureActivity: no intent");
            return;
        }
        DismissKeyguardManager.getInstance().startToActivity(info.getIntent(), AppContextProvider.getContext(), 11, "secure");
    }

    /** Hands a tapped item (usage, space) back to the security app: opens the page its click intent names. */
    public static void reportSecureInfo(IqooSecureInfo info) {
        startSecureActivity(info);
    }

    /** A usage time as the card shows it (hours and minutes). */
    public static String formatUsageTime(long usageTime, Context context) {
        return TextFitUtils.formatScreenTime(usageTime, context);
    }
}
