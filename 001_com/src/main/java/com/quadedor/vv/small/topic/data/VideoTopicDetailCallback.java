/*
 * Adapts a network callback for a topic-detail request into a ResultCallbackListener. Before
 * success is delivered, the response goes to the data source's attachOnlineVideos with an empty
 * string. onSuccess then passes on only the response payload, and onFailure passes the
 * NetException on through onError, each after a debug log.
 */
package com.quadedor.vv.small.topic.data;

import com.quadedor.vv.baselibrary.model.BaseDataSource2.ResultCallbackListener;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import logging.Logger;

class VideoTopicDetailCallback implements INetCallback<VideoTopicDetailOutput> {

    /**
     * Used only to call attachOnlineVideos in the pre-success hook.
     */
    final VideoTopicDetailNetDataSource dataSource;

    final ResultCallbackListener<VideoTopicDetailOutput> callback;

    VideoTopicDetailCallback(VideoTopicDetailNetDataSource dataSource, ResultCallbackListener<VideoTopicDetailOutput> callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onPreSuccessInBackground(NetResponse<VideoTopicDetailOutput> response) throws NetException {
        // The hook is declared to throw NetException, so an exception raised by attachOnlineVideos
        // leaves this method and goes back to the network library.
        dataSource.attachOnlineVideos(response, "");
    }

    @Override
    public void onSuccess(NetResponse<VideoTopicDetailOutput> response) {
        Logger.d("VideoTopicListNetDataSource", "response：" + response.getData());
        callback.onSuccess(response.getData());
    }

    @Override
    public void onFailure(NetException netException) {
        Logger.d("VideoTopicListNetDataSource", "exception：" + netException.getErrorMsg());
        callback.onError(netException);
    }
}
