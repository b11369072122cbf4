package util;

import android.webkit.JavascriptInterface;

import com.quadedor.news.base.utils.ThreadUtils2;

import web.WebHost;

/**
 * What a web page may ask of the page that shows it (put on the page as "AccountInfo" and
 * "H5Interface"): log in and call the page back, or open a link in a new web page. The calls come
 * on the web view's binder thread and are run on the main thread.
 */
public class DetailPageArgs {

    private final String url;
    private final WebHost host;

    public DetailPageArgs(String url, WebHost host) {
        this.url = url;
        this.host = host;
    }

    /** The url the page was opened with. */
    @JavascriptInterface
    public String getUrl() {
        return url;
    }

    @JavascriptInterface
    public void login(String callbackFunction) {
        ThreadUtils2.runOnUiThread(() -> host.setCallbackFunction(callbackFunction));
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
        ThreadUtils2.runOnUiThread(() -> host.openInNewWindow(url));
    }
}
