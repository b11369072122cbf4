package playcount;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The ids of the videos whose play was counted in this process. */
public class PlayIdsManager {
    private static final PlayIdsManager INSTANCE = new PlayIdsManager();

    private final Set<String> ids = new LinkedHashSet<>();
    /** The ids last handed out by getPlayIds, dropped once the server took them. */
    private final List<String> sentIds = new ArrayList<>();
    private String activePushId;

    public static PlayIdsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String videoId) {
        if (videoId != null) {
            ids.add(videoId);
        }
    }

    public synchronized boolean contains(String videoId) {
        return ids.contains(videoId);
    }

    /** The counted ids, comma separated, for the feed request; they count as sent. */
    public synchronized String getPlayIds() {
        sentIds.clear();
        sentIds.addAll(ids);
        return String.join(",", ids);
    }

    /** The server took the sent ids: they are not sent again. */
    public synchronized void commitPlayIds() {
        ids.removeAll(sentIds);
        sentIds.clear();
    }

    /** The server asked to forget the play history. */
    public synchronized void clearPlayIds() {
        ids.clear();
        sentIds.clear();
    }

    /** The push id of the push that opened the feed; nothing in the app records one yet (null). */
    public synchronized String getActivePushId() {
        return activePushId;
    }
}
