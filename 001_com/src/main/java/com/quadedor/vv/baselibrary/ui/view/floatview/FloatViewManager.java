package com.quadedor.vv.baselibrary.ui.view.floatview;

/** The float view (back-to-source bar) shown over the video pages. */
public class FloatViewManager {

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private volatile boolean showing;
    private volatile String sourcePackage;

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** The package of the app that opened the page (the one the float view leads back to). */
    public String getSourcePackage() {
        return sourcePackage;
    }
}
