// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the tree's name for PlayerBase's event.BundlePool: a small pool of Bundles for event payloads, so event
// dispatch does not allocate a Bundle each time.
package event;

import android.os.Bundle;

import java.util.ArrayDeque;

public final class BundlePool {
    private static final int MAX_POOL_SIZE = 10;
    private static final ArrayDeque<Bundle> POOL = new ArrayDeque<>();

    private BundlePool() { }

    /** An empty Bundle, reused from the pool when one is there. */
    public static synchronized Bundle obtain() {
        Bundle bundle = POOL.poll();
        return bundle != null ? bundle : new Bundle();
    }

    /** Clears the Bundle and keeps it for reuse; the caller must not touch it afterwards. */
    public static synchronized void recycle(Bundle bundle) {
        if (bundle == null) return;
        bundle.clear();
        if (POOL.size() < MAX_POOL_SIZE && !POOL.contains(bundle)) POOL.add(bundle);
    }
}
