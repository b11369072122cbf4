/*
 * Loads the recommended-uploader payload. The caller's input is first stamped with the user model,
 * a freshly refreshed request id for key -15 and the session id. The request then goes through
 * EasyNet. Success hands the listener the payload tagged with the server's real request id. A
 * missing payload or a network error reaches the listener as a failure.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.net.input.RecommendUploaderInput;
import com.quadedor.vv.online.net.output.RecommendUploaderOutput;

import algreport.AlgReportManager;
import cache.CacheManager;

public class RecommendUploaderSource extends BaseDataSource2<RecommendUploaderOutput, RecommendUploaderInput> {

    @Override
    public void loadData(@NonNull final BaseDataSource2.ResultCallbackListener<RecommendUploaderOutput> callback, RecommendUploaderInput inputParam) {
        // These fields are written into the caller's own input object, so the caller sees them
        // changed after the call.
        inputParam.mobilUserModel = AlgReportManager.getInstance().getMobileUserModel(true);
        // The id is refreshed before it is read, so each load sends a new request id rather than
        // the previous one.
        AlgReportManager.getInstance().refreshReqId(-15);
        inputParam.reqId = AlgReportManager.getInstance().getReqId(-15);
        inputParam.sessionId = AlgReportManager.getInstance().getSessionId();
        EasyNet.startRequest(AccusationUrls.RECOMMEND_UPLOADER, inputParam, new INetCallback<RecommendUploaderOutput>() {
            @Override
            public void onFailure(NetException e) {
                // Error code 10009 clears CacheManager before the failure is forwarded; any other
                // code is forwarded without touching the cache.
                if (e.getErrorCode() == 10009) {
                    CacheManager.clear();
                }
              callback.onFailure(e);
            }
            @Override
            public void onSuccess(NetResponse<RecommendUploaderOutput> recommendUploaderOutput) {
                // A success without a payload is turned into NetException(-1), so the listener
                // gets either data or a failure.
                if (recommendUploaderOutput.getData() == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }
                // The real request id comes from the response envelope and is copied onto the
                // payload so the listener can read it there.
                recommendUploaderOutput.getData().realReqId = recommendUploaderOutput.getRealReqId();
                callback.onSuccess(recommendUploaderOutput.getData());

            }
        });

    }

}
