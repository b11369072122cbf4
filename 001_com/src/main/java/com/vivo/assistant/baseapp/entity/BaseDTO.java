/*
 * Parcelable base for the request and response DTOs that itself writes and reads nothing, so each
 * subclass puts every one of its own fields into the parcel.
 */
package com.vivo.assistant.baseapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDTO implements Parcelable {
    public static final Parcelable.Creator<BaseDTO> CREATOR = new Parcelable.Creator<BaseDTO>() {


        @Override
        public BaseDTO createFromParcel(Parcel parcel) {
            return new BaseDTO(parcel);
        }


        @Override
        public BaseDTO[] newArray(int i) {
            return new BaseDTO[i];
        }
    };

    /**
     * Reads nothing from the parcel, so the builder-based subclass constructors can pass null here
     * without any read being attempted.
     */
    protected BaseDTO(Parcel parcel) {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
