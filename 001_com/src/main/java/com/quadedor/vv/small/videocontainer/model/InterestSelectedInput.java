/*
 * Carries the request parameters for an interest-selection card: the selected tags, a session id
 * and a request id, all set through the constructor and exposed as public fields.
 */
package com.quadedor.vv.small.videocontainer.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 请求兴趣选择卡的参数
 */
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
@Keep
public class InterestSelectedInput {

    /**
     * 当前已选的兴趣标签
     */
    public String selectedTags;

    /**
     * 请求过程ID
     */
    public String sessionId;

    /**
     * 请求ID
     */
    public String reqId;

    public InterestSelectedInput(String selectedTags, String sessionId, String requestId) {
        this.selectedTags = selectedTags;
        this.sessionId = sessionId;
        // The constructor's requestId parameter is stored in the field named reqId.
        this.reqId = requestId;
    }

}
