/*
 * Event with id POI_AIRPORT_ENTER that carries no data, since getDataJson returns null. pullUp
 * comes from the chosen constructor and is false by default.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_AIRPORT_ENTER;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 到达机场事件
 */
public class EnterAirportEvent extends Event {

    public EnterAirportEvent() {
    }

    public EnterAirportEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_AIRPORT_ENTER;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
