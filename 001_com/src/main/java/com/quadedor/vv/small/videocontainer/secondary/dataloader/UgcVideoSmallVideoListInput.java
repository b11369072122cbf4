/*
 * Query for uploader video lists that Gson turns into JSON under the SerializedName keys. The
 * constructor sets the user, source, page number, page size and cursor. Callers assign the other
 * public fields directly.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Keep stops code shrinking from renaming these fields, which would change the JSON keys. The
 * FindBugs suppression covers fields that the code itself never reads or writes.
 */
@Keep
@SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
public class UgcVideoSmallVideoListInput {

    /**
     * 翻页方式
     */
    public static final int PULL_TYPE_UP = 1;
    // These pull-type values are meant for mPullType.
    public static final int PULL_TYPE_DOWN = 2;
    public static final int PULL_TYPE_CURRENT = 3;

    /**
     * 视频来源
     */
    public static final int SOURCE_TYPE_OWN = 2;
    public static final int SOURCE_TYPE_KW = 3;

    /**
     * 用户 ID
     */
    @SuppressWarnings("all")
    @SerializedName(value = "userId")
    public String mUserId;

    /**
     * 页码
     */
    @SuppressWarnings("all")
    @SerializedName(value = "pageNum")
    public Integer mPageNum;

    /**
     * 每页请求数量
     */
    @SuppressWarnings("all")
    @SerializedName(value = "pageSize")
    public Integer mPageSize;

    /**
     * 分页游标
     */
    @SuppressWarnings("all")
    @SerializedName(value = "pcursor")
    public String mPcursor;

    /**
     * 来源id
     */
    @SuppressWarnings("all")
    @SerializedName(value = "source")
    public String mSource;

    // Defaults to 3, so rowSize is sent unless a caller sets it to null. By default Gson leaves
    // null fields out of the JSON.
    @SuppressWarnings("all")
    @SerializedName(value = "rowSize")
    public Integer mRowSize = 3;

    @SuppressWarnings("all")
    @SerializedName(value = "sourceVideoId")
    public String mSourceVideoId;

    // A primitive int, so it is always written, as 0 when unset. The boxed Integer fields, by
    // contrast, can be null and left out.
    @SuppressWarnings("all")
    @SerializedName(value = "taskId")
    public int mTaskId;

    @SuppressWarnings("all")
    @SerializedName(value = "aggregationId")
    public String mFromAggregationId;

    /**
     * 视频来源
     */
    @SuppressWarnings("all")
    @SerializedName(value = "videoSources")
    public String mVideoSources;

    /**
     * 翻页方式
     */
    @SuppressWarnings("all")
    @SerializedName(value = "pullType")
    public Integer mPullType;
    /**
     * 是否混用个人短视频作者
     */
    @SuppressWarnings("all")
    @SerializedName(value = "mergeAuthorSupportShort")
    public Boolean mMergeAuthorSupportShort;

    /**
     * ua
     */
    @SuppressWarnings("all")
    @SerializedName(value = "ua")
    public String mUserAgent;

    /**
     * 是否需要查询置顶视频，默认需要
     */
    public boolean queryTopVideo = true;

    /**
     * 小视频是否请求，默认是请求的
     */
    private boolean supportQueryShortVideo = true;

    /**
     * 上传端小视频列表的模块名称
     */
    @SuppressWarnings("all")
    @SerializedName(value = "moduleValue")
    public String moduleValue;

    /**
     *  是否是新用户标示
     */
    public int newUser;

    /**
     * 分享透传回来的字符串
     */
    public String browserRequestString;

    public int mFrom;

    // The mUserId set here is also compared with the signed-in account by
    // UgcUploaderVideoNetDataSource in scenes 3 and 4 to decide whether private videos stay in the
    // list.
    public UgcVideoSmallVideoListInput(String vUserId, String vSource, Integer vPageNum,
                                       Integer vPageSize, String vPcursor) {
        this.mUserId = vUserId;
        this.mSource = vSource;
        this.mPageNum = vPageNum;
        this.mPageSize = vPageSize;
        this.mPcursor = vPcursor;
    }

}
