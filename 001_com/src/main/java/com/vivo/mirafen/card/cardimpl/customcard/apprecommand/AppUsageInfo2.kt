/*
 * Pairs a package name with a usage count, ordered so higher counts come first.
 */
package com.vivo.mirafen.card.cardimpl.customcard.apprecommand

data class AppUsageInfo2(val packName: String, private val count: Int) : Comparable<AppUsageInfo2> {
    /**
     * The operands are reversed, so counts 3 and 7 sort as 7, 3.
     */
    override fun compareTo(other: AppUsageInfo2) = other.count.compareTo(count)

    override fun toString() = "AppUsageInfo(packName=$packName, count=$count)"
}
