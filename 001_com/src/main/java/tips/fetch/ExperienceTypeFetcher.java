/*
 * Runnable that computes an experience type with ExperienceUtils.showExperience from the version,
 * platform, package and debug flag given at construction. It stores the value for
 * getExperienceType and can also hand it to a callback. The constructor fixes where the callback
 * runs: posted to the main looper when the object was built on the main thread, otherwise executed
 * through ThreadUtil.
 */
package tips.fetch;

import android.os.Handler;
import android.os.Looper;

import tips.util.ExperienceUtils;
import tips.util.ThreadUtil;
import tips.util.TipsLog;

import com.vivo.tipssdk.callback.CallBack;

/**
 * @describe :获取应用的体验类型
 */
public class ExperienceTypeFetcher implements Runnable {

    private final int                   platformType;
    private final String                packageName;
    private final int                   appVersion;
    private final boolean               debugMode;
    private final boolean               skipCallback;
    /**
     * Stays 0 until run assigns the computed type, so early readers see 0.
     */
    private       int                   experienceType = 0;
    private final CallBack<Integer>     callback;
    private       Handler               mainHandler;

    public ExperienceTypeFetcher(boolean skipCallback, CallBack<Integer> callback, int appVersion,
                                 int platformType, String packageName, boolean debugMode) {
        this.skipCallback   = skipCallback;
        this.callback       = callback;
        this.appVersion     = appVersion;
        this.platformType   = platformType;
        this.packageName    = packageName;
        this.debugMode      = debugMode;
        // The Handler is tied to the constructing thread's looper, so it exists only for
        // main-thread construction.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainHandler = new Handler();
        }
    }

    public int getExperienceType() {
        return experienceType;
    }

    @Override
    public void run() {
        TipsLog.info("ExperienceTypeFetcher", "ExperienceTypeFetcher:" + Thread.currentThread().getName());
        // skipCallback is also passed into showExperience, so it can affect the computation itself
        // and not only the delivery.
        experienceType = ExperienceUtils.showExperience(appVersion, platformType, packageName, debugMode, skipCallback);
        if (!skipCallback && callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    TipsLog.info("ExperienceTypeFetcher", "ExperienceTypeFetcher callback:" + Thread.currentThread().getName());
                    callback.onResponse(experienceType);
                }
            };
            // A null handler means the object was built off the main thread, so the callback goes
            // to a worker thread instead of the constructing thread.
            if (mainHandler == null) {
                ThreadUtil.execute(task);
            } else {
                mainHandler.post(task);
            }
        }
    }
}
