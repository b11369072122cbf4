/*
 * Holds the game data that goes with a video search result: identity, install details, store text,
 * deep links, permissions, and an optional bound gift and activity. @Keep stops code shrinking
 * from removing or renaming the class and its fields, so access by field name keeps working.
 * Numeric fields are boxed types and can be null when a value is absent. isLastOne is the only
 * primitive and is false unless set.
 */
package com.quadedor.vv.small.detail.bind;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.AdsItem;

import java.util.List;

/**
 * 视频搜索当前，游戏信息
 */
@Keep
public class UgcSearchGameInfo {
    /**
     * 游戏ID
     */
    public Long id;

    /**
     * 游戏中心App id
     */
    public Long appId;

    /**
     * 游戏名称
     */
    public String name;

    /**
     * 游戏icon
     */
    public String icon;

    /**
     * 游戏下载地址
     */
    public String apkurl;

    /**
     * 游戏包名
     */
    public String pkgName;

    /**
     * 游戏版本名
     */
    public String versionName;

    /**
     * 游戏版本号
     */
    public String versionCode;

    /**
     * 游戏大小
     */
    public Long size;

    /**
     * 游戏评分
     */
    public Float comment;

    /**
     * 开发者
     */
    public String developer;

    /**
     * 游戏详情
     */
    public String description;

    /**
     * 更多的deep link 拉起
     */
    public String moreDeepLink;

    /**
     * 游戏建议描述
     */
    public String recommend_desc;

    public String gameReferrer;

    /**
     * 游戏中心对应游戏详情DP
     */
    public String gameCenterGameDetailDp;

    /**
     * 游戏中心对应活动DP
     */
    public String gameCenterActivityDp;

    /**
     * 游戏中心对应礼包DP
     */
    public String gameCenterGiftDp;

    /**
     * 最小支持系统版本
     */
    public Integer minSdkVersion;

    /**
     * 标签列表
     */
    public List<String> tagList;

    /**
     * 游戏权限
     */
    public List<AdsItem.PermissionItem> androidPermission;

    /**
     * 隐私政策
     */
    public String privacyPolicyUrl;

    /**
     * 绑定礼包信息
     */
    public GiftInfo giftInfo;

    /**
     * 跳动效标记
     */
    public Integer indexType;

    /**
     * 绑定活动信息
     */
    public SearchActivityInfo activityInfo;

    /**
     * 是否是最后一个
     */
    public boolean isLastOne = false;
}
