/*
 * Header entry whose schema "HEADER" and fixed id "header_card_id" are set in the constructor,
 * since parseCardInfo does nothing. It always reports itself as needing automatic removal and as
 * invalid, and reports 0 as its event start time.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

public class JoviHeaderInfo extends RecommandCardInfo {

    public JoviHeaderInfo() {
        setSchema("HEADER");
        setCardId("header_card_id");
    }

    @Override
    public void parseCardInfo(JSONObject json) {
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return true;
    }

    @Override
    public int getCardType() {
        return 1000;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return true;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}
