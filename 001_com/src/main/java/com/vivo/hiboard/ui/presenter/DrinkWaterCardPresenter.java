/*
 * Presenter for the card of type 16 whose only own work is to pass each parsed DrinkWaterCardInfo
 * to the DrinkWaterCard it was built with. Loading, filtering, parsing and the visibility check
 * all come from the base class.
 */
package com.vivo.hiboard.ui.presenter;

import com.vivo.mirafen.model.config.DrinkWaterCardInfo;
import com.vivo.mirafen.ui.card.DrinkWaterCard;

import annotation.PresenterMarker;

/**
 * 饮水卡片控制类
 *
 * @hide
 */
@PresenterMarker
public class DrinkWaterCardPresenter extends AssistantPresenter<DrinkWaterCardInfo> {

    private DrinkWaterCard mDrinkWaterCard;
    public DrinkWaterCardPresenter(DrinkWaterCard drinkWaterCard) {
        super(drinkWaterCard);
        mDrinkWaterCard = drinkWaterCard;
    }

    @Override
    public int getCardType() {
        return 16;
    }

    @Override
    protected void refreshCard(DrinkWaterCardInfo drinkWaterCardInfo) {
        mDrinkWaterCard.refreshCard(drinkWaterCardInfo);
    }
}
