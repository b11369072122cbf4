/*
 * Collects the settings of a news feed view in one mutable object through chained setters, then
 * lets the view read them back. Each setter simply overwrites its field, so the last call wins,
 * and nothing is checked. An option never set keeps the Java default of false, 0 or null. Only the
 * recycler view, load more, auto play and top refresh options can be read back through getters
 * here.
 */
package newsconfig;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options a page hands to a KNNewsDefaultView through init: the list it shows the feed in and how
 * the feed looks and behaves there. Every setter returns the builder so the options chain.
 */
public class NewsViewConfigBuilder {
    /**
     * null until recyclerView is called; getRecyclerView then returns that same instance.
     */
    private RecyclerView mRecyclerView;
    /**
     * Taken as given: 0, negative or NaN values pass through unchanged.
     */
    private float mImageRatio;
    /**
     * Kept by reference; null when never set.
     */
    private RequestOptions mImageRequestOptions;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoPlay;
    private boolean mEnablePullRefresh;
    private boolean mEnableExposure;
    private int mSourceType;
    /**
     * null unless scene is called; an empty string is stored as is.
     */
    private String mScene;
    private int mTopPadding;
    private boolean mNewRomStyle;
    private boolean mNightMode;
    private boolean mEnableCache;
    /**
     * A plain string that is stored unparsed; the builder does not check its format.
     */
    private String mExtraParams;
    private boolean mEnableAnimation;
    private int mTitleBarHeight;
    /**
     * false by default, so isShowTopRefresh answers false for a builder that never called
     * showTopRefresh.
     */
    private boolean mShowTopRefresh;

    public NewsViewConfigBuilder recyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    public NewsViewConfigBuilder imageRatio(float imageRatio) {
        mImageRatio = imageRatio;
        return this;
    }

    public NewsViewConfigBuilder imageRequestOptions(RequestOptions options) {
        mImageRequestOptions = options;
        return this;
    }

    public NewsViewConfigBuilder enableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        return this;
    }

    public NewsViewConfigBuilder enableAutoPlay(boolean enable) {
        mEnableAutoPlay = enable;
        return this;
    }

    public NewsViewConfigBuilder enablePullRefresh(boolean enable) {
        mEnablePullRefresh = enable;
        return this;
    }

    public NewsViewConfigBuilder enableExposure(boolean enable) {
        mEnableExposure = enable;
        return this;
    }

    public NewsViewConfigBuilder sourceType(int sourceType) {
        mSourceType = sourceType;
        return this;
    }

    public NewsViewConfigBuilder scene(String scene) {
        mScene = scene;
        return this;
    }

    public NewsViewConfigBuilder topPadding(int topPadding) {
        mTopPadding = topPadding;
        return this;
    }

    public NewsViewConfigBuilder newRomStyle(boolean newRomStyle) {
        mNewRomStyle = newRomStyle;
        return this;
    }

    public NewsViewConfigBuilder nightMode(boolean nightMode) {
        mNightMode = nightMode;
        return this;
    }

    public NewsViewConfigBuilder enableCache(boolean enable) {
        mEnableCache = enable;
        return this;
    }

    public NewsViewConfigBuilder extraParams(String extraParams) {
        mExtraParams = extraParams;
        return this;
    }

    public NewsViewConfigBuilder enableAnimation(boolean enable) {
        mEnableAnimation = enable;
        return this;
    }

    public NewsViewConfigBuilder titleBarHeight(int titleBarHeight) {
        mTitleBarHeight = titleBarHeight;
        return this;
    }

    public NewsViewConfigBuilder showTopRefresh(boolean show) {
        mShowTopRefresh = show;
        return this;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Like the other getters, reads the stored flag directly; false when enableLoadMore was never
     * called.
     */
    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public boolean isEnableAutoPlay() {
        return mEnableAutoPlay;
    }

    public boolean isShowTopRefresh() {
        return mShowTopRefresh;
    }
}
