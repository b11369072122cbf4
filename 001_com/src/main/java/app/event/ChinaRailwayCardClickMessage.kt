/*
 * Holds card id, action and desc; as a data class, desc still counts in equals and toString.
 */
package app.event

data class ChinaRailwayCardClickMessage(
    val cardId: String,
    val action: String,
    private val desc: String
)
