/*
 * Implemented to receive page-show notices tagged with the registered callback ID.
 */
package app.jsbridge;

public interface PageShowListener {
    void onPageShow(String callbackId);
}
