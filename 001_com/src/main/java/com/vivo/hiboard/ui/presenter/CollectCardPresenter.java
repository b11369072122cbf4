/*
 * Presenter for the card of type 20. The base class loads and parses CollectInfo, and refreshCard
 * passes each parsed value to the CollectCard given at construction.
 */
package com.vivo.hiboard.ui.presenter;

import com.vivo.mirafen.model.config.CollectInfo;
import com.vivo.mirafen.ui.card.CollectCard;

import annotation.PresenterMarker;

/**
 * 一句收集卡片控制类
 *
 * @hide
 */
@PresenterMarker
public class CollectCardPresenter extends AssistantPresenter<CollectInfo> {

    private CollectCard mCollectCard;
    public CollectCardPresenter(CollectCard collectCard) {
        super(collectCard);
        mCollectCard = collectCard;
    }


    @Override
    public int getCardType() {
        return 20;
    }

    @Override
    protected void refreshCard(CollectInfo collectInfo) {
        mCollectCard.refreshCard(collectInfo);
    }
}
