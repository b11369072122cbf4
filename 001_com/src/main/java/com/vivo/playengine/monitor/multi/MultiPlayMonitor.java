/*
 * Detects when more than one player is registered within about one second, and reports it once.
 * Each addPlayer call records a snapshot of the player, keyed by id, then schedules a single check
 * on the main looper. A later add cancels and reschedules that check, so it fires one second after
 * the last add, for the last-added engine. When the check fires with two or more entries and the
 * callback is still reachable, it reports a copy of every entry and clears the map. removePlayer
 * drops entries and cancels the pending check once none remain.
 */
package com.vivo.playengine.monitor.multi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.monitor.detectresult.MultiplePlayersDetectResult;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiPlayMonitor {
    private static final long DELAY_CHECK_TIME_MS = 1000;
    private static final String TAG = "MultiPlayMonitor";
    /**
     * Held weakly, so once the listener is collected, checks still run but report nothing and
     * leave the map uncleared.
     */
    private WeakReference<MultiPlayCallback> mCallbackRef;
    /**
     * Holds at most one pending check, the one scheduled by the most recent add.
     */
    private Runnable mDelayedCheckRunnable;
    private final Map<String, PlayerInfo> mPlayerInfoMap = new ConcurrentHashMap();
    /**
     * Bound to the main looper, so checks run on the main thread whichever thread called
     * addPlayer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MultiPlayMonitor() {
    }

    /**
     * Lazy holder: the instance is built on first getInstance, and class initialisation makes that
     * thread-safe.
     */
    private static class Holder {
        private static final MultiPlayMonitor INSTANCE = new MultiPlayMonitor();

        private Holder() {
        }
    }

    public static MultiPlayMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public void setCallback(MultiPlayCallback callback) {
        this.mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * An empty or null id, or a null engine, is ignored. Otherwise the check is rescheduled even
     * when the add is skipped as a duplicate.
     */
    public synchronized void addPlayer(final String playerId, final IRealPlayer engine) {
        if (!TextUtils.isEmpty(playerId) && engine != null) {
            performAddLogic(playerId, engine);
            startDelayedCheck(playerId, engine);
        }
    }

    private synchronized void performDelayedMultiPlayCheck(String currentPlayerId, IRealPlayer currentEngine) {
        final WeakReference<MultiPlayCallback> weakReference = this.mCallbackRef;
        MultiPlayCallback callback = weakReference != null ? weakReference.get() : null;
        // A lone entry is never reported. Without a live callback nothing is cleared either, so
        // entries stay until removed.
        if (this.mPlayerInfoMap.size() > 1 && callback != null) {
            MultiplePlayersDetectResult result = new MultiplePlayersDetectResult();
            fillResult(currentPlayerId, currentEngine, result);
            // Copied so that the clear below does not empty the map handed to the callback.
            result.playerInfos = new ConcurrentHashMap(this.mPlayerInfoMap);
            result.description = "多实例异常";
            callback.onMultiplePlayersDetected(result);
            // Starts a fresh count; a player must be added again to be counted again.
            this.mPlayerInfoMap.clear();
        }
    }

    private synchronized void performAddLogic(String playerId, IRealPlayer engine) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.playerId = playerId;
        playerInfo.addTime = System.currentTimeMillis();
        IPlayModel currentBean = engine.getCurrentBean();
        // Without a current bean, contentId and playUrl stay null and currentPosition stays 0.
        if (currentBean != null) {
            playerInfo.contentId = currentBean.videoId();
            playerInfo.playUrl = currentBean.address();
            playerInfo.currentPosition = engine.getCurrentPosition();
        }
        // For any other engine type, firstStartPlayTime stays 0.
        if (engine instanceof VivoVideoEngine) {
            playerInfo.firstStartPlayTime = ((VivoVideoEngine) engine).getFirstStartTime();
        } else if (engine instanceof VivoVideoEngineAsync) {
            playerInfo.firstStartPlayTime = ((VivoVideoEngineAsync) engine).getFirstStartTime();
        }
        // Any other engine type never matches, so it is always stored. A re-added id with a new
        // start time overwrites its old entry. Two engines reporting the same start time, such as
        // 0, count as one.
        boolean hasSamePlayer = hasSamePlayer(engine);
        if (!hasSamePlayer) {
            this.mPlayerInfoMap.put(playerId, playerInfo);
        }
    }

    // A player counts as already tracked when a recorded entry shares its first start time.
    private boolean hasSamePlayer(IRealPlayer engine) {
        boolean hasSamePlayer = false;
        for (PlayerInfo playerInfo : this.mPlayerInfoMap.values()) {
            if (engine instanceof VivoVideoEngine) {
                if (playerInfo.firstStartPlayTime == ((VivoVideoEngine) engine).getFirstStartTime()) {
                    hasSamePlayer = true;
                }
            } else if ((engine instanceof VivoVideoEngineAsync) && playerInfo.firstStartPlayTime == ((VivoVideoEngineAsync) engine).getFirstStartTime()) {
                hasSamePlayer = true;
            }
        }
        return hasSamePlayer;
    }

    /**
     * A null or unknown id does nothing. While other entries remain, the pending check still fires
     * and may report them.
     */
    public synchronized void removePlayer(String playerId) {
        if (playerId != null) {
            this.mPlayerInfoMap.remove(playerId);
            if (this.mPlayerInfoMap.isEmpty()) {
                cancelDelayedCheck();
            }
        }
    }

    private synchronized void startDelayedCheck(final String playerId, final IRealPlayer engine) {
        // Adds at t=0 and t=400 ms leave one check at t=1400 ms, run with the second player's id
        // and engine.
        cancelDelayedCheck();
        this.mDelayedCheckRunnable = new Runnable() {
            @Override
            public void run() {
                MultiPlayMonitor.this.performDelayedMultiPlayCheck(playerId, engine);
            }
        };
        this.mHandler.postDelayed(this.mDelayedCheckRunnable, 1000L);
    }

    private synchronized void cancelDelayedCheck() {
        if (this.mDelayedCheckRunnable != null) {
            this.mHandler.removeCallbacks(this.mDelayedCheckRunnable);
            this.mDelayedCheckRunnable = null;
        }
    }

    /**
     * A null engine gives a null model, with position and duration 0. Severity is fixed at 1.0.
     */
    private void fillResult(String currentPlayerId, IRealPlayer currentEngine, MultiplePlayersDetectResult result) {
        result.playModel = currentEngine != null ? currentEngine.getCurrentBean() : null;
        result.playerId = currentPlayerId;
        result.engine = currentEngine;
        result.severity = 1.0f;
        result.currentPosition = currentEngine != null ? currentEngine.getCurrentPosition() : 0L;
        result.totalDuration = currentEngine != null ? currentEngine.getDuration() : 0L;
        if (currentEngine instanceof VivoVideoEngine) {
            result.firstStartPlayTime = ((VivoVideoEngine) currentEngine).getFirstStartTime();
        } else if (currentEngine instanceof VivoVideoEngineAsync) {
            result.firstStartPlayTime = ((VivoVideoEngineAsync) currentEngine).getFirstStartTime();
        }
    }

    public interface MultiPlayCallback {
        void onMultiplePlayersDetected(MultiplePlayersDetectResult multiplePlayersDetectResult);
    }
}
