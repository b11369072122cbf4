/*
 * Static helpers that post selected interest tags and send trace reports. postInterestCard wraps
 * the tags, with analytics and request-extension data from AlgReportManager, in an
 * InterestSelectedInput and sends it to the interest card endpoint. A failure shows a network
 * error toast. A response whose data has success true shows a success toast and calls the
 * callback. The report methods send fixed event ids through ReportFacade, two of them with an
 * InterestReportBean carrying the details string.
 */
package com.quadedor.vv.small.interest;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.InterestCardCallBack;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videocontainer.model.InterestSelectedInput;

import utils.ToastUtils2;
import utils.ResourceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import api.ApiUrls;

import algreport.AlgReportManager;

public class InterestRecommendViewUtils {

    public static void postInterestCard(String tags, final InterestCardCallBack interestCardCallBack) {
        // Both values are read when the request is made, so they reflect the current report state.
        String adRequestExtendInfoStr = AlgReportManager.getInstance().getRequestExtendInfo(1303);
        String analyticsData = AlgReportManager.getInstance().getAnalyticsData();
        InterestSelectedInput selectedInput = new InterestSelectedInput(tags, analyticsData, adRequestExtendInfoStr);
        EasyNet.startRequest(ApiUrls.INTEREST_CARD_POST, selectedInput, new INetCallback<InterestCardPostOutput>() {
            @Override
            public void onFailure(NetException e) {
                // On failure only the toast is shown; the callback is never called.
                ToastUtils2.showToast(R.string.kxk_sdk_online_lib_net_error_tips);
            }

            @Override
            public void onSuccess(NetResponse<InterestCardPostOutput> response) {
                // A null response, null data or success false ends quietly, with no toast and no
                // callback.
                if (response != null) {
                    InterestCardPostOutput output = response.getData();
                    if (output != null && output.success) {
                        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_interest_card_post_success));
                        if (interestCardCallBack != null) {
                            interestCardCallBack.onSuccess();
                        }
                    }
                }
            }
        });
    }

    public static void reportInterestMoreClick() {
        ReportFacade.onTraceJumpImmediateEventBySDK("004|200|01|203", null);
    }

    public static void reportResume() {
        ReportFacade.onTraceImmediateEvent("004|198|02|203", null);
    }

    public static void reportInterestDetails(String interestDetails) {
        InterestReportBean bean = new InterestReportBean();

        bean.interestDetails = interestDetails;
        ReportFacade.onTraceJumpImmediateEventBySDK("329|001|01|203", bean);
    }

    public static void reportInterestTags(String interestDetails) {
        InterestReportBean bean = new InterestReportBean();

        bean.interestDetails = interestDetails;
        // The details string is the "#"-joined tag list built by InterestRecommendView's submit
        // button.
        ReportFacade.onTraceJumpImmediateEventBySDK("004|199|01|203", bean);
    }

    @Keep
    @SuppressFBWarnings("UWF_UNWRITTEN_FIELD")
    static class InterestCardPostOutput {
        boolean success;
    }
}
