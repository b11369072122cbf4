/*
 * Parcelable holder for four short-video scene fields. writeToParcel writes them and the protected
 * constructor reads them in the same order (string, int, string, string). The two must stay
 * matched when fields are added, or later reads shift onto the wrong data.
 */
package com.quadedor.vv.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class AdShortVideoScene implements Parcelable {

    public String guideText;
    public int viewNum;
    public String outsideIndustry;
    public String adOutsideText;

    protected AdShortVideoScene(Parcel in) {
        guideText = in.readString();
        viewNum = in.readInt();
        outsideIndustry = in.readString();
        adOutsideText = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<AdShortVideoScene> CREATOR = new Creator<AdShortVideoScene>() {
        @Override
        public AdShortVideoScene createFromParcel(Parcel in) {
            return new AdShortVideoScene(in);
        }

        @Override
        public AdShortVideoScene[] newArray(int size) {
            return new AdShortVideoScene[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(guideText);
        dest.writeInt(viewNum);
        dest.writeString(outsideIndustry);
        dest.writeString(adOutsideText);
    }
}
