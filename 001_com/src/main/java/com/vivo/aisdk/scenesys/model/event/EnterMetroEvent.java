/*
 * Event with id POI_METRO_ENTER and no payload, since getDataJson returns null. The boolean
 * constructor sets pullUp, which is false otherwise.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_METRO_ENTER;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 到达公共交通事件
 */
public class EnterMetroEvent extends Event {


    public EnterMetroEvent() {
    }

    public EnterMetroEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_METRO_ENTER;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
