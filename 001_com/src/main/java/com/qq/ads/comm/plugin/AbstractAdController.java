/*
 * Base ad controller that holds the attached ad item and target and implements both the controller
 * and the event-handler interfaces. Each concrete method forwards to yaq.gdtadv (getZresult,
 * getVresult or getobjresult) with a numeric id, 0, this instance and the method's own arguments,
 * and returns that call's result unchanged. Subclasses supply only the three abstract readiness,
 * start and stop checks.
 */
package com.qq.ads.comm.plugin;

import android.content.pm.ResolveInfo;

import org.json.JSONObject;

abstract class AbstractAdController implements AdControllerApi, EventHandler {
    private boolean closed = false;
    protected AdItem adItem;
    protected AdTarget adTarget;

    protected String resolveAppName(ResolveInfo resolveInfo) {
        return (String) yaq.gdtadv.getobjresult(495, 0, this, resolveInfo);
    }

    @Override
    public void setMuted(boolean mute) {
        yaq.gdtadv.getVresult(501, 0, this, mute);
    }

    @Override
    public final void setPaused(boolean paused) {
        yaq.gdtadv.getVresult(496, 0, this, paused);
    }

    @Override
    public final boolean isPaused() {
        return yaq.gdtadv.getZresult(502, 0, this);
    }

    @Override
    final public boolean attach(AdItem adItem) {
        return yaq.gdtadv.getZresult(497, 0, this, adItem);
    }

    @Override
    final public boolean attachWithTarget(AdItem adItem, AdTarget adTarget) {
        return yaq.gdtadv.getZresult(498, 0, this, adItem, adTarget);
    }

    protected boolean dispatch(String path, EventHandler filter) {
        return yaq.gdtadv.getZresult(499, 0, this, path, filter);
    }

    @Override
    public final boolean handleJson(JSONObject json) {
        return yaq.gdtadv.getZresult(500, 0, this, json);
    }

    protected boolean isValid() {
        return yaq.gdtadv.getZresult(503, 0, this);
    }

    protected abstract boolean isReady();

    protected abstract boolean canStart();

    protected abstract boolean canStop();

    @Override
    public void onCancel() {
        yaq.gdtadv.getVresult(504, 0, this);
    }
}
