/*
 * Sport model that polls the bound sport service for today's totals and cancels the helper's
 * pending tasks when refreshing stops.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health.model;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;
import com.vivo.mirafen.card.cardimpl.customcard.health.HealthConstants$SportModelDef;

public class LoveHealthSportModel extends BaseSportModel {
    private final SportDataHelper sportHelper;
    private HealthCard card2;

    public LoveHealthSportModel(HealthCard card) {
        super(card);
        this.card2 = card;
        // The LOVE_HEALTH_INSTALLER mode becomes the model value on every info this helper pushes.
        sportHelper = new SportDataHelper(card, HealthConstants$SportModelDef.LOVE_HEALTH_INSTALLER);
        // Starts binding right away. The binder is therefore often ready by the first poll,
        // because getSportService returns null until it connects.
        sportHelper.getSportService();
    }

    @Override
    public void fetchSportData() {
        AppLog.debugLegacy("LoveHealthSportModel", "getTodaySportData: privacy: " + sportHelper.isPrivacyAgreed());
        sportHelper.getSportInfo();
    }

    @Override
    public void stopRefreshData() {
        super.stopRefreshData();
        // Also drops the helper's queued listener-registration and step-retry tasks, which the
        // base class does not know about.
        sportHelper.stopRefreshStep();
    }
}
