/*
 * Places cached double-column ads into a staggered news feed and decides, while the user scrolls,
 * when to ask the ad cache for more. A host (AdFeedHost) supplies the adapter, layout manager,
 * loading, scrolling and refresh state. An AdDoubleLineCallback holds the ads, and its request
 * type and config are read once in the constructor. setLoading walks the cached ads and inserts
 * each at its own adInsertPos; onHide checks the last visible item of the first two spans through
 * requestAdsForItem; onPause makes one pre-request per cycle. The reported and preAdsLoaded flags
 * gate one-time reports and are reset from outside through setVisible and setRefreshing.
 */
package com.quadedor.news.adbiz;

import android.text.TextUtils;

import androidx.recyclerview.widget.KNStaggeredGridLayoutManager;

import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.base.ad.KNAdConstants.DoubleLineReqType;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager;

import app.ad.config.AdItemHelper;
import app.ad.config.LastRecommendCache;
import config.AdManager;
import app.log4.LogUtil2;
import app.report.NewsReportHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * Every host query falls back to a neutral value when pageInfo is null (not loading, not
 * scrolling, not fake data, refresh count 1, null adapter and layout manager), and cache actions
 * are skipped when adCache is null.
 */
public class AdInsertController
        extends BaseJalveZaInsertController implements AdFeedHost {
    private static final String TAG = "DoubleColumnAds";

    /* 是否在prepare阶段加载广告 */
    private boolean preAdsLoaded;

    /* 双列预曝光数据 是否已经曝光 */
    public boolean reported;

    /**
     * Captured once at construction through getAdapter(), so a later change of the host's adapter
     * is not seen; a null value turns insertion and scroll requests into no-ops.
     */
    private final KNNewsAdapter adapter = getAdapter();

    /**
     * Create the AdInsertController with channel, page info and ad cache.
     *
     * @param channelId
     *         The channel id.
     * @param pageInfo
     *         The page info implementation.
     * @param adCache
     *         The ad cache.
     */
    @SuppressFBWarnings({"MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR"})
    public AdInsertController(int channelId, AdFeedHost pageInfo, AdDoubleLineCallback adCache) {
        super(channelId, pageInfo, adCache);
        // Copies the request type and config from the cache so later calls read fields instead of
        // the callback; with a null cache both keep whatever the base class gives them.
        if (adCache != null) {
            doubleLineReqType = adCache.getReqType();
            adConfig = adCache.getConfig();
        }
    }

    /* 滚动时检查当前位置是否需要请求广告 */
    private int requestAdsForItem(int pos, int lastAdsInsertPos) {
        // Returns the spacing anchor (lastAdsInsertPos, filled from the cache size when it is -1)
        // so onHide can hand the first span's anchor to the second; every early exit returns it
        // unchanged and sends no request.
        if (adapter == null || adCache == null) {
            return lastAdsInsertPos;
        }

        if (!(adapter.getItem(pos) instanceof KNNewsBaseViewInfo)) {
            return lastAdsInsertPos;
        }

        /* 当前已经展示广告了，不需要请求 */
        if (adCache.isVisibleAt(pos)) {
            return lastAdsInsertPos;
        }

        if (adConfig == null) {
            return lastAdsInsertPos;
        }

        KNNewsBaseViewInfo viewInfo = adapter.getItem(pos);
        if (viewInfo == null) {
            return lastAdsInsertPos;
        }

        if (viewInfo.itemType == -1) {
            return lastAdsInsertPos;
        }

        // When the host reports no scrolling, the check ends here with no request.
        if (!isScrolling()) {
            LogUtil2.error("KNJalveZaInsertController", "handleRequestAds return for not scroll by user");
            return lastAdsInsertPos;
        }

        boolean shouldReqAd = false;

        int offset = adCache.getOffset(pos);
        // A video-style item requests while its cache offset is below the mapped
        // adNumberBeforeReq; any other item only counts when its offset is 0, and then by spacing
        // from the anchor.
        if (AdItemHelper.isVideoStyleType(viewInfo.itemType)) {
            if (offset < adCache.mapIndex(adConfig.adNumberBeforeReq)) {
                shouldReqAd = true;
                LogUtil2.error(TAG, "requestAd: adsPositionReq:" + pos);
            }
        } else if (offset == 0) {
            if (lastAdsInsertPos == -1) {
                // A -1 anchor means no earlier result, so the cache size stands in as the last
                // insert position.
                lastAdsInsertPos = adCache.getSize();
            }
            // Requests fall on every (adInterval + 1)-th item past the anchor: anchor 10 and
            // adInterval 4 give space 5 at pos 15, and 5 % 5 == 0 requests, while pos 13 gives 3
            // and does not; a zero interval or a space of 0 or less never requests.
            int lastItemSpace = pos - lastAdsInsertPos;
            if (lastItemSpace > 0 && adConfig.adInterval != 0) {
                if ((lastItemSpace % (adConfig.adInterval + 1)) == 0) {
                    LogUtil2.error(TAG, "requestAd: videoPositionReq:" + pos + " lastAdsInsertPos " + lastAdsInsertPos);
                    shouldReqAd = true;
                }
            }
        }

        if (shouldReqAd) {
            // onSelect marks the position before onReport sends the request with type 2, the
            // current refresh count and the scene key.
            adCache.onSelect(pos);
            // With mapped count 3 and offset 1 the difference is 2, so dr is on; the default
            // request type forces it on in any case.
            boolean isDrReq = adCache.mapIndex(adConfig.adNumberBeforeReq) - offset >= 2;
            if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT) {
                isDrReq = true;
            }
            adCache.onReport(AdManager.getInstance().getChannelAdInfo(channelId),
                    pos, getRefreshCount(), 2, getSceneKey(), isDrReq);
        }
        return lastAdsInsertPos;
    }

    // 消费第一个牌位
    private void requestFirstPositionAd(KNAdConfigOutput knAdConfigOutput, boolean isDr) {
        // Requests an ad for the config's firstPosition; without a cache or config nothing is
        // sent.
        if (adCache != null && knAdConfigOutput != null) {
            adCache.onSelect(knAdConfigOutput.firstPosition);
            adCache.onReport(AdManager.getInstance().getChannelAdInfo(channelId), knAdConfigOutput.firstPosition,
                    getRefreshCount(), 2, getSceneKey(), isDr);
        }
    }

    @Override
    public void onStart() {
        if (adCache == null) {
            return;
        }

        adCache.onCreate();
    }


    @Override
    public boolean isLoading() {
        if (pageInfo == null) {
            return false;
        }

        return pageInfo.isLoading();
    }

    @Override
    public boolean isEnabled() {
        if (adCache == null) {
            return false;
        }
        // Enabled only means the cache holds data; the config is not consulted.
        return adCache.hasData();
    }

    @Override
    public void refresh() {
        if (pageInfo == null) {
            return;
        }

        pageInfo.refresh();
    }

    /* 把缓存中的广告插入列表 */
    @Override
    public void setLoading(boolean refresh) {
        // Each guard below returns before any change, so an empty list, fake data, a running load,
        // no cached ad or no config leaves the feed as it is.
        if (adapter == null || adCache == null) {
            return;
        }

        // 如果假数据 不需要请求广告
        if (isFakeData()) {
            return;
        }

        if (isLoading()) {
            return;
        }

        List<KNNewsBaseViewInfo> dataList = adapter.getList();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        KNNewsBaseViewInfo viewInfo = adCache.getViewInfo();
        if (viewInfo == null) {
            return;
        }

        if (adConfig == null) {
            return;
        }

        // Each cached ad carries its own target index; the loop accepts 1 up to the list size,
        // where the size itself appends at the end, and index 0 is never used.
        int firstInsertPos = viewInfo.adInsertPos;
        LogUtil2.debug(TAG, "before insertAdData " + firstInsertPos);

        if (firstInsertPos <= 0) {
            return;
        }

        while (firstInsertPos > 0 && firstInsertPos <= dataList.size()) {
            // fixPositionInData sees the list before the ad is added at that index.
            fixPositionInData(dataList, viewInfo, firstInsertPos);
            adapter.addItemAt(firstInsertPos, viewInfo);
            adCache.onExpose(viewInfo);

            LogUtil2.debug(TAG, "insertAdData = " + firstInsertPos);

            adCache.setPosition(firstInsertPos);

            // Only with refresh set is the adapter told of the one inserted row; refreshCount is
            // computed for the log line.
            if (refresh) {
                int refreshCount = 4;
                KNNewsStaggeredGridLayoutManager manager = getLayoutManager();
                if (manager != null) {
                    refreshCount = Math.max(getLayoutManager().findLastVisibleItemPosition() - firstInsertPos + 1, 4);
                }
                LogUtil2.debug(TAG, "refreshCount = " + refreshCount + " insertPos " + firstInsertPos);
                adapter.notifyItemRangeInserted(firstInsertPos, 1);
            }

            // The insert report goes out once, until setVisible clears reported.
            if (!reported) {
                // 广告位插入上报
                NewsReportHelper.reportRequestTime(System.currentTimeMillis(), 3, getSceneKey());
                reported = true;
            }

            // 消费第一个牌位
            if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT) {
                // With the default type, the first slot is requested again only when this ad sits
                // at firstPosition, adNumberBeforeReq is 2 and type-1 mixing is allowed.
                if (firstInsertPos == adConfig.firstPosition && adConfig.adNumberBeforeReq == 2 && isMixPosition(1)) {
                    requestFirstPositionAd(adConfig, true);
                }
            } else {
                // These two scene keys turn dr off for the first-slot request and stop the repeat
                // request below.
                boolean hasImageTopView = TextUtils.equals(getSceneKey(), "magazine_wallpaper_recommend") ||
                        TextUtils.equals(getSceneKey(), "magazine_video_recommend");

                if (firstInsertPos == adConfig.firstPosition && isMixPosition(1)) {
                    int adSize = adCache.getPosition();
                    LogUtil2.debug("KNJalveZaInsertController", "adSize is "
                            + adSize + " mDoubleLineReqType is " + doubleLineReqType);
                    // adSize below 1 requests with dr on only for TYPE_2 or TYPE_4; exactly 1
                    // requests again without dr, only for TYPE_4; larger values request nothing.
                    if (adSize < 1) {
                        requestFirstPositionAd(adConfig,
                                hasImageTopView ? false :
                                        (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2
                                                || doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4));
                    } else if (adSize == 1 && !hasImageTopView
                            && doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4) {
                        requestFirstPositionAd(adConfig, false);
                    }
                }
            }

            // Takes the next cached ad; the loop stops on null or when its adInsertPos falls
            // outside 1..size, and the size grows by one per insert.
            viewInfo = adCache.getViewInfo();
            if (viewInfo == null) {
                break;
            }

            firstInsertPos = viewInfo.adInsertPos;
        }

        // The host refresh runs once after the loop, even when the loop inserted nothing.
        refresh();
    }

    @Override
    public int getRefreshCount() {
        if (pageInfo == null) {
            return 1;
        }

        return pageInfo.getRefreshCount();
    }

    @Override
    public boolean checkConfig(KNAdConfigOutput output) {
        // Needs a config with a mix array and a nonzero useServer; useServer 2 is refused on the
        // first refresh, so refresh count 1 with useServer 2 gives false.
        return output != null && output.doubleColumnMixArray != null && output.useServer != 0
                && !(getRefreshCount() == 1 && output.useServer == 2);
    }

    @Override
    public boolean isFakeData() {
        if (pageInfo == null) {
            return false;
        }

        return pageInfo.isFakeData();
    }

    @Override
    public void onHide() {
        KNStaggeredGridLayoutManager staggeredGridLayoutManager = getLayoutManager();
        if (staggeredGridLayoutManager == null) {
            return;
        }

        // Type 2 marks the scroll path; a config passing checkConfig, or useServer 2, stops it.
        if (!isMixPosition(2)) {
            return;
        }

        /* 检查哪一位需要请求 */
        int[] lastCompletelyVisibleItemPosition;

        // TYPE_1 and TYPE_2 use the last fully visible item of each span, the other types the last
        // partly visible one.
        if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_1 ||
                doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2) {
            lastCompletelyVisibleItemPosition = staggeredGridLayoutManager
                    .findLastCompletelyVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
        } else {
            lastCompletelyVisibleItemPosition = staggeredGridLayoutManager
                    .findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
        }

        // Indexes 0 and 1 need a layout with at least two spans. With the switch on, the second
        // span spaces from the first span's anchor; otherwise both start from the cache size.
        int firstReqPosition = requestAdsForItem(lastCompletelyVisibleItemPosition[0], -1);

        if (StrategyConfigManager.getInstance().isKnAnrAdInsertPosition()) {
            requestAdsForItem(lastCompletelyVisibleItemPosition[1], firstReqPosition);
        } else {
            requestAdsForItem(lastCompletelyVisibleItemPosition[1], -1);
        }
    }

    @Override
    public KNNewsAdapter getAdapter() {
        if (pageInfo == null) {
            return null;
        }

        return pageInfo.getAdapter();
    }

    @Override
    public boolean hasCache() {
        // Returns the same flag that setVisible writes and the first insert report sets.
        return reported;
    }

    @Override
    public void onPause() {
        if (adCache == null) {
            return;
        }

        // Type 0 marks the pre-request path; the useServer 2 rule in isMixPosition only covers
        // types 1 and 2.
        if (!isMixPosition(0)) {
            return;
        }

        // One pre-request at position 0, type 0 with dr on, until setRefreshing(false) clears the
        // flag.
        if (!preAdsLoaded) {
            preAdsLoaded = true;
            //预请求或复用缓存
            LogUtil2.error("KNJalveZaInsertController", "handleRequestAds loadPreAds");
            adCache.onReport(AdManager.getInstance().getChannelAdInfo(channelId), 0, getRefreshCount(), 0, getSceneKey(), true);
            // 广告位请求上报
            NewsReportHelper.reportRequestTime(System.currentTimeMillis(), 1, getSceneKey());
        }
    }

    @Override
    public void setRefreshing(boolean state) {
        // Passing true also blocks the next pre-request.
        preAdsLoaded = state;
    }

    @Override
    public void onResume() {
        if (adCache == null || adapter == null) {
            return;
        }

        // Only useServer 2 configs refresh the last-recommend cache, with the whole current list.
        if (adConfig == null || adConfig.useServer != 2) {
            return;
        }

        LastRecommendCache.refresh(adapter.getList());
    }

    @Override
    public boolean isMixPosition(int type) {
        // Order matters: no cache rules mixing out, no config allows it, a config passing
        // checkConfig rules it out, and useServer 2 then blocks types 1 and 2; e.g. refresh count
        // 1 and useServer 2 fail checkConfig, so type 0 passes and type 1 does not.
        if (adCache == null) {
            return false;
        }

        if (adConfig == null) {
            return true;
        }

        if (checkConfig(adConfig)) {
            return false;
        }

        if (adConfig.useServer == 2 && (type == 1 || type == 2)) {
            return false;
        }

        return true;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // The same flag gates the insert report in setLoading and is what hasCache returns.
        reported = isVisible;
    }

    @Override
    public KNNewsStaggeredGridLayoutManager getLayoutManager() {
        if (pageInfo == null) {
            return null;
        }

        return pageInfo.getLayoutManager();
    }

    @Override
    public boolean isScrolling() {
        if (pageInfo == null) {
            return false;
        }

        return pageInfo.isScrolling();
    }
}
