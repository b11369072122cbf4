package m8;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the aggregation presenters of open pages by request key, so they live as long as the page
 * that registered them.
 */
public class AggregationRequestManager {

    private static final AggregationRequestManager INSTANCE = new AggregationRequestManager();

    private final Map<String, AbConfig> presenters = new HashMap<>();

    public static AggregationRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, AbConfig presenter) {
        if (key == null || presenter == null) {
            return;
        }
        presenters.put(key, presenter);
    }

    public synchronized void unregister(String key) {
        AbConfig presenter = presenters.remove(key);
        if (presenter != null) {
            presenter.setCallback(null);
        }
    }

    public synchronized AbConfig get(String key) {
        return presenters.get(key);
    }
}
