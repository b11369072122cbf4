package lightsdk;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.warmup.WarmupDataManager;
import com.vivo.playengine.model.PlayContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Warm-up of the light video page before the user opens it: warmup preloads the player codecs
 * once, mayOpen loads the detail of a video the user may open next (preload endpoint) and keeps
 * it by video id until release.
 */
public class LightWarmupManager {
    private static final LightWarmupManager INSTANCE = new LightWarmupManager();

    private volatile boolean mWarmedUp;
    private final ConcurrentHashMap<String, OnlineVideo> mVideos = new ConcurrentHashMap<>();

    public static LightWarmupManager getInstance() {
        return INSTANCE;
    }

    public void warmup() {
        if (mWarmedUp) {
            return;
        }
        mWarmedUp = true;
        PlayContext.preloadCodec();
    }

    public void mayOpen(final String videoId) {
        if (TextUtils.isEmpty(videoId) || mVideos.containsKey(videoId)) {
            return;
        }
        SmallVideoDetailInput input = new SmallVideoDetailInput();
        input.videoId = videoId;
        WarmupDataManager.getInstance().requestVideoDetail("", null, input, true, null,
                video -> {
                    if (video != null) {
                        mVideos.put(videoId, video);
                    }
                });
    }

    /** The uploader and description are shown by the page itself; the detail load needs the id. */
    public void mayOpenWithInfo(String videoId, String videoUserId, String videoUserName,
            String bottomDesc) {
        mayOpen(videoId);
    }

    public void release() {
        mVideos.clear();
        mWarmedUp = false;
    }
}
