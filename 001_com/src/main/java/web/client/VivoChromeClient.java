/*
 * A WebChromeClient for the alternate webkit WebView with the same behaviour as
 * SystemChromeClient. It also has setters for all three listeners and forwards page titles through
 * TitleListener.
 */
package web.client;

import android.view.View;

import com.vivo.v5.webkit.ConsoleMessage;
import com.vivo.v5.webkit.GeolocationPermissions;
import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebView;

import app.util3.Logger;

public class VivoChromeClient extends WebChromeClient {
    private static final String tag = "BaseWebChromeClient";
    private ProgressListener progressListener;
    private CustomViewListener customViewListener;
    private TitleListener titleListener;

    /**
     * Each setter returns this so calls can chain after construction; a listener left null is
     * skipped.
     */
    public VivoChromeClient setCustomViewListener(CustomViewListener customViewListener) {
        this.customViewListener = customViewListener;
        return this;
    }

    public VivoChromeClient setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public VivoChromeClient setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
        return this;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info(tag, "consoleMessage " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Denies the origin at once without retaining the decision, so each later request prompts
        // again.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        Logger.info(tag, "onGeolocationPermissionsShowPrompt: callback origin = " + origin);
    }

    public void onHideCustomView() {
        super.onHideCustomView();
        Logger.info(tag, "onHideCustomView");
        if (customViewListener != null) {
            customViewListener.onHideCustomView();
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    /**
     * The title goes to the listener after the superclass has handled it.
     */
    @Override
    public void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        if (titleListener != null) {
            titleListener.onReceivedTitle(webview, title);
        }
    }

    /**
     * Overrides the superclass method although unannotated. The listener receives only the view,
     * not customViewCallback.
     */
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        Logger.info(tag, "onShowCustomView");
        if (customViewListener != null) {
            customViewListener.onShowCustomView(view);
        }
    }
}
