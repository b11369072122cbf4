/*
 * Record of a load-more during fast sliding. Gson writes currentPos, lastPos and refreshCnt under
 * their own field names, since they carry no SerializedName.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FastSlideLoadMoreBean {
    public String currentPos;// 当前停留位置
    public String lastPos;// 底部位置
    public String refreshCnt;

    @SerializedName("host_entrance")
    public String hostEntrance;

    @SerializedName("request_id")
    public String requestId;
}
