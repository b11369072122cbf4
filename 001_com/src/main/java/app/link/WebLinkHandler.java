/*
 * Claims http, https and file URLs and hands them to WebNavigator. extra becomes the source label
 * when it is a String; otherwise the label is an empty string. Any other scheme returns false, so
 * the router tries the next handler.
 */
package app.link;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

public class WebLinkHandler implements LinkRouter.LinkHandler{

    @Override
    public boolean handle(Context context, Uri data, Object extra) {
        if (data == null) return false;
        String url = data.toString();
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isFileUrl(url)) {
            String from = "";
            if (extra instanceof String) {
                from = (String)extra;
            }
            WebNavigator.getInstance().openUrl(context, data.toString(), from);
            return true;
        }
        return false;
    }
}
