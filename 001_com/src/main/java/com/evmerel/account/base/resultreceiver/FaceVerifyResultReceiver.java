/*
 * ResultReceiver subclass whose result handling only defers to the base class. Only subclasses or
 * package code can create one.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class FaceVerifyResultReceiver extends ResultReceiver {

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
    }

    /**
     * With a null Handler, the base class runs onReceiveResult directly on whichever thread sends
     * the result.
     */
    protected FaceVerifyResultReceiver() {
        super((Handler) null);
    }
}
