package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.export.config.UgcConfigFetcher;
import com.quadedor.vv.export.network.HostServerResponse;
import com.quadedor.vv.netlibrary.HttpGlobalConfig;

/**
 * Sets up the network side of the module: how server replies are read, request logging, and the
 * fetch of the server config.
 */
public class NetInitTask {

    /** Whether request logging is on. */
    public static boolean enableVbLog;
    /** When set, the server config is not fetched and the local config alone is used. */
    public static boolean localConfigOnly;

    public static void init(Context context) {
        HttpGlobalConfig.setResponseType(HostServerResponse.class);
        HttpGlobalConfig.debug(enableVbLog);
        InitTaskState.setPreloadReady(true);
    }

    /** Fetches the server config, unless only the local config is to be used. */
    public static void initNet(Context context) {
        if (!localConfigOnly) {
            new UgcConfigFetcher().loadAll();
        }
    }
}
