/*
 * Flattens OkHttp headers into a map from each header name to its distinct values, joined by
 * single spaces, so a repeated header becomes a single entry.
 */
package commonutil;

import android.text.TextUtils;
import android.util.ArraySet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

public class HeaderUtil {
    public static Map<String, String> headersToMap(final Headers headers) {
        Map<String, String> headMap = new HashMap<>();
        for (String name : headers.names()) {
            StringBuilder builder = new StringBuilder();
            // Duplicate values are removed before joining, so values "a", "b", "a" become "a b".
            // ArraySet iterates in hash order, so the joined order need not follow the order
            // received.
            for (String value : toUniqueSet(headers.values(name))) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(" ");
                }
                builder.append(value);
            }
            headMap.put(name, builder.toString().trim());
        }
        return headMap;
    }

    private static Set<String> toUniqueSet(List<String> names) {
        Set<String> ret = new ArraySet<>(names.size());
        ret.addAll(names);
        return ret;
    }
}
