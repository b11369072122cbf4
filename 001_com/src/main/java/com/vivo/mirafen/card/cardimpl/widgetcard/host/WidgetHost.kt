package com.vivo.mirafen.card.cardimpl.widgetcard.host

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetProviderInfo
import android.content.Context

/**
 * The app's one AppWidgetHost: MirafenWidgetManager allocates, binds and deletes widget ids through
 * it, and every view it creates is a MiraFenAppWidgetHostView, so the card views can relay host
 * events to the widget.
 */
class WidgetHost(context: Context) : AppWidgetHost(context, HOST_ID) {

    /** The id this host was registered with; ids are per package, so one constant serves the app. */
    val hostId: Int
        get() = HOST_ID

    override fun onCreateView(
        context: Context,
        appWidgetId: Int,
        appWidget: AppWidgetProviderInfo?
    ): AppWidgetHostView {
        return MiraFenAppWidgetHostView(context)
    }

    companion object {
        const val HOST_ID = 1024
    }
}
