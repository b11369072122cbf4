/*
 * Service contract for the operation module: init from Initializable, plus two calls taking an
 * operation card view.
 */
package com.vivo.mirafen.operation.api;

import android.view.View;

import app.lifecycle.Initializable;

public interface IOperationModuleService extends Initializable {
    @Override
    void init();

    void exposeTopOperationCard(View operationView);

    boolean isOperationShowing(View operationView);
}
