/*
 * Builds the in-process view for a widget. It picks a recommendation layout for one fixed launcher
 * provider and an error image for any other, then binds the widget id to the view as a
 * MirafenWidgetHost. It also hands out local widget ids from a counter kept in shared preferences,
 * and each call decrements the counter and saves it.
 */
package app.widget

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenWidgetHost
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetErrorView
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog

@SuppressLint("StaticFieldLeak")
object MirafenCustomViewWidgetManager {

    private val context: Context = WidgetCardApplication.getInstance()
    private val recommendComponents = mutableListOf<ComponentName>()
    /**
     * Starts from the stored value. Allocation counts downward, so each new id lies further below
     * this start.
     */
    private var localWidgetId = loadLocalWidgetId()

    init {
        recommendComponents.add(ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")!!)
    }

    private fun loadLocalWidgetId() = SharedPreferenceUtils.getIntPreference(
            context,
            "mirafen_setting_prefs",
            "local_widget_id"
        )

    private fun saveLocalWidgetId() {
        SharedPreferenceUtils.putIntPreference(
            context,
            "mirafen_setting_prefs",
            "local_widget_id",
            localWidgetId
        )
    }

    /**
     * Synchronized so that the decrement and the save happen together for each caller. For
     * example, a stored -3 yields -4, and -4 is then saved.
     */
    @Synchronized
    fun allocateLocalWidgetId(): Int {
        --localWidgetId
        saveLocalWidgetId()
        AppLog.debug("MirafenCustomViewWidgetManager", "allocate local widgetId = $localWidgetId")
        return localWidgetId
    }

    fun createWidgetView(context: Context, widgetId: Int, widgetComponent: ComponentName): View {
        // Compares the flattened name with the same component that init registers as the
        // recommendation widget.
        val customView: View = if (widgetComponent.flattenToString() == "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider") {
            AppLog.debug("MirafenCustomViewWidgetManager", "create recommend widget view")
            LayoutInflater.from(context).inflate(R.layout.app_recommend_widget, null)
        } else {
            WidgetErrorView(context).apply {
                setImageResource(R.drawable.error_view)
                scaleType = ImageView.ScaleType.CENTER
                setBackgroundColor(this.context.getColor(R.color.widget_background_color))
            }
        }
        (customView as MirafenWidgetHost).apply {
            updateWidgetId(widgetId, null)
            onViewCreate(customView)
        }
        return customView
    }

    @Synchronized
    fun releaseWidgetId(widgetId: Int) {

    }

    /**
     * Relies on ComponentName equality, so both the package and the class must match the
     * registered component.
     */
    fun isRecommendWidget(widgetComponent: ComponentName): Boolean {
        return recommendComponents.contains(widgetComponent)
    }
}
