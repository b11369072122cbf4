/*
 * Loads one small-video detail from the network and delivers it as an OnlineVideo through a
 * ResultCallbackListener. loadData picks the endpoint from the input's query scene, starts the
 * request and routes the outcome to onRequestSuccess or onRequestFailure. onRequestSuccess
 * converts the response's current video, and onRequestFailure passes the NetException on.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

import api.ApiUrls;

/**
 * 网络加载小视频详情
 */
public class SmallVideoDetailNetDataSource extends BaseDataSource2<OnlineVideo, SmallVideoDetailInput> {

    /**
     * queryScene 1 and 5 have their own endpoints; any other value, including 0, uses the default
     * detail URL.
     */
    private UrlConfig getUrlConfig(SmallVideoDetailInput smallVideoDetailInput) {
        int queryScene = smallVideoDetailInput.queryScene;
        if (queryScene == 1) {
            return ApiUrls.SMALL_VIDEO_DETAIL_SCENE_1;
        } else if (queryScene == 5) {
            return ApiUrls.SMALL_VIDEO_DETAIL_SCENE_5;
        } else {
            return ApiUrls.SMALL_VIDEO_DETAIL;
        }
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<OnlineVideo> callback, SmallVideoDetailInput smallVideoDetailInput) {
        EasyNet.startRequest(getUrlConfig(smallVideoDetailInput), smallVideoDetailInput,
                new INetCallback<SmallVideoDetailOutput>() {
                    @Override
                    public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                        onRequestSuccess(response, callback);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        onRequestFailure(e, callback);
                    }
                });
    }

    /**
     * The stack trace is printed before the listener is told, and a null callback is skipped.
     */
    final void onRequestFailure(NetException e, ResultCallbackListener<OnlineVideo> callback) {
        e.printStackTrace();
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    /**
     * Null data, a null current video and a failed conversion each report NetException code 10000,
     * so callers cannot tell these three cases apart by code.
     */
    final void onRequestSuccess(NetResponse<SmallVideoDetailOutput> response,
                                ResultCallbackListener<OnlineVideo> callback) {
        SmallVideoDetailOutput smallVideoDetailOutput = response.getData();
        if (smallVideoDetailOutput == null) {
            callback.onFailure(new NetException(10000));
            return;
        }
        Videos currentVideo = smallVideoDetailOutput.currentVideo;
        if (currentVideo == null) {
            callback.onFailure(new NetException(10000));
            return;
        }
        long requestTime = System.currentTimeMillis();
        // Converted with the current time as request time and the fixed arguments 0 and 2.
        OnlineVideo onlineVideo = VideoConverter.convert(currentVideo, requestTime, 0, 2);
        if (onlineVideo != null) {
            // The response's request id is stored on the video so it can be linked back to this
            // request.
            onlineVideo.realReqId = response.getRealReqId();
            callback.onSuccess(onlineVideo);
        } else {
            callback.onFailure(new NetException(10000));
        }
    }
}
