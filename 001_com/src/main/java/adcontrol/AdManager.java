/*
 * A single shared instance holds one set of page-source ids. setAdBanned adds or removes an id and
 * isAdBanned tests membership, all under the instance lock.
 */
package adcontrol;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the page sources (videoFrom) on which the self-developed ads are banned.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Set<Integer> bannedSources = new HashSet<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAdBanned(int videoFrom, boolean banned) {
        if (banned) {
            // Banning an id twice, or lifting a ban that was never set, leaves the set as it was.
            bannedSources.add(videoFrom);
        } else {
            bannedSources.remove(videoFrom);
        }
    }

    public synchronized boolean isAdBanned(int videoFrom) {
        return bannedSources.contains(videoFrom);
    }
}
