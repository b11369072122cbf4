package com.quadedor.vv.small.videoshare;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video info handlers of the shared cache, by key (the kind of cached data).
 */
public class AdImageClock {

    private static final AdImageClock INSTANCE = new AdImageClock();

    private final Map<String, SpeedItemDelegate> mHandlers = new LinkedHashMap<>();

    public static AdImageClock getInstance() {
        return INSTANCE;
    }

    /** Registers the handler under its key (replacing an earlier one of the key). */
    public synchronized void registerVideoInfoHandler(SpeedItemDelegate handler) {
        mHandlers.put(handler.getKey(), handler);
    }

    /** The handler of the key; null for none. */
    public synchronized SpeedItemDelegate getVideoInfoHandler(String key) {
        return key == null ? null : mHandlers.get(key);
    }

    /** The handlers of the video type (a key), or every handler when no type is asked for. */
    public synchronized List<SpeedItemDelegate> getVideoInfoHandlers(String videoType) {
        List<SpeedItemDelegate> handlers = new ArrayList<>();
        for (Map.Entry<String, SpeedItemDelegate> entry : mHandlers.entrySet()) {
            if (TextUtils.isEmpty(videoType) || TextUtils.equals(videoType, entry.getKey())) {
                handlers.add(entry.getValue());
            }
        }
        return handlers;
    }
}
