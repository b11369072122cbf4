/*
 * Schedules the quality report by posting message 102 to the QualityManager module handler after a
 * delay. The delay is random, up to five hours, or a fixed 30 seconds in inner test mode. Nothing
 * is posted while QualityConfig is disabled, and a message 102 that is already pending causes the
 * new trigger to be skipped, so repeated triggers collapse into one. cancel does nothing.
 */
package quality;

import android.os.Message;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.ModuleHandler;

import java.util.Random;

public class ReportScheduler implements QualityController.Scheduler {
    private static final String TAG = RuleUtil.genTag("QualityManagerImpl");

    @Override
    public void onInit() {
        Random random = new Random();
        // nextInt(18000000) yields 0 to 17,999,999 ms, just under 5 × 3,600,000 ms.
        int timeMs = random.nextInt(18000000); // 最多5个小时的随机延迟
        schedule("init", TestUtil.isInnerTestMode() ? 30000 : timeMs);
    }

    @Override
    public void onAnotherDay(String reason) {
        Random random = new Random();
        int timeMs = random.nextInt(18000000); // 最多5个小时的随机延迟
        schedule("onAnotherDay " + reason, TestUtil.isInnerTestMode() ? 30000 : timeMs);
    }

    @Override
    public void cancel() {

    }

    private void schedule(String reason, long timeMs) {
        LogUtil.d(TAG, StringUtil.concat(reason, " delay ", timeMs, " ms"));

        if (!QualityConfig.isEnabled()) {
            return;
        }

        if (!ModuleHandler.getInstance().hasMessages("QualityManager", 102)) {
            LogUtil.i(TAG, "ready to tryReport by " + reason);
            Message msg = Message.obtain();
            msg.what = 102;
            // The reason reaches the handler as the message object.
            msg.obj = reason;
            ModuleHandler.getInstance().sendMessageDelayed("QualityManager", msg, timeMs);
        } else {
            LogUtil.i(TAG, "tryReport has run, skip by " + reason);
        }
    }
}
