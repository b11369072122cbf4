/*
 * Request values for a video, sent by Java serialization or as a Parcelable, with nullable Integer
 * fields scene and tabEnum. In a parcel each Integer is preceded by a marker byte, 0 for null and
 * 1 for a following int, so null survives the round trip. location, interestId and openudid are
 * written as strings between them. videoId is not written to the parcel and comes back null.
 */
package com.quadedor.vv.baselibrary.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class BrowserUpRequest implements Parcelable, Serializable {
    private static final long serialVersionUID = 20240206L;
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public String videoId;
    public Integer scene;//视频PGC来源
    public String location;//上云 location
    public String interestId;//上云 interestId
    public String openudid;//上云 openudid
    public Integer tabEnum;//上云 tab

    public BrowserUpRequest() {

    }

    public static final Creator<BrowserUpRequest> CREATOR = new Creator<BrowserUpRequest>() {
        @Override
        public BrowserUpRequest createFromParcel(Parcel in) {
            return new BrowserUpRequest(in);
        }

        @Override
        public BrowserUpRequest[] newArray(int size) {
            return new BrowserUpRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no nullable int, so a marker byte goes first: null writes just 0, while 5
        // writes 1 and then 5.
        if (scene == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(scene);
        }
        dest.writeString(location);
        dest.writeString(interestId);
        dest.writeString(openudid);
        if (tabEnum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tabEnum);
        }
    }

    /**
     * Must read in the order writeToParcel writes: scene, the three strings, then tabEnum.
     */
    public BrowserUpRequest(Parcel in) {
        // Any nonzero marker counts as present, which covers the 1 written above.
        if (in.readByte() == 0) {
            scene = null;
        } else {
            scene = in.readInt();
        }
        location = in.readString();
        interestId = in.readString();
        openudid = in.readString();
        if (in.readByte() == 0) {
            tabEnum = null;
        } else {
            tabEnum = in.readInt();
        }
    }
}
