package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;

import java.util.ArrayList;

/**
 * 卡片数据变化回调
 */
public interface CardModelListener {
    /**
     * 新增卡片
     * @param cardData
     */
    void addCard(RecommandCardInfo cardData);

    /**
     * 刷新卡片数据
     */
    void refreshCards();

    /**
     * 刷新一整张卡片
     */
    void updateCard(RecommandCardInfo info);

    /**
     * 删除卡片
     */
    void removeCard(RecommandCardInfo info);

    /**
     * 推荐卡片
     */
    void setCards(ArrayList<RecommandCardInfo> list);

    /**
     * vip:c版本信息改变
     */
    void onSportVipcChanged(SportVipcInfo info);

    /**
     * 事件上报
     * @param cardId
     * @param otherCardId
     * @param typeId
     */
    void reportCardEvent(String cardId, String otherCardId, String typeId);


    /**
     * 显示态改变
     * @param flag
     */
    void onStateChanged(int flag);

    /**
     * 卡片的count改变
     */
    void onCountChanged(int count);


    /**
     * 更新一组卡片
     * @param list
     * @param start
     * @param end
     */
    void updateCardList(ArrayList<ScheduleInfo> list, int start, int end);
}
