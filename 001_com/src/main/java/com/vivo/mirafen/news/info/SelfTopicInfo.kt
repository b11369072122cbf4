package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject

/**
 * A self-run hot topic in the news list: the topic's id, title, intro and page address, and the
 * position of the topic currently shown in a rotating card.
 */
@Keep
class SelfTopicInfo : NewsInfo {
    var topicId: String? = null
    var topicTitle: String? = null
    var topicIntro: String? = null
    var topicUrl: String? = null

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

    /** Reads in the order writeToParcel writes, after the superclass fields. */
    constructor(parcel: Parcel) : super(parcel) {
        topicId = parcel.readString()
        topicTitle = parcel.readString()
        topicIntro = parcel.readString()
        topicUrl = parcel.readString()
    }

    /** currentPos is not written, so a copy rebuilt from a parcel starts at position 0. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(topicId)
        parcel.writeString(topicTitle)
        parcel.writeString(topicIntro)
        parcel.writeString(topicUrl)
    }

    companion object CREATOR : Parcelable.Creator<SelfTopicInfo> {
        override fun createFromParcel(parcel: Parcel): SelfTopicInfo {
            return SelfTopicInfo(parcel)
        }

        override fun newArray(size: Int): Array<SelfTopicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
