/*
 * Holds one hot-selected list entry and can carry it through a Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. itemType chooses the adapter
 * item type and forces video items to type 4 by rewriting type.
 */
package com.vivo.mirafen.news.hotnews.hotselected

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class HotSelectedInfo(val articleNo: String,
                           val imageUrl: String,
                           val title: String,
                           val detailUrl: String,
                           val postTime: Long,
                           val from: String,
                           var type: Int,
                           val exposureTimes: Int,
                           var tag: String,
                           var video: Boolean,
                           var videoPlayCounts: Long,
                           var videoDuration: Int,
                           var thumbsup: Long,
                           var videoCount: Long,var topicTitle:String,var fromIcon:String,var operationId:String?):
        MultiItemEntity,Parcelable{

    /**
     * Every string read back that is null becomes "", so a null operationId comes back as an empty
     * string after a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readLong(),
        parcel.readString()?:"",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:""
    ) {
    }

    // Video items are always shown with item type 4
    override val itemType: Int
        get() = if (video){
            // Reading itemType changes type permanently. A later writeToParcel, or the adapter's
            // check on type, then sees 4, even for an item that started as a topic or album.
            this.type = 4
            4
        }else{
            this.type
        }

    /**
     * This order must match the Parcel constructor, because adding or moving a field on one side
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleNo)
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(detailUrl)
        parcel.writeLong(postTime)
        parcel.writeString(from)
        parcel.writeInt(type)
        parcel.writeInt(exposureTimes)
        parcel.writeString(tag)
        // Stored as one byte, and any non-zero byte reads back as true.
        parcel.writeByte(if (video) 1 else 0)
        parcel.writeLong(videoPlayCounts)
        parcel.writeInt(videoDuration)
        parcel.writeLong(thumbsup)
        parcel.writeLong(videoCount)
        parcel.writeString(topicTitle)
        parcel.writeString(fromIcon)
        parcel.writeString(operationId)
    }

    /**
     * 0 means the parceled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotSelectedInfo> {
        override fun createFromParcel(parcel: Parcel): HotSelectedInfo {
            return HotSelectedInfo(parcel)
        }

        override fun newArray(size: Int): Array<HotSelectedInfo?> {
            return arrayOfNulls(size)
        }
    }

}
