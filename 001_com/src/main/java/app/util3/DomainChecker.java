/*
 * Decides whether a URL may be used by checking its scheme and then matching its host against a
 * list of allowed domain suffixes. The URL is first percent-escaped for characters that
 * java.net.URI rejects, so parsing can reach the host.
 */
package app.util3;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

/**
 * 安全门域名校验类
 */
public class DomainChecker {
    //最小允许的domain长度
    private static int minDomainLength = 2;

    public static boolean isAllowedUrl(String url, List<String> allowDomains) {
        // 只允许http或https协议
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            return false;
        }

        url = escapeUrl(url);
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            Logger.debug("DomainCheck", "checkUrlDomain exception " + e.getMessage());
            return false;
        }

        // 判空
        String realUrlHost = uri.getHost();
        Logger.debug("DomainCheck", "real url host is: " + realUrlHost);
        if (TextUtils.isEmpty(realUrlHost)) {
            return false;
        }

        // Prefixing both host and domain with a dot makes the match work on label boundaries: host
        // "sub.example.com" becomes ".sub.example.com", which ends with ".example.com", while
        // ".badexample.com" does not.
        realUrlHost = "." + realUrlHost;
        for (String domain : allowDomains) {
            // 允许的domain统一以.开头，避免匹配到相似后缀的其他域名
            if (!domain.startsWith(".")) {
                domain = "." + domain;
            }
            // The length check rejects an entry that ends up as only "." (length 1).
            if (realUrlHost.endsWith(domain) && domain.length() >= minDomainLength) {
                return true;
            }
        }
        return false;
    }

    private static final HashMap<Character, String> escapeMap = new HashMap<>();

    static {
        escapeMap.put('|', "%7C");
        escapeMap.put('>', "%3E");
        escapeMap.put('<', "%3C");
        // Because '%' is escaped too, an existing escape such as "%20" becomes "%2520"; the host
        // is not affected by this.
        escapeMap.put('%', "%25");
        escapeMap.put('{', "%7B");
        escapeMap.put('}', "%7D");
        escapeMap.put('^', "%5E");
        escapeMap.put('`', "%60");
        escapeMap.put(' ', "%20");
    }

    private static String escapeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (DomainChecker.escapeMap.containsKey(c)) {
                sb.append(DomainChecker.escapeMap.get(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
