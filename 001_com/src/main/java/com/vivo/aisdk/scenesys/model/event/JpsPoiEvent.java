/*
 * Deprecated event with id JPS_POI_EVENT and no payload, since getDataJson returns null. pullUp is
 * false unless given to the constructor.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;

@Deprecated
public class JpsPoiEvent extends Event {


    public JpsPoiEvent() {
    }

    public JpsPoiEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return SceneSysConstant.EventId.JPS_POI_EVENT;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
