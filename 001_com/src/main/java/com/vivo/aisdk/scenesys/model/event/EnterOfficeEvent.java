/*
 * Event with id ENTER_OFFICE and no payload, since getDataJson returns null. The boolean
 * constructor sets pullUp, which is false otherwise.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.ENTER_OFFICE;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 到公司事件
 */
public class EnterOfficeEvent extends Event{

    public EnterOfficeEvent() {
    }

    public EnterOfficeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return ENTER_OFFICE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
