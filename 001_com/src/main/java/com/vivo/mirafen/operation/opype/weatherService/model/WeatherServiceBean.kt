/*
 * Holds one weather card's data for a banner: city identity, current conditions, alert details, an
 * error look, and a state code that callers compare with the companion getters. Icon fields use -1
 * and strings use null to mean "not filled in". The three check methods read those markers to
 * decide what can be shown.
 */
package com.vivo.mirafen.operation.opype.weatherService.model

import android.text.TextUtils
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.weathersdk.bean.info.AlertBean

class WeatherServiceBean : BannerBean() {

    companion object {
        private const val TAG = "WeatherServiceBean"

        /**
         * The state codes form a chain starting at 0: normal is 0, no local city 1, no
         * authorization 2, weak network 3 and no data 4, so each code is distinct.
         */
        private const val STATE_NORMAL = 0
        private const val STATE_NO_LOCAL_CITY = STATE_NORMAL + 1

        //未授权
        private const val STATE_NO_AUTH = STATE_NO_LOCAL_CITY + 1

        //弱网状态
        private const val STATE_NO_NETWORK = STATE_NO_AUTH + 1

        //无数据
        private const val STATE_NO_DATA = STATE_NO_NETWORK + 1

        private const val BLANK_HINT = "--"

        /**
         * The constants are private, so code outside the class reads the codes and the placeholder
         * text through these getters.
         */
        fun getStateNormal() = STATE_NORMAL
        fun getStateNoLocalCity() = STATE_NO_LOCAL_CITY
        fun getStateNoAuth() = STATE_NO_AUTH
        fun getStateNoData() = STATE_NO_DATA
        fun getStateNoNetwork() = STATE_NO_NETWORK
        fun getBlankHint() = BLANK_HINT
    }

    var cityId: String? = null
    var cityName: String? = null
    var countryCode: String? = null

    var liveNewIcon: Int = -1

    var condition: String? = null
    /**
     * A value of -1 means no weather icon has been set, and checkValid tests for it.
     */
    var icon: Int = -1
    var currentTemp: String? = null
    var highTemp: String? = null
    var lowTemp: String? = null

    var alertMsg: String? = null
    var alertType: String? = null
    var alertUrl: String? = null
    var alertEn: String? = null
    var alertLevel: String? = null

    var isLBS: Boolean = false
    var isDay: Boolean = false
    var liveUrl: String? = null

    /**
     * errorIcon and errorMsg count as an error look only when both are set, which is what
     * isErrorState checks.
     */
    var errorIcon: Int = -1
    var errorMsg: String? = null

    /**
     * The list starts empty, so hasAlertInfo is false until a list is assigned. hasAlertInfo looks
     * only at this list, not at alertMsg.
     */
    var alertBeanList: List<AlertBean> = mutableListOf()

    var state: Int = STATE_NORMAL

    /**
     * Returns true when cityName is null or empty, or when icon is still -1. For example, a filled
     * city name with icon -1 gives true, and a filled name with icon 3 gives false.
     */
    fun checkValid(): Boolean {
        return TextUtils.isEmpty(cityName) || icon == -1
    }

    fun hasAlertInfo(): Boolean {
        return alertBeanList.isNotEmpty()
    }

    fun isErrorState(): Boolean {
        return errorMsg != null && errorIcon != -1
    }

    override fun toString(): String {
        return StringBuffer()
            .append("WeatherInfo: \n")
            .append("cityName: $cityName")
            .append(", cityId: $cityId")
            .append(", countryCode: $countryCode")
            .append(", condition: $condition")
            .append(", currentTemp: $currentTemp")
            .append(", lowTemp: $lowTemp")
            .append(", liveNewIcon: $liveNewIcon")
            .append(", highTemp: $highTemp")
            .append(", icon: $icon")
            .append(", isLBS:$isLBS")
            .append(", isDay:$isDay")
            .append("\n")
            .append("alertInfo: $alertMsg")
            .append(", alertType: $alertType")
            .append(", alertUrl: $alertUrl")
            .append(", alertEn: $alertEn")
            .append(", alertLevel: $alertLevel")
            .append(", alertBeanList: $alertBeanList")
            .append("\n")
            .append("errorIcon: $errorIcon")
            .append(", errorMsg: $errorMsg")
            .append(", state: $state")
            .toString()
    }
}
