package refresh;

import java.util.HashMap;
import java.util.Map;

/**
 * Per channel (category id): whether a refresh is pending for the next time its page shows, and
 * whether that refresh may run then; the page consumes both when it refreshes.
 */
public class RefreshStateManager {

    private static final RefreshStateManager INSTANCE = new RefreshStateManager();

    private final Map<String, Boolean> pending = new HashMap<>();
    private final Map<String, Boolean> allowed = new HashMap<>();

    public static RefreshStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRefreshPending(String categoryId) {
        return Boolean.TRUE.equals(pending.get(categoryId));
    }

    public synchronized void setRefreshPending(String categoryId, boolean value) {
        pending.put(categoryId, value);
    }

    public synchronized boolean isRefreshAllowed(String categoryId) {
        return Boolean.TRUE.equals(allowed.get(categoryId));
    }

    public synchronized void setRefreshAllowed(String categoryId, boolean value) {
        allowed.put(categoryId, value);
    }
}
