/*
 * Sends a one-shot activation report as a signed, monitored POST with null request input to the
 * base URL's /api/activate/report path. The outcome is only logged.
 */
package com.quadedor.vv.export.referral;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import server.UrlProvider;

import logging.Logger;

public class ReferralHelper {
    /**
     * Read once when the class initializes, so a base URL that changes later is not picked up.
     */
    private static final String baseUrl = UrlProvider.getBaseUrl();
    private static final UrlConfig activateReportConfig = new UrlConfig(baseUrl + "/api/activate/report")
            .usePost()
            .setSign()
            .setMonitor()
            .build();

    public static void reportActivate() {
        // Neither callback retries or passes the result on, so reportActivate gives the caller no
        // signal of success or failure.
        EasyNet.startRequest(activateReportConfig, null, new INetCallback<Object>() {
            @Override
            public void onFailure(NetException e) {
                Logger.info("ReferralHelper", "activate report onFailure : %s", e.getMessage());
            }

            @Override
            public void onSuccess(NetResponse<Object> response) {
                Logger.debug("ReferralHelper", "activate report onSuccess");
            }
        });
    }
}
