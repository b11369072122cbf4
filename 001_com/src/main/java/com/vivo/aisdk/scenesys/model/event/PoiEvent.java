/*
 * Deprecated event with id POI_EVENT whose getDataJson returns null. pullUp is false unless the
 * boolean constructor sets it.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.POI_EVENT;

import com.vivo.aisdk.scenesys.base.Event;

@Deprecated
public class PoiEvent extends Event {

    public PoiEvent() {
    }

    public PoiEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return POI_EVENT;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
