package net;

/**
 * Answer of one account-server request sent through NetRequestManager.
 */
public interface RequestCallback {
    /**
     * The server answered; status is the HTTP status, responseMsg the body.
     */
    void onSuccess(int status, String responseMsg);

    /**
     * The request failed; status is the HTTP status, or -1 when no answer arrived.
     */
    void onFailure(int status, Exception e);
}
