/*
 * Bundles what is needed to swap one playlet detail entry for another: the old video id, comment
 * and like counts, like and collect flags, a request id and two JSON strings. Values come in
 * through the full constructor or the setters and travel across Parcel boundaries. writeToParcel
 * and the Parcel constructor must keep the same field order, with the two booleans stored as
 * single bytes.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplacePlayletDetailBean implements Parcelable {

    private String oldVideoId;
    private int commentNum;
    private int likeCount;
    private boolean isLike;
    private boolean isCollect;

    private String requestId;
    /**
     * Kept as raw JSON text; this class never parses it.
     */
    private String replaceServerNewsInfoJson;

    private String playletJson;

    /**
     * Takes every field as given with no checks, so null strings are stored and later written to
     * the Parcel as nulls.
     */
    public ReplacePlayletDetailBean(String oldVideoId, int commentNum, int likeCount, boolean isLike, boolean isCollect, String requestId, String replaceServerNewsInfoJson, String playletJson) {
        this.oldVideoId = oldVideoId;
        this.commentNum = commentNum;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.isCollect = isCollect;
        this.requestId = requestId;
        this.replaceServerNewsInfoJson = replaceServerNewsInfoJson;
        this.playletJson = playletJson;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getOldVideoId() {
        return oldVideoId;
    }

    public String getPlayletJson() {
        return playletJson;
    }

    public String getReplaceServerNewsInfoJson() {
        return replaceServerNewsInfoJson;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOldVideoId(String oldVideoId) {
        this.oldVideoId = oldVideoId;
    }

    public void setPlayletJson(String playletJson) {
        this.playletJson = playletJson;
    }

    public void setReplaceServerNewsInfoJson(String replaceServerNewsInfoJson) {
        this.replaceServerNewsInfoJson = replaceServerNewsInfoJson;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oldVideoId);
        dest.writeInt(commentNum);
        dest.writeInt(likeCount);
        // Each boolean becomes one byte, 1 for true and 0 for false; the reader turns any nonzero
        // byte back into true.
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeString(requestId);
        dest.writeString(replaceServerNewsInfoJson);
        dest.writeString(playletJson);
    }

    /**
     * Mirrors writeToParcel step for step: a string, two ints, two bytes, then three strings.
     * Adding a field means inserting the write and the read at the same position in both methods.
     */
    protected ReplacePlayletDetailBean(Parcel in) {
        oldVideoId = in.readString();
        commentNum = in.readInt();
        likeCount = in.readInt();
        isLike = in.readByte() != 0;
        isCollect = in.readByte() != 0;
        requestId = in.readString();
        replaceServerNewsInfoJson = in.readString();
        playletJson = in.readString();
    }

    /**
     * Used by the Parcel mechanism to rebuild instances through the protected constructor.
     */
    public static final Creator<ReplacePlayletDetailBean> CREATOR = new Creator<ReplacePlayletDetailBean>() {
        @Override
        public ReplacePlayletDetailBean createFromParcel(Parcel in) {
            return new ReplacePlayletDetailBean(in);
        }

        @Override
        public ReplacePlayletDetailBean[] newArray(int size) {
            return new ReplacePlayletDetailBean[size];
        }
    };
}
