package com.vivo.hiboard.operation.opype.weatherService.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.log.AppLog
import com.vivo.hiboard.operation.OperationAdapter
import com.vivo.mirafen.operation.opype.weatherService.model.WeatherServiceBean

/**
 * Weather service card at the head of the operation list. OperationAdapter binds the latest
 * [WeatherServiceBean] through [refreshView] and calls [removeCard] when the card leaves the list.
 */
class WeatherServiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "WeatherServiceView"
    }

    var weatherBean: WeatherServiceBean? = null
        private set

    /**
     * checkValid() is true for an unusable bean (no city or no icon): the card is hidden then.
     */
    fun refreshView(bean: WeatherServiceBean, adapter: OperationAdapter) {
        AppLog.debugLegacy(TAG, "refreshView: $bean")
        weatherBean = bean
        if (bean.checkValid() && !bean.isErrorState()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        contentDescription = if (bean.isErrorState()) {
            bean.errorMsg
        } else {
            listOfNotNull(bean.cityName, bean.condition, bean.currentTemp, bean.alertMsg)
                .joinToString(" ")
        }
    }

    fun removeCard() {
        AppLog.debugLegacy(TAG, "removeCard")
        weatherBean = null
        contentDescription = null
        visibility = GONE
    }
}
