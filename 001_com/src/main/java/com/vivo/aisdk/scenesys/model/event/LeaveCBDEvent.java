/*
 * Event with id POI_CBD_LEAVE and no payload, since getDataJson returns null. The boolean
 * constructor sets pullUp, which is false otherwise.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_CBD_LEAVE;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 离开商圈事件
 */
public class LeaveCBDEvent extends Event {

    public LeaveCBDEvent() {
    }

    public LeaveCBDEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_CBD_LEAVE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
