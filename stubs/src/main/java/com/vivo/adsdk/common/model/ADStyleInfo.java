// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// an ad's display style: template, labels, bullet-chat lines, button look.
package com.vivo.adsdk.common.model;

import java.util.ArrayList;
import java.util.List;

public class ADStyleInfo implements java.io.Serializable {
    private int templateId;
    private List<String> labelList = new ArrayList<>();
    private List<String> bulletChatList = new ArrayList<>();
    private ButtonAttributeInfo buttonAttributeInfo;

    public int getTemplateId() { return templateId; }
    public void setTemplateId(int v) { templateId = v; }
    public List<String> getLabelList() { return labelList; }
    public void setLabelList(List<String> v) { labelList = v; }
    public List<String> getBulletChatList() { return bulletChatList; }
    public void setBulletChatList(List<String> v) { bulletChatList = v; }
    public ButtonAttributeInfo getButtonAttributeInfo() { return buttonAttributeInfo; }
    public void setButtonAttributeInfo(ButtonAttributeInfo v) { buttonAttributeInfo = v; }

    /** The ad button's text and colour (#RRGGBB). */
    public static class ButtonAttributeInfo implements java.io.Serializable {
        private final String copyWriting, colour;
        public ButtonAttributeInfo(String copyWriting, String colour) { this.copyWriting = copyWriting; this.colour = colour; }
        public String getCopyWriting() { return copyWriting; }
        public String getColour() { return colour; }
    }
}
