/*
 * Deprecated event with id JPS_EVENT whose getDataJson returns null. pullUp comes from the
 * optional constructor argument and is false by default.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;

/**
 * 新的用户在行为识别中时发的异常发现
 */
@Deprecated
public class JPSEvent extends Event {

    public JPSEvent() {
    }

    public JPSEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return SceneSysConstant.EventId.JPS_EVENT;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
