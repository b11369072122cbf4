/*
 * Names the modules that share the connection: ASSISTANT alone is the server, every other constant
 * is a client, and four are grouped by isSuperxModule.
 */
package com.vivo.railwaysdk.common;

public enum  BusinessType {
    ASSISTANT,
    DOUBLETIMEZONECLOCK,
    GAMECUBE,
    PRIVOTIA,
    SYSTEMUI,
    MIRAFEN,
    COPILOT,
    GARVEMEX,
    WATCH;

    public boolean isServer() {
        return this == ASSISTANT;
    }

    public boolean isClient() {
        return this != ASSISTANT;
    }

    public boolean isSuperxModule() {
        return this == DOUBLETIMEZONECLOCK || this == GAMECUBE || this == PRIVOTIA || this == SYSTEMUI;
    }
}
