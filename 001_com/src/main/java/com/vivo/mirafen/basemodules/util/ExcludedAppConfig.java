/*
 * Holds two static lists of excluded entries, eleven package names and eleven numeric uids, which
 * callers read directly; nothing here checks or pairs them.
 */
package com.vivo.mirafen.basemodules.util;

public class ExcludedAppConfig {
    public static final String[] excludedPackages = {
            "com.vivo.childrenmode",
            "com.chaozh.iReader",
            "com.vivo.wallet",
            "com.vivo.weather",
            "com.evmerel.theme",
            "com.vivo.Tips",
            "com.cymerio.secure",
            "com.android.VideoPlayer",
            "com.vivo.vhome",
            "com.vivo.game",
            "com.android.bbkmusic"
    };
    public static final int[] excludedUids = {
            27, 207, 11032, 2, 54, 14, 11, 10641, 11294, 11213, 55
    };
}
