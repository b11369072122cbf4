/*
 * Request event payload that adds a request type, a parameter string and a delay time to
 * EventData.
 */
package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

@Keep
public class RequestEventData extends EventData{
    private String requestType;
    private String requestParam;
    /**
     * Held as a String, so readers must parse it themselves. It is null when never set.
     */
    private String delayTime;

    public String getDelayTime() {
        return delayTime;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
