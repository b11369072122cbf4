package com.vivo.hiboard.basemodules.message;

import com.vivo.mirafen.ui.CardState;

/**
 * Posted for each card of the list when its shown state changes (the board posts INVISIBLE for
 * every card on leaving).
 */
public class CardStateMessage {
    private final int cardType;
    private final CardState state;
    private final boolean permanent;
    private final int position;

    public CardStateMessage(int cardType, CardState state, boolean permanent, int position) {
        this.cardType = cardType;
        this.state = state;
        this.permanent = permanent;
        this.position = position;
    }

    public int getCardType() {
        return cardType;
    }

    public CardState getState() {
        return state;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public int getPosition() {
        return position;
    }
}
