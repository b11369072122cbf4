/*
 * Plain mutable holder for one theme card: an id, a card type, a preview URL, and a jump type with
 * its jump content string. It has no logic or validation, and its ints start at 0 and its strings
 * at null until a setter fills them.
 */
package com.vivo.mirafen.model.config;

/**
 * Theme信息类
 */

public class ThemeInfo {

    private int cardType;
    private int id;
    private String jumpContent;
    private int jumpType;
    private String previewUrl;

    public int getCardType() {
        return cardType;
    }

    public int getId() {
        return id;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
