package com.vivo.hiboard.card.recommandcard.model.bean;

import java.util.Objects;

/**
 * One wearable entry with a name, MAC, type code, charging flag and battery level, plus helpers
 * that classify the type and derive battery text and thresholds from the level. Types 0 to 2 are
 * the parts of an earbud set, 3 is a watch, and 4 is a third-party Bluetooth device. Type 4 is
 * split further by whether the MAC equals BluetoothDeviceInfo.AUTHORIZATION_MAC. Equality and
 * hashing cover all five fields.
 */
public class IotWearableData {
    public static final int TYPE_LEFT_EARPHONE = 0;
    public static final int TYPE_RIGHT_EARPHONE = 1;
    public static final int TYPE_EARPHONE_BOX = 2;
    public static final int TYPE_WATCH = 3;
    public static final int TYPE_THIRD_BLUETOOTH = 4;

    /**
     * A fraction, not a percent: it is compared against battery / 100.
     */
    public static final float LOW_BATTERY_PERCENT = 0.15f;

    private String name;
    private String mac;
    private int type;
    private boolean charging;
    private int battery;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public boolean isCharging() {
        return charging;
    }

    /**
     * Depends only on the level being exactly 100, whatever the charging flag says.
     */
    public boolean isChargingCompleted() {
        return battery == 100;
    }

    public void setCharging(final boolean charging) {
        this.charging = charging;
    }

    public int getBattery() {
        return battery;
    }

    public String getBatteryText() {
        return battery + "%";
    }

    public float getBatteryPercent() {
        return (float) (battery / 100.0);
    }

    /**
     * The threshold is inclusive: battery 15 gives 0.15 and counts as low, while 16 gives 0.16 and
     * does not.
     */
    public boolean isLowBattery() {
        return getBatteryPercent() <= LOW_BATTERY_PERCENT;
    }

    public void setBattery(final int battery) {
        this.battery = battery;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isTwsEarphone() {
        return type == TYPE_EARPHONE_BOX || type == TYPE_LEFT_EARPHONE || type == TYPE_RIGHT_EARPHONE;
    }

    public boolean isWatch() {
        return type == TYPE_WATCH;
    }

    /**
     * Type 4 entries split on the MAC. This method is true for every MAC except AUTHORIZATION_MAC,
     * and the next one is true only for that MAC. For type 4, mac must be set, because equals is
     * called on it.
     */
    public boolean isThirdBluetooth() {
        return (type == TYPE_THIRD_BLUETOOTH) && !mac.equals(BluetoothDeviceInfo.AUTHORIZATION_MAC);
    }

    public boolean isThirdBluetoothAuthorization() {
        return (type == TYPE_THIRD_BLUETOOTH) && (mac.equals(BluetoothDeviceInfo.AUTHORIZATION_MAC));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IotWearableData that = (IotWearableData) o;
        return type == that.type && charging == that.charging && battery == that.battery
                && Objects.equals(mac, that.mac) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mac, name, type, charging, battery);
    }

    @Override
    public String toString() {
        return "IotWearableData{"
                + "mac='" + mac + '\''
                + ", name='" + name + '\''
                + ", type=" + type
                + ", charging=" + charging
                + ", battery=" + battery
                + '}';
    }
}
