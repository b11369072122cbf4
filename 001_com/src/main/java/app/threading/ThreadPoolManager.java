/*
 * Lazily created singleton whose proxy forwards each runnable to ExecutorHelper.executor under the
 * name ThreadPoolProxy; it keeps no pool of its own.
 */
package app.threading;

/**
 * 线程池管理类
 */
@Deprecated
public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = null;

    private ThreadPoolProxy mThreadPoolProxy;

    private ThreadPoolManager() {}

    private void createProxy() {
        mThreadPoolProxy = new ThreadPoolProxy();
    }

    public static ThreadPoolManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (mInstance == null) {
                    mInstance = new ThreadPoolManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the proxy on the first call and returns that same instance on later calls.
     */
    public ThreadPoolProxy getProxy() {
        if (mThreadPoolProxy == null) {
            createProxy();
        }

        return mThreadPoolProxy;
    }

    public class ThreadPoolProxy {

        public void execute(Runnable r) {
            ExecutorHelper.executor.execute(r, "ThreadPoolProxy");
        }

    }

}
