package helper;

/**
 * Told by the web SDK's page when its web view is set up, before the page's clients are set.
 */
public interface DeformerWallpaperProcessor {
    void onInitWebView();
}
