/*
 * Timing record for one feed request: the request type, three phase durations, the total time, the
 * result, and item counts.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RecTypeReportBean {
    @SerializedName("rec_type")
    public int recType;// 请求类型
    @SerializedName("pre_request_preparation_time")
    public long preRequestPreparationTime;// 请求准备耗时
    @SerializedName("request_execution_time")
    public long requestExecutionTime;// 请求执行耗时
    @SerializedName("response_to_refresh_time")
    public long responseToRefreshTime;// 响应至刷新耗时
    @SerializedName("total_elapsed_time")
    public long totalElapsedTime;// 请求总体耗时
    @SerializedName("result")
    public String result;// 请求结果
    /**
     * resultCnt counts returned items and refreshCnt counts those actually put on screen. For
     * example, 10 returned and 8 shown reports 10 and 8.
     */
    @SerializedName("result_cnt")
    public int resultCnt;// 请求结果个数
    @SerializedName("refresh_cnt")
    public int refreshCnt;// 实际上屏个数
}
