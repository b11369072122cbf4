// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// shared maps of preloaded cache size and preload seconds per video, filled by the preloader.
package com.vivo.playersdk.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DateTimeUtils {
    private static final DateTimeUtils INSTANCE = new DateTimeUtils();
    public final Map<String, Float> cacheSizeMap = new ConcurrentHashMap<>();
    public final Map<String, Long> preloadDurationMap = new ConcurrentHashMap<>();

    public static DateTimeUtils getInstance() { return INSTANCE; }
}
