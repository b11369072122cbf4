/*
 * Holds the device card's data. The card type 1010 and top sort 0 are fixed, and the card is never
 * removed automatically, never invalid, and not from the assistant model; getEventStartTime
 * returns 0. Its data type, device lists (wearables, earbuds, watches and third-party Bluetooth
 * devices) and camera-handle data are filled only through setters, because parseCardInfo ignores
 * its JSON. isThirdBluetoothAuthorizationType reads the earbud, watch and third-party lists to
 * spot a single pending connection-authorization request.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

import org.json.JSONObject;

import app.iot.camera.IotCameraHandleData;
import app.iot.camera.ThirdBluetoothData;

public class IotRecommendCardInfo extends RecommandCardInfo {

    public static final int DATA_TYPE_ALL = 0; //获取全部数据（包括IOT和手表）
    public static final int DATA_TYPE_IOT_DEVICE = 1; // 仅获取IOT物联网设备
    public static final int DATA_TYPE_WEARABLE_DEVICE = 2; // 仅获取可穿戴设备（包括TWS和手表）


    // 数据类型，1：IOT物联网设备 2：可穿戴设备
    private int mDataType;
    // 可穿戴设备列表
    private ArrayList<IotWearableData> mWearableDeviceList;
    private ArrayList<IotTwsData> mTwsList;
    private ArrayList<IotWatchData> mWatchList;
    // 第三方蓝牙设备列表
    private ArrayList<ThirdBluetoothData> mThirdBluetoothDataList;
    private IotCameraHandleData mCameraHandleData;

    public IotRecommendCardInfo(String cardId, JSONObject jsonData) {
        super(cardId, jsonData);
    }

    public IotRecommendCardInfo(String cardId, String schema) {
        super(cardId, schema);
    }

    public IotRecommendCardInfo() {
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public int getRecommendCardType() {
        return 1010;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }


    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public void parseCardInfo(JSONObject cardData) {
        // The input is ignored and the id is fixed, so every parsed instance carries the same card
        // id.
        recommendCardId = "iot_card_id";
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int mType) {
        this.mDataType = mType;
    }

    public ArrayList<IotWearableData> getWearableDeviceList() {
        return mWearableDeviceList;
    }

    public void setWearableDeviceList(ArrayList<IotWearableData> mWearableDeviceList) {
        this.mWearableDeviceList = mWearableDeviceList;
    }

    public ArrayList<IotTwsData> getTwsList() {
        return mTwsList;
    }

    public void setTwsList(ArrayList<IotTwsData> mTwsList) {
        this.mTwsList = mTwsList;
    }

    public ArrayList<IotWatchData> getWatchList() {
        return mWatchList;
    }

    public void setWatchList(ArrayList<IotWatchData> mWatchList) {
        this.mWatchList = mWatchList;
    }

    public ArrayList<ThirdBluetoothData> getThirdBluetoothDataList() {
        return mThirdBluetoothDataList;
    }

    public void setThirdBluetoothDataList(ArrayList<ThirdBluetoothData> mThirdBluetoothDataList) {
        this.mThirdBluetoothDataList = mThirdBluetoothDataList;
    }

    /**
     * 判断当前数据是否为第三方蓝牙设备授权类型
     * 没有TWS和手表数据，且只有一个第三方设备并请求连接授权时，即为第三方设备授权类型
     */
    public boolean isThirdBluetoothAuthorizationType() {
        ArrayList<IotWatchData> watchList = getWatchList();
        ArrayList<IotTwsData> twsList = getTwsList();
        ArrayList<ThirdBluetoothData> thirdBluetoothDataList = null;
        // Through short-circuiting, the third-party list is fetched only once both the earbud and
        // watch lists are null or empty. For example, no earbuds or watches plus one entry with a
        // pending auth request gives true, while two entries, or one entry without the request,
        // give false.
        if ((twsList == null || twsList.size() <= 0)
                && (watchList == null || watchList.size() <= 0)
                && ((thirdBluetoothDataList = getThirdBluetoothDataList()) != null
                && thirdBluetoothDataList.size() == 1 && thirdBluetoothDataList.get(0).isConnectAuthRequest())) {
            return true;
        }
        return false;
    }

    public IotCameraHandleData getCameraHandleData() {
        return mCameraHandleData;
    }

    public void setCameraHandleData(IotCameraHandleData mCameraHandleData) {
        this.mCameraHandleData = mCameraHandleData;
    }

    @Override
    public String toString() {
        // Only the data type and the wearable list are printed; the earbud, watch, third-party and
        // camera-handle data are left out.
        return "IotRecommendCardInfo{" +
                "mDataType=" + mDataType +
                ", mWearableDeviceList=" + mWearableDeviceList +
                '}';
    }
}
