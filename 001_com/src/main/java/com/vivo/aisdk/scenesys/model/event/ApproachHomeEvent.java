/*
 * Event with id PREDICT_HOME_DISTANCE that sends no data, since getDataJson returns null. pullUp
 * comes from the chosen constructor and is false by default.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;

/**
 * 预测回家距离到达设定时触发
 */
public class ApproachHomeEvent extends Event {
    public ApproachHomeEvent() {
    }

    public ApproachHomeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return SceneSysConstant.EventId.PREDICT_HOME_DISTANCE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
