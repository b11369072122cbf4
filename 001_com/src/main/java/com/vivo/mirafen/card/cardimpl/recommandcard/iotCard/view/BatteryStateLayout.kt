/*
 * Shows up to four battery slots in a row: the first for the phone, the other three for the first
 * three entries of a wearable device list. After inflation it finds its child views and, once the
 * row is laid out, sizes three gap views so that four fixed-width items fill the measured width.
 * refreshView reads night mode, fills the phone slot from IoTIntentUtils, then fills device slots
 * by list index with progress, an icon from getDeviceIconResource and a charge badge, and finally
 * resets slots that have no entry. refreshPhoneBattery touches only the phone slot, and
 * device-slot clicks are sent to the listener with the list index.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.log.AppLog
import com.torviria.core.utils.DensityUtils2
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.IoTIntentUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotWearableData
import com.vivo.mirafen.widgetcard.R
import java.util.ArrayList
import kotlin.jvm.JvmOverloads

/**
 * 卡片电池布局
 */
class BatteryStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Phone slot, filled from IoTIntentUtils rather than from the device list.
     */
    private var mBatteryStateView1: BatteryStateView? = null
    /**
     * Device slots 2 to 4, bound to deviceList indices 0, 1 and 2 in refreshView.
     */
    private var mBatteryStateView2: BatteryStateView? = null
    private var mBatteryStateView3: BatteryStateView? = null
    private var mBatteryStateView4: BatteryStateView? = null
    /**
     * Spacers between the four slots; their widths are computed in the post block of
     * onFinishInflate.
     */
    private var mItemGap1: View? = null
    private var mItemGap2: View? = null
    private var mItemGap3: View? = null
    /**
     * Read by getDeviceIconResource, so it must be refreshed from NightModeManager before any icon
     * is chosen, as refreshView does on its first line.
     */
    private var isNightMode = false
    // 点击监听器
    private var mOnItemClickListener: OnItemClickListener? = null

    fun getPhoneBatteryView(): BatteryStateView? {
        return mBatteryStateView1
    }

    /**
     * Checks device categories in a fixed order and returns at the first match, so a device
     * matching two categories gets the earlier one's icon. Each branch picks the night or day
     * variant, and anything unmatched falls back to the cellphone icon.
     */
    private fun getDeviceIconResource(iotWearableData: IotWearableData): Int {
        if (iotWearableData.isCameraHandle()) {
            return if (isNightMode) R.drawable.icon_camera_handle_night else R.drawable.icon_camera_handle
        }
        if (iotWearableData.isWatch()) {
            // Non-round watches use the same square icon as those where isAppleWatch is true.
            return if (iotWearableData.isAppleWatch()) {
                if (isNightMode) R.drawable.icon_watch_square_night else R.drawable.icon_watch_square
            } else if (iotWearableData.isRoundWatch()) {
                if (isNightMode) R.drawable.icon_watch_round_night else R.drawable.icon_watch_round
            } else {
                if (isNightMode) R.drawable.icon_watch_square_night else R.drawable.icon_watch_square
            }
        }
        if (iotWearableData.isLeftEarphone()) {
            // TWS earphones use the plain left icons, others the icon_airpods_* family; within
            // each, in-ear decides which of the two is used. The right and pair branches below
            // follow the same two-level choice.
            return if (iotWearableData.isTwsEarphone()) {
                if (iotWearableData.isInEarEarphone()) {
                    if (isNightMode) R.drawable.icon_left_earphone_night else R.drawable.icon_left_earphone
                } else {
                    if (isNightMode) R.drawable.icon_non_in_ear_left_night else R.drawable.icon_non_in_ear_left
                }
            } else {
                if (iotWearableData.isInEarEarphone()) {
                    if (isNightMode) R.drawable.icon_airpods_in_ear_left_night else R.drawable.icon_airpods_in_ear_left
                } else {
                    if (isNightMode) R.drawable.icon_airpods_non_in_ear_left_night else R.drawable.icon_airpods_non_in_ear_left
                }
            }
        }
        if (iotWearableData.isRightEarphone()) {
            return if (iotWearableData.isTwsEarphone()) {
                if (iotWearableData.isInEarEarphone()) {
                    if (isNightMode) R.drawable.icon_right_earphone_night else R.drawable.icon_right_earphone
                } else {
                    if (isNightMode) R.drawable.icon_non_in_ear_right_night else R.drawable.icon_non_in_ear_right
                }
            } else {
                if (iotWearableData.isInEarEarphone()) {
                    if (isNightMode) R.drawable.icon_airpods_in_ear_right_night else R.drawable.icon_airpods_in_ear_right
                } else {
                    if (isNightMode) R.drawable.icon_airpods_non_in_ear_right_night else R.drawable.icon_airpods_non_in_ear_right
                }
            }
        }
        if (iotWearableData.isPairEarphone()) {
            return if (iotWearableData.isTwsEarphone()) {
                if (iotWearableData.isInEarEarphone()) {
                    if (isNightMode) R.drawable.icon_in_ear_pair_earphone_night else R.drawable.icon_in_ear_pair_earphone
                } else {
                    if (isNightMode) R.drawable.icon_non_in_ear_pair_night else R.drawable.icon_non_in_ear_pair
                }
            } else {
                if (iotWearableData.isInEarEarphone()) {
                    if (isNightMode) R.drawable.icon_airpods_in_ear_pair_night else R.drawable.icon_airpods_in_ear_pair
                } else {
                    if (isNightMode) R.drawable.icon_airpods_non_in_ear_pair_night else R.drawable.icon_airpods_non_in_ear_pair
                }
            }
        }
        // A headset for which isAirpods is false gets no icon here and falls through to the later
        // checks, possibly ending at the cellphone fallback.
        if (iotWearableData.isHeadset()) {
            if (iotWearableData.isAirpods()) {
                return if (isNightMode) R.drawable.icon_airpods_headset_night else R.drawable.icon_airpods_headset
            }
        }
        if (iotWearableData.isEarphoneBox()) {
            return if (isNightMode) R.drawable.icon_earphone_box_night else R.drawable.icon_earphone_box
        }
        if (iotWearableData.isVivoHeadset()) {
            return if (isNightMode) R.drawable.icon_headset_night else R.drawable.icon_headset
        }
        if (iotWearableData.isThirdBluetooth()) {
            // Type strings are compared exactly, so "earphone" in lower case would not match and
            // would get the generic Bluetooth icon.
            if (iotWearableData.getThirdBluetoothDeviceType() == "Earphone") {
                return if (isNightMode) R.drawable.icon_headset_night else R.drawable.icon_headset
            }
            if (iotWearableData.getThirdBluetoothDeviceType() == "Watch") {
                return if (isNightMode) R.drawable.icon_watch_round_night else R.drawable.icon_watch_round
            }
            return if (isNightMode) R.drawable.icon_bluetooth_night else R.drawable.icon_bluetooth
        }
        return if (isNightMode) R.drawable.icon_cellphone_night else R.drawable.icon_cellphone
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children can only be found here, after inflation; any id missing from the layout leaves
        // its field null, and the ?. calls below then skip it.
        mBatteryStateView1 = findViewById(R.id.battery_view1)
        mBatteryStateView2 = findViewById(R.id.battery_view2)
        mBatteryStateView3 = findViewById(R.id.battery_view3)
        mBatteryStateView4 = findViewById(R.id.battery_view4)
        mItemGap1 = findViewById(R.id.item_gap_1)
        mItemGap2 = findViewById(R.id.item_gap_2)
        mItemGap3 = findViewById(R.id.item_gap_3)
        AppLog.debugLegacy(TAG, "onFinishInflate " + (mBatteryStateView1 == null))
        // Posted so the code runs after layout, when measuredWidth is set; inside the lambda, this
        // is the layout, not the first slot.
        mBatteryStateView1?.post {
            val iotCardWidth = context.resources.getDimension(R.dimen.iot_card_item_width) * 4
            //本来四个点四个间隔，但是最左边点不算，只有三个间隔 除以3.因为是测量的，本身最左边点距离左边是0，这里加上左边距。
            val leftPadding = DensityUtils2.dp2px(25F)
            // The leftmost item sits at the left edge, so only three gaps share the space. With a
            // measured width of 1000 px, items of 200 px (800 px total) and 70 px padding, the gap
            // is (1000 - 800 - 70) / 3 = 43.3, truncated to 43.
            val gap = ((this.measuredWidth - iotCardWidth - leftPadding) / 3).toInt()
            mItemGap1?.layoutParams?.width =  gap
            mItemGap2?.layoutParams?.width =  gap
            mItemGap3?.layoutParams?.width =  gap
            // Changing layoutParams.width in place does not trigger a new layout pass, so one is
            // requested here.
            requestLayout()
        }
    }

    /**
     * 手机电池更新
     * @param battery
     */
    fun refreshPhoneBattery(battery: Int, isCharge : Boolean) {
        // Updates only progress and the charge badge; the icon and click handler stay as
        // refreshView set them.
        mBatteryStateView1?.let {
            // A reported 0 is treated as unknown, and the phone's own battery status is read
            // instead.
            it.setProgress((if (battery == 0)  IoTIntentUtils.getPhoneBatteryStatus(context) else battery.toFloat()))
            isNightMode = NightModeManager.getInstance().isNightMode
            val chargeIcon = if (isNightMode) R.drawable.icon_charge_night else R.drawable.icon_charge
            if (isCharge) {
                it.setChargeIconResource(chargeIcon)
            } else {
                // -1 is passed to clear the charge badge, the same value used throughout this
                // class.
                it.setChargeIconResource(-1)
            }
        }
    }
    /**
     * 刷新布局
     */
    fun refreshView(deviceList: ArrayList<IotWearableData>) {
        // Read first because the charge icon, the phone icon and getDeviceIconResource all depend
        // on it.
        isNightMode = NightModeManager.getInstance().isNightMode
        val chargeIcon = if (isNightMode) R.drawable.icon_charge_night else R.drawable.icon_charge
        val phoneDeviceIcon: Int = if (isNightMode) R.drawable.icon_cellphone_night
        else R.drawable.icon_cellphone
        mBatteryStateView1?.apply {
            setProgress(IoTIntentUtils.getPhoneBatteryStatus(this@BatteryStateLayout.context))
            setDeviceIconResource(phoneDeviceIcon)
            // The phone slot opens battery settings directly and does not go through
            // mOnItemClickListener.
            setOnClickListener{ IoTIntentUtils.jumpToSettingsBattery() }
            if (IoTIntentUtils.isPhoneBatteryCharging(this@BatteryStateLayout.context)) {
                setChargeIconResource(chargeIcon)
            } else {
                setChargeIconResource(-1)
            }
        }

        // The when below covers only indices 0 to 2, so entries beyond the third are ignored.
        for (i in deviceList.indices) {
            val iotDeviceData = deviceList[i]
            AppLog.info(TAG, "refreshView >>>>>>>>>> $iotDeviceData, deviceList size = ${deviceList.size}")
            when (i) {
                POSITION_ZERO -> {
                    mBatteryStateView2?.apply {
                        setProgress(iotDeviceData.getBattery())
                        setDeviceIconResource(getDeviceIconResource(iotDeviceData))
                        // The lambda captures i, so the listener gets the list index (0 for this
                        // slot). mOnItemClickListener is read at click time, so a listener set
                        // after refreshView still receives clicks.
                        setOnClickListener { view -> mOnItemClickListener?.onItemClick(view, i) }
                        if (iotDeviceData.isCharging()) {
                            setChargeIconResource(chargeIcon)
                        } else {
                            setChargeIconResource(-1)
                        }
                    }
                }

                POSITION_ONE -> {
                    mBatteryStateView3?.apply {
                        // An authorization entry is shown as an add-device placeholder: the slot
                        // is reset, then given the add icon and text instead of a battery level.
                        // Only list indices 1 and 2 check for this; index 0 is always shown as a
                        // device.
                        if (iotDeviceData.isThirdBluetoothAuthorization()) {
                            reset()
                            setDeviceIconResource(if (isNightMode) R.drawable.icon_add_device_night else R.drawable.icon_add_device)
                            setText(this@BatteryStateLayout.context.getString(R.string.iot_card_add_device))
                        } else {
                            setProgress(iotDeviceData.getBattery())
                            setDeviceIconResource(getDeviceIconResource(iotDeviceData))
                            if (iotDeviceData.isCharging()) {
                                setChargeIconResource(chargeIcon)
                            } else {
                                setChargeIconResource(-1)
                            }
                        }

                        // Set in both branches, so clicking the placeholder also reaches the
                        // listener with its index.
                        setOnClickListener { view -> mOnItemClickListener?.onItemClick(view, i) }
                    }
                }

                POSITION_TWO -> {
                    mBatteryStateView4?.apply {
                        if (iotDeviceData.isThirdBluetoothAuthorization()) {
                            reset()
                            setDeviceIconResource(if (isNightMode) R.drawable.icon_add_device_night else R.drawable.icon_add_device)
                            setText(this@BatteryStateLayout.context.getString(R.string.iot_card_add_device))
                        } else {
                            setProgress(iotDeviceData.getBattery())
                            setDeviceIconResource(getDeviceIconResource(iotDeviceData))
                            if (iotDeviceData.isCharging()) {
                                setChargeIconResource(chargeIcon)
                            } else {
                                setChargeIconResource(-1)
                            }
                        }

                        setOnClickListener { view -> mOnItemClickListener?.onItemClick(view, i) }
                    }
                }
            }
        }

        // 没有设备
        if (deviceList.isEmpty()) {
            mBatteryStateView2?.apply {
                reset()
                setOnClickListener(null)
            }
        }

        // 不超过一个设备
        if (deviceList.size <= 1) {
            mBatteryStateView3?.apply {
                reset()
                setOnClickListener(null)
            }
            mBatteryStateView4?.apply {
                reset()
                setOnClickListener(null)
            }
        }

        // 有两个设备
        if (deviceList.size == 2) {
            mBatteryStateView4?.apply {
                reset()
                setOnClickListener(null)
            }
        }
    }

    // 定义点击监听器接口
    interface OnItemClickListener {
        /**
         * position is the deviceList index from the last refreshView, from 0 to 2.
         */
        fun onItemClick(view: View?, position: Int)
    }

    // 设置点击监听器的方法
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        // Passing null stops forwarding; the slots keep their handlers, but those handlers then do
        // nothing.
        this.mOnItemClickListener = listener
    }

    companion object {
        /**
         * These are list indices, not slot numbers: index 0 fills slot 2.
         */
        private const val POSITION_ONE = 1
        private const val POSITION_TWO = 2
        private const val POSITION_ZERO = 0
        private const val TAG = "BatteryStateLayout"
    }
}
