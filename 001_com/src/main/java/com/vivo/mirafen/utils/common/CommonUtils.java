package com.vivo.mirafen.utils.common;

/**
 * Small device checks shared by the quick-service setting pages.
 */
public class CommonUtils {

    /**
     * Whether the voice agent's entry is kept out of the quick-service lists: it is hidden on pads
     * and where the agent can be replaced (the same rule CydaViaUtils2 applies per package).
     */
    public static boolean isAgentEntryHidden() {
        return DeviceUtils.isPadDevice() || DeviceUtils.isAgentReplaceable();
    }
}
