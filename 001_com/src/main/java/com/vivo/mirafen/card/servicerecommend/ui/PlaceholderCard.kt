/*
 * Shows a placeholder card whose visibility is controlled only through alpha, so it keeps its
 * place in the layout while it is transparent. While attached to a window it is registered on
 * EventBus2, and it unregisters on detach, so drag-state events reach it only while it is in a
 * window. On attach it reads the current drag state from the main-app service. After that, each
 * AppletDetailState event switches it between fully visible and transparent.
 */
package com.vivo.mirafen.card.servicerecommend.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.event.AppletDetailState
import eventbus.EventBus2
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaceholderCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Resolved lazily on the first attach; the cast throws if the lookup returns null or an object
     * of another type.
     */
    private val mainApp : IMainAppModuleService by lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The isRegistered guard stops a view that is attached again from registering a second
        // time.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }

        // All three checks must pass to show the placeholder. For example, a drag from the
        // recommend area whose info is not yet inserted leaves alpha at 0.
        if (mainApp.isDragFromRecommend() && mainApp.getDraggingWidgetInfo() != null && mainApp.isDragInfoInserted()) {
            alpha = 1f
        } else {
            alpha = 0f
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDragStateChange(dragStateMessage: AppletDetailState) {
        // The switch is immediate, with no animation, and any state that is not pinned hides the
        // placeholder again.
        alpha = if (dragStateMessage.isPinned()) {
            1f
        } else {
            0f
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        //调整图标的深色模式
        val bgView = findViewById<ImageView>(R.id.placeholder_card_bg)
        val textView = findViewById<TextView>(R.id.placeholder_card_tv)
        ReflectUtils2.setNightMode(bgView, 0)
        ReflectUtils2.setNightMode(textView, 0)
    }

    companion object {
        private const val TAG = "EmptyRecommendCard"
    }
}
