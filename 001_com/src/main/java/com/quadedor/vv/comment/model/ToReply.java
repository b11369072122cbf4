/*
 * Holds the target of a reply (content, reply id, user info, badge, openid) and can be passed
 * between Android components as a Parcelable. Only toReplyId, toUserInfo and toOpenid travel
 * through a Parcel, so a copy rebuilt by CREATOR has toReplyContent and badge null.
 */
package com.quadedor.vv.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ToReply implements Parcelable {

    public String toReplyContent;
    public String toReplyId;
    public Comment.UserInfo toUserInfo;
    public IVideoCommentBadge badge;
    public String toOpenid;

    public static final Creator<ToReply> CREATOR = new Creator<ToReply>() {
        @Override
        public ToReply createFromParcel(Parcel in) {
            return new ToReply(in);
        }

        @Override
        public ToReply[] newArray(int size) {
            return new ToReply[size];
        }
    };

    public ToReply() {}

    // Parcelable 接口
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or fields come
        // back swapped.
        dest.writeString(toReplyId);
        dest.writeParcelable(toUserInfo, flags);
        dest.writeString(toOpenid);
    }

    protected ToReply(Parcel in) {
        toReplyId = in.readString();
        toUserInfo = in.readParcelable(Comment.UserInfo.class.getClassLoader());
        toOpenid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
