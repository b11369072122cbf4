/*
 * Holds author data mapped from JSON by Gson, where several fields also accept alternate keys such
 * as uid or uname. The @Transient fields hold UI state that Gson skips and the parcel does not
 * carry, so they come back at their defaults after unparcelling. Parcel reading and writing must
 * use the same field order. isInvalid checks whether the id and home page needed to identify the
 * author are present.
 */
package com.vivo.mirafen.news.info

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import app.log.AppLog
import com.google.gson.annotations.SerializedName

@Keep
class AuthorInfo(): Parcelable {
    /**
     * 作者ID
     */
    @SerializedName(value = "authorId", alternate = ["uid"])
    var authorId: String? = null
    /**
     * 作者名
     */
    @SerializedName(value = "name", alternate = ["uname"])
    var name: String = ""
    /**
     * 作者首页
     */
    @SerializedName("homePage")
    var homePage: String? = ""
    /**
     * 作者头像
     */
    @SerializedName("avatarUrl")
    var avatarUrl: String = ""
    /**
     * Also filled from the upSource key.
     */
    @SerializedName(value = "sourceName", alternate = ["upSource"])
    var sourceName: String? = null

    @SerializedName("description")
    var mDescription: String = ""

    //个人认证
    @SerializedName("authentication")
    var mAuthentication: String = ""

    //是否点击关注
    @Transient
    var followClicked = false

    @Transient
    var setFollowButtonGray = false

    /**
     * Exposed as a plain Java field; starts at -1 and is not parcelled, so an unparcelled copy is
     * back at -1.
     */
    @JvmField
    @Transient
    var mSubscribeState = -1

    //是否关注
    @SerializedName(value = "isSubscribe", alternate = ["subscribe"])
    var isSubscribe = false

    @SerializedName("subscribeCount")
    var mSubscribeCount: Long = 0L

    @SerializedName("lastUpdateTime")
    var lastUpdateTime = 0L

    @SerializedName("authCode")
    var mAuthCode = 0

    @SerializedName("authorStatus")
    var mAuthorStatus = 0

    @Transient
    var followLoading = false
    /**
     * Reads the fields in writeToParcel's order. A null authorId, sourceName or homePage comes
     * back as an empty string, not null.
     */
    constructor(parcel: Parcel) : this() {
        authorId = parcel.readString() ?: ""
        sourceName = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        homePage = parcel.readString() ?: ""
        // The subscribe flag is written as byte 1 or 0, so any non-zero byte reads back as true.
        isSubscribe = parcel.readByte() != 0.toByte()
        mSubscribeCount = parcel.readLong()
        avatarUrl = parcel.readString() ?: ""
        mDescription = parcel.readString() ?: ""
        lastUpdateTime = parcel.readLong()
        mAuthCode = parcel.readInt()
        mAuthentication = parcel.readString() ?: ""
        mAuthorStatus = parcel.readInt()
    }

    fun isInvalid(): Boolean {
        // True when either value is null or empty, e.g. authorId "a1" with homePage "" gives true;
        // the result is logged on every call.
        val nullInfo = (TextUtils.isEmpty(
            authorId
        ) || TextUtils.isEmpty(homePage))
        AppLog.d(TAG, "isInvalid $nullInfo")
        return nullInfo
    }

    /**
     * The field order here is the contract with the Parcel constructor; name, avatarUrl,
     * mDescription and mAuthentication are non-null and are written as is.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorId)
        parcel.writeString(sourceName)
        parcel.writeString(name)
        parcel.writeString(homePage)
        parcel.writeByte(if (isSubscribe) 1 else 0)
        parcel.writeLong(mSubscribeCount)
        parcel.writeString(avatarUrl)
        parcel.writeString(mDescription)
        parcel.writeLong(lastUpdateTime)
        parcel.writeInt(mAuthCode)
        parcel.writeString(mAuthentication)
        parcel.writeInt(mAuthorStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthorInfo> {
        private const val TAG = "AuthorInfo"
        override fun createFromParcel(parcel: Parcel): AuthorInfo {
            return AuthorInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuthorInfo?> {
            return arrayOfNulls(size)
        }
    }
}
