/*
 * Handles video list responses parsed as LocationDetailVideoOutput. The background hook checks
 * that data is present and converts the raw Videos into OnlineVideo objects. Each converted video
 * is tagged with this callback's scene type and the response's request id, trace id and URL. The
 * converted list is stored back on the same output object, and onSuccess hands that object to the
 * listener. Failures pass to the listener unchanged.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * description ： 二级页地点
 */
class UgcVideoNetCallback implements INetCallback<LocationDetailVideoOutput> {

    /**
     * Fixed at construction and copied into the request info used for every conversion this
     * callback performs.
     */
    final int finalSceneType;
    UgcVideoNetDataSource dataSource;
    final BaseDataSource2.ResultCallbackListener callback;

    UgcVideoNetCallback(
        UgcVideoNetDataSource dataSource,
        int sceneType,
        BaseDataSource2.ResultCallbackListener callback){
        this.finalSceneType = sceneType;
        this.callback = callback;
    }

    @Override
    public void onFailure(NetException e) {
        callback.onFailure(e);
    }

    @Override
    public void onPreSuccessInBackground(
        NetResponse<LocationDetailVideoOutput> response) throws NetException {
        LocationDetailVideoOutput locationVideoListOutput = response.getData();
        // A missing body becomes NetException code 10000 instead of reaching the converter.
        if(locationVideoListOutput==null){
            throw new NetException(10000);
        }
        List<Videos> videosList = locationVideoListOutput.videos;
        VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
        videoRequestInfo.sceneType = finalSceneType;
        videoRequestInfo.realReqId = response.getRealReqId();
        videoRequestInfo.serverTraceId = response.getServerTraceId();
        videoRequestInfo.url = response.getUrl();
        List<OnlineVideo> onlineVideos = VideoConverter.convert(videosList,videoRequestInfo);
        // The list is written onto the output object that onSuccess later passes to the listener.
        response.getData().onlineVideos = onlineVideos;
    }

    @Override
    public void onSuccess(NetResponse<LocationDetailVideoOutput> response) {
        callback.onSuccess(response.getData());
    }
}
