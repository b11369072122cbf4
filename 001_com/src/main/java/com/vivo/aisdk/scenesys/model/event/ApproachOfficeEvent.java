/*
 * Event with id PREDICT_OFFICE_DISTANCE that carries no payload, since getDataJson returns null.
 * pullUp is false unless the boolean constructor or setter sets it.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;

/**
 * 预测公司距离到达设定时触发
 */
public class ApproachOfficeEvent extends Event {

    public ApproachOfficeEvent() {
    }

    public ApproachOfficeEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return SceneSysConstant.EventId.PREDICT_OFFICE_DISTANCE;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
