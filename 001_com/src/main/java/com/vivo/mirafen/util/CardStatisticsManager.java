package com.vivo.mirafen.util;

import report.ReportEvent;
import report.ReportManager;

/**
 * Reports whether a jump from a card worked: the card's type, success, and on failure the
 * reason code.
 */
public class CardStatisticsManager {
    private static final CardStatisticsManager sInstance = new CardStatisticsManager();

    public static CardStatisticsManager getInstance() {
        return sInstance;
    }

    public void reportResult(boolean success, String reason, int cardType) {
        ReportEvent event = new ReportEvent(cardType);
        event.setParam("event", "card_jump_result");
        event.setParam("success", success ? "1" : "0");
        event.setParam("reason", reason == null ? "" : reason);
        ReportManager.getInstance().report(event);
    }
}
