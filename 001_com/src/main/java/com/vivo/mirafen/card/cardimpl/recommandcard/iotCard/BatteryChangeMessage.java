/*
 * Mutable value holder that pairs a battery level with a charging flag, set through the
 * constructor and changed through the setters. Neither the constructor nor setBatteryLevel checks
 * the range of the level, so any int is stored as given. toString prints both fields for logging.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

/**
 * 电池更新信息
 */

public class BatteryChangeMessage {
    // 电量数值
    private int mBatteryLevel;

    // 充电状态
    private boolean mIsCharging;

    public BatteryChangeMessage(int batteryLevel, boolean isCharging) {
        this.mBatteryLevel = batteryLevel;
        this.mIsCharging = isCharging;
    }

    /**
     * 获取电量数值
     *
     * @return 数值
     */
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    /**
     * 是否在充电
     *
     * @return 是否在充电
     */
    public boolean isCharging() {
        return mIsCharging;
    }

    /**
     * 设置电池数值
     *
     * @param batteryLevel 电池数值
     */
    public void setBatteryLevel(int batteryLevel) {
        this.mBatteryLevel = batteryLevel;
    }

    /**
     * 设置充电数值
     *
     * @param isCharging 是否在充电
     */
    public void setCharging(boolean isCharging) {
        this.mIsCharging = isCharging;
    }

    @Override
    public String toString() {
        return "BatteryChangeMessage{"
                + "mBatteryLevel=" + mBatteryLevel
                + ", mIsCharging=" + mIsCharging
                + '}';
    }

}
