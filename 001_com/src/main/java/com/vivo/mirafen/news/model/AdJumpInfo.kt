/*
 * Holds two optional strings and makes them Parcelable, with the parcel constructor reading them
 * in the same order writeToParcel writes them: adInfo first, then fromPackage.
 */
package com.vivo.mirafen.news.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AdJumpInfo(
    var adInfo: String? = null,
    var fromPackage: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this() {
        adInfo = parcel.readString()
        fromPackage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adInfo)
        parcel.writeString(fromPackage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android can find it when it rebuilds instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AdJumpInfo> {
        override fun createFromParcel(parcel: Parcel): AdJumpInfo {
            return AdJumpInfo(parcel)
        }

        override fun newArray(size: Int): Array<AdJumpInfo?> {
            return arrayOfNulls(size)
        }
    }
}
