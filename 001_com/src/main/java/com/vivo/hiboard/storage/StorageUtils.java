package com.vivo.hiboard.storage;

import android.os.Environment;

import java.io.File;

/** Shared storage folders used by the news pages. */
public class StorageUtils {
    /** The public pictures folder, where saved news images go. */
    public static File getImageDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }
}
