/*
 * Inserts cached double-column ads into a staggered news feed in three stages and asks the ad
 * cache for more as the user scrolls. setLoading places one ad at a first slot from
 * getEvneRelPosition and one at a second slot from getNextAdPosition. It then fills the rest of
 * the list at adInterval spacing, skipping any window that already holds a video-style item. Each
 * insert edits the adapter's list directly, notifies the adapter, exposes the ad to the cache and
 * records its position. onHide and onPause decide when to request more, onShow and onDestroy hand
 * video-style items to the cache, and onStart clears the two slot flags so a new cycle can fill
 * them again.
 */
package com.quadedor.news.adbiz;

import android.text.TextUtils;

import androidx.recyclerview.widget.KNStaggeredGridLayoutManager;

import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.adapter.autocard.EvneRelExposureManager;
import com.quadedor.news.base.ad.KNAdConstants.DoubleLineReqType;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager;

import app.ad.config.AdItemHelper;
import app.ad.config.LastRecommendCache;
import config.AdManager;
import admonitor.AdMonitorUtil;
import app.log4.LogUtil2;
import app.report.NewsReportHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * Every host query falls back to a neutral value when pageInfo is null (not loading, not
 * scrolling, not fake data, refresh count 1, null adapter and layout manager), and most cache
 * actions are skipped when adCache is null.
 */
public class AdInsertControllerV2 extends BaseJalveZaInsertController implements AdFeedHost {
    private static final String TAG = "KNNewsAdInsertControllerV2";
    private static final String AD_TAG_TEST = "DoubleColumnAds";

    /* 是否在prepare阶段加载广告 */
    private boolean preAdsLoaded;

    /* 双列预曝光数据 是否已经曝光 */
    public boolean reported;

    /**
     * Set once the first slot holds an ad; while false, each setLoading recomputes the card
     * category and may try the first slot again.
     */
    public boolean firstEvneRelInserted = false;
    /**
     * The same one-insert rule for the second slot; both flags are cleared in onStart.
     */
    public boolean secondAdInserted = false;

    /**
     * Captured once at construction through getAdapter(); a later change of the host's adapter is
     * not seen.
     */
    private final KNNewsAdapter adapter = getAdapter();

    /**
     * Create the AdInsertControllerV2 with channel, page info and ad cache.
     *
     * @param channelId
     *         The channel id.
     * @param pageInfo
     *         The page info implementation.
     * @param adCache
     *         The ad cache.
     */
    @SuppressFBWarnings({"MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR"})
    public AdInsertControllerV2(int channelId, AdFeedHost pageInfo, AdDoubleLineCallback adCache) {
        super(channelId, pageInfo, adCache);
        // Copies the request type and config from the cache so later calls read fields; with a
        // null cache both keep whatever the base class gives them.
        if (adCache != null) {
            doubleLineReqType = adCache.getReqType();
            adConfig = adCache.getConfig();
        }
    }

