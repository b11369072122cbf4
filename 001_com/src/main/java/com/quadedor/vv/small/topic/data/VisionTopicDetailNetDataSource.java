/*
 * Process-wide singleton that loads a topic's detail over the network and reports it to a
 * ResultCallbackListener. loadData reads the topic-detail UrlConfig and starts the request with
 * the caller's input. The pre-success hook records the server trace id and turns the payload's raw
 * videos into online video models through attachOnlineVideos. onSuccess then hands the payload on,
 * and onFailure hands the exception on. url and serverTraceId are instance state shared by every
 * call, so each load overwrites what the previous one left.
 */
package com.quadedor.vv.small.topic.data;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.model.BaseDataSource2.ResultCallbackListener;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import api.ApiUrls;
import logging.Logger;

public class VisionTopicDetailNetDataSource extends BaseDataSource2<VideoTopicDetailOutput, VideoTopicInput> {

    /**
     * volatile is what lets double-checked locking publish a fully constructed instance to threads
     * that read it without the lock.
     */
    private static volatile VisionTopicDetailNetDataSource instance;

    private String url;

    private String serverTraceId;


    private VisionTopicDetailNetDataSource() {

    }

    public static VisionTopicDetailNetDataSource getInstance() {
        // The first check skips locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (VisionTopicDetailNetDataSource.class) {
                if (instance == null) {
                    instance = new VisionTopicDetailNetDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<VideoTopicDetailOutput> callback, VideoTopicInput input) {
        UrlConfig urlConfig = ApiUrls.topicDetailUrl;
        // Stored on the shared singleton before the request starts, replacing the URL of any
        // earlier load.
        url = urlConfig.getUrl();
        EasyNet.startRequest(urlConfig, input, new INetCallback<VideoTopicDetailOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<VideoTopicDetailOutput> response) throws NetException {
                // Captured on the singleton, so concurrent loads leave only the last response's
                // trace id.
                serverTraceId = response.getServerTraceId();
                attachOnlineVideos(response, "");
            }

            @Override
            public void onSuccess(NetResponse<VideoTopicDetailOutput> response) {
                Logger.d("VisionTopicDetailNetDataSource", "response：" + response.getData());
                callback.onSuccess(response.getData());
            }

            @Override
            public void onFailure(NetException netException) {
                Logger.d("VisionTopicDetailNetDataSource", "exception：" + netException.getErrorMsg());
                callback.onFailure(netException);
            }
        });

    }

    /**
     * output is parsed as the page number. The only caller passes "", so Integer.parseInt throws,
     * the error is logged and pageNo falls back to 0.
     */
    private void attachOnlineVideos(NetResponse<VideoTopicDetailOutput> response, String output) throws NetException {
        int pageNo;
        try {
            pageNo = Integer.parseInt(output);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            pageNo = 0;
        }
        // A null payload becomes a NetException with code 10000 instead of a plain return, so the
        // hook fails rather than letting null data through.
        if (response.getData() == null) {
            throw new NetException(10000);
        }
        SmallRecommendVideoListOutput smallVideoData = response.getData().mTopicVideos;
        // Without a topic video block there is nothing to convert, and the payload passes through
        // unchanged.
        if (smallVideoData == null) {
            return;
        }
        // Each converted video is tagged with the page number, the fixed source and channel types,
        // looping enabled, and the response's real request id, trace id and URL.
        VideoRequestInfo requestInfo = new VideoRequestInfo();
        requestInfo.pageNo = pageNo;
        requestInfo.sourceType = 2;
        requestInfo.channelType = 13;
        requestInfo.enableLoop = true;
        requestInfo.realReqId = response.getRealReqId();
        requestInfo.serverTraceId = response.getServerTraceId();
        requestInfo.url = response.getUrl();
        // The converted list is stored on the payload's own video block, so it travels with the
        // data that onSuccess hands to the listener.
        smallVideoData.mOnlineVideos = VideoConverter.convert(smallVideoData.videos, requestInfo);
    }


}
