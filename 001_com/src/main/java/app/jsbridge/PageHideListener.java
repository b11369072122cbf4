/*
 * Implemented to receive page-hide notices tagged with the registered callback ID.
 */
package app.jsbridge;

public interface PageHideListener {
    void onPageHide(String callbackId);
}
