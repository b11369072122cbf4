/*
 * Reports on a cold start whether the app was last killed while in the small-video channel.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class RecoverSmallChannelBean {

    /**
     * Takes 0 for no or 1 for yes, stored as is.
     */
    public RecoverSmallChannelBean(int coldRecoverSmallChannel) {
        this.coldRecoverSmallChannel = coldRecoverSmallChannel;
    }

    // int 是否小视频频道 0/1 0:否 1:是
    @SerializedName("is_app_last_kill_in_small_channel")
    public int coldRecoverSmallChannel;
}
