/*
 * Gson payload for the sdk_tech_info event: the dev branch, read from AppInfo2 as each instance is
 * built, plus an optional extra argument.
 */
package com.quadedor.vv.report.vv;

import androidx.annotation.Keep;

import appinfo.AppInfo2;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 文件描述：sdk版本信息埋点
 * <p>
 */
@Keep
public class KxkSdkTecInfo {
    public static final String KEY_SDK_TEC_INFO = "sdk_tech_info";

    @SerializedName("dev_branch")
    public final String devBranch = AppInfo2.getDevBranch();

    public String kxkExtraArg;
}
