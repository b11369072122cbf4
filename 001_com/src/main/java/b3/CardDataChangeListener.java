package b3;

import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;

import java.util.List;

/**
 * Receives the dynamic (recommended) card data registered with AuthorizationManager: the whole
 * list, one card's new content, one card's removal, a refresh that changed nothing, and the removal
 * of every card.
 */
public interface CardDataChangeListener {
    /**
     * The whole list of cards to show, in order; needHighLight asks for the pending notification's
     * card to be highlighted once the list is shown.
     */
    void onCardDataInit(List cards, boolean needHighLight);

    void onCardContentUpdate(RecommandCardInfo cardInfo);

    void onCardRemove(RecommandCardInfo cardInfo);

    void onCardDataListRefreshNone();

    void onAllCardRemoved();
}
