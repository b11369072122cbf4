/*
 * Describes one card in a selectable list, built either empty or from JSON, with a checked flag
 * that callers can toggle.
 */
package com.vivo.mirafen.news.model.config;

import org.json.JSONObject;

public class CardCleanInfo {
    private String cardName;
    private int cardId;
    private String iconUrl;
    private boolean isChecked;

    public int getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public CardCleanInfo(){

    }

    /**
     * Missing keys give id 0 and empty strings; every card parsed here starts checked.
     */
    public CardCleanInfo(JSONObject jsonObject){
        cardId = jsonObject.optInt("id");
        cardName = jsonObject.optString("cardName");
        iconUrl = jsonObject.optString("iconUrl");
        isChecked = true;
    }
}
