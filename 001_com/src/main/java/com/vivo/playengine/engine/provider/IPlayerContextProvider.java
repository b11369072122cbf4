package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;

/**
 * Gives the play context (module config, cache and preload handlers) that an object plays under.
 */
public interface IPlayerContextProvider {

    PlayContext ctx();
}
