/*
 * Debug and info logging gated per tag by LogFreqMonitor, with sensitive-log test mode bypassing
 * that limit.
 */
package log.sensitive;

import app.ratelimit.LogFreqMonitor;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class SensitiveLogger {
    public static void debug(String tag, String msg) {
        // The monitor is asked first on every call; test mode is checked only when the monitor
        // refuses.
        if (LogFreqMonitor.getInstance().shouldLog(tag)
                || TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogFreqMonitor.getInstance().shouldLog(tag)
                || TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(tag, msg);
        }
    }
}
