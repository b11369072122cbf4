/*
 * Carries the request id, content type, input box source and emoji click count of a comment emoji
 * report, each a String written by Gson under its annotated key.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 评论表情上报数据封装类
@Keep
public class CommentEmojiReportBean {

    @SerializedName("request_id")
    public String requestId;

    // 内容类型
    @SerializedName("content_type")
    public String contentType;

    // 输入框区域来源
    @SerializedName("input_box_src")
    public String inputBoxSrc;

    // 输入框区域查看点击表情数
    @SerializedName("look_click_num")
    public String emojiClickNum;

}
