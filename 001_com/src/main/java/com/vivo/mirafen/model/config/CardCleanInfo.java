/*
 * Pairs a card id and name with a checked flag, which is the only field that can change after
 * construction. The no-argument constructor leaves the id 0, the name null and the flag false.
 */
package com.vivo.mirafen.model.config;

public class CardCleanInfo {
    private int cardId;
    private String cardName;
    private boolean isChecked;

    public CardCleanInfo() {
    }

    public CardCleanInfo(int cardId, String cardName) {
        this.cardId = cardId;
        this.cardName = cardName;
        this.isChecked = false;
    }

    public int getCardId() {
        return this.cardId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
