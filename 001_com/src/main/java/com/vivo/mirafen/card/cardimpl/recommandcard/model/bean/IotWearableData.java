/*
 * Puts earbuds, earphone cases, watches, third-party Bluetooth devices and camera handles into one
 * record with a mac, name, type code, charging flag and battery percentage. Two codes classify an
 * entry: type takes the TYPE_* values and deviceCategory takes the DEVICE_CATEGORY_* values. Each
 * is* method reads one field or the other, so a caller must set whichever field a given check
 * reads. The battery helpers turn the integer percentage into text, into a fraction from 0 to 1,
 * and into a low-battery test at 15%. Equality and hashing use only mac, name, type, charging and
 * battery.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import java.util.Objects;

import app.iot.camera.ThirdBluetoothData;

public class IotWearableData {

    /**
     * 左耳入池
     */
    public static final int TYPE_LEFT_EARPHONE = 0;
    /**
     * 右耳入池
     */
    public static final int TYPE_RIGHT_EARPHONE = 1;
    /**
     * 耳机盒入池
     */
    public static final int TYPE_EARPHONE_BOX = 2;
    /**
     * 手表入池
     */
    public static final int TYPE_WATCH = 3;
    /**
     * 第三方蓝牙设备
     */
    public static final int TYPE_THIRD_BLUETOOTH = 4;
    /**
     * 配对手机的耳机数据
     */
    public static final int TYPE_PAIR_EARPHONE = 5;

    /**
     * 自家耳机入池
     */
    public static final int TYPE_VIVO_HEADSET = 6;

    /**
     * 蓝牙手柄（相机）
     */
    public static final int TYPE_CAMERA_HANDLE = 7;

    /**
     * Fraction threshold for isLowBattery, compared with battery / 100.
     */
    public static final float LOW_BATTERY_PERCENT = 0.15f;

    /**
     * deviceType value that isAppleWatch matches.
     */
    public static final int DEVICE_APPLE_WATCH = 3;

    /**
     * deviceCategory values tested by isWatch (2) and isThirdBluetoothDeviceCategory (3).
     */
    public static final int DEVICE_CATEGORY_TWS = 1;
    public static final int DEVICE_CATEGORY_WATCH = 2;
    public static final int DEVICE_CATEGORY_THIRD_BLUETOOTH = 3;

    private String mac;
    private String name;
    private int type;
    private boolean charging;
    private int battery;

    private String thirdBluetoothDeviceType;

    private int deviceCategory;
    /**
     * Flag set only by the caller; nothing here derives it from name or type.
     */
    private boolean isAirpods = false;

    /**
     * -1 until set; isInEarEarphone matches 2 and isHeadset matches 3.
     */
    private int earphoneType = -1;

    private boolean isTwsEarphone = false;

    /**
     * 0 by default, which isRoundWatch reads as round.
     */
    private int watchType = 0;

    /**
     * -1 until set, so isAppleWatch stays false until a caller sets 3.
     */
    private int deviceType = -1;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public int getBattery() {
        return battery;
    }

    public String getBatteryText() {
        // Adds a percent sign to the raw value without clamping it, so 42 becomes "42%" and -1
        // becomes "-1%".
        return battery + "%";
    }

    public float getBatteryPercent() {
        // Divides by 100.0 as a double and then narrows to float, so 15 gives 0.15f.
        return (float) (battery / 100.0);
    }

    public boolean isLowBattery() {
        // The test includes the threshold, so battery 15 is low and 16 is not; 0 and negative
        // values also count as low.
        return getBatteryPercent() <= LOW_BATTERY_PERCENT;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isWatch() {
        return deviceCategory == DEVICE_CATEGORY_WATCH;
    }

    public boolean isLeftEarphone() {
        return type == TYPE_LEFT_EARPHONE;
    }

    public boolean isRightEarphone() {
        return type == TYPE_RIGHT_EARPHONE;
    }

    public boolean isEarphoneBox() {
        return type == TYPE_EARPHONE_BOX;
    }

    public boolean isVivoHeadset() {
        return type == TYPE_VIVO_HEADSET;
    }

    public boolean isCameraHandle() {
        // True when deviceCategory, not type, equals 7.
        return deviceCategory == TYPE_CAMERA_HANDLE;
    }

    public boolean isPairEarphone() {
        return type == TYPE_PAIR_EARPHONE;
    }

    public boolean isThirdBluetooth() {
        // A TYPE_THIRD_BLUETOOTH entry is split by its mac: a mac equal to
        // ThirdBluetoothData.connectAuthAction marks the authorization entry, and any other mac
        // marks a real device. type is checked first, so mac is read only for this type and must
        // be non-null there.
        return type == TYPE_THIRD_BLUETOOTH && !mac.equals(ThirdBluetoothData.connectAuthAction);
    }

    public boolean isThirdBluetoothAuthorization() {
        // Mirror of isThirdBluetooth: for a non-null third-party entry, exactly one of the two
        // methods is true.
        return type == TYPE_THIRD_BLUETOOTH && mac.equals(ThirdBluetoothData.connectAuthAction);
    }

    public boolean isThirdBluetoothDeviceCategory() {
        return deviceCategory == DEVICE_CATEGORY_THIRD_BLUETOOTH;
    }

    public String getThirdBluetoothDeviceType() {
        return thirdBluetoothDeviceType;
    }

    public void setThirdBluetoothDeviceType(String thirdBluetoothDeviceType) {
        this.thirdBluetoothDeviceType = thirdBluetoothDeviceType;
    }

    public boolean isAirpods() {
        return isAirpods;
    }

    public void setAirpods(boolean airpods) {
        isAirpods = airpods;
    }

    public boolean isHeadset() {
        // Reads earphoneType rather than type, unlike isVivoHeadset.
        return earphoneType == 3;
    }

    public boolean isInEarEarphone() {
        return earphoneType == 2;
    }

    public int getEarphoneType() {
        return earphoneType;
    }

    public void setEarphoneType(int earphoneType) {
        this.earphoneType = earphoneType;
    }

    public boolean isTwsEarphone() {
        return isTwsEarphone;
    }

    public void setTwsEarphone(boolean twsEarphone) {
        isTwsEarphone = twsEarphone;
    }

    public int getWatchType() {
        return watchType;
    }

    public void setWatchType(int watchType) {
        this.watchType = watchType;
    }

    public boolean isRoundWatch() {
        return watchType == 0;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isAppleWatch() {
        return deviceType == DEVICE_APPLE_WATCH;
    }

    public boolean isChargingCompleted() {
        // Only exactly 100 counts as complete; the charging flag is not checked.
        return battery == 100;
    }

    @Override
    public String toString() {
        // thirdBluetoothDeviceType, isTwsEarphone and watchType are left out of this text.
        return "IotWearableData{" + "mac='" + mac + '\'' + ", name='" + name + '\'' + ", type=" + type + ", charging=" + charging + ", battery=" + battery + ", deviceCategory=" + deviceCategory + ", isAirpods=" + isAirpods + ", earphoneType=" + earphoneType + ", deviceType=" + deviceType + '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hash(mac, name, type, charging, battery);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IotWearableData data = (IotWearableData) o;
        return type == data.type && charging == data.charging && battery == data.battery && Objects.equals(mac, data.mac) && Objects.equals(name, data.name);
    }
}
