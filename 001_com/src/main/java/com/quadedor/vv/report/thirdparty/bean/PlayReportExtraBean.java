/*
 * Extra play context passed into ThirdPlayArrayItemBean, whose constructor reads only userId and
 * replayCnt from it.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
public class PlayReportExtraBean {
    public String topicId;
    public String clickUrl;//  url
    public int autoPlay;
    public int from;
    public String userId;
    public int replayCnt;

    // autoPlay is set to 0 explicitly; topicId, from and replayCnt keep their defaults.
    public PlayReportExtraBean(String url, String userId) {
        this.clickUrl = url;
        this.userId = userId;
        this.autoPlay = 0;
    }

}
