/*
 * Report payload for the follow guide, filled in one constructor call from the content id, up id
 * and reason number. The three constants are the expose, interested and not-interested event ids.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FollowGuideReportBean {
    //关注引导曝光
    public static final String FOLLOW_GUIDE_EXPOSE = "004|182|02|203";

    //对关注引导感兴趣
    public static final String FOLLOW_GUIDE_INTERESTED = "004|183|01|203";

    //对关注引导不感兴趣
    public static final String FOLLOW_GUIDE_NOT_INTERESTED = "004|184|01|203";

    //视频id
    @SerializedName("content_id")
    public String contentId;

    //主播id
    @SerializedName("up_id")
    public String upId;

    @SerializedName("reason_type")
    public int reasonType;//原因编号

    /**
     * Values are stored as given, nulls included.
     */
    public FollowGuideReportBean(String contentId,String upId,int reasonType){
        this.contentId = contentId;
        this.upId = upId;
        this.reasonType = reasonType;
    }
}
