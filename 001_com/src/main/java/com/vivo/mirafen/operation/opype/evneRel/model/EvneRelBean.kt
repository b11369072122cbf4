/*
 * Parses one ad entry from operation JSON and decides whether it can be shown. The two-argument
 * constructor picks the ad object by template name and hands it to parseData, which fills the flat
 * fields and builds the nested helper types: Materials, MaterialsV2 entries with their resources,
 * AppInfo, RpkApp, ValidTime and MonitorUrl. checkValid must run after parsing, because it reads
 * subcode, the validity windows and fileFlag, then inspects the material content that flag
 * requires. Equality goes by token and operationId, hashing by token alone, and the monitor URL
 * list answers the duplicate exposure and click queries.
 */
package com.vivo.mirafen.operation.opype.evneRel.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.log.AppLog as log
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.utils.OperationUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

/**
 * The no-argument constructor leaves every field at its default, so such a bean fails checkValid
 * because subcode stays 0.
 */
class EvneRelBean() : InnerBaseBean() {
    /**
     * Raw JSON array text of validity windows; parseData converts it into validTimes.
     */
    var targetTimes: String? = null
    var adTitle: String? = null
    var adIcon: String? = null
    var appPackageName: String? = null
    var positionId: String? = null
    var linkUrl: String? = null
    var deeplinkUrl: String? = null
    var quickUrl: String? = null
    /**
     * Text form of the whole ad object, captured near the end of parseData.
     */
    var originAdData: String? = null
    var imageUrl: String? = null
    var adUuid: String? = null
    var rpkName: String? = null
    var rpkPackageName: String? = null
    var appInfo: AppInfo? = null
    var materialsV2: MaterialsV2? = null
    var materials: Materials? = null
    var monitorUrls: MutableList<MonitorUrl>? = null
    var deeplink: JSONObject? = null
    var miniProgram: JSONObject? = null
    var mPPath: String? = null
    var mPOriginId: String? = null
    var quickLink: JSONObject? = null
    var rpkApp: RpkApp? = null
    var validTimes: MutableList<ValidTime>? = null
    /**
     * adType, dldStyle and fileFlag default to 0 when the key is missing; adStyle defaults to -1
     * instead (see parseData).
     */
    var adType = 0
    var adStyle = 0
    var dldStyle = 0
    var fileFlag = 0
    var token: String? = null
    var subcode = 0
    var dislikeUrl: String? = null

    /**
     * filterId is adUuid + token and uniqueId is positionId + adUuid + imageUrl, both set in
     * parseData.
     */
    var filterId: String? = null
    var uniqueId: String? = null

    constructor(templateName: String?, data: JSONObject?) : this() {
        this.templateName = templateName
        // A missing key or a null data both give operationId 0.
        this.operationId = data?.optInt("operationId", 0) ?: 0
        // The "template21-slide" template keeps its data in the first element of
        // "evneRelBigCardData"; other templates read "evneRelTemplate". An empty or missing array
        // leaves every ad field at its default, so checkValid returns false because subcode stays
        // 0.
        if (this.isLargeCard) {
            val bigCardDataArray = data?.optJSONArray("evneRelBigCardData")
            if (bigCardDataArray != null && bigCardDataArray.length() > 0) {
                parseData(bigCardDataArray.optJSONObject(0))
            }
        } else {
            parseData(data?.optJSONObject("evneRelTemplate"))
        }
    }

    /**
     * TextUtils.equals accepts null, so a null templateName simply gives false.
     */
    private val isLargeCard: Boolean
        get() = TextUtils.equals(templateName, "template21-slide")

