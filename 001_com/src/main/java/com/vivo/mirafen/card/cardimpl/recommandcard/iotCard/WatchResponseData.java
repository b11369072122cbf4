/*
 * Receives the whole databus response from Gson: action, code and the device list under data.
 * WatchPresenter reads only data. toString logs the list size, such as "[WatchResponseData] data =
 * 3", rather than its contents.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotWatchData;

import java.util.ArrayList;

public class WatchResponseData {
    public String action;
    public String code;
    public WatchListData data;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("[WatchResponseData] data = ");
        WatchListData watchListData = this.data;
        Object value = "null";
        if (watchListData != null) {
            ArrayList<IotWatchData> deviceList = watchListData.deviceList;
            value = deviceList != null ? Integer.valueOf(deviceList.size()) : "deviceList null";
        }
        return builder.append(value).toString();
    }
}
