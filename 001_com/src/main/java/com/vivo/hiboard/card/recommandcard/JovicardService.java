/*
 * Implements the jovicard module service by passing sport-data listener handling and sport and
 * authorization data requests to the CardDataManager singleton. The sport parameter strings come
 * from CardDeeplinkBuilder's static builders. init does nothing, so nothing has to be set up
 * through this class first.
 */
package com.vivo.hiboard.card.recommandcard;

import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.CardDeeplinkBuilder;
import com.vivo.hiboard.card.recommandcard.model.model.SportDataChangeListener;
import com.vivo.mirafen.jovicard.IJoviCardModuleService;

public class JovicardService implements IJoviCardModuleService {
    @Override
    public void init() {

    }

    @Override
    public void setSportDataChangeListener(SportDataChangeListener listener) {
        CardDataManager.getInstance().setSportDataChangeListener(listener);
    }

    @Override
    public void requestSportData(String cardId, int version) {
        CardDataManager.getInstance().requestSportData(cardId, version);
    }

    @Override
    public void requestAuthorizeData(String cardId, int version) {
        CardDataManager.getInstance().requestAuthorizeData(cardId, version);
    }

    @Override
    public String buildSportParams() {
        return CardDeeplinkBuilder.buildSportParams();
    }

    @Override
    public String buildSportSwitchParams() {
        return CardDeeplinkBuilder.buildSportSwitchParams();
    }

    @Override
    public SportDataChangeListener getSportDataChangeListener() {
        return CardDataManager.getInstance().getSportDataChangeListener();
    }

}
