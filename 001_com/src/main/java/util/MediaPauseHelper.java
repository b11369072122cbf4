package util;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import appcontext.AppContextHolder;

/** Pauses the media playing now (the active media session) when a page covers it, e.g. a sheet. */
public class MediaPauseHelper {

    /** Sends a media pause key (down and up) to the active media session. */
    public static void pauseMedia() {
        Context context = AppContextHolder.getContext();
        AudioManager audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
    }

    /** As pauseMedia. */
    public static void pause() {
        pauseMedia();
    }

    /** As pauseMedia (a page pauses). */
    public static void onPause() {
        pauseMedia();
    }
}
