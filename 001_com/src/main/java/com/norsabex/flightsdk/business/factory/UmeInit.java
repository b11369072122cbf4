/*
 * Builds an environment type of "cloud_" plus the SDK version stored under "UmeSdkVersionNew";
 * when nothing is stored, it returns "cloud_06.40.1114".
 */
package com.norsabex.flightsdk.business.factory;

import android.content.Context;

import com.norsabex.android.sdk.net.utils.MMKVWrapper;

/**
 * 依据保存的SDK版本号生成环境类型
 */
class UmeInit {

    private static final String UME_VERSION = "06.40.1114";

    public static String getEnvType(Context mContext) {
        MMKVWrapper.init(mContext, "UmeMmkv");
        MMKVWrapper sp = MMKVWrapper.getMultiInstance();
        String versionCode = sp.getString("UmeSdkVersionNew", UME_VERSION);
        String envType = "cloud_" + versionCode;
        return envType;
    }

}
