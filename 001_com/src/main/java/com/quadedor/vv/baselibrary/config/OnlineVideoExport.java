/*
 * Holds, in public fields with no methods, what is carried about one video item: media URLs and
 * dimensions, author data and counters, share, ad and dislike strings, partner identifiers, and a
 * nested PlayletBean. The class implements Serializable, so Java serialization writes every field,
 * nested objects included. canCollect starts at 1 for a newly constructed instance, but Java
 * deserialization does not rerun this class's field initializers, so a restored object keeps
 * whatever value was written.
 */
package com.quadedor.vv.baselibrary.config;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

/**
 * Tells SpotBugs to skip its missing-serialVersionUID and unwritten-public-field reports for this
 * class; it changes no runtime behaviour.
 */
@SuppressFBWarnings(value = {"SE_NO_SERIALVERSIONID", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"}, justification = "")
public class OnlineVideoExport implements Serializable {
    // Java serialization compares this value when reading a stream; changing it makes previously
    // written instances fail with InvalidClassException, while adding a field leaves old streams
    // readable with that field at its default.
    private static final long serialVersionUID = 20210601L;

    public String videoId;
    public String title;
    public String coverUrl;
    public String frameUrl;
    public String playUrl;
    public String source;
    public String ext;
    public int duration;

    public String shareUrl;
    public String articleUrl;
    public boolean political;
    public String tag;
    public int type;
    public int sharedCount;
    public int collectCount;

    public String videoBuriedPointUrl;
    public String horizontalScreenVideoStr;

    public boolean useHost;
    public String hostSource;
    public String fromContentId;
    public String traceId;

    public String videoAppId;
    public String appId;
    public int categoryId;
    public int videoType;

    public int userLiked;
    public int likedCount;
    public int commentCount;
    public int status;

    public String uploaderId;
    public String userId;
    public String userHome;
    public String nickname;
    public String avatarUrl;
    public int followed;
    public long publishTime;
    public String commentUrl;
    public int playWidth;
    public int playHeight;
    public int volumeType;
    public String maxVolume;
    public String meanVolume;
    public long timeout;
    public String adsJson;
    public String noteCoverUrl;
    public int noteCoverWidth;
    public int noteCoverHeight;
    public String noteTitle;
    public String noteContent;
    public String videoMarkStr;
    public int locationCode;

    public int newsType;


    public int newsCategory;
    public String sensitiveLevel;
    public String dislikeCallbackParams;
    public String dislikeReasonCategories;
    public String dislikeReasons;
    public int loadUiType;
    public int dislikeType;
    // Written along with this object, so a non-null value whose type is not Serializable makes
    // writeObject throw NotSerializableException.
    public ExtraOuterParams extraOuterParams;
    public String seedFileUrl; // 种子文件
    public String upSource;
    public String openudid;

    public String backup;
    public String fromUgcReqId;
    public String newReqId;
    public int fakeLikeCount;
    // PlayletBean implements Serializable, so it is written and restored together with the
    // enclosing object.
    public PlayletBean playletBean;

    public int userCollected;
    // 合作方缓存信息唯一ID(合作方缓存需要)
    public String partner;
    // 合作方分类唯一ID(合作方缓存需要)
    public String partnerCategory;
    // 合作方视频唯一ID(合作方缓存需要)
    public String partnerVideoId;
    // 合作方请求唯一ID(合作方缓存需要)
    public String partnerReqId;
    // 从哪里进该页面
    public String pageFromFlag;
    // 穿透request
    public String reqId;
    // 禁止评论
    public int forbidComment;

    // 评论默认展示策略
    public String commentStrategy;
    // 来自于S1或者S2
    public Integer videoReqFrom;

    // 能否关注
    public int canFollow;

    // 能否收藏
    public int canCollect = 1; //默认收藏

    public String vivoVideoHideUrl;

    public String serverVideoJson;

    public String realCpSource;
    // 沉浸式打标所需的字段
    public String authorStatement;

    // 关键词搜索跳转的关联词的json
    public String searchRelateWordJson;

}
