/*
 * Carries the device data returned for a get-device request. It holds a dataType code, a
 * timestamp, and separate holders for earbud, watch, third-party Bluetooth and camera-handle data.
 * Each is exposed only through plain getters and setters, with no validation. Any shared response
 * fields come from the IoTResponseBaseData parent.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import java.util.ArrayList;

import app.iot.camera.IotCameraHandleData;
import app.iot.camera.ThirdBluetoothData;

/**
 * 获取物联网设备的返回数据
 */
public class IoTGetDeviceResponseData extends IoTResponseBaseData{

    /**
     *  1:Iot设备列表，
     *  2:TWS耳机数据，
     *  3:运动手表列表。
     *  4:第三方蓝牙设备。
     *  5:第三方摄像头手柄设备。
     */
    public static final int DATA_TYPE_IOT = 1;
    /**
     * These codes are the values dataType is meant to hold, and nothing in this class checks that
     * it does.
     */
    public static final int DATA_TYPE_TWS = 2;
    public static final int DATA_TYPE_WATCH = 3;
    public static final int DATA_TYPE_THIRD_BLUETOOTH = 4;
    public static final int DATA_TYPE_CAMERA_HANDLE = 5;

    /**
     * Stored as given by setTimestamp and not filled in automatically, so it reads 0 until set.
     */
    private long timestamp;
    private int dataType; // 数据类型，
    private ArrayList<IotTwsData> twsDeviceList;// TWS耳机数据。
    private ArrayList<IotWatchData> watchDeviceList;// 手表设备数据。
    private ArrayList<ThirdBluetoothData> thirdBluetoothDataList;// 第三方蓝牙设备。
    private IotCameraHandleData cameraHandleData;// 第三方手柄。


    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<IotTwsData> getTwsDeviceList() {
        return twsDeviceList;
    }

    /**
     * The setters keep the list object passed in, so later changes a caller makes to that list
     * show through the getters.
     */
    public void setTwsDeviceList(ArrayList<IotTwsData> twsDeviceList) {
        this.twsDeviceList = twsDeviceList;
    }

    public ArrayList<IotWatchData> getWatchDeviceList() {
        return watchDeviceList;
    }

    public void setWatchDeviceList(ArrayList<IotWatchData> watchDeviceList) {
        this.watchDeviceList = watchDeviceList;
    }

    public ArrayList<ThirdBluetoothData> getThirdBluetoothDataList() {
        return thirdBluetoothDataList;
    }

    public void setThirdBluetoothDataList(ArrayList<ThirdBluetoothData> thirdBluetoothDataList) {
        this.thirdBluetoothDataList = thirdBluetoothDataList;
    }

    public IotCameraHandleData getCameraHandleData() {
        return cameraHandleData;
    }

    public void setCameraHandleData(IotCameraHandleData cameraHandleData) {
        this.cameraHandleData = cameraHandleData;
    }

}
