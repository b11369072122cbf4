package com.norsabex.flightsdk.business.vector;

import android.content.Context;

/**
 * Loads a vector drawable resource and finds its paths by the names given in the vector XML.
 */
public class VectorChildFinder {
    public final VectorDrawableCompat vectorDrawable;

    public VectorChildFinder(Context context, int vectorRes) {
        this.vectorDrawable = VectorDrawableCompat.create(context, vectorRes);
    }

    /**
     * Null when the drawable could not be loaded or has no path of that name.
     */
    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return vectorDrawable == null ? null : vectorDrawable.findPath(pathName);
    }
}
