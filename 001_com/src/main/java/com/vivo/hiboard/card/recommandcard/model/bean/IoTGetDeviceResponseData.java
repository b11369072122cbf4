/*
 * Carries a device-list response: a timestamp, a dataType code, and three separate lists for
 * earbud, watch and third-party Bluetooth devices, each read and written through plain accessors.
 * The DATA_TYPE constants name the values 1 to 4 for dataType. However, setDataType stores any
 * int, and nothing here selects or clears a list based on it.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import java.util.ArrayList;

/**
 * 多智能设备列表
 * data
 */
public class IoTGetDeviceResponseData extends IoTResponseBaseData {
    public static final int DATA_TYPE_IOT = 1;
    public static final int DATA_TYPE_TWS = 2;
    public static final int DATA_TYPE_WATCH = 3;
    public static final int DATA_TYPE_THIRD_BLUETOOTH = 4;
    private long timestamp;
    private int dataType;
    /**
     * Lists are null until set. Getters return the stored reference, so changes made through them
     * affect this object.
     */
    private ArrayList<IotTwsData> twsDeviceList;
    private ArrayList<IotWatchData> watchDeviceList;
    private ArrayList<BluetoothDeviceInfo> thirdBluetoothDataList;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public ArrayList<IotTwsData> getTwsDeviceList() {
        return twsDeviceList;
    }

    public void setTwsDeviceList(ArrayList<IotTwsData> twsDeviceList) {
        this.twsDeviceList = twsDeviceList;
    }

    public ArrayList<IotWatchData> getWatchDeviceList() {
        return watchDeviceList;
    }

    public void setWatchDeviceList(ArrayList<IotWatchData> watchDeviceList) {
        this.watchDeviceList = watchDeviceList;
    }

    public ArrayList<BluetoothDeviceInfo> getThirdBluetoothDataList() {
        return thirdBluetoothDataList;
    }

    public void setThirdBluetoothDataList(ArrayList<BluetoothDeviceInfo> thirdBluetoothDataList) {
        this.thirdBluetoothDataList = thirdBluetoothDataList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
