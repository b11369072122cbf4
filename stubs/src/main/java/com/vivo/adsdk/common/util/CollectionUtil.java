// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// copies report entries from one map into another.
package com.vivo.adsdk.common.util;

import java.util.HashMap;
import java.util.Map;

public final class CollectionUtil {
    private CollectionUtil() {}

    /** Puts every entry of from into to; entries of from replace those already in to. */
    @SuppressWarnings("unchecked")
    public static void appendDatas(HashMap to, HashMap<String, String> from) {
        if (to == null || from == null) return;
        for (Map.Entry<String, String> e : from.entrySet()) {
            if (e.getKey() != null) to.put(e.getKey(), e.getValue());
        }
    }
}
