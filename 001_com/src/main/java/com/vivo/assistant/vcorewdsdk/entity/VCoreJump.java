/*
 * Carries a jump target as three strings (user id, path and click report) and passes them across
 * process boundaries as a Parcelable. Values go in through the full constructor or the setters and
 * come out through the getters. writeToParcel and the protected Parcel constructor, which CREATOR
 * calls, must handle the fields in the same order.
 */
package com.vivo.assistant.vcorewdsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VCoreJump implements Parcelable {

    private String userId;

    private String path;

    private String clickReport;

    public VCoreJump(){}

    public VCoreJump(String userId, String path,String clickReport){
        this.userId = userId;
        this.path = path;
        this.clickReport = clickReport;
    }

    public String getClickReport() {
        return clickReport;
    }

    public String getPath() {
        return path;
    }

    public String getUserId() {
        return userId;
    }

    public void setClickReport(String clickReport) {
        this.clickReport = clickReport;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is userId, path, clickReport, and the Parcel constructor reads in
        // that order; if one side is reordered, values land in the wrong fields.
        parcel.writeString(userId);
        parcel.writeString(path);
        parcel.writeString(clickReport);

    }

    /**
     * Android finds the unmarshaller through this public static CREATOR field, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<VCoreJump> CREATOR = new Creator<VCoreJump>() {
        @Override
        public VCoreJump createFromParcel(Parcel in) {
            return new VCoreJump(in);
        }

        @Override
        public VCoreJump[] newArray(int size) {
            return new VCoreJump[size];
        }
    };


    /**
     * A string written as null reads back as null.
     */
    protected VCoreJump(Parcel in){
        this.userId = in.readString();
        this.path = in.readString();
        this.clickReport = in.readString();
    }
}
