/*
 * Reward notice carried inside CommentAddOutput. CommentAddNetDataSource toasts it only when
 * completeRemind is set and rewardMsg is non-empty.
 */
package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

@Keep
public class ActivityTaskCompleteRemind {
    public String rewardMsg;
    public String imgurl;
    public int rewardCount;
    /** 是否发送完成提醒 */
    public boolean completeRemind;
}
