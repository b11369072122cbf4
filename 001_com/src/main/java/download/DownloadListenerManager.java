package download;

import java.util.HashMap;
import java.util.Map;

/** Download listeners registered by tag; a page adds its listener on create and removes it when finishing. */
public class DownloadListenerManager {

    private static final DownloadListenerManager INSTANCE = new DownloadListenerManager();

    private final Map<String, DownloadListener> listeners = new HashMap<>();

    public static DownloadListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String tag, DownloadListener listener) {
        listeners.put(tag, listener);
    }

    public synchronized void removeListener(String tag) {
        listeners.remove(tag);
    }
}
