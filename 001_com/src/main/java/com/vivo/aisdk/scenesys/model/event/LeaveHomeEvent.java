/*
 * Event with id LEAVE_HOME whose getDataJson returns null. pullUp is false unless given to the
 * constructor or set later.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.LEAVE_HOME;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 离开家事件
 */
public class LeaveHomeEvent extends Event {
    public LeaveHomeEvent() { }

    public LeaveHomeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return LEAVE_HOME;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
