/*
 * Routes player-creation requests to a RealPlayerManager chosen by player type, and offers static
 * helpers that preload a player for a video before it is shown. The constructor fills a map keyed
 * by type uuid: both united-player types share one manager, IJK and media-player types share a
 * per-type manager, and the "default" key holds a fallback. Lookup tries the uuid, then the enum
 * name, then the default key. Lifecycle calls fan out once to each distinct manager. The prepare
 * helpers reuse a pre-created player for the video id, or else create a SINGLE_UNITED_PLAYER
 * engine, init it and call prepareAsync, recording preload metrics along the way.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 描述: RealPlayer工厂管理
 */
@SuppressWarnings({"UnusedDeclaration"})
public class RealPlayerFactory implements PlayComponentLifecycle {
    private static final String TAG = "RealPlayerFactoryManager";

    // Keyed by IPlayerType.uuid(). For a PlayerTypeWrapper that uuid is the enum name, so lookups
    // by type.name() hit the same entries. Several keys can point at one manager instance.
    private Map<String, RealPlayerManager> sRealPlayerManagerMap = new HashMap<>();

    // Set by registerPlayerManagerForUnknowType and read only by the fallback manager under the
    // "default" key. While it is null, the fallback goes straight to the per-type manager.
    private RealPlayerManager mDefaultManager;

    // Fallback key. Its getType returns null, so the enum-name step of the lookup is skipped for
    // it.
    private static final IPlayerType DEFAULT_MANAGER = new IPlayerType() {
        public PlayerType getType() {
            return null;
        }

        public String uuid() {
            return "default";
        }
    };

    public interface IPlayerType {
        public PlayerType getType();

        public String uuid();
    }

    // Rejecting null here keeps uuid() and getSDKType() from failing on a missing type.
    public static class PlayerTypeWrapper implements IPlayerType {
        PlayerType mType;

        public PlayerTypeWrapper(PlayerType type) {
            if (type == null) {
                throw new IllegalArgumentException("player type is null");
            }
            mType = type;
        }

        public PlayerType getType() {
            return mType;
        }

        /**
         * Any type other than IJK_PLAYER and MEDIA_PLAYER falls to EXO_PLAYER, e.g. UNITED_PLAYER
         * maps to EXO_PLAYER.
         */
        public Constants.PlayerType getSDKType() {
            PlayerType type = getType();
            if (type == PlayerType.IJK_PLAYER) {
                return Constants.PlayerType.IJK_PLAYER;
            } else if (type == PlayerType.MEDIA_PLAYER) {
                return Constants.PlayerType.MEDIA_PLAYER;
            } else {
                return Constants.PlayerType.EXO_PLAYER;
            }
        }

        public String uuid() {
            return mType.name();
        }
    }

    public interface RealPlayerManager extends PlayComponentLifecycle {
        IRealPlayer createPlayerEngine(IPlayerType playerType);

        /**
         * Returns null unless a manager overrides it; RealPlayerManagerForPlayType returns its
         * stored context.
         */
        default PlayContext getPlayContext() {
            return null;
        }
        ;
    }

    public RealPlayerFactory(PlayContext playContext) {
        // One instance is registered under both united keys, so getPrepareAsyncRealPlayer, which
        // reads the SINGLE_UNITED_PLAYER entry, reaches this same manager.
        RealPlayerManager unitedPlayerManager = new RealPlayerManagerForUnitedPlayer(this, playContext);
        registerRealPlayerManager(PlayerType.UNITED_PLAYER, unitedPlayerManager);
        registerRealPlayerManager(PlayerType.SINGLE_UNITED_PLAYER, unitedPlayerManager);

        RealPlayerManagerForPlayType basePlayerManager = new RealPlayerManagerForPlayType(playContext);
        // The fallback reads mDefaultManager at call time, so a manager registered after
        // construction is still used. If that manager returns null, the base manager is tried, and
        // it returns null for any type that is not a PlayerTypeWrapper.
        RealPlayerManager unknownManager = new RealPlayerManagerForPlayType(playContext) {
            @Override
            public IRealPlayer createPlayerEngine(IPlayerType type) {
                if (RealPlayerFactory.this.mDefaultManager != null) {
                    IRealPlayer player = RealPlayerFactory.this.mDefaultManager.createPlayerEngine(type);
                    if (player != null) {
                        return player;
                    }
                }
                return basePlayerManager.createPlayerEngine(type);
            }

        };
        registerRealPlayerManager(PlayerType.IJK_PLAYER, basePlayerManager);
        registerRealPlayerManager(PlayerType.MEDIA_PLAYER, basePlayerManager);

        registerRealPlayerManager(DEFAULT_MANAGER, unknownManager);
    }

