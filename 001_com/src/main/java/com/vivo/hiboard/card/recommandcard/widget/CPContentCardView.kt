/*
 * Fills the content area of a travel card with a date-time line and a status label, both inflated
 * from one layout in the constructor. Callers pass a flag that picks the date source: 0 formats a
 * start time, 1 takes preformatted text from the info object. All date writes go through
 * setTextOfDataTime, which ignores empty or unchanged text. Train status is shown only for certain
 * card sources, while flight status is always hidden.
 */
package com.vivo.hiboard.card.recommandcard.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.hiboard.card.recommandcard.model.bean.FlightRecommandCardInfo
import com.vivo.hiboard.card.recommandcard.model.bean.TrainRecommandCardInfo
import com.vivo.hiboard.card.recommandcard.report.FlightDetailNavigator
import com.vivo.hiboard.utils.log.HiLogger
import kotlinx.android.synthetic.main.jovicard_travel_cp_part_layout.view.*

/**
 * 功能描述：旅程卡片-内容区域
 *
 */

class CPContentCardView : LinearLayout {
    companion object {
        private const val TAG = "jovicard_CPContentCardView"
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {
        HiLogger.log(TAG, "init")
        // Inflating with attachToRoot true puts the child views inside this layout, which the
        // synthetic references such as date_time_expand need.
        LayoutInflater.from(context).inflate(R.layout.jovicard_travel_cp_part_layout, this, true)
    }

    fun resetCard() {
        // Clears both texts but leaves the status label's visibility as it was.
        date_time_expand.text = ""
        tv_cp_travel_status.text = ""
    }

    fun setTextOfDataTime(text: String?) {
        HiLogger.log(TAG, "setTextOfDataTime:text=$text")
        // Null or empty text never replaces the current date, and equal text is not reassigned.
        if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, getTextOfDataTime())) {
            date_time_expand.text = text
        }
    }

    fun getTextOfDataTime(): CharSequence {
        return date_time_expand.text
    }

    fun getTextOfStatus(): CharSequence {
        return tv_cp_travel_status.text
    }

    fun setTextOfTravelStatu(text: String?) {
        HiLogger.log(TAG, "setTextOfTravelStatu:text=$text")
        // Empty status hides the label; non-empty text shows it again, because an earlier call may
        // have set it GONE.
        if (TextUtils.isEmpty(text)) {
            tv_cp_travel_status.visibility = View.GONE
        } else {
            tv_cp_travel_status.visibility = View.VISIBLE
            tv_cp_travel_status.text = text
        }
    }

    /**
     * 更新列车的数据日期
     *
     */
    fun updateDateOfTrain(flag: Int, trainInfo: TrainRecommandCardInfo?) {
        HiLogger.log(TAG, "updateDateOfTrain:flag=$flag")
        trainInfo?.apply {
            var timeStr = ""
            // Flag 0 formats the start time as Shanghai time; with no start time, return exits the
            // whole method (apply is inline) and the view is left untouched.
            if (flag == 0) {
                if (TextUtils.isEmpty(trainStartTime)) {
                    return
                }
                var isSameTimeZone = TimeUtils.isSameTimeZone(TimeUtils.getLocalTimeZone(),
                    "Asia/Shanghai"
                )
                timeStr = TimeUtils.formatTime(context, this.trainStartTime,
                    "yyyy-MM-dd HH:mm:ss", "Asia/Shanghai", true)

                // Off Shanghai time, the flight_china_local_time string plus a space is prefixed,
                // e.g. label "L" and time "T" give "L T".
                if (!isSameTimeZone) {
                    HiLogger.log(TAG, "updateDateOfTrain:isSameTimeZone=$isSameTimeZone")
                    timeStr = context.resources.getString(R.string.flight_china_local_time) + " " + timeStr
                }
            }

            // Flag 1 uses dataTime unchanged; any other flag keeps timeStr empty.
            if (flag == 1) {
                timeStr = trainInfo.dataTime
            }

            HiLogger.log(TAG, "updateDateOfTrain:cardSource=$cardSource")
            // Sources 1 and 3 append the train number after two spaces: "T" and "N" give "T  N".
            // With an empty timeStr this is still non-empty, e.g. "  N".
            if (1 == cardSource || 3 == cardSource) {
                setTextOfDataTime("$timeStr  $trainNo")
            } else {
                setTextOfDataTime(timeStr)
            }
        }
    }

    /**
     * 更新列车的行程状态
     *
     */
    fun updateStatuOfTrain(flag: Int, trainInfo: TrainRecommandCardInfo?) {
        HiLogger.log(TAG, "updateStatuOfTrain:flag=$flag")
        trainInfo?.apply {
            HiLogger.log(TAG, "updateStatuOfTrain:cardSource=$cardSource")
            // Only sources 1 and 3 show a status, checked in order: train status 9 (text key
            // train_state_late), train status 12, then ticket status 1 or 2; anything else hides
            // the label.
            if (1 == cardSource || 3 == cardSource) {
                HiLogger.log(TAG,
                    "updateStatuOfTrain:trainStatus=$trainStatus,ticketStatus=$ticketStatus")

                if ("9" == trainStatus) {
                    val status = FlightDetailNavigator.getStatusText("train_state_late", context)
                    HiLogger.log(TAG, "updateStatuOfTrain:trainStatus=$status")
                    setTextOfTravelStatu(status)
                    // Styling is keyed by the raw code "9", not the text key used for the label.
                    FlightDetailNavigator.applyStatusStyle(trainStatus, tv_cp_travel_status, context)
                } else if ("12" == trainStatus) {
                    val status = FlightDetailNavigator.getStatusText(trainStatus, context)
                    HiLogger.log(TAG, "updateStatuOfTrain:trainStatus=$status")
                    setTextOfTravelStatu(status)
                    FlightDetailNavigator.applyStatusStyle(trainStatus, tv_cp_travel_status, context)

                } else if ("1" == trainInfo.ticketStatus
                    || "2" == trainInfo.ticketStatus) {
                    val status = FlightDetailNavigator.getStatusText(trainInfo.ticketStatus, context)
                    HiLogger.log(TAG, "updateStatuOfTrain:ticketStatus=$status")
                    setTextOfTravelStatu(status)
                    FlightDetailNavigator.applyStatusStyle(trainInfo.ticketStatus, tv_cp_travel_status, context)
                } else {
                    tv_cp_travel_status.visibility = View.GONE
                }
            } else {
                tv_cp_travel_status.visibility = View.GONE
            }
        }
    }

    /**
     * 更新机票的数据日期
     *
     */
    fun updateDateOfFlight(flag: Int, flightRecommandCardInfo: FlightRecommandCardInfo?) {
        HiLogger.log(TAG, "updateDateOfFlight:flag=$flag")
        flightRecommandCardInfo?.apply {
            var timeStr = ""
            if (flag == 0) {
                // Formatting and both zone checks use the departure airport's own time zone; a
                // null startAirport leaves timeStr empty, so the date is not changed.
                startAirport?.apply {
                    timeStr = TimeUtils.formatTime(context, time(), "yyyy-MM-dd HH:mm:ss",
                        timeZone(), true)
                    val isSameTimeZone = TimeUtils.isSameTimeZone(TimeUtils.getLocalTimeZone(), timeZone())
                    val isChinaTimeZone = TimeUtils.isSameTimeZone(timeZone(), "Asia/Shanghai")
                    // The label is added only when the airport is on Shanghai time and the device
                    // is not; other airports' local times get no label.
                    if (!isSameTimeZone && isChinaTimeZone) {
                        HiLogger.log(TAG,
                            "updateDateOfFlight:isSameTimeZone=$isSameTimeZone,isChinaTimeZone=$isChinaTimeZone")
                        timeStr = context.resources.getString(R.string.flight_china_local_time) + " " + timeStr
                    }
                }
            }

            if (flag == 1) {
                // Flag 1 takes the text returned by getDataTime(true).
                timeStr = getDataTime(true)
            }

            setTextOfDataTime(timeStr)
        }
    }

    /**
     * 更新机票的行程状态
     *
     */
    fun updateStatuOfFlight(flag: Int, flightRecommandCardInfo: FlightRecommandCardInfo?) {
        HiLogger.log(TAG, "updateStatuOfFlight:flag=$flag")
        // Both arguments are ignored; flight cards never show a status here.
        tv_cp_travel_status.visibility = View.GONE
    }
}
