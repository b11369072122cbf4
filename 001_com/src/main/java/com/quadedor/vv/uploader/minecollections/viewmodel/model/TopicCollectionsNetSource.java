/*
 * Fetches the user's collected topics from the topic collections endpoint through EasyNet and
 * reports them to a ResultCallbackListener. The background hook moves each TopicDetailBean whose
 * status is not 1 out of getTopics and into getInvalidTopics on the response object. onSuccess
 * forwards that object, or failure code 10000 when the payload is null. An empty topic list skips
 * the filter and leaves the invalid list untouched.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;
import com.quadedor.vv.uploader.net.input.TopicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TopicCollectionsQueryOutput;

import api.ApiUrls;

import java.util.Iterator;
import java.util.List;

import utils.ListUtils;

public class TopicCollectionsNetSource extends BaseDataSource2<TopicCollectionsQueryOutput, TopicCollectionsQueryInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<TopicCollectionsQueryOutput> callback, TopicCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.TOPIC_COLLECTIONS_URL, input, new INetCallback<TopicCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<TopicCollectionsQueryOutput> netResponse) {
                // A null payload is left for onSuccess to report.
                if (netResponse.getData() == null) {
                    return;
                }
                List<TopicDetailBean> data = netResponse.getData().getTopics();
                // Filtered topics are appended behind the server's own invalid entries.
                List<TopicDetailBean> invalidData = netResponse.getData().getInvalidTopics();
                if (!ListUtils.isEmpty(data)) {
                    // Removal through the iterator lets the list change during the walk; with
                    // statuses 2, 1 the first topic moves and the second stays.
                    Iterator<TopicDetailBean> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        TopicDetailBean temp = iterator.next();
                        int status = temp.getStatus();
                        if (status != 1) {
                            invalidData.add(temp);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(NetResponse<TopicCollectionsQueryOutput> netResponse) {
                // The background hook returns on null data without a callback, so this branch is
                // the one that reports failure 10000.
                TopicCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
