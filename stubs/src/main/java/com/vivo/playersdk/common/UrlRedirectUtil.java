// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// follows HTTP redirects of a URL on a worker thread and reports the final URL (empty on failure).
package com.vivo.playersdk.common;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlRedirectUtil {
    public interface UrlRedirectListener {
        void onUrlRedirected(String url);
    }

    private final UrlRedirectListener listener;

    public UrlRedirectUtil(UrlRedirectListener listener) { this.listener = listener; }

    public void redirect(final String url) {
        new Thread(() -> {
            String result = "";
            try {
                String current = url;
                for (int i = 0; i < 5; i++) {
                    HttpURLConnection c = (HttpURLConnection) new URL(current).openConnection();
                    int timeout = PlaySDKConfig.getInstance().getRedirectTimeOut();
                    c.setConnectTimeout(timeout);
                    c.setReadTimeout(timeout);
                    c.setInstanceFollowRedirects(false);
                    c.setRequestMethod("HEAD");
                    int code = c.getResponseCode();
                    String loc = c.getHeaderField("Location");
                    c.disconnect();
                    if (code >= 300 && code < 400 && loc != null) { current = new URL(new URL(current), loc).toString(); continue; }
                    if (code < 400) result = current;
                    break;
                }
            } catch (Exception ignored) {
                result = "";
            }
            if (listener != null) listener.onUrlRedirected(result);
        }, "UrlRedirect").start();
    }
}
