/*
 * Finishes the processing that BindDataRunnable deferred: on either outcome it calls
 * processDataFromServer with the saved bind data, passing the query response as operation data on
 * success and null on error.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import app.http.RequestCallback2;
import app.log.AppLog;

class BindQueryCallback implements RequestCallback2 {
    final BindDataRunnable runnable;

    BindQueryCallback(BindDataRunnable owner) {
        this.runnable = owner;
    }

    @Override
    public void onError(String errorCode, Object obj) {
        AppLog.info(AccountBindingModel.TAG, "onError 2 : data = " + errorCode);
        BindDataRunnable localTarget = runnable;
        localTarget.callback.owner.processDataFromServer(localTarget.data, null);
    }

    @Override
    public void onSusscess(String data, int code, Object obj) {
        AppLog.debugLegacy(AccountBindingModel.TAG, "onSusscess 2 : data = " + data);
        BindDataRunnable localTarget = runnable;
        localTarget.callback.owner.processDataFromServer(localTarget.data, data);
    }
}
