package com.quadedor.vv.report.vv;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 文件描述：数据压缩上报实体类
 * <p>
 */

@Keep
public class ExtractReportBean {
    /**
     * 压缩算法
     */
    @SerializedName("compression_alg")
    public String compressionAlg;

    /**
     * 压缩后的数据
     */
    @SerializedName("compression_result")
    public String result;

    /**
     * 行为exception
     */
    @SerializedName("exception_info")
    public String exceptionInfo;
}
