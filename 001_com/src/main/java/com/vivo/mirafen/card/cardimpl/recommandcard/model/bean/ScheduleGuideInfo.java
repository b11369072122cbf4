/*
 * Guide card that carries no data of its own: parseCardInfo ignores its input, the card is never
 * invalid and never removes itself, and its type, sort order and start time are fixed constants.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

/**
 * 描述 : 日程增加卡片引导卡片
 */
public class ScheduleGuideInfo extends RecommandCardInfo {
    public ScheduleGuideInfo(String cardId, JSONObject jsonObject) {
        super(cardId, jsonObject);
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getRecommendCardType() {
        return 1023;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public void parseCardInfo(JSONObject jsonObject) { }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }
}
