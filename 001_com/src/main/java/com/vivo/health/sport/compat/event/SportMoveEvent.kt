/*
 * Parcelable event that reports a movement update: sport type, total distance, speed, calorie and
 * elapsed cost time.
 */
package com.vivo.health.sport.compat.event

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.vivo.health.sport.compat.bean.SportType

/**
 * @description 运动移动事件
 */
@Keep
class SportMoveEvent(val sportType: SportType, val totalDistance: Float, val speed: Float, val calorie: Float, val costTime: Long) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format: one Parcelable, then three floats (distance, speed,
     * calorie), then a long. The Parcel constructor must read in exactly this sequence, or values
     * land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sportType, flags)
        parcel.writeFloat(totalDistance)
        parcel.writeFloat(speed)
        parcel.writeFloat(calorie)
        parcel.writeLong(costTime)
    }

    override fun toString(): String {
        return "SportMoveEvent(sportType=$sportType, totalDistance=$totalDistance, speed=$speed, calorie=$calorie, costTime=$costTime)"
    }

    companion object CREATOR : Parcelable.Creator<SportMoveEvent> {
        override fun createFromParcel(parcel: Parcel): SportMoveEvent {
            return SportMoveEvent(parcel)
        }

        override fun newArray(size: Int): Array<SportMoveEvent?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads the sport type with its own class loader, then the floats and the long in the order
     * they were written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SportType::class.java.classLoader),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readLong()
    )
}
