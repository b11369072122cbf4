/*
 * Declares a service contract, initialized through Initializable, for requesting sport and
 * authorization data by caching parameter and card id, building request parameter strings, and
 * setting or reading one SportCardCallback listener.
 */
package com.vivo.mirafen.jovicard;

import app.lifecycle.Initializable;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportCardCallback;

public interface IJoviCardModuleService extends Initializable {
    void requestSportData(String cachingParam, int cardId);

    String buildSportParams();

    void requestAuthorizeData(String cachingParam, int cardId);

    void setSportDataChangeListener(SportCardCallback sportDataChangeListener);

    SportCardCallback getSportDataChangeListener();

    @Override
    void init();

    String buildSportSwitchParams();
}
