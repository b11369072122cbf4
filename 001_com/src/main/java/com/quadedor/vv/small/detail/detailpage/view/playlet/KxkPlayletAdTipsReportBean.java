/*
 * Report payload that carries one playlet info string, written by Gson under the key playlet_info.
 */
package com.quadedor.vv.small.detail.detailpage.view.playlet;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KxkPlayletAdTipsReportBean {
    @SerializedName("playlet_info")
    public String playletReportInfo;
}
