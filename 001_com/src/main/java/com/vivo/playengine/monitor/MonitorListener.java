/*
 * Implements every player lifecycle callback, plus engine paused and released hooks, with handlers
 * that return without doing anything, so registering an instance changes nothing.
 */
package com.vivo.playengine.monitor;

import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;

public class MonitorListener implements OnPlayerLifeCycleListener {
    public void onEngineReleased() {

    }

    public void onEnginePaused() {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onReleased() {

    }
}
