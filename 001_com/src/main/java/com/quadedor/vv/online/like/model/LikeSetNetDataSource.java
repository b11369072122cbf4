/*
 * Sends a like request and passes the response data or the exception straight to the callback. It
 * first sets useHost from the player state for the video, the user-agent and likedCollectSplit to
 * false, then posts a clone of the input to ApiUrls.LIKE_SET. Unlike the cancel data source, it
 * shows no toast on failure.
 */
package com.quadedor.vv.online.like.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.like.network.input.LikeSetInput;
import com.quadedor.vv.online.like.network.output.LikeSetOutput;

import utils.UserAgentUtil;

import fc.ApiUrls;

import m9.PlayerStateManager;

public class LikeSetNetDataSource
        extends BaseDataSource2<LikeSetOutput, LikeSetInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<LikeSetOutput> callback, LikeSetInput input) {
        // Null input returns silently; the callback is never invoked.
        if (null == input) {
            return;
        }

        //判断是否使用域名
        input.useHost = PlayerStateManager.getInstance().shouldUseHost(input.videoId);
        input.ua = UserAgentUtil.getUserAgent();

        UrlConfig urlConfig = ApiUrls.LIKE_SET;
        input.likedCollectSplit = false;
        EasyNet.startRequest(urlConfig, (LikeSetInput) input.clone(), new INetCallback<LikeSetOutput>() {
            @Override
            public void onSuccess(NetResponse<LikeSetOutput> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        });
    }
}
