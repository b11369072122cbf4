/*
 * Request body for reporting a favorite action on a video or drama work. It adds the work's ids,
 * episode progress, cover, publisher and operation type to the fields inherited from
 * UgcSdkBaseInput.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 视频收藏上报Input
 */
@Keep
@SuppressFBWarnings(value = {"UUF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class VideoCollectInput extends UgcSdkBaseInput {
    // 视频id
    public String videoId;

    // 作品id
    public String ivideoPlayletId;

    // 短剧id
    public String dramaId;

    public String playletId;

    // 作品时长
    public int duration;

    // 已观看集数
    public int episodeNum;

    // 作品总集数
    public int totalNum;

    // 素材类型
    public int materialType;

    // 作品类型
    public int videoType;

    // 封面图url
    public String images;

    // 视频标题
    public String title;

    // 发布者id
    public String beLikedUserId;

    // 发布者名称
    public String beLikedUserName;

    // 素材文件url
    public String originalUrl;

    // 来源
    public String source;

    // 操作类型
    public int type;
}
