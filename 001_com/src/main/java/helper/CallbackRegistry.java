package helper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Page callbacks of the video pages: each registered callback is called with the name of the event
 * the dispatcher passes on.
 */
public class CallbackRegistry {

    public interface Callback {
        void onCallback(String event);
    }

    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();

    public static void register(Callback callback) {
        if (callback != null) {
            CALLBACKS.add(callback);
        }
    }

    public static void unregister(Callback callback) {
        CALLBACKS.remove(callback);
    }

    /** Calls every registered callback with event. */
    public static void dispatch(String event) {
        for (Callback callback : CALLBACKS) {
            callback.onCallback(event);
        }
    }
}
