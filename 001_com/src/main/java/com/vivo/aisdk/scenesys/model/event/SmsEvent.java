/*
 * Event with id SMS_EVENT whose getDataJson returns null. pullUp is false unless given to the
 * constructor or set later.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.SMS_EVENT;

import com.vivo.aisdk.scenesys.base.Event;

/**
 * 短信事件实现
 */
public class SmsEvent extends Event {

    public SmsEvent() {
    }

    public SmsEvent(boolean pullUp) {
        super(pullUp);
    }

    @Override
    public int getEventId() {
        return SMS_EVENT;
    }

    @Override
    public String getDataJson() {
        return null;
    }
}
