package com.quadedor.vv.small.manager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The loading view shown on the first detail page while the ad request made for it is pending,
 * and whether such a request is pending. release() takes the loading view away once the request
 * ended (with or without an ad).
 */
public class LoadingManager {

    private static final LoadingManager INSTANCE = new LoadingManager();

    private View mLoadingView;
    private volatile boolean mAdRequesting;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void setAdRequesting(boolean adRequesting) {
        mAdRequesting = adRequesting;
    }

    public boolean isAdRequesting() {
        return mAdRequesting;
    }

    /** Removes the loading view from its parent and forgets it. */
    public void release() {
        View view = mLoadingView;
        mLoadingView = null;
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
