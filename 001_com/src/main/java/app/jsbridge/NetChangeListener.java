/*
 * Implemented to receive network-change notices tagged with the registered callback ID.
 */
package app.jsbridge;

public interface NetChangeListener {
    void onNetChange(String callbackId);
}
