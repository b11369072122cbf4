/*
 * Holds one officially pushed recommendation card, with the server fields as read-only properties
 * except requestTime, which can be reassigned locally. Most RecommandCardInfo hooks return fixed
 * neutral values. The behaviour that varies is the card id and the validity check, and both depend
 * on cardStyle. Cards styled OFFICIAL_WORLD_CUP take the parent's id and are checked against their
 * WorldCupInfo content. Every other style uses officialExpressId and is never reported invalid.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import android.text.TextUtils

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo

import org.json.JSONObject

data class OfficialExpressBean(
    val cardIconUrl: String?,//(String 非必填) 卡片icon
    val cardTitle: String?,//(String 非必填) 卡片标题
    val startTime: Long,//(Long 必填) 卡片开始执行时间(时间戳)，不填默认从当前时间开始执行
    val endTime: Long, //(Long 非必填) 卡片结束时间(戳)，不填默认无结束时间
    val topTime: Long, //(Long 非必填) 用户处理提示后，多久不可再展示（单位：天）
    val validTime: Long, //(Long 非必填) 提示有效时间（单位：天）
    val cardStyle: String?, //(String 必填) 不同提示样式类型
    val officialExpressId: String?, //(String非必填) 事件唯一主键ID
    val testObject: TestObject?, //(JsonObject 非必填)测试使用数据
    val cardContent: WorldCupInfo?, //(JsonObject 非必填) 不同提示类型，内容存在差异
    val exposureNum: Int = 0, //(int 非必填)曝光次数，用于判断多久不可再展示（单位：次）
    val topStatus: Int, //(int 非必填)是否置顶，1：置顶， 2：一直置顶
    var requestTime:Long //本地保存的请求唯一标识
): RecommandCardInfo() {
    companion object OFFICIALTYPE {
        const val TAG = "OfficialExpressBean"
        const val  TOP_ONCE = 1//不在一直展示
        const val  TOP_FOREVER = 2  //一直展示
    }

    /**
     * Equality and hashing defer to RecommandCardInfo, so the data-class comparison of the
     * constructor fields is not used.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    override fun getEventStartTime(): Long {
        return 0L
    }

    override fun getTopSort(): Int {
        return 0
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return false
    }

    override fun parseCardInfo(`object`: JSONObject?) {

    }

    override fun getRecommendCardId(): String {
        if (TextUtils.equals("OFFICIAL_WORLD_CUP", cardStyle)){//世界杯卡片单独处理,使用特定卡片id
            return super.getRecommendCardId()
        } else {//其它卡片使用后台下发的官运id
            return officialExpressId ?:""
        }
    }

    override fun getRecommendCardType(): Int {
        return 1021
    }

    //入参为空则此卡片无效卡片,不能显示任何信息
    override fun isCardInfoInvalid(): Boolean {
        if (TextUtils.equals("OFFICIAL_WORLD_CUP", cardStyle)) {//世界杯
            cardContent ?: return true
            // The card is invalid only when both lists are present and empty; for example, empty
            // highlights with a null scheduleList leaves the card valid.
            if (cardContent.highlights != null && cardContent.highlights.isEmpty() && cardContent.scheduleList != null && cardContent.scheduleList.isEmpty()) {//历史精彩无扭转以及扭转列表为空都为无效卡片
                return true
            }
        }
        return false
    }

}
