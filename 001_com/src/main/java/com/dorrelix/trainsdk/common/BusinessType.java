package com.dorrelix.trainsdk.common;

/**
 * Business types of the train SDK. ASSISTANT is the only server side; every other value counts as
 * a client.
 */
public enum BusinessType {
    ASSISTANT,//智能助手
    DOUBLETIMEZONECLOCK,//双时区时钟卡片
    GAMECUBE,//游戏咖卡片
    PRIVOTIA,
    SYSTEMUI,
    MIRAFEN,
    COPILOT,
    GARVEMEX, //车联网卡片
    WATCH,
    ;
    public boolean isClient() {
        return ASSISTANT != this;
    }

    public boolean isServer() {
        return ASSISTANT == this;
    }

    /**
     * True only for DOUBLETIMEZONECLOCK, GAMECUBE, PRIVOTIA and SYSTEMUI. MIRAFEN, COPILOT,
     * GARVEMEX and WATCH are excluded.
     */
    public boolean isSuperxModule() {
        return DOUBLETIMEZONECLOCK == this || GAMECUBE == this || PRIVOTIA == this || SYSTEMUI == this;
    }
}
