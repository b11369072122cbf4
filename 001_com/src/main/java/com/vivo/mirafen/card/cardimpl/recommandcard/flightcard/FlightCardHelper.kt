/*
 * Turns flight card data into what the card shows: status text, text colours and backgrounds, the
 * airline logo and a shortened airport name. resolveStatus chooses which of the ticket, flight and
 * sub status to show and returns a type with its code. getFlightStatusDesc then uses the type to
 * pick the sub-status table (type 2) or the main table (every other type). Separately,
 * updateFlightStatusView and isAbnormalStyle test a bare code against ABNORMAL_STATUS_CODES and
 * choose the red abnormal style or the normal style. The style functions write straight into the
 * passed TextViews and do nothing without a Context.
 */
@file:JvmName("FlightCardHelper")

package com.vivo.mirafen.card.cardimpl.recommandcard.flightcard

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo
import com.vivo.mirafen.widgetcard.R

/**
 * Codes that trigger the red style. Both updateFlightStatusView and isAbnormalStyle match the bare
 * code string against this list without looking at which status it came from, so a sub status "3"
 * chosen by resolveStatus also counts as abnormal.
 */
private val ABNORMAL_STATUS_CODES = arrayOf("9", "1", "2", "3", "11")

/**
 * With a null context nothing is changed. The flight info view always gets the red background and
 * white text. The optional status view gets one of two reds, chosen by the night-mode flag read at
 * call time.
 */
fun applyAbnormalStyle(tvStatuStyle: TextView?, flightInfoTv: TextView, context: Context?) {
    if (context != null) {
        flightInfoTv.setBackgroundResource(R.drawable.jovicard_tv_travle_status_abnormal_bg_red)
        flightInfoTv.setTextColor(context.resources.getColor(R.color.color_FFFFFF))
        tvStatuStyle?.setTextColor(if (NightModeManager.getInstance().isNightMode) context.resources.getColor(R.color.color_FFEF5F5A) else context.resources.getColor(R.color.color_FFED4D47))
    }
}



/**
 * The status is matched exactly against ABNORMAL_STATUS_CODES. For example, "9" gets the abnormal
 * style, while "7" or an empty string gets the normal style. Only the normal style reads the card
 * info, to pick its background by version.
 */
fun updateFlightStatusView(
    status: String,
    tvStatus: TextView?,
    flightInfoTv: TextView,
    context: Context?,
    flightRecommandCardInfo: FlightRecommandCardInfo
) {
    AppLog.debug("FlightCardHelper", "analysisStatusType:statu=$status")
    val abnormalStatus = ABNORMAL_STATUS_CODES
    if (!abnormalStatus.contains(status)) {
        applyNormalStyle(tvStatus, flightInfoTv, context, flightRecommandCardInfo)
    } else {
        applyAbnormalStyle(tvStatus, flightInfoTv, context)
    }
}


/**
 * A null or empty company returns the default icon before any name is compared. The when block
 * tests equality against each name from AirlineNames.instance in order, so the first match wins.
 * Any unknown name falls through to the same default icon as an empty one. Every branch returns
 * the _dark drawable when isNightMode is true.
 */
