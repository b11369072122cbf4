/*
 * Gates the debug logging of the exposure SDK behind static flags that all default to false.
 * logExposeData writes one line per exposure, with the columns padded so they line up. The line is
 * tagged by the expose key and ends with a trace of the page id, the source tag and the event key.
 * checkMainThread throws when its flag is set and it is called off the main looper.
 */
package app.expose;

import android.os.Looper;
import android.text.TextUtils;

import com.vivo.expose.model.AnalyticsEvent;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeInfo;

import vivo.util.VLog;

public class ExposeLog {
    public static boolean logEnabled;
    public static boolean exposeLogEnabled;
    public static boolean exposeDebugEnabled;
    public static boolean mainThreadCheckEnabled;

    public static void checkMainThread() {
        if (mainThreadCheckEnabled && Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("cannot call on WorkThread");
        }
    }

    /**
     * Joins the non-empty strings with commas and skips null and empty entries; ("p", "", "k")
     * gives "p,k", and all-empty input gives "".
     */
    private static String joinNonEmpty(String... strings) {
        if (strings == null) {
            return "";
        }

        StringBuilder sb = null;
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }
                sb.append(string);
            }
        }

        return sb != null ? sb.toString() : "";
    }

    public static void logAppStore(String module, String message) {
        if (logEnabled) {
            VLog.d("AppStore." + module, message);
        }
    }

    public static void logExposeData(ExposeInfo exposeInfo, String source, ExposeAppData exposeAppData) {
        // Either flag turns the logging on; nothing is computed while both are off.
        if (exposeLogEnabled || exposeDebugEnabled) {
            AnalyticsEvent analyticsEvent = exposeInfo.getAnalyticsEvent();
            String trace = joinNonEmpty(
                    exposeInfo.getPageId(),
                    exposeInfo.getSourceTag(),
                    analyticsEvent == null ? "" : analyticsEvent.getKey()
            );

            // Padding only lengthens strings: a 5-character source gains 6 spaces, and longer
            // values stay as they are, so the columns are not cut.
            source = padWithSpaces(source, 11);
            String info = padWithSpaces(exposeAppData.getDebugDescribe(), 30);

            String exposeKey = exposeInfo.getExposeKey();
            // An exposure without a key is never logged.
            if (!TextUtils.isEmpty(exposeKey)) {
                // Pads the key with underscores to 22 characters for the tag, so "abc" becomes
                // "abc" followed by 19 underscores.
                VLog.i("ExposeSDK_" + padRight(exposeKey, '_', 22),
                        source + " " + info + " [" + exposeAppData.hashCode() + "," + trace + "]");
            }
        }
    }

    private static String padRight(String s, char padding, int length) {
        if (s == null) {
            s = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        // When s is already at or past the target length the loop does not run and s comes back
        // unchanged.
        for (int i = 0; i < length - s.length(); i++) {
            builder.append(padding);
        }
        return builder.toString();
    }

    private static String padWithSpaces(String s, int length) {
        return padRight(s, ' ', length);
    }
}
