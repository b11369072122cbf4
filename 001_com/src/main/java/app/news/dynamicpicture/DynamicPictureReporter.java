/*
 * Tracks how each feed item's dynamic cover played and reports one monitoring event per item.
 * Player and scroll callbacks write state onto the item's KNNewsBaseViewInfo: the play node,
 * scroll-stopped flag and error fields. setViewInfos reports items that leave the list, and
 * reportAll reports the current list. Apart from reportAll and reportDynamicMonit, every entry
 * point returns at once in first-entity mode. Node 8 is sticky: once set it is never overwritten,
 * and once reported with 8 the item is skipped afterwards.
 */
package app.news.dynamicpicture;

import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.autoplay.dynamicpicture.monitreport.KNNewsDynamicMonitReportBean;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.KNNetworkUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.player.model.KNPlayerEntity;

import java.util.List;

import config.AdManager;
import app.log4.LogUtil2;
import player3.PlayerEntitySelector;
import app.report.KnReporter;

/**
 * 动态封面联调上报
 */
public class DynamicPictureReporter {
    private final KNNewsAdapter adapter;
    private String hostEntrance;
    /**
     * Passed to AdManager to look up the session id put on each report.
     */
    protected int sessionType;
    /**
     * Holds the caller's list object itself (not a copy), as last given to setViewInfos.
     */
    private List<KNNewsBaseViewInfo> viewInfos;

    public DynamicPictureReporter(KNNewsAdapter adapter, String hostEntrance, int sessionType) {
        this.adapter = adapter;
        this.hostEntrance = hostEntrance;
        this.sessionType = sessionType;
    }

    /**
     * Returns null when there is no adapter or the item at that position is not a
     * KNNewsBaseViewInfo, so callers treat both cases as "skip".
     */
    private KNNewsBaseViewInfo getViewInfo(int position){
        if (adapter == null) {
            return null;
        }
        Object object = adapter.getItem(position);
        if (object instanceof KNNewsBaseViewInfo) {
            return (KNNewsBaseViewInfo) object;
        }
        return null;
    }

    /**
     * Skips ads, items without a dynamic cover URL, and items whose successful play was already
     * reported.
     */
    private void reportDynamicMonit(KNNewsBaseViewInfo viewInfo) {
        if (viewInfo == null) {
            return;
        }

        KNVideo onlineVideo = viewInfo.onlineVideo;
        if (onlineVideo == null) {
            return;
        }

        if (onlineVideo.isAdsType()) {
            return;
        }

        if (StringUtils2.isEmpty(onlineVideo.getDoubleColumnDynamicCoverUrl())) {
            // 动态图片为空，不上报
            return;
        }
        if (viewInfo.dynamicPlaySucceedAndReported) {
            // 已上报且播放成功，不上报
            return;
        }

        KNNewsDynamicMonitReportBean bean = new KNNewsDynamicMonitReportBean();
        bean.position = String.valueOf(viewInfo.position);
        bean.videoId = onlineVideo.videoId;
        // An empty entrance is reported as "other".
        bean.hostEntrance = StringUtils2.isEmpty(hostEntrance) ? "other" : hostEntrance;
        bean.doubleColumnSessionId = AdManager.getInstance().getSessionId(sessionType);
        bean.hostSource = onlineVideo.getHostSource();
        bean.coverId = onlineVideo.getDoubleColumnDynamicId();
        bean.requestId = onlineVideo.ugcReqId;
        bean.algId = onlineVideo.getAlgId();
        bean.playUrl = onlineVideo.getDoubleColumnDynamicCoverUrl();

        // Chooses the reported node. On Wi-Fi before scroll stops, it reports 1. On Wi-Fi after
        // scroll stops, it reports the stored node, for example 7 together with its error code and
        // message. Off Wi-Fi it always reports 6, even when the stored node is 8.
        if (KNNetworkUtils.isWifiConnected()) {
            if (!viewInfo.isDynamicScrollStopped) {
                bean.dynamicPlayNode = 1; // 滑动1屏
            } else {
                bean.dynamicPlayNode = viewInfo.dynamicPlayNode;
            }
        } else {
            bean.dynamicPlayNode = 6; // 网络条件不满足
        }

        bean.playFailErrorCode = viewInfo.dynamicPlayFailErrorCode;
        bean.playFailErrorMsg = viewInfo.dynamicPlayFailErrorMsg;

        // 以下为联调参数
        bean.dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        bean.dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        LogUtil2.debug("KNDynamicMonitReportHelper",
                "monitReport:, title=" + onlineVideo.getTitle() + "=dynamicPlayNode=" + bean.dynamicPlayNode);
        KnReporter.postSingleEvent("00363|203", bean);

        // Checks the reported node, not the stored one. So an item stored as 8 but reported as 6
        // off Wi-Fi is not marked and can be reported again.
        if (bean.dynamicPlayNode == 8) {
            viewInfo.dynamicPlaySucceedAndReported = true; // 播放成功，只上报一次
        }
    }

    /**
     * No-op in first-entity mode, for a null item or video, or when the stored node is already 8.
     * For example, a failure (7) after a success keeps 8.
     */
    private void setDynamicPlayNode(KNNewsBaseViewInfo viewInfo, int dynamicPlayNode) {
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }

