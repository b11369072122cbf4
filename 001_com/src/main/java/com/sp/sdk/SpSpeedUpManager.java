/*
 * Abstract entry points for speed-up work, each taking the caller's pid, uid and package first.
 * doEvaluate and doSpeedUp are protected, while the two task-removal calls are public.
 */
package com.sp.sdk;

import android.os.Bundle;

/** Memory reclaim and task removal through the service; the caller's ids come with each request. */
public abstract class SpSpeedUpManager {

    public interface Callback {
        /**
         * Receives the reclaimed amount and the ids of the removed tasks.
         */
        void onSpeedUpFinished(long reclaimed, int[] removedTaskIds);
    }

    /**
     * The order here is pid then uid, the reverse of SpCallerRecord's uid then pid.
     */
    protected abstract long doEvaluate(int pid, int uid, String pkg, String reason, Bundle extras);

    public abstract boolean doRemoveTask(int pid, int uid, String pkg, int removeTaskId, String removeTaskPkg, int flags);

    public abstract int[] doRemoveTaskForApp(int pid, int uid, String pkg, int removeTaskId, String removeTaskPkg);

    /**
     * The result comes back both as the boolean and through cb.
     */
    protected abstract boolean doSpeedUp(int pid, int uid, String pkg,
            boolean removeTask, boolean includeLockedTasks, boolean includeVisibleApps,
            boolean includePerceptibleApps, boolean showResult,
            int[] excludedUserId, String[] excludedPkgNames,
            String reason, Bundle extras, Callback cb);
}
