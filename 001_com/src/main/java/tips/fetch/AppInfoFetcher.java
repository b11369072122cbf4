/*
 * Runnable that calls AppInfoUtils.loadAppPackages and then TipsUtil.getParamsForApp, keeps the
 * resulting string for getAppInfo, and can hand it to a callback. The constructor fixes the
 * delivery thread: built on the main thread, the callback is posted back to it; built elsewhere,
 * the callback runs on a ThreadUtil worker.
 */
package tips.fetch;

import android.os.Handler;
import android.os.Looper;

import tips.util.AppInfoUtils;
import tips.util.ThreadUtil;
import tips.util.TipsLog;
import tips.util.TipsUtil;

import com.vivo.tipssdk.callback.CallBack;

/**
 * @describe :应用信息的采集
 */
public class AppInfoFetcher implements Runnable {

    private final boolean               skipCallback;
    private final CallBack<String>      callback;
    private       Handler               mainHandler;
    private       String                appInfo;

    public AppInfoFetcher(boolean skipCallback, CallBack<String> callback) {
        this.skipCallback = skipCallback;
        this.callback     = callback;
        // A no-arg Handler binds to the constructing thread's looper, so it is created only on the
        // main thread and otherwise stays null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainHandler = new Handler();
        }
    }

    /**
     * Null until run has assigned it.
     */
    public String getAppInfo() {
        return appInfo;
    }

    @Override
    public void run() {
        TipsLog.info("AppInfoFetcher", "AppInfoFetched:" + Thread.currentThread().getName());
        AppInfoUtils.loadAppPackages();
        appInfo = TipsUtil.getParamsForApp();
        // skipCallback or a null callback still leaves the value available through getAppInfo.
        if (!skipCallback && callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    TipsLog.info("AppInfoFetcher", "AppInfoFetched callback:" + Thread.currentThread().getName());
                    callback.onResponse(appInfo);
                }
            };
            if (mainHandler == null) {
                ThreadUtil.execute(task);
            } else {
                mainHandler.post(task);
            }
        }
    }
}
