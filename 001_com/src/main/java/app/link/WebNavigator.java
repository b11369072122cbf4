/*
 * Singleton, created on the first getInstance call through a holder class, that exposes openUrl
 * taking a context, a URL and a source label.
 */
package app.link;

import android.content.Context;

public class WebNavigator {

    private WebNavigator() {
    }
    public void openUrl(Context context, String url, String from) {
    }
    public static WebNavigator getInstance() {
        return WebNavigator.SingletonHolder.getInstance();
    }

    private static class SingletonHolder{
        private static final WebNavigator INSTANCE = new WebNavigator();
        static WebNavigator getInstance(){
            return INSTANCE;
        }
    }
}
