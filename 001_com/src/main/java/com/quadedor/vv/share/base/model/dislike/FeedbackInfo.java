/*
 * Holds the reason list that Gson fills from the JSON key "dislikeReasons" and carries it between
 * Android components as a Parcelable.
 */
package com.quadedor.vv.share.base.model.dislike;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class FeedbackInfo implements Parcelable {
    @SerializedName("dislikeReasons")
    public List<FeedbackSelectItem> feedbackSelectList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only value written, so the Parcel constructor must read exactly one list
        // back, in the same order.
        dest.writeList(feedbackSelectList);
    }

    public FeedbackInfo() {
    }

    @SuppressWarnings("unchecked")
    protected FeedbackInfo(Parcel in) {
        // The item class loader lets the list entries be rebuilt; a null list written by writeList
        // comes back as null.
        feedbackSelectList = in.readArrayList(FeedbackSelectItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedbackInfo> CREATOR = new Parcelable.Creator<FeedbackInfo>() {
        @Override
        public FeedbackInfo createFromParcel(Parcel source) {
            return new FeedbackInfo(source);
        }

        @Override
        public FeedbackInfo[] newArray(int size) {
            return new FeedbackInfo[size];
        }
    };
}
