package com.torviria.resmap.map;

import android.content.res.Resources;

/** Maps a resource id to the id that should be read in its place. */
public interface MapInterface {
    /** The id to read for {@code id} ({@code id} itself when there is no other). */
    int getMapId(Resources res, int id);

    /** Domestic (true) or overseas resources are wanted. */
    void setDemesticPattern(boolean demestic);

    /** Loads an extra map from the xml resource {@code resId}. */
    void loadIsolateResourceXml(Resources res, int resId);
}
