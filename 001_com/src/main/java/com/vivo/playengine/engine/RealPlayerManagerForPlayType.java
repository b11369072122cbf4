/*
 * Builds a player engine for a plain PlayerType by wrapping a UnitedDataPlayer of the SDK type
 * that the wrapper maps to. The context's isUsePlayerAsyncApi flag picks a synchronous
 * VivoVideoEngine or a VivoVideoEngineAsync driven by the context's async handler.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.model.PlayContext;

/**
 * 描述: 根据播放器类型管理
 */
@SuppressWarnings({"UnusedDeclaration"})
public class RealPlayerManagerForPlayType implements RealPlayerFactory.RealPlayerManager {
    protected PlayContext ctx;

    public RealPlayerManagerForPlayType(PlayContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public IRealPlayer createPlayerEngine(RealPlayerFactory.IPlayerType playerType) {
        // Types that are not wrappers, such as the factory's default key, yield null instead of an
        // engine.
        if (!(playerType instanceof RealPlayerFactory.PlayerTypeWrapper)) {
            return null;
        }
        PlayContext ctx = getPlayContext();
        if (!ctx.isUsePlayerAsyncApi()) {
            return new VivoVideoEngine(new UnitedDataPlayer(PlayContext.getAppCtx(),
                ((RealPlayerFactory.PlayerTypeWrapper) playerType).getSDKType()), getPlayContext(), false);
        } else {
            return new VivoVideoEngineAsync(new UnitedDataPlayer(PlayContext.getAppCtx(),
                ((RealPlayerFactory.PlayerTypeWrapper)playerType).getSDKType(), null, ctx.getAsyncHandler()),
                getPlayContext(), false);
        }
    }

    @Override
    public PlayContext getPlayContext() {
        return this.ctx;
    }

}
