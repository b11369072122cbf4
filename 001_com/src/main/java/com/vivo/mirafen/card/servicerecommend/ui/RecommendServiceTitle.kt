/*
 * Shows the title row of the recommended-services area and keeps its opacity in step with widget
 * dragging and full-screen mode. On attach it registers on EventBus2 and sets a starting alpha
 * from the main-app service and MiraFenStatusManager. Later AppletDetailState events animate the
 * alpha through ViewAnimationUtils. Every layout pass of the row calls updateRecommendTitleTop on
 * the main-app service, so the service is told whenever the title's bounds may have moved. The
 * title TextView is found in onFinishInflate, so the layout must contain recommend_service_title.
 */
package com.vivo.mirafen.card.servicerecommend.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.util.FontUtils as FontUtils2
import com.vivo.mirafen.widgetcard.R
import app.event.AppletDetailState
import eventbus.EventBus2
import kotlin.jvm.JvmOverloads
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendServiceTitle @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0,
                                                      defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var mTvTitle: TextView
    private val mainService: IMainAppModuleService by lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        val isInWidgetDragState: Boolean = mainService?.isInWidgetDragState() ?: false
        val isInFullScreen = MiraFenStatusManager.getInstance().isFullScreen()
        // Either condition dims the title. For example, no widget drag while in full screen gives
        // 0.3, and only when both are false is the alpha 1.0.
        alpha = if (isInWidgetDragState || isInFullScreen) 0.3f else 1.0f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The !! throws while inflating if the layout has no view with this id.
        mTvTitle = findViewById(R.id.recommend_service_title)!!
        try {
            // A failure to load the typeface is only logged, and the title keeps its default font.
            mTvTitle.typeface = FontUtils2.getTypeface(65)
        } catch (e: Exception) {
            AppLog.error(TAG, "setTypeface error: ${e.message}")
        }

        // The listener runs after this row's layout passes, including the first one, so the
        // main-app service can read the title's current position.
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            AppLog.debugLegacy(TAG, "${hashCode()} onLayoutChange $left,$top,$right,$bottom,$oldLeft,$oldTop,$oldRight,$oldBottom")
            mainService.updateRecommendTitleTop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetDragStateMessage(message: AppletDetailState) {
        // Later changes are animated and depend only on isPinned. The full-screen check made on
        // attach is not repeated here.
        ViewAnimationUtils.setAlphaAnimated(this, message.isPinned())
    }

    companion object {
        private const val TAG = "RecommendServiceTitle"
    }
}
