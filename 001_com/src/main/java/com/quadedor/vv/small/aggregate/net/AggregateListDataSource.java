/*
 * Loads a page of aggregate videos and converts the raw videos into online video models before the
 * caller sees them. loadData chooses the endpoint from input.aggregateType and sends a clone of
 * the input. attachOnlineVideos then runs in the background step and fills mOnlineVideos on the
 * response body. Finally onSuccess hands that same body to the callback. A null body raises
 * NetException with code 10000. One lazily created instance serves all callers.
 */
package com.quadedor.vv.small.aggregate.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateVideoListOutput;
import logging.Logger;

public class AggregateListDataSource extends BaseDataSource2<AggregateVideoListOutput, AggregateInput> {

    private static volatile AggregateListDataSource instance;

    private AggregateListDataSource() {
    }

    /**
     * Double-checked locking on the class, relying on the volatile instance field.
     */
    public static AggregateListDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateListDataSource.class) {
                if (instance == null) {
                    instance = new AggregateListDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(
            @NonNull final ResultCallbackListener<AggregateVideoListOutput> callback,
            AggregateInput input) {
        UrlConfig baseUrl = AggregationApi.baseUrl;
        UrlConfig url;
        // Types 3 and 4 each have their own endpoint. Every other value, including 0 and
        // negatives, falls back to listUrl; for example, aggregateType 5 requests listUrl.
        if (3 == input.aggregateType) {
            url = AggregationApi.listType3Url;
        } else if (4 == input.aggregateType) {
            url = AggregationApi.listType4Url;
        } else {
            url = AggregationApi.listUrl;
        }

        // The cast is needed because clone() is declared to return a wider type. The request gets
        // a copy, not the caller's object.
        EasyNet.startRequest(url, (AggregateInput) input.clone(), new INetCallback<AggregateVideoListOutput>() {
            @Override
            public void onFailure(NetException exception) {
                Logger.d("AggregateListDataSource", "exception：" + exception.getErrorMsg());
                callback.onFailure(exception);
            }

            // Runs in the background before onSuccess; throwing NetException here sends the caller
            // to onFailure.
            @Override
            public void onPreSuccessInBackground(NetResponse<AggregateVideoListOutput> response) throws NetException {
                // The channel id here is not parsed as an int. parseInt therefore throws, the
                // exception is logged, and every converted list gets position 0.
                attachOnlineVideos(response, "");
            }

            @Override
            public void onSuccess(NetResponse<AggregateVideoListOutput> response) {
                Logger.d("AggregateListDataSource", "response：" + response.getData());
                callback.onSuccess(response.getData());
            }
        });
    }

    /**
     * Mutates the response body in place, so the list the caller receives already carries
     * mOnlineVideos.
     */
    private void attachOnlineVideos(NetResponse<AggregateVideoListOutput> originNetResponse, final String reportChannelId) throws NetException {
        int currentIndex = 0;
        try {
            currentIndex = Integer.parseInt(reportChannelId);
        } catch (Exception e) {
            Logger.logMessage(e.getMessage());
        }

        final int index = currentIndex;
        AggregateVideoListOutput videoListOutput = originNetResponse.getData();
        // Unlike the detail source, the whole body is the video list here, so a null body is the
        // only failure case and there is no early return.
        if (videoListOutput == null) {
            throw new NetException(10000);
        }
        VideoRequestInfo requestInfo = new VideoRequestInfo();
        requestInfo.position = index;
        requestInfo.sourceType = 2;
        requestInfo.realReqId = originNetResponse.getRealReqId();
        // Also records fromVideoId from the body, and sets no scene or autoplay flag.
        requestInfo.fromVideoId = videoListOutput.fromVideoId;
        requestInfo.serverTraceId = originNetResponse.getServerTraceId();
        requestInfo.url = originNetResponse.getUrl();

        // getData() returns the same body already held in videoListOutput, so this stores the
        // converted list on the object the callback will receive.
        originNetResponse.getData().mOnlineVideos = VideoConverter.convert(videoListOutput.videos, requestInfo);
    }
}
