/*
 * Lists sport kinds, each with a typeServer code from 1 to 12 in declaration order. Parceling
 * writes the constant's name and CREATOR restores it with valueOf, so a parcel carries the name,
 * not typeServer; a null or unknown name throws.
 */
package com.vivo.health.sport.compat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 运动类型
 * 
 */
@Keep
enum class SportType(val typeServer: Int) : Parcelable {
    TYPE_INDOOR_RUNNING(1),
    TYPE_OUTDOOR_RUNNING(2),
    TYPE_INDOOR_CYCLING(3),
    TYPE_OUTDOOR_CYCLING(4),
    TYPE_POOL_SWIMMING(5),
    TYPE_CLIMBING(6),
    TYPE_CROSS_COUNTRY_RUNNING(7),
    TYPE_ELLIPTICAL_TRAINER(8),
    TYPE_HIIT(9),
    TYPE_FREE_TRAINING(10),
    TYPE_TREAMIL(11),//跑步机11
    TYPE_OUTDOOR_WALKING(12)//户外步行12

    ;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

   
    fun isTypeCycling() = when (this) {
        TYPE_INDOOR_CYCLING,
        TYPE_OUTDOOR_CYCLING -> true
        else -> false
    }

    /**
     * Only the indoor and outdoor running types count; cross-country running and treadmill return
     * false.
     */
    fun isTypeRunning() = when (this) {
        TYPE_INDOOR_RUNNING,
        TYPE_OUTDOOR_RUNNING,-> true
        else -> false
    }

    companion object CREATOR : Parcelable.Creator<SportType> {
        override fun createFromParcel(parcel: Parcel): SportType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<out SportType?> {
            return arrayOfNulls(size)
        }
    }
}
