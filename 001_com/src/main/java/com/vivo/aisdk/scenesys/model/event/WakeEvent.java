/*
 * Event with id WAKE_EVENT whose getDataJson returns null. pullUp is false unless given to the
 * constructor or set later.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;

/**
 * 唤醒事件实现
 */
public class WakeEvent extends Event {


    public WakeEvent() {
    }

    public WakeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return SceneSysConstant.EventId.WAKE_EVENT;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
