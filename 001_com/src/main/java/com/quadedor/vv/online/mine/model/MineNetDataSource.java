/*
 * Turns a MineRequest into a like or history network call. doRequest drops requests that have no
 * video id and copies the fields into a MineNetRequest. It then either hands like-and-record
 * additions to RequestQueue or builds a MineLikeOrHistoryRequest and sends it to one of four URLs
 * through EasyNet. One eagerly created instance serves all callers through getInstance. Results
 * are only logged, so callers get no success or failure signal back.
 */
package com.quadedor.vv.online.mine.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.mine.network.req.MineNetRequest;

import url.MineUrls;
import queue.RequestQueue;
import log.Logger;
import player.PlayerStateManager;

/**
 * @class MineNetDataSource
 * @description 我的数据源
 */
public class MineNetDataSource extends BaseDataSource2<MineRequest, Object> {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static MineNetDataSource sInstance = new MineNetDataSource();

    public static MineNetDataSource getInstance() {
        return sInstance;
    }

    /**
     * Private, so the shared instance is the only one.
     */
    private MineNetDataSource() {
    }

    @Override
    public void doRequest(@NonNull MineRequest request) {
        // TextUtils.isEmpty is true for both null and "", so either silently drops the request
        // with no callback or log.
        if (TextUtils.isEmpty(request.mVideoId)) {
            return;
        }

        // Intermediate copy: the open-service request below reads its video id, episode id and
        // number, record flag, type and progress from here, so a field not copied here never
        // reaches that request.
        final MineNetRequest req = new MineNetRequest();
        req.videoId = request.mVideoId;
        req.videoType = request.mVideoType;
        req.isRecord = request.isRecord;
        req.mType = request.mType;
        req.Banner = request.banner;
        req.userId = request.userId;
        req.nickname = request.nickname;
        req.uploaderId = request.uploaderId;
        req.userIconsStr = request.userIconsStr;
        req.playCount = request.playCount;
        req.mEpisodeNum = request.mEpisodeNum;
        req.mPlayProgress = request.mPlayProgress;
        req.mHasMore = request.mHasMore;
        req.longDramaCover = request.longDramaCover;
        req.longEpisodeCover = request.longEpisodeCover;
        req.mEpisodeId = request.mEpisodeId;
        req.mDramaId = request.mDramaId;
        // 渠道id和集标题
        req.channelId = request.channelId;
        req.episodeTitle = request.episodeTitle;

        // Example: reqType 1, isRecord 1 and add true goes to the queue as the original
        // MineRequest; the same request with isRecord 0 or add false takes the direct path below.
        boolean isOldRequest = (request.mReqType == 1 && req.isRecord == 1 && request.mAdd);//这里是 喜欢 && 记录 && 添加，交给请求队列处理
        boolean isFanLike = (request.mReqType == 1);//这里是 喜欢
        if (isOldRequest) {
            RequestQueue.getInstance().add(request);
        } else {
            MineLikeOrHistoryRequest reqOpen = new MineLikeOrHistoryRequest();
            reqOpen.videoId = req.videoId;
            reqOpen.episodeId = req.mEpisodeId;
            reqOpen.episodeNum = req.mEpisodeNum;
            reqOpen.isRecord = req.isRecord;
            reqOpen.type = req.mType;
            reqOpen.playProgress = req.mPlayProgress;
            // The host choice is delegated to PlayerStateManager per video id.
            reqOpen.useHost = PlayerStateManager.getInstance().shouldUseHost(reqOpen.videoId);
            UrlConfig urlConfig;
            // reqType 1 selects the like endpoints and any other value selects history; mAdd then
            // picks add or cancel, so reqType 2 with add false gives HISTORY_CANCEL.
            if (isFanLike) {
                if (request.mAdd) {
                    urlConfig = MineUrls.LIKE_ADD;
                } else {
                    urlConfig = MineUrls.LIKE_CANCEL;
                }
            } else {
                if (request.mAdd) {
                    urlConfig = MineUrls.HISTORY_ADD;
                } else {
                    urlConfig = MineUrls.HISTORY_CANCEL;
                }
            }
            // Fire-and-forget: both callbacks only log, and nothing is retried after a failure.
            EasyNet.startRequest(
                    urlConfig,
                    reqOpen,
                    new INetCallback<Object>() {
                        @Override
                        public void onSuccess(NetResponse<Object> response) {
                            Logger.log("MineNetDataSource", "onSuccess" + response.toString());
                        }

                        @Override
                        public void onFailure(NetException e) {
                            Logger.log("MineNetDataSource", "onFailure");
                        }
                    });
        }
    }
}
