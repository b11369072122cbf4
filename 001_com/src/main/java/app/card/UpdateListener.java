/*
 * Callback that UpdateDispatcher calls on the main thread.
 */
package app.card;

public interface UpdateListener {
    void update();
}
