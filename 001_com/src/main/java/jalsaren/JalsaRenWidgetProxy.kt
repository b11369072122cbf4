/*
 * Forwards host widget lifecycle events to JalsaRenWidgetManager. Creation registers this proxy as
 * the manager's dispatch target, and becoming visible refreshes AI requests. Destroy and invisible
 * only run the base behavior.
 */
package jalsaren

import android.content.ComponentName
import android.view.View
import com.vivo.mirafen.card.cardimpl.widgetcard.host.VivoBaseWidgetProxy

/**
 * Connects the host widget lifecycle to JalsaRenWidgetManager.
 */
class JalsaRenWidgetProxy(widgetId: Int, widgetComponentName: ComponentName) :
    VivoBaseWidgetProxy(widgetId, widgetComponentName) {
    private var widgetId = widgetId
    private var widgetComponentName = widgetComponentName

    override fun onViewCreate(contentView: View?) {
        // Registering here replaces any proxy registered earlier by another widget.
        JalsaRenWidgetManager.setProxy(this)
        super.onViewCreate(contentView)
    }

    override fun onViewDestroy(contentView: View?) {
        super.onViewDestroy(contentView)
    }

    override fun onViewInvisible(contentView: View?) {
        super.onViewInvisible(contentView)
    }

    override fun onViewVisible(contentView: View?) {
        JalsaRenWidgetManager.onViewVisible(contentView)
        super.onViewVisible(contentView)
    }
}
