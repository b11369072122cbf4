package detailstate;

import java.util.HashMap;
import java.util.Map;

/** State kept while a video detail page is open. */
public final class DetailState {

    private static final Map<String, Object> STATE = new HashMap<>();

    private DetailState() {
    }

    /** Forgets everything kept for the detail page that is closing. */
    public static synchronized void clear() {
        STATE.clear();
    }
}
