/*
 * Wraps calls on mediation ad objects (banner, interstitial, native, reward and splash) in
 * runnables posted to the front of the main thread's message queue. Every method returns at once,
 * and the ad call runs later on the main thread ahead of messages already waiting there. The
 * static handler is the only shared state.
 */
package ad.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * 广告添加主线程消息队列帮助类
 */
public class AdMainThreadDispatcher {
    /**
     * Bound to the main looper, so each posted runnable runs on the UI thread. Posting still
     * defers the call even when the caller is already on that thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadBannerAd(BaseBannerAd ad) {
        // Posting at the front of the queue makes the load jump ahead of pending messages. Two
        // calls made back to back therefore run in reverse order, since the later post goes in
        // front of the earlier one.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    public static void loadFullScreenInterstitial(BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadFullScreenAD();
            }
        });
    }

    public static void showFullScreenInterstitial(BaseInterstitialAd ad, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showFullScreenAD(activity);
            }
        });
    }

    /**
     * The requested item count is passed through unchanged to the native ad's loadData.
     */
    public static void loadNativeData(BaseNativeUnifiedAd ad, int count) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadData(count);
            }
        });
    }

    public static void loadRewardAd(BaseRewardAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    /**
     * A null activity falls back to the no-argument showAD overload. The null check happens inside
     * the runnable, so it sees the value captured when the call was made.
     */
    public static void showRewardAd(BaseRewardAd ad, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    ad.showAD(activity);
                } else {
                    ad.showAD();
                }
            }
        });
    }

    public static void fetchSplashAdOnly(BaseSplashAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.fetchAdOnly();
            }
        });
    }

    public static void showSplashAd(BaseSplashAd ad, ViewGroup container) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showAd(container);
            }
        });
    }

    public static void loadInterstitialAd(BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAd();
            }
        });
    }

    /**
     * Same fallback as the reward path: with a null activity the no-argument show() is used.
     */
    public static void showInterstitialAd(BaseInterstitialAd ad, Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    ad.show(activity);
                } else {
                    ad.show();
                }
            }
        });
    }
}
