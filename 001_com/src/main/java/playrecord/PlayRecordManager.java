package playrecord;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the players played in this process: the video playing now, its algorithm concat id, the
 * last video played from a recommendation, and the ids of all videos played.
 */
public class PlayRecordManager {
    private final Set<String> playedIds = ConcurrentHashMap.newKeySet();
    private volatile String currentVideoId;
    private volatile String algConcatId;
    private volatile String recommendVideoId;

    private static final class Holder {
        static final PlayRecordManager INSTANCE = new PlayRecordManager();
    }

    public static PlayRecordManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setCurrentVideoId(String videoId) {
        currentVideoId = videoId;
        if (!TextUtils.isEmpty(videoId)) {
            playedIds.add(videoId);
        }
    }

    public String getCurrentVideoId() {
        return currentVideoId;
    }

    public void setAlgConcatId(String algConcatId) {
        this.algConcatId = algConcatId;
    }

    public String getAlgConcatId() {
        return algConcatId;
    }

    public void setRecommendVideoId(String videoId) {
        recommendVideoId = videoId;
    }

    public String getRecommendVideoId() {
        return recommendVideoId;
    }

    /** Whether the video was played in this process. */
    public boolean contains(String videoId) {
        return videoId != null && playedIds.contains(videoId);
    }

    public void clear() {
        playedIds.clear();
        currentVideoId = null;
        algConcatId = null;
        recommendVideoId = null;
    }
}
