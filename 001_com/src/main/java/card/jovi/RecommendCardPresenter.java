package card.jovi;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

public class RecommendCardPresenter {

    /**
     * Set only when cardType is 1; for any other type it stays null.
     */
    private RecommendCardView presenter;
    private RecommendListener listener = null;
    private int cardType;

    public RecommendCardPresenter(int cardType) {
        this.cardType = cardType;
        // Only type 1 has a view; the other methods then throw NullPointerException for other
        // types.
        if (cardType == 1) {
            presenter = new JoviCardRule();
        }
    }

    public void exposeCard(RecommandCardInfo card) {
        presenter.exposeCard(card);
    }

    public void removeCard(RecommandCardInfo card) {
        presenter.removeCard(card);
    }

    public void showCards(ArrayList<RecommandCardInfo> cards) {
        presenter.showCards(cards);
    }

    public void addCard(RecommandCardInfo card) {
        presenter.addCard(card);
    }

    public void showLoading() {
        presenter.showLoading();
    }

    public void reportCard(String pkgName, String className, String msg) {
        presenter.reportCard(pkgName, className, msg);
    }

    public void showError() {
        presenter.showError();
    }

    public void setListener(RecommendListener listener) {
        // The listener is kept even when there is no view, but it is not passed to any view
        // created later.
        this.listener = listener;
        if (null != presenter)
            presenter.setListener(listener);
    }

    public void hideLoading() {
        presenter.hideLoading();
    }

    /**
     * Of the forwarding methods, only this one and setListener check for a null view.
     */
    public void showEmptyView() {
        if (null != presenter) {
            presenter.showEmptyView();
        }
    }
}
