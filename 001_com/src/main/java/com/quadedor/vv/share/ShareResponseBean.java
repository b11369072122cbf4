/*
 * Gson mapping of the share popup response body, which holds only the task completion reminder.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 分享弹窗接口返回 body 结果
 */
@Keep
public class ShareResponseBean {

    @SerializedName("taskCompleteRemind")
    public ActivityTaskCompleteRemind mTaskCompleteRemind;
}
