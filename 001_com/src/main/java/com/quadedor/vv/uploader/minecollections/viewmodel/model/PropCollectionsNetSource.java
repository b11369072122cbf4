/*
 * Fetches the user's collected props from the prop collections endpoint through EasyNet and
 * reports them to a ResultCallbackListener. In the background hook, each prop whose getTopicStatus
 * is not 1 is moved from getPropList into getInvalidProps, in place on the response object.
 * onSuccess then forwards that object, or failure code 10000 for a null payload.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.net.input.PropCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.PropCollectionsQueryOutput;

import api.ApiUrls;

import java.util.Iterator;
import java.util.List;

import utils.ListUtils;

public class PropCollectionsNetSource extends BaseDataSource2<PropCollectionsQueryOutput, PropCollectionsQueryInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<PropCollectionsQueryOutput> callback, PropCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.PROP_COLLECTIONS_URL, input, new INetCallback<PropCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<PropCollectionsQueryOutput> netResponse) {
                if (netResponse.getData() == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                List<AggregateOutput> temp = netResponse.getData().getPropList();
                // New invalid props are appended after any the server already returned.
                List<AggregateOutput> invalidTemp = netResponse.getData().getInvalidProps();
                if (!ListUtils.isEmpty(temp)) {
                    // Removal goes through the iterator so the list can be edited mid-walk; for
                    // statuses 0, 1 the first prop moves and one remains.
                    Iterator<AggregateOutput> iterator = temp.iterator();
                    while (iterator.hasNext()) {
                        AggregateOutput output = iterator.next();
                        // Validity is judged by getTopicStatus; a value of 1 keeps the prop in the
                        // main list.
                        int status = output.getTopicStatus();
                        if (status != 1) {
                            invalidTemp.add(output);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(NetResponse<PropCollectionsQueryOutput> netResponse) {
                // A null payload reaching this point is reported as failure 10000.
                PropCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
