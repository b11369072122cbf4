/*
 * Card entry with no content of its own: parsing and updating do nothing. It is never auto-removed
 * or reported invalid, reports 0 as its event start time, and reports itself as coming from the
 * assistant model.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

public class JoviAuthorizationInfo extends RecommandCardInfo{

    public JoviAuthorizationInfo(String card, JSONObject response) {
        super(card, response);
    }

    @Override
    public void parseCardInfo(JSONObject json) {
    }

    /**
     * Does not call the base update, so an update leaves this object unchanged.
     */
    @Override
    public void updateCardInfo(JSONObject json) {

    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public int getCardType() {
        return 1011;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}
