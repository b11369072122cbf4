/*
 * Recommendation card that holds connected-device lists: a data type plus wearable, earbud, watch
 * and third-party Bluetooth lists. All of these are filled through setters, not from JSON.
 * parseCardInfo ignores its argument and only assigns the fixed id "iot_card_id", so every parsed
 * instance shares one card id. The card is never auto-removed, never reported invalid, and reports
 * 0 as its event start time.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class IotRecommendCardInfo extends RecommandCardInfo {

    /**
     * Intended values for mDataType; setDataType does not check against them.
     */
    public static final int DATA_TYPE_ALL = 0;
    public static final int DATA_TYPE_IOT_DEVICE = 1;
    public static final int DATA_TYPE_WEARABLE_DEVICE = 2;

    private int mDataType;
    private ArrayList<IotWearableData> mWearableDeviceList;
    private ArrayList<IotTwsData> mTwsList;
    private ArrayList<IotWatchData> mWatchList;
    private ArrayList<BluetoothDeviceInfo> mThirdBluetoothDataList;

    public IotRecommendCardInfo() {
    }

    public IotRecommendCardInfo(String card, String cardId) {
        super(card, cardId);
    }

    public IotRecommendCardInfo(String card, JSONObject response) {
        super(card, response);
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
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

    public ArrayList<BluetoothDeviceInfo> getThirdBluetoothDataList() {
        return mThirdBluetoothDataList;
    }

    public void setThirdBluetoothDataList(ArrayList<BluetoothDeviceInfo> mThirdBluetoothDataList) {
        this.mThirdBluetoothDataList = mThirdBluetoothDataList;
    }

    public ArrayList<IotWearableData> getWearableDeviceList() {
        return mWearableDeviceList;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getWearableDeviceList.
     */
    public void setWearableDeviceList(
            final ArrayList<IotWearableData> wearableDeviceList) {
        mWearableDeviceList = wearableDeviceList;
    }

    @Override
    public String toString() {
        // Only the data type and the wearable list are printed; the earbud, watch and Bluetooth
        // lists are left out of the text.
        return "IotRecommendCardInfo{" +
                "mDataType=" + mDataType +
                ", mWearableDeviceList=" + mWearableDeviceList +
                '}';
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public int getCardType() {
        return 1010;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public void parseCardInfo(JSONObject response) {
        cardId = "iot_card_id";
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}
