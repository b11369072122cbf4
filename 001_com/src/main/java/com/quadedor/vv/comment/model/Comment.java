/*
 * Models one video comment or reply as parsed by Gson and passed between Android components as a
 * Parcelable. replyType decides whether commentId and commentTime or replyId and replyTime
 * describe the item. Equality matches either the id from getCommentId or the client-side hashCode
 * field, and hashCode() returns a constant to stay consistent with that. Nested replies live in
 * replyList and are copied into mInnerComments on demand by getInnerComments. Only a subset of
 * fields crosses the Parcel; the rest come back at their declared defaults.
 */
package com.quadedor.vv.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.model.UserAvatar;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class Comment extends BaseVideo implements Parcelable {
    public static final int USER_TYPE_ANONYMOUS = 1;//匿名用户标识

    /**
     * Values match the sendStatus codes 1 and 2, so sendStatus can be compared against these
     * constants.
     */
    public static final int ERROR_CODE_CHECK = 1; //该评论被抽中审核
    public static final int ERROR_CODE_FORBID = 2; //该评论被禁止

    public boolean isShowVideoTitle;
    public boolean autoScroll;//是否需要评论滚动到指定item
    /**
     * Set by CommentQueryNetDataSource.markStickyComments on the sticky comment, or on its
     * matching reply instead of the parent.
     */
    public boolean showGradientBg;//是否需要高亮底色
    /**
     * Transient, so Gson and Java serialization skip pcursor and superComment.
     * SecondCommentQueryNetDataSource fills superComment with the parent of each fetched reply.
     */
    public transient long pcursor;
    public transient Comment superComment;
    public int firstCommentPos;

    public boolean defaultNickname;
    public int userType;
    public boolean authorLiked;//是否是提交评论视频的作者点的赞
    public IVideoCommentBadge badge;//用户在创作者中心获得的勋章信息
    public int status = -1;//-1初始状态 默认值

    public String appId;
    public int sendStatus;//发送状态，0：发送成功，1：检查：2：禁止
    public boolean hot;//是否是热门评论
    public String location;//地址
    public String ipAddress;
    public boolean beReported;//是否已经被举报过
    public boolean isTop;
    public int showStatus;

    public String commentId;

    public String content;

    public long commentTime;

    public String openid;

    public UserInfo userInfo;

    public int commentType = 0;

    public String videoId;

    /**
     * A value of 1 marks a top-level comment; any other value makes getCommentId and
     * getCommentTime read the reply fields.
     */
    public int replyType = 1; /* 1 comment */

    public long likedCount;

    public long repliedCount;

    public int userLiked;

    public List<Comment> replyList = new ArrayList<>();

    public String replyId;

    public long replyTime;

    public ToReply toReply;

    public String partnerUserId;

    public String hashCode; // 用于比较本地评论和服务器返回的评论是否相同

    /**
     * Transient working list of replies that getInnerComments fills from replyList and
     * setInnerComments replaces.
     */
    public transient List<Comment> mInnerComments = new ArrayList<>();
    public String clientCode;

    // 给controller用来判断本条评论能否显示。
    public boolean mIsCanShow = false;

    /**
     * Returns commentId for a top-level comment (replyType 1) and replyId for anything else. For
     * example, replyType 2 with replyId "r9" gives "r9" even if commentId is also set.
     */
    public String getCommentId() {
        if (replyType == 1) {
            return commentId;
        } else {
            return replyId;
        }
    }

    public long getCommentTime() {
        // 调整评论、回复时间没有的时候的处理方案
        long commentTime = 0;
        // For a reply, replyTime is preferred and commentTime is the fallback: replyType 2,
        // replyTime 0 and commentTime 1500 return 1500.
        if (replyType == 1) {
            commentTime = this.commentTime;
        } else {
            commentTime = this.replyTime;
            if (commentTime == 0) {
                commentTime = this.commentTime;
            }
        }

        // When both times are 0 the current clock time is returned, so the result can differ
        // between calls.
        if (commentTime == 0) {
            commentTime = System.currentTimeMillis();
        }
        return commentTime;
    }

    /**
     * Copies replyList into mInnerComments when mInnerComments is empty and replyList is not. Once
     * mInnerComments has items, later changes to replyList are not reflected. The stored list
     * itself is returned, so callers mutate it directly.
     */
    public List<Comment> getInnerComments() {
        if (ListUtils.isEmpty(mInnerComments) && !ListUtils.isEmpty(replyList)) {
            mInnerComments.addAll(replyList);
        }
        return mInnerComments;
    }

    public void setInnerComments(List<Comment> comments) {
        this.mInnerComments = comments;
    }

    public Comment() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Comment)) {
            return false;
        }
        Comment comment = (Comment) obj;

        // Equal when the ids from getCommentId match, or when the hashCode fields match. A locally
        // sent comment with hashCode "h" and no id therefore equals the server copy carrying the
        // same hashCode.
        return ((getCommentId() != null && getCommentId().equals(comment.getCommentId()))
                || (hashCode != null && hashCode.equals(comment.hashCode)));
    }

    @Override
    public int hashCode() {
        // equals may match on the id from getCommentId() or on the hashCode field alone, so only a
        // constant value keeps equal comments in the same hash bucket.
        return 0;
    }

    @Keep
    public static class UserInfo extends UserAvatar implements Parcelable {

        public String username;

        @SerializedName("nickName")
        public String mNickName;

        @SerializedName("partnerUserId")
        public String mPartnerUserId;

        /**
         * 用来标识是否是从文件导入的数据
         */
        @SerializedName("source")
        public String mSource;

        public UserInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three avatar fields inherited from UserAvatar before the three own
            // fields. username is not written, and the Parcel constructor below reads in this same
            // order.
            dest.writeString(this.tinyAvatar);
            dest.writeString(this.avatar);
            dest.writeString(this.biggerAvatar);
            dest.writeString(this.mNickName);
            dest.writeString(this.mPartnerUserId);
            dest.writeString(this.mSource);
        }

        protected UserInfo(Parcel in) {
            this.tinyAvatar = in.readString();
            this.avatar = in.readString();
            this.biggerAvatar = in.readString();
            this.mNickName = in.readString();
            this.mPartnerUserId = in.readString();
            this.mSource = in.readString();
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in exactly this order. Fields not written here,
        // such as hashCode, status, badge and hot, come back at their declared defaults, for
        // example status -1.
        dest.writeString(this.commentId);
        dest.writeString(this.content);
        dest.writeLong(this.commentTime);
        dest.writeString(this.openid);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeInt(this.replyType);
        dest.writeLong(this.likedCount);
        dest.writeLong(this.repliedCount);
        dest.writeInt(this.userLiked);
        dest.writeTypedList(this.replyList);
        dest.writeString(this.replyId);
        dest.writeLong(this.replyTime);
        dest.writeParcelable(this.toReply, flags);
        dest.writeByte(this.mIsCanShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoId);
        dest.writeString(this.clientCode);
    }

    protected Comment(Parcel in) {
        this.commentId = in.readString();
        this.content = in.readString();
        this.commentTime = in.readLong();
        this.openid = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.replyType = in.readInt();
        this.likedCount = in.readLong();
        this.repliedCount = in.readLong();
        this.userLiked = in.readInt();
        this.replyList = in.createTypedArrayList(Comment.CREATOR);
        this.replyId = in.readString();
        this.replyTime = in.readLong();
        this.toReply = in.readParcelable(ToReply.class.getClassLoader());
        this.mIsCanShow = in.readByte() != 0;
        this.videoId = in.readString();
        this.clientCode = in.readString();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
