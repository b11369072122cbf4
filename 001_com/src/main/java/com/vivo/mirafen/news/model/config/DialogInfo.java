/*
 * Carries the texts, ids and extra values of one dialog and can be passed between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must always change together.
 */
package com.vivo.mirafen.news.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 弹窗的数据bean
 */
public class DialogInfo implements Parcelable {
    /**
     * Used by the Android framework to rebuild instances from a parcel; Parcelable classes must
     * expose it under the field name CREATOR.
     */
    public static final Creator<DialogInfo> CREATOR = new Creator<DialogInfo>() {
        @Override
        public DialogInfo createFromParcel(Parcel in) {
            return new DialogInfo(in);
        }

        @Override
        public DialogInfo[] newArray(int size) {
            return new DialogInfo[size];
        }
    };
    private String dialogMessage;
    private String dialogTitle;
    private int dialogId;
    private int dialogIcon = 0;
    private String negativeStr;
    private String positiveStr;
    private String extraInfo;
    private String secExtraInfo;
    /**
     * Although its getter's name suggests extra info, it holds a boolean; in a parcel it travels
     * as a byte, 1 for true and 0 for false.
     */
    private boolean thirdExtraInfo;
    private int position;
    private int category;

    public int getCategory() {
        return category;
    }

    public int getDialogIcon() {
        return dialogIcon;
    }

    public int getDialogId(){
        return dialogId;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getNegativeStr() {
        return negativeStr;
    }

    public int getPosition() {
        return position;
    }

    public String getPositiveStr() {
        return positiveStr;
    }

    public String getSecExtraInfo() {
        return secExtraInfo;
    }

    public boolean getThirdExtraInfo() {
        return thirdExtraInfo;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDialogIcon(int dialogIcon) {
        this.dialogIcon = dialogIcon;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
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

    public void setThirdExtraInfo(boolean thirdExtraInfo) {
        this.thirdExtraInfo = thirdExtraInfo;
    }

    /**
     * Sets only the id; the other fields keep their defaults (null strings, zero numbers, false
     * flag) until a setter runs.
     */
    public DialogInfo(int dialogId){
        this.dialogId = dialogId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading one field out of turn shifts every
     * later value.
     */
    public DialogInfo(Parcel in) {
        dialogId = in.readInt();
        dialogTitle = in.readString();
        dialogMessage = in.readString();
        negativeStr = in.readString();
        positiveStr = in.readString();
        extraInfo = in.readString();
        secExtraInfo = in.readString();
        // Any nonzero byte reads as true.
        thirdExtraInfo = in.readByte() != 0;
        position = in.readInt();
        category = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    public String toString(){
        return "DialogInfo id: " + dialogId + ", title: " + dialogTitle + ", message: " + dialogMessage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the wire format that the Parcel constructor reads: id, title, message,
        // negative and positive texts, three extras, position and category.
        parcel.writeInt(dialogId);
        parcel.writeString(dialogTitle);
        parcel.writeString(dialogMessage);
        parcel.writeString(negativeStr);
        parcel.writeString(positiveStr);
        parcel.writeString(extraInfo);
        parcel.writeString(secExtraInfo);
        parcel.writeByte((byte) (thirdExtraInfo ? 1 : 0));
        parcel.writeInt(position);
        parcel.writeInt(category);
    }
}
