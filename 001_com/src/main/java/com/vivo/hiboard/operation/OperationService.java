/*
 * Implements the operation module service with no behaviour: init and exposeTopOperationCard do
 * nothing, and isOperationShowing returns false for every view.
 */
package com.vivo.hiboard.operation;

import android.view.View;

import com.vivo.mirafen.operation.api.IOperationModuleService;

public class OperationService implements IOperationModuleService {

    public OperationService() {
    }

    @Override
    public boolean isOperationShowing(View newsView) {
        return false;
    }

    @Override
    public void init() {

    }

    @Override
    public void exposeTopOperationCard(View newsView) {

    }

}
