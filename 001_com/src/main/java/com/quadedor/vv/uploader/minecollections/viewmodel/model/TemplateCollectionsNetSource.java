/*
 * Fetches the user's collected templates from the template collections endpoint through EasyNet
 * and reports them to a ResultCallbackListener. The background hook moves each template whose
 * getTopicStatus is not 1 from getTemplates into getInvalidTemplates on the response object
 * itself. onSuccess forwards that object, or failure code 10000 when the payload is null. The
 * filtering matches the prop source, as both work on AggregateOutput items.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.net.input.TemplateCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TemplateCollectionsQueryOutput;

import api.ApiUrls;

import java.util.Iterator;
import java.util.List;

import utils.ListUtils;

public class TemplateCollectionsNetSource extends BaseDataSource2<TemplateCollectionsQueryOutput, TemplateCollectionsQueryInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<TemplateCollectionsQueryOutput> callback, TemplateCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.TEMPLATE_COLLECTIONS_URL, input, new INetCallback<TemplateCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<TemplateCollectionsQueryOutput> netResponse) {
                // A null payload is left for onSuccess to report.
                if (netResponse.getData() == null) {
                    return;
                }
                List<AggregateOutput> temp = netResponse.getData().getTemplates();
                // Moved templates are added after any invalid templates the server already listed.
                List<AggregateOutput> invalidTemp = netResponse.getData().getInvalidTemplates();
                if (!ListUtils.isEmpty(temp)) {
                    // Iterator removal keeps the walk valid while the list shrinks; for statuses
                    // 1, 0, 0 one template stays and two move.
                    Iterator<AggregateOutput> iterator = temp.iterator();
                    while (iterator.hasNext()) {
                        AggregateOutput output = iterator.next();
                        int status = output.getTopicStatus();
                        if (status != 1) {
                            invalidTemp.add(output);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(NetResponse<TemplateCollectionsQueryOutput> netResponse) {
                // Null data, skipped silently in the background hook, is reported here as failure
                // 10000.
                TemplateCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
