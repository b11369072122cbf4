/*
 * Loads uploader-recommend videos. The request is stamped with the user model, a refreshed request
 * id for key -15 and the session id, and sent to UNI_RECOMMEND_UPLOADER. Before onSuccess, the
 * pre-success hook converts the server videos into OnlineVideo items with one shared
 * VideoRequestInfo. It stores them on the payload, so the listener receives ready-made items. Null
 * payloads and network errors reach the listener as failures, and error 10009 also clears
 * CacheManager.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.net.input.RecommendUploaderInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import algreport.AlgReportManager;
import cache.CacheManager;

import java.util.List;

public class UniRecommendUploaderSource extends BaseDataSource2<SmallRecommendVideoListOutput, RecommendUploaderInput> {

    @Override
    @SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    public void loadData(@NonNull final BaseDataSource2.ResultCallbackListener<SmallRecommendVideoListOutput> listener,
                  RecommendUploaderInput request) {
        // The caller's request object is modified in place, and its sessionId is read again below
        // when the request info is built.
        request.mobilUserModel = AlgReportManager.getInstance().getMobileUserModel(true);
        AlgReportManager.getInstance().refreshReqId(-15);
        request.reqId = AlgReportManager.getInstance().getReqId(-15);
        request.sessionId = AlgReportManager.getInstance().getSessionId();
        EasyNet.startRequest(AccusationUrls.UNI_RECOMMEND_UPLOADER, request, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                SmallRecommendVideoListOutput output = response.getData();

                if (output == null) {
                    throw new NetException(10000);
                }

                // Every converted video shares this info. The trace fields come from the response
                // envelope, algSourceId is fixed at 2, subAlgSourceId at 0 and pageFrom at 1409,
                // with fromCache false. reqId is taken from the payload, not from the id sent.
                VideoRequestInfo requestInfo = new VideoRequestInfo();
                requestInfo.realReqId = response.getRealReqId();
                requestInfo.serverTraceId = response.getServerTraceId();
                requestInfo.url = response.getUrl();
                requestInfo.subAlgSourceId = 0;
                requestInfo.algSourceId = 2;
                requestInfo.pageFrom = 1409;
                requestInfo.sessionId =  request.sessionId;
                requestInfo.fromCache = false;
                requestInfo.reqId = output.reqId;

                List<OnlineVideo> items = VideoConverter.convert(output.videos, requestInfo);
                // The converted list is attached to the payload, so onSuccess hands over items
                // that are already converted.
                response.getData().setResponse(items);
            }

            @Override
            public void onFailure(NetException e) {
                // Error code 10009 clears CacheManager before the listener hears of the failure.
                if (e.getErrorCode() == 10009) {
                    CacheManager.clear();
                }
                listener.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                // A missing payload at this stage is reported as NetException(-1) rather than
                // passed on as null.
                if (response.getData() == null) {
                    listener.onFailure(new NetException(-1));
                    return;
                }

                listener.onSuccess(response.getData());
            }
        });
    }

}
