/*
 * Parcelable recommended interest with a tag, an emoji and an int select status, written and read
 * in the same order.
 */
package com.quadedor.vv.online.interest;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class RecommendInterest implements Parcelable {
    public String tag;
    public String emoji;
    public int selectStatus;

    protected RecommendInterest(Parcel in) {
        tag = in.readString();
        emoji = in.readString();
        // The select status is read as a plain int, so the reader must keep this read after the
        // two strings to match writeToParcel.
        selectStatus = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(emoji);
        dest.writeInt(selectStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendInterest> CREATOR = new Creator<RecommendInterest>() {
        @Override
        public RecommendInterest createFromParcel(Parcel in) {
            return new RecommendInterest(in);
        }

        @Override
        public RecommendInterest[] newArray(int size) {
            return new RecommendInterest[size];
        }
    };
}
