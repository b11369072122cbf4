/*
 * Event with id POI_CBD_ENTER and no payload, since getDataJson returns null. The boolean
 * constructor sets pullUp, which is false otherwise.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_CBD_ENTER;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 到达商圈
 */
public class EnterCBDEvent extends Event {


    public EnterCBDEvent() {
    }

    public EnterCBDEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_CBD_ENTER;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
