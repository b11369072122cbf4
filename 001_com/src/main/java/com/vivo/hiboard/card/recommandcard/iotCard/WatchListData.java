/*
 * Holds a list of IotWatchData entries, with a toString that prints the list.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import com.vivo.hiboard.card.recommandcard.model.bean.IotWatchData;

import java.util.ArrayList;

public class WatchListData {

    /**
     * Public and not initialized here, so it stays null until assigned.
     */
    public ArrayList<IotWatchData> deviceList;

    @Override
    public String toString() {
        return "WatchListData{" +
                "deviceList=" + deviceList +
                '}';
    }
}
