/*
 * An empty class whose companion gives Java callers one static label method.
 */
package com.vivo.mirafen.settings

class SettingsUtil {

    companion object{
        @JvmStatic
        fun getSettingLabel(settingsUtil: SettingsUtil): String {
            throw NullPointerException()
        }
    }
}
