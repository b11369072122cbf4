/*
 * Passes card display, loading-state and reporting calls on to a RecommendCardView that the
 * constructor picks once, so callers use one object whatever the card type. Every forwarding
 * method checks the view for null first, so with no view each call returns quietly. A listener set
 * here is both kept and handed to the view.
 */
package card.jovi;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

public class RecommendCardPresenter {

    /**
     * Assigned only in the constructor and never replaced, so a presenter keeps the same view, or
     * the same null, for its whole life.
     */
    private RecommendCardView presenter;
    private RecommendListener listener = null;
    private int cardType;

    public RecommendCardPresenter(int cardType) {
        this.cardType = cardType;
        // Only type 1 has a view; the other methods then do nothing for other
        // types.
        if (cardType == 1) {
            presenter = new JoviCardRule();
        }
    }

    public void exposeCard(RecommandCardInfo card) {
        if (null != presenter)
            presenter.exposeCard(card);
    }

    public void removeCard(RecommandCardInfo card) {
        if (null != presenter)
            presenter.removeCard(card);
    }

    public void showCards(ArrayList<RecommandCardInfo> cards) {
        if (null != presenter)
            presenter.showCards(cards);
    }

    public void addCard(RecommandCardInfo card) {
        if (null != presenter)
            presenter.addCard(card);
    }

    public void showLoading() {
        if (null != presenter)
            presenter.showLoading();
    }

    public void reportCard(String pkgName, String className, String msg) {
        if (null != presenter)
            presenter.reportCard(pkgName, className, msg);
    }

    public void showError() {
        if (null != presenter)
            presenter.showError();
    }

    public void setListener(RecommendListener listener) {
        // Stored before the null check, so the presenter holds the listener even when there is no
        // view to pass it to.
        this.listener = listener;
        if (null != presenter)
            presenter.setListener(listener);
    }

    public void hideLoading() {
        if (null != presenter)
            presenter.hideLoading();
    }

    /**
     * Like the other forwarding methods, this one checks for a null view.
     */
    public void showEmptyView() {
        if (null != presenter) {
            presenter.showEmptyView();
        }
    }
}
