package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 小视频元数据：一刷成功
 */
@Keep
public class RecTypeReportBean {

    /**
     * 刷新类型
     * 1:推荐
     */
    @SerializedName("rec_type")
    public int recType;

    /**
     * 刷新词，类型为搜索词时，返回
     */
    @SerializedName("result")
    public String result;

    /**
     * 数据个数
     */
    @SerializedName("result_cnt")
    public int resultCnt;

    /**
     * 刷新次数
     */
    @SerializedName("refresh_cnt")
    public int refreshCnt;
}
