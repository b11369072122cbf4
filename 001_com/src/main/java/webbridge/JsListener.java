package webbridge;

/**
 * Told by the web activity when the page's JS bridges are to be registered.
 */
public interface JsListener {
    void initJavaScript();
}
