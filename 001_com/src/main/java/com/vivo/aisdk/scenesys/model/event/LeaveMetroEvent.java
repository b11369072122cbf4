/*
 * Event with id POI_METRO_LEAVE and no payload, since getDataJson returns null. The boolean
 * constructor sets pullUp, which is false otherwise.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_METRO_LEAVE;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 离开交通事件
 */
public class LeaveMetroEvent extends Event {


    public LeaveMetroEvent() { }

    public LeaveMetroEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_METRO_LEAVE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
