/*
 * Hosts four card views that it finds by id once inflation finishes, and sets the type of two of
 * them so each loads its built-in entry list. It then asks CustomizationManager for customization
 * data, and asks again whenever an AppletSelectState arrives with position 0. While attached to a
 * window it also follows AppletDetailState events by animating its own alpha. refreshData pushes
 * the three fields of a CustomizationBean into three of the cards. It depends on onFinishInflate
 * having run first, because the child references are lateinit.
 */
package com.vivo.mirafen.operation.mobilecustom.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.event.AppletDetailState
import app.event.AppletSelectState
import app.event.AppletValueState
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.operation.mobilecustom.model.CustomizationBean
import com.vivo.mirafen.widgetcard.R
import customization.CustomizationManager
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MobileCustomContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val TAG = "MobileCustomContainer"

    private lateinit var mMobileOperationView: MobileOptimizationView
    private lateinit var mMangoTvAiView: MangoTvAiView
    private lateinit var mMangoTvClubView: MobileOptimizationView
    private lateinit var mMangoTvRingtoneView: MangoTvRingtoneView

    override fun onFinishInflate() {
        super.onFinishInflate()
        mMobileOperationView = findViewById(R.id.card1)
        mMangoTvAiView = findViewById(R.id.card2)
        mMangoTvClubView = findViewById(R.id.card3)
        mMangoTvRingtoneView = findViewById(R.id.card4)
        // Assigning type runs the card's setter, which loads MOBILE_OPERATION for 0 and
        // MANGO_TV_CLUB for 1.
        mMobileOperationView.type = 0
        mMangoTvClubView.type = 1
        // The request is made only after all four child references are bound.
        CustomizationManager.requestCustomization(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscriber methods below stay live while this view is attached to a window.
        EventBus2.getDefault().register(this)
    }

    /**
     * Unregistering comes before super, so no event is delivered after this view starts detaching.
     */
    override fun onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveInMirafen(msg: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMoveInMirafen, inMode = " + msg.position)
        // Positions other than 0 are only logged.
        if (msg.position == 0) {
            CustomizationManager.requestCustomization(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveOutMirafen(msg: AppletValueState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetDragStateMessage(message: AppletDetailState) {
        // The fade follows isPinned on every drag-state message.
        ViewAnimationUtils.setAlphaAnimated(this, message.isPinned)
    }

    /**
     * mMobileOperationView is not touched here, so it keeps the MOBILE_OPERATION entries set by
     * its type.
     */
    fun refreshData(data: CustomizationBean) {
        AppLog.debugLegacy(TAG, "refreshData data : $data")
        mMangoTvAiView.updateEntry(data.mangoTvAi)
        mMangoTvClubView.updateEntry(data.mangoTvClub)
        mMangoTvRingtoneView.updateEntry(data.mangoTvRingtone)
    }

}
