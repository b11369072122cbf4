/*
 * Hands out video engines wrapped around UnitedDataPlayer instances. The players come either from
 * a PlayerPool or from a two-slot array that is built on first use and reused in turn, and
 * ctx.usePlayerPool() picks the path on every public call. Before a new VivoVideoEngine or
 * VivoVideoEngineAsync takes a player, any engine still bound to that player is told it is busy.
 * pause, resume and destroy first run the base behaviour and then reach every held player, posting
 * SDK work to the context's async handler while engine callbacks run on the calling thread.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.List;

public class RealPlayerManagerForUnitedPlayer extends RealPlayerManagerForPlayType {
    private static final String TAG = "RealPlayerManagerForUnitedPlayer";

    /**
     * Only created when the context asks for a pool; in that mode mPlayers is not filled.
     */
    private PlayerPool mPlayerPool;
    /**
     * Next slot of mPlayers to try; the modulo step keeps it in range, and destroy resets it to 0.
     */
    private int mIndex = 0;
    /**
     * Allocated with two slots on the first non-pool request and set back to null on destroy, so
     * the next request starts fresh.
     */
    private UnitedPlayer[] mPlayers;

    public RealPlayerManagerForUnitedPlayer(RealPlayerFactory mFactory, PlayContext ctx) {
        super(ctx);
        if (ctx.usePlayerPool()) {
            // The factory ignores its playContext argument and builds from the constructor's ctx;
            // the 3 is passed to the pool as given.
            mPlayerPool = new PlayerPool(ctx, 3, (playContext) -> {
                return createUnitedDataPlayer(ctx);
            });
        }
    }

    /**
     * Builds one EXO_PLAYER-backed UnitedDataPlayer from fixed params plus per-context switches
     * for work-thread surface, FFmpeg soft decoding and quick seek. Exceptions are logged and
     * swallowed, so the result is null if construction itself fails.
     */
    private UnitedDataPlayer createUnitedDataPlayer(PlayContext ctx) {
        UnitedDataPlayer player = null;
        try {

            PlayerParams playerParams = new PlayerParams();
            playerParams.setUseCustomLoadControl(true);
            playerParams.setUseCustomTrackSelector(true);
            playerParams.setFirstChunkLow(true);
            playerParams.setInitFormat(0);
            playerParams.setMinDuration(4000);
            playerParams.setRunInWorkThread(ctx.isSurfaceRunInWorkthread());
            playerParams.setUseFfmpegSoftDecoder(ctx.isFFmpegSoftDecode());
            //强判断surface是否正常
            playerParams.setCheckSurfaceTexture(true);
            playerParams.setDisableProxy(true);
            playerParams.setClearSurfaceSwitch(1);
            player = new UnitedDataPlayer(PlayContext.getAppCtx(), Constants.PlayerType.EXO_PLAYER,
                    playerParams, getPlayContext().getAsyncHandler());
            player.setSkipNonReferenceFrame(ctx.isEnableQuickSeek());
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return player;
    }

    /**
     * Round-robin over two slots: a slot's player is reused unless the slot is empty or the player
     * is marked for destruction, in which case a new one is built into it. The loop passes over
     * the player the shared data reports as current, so with mIndex 0 and slot 0 current, slot 1
     * is returned and mIndex ends back at 0.
     */
    private RealPlayer createUnitedPlayer(RealPlayerFactory.RealPlayerManager mPlayerManager) {
        PlayContext ctx = mPlayerManager.getPlayContext();
        if (mPlayers == null) {
            mPlayers = new UnitedPlayer[2];
        }
        UnitedPlayer player = null;
        do {
            player = mPlayers[mIndex];
            // isCanReplace has already posted release of the old player, so the slot must be
            // overwritten here.
            if (player == null || isCanReplace(player)) {
                long startTime = System.currentTimeMillis();
                player = createUnitedDataPlayer(ctx);
                long endTime = System.currentTimeMillis();
                mPlayers[mIndex] = player;
                BBKLog.i(TAG, "build player cost time: " + (endTime - startTime) + " ms");
            }
            // Advance before the check so a rejected slot is not picked again on the next pass.
            mIndex = (mIndex + 1) % mPlayers.length;
        } while (mPlayers.length > 1 && player == VivoVideoEngineShareData.getCurrentPlayer());

        // The engine previously bound to this player is told it lost the player, unless that
        // engine is already released.
        if (player instanceof UnitedDataPlayer) {
            IRealPlayer realPlayer = ((UnitedDataPlayer) player).getRealPlayer();
            if (realPlayer != null && !realPlayer.isRelease()) {
                realPlayer.onPlayerBusy();
            }
        }

        // Both wrappers get the same player and context; only the API style differs.
        if (!ctx.isUsePlayerAsyncApi()) {
            return new VivoVideoEngine(player, ctx, true);
        }
        return new VivoVideoEngineAsync(player, ctx, true);
    }

    /**
     * Same busy notification and wrapping as the array path, but the player comes from
     * mPlayerPool.require(), so choice and reuse are left to the pool.
     */
    private RealPlayer createUnitedPlayerByPool(RealPlayerFactory.RealPlayerManager mPlayerManager) {
        UnitedDataPlayer player = null;
        player = mPlayerPool.require();
        if (player instanceof UnitedDataPlayer) {
            IRealPlayer realPlayer = ((UnitedDataPlayer) player).getRealPlayer();
            if (realPlayer != null && !realPlayer.isRelease()) {
                realPlayer.onPlayerBusy();
            }
        }

        if (!ctx.isUsePlayerAsyncApi()) {
            return new VivoVideoEngine(player, ctx, true);
        }
        return new VivoVideoEngineAsync(player, ctx, true);
    }


    @Override
    public IRealPlayer createPlayerEngine(RealPlayerFactory.IPlayerType type) {
        if (ctx.usePlayerPool()) {
            return createUnitedPlayerByPool(this);
        } else {
            return createUnitedPlayer(this);
        }
    }

    /**
     * Scans the engine bound to each array slot for one whose pending async prepare matches
     * contentId; an empty contentId or no array yields null. The first match in slot order wins,
     * and index is one-based and used only in the log.
     */
    private RealPlayer getPrepareAsyncRealPlayerInternal(String contentId) {
        if (!TextUtils.isEmpty(contentId) && mPlayers != null) {
            int index = 0;
            for (UnitedPlayer player : mPlayers) {
                index++;
                if (!(player instanceof UnitedDataPlayer)) {
                    continue;
                }

                IRealPlayer mPlayerEngine = ((UnitedDataPlayer) player).getRealPlayer();
                if (!(mPlayerEngine instanceof RealPlayer)) {
                    continue;
                }

                BBKLog.d(TAG, "bind sdk" + index + ":" + mPlayerEngine);
                if (mPlayerEngine.getPrepareAsyncContentId().equals(contentId)) {
                    return (RealPlayer) mPlayerEngine;
                }
            }
        }
        return null;
    }

    /**
     * Pool version of the array scan above, with the same matching and null rules over the pool's
     * list.
     */
    private RealPlayer getPrepareAsyncRealPlayerByPool(String contentId) {
        List<UnitedDataPlayer> players = mPlayerPool.getPlayers();
        if (!TextUtils.isEmpty(contentId) && players != null) {
            int index = 0;
            for (UnitedPlayer player : players) {
                index++;
                if (!(player instanceof UnitedDataPlayer)) {
                    continue;
                }

                IRealPlayer mPlayerEngine = ((UnitedDataPlayer) player).getRealPlayer();
                if (!(mPlayerEngine instanceof RealPlayer)) {
                    continue;
                }

                BBKLog.d(TAG, "bind sdk" + index + ":" + mPlayerEngine);
                if (mPlayerEngine.getPrepareAsyncContentId().equals(contentId)) {
                    return (RealPlayer) mPlayerEngine;
                }
            }
        }

        return null;
    }


    /**
     * Returns null when no held player's engine is preparing that content id.
     */
    public RealPlayer getPrepareAsyncRealPlayer(String contentId) {
        if (ctx.usePlayerPool()) {
            return getPrepareAsyncRealPlayerByPool(contentId);
        } else {
            return getPrepareAsyncRealPlayerInternal(contentId);
        }
    }

    /**
     * Only a UnitedDataPlayer marked for destruction may be rebuilt. A true result is not free of
     * side effects, because release is already posted to the async handler, so the caller must
     * drop this player afterwards.
     */
    public boolean isCanReplace(UnitedPlayer player) {
        if (!(player instanceof UnitedDataPlayer)) {
            return false;
        }

        if (((UnitedDataPlayer) player).isNeedDestory()) {
            WorkerThreadHandler.runOnThread(() -> {
                player.release();
            }, ctx.getAsyncHandler());
            return true;
        }

        return false;
    }


    /**
     * Returns the engine bound to the player, or null when the player is not a UnitedDataPlayer or
     * nothing is bound.
     */
    private IRealPlayer getVideoEngineByPlayer(UnitedPlayer player) {
        if (player instanceof UnitedDataPlayer) {
            IRealPlayer realPlayer = ((UnitedDataPlayer) player).getRealPlayer();
            if (realPlayer instanceof IRealPlayer) {
                return realPlayer;
            }
        }

        return null;
    }

    /**
     * Each engine gets onActivityDestory on this thread before its player's release is posted to
     * the async handler. Clearing mPlayers and mIndex afterwards makes the next request allocate a
     * new array starting at slot 0.
     */
    private void handleDestoryByInternal() {
        BBKLog.d(TAG, "handleDestoryByInternal");
        if (!Utils.isEmpty(mPlayers)) {
            for (UnitedPlayer player : mPlayers) {
                if (player == null) {
                    continue;
                }

                IRealPlayer mPlayerEngine = getVideoEngineByPlayer(player);
                if (mPlayerEngine != null) {
                    mPlayerEngine.onActivityDestory();
                }
                WorkerThreadHandler.runOnThread(() -> {
                    player.release();
                }, ctx.getAsyncHandler());
            }
        }
        mPlayers = null;
        mIndex = 0;
    }

    /**
     * Same teardown for the pool; the pool is cleared only when it held players, and an empty or
     * null list leaves it untouched.
     */
    private void handleDestoryByPool() {
        BBKLog.d(TAG, "handleDestoryByPool");
        List<UnitedDataPlayer> players = mPlayerPool.getPlayers();
        if (players != null && players.size() != 0) {
            for (UnitedPlayer player : players) {
                if (player == null) {
                    continue;
                }

                IRealPlayer mPlayerEngine = getVideoEngineByPlayer(player);
                if (mPlayerEngine != null) {
                    mPlayerEngine.onActivityDestory();
                }
                WorkerThreadHandler.runOnThread(() -> {
                    player.release();
                }, ctx.getAsyncHandler());
            }

            mPlayerPool.clear();
        }
    }

    /**
     * Posts a stop-work-while-paused flag to each SDK player on the async handler, then notifies
     * the bound engine on this thread. Slots without a player or a player implementation are
     * skipped, and before any array exists this does nothing.
     */
    private void handlePauseByInternal() {
        BBKLog.d(TAG, "handlePauseByInternal");
        if (mPlayers == null) {
            return;
        }

        for (UnitedPlayer player : mPlayers) {
            if (player == null || player.getPlayerImpl() == null) {
                continue;
            }

            WorkerThreadHandler.runOnThread(() -> {
                player.getPlayerImpl().setStopWorkWhenPause(true);
            }, ctx.getAsyncHandler());

            IRealPlayer playerEngine = getVideoEngineByPlayer(player);
            if (playerEngine != null) {
                playerEngine.onActivityPause();
            }
        }
    }


    /**
     * Pool version of the array pause above.
     */
    private void handlePauseByPool() {
        BBKLog.d(TAG, "handlePauseByPool");
        List<UnitedDataPlayer> players = mPlayerPool.getPlayers();
        if (players != null && players.size() != 0) {
            for (UnitedPlayer player : players) {
                if (player == null || player.getPlayerImpl() == null) {
                    continue;
                }

                WorkerThreadHandler.runOnThread(() -> {
                    player.getPlayerImpl().setStopWorkWhenPause(true);
                }, ctx.getAsyncHandler());

                IRealPlayer playerEngine = getVideoEngineByPlayer(player);
                if (playerEngine != null) {
                    playerEngine.onActivityPause();
                }
            }
        }
    }

    /**
     * Undoes pause: clears the stop-work flag on the async handler and sends onActivityResume to
     * each bound engine.
     */
    private void handleResumeByInternal() {
        BBKLog.d(TAG, "handleResumeByInternal");
        if (mPlayers == null) {
            return;
        }

        for (UnitedPlayer player : mPlayers) {
            if (player == null || player.getPlayerImpl() == null) {
                continue;
            }

            WorkerThreadHandler.runOnThread(() -> {
                player.getPlayerImpl().setStopWorkWhenPause(false);
            }, ctx.getAsyncHandler());

            IRealPlayer playerEngine = getVideoEngineByPlayer(player);
            if (playerEngine != null) {
                playerEngine.onActivityResume();

            }
        }
    }

    /**
     * Pool version of the array resume above.
     */
    private void handleResumeByPool() {
        BBKLog.d(TAG, "handleResumeByPool");
        List<UnitedDataPlayer> players = mPlayerPool.getPlayers();
        if (players != null && players.size() != 0) {
            for (UnitedPlayer player : players) {
                if (player == null || player.getPlayerImpl() == null) {
                    continue;
                }

                WorkerThreadHandler.runOnThread(() -> {
                    player.getPlayerImpl().setStopWorkWhenPause(false);
                }, ctx.getAsyncHandler());

                IRealPlayer playerEngine = getVideoEngineByPlayer(player);
                if (playerEngine != null) {
                    playerEngine.onActivityResume();
                }
            }
        }
    }

    @Override
    public void pause() {
        // The base pause runs before the players are told.
        super.pause();
        if (ctx.usePlayerPool()) {
            handlePauseByPool();
        } else {
            handlePauseByInternal();
        }
    }

    @Override
    public void resume() {
        super.resume();
        BBKLog.d(TAG, "resume");
        if (ctx.usePlayerPool()) {
            handleResumeByPool();
        } else {
            handleResumeByInternal();
        }
    }

    @Override
    public void destroy() {
        // The base teardown runs first; the players are released after it.
        super.destroy();
        BBKLog.d(TAG, "destroy");
        if (ctx.usePlayerPool()) {
            handleDestoryByPool();
        } else {
            handleDestoryByInternal();
        }
    }

}
