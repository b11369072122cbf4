package shareplayer;

import android.text.TextUtils;

import com.vivo.playengine.engine.IRealPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Players shared between two users of the same video (e.g. a list cell and the detail page that
 * opens from it), keyed by the share key of the play bean. A second user with the same key and
 * video takes over the running player instead of starting a new one.
 */
public class SharePlayerCache {

    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    private static final class Entry {
        final String videoId;
        final IRealPlayer player;

        Entry(String videoId, IRealPlayer player) {
            this.videoId = videoId;
            this.player = player;
        }
    }

    /** Offers the running player of a video to the next user of the key. */
    public static synchronized void share(String key, String videoId, IRealPlayer player) {
        if (!TextUtils.isEmpty(key) && player != null) {
            ENTRIES.put(key, new Entry(videoId, player));
        }
    }

    public static synchronized boolean isShared(String key) {
        return !TextUtils.isEmpty(key) && ENTRIES.containsKey(key);
    }

    public static synchronized String getVideoId(String key) {
        Entry entry = key == null ? null : ENTRIES.get(key);
        return entry == null ? null : entry.videoId;
    }

    public static synchronized IRealPlayer getPlayer(String key) {
        Entry entry = key == null ? null : ENTRIES.get(key);
        return entry == null ? null : entry.player;
    }

    public static synchronized void remove(String key) {
        if (key != null) {
            ENTRIES.remove(key);
        }
    }
}
