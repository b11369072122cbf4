/*
 * Extends NewsInfo with album-page fields so that an album entry can be passed between Android
 * components as a Parcelable. The parent writes its own part of the parcel first, and this class
 * then appends five fields after it. The Parcel constructor and writeToParcel must keep those
 * fields in the same order, or every later read is misaligned.
 */
package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 专辑页需要跳转参数
 */
@Keep
class VideoAlbumInfo : NewsInfo {
    var topicId: String? = null
    var topicTitle: String? = null
    var banner: String? = null
    var videoCount = 0
    var topicIntro: String? = null

    // 当前位置
    var currentPos = 0

    constructor(
        newsInfoObject: JSONObject?,
        requsetId: String?,
        fromSource: String?,
        packageName: String?
    ) : super(newsInfoObject, requsetId, fromSource, packageName)

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * super(parcel) consumes the NewsInfo part, so these reads start right after it. currentPos is
     * never written, so an instance rebuilt here has currentPos 0.
     */
    constructor(parcel: Parcel) : super(parcel) {
        topicId = parcel.readString()
        topicTitle = parcel.readString()
        banner = parcel.readString()
        videoCount = parcel.readInt()
        topicIntro = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(topicId)
        parcel.writeString(topicTitle)
        parcel.writeString(banner)
        parcel.writeInt(videoCount)
        parcel.writeString(topicIntro)
    }

    companion object CREATOR : Parcelable.Creator<VideoAlbumInfo> {
        override fun createFromParcel(parcel: Parcel): VideoAlbumInfo {
            return VideoAlbumInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoAlbumInfo?> {
            return arrayOfNulls(size)
        }
    }
}
