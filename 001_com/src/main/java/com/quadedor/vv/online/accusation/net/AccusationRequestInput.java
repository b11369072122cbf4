/*
 * Request body for reporting a comment, video, user or external link. Gson writes each public
 * field under the name given in @SerializedName, so the JSON keys come from the annotations, not
 * the Java names; for example mItemId goes out as "itemId" and mReportSelectionId as
 * "reportSelectionId". @Keep stops the shrinker from removing or renaming the class and its
 * fields. The constants give the allowed values for reportFrom.
 */
package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 投诉评论/视频/用户/外链请求
 */
@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class AccusationRequestInput {
    // Values for reportFrom naming the channel a report came from: recommended feed, focus, likes,
    // favorites, and 5 for anything else.
    public static final int REPORT_FROM_REC_FEEDS = 1;
    public static final int REPORT_FROM_FOCUS = 2;
    public static final int REPORT_FROM_LIKES = 3;
    public static final int REPORT_FROM_FAVORITE = 4;
    public static final int REPORT_FROM_OTHERS = 5;

    // Sent as "type"; this class defines no named constants for it.
    @SerializedName("type")
    public int type;

    //举报渠道
    @SerializedName("reportFrom")
    public int reportFrom;

    //举报内容分类:复合型，多个分类用英文逗号分隔
    @SerializedName("reportCategories")
    public String reportCategories;

    //	视频ID
    @SerializedName("videoId")
    public String videoId;

    //点播 = 0,直播 =1,UGC_VIDEO = 2,视频封面 = 3,uid = 5
    @SerializedName("videoType")
    public int videoType;

    //举报视频类型  视频来源类型（1：直连，2：本地，3：广告，4：文库，5：图集）
    @SerializedName("reportVideoType")
    public int reportVideoType;

    //	视频子TAG
    @SerializedName("subTag")
    public String subTag;

    //	视频封面URL
    @SerializedName("videoCoverUrl")
    public String videoCoverUrl;

    //uid或者openId
    @SerializedName("beReportOpenid")
    public String beReportOpenid;

    // Both this field and beReportName describe the reported account and are sent as separate
    // keys.
    @SerializedName("beReportNickname")
    public String beReportNickname;

    @SerializedName("beReportName")
    public String beReportName;

    // Sent as a string, next to beReportOpenid, which holds a uid or openId.
    @SerializedName("beReportUserId")
    public String beReportUserId;

    //	评论ID
    @SerializedName("commentId")
    public String commentId;

    //	回复ID
    @SerializedName("replyId")
    public String replyId;

    //		1:评论，2：回复
    @SerializedName("replyType")
    public int replyType;

    //举报截图路径，多个用英文逗号分隔
    @SerializedName("fileUrlStr")
    public String fileUrlStr;

    //	补充描述
    @SerializedName("description")
    public String description;

    //	备注
    @SerializedName("remark")
    public String remark;

    //举报理由（分类名称 + 备注）
    @SerializedName("content")
    public String content;

    //	js或者H5清单中要求的端的标识
    @SerializedName("source")
    public String source;

    //	来源类型（0：默认，1：广告视频）
    @SerializedName("sourceType")
    public int sourceType;

    //	视频分享url
    @SerializedName("shareUrl")
    public String shareUrl;

    //	视频发布时间
    @SerializedName("publishTime")
    public long publishTime;

    //                          直播投诉参数
    //视频id
    @SerializedName("itemId")
    public String mItemId;

    //主播名字
    @SerializedName("nickName")
    public String nickName;

    //客户端唯一标识
    @SerializedName("clientCode")
    public String clientCode;

    //举报类型选择项ID
    @SerializedName("reportSelectionId")
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public int mReportSelectionId;

    // 上报弹幕关键字 无则不传
    @SerializedName("bulletId")
    public String bulletId;

    // 场景类型
    @SerializedName("sceneType")
    public String mSceneType;

    //用户头像
    @SerializedName("avatar")
    public String avatar;
}
