/*
 * Serializable pairing of a button's type and label with the ButtonLinkBean that holds its link
 * target; fields are public and also have getters and setters.
 */
package com.vivo.railwaysdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class JumpLinkBean implements Serializable {
    public int buttonType = 0;
    public String buttonName;
    /**
     * Null until set. toString then prints null; otherwise it appends ButtonLinkBean's own text.
     */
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

    public void setButtonLink(ButtonLinkBean buttonLink) {
        this.buttonLink = buttonLink;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    @Override
    public String toString() {
        return "JumpLink{" +
                "buttonType=" + buttonType +
                ", buttonName=" + buttonName +
                ", buttonLink=" + buttonLink + "}";
    }
}
