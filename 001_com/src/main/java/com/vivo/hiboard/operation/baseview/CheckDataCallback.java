package com.vivo.hiboard.operation.baseview;

/**
 * Answer of BaseTopOperationView.checkData: whether the bean holds enough data for the top card.
 */
public interface CheckDataCallback {
    void onCheckDataResult(boolean checkResult);
}