    private fun parseData(data: JSONObject?) {
        // With no ad object every field keeps its default, including subcode 0 and fileFlag 0.
        if (data == null) {
            log.d(TAG, "parseData data null")
            return
        }
        // optString returns an empty string, not null, for a missing key, so the string fields
        // read directly from data are non-null after parsing.
        positionId = data.optString("positionId")
        subcode = data.optInt("subcode")
        adUuid = data.optString("adUuid")
        adType = data.optInt("adType")
        adStyle = data.optInt("adStyle", -1)
        dldStyle = data.optInt("dldStyle")
        fileFlag = data.optInt("fileFlag")
        token = data.optString("token")
        targetTimes = data.optString("targetTimes")
        // The list is always replaced; when targetTimes is empty it stays empty, which
        // isValidTimeAd treats as valid at any time.
        validTimes = ArrayList()
        if (!TextUtils.isEmpty(targetTimes)) {
            val validTimesArray = JSONArray(targetTimes)
            if (validTimesArray.length() >= 0) {
                for (i in 0 until validTimesArray.length()) {
                    val validTimesBean = validTimesArray.optJSONObject(i)
                    // Array elements that are not JSON objects are skipped.
                    if (validTimesBean != null) {
                        validTimes?.add(ValidTime(validTimesBean))
                    }
                }
            }
        }
        // Materials is built even when "materials" is missing; it then holds null fileUrls, so
        // imageUrl becomes null.
        var materialsObj = data.optJSONObject("materials")
        materials = Materials(materialsObj)
        // Example: "fileUrls":["a.jpg","b.jpg"] gives "a.jpg"; with no array,
        // "fileUrl":"a.jpg,b.jpg" also gives "a.jpg"; with neither key, splitting "" yields [""],
        // so imageUrl is the empty string.
        imageUrl = materials?.fileUrls?.get(0)
        imageUrl?.let {
            OperationUtils.preloadImageRgb565(it)
        }
        adIcon = materials?.avatarUrl
        adTitle = materials?.title
        // AppInfo exists only when "appInfo" is an object; checkValid requires it for file flags
        // 41 and 73.
        appInfo = if (data.optJSONObject("appInfo") == null) null else AppInfo(
            data.optJSONObject("appInfo")
        )
        appPackageName = appInfo?.appPackage2
        deeplink = data.optJSONObject("deepLink")
        // Reads the "deepLink" object (capital L); deeplinkUrl is null when that object is
        // missing.
        deeplinkUrl = deeplink?.optString("url")
        // rpk
        rpkApp = if (data.optJSONObject("rpkApp") == null) null else RpkApp(
            data.optJSONObject("rpkApp")
        )
        rpkName = rpkApp?.name
        rpkPackageName = rpkApp?.appPackage

        quickLink = data.optJSONObject("quickLink")
        quickUrl = quickLink?.optString("url")
        linkUrl = data.optString("linkUrl")
        miniProgram = data.optJSONObject("miniProgram")
        mPOriginId = miniProgram?.optString("originId")
        mPPath = miniProgram?.optString("path")
        dislikeUrl = data.optString("dislikeUrl")
        // Rebuilt on each parse; entries that are not objects are dropped.
        monitorUrls = ArrayList()
        val monitorsArray = data.optJSONArray("monitorUrls")
        if (monitorsArray != null) {
            for (i in 0 until monitorsArray.length()) {
                val monitorObj = monitorsArray.optJSONObject(i)
                if (monitorObj != null) {
                    monitorUrls?.add(MonitorUrl(monitorObj))
                }
            }
        }
        originAdData = data.toString()

        // Kotlin string concatenation writes a null imageUrl as the text "null"; example "p1" +
        // "u9" + "x.jpg" gives "p1u9x.jpg".
        uniqueId = positionId + adUuid + imageUrl

        filterId = adUuid + token
        // When "materialsV2" is absent the field keeps its earlier value (null on a fresh bean),
        // and flags 41 and 73 then count no entries and fail.
        val materialsV2Obj = data.optJSONObject("materialsV2")
        if (materialsV2Obj != null) {
            materialsV2 = MaterialsV2(materialsV2Obj)
        }
    }

