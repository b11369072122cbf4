/*
 * Fetches a batch of playlet episodes from the network and turns them into OnlineVideo items that
 * take tracking and display fields from a reference video. It caches the items by playlet id and
 * reports the list through an EpisodeCallback. loadEpisodes builds the request from the given
 * video and its playlet data, and the anonymous callback's handleSuccess validates the response,
 * converts it and flags the last item when the server reports no more episodes. The reference
 * video is the one given to the constructor when present, otherwise the one given to loadEpisodes.
 * When the input video or its playlet data is null, no request is sent and no callback fires.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.input.PlayletDetailInput;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import utils.ListUtils;

import java.util.List;

import l9.Logger;

import wf.ApiUrls;

/**
 * 短剧分集获取Model
 */
public class EpisodeModel {
    private static final String TAG = "EpisodeModel";
    /**
     * Optional reference video whose context fields are copied onto each fetched episode; the
     * no-arg constructor leaves it null, and then the video passed to loadEpisodes is used
     * instead.
     */
    private OnlineVideo video;

    public EpisodeModel() {
    }

    public EpisodeModel(OnlineVideo video) {
        this.video = video;
    }

    /**
     * 获取短剧分集
     *
     * @param onlineVideo onlineVideo
     */
    public void loadEpisodes(final OnlineVideo onlineVideo, final EpisodeCallback episodeCallback,
                             boolean isFirstLoad, int queryCount, boolean isQueryNext) {
        // A null video or missing playlet data returns silently, so episodeCallback hears nothing
        // in these cases.
        if (onlineVideo == null) {
            return;
        }
        final PlayletBean playletBean = onlineVideo.playletBean;
        if (playletBean == null) {
            return;
        }
        final PlayletDetailInput input = new PlayletDetailInput();
        input.playletId = playletBean.playletId;
        input.videoId = onlineVideo.videoId;
        input.count = queryCount;
        input.needPlaylet = false;
        // episodeId and videoId both carry the current video's id.
        input.episodeId = onlineVideo.videoId;
        input.nextVideoId = playletBean.nextVideoId;
        input.playletSource = playletBean.source;
        // For example, isQueryNext true sends direction 2 and false sends 1; isFirstLoad true
        // sends queryType 1, otherwise 2.
        input.direction = isQueryNext ? 2 : 1;
        input.queryType = isFirstLoad ? 1 : 2;
        EasyNet.startRequest(ApiUrls.PLAYLET_EPISODE_LIST, input, new INetCallback<SmallRecommendVideoListOutput>() {
            // Each loadEpisodes call creates its own callback, so this flag lets only the first
            // success for one request be converted and delivered.
            private boolean mHasSucceedCall;

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                if (!mHasSucceedCall) {
                    handleSuccess(response);
                }
                mHasSucceedCall = true;
            }

            @Override
            public void onFailure(NetException e) {
                Logger.error(TAG, "query episode video detail failed ");
                if (episodeCallback != null) {
                    episodeCallback.onFailure();
                }
            }

            // A null response, null data, an empty video list or an empty conversion result each
            // ends in onFailure and stops, so the cache is written only when all checks pass.
            private void handleSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                Logger.d(TAG, "query episode video detail success ");
                if (response == null) {
                    Logger.error(TAG, "query episode video detail failed ! response NULL ");
                    if (episodeCallback != null) {
                        episodeCallback.onFailure();
                    }
                    return;
                }
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    Logger.error(TAG, "query episode video detail failed ! output NULL ");
                    if (episodeCallback != null) {
                        episodeCallback.onFailure();
                    }
                    return;
                }
                List<Videos> videoListResponse = output.videos;
                if (ListUtils.isEmpty(videoListResponse)) {
                    Logger.error(TAG, "query episode video detail failed ! videoListResponse is empty ");
                    if (episodeCallback != null) {
                        episodeCallback.onFailure();
                    }
                    return;
                }
                // One timestamp is shared by every episode converted from this response.
                long requestTime = System.currentTimeMillis();
                OnlineVideo video = EpisodeModel.this.video == null ? onlineVideo : EpisodeModel.this.video;
                // A videoType of 0 is passed to the converter as 2; any other value passes through
                // unchanged.
                int videoType = video.videoType == 0 ? 2 : video.videoType;
                VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
                videoRequestInfo.realReqId = response.getRealReqId();
                videoRequestInfo.requestTime = requestTime;
                videoRequestInfo.categoryId = video.categoryId;
                videoRequestInfo.videoType = videoType;
                videoRequestInfo.sceneType = video.sceneType;
                videoRequestInfo.serverTraceId = response.getServerTraceId();
                videoRequestInfo.url = response.getUrl();
                List<OnlineVideo> temp = VideoConverter.convert(videoListResponse, videoRequestInfo);
                if (ListUtils.isEmpty(temp)) {
                    if (episodeCallback != null) {
                        episodeCallback.onFailure();
                    }
                    return;
                }
                for (int i = 0; i < temp.size(); i++) {
                    OnlineVideo onlineVideo = temp.get(i);
                    if (onlineVideo != null) {
                        // Only the final item carries the end-of-list flag: with mHasMore false
                        // and three episodes, index 2 gets setHasNoMoreEpisode(true) and indexes 0
                        // and 1 are not touched.
                        if (i == temp.size() - 1) {
                            onlineVideo.setHasNoMoreEpisode(!output.mHasMore);
                        }
                        // Copies entry and tracking context from the reference video so every
                        // episode reports the same origin.
                        onlineVideo.preType = video.preType;
                        onlineVideo.hostEntrance = video.hostEntrance;
                        onlineVideo.src = video.src;
                        onlineVideo.pageFrom = video.pageFrom;

                        onlineVideo.forbidLike = video.forbidLike;
                        Videos.ExtraData extData = video.extData;
                        // Partner fields are copied only when both extData and its vivoVideoExt
                        // exist; otherwise the episode keeps what the converter set.
                        if (null != extData) {
                            Videos.ExtraData.VivoVideoExtBO vivoVideoExt = extData.vivoVideoExt;
                            if (null != vivoVideoExt) {
                                onlineVideo.partnerCategory = vivoVideoExt.partnerCategory;
                                onlineVideo.partnerReqId = vivoVideoExt.partnerReqId;
                            }
                        }
                    }
                }
                // Stored under the playlet id that was sent in the request, before the callback
                // runs, so a listener reading the cache already sees this batch.
                OnlineVideoCache.getInstance().putEpisodes(input.playletId, temp);
                if (episodeCallback != null) {
                    episodeCallback.onSuccess(temp);
                }
            }
        });
    }
}
