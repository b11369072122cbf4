/*
 * Writes the traffic logger's own diagnostics at info level with a "traffic_dog_" tag prefix,
 * skipping null or empty messages.
 */
package app.trafficlog;

import android.text.TextUtils;

import vivo.util.VLog;

public class LogUtil2 {
    static void print(String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            VLog.i("traffic_dog_" + str, str2);
        }
    }
}
