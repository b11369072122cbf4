/*
 * Fetches the list of reported infringing videos and hands it to a result listener. loadData sends
 * one EasyNet request. Its callback first rejects a null body, puts pinned videos ahead of the
 * regular list, converts them into OnlineVideo objects tagged with request metadata, and stores
 * them back on the output. onSuccess then forwards that same output object to the caller, and a
 * null body or a network error reaches the caller through onFailure.
 */
package com.quadedor.vv.online.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.InfringeVideoQueryInput;
import com.quadedor.vv.online.net.output.InfringeVideoQueryOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import utils.ListUtils;

import java.util.List;

/**
 * 侵权视频列表 查询接口
 */
public class InfringeVideoQueryNetSource extends BaseDataSource2<InfringeVideoQueryOutput, InfringeVideoQueryInput> {

    @Override
    public void loadData(@NonNull final ResultCallbackListener<InfringeVideoQueryOutput> callback,
                                                 InfringeVideoQueryInput input) {
        // Captured before the request starts, so the time stored with the converted videos is when
        // the call was issued, not when the reply arrived.
        final String requestTime = String.valueOf(System.currentTimeMillis());
        EasyNet.startRequest(AccusationUrls.INFRINGE_VIDEO_QUERY, input,
                new INetCallback<InfringeVideoQueryOutput>() {
                    @Override
                    public void onPreSuccessInBackground(NetResponse<InfringeVideoQueryOutput> resp)
                            throws NetException {
                        InfringeVideoQueryOutput data = resp.getData();
                        if (data == null) {
                            throw new NetException(10000);
                        }
                        List<Videos> videoList = data.videos;
                        List<Videos> topList = data.toppedVideoList;
                        // Pinned videos are flagged with userTopped = 1 and inserted at index 0 in
                        // their own order. For example, regular [A, B] and pinned [T1, T2] become
                        // [T1, T2, A, B]. An empty or null pinned list leaves the regular list
                        // untouched.
                        if (!ListUtils.isEmpty(topList)) {
                            for (Videos item : topList) {
                                item.userTopped = 1;
                            }
                            videoList.addAll(0, topList);
                        }

                        VideoRequestInfo requestInfo = new VideoRequestInfo();
                        requestInfo.requestType = 5;
                        requestInfo.requestTime = requestTime;
                        requestInfo.realReqId = resp.getRealReqId();
                        requestInfo.serverTraceId = resp.getServerTraceId();
                        requestInfo.url = resp.getUrl();

                        List<OnlineVideo> dataList = VideoConverter.convert(videoList,
                                requestInfo);
                        // The converted list is attached to the response's own output object,
                        // which is the object onSuccess later passes to the callback.
                        resp.getData().setOnlineVideos(dataList);
                    }

                    @Override
                    public void onSuccess(NetResponse<InfringeVideoQueryOutput> resp) {
                        InfringeVideoQueryOutput data = resp.getData();
                        if (data == null) {
                            callback.onFailure(new NetException(
                                    10000));
                            return;
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        callback.onFailure(exception);
                    }
                });
    }
}
