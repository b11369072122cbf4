package com.quadedor.vv.small.report.operate;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 运营位用户数据上报实体类
 */
@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class OperateUserDataReportBean {
    /**视频ID*/
    @SerializedName("content_id")
    public String contentId;

    /**合集id*/
    @SerializedName("album_id")
    public String albumId;
}
