/*
 * Handles a successful bind-state response, either at once or later if the model was frozen. It
 * stamps lastRequestTime and clears isNeedRequestBindState. When norsabex is supported, it posts
 * an operation-data query for each unbound, hit, visible norsabex entry, and BindQueryCallback
 * then calls processDataFromServer. When no such entry is found, including after a parse failure
 * before one, it calls processDataFromServer directly with no operation data.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.util.NorsabexUtils;

import app.http.HttpUtils2;
import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Processes a successful bind response. When an unbound norsabex entry that is hit and visible
 * appears, processing is deferred until the operation-data query returns.
 */
class BindDataRunnable implements Runnable {
    final BindRequestCallback callback;
    final String data;

    BindDataRunnable(BindRequestCallback owner, String data) {
        this.callback = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // Stamped before parsing, so even a non-zero code counts toward the 60-second throttle in
        // onLifeCycle.
        callback.owner.lastRequestTime = System.currentTimeMillis();
        CpAccountBindManager.getInstance().isNeedRequestBindState = false;
        AppLog.info(AccountBindingModel.TAG, "onSuccess: data = " + data);
        boolean umeStateChanged = false;
        try {
            JSONObject json = new JSONObject(data);
            // Returning here also skips the final processDataFromServer call, so a non-zero code
            // leaves the cards as they are.
            if (json.getInt("code") != 0) {
                AppLog.debugLegacy(AccountBindingModel.TAG, "processDataFromServer error code!");
                return;
            }
            if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
                JSONArray dataArray = json.optJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        if (obj == null) {
                            AppLog.debugLegacy(AccountBindingModel.TAG, "object is null");
                            continue;
                        }
                        AccountBindingInfo infoCopy = callback.owner.createAccountBindInfo(obj);
                        if (TextUtils.equals(infoCopy.getCpId(), "norsabex") &&
                            !infoCopy.isBind() &&
                            infoCopy.isHit() && callback.owner.isInfoVisible(infoCopy)) {
                            // A query is posted for each matching norsabex entry. Each callback
                            // reprocesses the full data.
                            umeStateChanged = true;
                            Map<String, Object> map = new HashMap<>();
                            HttpUtils2.postJsonMap("https://card-api.example/res/trip/cards/query", new BindQueryCallback(this), map, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.debugLegacy(AccountBindingModel.TAG, "run: e = " + e);
        }

        // Skipped once a query was posted, so processing waits for BindQueryCallback instead of
        // running twice.
        if (!umeStateChanged) {
            callback.owner.processDataFromServer(data, null);
        }

    }
}
