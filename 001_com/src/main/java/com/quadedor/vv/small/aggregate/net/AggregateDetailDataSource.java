/*
 * Fetches aggregate detail and converts the topic videos inside it into online video models before
 * the caller sees the result. loadData sends a clone of the input. In the background step,
 * attachOnlineVideos fills topicVideos.mOnlineVideos on the response body. onSuccess then hands
 * that same body to the callback, so the converted list is already attached. A null body raises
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
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateVideoListOutput;
import logging.Logger;

public class AggregateDetailDataSource extends BaseDataSource2<AggregateOutput, AggregateInput> {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile AggregateDetailDataSource instance;

    private AggregateDetailDataSource() {
    }

    public static AggregateDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregateDetailDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(
            @NonNull final ResultCallbackListener<AggregateOutput> callback,
            AggregateInput input) {
        // clone() is cast back to AggregateInput because it is declared to return a wider type.
        // The request gets its own copy rather than the caller's object.
        EasyNet.startRequest(AggregationApi.detailUrl, (AggregateInput) input.clone(), new INetCallback<AggregateOutput>() {
            @Override
            public void onFailure(NetException exception) {
                Logger.d("AggregateDetailDataSource", "exception：" + exception.getErrorMsg());
                callback.onFailure(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AggregateOutput> response) throws NetException {
                // Any reportChannelId that is not a decimal int makes parseInt throw. The catch
                // logs the message and leaves the position at 0; a value of "12" would give
                // position 12.
                attachOnlineVideos(response, "");
            }

            @Override
            public void onSuccess(NetResponse<AggregateOutput> response) {
                Logger.d("AggregateDetailDataSource", "response：" + response.getData());
                callback.onSuccess(response.getData());
            }
        });
    }


    /**
     * Writes its result into the response body itself instead of returning it, so it must run
     * before onSuccess forwards the body.
     */
    private void attachOnlineVideos(NetResponse<AggregateOutput> originNetResponse, final String reportChannelId) throws NetException {
        int currentIndex = 0;
        try {
            currentIndex = Integer.parseInt(reportChannelId);
        } catch (Exception e) {
            Logger.logMessage(e.getMessage());
        }

        final int index = currentIndex;
        AggregateOutput output = originNetResponse.getData();
        // A missing body is treated as an error, signalled with code 10000.
        if (output == null) {
            throw new NetException(10000);
        }


        AggregateVideoListOutput videoListOutput = output.getTopicVideos();
        // Missing topic videos are not an error. The method returns early and mOnlineVideos is
        // left as parsing set it.
        if (videoListOutput == null) {
            return;
        }
        VideoRequestInfo requestInfo = new VideoRequestInfo();
        requestInfo.position = index;
        // Fixed values for this source. Only this source sets scene and enableAutoPlay;
        // AggregateListDataSource sets neither.
        requestInfo.sourceType = 2;
        requestInfo.scene = 13;
        requestInfo.enableAutoPlay = true;
        // The request id, trace id and URL are copied from the response so that each converted
        // video carries the request it came from.
        requestInfo.realReqId = originNetResponse.getRealReqId();
        requestInfo.serverTraceId = originNetResponse.getServerTraceId();
        requestInfo.url = originNetResponse.getUrl();

        videoListOutput.mOnlineVideos = VideoConverter.convert(videoListOutput.videos, requestInfo);
    }
}
