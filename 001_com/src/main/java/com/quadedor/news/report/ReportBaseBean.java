/*
 * Base for several report records, supplying the entry point and algorithm id written as
 * host_entrance and alg_id.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportBaseBean {
    @SerializedName("host_entrance")
    public String hostEntrance; // 从哪个入口进入的
    @SerializedName("alg_id")
    public String algId; // 算法ID
}
