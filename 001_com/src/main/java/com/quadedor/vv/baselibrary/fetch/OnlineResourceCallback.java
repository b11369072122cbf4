/*
 * Network callback that reports an online resource request into a LiveData. A failure is wrapped
 * as an exception NetResponse and set on the LiveData at once. A successful string response is
 * handed to the ThreadUtils2 executor, where FetchOnlineResourceAction processes it against the
 * same LiveData.
 */
package com.quadedor.vv.baselibrary.fetch;

import androidx.lifecycle.MutableLiveData;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import com.quadedor.news.base.utils.ThreadUtils2;

/**
 * 在线请求就收访问网络回调
 */
class OnlineResourceCallback implements INetCallback<String> {
    final MutableLiveData onlineLiveData;
    FetchOnlineResourceAction owner;

    OnlineResourceCallback(FetchOnlineResourceAction owner, MutableLiveData onlineLiveData) {
        this.onlineLiveData = onlineLiveData;
    }

    @Override
    public void onFailure(NetException failException) {
        failException.printStackTrace();
        // LiveData.setValue throws when called off the main thread, so failures must arrive there.
        onlineLiveData.setValue(NetResponse.createExceptionResponse(failException));
    }

    @Override
    public void onSuccess(NetResponse<String> successResponse) {
        // Processing of the body runs on the shared executor, not on the calling thread.
        ThreadUtils2.getExecutor().execute(() -> {
            FetchOnlineResourceAction.access$3000(
                    null, onlineLiveData, successResponse);
        });
    }
}
