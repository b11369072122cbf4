/*
 * Holds the development branch, read from DebugConfig each time an instance is created, for output
 * under dev_branch. The constant supplies the key string sdk_tech_info.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.quadedor.news.debug.DebugConfig;

@Keep
public class KxkSdkTecInfo {
    public static final String KEY_SDK_TEC_INFO="sdk_tech_info";
    @SerializedName("dev_branch")
    public final String devBranch=DebugConfig.getDevBranch();
}
