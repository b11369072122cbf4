/*
 * Loads a page of the user's collected videos from the video collections endpoint and hands the
 * result to a ResultCallbackListener. The request goes through EasyNet. The background hook
 * records request metadata into the shared instance and splits the returned videos into kept and
 * invalid lists. onSuccess then forwards the data, or reports failure code 10000 when there is
 * none. A single lazily created instance is used, so the recorded metadata reflects whichever
 * response reached the background hook last.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;

import account.AccountInfo;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.ListUtils;

public class VideoCollectionsNetSource extends BaseDataSource2<VideoCollectionsQueryOutput, VideoCollectionsQueryInput> {

    /**
     * Request id, trace id and url are overwritten on each response and read back through the
     * getters after a load.
     */
    private String realReqId;
    private String serverTraceId;

    public static VideoCollectionsNetSource instance;

    private String url;

    private VideoCollectionsNetSource() {

    }

    /**
     * Double-checked creation of the single instance; the private constructor leaves this as the
     * only way to obtain one.
     */
    public static VideoCollectionsNetSource getInstance() {
        if (instance == null) {
            synchronized (VideoCollectionsNetSource.class) {
                if (instance == null) {
                    instance = new VideoCollectionsNetSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<VideoCollectionsQueryOutput> callback, VideoCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.VIDEO_COLLECTIONS_URL, input, new INetCallback<VideoCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<VideoCollectionsQueryOutput> netResponse) {
                // Metadata is stored before the null check, so even a response without data
                // updates these fields.
                realReqId = netResponse.getRealReqId();
                serverTraceId = netResponse.getServerTraceId();
                url = netResponse.getUrl();
                VideoCollectionsQueryOutput data = netResponse.getData();
                // A response with no data is left for onSuccess to report.
                if (data == null) {
                    return;
                }
                List<Videos> videos = data.videos;
                // Any invalidVideos the server sent are replaced by this fresh list.
                List<Videos> invalidVideos = new ArrayList<Videos>();
                if (!ListUtils.isEmpty(videos)) {
                    // Removal goes through the iterator so the list can shrink while it is walked;
                    // for statuses 1, 0, 1 the second video moves to invalidVideos and videos
                    // keeps two.
                    Iterator<Videos> iterator = videos.iterator();
                    while (iterator.hasNext()) {
                        Videos temp = iterator.next();
                        // Invalid videos and other users' hidden videos are moved to the invalid list
                        if (temp.getStatus() != 1
                                || (temp.getPrivacyStatus() == -1 && !TextUtils.equals(temp.getUserId(), AccountInfo.userId))) {
                            invalidVideos.add(temp);
                            iterator.remove();
                        }
                    }
                }
                data.videos = videos;
                data.invalidVideos = invalidVideos;
            }

            @Override
            public void onSuccess(NetResponse<VideoCollectionsQueryOutput> netResponse) {
                VideoCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    public String getRealReqId() {
        return realReqId;
    }

    public String getUrl(){
        return url;
    }

    public String getServerTraceId() {
        return serverTraceId;
    }
}
