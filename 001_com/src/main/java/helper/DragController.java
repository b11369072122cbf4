package helper;

/**
 * Told by the web SDK's page when the page's JS interfaces are added to its web view, so the app
 * can add its own first.
 */
public interface DragController {
    void onAddJsInterfaces();
}
