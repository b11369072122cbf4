/*
 * Fetches the detail of one pushed short video and turns it into an OnlineVideo, so the video is
 * ready before the play page opens. Before the request, the model registers itself in
 * PreloadCacheHolder's model map under pushPreloadDetailOnlyMak. When the request succeeds, the
 * video is reported and cached in the video map under the same key, queued in PreloadManager as a
 * PlayerBean, and announced through a PreloadResultEvent on EventBus. A request failure, a missing
 * field or a failed conversion takes the failure path instead. preloadDone turns true once the
 * request returns or the call is skipped.
 */
package com.quadedor.vv.small.preload.push;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.small.manager.SmallVideoManager2;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

import utils.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import stats.LoadStatsReporter;

import algreport.AlgReportManager;

import extra.ExtraArgsProvider;

import tracing.FocusTracer;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专门用于预加载推送小视频的数据，只加载推送的小视频
 */
public class UgcSdkPushPreloadModel {

    /**
     * Posts a failure PreloadResultEvent carrying the key, but only when the param is non-null and
     * the gray value pushDetailRecommendError is 1 (it defaults to 1 when unset); with any other
     * value, listeners get no failure event at all.
     */
    private void postDetailFailure(FragmentParam fragmentParam) {
        if (fragmentParam != null && ConfigReader.getGrayValueOrDefault(KxkGrayConfig.pushDetailRecommendError, 1) == 1) {
            // 通知预加载失败
            EventBus.getDefault().post(new PreloadResultEvent(false, fragmentParam.pushPreloadDetailOnlyMak));
        }
    }

    /**
     * Copies the ids, trace and source fields into an AlgVideoData for AlgReportManager, with
     * slideType fixed at 1 and isAdContent set to 1 for ad videos and 0 otherwise.
     */
    private void reportVideoData(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AlgVideoData algVideoData = new AlgVideoData();
        algVideoData.itemId = onlineVideo.videoId;
        algVideoData.reqId = onlineVideo.ugcReqId;
        algVideoData.traceId = onlineVideo.traceId;
        algVideoData.sceneType = onlineVideo.sceneType;
        algVideoData.slideType = 1;
        algVideoData.partnerVideoId = onlineVideo.partnerVideoId;
        algVideoData.hostSource = onlineVideo.hostSource;
        algVideoData.hostEntrance = onlineVideo.hostEntrance;
        algVideoData.src = onlineVideo.src;
        algVideoData.videoType = onlineVideo.videoType;
        algVideoData.isAdContent = onlineVideo.isAdsType() ? 1 : 0;
        AlgReportManager.getInstance().report(algVideoData);
        // An empty hostEntrance leaves the value already held by ExtraArgsProvider in place.
        if (!TextUtils.isEmpty(onlineVideo.hostEntrance)) {
            ExtraArgsProvider.setHostEntrance(onlineVideo.hostEntrance);
        }
    }

    /**
     * Set true when preloadVideoDetail returns early or when its request callback runs; it stays
     * false while the request is in flight and is never set back to false.
     */
    public boolean preloadDone;

    /**
     * A null param yields a default-constructed input; otherwise the input takes the param's
     * videoId and pageFrom.
     */
    public SmallVideoDetailInput buildDetailInput(FragmentParam mFragmentParam) {
        if (mFragmentParam == null) {
            return new SmallVideoDetailInput();
        }
        SmallVideoDetailInput input = new SmallVideoDetailInput(mFragmentParam.videoId,
                null, mFragmentParam.pageFrom, 1);

        // queryScene is set to 5 only when the manager reports that this pageFrom needs it;
        // otherwise the constructor's value stays.
        if (SmallVideoManager2.getInstance().needsQueryScene(mFragmentParam.pageFrom)) {
            input.queryScene = 5;
        }

        // pushVideoType is 1 only for pageFrom 639; for example, 638 gives 0.
        if (mFragmentParam.pageFrom == 639) {
            input.pushVideoType = 1;
        } else {
            input.pushVideoType = 0;
        }
        return input;
    }

