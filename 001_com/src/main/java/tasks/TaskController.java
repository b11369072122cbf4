/*
 * Owns one event dispatcher and one task-listener dispatcher per controller; addListener registers
 * task listeners, and the getters return the dispatchers themselves to be used as single
 * listeners.
 */
package tasks;

import events.PlayListeners;
import fetch.TaskListener;

public class TaskController {

    private EventDispatcher eventDispatcher = new EventDispatcher();
    private ListenerDispatcher listenerDispatcher = new ListenerDispatcher();

    public TaskController(String tag) {
    }

    public TaskListener getListener() {
        return listenerDispatcher;
    }

    public void addListener(TaskListener listener) {
        listenerDispatcher.addListener(listener);
    }

    public PlayListeners getEventListener() {
        return eventDispatcher;
    }
}
