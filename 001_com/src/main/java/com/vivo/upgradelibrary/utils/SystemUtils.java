package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.File;
import java.io.IOException;

/**
 * Device identifiers the update requests carry.
 */
public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /**
     * The storage chip id: the UFS node, or the eMMC cid node on devices without UFS. Null when
     * neither can be read.
     */
    public static String getUfsid() {
        UpgradeModleConfig config = UpgradeModleConfig.getInstance();
        String id = readNode(config.UFSID_FILE_PATH);
        if (TextUtils.isEmpty(id)) {
            id = readNode(config.EMMCID_FILE_PATH);
        }
        return id;
    }

    private static String readNode(String path) {
        try {
            String text = FileHelperUtils.readTextFile(new File(path), 0, null);
            return text == null ? null : text.trim();
        } catch (IOException e) {
            LogPrinter.print(TAG, "readNode", path, e.toString());
            return null;
        }
    }

    public static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return ImeiHelperUtils.getImei(context);
        } catch (Throwable e) {
            LogPrinter.print(TAG, "getImei", e.toString());
            return null;
        }
    }
}
