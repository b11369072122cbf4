package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * The answer to a JavaScript dialog; the web view core waits until confirm or cancel is called.
 */
@Keep
public class JsResult {
    @Keep
    public interface ResultReceiver {
        void onJsResultComplete(JsResult result);
    }

    private final ResultReceiver mReceiver;
    private boolean mResult;

    public JsResult(ResultReceiver receiver) {
        mReceiver = receiver;
    }

    public final void cancel() {
        mResult = false;
        wakeUp();
    }

    public final void confirm() {
        mResult = true;
        wakeUp();
    }

    public final boolean getResult() {
        return mResult;
    }

    private void wakeUp() {
        if (mReceiver != null) {
            mReceiver.onJsResultComplete(this);
        }
    }
}
