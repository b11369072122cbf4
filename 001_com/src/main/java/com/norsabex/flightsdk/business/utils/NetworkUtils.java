/*
 * Reports whether the device has a connected active network, reaching ConnectivityManager through
 * the Context of the ASSISTANT business wrapper.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private NetworkUtils() {
        //不让new
    }

    /**
     * 获取当前活动的网络信息
     * 
     * @return NetworkInfo，获取不到时为null
     */
    private static NetworkInfo getActiveNetworkInfo() {
        // Needs the ASSISTANT business wrapper to be registered and to have a context. Without
        // the wrapper, null is returned.
        if (BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT) == null) {
            LogTool.e(TAG, "ASSISTANT business wrapper is null");
            return null;
        }
        // The wrapper is fetched again here instead of reusing the earlier lookup.
        ConnectivityManager connectivityManager = (ConnectivityManager) BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // getActiveNetworkInfo returns null when no network is active.
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            return network;
        }

        LogTool.e(TAG, "System service:CONNECTIVITY SERVICE is null");
        return null;
    }

    /**
     * 判断设备是否联网,手机网络或wifi,只要任意一个打开且信号正常即代表已经联网
     */
    public static boolean isNetConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // False when there is no active network or the lookup failed. Otherwise
        // NetworkInfo.isConnected decides, so a network that is still connecting counts as
        // offline.
        return info != null ? info.isConnected() : false;
    }
}
