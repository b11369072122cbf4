/*
 * Event with id ENTER_HOME whose getDataJson returns null. pullUp is false unless given to the
 * constructor or set later.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.ENTER_HOME;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 到家事件实现
 */
public class EnterHomeEvent extends Event {
    public EnterHomeEvent() {
    }

    public EnterHomeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return ENTER_HOME;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
