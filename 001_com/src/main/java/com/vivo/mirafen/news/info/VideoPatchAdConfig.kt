/*
 * Carries the back-navigation ad settings for the video feed and the video detail page as a
 * Parcelable, so they can be handed between components. The fields are written as one Int followed
 * by two nullable Strings, and the Parcel constructor reads them back in that same order.
 */
package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class VideoPatchAdConfig(
        // 视频信息流后退广告开关：1表示开，2：表示关
         var videoBackAdSwitch: Int,
        // 视频后退的广告位id
         var videoBackAdPosition: String?,
        // 视频详情页后退的广告位id
         var videoDetailBackAdPosition: String?
) : Parcelable {
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(videoBackAdSwitch)
        dest.writeString(videoBackAdPosition)
        dest.writeString(videoDetailBackAdPosition)
    }

    /**
     * Because the companion is named CREATOR, Kotlin exposes it as the static CREATOR field that
     * Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoPatchAdConfig> {
        override fun createFromParcel(parcel: Parcel): VideoPatchAdConfig {
            return VideoPatchAdConfig(parcel)
        }

        override fun newArray(size: Int): Array<VideoPatchAdConfig?> {
            return arrayOfNulls(size)
        }
    }

}
