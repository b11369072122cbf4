/*
 * Provides one lazily created Handler bound to a single maximum-priority HandlerThread that every
 * caller shares. getHandler is synchronized, so even concurrent first calls start only one thread,
 * named HeavyWorkerThread0.
 */
package app.icon;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerHandler {
    private static int sThreadCount = 0;
    private static HandlerThread sLocalThread = null;
    private static Handler sHandler = null;

    public synchronized static Handler getHandler() {
        if (sLocalThread == null) {
            String threadName = "HeavyWorkerThread" + sThreadCount;
            sLocalThread = new HandlerThread(threadName);
            sLocalThread.setPriority(Thread.MAX_PRIORITY);
            sLocalThread.start();
            sThreadCount++;
        }
        if(sHandler == null){
            sHandler= new Handler(sLocalThread.getLooper());
        }
        return sHandler;
    }

}
