/*
 * Singleton subclass whose handle only delegates to BaseLinkHandler, so it routes links exactly as
 * the base does. getInstance creates the instance lazily with double-checked locking on the class.
 */
package app.link;

import android.content.Context;
import android.net.Uri;

public class DefaultLinkHandler extends BaseLinkHandler{

    /**
     * volatile lets the double-checked lazy init publish a fully constructed object to other
     * threads.
     */
    private static volatile DefaultLinkHandler defaultLinkHandler;

    private DefaultLinkHandler() {

    }

    public static DefaultLinkHandler getInstance() {
        if (defaultLinkHandler == null) {
            synchronized (DefaultLinkHandler.class) {
                if (defaultLinkHandler == null) {
                    defaultLinkHandler = new DefaultLinkHandler();
                }
            }
        }
        return defaultLinkHandler;
    }

    @Override
    public boolean handle(Context context, Uri uri, Object extra) {
        return super.handle(context, uri, extra);
    }
}
