package com.quadedor.vv.small.ugcsdk.view;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Views of the ugc pages kept for reuse by key; released when the full-screen page goes away.
 */
public class UgcViewCache {
    private static final UgcViewCache INSTANCE = new UgcViewCache();

    private final Map<String, View> views = new HashMap<>();

    public static UgcViewCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, View view) {
        views.put(key, view);
    }

    public synchronized View get(String key) {
        return views.get(key);
    }

    public synchronized void release() {
        views.clear();
    }
}
