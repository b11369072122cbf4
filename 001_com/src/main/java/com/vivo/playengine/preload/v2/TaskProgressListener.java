package com.vivo.playengine.preload.v2;

/**
 * Listener a TaskExecutor may be given for the progress of its preload tasks; the executor
 * reports nothing to it yet.
 */
public interface TaskProgressListener {
}
