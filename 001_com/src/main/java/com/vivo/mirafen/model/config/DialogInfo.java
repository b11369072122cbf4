/*
 * Carries one dialog's content (id, title, message, two button texts, two extra strings, a
 * position and an entry source) and moves it across Android Parcels. writeToParcel and the Parcel
 * constructor must handle fields in the same order: one int, six strings, then two ints, because a
 * Parcel is read back by position. CREATOR is the static hook Android uses to rebuild instances.
 * dialogId has no setter and is fixed by whichever constructor runs.
 */
package com.vivo.mirafen.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogInfo implements Parcelable {
    /**
     * Static field required by Parcelable. newArray only allocates the array, so every slot starts
     * null.
     */
    public static final Parcelable.Creator<DialogInfo> CREATOR = new Parcelable.Creator<DialogInfo>() {

        @Override
        public DialogInfo createFromParcel(Parcel parcel) {
            return new DialogInfo(parcel);
        }

        @Override
        public DialogInfo[] newArray(int size) {
            return new DialogInfo[size];
        }
    };
    private int dialogId;
    private String dialogMessage;
    private String dialogTitle;
    private int enterSrc;
    private String extraInfo;
    private String negativeStr;
    private int position;
    private String positiveStr;
    private String secExtraInfo;

    /**
     * Leaves every text field null and both other ints 0. Parcel.writeString accepts null and
     * readString returns it, so such an instance still survives a round trip.
     */
    public DialogInfo(int dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Read order mirrors writeToParcel exactly. Adding or moving a field in only one of the two
     * shifts every later value, for example putting position's int into enterSrc.
     */
    public DialogInfo(Parcel parcel) {
        this.dialogId = parcel.readInt();
        this.dialogTitle = parcel.readString();
        this.dialogMessage = parcel.readString();
        this.negativeStr = parcel.readString();
        this.positiveStr = parcel.readString();
        this.extraInfo = parcel.readString();
        this.secExtraInfo = parcel.readString();
        this.position = parcel.readInt();
        this.enterSrc = parcel.readInt();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getDialogId() {
        return this.dialogId;
    }

    public String getDialogMessage() {
        return this.dialogMessage;
    }

    public String getDialogTitle() {
        return this.dialogTitle;
    }

    public int getEnterSrc() {
        return this.enterSrc;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getNegativeStr() {
        return this.negativeStr;
    }

    public int getPosition() {
        return this.position;
    }

    public String getPositiveStr() {
        return this.positiveStr;
    }

    public String getSecExtraInfo() {
        return this.secExtraInfo;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setEnterSrc(int enterSrc) {
        this.enterSrc = enterSrc;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
    }

    public void setSecExtraInfo(String secExtraInfo) {
        this.secExtraInfo = secExtraInfo;
    }

    /**
     * Prints only the id, title and message.
     */
    public String toString() {
        return "DialogInfo id: " + this.dialogId + ", title: " + this.dialogTitle + ", message: " + this.dialogMessage;
    }

    /**
     * Must stay in step with the Parcel constructor; the flags argument is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.dialogId);
        parcel.writeString(this.dialogTitle);
        parcel.writeString(this.dialogMessage);
        parcel.writeString(this.negativeStr);
        parcel.writeString(this.positiveStr);
        parcel.writeString(this.extraInfo);
        parcel.writeString(this.secExtraInfo);
        parcel.writeInt(this.position);
        parcel.writeInt(this.enterSrc);
    }
}
