/*
 * Callbacks for recommendation-card events; a listener set on the presenter is handed on to its
 * view.
 */
package card.jovi;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

public interface RecommendListener {
    void onEmpty();
    public void onCardsLoaded(ArrayList<RecommandCardInfo> cards);



    public void onCardDismissed(RecommandCardInfo card);

    public void onCardsUpdated(ArrayList<RecommandCardInfo> data, RecommandCardInfo card);
}
