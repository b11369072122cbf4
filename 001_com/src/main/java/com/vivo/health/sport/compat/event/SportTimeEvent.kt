/*
 * Parcelable event that reports elapsed duration for a sport type, with an optional speed.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.vivo.health.sport.compat.bean.SportType

/**
 * @description 运动时间事件
 */
@Keep
class SportTimeEvent(val sportType: SportType, val duration: Long, val speed:Float?) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * speed is written with writeValue rather than writeFloat so that a null can be stored, since
     * writeFloat cannot mark a missing value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sportType, flags)
        parcel.writeLong(duration)
        parcel.writeValue(speed)
    }

    override fun toString(): String {
        return "SportTimeEvent(sportType=$sportType, duration=$duration, speed=$speed)"
    }

    companion object CREATOR : Parcelable.Creator<SportTimeEvent> {
        override fun createFromParcel(parcel: Parcel): SportTimeEvent {
            return SportTimeEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportTimeEvent?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * readValue returns null when null was written, and the safe cast as? Float also yields null
     * for any non-Float value instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SportType::class.java.classLoader),
        parcel.readLong(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
    )
}
