package prefetch;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/** The videos queued for prefetching, by video id. */
public class PrefetchManager {

    private static final PrefetchManager INSTANCE = new PrefetchManager();

    private final Set<String> queued = new LinkedHashSet<>();

    public static PrefetchManager getInstance() {
        return INSTANCE;
    }

    /** Queues the video with this id for prefetching. */
    public synchronized void prefetch(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        queued.add(videoId);
    }

    /** Drops every queued prefetch. */
    public synchronized void clear() {
        queued.clear();
    }
}
