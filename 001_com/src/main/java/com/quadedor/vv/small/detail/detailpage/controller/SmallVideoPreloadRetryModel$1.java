/*
 * Network callback that loads one small-video detail for preloading and hands the result to a
 * PreloadListener. On success it passes a player bean built from the converted current video. A
 * network failure, a missing payload, a missing current video or a failed conversion each goes to
 * onError.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.model.preload.PreloadListener;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

class SmallVideoPreloadRetryModel$1 implements INetCallback<SmallVideoDetailOutput> {
    SmallVideoPreloadRetryModel outer;
    /**
     * Listener that receives one onSuccess or onError for each response delivered to this
     * callback.
     */
    final PreloadListener val$listener;

    SmallVideoPreloadRetryModel$1(SmallVideoPreloadRetryModel outer, PreloadListener listener) {
        this.val$listener = listener;
    }

    @Override
    public void onFailure(NetException e) {
        this.val$listener.onError(e);
    }

    @Override
    public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
        SmallVideoDetailOutput smallVideoDetailOutput = response.getData();
        if (smallVideoDetailOutput == null) {
            // Each error uses code 0 with a message naming which check failed, so listeners can
            // tell the cases apart only by message.
            this.val$listener.onError(new NetException(0, "null == smallVideoDetailOutput"));
            return;
        }
        Videos video = smallVideoDetailOutput.currentVideo;
        if (video == null) {
            this.val$listener.onError(new NetException(0, "null == video"));
            return;
        }
        // Converted with the current time and the fixed arguments 0 and 2.
        OnlineVideo onlineVideo = VideoConverter.convert(video, System.currentTimeMillis(), 0, 2);
        if (onlineVideo == null) {
            this.val$listener.onError(new NetException(0, "onlineVideo == null"));
            return;
        }
        // The response's request id is set before the player bean is built from this video.
        onlineVideo.realReqId = response.getRealReqId();
        this.val$listener.onSuccess(PlayerBeanFactory.createPlayerBean(onlineVideo));
    }
}
