/*
 * Plain mutable holder for one click on a nearby item: its position, type, address, deeplink and a
 * list of integers. Each field has one getter and one setter, and there is no other logic.
 */
package com.vivo.mirafen.model.config;

import java.util.ArrayList;

/**
 * 点击数据存储类
 */
public class NearbyClickData {

    /**
     * 记录数据的位置
     */
    private int position;
    private String type;
    private String address;
    private String deeplink;

    /**
     * Has no initializer, so getShuffleData returns null until setShuffleData is called.
     */
    private ArrayList<Integer> shuffleData ;

    public String getAddress() {
        return address;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<Integer> getShuffleData() {
        return shuffleData;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShuffleData(ArrayList<Integer> shuffleData) {
        this.shuffleData = shuffleData;
    }

    public void setType(String type) {
        this.type = type;
    }
}
