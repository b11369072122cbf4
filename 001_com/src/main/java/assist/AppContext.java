/*
 * Wraps one decoder from the default decoder plan and routes everything it reports through this
 * object. Player and error events first update local state (buffering flag, video size) and are
 * then passed to the optional listener and to the covers of the SuperContainer. Events raised by
 * covers go to the AssistEventHandler and then to the receiver listener. A main-thread timer ticks
 * from construction until release. Playback expects setDataSource (and optionally
 * setDataProvider), then prepare or prepareData, then startPlayback or replay; release ends the
 * object's use.
 */
package assist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.IRender;
import com.kk.taurus.playerbase.widget.SuperContainer;

import provider.DataProvider;
import videoplay.VideoPlayController;
import videoplay.VideoPlayListener;

/**
 * One player bound to a movable view: the decoder of the default decoder plan plays into a
 * render view inside a {@link SuperContainer}, which carries the covers of the receiver group and
 * can be attached to any container. Player and error events go to the listeners and the covers;
 * the covers' request events go to the {@link AssistEventHandler}.
 */
public class AppContext implements AssistEvent {
    /**
     * Decoder event codes matched in onPlayerEvent; any other code is forwarded without local
     * handling.
     */
    private static final int EVENT_BUFFERING_START = -99010;
    private static final int EVENT_BUFFERING_END = -99011;
    private static final int EVENT_VIDEO_SIZE_CHANGE = -99017;
    private static final int EVENT_TIMER_UPDATE = -99019;

    private final Context mContext;
    private final SuperContainer mSuperContainer;
    private final BaseInternalPlayer mDecoder;
    private IRender mRender;
    /**
     * Kept here so that each render built later by updateRender starts with the last ratio set,
     * even if setAspectRatio was called before any render existed.
     */
    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private DataSource mDataSource;
    private DataProvider mDataProvider;
    private VideoPlayController mPlayerEventListener;
    private VideoPlayListener mErrorEventListener;
    private OnReceiverEventListener mReceiverEventListener;
    private AssistEventHandler mEventHandler;
    /**
     * Last size reported by a size-change event; each new render gets it in updateRender, so a
     * rebuilt render does not start at 0x0 when the size is already known.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Set and cleared only by the buffering start and end events, and also cleared by any error
     * event and by release; the covers read this flag through the state getter instead of asking
     * the decoder.
     */
    private volatile boolean mBuffering;
    private volatile boolean mDestroyed;
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    // The player's timer counter: once a second while playing, the position, the length and the
    // buffer go out as a timer update (the controller cover's progress and seek bar take them).
    private final Runnable mTimerCounter = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting is what ends the one-second loop once release has set
            // the flag.
            if (mDestroyed) {
                return;
            }
            // A paused video or one of unknown length sends no update, but the loop still reposts
            // below, so updates resume once playback restarts.
            if (getDuration() > 0 && isPlaying()) {
                Bundle bundle = new Bundle();
                bundle.putInt("int_arg1", getCurrentPosition());
                bundle.putInt("int_arg2", getDuration());
                bundle.putInt("int_arg3", (int) mDecoder.getBufferPercentage());
                onPlayerEvent(EVENT_TIMER_UPDATE, bundle);
            }
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * @throws ReflectiveOperationException when the default decoder plan's class cannot be built
     * @throws IllegalStateException when no default decoder plan is registered
     */
    public AppContext(Context context) throws ReflectiveOperationException {
        mContext = context;
        // A null decoder becomes an IllegalStateException that names the plan id, so the
        // constructor never finishes without a decoder.
        BaseInternalPlayer decoder = com.kk.taurus.playerbase.config.PlayerConfig.newDefaultDecoder();
        if (decoder == null) {
            throw new IllegalStateException("no decoder plan " + com.kk.taurus.playerbase.config.PlayerConfig.getDefaultPlanId());
        }
        mDecoder = decoder;
        mDecoder.setOnPlayerEventListener(this::onPlayerEvent);
        mDecoder.setOnErrorEventListener(this::onErrorEvent);
        mSuperContainer = new SuperContainer(context);
        // Covers query player state through this getter; each value comes from the decoder, except
        // buffering, which comes from the local flag.
        mSuperContainer.setStateGetter(new PlayerStateGetter() {
            @Override public int getState() { return AppContext.this.getState(); }

            @Override public int getCurrentPosition() { return AppContext.this.getCurrentPosition(); }

            @Override public int getDuration() { return AppContext.this.getDuration(); }

            @Override public int getBufferPercentage() { return (int) mDecoder.getBufferPercentage(); }

            @Override public boolean isBuffering() { return mBuffering; }
        });
        mSuperContainer.setOnReceiverEventListener(this::onReceiverEvent);
        // The timer starts here, before any source is set; it sends nothing until a duration is
        // known and the decoder reports it is playing.
        mTimerHandler.postDelayed(mTimerCounter, 1000);
    }