fun getAirlineLogo(company: String?, isNightMode: Boolean): Int {
    val airlineNames: AirlineNames = AirlineNames.instance
    if (TextUtils.isEmpty(company)) {
        return if (isNightMode) R.drawable.flight_default_title_icon_dark else R.drawable.flight_default_title_icon
    }
    return when (company) {
        airlineNames.airChina() -> if (isNightMode) R.drawable.logo_air_china_dark else R.drawable.logo_air_china
        airlineNames.capitalAirlines() -> if (isNightMode) R.drawable.logo_capital_airlines_dark else R.drawable.logo_capital_airlines
        airlineNames.chengduAirlines() -> if (isNightMode) R.drawable.logo_chengdu_airlines_dark else R.drawable.logo_chengdu_airlines
        airlineNames.easternAirlines() -> if (isNightMode) R.drawable.logo_eastern_airlines_dark else R.drawable.logo_eastern_airlines
        airlineNames.hainanAirlines() -> if (isNightMode) R.drawable.logo_hainan_airlines_dark else R.drawable.logo_hainan_airlines
        airlineNames.hebeiAirlines() -> if (isNightMode) R.drawable.logo_hebei_airlines_dark else R.drawable.logo_hebei_airlines
        airlineNames.juneyaoAirlines() -> if (isNightMode) R.drawable.logo_juneyao_airlines_dark else R.drawable.logo_juneyao_airlines
        airlineNames.kunmingAirlines() -> if (isNightMode) R.drawable.logo_kunming_airlines_dark else R.drawable.logo_kunming_airlines
        airlineNames.luckyAirlines() -> if (isNightMode) R.drawable.logo_lucky_airlines_dark else R.drawable.logo_lucky_airlines
        airlineNames.shandongAirlines() -> if (isNightMode) R.drawable.logo_shandong_airlines_dark else R.drawable.logo_shandong_airlines
        airlineNames.shanghaiAirlines() -> if (isNightMode) R.drawable.logo_shanghai_airlines_dark else R.drawable.logo_shanghai_airlines
        airlineNames.shenzhenAirlines() -> if (isNightMode) R.drawable.logo_shenzhen_airlines_dark else R.drawable.logo_shenzhen_airlines
        airlineNames.sichuanAirlines() -> if (isNightMode) R.drawable.logo_sichuan_airlines_dark else R.drawable.logo_sichuan_airlines
        airlineNames.southernAirlines() -> if (isNightMode) R.drawable.logo_southern_airlines_dark else R.drawable.logo_southern_airlines
        airlineNames.springAirlines() -> if (isNightMode) R.drawable.logo_spring_airlines_dark else R.drawable.logo_spring_airlines
        airlineNames.tianjinAirlines() -> if (isNightMode) R.drawable.logo_tianjin_airlines_dark else R.drawable.logo_tianjin_airlines
        airlineNames.xiamenAirlines() -> if (isNightMode) R.drawable.logo_xiamen_airlines_dark else R.drawable.logo_xiamen_airlines
        airlineNames.okayAirlines() -> if (isNightMode) R.drawable.logo_okay_airlines_dark else R.drawable.logo_okay_airlines
        airlineNames.fuzhouAirlines() -> if (isNightMode) R.drawable.logo_fuzhou_airlines_dark else R.drawable.logo_fuzhou_airlines
        airlineNames.chinaExpressAirlines() -> if (isNightMode) R.drawable.logo_china_express_airlines_dark else R.drawable.logo_china_express_airlines
        airlineNames.nineAirlines() -> if (isNightMode) R.drawable.logo_nine_airlines_dark else R.drawable.logo_nine_airlines
        airlineNames.chinaUnitedAirlines() -> if (isNightMode) R.drawable.logo_china_united_airlines_dark else R.drawable.logo_china_united_airlines
        airlineNames.westernAirlines() -> if (isNightMode) R.drawable.logo_western_airlines_dark else R.drawable.logo_western_airlines
        airlineNames.joyAirlines() -> if (isNightMode) R.drawable.logo_joy_airlines_dark else R.drawable.logo_joy_airlines
        airlineNames.loongAirlines() -> if (isNightMode) R.drawable.logo_loong_airlines_dark else R.drawable.logo_loong_airlines
        airlineNames.emiratesAirlines() -> if (isNightMode) R.drawable.logo_emirates_airlines_dark else R.drawable.logo_emirates_airlines
        airlineNames.qantasAirways() -> if (isNightMode) R.drawable.logo_qantas_airways_dark else R.drawable.logo_qantas_airways
        airlineNames.deltaAirlines() -> if (isNightMode) R.drawable.logo_delta_airines_dark else R.drawable.logo_delta_airines
        airlineNames.koreanAirlines() -> if (isNightMode) R.drawable.logo_korean_airlines_dark else R.drawable.logo_korean_airlines
        airlineNames.hansaAirlines() -> if (isNightMode) R.drawable.logo_hansa_airlines_dark else R.drawable.logo_hansa_airlines
        airlineNames.airFrance() -> if (isNightMode) R.drawable.logo_air_france_dark else R.drawable.logo_air_france
        airlineNames.cathayPacificAirways() -> if (isNightMode) R.drawable.logo_cathay_pacific_airways_dark else R.drawable.logo_cathay_pacific_airways
        airlineNames.klm() -> if (isNightMode) R.drawable.logo_klm_dark else R.drawable.logo_klm
        airlineNames.airCanada() -> if (isNightMode) R.drawable.logo_air_canada_dark else R.drawable.logo_air_canada
        airlineNames.mas() -> if (isNightMode) R.drawable.logo_mas_dark else R.drawable.logo_mas
        airlineNames.americanAirlines() -> if (isNightMode) R.drawable.logo_american_airlines_dark else R.drawable.logo_american_airlines
        airlineNames.unitedAirlines() -> if (isNightMode) R.drawable.logo_united_airlines_dark else R.drawable.logo_united_airlines
        airlineNames.allNipponAirways() -> if (isNightMode) R.drawable.logo_all_nippon_airways_dark else R.drawable.logo_all_nippon_airways
        airlineNames.japanAirlines() -> if (isNightMode) R.drawable.logo_japan_airlines_dark else R.drawable.logo_japan_airlines
        airlineNames.thaiAirways() -> if (isNightMode) R.drawable.logo_thai_airways_dark else R.drawable.logo_thai_airways
        airlineNames.hongKongAirlines() -> if (isNightMode) R.drawable.logo_hong_kong_airlines_dark else R.drawable.logo_hong_kong_airlines
        airlineNames.singaporeAirlines() -> if (isNightMode) R.drawable.logo_singapore_airlines_dark else R.drawable.logo_singapore_airlines
        airlineNames.airAsia() -> if (isNightMode) R.drawable.logo_air_asia_dark else R.drawable.logo_air_asia
        airlineNames.britishAirways() -> if (isNightMode) R.drawable.logo_british_airways_dark else R.drawable.logo_british_airways
        else -> if (isNightMode) R.drawable.flight_default_title_icon_dark else R.drawable.flight_default_title_icon
    }
}

