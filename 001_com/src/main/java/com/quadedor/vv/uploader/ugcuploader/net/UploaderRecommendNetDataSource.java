/*
 * Fetches UploaderRecommendOutput from the AbConfig.UPLOADER_RECOMMEND config and adapts the
 * EasyNet callback to the BaseDataSource2 result listener.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.net.input.UploaderRecommendInput;
import com.quadedor.vv.uploader.net.output.UploaderRecommendOutput;

import recommendconfig.AbConfig;

public class UploaderRecommendNetDataSource extends BaseDataSource2<UploaderRecommendOutput, UploaderRecommendInput> {
    @Override
    public void loadData(@NonNull final ResultCallbackListener<UploaderRecommendOutput> callback, UploaderRecommendInput request) {
        EasyNet.startRequest(AbConfig.UPLOADER_RECOMMEND, request, new INetCallback<UploaderRecommendOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<UploaderRecommendOutput> response) {
                UploaderRecommendOutput data = response.getData();
                // Missing data becomes a failure with code 10000, the same code
                // AttentionFansListNetSource uses, so listeners get a failure instead of a null
                // success.
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                callback.onSuccess(data);
            }
        });
    }
}
