/*
 * Resolves a card's title from its integer type: three types use the label of an installed app
 * looked up by package name, and every other type asks CardHeightHelper for a string resource id.
 */
package app.calculator

import android.content.Context
import app.log.AppLog
import card2.CardHeightHelper
import com.vivo.mirafen.basemodules.util.BaseUtils

object CustomCardHelper {

    fun getCardTitle(context: Context?, type: Int): String? {
        val cardTitle = when (type) {
            11 -> BaseUtils.getAppLabel(context, "com.cymerio.secure")
            9 -> BaseUtils.getAppLabel(context, "com.android.bbkmusic")
            54 -> BaseUtils.getAppLabel(context, "com.evmerel.theme")
            else -> {
                val titleResId = CardHeightHelper.getCardTitle(type)
                // A resource id of -1 means the type has no title, so the result is an empty
                // string; a null context gives null instead.
                if (titleResId != -1) {
                    context?.resources?.getString(titleResId)
                } else {
                    ""
                }
            }
        }
        AppLog.debugLegacy(
            "CustomCardHelper",
            "cardTitle = $cardTitle"
        )
        return cardTitle
    }

}
