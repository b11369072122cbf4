package com.vivo.playengine.engine.effect;

import android.os.Build;

import java.util.Locale;

public class Util {

    /**
     * True when the build names a Qualcomm chip (the super-resolution effect runs only there).
     */
    public static boolean isQualcommByBuild() {
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase(Locale.ROOT);
        String board = Build.BOARD == null ? "" : Build.BOARD.toLowerCase(Locale.ROOT);
        return hardware.contains("qcom") || hardware.contains("qualcomm") || board.contains("qcom")
                || board.startsWith("msm") || board.startsWith("sdm") || board.startsWith("sm");
    }
}