    /**
     * True if any item in [start, end) is video-style; it expects non-null entries and an end no
     * larger than the list size, which the callers' range checks keep.
     */
    private boolean hasDoubleColumnAdInRange(List<KNNewsBaseViewInfo> list, int start, int end) {
        for (int j = start; j < end; j++) {
            if (AdItemHelper.isVideoStyleType(list.get(j).itemType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands every non-null video-style item to adCache.onBind; the list itself is left unchanged.
     */
    private void clearAdItems() {
        if (adapter == null) {
            return;
        }
        List<KNNewsBaseViewInfo> dataList = adapter.getList();
        if (dataList == null) {
            return;
        }
        for (KNNewsBaseViewInfo baseViewInfo : dataList) {
            if (baseViewInfo == null) {
                continue;
            }
            if (AdItemHelper.isVideoStyleType(baseViewInfo.itemType)) {
                adCache.onBind(baseViewInfo);
            }
        }
    }

    /* 在 [start, end) 中从后往前查找最后一个广告位，找不到返回 -1 */
    private int findLastAdIndex(List<KNNewsBaseViewInfo> list, int start, int end) {
        if (!list.isEmpty()) {
            // Walks back from min(end, size) - 1: with 10 items, start 4 and end 12 it checks 9
            // down to 4 and returns the first video-style index it meets.
            for (int j = Math.min(end, list.size()) - 1; j >= start; j--) {
                // Stops once j is negative, so a negative start never reads index -1.
                if (j < 0) {
                    break;
                }
                if (list.get(j) == null) {
                    continue;
                }
                if (AdItemHelper.isVideoStyleType(list.get(j).itemType)) {
                    return j;
                }
            }
        }
        return -1;
    }

    /* 滚动时检查当前位置是否需要请求广告 */
    private int requestAdsForItem(int pos, int lastAdsInsertPos) {
        // Returns the spacing anchor so onHide can pass the first span's result to the second;
        // every early exit returns it unchanged and sends no request.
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

        if (!isScrolling()) {
            LogUtil2.error(TAG, "handleRequestAds return for not scroll by user");
            return lastAdsInsertPos;
        }

        boolean shouldReqAd = false;

        int offset = adCache.getOffset(pos);
        // A video-style item requests while its offset is below the mapped adNumberBeforeReq; any
        // other item counts only at offset 0, by spacing from the anchor.
        if (AdItemHelper.isVideoStyleType(viewInfo.itemType)) {
            if (offset < adCache.mapIndex(adConfig.adNumberBeforeReq)) {
                shouldReqAd = true;
                LogUtil2.error(AD_TAG_TEST, "requestAd: adsPositionReq:" + pos);
            }
        } else if (offset == 0) {
            // A -1 anchor is replaced by the cache size.
            if (lastAdsInsertPos == -1) {
                lastAdsInsertPos = adCache.getSize();
            }
            int lastItemSpace = pos - lastAdsInsertPos;
            if (lastItemSpace > 0 && adConfig.adInterval != 0) {
                // Every (adInterval + 1)-th item past the anchor requests: anchor 10, interval 4
                // and pos 15 give 5 % 5 == 0.
                if ((lastItemSpace % (adConfig.adInterval + 1)) == 0) {
                    LogUtil2.error(AD_TAG_TEST, "requestAd: videoPositionReq:" + pos + " lastAdsInsertPos " + lastAdsInsertPos);
                    shouldReqAd = true;
                }
            }
        }

        if (shouldReqAd) {
            adCache.onSelect(pos);
            // Mapped count 3 and offset 1 differ by 2, so dr is on; the default type forces it on.
            boolean isDrReq = adCache.mapIndex(adConfig.adNumberBeforeReq) - offset >= 2;
            if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT) {
                isDrReq = true;
            }
            adCache.onReport(AdManager.getInstance().getChannelAdInfo(channelId),
                    pos, getRefreshCount(), 2, getSceneKey(), isDrReq);
        }
        return lastAdsInsertPos;
    }

    private void requestFirstAd(int firstInsertPos, KNAdConfigOutput adConfig) {
        if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT) {
            // With the default type, only the slot at firstPosition with adNumberBeforeReq 2 and
            // type-1 mixing allowed is requested again.
            if (firstInsertPos == adConfig.firstPosition && adConfig.adNumberBeforeReq == 2 && isMixPosition(1)) {
                requestFirstPositionAd(adConfig, true);
            }
        } else {
            // These two scene keys turn dr off and end the method when adSize is 1.
            boolean hasImageTopView = TextUtils.equals(getSceneKey(), "magazine_wallpaper_recommend") ||
                    TextUtils.equals(getSceneKey(), "magazine_video_recommend");

            if (firstInsertPos == adConfig.firstPosition && isMixPosition(1)) {
                int adSize = adCache.getPosition();
                LogUtil2.debug(TAG, "adSize is "
                        + adSize + " mDoubleLineReqType is " + doubleLineReqType);
                // adSize below 1 requests with dr on only for TYPE_2 or TYPE_4; exactly 1 requests
                // without dr only for TYPE_4; larger values do nothing.
                if (adSize < 1) {
                    requestFirstPositionAd(adConfig,
                            hasImageTopView ? false :
                                    (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2
                                            || doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4));
                } else if (adSize == 1) {
                    if (hasImageTopView) {
                        return;
                    }else if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4) {
                        requestFirstPositionAd(adConfig, false);
                    }
                }
            }
        }
    }

    /* 开关打开时，只允许插在第一个可见项之后 */
    private boolean isInsertablePosition(int position) {
        // With the switch off, any position passes; with it on, position 5 passes only when the
        // first visible item is 4 or lower.
        if (!StrategyConfigManager.getInstance().isDoubleColumnAdInsertCheck()) {
            return true;
        }
        return position > getLayoutManager().findFirstVisibleItemPosition();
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
        // A new cycle may fill the first and second slots again.
        firstEvneRelInserted = false;
        secondAdInserted = false;
    }

    @Override
    public boolean isLoading() {
        if (pageInfo == null) {
            return false;
        }

        return pageInfo.isLoading();
    }

    @Override
    public int getMixCount() {
        // 0 without a cache; otherwise the cache's count, used as text in the monitor reports.
        return adCache == null ? 0 : adCache.getCount();
    }

    @Override
    public boolean isEnabled() {
        if (adCache == null) {
            return false;
        }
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
        // Returns early when isAdEnabled() is false, in the same sense as the other guards.
        if (!isAdEnabled()) {
            return;
        }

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

        // Checks the adapter's count, then reads the list itself below.
        if (adapter.getItemCount() == 0) {
            return;
        }

        if (adConfig == null) {
            return;
        }

        List<KNNewsBaseViewInfo> dataList = adapter.getList();
        if (dataList == null) {
            return;
        }

        // Size before any insert, compared after the first insert to tell whether the list grew.
        int listSize = dataList.size();

        // The card category is computed only until the first slot is filled, then kept.
        if (!firstEvneRelInserted) {
            firstEvneRelCategory = EvneRelExposureManager.getInstance().getEvneRelCardType(dataList);
        }

        LogUtil2.debug(TAG, "insertAdData:" + ",mFirstEvneRelCategory:" + firstEvneRelCategory);

        // 插入卡片数据
        int firstInsertPos = getEvneRelPosition(adConfig.firstPosition);

        // A first slot outside 0..size-1 skips this stage; the later stages still run.
        if (firstInsertPos > -1 && firstInsertPos < dataList.size()) {
            if (!firstEvneRelInserted && isInsertablePosition(firstInsertPos)) {
                KNNewsBaseViewInfo viewInfo = adCache.getViewInfo();
                if (viewInfo == null) {
                    // A null ad returns from the whole method, so the second and regular stages
                    // are skipped too.
                    return;
                }

                // The first ad goes in only when no video-style item lies before its slot.
                if (!hasDoubleColumnAdInRange(dataList, 0, firstInsertPos)) {
                    viewInfo.adInsertPos = firstInsertPos;
                    fixPositionInData(dataList, viewInfo, firstInsertPos);
                    // The ad is added to the adapter's list directly, so notifyItemInserted at the
                    // same index must follow to keep the view in step.
                    dataList.add(firstInsertPos, viewInfo);
                    adapter.notifyItemInserted(firstInsertPos);
                    adCache.onExpose(viewInfo);
                    adCache.setPosition(viewInfo.adInsertPos);
                    firstEvneRelInserted = true;

                    LogUtil2.debug(TAG, "insertAdData firstPosition:" + firstInsertPos);

                    // The first-slot request is sent only when this switch is on.
                    if (StrategyConfigManager.getInstance().isAdFirstSupplySwitch()) {
                        requestFirstAd(firstInsertPos, adConfig);
                    }

                    refresh();

                    if (viewInfo.onlineVideo !=  null) {
                        AdMonitorUtil.reportInsertAdMonitor(viewInfo.onlineVideo.ad,
                                viewInfo.adInsertPos, -1, getSceneKey(), viewInfo.fromRecycledAd,
                                String.valueOf(getMixCount()));
                    }

                    // True after the add above, so the insert report goes out once until reported
                    // is cleared.
                    if (dataList.size() > listSize) {
                        if (!reported) {
                            // 广告位插入上报
                            NewsReportHelper.reportRequestTime(System.currentTimeMillis(), 3, getSceneKey());
                            reported = true;
                        }
                    }
                }
            }
        }

        // The second slot is derived from the first one, which may be -1 if the first stage found
        // no slot.
        int secondAdInsertPos = getNextAdPosition(firstInsertPos, adConfig.secondPosition);

        // 第二坑：气泡位中间插入。两个气泡位之间只要存在一个大卡，就不插入此机动位广告
        if (secondAdInsertPos > -1 && secondAdInsertPos < dataList.size()) {
            if (!secondAdInserted && isInsertablePosition(secondAdInsertPos)) {
                KNNewsBaseViewInfo viewInfo = adCache.getViewInfo();
                if (viewInfo == null) {
                    return;
                }

                // Only items between the two slots count; with a first slot of -1 the range starts
                // at 0.
                if (!hasDoubleColumnAdInRange(dataList, firstInsertPos + 1, secondAdInsertPos)) {
                    viewInfo.adInsertPos = secondAdInsertPos;
                    fixPositionInData(dataList, viewInfo, secondAdInsertPos);
                    dataList.add(secondAdInsertPos, viewInfo);
                    adapter.notifyItemInserted(secondAdInsertPos);
                    adCache.onExpose(viewInfo);
                    adCache.setPosition(viewInfo.adInsertPos);
                    secondAdInserted = true;

                    LogUtil2.debug(TAG, "insertAdData secondADInserted:" + secondAdInsertPos);

                    refresh();

                    if (viewInfo.onlineVideo !=  null) {
                        AdMonitorUtil.reportInsertAdMonitor(viewInfo.onlineVideo.ad,
                                viewInfo.adInsertPos, -1, getSceneKey(), viewInfo.fromRecycledAd,
                                String.valueOf(getMixCount()));
                    }
                }
            }
        }

        // 第三坑：adinterval规律插入
        int firstRegularInsertPos = Math.max(getLayoutManager().findLastVisibleItemPosition() -
                adConfig.adInterval, secondAdInsertPos + 1);

        // The scan begins adInterval items before the last visible one but always after the second
        // slot: last visible 20, interval 5 and second slot 8 give max(15, 9) = 15.
        int start_pos = firstRegularInsertPos;

        // Ends when the scan passes the list end or the cache has no more ads; with a zero
        // interval the scan still moves ahead by one per round.
        while (start_pos < dataList.size()) {
            KNNewsBaseViewInfo viewInfo = adCache.getViewInfo();
            if (viewInfo == null) {
                return;
            }

            // The window spans two intervals; an ad anywhere in it moves the scan just past the
            // last one, without an insert.
            int end_pos = start_pos + adConfig.adInterval * 2;

            // 气泡卡present插入：起点+两个广告间距近似距离范围内，有气泡卡
            int lastIdx = findLastAdIndex(dataList, start_pos, end_pos);
            if (lastIdx >= 0) {
                start_pos = lastIdx + 1;
                continue;
            } else {
                // Otherwise the ad goes adInterval past the window start and the scan resumes one
                // past it: from 15 with interval 5 the ad lands at 20, the next window is [21,
                // 31), and the next ad lands at 26, so five items sit between ads.
                start_pos += adConfig.adInterval;
                if (start_pos < dataList.size()) {
                    viewInfo.adInsertPos = start_pos;
                    fixPositionInData(dataList, viewInfo, start_pos);
                    dataList.add(start_pos, viewInfo);
                    adapter.notifyItemInserted(start_pos);
                    adCache.onExpose(viewInfo);
                    adCache.setPosition(viewInfo.adInsertPos);
                    LogUtil2.debug(TAG, "insertAdData adInterval pos:" + start_pos);
                }
                start_pos += 1;
            }

            refresh();

            if (viewInfo.onlineVideo !=  null) {
                AdMonitorUtil.reportInsertAdMonitor(viewInfo.onlineVideo.ad,
                        viewInfo.adInsertPos, -1, getSceneKey(), viewInfo.fromRecycledAd,
                        String.valueOf(getMixCount()));
            }
        }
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
        return output != null && output.doubleColumnMixArray != null && output.useServer != 0
                && !(getRefreshCount() == 1 && output.useServer == 2);
    }

    @Override
    public void onShow() {
        // Binds the current video-style items only when the mix cache is enabled; onDestroy binds
        // only when it is disabled, so each setting binds at a single point.
        if (!isMixCacheEnabled()) {
            return;
        }

        // 清理机动位
        clearAdItems();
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

        // TYPE_1 and TYPE_2 use fully visible items, the other types partly visible ones.
        if (doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_1 ||
                doubleLineReqType == DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2) {
            lastCompletelyVisibleItemPosition = staggeredGridLayoutManager
                    .findLastCompletelyVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
        } else {
            lastCompletelyVisibleItemPosition = staggeredGridLayoutManager
                    .findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
        }

        // Indexes 0 and 1 need at least two spans; with the switch on, the second span spaces from
        // the first span's anchor.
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
        return reported;
    }

    @Override
    public void onPause() {
        if (adCache == null) {
            return;
        }

        if (!isMixPosition(0)) {
            return;
        }

        // One pre-request at position 0, type 0 with dr on, until setRefreshing(false) clears the
        // flag.
        if (!preAdsLoaded) {
            preAdsLoaded = true;
            //预请求或复用缓存
            LogUtil2.error(TAG, "handleRequestAds loadPreAds");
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
    public void onDestroy() {
        if (isMixCacheEnabled()) {
            return;
        }
        clearAdItems();
    }

    @Override
    public void onResume() {
        if (adCache == null || adapter == null) {
            return;
        }

        // Only useServer 2 configs refresh the last-recommend cache with the current list.
        if (adConfig == null || adConfig.useServer != 2) {
            return;
        }

        LastRecommendCache.refresh(adapter.getList());
    }

    @Override
    public boolean isMixPosition(int type) {
        // No cache rules mixing out, no config allows it, a config passing checkConfig rules it
        // out, and useServer 2 then blocks types 1 and 2.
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
