/*
 * Sends a like-cancel request and reports the outcome through the callback. It first sets useHost
 * from the player state for the video and clears likedCollectSplit, then posts a clone of the
 * input to ApiUrls.LIKE_CANCEL; success forwards the response data, while failure shows a toast
 * and forwards the exception.
 */
package com.quadedor.vv.online.like.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.like.network.input.LikeCancelInput;
import com.quadedor.vv.online.like.network.output.LikeCancelOutput;

import utils.ResourceUtils;
import utils.ToastUtils2;

import fc.ApiUrls;

import m9.PlayerStateManager;

public class LikeCancelNetDataSource
        extends BaseDataSource2<LikeCancelOutput, LikeCancelInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<LikeCancelOutput> callback, LikeCancelInput input) {
        // A null input returns without calling the callback, so a caller waiting on it gets no
        // result.
        if (null == input) {
            return;
        }

        //判断是否使用域名
        input.useHost = PlayerStateManager.getInstance().shouldUseHost(input.videoId);

        UrlConfig urlConfig = ApiUrls.LIKE_CANCEL;
        input.likedCollectSplit = false;
        // The copy is taken after both fields are set, so it carries them, and later changes to
        // the caller's input do not alter the copy's fields.
        EasyNet.startRequest(urlConfig, (LikeCancelInput) input.clone(), new INetCallback<LikeCancelOutput>() {
            @Override
            public void onSuccess(NetResponse<LikeCancelOutput> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils2.show(ResourceUtils.getString(R.string.kxk_sdk_like_cancel_failure_text));
                callback.onFailure(e);
            }
        });
    }
}
