/*
 * Loads one page of videos for an H5 page. It POSTs an H5DataLoaderInput to the host base URL plus
 * the given path and reports the outcome to an H5PagerListener. loadPage builds the input from
 * pageNo and the optional topicId and sign params, assigns fresh random session and request ids,
 * then starts the request. The background hook converts raw videos to OnlineVideo objects with
 * request, scene and report info. onSuccess then passes the output and the caller's loadType back
 * to the listener. If the listener is null, results are dropped without notice.
 */
package com.quadedor.vv.small.videocontainer.secondary.webpager;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import host.HostConfig;
import logger.Logger;
import algreport.AlgReportManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class H5PagerDataLoader {


    private final String topicKey = "topicId";
    private final String signKey = "sign";
    H5PagerListener listener;

    public H5PagerDataLoader(H5PagerListener listener) {
        this.listener = listener;
    }


    public void loadPage(String h5url, int pageNo, Map<String, String> params, final int loadType) {
        // Captured once per loadPage call, so converted videos record when the request was made
        // rather than when the response arrived.
        final String requestTime = String.valueOf(System.currentTimeMillis());
        H5DataLoaderInput input = new H5DataLoaderInput(pageNo);
        // A null map or an absent key leaves topicId and sign null, and a key mapped to null also
        // copies null.
        if (params != null) {
            if (params.containsKey(topicKey)) {
                input.topicId = params.get(topicKey);
            }
            if (params.containsKey(signKey)) {
                input.sign = params.get(signKey);
            }
        }
        // Both ids are new random UUIDs on every call, so successive page requests never share a
        // session id.
        input.sessionId = String.valueOf(UUID.randomUUID());
        input.reqId = String.valueOf(UUID.randomUUID());

        // h5url is appended to the base URL as is. The builder chain marks the request as signed,
        // POST and monitored.
        UrlConfig urlConfig = new UrlConfig(HostConfig.getBaseUrl() + h5url).setSign().usePost().setMonitor().build();
        INetCallback<H5VideoListOutput> netCallback = new INetCallback<H5VideoListOutput>() {
            @Override
            public void onFailure(NetException exception) {
                Logger.d("H5PagerDataLoader","onFailure , current time : " + System.currentTimeMillis());
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<H5VideoListOutput> response) throws
                NetException {
                handlerPreSuccess(response);
            }

            @Override
            public void onSuccess(NetResponse<H5VideoListOutput> response) {
                Logger.d("H5PagerDataLoader","onSuccess , current time : " + System.currentTimeMillis());
                H5VideoListOutput listOutput = response.getData();
                // Null data is reported to the listener as a failure instead of being passed to
                // onSuccess.
                if (listOutput == null) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(listOutput, loadType);
                }
            }

            // Throws NetException 10000 for a missing body. Otherwise it fills request info and
            // stores the converted list through setResponse on the output.
            private void handlerPreSuccess(NetResponse<H5VideoListOutput> response) throws NetException {
                H5VideoListOutput listOutput = response.getData();
                if (listOutput == null) {
                    throw new NetException(10000);
                }
                VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
                videoRequestInfo.realReqId = response.getRealReqId();
                videoRequestInfo.serverTraceId = response.getServerTraceId();
                videoRequestInfo.url = response.getUrl();
                videoRequestInfo.pageType = 0;
                videoRequestInfo.sourceType = 2;
                // The scene report info is looked up by sceneType on the next line, so sceneType
                // must be set before that lookup.
                videoRequestInfo.sceneType = -24;
                videoRequestInfo.sceneReportInfo = AlgReportManager.getInstance().getSceneReportInfo(videoRequestInfo.sceneType);
                videoRequestInfo.requestTime = requestTime;
                videoRequestInfo.commonReportInfo = AlgReportManager.getInstance().getCommonReportInfo();
                List<OnlineVideo> onlineVideos = VideoConverter.convert(listOutput.videos, videoRequestInfo);
                response.getData().setResponse(onlineVideos);
            }
        };
        // loadPage returns after starting the request; results reach the listener only through
        // netCallback.
        EasyNet.startRequest(urlConfig, input, netCallback);

    }
}
