/*
 * Event with id LEAVE_OFFICE and no payload, since getDataJson returns null. The boolean
 * constructor sets pullUp, which is false otherwise.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.LEAVE_OFFICE;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 离开公司事件
 */
public class LeaveOfficeEvent extends Event {

    public LeaveOfficeEvent() {
    }

    public LeaveOfficeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return LEAVE_OFFICE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
