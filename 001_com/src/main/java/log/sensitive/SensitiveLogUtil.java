/*
 * Debug logging that hides the message text unless sensitive-log test mode is on.
 */
package log.sensitive;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;

public final class SensitiveLogUtil {
    private static final String TAG = RuleUtil.genTag("LogSensitiveUtil");

    /**
     * Outside test mode the message becomes empty, so only the prefix is logged; with prefix
     * "id=", the log line is just "id=".
     */
    private static String sanitize(String msg) {
        return TestUtil.isLogSensitiveTestMode() ? msg : "";
    }

    public static void debug(String tag, String msg) {
        debugWithPrefix(tag, null, msg);
    }

    public static void debugWithPrefix(String tag, String prefix, String msg) {
        // A null tag or a null message drops the call, while a null prefix counts as empty.
        if (tag != null && msg != null) {
            if (LogCtrl.isLogEnabled() && SystemUtil.isSupportVlog()) {
                LogUtil.d(tag, (prefix == null ? "" : prefix) + sanitize(msg));
            }
        }
    }
}
