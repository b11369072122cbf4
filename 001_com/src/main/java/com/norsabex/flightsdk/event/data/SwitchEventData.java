/*
 * Event payload for switch events, adding a switch type code held as a string and whether that
 * switch is on to the base event fields.
 */
package com.norsabex.flightsdk.event.data;

import androidx.annotation.Keep;

@Keep
public class SwitchEventData extends EventData {
    /**
     * 16：登机提醒
     * 17:识别登机口
     * 18:行程服务
     */
    private String switchType;

    /**
     * 开关是否打开
     */
    private boolean isOn;

    public String getSwitchType() {
        return switchType;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public void setOn(boolean on) {
        isOn = on;
    }
}
