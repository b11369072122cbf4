/*
 * Links a hosted suggestion widget to VivoSuggestionWidgetManager through VivoBaseWidgetProxy:
 * creating its view registers this proxy with the manager. Each visible event refreshes the AI
 * request and forwards visibility to the base unless this widget is being dragged. It then resends
 * the indicator color.
 */
package suggestion.widget

import android.content.ComponentName
import android.view.View
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.card.cardimpl.widgetcard.host.VivoBaseWidgetProxy
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService

class VivoSuggestionWidgetProxy(widgetId: Int, widgetComponentName: ComponentName) :
    VivoBaseWidgetProxy(widgetId, widgetComponentName) {

    private var currentWidgetId = widgetId
    private var currentComponentName = widgetComponentName

    private val mainAppService: IMainAppModuleService? =
        ServiceManager2.getInstance()
            .getService("mainapp") as IMainAppModuleService

    override fun onViewCreate(contentView: View?) {
        // Registered before super.onViewCreate, so the manager already holds this proxy when the
        // base handles creation.
        VivoSuggestionWidgetManager.setProxy(this)
        super.onViewCreate(contentView)
    }

    override fun onViewDestroy(contentView: View?) {
        super.onViewDestroy(contentView)
    }

    override fun onViewInvisible(contentView: View?) {
        super.onViewInvisible(contentView)
    }

    override fun onViewVisible(contentView: View?) {
        VivoSuggestionWidgetManager.onViewShown(contentView)
        // 正在拖动建议卡片时不分发可见事件
        if (MiraFenStatusManager.getInstance().getWidgetDraggingName() != "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget") {
            super.onViewVisible(contentView)
        }
        // Resent on every visible event, even while dragging; it reaches the widget only once a
        // host view is stored.
        VivoSuggestionWidgetManager.notifyVivoSuggestionIndicatorColor()
    }

    companion object
}
