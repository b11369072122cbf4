/*
 * Field holder that MineNetDataSource.doRequest fills from a MineRequest and then reads back when
 * it builds the open-service request. SerializedName maps the m-prefixed fields to plain JSON
 * keys. The FindBugs suppression silences warnings about public fields that no code reads.
 */
package com.quadedor.vv.online.mine.network.req;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.LongVideoExt;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class MineNetRequest {

    // Checked to be non-empty before this object is created.
    public String videoId;

    public int videoType;

    /**
     * -1 记录  -0 不记录
     */
    public int isRecord;

    /**
     * 接口类型
     */
    public int mType;

    public Banner Banner;

    public String userId;

    public String nickname;

    public String uploaderId;

    public String userIconsStr;

    public long playCount;

    /**
     * 分集号
     */
    @SerializedName("episodeNum")
    public int mEpisodeNum;

    // Progress travels as a string and is passed on unchanged as playProgress.
    @SerializedName("playProgress")
    public String mPlayProgress;

    @SerializedName("hasMore")
    public int mHasMore;

    /**
     * 短剧封面
     */
    public LongVideoExt.LongDramaCover longDramaCover;

    /**
     * 长视频分集封面
     */
    public LongVideoExt.LongEpisodeCover longEpisodeCover;

    /**
     * 长视频episodeId
     */
    @SerializedName("episodeId")
    public String mEpisodeId;

    /**
     * 长视频dramaId
     */
    @SerializedName("dramaId")
    public String mDramaId;

    /**
     * 长视频渠道id
     */
    public String channelId;
    /**
     * 长视频集标题
     */
    public String episodeTitle;
}
