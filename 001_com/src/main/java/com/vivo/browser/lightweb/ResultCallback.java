package com.vivo.browser.lightweb;

/**
 * Missing class of the tree's light-web SDK code, written from its callers here: the caller's
 * answer to a light-web request; handleResult hands the result code on to onResult.
 */
public abstract class ResultCallback implements IResult {
    public abstract void onResult(int code);

    @Override
    public void handleResult(int errorCode) {
        onResult(errorCode);
    }
}
