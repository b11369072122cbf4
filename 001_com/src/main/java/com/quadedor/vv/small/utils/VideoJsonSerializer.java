package com.quadedor.vv.small.utils;

import android.content.Context;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.OnlineVideo;

import appcontext.AppContextHolder;

/**
 * Keeps the last fully played video as JSON in the app's preferences.
 */
public class VideoJsonSerializer {
    private static final String PREFS = "vv_last_play_video";
    private static final String KEY_VIDEO = "last_play_video";

    /** Returns whether the video was saved. */
    public boolean saveLastPlayVideo(OnlineVideo video) {
        Context context = AppContextHolder.getContext();
        if (video == null || context == null) {
            return false;
        }
        String json = JsonUtils.encode(video);
        if (json == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_VIDEO, json).commit();
    }
}
