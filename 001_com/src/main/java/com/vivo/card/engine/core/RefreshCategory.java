package com.vivo.card.engine.core;

import android.os.Bundle;

import com.vivo.card.engine.core.Util.VivoLog;

/**
 * If you need to refresh the event, This interface will be required.
 */
public interface RefreshCategory {
    /**
     * Fallback that lets every card type refresh.
     */
    RefreshCategory DEFAULT = (cardType, bundle) -> {
        VivoLog.i("RefreshCategory", "default allow refresh");
        return true;
    };

    /**
     * If the return is true, the corresponding event of the cardType will be refreshed.
     * @param cardType type
     * @param extra Additional Information
     * @return true or false
     */
    boolean canRefresh(@SDK.CARD_TYPE int cardType, Bundle extra);
}
