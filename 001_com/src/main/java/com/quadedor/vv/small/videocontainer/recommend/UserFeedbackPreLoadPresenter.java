/*
 * Fetches one extra page of recommendations in response to user feedback and splices it into the
 * pager right after the current item. triggerPreload checks config, position, per-video and
 * per-instance limits. It then stamps the shared VideoListInput and the report state, and requests
 * the list. The background callback converts the raw videos, and onSuccess fills scene fields and
 * passes them to appendPreloadVideos. The list given to the constructor is edited in place, and
 * the adapter set through setPagerAdapter is notified, so both must be the ones the pager
 * displays. isPreloading spans from request to callback, which blocks overlapping triggers.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import adapter.AggregationListAdapter;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;

import utils.ListUtils;
import algreport.AlgReportManager;
import log.Logger;
import com.quadedor.vv.small.videocontainer.model.FeedApiUrls;

import java.util.List;

/**
 * State persists across triggers. triggerCount caps requests at three per instance.
 * maxExposedPosition makes preloading fire only at the furthest page reached: after positions 5
 * then 3, triggers are refused until the position returns to 5.
 */
public class UserFeedbackPreLoadPresenter {
    // 小视频列表
    private List<SmallVideoDetailPageItem> smallVideoList;
    // 当前小视频页位置
    private int currentPosition;
    // 触发预加载的次数
    private int triggerCount;
    // 最大曝光位置
    private int maxExposedPosition;
    // 源头类型：数据来源
    private int sourceType;
    private String hostEntrance;
    private String channelId;
    private String channelName;
    private String videoSrc;
    // adapter
    private PagerAdapter pagerAdapter;

    /**
     * True from the start of a request until onSuccess or onFailure runs.
     */
    private boolean isPreloading;

    public UserFeedbackPreLoadPresenter(int sourceType, String hostEntrance, String videoSrc,
            String channelId, String channelName, List<SmallVideoDetailPageItem> smallVideoList) {
        this.smallVideoList = smallVideoList;
        this.sourceType = sourceType;
        this.hostEntrance = hostEntrance;
        this.channelId = channelId;
        this.channelName = channelName;
        this.videoSrc = videoSrc;
    }