/**
 * Type 2 reads the sub-status table. Any other type, including 0 for a ticket status and -1 for
 * none, is looked up in the main flight-status table. The result is never null, because both
 * lookups return "" when nothing matches.
 */
fun getFlightStatusDesc(context: Context, status: String, type: Int): String? {
    val statusDesc =
        if (type == 2) getTravelSubStatusDesc(status, context) else getTravelStatusDesc(
            status,
            context
        )
    AppLog.debug("FlightCardHelper", "getFlightStatus:statusDesc=$statusDesc")
    return statusDesc
}


/**
 * 根据状态获取状态文字
 * @param code 状态
 */
fun getTravelStatusDesc(code: String?, context: Context?): String {
    AppLog.debug("FlightCardHelper", "getTravelStatus:code=$code")
    // The text stays "" when the context or code is null, or when the code is not one of the
    // listed ones.
    var statuStr = ""
    if (context != null && code != null) {
        // "3" and "11" share the cancelled text. Codes such as "1", "2" and "8" have no entry here
        // and yield "".
        when (code) {
            "7" -> statuStr = context.resources
                .getString(R.string.jovi_advice_flight_taking_off)

            "4" -> statuStr = context.resources
                .getString(R.string.jovi_advice_doze_arrival)

            "3", "11" -> statuStr = context.resources
                .getString(R.string.jovi_advice_state_cancelled)

            "9" -> statuStr = context.resources
                .getString(R.string.jovi_advice_doze_delay)

        }
    }
    return statuStr
}

