/*
 * Gson target for the device-list reply: the action, the code and the WatchListData payload;
 * toString reports only the device count, or which level is null.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

public class WatchResponseData{
    public String action;

    public WatchListData data;

    public String code;


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[WatchResponseData] data = ");
        if (data == null) {
            sb.append("null");
        } else {
            sb.append(data.deviceList != null ? data.deviceList.size() : "deviceList null");
        }
        return sb.toString();
    }
}
