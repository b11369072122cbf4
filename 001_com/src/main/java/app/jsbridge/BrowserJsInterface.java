/*
 * Gives page JavaScript one call that opens a non-empty URL with an ACTION_VIEW intent limited to
 * one fixed browser package.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.util3.Logger;

public class BrowserJsInterface {
    private Activity activity;
    public BrowserJsInterface(Activity activity) {
        this.activity = activity;
    }
    @JavascriptInterface
    public void gotoBrowser(String url) {
        Logger.i("BrowserJsInterface", "gotoBrowser URL = " + url);
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage("com.vivo.browser");
        // If no activity in that package handles the URI, startActivity throws
        // ActivityNotFoundException to the caller.
        activity.startActivity(intent);
    }
}
