/*
 * Holds four article tag values (one statement tag and three string lists) and moves them through
 * a Parcel. The parcel constructor reads fields in the same order writeToParcel writes them. The
 * companion doubles as the Parcelable CREATOR and also offers a factory for tags built from one
 * top category and one subcategory.
 */
package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ArticleTags(
    var statementTag: String?,
    var keywordTags: List<String>?,
    var parentTags: List<String>?,
    var subTags: List<String>?
) : Parcelable {
    /**
     * Reads a string and then three string lists in writeToParcel's order; changing one side means
     * changing the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statementTag)
        parcel.writeStringList(keywordTags)
        parcel.writeStringList(parentTags)
        parcel.writeStringList(subTags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArticleTags> {
        @JvmStatic
        fun create(newsTopCat: String, newsSubCat: String): ArticleTags {
            // Wraps each category in a one-element list and leaves statementTag and keywordTags
            // null.
            return ArticleTags(null, null,
                listOf(newsTopCat),
                listOf(newsSubCat))
        }

        override fun createFromParcel(parcel: Parcel): ArticleTags {
            return ArticleTags(parcel)
        }

        override fun newArray(size: Int): Array<ArticleTags?> {
            return arrayOfNulls(size)
        }
    }
}
