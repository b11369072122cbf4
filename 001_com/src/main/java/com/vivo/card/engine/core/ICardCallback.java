package com.vivo.card.engine.core;

import android.os.Bundle;

/**
 * Result of a createCard call: the made card, or a failure code with its message; later, the
 * commands the card sends to its host (such as a click action).
 */
public interface ICardCallback {
    void onCreated(CardInfo info);

    void onFailure(int code, String message);

    void onCardCommandExtra(int cmd, Bundle data);
}
