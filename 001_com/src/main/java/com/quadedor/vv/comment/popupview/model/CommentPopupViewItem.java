/*
 * Parcelable holder for the video and comment target the popup works on;
 * CommentPopupViewDataManager reads fields such as videoId, bizType, replyLevel, commentId and
 * cachedComments, and keeps commentCount up to date. writeToParcel and the Parcel constructor must
 * use the same field order. Only part of the fields are parceled: bizType, replyLevel, commentId,
 * replyId, displayMode, userId and others come back as defaults after a parcel round trip.
 */
package com.quadedor.vv.comment.popupview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * Marks public fields that may never be read as intended, so FindBugs or SpotBugs does not report
 * them.
 */
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class CommentPopupViewItem implements Parcelable {

    public int channelId; // 频道id
    /**
     * Compared by bindItem to decide whether to reset state, and used as the key for the filter
     * flag and the comment cache.
     */
    public String videoId;
    /**
     * Chooses the query form in bindItem; 104 and 611 also rebuild follow-up queries and trigger
     * the deletion check. It is not parceled.
     */
    public int bizType;
    public boolean isPinned;

    public String userId;
    public int pageType;
    public int sourceType;
    public String source;

    public String avatarUrl;
    public String nickname;
    public boolean flagOne;
    public boolean flagTwo;
    public String title;
    /**
     * Raised, lowered and overwritten by the manager as comments are added, removed or counted by
     * the server.
     */
    public int commentCount;
    public String replyName;
    public String replyTo;
    /**
     * Not parceled, but field initializers also run in the Parcel constructor, so it reads true
     * after unparceling.
     */
    public boolean visible = true;
    public String ownerId;
    public Object extraObject;
    public String extraOne;
    public String extraTwo;
    public String extraThree;
    public String extraFour;
    public String extraFive;
    public String extraSix;
    public String extraSeven;
    public String extraEight;
    public String extraNine;
    public String extraTen;
    /**
     * The value 4 makes the manager send commentCount in the paged query.
     */
    public int displayMode;
    public boolean flagThree;
    public boolean flagFour;
    public boolean flagFive;
    public int maxCount;
    public int minCount;
    /**
     * Becomes the manager's pending list by reference; a null list written to the parcel reads
     * back as null.
     */
    public List<Comment> cachedComments;
    /**
     * Target comment for the aimed query and the deletion check; not parceled.
     */
    public String commentId;
    public String extraTwelve;
    public String extraThirteen;
    public int extraFourteen;
    public String extraFifteen;
    public int forbidComment;
    /**
     * 1 to 4 select the aimed query form, and 2 to 4 also check the reply in the response; not
     * parceled.
     */
    public int replyLevel;
    public String replyId;
    /**
     * For reply level 4, joined after replyId with a comma to form the reply path.
     */
    public String parentReplyId;
    public int sortType;
    public String topicId;
    public String topicCover;
    public String topicName;
    public List<OnlineVideoCopy.Topics> topics;
    public String displayTitle;
    public String displayCover;
    public String uploaderId;
    public String inputHint;
    public int entranceFrom;
    public int videoType;
    public int cpType;
    public String openId;
    public String userSource;
    public String upOpenId;
    public String upSource;
    public String shareUrl;
    public String sensitiveLevel;
    public int sceneId;
    public String realCpSource;
    public boolean political;
    public boolean isOffline;
    public boolean hostFirstVideo;
    public String commentStrategy;
    public int commentStatus;
    public String summary;
    public String subtitle;
    public int rank;
    public int orientation;
    public String lastUpdateTime;
    public String language;
    /**
     * Defaults to true and, unlike visible, is written to the parcel.
     */
    public boolean isVisible = true;
    public boolean isPrivate;
    public boolean isEditable;
    public boolean isDownloadable;
    public String encodeFormat;

    public CommentPopupViewItem() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor; each boolean is written
        // as one byte, 1 or 0.
        dest.writeInt(this.channelId);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.forbidComment);
        dest.writeString(this.videoId);
        dest.writeTypedList(this.cachedComments);
        dest.writeInt(this.sourceType);
        dest.writeString(this.title);
        dest.writeString(this.ownerId);
        dest.writeString(this.extraTwelve);
        dest.writeString(this.extraThirteen);
        dest.writeInt(this.extraFourteen);
        dest.writeString(this.extraFifteen);
        dest.writeString(this.displayTitle);
        dest.writeString(this.displayCover);
        dest.writeString(this.uploaderId);
        dest.writeString(this.inputHint);
        dest.writeInt(this.entranceFrom);
        dest.writeInt(this.videoType);
        dest.writeInt(this.cpType);
        dest.writeString(this.openId);
        dest.writeString(this.userSource);
        dest.writeString(this.upOpenId);
        dest.writeString(this.upSource);
        dest.writeString(this.shareUrl);
        dest.writeString(this.sensitiveLevel);
        dest.writeInt(this.sceneId);
        dest.writeString(this.realCpSource);
        dest.writeByte(this.political ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOffline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hostFirstVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.commentStrategy);
        dest.writeInt(this.commentStatus);
        dest.writeString(this.summary);
        dest.writeString(this.subtitle);
        dest.writeInt(this.rank);
        dest.writeInt(this.orientation);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.language);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEditable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownloadable ? (byte) 1 : (byte) 0);
        dest.writeString(this.encodeFormat);
    }

    protected CommentPopupViewItem(Parcel in) {
        // Reads in write order; a mismatch shifts every later value into the wrong field. Each
        // boolean is true when its byte is nonzero.
        this.channelId = in.readInt();
        this.commentCount = in.readInt();
        this.forbidComment = in.readInt();
        this.videoId = in.readString();
        this.cachedComments = in.createTypedArrayList(Comment.CREATOR);
        this.sourceType = in.readInt();
        this.title = in.readString();
        this.ownerId = in.readString();
        this.extraTwelve = in.readString();
        this.extraThirteen = in.readString();
        this.extraFourteen = in.readInt();
        this.extraFifteen = in.readString();
        this.displayTitle = in.readString();
        this.displayCover = in.readString();
        this.uploaderId = in.readString();
        this.inputHint = in.readString();
        this.entranceFrom = in.readInt();
        this.videoType = in.readInt();
        this.cpType = in.readInt();
        this.openId = in.readString();
        this.userSource = in.readString();
        this.upOpenId = in.readString();
        this.upSource = in.readString();
        this.shareUrl = in.readString();
        this.sensitiveLevel = in.readString();
        this.sceneId = in.readInt();
        this.realCpSource = in.readString();
        this.political = in.readByte() != 0;
        this.isOffline = in.readByte() != 0;
        this.hostFirstVideo = in.readByte() != 0;
        this.commentStrategy = in.readString();
        this.commentStatus = in.readInt();
        this.summary = in.readString();
        this.subtitle = in.readString();
        this.rank = in.readInt();
        this.orientation = in.readInt();
        this.lastUpdateTime = in.readString();
        this.language = in.readString();
        this.isVisible = in.readByte() != 0;
        this.isPrivate = in.readByte() != 0;
        this.isEditable = in.readByte() != 0;
        this.isDownloadable = in.readByte() != 0;
        this.encodeFormat = in.readString();
    }

    /**
     * Android requires this static CREATOR field to rebuild the item from a Parcel and to allocate
     * arrays of it.
     */
    public static final Creator<CommentPopupViewItem> CREATOR = new Creator<CommentPopupViewItem>() {
        @Override
        public CommentPopupViewItem createFromParcel(Parcel source) {
            return new CommentPopupViewItem(source);
        }

        @Override
        public CommentPopupViewItem[] newArray(int size) {
            return new CommentPopupViewItem[size];
        }
    };


}