        if (viewInfo == null) {
            return;
        }
        if (viewInfo.onlineVideo == null) {
            return;
        }
        // 已播放成功的节点不再覆盖
        if (viewInfo.dynamicPlayNode == 8) {
            return;
        }
        viewInfo.dynamicPlayNode = dynamicPlayNode;
    }


    // -------------------对外API----------------------------

    public void onItemPaused(int position) {
        // Marks node 2 only for non-ad items for which the player selector returns a non-empty
        // video URL.
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }

        KNNewsBaseViewInfo viewInfo = getViewInfo(position);
        if (viewInfo == null) {
            return;
        }

        KNVideo onlineVideo = viewInfo.onlineVideo;
        if (onlineVideo == null) {
            return;
        }

        if (onlineVideo.isAdsType()) {
            return;
        }

        if (StringUtils2.isEmpty(PlayerEntitySelector.getInstance().getVideoUrl(viewInfo.onlineVideo))) {
            return;
        }

        setDynamicPlayNode(viewInfo, 2);
    }

    /**
     * 当前播放对象变化时，标记其它条目被广告（4）或其它视频（3）播放打断
     */
    public void onPlayerEntityChanged(List<KNPlayerEntity> allPlayerEntities, KNPlayerEntity playerEntity) {
        // Whether the new current entity is an ad picks the node written to every other entity's
        // item: 4 for an ad, 3 for a normal video. The current entity's own item and entities
        // without a video are left untouched.
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }

        if (playerEntity == null) {
            return;
        }
        if (playerEntity.onlineVideo == null) {
            return;
        }

        if (CollectionUtils.isCollectionEmpty(allPlayerEntities)) {
            return;
        }
        int position;
        if (playerEntity.onlineVideo.isAdsType()) {
            for (KNPlayerEntity item : allPlayerEntities) {
                if (item == null || item.onlineVideo == null) {
                    continue;
                }
                position = item.position;
                if (position != playerEntity.position) {
                    // 其它viewInfo
                    KNNewsBaseViewInfo viewInfo = getViewInfo(position);
                    if (viewInfo == null) {
                        continue;
                    }
                    setDynamicPlayNode(viewInfo, 4);
                }
            }
        } else {
            for (KNPlayerEntity item : allPlayerEntities) {
                if (item == null || item.onlineVideo == null) {
                    continue;
                }
                position = item.position;
                if (position != playerEntity.position) {
                    // 其它viewInfo
                    KNNewsBaseViewInfo viewInfo = getViewInfo(position);
                    if (viewInfo == null) {
                        continue;
                    }
                    setDynamicPlayNode(viewInfo, 3);
                }
            }
        }
    }

    /**
     * Reports every item in the last list without clearing it. Items already reported with node 8
     * are skipped by reportDynamicMonit.
     */
    public void reportAll() {
        if (CollectionUtils.isCollectionEmpty(viewInfos)) {
            return;
        }
        for (KNNewsBaseViewInfo viewInfo : viewInfos) {
            if (viewInfo == null) {
                continue;
            }
            reportDynamicMonit(viewInfo);
        }
    }

    public void onPlayFailed(KNPlayerEntity playerEntity, String failErrorMsg, String failErrorCode) {
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }

        if (playerEntity == null) {
            return;
        }
        KNNewsBaseViewInfo viewInfo = getViewInfo(playerEntity.position);
        if (viewInfo == null) {
            return;
        }
        KNVideo onlineVideo = viewInfo.onlineVideo;
        if (onlineVideo != null && onlineVideo.isAdsType()) {
            return;
        }
        // The error message and code below are written even when setDynamicPlayNode changes
        // nothing. For example, when the node is already 8 or the video is null, the error fields
        // are still set.
        setDynamicPlayNode(viewInfo, 7);
        viewInfo.dynamicPlayFailErrorMsg = failErrorMsg;
        viewInfo.dynamicPlayFailErrorCode = failErrorCode;
    }

    public void onPlaySucceeded(KNPlayerEntity playerEntity) {
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }

        if (playerEntity == null) {
            return;
        }
        KNNewsBaseViewInfo viewInfo = getViewInfo(playerEntity.position);
        if (viewInfo == null) {
            return;
        }
        KNVideo onlineVideo = viewInfo.onlineVideo;
        if (onlineVideo != null && onlineVideo.isAdsType()) {
            return;
        }
        setDynamicPlayNode(viewInfo, 8);
    }

    public void onScrollStopped(int position) {
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }

        KNNewsBaseViewInfo viewInfo = getViewInfo(position);
        if (viewInfo == null) {
            return;
        }
        KNVideo onlineVideo = viewInfo.onlineVideo;
        if (onlineVideo == null) {
            return;
        }

        if (onlineVideo.isAdsType()) {
            return;
        }

        if (StringUtils2.isEmpty(PlayerEntitySelector.getInstance().getVideoUrl(viewInfo.onlineVideo))) {
            return;
        }

        // From now on, a Wi-Fi report uses the stored node instead of 1.
        viewInfo.isDynamicScrollStopped = true;
    }

    /**
     * 上次的viewInfos中不在新列表里的条目立即上报，然后替换为新列表
     */
    public void setViewInfos(List<KNNewsBaseViewInfo> viewInfos) {
        if (PlayerEntitySelector.getInstance().isFirstEntityMode()) {
            return;
        }
        // An empty new list is ignored and the previous list is kept.
        if (CollectionUtils.isCollectionEmpty(viewInfos)) {
            return;
        }

        if (!CollectionUtils.isCollectionEmpty(this.viewInfos)) {
            for (KNNewsBaseViewInfo item : this.viewInfos) {
                if (item == null) {
                    continue;
                }
                // Membership uses contains, so items equal to one in the new list are not reported
                // here.
                if (!viewInfos.contains(item)) {
                    reportDynamicMonit(item);
                }
            }
        }

        this.viewInfos = viewInfos;
    }
}
