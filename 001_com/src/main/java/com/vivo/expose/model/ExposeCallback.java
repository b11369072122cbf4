/*
 * Listener hooks for exposure events. ExposeRecorder calls notifyOnceExpose the first time an
 * ExposeAppData is recorded, before any batching.
 */
package com.vivo.expose.model;

import exposeapi.Exposable;

public interface ExposeCallback {

    void notifyOnceExpose(Exposable exposable, BigDataReporter2 bigDataReporter, ExposeDataProvider exposeDataProvider);

    void notifyExpose(Exposable exposable, BigDataReporter2 bigDataReporter, ExposeDataProvider exposeDataProvider, ExposeAppData tmp, boolean firstTime);
}
