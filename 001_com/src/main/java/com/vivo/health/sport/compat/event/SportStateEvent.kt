/*
 * Parcelable event that describes a change of sport state, carrying the new and previous states,
 * an optional sport type and the total distance.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.bean.SportType

/**
 * @description 运动状态事件
 */
@Keep
class SportStateEvent(val state: SportState, val lastState: SportState, val sportType: SportType?, val totalDistance: Float) : Parcelable{

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * sportType may be null. writeParcelable records a null marker for it, which readParcelable in
     * the Parcel constructor turns back into null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(state, flags)
        parcel.writeParcelable(lastState, flags)
        parcel.writeParcelable(sportType, flags)
        parcel.writeFloat(totalDistance)
    }

    override fun toString(): String {
        return "SportStateEvent(state=$state, lastState=$lastState, sportType=$sportType, totalDistance=$totalDistance)"
    }

    companion object CREATOR : Parcelable.Creator<SportStateEvent> {
        override fun createFromParcel(parcel: Parcel): SportStateEvent {
            return SportStateEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportStateEvent?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads state, lastState, sportType and totalDistance in the same order writeToParcel emitted
     * them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<SportState>(SportState::class.java.classLoader),
        parcel.readParcelable<SportState>(SportState::class.java.classLoader),
        parcel.readParcelable<SportType>(SportType::class.java.classLoader),
        parcel.readFloat(),
    )
}
