/*
 * Gson-mapped base with two string fields, inherited by UgcSdkDoubleColumnReportBean, so both keys
 * appear in its payload.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportBaseBean {
    /**
     * 算法id
     */
    @SerializedName("alg_id")
    public String algId;
    /**
     * 宿主入口类型
     */
    @SerializedName("host_entrance")
    public String hostEntrance;
}
