/*
 * Combines many TaskListeners into one: addListener collects them, and each callback is repeated
 * in registration order on every registered listener with the same request.
 */
package tasks;

import fetch.FetchRequest;
import fetch.TaskListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 将回调转发给所有已注册的监听器
 */
class ListenerDispatcher implements TaskListener {

    /**
     * Copy-on-write lets addListener run while a callback loop is iterating; the loop keeps
     * working on its snapshot, so a newly added listener only sees later callbacks.
     */
    private List<TaskListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(TaskListener listener) {
        // Null is skipped, and the dispatcher itself is refused because it would call itself
        // without end; duplicates are kept and receive each callback twice.
        if (listener != null && listener != this) {
            listeners.add(listener);
        }
    }

    @Override
    public void onError(FetchRequest request) {
        for (TaskListener listener : listeners) {
            listener.onError(request);
        }
    }

    @Override
    public void onFinish(FetchRequest request) {
        for (TaskListener listener : listeners) {
            listener.onFinish(request);
        }
    }

    @Override
    public void onProgressChanged(FetchRequest request) {
        for (TaskListener listener : listeners) {
            listener.onProgressChanged(request);
        }
    }

    @Override
    public void onStart(FetchRequest request) {
        for (TaskListener listener : listeners) {
            listener.onStart(request);
        }
    }

    @Override
    public void onStop(FetchRequest request) {
        for (TaskListener listener : listeners) {
            listener.onStop(request);
        }
    }

    @Override
    public void onSuccess(FetchRequest request) {
        for (TaskListener listener : listeners) {
            listener.onSuccess(request);
        }
    }
}
