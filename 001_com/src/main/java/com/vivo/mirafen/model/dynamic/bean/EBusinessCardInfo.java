/*
 * Card model that carries a list of merged order cards and a remove time, both set only through
 * setters because parseCardInfo reads nothing from the JSON. It uses the parent's no-argument
 * constructor, so its type key stays null until setTypeKey is called.
 */
package com.vivo.mirafen.model.dynamic.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class EBusinessCardInfo extends RecommandCardInfo {
    private static final long serialVersionUID = -6144037808696014165L;

    public ArrayList<EBusinessCardData> cardDataList = new ArrayList<EBusinessCardData>();

    public ArrayList<EBusinessCardData> getCardDataList() {
        return cardDataList;
    }

    public long getNextCardRemoveTime() {
        return nextCardRemoveTime;
    }

    private long nextCardRemoveTime;

    public void setCardDataList(ArrayList<EBusinessCardData> cardDataList) {
        this.cardDataList = cardDataList;
    }

    public void setNextCardRemoveTime(long nextCardRemoveTime) {
        this.nextCardRemoveTime = nextCardRemoveTime;
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {
    }
}
