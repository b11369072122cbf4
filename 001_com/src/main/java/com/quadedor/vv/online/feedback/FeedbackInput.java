/*
 * Serializable request body for a feedback submission, passed to the edit screen as a Bundle extra
 * and posted by FeedbackUtil. bizCode and caseFrom default to 10 and 1. nickName is read from the
 * cached account when the object is constructed, not when it is sent.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

import java.io.Serializable;

import account.CacheManager;

@Keep
public class FeedbackInput implements Serializable {
    public String attachmentRequestsString;
    public int bizCode = 10;
    public int caseFrom = 1;
    public int caseType;
    public String contentId;
    public String contentSource;
    public String contentTitle;
    public int contentType;
    public String description;
    public String ext;
    public String nickName = CacheManager.getInstance().getNickName();
    public String reqId;
    public String reqTime;
    public String reqUrl;

    public String shareUrl;

    public String traceId;
}
