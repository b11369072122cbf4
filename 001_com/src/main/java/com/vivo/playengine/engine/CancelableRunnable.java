package com.vivo.playengine.engine;

/**
 * A piece of engine work queued on the player's async thread as an AsyncMsg; messages queued
 * as cancelable may be dropped before they run.
 */
@FunctionalInterface
public interface CancelableRunnable extends Runnable {
}
