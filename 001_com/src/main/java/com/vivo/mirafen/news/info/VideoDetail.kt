/*
 * Describes a playable video as a Parcelable data class: its source URLs, expiry, cover, size,
 * loudness and codec. toUgcInfo converts it into a UgcVideoInfo. The secondary constructor reads
 * the fields one for one in the order writeToParcel writes them. Changing either side alone shifts
 * every field after the change.
 */
package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo

 data class VideoDetail(
            //视频url
    var urls: Array<String>? = null,
            //视频过期时间
    var urlExpire: Long,
            //封面
    var firstFrame: String?,
            //高
    var height: Long,
            //宽
    var width: Long,
            //平均音量
    var meanVolume: Double,
            //最大音量
    var maxVolume: Double,
            //音乐码率 app 区间
    var volumeType: Long,
            //视频格式
    var videoCodec: String?
) : Parcelable {
    /**
     * createStringArray pairs with writeStringArray and gives back null when null was written, so
     * urls survives a round trip as null.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.createStringArray(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readString()
    )

    /**
     * Copies only the first URL: a null urls gives a null play URL, while an empty array throws
     * ArrayIndexOutOfBoundsException. Long sizes are cut to Int with toInt, and the volumes become
     * strings, so 0.5 becomes "0.5". urlExpire goes to setCt, and videoCodec is not carried over.
     */
    fun toUgcInfo(): UgcVideoInfo {
        val ugcVideoInfo = UgcVideoInfo()
        ugcVideoInfo.setFirstFrameUrl(firstFrame)
        ugcVideoInfo.setVideoPlayUrl(urls?.get(0))
        ugcVideoInfo.setCt(urlExpire)
        ugcVideoInfo.setHeight(height.toInt())
        ugcVideoInfo.setWidth(width.toInt())
        ugcVideoInfo.setMeanVolume(meanVolume.toString())
        ugcVideoInfo.setMaxVolume(maxVolume.toString())
        ugcVideoInfo.setVolumeType(volumeType.toInt())
        return ugcVideoInfo
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(urls)
        parcel.writeLong(urlExpire)
        parcel.writeString(firstFrame)
        parcel.writeLong(height)
        parcel.writeLong(width)
        parcel.writeDouble(meanVolume)
        parcel.writeDouble(maxVolume)
        parcel.writeLong(volumeType)
        parcel.writeString(videoCodec)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoDetail> {
        override fun createFromParcel(parcel: Parcel): VideoDetail {
            return VideoDetail(parcel)
        }

        override fun newArray(size: Int): Array<VideoDetail?> {
            return arrayOfNulls(size)
        }
    }


}
