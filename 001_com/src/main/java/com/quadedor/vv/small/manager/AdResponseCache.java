package com.quadedor.vv.small.manager;

/**
 * An ad response that arrived before the detail page could insert it, kept until the page
 * inserts it (or drops it), and the page's "ad request pending" flag (LoadingManager's).
 */
public class AdResponseCache {

    private static final AdResponseCache INSTANCE = new AdResponseCache();

    private volatile Object pendingResponse;

    public static AdResponseCache getInstance() {
        return INSTANCE;
    }

    public void setPendingResponse(Object response) {
        pendingResponse = response;
    }

    public Object getPendingResponse() {
        return pendingResponse;
    }

    public void clearPending() {
        pendingResponse = null;
    }

    public void setAdRequesting(boolean requesting) {
        LoadingManager.getInstance().setAdRequesting(requesting);
    }

    public boolean isAdRequesting() {
        return LoadingManager.getInstance().isAdRequesting();
    }
}
