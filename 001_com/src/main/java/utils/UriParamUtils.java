package utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Reading and adding query parameters of links (deep links, web pages).
 */
public class UriParamUtils {

    /** The query parameter key of uri, or defaultValue when the uri lacks it or is not hierarchical. */
    public static String getParam(Uri uri, String key, String defaultValue) {
        if (uri == null || key == null || uri.isOpaque()) {
            return defaultValue;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** URL-decodes the text as UTF-8; the text itself when it cannot be decoded, null for null. */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** The url with every entry of params added as a query parameter (encoded). */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Uri.parse that gives null for an empty string. */
    public static Uri parseUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static String getUriParam(Uri uri, String key, String defaultValue) {
        return getParam(uri, key, defaultValue);
    }

    public static String getQueryParam(Uri uri, String key, String defaultValue) {
        return getParam(uri, key, defaultValue);
    }

    public static String getQueryParameter(Uri uri, String key, String defaultValue) {
        return getParam(uri, key, defaultValue);
    }

    /** The parameter key of uri, else of the link url; defaultValue when neither has it. */
    public static String getParam(String url, String key, String defaultValue, Uri uri) {
        String value = getParam(uri, key, null);
        if (value == null) {
            value = getParam(parseUri(url), key, null);
        }
        return value == null ? defaultValue : value;
    }

    /**
     * The whole-number parameter key of uri, else of the link url; defaultValue when neither has
     * it or it is not a number.
     */
    public static int getIntParam(String url, String key, int defaultValue, Uri uri) {
        String value = getParam(uri, key, null);
        if (value == null) {
            value = getParam(parseUri(url), key, null);
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
