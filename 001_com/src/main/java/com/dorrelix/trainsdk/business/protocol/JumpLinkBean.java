/*
 * Pairs a button type and name with the ButtonLinkBean that says where the button leads.
 * TrainTicketHelper supplies a list of these as the default jump links, which the converter puts
 * into TrainProtocolBean. It can be Serializable because ButtonLinkBean is Serializable too.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class JumpLinkBean implements Serializable {

    public int buttonType = 0;
    public String buttonName;
    public ButtonLinkBean buttonLink;

    public int getButtonType() {
        return buttonType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public ButtonLinkBean getButtonLink() {
        return buttonLink;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setButtonLink(ButtonLinkBean buttonLink) {
        this.buttonLink = buttonLink;
    }

    @Override
    public String toString() {
        return "JumpLink{" +
                "buttonType=" + buttonType +
                ", buttonName=" + buttonName +
                ", buttonLink=" + buttonLink +
                '}';
    }
}
