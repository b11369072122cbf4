/*
 * Holds a private blurStyle integer that only equals, hashCode and toString use.
 */
package app.event

data class FolderBlurStyleChangeMsg(
    private val blurStyle: Int
)