fun getNotificationStatusDesc(
    context: Context,
    flightRecommandCardInfo: FlightRecommandCardInfo
): String? {
    // Keyed on the card's notification type string. A null or unlisted type leaves the result as
    // "".
    var statusDesc = ""
    when (flightRecommandCardInfo.getmNotificationHbType()) {
        "flight_next_morrow_go" -> statusDesc =
            context.getString(R.string.flight_status_next_tomorrow_go)
        "flight_wait_go" -> statusDesc =
            context.getString(R.string.waiting_departure)
        "flight_today_go" -> statusDesc =
            context.getString(R.string.flight_status_today_go)
        "flight_tomorrow_go" -> statusDesc =
            context.getString(R.string.flight_status_tomorrow_go)
        "flight_status_cancel" -> statusDesc =
            context.getString(R.string.flight_status_is_cancle)
        "flight_status_flying" -> statusDesc =
            context.getString(R.string.flight_status_flying)
        "flight_status_delay" -> statusDesc =
            context.getString(R.string.flight_status_delayed)
        "flight_status_arrival" -> statusDesc =
            context.getString(R.string.flight_arrive)
        "flight_board_gate_change" -> statusDesc =
            context.getString(R.string.flight_baggage_change)
        "flight_carousel_change" -> statusDesc =
            context.getString(R.string.flight_carousel_change)
        "flight_boarding_open" -> statusDesc =
            context.getString(R.string.flight_status_boarding_open)
        "flight_boarding_urge" -> statusDesc =
            context.getString(R.string.flight_status_boarding_urge)
        "flight_boarding_end" -> statusDesc =
            context.getString(R.string.flight_status_end_boarding)
        "flight_success_ticket_issued" -> statusDesc =
            context.getString(R.string.flight_status_success_ticket_issued)
    }
    AppLog.debug("FlightCardHelper", "getFlightStatus:statusDesc=$statusDesc")
    return statusDesc
}

/**
 * 根据子状态获取状态文字
 * @param code 状态
 */
fun getTravelSubStatusDesc(code: String?, context: Context?): String {
    AppLog.debug("FlightCardHelper", "getTravelSubStatus:code=$code")
    // The text stays "" when the context or code is null, or when the code is not "2", "3", "4" or
    // "5".
    var statuStr = ""
    if (context != null && code != null) {
        // "3" and "5" both show the boarding text. These are the same two sub codes that
        // resolveStatus ranks above most flight and ticket codes.
        when (code) {
            "3", "5" -> statuStr = context.resources
                .getString(R.string.jovi_flight_card_status_boarding)

            "4" -> statuStr = context.resources
                .getString(R.string.jovi_advice_flight_end_boarding)

            "2" -> statuStr = context.resources
                .getString(R.string.jovi_advice_flight_end_check_in)
        }
    }
    return statuStr
}

/**
 * 构建航站楼名称
 */
fun buildAirportTerminalName(
    context: Context, airportName: String,
    terminal: String, cityName: String
): String {
    // The name and terminal are joined with no separator. The city is put in front only when that
    // result is empty or does not already contain the city name. For example, airportName "AB",
    // terminal "T2" and city "C" give "ABT2", which lacks "C", so the result becomes "CABT2". An
    // empty cityName counts as contained in any string, so nothing is added.
    var airportNameString: String
    airportNameString = airportName + terminal
    if (TextUtils.isEmpty(airportNameString) || !airportNameString.contains(cityName)) {
        airportNameString = cityName + airportNameString
    }

    // The verbose trace is built only when debug logging is on.
    if (AppLog.isDebug) {
        AppLog.verbose(
            "FlightCardHelper", "airportName : " + airportName + "terminal : " + terminal
        )
    }
    // Only one removal runs: the international-airport string takes precedence, and the plain
    // airport string is removed only when the first is absent. The resource text is compiled as a
    // regular expression, and every occurrence is removed.
    if (airportNameString.contains(context.getString(R.string.notranslate_international_airport))) {
        airportNameString = airportNameString.replace(
            context.getString(R.string.notranslate_international_airport).toRegex(), ""
        )
    } else if (airportNameString.contains(context.getString(R.string.airport))) {
        airportNameString = airportNameString.replace(
            context.getString(R.string.airport).toRegex(), ""
        )
    }
    return airportNameString
}

