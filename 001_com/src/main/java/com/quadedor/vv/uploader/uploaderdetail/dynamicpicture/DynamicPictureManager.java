package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

import com.quadedor.vv.online.config.UgcConfigManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Which video grids play their cells' dynamic covers: a grid's controller signs in under its key
 * while it lives; the server's switch (kxkMagazineUserVideoDynamic, on by default) turns all off.
 */
public class DynamicPictureManager {
    private static final DynamicPictureManager INSTANCE = new DynamicPictureManager();

    private final Set<String> keys = new HashSet<>();

    public static DynamicPictureManager getInstance() {
        return INSTANCE;
    }

    synchronized void register(String key) {
        keys.add(key);
    }

    public synchronized boolean isEnabled(String key) {
        return keys.contains(key) && UgcConfigManager.getInstance().isMagazineUserVideoDynamic();
    }
}
