/*
 * Parcelable holder of a position plus two lists, recommended interests and grouped extra
 * interests, written and read in the same order: position, recTags, moreTags.
 */
package com.quadedor.vv.online.interest;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

@Keep
public class InterestLabel implements Parcelable {
    public int position;
    public List<RecommendInterest> recTags;
    public List<InterestMore> moreTags;

    public InterestLabel() {
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeTypedList(recTags);
        dest.writeTypedList(moreTags);
    }

    protected InterestLabel(Parcel in) {
        position = in.readInt();
        // createTypedArrayList rebuilds each element through its class's CREATOR, and a list
        // written as null reads back as null, not empty.
        recTags = in.createTypedArrayList(RecommendInterest.CREATOR);
        moreTags = in.createTypedArrayList(InterestMore.CREATOR);
    }

    public static final Parcelable.Creator<InterestLabel> CREATOR = new Parcelable.Creator<InterestLabel>() {
        @Override
        public InterestLabel createFromParcel(Parcel source) {
            return new InterestLabel(source);
        }

        @Override
        public InterestLabel[] newArray(int size) {
            return new InterestLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
