package org.brivirel.card.api;

import android.view.View;

/** A card made by the card engine; the host shows its view and destroys it when done. */
public interface Card {
    void destroy();

    void fold(boolean value);

    View getView();

    void sendMessage(int messageType, String message);

    void setMessageCallback(CardMessageCallback callback);
}
