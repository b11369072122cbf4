/*
 * Recommendation card entry built from a card id and a JSON object but holding no parsed content,
 * since parsing and updating do nothing. It reports card type 1011 and marks itself as coming from
 * the assistant model. It sorts at 0 with a start time of 0, is never removed automatically and is
 * never invalid.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

public class JoviAuthorizationInfo extends RecommandCardInfo {

    public JoviAuthorizationInfo(String cardId, JSONObject cardJson) {
        super(cardId, cardJson);
    }

    @Override
    public void parseCardInfo(JSONObject infoJson) {

    }

    @Override
    public void updateCardInfo(JSONObject infoJson) {

    }

    @Override
    public int getRecommendCardType() {
        return 1011;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public long getEventStartTime() {
        return 0L;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }
}
