/*
 * Presenter for the card of type 19 that passes each parsed NearbyFoodInfo to the NearbyFoodCard
 * it was built with.
 */
package com.vivo.hiboard.ui.presenter;

import com.vivo.mirafen.model.config.NearbyFoodInfo;
import com.vivo.mirafen.ui.card.NearbyFoodCard;

import annotation.PresenterMarker;

/**
 * 附近美食卡片控制类
 *
 * @hide
 */
@PresenterMarker
public class NearbyFoodPresenter extends AssistantPresenter<NearbyFoodInfo> {

    private NearbyFoodCard mNearbyFoodCard;
    public NearbyFoodPresenter(NearbyFoodCard nearbyFoodCard) {
        super(nearbyFoodCard);
        mNearbyFoodCard = nearbyFoodCard;
    }

    @Override
    public int getCardType() {
        return 19;
    }

    @Override
    protected void refreshCard(NearbyFoodInfo nearbyFoodInfo) {
        mNearbyFoodCard.refreshCard(nearbyFoodInfo);
    }

    /**
     * 卡片内 View 点击
     * @param flag 点击标识
     * @param data 点击数据
     */
    public void cardViewClick(int flag, String data) {
        // Exposes the base click path to the card view. The flag and data are sent as a ViewClick
        // only once card data has arrived; otherwise nothing is sent.
        onCardViewClick(flag, data);
    }
}
