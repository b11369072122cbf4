/*
 * Parcelable event that pairs a GPS status with the current sport state so that both travel
 * together through a Parcel.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.bean.SportState

/**
 * @description GPS状态事件
 */
@Keep
class SportGPSStateEvent(val gpsState: GPSStatus, val sportState: SportState) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes gpsState before sportState. The Parcel constructor reads them back in that same
     * order, so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gpsState, flags)
        parcel.writeParcelable(sportState, flags)
    }

    override fun toString(): String {
        return "SportGPSStateEvent(gpsState=$gpsState, sportState=$sportState)"
    }

    companion object CREATOR : Parcelable.Creator<SportGPSStateEvent> {
        override fun createFromParcel(parcel: Parcel): SportGPSStateEvent {
            return SportGPSStateEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportGPSStateEvent?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Rebuilds the event from a Parcel, reading each value with its own type's class loader in the
     * order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GPSStatus::class.java.classLoader),
        parcel.readParcelable(SportState::class.java.classLoader),
    )
}
