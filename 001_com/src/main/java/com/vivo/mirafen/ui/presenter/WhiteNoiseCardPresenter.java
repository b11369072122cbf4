/*
 * Connects a WhiteNoiseCard view to the AssistantPresenter lifecycle. Card data is passed straight
 * to the card, card-state changes become show or hide calls, and fold or orientation changes queue
 * a view-pager padding update on the card view.
 */
package com.vivo.mirafen.ui.presenter;

import annotation.PresenterMarker;

import com.vivo.mirafen.model.dynamic.bean.WhiteNoiseCardInfo;
import com.vivo.mirafen.ui.card.WhiteNoiseCard;

@PresenterMarker
public class WhiteNoiseCardPresenter extends AssistantPresenter<WhiteNoiseCardInfo> {
    /**
     * Holds the same view as the base class, typed concretely so card-specific methods can be
     * called without casting.
     */
    private WhiteNoiseCard mWhiteNoiseCard;

    public WhiteNoiseCardPresenter(WhiteNoiseCard view) {
        super(view);
        mWhiteNoiseCard = view;
    }

    @Override
    public int getCardType() {
        return 21;
    }

    @Override
    public void onCardStateChange(int cardState) {
        super.onCardStateChange(cardState);
        // Only state 1 shows the card; any other value, including unexpected ones, hides it.
        if (cardState == 1) {
            mWhiteNoiseCard.onCardShow();
        } else {
            mWhiteNoiseCard.onCardHide();
        }
    }

    @Override
    protected void refreshCard(WhiteNoiseCardInfo item) {
        mWhiteNoiseCard.refreshCard(item);
    }

    @Override
    protected void onFoldOrientationChanged() {
        if (mWhiteNoiseCard != null) {
            // Posting defers the padding update until the view's message queue runs it, rather
            // than running it inside the fold callback.
            mWhiteNoiseCard.post(()->{
                mWhiteNoiseCard.updateViewPagerPadding();
            });
        }
    }

    @Override
    protected void onFoldStatusChange() {
        if (mWhiteNoiseCard != null) {
            mWhiteNoiseCard.post(()->{
                mWhiteNoiseCard.updateViewPagerPadding();
            });
        }
    }

    @Override
    public void updateData(boolean forceNotice) {
        super.updateData(forceNotice);
    }
}
