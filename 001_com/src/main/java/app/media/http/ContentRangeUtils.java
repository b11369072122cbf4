/*
 * Static helpers for HTTP media connections: reading the body length and the total resource length
 * from response headers, opening a connection through the shared client factory, and adding query
 * parameters to a URL. Both length methods read the same content-range pattern; getTotalLength is
 * a thin wrapper over parseTotalLength. Every parse failure is logged and turned into -1 rather
 * than thrown.
 */
package app.media.http;

import android.text.TextUtils;

import com.vivo.popcorn.io.MediaSource2;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import player.http.ClientFactory;
import player.log.ProxyLog;

public class ContentRangeUtils {
    static final String HTTP_HEADER_KEY_CONTENT_LENGTH = "content-length";
    static final String HTTP_HEADER_KEY_CONTENT_RANGE = "content-range";

    private static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");
    private static final String LOG_TAG = "ConnProvider";

    /**
     * Returns the body length from content-length, content-range, or both, and -1 when neither
     * header gives a usable number.
     */
    public static long getContentLength(MediaSource2 connection) {
        String contentLengthString = null;
        long contentLengthHeader = -1;
        String contentRange = null;

        // If a content-length header is available, extract the content length.
        contentLengthString = connection.getResponseHeader(HTTP_HEADER_KEY_CONTENT_LENGTH);
        if (!TextUtils.isEmpty(contentLengthString)) {
            try {
                // A malformed value is logged and leaves the result at -1, so content-range can
                // still supply the length.
                contentLengthHeader = Long.parseLong(contentLengthString);
            } catch (NumberFormatException e) {
                ProxyLog.error(LOG_TAG, "Unexpected Content-Length [" + contentLengthString + "]");
            }
        }

        // If a content-range header is available, extract the length of the range.
        contentRange = connection.getResponseHeader(HTTP_HEADER_KEY_CONTENT_RANGE);
        if (!TextUtils.isEmpty(contentRange)) {
            final Matcher m = CONTENT_RANGE_PATTERN.matcher(contentRange);
            if (m.find()) {
                try {
                    // The range is inclusive: "bytes 100-199/1000" gives 199 - 100 + 1 = 100. If
                    // content-length was "120", the two disagree, a warning is logged and 120 is
                    // returned.
                    long contentLengthParsed = Long.parseLong(m.group(2)) - Long.parseLong(m.group(1)) + 1;
                    if (contentLengthHeader < 0) {
                        // Header content length is not set. Use content-range.
                        contentLengthHeader = contentLengthParsed;
                    } else if (contentLengthHeader != contentLengthParsed) {
                        ProxyLog.warn(
                                LOG_TAG,
                                "Inconsistent headers [" + contentLengthString + "] ["
                                    + contentRange + "]");
                        // The headers disagree; take the larger of the two lengths.
                        contentLengthHeader = Math.max(contentLengthHeader, contentLengthParsed);
                    }
                } catch (NumberFormatException e) {
                    ProxyLog.error(LOG_TAG, "Unexpected Content-Range [" + contentRange + "]");
                }
            }
        }

        return contentLengthHeader;
    }

    /**
     * Returns the number after the slash, for example 1000 for "bytes 0-99/1000", or -1 when the
     * header is empty, does not match or is not a valid long.
     */
    public static long parseTotalLength(String contentRange) {
        if (!TextUtils.isEmpty(contentRange)) {
            final Matcher m = CONTENT_RANGE_PATTERN.matcher(contentRange);
            if (m.find()) {
                try {
                    return Long.parseLong(m.group(3));
                } catch (NumberFormatException e) {
                    ProxyLog.error(LOG_TAG, "Unexpected Content-Range [" + contentRange + "]");
                }
            }
        }
        return -1;
    }

    /**
     * Only delegates to the client factory; gzip handling depends on the flag passed through.
     */
    public static MediaSource2 openConnection(HttpDataSpec dataSpec, boolean allowGzip) {
        return ClientFactory.createConnection(dataSpec, allowGzip);
    }

    /**
     * Example: url "u" with pairs (a, "x y") and (b, "") gives "u?a=x+y", because pairs with an
     * empty name or value are dropped and URLEncoder writes a space as '+'.
     */
    public static String appendQueryParams(String url, Iterable<ValuePair> queryParams) {
        if (TextUtils.isEmpty(url) || queryParams == null || queryParams.iterator() == null || !queryParams.iterator().hasNext()) {
            return url;
        }

        StringBuilder builder = new StringBuilder();
        for (ValuePair queryParam : queryParams) {
            String name = queryParam.name();
            String value = queryParam.value();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(name).append('=');
                // Only the value is URL-encoded, using the platform default charset; the name is
                // written as given, with '=' before the value.
                builder.append(URLEncoder.encode(value));
            }
        }
        // If every pair was dropped, the builder is empty and the url is returned unchanged, with
        // no trailing '?'.
        if (!TextUtils.isEmpty(builder)) {
            builder.insert(0, "?");
            builder.insert(0, url);
            return builder.toString();
        }

        return url;
    }

    /**
     * Reads the content-range response header, so it returns -1 for responses that have no range
     * header.
     */
    public static long getTotalLength(MediaSource2 connection) {
        return parseTotalLength(connection.getResponseHeader(HTTP_HEADER_KEY_CONTENT_RANGE));
    }
}
