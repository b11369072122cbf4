/*
 * A serializable set of public fields describing one dislike or report submission, assigned
 * directly by callers. Only source goes through a setter, and that setter accepts the value only
 * if it parses as an int. Boxed Integer fields can stay null, int fields start at 0, and dbId
 * starts at -1. The two nested classes each hold a smaller group of values, kept apart from the
 * outer fields.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import log.Logger;

@Keep
public class DislikeRequest implements Serializable {

    public int type;
    public String disLikeData;
    public int disLikeType;
    public String ip;
    public String openudid;
    public String udid;
    public String contentSource;
    public int videoType;
    public String videoId;
    public long dbId = -1;
    public Integer appCode;
    public String clientVersion;
    public String appId;
    public String source;
    public String partnerSource;
    public String title;
    public String url;
    public String accountId;
    public String dislikeCallbackParams;
    public String toutiaoItemId;
    public int kubaibaoAlgVersion;
    public String kubaibaoSeqNo;
    public String beReportUserId;
    public String hostSource;
    public String reasons;
    public String remark;
    public String videoCoverUrl;
    public String an;
    public Integer sceneType;
    public Integer newsCategory;
    public Integer newsType;
    public String docId;
    public Integer playMode;

    /**
     * Integer.parseInt only checks the value and its result is thrown away, so a valid string is
     * stored unchanged: "007" stays "007". By contrast "7a", " 7" (parseInt does not trim), null
     * and "3000000000" (past int range) are each logged and replaced.
     */
    public void setSource(String source) {
        // Non-numeric sources fall back to "99"
        try {
            Integer.parseInt(source);
        } catch (Exception e) {
            Logger.logException(e);
            source = "99";
        }
        this.source = source;
    }

    /**
     * Holds the same three fields as the outer toutiaoItemId, kubaibaoAlgVersion and
     * kubaibaoSeqNo; nothing in this file copies values between them.
     */
    @Keep
    public static class DislikeCallbackParamsVO {
        public String toutiaoItemId;
        public int kubaibaoAlgVersion;
        public String kubaibaoSeqNo;
    }

    @Keep
    public static class JsonData {
        public String dislikes;
        public String videoId;
        public int videoType;
        public String partnerCategory;
        public long timestamp;
        public String partnerReqId;
    }

}
