/*
 * Report payload that Gson writes under the snake_case keys set by each SerializedName, such as
 * content_id and dislike_click_type. Every field is a String, is_first_dislike included.
 */
package com.quadedor.vv.share.dislike;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class FeedbackItemReportBean {
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("alg_id")
    public String algId;

    @SerializedName("feedback_content")
    public String feedbackContent;

    @SerializedName("entry_type") // 入口类型
    public String entryType;

    @SerializedName("dislike_click_type") // 点击的是哪个按钮
    public String dislikeClickType;

    @SerializedName("is_first_dislike") // 是否第一次不喜欢
    public String isFirstDislike;
}
