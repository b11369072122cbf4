package com.vivo.card.engine.core;

import android.os.Bundle;

/**
 * State changes of the host passed on to the cards: for all cards of a type, or for one card.
 */
public interface IStateChanged {
    void stateChange(int cardType, int state, Bundle extra);

    void stateChange(int cardType, int state, Bundle extra, CardInfo info);
}
