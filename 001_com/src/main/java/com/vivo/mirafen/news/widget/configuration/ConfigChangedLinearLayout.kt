/*
 * A LinearLayout that, after the normal configuration handling in super, forwards each
 * configuration change to an optional ViewOnConfigurationChanged listener, passing itself as the
 * view; with no listener set, only the default handling runs.
 */
package com.vivo.mirafen.news.widget.configuration

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.LinearLayout

class ConfigChangedLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    var onConfigurationChanged: ViewOnConfigurationChanged? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (onConfigurationChanged !=null ) {
            onConfigurationChanged?.onConfigurationChanged(this, newConfig)
        }
    }

}
