package com.vivo.mirafen.basemodules.util;

/**
 * Fixed values shared by the modules.
 */
public final class VivoConstants {
    /** Page of the city service quick app that the life service entry opens. */
    public static final String LIFE_CITY_PATH = "/pages/home?src=hb";

    private VivoConstants() {
    }
}
