/*
 * Maps a performance-ticket card payload onto private fields and gives RecommandCardInfo the
 * timing, ordering and validity it asks for. The data JSON is parsed once on construction and
 * again on every updateCardInfo call, so the fields mirror the latest payload. extraData may
 * supply an explicit removal time; without it, the card expires fifteen minutes after
 * startShowTime. Validity depends only on serviceData, not on the parsed fields.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import android.text.TextUtils

import app.log.AppLog

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo

import org.json.JSONObject

class PerformanceCardInfo(schema: String?, data: JSONObject?,serviceData: JSONObject?,extraData: JSONObject?) :
    RecommandCardInfo(schema, data,serviceData,extraData) {

    private val TAG = "PerformanceCardInfo"

    private var id: Long = 0//Long  卡片实例id
    private var poster: String = ""//String  项目海报
    private var artistAvatar: String = ""//String  项目艺人头像
    private var projectName: String = ""//String  项目名称
    private var projectDesc: String = ""//String  简短的文字描述 可为空
    private var venue: String = "" //String  演出场馆
    private var seat: String = "" //String  座位
    private var logo: String = "" //String  项目logo
    private var startShowTime: Long = 0//	Long 卡片展示的时间戳
    private var informationChange: String = ""//	String  中间信息变动时，也要通制卡片，过程中允许多次通制
    private var routerUrl: String = ""//	String  跳转路由
    var status: Int = 0//		Int 卡片状态
    var source: String = ""

    /**
     * This block runs after the property initializers above, so parsed values are not overwritten
     * by their defaults; a null data leaves every field at its default.
     */
    init {
        data?.let { parseCardInfo(it) }
    }

    /**
     * The opt getters return 0 or an empty string for missing keys instead of throwing, so a
     * partial payload yields defaults; the catch only logs.
     */
    override fun parseCardInfo(performanceObj: JSONObject) {
        try {
            id = performanceObj.optLong("id")
            poster = performanceObj.optString("poster")
            artistAvatar = performanceObj.optString("artistAvatar")
            projectName = performanceObj.optString("projectName")
            projectDesc = performanceObj.optString("projectDesc")
            venue = performanceObj.optString("venue")
            seat = performanceObj.optString("seat")
            startShowTime = performanceObj.optLong("startShowTime")
            logo = performanceObj.optString("logo")
            informationChange = performanceObj.optString("informationChange")
            routerUrl = performanceObj.optString("routerUrl")
            status = performanceObj.optInt("status")
            source = performanceObj.optString("source")
        } catch (e: Exception) {
            AppLog.infoWithThrowable(TAG, "PerformanceCardInfo: ", e)
        }
    }

    override fun toString(): String {
        return "PerformanceCardInfo{" +
                "id=" + id +
                ", poster='" + poster + '\'' +
                ", artistAvatar='" + artistAvatar + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectDesc='" + projectDesc + '\'' +
                ", venue='" + venue + '\'' +
                ", seat='" + seat + '\'' +
                ", logo='" + logo + '\'' +
                ", startShowTime=" + startShowTime +
                ", informationChange='" + informationChange + '\'' +
                ", routerUrl='" + routerUrl + '\'' +
                ", status=" + status +
                ", source='"+source+'\'' +
                '}'
    }

    /**
     * For example, with no removeCardTime and a startShowTime of 1,000,000, removal is due at
     * 1,900,000, and the method returns true once the clock passes that millisecond; a
     * removeCardTime of 0 counts as unset.
     */
    override fun checkNeedRemoveAuto(): Boolean {
        //当前时间超过removeCardTime,（如果没有设置removeCardTime 就在startShowTime + 15min 后清理）
        var removeCardTime = extraData?.optLong("removeCardTime") ?: 0
        if(removeCardTime == 0L){
            removeCardTime = startShowTime + 15 * 60 *1000
        }
        val currentTime = System.currentTimeMillis()
        if(removeCardTime < currentTime){
            AppLog.debugLegacy(TAG, "checkNeedRemoveAuto , removeCardTime : $removeCardTime"+", currentTime : $currentTime")
            return true
        }
        return false
    }

    override fun getEventStartTime(): Long {
        return startShowTime
    }

    override fun getTopSort(): Int {
        return 5
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return true
    }

    /**
     * Only serviceData is checked, so a card with empty parsed fields but non-empty serviceData
     * still counts as valid.
     */
    override fun isCardInfoInvalid(): Boolean {
        return serviceData == null || TextUtils.isEmpty(serviceData.toString())
    }

    override fun getRecommendCardType(): Int {
        return 1029
    }

    override fun joviAssistantModelNewChannelSchema(): String {
        return "CardRenderUIDataHB"
    }

    /**
     * The superclass update runs first, then the same JSON is parsed again; keys missing from the
     * new payload reset their fields to defaults.
     */
    override fun updateCardInfo(jsonObject: JSONObject) {
        super.updateCardInfo(jsonObject)
        parseCardInfo(jsonObject)
    }
}
