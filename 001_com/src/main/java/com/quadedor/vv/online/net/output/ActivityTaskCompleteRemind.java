/*
 * Response model with a completion flag, an image URL, a reward coin count and a reward message.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

@Keep
public class ActivityTaskCompleteRemind {
    /**
     * 是否构成完播
     */
    public boolean completeRemind;
    /**
     * 图片 url
     */
    public String imgurl;
    /**
     * 奖励的金币
     */
    public int rewardCount;

    public String rewardMsg;
}
