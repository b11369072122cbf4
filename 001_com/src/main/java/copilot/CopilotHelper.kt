package copilot

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.log.AppLog

/**
 * Tells whether the copilot widget ("小i建议", provided by com.vivo.launchercopilot) can be shown:
 * the widget lists, black and white lists consult this before offering or keeping copilot widgets.
 */
object CopilotHelper {
    private const val TAG = "CopilotHelper"
    private const val COPILOT_PACKAGE = "com.vivo.launchercopilot"
    private const val COPILOT_WIDGET_PROVIDER =
        "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"

    /** True when the copilot app is installed and declares its widget provider. */
    fun isSupported(context: Context): Boolean {
        return try {
            val provider = ComponentName.unflattenFromString(COPILOT_WIDGET_PROVIDER) ?: return false
            context.packageManager.getReceiverInfo(provider, PackageManager.MATCH_DISABLED_COMPONENTS)
            true
        } catch (e: Exception) {
            AppLog.debug(TAG, "copilot widget not supported: $e")
            false
        }
    }

    fun isCopilotSupported(context: Context): Boolean = isSupported(context)

    /** Supported, and the copilot app itself is enabled. */
    fun isCopilotEnabled(context: Context): Boolean {
        if (!isSupported(context)) {
            return false
        }
        return try {
            context.packageManager.getApplicationInfo(COPILOT_PACKAGE, 0).enabled
        } catch (e: Exception) {
            AppLog.debug(TAG, "copilot app not found: $e")
            false
        }
    }
}
