/*
 * Base data holder for events, carrying the business type and event type strings that subclasses
 * extend with their own fields.
 */
package com.norsabex.flightsdk.event.data;

import androidx.annotation.Keep;

@Keep
public class EventData {

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 事件类型 {@link com.norsabex.flightsdk.common.EventType}
     */
    private String eventType;

    public String getBusinessType() {
        return businessType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
