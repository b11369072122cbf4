/*
 * Holds the device list that Gson fills from the JSON key deviceList; toString prints the whole
 * list for logging.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotWatchData;

import java.util.ArrayList;

public class WatchListData {
    public ArrayList<IotWatchData> deviceList;

    @Override
    public String toString() {
        return "WatchListData{deviceList=" + this.deviceList + '}';
    }
}
