/*
 * Presenter for the card of type 14 that passes parsed SportCardInfo to the SportCard it was built
 * with.
 */
package com.vivo.hiboard.ui.presenter;

import com.vivo.mirafen.model.dynamic.bean.SportCardInfo;
import com.vivo.mirafen.ui.card.SportCard;

import annotation.PresenterMarker;

/**
 * 运动卡片控制类
 *
 * @hide
 */
@PresenterMarker
public class SportCardPresenter extends AssistantPresenter<SportCardInfo> {

    private SportCard mSportCard;
    public SportCardPresenter(SportCard sportCard) {
        super(sportCard);
        mSportCard = sportCard;
    }

    @Override
    public int getCardType() {
        return 14;
    }

    @Override
    protected void refreshCard(SportCardInfo sportCardInfo) {
        mSportCard.refreshCard(sportCardInfo);
    }

    @Override
    protected void onFoldStatusChange() {
        // Runs the base fold handling first and then calls the card directly on the current
        // thread, not through a posted task.
        super.onFoldStatusChange();
        mSportCard.onFoldStatusChange();
    }


}
