package knnews;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import newsconfig.NewsViewConfigBuilder;

/**
 * Options a detail page hands to a KNNewsDefaultView through init, in the setter style the page
 * chains: the list the feed goes into (a list outside the view), how its pictures load and which
 * loading and refresh parts it has; the rest describes the page the feed is shown on.
 */
public class TelreNoInfo extends NewsViewConfigBuilder {
    private boolean mSupportRefreshAtBottom;
    private String mStyle;
    private int mSpaceType;
    private boolean mUseInCommunity;
    private boolean mUseInDetail;
    private String mPartnerKey;
    private boolean mNeedRequestData;
    private String mPageTitle;
    private float mPopularizeWidthHeightRatio;
    private boolean mShowDislike;
    private int mDouyinDoubleColumnSpanSize;

    public TelreNoInfo setOutRecyclerView(RecyclerView recyclerView) {
        recyclerView(recyclerView);
        return this;
    }

    public TelreNoInfo setImageScale(float imageScale) {
        imageRatio(imageScale);
        return this;
    }

    public TelreNoInfo setRequestOptions(RequestOptions options) {
        imageRequestOptions(options);
        return this;
    }

    /** The loading footer at the bottom is the list's load more. */
    public TelreNoInfo setIsAddBottomLoadingStyle(boolean add) {
        enableLoadMore(add);
        return this;
    }

    /** The loading header at the top is the refresh view shown while a refresh runs. */
    public TelreNoInfo setIsAddTopLoadingStyle(boolean add) {
        showTopRefresh(add);
        return this;
    }

    public TelreNoInfo setEnableRefresh(boolean enable) {
        enablePullRefresh(enable);
        return this;
    }

    public TelreNoInfo setSupportRefreshAtBottom(boolean support) {
        mSupportRefreshAtBottom = support;
        return this;
    }

    /** The feed's style names the scene the feed is asked for. */
    public TelreNoInfo setStyle(String style) {
        mStyle = style;
        scene(style);
        return this;
    }

    public TelreNoInfo setSpaceType(int spaceType) {
        mSpaceType = spaceType;
        return this;
    }

    public TelreNoInfo setEnableNightMode(boolean enable) {
        nightMode(enable);
        return this;
    }

    public TelreNoInfo setUseInCommunity(boolean use) {
        mUseInCommunity = use;
        return this;
    }

    public TelreNoInfo setUseInDetail(boolean use) {
        mUseInDetail = use;
        return this;
    }

    public TelreNoInfo setPartnerKey(String partnerKey) {
        mPartnerKey = partnerKey;
        return this;
    }

    public TelreNoInfo setNeedRequestData(boolean need) {
        mNeedRequestData = need;
        return this;
    }

    public TelreNoInfo setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
        return this;
    }

    public TelreNoInfo setPopularizeWidthHeightRatio(float ratio) {
        mPopularizeWidthHeightRatio = ratio;
        return this;
    }

    public TelreNoInfo setShowDislike(boolean show) {
        mShowDislike = show;
        return this;
    }

    public TelreNoInfo setDouyinDoubleColumnSpanSize(int spanSize) {
        mDouyinDoubleColumnSpanSize = spanSize;
        return this;
    }
}
