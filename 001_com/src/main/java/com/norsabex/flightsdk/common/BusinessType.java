/*
 * Lists the parties in the flight feature; ASSISTANT alone is the server and every other constant
 * is a client, so isClient and isServer always return opposite values.
 */
package com.norsabex.flightsdk.common;

public enum BusinessType {
    /**
     * 服务提供方，其余均为客户端
     */
    ASSISTANT,
    /**
     * 双时钟
     */
    DOUBLETIMEZONECLOCK,
    GAMECUBE,
    /**
     * 夜明珠
     */
    PRIVOTIA,
    SYSTEMUI,
    MIRAFEN,
    COPILOT,
    /**
     * 车辆
     */
    GARVEMEX,

    /***
     * WATCH
     */
    WATCH;

    public boolean isClient() {
        return this != BusinessType.ASSISTANT ? true : false;
    }

    public boolean isServer() {
        return this == BusinessType.ASSISTANT ? true : false;
    }
}
