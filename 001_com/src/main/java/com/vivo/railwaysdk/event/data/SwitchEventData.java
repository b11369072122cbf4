/*
 * Switch event payload that adds a switch type name and its on or off state to EventData; isOn
 * defaults to false.
 */
package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

@Keep
public class SwitchEventData extends EventData {

    private boolean isOn;
    private String switchType;

    public String getSwitchType() {
        return switchType;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }
}
