package mix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One session id per mixed-feed source, made when the source is first reported, for the play
 * reports of that feed.
 */
public class MixSessionManager {
    private static final MixSessionManager INSTANCE = new MixSessionManager();

    private final Map<Integer, String> sessions = new HashMap<>();

    public static MixSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getSessionId(int source) {
        String id = sessions.get(source);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sessions.put(source, id);
        }
        return id;
    }

    public synchronized void reset(int source) {
        sessions.remove(source);
    }
}
