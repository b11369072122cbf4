/*
 * Static registry that offers a URL string to each registered handler in turn and stops at the
 * first one that returns true. The static block registers the web handler first, so http, https
 * and file URLs are claimed before the deep-link handlers see them.
 */
package app.link;

import android.content.Context;
import android.net.Uri;

import com.quadedor.news.base.utils.StringUtils2;

import java.util.ArrayList;

public class LinkRouter {
    /**
     * Insertion order is dispatch order, and registering the same handler twice keeps both
     * entries.
     */
    private static final ArrayList<LinkHandler> handlers = new ArrayList<>();
    public interface LinkHandler {
        boolean handle(Context context, Uri data, Object extra);
    }

    static {
        register(new WebLinkHandler());
        register(BaseLinkHandler.getDefault());
        register(DefaultLinkHandler.getInstance());
    }

    public static void register(LinkHandler handler) {
        if (handler == null) return;
        handlers.add(handler);
    }

    public static boolean handleUrl(Context context, String uriStr) {
        return dispatch(context, uriStr, null);
    }

    /**
     * Returns false for an empty string or a null context without calling any handler. Uri.parse
     * runs again for each handler tried.
     */
    public static boolean dispatch(Context context, String uriStr, Object extra) {
        if (StringUtils2.isEmpty(uriStr) || context == null) {
            return false;
        }
        for (LinkHandler handler : handlers) {
            if (handler.handle(context, Uri.parse(uriStr), extra)) {
                return true;
            }
        }
        return false;
    }

}