// Status type: 0 = ticket status, 1 = flight status, 2 = flight sub status, -1 = none
fun resolveStatus(cardInfo: FlightRecommandCardInfo): FlightStatusInfo {
    // Picks which status to show, in fixed priority. Flight "11" comes first, then ticket "3",
    // then sub "3" or "5", then flight "9", then flight "4". After those come any valid ticket
    // status, then any valid flight status, then any valid sub status, and finally type -1 with
    // "". For example, ticket "2" with flight "9" gives (1, "9"), because the "9" branch comes
    // before the generic ticket branch.
    val ticketStatus: String? = cardInfo.getTicketStatus()
    val flightStatus: String? = cardInfo.getFlightStatus()
    val flightSubStatus: String? = cardInfo.getFlightSubStatus()
    return when {
        // The !! operators in these branches cannot throw. TextUtils.equals with a non-null
        // literal is true only for a non-null value, and isValidStatus rejects null.
        TextUtils.equals(flightStatus, "11") -> {
            FlightStatusInfo(1, flightStatus!!)
        }
        TextUtils.equals(ticketStatus, "3") -> {
            FlightStatusInfo(0, ticketStatus!!)
        }
        TextUtils.equals(flightSubStatus, "3") -> {
            FlightStatusInfo(2, flightSubStatus!!)
        }
        TextUtils.equals(flightSubStatus, "5") -> {
            FlightStatusInfo(2, flightSubStatus!!)
        }
        TextUtils.equals(flightStatus, "9") -> {
            FlightStatusInfo(1, flightStatus!!)
        }
        TextUtils.equals(flightStatus, "4") -> {
            FlightStatusInfo(1, flightStatus!!)
        }
        isValidStatus(ticketStatus) -> {
            FlightStatusInfo(0, ticketStatus!!)
        }
        isValidStatus(flightStatus) -> {
            // Flight status "8" gives way to a valid sub status. For example, ticket "0", flight
            // "8" and sub "4" give (2, "4"), because ticket "0" is invalid. With sub "-1" the
            // result would be (1, "8").
            if (TextUtils.equals(flightStatus, "8") && isValidStatus(flightSubStatus)) {
                FlightStatusInfo(
                    2,
                    flightSubStatus!!
                )
            } else {
                FlightStatusInfo(1, flightStatus!!)
            }
        }
        isValidStatus(flightSubStatus) -> {
            FlightStatusInfo(2, flightSubStatus!!)
        }
        else -> {
            FlightStatusInfo(-1, "")
        }
    }
}

/**
 * A null info is never abnormal. Otherwise the status chosen by resolveStatus is tested by code
 * alone. The type -1 result carries "", which is never in the list, so it is not abnormal.
 */
fun isAbnormalStyle(info: FlightRecommandCardInfo?): Boolean {
    if (info == null) {
        return false
    }
    val resolved = resolveStatus(info)
    val statusCode = resolved.statusCode
    AppLog.debug("FlightCardHelper", "isAbnormalStyle:statusCode=$statusCode")
    return ABNORMAL_STATUS_CODES.contains(statusCode)
}

/**
 * Only null, "", "-1" and "0" are rejected. Any other string, including whitespace, counts as
 * valid.
 */
fun isValidStatus(status: String?): Boolean {
    return !TextUtils.isEmpty(status) && !TextUtils.equals(
        status,
        "-1"
    ) && !TextUtils.equals(status, "0")
}

fun applyNormalStyle(
    tvStatus: TextView?, flightInfoTv: TextView,
    context: Context?, flightRecommandCardInfo: FlightRecommandCardInfo
) {
    // With a null context nothing is changed. Card version 1 or higher selects the newer
    // flight-number background, and lower versions keep the older one.
    if (context != null) {
        if (1 <= flightRecommandCardInfo.getVersion()) {
            flightInfoTv.setBackgroundResource(R.drawable.jovicard_tv_flight_number_bg_new)
        } else {
            flightInfoTv.setBackgroundResource(R.drawable.jovicard_tv_flight_number_bg)
        }
        flightInfoTv.setTextColor(context.resources.getColor(R.color.white_color))
        // The optional status view takes the secondary night colour in night mode and the
        // first-level text colour otherwise.
        tvStatus?.setTextColor(
            if (NightModeManager.getInstance().isNightMode) context.resources
                .getColor(R.color.second_level_color_night) else context.resources
                .getColor(R.color.color_first_level_text)
        )
    }
}
