/*
 * Loads a list of operation videos from the network through one shared instance. loadVideos sends
 * the query input to ApiUrls.OPERATION_VIDEO_LIST through EasyNet. In the pre-success hook,
 * fillVideoList converts the raw videos into OnlineVideo objects and stores them on the response's
 * output object with setResponse. onSuccess reads that stored list back with getResponse and hands
 * it to the caller's ListCallback. A null query fails at once, and no request is sent.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import api.ApiUrls;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import java.util.List;

/**
 * 运营视频数据源
 */
public class OperationVideoNetDataSource extends BaseDataSource2<OnlineVideo, OperationVideoQueryInput> {

    /**
     * Marked volatile so that a thread which sees a non-null instance also sees it fully built,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile OperationVideoNetDataSource instance;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private OperationVideoNetDataSource() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made under
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static OperationVideoNetDataSource getInstance() {
        if (instance == null) {
            synchronized (OperationVideoNetDataSource.class) {
                if (instance == null) {
                    instance = new OperationVideoNetDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Throws NetException 10000 when the response has no data, the same code loadVideos uses for a
     * null query. Otherwise it builds a VideoRequestInfo from the response's ids and url and
     * passes it to VideoConverter.convert with the raw videos.
     */
    private void fillVideoList(NetResponse<SmallRecommendVideoListOutput> smallRecommendVideoListOutputNetResponse) throws NetException {
        SmallRecommendVideoListOutput listOutput = smallRecommendVideoListOutputNetResponse.getData();
        if (listOutput == null) {
            throw new NetException(10000);
        }
        VideoRequestInfo requestInfo = new VideoRequestInfo();
        requestInfo.realReqId = smallRecommendVideoListOutputNetResponse.getRealReqId();
        requestInfo.serverTraceId = smallRecommendVideoListOutputNetResponse.getServerTraceId();
        requestInfo.url = smallRecommendVideoListOutputNetResponse.getUrl();
        requestInfo.sourceType = 2;
        requestInfo.reqId = listOutput.reqId;
        List<OnlineVideo> list = VideoConverter.convert(listOutput.videos, requestInfo);
        // getData() returns the same listOutput checked above, so the converted list is kept on
        // the object that onSuccess later reads.
        smallRecommendVideoListOutputNetResponse.getData().setResponse(list);
    }

    /**
     * Returns 0 after reporting a null query to listCallback, and -1 once a request has started,
     * in which case the result arrives later through listCallback. The activity and sceneType
     * arguments are not used here.
     */
    @Override
    public int loadVideos(FragmentActivity activity, int sceneType, @NonNull ListCallback<OnlineVideo> listCallback,
                          OperationVideoQueryInput queryInput) {
        if (queryInput == null) {
            listCallback.onFailure(new NetException(10000));
            return 0;
        }
        EasyNet.startRequest(ApiUrls.OPERATION_VIDEO_LIST, queryInput,
                new INetCallback<SmallRecommendVideoListOutput>() {
                    @Override
                    public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> smallRecommendVideoListOutputNetResponse) throws NetException {
                        fillVideoList(smallRecommendVideoListOutputNetResponse);
                    }

                    @Override
                    public void onSuccess(NetResponse<SmallRecommendVideoListOutput> smallRecommendVideoListOutputNetResponse) {
                        SmallRecommendVideoListOutput listOutput = smallRecommendVideoListOutputNetResponse.getData();
                        if (listOutput == null) {
                            return;
                        }
                        // getResponse yields the list that fillVideoList stored with setResponse.
                        List<OnlineVideo> videos = listOutput.getResponse();
                        listCallback.onSuccess(videos);
                    }

                    // Network failures are passed on to listCallback, so the caller gets
                    // onFailure for them.
                    @Override
                    public void onFailure(NetException netException) {
                        listCallback.onFailure(netException);
                    }
                });
        return -1;
    }
}
