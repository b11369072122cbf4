/*
 * Holds one earphone set's battery and charging snapshot: a level and a charging flag for the left
 * bud, the right bud and the case, plus an overall ear level, a charging state and an earphone
 * type code. A battery of -1, the default, means that part is not reported. The three *Connected
 * methods work out connection from that level alone. Equality and hashing cover name, mac, the
 * three part levels and the three charging flags only, so two snapshots that differ just in
 * earBattery, chargingState or earphoneType are equal and hash the same.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.util.GsonUtils;

import java.util.Objects;

/**
 * 耳机信息
 */
public class IotTwsData {

    /**
     * 名字
     */
    private String name;

    /**
     * MAC地址
     */
    private String mac;

    /**
     * Overall ear battery level, -1 by default like the part levels; no connection check reads it
     * and equals and hashCode leave it out.
     */
    private int earBattery = -1;

    /**
     * 左耳电量，默认-1不展示
     */
    private int leftBattery = -1;

    /**
     * true-charging，false-not charging
     */
    private boolean leftCharging;

    /**
     * 右耳电量，默认-1不展示
     */
    private int rightBattery = -1;

    /**
     * true-charging，false-not charging
     */
    private boolean rightCharging;

    /**
     * 耳机盒电量，默认-1不展示
     */
    private int boxBattery = -1;

    /**
     * true-charging，false-not charging
     */
    private boolean boxCharging;

    /**
     * 充电状态
     * default -1
     */
    private int chargingState = -1;

    /**
     * Earphone type code, -1 until set; isVivoHeadset tests it against 4.
     */
    private int earphoneType = -1;

    public int getChargingState() {
        return chargingState;
    }

    public void setChargingState(int chargingState) {
        this.chargingState = chargingState;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getBoxBattery() {
        return boxBattery;
    }

    public void setBoxBattery(int boxBattery) {
        this.boxBattery = boxBattery;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public void setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    public void setRightCharging(boolean rightCharging) {
        this.rightCharging = rightCharging;
    }

    public boolean isBoxCharging() {
        return boxCharging;
    }

    public void setBoxCharging(boolean boxCharging) {
        this.boxCharging = boxCharging;
    }

    public int getEarBattery() {
        return earBattery;
    }

    public void setEarBattery(int earBattery) {
        this.earBattery = earBattery;
    }

    /**
     *  盒子是否处于连接状态
     *
     * @return 连接状态
     */
    public boolean boxConnected() {
        // A level of 0 or more counts as connected and any negative level counts as absent, so
        // boxBattery 0 gives true and the default -1 gives false.
        return boxBattery >= 0;
    }

    /**
     *  左耳机是否处于连接状态
     *
     * @return 连接状态
     */
    public boolean leftEarphoneConnected() {
        return leftBattery >= 0;
    }

    /**
     *  右耳机是否处于连接状态
     *
     * @return 连接状态
     */
    public boolean rightEarphoneConnected() {
        return rightBattery >= 0;
    }

    public int getEarphoneType() {
        return earphoneType;
    }

    public void setEarphoneType(int earphoneType) {
        this.earphoneType = earphoneType;
    }

    /**
     * True only for type code 4, so the default -1 gives false.
     */
    public boolean isVivoHeadset() {
        return earphoneType == 4;
    }

    @Override
    public String toString() {
        // Text comes from GsonUtils.toJson, so it shows whatever fields that helper serializes
        // rather than a hand-built format.
        return GsonUtils.toJson(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(name, leftCharging, rightCharging, boxCharging, leftBattery, rightBattery, boxBattery, mac);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IotTwsData data = (IotTwsData) o;
        // Objects.equals is used for name and mac, so a null on both sides counts as a match.
        return leftCharging == data.leftCharging && rightCharging == data.rightCharging && boxCharging == data.boxCharging && leftBattery == data.leftBattery && rightBattery == data.rightBattery && boxBattery == data.boxBattery && Objects.equals(name, data.name) && Objects.equals(mac, data.mac);
    }

}
