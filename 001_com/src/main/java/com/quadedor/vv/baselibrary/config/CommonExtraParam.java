/*
 * Parcelable scene and recommendation values. Only adScene, recType and ugcReferral travel through
 * a parcel, in that order. After unparceling, nativeAdScene is 23 again from its initializer and
 * enterDetailPageType is 0.
 */
package com.quadedor.vv.baselibrary.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CommonExtraParam implements Parcelable {
    public static final int ADS_NATIVE = 23;
    /**
     * 场景
     */
    public int adScene;
    /**
     * Field initializers run in both constructors, so the Parcel constructor also starts this at
     * ADS_NATIVE.
     */
    public int nativeAdScene = ADS_NATIVE;
    public int recType;
    public String ugcReferral;
    public int enterDetailPageType;

    public CommonExtraParam() {

    }

    public static final Creator<CommonExtraParam> CREATOR = new Creator<CommonExtraParam>() {
        @Override
        public CommonExtraParam createFromParcel(Parcel in) {
            return new CommonExtraParam(in);
        }

        @Override
        public CommonExtraParam[] newArray(int size) {
            return new CommonExtraParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: adScene, recType, then
        // ugcReferral.
        dest.writeInt(adScene);
        dest.writeInt(recType);
        dest.writeString(ugcReferral);
    }

    protected CommonExtraParam(Parcel in) {
        adScene = in.readInt();
        recType = in.readInt();
        ugcReferral = in.readString();
    }
}
