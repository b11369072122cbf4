/*
 * Request body for recommended uploaders. The click source is fixed at construction, and the
 * paging and session fields are set afterwards.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 推荐UP主
 */
@Keep
@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class RecommendUploaderInput {
    public static final int TYPE_HOME_TAB = 0;
    public static final int TYPE_MESSAGE_TAB = 1;
    public static final int TYPE_MESSAGE_PUSH = 2;

    /**
     * Private and without a setter, so only the constructor assigns it; Gson still writes it under
     * the key clickSource.
     */
    @SerializedName("clickSource")
    private int mClickSource;

    public String browserRequestString;

    public int refreshCount;

    // 卡片类型
    public String cardType;

    // mobileModel
    public String mobilUserModel;

    public String reqId;

    // 会话id
    public String sessionId;

    public static final int TYPE_USER_RCMD_STRATEGY = 3;

    public static final int TYPE_BROWSER_NO_FOLLOW = 4;

    public RecommendUploaderInput(int clickSource) {
        this.mClickSource = clickSource;
    }

}
