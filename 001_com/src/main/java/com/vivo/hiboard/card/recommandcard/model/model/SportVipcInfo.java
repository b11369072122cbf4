/*
 * Carries a snapshot of step, calorie, distance and climb figures together with login, privacy and
 * sport-assistant state, and passes it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, and equals compares the toString text. A few
 * helpers turn the model and assistantState codes into yes/no answers.
 */
package com.vivo.hiboard.card.recommandcard.model.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 推荐卡片，存放体育垂类信息的bean
 *
 */
public class SportVipcInfo implements Parcelable, Cloneable {

    /**
     * Static and non-final, unlike the other type codes, which are per-instance fields; isTypeSix
     * compares model against it.
     */
    public static int typeSix = 6;
    private boolean loggedIn;
    private boolean privacyAgreed;
    private int model;
    private int steps;
    private double calorie;
    private double distance;
    private double climbHeight;
    /**
     * Has a setter but no getter; it shows up only in toString, equals and the Parcel.
     */
    private int version;

    private boolean sportState;    //运动状态
    private boolean sportPaused;    //运动暂停
    private int assistantState;

    /**
     * Model codes used by isPrivacyRequired; they are public and mutable, so changing them on one
     * instance changes that instance's answers, and toString, equals and the Parcel all leave them
     * out.
     */
    public int typeOne = 1;
    public int typeTwo = 2;
    public int typeThree = 3;
    public int typeFour = 4;
    public int typeFive = 5;

    public SportVipcInfo() {

    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isSportState() {
        return sportState;
    }

    public void setSportState(boolean sportState) {
        this.sportState = sportState;
    }

    public boolean isSportPaused() {
        return sportPaused;
    }

    public void setSportPaused(boolean sportPaused) {
        this.sportPaused = sportPaused;
    }

    public int getAssistantState() {
        return assistantState;
    }

    public void setAssistantState(int assistantState) {
        this.assistantState = assistantState;
    }

    public double getClimbHeight() {
        return climbHeight;
    }

    public void setClimbHeight(double climbHeight) {
        this.climbHeight = climbHeight;
    }

    @Override
    public String toString() {
        // Lists every data field, and equals depends on that: a new field must be added here to
        // take part in equality.
        return "SportVipcInfo{"
                + "version=" + version
                + ", isPrivacy=" + privacyAgreed
                + ", isLogin=" + loggedIn
                + ", model=" + model
                + ", steps=" + steps
                + ", calorie=" + calorie
                + ", distance=" + distance
                + ", climHeight=" + climbHeight
                + ", isSportState=" + sportState
                + ", mSportIsPause=" + sportPaused
                + ", assistantState=" + assistantState
                + '}';
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Object.clone gives a field-by-field copy, which is a full copy here because every
            // field is a primitive; the class implements Cloneable, so the exception does not
            // arise, but null would be returned if it did.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when their toString texts match, for example both version 1 with
        // 1000 steps and identical other fields; doubles compare by printed form, so 0.0 and -0.0
        // differ.
        if (null != obj && obj instanceof SportVipcInfo) {
            SportVipcInfo pushCardInfo = (SportVipcInfo) obj;
            return TextUtils.equals(this.toString(), pushCardInfo.toString());
        }
        return false;
    }

    protected SportVipcInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a change of order or type on one side
        // must be mirrored on the other, or fields receive each other's bytes.
        version = in.readInt();
        // Booleans travel as a single byte, 1 for true and 0 for false.
        privacyAgreed = in.readByte() != 0;
        loggedIn = in.readByte() != 0;
        model = in.readInt();
        steps = in.readInt();
        calorie = in.readDouble();
        distance = in.readDouble();
        climbHeight = in.readDouble();
        sportState = in.readByte() != 0;
        sportPaused = in.readByte() != 0;
        assistantState = in.readInt();
    }

    public static final Creator<SportVipcInfo> CREATOR = new Creator<SportVipcInfo>() {
        @Override
        public SportVipcInfo createFromParcel(Parcel in) {
            return new SportVipcInfo(in);
        }

        @Override
        public SportVipcInfo[] newArray(int size) {
            return new SportVipcInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeByte((byte) (privacyAgreed ? 1 : 0));
        dest.writeByte((byte) (loggedIn ? 1 : 0));
        dest.writeInt(model);
        dest.writeInt(steps);
        dest.writeDouble(calorie);
        dest.writeDouble(distance);
        dest.writeDouble(climbHeight);
        dest.writeByte((byte) (sportState ? 1 : 0));
        dest.writeByte((byte) (sportPaused ? 1 : 0));
        dest.writeInt(assistantState);
    }

    public boolean isPrivacyRequired() {
        // With the default codes, model 1 or 4 always gives true, model 5 gives true only when
        // privacyAgreed is set, and any other model, including 6, gives false.
        if (model == typeOne || model == typeFour) {
            return true;
        } else if (model == typeFive) {
            return privacyAgreed;
        } else {
            return false;
        }
    }

    /**
     * 是否正在运动，包括运动和暂停状态
     */
    public boolean isAssistantWorking() {
        // Per the comment above, both running and paused count as working; any other value,
        // including 5, gives false.
        return assistantState == 2 || assistantState == 3;
    }

    /**
     * 运动助手是否已运动完成
     */
    public boolean isAssistantFinished() {
        return assistantState == 5;
    }

    public boolean isTypeSix() {
        return model == typeSix;
    }
}
