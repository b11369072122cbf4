/*
 * Holds one life-service operation slot's bubble data (service id, slot id, bubble style, content,
 * display position and an operation type) and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor are a matched pair: they write and read the same six
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.vivo.mirafen.card.staticcard.customcard.lifeservices;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeServiceOperationInfo implements Parcelable {

    private String operationType;

    public long lsId;//生活服务id
    /**
     * The defaults -1, 1 and 2 apply only to objects built with the no-argument constructor; the
     * Parcel constructor overwrites every field.
     */
    public int operationId  = -1;//运营位id
    public int bubbleStyle = 1;//气泡展现形式
    public String bubbleContent;//气泡内容
    public int fromStyle = 2;//标识气泡的显示位置



    @Override
    public String toString() {
        return "LifeServiceOperationInfo: { lsId: " + lsId + "; operationId: " + operationId + "; bubbleStyle: " + bubbleStyle + "; bubbleContent: " + bubbleContent + "; fromStyle: " + fromStyle + "; operationType" + operationType;
    }

    public LifeServiceOperationInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long, int, int, string, int, string; the Parcel constructor must read in
        // exactly this order, or every later field is read from the wrong position.
        dest.writeLong(lsId);
        dest.writeInt(operationId);
        dest.writeInt(bubbleStyle);
        dest.writeString(bubbleContent);
        dest.writeInt(fromStyle);
        dest.writeString(operationType);
    }

    public static final Creator<LifeServiceOperationInfo> CREATOR = new Creator<LifeServiceOperationInfo>() {
        @Override
        public LifeServiceOperationInfo createFromParcel(Parcel source) {
            return new LifeServiceOperationInfo(source);
        }

        @Override
        public LifeServiceOperationInfo[] newArray(int size) {
            return new LifeServiceOperationInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field, including the private operationType, which is only
     * set here.
     */
    public LifeServiceOperationInfo(Parcel dest) {
        lsId = dest.readLong();
        operationId = dest.readInt();
        bubbleStyle = dest.readInt();
        bubbleContent = dest.readString();
        fromStyle = dest.readInt();
        operationType = dest.readString();
    }

}
