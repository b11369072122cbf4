/*
 * Exposes the card store module through ICardStoreModuleService. Queries go to CardDataManager and
 * CardStoreUtils. Adding and downloading cards are forwarded to the app.card3 CardStoreService
 * singleton, which is written with its full name because it shares this class's simple name. init
 * does nothing, so no call order is needed before the other methods.
 */
package com.vivo.mirafen.appletstore;

import app.card.CardDataManager;

import com.vivo.mirafen.appletstore.api.ICardStoreModuleService;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.card3.CardStoreUtils;

import callback.ResultCallback;

import app.log.AppLog;

import org.json.JSONObject;

public class CardStoreService implements ICardStoreModuleService {

    @Override
    public void init() {
    }

    @Override
    public String getPackageName() {
        return "com.vivo.mirafen.cardstore";
    }

    @Override
    public boolean isCardAdded(int cardId) {
        return CardDataManager.getInstance().isCardExists(BaseModuleApplication.getApplication(), cardId);
    }

    @Override
    public int getStaticCardCount() {
        return CardStoreUtils.queryCardCount();
    }

    @Override
    public void addCard(String pkgName, ResultCallback<Object> callback, boolean isAdd) {
        app.card3.CardStoreService.getInstance().requestCardInfo(pkgName, callback, isAdd);
    }

    @Override
    public void downloadCard(JSONObject jsonObject, ResultCallback<Object> callback, boolean isAdd) {
        app.card3.CardStoreService.getInstance().addCardFromJson(jsonObject, callback, isAdd);
    }

    @Override
    public boolean isValid(int cardId, int type, String version, int engineVersion, int minVersionCode) {
        // Cards are rejected outright when engineVersion exceeds 38. Otherwise both the card check
        // and the installed platform version must pass. Example: engineVersion 30, platform 1100
        // and minVersionCode 1200 give false because 1100 is below 1200.
        if (38 >= engineVersion) {
            int hybridEngineVersionCode = HybridVersionHelper.getPlatformVersionCode(BaseModuleApplication.getApplication());
            boolean isCardValid = BaseUtils.isCardValid(cardId, type, version);
            boolean isEngineValid = hybridEngineVersionCode >= minVersionCode;
            AppLog.debugLegacy("CardStoreService", "hybridEngineVersionCode: " + hybridEngineVersionCode + ", minPlatformVersion: " + minVersionCode);
            return isCardValid && isEngineValid;
        }
        return false;
    }

}
