package coldstart;

import android.os.Handler;
import android.os.Looper;

import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.preload.PreloadParams;
import com.quadedor.vv.small.videocontainer.recommend.RecommendLoadState;

/**
 * Cold-start online work: the delayed first recommend request the host asks for at start.
 */
public class OnlineConfig {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRequest;

    private static final class Holder {
        static final OnlineConfig INSTANCE = new OnlineConfig();
    }

    public static OnlineConfig getInstance() {
        return Holder.INSTANCE;
    }

    /** Requests the recommend list after waitDuration ms, unless a recommend load is already running. */
    public synchronized void coldRecommendRequestVideoTask(int waitDuration, final boolean isPush) {
        release();
        pendingRequest = new Runnable() {
            @Override
            public void run() {
                if (RecommendLoadState.getInstance().isLoading()) {
                    return;
                }
                PreloadParams params = new PreloadParams.Builder(true, 2, 1303,
                        isPush ? "coldRecommendRequestPush" : "coldRecommendRequest").setColdStart(true).build();
                PreloadManager2.getInstance().preloadVideoData(params);
            }
        };
        handler.postDelayed(pendingRequest, Math.max(0, waitDuration));
    }

    public synchronized void release() {
        if (pendingRequest != null) {
            handler.removeCallbacks(pendingRequest);
            pendingRequest = null;
        }
    }
}
