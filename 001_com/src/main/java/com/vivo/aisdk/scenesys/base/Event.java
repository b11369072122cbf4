/*
 * Base for scene events. Each subclass fixes an event id and an optional JSON payload. The pullUp
 * flag is false unless a constructor or setter sets it, and it tells
 * SceneEventObserver.registerEvent whether to call pullUp after a successful registration.
 */
package com.vivo.aisdk.scenesys.base;

/**
 * 事件基类
 */
public abstract class Event {



    protected boolean pullUp;

    public Event() { }

    public Event(boolean pullUp) {
        this.pullUp = pullUp;
    }

    public boolean isPullUp() {
        return pullUp;
    }

    public void setPullUp(boolean pullUp) {
        this.pullUp = pullUp;
    }

    /**
     * 获取事件Id
     * @return
     */
    public abstract int getEventId();

    /**
     * 获取事件相关数据
     * @return
     */
    public abstract String getDataJson();

    @Override
    public String toString() {
        return "Event{" +
                getEventId() +", " +
                getDataJson() +", " +
                "pullUp" + isPullUp() +
                '}';
    }
}
