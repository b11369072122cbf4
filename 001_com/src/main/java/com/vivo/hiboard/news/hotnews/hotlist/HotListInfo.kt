/*
 * Holds one hot-list entry and makes it Parcelable so it can pass between Android components. The
 * Parcel constructor reads back exactly what writeToParcel wrote, in the same order.
 */
package com.vivo.hiboard.news.hotnews.hotlist

import android.os.Parcel
import android.os.Parcelable

data class HotListInfo(
    val articleNo: String,
    val imageUrl: String,
    val name: String,
    val detailUrl: String,
    val tag: String,
    val scoreText: String,
    val score: Int,
    val type: Int,
    val from: String
) : Parcelable {
    /**
     * Reads fields in write order: six strings, two ints, then from. Any null string becomes an
     * empty string, so a round trip never yields null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?:"",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: ""
    ) {
    }

    /**
     * If this order changes without the same change in the constructor, every later field is read
     * into the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(articleNo)
        dest.writeString(imageUrl)
        dest.writeString(name)
        dest.writeString(detailUrl)
        dest.writeString(tag)
        dest.writeString(scoreText)
        dest.writeInt(score)
        dest.writeInt(type)
        dest.writeString(from)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotListInfo> {
        override fun createFromParcel(parcel: Parcel): HotListInfo {
            return HotListInfo(parcel)
        }

        override fun newArray(size: Int): Array<HotListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
