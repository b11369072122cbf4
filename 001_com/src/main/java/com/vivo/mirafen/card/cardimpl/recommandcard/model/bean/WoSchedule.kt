/*
 * Holds one match entry: names, start time, status, team ids, logos and scores, plus news, live
 * and report links and an optional DpLinkConfig. Most fields default to empty text, zero or false,
 * but seven nullable fields have no default.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

@Keep
data class WoSchedule(
        /**赛事名称*/
        val matchName: String = "",

        /**是否是金球赛事*/
        val goldRace: Boolean = false,

        /**比赛开始时间*/
        val startTime: Long = 0,

        /**赛事状态*/
        val matchStatus: Int = 0,

        /**直播链接*/
        val liveUrl: String = "",

        /**国家名字*/
        val national: String = "",

        /**资讯链接*/
        val newsUrl: String = "",

        /**newsUrl 的类型*/
        val newsUrlType: String = "",

        /**资讯标题*/
        val manualNewsTitle: String = "",

        /**资讯 id*/
        val newsId: String = "",

        /**
         * 联赛ID
        */
        val leagueId: Long = 0,

        /**
         * 小组名字
         */
        val groupName: String?,

        /**
         * 轮次名字
         */
        val roundName: String?,

        val hostName: String?,

        val guestName: String?,

        /**主队ID*/
        val hostId: Long = 0,

        /**客队ID*/
        val guestId: Long = 0,

        /**主队logo*/
        val hostLogo: String = "",

        /**客队logo*/
        val guestLogo: String = "",

        /**主队得分*/
        val hostScore: Int = 0,

        /**客队得分*/
        val guestScore: Int = 0,

        val expReportUrl: String?,
        val clickReportUrl: String?,

        val dpLinkConfig: DpLinkConfig?
) {
}
