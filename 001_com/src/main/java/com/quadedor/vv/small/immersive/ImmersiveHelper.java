package com.quadedor.vv.small.immersive;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import appcontext.AppContextHolder;

/**
 * Sizes of the immersive page (its bottom bar is the system navigation bar) and the top buttons
 * of a page shown or hidden with the immersive state.
 */
public final class ImmersiveHelper {
    private final View[] views;

    private ImmersiveHelper() {
        views = new View[0];
    }

    /** The page's top buttons (back, live; either may be null) that the immersive state hides. */
    public ImmersiveHelper(View backView, View liveView) {
        views = new View[] {backView, liveView};
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void setVisibility(int visibility) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Height of the navigation bar in pixels, 0 when unknown. */
    public static int getBottomBarHeight() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
