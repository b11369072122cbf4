/*
 * Callback contract that tells listeners about card list changes: full updates, loads, single
 * additions and removals, resets and clears.
 */
package news.cards;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

public interface RecommandCardCallback {

    void onCardsUpdated(ArrayList<RecommandCardInfo> cards);
    void onCardAdded(RecommandCardInfo info);
    void onCardRemoved(RecommandCardInfo info);
    void onCardsLoaded(ArrayList<RecommandCardInfo> cards);
    void onCardsReset();
    void onCardsCleared();
}
