package share;

import android.app.Activity;
import android.webkit.CookieManager;

/**
 * Lets a web page opened in the app share the app's cookie store, so the page sees the cookies
 * (login state) the app's other web pages set.
 */
public class ShareCacheManager {

    public void apply(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush();
    }
}
