/*
 * Wraps one engine player for auto-play: it reuses or creates an engine player for a bean, muted
 * and looping, and turns the engine's lifecycle, error and info callbacks into PlayerListener
 * calls. Two state fields are kept: state follows the commands this class issues, while sdkState
 * follows engine callbacks; prepared is raised when sdkState reaches PREPARED or STARTED and
 * dropped when state returns to IDLE. Several hosts may bind by tag, and once two or more are
 * registered, pause and release obey only the last-bound one. While started, a handler loop
 * reports the position every 40 ms, and after release start does nothing until reset.
 */
package autoplay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.news.player.KNPlayerConstants$State;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.quadedor.news.player.KNPlayerErrorType;
import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.view.KNPlayerView;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.IRealPlayerAsyncApi;
import com.vivo.playengine.engine.IRealPlayerSyncApi;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.PlayContext;

import app.log4.LogUtil2;
import app.preload.PlaybackMode;
import player.PlayerUrlChecker;
import player.listener.PlayerListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class PlayerController2 implements VivoVideoEngineUtils.PauseReasonCode {
    private final static String TAG = "KNNewsAutoPlayerController";
    /**
     * Tags of every host bound through bindHost; its size decides whether host checks apply at
     * all.
     */
    private final Set<String> hosts = new HashSet<>();
    /**
     * Driven by this class's own commands; isPaused, isStarted, isPreparing and isActive all read
     * this field, not sdkState.
     */
    private KNPlayerConstants$State state = KNPlayerConstants$State.IDLE;
    private WeakReference<KNPlayerView> playerViewRef;
    /**
     * Driven by engine callbacks and starting equal to state (IDLE); the pause notifications pass
     * on its earlier value.
     */
    private KNPlayerConstants$State sdkState = this.state;
    private IRealPlayer realPlayer;
    private PlayerListener listener;
    private Handler handler;
    /**
     * Raised when sdkState becomes PREPARED or STARTED and cleared when state becomes IDLE;
     * pauseByHost reads it to decide whether to record PAUSED.
     */
    private boolean prepared = false;
    private ErrorReporter errorReporter;
    public KNPlayerBean bean;
    private String host;
    /**
     * Created lazily and set to null by stopPositionUpdates, so the next start builds a fresh one.
     */
    private Runnable positionRunnable;
    /**
     * Set by the first effective release and cleared only by reset; while it is set, startPlayback
     * and doPlay do nothing.
     */
    private boolean released = false;
    /**
     * Raised by the engine's onPrepared or onStarted and cleared by reset.
     */
    private boolean ready = false;
    private KNPlayerErrorType errorType;

    /**
     * With a null bean, bean stays unset and no engine player is created, so no callbacks are
     * attached and later calls return early on the null realPlayer.
     */
    public PlayerController2(KNPlayerBean bean) {
        setBean(bean);
        setupPlayer(bean);
    }

    private void setupPlayer(final KNPlayerBean playerBean) {
        if (playerBean != null) {
            // An engine player already being prepared for this videoId is taken from the module's
            // factory; only when there is none, or it is released, is a new one created and
            // initialised.
            this.realPlayer = PlayContext.getCtxByModule("com.quadedor.news.double.column").getRealPlayerFactory().getPrepareAsyncRealPlayer(playerBean.videoId);
            if (this.realPlayer == null || this.realPlayer.isRelease()) {
                this.realPlayer = RealPlayerFactory.create(playerBean.getPlayerType(), "com.quadedor.news.double.column");
                this.realPlayer.init();
            }
        }
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer == null) {
            return;
        }
        // Every player starts muted and looping; setMuted and setLooping change this later.
        iRealPlayer.setLooping(true);
        setMuted(true);
        this.realPlayer.setOnErrorListener(new OnPlayerErrorListener() {
            @Override
            public final void onError(IRealPlayer player, ErrorInfo errorInfo) {
                PlayerController2.this.onPlayerError(player, errorInfo);
            }
        });
        this.realPlayer.setOnLifeCycleListener(new OnPlayerLifeCycleListener() {
            @Override
            public void onPreparing() {
                PlayerController2.this.errorType = null;
                KNPlayerConstants$State state = KNPlayerConstants$State.PREPARING;
                PlayerController2.this.setSdkState(state);
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onPreparing();
                }
            }

            @Override
            public void onPrepared() {
                PlayerController2.this.errorType = null;
                KNPlayerConstants$State state = KNPlayerConstants$State.PREPARED;
                PlayerController2.this.setSdkState(state);
                // The listener sees position 0 before onPrepared, and ready becomes true for
                // isReady callers.
                PlayerController2.this.sendPositionZero();
                PlayerController2.this.ready = true;
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onPrepared();
                }
            }

            @Override
            public void onStarted() {
                PlayerController2.this.ready = true;
                PlayerController2.this.errorType = null;
                KNPlayerConstants$State state = KNPlayerConstants$State.STARTED;
                PlayerController2.this.setSdkState(state);
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onStarted();
                }
                // Updates start only after the listener has been told, so the first reported
                // position follows onStarted.
                PlayerController2.this.startPositionUpdates();
            }

            @Override
            public void onPaused() {
                // The previous sdk state is captured before being overwritten, so onPaused(state)
                // receives what the engine was doing before the pause, for example STARTED.
                KNPlayerConstants$State state = PlayerController2.this.sdkState;
                PlayerController2.this.setSdkState(KNPlayerConstants$State.PAUSED);
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onPaused();
                }
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onPaused(state);
                }
                PlayerController2.this.stopPositionUpdates(false);
            }

            @Override
            public void onReleased() {
                LogUtil2.info(PlayerController2.TAG, "really onReleased");
                // setState moves both state and sdkState to IDLE, which also clears prepared; the
                // released flag is left as it is.
                PlayerController2.this.setState(KNPlayerConstants$State.IDLE);
            }

            @Override
            public void onIdle() {
                PlayerController2.this.setState(KNPlayerConstants$State.IDLE);
            }

            @Override
            public void onStopped() {
                KNPlayerConstants$State state = KNPlayerConstants$State.STOPPED;
                PlayerController2.this.setSdkState(state);
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onStopped();
                }
                // Stopping ends the loop and reports position 0, unless the controller is
                // released.
                PlayerController2.this.stopPositionUpdates(true);
            }

            @Override
            public void onCompleted() {
                // Looping is read through the engine's async or sync API. Without looping, state
                // becomes PAUSED; in both cases listeners get position 0 and then onCompleted.
                PlayerController2.this.queryLooping().subscribe(new SimpleSubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean isLooping) {
                        if (!isLooping) {
                            PlayerController2.this.setPlayerState(KNPlayerConstants$State.PAUSED);
                        }
                        if (PlayerController2.this.listener != null) {
                            PlayerController2.this.listener.onPlayPositionUpdate(0);
                            PlayerController2.this.listener.onCompleted();
                        }
                    }
                });
            }

            @Override
            public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                OnPlayerLifeCycleListener.super.onFirstFrame(firstFrameInfo);
                if (PlayerController2.this.listener != null) {
                    PlayerController2.this.listener.onFirstFrame(firstFrameInfo);
                }
            }

            @Override
            public void onCarton(CatonFrameInfo catonFrameInfo) {
                // Stalls are ignored for image-set beans; otherwise they go through handleError
                // with main code "40000", which sets IDLE and reports to the listener.
                if (playerBean != null && playerBean.isImageSet) {
                    LogUtil2.info(PlayerController2.TAG, "onCarton not handle isImageSet");
                } else {
                    PlayerController2.this.handleError(new ErrorInfo("40000", -1));
                }
            }
        });
        this.realPlayer.setOnInfoListener(new OnPlayerInfoListener() {
            @Override
            public final void onInfo(IRealPlayer player, int main, int sub) {
                PlayerController2.this.onPlayerInfo(player, main, sub);
            }
        });
    }

    private void sendPositionZero() {
        if (this.listener != null) {
            this.listener.onPlayPositionUpdate(0);
        }
    }

    public Publishable<Boolean> queryLooping() {
        // Async players answer through their own publisher and sync players have their value
        // wrapped; any other player, including a null one, reports false.
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer instanceof IRealPlayerAsyncApi) {
            return ((IRealPlayerAsyncApi) iRealPlayer).isLooping();
        }
        if (iRealPlayer instanceof IRealPlayerSyncApi) {
            return Publishable.just(Boolean.valueOf(((IRealPlayerSyncApi) iRealPlayer).isLooping()));
        }
        return Publishable.just(false);
    }

    // The bound host is only enforced once more than one host has been registered.
    public boolean isHostAllowed(String hostTag) {
        // Example: hosts {a, b} with b bound last refuses "a" and allows "b"; with hosts {a} any
        // tag passes, and so does an empty tag, or any tag when no host is bound.
        if (!TextUtils.isEmpty(hostTag) && !TextUtils.isEmpty(this.host) && this.hosts.size() >= 2) {
            return this.host.equals(hostTag);
        }
        return true;
    }

    public boolean isPaused() {
        return isCurrentState(KNPlayerConstants$State.PAUSED);
    }

    public boolean isStarted() {
        return isCurrentState(KNPlayerConstants$State.STARTED);
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public boolean isPreparing() {
        return isCurrentState(KNPlayerConstants$State.PREPARING);
    }

    public boolean isReleased() {
        return this.released;
    }

    public boolean isActive() {
        // Reads the command-driven state, so a playing engine counts as active only after this
        // class has recorded STARTED or PAUSED.
        return isStarted() || isPaused();
    }

    public void setMuted(boolean muted) {
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer != null) {
            iRealPlayer.setVolume(muted ? 0.0f : 1.0f);
        }
    }

    /**
     * Returns false only when there is no engine player or hostTag is refused; otherwise it pauses
     * the engine and returns true, whether or not a listener is set.
     */
    public boolean pauseByHost(boolean fromUserInteract, String hostTag) {
        if (this.realPlayer == null) {
            return false;
        }
        if (isOtherHost(hostTag)) {
            return false;
        }
        LogUtil2.debug(TAG, "pause by playController");
        this.realPlayer.pause();
        KNPlayerConstants$State tmpState = this.sdkState;
        // state becomes PAUSED only if sdkState has reached PREPARED or STARTED since the last
        // IDLE, or if PlaybackMode is not idle; otherwise state keeps its value.
        if (isPrepared() || !PlaybackMode.isIdle()) {
            setPlayerState(KNPlayerConstants$State.PAUSED);
        }
        if (this.listener != null) {
            this.listener.onPaused();
        }
        // The second overload gets sdkState as read right after the engine's pause call.
        if (this.listener != null) {
            this.listener.onPaused(tmpState);
            return true;
        }
        return true;
    }

    public boolean release(String hostTag) {
        // A refused host gets false. Otherwise the tag leaves hosts, position updates stop, and
        // the engine is released once; repeated calls return true without releasing again. Because
        // released is set last, the first call still reports position 0 (if updates ever ran) and
        // then onReleased.
        if (isOtherHost(hostTag)) {
            LogUtil2.debug(TAG, "skip release");
            return false;
        }
        if (!TextUtils.isEmpty(hostTag) && this.hosts.remove(hostTag)) {
            LogUtil2.debug(TAG, "remove host : " + hostTag + ", this:" + this);
        }
        stopPositionUpdates(true);
        if (!this.released) {
            IRealPlayer iRealPlayer = this.realPlayer;
            if (iRealPlayer != null) {
                iRealPlayer.release();
            }
            setPlayerState(KNPlayerConstants$State.IDLE);
            PlayerListener playerListener = this.listener;
            if (playerListener != null) {
                playerListener.onReleased();
            }
            this.released = true;
            return true;
        }
        return true;
    }

    private void handleError(ErrorInfo errorInfo) {
        // Every error moves state to IDLE; main code "100009" stops there, and any other code goes
        // to a lazily made ErrorReporter, which delivers it only if a listener is set.
        LogUtil2.error(TAG, "onError: main: " + errorInfo.main + ", sub: " + errorInfo.sub);
        setPlayerState(KNPlayerConstants$State.IDLE);
        if (TextUtils.equals(errorInfo.main, String.valueOf(100009))) {
            return;
        }
        if (this.errorReporter == null) {
            this.errorReporter = new ErrorReporter();
        }
        this.errorReporter.reportError(errorInfo, this, this.listener);
    }

    public void reset() {
        // Clears ready and released so the controller can play again, returns the engine and state
        // to IDLE, clears the view's first frame and stops updates; as released is already false,
        // listeners get position 0 if updates ever ran.
        this.ready = false;
        this.released = false;
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer != null) {
            iRealPlayer.reset();
        }
        setPlayerState(KNPlayerConstants$State.IDLE);
        resetFirstFrame();
        stopPositionUpdates(true);
    }

    public void setLooping(boolean looping) {
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer != null) {
            iRealPlayer.setLooping(looping);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void bindView(KNPlayerView playerView) {
        // A null view is ignored. The view is held weakly, so the controller does not keep it
        // alive; a view without a united player view is first initialised for the bean's player
        // type, and only then is it given to the engine.
        if (playerView == null) {
            return;
        }
        playerView.bindPlayModel(this.bean);
        this.playerViewRef = new WeakReference<>(playerView);
        if (playerView.getUnitedPlayerView() == null && this.bean != null) {
            playerView.initWithPlayerType(this.bean.getPlayerType());
        }
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer != null) {
            iRealPlayer.setPlayerView(playerView);
        }
    }

    public void start() {
        startPlayback(false);
    }

    public void startPlayback(boolean fromBeginning) {
        // A released controller never starts again until reset clears the flag.
        if (isReleased()) {
            LogUtil2.debug(TAG, "skip start when release");
            return;
        }
        KNPlayerBean playerBean = this.bean;
        if (playerBean == null) {
            return;
        }
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer == null) {
            return;
        }
        // Trace: when neither STARTED nor PAUSED, state goes to IDLE and doPlay runs. PAUSED
        // resumes the engine and restarts position updates, and STARTED only refreshes the play
        // info. fromBeginning seeks to 0 only on an active player, since doPlay resumes from
        // bean.currentPosition.
        boolean isNotRunning = !isActive();
        if (fromBeginning && !isNotRunning) {
            iRealPlayer.seekTo(0);
        }
        if (isNotRunning) {
            setPlayerState(KNPlayerConstants$State.IDLE);
            LogUtil2.info(TAG, "isNotRunning: do play");
            doPlay();
            return;
        }
        if (isPreparing()) {
            LogUtil2.info(TAG, "init: isPreparing");
            PlayerListener playerListener = this.listener;
            if (playerListener != null) {
                playerListener.onPreparing();
            }
        }
        if (!isStarted()) {
            LogUtil2.info(TAG, "init: start, this:" + this);
            setPlayerState(KNPlayerConstants$State.STARTED);
            this.realPlayer.start();
            startPositionUpdates();
        }
        PlayerListener playerListener2 = this.listener;
        if (playerListener2 != null) {
            playerListener2.onPlayInfoUpdate(playerBean);
            // The listener gets onStarted here only while sdkState is not STARTED; once the engine
            // has reported STARTED, its own callback has already told the listener.
            if (!isSdkState(KNPlayerConstants$State.STARTED)) {
                this.listener.onStarted();
            }
        }
    }

    public void bindHost(String hostTag) {
        // Empty tags are ignored; any other tag joins hosts and becomes the bound host, so the
        // latest caller owns the controller once two or more hosts are registered.
        if (TextUtils.isEmpty(hostTag)) {
            return;
        }
        if (this.hosts.add(hostTag)) {
            LogUtil2.debug(TAG, "bind host : " + hostTag + ", this:" + this);
        }
        this.host = hostTag;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean fillDataChanged(KNPlayerBean bean) {
        // Returns whether the new bean differs from the stored one under Objects.equals, then
        // stores it.
        boolean isDataChanged = !Objects.equals(this.bean, bean);
        LogUtil2.debug("for_landscape", "fillDataNotifyChanged: isDataChanged = " + isDataChanged + "---" + bean.videoId);
        setBean(bean);
        return isDataChanged;
    }

    public int getPosition() {
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer == null) {
            return 0;
        }
        return iRealPlayer.getCurrentPosition();
    }

    public int getDuration() {
        IRealPlayer iRealPlayer = this.realPlayer;
        if (iRealPlayer == null) {
            return 0;
        }
        return iRealPlayer.getDuration();
    }

    public IRealPlayer getRealPlayer() {
        return this.realPlayer;
    }

    private void startPositionUpdates() {
        KNPlayerBean playerBean = this.bean;
        LogUtil2.debugFormat(TAG, "startUpdatingCallbackWithPosition : %s", playerBean == null ? null : playerBean.title);
        // The handler binds to the looper of the thread that first starts updates, and every later
        // loop posts there. Removing pending callbacks before posting keeps a single loop running
        // when start is called twice.
        if (this.handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }
        if (this.positionRunnable == null) {
            this.positionRunnable = new Runnable() {
                @Override
                public final void run() {
                    PlayerController2.this.updatePosition();
                }
            };
        }
        this.handler.removeCallbacks(this.positionRunnable);
        this.handler.post(this.positionRunnable);
    }

    private void stopPositionUpdates(boolean isStop) {
        // Does nothing if updates never started. The runnable is dropped and rebuilt by the next
        // start; isStop also reports position 0 unless the controller is released.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.positionRunnable);
            this.positionRunnable = null;
            if (isStop && this.listener != null && !isReleased()) {
                this.listener.onPlayPositionUpdate(0);
            }
        }
    }

    // Reports the current position and reschedules itself every 40 ms while started.
    private void updatePosition() {
        if (this.realPlayer == null) {
            return;
        }
        if (isStarted()) {
            // The position is also written to bean.currentPosition, which doPlay later resumes
            // from; once state leaves STARTED, the loop ends because it is not reposted.
            int position = this.realPlayer.getCurrentPosition();
            KNPlayerBean playerBean = this.bean;
            if (playerBean != null) {
                playerBean.currentPosition = position;
            }
            PlayerListener playerListener = this.listener;
            if (playerListener != null) {
                playerListener.onPlayPositionUpdate(position);
            }
            this.handler.postDelayed(this.positionRunnable, 40L);
        }
    }

    private void setState(KNPlayerConstants$State state) {
        // Used by the engine's release and idle callbacks, where both states must agree.
        setPlayerState(state);
        setSdkState(state);
    }

    private void setSdkState(KNPlayerConstants$State state) {
        // prepared is only raised here; it is lowered in setPlayerState on IDLE.
        if (this.sdkState == state) {
            LogUtil2.debug(TAG, "skip set current sdk state, current sdk state:" + state + ", this:" + this);
            return;
        }
        LogUtil2.debug(TAG, "current sdk state:" + state + ", this:" + this);
        this.sdkState = state;
        if (isSameState(state, KNPlayerConstants$State.PREPARED) || isSameState(state, KNPlayerConstants$State.STARTED)) {
            this.prepared = true;
        }
    }

    private void setPlayerState(KNPlayerConstants$State state) {
        // Repeated values are skipped. Reaching IDLE clears prepared, so after a reset pauseByHost
        // records PAUSED only when PlaybackMode is not idle.
        if (isCurrentState(state)) {
            LogUtil2.debug(TAG, "skip set current state, current state:" + state + ", this:" + this);
            return;
        }
        LogUtil2.debug(TAG, "current state:" + state + ", this:" + this);
        this.state = state;
        if (isSameState(this.state, KNPlayerConstants$State.IDLE)) {
            this.prepared = false;
        }
    }

    private boolean isCurrentState(KNPlayerConstants$State state) {
        return this.state == state;
    }

    private boolean isSdkState(KNPlayerConstants$State state) {
        return this.sdkState == state;
    }

    private static boolean isSameState(KNPlayerConstants$State state1, KNPlayerConstants$State state2) {
        return state1 == state2;
    }

    private boolean isOtherHost(String hostTag) {
        if (!isHostAllowed(hostTag)) {
            LogUtil2.debug(TAG, "ignore not host , hostTag:" + hostTag);
            return true;
        }
        return false;
    }

    private void doPlay() {
        // Example: a bean.currentPosition of 5000 becomes 5010 before startPlay, and 0 is left as
        // is. state becomes STARTED right after startPlay, before the engine's own onStarted; a
        // bean that fails PlayerUrlChecker goes to handleError with main code "20000".
        if (this.realPlayer == null) {
            return;
        }
        if (this.released) {
            LogUtil2.debug(TAG, "doPlay failed when release");
            return;
        }
        LogUtil2.debug(TAG, "doPlay");
        KNPlayerBean playerBean = this.bean;
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onPlayInfoUpdate(playerBean);
        }
        if (PlayerUrlChecker.isPlayable(playerBean)) {
            int currentPosition = playerBean.currentPosition;
            if (currentPosition > 0) {
                playerBean.currentPosition = currentPosition + 10;
            }
            this.realPlayer.startPlay(playerBean);
            setPlayerState(KNPlayerConstants$State.STARTED);
            return;
        }
        handleError(new ErrorInfo("20000"));
    }

    private void setBean(KNPlayerBean bean) {
        // A null bean is ignored and the previous one is kept.
        if (bean != null) {
            this.bean = bean;
        }
    }

    private void resetFirstFrame() {
        KNPlayerView playerView = getPlayerView();
        if (playerView == null) {
            return;
        }
        UnitedPlayerView unitedPlayerView = playerView.getUnitedPlayerView();
        if (unitedPlayerView == null) {
            return;
        }
        unitedPlayerView.resetFirstFrame();
    }

    @Nullable
    public KNPlayerView getPlayerView() {
        // Null when no view was ever bound or when the bound view has been garbage collected.
        WeakReference<KNPlayerView> weakReference = this.playerViewRef;
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.playerViewRef.get();
    }

    private void onPlayerError(IRealPlayer iRealPlayer, ErrorInfo errorInfo) {
        handleError(errorInfo);
    }

    private void onPlayerInfo(IRealPlayer iRealPlayer, int main, int sub) {
        // Only main 1001, or main 804 with sub Integer.MIN_VALUE, reach the listener; every other
        // info pair is only logged.
        LogUtil2.info(TAG, "onInfo: main: " + main + ", sub: " + sub);
        if (this.listener != null) {
            if (main == 1001) {
                this.listener.onInfo(main, sub);
            } else if (main == 804 && sub == Integer.MIN_VALUE) {
                this.listener.onInfo(main, sub);
            }
        }
    }
}
