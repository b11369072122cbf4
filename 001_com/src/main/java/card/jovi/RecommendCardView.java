/*
 * Contract that the presenter forwards to: a view that shows, changes and reports recommendation
 * cards, shows loading, error and empty states, and accepts a listener for card events.
 */
package card.jovi;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

public interface RecommendCardView {
    void removeCard(RecommandCardInfo card);
    void exposeCard(RecommandCardInfo card);
    void showCards(ArrayList<RecommandCardInfo> cards);
    void addCard(RecommandCardInfo card);
    void showEmptyView();
    void showError();
    void reportCard(String pkgName, String className, String msg);
    void showLoading();
    void setListener(RecommendListener listener);

    void hideLoading();
}
