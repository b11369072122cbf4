package com.quadedor.vv.small.manager;

/** Whether the page item on screen in the detail pager is still loading. */
public class LoadingStateManager {

    private static final LoadingStateManager INSTANCE = new LoadingStateManager();

    private volatile boolean loading;

    public static LoadingStateManager getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
