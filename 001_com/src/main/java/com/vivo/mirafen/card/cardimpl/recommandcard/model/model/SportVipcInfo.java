/*
 * Carries a snapshot of sport data (steps, calorie, distance, climb height) along with login,
 * privacy, model and assistant state, and passes it between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same eleven fields in the same order.
 * toString prints those eleven fields, and equals compares objects through that text. Small
 * predicates classify the model number and the assistant state.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SportVipcInfo implements Parcelable, Cloneable {
    /**
     * Parcelable entry point: it rebuilds each object through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<SportVipcInfo> CREATOR = new Parcelable.Creator<SportVipcInfo>() {

        public SportVipcInfo createFromParcel(Parcel parcel) {
            return new SportVipcInfo(parcel);
        }

        public SportVipcInfo[] newArray(int size) {
            return new SportVipcInfo[size];
        }
    };
    public static int MODEL_TYPE_6 = 6;
    private int assistantState = 0;
    /**
     * Instance fields for model numbers 1 to 5. They are neither parcelled nor printed, so they
     * take no part in equality. Only MODEL_TYPE_6 is static.
     */
    public int MODEL_TYPE_1 = 1;
    public int MODEL_TYPE_2 = 2;
    public int MODEL_TYPE_3 = 3;
    public int MODEL_TYPE_4 = 4;
    public int MODEL_TYPE_5 = 5;
    private double calorie;
    private double climbHeight;
    private double distance;
    private boolean isLogin;
    private boolean isPrivacy;
    private boolean isSportPaused;
    private boolean isSportState;
    private int model;
    private int steps;
    private int version;

    public int describeContents() {
        return 0;
    }

    public SportVipcInfo() {
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPrivacy(boolean isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public void setSportState(boolean isSportState) {
        this.isSportState = isSportState;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSportPaused(boolean isSportPaused) {
        this.isSportPaused = isSportPaused;
    }

    /**
     * Shallow copy through Object.clone. Every field is a primitive, so the copy is independent of
     * the original. Because the class implements Cloneable, super.clone does not throw here, and
     * the null branch is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    /**
     * Models 1 and 4 are active whatever the privacy flag is, and model 5 only when isPrivacy is
     * true. For example, model 5 with isPrivacy false gives false, and any other model gives
     * false.
     */
    public boolean isActiveModel() {
        int currentModel = this.model;
        if (currentModel == this.MODEL_TYPE_1 || currentModel == this.MODEL_TYPE_4) {
            return true;
        }
        return currentModel == this.MODEL_TYPE_5 && this.isPrivacy;
    }

    public int getAssistantState() {
        return this.assistantState;
    }

    /**
     * Compares the toString text, so two objects are equal exactly when all eleven printed fields
     * match, with doubles compared as printed.
     */
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof SportVipcInfo)) {
            return TextUtils.equals(toString(), ((SportVipcInfo) obj).toString());
        }
        return false;
    }

    public double getCalorie() {
        return this.calorie;
    }

    public double getClimbHeight() {
        return this.climbHeight;
    }

    public double getDistance() {
        return this.distance;
    }

    public int getSteps() {
        return this.steps;
    }

    public boolean isModelType6() {
        return this.model == MODEL_TYPE_6;
    }

    /**
     * Assistant states 2 and 3 count as active and state 5 as ended. Any other value is neither.
     */
    public boolean isAssistantActive() {
        int state = this.assistantState;
        return state == 2 || state == 3;
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    public boolean isPrivacy() {
        return this.isPrivacy;
    }

    public boolean isSportState() {
        return this.isSportState;
    }

    public boolean isAssistantEnded() {
        return this.assistantState == 5;
    }

    /**
     * The assistant's sport function is off. Neither the assistant's data nor the Health app's
     * service carries this flag in this version, so it is never set.
     */
    public boolean isUnable() {
        return false;
    }

    /**
     * The sport source must be upgraded first. No source of this version reports it, so it is
     * never set.
     */
    public boolean isNeedUpdate() {
        return false;
    }

    public String toString() {
        return "SportVipcInfo{version=" + this.version + ", isPrivacy=" + this.isPrivacy + ", isLogin=" + this.isLogin + ", model=" + this.model + ", steps=" + this.steps + ", calorie=" + this.calorie + ", distance=" + this.distance + ", climHeight=" + this.climbHeight + ", isSportState=" + this.isSportState + ", mSportIsPause=" + this.isSportPaused + ", assistantState=" + this.assistantState + "}";
    }

    public boolean isSportPaused() {
        return this.isSportPaused;
    }

    public void setAssistantState(int assistantState) {
        this.assistantState = assistantState;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    /**
     * The field order here must match the Parcel constructor exactly. Booleans go out as a single
     * byte, 1 or 0.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.version);
        parcel.writeByte(this.isPrivacy ? (byte) 1 : 0);
        parcel.writeByte(this.isLogin ? (byte) 1 : 0);
        parcel.writeInt(this.model);
        parcel.writeInt(this.steps);
        parcel.writeDouble(this.calorie);
        parcel.writeDouble(this.distance);
        parcel.writeDouble(this.climbHeight);
        parcel.writeByte(this.isSportState ? (byte) 1 : 0);
        parcel.writeByte(this.isSportPaused ? (byte) 1 : 0);
        parcel.writeInt(this.assistantState);
    }

    public void setClimbHeight(double climbHeight) {
        this.climbHeight = climbHeight;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    protected SportVipcInfo(Parcel parcel) {
        this.version = parcel.readInt();
        // Any non-zero byte reads back as true.
        this.isPrivacy = parcel.readByte() != 0;
        this.isLogin = parcel.readByte() != 0;
        this.model = parcel.readInt();
        this.steps = parcel.readInt();
        this.calorie = parcel.readDouble();
        this.distance = parcel.readDouble();
        this.climbHeight = parcel.readDouble();
        this.isSportState = parcel.readByte() != 0;
        this.isSportPaused = parcel.readByte() != 0;
        this.assistantState = parcel.readInt();
    }
}
