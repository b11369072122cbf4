package com.torviria.core.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records which version of the widget toolkit built a view.
 */
public class ComponentVersionUtils {

    private static final Map<View, String> sVersions = new WeakHashMap<>();

    public static void setVersion(View view, String version) {
        if (view != null) {
            synchronized (sVersions) {
                sVersions.put(view, version);
            }
        }
    }
}
