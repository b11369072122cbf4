package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 修改系统推送的设置开关变量
 *
 */
@Keep
public class NotificationModifySwitch {

    //点赞通知开关
    @SerializedName("ugc_notify_open")
    public int ugcNotifyOpen;
}
