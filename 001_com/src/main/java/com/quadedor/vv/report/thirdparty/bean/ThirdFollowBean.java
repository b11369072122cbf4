/*
 * Builds a follow, follow-card or unfollow report; the three EVENT constants name those events,
 * though the bean itself stores no event id. Its private fields are filled only through the two
 * constructors, and reflective serializers such as Gson still write private fields. The partner
 * fields inherited from ThirdBaseBean are set from the last two arguments.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import account.CacheManager;
import account.UserInfo;

//新增 follow，followcard， unfollow 指标
@Keep
@SuppressFBWarnings(value = {"URF_UNREAD_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class ThirdFollowBean extends ThirdBaseBean {
    // 关注
    public static final String EVENT_FOLLOW = "follow";
    //关注弹窗
    public static final String EVENT_FOLLOW_CARD = "followcard";
    //取消关注
    public static final String EVENT_UNFOLLOW = "unfollow";

    private String categoryName;
    private String videoId; //埋点时获取, follow event没有
    private String actionType;//followcard弹窗表示当前行为取消(cancel)或者follow(follow)，背景点击(touch)
    private String followType;//标识关注类型 {0：普通，1：小程序，2: 问号小程序，3：dpa小程序}
    private String categoryId;//视频分类
    private String userId;//用户id(小号)
    private String profileUserId;//关注用户id(点关注/取关注时间点的）
    private int order;//表示弹窗update 的次数
    private String partnerVideoId;//拉取用
    private String source;//表示关注发生的源tag
    private String enterFrom;//enter_from
    // 打底拉底放rootVideoId
    public String rootVideoId;
    // Not set by either constructor, so it is false until assigned.
    public boolean internalFlow;

    // Reads the cached user info at construction time, so profileUserId is a snapshot of the
    // signed-in user at that moment. It is null when no user info is cached, whatever userId was
    // passed.
    public ThirdFollowBean(String userId, String categoryId, String followType,
                           String rootVideoId, String videoId, String partnerVideoId,
                           String source, String enterFrom,
                           String actionType, int order,
                           String partnerCategory, String partnerReqId) {
        super();
        this.userId = userId;
        this.categoryId = categoryId;
        this.followType = followType;
        this.rootVideoId = rootVideoId;
        UserInfo userInfo = CacheManager.getUserInfo();
        this.profileUserId = userInfo == null ? null : userInfo.userId;
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.source = source;
        this.enterFrom = enterFrom;
        this.actionType = actionType;
        this.order = order;
        this.partnerCategory = partnerCategory;
        this.partnerReqId = partnerReqId;
    }

    // Delegates every shared argument to the other constructor, then adds categoryName; beans made
    // with the shorter constructor leave categoryName null.
    public ThirdFollowBean(String userId, String categoryId, String followType,
                           String rootVideoId, String videoId, String partnerVideoId,
                           String source, String enterFrom,
                           String actionType, int order,
                           String categoryName,
                           String partnerCategory, String partnerReqId) {
        this(userId, categoryId, followType, rootVideoId, videoId, partnerVideoId,
                source, enterFrom, actionType, order, partnerCategory, partnerReqId);
        this.categoryName = categoryName;
    }
}
