/*
 * Carries playlet episode details for reports, either as JSON through toJsonString or across
 * Android components as a Parcelable. The Parcel round trip covers only playletId, chapterId,
 * episodeNumber and playerType. The other five fields come back as 0 or null after
 * createFromParcel.
 */
package com.quadedor.vv.report.inhouse.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils;

@Keep
public class PlayletReportInfo implements Parcelable {

    @SerializedName("playlet_id")
    public String playletId;

    @SerializedName("chapter_id")
    public String chapterId;

    /**
     * 当前剧集集数
     */
    @SerializedName("episode_number")
    public int episodeNumber;
    /**
     * 播放器类型
     */
    @SerializedName("player_type")
    public int playerType;
    public static final int UGC_PLAYLET = 1;
    public static final int TOUTIAO_PLAYLET = 2;
    /** 是否为短剧连播 */
    @SerializedName("is_playlet_continuous_play")
    public int isPlayletContinuousPlay;
    /** 是否支持连播：1.支持，2.不支持*/
    @SerializedName("material_video_type")
    public int materialVideoType;

    /** 进入当前视频时的入口逻辑 */
    @SerializedName("playlet_continuous_state")
    public int playletContinuousState;

    /** 进入当前视频时来自详情页的videoId，from_content_id */
    @SerializedName("from_content_id")
    public String fromContentId;

    /** fromRequestId */
    @SerializedName("from_request_id")
    public String fromRequestId;

    public PlayletReportInfo() {
    }

    public String toJsonString() {
        // Returns whatever JsonUtils.encode produces for this object, so its key naming depends on
        // that encoder.
        return JsonUtils.encode(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order string, string, int, int must match the reads in the Parcel constructor
     * exactly; a field added to one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playletId);
        dest.writeString(chapterId);
        dest.writeInt(episodeNumber);
        dest.writeInt(playerType);
    }

    protected PlayletReportInfo(Parcel in) {
        playletId = in.readString();
        chapterId = in.readString();
        episodeNumber = in.readInt();
        playerType = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel hands off to the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PlayletReportInfo> CREATOR = new Creator<PlayletReportInfo>() {
        @Override
        public PlayletReportInfo createFromParcel(Parcel in) {
            return new PlayletReportInfo(in);
        }

        @Override
        public PlayletReportInfo[] newArray(int size) {
            return new PlayletReportInfo[size];
        }
    };
}
