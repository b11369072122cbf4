/*
 * Sport model that, on each poll, asks its helper for today's steps through the step content
 * provider instead of the bound sport service.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health.model;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;
import com.vivo.mirafen.card.cardimpl.customcard.health.HealthConstants$SportModelDef;

public class JoviSportModel extends BaseSportModel {
    private final SportDataHelper sportHelper;

    public JoviSportModel(HealthCard card) {
        super(card);
        // The helper is tagged JOVI_HEALTH, but the provider path below sets its own model type on
        // the pushed info.
        sportHelper = new SportDataHelper(card, HealthConstants$SportModelDef.JOVI_HEALTH);
    }

    @Override
    public void fetchSportData() {
        AppLog.debugLegacy("JoviSportModel", "getSportAIDLData: ");
        sportHelper.getStepByProvider();
    }
}