    /**
     * Checks run in order: subcode, then validity window, then the content rule for fileFlag; the
     * first failure returns false.
     */
    override fun checkValid(): Boolean {
        var isDataValid = false
        log.d(TAG, "fileflag = $fileFlag, subcode = $subcode")
        // Only subcode exactly 1 passes; a missing key yields 0 and fails.
        if (subcode != 1) {
            return false
        }
        if (!isValidTimeAd) {
            return false
        }

        // Text-link flag: counts entries of type 4 whose "deeplink" value is non-empty. Example: 8
        // such entries with appInfo present pass, 7 fail.
        if (fileFlag == FILE_FLAG_TEXTLINK_SUBCHAIN) {
            var subChainSize = 0
            materialsV2?.materialsList?.forEach {
                if (it.adResource?.materialType == MaterialResource.MATERIAL_TYPE_TEXT_LINK) {
                    if (!TextUtils.isEmpty(it.adResource?.textLink?.deeplink3)) {
                        subChainSize++
                    }
                }
            }
            log.d(TAG, "subChainSize = $subChainSize")
            if (appInfo != null && subChainSize >= 8) {
                isDataValid = true
            }
        } else if (fileFlag == FILE_FLAG_SUBCHAIN_SMALLIMAGE_AND_TITLE) {
            var subChainSize = 0
            var containsImage = false
            materialsV2?.materialsList?.forEach {
                // An image entry counts only with at least one non-empty file URL and a non-empty
                // deeplink; an image entry failing that test is ignored, because the else branch
                // matches type 4 only.
                if(it.adResource?.materialType == MaterialResource.MATERIAL_TYPE_LARGE_IMAGE &&
                    it.adResource?.image?.getFileUrls2()?.isNotEmpty() == true &&
                        !TextUtils.isEmpty(it.adResource?.image?.getDeeplink2())) {
                    containsImage = true
                } else if(it.adResource?.materialType == MaterialResource.MATERIAL_TYPE_TEXT_LINK) {
                    if (!TextUtils.isEmpty(it.adResource?.textLink?.deeplink3)) {
                        subChainSize++
                    }
                }
            }
            log.d(TAG, "containsImage = $containsImage, subChainSize = $subChainSize")
            // Needs appInfo, at least one qualifying image and at least 4 text links; example: one
            // image plus 3 text links gives false.
            if (appInfo!=null && containsImage && subChainSize >= 4) {
                isDataValid = true
            }
        } else if (fileFlag == FILE_FLAG_LARGE_PICTURE_AVATAR_TITLE || fileFlag == FILE_FLAG_LARGE_PICTURE) {
            // Large-picture flags (67 or 1) only need a non-empty first image URL from materials.
            if (!TextUtils.isEmpty(imageUrl)) {
                isDataValid = true
            }
        } else {
            // Any other flag, including the default 0, leaves the result false.
            log.w(TAG, "invalid file flag")
        }
        log.d(TAG, "isDataValid = $isDataValid")
        return isDataValid
    }

    /**
     * Two beans are equal when token and operationId match, whatever the other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is EvneRelBean) {
            return false
        }
        return TextUtils.equals(this.token, other.token) && this.operationId == other.operationId
    }

    /**
     * Hashes token only; equal beans share a token, so they share a hash code.
     */
    override fun hashCode(): Int {
        return Objects.hash(token)
    }

    /**
     * App download details; setters are private, so values come only from JSON or a Parcel.
     */
    class AppInfo : Parcelable {
        var id2: Long = 0
            private set
        var name2: String? = null
            private set
        var appPackage2: String? = null
            private set
        var iconUrl2: String? = null
            private set
        private var downloadUrl: String? = null
        private var size: Long = 0
        var versionCode2: Long = 0
            private set
        private var installedShow = 0
        var encryptParam: String? = null
            private set
        var thirdStParam: String? = null
            private set
        private var rawJson: String? = null

        constructor(jsonObject: JSONObject) {
            id2 = jsonObject.optLong("id")
            name2 = jsonObject.optString("name")
            appPackage2 = jsonObject.optString("appPackage")
            iconUrl2 = jsonObject.optString("iconUrl")
            downloadUrl = jsonObject.optString("downloadUrl")
            size = jsonObject.optLong("size")
            versionCode2 = jsonObject.optLong("versionCode", 0)
            installedShow = jsonObject.optInt("installedShow")
            encryptParam = jsonObject.optString("encryptParam")
            thirdStParam = jsonObject.optString("thirdStParam")
            rawJson = jsonObject.toString()
        }

