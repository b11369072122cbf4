package fetch;

import android.os.Handler;
import android.os.Looper;

import com.vivo.tipssdk.callback.CallBack;

import tips.util.ThreadUtil;
import tips.util.TipsLog;
import tips.util.TipsUtil;

/**
 * Builds the tips request parameters (TipsUtil.getParamsForApp) and hands them to the callback
 * unless skipCallback is set; the synchronous caller reads them through getTipsParams.
 */
public class TipsParamsFetcher implements Runnable {

    private final boolean          skipCallback;
    private final CallBack<String> callback;
    private       String           tipsParams = "";
    private       Handler          mainHandler;

    public TipsParamsFetcher(boolean skipCallback, CallBack<String> callback) {
        this.skipCallback = skipCallback;
        this.callback     = callback;
        // As in ExperienceTypeFetcher, the callback goes back to the main thread only when the
        // fetcher was built there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainHandler = new Handler();
        }
    }

    public String getTipsParams() {
        return tipsParams;
    }

    @Override
    public void run() {
        TipsLog.info("TipsParamsFetcher", "TipsParamsFetcher:" + Thread.currentThread().getName());
        tipsParams = TipsUtil.getParamsForApp();
        if (!skipCallback && callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(tipsParams);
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
