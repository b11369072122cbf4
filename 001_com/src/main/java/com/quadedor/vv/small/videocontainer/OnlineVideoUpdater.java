/*
 * Refreshes one OnlineVideo by requesting its details from the server and turning the response
 * into a new OnlineVideo. requestUpdate builds the request from the given video, sends it through
 * EasyNet, and checks the reply in an anonymous callback. Every outcome goes through notifyFailure
 * or notifySuccess. Those two report to the single callback field. Because the class is a
 * singleton, that field is shared: each new request replaces it, so a reply to an earlier request
 * is reported to the most recently registered callback.
 */
package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.model.BrowserPlayUrlRequest;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.videoshare.ShareLog;

import netconfig.ApiUrls;

public class OnlineVideoUpdater {
    /**
     * Shared by all requests; may be null, in which case results are only logged.
     */
    private UpdateCallback callback;

    private static final OnlineVideoUpdater INSTANCE = new OnlineVideoUpdater();

    private OnlineVideoUpdater() {

    }

    public static OnlineVideoUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * The exception is used only for its log message; the callback's onFail takes no argument.
     */
    public void notifyFailure(Exception e) {
        ShareLog.log("OnlineVideoUpdater onFail: " + e.getMessage());
        if (null != callback) {
            callback.onFail();
        }
    }

    /**
     * A null video is reported as a failure with code 0, so callers never get onSucceed(null).
     */
    public void notifySuccess(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            notifyFailure(new NetException(0,"OnlineVideoUpdater onlineVideo == null"));
            return;
        }
        ShareLog.log("OnlineVideoUpdater onSucceed: " + onlineVideo.getTitle());
        if (null != callback) {
            callback.onSucceed(onlineVideo);
        }
    }

    public interface UpdateCallback {
        void onFail();

        void onSucceed(OnlineVideo onlineVideo);
    }

    /**
     * Uses the endpoint without common parameters.
     */
    public void startUpdate(OnlineVideo video, UpdateCallback callback) {
        requestUpdate(video, callback, false);
    }

    /**
     * The callback is stored before the null check, so a null video replaces the current callback
     * but triggers neither onFail nor onSucceed.
     */
    public void requestUpdate(OnlineVideo video, UpdateCallback callback, boolean needAddCommonParam) {
        this.callback = callback;
        if (video == null) {
            return;
        }
        SmallVideoDetailInput smallVideoDetailInput = new SmallVideoDetailInput(video.videoId,
                    video.partnerVideoId, 3, video.getType());

        // Play-URL fields are copied from the source video and sent as a JSON string inside the
        // detail input, not as separate fields.
        BrowserPlayUrlRequest request = new BrowserPlayUrlRequest();
        request.videoReqFrom = video.videoReqFrom;
        request.partnerVideoId = video.partnerVideoId;
        request.appId = video.appId;
        request.videoAppId = video.videoAppId;
        request.openudid = video.openudid;

        smallVideoDetailInput.browserVideoPlayUrlRequestString = JsonUtils
                    .encode(request);


        // needAddCommonParam only chooses between the two detail endpoints; the input is the same
        // either way.
        EasyNet.startRequest(needAddCommonParam ? ApiUrls.SMALL_VIDEO_DETAIL_COMMON : ApiUrls.SMALL_VIDEO_DETAIL,
                smallVideoDetailInput, new INetCallback<SmallVideoDetailOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        notifyFailure(e);
                    }

                    @Override
                    public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                        // Each missing piece of the reply is turned into a code-0 failure, so the
                        // caller sees onFail rather than an exception.
                        SmallVideoDetailOutput smallVideoDetailOutput = response.getData();
                        if (null == smallVideoDetailOutput) {
                            notifyFailure(new NetException(0,"OnlineVideoUpdater null == smallVideoDetailOutput"));
                            return;
                        }
                        Videos video = smallVideoDetailOutput.currentVideo;
                        if (null == video) {
                            notifyFailure(new NetException(0,"OnlineVideoUpdater null == video"));
                            return;
                        }

                        // The conversion is stamped with the current time.
                        OnlineVideo onlineVideo = VideoConverter.convert(video, System.currentTimeMillis(),
                                0, 2);

                        if (onlineVideo == null) {
                            notifyFailure(new NetException(0,"OnlineVideoUpdater onlineVideo == null"));
                            return;
                        }
                        // The real request id from the response is copied onto the converted video
                        // before it is delivered.
                        onlineVideo.realReqId = response.getRealReqId();
                        notifySuccess(onlineVideo);
                    }
                });
    }
}
