/*
 * Holds two unread counters read by Gson: the JSON key replyCount fills replyUnreadNum and
 * approveCount fills likesUnreadNum, while @Keep stops shrinking from stripping or renaming the
 * class.
 */
package com.vivo.mirafen.news.info;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RedDotBean {
    @SerializedName("replyCount")
    private long replyUnreadNum;

    @SerializedName("approveCount")
    private long likesUnreadNum;

    public long getLikesUnreadNum() {
        return likesUnreadNum;
    }

    public long getReplyUnreadNum() {
        return replyUnreadNum;
    }

    public void setLikesUnreadNum(long likesUnreadNum) {
        this.likesUnreadNum = likesUnreadNum;
    }

    public void setReplyUnreadNum(long replyUnreadNum) {
        this.replyUnreadNum = replyUnreadNum;
    }
}
