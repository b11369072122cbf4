/*
 * Static wrappers around IdentifierManager that read device identifiers through the application
 * context. The identifier methods log any Throwable and return false or an empty string instead of
 * propagating it, so callers never receive null or an exception from them.
 */
package app.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.identifier.IdentifierManager;
import com.vivo.utils.SystemUtils;
import com.vivo.utils.VALog;

public class DeviceIdentifierHelper {

    /**
     * True only when the manufacturer system property equals the fixed lowercase string; the
     * comparison is case-sensitive.
     */
    public static boolean isVivoDevice() {
        return TextUtils.equals(SystemUtils.getSystemProperties("ro.product.manufacturer", ""), "vivo");
    }

    public static boolean isOaidSupported(Context context) {
        try {
            // Requires API level Q or later before the library is asked, so older releases return
            // false without calling it.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && IdentifierManager.isSupported(context.getApplicationContext());
        } catch (Throwable tr) {
            VALog.e("IdentifierManagerHelper", "", tr);
            return false;
        }
    }

    public static String getOaid(Context context) {
        try {
            String oaid = IdentifierManager.getOAID(context.getApplicationContext());
            // Null and empty results are both normalized to an empty string.
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            } else {
                return "";
            }

        } catch (Throwable tr) {
            VALog.e("IdentifierManagerHelper", "", tr);
            return "";
        }
    }

    public static String getVaid(Context context) {
        try {
            String vaid = IdentifierManager.getVAID(context.getApplicationContext());
            if (!TextUtils.isEmpty(vaid)) {
                return vaid;
            } else {
                return "";
            }

        } catch (Throwable tr) {
            VALog.e("IdentifierManagerHelper", "", tr);
            return "";
        }
    }

    public static String getAaid(Context context) {
        try {
            String aaid = IdentifierManager.getAAID(context.getApplicationContext());
            if (!TextUtils.isEmpty(aaid)) {
                return aaid;
            } else {
                return "";
            }

        } catch (Throwable tr) {
            VALog.e("IdentifierManagerHelper", "", tr);
            return "";
        }
    }

}
