/*
 * Loads a playlet's chapter data with one network request and reports the outcome to a
 * ChapterDataCallback. loadChapters builds a PlayletChapterListInput from the clicked video's
 * PlayletBean and passes it to EasyNet. Depending on needVideoDetail, the anonymous callback
 * either turns one chapter's video into an OnlineVideo, caches it under the playlet id and returns
 * it, or returns the raw chapter list. Failures end in onLoadFailed, onStatusError or
 * onChapterDetailFailed, and every callback call is skipped when dataCallback is null.
 */
package com.quadedor.vv.small.playlet.data;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.ChapterBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.detailpage.controller.OnlineVideoCache;

import netapi.ApiUrls;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * 查询剧集列表 数据加载
 */
public class PlayLetChapterModel {

    /**
     * 根据 用户点击的视频信息来加载剧集列表
     * @param onlineVideo 用户点击的视频信息
     * @param dataCallback 数据回调
     * @param chapterIndex 剧集索引
     * @param needVideoDetail 是否需要获取单集视频详情的标识
     */
    public void loadChapters(OnlineVideo onlineVideo, final ChapterDataCallback dataCallback,
                             final int chapterIndex, final boolean needVideoDetail) {
        // A null video, or one without a playletBean, returns silently: no request is sent and
        // dataCallback is never called, so the caller sees neither success nor failure.
        if (onlineVideo == null) {
            return;
        }
        PlayletBean playletBean = onlineVideo.playletBean;
        // 剧集信息非法
        if (playletBean == null) {
            return;
        }

        // 准备请求剧集列表

        final PlayletChapterListInput input = new PlayletChapterListInput();
        input.playletId = playletBean.playletId;
        input.needVideoDetail = needVideoDetail;
        input.startIndex = chapterIndex;
        // 需要单集详情的话 只要 索引对应的即可  不需要的话 返回所有的索引
        int pageSize = needVideoDetail ? chapterIndex : playletBean.totalNum;
        // With needVideoDetail the range covers one chapter, because startIndex and endIndex both
        // equal chapterIndex (e.g. 5 to 5). Otherwise it runs from chapterIndex to totalNum, e.g.
        // chapterIndex 0 with totalNum 80 asks for 0 to 80, so pageSize is an end index, not a
        // count.
        input.endIndex = pageSize;

        // The request is asynchronous: loadChapters returns at once, and every result arrives
        // through the callback below, which reads input and the final parameters captured here.
        EasyNet.startRequest(ApiUrls.PLAYLET_CHAPTER_LIST, input,
                new INetCallback<PlayletChapterListOutput>() {

                    @Override
                    public void onSuccess(NetResponse<PlayletChapterListOutput> response) {
                        handleSuccess(response);
                    }

                    // Checks run in a fixed order: null response, null data, status, then the
                    // needVideoDetail branch. Each failed check reports once and returns, so later
                    // steps never see partial data.
                    private void handleSuccess(NetResponse<PlayletChapterListOutput> response) {
                        Logger.debug("PlayLetChapterModel",
                                "query chapter success ");
                        if (response == null ) {
                            // 请求失败 错误处理
                            Logger.error("PlayLetChapterModel",
                                    "query chapter failed ! " + "response null ");
                            // 请求失败 给个回调
                            if (dataCallback != null) {
                                dataCallback.onLoadFailed();
                            }
                            return;
                        }

                        PlayletChapterListOutput chapterListOutput = response.getData();
                        if (chapterListOutput == null ) {
                            // 请求失败 错误处理
                            Logger.error("PlayLetChapterModel",
                                    "query chapter failed ! " + "output null ");
                            // 请求失败 给个回调
                            if (dataCallback != null) {
                                dataCallback.onLoadFailed();
                            }
                            return;
                        }

                        // Any status other than 1 is an error. onStatusError receives chapterIndex
                        // in detail mode and -1 in list mode. When a detail request reports status
                        // 2, onChapterDetailFailed is called as well, after onStatusError.
                        if (chapterListOutput.status != 1) {
                            Logger.error("PlayLetChapterModel",
                                    "query chapter failed ! " + "status != 1 ");
                            if (dataCallback != null) {
                                dataCallback.onStatusError(needVideoDetail ? chapterIndex : -1);
                            }
                            // 请求失败 给个回调提示
                            if (needVideoDetail && chapterListOutput.status == 2) {
                                if (dataCallback != null) {
                                    dataCallback.onChapterDetailFailed();
                                }
                            }
                            return;
                        }

                        if (needVideoDetail) {
                            if (chapterListOutput.video != null) {
                                // 通过 网络获取到了数据
                                int tmpVideoType = onlineVideo.videoType;
                                // A video type of 0 is replaced by 2 in the request info; any
                                // other value passes through unchanged.
                                if (tmpVideoType == 0) {
                                    tmpVideoType = 2;
                                }
                                // requestTime records when this response was handled, not when the
                                // request was sent.
                                long curTime = System.currentTimeMillis();
                                VideoRequestInfo requestInfo = new VideoRequestInfo();
                                requestInfo.realReqId = response.getRealReqId();
                                requestInfo.requestTime = String.valueOf(curTime);
                                requestInfo.categoryId = onlineVideo.categoryId;
                                requestInfo.videoType = tmpVideoType;
                                requestInfo.sceneType = onlineVideo.sceneType;
                                requestInfo.serverTraceId = response.getServerTraceId();
                                requestInfo.url = response.getUrl();
                                // The converter builds a new OnlineVideo from the server video
                                // plus the request info; a null result counts as a load failure.
                                OnlineVideo formatOnlineVideo = VideoConverter.convert(
                                        chapterListOutput.video, requestInfo);
                                if (formatOnlineVideo == null) {
                                    // 数据非法 请求失败 告知剧集非法
                                    Logger.debug("PlayLetChapterModel",
                                            "query chapter failed ! " +
                                                    "formatOnlineVideo is empty ");
                                    if (dataCallback != null) {
                                        dataCallback.onLoadFailed();
                                    }
                                    return;
                                }
                                // 设置一些缺失的数据
                                formatOnlineVideo.preType = onlineVideo.preType;
                                // These copies, together with preType above, carry the clicked
                                // video's entrance, source, page and like settings over to the
                                // converted chapter video.
                                formatOnlineVideo.hostEntrance = onlineVideo.hostEntrance;
                                formatOnlineVideo.src = onlineVideo.src;
                                formatOnlineVideo.pageFrom = onlineVideo.pageFrom;
                                formatOnlineVideo.forbidLike = onlineVideo.forbidLike;
                                Videos.ExtraData extData = onlineVideo.extData;
                                // Partner fields are copied only when both extData and its nested
                                // ext object exist; otherwise they keep whatever the converter
                                // set.
                                if (extData != null && extData.vivoVideoExt != null) {
                                    formatOnlineVideo.partnerCategory = extData.vivoVideoExt.partnerCategory;
                                    formatOnlineVideo.partnerReqId = extData.vivoVideoExt.partnerReqId;
                                }
                                // The single video is stored in OnlineVideoCache under playletId
                                // before the callback fires, so code reacting to onChaptersLoaded
                                // can already find it there.
                                List<OnlineVideo> onlineVideoList = new ArrayList<>();
                                onlineVideoList.add(formatOnlineVideo);

                                // 按剧集 id 缓存最新获取到的信息
                                OnlineVideoCache.getInstance().putVideos(
                                        input.playletId, onlineVideoList);
                                // Detail mode passes a null chapter list and the video; list mode
                                // passes the list and a null video.
                                if (dataCallback != null) {
                                    dataCallback.onChaptersLoaded(
                                            null, formatOnlineVideo);
                                }
                            } else {
                                // 数据非法 请求失败 告知剧集非法
                                Logger.debug("PlayLetChapterModel",
                                        "query chapter failed ! " + "output.video is empty ");
                                if (dataCallback != null) {
                                    dataCallback.onLoadFailed();
                                }
                            }
                        } else {

                            List<ChapterBean> videoListResponse =
                                    chapterListOutput.chapterList;

                            // An empty chapter list is a failure even when status is 1.
                            if (ListUtils.isEmpty(videoListResponse)) {
                                // 数据非法 请求失败 告知剧集非法
                                Logger.error("PlayLetChapterModel",
                                        "query chapter failed ! " + "videoListResponse is empty ");
                                if (dataCallback != null) {
                                    dataCallback.onLoadFailed();
                                }
                                return;
                            }

                            if (dataCallback != null) {
                                dataCallback.onChaptersLoaded(videoListResponse, null);
                            }
                        }
                    }

                    // Transport failures use onLoadFailed, the same callback as empty or malformed
                    // data, so the receiver cannot tell them apart.
                    @Override
                    public void onFailure(NetException netException) {
                        // 请求失败
                        Logger.error("PlayLetChapterModel",
                                "query chapter detail failed ");
                        if (dataCallback != null) {
                            dataCallback.onLoadFailed();
                        }
                    }
                });

    }
}
