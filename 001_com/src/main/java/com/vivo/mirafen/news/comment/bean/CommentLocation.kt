/*
 * Records where a comment sits: its level plus first- and second-level reply ids, either of which
 * may be null. The ids are written with writeValue so a null survives the parcel round trip, and
 * the Parcel constructor reads them back in the same order.
 */
package com.vivo.mirafen.news.comment.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 评论对象层级信息、一级ID、 二级ID
 */
class CommentLocation(val level: Int, val primaryReplyId: Long?, val secondReplyId: Long? = null): Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeValue(primaryReplyId)
        parcel.writeValue(secondReplyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentLocation> {
        override fun createFromParcel(parcel: Parcel): CommentLocation {
            return CommentLocation(parcel)
        }

        override fun newArray(size: Int): Array<CommentLocation?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this (
        level = parcel.readInt(),
        primaryReplyId = parcel.readValue(Long::class.java.classLoader) as? Long,
        secondReplyId = parcel.readValue(Long::class.java.classLoader) as? Long
    )
}
