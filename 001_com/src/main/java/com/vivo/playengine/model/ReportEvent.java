/*
 * Carries one reporting event: an id, the play model and player it concerns, an optional typed
 * extra, and its creation time in milliseconds. The constructor is private, so instances come only
 * from the static create methods. Every field except the creation time can be replaced afterwards.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.engine.IRealPlayer;

public class ReportEvent<T> {


    private int eventId;

    private IPlayModel model;

    private IRealPlayer engine;

    private T extra;

    private ReportEvent(int id, IPlayModel videoModel, IRealPlayer engine, T extra) {
        this.eventId = id;
        this.model = videoModel;
        this.engine = engine;
        this.extra = extra;
        // Wall-clock creation time, read back through getCreatedTime and never changed.
        this.ts = System.currentTimeMillis();
    }

    private long ts;

    public long getCreatedTime() {
        return ts;
    }

    public IRealPlayer getEngine() {
        return engine;
    }

    public int getEventId() {
        return eventId;
    }

    public T getExtra() {
        return extra;
    }

    public IPlayModel getModel() {
        return model;
    }

    public void setEngine(IRealPlayer engine) {
        this.engine = engine;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

    public void setModel(IPlayModel model) {
        this.model = model;
    }

    /**
     * Returns a raw ReportEvent whose extra is null.
     */
    public static ReportEvent create(int id, IPlayModel videoModel, IRealPlayer engine) {
        return new ReportEvent<>(id, videoModel, engine, null);
    }

    public static <T> ReportEvent create(int id, IPlayModel videoModel, IRealPlayer engine,T extra) {
        return new ReportEvent<>(id, videoModel, engine, extra);
    }

}
