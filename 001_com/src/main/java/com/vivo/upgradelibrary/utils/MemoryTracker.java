/*
 * Samples the memory use of the current process through ActivityManager and keeps the latest PSS,
 * private-dirty total and a running peak in one static ProcessMemInfo that every MemoryTracker
 * instance shares. The constructor fetches the ActivityManager once. Each update() call queries
 * only this process's pid, overwrites the current values, raises the peak when either value
 * exceeds it, and then logs the shared record.
 */
package com.vivo.upgradelibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * 内存信息
 *
 */
public class MemoryTracker {

    public static final String TAG = MemoryTracker.class.getSimpleName();

    ActivityManager mAm;
    private final Object mLock = new Object();
    /**
     * Static, so every tracker reads and writes the same record; getInstance creates it on first
     * use.
     */
    private static ProcessMemInfo sProcessMemInfo = null;

    /**
     * 内存信息 数据实体类
     */
    public static class ProcessMemInfo {
        /** 进程比例集属性。表示分配给进程的RAM容量 */
        public long currentPss;
        /** 进程独占内存属性。表示分配给进程且不与其它进程共享的内存。私有脏页可能包括一些数据，
         * 此数据是写时复制内存页，它已被修改，暂时驻留在 RAM 中但在系统想要回收内存时不会写入到磁盘中 */
        public long currentUss;
        /** 内存最大属性 */
        public long max;

        /**
         * Multi-line text logged by update(), for example
         * "ProcessMemInfo:\ncurrentPss:5000\ncurrentUss:3000\nmax:5000", with values in kilobytes
         * as Debug.MemoryInfo reports them.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder(128);
            sb.append("ProcessMemInfo:\n").append("currentPss:").append(currentPss);
            sb.append("\ncurrentUss:").append(currentUss);
            sb.append("\nmax:").append(max);
            return sb.toString();
        }
    }

    public MemoryTracker(Context ctx) {
        mAm = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ProcessMemInfo getInstance() {
        if (sProcessMemInfo == null) {
            synchronized (MemoryTracker.class) {
                // The second null check inside the class lock stops a thread that waited on the
                // lock from replacing a record that another thread just created.
                if (sProcessMemInfo == null) {
                    sProcessMemInfo = new ProcessMemInfo();
                }
            }
        }
        return sProcessMemInfo;
    }

    /**
     * 刷新记录的内存值
     */
    public void update() {
        // A one-element pid array asks for this process only; the loop writes each returned entry
        // over the same fields, so the last entry's values remain.
        int[] pids = new int[1];
        pids[0] = android.os.Process.myPid();
        synchronized (mLock) {
            Debug.MemoryInfo[] infos = mAm.getProcessMemoryInfo(pids);
            ProcessMemInfo mI = getInstance();
            for (int i = 0; i < infos.length; i++) {
                Debug.MemoryInfo info = infos[i];
                // 将当前值，保存起来
                mI.currentPss = info.getTotalPss();
                mI.currentUss = info.getTotalPrivateDirty();
                // 将最大值，保存起来
                if (!(mI.currentPss <= mI.max)) {
                    mI.max = mI.currentPss;
                }
                if (!(mI.currentUss <= mI.max)) {
                    mI.max = mI.currentUss;
                }
            }
            LogPrinter.print(TAG, getInstance());
        }
    }
}
