/*
 * Field-only holder for a reward reminder; @Keep stops shrinking from removing or renaming it.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

@Keep
public class ActivityTaskCompleteRemind {

    public int rewardCount;
    public boolean completeRemind;
    public String imgurl;
    public String rewardMsg;
}
