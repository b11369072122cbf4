/*
 * Serializable event carrying a fixed integer id and an optional text payload; the id is set only
 * through the constructor, while data may be set later and stays null otherwise.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import java.io.Serializable;

public class NotifyEvent implements Serializable {
    public String data;
    public int eventId;

    public NotifyEvent(int eventId) {
        this.eventId = eventId;
    }

    public String getData() {
        return this.data;
    }

    public int getEventId() {
        return this.eventId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toString() {
        return "NotifyEvent{eventId=" + this.eventId + ", data='" + this.data + '\'' + '}';
    }
}
