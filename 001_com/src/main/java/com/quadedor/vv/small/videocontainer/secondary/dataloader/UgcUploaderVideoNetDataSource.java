/*
 * Loads an uploader's video list for one of several screens, chosen by the scene type passed to
 * the constructor. loadData forwards to requestVideos, which maps that scene type to an endpoint
 * and to the scene number stored in VideoRequestInfo, then starts an EasyNet request with the
 * caller's input. In the background hook, topped videos are placed first and everything is
 * converted to OnlineVideo. For scenes 2, 3 and 4 the hook also moves invalid videos, and private
 * videos the current account may not see, into the output's invalidVideos list. onSuccess passes
 * the whole output object, with its onlineVideos field set, to the callback.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import utils.ListUtils;
import utils.ToastUtils2;

import java.util.Iterator;
import java.util.List;

import account.AccountInfo;
import com.quadedor.vv.uploader.ugcuploader.net.UgcUrlConfigs;

public class UgcUploaderVideoNetDataSource extends BaseDataSource2<UgcUploaderDetailVideoListOutput, UgcVideoSmallVideoListInput> {

    /**
     * Fixed at construction. It picks the endpoint and decides which filtering applies. It differs
     * from the local sceneType in requestVideos, which is the value written into VideoRequestInfo.
     */
    private int sceneType;

    /**
     * Read in two places. When a request is built, it switches scene 3 to the alternate publish
     * endpoint. When a response is converted, it sets listType 5 for any scene. Because the second
     * read happens inside the callback, a change made while a request is in flight affects only
     * listType.
     */
    private boolean useAlternateEndpoint = false;

    public UgcUploaderVideoNetDataSource(int sceneType) {
        super();
        this.sceneType = sceneType;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<UgcUploaderDetailVideoListOutput> callback,
                         UgcVideoSmallVideoListInput request) {
        requestVideos(callback, request);
    }

    public void requestVideos(@NonNull ResultCallbackListener<UgcUploaderDetailVideoListOutput> callback,
                              final UgcVideoSmallVideoListInput request) {

        UrlConfig url = null;
        // This local shadows the field and is final so the anonymous callback can capture it.
        final int sceneType;
        // Examples: field 1 maps to NEW_USER_VIDEO_LIST and reports 5. Field 8 maps to
        // SHARE_REDIRECT_VIDEO_LIST and also reports 5. Field 5 maps to DOWNLOAD_VIDEO_LIST and
        // reports 0.
        switch (this.sceneType) {
            case 1:
                url = UgcUrlConfigs.NEW_USER_VIDEO_LIST;
                sceneType = 5;
                break;
            case 2:
                url = UgcUrlConfigs.PERSONAL_HOME_VIDEO_LIST;
                sceneType = 6;
                break;
            case 3:
                if (useAlternateEndpoint) {
                    url = UgcUrlConfigs.PUBLISH_VIDEO_LIST_ALTERNATE;
                } else {
                    url = UgcUrlConfigs.PUBLISH_VIDEO_LIST;
                }
                sceneType = 3;
                break;
            case 4:
                url = UgcUrlConfigs.DETAIL_TAB_VIDEO_LIST;
                sceneType = 4;
                break;
            case 5:
                url = UgcUrlConfigs.DOWNLOAD_VIDEO_LIST;
                sceneType = 0;
                break;
            case 8:
                url = UgcUrlConfigs.SHARE_REDIRECT_VIDEO_LIST;
                sceneType = 5;
                break;
            default:
                sceneType = 0;
                break;
        }
        // A scene type with no case, such as 6 or 7, leaves url null, so the method returns
        // without a request and without calling the callback.
        if (url == null) {
            return;
        }
        // Taken when the request starts, not when the response arrives.
        final String requestTime = String.valueOf(System.currentTimeMillis());
        EasyNet.startRequest(url, request, new INetCallback<UgcUploaderDetailVideoListOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<UgcUploaderDetailVideoListOutput> netResponse) throws NetException {
                UgcUploaderDetailVideoListOutput output = netResponse.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                List<Videos> responses = output.videos;
                List<Videos> toppedVideoList = output.toppedVideoList;
                // Each topped video is marked with userTopped 1 and inserted at index 0 in its own
                // order. For example, videos [a, b] with topped [t1, t2] become [t1, t2, a, b].
                if (!ListUtils.isEmpty(toppedVideoList)) {
                    for (Videos video : toppedVideoList) {
                        // 置顶的视频标志
                        video.userTopped = 1;
                    }
                    responses.addAll(0, toppedVideoList);
                }
                VideoRequestInfo requestInfo = new VideoRequestInfo();
                requestInfo.sceneType = sceneType;
                requestInfo.requestTime = requestTime;
                requestInfo.realReqId = netResponse.getRealReqId();
                requestInfo.serverTraceId = netResponse.getServerTraceId();
                requestInfo.url = netResponse.getUrl();

                if (useAlternateEndpoint) {
                    requestInfo.listType = 5;
                }

                List<OnlineVideo> list = VideoConverter.convert(responses, requestInfo);
                // 移出失效视频及当前用户无权查看的私密视频
                if (UgcUploaderVideoNetDataSource.this.sceneType == 2
                        || UgcUploaderVideoNetDataSource.this.sceneType == 4
                        || UgcUploaderVideoNetDataSource.this.sceneType == 3) {

                    // Removed videos are appended to the output's own invalidVideos list, so the
                    // caller receives them on the same object.
                    List<OnlineVideo> invalids = output.invalidVideos;
                    Iterator<OnlineVideo> iterator = list.iterator();
                    // The loop uses iterator.remove so videos can be dropped while iterating
                    // without a ConcurrentModificationException. Private videos (privacy -1)
                    // follow per-scene rules. Scene 4 keeps one only if both the request's mUserId
                    // and the video's owner equal the signed-in user. Scene 2 keeps it only if the
                    // video's owner is the signed-in user. Scene 3 keeps it only if the request's
                    // mUserId is the signed-in user. For example, in scene 2 a private video owned
                    // by someone else is moved out.
                    while (iterator.hasNext()) {
                        OnlineVideo onlineVideo = iterator.next();
                        // Status 2, 3 or 4 removes a video in all three filtered scenes. Status -1
                        // removes it only in scene 4.
                        if (onlineVideo.status == 2
                                || onlineVideo.status == 3
                                || onlineVideo.status == 4
                                || (onlineVideo.status == -1 && UgcUploaderVideoNetDataSource.this.sceneType == 4)) {
                            invalids.add(onlineVideo);
                            iterator.remove();
                        } else if (onlineVideo.getPrivacyStatus() == -1 &&
                               (UgcUploaderVideoNetDataSource.this.sceneType == 4 &&
                                     (!TextUtils.equals(request.mUserId, AccountInfo.userId) ||
                                            !TextUtils.equals(onlineVideo.getUserId(), AccountInfo.userId)))) {
                            invalids.add(onlineVideo);
                            iterator.remove();
                        } else if (onlineVideo.getPrivacyStatus() == -1 &&
                                UgcUploaderVideoNetDataSource.this.sceneType == 2 &&
                                !TextUtils.equals(onlineVideo.getUserId(), AccountInfo.userId)) {
                            invalids.add(onlineVideo);
                            iterator.remove();
                        } else if (onlineVideo.getPrivacyStatus() == -1 &&
                                UgcUploaderVideoNetDataSource.this.sceneType == 3 &&
                                !TextUtils.equals(request.mUserId, AccountInfo.userId)) {
                            invalids.add(onlineVideo);
                            iterator.remove();
                        }
                    }
                }
                // The filtered list is stored on the same data object that onSuccess passes to the
                // callback.
                netResponse.getData().onlineVideos = list;
            }

            @Override
            public void onSuccess(NetResponse<UgcUploaderDetailVideoListOutput> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void onFailure(NetException netException) {
                // Error 11009 first shows the uploader_videos_query_frequently toast. The failure
                // still reaches the callback after that.
                if (netException.getErrorCode() == 11009) {
                    ToastUtils2.showToast(R.string.uploader_videos_query_frequently);
                }
                callback.onFailure(netException);
            }
        });
    }

    /**
     * The endpoint choice takes effect on the next requestVideos call. The listType tag takes
     * effect on any response converted after this call.
     */
    public void setUseAlternateEndpoint(boolean useAlternateEndpoint) {
        this.useAlternateEndpoint = useAlternateEndpoint;
    }
}
