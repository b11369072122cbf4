package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * The answer to a JavaScript prompt: a JsResult that also carries the entered text.
 */
@Keep
public class JsPromptResult extends JsResult {
    private String mStringResult;

    public JsPromptResult(ResultReceiver receiver) {
        super(receiver);
    }

    public final void confirm(String result) {
        mStringResult = result;
        confirm();
    }

    public final String getStringResult() {
        return mStringResult;
    }
}
