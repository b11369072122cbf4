package com.vivo.card.engine.core;

import android.os.Bundle;

/**
 * Events the host reports back to the engine service of a card type.
 */
public interface IFeedBack {
    void feedBackToEngineServer(int cardType, Bundle params);
}