    /**
     * A null param or an empty videoId marks preloadDone and returns, with no request, no stats
     * and no event.
     */
    public void preloadVideoDetail(FragmentParam mFragmentParam) {
        if (mFragmentParam == null) {
            preloadDone = true;
            return;
        }
        if (TextUtils.isEmpty(mFragmentParam.videoId)) {
            preloadDone = true;
            return;
        }
        LoadStatsReporter.markStart(System.currentTimeMillis());
        SmallVideoDetailInput input = buildDetailInput(mFragmentParam);
        // The video map is fetched here, before the request, and captured by the callback, so the
        // result goes into the map that existed at call time.
        final Map preLoadHashMap = PreloadCacheHolder.getInstance().getPreloadVideoMap();
        Map<String, UgcSdkPushPreloadModel> pushPreloadMap = PreloadCacheHolder.getInstance().getPreloadModelMap();
        if (pushPreloadMap != null) {
            // With an empty key, the model is not registered and the video is later not cached;
            // events then carry the empty key.
            if (!StringUtils2.isEmpty(mFragmentParam.pushPreloadDetailOnlyMak)) {
                pushPreloadMap.put(mFragmentParam.pushPreloadDetailOnlyMak, this);
            }

        }
        EasyNet.startRequest(input.getDetailUrlConfig(), input,
                new INetCallback<SmallVideoDetailOutput>() {
                    @Override
                    public void onFailure(NetException exception) {
                        Logger.error("UgcSdkPushPreloadModel", "query push video detail failed ");
                        // The load stats end with status 0 here, while success ends them with
                        // status 1.
                        preloadDone = true;
                        //接口返回 或者超时都要做
                        LoadStatsReporter.markEnd(System.currentTimeMillis());
                        LoadStatsReporter.setResult(1);
                        LoadStatsReporter.setStatus(0);
                        FocusTracer.end(mFragmentParam.videoId, FocusTracer.RESULT_FAILED);
                        postDetailFailure(mFragmentParam);
                    }

                    @Override
                    public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                        Logger.debug("UgcSdkPushPreloadModel", "query push video detail success ");
                        preloadDone = true;
                        // These early returns in onSuccess post only the failure event; they
                        // neither end the load stats nor call FocusTracer.end, unlike onFailure.
                        if (response == null) {
                            postDetailFailure(mFragmentParam);
                            return;
                        }
                        SmallVideoDetailOutput output = response.getData();
                        if (output == null) {
                            postDetailFailure(mFragmentParam);
                            return;
                        }
                        Videos videos = output.currentVideo;
                        if (videos == null) {
                            postDetailFailure(mFragmentParam);
                            return;
                        }
                        long timeStamp = System.currentTimeMillis();
                        // 接口失败不会进入，这里videoType，categoryId字段重置为默认值
                        int videoType = mFragmentParam.videoType == 0 ?
                                2 : mFragmentParam.videoType;
                        int mCategoryId = mFragmentParam.categoryId == 0 ?
                                0 : mFragmentParam.categoryId;

                        VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
                        // The request info ties the converted video to this response's ids, trace
                        // and URL and to the time of success.
                        videoRequestInfo.realReqId = response.getRealReqId();
                        videoRequestInfo.requestTime = String.valueOf(timeStamp);
                        videoRequestInfo.categoryId = mCategoryId;
                        videoRequestInfo.videoType = videoType;
                        videoRequestInfo.sceneType = mFragmentParam.sceneType;
                        videoRequestInfo.serverTraceId = response.getServerTraceId();
                        videoRequestInfo.url = response.getUrl();

                        OnlineVideo onlineVideo = VideoConverter.convert(videos,
                                videoRequestInfo);
                        // A conversion that yields null counts as a failure, even though the
                        // network call succeeded.
                        if (onlineVideo == null) {
                            Logger.error("UgcSdkPushPreloadModel",
                                    "query push video detail failed ! format onlineVideo failed ");
                            postDetailFailure(mFragmentParam);
                            return;
                        }
                        //过度参数
                        onlineVideo.preType = mFragmentParam.preType;
                        onlineVideo.hostEntrance = mFragmentParam.hostEntrance;
                        onlineVideo.src = mFragmentParam.src;
                        onlineVideo.pageFrom = mFragmentParam.pageFrom;
                        // 使用视频号信息
                        if (onlineVideo.extData != null && onlineVideo.extData.vivoVideoExt != null) {
                            onlineVideo.partnerCategory = onlineVideo.extData.vivoVideoExt.partnerCategory;
                            onlineVideo.partnerReqId = onlineVideo.extData.vivoVideoExt.partnerReqId;
                        }

                        reportVideoData(onlineVideo);

                        // Caching under the same key as the model lets a consumer holding the key
                        // find both the model and its video.
                        if (preLoadHashMap != null) {
                            if (!StringUtils2.isEmpty(mFragmentParam.pushPreloadDetailOnlyMak)) {
                                preLoadHashMap.put(mFragmentParam.pushPreloadDetailOnlyMak, onlineVideo);
                            }
                        }
                        List<OnlineVideo> onlineVideoList = new ArrayList<>();
                        onlineVideoList.add(onlineVideo);
                        // 通知预加载
                        PlayerBean bean = PlayerBeanFactory.createBean(onlineVideo, true);
                        // A null bean skips player preloading, but the success event is still
                        // posted.
                        if (bean != null) {
                            PreloadManager.add(bean);
                        }
                        LoadStatsReporter.markEnd(System.currentTimeMillis());
                        LoadStatsReporter.setResult(1);
                        LoadStatsReporter.setStatus(1);
                        // The success event carries a one-element list, 0 and the key; FocusTracer
                        // is ended after the event is posted.
                        EventBus.getDefault().post(new PreloadResultEvent(onlineVideoList, 0,
                                mFragmentParam.pushPreloadDetailOnlyMak, true));
                        FocusTracer.end(mFragmentParam.videoId, FocusTracer.RESULT_SUCCESS);
                    }
                });
    }
}
