/*
 * Base event payload that holds business and event type strings; RefreshEventData,
 * RequestEventData and SwitchEventData extend it.
 */
package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

@Keep
public class EventData {
    private String businessType;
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
