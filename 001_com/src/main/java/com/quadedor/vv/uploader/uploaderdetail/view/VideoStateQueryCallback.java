/*
 * Network callback that queries a video's state and copies its suspectType onto the given
 * OnlineVideo. It holds the fragment, the video and an index. A missing response, missing data or
 * missing video section changes nothing, and failures are ignored.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import videoevent.VideoAuditEvent;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.output.VideoStateQueryOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

class VideoStateQueryCallback implements INetCallback<VideoStateQueryOutput> {
    final UploaderSmallVideoFragment fragment;
    final OnlineVideo onlineVideo;
    final int index;
    VideoAuditEvent event;

    VideoStateQueryCallback(
            UploaderSmallVideoFragment fragment, OnlineVideo onlineVideo, VideoAuditEvent event, int index) {
        this.fragment = fragment;
        this.onlineVideo = onlineVideo;
        this.index = index;
    }

    @Override
    public void onSuccess(NetResponse<VideoStateQueryOutput> response) {
        if (response == null || response.getData() == null) {
            return;
        }
        Videos videos = response.getData().mVideos;
        if (videos != null) {
            Videos.ViolationInfo info = videos.mViolationInfo;
            // A response without violation info sets suspectType to 0 and clears any earlier
            // value.
            int suspectType =
                    info != null ? info.suspectType : 0;
            onlineVideo.suspectType = suspectType;
        }
    }

    @Override
    public void onFailure(NetException e) {
    }
}
