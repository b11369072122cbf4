// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the vivo fork's parsed media info string (key=value pairs separated by ';' or ',').
package com.google.android.exoplayer2;

import java.util.HashMap;
import java.util.Map;

public class MediaInfo {
    private final Map<String, String> values = new HashMap<>();

    public static MediaInfo paresMediaInfo(String info) {
        MediaInfo m = new MediaInfo();
        if (info != null) {
            for (String part : info.split("[;,&\\n]")) {
                int eq = part.indexOf('=');
                if (eq < 0) eq = part.indexOf(':');
                if (eq > 0) m.values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return m;
    }

    private long num(String... keys) {
        for (String k : keys) {
            String v = values.get(k);
            if (v != null) {
                try { return (long) Double.parseDouble(v); } catch (NumberFormatException ignored) { }
            }
        }
        return 0;
    }

    public long getAveBitrate() { return num("aveBitrate", "bitrate", "ave_bitrate"); }
    public float getVideoFps() { return num("videoFps", "fps", "frameRate"); }
}
