/*
 * Extends OpAdNewsInfo with a video album's topic id, title, banner, intro and video count, and
 * carries them through a Parcel. The JSON constructor hands everything to the parent and leaves
 * these five fields unset. writeToParcel writes the parent's data and then these values, and the
 * Parcel constructor reads them back in the same sequence.
 */
package com.vivo.mirafen.operation.opype.operationAd.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

/**
 * @Description: 视频专题
 */
@Keep
class OpAdVideoAlbumInfo : OpAdNewsInfo {
    var topicId: String? = null
    var topicTitle: String? = null
    var banner: String? = null
    var videoCount = 0
    var topicIntro: String? = null

    constructor() : super()
    constructor(newsInfoObject: JSONObject?, requsetId: String?, fromSource: String?, packageName: String?) :
        super(newsInfoObject, requsetId, fromSource, packageName)

    constructor(parcel: Parcel) : super(parcel) {
        topicId = parcel.readString()
        topicTitle = parcel.readString()
        banner = parcel.readString()
        // videoCount sits between strings, so it must be read with readInt at this exact position.
        // Otherwise topicIntro is read from the wrong bytes.
        videoCount = parcel.readInt()
        topicIntro = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(topicId)
        parcel.writeString(topicTitle)
        parcel.writeString(banner)
        parcel.writeInt(videoCount)
        parcel.writeString(topicIntro)
    }

    companion object {
        /**
         * Exposed as a static field named CREATOR so the Android Parcelable machinery can find it.
         */
        @JvmField
        val CREATOR: VideoAlbumInfoCreator = VideoAlbumInfoCreator()
    }

    class VideoAlbumInfoCreator : Parcelable.Creator<OpAdVideoAlbumInfo> {
        override fun createFromParcel(`in`: Parcel): OpAdVideoAlbumInfo {
            return OpAdVideoAlbumInfo(`in`)
        }

        override fun newArray(size: Int): Array<OpAdVideoAlbumInfo?> {
            return arrayOfNulls(size)
        }
    }
}
