package ostype;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import app.log.AppLog;

/**
 * Knows the installed phone-security app: its version is read once and read again when that
 * app is updated, and a failed start of one of its pages falls back to its main screen.
 */
public final class OsTypeUtils {
    private static final String TAG = "OsTypeUtils";
    private static final String SECURE_PACKAGE = "com.cymerio.secure";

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
}
