package com.vivo.card.engine.core;

/**
 * The life of an engine service, following the host's.
 */
public interface IServerLifecycle {
    void pause();

    void resume();

    void destroy();
}
