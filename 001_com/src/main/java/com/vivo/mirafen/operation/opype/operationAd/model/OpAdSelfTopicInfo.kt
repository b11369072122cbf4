/*
 * Adds four topic text fields to OpAdNewsInfo and carries them through a Parcel. The JSON
 * constructor only forwards to the parent, so the topic fields stay null until they are set.
 * Writing and reading both handle the parent's data first and then the four topic strings in one
 * fixed order.
 */
package com.vivo.mirafen.operation.opype.operationAd.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

@Keep
class OpAdSelfTopicInfo : OpAdNewsInfo {
    var topicId: String? = null
    var topicTitle: String? = null
    var topicIntro: String? = null
    var topicUrl: String? = null

    constructor() : super()
    constructor(newsInfoObject: JSONObject?, requsetId: String?, fromSource: String?, packageName: String?) :
        super(newsInfoObject, requsetId, fromSource, packageName)

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Reordering either side
     * would shift every value into the wrong field.
     */
    constructor(parcel: Parcel) : super(parcel) {
        topicId = parcel.readString()
        topicTitle = parcel.readString()
        topicIntro = parcel.readString()
        topicUrl = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(topicId)
        parcel.writeString(topicTitle)
        parcel.writeString(topicIntro)
        parcel.writeString(topicUrl)
    }

    companion object {
        @JvmField
        val CREATOR: SelfTopicInfoCreator = SelfTopicInfoCreator()
    }

    class SelfTopicInfoCreator : Parcelable.Creator<OpAdSelfTopicInfo> {
        override fun createFromParcel(`in`: Parcel): OpAdSelfTopicInfo {
            return OpAdSelfTopicInfo(`in`)
        }

        override fun newArray(size: Int): Array<OpAdSelfTopicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
