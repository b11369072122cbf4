/*
 * Implements the jovicard module service by forwarding each call: request strings come from
 * RecommandDataUtils, while sport and authorization requests go to the RecommandCardDataManager
 * singleton. The sport listener setter and getter both go through the data manager's vipc listener
 * methods. init does nothing.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportCardCallback;
import com.vivo.mirafen.jovicard.IJoviCardModuleService;

import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

public class JovicardService implements IJoviCardModuleService {
    @Override
    public void init() {
    }

    @Override
    public String buildSportSwitchParams() {
        return RecommandDataUtils.buildSyncCmdRequest();
    }

    @Override
    public String buildSportParams() {
        return RecommandDataUtils.buildSportRequest();
    }

    @Override
    public void requestSportData(String type, int format) {
        RecommandCardDataManager.getInstance().requestSportData(type, format);
    }

    @Override
    public void requestAuthorizeData(String type, int format) {
        RecommandCardDataManager.getInstance().updateAuthorizeCard(type, format);
    }

    @Override
    public void setSportDataChangeListener(SportCardCallback lts) {
        RecommandCardDataManager.getInstance().setVipcListener(lts);
    }

    @Override
    public SportCardCallback getSportDataChangeListener() {
        return RecommandCardDataManager.getInstance().getVipcListener();
    }
}
