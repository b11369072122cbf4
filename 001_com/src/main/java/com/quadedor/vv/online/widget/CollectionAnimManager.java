/*
 * Loads the collect animation JSON for day and night mode from two raw resources and caches each
 * one. getAnimJson picks the resource by the current night mode and reads it on first use, then
 * returns the kept text on later calls. The method is synchronized, so only one thread reads or
 * fills the cache at a time. A failed read returns null and leaves the cache empty, so the next
 * call tries again.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;

import com.quadedor.vv.export.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import appcontext.AppContextHolder;
import log.Logger;
import utils.ViewUtils;

/**
 * The animation (lottie json) the collect buttons play, for day or night mode; read once from
 * the app's raw resources.
 */
public class CollectionAnimManager {

    private static final String TAG = "CollectionAnimManager";
    private static final CollectionAnimManager INSTANCE = new CollectionAnimManager();

    /**
     * Null means not read yet, or the last read failed.
     */
    private String dayJson;
    private String nightJson;

    public static CollectionAnimManager getInstance() {
        return INSTANCE;
    }

    /** The json for the current mode, or null when it cannot be read. */
    public synchronized String getAnimJson() {
        if (ViewUtils.isNightMode()) {
            if (nightJson == null) {
                nightJson = read(R.raw.torviria_bottomtools_collectnight);
            }
            return nightJson;
        }
        if (dayJson == null) {
            dayJson = read(R.raw.torviria_bottomtools_collect);
        }
        return dayJson;
    }

    private static String read(int rawId) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        // try-with-resources closes both streams whether the copy finishes or throws.
        try (InputStream in = context.getResources().openRawResource(rawId);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only once all bytes are collected, so a UTF-8 character split
            // across two chunks is still read correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, e.g. Resources.NotFoundException for a missing id,
            // so the caller gets null rather than a crash.
            Logger.e(TAG, "read collect animation failed: " + e.getMessage());
            return null;
        }
    }
}
