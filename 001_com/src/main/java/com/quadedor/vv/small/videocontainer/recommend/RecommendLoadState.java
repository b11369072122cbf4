package com.quadedor.vv.small.videocontainer.recommend;

/**
 * Whether a recommend list load is running now, so a second preload is not started beside it.
 */
public class RecommendLoadState {
    private static final RecommendLoadState INSTANCE = new RecommendLoadState();

    private volatile boolean mLoading;

    public static RecommendLoadState getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
