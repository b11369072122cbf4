/*
 * Schedules a job that repeats every 24 hours while the device is idle and deletes rows from the
 * app's notification table whose expired time has passed. scheduleJob submits a JobInfo that is
 * built once and cached, and cancelJob removes the job by the same id. When the system runs the
 * job, onStartJob starts a delete action on a background thread and returns true, so the job stays
 * open. DeleteDoneCallback closes the job by calling jobFinished once the delete reports it is
 * done.
 */
package com.vivo.vipc.internal.producer.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.core.log.LogUtils;
import com.vivo.vipc.common.database.action.delete.NotificationTableDeleteAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBackBase;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.common.utils.BuildInfo;

import java.util.concurrent.TimeUnit;

public class AutoDeleteExpiredJobService extends JobService {
    private static final String TAG = "AutoDeleteExpiredJobService";

    /**
     * Shared by buildJobInfo and cancelJob, and the two must match for cancel to reach the
     * scheduled job.
     */
    private final static int AUTO_DELETE_EXPIRED_JOB_ID = 1001;

    /**
     * 24 hours is 86,400,000 ms, the repeat interval passed to setPeriodic.
     */
    private final static long periodMillis = TimeUnit.HOURS.toMillis(24);
    
    public static void scheduleJob(Context context) {
        LogUtils.d(TAG, "scheduleJob");
        try {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            // Scheduling again with the same id replaces the pending job instead of adding a
            // second one.
            jobScheduler.schedule(buildJobInfo(context));
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "scheduleJob: e=" + e);
        } catch (Exception e) {
            LogUtils.e(TAG, "scheduleJob: e=" + e);
            e.printStackTrace();
        }
        LogUtils.d(TAG, "scheduleJob done");
    }
    
    public static void cancelJob(Context context) {
        LogUtils.d(TAG, "cancelJob");
        try {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            jobScheduler.cancel(AUTO_DELETE_EXPIRED_JOB_ID);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "cancelJob: e=" + e);
        } catch (Exception e) {
            LogUtils.e(TAG, "cancelJob: e=" + e);
            e.printStackTrace();
        }
        LogUtils.d(TAG, "cancelJob done");
    }
    
    /**
     * Built on the first call and reused afterwards, so its ComponentName comes from the first
     * context passed in.
     */
    private static JobInfo jobInfo;
    
    private static JobInfo buildJobInfo(Context context) {
        if (jobInfo == null) {
            final JobInfo.Builder builder = new JobInfo.Builder(AUTO_DELETE_EXPIRED_JOB_ID, new ComponentName(context, AutoDeleteExpiredJobService.class));
            builder.setPeriodic(periodMillis);
            // With this constraint the job runs only while the device is idle, not exactly every
            // 24 hours.
            builder.setRequiresDeviceIdle(true);
            jobInfo = builder.build();
        }
        return jobInfo;
    }
    
    // Deletes expired notifications in the background; the job is finished from the delete callback.
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtils.d(TAG, "onStartJob invoke");
        
        // The cutoff is the current time when the job starts, so only rows already expired by then
        // match.
        NotificationTableDeleteAction otd = (NotificationTableDeleteAction) NotificationTableDeleteAction.create(this, NotificationTable.buildTabUri(BuildInfo.getPackageName(this)),
                8002, 
                new DeleteDoneCallback(jobParameters), BuildInfo.getPackageName(this), null, null, false)
                .beginBuildExactlyWhere()
                .setMaxExpiredTime(System.currentTimeMillis())
                .endBuildExactlyWhere();
        
        otd.after(null).executeOnBackgroundThread();
        
        // Returning true tells the system that work continues on another thread, so the job stays
        // open until jobFinished is called from the callback.
        return true;
    }
    
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks for no retry of a stopped run, and the periodic schedule still triggers the
        // next one.
        return false;
    }
    
    private final class DeleteDoneCallback extends DatabaseActionCallBackBase {
        private JobParameters jobParameters;
    
        private DeleteDoneCallback(JobParameters jobParameters) {
            this.jobParameters = jobParameters;
        }
    
        @Override
        public void onDeleteNotificationDone(int memid, int requestCode, @NonNull String targetPkg, @NonNull String where, @Nullable String extraWhere, int count) {
            super.onDeleteNotificationDone(memid, requestCode, targetPkg, where, extraWhere, count);
            // False requests no reschedule of this run, and the deleted count is not used here.
            AutoDeleteExpiredJobService.this.jobFinished(jobParameters, false);
            LogUtils.d(TAG, "onDeleteNotificationDone job finished");
        }
    }
}
