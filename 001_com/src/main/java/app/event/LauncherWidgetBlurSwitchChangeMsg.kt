/*
 * Holds a private isEnable flag, visible only through equals, hashCode and toString.
 */
package app.event

data class LauncherWidgetBlurSwitchChangeMsg(
    private val isEnable: Boolean
)