    // Replaces any earlier manager; passing null sends unknown types back to the base per-type
    // manager.
    public void registerPlayerManagerForUnknowType(RealPlayerManager playerManagerForUnknowType) {
        this.mDefaultManager = playerManagerForUnknowType;
    }

    // A null type or manager is ignored silently. Registering the same type again overwrites the
    // earlier manager.
    public void registerRealPlayerManager(PlayerType type, RealPlayerManager realPlayerManager) {
        if (type == null || realPlayerManager == null) {
            return;
        }
        registerRealPlayerManager(new PlayerTypeWrapper(type), realPlayerManager);
    }

    public void registerRealPlayerManager(IPlayerType type, RealPlayerManager realPlayerManager) {
        if (type == null || realPlayerManager == null) {
            return;
        }

        String key = type.uuid();
        sRealPlayerManagerMap.put(key, realPlayerManager);
    }

    /**
     * 获取RealPlayerManager
     */
    public RealPlayerManager getRealPlayerManagerByPlayerType(IPlayerType playerType) {

        // Never returns null for a non-null argument, because the constructor fills the default
        // key and registration never stores null. Example: a wrapper for IJK_PLAYER has uuid
        // "IJK_PLAYER" and finds the base manager on the first step. A custom IPlayerType whose
        // uuid is unregistered but whose getType is MEDIA_PLAYER is found on the second step. A
        // null argument throws on uuid().
        RealPlayerManager rpm = sRealPlayerManagerMap.get(playerType.uuid());
        if (rpm != null) {
            return rpm;
        }
        PlayerType type = playerType.getType();
        if (type != null) {
            rpm = sRealPlayerManagerMap.get(type.name());
        }
        if (rpm != null) {
            return rpm;
        }
        return sRealPlayerManagerMap.get(DEFAULT_MANAGER.uuid());
    }

    /**
     * 创建RealPlayer
     */
    @MainThread
    public static RealPlayer create(PlayerType type, String module) {
        // A null type throws IllegalArgumentException from the wrapper. The cast assumes the
        // chosen manager returns a RealPlayer.
        PlayerTypeWrapper tw = new PlayerTypeWrapper(type);
        RealPlayerManager rpm =
            PlayContext.getCtxByModule(module).getRealPlayerFactory().getRealPlayerManagerByPlayerType(tw);
        return (RealPlayer) rpm.createPlayerEngine(tw);
    }

    @Override
    public void pause() {
        BBKLog.d(TAG, "pause");
        // Copying into a set means a manager registered under several keys, such as the united
        // manager, is paused only once.
        Collection<RealPlayerManager> managers = new HashSet<>(sRealPlayerManagerMap.values());
        for (RealPlayerManager manager : managers) {
            manager.pause();
        }
    }

    @Override
    public void resume() {
        BBKLog.d(TAG, "resume");
        Collection<RealPlayerManager> managers = new HashSet<>(sRealPlayerManagerMap.values());
        for (RealPlayerManager manager : managers) {
            manager.resume();
        }
    }

    @Override
    public void destroy() {
        BBKLog.d(TAG, "destroy");
        Collection<RealPlayerManager> managers = new HashSet<>(sRealPlayerManagerMap.values());
        for (RealPlayerManager manager : managers) {
            manager.destroy();
        }
    }

    /**
     * 获取该视频预加载的播放器
     *
     * @param bean
     * @return 预加载的播放器，没有时为null
     */
    public RealPlayer getPrepareAsyncRealPlayer(IPlayModel bean) {
        if (bean == null || TextUtils.isEmpty(bean.videoId())) {
            return null;
        }
        return getPrepareAsyncRealPlayer(bean.videoId());
    }

