/*
 * Throttles logging per tag. Each shouldLog call records a timestamp in that tag's
 * TimestampWindow, which is held in a map owned by a process-wide singleton, and the call is
 * refused once the window's one-second count reaches 299.
 */
package app.ratelimit;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogFreqMonitor {
    private final Map<String, TimestampWindow> counters = new ConcurrentHashMap<String, TimestampWindow>();
    private static final String logTag = RuleUtil.genTag("LogFreqMonitor");

    private static class SingletonHolder {
        private static final LogFreqMonitor INSTANCE = new LogFreqMonitor();
    }

    public static LogFreqMonitor getInstance() {
        return LogFreqMonitor.SingletonHolder.INSTANCE;
    }

    /**
     * 每一个 tag 限制每秒最多 300行打印
     */
    public boolean shouldLog(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        Object object = counters.get(tag);
        TimestampWindow window;
        if (object == null) {
            window = new TimestampWindow();
        } else if (object instanceof TimestampWindow) {
            window = (TimestampWindow) object;
        } else {
            return true;
        }
        // Refused calls are recorded too, so a tag that keeps logging stays paused until its rate
        // falls.
        window.record();
        counters.put(tag, window);
        if (window.count() >= 299) {
            // Prints the pause notice only on the call that brings the count to exactly 299; the
            // 300th and later refused calls are silent.
            if (window.count() == 299) {
                LogUtil.i(logTag, "TAG:" + tag + " Log printing has reached 300 lines per second. so pause!!!");
            }
            return false;
        }
        return true;
    }

    private LogFreqMonitor() {
    }
}
