package web;

import android.app.Activity;

import com.vivo.ic.webkit.WebView;

/** A page that shows a web view and answers the calls its web page makes to the app. */
public interface WebHost {

    /** Opens the url in a new web page. */
    void openInNewWindow(String url);

    /** Remembers the page's function to call back (after a login) and starts the login. */
    void setCallbackFunction(String callback);

    WebView getWebView();

    Activity getWebHost();

    String getPageName();
}
