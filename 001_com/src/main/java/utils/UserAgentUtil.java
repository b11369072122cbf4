package utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appcontext.AppContextHolder;

/**
 * The user agent the video side sends, and the domains its web pages may open (the "ugc domain
 * list" of the global config).
 */
public class UserAgentUtil {
    private static volatile String sUserAgent;
    private static volatile List<String> sUgcDomains = Collections.emptyList();

    public static String getUserAgent() {
        String ua = sUserAgent;
        if (TextUtils.isEmpty(ua)) {
            ua = update();
        }
        return ua;
    }

    /** Reads the user agent if it has not been read yet. */
    public static void init() {
        if (TextUtils.isEmpty(sUserAgent)) {
            update();
        }
    }

    /**
     * A web page of the app came up (true) or went away (false). The web view is loaded once a
     * page is up, so its default user agent is read then if it was not yet.
     */
    public static void setWebViewActive(boolean active) {
        if (active) {
            init();
        }
    }

    /** Reads the user agent again: the WebView's default, else the system http agent. */
    public static String update() {
        String ua = null;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                ua = null;
            }
        }
        if (TextUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent", "");
        }
        sUserAgent = ua;
        return ua;
    }

    /** The list comes as a JSON array of domains or as domains separated by commas. */
    public static void setUgcDomainList(String domainList) {
        List<String> domains = new ArrayList<>();
        if (!TextUtils.isEmpty(domainList)) {
            String text = domainList.trim();
            if (text.startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        addDomain(domains, array.optString(i));
                    }
                } catch (Exception e) {
                    domains.clear();
                }
            } else {
                for (String part : text.split(",")) {
                    addDomain(domains, part);
                }
            }
        }
        sUgcDomains = Collections.unmodifiableList(domains);
    }

    /** True for an http(s) url whose host is one of the listed domains or below one of them. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : sUgcDomains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private static void addDomain(List<String> domains, String domain) {
        if (domain != null && !domain.trim().isEmpty()) {
            domains.add(domain.trim().toLowerCase());
        }
    }
}
