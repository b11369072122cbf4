/*
 * Response body whose single field carries a task-completion reminder.
 */
package com.quadedor.vv.online.like.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.net.output.ActivityTaskCompleteRemind;

@Keep
public class LikeSetOutput {
    public ActivityTaskCompleteRemind taskCompleteRemind;
}
