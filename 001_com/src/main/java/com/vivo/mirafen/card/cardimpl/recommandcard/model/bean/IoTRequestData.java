/*
 * Describes a request for device data by carrying an action code and a timestamp, and only stores
 * them.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

/**
 * 手机桌面请求物联网设备数据
 */
public class IoTRequestData {

    public static final int REQUEST_TYPE_GET_DEVICE = 1;
    public static final int REQUEST_TYPE_DEVICE_CONTROL = 2;
    public static final String CONTROL_PROPERTY_POWER = "power";
    /**
     * Stays 0, which matches neither request type, until setAction is called.
     */
    private int action; // 1, 获取设备信息 2, 设备控制
    /**
     * Set to epoch milliseconds when the object is created; setTimestamp can replace it.
     */
    private long timestamp = System.currentTimeMillis();

    public IoTRequestData() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
