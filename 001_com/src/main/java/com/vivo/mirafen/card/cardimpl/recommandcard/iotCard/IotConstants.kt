/*
 * Holds shared constants for IoT device cards: method-name strings, metadata keys, device type
 * codes, charging-state codes and category labels. Type codes are unique only within a category,
 * since TYPE_ROUND_WATCH and TYPE_SPORT_EARPHONE are both 0.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard

class IotConstants {
    companion object {
        const val GET_DEVICE_BATTERY_STATUS = "getDeviceBatteryStatus"
        const val METADATA_UNTETHERED_LEFT_BATTERY = 10
        const val METADATA_UNTETHERED_RIGHT_BATTERY = 11
        const val METADATA_UNTETHERED_CASE_BATTERY = 12
        const val METADATA_MAIN_CHARGING = 19

        //设备类型
        const val GET_DEVICE_TYPE = "getDeviceType"
        const val TYPE_NON_VIVO_EARPHONE = -1
        const val TYPE_ROUND_WATCH = 0
        const val TYPE_SQUARE_WATCH = 1
        const val TYPE_SPORT_EARPHONE = 0
        const val TYPE_IN_EAR_EARPHONE = 2
        const val TYPE_HEADSET = 3
        const val TYPE_NON_IN_EAR_EARPHONE = 1
        /**
         * Charging codes combine left 1, right 2 and box 4 as bits: left plus box gives 5 and all
         * three give 7.
         */
        const val BOX_CHARGING = 4
        const val RIGHT_BOX_CHARGING = 6
        const val LEFT_BOX_CHARGING = 5
        const val LEFT_RIGHT_CHARGING = 3
        const val LEFT_CHARGING = 1
        const val RIGHT_CHARGING = 2
        const val LEFT_RIGHT_BOX_CHARGING = 7
        const val WATCH = "Watch"
        const val EARPHONE = "Earphone"
        const val EAR_BOX = "EarBox"
        const val OTHERS = "others"
        //判断是否是苹果机型
        const val IS_AIR_PODS = "isAirPods"
    }
}
