/*
 * Holds one match's data for a topic page. Identity rests on matchId alone: equals and hashCode
 * ignore every other field, so sets and maps treat the same match as one entry even after its
 * score or status changes.
 */
package com.vivo.mirafen.topics

import androidx.annotation.Keep

/**
 * Keeps the class and its members through code shrinking.
 */
@Keep
data class WorldCupMatchBean(
    var GroupName: String = "",
    var leagueId: String = "",
    var matchId: String = "",          // 比赛id, 唯一
    var eventTime: Long,
    var matchStatus: Int,             // 比赛状态
    var displayStatus: Int,
    var hostName: String = "",
    var guestName: String = "",
    var hostId: String = "",
    var guestId: String = "",
    var hostLogo: String = "",
    var guestLogo: String = "",
    var roundName: String = "",
    var hostScore: Int,
    var guestScore: Int,
    var phaseName: String = "",
    var nowTime: Long,
    var orderStatus: Int,            // 预约状态
    var unReserveTime: Long,
    var reserveTime: Long,
    var vaid: String
) {

  /**
   * Beans with equal matchId are equal even if other fields differ, e.g. hostScore 1 versus 2. The
   * javaClass check makes an instance of a subclass unequal to a plain bean.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as WorldCupMatchBean

    if (matchId != other.matchId) return false

    return true
  }

  /**
   * Uses only matchId, so the hash stays consistent with equals. Beans with an empty matchId all
   * share one hash and compare equal.
   */
  override fun hashCode(): Int {
    return matchId.hashCode()
  }

  /**
   * Lists every constructor field in declaration order.
   */
  override fun toString(): String {
    return "WorldCupMatchBean(GroupName=$GroupName, leagueId=$leagueId, matchId=$matchId," +
        " eventTime=$eventTime, matchStatus=$matchStatus, displayStatus=$displayStatus," +
        " hostName=$hostName, guestName=$guestName, hostId=$hostId, guestId=$guestId," +
        " hostLogo=$hostLogo, guestLogo=$guestLogo, roundName=$roundName, hostScore=$hostScore," +
        " guestScore=$guestScore, phaseName=$phaseName, nowTime=$nowTime, orderStatus=$orderStatus," +
        " unReserveTime=$unReserveTime, reserveTime=$reserveTime, vaid=$vaid)"
  }

  companion object {

    // 未预约
    const val UNRESERVED = 0

    // 已预约
    const val RESERVED = 1
  }
}
