/*
 * Declares JSON keys and status codes for an installation result, plus callbacks to handle it.
 * Implementers supply getResult, dealResult, dealSuccess and dealFail.
 */
package com.vivo.hybrid.game.cardsdk;

public interface InstallResultDealer {

    static String JSON_KEY_INSTALL_RESULT = "installResult";
    static String JSON_KEY_INSTALL_STATUS = "installStatus";
    static String JSON_KEY_ERROR_CODE = "errorCode";
    static String JSON_KEY_INSTALL_PKG = "installPkgName";

    /**
     * Installation status codes run from 0 to 7 and are separate from the SUCCESS and FAIL return
     * values below.
     */
    static final int CODE_INSTALL_OK = 0;
    static final int CODE_INSTALLING = 1;
    static final int CODE_INSTALL_ERROR = 2;
    static final int CODE_INSTALL_TIMEOUT = 3;
    static final int CODE_INSTALL_UNKNOWN = 4;
    static final int CODE_INSTALL_CANCEL = 5;
    static final int CODE_APPLY_UPDATE_DELAYED = 6;
    static final int CODE_INSTALL_STREAM = 7;

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    int getResult(String result);
    void dealResult(String result);

    void dealSuccess();

    void dealFail();
}
