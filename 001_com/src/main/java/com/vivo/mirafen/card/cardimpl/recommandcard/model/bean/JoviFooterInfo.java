/*
 * Footer entry in the recommendation list that holds a list of hidden cards, set and read through
 * its accessors. It parses nothing from JSON, reports card type 1022 and is not from the assistant
 * model. It sorts at 0 and always reports that it needs automatic removal and that it is invalid.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class JoviFooterInfo extends RecommandCardInfo {

    /**
     * 隐藏卡片列表
     */
    private ArrayList<RecommandCardInfo> hideRecommendCardList;

    public ArrayList<RecommandCardInfo> getHideRecommendCardList() {
        // Returns the stored list reference itself, which is null until setHideRecommendCardList
        // is called.
        return hideRecommendCardList;
    }

    public void setHideRecommendCardList(ArrayList<RecommandCardInfo> hideRecommendCardList) {
        this.hideRecommendCardList = hideRecommendCardList;
    }

    @Override
    public void parseCardInfo(JSONObject infoJson) {

    }

    @Override
    public int getRecommendCardType() {
        return 1022;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return true;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return true;
    }
}
