/*
 * Keeps the elapsedRealtime timestamps of recent calls and trims them to the last 1000 ms on every
 * record, so count gives the number of calls in the trailing second.
 */
package app.ratelimit;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.torviria.core.utils.ArrayUtils;

public class TimestampWindow {

    private final List<Long> timestamps;
    /**
     * Guards timestamps in record and count; evictExpired relies on being called while this lock
     * is held.
     */
    public final Object lock;

    public TimestampWindow() {
        timestamps = new ArrayList<Long>();
        lock = new Object();
    }

    private void evictExpired(long endTime) {
        if (ArrayUtils.isEmpty(timestamps)) {
            return;
        }

        Iterator<Long> iterator = timestamps.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o == null) {
                iterator.remove();
                continue;
            }
            if (!(o instanceof Long)) {
                continue;
            }
            long t = (Long) o;
            // Entries are appended in time order, so the first entry within 1000 ms ends the scan.
            // With entries 0, 500 and 1600 and now at 1600, the first two are removed and count is
            // 1, while an entry exactly 1000 ms old stays.
            if (Math.abs(endTime - t) <= 1000) {
                break;
            }
            iterator.remove();
        }
    }

    public void record() {
        final long now = SystemClock.elapsedRealtime();
        synchronized (lock) {
            timestamps.add(now);
            evictExpired(now);
        }
    }

    public int count() {
        synchronized (lock) {
            return timestamps.size();
        }
    }
}
