package app.iot.camera

/**
 * Battery and charge status default to -1; isCharging is true only for status 1.
 */
data class IotCameraHandleData(var battery: Int = -1, var chargeStatus: Int = -1) {
    val isCharging: Boolean
        get() = chargeStatus == 1

    companion object
}
