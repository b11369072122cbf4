/*
 * Schedules the quality report as a JobManager job limited to an hour window each day. The job is
 * built lazily on the first schedule call and then reused; later calls add it again only when
 * JobManager no longer reports it as scheduled. onInit and onAnotherDay both go through the
 * synchronized schedule, and nothing is scheduled while QualityConfig is disabled. cancel cancels
 * the job by id if it was ever built.
 */
package quality;

import android.os.Build;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.QualityReportTask;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;

import java.util.Locale;

import util.TimeUtils;

public class QualityJobScheduler implements QualityController.Scheduler {
    private static final String TAG = RuleUtil.genTag("QualityPowerManager");

    private Job reportJob;

    private synchronized void schedule(String reason) {

        if (!QualityConfig.isEnabled()) {
            return;
        }

        if (reportJob == null) {
            // The task keeps the reason from the first call only, since later calls reuse the
            // built job.
            QualityReportTask task = new QualityReportTask(reason);
            Job.Builder builder = new Job.Builder(task);
            builder.setTag("QualityReportJob");
            builder.setType(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setRequiresBatteryNotLow(true);
            }
            builder.setPersisted(false);
            builder.setCallbackPolicy(Job.CallbackPolicy.BuiltInAsyncThread);

            if (TestUtil.isInnerTestMode()) {
                int hour = TimeUtils.getHourOfDay(System.currentTimeMillis());
                LogUtil.d(TAG, String.format(Locale.CHINA, "QualityPowerManager setDuration from %d to %d ", hour, hour + 1));
                // The window runs from the current hour to the next, e.g. a call at 14:20 gives 14
                // to 15.
                builder.setDuration(hour, hour + 1, true);
            } else {
                // 主进程与其他进程使用不同的上报时间段
                if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {
                    builder.setDuration(1, 6, true);
                } else {
                    builder.setDuration(0, 5, true);
                }
            }

            reportJob = builder.build();
        } else {
            // A job that is still scheduled is not added twice; the skip is logged with the
            // caller's reason.
            if (JobManager.getInstance().isScheduled(reportJob.getId())) {
                LogUtil.i(TAG, "tryReport has run, skip by " + reason);
                return;
            }
        }

        JobManager.getInstance().addJob(reportJob);

        LogUtil.d(TAG, "add QualityReportJob ");
    }

    @Override
    public void onAnotherDay(String reason) {
        schedule("onAnotherDay");
    }

    @Override
    public void onInit() {
        schedule("init");
    }

    @Override
    public void cancel() {
        if (reportJob != null) {
            JobManager.getInstance().cancelJob(reportJob.getId(), true);
        }
    }
}
