package com.quadedor.vv.comment.popupview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * Popup arguments. Only some fields survive parceling; everything else is reset to its default
 * after a round trip.
 */
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class CommentPopupViewItem implements Parcelable {

    public int channelId; // 频道id
    public String videoId;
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
    public int commentCount;
    public String replyName;
    public String replyTo;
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
    public int displayMode;
    public boolean flagThree;
    public boolean flagFour;
    public boolean flagFive;
    public int maxCount;
    public int minCount;
    public List<Comment> cachedComments;
    public String commentId;
    public String extraTwelve;
    public String extraThirteen;
    public int extraFourteen;
    public String extraFifteen;
    public int forbidComment;
    public int replyLevel;
    public String replyId;
    public String parentReplyId;
    public int sortType;
    public String topicId;
    public String topicCover;
    public String topicName;
    public List<OnlineVideoCopy.Topics> topics;

    public CommentPopupViewItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    }

    protected CommentPopupViewItem(Parcel in) {
        this.channelId = in.readInt();
        this.commentCount = in.readInt();
        this.forbidComment = in.readInt();
        this.videoId = in.readString();
        // The list is rebuilt through Comment.CREATOR. Comments from Comment code shown here are
        // written with writeTypedList.
        this.cachedComments = in.createTypedArrayList(Comment.CREATOR);
        this.sourceType = in.readInt();
        this.title = in.readString();
        this.ownerId = in.readString();
        this.extraTwelve = in.readString();
        this.extraThirteen = in.readString();
        this.extraFourteen = in.readInt();
        this.extraFifteen = in.readString();
    }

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
