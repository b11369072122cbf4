/*
 * One refresh event in UserModelData's refresh list.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ActionRefresh extends BaseActionItem {

    /**
     * Stored as a string, while the RefreshType constants are ints.
     */
    @SerializedName("type")
    public String refreshType; // 取值见 RefreshType

    @SerializedName("bt_cnt")
    public int refreshCnt;
}
