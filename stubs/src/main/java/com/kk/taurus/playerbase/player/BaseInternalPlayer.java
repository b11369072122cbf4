// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// base of a decoder the app plugs in: keeps the state (-2 end, -1 error, 0 idle, 1 initialized, 2 prepared,
// 3 started, 4 paused, 5 stopped, 6 completed) and the buffered percent, and hands submitted events to its listeners.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.render.IRender;

public abstract class BaseInternalPlayer {
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    /** Event code a state change is told with (bundle int "int_data"). */
    public static final int PLAYER_EVENT_ON_STATUS_CHANGE = -99031;
    public static final int PLAYER_EVENT_ON_BUFFERING_UPDATE = -99012;

    private volatile int mState = STATE_IDLE;
    private volatile long mBufferPercentage;
    private volatile OnPlayerEventListener mOnPlayerEventListener;
    private volatile OnErrorEventListener mOnErrorEventListener;

    public final void setOnPlayerEventListener(OnPlayerEventListener listener) { mOnPlayerEventListener = listener; }

    public final void setOnErrorEventListener(OnErrorEventListener listener) { mOnErrorEventListener = listener; }

    protected final void updateStatus(int status) {
        mState = status;
        Bundle b = new Bundle();
        b.putInt("int_data", status);
        submitPlayerEvent(PLAYER_EVENT_ON_STATUS_CHANGE, b);
    }

    public int getState() { return mState; }

    public long getBufferPercentage() { return mBufferPercentage; }

    protected final void submitPlayerEvent(int eventCode, Bundle bundle) {
        OnPlayerEventListener l = mOnPlayerEventListener;
        if (l != null) l.onPlayerEvent(eventCode, bundle);
    }

    protected final void submitErrorEvent(int eventCode, Bundle bundle) {
        OnErrorEventListener l = mOnErrorEventListener;
        if (l != null) l.onErrorEvent(eventCode, bundle);
    }

    protected final void submitBufferingUpdate(long bufferPercentage, Bundle extra) {
        mBufferPercentage = bufferPercentage;
        Bundle b = extra != null ? extra : new Bundle();
        b.putLong("long_data", bufferPercentage);
        submitPlayerEvent(PLAYER_EVENT_ON_BUFFERING_UPDATE, b);
    }

    public abstract void setDataSource(DataSource dataSource);

    /** Loads a source ahead of playing it; nothing by default. */
    public void prepareVideoData(DataSource dataSource) { }

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surface);

    public void setPlayerView(IRender render) { }

    public void setScreenOnWhilePlaying(boolean screenOn) { }

    public abstract void setVolume(float leftVolume, float rightVolume);

    private volatile float mSpeed = 1f;

    /** The playback speed the decoder is asked for; the base only keeps it. */
    public void setSpeed(float speed) { mSpeed = speed; }

    public float getSpeed() { return mSpeed; }

    /** Loudness hints for one video; nothing by default. */
    public void updateVolume(String meanVolume, String maxVolume, String videoId) { }

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getAudioSessionId();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void start();

    public abstract void start(int msc);

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(int msc);

    public abstract void stop();

    public abstract void reset();

    /** Releases the base's listeners; a decoder releases its own resources and calls this. */
    public void destroy() {
        mOnPlayerEventListener = null;
        mOnErrorEventListener = null;
        mState = STATE_END;
    }
}
