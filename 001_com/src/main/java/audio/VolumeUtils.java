package audio;

import android.content.Context;
import android.media.AudioManager;

import appcontext.AppContextHolder;

/**
 * Level of the music stream, the stream the videos play on.
 */
public class VolumeUtils {

    private static AudioManager audioManager() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMaxVolume() {
        AudioManager am = audioManager();
        return am == null ? 0 : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getCurrentVolume() {
        AudioManager am = audioManager();
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the music stream to the given level, without showing the system volume panel. */
    public static void setVolume(int volume) {
        AudioManager am = audioManager();
        if (am != null) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }
}
