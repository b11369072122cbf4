// Stand-in for a vivo ROM framework class (android.media.AudioFeatures; absent from android-all): queries of the
// vivo audio service. No vivo ROM here: no feature answers (getAudioFeature gives ""), callbacks are never called.
// TagParameters reads and writes "key=value;key=value" strings.
package android.media;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class AudioFeatures {
    public static final String VALUE_OK = "OK";

    public abstract static class AudioFeatureCallback {
    }

    public AudioFeatures(Context context, String params, Object extra) { }

    public String getAudioFeature(String keys, Object extra) { return ""; }

    public void registerAudioFeatureCallback(AudioFeatureCallback callback, String keys, Object extra) { }

    public void unregisterAudioFeatureCallback(AudioFeatureCallback callback, String keys, Object extra) { }

    public static class TagParameters {
        private final Map<String, String> values = new LinkedHashMap<>();
        private final String tag;

        /** A bare word is the tag; key=value pairs are split on ';'. */
        public TagParameters(String parameters) {
            String t = "";
            if (parameters != null) {
                for (String part : parameters.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    else if (!part.trim().isEmpty() && t.isEmpty()) t = part.trim();
                }
            }
            tag = t;
        }

        public String get(String key) { return values.get(key); }

        public void put(String key, String value) { values.put(key, value); }

        public void put(String key, boolean value) { values.put(key, String.valueOf(value)); }

        /** "true" (any case) is true; a missing key gives the default. */
        public boolean getBoolean(String key, boolean defaultValue) {
            String v = values.get(key);
            return v == null ? defaultValue : Boolean.parseBoolean(v);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(tag);
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) sb.append(';');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }
    }
}
