/*
 * Holds one key string, compared by value because it is a data class.
 */
package app.event

data class ChinaRailwayOnlineMessage(
    val key: String
)
