package com.norsabex.flightsdk.event.data;

import androidx.annotation.Keep;

/**
 * Request event of the flight SDK; requestType names what asked for the data sync.
 */
@Keep
public class RequestEventData extends EventData {
    private String requestType;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
