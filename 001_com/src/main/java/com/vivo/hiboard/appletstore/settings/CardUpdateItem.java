package com.vivo.hiboard.appletstore.settings;

import org.json.JSONObject;

import card.CardRecommendInfo;

/** A card of the board that the store has in a newer version; the store's card fields. */
public class CardUpdateItem extends CardRecommendInfo {
    public CardUpdateItem(JSONObject cardJson) {
        super(cardJson);
    }
}