    @Deprecated
    public RealPlayer getPrepareAsyncRealPlayer(String videoId) {
        // The cast assumes the SINGLE_UNITED_PLAYER entry is a RealPlayerManagerForUnitedPlayer;
        // registering another manager class under that key makes this line throw
        // ClassCastException.
        RealPlayerManagerForUnitedPlayer engineFactory
            = (RealPlayerManagerForUnitedPlayer)sRealPlayerManagerMap.get(PlayerType.SINGLE_UNITED_PLAYER.name());
        return !TextUtils.isEmpty(videoId) && engineFactory != null
            ? engineFactory.getPrepareAsyncRealPlayer(videoId)
            : null;
    }

    public static VivoVideoEngine prepareVideoPlayer(IPlayModel bean) {
        return prepareVideoPlayer(bean, false);
    }

    /**
     * 预加载播放器，开放API
     *
     * @param bean
     * @return VivoVideoEngine
     */

    public static VivoVideoEngine prepareVideoPlayer(IPlayModel bean, boolean isPlayOnInitSurface) {

        // The preload metrics and reuse of a pre-created player happen only with a non-null bean,
        // context and video id. Otherwise, with a non-null bean and context, the code falls through
        // to creating a player.
        if (bean != null && bean.ctx() != null && !TextUtils.isEmpty(bean.videoId())) {
            // The timestamp metric is keyed by video id, while the speed metric is keyed by
            // bean.uuid() and holds the bitrate estimate as a string.
            PreLoadErrorManager.getInstance().setValue("prerender_timestamp",
                bean.videoId(), System.currentTimeMillis());
            PreLoadErrorManager.getInstance().setValue("prerender_speed", bean.uuid(),
                String.valueOf(VivoVideoEngineUtils.getBitrateEstimate(bean.ctx())));
            RealPlayer player = bean.ctx().getRealPlayerFactory().getPrepareAsyncRealPlayer(bean);
            // A pre-created player of any other class, such as VivoVideoEngineAsync, is not
            // returned, and a fresh engine is created below instead.
            if (player instanceof VivoVideoEngine) {
                BBKLog.d(TAG, "prepareVideoPlayer use pre-create");
                return (VivoVideoEngine)player;
            }
        }

        if (bean == null || bean.ctx() == null) {
            return null;
        }
        // A null bean or context yields null. An empty
        // address, or one equal to the URL now playing, yields null.
        String playUrl = TextUtils.isEmpty(bean.address()) ? "" : bean.address();
        String currentPlayUrl = VivoVideoEngineShareData.getCurrentPlayUrl();
        // 当前正在播这个视频不处理
        if (TextUtils.isEmpty(playUrl) || playUrl.equals(currentPlayUrl)) {
            BBKLog.d(TAG, "prepareVideoPlayer failed, playUrl:" + playUrl + ",currentPlayUrl:" + currentPlayUrl);
            return null;
        }

        // The PlayContext is found through the bean's module, and its factory picks the manager
        // registered for SINGLE_UNITED_PLAYER.
        final IRealPlayer realPlayer = create(PlayerType.SINGLE_UNITED_PLAYER, bean.ctx().getModule());
        if (!(realPlayer instanceof VivoVideoEngine)) {
            // Error code 1 records that the created engine is not a VivoVideoEngine; code 2 below
            // records that it wraps the player already playing.
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 1);
            return null;
        }
        UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        VivoVideoEngine videoEngine = (VivoVideoEngine)realPlayer;
        UnitedPlayer prePlayer = videoEngine.getPlayer();
        // 不合法为当前播放器，不处理
        if (player == prePlayer) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
            BBKLog.d(TAG, "prepareVideoPlayer failed because prepare player == current player, playUrl:" + playUrl
                + ",currentPlayUrl:" + currentPlayUrl + ", current player:" + player + ",alloc player:" + prePlayer);
            return null;
        }
        // init runs before prepareAsync, so the engine is set up before it starts preparing the
        // bean.
        realPlayer.init();
        videoEngine.prepareAsync(bean, isPlayOnInitSurface);
        BBKLog.d(TAG, "prepareVideoPlayer success, player:" + realPlayer + ",bean:" + bean + ",current player:" + player
            + ",alloc player:" + prePlayer);
        return videoEngine;

    }

    public static IRealPlayer prepareVideoPlayerNew(IPlayModel bean) {
        return prepareVideoPlayerNew(bean, false);
    }

    public static IRealPlayer prepareVideoPlayerNew(IPlayModel bean, boolean isPlayOnInitSurface) {
        return prepareVideoPlayerNew(bean, isPlayOnInitSurface, false);
    }

    /**
     * 预加载播放器，开放API
     *
     * @param bean
     * @return IRealPlayer
     */

    public static IRealPlayer prepareVideoPlayerNew(IPlayModel bean, boolean isPlayOnInitSurface,
        boolean pendingVisibleFlag) {

        if (bean != null && bean.ctx() != null && !TextUtils.isEmpty(bean.videoId())) {
            PreLoadErrorManager.getInstance().setValue("prerender_timestamp",
                bean.videoId(), System.currentTimeMillis());
            PreLoadErrorManager.getInstance().setValue("prerender_speed", bean.uuid(),
                String.valueOf(VivoVideoEngineUtils.getBitrateEstimate(bean.ctx())));
            IRealPlayer player = bean.ctx().getRealPlayerFactory().getPrepareAsyncRealPlayer(bean);
            // Unlike prepareVideoPlayer, any IRealPlayer found for the video id is reused,
            // whatever its class.
            if (player != null) {
                BBKLog.d(TAG, "prepareVideoPlayer use pre-create");
                // 需要时重置预加载的播放器并重新准备
                if (pendingVisibleFlag) {
                    // Reset, init and prepareAsync run in this order, so the reused player is
                    // prepared again from the current bean and surface flag.
                    player.reset();
                    player.init();
                    player.prepareAsync(bean, isPlayOnInitSurface);
                }
                return player;
            }
        }

        if (bean == null || bean.ctx() == null) {
            return null;
        }
        String playUrl = TextUtils.isEmpty(bean.address()) ? "" : bean.address();
        String currentPlayUrl = VivoVideoEngineShareData.getCurrentPlayUrl();
        // 当前正在播这个视频不处理
        if (TextUtils.isEmpty(playUrl) || playUrl.equals(currentPlayUrl)) {
            BBKLog.d(TAG, "prepareVideoPlayer failed, playUrl:" + playUrl + ",currentPlayUrl:" + currentPlayUrl);
            return null;
        }

        final IRealPlayer realPlayer = create(PlayerType.SINGLE_UNITED_PLAYER, bean.ctx().getModule());
        boolean isVivoEngine = realPlayer instanceof VivoVideoEngine;
        boolean isVivoEngineASync = realPlayer instanceof VivoVideoEngineAsync;
        // Either engine class is accepted here; anything else is recorded as error 1.
        if (!(isVivoEngine || isVivoEngineASync)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 1);
            return null;
        }
        UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        // The underlying UnitedPlayer is read from whichever engine class was created, for the
        // same-player check below.
        UnitedPlayer prePlayer = isVivoEngine ? ((VivoVideoEngine)realPlayer).getPlayer()
            : isVivoEngineASync ? ((VivoVideoEngineAsync)realPlayer).getPlayer() : null;
        // 不合法为当前播放器，不处理
        if (player == prePlayer) {
            BBKLog.d(TAG, "prepareVideoPlayer failed because prepare player == current player, playUrl:" + playUrl
                + ",currentPlayUrl:" + currentPlayUrl + ", current player:" + player + ",alloc player:" + prePlayer);
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
            return null;
        }
        realPlayer.init();
        // prepareAsync is called through the interface, so both engine classes take this path
        // after init.
        realPlayer.prepareAsync(bean, isPlayOnInitSurface);
        BBKLog.d(TAG, "prepareVideoPlayer success, player:" + realPlayer + ",bean:" + bean + ",current player:" + player
            + ",alloc player:" + prePlayer);
        return realPlayer;

    }

}
