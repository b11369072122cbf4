// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// runs added jobs once, at their next hour window, on a background scheduler (or the main thread when the job asks).
package com.vivo.vcodeimpl.job;

import android.os.Handler;
import android.os.Looper;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class JobManager {
    private static final String TAG = RuleUtil.genTag("JobManager");
    private static final JobManager INSTANCE = new JobManager();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "vcode-job");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private JobManager() { }

    public static JobManager getInstance() { return INSTANCE; }

    /** Milliseconds from now to the job's next window (0 when inside it, a random point of it when asked). */
    long delayFor(Job job, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= job.getStartHour() && hour < job.getEndHour()) return 0;
        Calendar start = (Calendar) c.clone();
        start.set(Calendar.HOUR_OF_DAY, job.getStartHour());
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (start.getTimeInMillis() <= now) start.add(Calendar.DAY_OF_MONTH, 1);
        long delay = start.getTimeInMillis() - now;
        if (job.isRandomInWindow()) {
            long window = (job.getEndHour() - job.getStartHour()) * 3600_000L;
            delay += (long) (random.nextDouble() * window);
        }
        return delay;
    }

    public void addJob(final Job job) {
        if (job == null || job.getTask() == null || isScheduled(job.getId())) return;
        long delay = delayFor(job, System.currentTimeMillis());
        ScheduledFuture<?> f = scheduler.schedule(() -> {
            scheduled.remove(job.getId());
            Runnable task = job.getTask();
            if (job.getCallbackPolicy() == Job.CallbackPolicy.MainThread) {
                new Handler(Looper.getMainLooper()).post(task);
            } else {
                try {
                    task.run();
                } catch (Throwable t) {
                    LogUtil.e(TAG, "job " + job.getTag() + " failed: " + t);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
        scheduled.put(job.getId(), f);
        LogUtil.d(TAG, "job " + job.getTag() + " in " + delay + " ms");
    }

    public boolean isScheduled(int jobId) {
        ScheduledFuture<?> f = scheduled.get(jobId);
        return f != null && !f.isDone();
    }

    public void cancelJob(int jobId, boolean mayInterrupt) {
        ScheduledFuture<?> f = scheduled.remove(jobId);
        if (f != null) f.cancel(mayInterrupt);
    }
}
