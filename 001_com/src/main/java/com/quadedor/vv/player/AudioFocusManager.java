package com.quadedor.vv.player;

import android.content.Context;
import android.media.AudioManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appcontext.AppContextHolder;

/**
 * The audio focus of the video players: each controller asks for music focus and hears focus
 * changes; the result of the last request (AudioManager.AUDIOFOCUS_REQUEST_GRANTED = 1) and
 * whether playback was paused by a focus loss are kept here.
 */
public class AudioFocusManager {
    private final Map<PlayerController, AudioManager.OnAudioFocusChangeListener> listeners = new ConcurrentHashMap<>();
    private volatile int focusResult;
    private volatile boolean transientLoss;
    private volatile boolean pausedByLoss;
    private volatile boolean soundOn;

    private static final class Holder {
        static final AudioFocusManager INSTANCE = new AudioFocusManager();
    }

    public static AudioFocusManager getInstance() {
        return Holder.INSTANCE;
    }

    private static AudioManager audioManager() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus(final PlayerController controller) {
        AudioManager am = audioManager();
        if (am == null || controller == null) {
            focusResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            return;
        }
        AudioManager.OnAudioFocusChangeListener listener = listeners.get(controller);
        if (listener == null) {
            listener = controller::onAudioFocusChange;
            listeners.put(controller, listener);
        }
        focusResult = am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus(PlayerController controller) {
        AudioManager.OnAudioFocusChangeListener listener = controller == null ? null : listeners.remove(controller);
        AudioManager am = audioManager();
        if (am != null && listener != null) {
            am.abandonAudioFocus(listener);
        }
    }

    /** The result of the last focus request: 1 granted, 0 failed. */
    public int getFocusResult() {
        return focusResult;
    }

    public void setTransientLoss(boolean transientLoss) {
        this.transientLoss = transientLoss;
    }

    public boolean isTransientLoss() {
        return transientLoss;
    }

    public boolean isPausedByLoss() {
        return pausedByLoss;
    }

    public void setPausedByLoss(boolean pausedByLoss) {
        this.pausedByLoss = pausedByLoss;
    }

    /** Whether the user switched the sound on (it then plays on mobile data too). */
    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }
}
