/*
 * Pairs a tag with its NewsBean list and makes the pair Parcelable. The secondary constructor
 * reads fields in the order writeToParcel writes them, and CREATOR routes createFromParcel through
 * it.
 */
package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GuessLikeLabel(var tag: String?, var guessLike: List<NewsBean>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(NewsBean.CREATOR)
    ) {
    }

    /**
     * Order must match the constructor: the tag string first, then the typed list that
     * NewsBean.CREATOR rebuilds.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeTypedList(guessLike)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuessLikeLabel> {
        override fun createFromParcel(parcel: Parcel): GuessLikeLabel {
            return GuessLikeLabel(parcel)
        }

        override fun newArray(size: Int): Array<GuessLikeLabel?> {
            return arrayOfNulls(size)
        }
    }

}
