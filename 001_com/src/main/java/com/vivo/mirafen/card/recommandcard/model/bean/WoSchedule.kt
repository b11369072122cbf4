/*
 * Immutable data class for one scheduled match's teams, scores, timing, status and URLs, with
 * value-based equals, hashCode and copy.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

data class WoSchedule (
    val matchName: String = "",
    val goldRace: Boolean = false,
    val startTime: Long = 0,
    val matchStatus: Int = 0,
    val liveUrl: String = "",
    val national: String = "",
    val newsUrl: String = "",
    val newsUrlType: String = "",
    val manualNewsTitle: String = "",
    val newsId: String = "",
    val leagueId: Long = 0,
    val groupName: String?,
    val roundName: String?,
    val hostName: String?,
    val guestName: String?,
    val hostId: Long = 0,
    val guestId: Long = 0,
    val hostLogo: String = "",
    val guestLogo: String = "",
    val hostScore: Int = 0,
    val guestScore: Int = 0,
    val expReportUrl: String?,
    val clickReportUrl: String?,
    val dpLinkConfig: DpLinkConfig?
)