        /**
         * Reads the eleven values in exactly the order and types writeToParcel writes them;
         * reordering either side shifts every later field.
         */
        protected constructor(`in`: Parcel) {
            id2 = `in`.readLong()
            name2 = `in`.readString()
            appPackage2 = `in`.readString()
            iconUrl2 = `in`.readString()
            downloadUrl = `in`.readString()
            size = `in`.readLong()
            versionCode2 = `in`.readLong()
            installedShow = `in`.readInt()
            encryptParam = `in`.readString()
            thirdStParam = `in`.readString()
            rawJson = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id2)
            dest.writeString(name2)
            dest.writeString(appPackage2)
            dest.writeString(iconUrl2)
            dest.writeString(downloadUrl)
            dest.writeLong(size)
            dest.writeLong(versionCode2)
            dest.writeInt(installedShow)
            dest.writeString(encryptParam)
            dest.writeString(thirdStParam)
            dest.writeString(rawJson)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR, which is the name the Parcelable framework looks up to
         * rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<AppInfo> {
            override fun createFromParcel(parcel: Parcel): AppInfo {
                return AppInfo(parcel)
            }

            override fun newArray(size: Int): Array<AppInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * True when any monitor URL has type TYPE_SHOW (2) and level LEVEL_OTHER (2); a null or empty
     * list gives false.
     */
    fun isDuplicationExpose(): Boolean {
        for (i in 0 until (monitorUrls?.size ?: 0)) {
            if (monitorUrls?.get(i)?.type == MonitorUrl.TYPE_SHOW && monitorUrls?.get(i)?.level == MonitorUrl.LEVEL_OTHER) {
                return true
            }
        }
        return false
    }

    /**
     * Same test as isDuplicationExpose but for TYPE_CLICK (3).
     */
    fun isDuplicationClick(): Boolean {
        for (i in 0 until (monitorUrls?.size ?: 0)) {
            if (monitorUrls?.get(i)?.type == MonitorUrl.TYPE_CLICK && monitorUrls?.get(i)?.level == MonitorUrl.LEVEL_OTHER) {
                return true
            }
        }
        return false
    }

    /**
     * With no windows the ad is always in time; otherwise now must lie strictly inside at least
     * one. Example: start 1000, end 2000: now 1500 passes, now 2000 fails.
     */
    val isValidTimeAd: Boolean
        get() {
            var isValidTime = false
            val validTimesSize = validTimes?.size ?: 0
            if (validTimesSize == 0) {
                isValidTime = true
            } else {
                for (i in 0 until (validTimesSize)) {
                    val validTimeItem = validTimes?.get(i)
                    val currentTime = System.currentTimeMillis()
                    // 存在有效时间段，则认为在有效期中
                    if (validTimeItem != null && currentTime > validTimeItem.startTime && currentTime < validTimeItem.endTime) {
                        isValidTime = true
                        log.d(TAG, "isValidTimeAd in time")
                        break
                    }
                }
            }
            log.d(TAG, "isValidTimeAd: $isValidTime")
            return isValidTime
        }

    /**
     * First-generation material; parseData uses fileUrls[0] as the image and avatarUrl and title
     * for the ad.
     */
    class Materials : BaseBean {
        var uuid: String? = null
        var title: String? = null
        var dimensions: String? = null
        var avatarUrl: String? = null
        var fileUrls: Array<String?>? = null

        constructor(data: JSONObject?) {
            uuid = data?.optString("uuid")
            title = data?.optString("title")
            dimensions = data?.optString("dimensions")
            avatarUrl = data?.optString("avatarUrl")
            val fileUrlsArray = data?.optJSONArray("fileUrls")
            if (fileUrlsArray != null && fileUrlsArray.length() > 0) {
                fileUrls = arrayOfNulls(fileUrlsArray.length())
                for (i in 0 until fileUrlsArray.length()) {
                    try {
                        // A failing element is logged and its slot stays null.
                        fileUrls!![i] = fileUrlsArray.getString(i)
                    } catch (e: JSONException) {
                        log.e(TAG, "Materials parse error ", e)
                    }
                }
            } else {
                // Fallback to a single comma-separated "fileUrl" string; a missing key splits ""
                // into one empty entry.
                val fileUrl = data?.optString("fileUrl", "")
                fileUrls = fileUrl?.split(",")?.toTypedArray()
            }
        }
    }

    /**
     * Second-generation material whose materialsList checkValid scans for flags 41 and 73.
     */
    class MaterialsV2 : BaseBean {

        var uuid: String? = ""
        var layout: Int? = -1

        var title: String? = ""
        var sightColor: String? = ""
        val materialsList: MutableList<MaterialEntry> = ArrayList()

        @Throws(JSONException::class)
        constructor(data: JSONObject?) {
            uuid = data?.optString("uuid")
            layout = data?.optInt("layout")
            title = data?.optString("title")
            sightColor = data?.optString("sightColor")
            val entriesArray = data?.optJSONArray("materialsList")
            if (entriesArray != null && entriesArray.length() > 0) {
                for (i in 0 until entriesArray.length()) {
                    // A non-object element becomes MaterialEntry(null), whose resource has a null
                    // materialType and so counts in neither checkValid branch.
                    materialsList.add(MaterialEntry(entriesArray.optJSONObject(i)))
                }
            }
        }
    }

    /**
     * One item of materialsList, with its own title, summary, monitor URLs and resource.
     */
    class MaterialEntry @Throws(JSONException::class) constructor(data: JSONObject?) {
        private var title: String? = ""
        private var summary: String? = ""
        private val monitorUrls: MutableList<MonitorUrl> = ArrayList()

        var adResource: MaterialResource? = null
            private set

        fun getTitle2():String? {
            return title
        }
        fun getMonitorUrls2():MutableList<MonitorUrl> {
            return monitorUrls
        }
        init {
            title = data?.optString("title")
            summary = data?.optString("summary")
            val monitorArray = data?.optJSONArray("monitorUrls")
            if (monitorArray != null) {
                for (i in 0 until monitorArray.length()) {
                    val monitorObj = monitorArray.optJSONObject(i)
                    if (monitorObj != null) {
                        monitorUrls.add(MonitorUrl(monitorObj))
                    }
                }
            }
            // adResource is always non-null after init, even when "adResource" is missing.
            adResource = MaterialResource(data?.optJSONObject("adResource"))
        }
    }

    class MaterialResource @Throws(JSONException::class) constructor(data: JSONObject?) {
        /**
         * -1 when the key is missing, null when data is null; neither matches a known type.
         */
        var materialType: Int? = data?.optInt("materialType", -1)
            private set
        var image: ImageResource? = null
            private set
        var textLink: TextLink? = null
            private set

        init {
            // Only type 1 builds image and only type 4 builds textLink; the other stays null.
            if (materialType == MATERIAL_TYPE_LARGE_IMAGE) {
                image = ImageResource(data?.optJSONObject("image"))
            } else if (materialType == MATERIAL_TYPE_TEXT_LINK) {
                textLink = TextLink(data?.optJSONObject("textLink"))
            }
        }

        companion object {
            const val MATERIAL_TYPE_LARGE_IMAGE = 1
            const val MATERIAL_TYPE_TEXT_LINK = 4
        }
    }

    class ImageResource @Throws(JSONException::class) constructor(data: JSONObject?) {
        private var dimensions: String? = ""
        private val fileUrls: MutableList<String> = ArrayList()
        private var linkUrl: String? = ""
        private var deeplink: String? = ""
        init {
            dimensions = data?.optString("dimensions")
            // getJSONArray throws JSONException when "fileUrls" is absent or not an array, and the
            // declared throws carry it up through MaterialResource and MaterialEntry.
            val urlArray = data?.getJSONArray("fileUrls")
            if (urlArray != null && urlArray.length() > 0) {
                for (i in 0 until urlArray.length()) {
                    // Empty strings are skipped, so a non-empty getFileUrls2 means at least one
                    // usable URL.
                    if (!TextUtils.isEmpty(urlArray.getString(i))) {
                        fileUrls.add(urlArray.getString(i))
                    }
                }
            }
            linkUrl = data?.optString("linkUrl")
            deeplink = data?.optString("deeplink")
        }
        fun getFileUrls2():List<String> {
            return fileUrls
        }

        fun getDeeplink2():String? {
            return deeplink
        }
    }

    /**
     * The private field deeplink holds the "text" value and deeplink2 holds the "deeplink" value;
     * text and deeplink3 expose them respectively.
     */
    class TextLink(data: JSONObject?) {
        private var deeplink: String? = ""
        private var url: String? = ""
        var hotText: String? = ""
            private set
        private var deeplink2: String? = ""
        var isOthers: Boolean = false
            private set
        init {
            deeplink = data?.optString("text")
            url = data?.optString("url")
            hotText = data?.optString("hotText")
            deeplink2 = data?.optString("deeplink")
            // Prefers the "isOthers" key and falls back to "others"; both default to false.
            isOthers = if (data != null && data.has("isOthers")) {
                data.optBoolean("isOthers", false)
            } else if (data != null) {
                data.optBoolean("others", false)
            } else {
                false
            }
        }

        /**
         * Returns the "deeplink" JSON value; checkValid counts a text link only when this is
         * non-empty.
         */
        val deeplink3: String?
            get() = deeplink2

        val text: String?
            get() = deeplink
    }

    /**
     * Quick-app details; parseData copies name and appPackage into rpkName and rpkPackageName.
     */
    class RpkApp : BaseBean {
        var id: Long = 0
        var name: String
        var appPackage: String
        var iconUrl: String
        var versionCode: Long
        var rpkType: Long

        constructor(jsonObject: JSONObject) {
            id = jsonObject.optLong("id")
            name = jsonObject.optString("name")
            appPackage = jsonObject.optString("appPackage")
            iconUrl = jsonObject.optString("iconUrl")
            versionCode = jsonObject.optLong("versionCode")
            rpkType = jsonObject.optLong("rpkType")
        }
    }

    /**
     * A window with missing keys is 0 to 0, which never contains the current time.
     */
    class ValidTime : BaseBean {
        var startTime: Long = 0
        var endTime: Long = 0

        constructor() {}

        constructor(jsonObject: JSONObject) : this() {
            startTime = jsonObject.optLong("startTime")
            endTime = jsonObject.optLong("endTime")
        }
    }

    /**
     * A missing type or level reads as 0, which matches none of the constants below.
     */
    class MonitorUrl constructor(jsonObject: JSONObject) : BaseBean() {
        var type: Int
        var level: Int
        var url: String

        companion object {
            const val TYPE_LOAD = 1
            const val TYPE_SHOW = 2
            const val TYPE_CLICK = 3
            const val TYPE_DEEP_LINK = 21

            const val LEVEL_VIVO = 1
            const val LEVEL_OTHER = 2

            const val LEVEL_NEW_VIVO = 3
            const val LEVEL_NEW_OTHER = 4
        }

        init {
            type = jsonObject.optInt("type")
            level = jsonObject.optInt("level")
            url = jsonObject.optString("url")
        }
    }

    /**
     * The FILE_FLAG values select the branch in checkValid: 41 text links, 73 image plus text
     * links, 67 and 1 large picture.
     */
    companion object {
        const val TAG = "EvneRelBean"

        const val FILE_FLAG_LARGE_PICTURE_AVATAR_TITLE = 67     //大图+头像+标题
        const val FILE_FLAG_LARGE_PICTURE = 1   //大图
        const val BRAND_AD_REQUEST_RESULT_SUCCESS = 1

        const val FILE_FLAG_TEXTLINK_SUBCHAIN = 41        // 文字链
        const val FILE_FLAG_SUBCHAIN_SMALLIMAGE_AND_TITLE = 73 // 文字链、大图
    }
}
