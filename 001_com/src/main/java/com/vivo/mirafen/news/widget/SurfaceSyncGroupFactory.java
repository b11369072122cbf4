/*
 * Creates a named android.window.SurfaceSyncGroup through one static factory method.
 */
package com.vivo.mirafen.news.widget;

import android.window.SurfaceSyncGroup;

/**
 * @ClassName SurfaceSyncGroupFactory
 **/
public final class SurfaceSyncGroupFactory {

    public static SurfaceSyncGroup createSurfaceSyncGroup(String name) {
        return new SurfaceSyncGroup(name);
    }

}
