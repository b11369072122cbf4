/*
 * Fans out playback and task events to a list of PlayListeners: each interface method walks the
 * list in order and passes its arguments unchanged to every listener. All forwarding methods are
 * synchronized on the dispatcher, so deliveries from different threads run one after another
 * rather than interleaving.
 */
package tasks;

import events.PlayListeners;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 将事件转发给所有已注册的监听器
 */
class EventDispatcher implements PlayListeners {


    /**
     * Listeners are called in list order; the list is only read here, always while holding this
     * object's monitor.
     */
    private List<PlayListeners> listeners = new ArrayList<>();

    /**
     * Holds the lock for the whole loop, so a listener that blocks delays every other event sent
     * through this dispatcher.
     */
    @Override
    public synchronized void recordText(String tag, String protectedTime) {
        // If a listener throws, the loop stops, later listeners miss this event and the exception
        // reaches the caller.
        for (PlayListeners playListeners : listeners) {
            playListeners.recordText(tag, protectedTime);
        }
    }

    /**
     * Each listener receives the same Exception instance, not a copy.
     */
    @Override
    public synchronized void recordDurationError(String tag, long duration, Exception e) {
        for (PlayListeners playListeners : listeners) {
            playListeners.recordDurationError(tag, duration, e);
        }
    }

    /**
     * The duration argument is forwarded as given; no timing is measured or adjusted here.
     */
    @Override
    public synchronized void markStart(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markStart(tag, duration);
        }
    }

    @Override
    public synchronized void markSuccess(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markSuccess(tag, duration);
        }
    }

    @Override
    public synchronized void markDispatched(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markDispatched(tag, duration);
        }
    }

    @Override
    public synchronized void markQueued(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markQueued(tag, duration);
        }
    }

    @Override
    public synchronized void markRetry(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markRetry(tag, duration);
        }
    }

    @Override
    public synchronized void markSkip(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markSkip(tag, duration);
        }
    }

    /**
     * Like the other mark methods, markEnd only relays tag and duration; any state across start,
     * pause, resume and end is left to the listeners.
     */
    @Override
    public synchronized void markEnd(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markEnd(tag, duration);
        }
    }

    @Override
    public synchronized void markTimeout(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markTimeout(tag, duration);
        }
    }

    @Override
    public synchronized void markPause(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markPause(tag, duration);
        }
    }

    @Override
    public synchronized void markResume(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markResume(tag, duration);
        }
    }

    @Override
    public synchronized void markCancel(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markCancel(tag, duration);
        }
    }

    @Override
    public synchronized void markCompleted(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markCompleted(tag, duration);
        }
    }

    @Override
    public synchronized void markFailure(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markFailure(tag, duration);
        }
    }

    @Override
    public synchronized void markAborted(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.markAborted(tag, duration);
        }
    }

    /**
     * A listener that throws while handling the error keeps the remaining listeners from seeing
     * it.
     */
    @Override
    public synchronized void recordError(String tag, long duration, Exception e) {
        for (PlayListeners playListeners : listeners) {
            playListeners.recordError(tag, duration, e);
        }
    }

    @Override
    public synchronized void recordDuration(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.recordDuration(tag, duration);
        }
    }

    /**
     * Every listener gets the same JSONObject reference, so a change one listener makes to it is
     * visible to the ones after it.
     */
    @Override
    public synchronized void recordJson(String tag, JSONObject extJson) {
        for (PlayListeners playListeners : listeners) {
            playListeners.recordJson(tag, extJson);
        }
    }
}
