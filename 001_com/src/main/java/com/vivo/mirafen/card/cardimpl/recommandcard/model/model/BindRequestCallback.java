/*
 * Receives the bind-state response from the request posted in AccountBindingModel.onLifeCycle. An
 * error resets lastRequestTime to 0, so the next lifecycle call is not throttled, and re-runs
 * selection with no data. A success wraps the body in a BindDataRunnable and runs it now, or,
 * while the model is frozen, stores it as pendingTask together with whether this callback ran on
 * the main thread.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Looper;

import app.http.RequestCallback2;
import app.log.AppLog;

class BindRequestCallback implements RequestCallback2 {
    final AccountBindingModel owner;

    BindRequestCallback(AccountBindingModel owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String errorCode, Object obj) {
        owner.lastRequestTime = 0;
        AppLog.info(AccountBindingModel.TAG, "onError: meg = " + errorCode);
        owner.processBindData(null);
    }

    @Override
    public void onSusscess(String jsonData, int code, Object obj) {
        Runnable runnable = new BindDataRunnable(this, jsonData);
        AppLog.info(AccountBindingModel.TAG, "onSusscess: data = " + jsonData);
        if (owner.frozen) {
            AppLog.warn(AccountBindingModel.TAG, "AccountBindingModel current is freeze state, change will be execute later");
            owner.pendingTask = runnable;
            owner.runOnMainThread = Looper.getMainLooper() == Looper.myLooper();
        } else {
            runnable.run();
        }
    }
}
