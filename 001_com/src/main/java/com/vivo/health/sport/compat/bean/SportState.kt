package com.vivo.health.sport.compat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 运动状态
 * @param IDLE 闲置
 * @param SPORTING 运动中
 * @param SPORTING_LOCKED 上锁
 * @param PAUSED_LOCKED 暂停且上锁
 * @param PAUSED 暂停
 * @param COMPLETING 结束
 * @param COMPLETED 结束
 */
@Keep
enum class SportState : Parcelable {
    IDLE,
    SPORTING,
    SPORTING_LOCKED,
    PAUSED_LOCKED,
    PAUSED,
    COMPLETING,
    COMPLETED;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written by name, not ordinal, so reordering keeps parcels readable but renaming a constant
     * does not.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }


    companion object CREATOR : Parcelable.Creator<SportState> {
        override fun createFromParcel(parcel: Parcel): SportState {
            // An unknown name throws IllegalArgumentException; a null string throws as well.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<out SportState?> {
            return arrayOfNulls(size)
        }
    }
}
