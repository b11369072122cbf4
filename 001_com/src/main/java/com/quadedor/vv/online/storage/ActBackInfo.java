/*
 * Holds parameters for an activity back popup. Only the Context is required at construction; page
 * source, video id, deep link and push title are assigned afterwards.
 */
package com.quadedor.vv.online.storage;

import android.content.Context;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 活动返回弹窗参数
 */
@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class ActBackInfo {


    public int pageFrom;
    public Context context;
    public String videoId;
    public String deepLinkUrl;
    public String pushTitle;

    // Sets only context. pageFrom stays 0 and the three strings stay null until a caller fills
    // them.
    public ActBackInfo(Context context) {
        this.context = context;
    }

}
