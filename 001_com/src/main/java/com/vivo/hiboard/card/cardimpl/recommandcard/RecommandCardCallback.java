package com.vivo.hiboard.card.cardimpl.recommandcard;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;

/**
 * The recommend card list as the advice controller drives it: submit a list with its modify type
 * (a null list keeps the current one), drop one card, drop all removable cards, or rebuild the
 * shown list.
 */
public interface RecommandCardCallback {
    void submitData(ArrayList<RecommandCardInfo> data, int modifyType);

    void removeCardByInfo(RecommandCardInfo info);

    void removeAllCards();

    void refreshCards();
}