    /**
     * Local state is updated before forwarding, so the listener and the covers already see the new
     * buffering flag or size. For example, a size event with int_arg1 1920 and int_arg2 1080
     * stores 1920x1080 and passes it to the current render.
     */
    private void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == EVENT_BUFFERING_START) {
            mBuffering = true;
        } else if (eventCode == EVENT_BUFFERING_END) {
            mBuffering = false;
        } else if (eventCode == EVENT_VIDEO_SIZE_CHANGE && bundle != null) {
            mVideoWidth = bundle.getInt("int_arg1");
            mVideoHeight = bundle.getInt("int_arg2");
            if (mRender != null) {
                mRender.updateVideoSize(mVideoWidth, mVideoHeight);
            }
        }
        // Read into a local once, so a setter call made meanwhile cannot change the listener
        // between the null check and the call.
        VideoPlayController l = mPlayerEventListener;
        if (l != null) {
            l.onPlayerEvent(eventCode, bundle);
        }
        // Covers receive every event after the listener, whether or not a listener is set.
        mSuperContainer.dispatchPlayEvent(eventCode, bundle);
    }

    private void onErrorEvent(int eventCode, Bundle bundle) {
        // After any error, isBuffering reports false even if no buffering-end event arrived.
        mBuffering = false;
        VideoPlayListener l = mErrorEventListener;
        if (l != null) {
            l.onErrorEvent(eventCode, bundle);
        }
        mSuperContainer.dispatchErrorEvent(eventCode, bundle);
    }

    /**
     * The handler runs before the receiver listener, and both receive the same code and bundle.
     */
    private void onReceiverEvent(int eventCode, Bundle bundle) {
        AssistEventHandler handler = mEventHandler;
        if (handler != null) {
            handler.onAssistHandle(this, eventCode, bundle);
        }
        OnReceiverEventListener l = mReceiverEventListener;
        if (l != null) {
            l.onReceiverEvent(eventCode, bundle);
        }
    }

    public SuperContainer getSuperContainer() {
        return mSuperContainer;
    }

    /** Moves the player's view into {@code container}, filling it. */
    public void attachContainer(ViewGroup container) {
        if (container == null) {
            return;
        }
        ViewParent parent = mSuperContainer.getParent();
        // Returning here avoids removing the view from its current container and adding it again.
        if (parent == container) {
            return;
        }
        // A view can have only one parent; adding it while it is still attached elsewhere throws,
        // so it is removed from the old container first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mSuperContainer);
        }
        container.addView(mSuperContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        mSuperContainer.setReceiverGroup(receiverGroup);
    }

    public IReceiverGroup getReceiverGroup() {
        return mSuperContainer.getReceiverGroup();
    }

    public IRender getRenderView() {
        return mRender;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        if (aspectRatio == null) {
            return;
        }
        mAspectRatio = aspectRatio;
        if (mRender != null) {
            mRender.updateAspectRatio(aspectRatio);
        }
    }

    public void setDataProvider(DataProvider dataProvider) {
        mDataProvider = dataProvider;
    }

    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * The provider may swap the source for the one actually opened; a null result, or no provider
     * at all, keeps the stored source. mDataSource itself is never replaced.
     */
    private DataSource sourceToOpen() {
        DataSource source = mDataSource;
        DataProvider provider = mDataProvider;
        if (source != null && provider != null) {
            DataSource provided = provider.handleSourceData(source);
            if (provided != null) {
                source = provided;
            }
        }
        return source;
    }

    /** Hands the data source to the decoder. */
    public void prepare() {
        DataSource source = sourceToOpen();
        if (source != null) {
            mDecoder.setDataSource(source);
        }
    }

    /** Lets the decoder load the data source ahead of playing it. */
    public void prepareData() {
        DataSource source = sourceToOpen();
        if (source != null) {
            mDecoder.prepareVideoData(source);
        }
    }

    /**
     * Starts the decoder from the data source's start position; with {@code updateRender} a new
     * render view replaces the old one first.
     */
    public void startPlayback(boolean updateRender) {
        // A render is also built when none exists yet or the current one was released, so the
        // decoder always has a live view before it starts.
        if (updateRender || mRender == null || mRender.isReleased()) {
            updateRender();
        }
        // The start position comes from the stored source, not from the one the provider returns.
        // A value of 5000 calls start(5000); a value of 0 or less, or no source at all, calls
        // start().
        int startPos = mDataSource != null ? mDataSource.getStartPos() : 0;
        if (startPos > 0) {
            mDecoder.start(startPos);
        } else {
            mDecoder.start();
        }
    }

    /**
     * The old render is released first, and the new one gets the ratio and size before the decoder
     * and the container are switched to it.
     */
    private void updateRender() {
        if (mRender != null) {
            mRender.release();
        }
        PlayViewRender render = new PlayViewRender(mContext);
        render.updateAspectRatio(mAspectRatio);
        render.updateVideoSize(mVideoWidth, mVideoHeight);
        mRender = render;
        mDecoder.setPlayerView(render);
        mSuperContainer.setRenderView(render.getRenderView());
    }

    /** Loudness hints of the video about to play. */
    public void setVolumeInfo(String meanVolume, String maxVolume, String videoId) {
        mDecoder.updateVolume(meanVolume, maxVolume, videoId);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mDecoder.setVolume(leftVolume, rightVolume);
    }

    public float getSpeed() {
        return mDecoder.getSpeed();
    }

    public int getState() {
        return mDecoder.getState();
    }

    public boolean isPlaying() {
        return !mDestroyed && mDecoder.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mDestroyed ? 0 : mDecoder.getCurrentPosition();
    }

    public int getDuration() {
        return mDestroyed ? 0 : mDecoder.getDuration();
    }

    /** The buffered part of the video, in ms. */
    public int getBufferedPosition() {
        // For example, a 40 percent buffer of a 60000 ms video gives 24000; after release
        // getDuration returns 0, so this returns 0 too.
        return (int) (mDecoder.getBufferPercentage() * getDuration() / 100);
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public boolean isDestroyed() {
        // Also true when the decoder reached its end state without release being called.
        return mDestroyed || mDecoder.getState() == BaseInternalPlayer.STATE_END;
    }

    public boolean isErrorOccurred() {
        return mDecoder.getState() == BaseInternalPlayer.STATE_ERROR;
    }

    @Override
    public boolean isInPlaybackState() {
        // The listed states count as not playable, so pause, seek and similar calls made from the
        // covers should be checked against this first.
        int state = getState();
        return state != BaseInternalPlayer.STATE_END && state != BaseInternalPlayer.STATE_ERROR
                && state != BaseInternalPlayer.STATE_IDLE && state != BaseInternalPlayer.STATE_INITIALIZED
                && state != 5;
    }

    @Override
    public void pause() {
        mDecoder.pause();
    }

    @Override
    public void resume() {
        mDecoder.resume();
    }

    @Override
    public void seekTo(int msc) {
        mDecoder.seekTo(msc);
    }

    @Override
    public void stop() {
        mDecoder.stop();
    }

    @Override
    public void reset() {
        mDecoder.reset();
    }

    /** Plays the data source again from {@code msc}. */
    public void replay(int msc) {
        // The source is set on the decoder again on each call, so replay works after stop or
        // reset; without a source nothing happens. Unlike startPlayback, the source's start
        // position is ignored and msc is used.
        DataSource source = sourceToOpen();
        if (source == null) {
            return;
        }
        mDecoder.setDataSource(source);
        // The render is rebuilt only if it is missing or released, never by request.
        if (mRender == null || mRender.isReleased()) {
            updateRender();
        }
        mDecoder.start(msc);
    }

    @Override
    public void rePlay(int msc) {
        replay(msc);
    }

    public void setEventHandler(AssistEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public void setPlayerEventListener(VideoPlayController listener) {
        mPlayerEventListener = listener;
    }

    public void setErrorEventListener(VideoPlayListener listener) {
        mErrorEventListener = listener;
    }

    public void setReceiverEventListener(OnReceiverEventListener listener) {
        mReceiverEventListener = listener;
    }

    /** Frees the decoder and the render and takes the player's view out of its container. */
    public void release() {
        // The flag is set before the decoder is destroyed, so the timer stops and the position and
        // duration getters return 0 from now on.
        mDestroyed = true;
        mBuffering = false;
        mDecoder.destroy();
        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
        // The container drops its reference to the freed render view before the container is
        // itself taken out of its parent.
        mSuperContainer.setRenderView(null);
        ViewParent parent = mSuperContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mSuperContainer);
        }
    }
}
