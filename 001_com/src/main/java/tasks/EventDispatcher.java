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
     * No method here adds to this list, so every event is forwarded to no one unless it is filled
     * elsewhere.
     */
    private List<PlayListeners> listeners = new ArrayList<>();

    @Override
    public synchronized void onProtectedTime(String tag, String protectedTime) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onProtectedTime(tag, protectedTime);
        }
    }

    @Override
    public synchronized void onPlayError(String tag, long duration, Exception e) {
        // The exception is passed on as given, and listeners run in the order they were added; if
        // one throws, the ones after it are skipped.
        for (PlayListeners playListeners : listeners) {
            playListeners.onPlayError(tag, duration, e);
        }
    }

    @Override
    public synchronized void onPrepareStart(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onPrepareStart(tag, duration);
        }
    }

    @Override
    public synchronized void onPrepared(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onPrepared(tag, duration);
        }
    }

    @Override
    public synchronized void onFirstFrame(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onFirstFrame(tag, duration);
        }
    }

    @Override
    public synchronized void onBufferingStart(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onBufferingStart(tag, duration);
        }
    }

    @Override
    public synchronized void onBufferingEnd(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onBufferingEnd(tag, duration);
        }
    }

    @Override
    public synchronized void onSeekStart(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onSeekStart(tag, duration);
        }
    }

    @Override
    public synchronized void onSeekEnd(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onSeekEnd(tag, duration);
        }
    }

    @Override
    public synchronized void onPlayStart(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onPlayStart(tag, duration);
        }
    }

    @Override
    public synchronized void onPause(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onPause(tag, duration);
        }
    }

    @Override
    public synchronized void onResume(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onResume(tag, duration);
        }
    }

    @Override
    public synchronized void onStop(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onStop(tag, duration);
        }
    }

    @Override
    public synchronized void onComplete(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onComplete(tag, duration);
        }
    }

    @Override
    public synchronized void onRelease(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onRelease(tag, duration);
        }
    }

    @Override
    public synchronized void onReset(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onReset(tag, duration);
        }
    }

    @Override
    public synchronized void onPrepareError(String tag, long duration, Exception e) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onPrepareError(tag, duration, e);
        }
    }

    @Override
    public synchronized void onLoadStart(String tag, long duration) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onLoadStart(tag, duration);
        }
    }

    @Override
    public synchronized void onExtraInfo(String tag, JSONObject extJson) {
        for (PlayListeners playListeners : listeners) {
            playListeners.onExtraInfo(tag, extJson);
        }
    }
}