    /**
     * 填充视频字段
     */
    private void fillVideoFields(List<OnlineVideo> videos, VideoListInput videoListInput) {
        // A null list and null entries are skipped. Every video gets the host entrance and src,
        // and recType when the input is non-null. Source type 100 additionally gets fixed action
        // and browser fields plus the channel id and name.
        if (ListUtils.isEmpty(videos)) return;
        for (OnlineVideo video : videos) {
            if (video == null) continue;
            video.hostEntrance = hostEntrance;
            video.src = this.videoSrc;
            if (videoListInput != null) {
                video.recType = videoListInput.recType;
            }
            if (this.sourceType == 100) {
                video.actionSrc = "4";
                video.browserScene = "12";
                video.browserType = "1";
                video.channelId = channelId;
                video.channelName = channelName;
            }
        }
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public boolean isPreloading() {
        return isPreloading;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // Only ratchets upward. For example, calls with 2, 7 and then 4 leave currentPosition 4
        // and maxExposedPosition 7.
        this.maxExposedPosition = Math.max(currentPosition, maxExposedPosition);
    }

    /** 尾部追加视频 */
    public void appendPreloadVideos(List<OnlineVideo> videos) {
        if (ListUtils.isEmpty(videos)) return;
        // Nothing is appended while the pager is scrolling, as flagged by the static field on
        // MainVideoDetailDelegate, and the fetched videos are not kept for later.
        if (MainVideoDetailDelegate.isPageScrolling) return;
        if (pagerAdapter == null) return;
        if (ListUtils.isEmpty(smallVideoList)) return;

        // Walks from the end so removals do not shift indexes still to visit. For example, size 10
        // with currentPosition 3 removes indexes 9 down to 4, leaving 4 items; the new videos then
        // land at index 4 onward.
        for (int i = smallVideoList.size() - 1; i >= 0; i--) {
            // 只删除当前页后面的，如果是最后一页，什么都不做
            if (i > currentPosition) {
                smallVideoList.remove(i);
            }
        }
        for (int i = 0; i < videos.size(); i++) {
            // createPageItem receives i, the index within the fetched batch, not the item's final
            // position, which is currentPosition + 1 + i.
            SmallVideoDetailPageItem pageItem = PlayerBeanFactory
                    .createPageItem(videos.get(i), i, null, null);
            smallVideoList.add(pageItem);
        }
        // -2 即 PagerAdapter.POSITION_NONE，使页面重新创建
        ((AggregationListAdapter) pagerAdapter).setItemPositionOverride(-2);
        ((AggregationListAdapter) pagerAdapter).setCurrentVideo(
                smallVideoList.get(currentPosition).getVideoKey(), currentPosition);
        // Before notifying, the adapter gets the key and position of the item at currentPosition.
        // The casts require the adapter to be an AggregationListAdapter.
        pagerAdapter.notifyDataSetChanged();
    }

    public void triggerPreload(VideoListInput videoListInput) {
        // The config value defaults to 1, so only an explicit 0 turns this feature off.
        int isSuc = ConfigReader.getInt(KxkGlobalConfig.userFeedbackPreload, 1);
        if (isSuc == 0) {
            Logger.d("UserFeedbackPreLoadPresenter", "triggerPreload not support config");
            return;
        }
        if (ListUtils.isEmpty(smallVideoList)) {
            Logger.d("UserFeedbackPreLoadPresenter", "triggerPreload but mSmallVideoList empty");
            return;
        }
        // Refuses while the user is behind the furthest position already reached.
        if (currentPosition < maxExposedPosition) {
            Logger.d("UserFeedbackPreLoadPresenter", "triggerPreload exit for exposed");
            return;
        }
        if (triggerCount >= 3) {
            Logger.d("UserFeedbackPreLoadPresenter", "triggerPreload over times");
            return;
        }
        if (isPreloading) {
            Logger.d("UserFeedbackPreLoadPresenter", "triggerPreload executing");
            return;
        }

        // Guards the get below. A position past the end of the list returns quietly.
        if (currentPosition > smallVideoList.size() - 1) return;
        // 每个视频仅触发一次
        SmallVideoDetailPageItem pageItem = smallVideoList.get(currentPosition);
        // The per-video flag and triggerCount are both set before the request goes out. A failed
        // request therefore still counts toward both limits.
        if (pageItem != null && pageItem.getOnlineVideo() != null
                && pageItem.getOnlineVideo().triggeredPreload) {
            Logger.d("UserFeedbackPreLoadPresenter", "triggerPreload cur item executed");
            return;
        }
        if (pageItem != null && pageItem.getOnlineVideo() != null) {
            pageItem.getOnlineVideo().triggeredPreload = true;
        }
        triggerCount++;
        isPreloading = true;
        // The caller's input object is mutated in place: the refresh counters advance and the
        // request id, time and type are replaced for this request.
        videoListInput.refreshCount++;
        videoListInput.addOldRefreshCount();
        videoListInput.newRefreshType = 1;
        videoListInput.sessionId = AlgReportManager.getInstance().getSessionId();
        // This request type is recorded as both current and last in the report manager, is used to
        // build reqId, and is later copied into VideoRequestInfo.
        int reqType = 1303;
        AlgReportManager.getInstance().setRequestType(reqType);
        AlgReportManager.getInstance().setLastRequestType(reqType);
        videoListInput.reqId = AlgReportManager.getInstance().createReqId(reqType);
        videoListInput.requestTime = String.valueOf(System.currentTimeMillis());
        videoListInput.refreshType = String.valueOf(4);
        AlgReportManager.getInstance().setRefreshCount(videoListInput.refreshCount);
        ActionRefresh refresh = AlgReportManager.getInstance().createActionRefresh(4);
        AlgReportManager.getInstance().addActionRefresh(refresh);
        if (!TextUtils.isEmpty(videoListInput.hostEntrance)) {
            boolean forceMode = HostEntranceManager.getInstance().isForceMode(videoListInput);
            AlgReportManager.getInstance().setForceMode(forceMode);
        }

        videoListInput.mobilUserModel = AlgReportManager.getInstance().getMobileUserModel(true);
        // The TID endpoint is chosen only when basic mode and TID mode are both on. In that case
        // useOperationPool carries "true" or "false" for whether the TID history is full.
        UrlConfig config = NetWorkManager.getInstance().isBasicMode()
                && NetWorkManager.getInstance().isTidMode() ?
                FeedApiUrls.TID_RECOMMEND_LIST : FeedApiUrls.RECOMMEND_LIST;
        // 设置是否使用了底池的标志位的值
        if (NetWorkManager.getInstance().isBasicMode()
                && NetWorkManager.getInstance().isTidMode()) {
            videoListInput.useOperationPool =
                    String.valueOf(UgcConfigManager.getInstance().isTidHistoryFull());
        }

        // 开始请求
        EasyNet.startRequest(config, videoListInput,
                new INetCallback<SmallRecommendVideoListOutput>() {
            private void handlerPreSuccess(
                    NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                // Runs in the background. A null response is ignored, but a response without data
                // throws NetException(10000). The converted videos are stored back on the output
                // with setResponse, and onSuccess reads them through getResponse.
                if (response == null) return;
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                VideoRequestInfo videoInfo = new VideoRequestInfo();
                videoInfo.realReqId = response.getRealReqId();
                videoInfo.loadType = 2;
                videoInfo.requestType = reqType;
                videoInfo.reqId = videoListInput.reqId;
                videoInfo.requestTime = videoListInput.requestTime;
                videoInfo.sessionId = videoListInput.sessionId;
                List<OnlineVideo> videos = VideoConverter
                        .convert(output.videos, videoInfo);
                response.getData().setResponse(videos);
            }

            @Override
            public void onFailure(NetException e) {
                // Only the in-flight flag is cleared on failure. triggerCount and the video's
                // triggeredPreload flag stay set.
                isPreloading = false;
            }

            @Override
            public void onPreSuccessInBackground(
                    NetResponse<SmallRecommendVideoListOutput> response)
                    throws NetException {
                handlerPreSuccess(response);
            }

            @Override
            public void onSuccess(
                    NetResponse<SmallRecommendVideoListOutput> response) {
                // The flag is cleared before the null and empty checks, so every success path
                // allows the next trigger.
                isPreloading = false;
                if (response == null) return;
                SmallRecommendVideoListOutput data = response.getData();
                if (data == null) return;
                List<OnlineVideo> response1 = data.getResponse();
                if (ListUtils.isEmpty(response1)) {
                    return;
                }
                // Fields are filled before appending, so the page items are built from videos that
                // already carry the scene values.
                fillVideoFields(response1, videoListInput);
                appendPreloadVideos(response1);
            }
        });
    }
}
