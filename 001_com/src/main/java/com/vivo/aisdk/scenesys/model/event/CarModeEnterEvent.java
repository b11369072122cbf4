/*
 * Event with id CAR_MODE_ENTER and no payload, since getDataJson returns null. The optional
 * constructor argument sets pullUp, which is otherwise false.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.CAR_MODE_ENTER;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 开始通勤模式
 */
public class CarModeEnterEvent extends Event {

    public CarModeEnterEvent() {
    }

    public CarModeEnterEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return CAR_MODE_ENTER;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
