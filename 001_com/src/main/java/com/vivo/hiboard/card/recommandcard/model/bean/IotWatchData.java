/*
 * Plain data record for one watch: battery level, connection state, name, MAC, product id, and
 * free and total storage kept as strings. Equality and hashing use only battery, connected,
 * deviceName, mac and productId. So two records that differ only in their storage values compare
 * equal and hash alike, while any change in battery level makes them differ.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import java.util.Objects;

public class IotWatchData {
    private int battery;
    private boolean connected;
    private String deviceName;
    /**
     * Storage amounts are held as text in whatever form they arrive; nothing here parses or
     * compares them.
     */
    private String freeStorage;
    private String mac;
    private String productId;
    private String totalStorage;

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

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used instead of instanceof, so a subclass instance never equals a plain
        // IotWatchData.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IotWatchData that = (IotWatchData) o;
        return battery == that.battery && connected == that.connected
                && Objects.equals(
                deviceName, that.deviceName) && Objects.equals(mac, that.mac)
                && Objects.equals(productId, that.productId);
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields compared in equals, so equal objects keep equal hash
        // codes. Objects.hash accepts null strings.
        return Objects.hash(battery, connected, deviceName, mac, productId);
    }

    @Override
    public String toString() {
        return "IotWatchData{" +
                "battery=" + battery +
                ", connected=" + connected +
                ", deviceName='" + deviceName + '\'' +
                ", freeStorage='" + freeStorage + '\'' +
                ", mac='" + mac + '\'' +
                ", productId='" + productId + '\'' +
                ", totalStorage='" + totalStorage + '\'' +
                '}';
    }
}
