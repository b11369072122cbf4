/*
 * Fetches one page of hot-topic videos and reports it to a HotTopicLoadCallback. loadVideoList
 * builds the request and normalises the direction, and requestVideoList sends it through EasyNet.
 * A background hook then turns the raw videos into OnlineVideo objects tagged with request info.
 * onSuccess hands the finished output and the direction to the callback.
 */
package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;

import algreport.AlgReportManager;

import api.ApiUrls;

public class HotTopicDataLoader {

    /**
     * Each notification checks this for null, so a loader built without a callback still sends
     * requests but reports nothing.
     */
    HotTopicLoadCallback callback;

    public HotTopicDataLoader(HotTopicLoadCallback callback) {
        this.callback = callback;
    }

    private void requestVideoList(HotTopicVideoListInput input, int forward) {
        // Taken when the request starts, not when the response arrives, and stored in every
        // converted video's request info.
        final String requestTime = String.valueOf(System.currentTimeMillis());
        EasyNet.startRequest(ApiUrls.HOT_TOPIC_VIDEO_LIST,
                input,
                // 回调监听，会输出该次请求的相关数据
                new INetCallback<HotTopicVideoListOutput>() {

                    @Override
                    public void onFailure(NetException e) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<HotTopicVideoListOutput> netResponse)
                            throws NetException {
                        // Runs before onSuccess; the converted list it stores on the output is
                        // what the callback later reads through getResponse.
                        handlePreSuccess(netResponse);
                    }

                    @Override
                    public void onSuccess(NetResponse<HotTopicVideoListOutput> response) {
                        // A null response ends here without telling the callback, unlike a null
                        // payload below, which reports onFailed.
                        if (response == null) {
                            return;
                        }
                        HotTopicVideoListOutput videoListOutput = response.getData();
                        if (videoListOutput == null) {
                            if (callback != null) {
                                callback.onFailed();
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onVideoListLoaded(videoListOutput, forward);
                        }
                    }

                    private void handlePreSuccess(NetResponse<HotTopicVideoListOutput> netResponse)
                            throws NetException {
                        if (netResponse == null || netResponse.getData() == null) {
                            // A missing payload aborts the conversion by throwing the NetException
                            // declared on onPreSuccessInBackground.
                            throw new NetException(10000);
                        }
                        HotTopicVideoListOutput videoListOutput = netResponse.getData();

                        VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
                        videoRequestInfo.realReqId = netResponse.getRealReqId();
                        videoRequestInfo.serverTraceId = netResponse.getServerTraceId();
                        videoRequestInfo.url = netResponse.getUrl();
                        // These request-info values are the same for every response, whatever the
                        // rank sequence or direction of the request.
                        videoRequestInfo.pageNo = 0;
                        videoRequestInfo.actionType = 2;
                        videoRequestInfo.moduleId = -16;
                        videoRequestInfo.moduleReportId =
                                AlgReportManager.getInstance().getModuleReportId(videoRequestInfo.moduleId);

                        videoRequestInfo.requestTime = requestTime;
                        videoRequestInfo.sessionId = AlgReportManager.getInstance().getSessionId();

                        videoListOutput.setResponse(VideoConverter.convert(videoListOutput.videos, videoRequestInfo));
                    }
                });
    }

    public void loadVideoList(String topicId, String moduleId, String version, int rankSeq, int forward) {
        HotTopicVideoListInput videoListInput = new HotTopicVideoListInput();
        videoListInput.topicId = topicId;
        videoListInput.moduleId = moduleId;
        videoListInput.version = version;
        // Every request asks for a page of five videos.
        videoListInput.size = 5;
        videoListInput.rankSeq = rankSeq;
        // Direction 0 is both sent and reported as 1. For example, forward 0 gives input.forward 1
        // and onVideoListLoaded(output, 1), while 2 passes through unchanged.
        if (forward == 0) {
            videoListInput.forward = 1;
            requestVideoList(videoListInput, 1);
        } else {
            videoListInput.forward = forward;
            requestVideoList(videoListInput, forward);
        }
    }
}
