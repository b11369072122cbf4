/*
 * Event with id CAR_MODE_EXIT and no payload, since getDataJson returns null. The optional
 * constructor argument sets pullUp, which is otherwise false.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.CAR_MODE_EXIT;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 结束通勤模式
 */
public class CarModeExitEvent extends Event {

    public CarModeExitEvent() {
    }

    public CarModeExitEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return CAR_MODE_EXIT;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
