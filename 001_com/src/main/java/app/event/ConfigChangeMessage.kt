/*
 * Holds one integer type compared by value; the empty companion object lets extension functions be
 * declared on ConfigChangeMessage.Companion.
 */
package app.event

data class ConfigChangeMessage(
    val type: Int,
) {
    companion object
}
