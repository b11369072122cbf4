package com.vivo.playengine.engine.util;

import android.text.TextUtils;

import com.vivo.playersdk.model.MediaTrackInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the player's track map into the index-to-name map the callers show: a track is named by
 * its id, or by its mime type when it has no id.
 */
public class SoundtrackUtils {

    public static Map<Integer, String> soundTrackName(Map<Integer, MediaTrackInfo> tracks) {
        Map<Integer, String> names = new HashMap<>();
        if (tracks == null) {
            return names;
        }
        for (Map.Entry<Integer, MediaTrackInfo> entry : tracks.entrySet()) {
            MediaTrackInfo info = entry.getValue();
            if (info == null) {
                continue;
            }
            String name = !TextUtils.isEmpty(info.getTrackID()) ? info.getTrackID() : info.getMimeType();
            names.put(entry.getKey(), name);
        }
        return names;
    }
}
