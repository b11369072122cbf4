/*
 * Event with id POI_AIRPORT_LEAVE that carries no data, since getDataJson returns null. pullUp
 * comes from the chosen constructor and is false by default.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_AIRPORT_LEAVE;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 离开机场事件
 */
public class LeaveAirportEvent extends Event {

    public LeaveAirportEvent() {
    }

    public LeaveAirportEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_AIRPORT_LEAVE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
