/*
 * A WebChromeClient for the platform WebView. It logs console messages, denies geolocation, and
 * forwards progress and custom-view events to listeners that are set. A null listener is skipped.
 */
package web.client;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util3.Logger;

public class SystemChromeClient extends WebChromeClient {
    private static final String tag = "BaseSystemWebChromeClient";
    private ProgressListener progressListener;
    private CustomViewListener customViewListener;

    public SystemChromeClient setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info(tag, "consoleMessage " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Answers at once with allow false and retain false, so the origin is denied and the
        // choice is not remembered.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        Logger.info(tag, "onGeolocationPermissionsShowPrompt: callback origin = " + origin);
    }

    /**
     * Overrides the WebChromeClient method despite lacking the annotation. The superclass runs
     * first, then the listener if one is set.
     */
    public void onHideCustomView() {
        super.onHideCustomView();
        Logger.info(tag, "onHideCustomView");
        if (customViewListener != null) {
            customViewListener.onHideCustomView();
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // The listener is notified before the superclass handler runs.
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        Logger.info(tag, "onShowCustomView");
        if (customViewListener != null) {
            customViewListener.onShowCustomView(view);
        }
    }
}
