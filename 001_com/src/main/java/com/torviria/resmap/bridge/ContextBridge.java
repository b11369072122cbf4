package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.torviria.resmap.map.MapInterface;

/**
 * A context whose resources are read through a {@link MapInterface}: each id asked for is
 * replaced by the id the map names (see {@link ResourcesBridge}).
 */
public class ContextBridge extends ContextWrapper {
    private final MapInterface mMap;
    private ResourcesBridge mResources;

    public ContextBridge(Context base, MapInterface map) {
        super(base);
        mMap = map;
    }

    public MapInterface getMap() {
        return mMap;
    }

    /**
     * Has the map read an isolated resource map (an Xml resource of id pairs) for this context, and
     * returns the context, whose resources then follow that map too.
     */
    public ContextBridge loadIsolateResourceXml(int resId) {
        mMap.loadIsolateResourceXml(getBaseContext().getResources(), resId);
        return this;
    }

    @Override
    public Resources getResources() {
        if (mResources == null) {
            mResources = ResourcesBridge.from(getBaseContext().getResources(), getBaseContext()).resMapHelper(mMap);
        }
        return mResources;
    }

    /** The map that maps nothing. */
    public static final class EmptyResHelper implements MapInterface {
        public static final EmptyResHelper INSTANCE = new EmptyResHelper();

        private EmptyResHelper() {
        }

        @Override
        public int getMapId(Resources res, int id) {
            return id;
        }

        @Override
        public void setDemesticPattern(boolean demestic) {
        }

        @Override
        public void loadIsolateResourceXml(Resources res, int resId) {
        }
    }
}
