/*
 * Wraps the system audio focus service as one process-wide instance for video playback.
 * requestAudioFocus and abandonAudioFocus run on a shared background worker thread. A request is
 * skipped while a device audio feature reports an ongoing call, which leaves mRes at its previous
 * value. The system focus callback passes gain and loss events to the single registered
 * AudioFocusChangeListener, but only while the last request result equals AUDIOFOCUS_GAIN. Events
 * that arrive while no listener is registered are dropped.
 */
package com.vivo.mirafen.news.video.play;

import android.content.Context;
import android.media.AudioFeatures;
import android.media.AudioManager;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

public class AudioFocusManager {
    private AudioManager mAudioManager;
    /**
     * Holds the last request result; it starts at AUDIOFOCUS_NONE, so every focus callback is
     * ignored until a request has succeeded.
     */
    private int mRes = AudioManager.AUDIOFOCUS_NONE;
    private AudioFeatures mAudioFeatures;
    private AudioFocusChangeListener mListener;
    private static final String TAG = "AudioFocusManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AudioFocusManager sInstance = null;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            AppLog.debugLegacy(TAG, "onAudioFocusChange: mRes = " + mRes + ", mListener = " + mListener);
            // A granted request returns AUDIOFOCUS_REQUEST_GRANTED, whose value 1 equals
            // AUDIOFOCUS_GAIN, so this lets events through only after a granted request.
            if (mListener == null || mRes != AudioManager.AUDIOFOCUS_GAIN) {
                return;
            }
            switch (i) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    AppLog.debugLegacy(TAG, "AUDIOFOCUS_GAIN");
                    mListener.onAudioFocusGain();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    AppLog.debugLegacy(TAG, "AUDIOFOCUS_LOSS");
                    mListener.onAudioFocusLoss();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    AppLog.debugLegacy(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    mListener.onAudioFocusLossTransient();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    AppLog.debugLegacy(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mListener.onAudioFocusLossTransientCanDuck();
                    break;
            }
        }
    };

    private AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Built from the application context, so it does not hold on to the caller's context.
        mAudioFeatures = new AudioFeatures(context.getApplicationContext(), null, null);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioFocusManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioFocusManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean inCalling() {
        // Queries the in-call state only when the device reports that the feature exists;
        // otherwise the device is treated as not in a call.
        if (isFeatureVivoIncallExist()) {
            boolean videoInCalling = getAudioFeatureState("VIVO_INCALL");
            return videoInCalling;
        }
        return false;
    }

    public void registerListener(AudioFocusChangeListener listener) {
        AppLog.debugLegacy(TAG, "registerListener: listener = " + listener);
        // Replaces any earlier listener; only one listener receives events at a time.
        mListener = listener;
    }

    public void unregisterListener() {
        AppLog.debugLegacy(TAG, "unregisterListener: ");
        mListener = null;
    }

    public void requestAudioFocus() {
        // Runs asynchronously, so mRes is not yet updated when this method returns.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!inCalling()) {
                    mRes = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                            //request stream music
                            AudioManager.STREAM_MUSIC,
                            //request transient
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                AppLog.debugLegacy(TAG, "requestAudioFocus: res: " + mRes);
            }
        });
    }

    public void abandonAudioFocus() {
        HeavyWorkerThread.getInstance().execute(() -> {
            AppLog.debugLegacy(TAG, "abandonAudioFocus: ");
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        });
    }

    private boolean getAudioFeatureState(String feature) {
        // Sends the feature tag with state=false as a query string, then parses the reply. It
        // returns the reply's state only when the "return" value is VALUE_OK, and false otherwise,
        // including when mAudioFeatures is null.
        AudioFeatures.TagParameters param = new AudioFeatures.TagParameters(feature);
        boolean state = false;
        param.put("state", false);
        if (mAudioFeatures == null) {
            AppLog.debugLegacy(TAG, "getAudioFeatureState: mAudioFeatures is null");
            return state;
        }
        param = new AudioFeatures.TagParameters(mAudioFeatures.getAudioFeature(param.toString(), null));
        AppLog.info(TAG, "rt=" + param);
        if (AudioFeatures.VALUE_OK.equals(param.get("return"))) {
            state = param.getBoolean("state", false);
        }
        return state;
    }

    /**
     * Caches the feature-existence check for the process: -1 means not yet queried, 1 present and
     * 0 absent.
     */
    private static int mIsFeatureVivoIncallExist = -1;

    private boolean isFeatureVivoIncallExist() {
        if (mIsFeatureVivoIncallExist == -1) {
            mIsFeatureVivoIncallExist = getAudioFeatureState("vivo_incall_exist") ? 1 : 0;
        }
        AppLog.info(TAG, "mIsFeatureVivoIncallExist=" + mIsFeatureVivoIncallExist);
        return mIsFeatureVivoIncallExist == 1;
    }

    /**
     * Callback interface that receives the focus events forwarded from the system callback.
     */
    public interface AudioFocusChangeListener {
        void onAudioFocusGain();

        void onAudioFocusLoss();

        void onAudioFocusLossTransient();

        void onAudioFocusLossTransientCanDuck();
    }
}
