/*
 * Sport model tagged LOVE_HEALTH_ONLY that polls the bound sport service for today's totals. It
 * binds eagerly when constructed, and when stopped it also cancels the helper's queued tasks.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health.model;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;
import com.vivo.mirafen.card.cardimpl.customcard.health.HealthConstants$SportModelDef;

public class X50SportModel extends BaseSportModel {
    private final SportDataHelper sportHelper;

    public X50SportModel(HealthCard card) {
        super(card);
        sportHelper = new SportDataHelper(card, HealthConstants$SportModelDef.LOVE_HEALTH_ONLY);
        // Binding starts now, so later polls can find the binder cached. The first calls return
        // null until the connection is made.
        sportHelper.getSportService();
    }

    @Override
    public void fetchSportData() {
        AppLog.debugLegacy("X50SportModel", "getTodaySportData: ");
        // The returned info is ignored. The helper pushes it to the card itself.
        sportHelper.getSportInfo();
    }

    @Override
    public void stopRefreshData() {
        super.stopRefreshData();
        // Cancels the helper's pending listener-registration and step-retry tasks along with the
        // base polling loop.
        sportHelper.stopRefreshStep();
    }

}
