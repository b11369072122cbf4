package com.vivo.playengine.model;

/**
 * A part of a PlayContext that follows its lifecycle: the context forwards pause, resume and
 * destroy to every component added to it.
 */
public interface PlayComponentLifecycle {
    default void pause() {
    }

    default void resume() {
    }

    default void destroy() {
    }
}
