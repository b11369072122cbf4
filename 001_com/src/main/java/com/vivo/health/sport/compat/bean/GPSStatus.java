/*
 * Enumerates GPS signal states, each carrying an integer LEVEL, and sends them through a Parcel by
 * writing and reading only the constant's name.
 */
package com.vivo.health.sport.compat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sport.SportStatus;

@Keep
public enum GPSStatus implements SportStatus, Parcelable {

    IDLE(0),
    INITIALIZING(1),
    CLOSED(2),
    BAD(3),
    LOW(4),
    NORMAL(5);

    /**
     * Set per constant, from 0 for IDLE up to 5 for NORMAL.
     */
    public final int LEVEL;

    public static final Creator<GPSStatus> CREATOR = new Creator<GPSStatus>() {
        @Override
        public GPSStatus createFromParcel(Parcel in) {
            // Reverses writeToParcel; valueOf throws if the string matches no constant, so
            // renaming a constant breaks parcels written with the old name.
            return GPSStatus.valueOf(in.readString());
        }

        @Override
        public GPSStatus[] newArray(int size) {
            return new GPSStatus[size];
        }
    };

    GPSStatus(int level) {
        this.LEVEL = level;
    }

    public boolean isChanged(@Nullable SportStatus beforeSportStatus, @NonNull SportStatus afterSportStatus) {
        // Compares by identity, so any two distinct constants, or a null before value with a
        // non-null after value, count as a change.
        return beforeSportStatus != afterSportStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }
}
