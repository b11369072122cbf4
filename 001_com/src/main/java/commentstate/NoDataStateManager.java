/*
 * Keeps a process-wide set of flagged video ids. setNoData adds or removes an id, and isNoData
 * checks whether it is there; a null id is ignored on write and reads as false.
 */
package commentstate;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The videos whose comment list came back empty because of the list's filter. */
public class NoDataStateManager {
    private static final NoDataStateManager INSTANCE = new NoDataStateManager();

    /**
     * A concurrent backing map lets any thread flag and query ids without extra locking.
     */
    private final Set<String> filtered = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static NoDataStateManager getInstance() {
        return INSTANCE;
    }

    public void setNoData(String videoId, boolean noData) {
        if (videoId == null) {
            return;
        }
        if (noData) {
            filtered.add(videoId);
        } else {
            filtered.remove(videoId);
        }
    }

    public boolean isNoData(String videoId) {
        return videoId != null && filtered.contains(videoId);
    }
}
