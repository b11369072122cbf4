/*
 * Records for each strategy key whether it was used (1) or not (0), and returns the whole map as a
 * JSON string through JsonUtils.encode.
 */
package com.vivo.playengine;

import com.google.gson.annotations.SerializedName;
import com.vivo.playengine.engine.util.base.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class StrategyList {

    @SerializedName("pcdn")
    public static final String PCDN = "pcdn";

    @SerializedName("range")
    public static final String RANGE_FETCH = "range";

    @SerializedName("v2_cache")
    public static final String MULTI_CACHE = "v2_cache";

    @SerializedName("async")
    public static final String ASYNC_API = "async";

    @SerializedName("proxy")
    public static final String PROXY_CACHE = "proxy";

    @SerializedName("proxy_source")
    public static final String PROXY_DATA_SOURCE = "proxy_source";

    @SerializedName("dy_buffer")
    public static final String DYNAMIC_BUFFER = "dy_buffer";

    @SerializedName("prerender")
    public static final String PRERENDER = "prerender";

    @SerializedName("dynamic_params")
    public static final String DYNAMIC_PARAMS = "dy_params";

    @SerializedName("soft_de")
    public static final String SOFT_DECODE = "soft_de";

    /**
     * Keyed by the strings passed to set, normally the constants above. A repeated key overwrites,
     * so set(PCDN, true) followed by set(PCDN, false) leaves pcdn mapped to 0.
     */
    private Map<String, Integer> mMap = new HashMap<>();

    public String getStrategyList() {
        return JsonUtils.encode(mMap);
    }

    public void set(String ab, boolean used) {
        mMap.put(ab, (used ? 1 : 0));
    }
}
