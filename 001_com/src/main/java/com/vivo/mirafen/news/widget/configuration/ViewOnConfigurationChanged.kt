/*
 * Callback receiving the view whose configuration changed and the new Configuration.
 */
package com.vivo.mirafen.news.widget.configuration

import android.content.res.Configuration
import android.view.View

interface ViewOnConfigurationChanged{
    fun onConfigurationChanged(v: View, newConfig: Configuration)
}
