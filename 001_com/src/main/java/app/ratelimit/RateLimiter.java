/*
 * Counts calls per key in one-second TimestampWindows held by a singleton. It returns 1 while the
 * count is under the limit, -2 once the limit is reached, and -1 for an empty key.
 */
package app.ratelimit;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RateLimiter {

    private final Map<String, TimestampWindow> counters = new ConcurrentHashMap<String, TimestampWindow>();

    private static class InstanceHolder {
        private static final RateLimiter INSTANCE = new RateLimiter();
    }

    public static RateLimiter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @return 返回通过，返回未超限才 1，否则是 -1 或 -2
     */
    public int tryAcquire(final String key, final int limit) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        TimestampWindow window = counters.get(key);
        if (window == null) {
            window = new TimestampWindow();
        }
        window.record();
        counters.put(key, window);
        // The count includes this call: with limit 5, four calls in one second get 1 and the fifth
        // gets -2. A limit of 0 or less always gives -2, and refused calls still stay in the
        // window.
        if (window.count() >= limit) {
            return -2;
        }
        return 1;
    }

    private RateLimiter() {
    }
}
