/*
 * Holds one watch's state: battery level, a numeric charging state, connection flag, name, storage
 * figures kept as strings, mac, product id, a shape code and a device type. isCharging works out
 * charging by checking batterState against BATTERY_STATE_CHARGING (1), so any other value,
 * including the default 0, reads as not charging. Equality and hashing use only battery,
 * connected, deviceName, mac and productId. A change in charging state, storage, shape or device
 * type alone therefore leaves two instances equal.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import java.util.Objects;

public class IotWatchData {

    /**
     * The only batterState value that isCharging treats as charging.
     */
    public static final int BATTERY_STATE_CHARGING = 1;

    /**
     * 电量
     */
    private int battery;
    /**
     * 充电状态
     */
    private int batterState;
    /**
     * 是否处于连接状态
     */
    private boolean connected;
    /**
     * 手表名称
     */
    private String deviceName;
    /**
     * 手表空闲内存
     */
    private String freeStorage;
    /**
     * 手表Mac地址
     */
    private String mac;
    /**
     * 手表产品id
     */
    private String productId;
    /**
     * 手表总储存容量
     */
    private String totalStorage;
    /**
     * 形状
     */
    private int shape;

    /**
     * -1 until a caller sets it.
     */
    private int deviceType = -1;

    public IotWatchData() {
        // Sets shape to 0, the value an int field already starts with.
        shape = 0;
    }

    public int getBatterState() {
        return batterState;
    }

    public void setBatterState(int batterState) {
        this.batterState = batterState;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFreeStorage() {
        return freeStorage;
    }

    public void setFreeStorage(String freeStorage) {
        this.freeStorage = freeStorage;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(String totalStorage) {
        this.totalStorage = totalStorage;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isCharging() {
        // For example, batterState 1 gives true, while 0 or 2 gives false.
        return batterState == BATTERY_STATE_CHARGING;
    }

    @Override
    public String toString() {
        // Built by hand: shape is wrapped in quotes like the string fields, and deviceType is left
        // out.
        return "IotWatchData{" + "battery=" + battery + ", batterState=" + batterState + ", connected=" + connected + ", deviceName='" + deviceName + '\'' + ", freeStorage='" + freeStorage + '\'' + ", mac='" + mac + '\'' + ", productId='" + productId + '\'' + ", totalStorage='" + totalStorage + '\'' + ", shape='" + shape + '\'' + '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hash(battery, connected, deviceName, mac, productId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IotWatchData data = (IotWatchData) o;
        return battery == data.battery && connected == data.connected && Objects.equals(deviceName, data.deviceName) && Objects.equals(mac, data.mac) && Objects.equals(productId, data.productId);
    }
}
