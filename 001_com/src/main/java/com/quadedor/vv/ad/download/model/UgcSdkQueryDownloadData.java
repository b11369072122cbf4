package com.quadedor.vv.ad.download.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 批量开关查询数据
 */
@Keep
public class UgcSdkQueryDownloadData {

    /**
     * 应用包名
     */
    @SerializedName("package_name")
    public String packageName;

    /**
     * 下载状态
     */
    @SerializedName("package_status")
    public String downLoadStatus;

    /**
     * 下载进度
     */
    @SerializedName("down_progress")
    public String downProgress;
}
