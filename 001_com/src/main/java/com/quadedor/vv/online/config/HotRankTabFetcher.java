/*
 * Requests the hot-rank tab config and passes the returned data to TabConfigManager.updateConfig.
 * A static loading flag is set before the request and blocks further calls while set. It is
 * cleared on network failure, on a null response or on null data; the success path that updates
 * the config does not clear it.
 */
package com.quadedor.vv.online.config;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.net.output.HotRankTabConfigOutput;

import tabconfig.TabConfigManager;

/**
 * 拉取热播-热榜Tab配置
 */
public class HotRankTabFetcher {
    private static boolean loading;

    /**
     * 拉取热播-热榜Tab配置
     */
    public static void fetchConfig() {
        if (loading) {
            return;
        }
        loading = true;
        // No request body is sent; the URL constant carries the whole request.
        EasyNet.startRequest(AccusationUrls.HOT_RANK_TAB_CONFIG,
                null,
                new INetCallback<HotRankTabConfigOutput>() {
                    @Override
                    public void onFailure(NetException exception) {
                        onRequestFailed();
                    }

                    @Override
                    public void onSuccess(NetResponse<HotRankTabConfigOutput> response) {
                        handleResponse(response);
                    }
                });
    }

    /**
     * Package-private, so classes in this package can also reset the loading flag through it.
     */
    static void onRequestFailed() {
        clearLoading();
    }

    private static void clearLoading() {
        loading = false;
    }

    private static void handleResponse(NetResponse<HotRankTabConfigOutput> response) {
        if (response == null) {
            clearLoading();
            return;
        }
        HotRankTabConfigOutput output = response.getData();
        if (output == null) {
            clearLoading();
            return;
        }
        // loading stays true after this call.
        TabConfigManager.getInstance().updateConfig(output);
    }
}
