/*
 * Carries one operation entry (ids, bubble style and text, source style and operation type) as an
 * Android Parcelable. CREATOR rebuilds an instance through the Parcel constructor, which must read
 * fields in the same order writeToParcel writes them.
 */
package com.vivo.mirafen.ui.headui.cydavia;

import android.os.Parcel;
import android.os.Parcelable;

public class CydaViaOpInfo implements Parcelable {
    public int lsId;
    public int operationId = -1;
    public int bubbleStyle = 1;
    public String bubbleContent;
    public int fromStyle = 2;
    private String operationType;

    public CydaViaOpInfo() {}

    public static final Parcelable.Creator<CydaViaOpInfo> CREATOR =
            new Parcelable.Creator<CydaViaOpInfo>() {
                @Override
                public CydaViaOpInfo createFromParcel(Parcel in) {
                    return new CydaViaOpInfo(in);
                }

                @Override
                public CydaViaOpInfo[] newArray(int size) {
                    return new CydaViaOpInfo[size];
                }
            };

    /**
     * Reads int, int, int, string, int, string, mirroring writeToParcel; adding or reordering a
     * field on only one side shifts every later read. Every field is overwritten, so the declared
     * defaults apply only to instances from the no-arg constructor.
     */
    public CydaViaOpInfo(Parcel in) {
        lsId = in.readInt();
        operationId = in.readInt();
        bubbleStyle = in.readInt();
        bubbleContent = in.readString();
        fromStyle = in.readInt();
        operationType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lsId);
        dest.writeInt(operationId);
        dest.writeInt(bubbleStyle);
        dest.writeString(bubbleContent);
        dest.writeInt(fromStyle);
        dest.writeString(operationType);
    }

    @Override
    public String toString() {
        return "CydaViaOpInfo: { lsId: " + lsId + "; operationId: " + operationId
                + "; bubbleStyle: " + bubbleStyle + "; bubbleContent: " + bubbleContent
                + "; fromStyle: " + fromStyle + "; operationType" + operationType;
    }
}
