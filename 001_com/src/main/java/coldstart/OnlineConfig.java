package coldstart;

import android.os.Handler;
import android.os.Looper;

import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.preload.PreloadParams;
import com.quadedor.vv.small.videocontainer.recommend.RecommendLoadState;

/**
 * Cold-start online work: the delayed first recommend request the host asks for at start.
 */
public class OnlineConfig {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRequest;
    private PreloadParams pendingPreload;
    private boolean hasPreloadData;
    private boolean trimLastVideo;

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

    /** Whether a feed preload was started and not cleared since. */
    public synchronized boolean hasPreloadData() {
        return hasPreloadData;
    }

    public synchronized void clearPreloadData() {
        hasPreloadData = false;
        pendingPreload = null;
    }

    /**
     * Prepares a recommend feed preload for the detail page; startPreload runs it. from names the
     * request (null: the page's own name is used).
     */
    public synchronized void preload(String from, boolean isFromLockScreenSource, boolean isMainDetailPage,
            int detailPageFrom, BrowserExtraParam browserExtraParam) {
        String name = from != null ? from
                : (isFromLockScreenSource ? "lockScreenPreload_" : "detailPreload_") + detailPageFrom;
        pendingPreload = new PreloadParams.Builder(true, 2, 1303, name).build();
    }

    public synchronized void startPreload() {
        if (pendingPreload == null) {
            return;
        }
        PreloadManager2.getInstance().preloadVideoData(pendingPreload);
        pendingPreload = null;
        hasPreloadData = true;
    }

    /** Whether the backup feed list drops its last video before it is shown (not by default). */
    public boolean isTrimLastVideo() {
        return trimLastVideo;
    }
}
