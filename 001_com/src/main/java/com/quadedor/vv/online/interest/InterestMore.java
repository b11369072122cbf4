/*
 * Parcelable group of interest tags: a type string, a list of tag strings and an emoji, always
 * written and read in that order.
 */
package com.quadedor.vv.online.interest;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

@Keep
public class InterestMore implements Parcelable {
    public String tagType;
    public List<String> tags;
    public String emoji;

    protected InterestMore(Parcel in) {
        tagType = in.readString();
        // A tags list written as null by writeStringList reads back as null from
        // createStringArrayList.
        tags = in.createStringArrayList();
        emoji = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(tagType);
        dest.writeStringList(tags);
        dest.writeString(emoji);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InterestMore> CREATOR = new Parcelable.Creator<InterestMore>() {
        @Override
        public InterestMore createFromParcel(Parcel source) {
            return new InterestMore(source);
        }

        @Override
        public InterestMore[] newArray(int size) {
            return new InterestMore[size];
        }
    };
}
