/*
 * Share action payload; shareType carries a ShareType code as a string.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报分享信息
 */
@Keep
public class ActionShareItem extends BaseActionItem{

    @SerializedName("share_type")
    public String shareType;
}
