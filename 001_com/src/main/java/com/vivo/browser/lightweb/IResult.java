/*
 * Result codes reported to handleResult: 1 to 9 and 11 to 13 are errors, and 10 is named a
 * warning. Because the interface is package-private, only classes in this package can implement it
 * or read the codes.
 */
package com.vivo.browser.lightweb;

interface IResult {
    int ERROR_REMOTE_NOT_SUPPORT = 1;
    int ERROR_REMOTE_NOT_USED = 2;
    int ERROR_NOT_ENABLE_LIGHT_WEB = 3;
    int ERROR_NOT_ENABLE_LIGHT_WEB_WARMUP = 4;
    int ERROR_REMOTE_CALL_FAIL = 5;
    int ERROR_BROWSER_LOCKED = 6;
    int ERROR_DISALLOW_WARMUP = 7;
    int ERROR_REMOTE_NOT_SUPPORT_CUSTOM_WEB = 8;
    int ERROR_REMOTE_NOT_SUPPORT_BROWSER_WEB = 9;
    int WARNING_REMOTE_NOT_SUPPORT_CUSTOM_BOTTOM_BAR = 10;
    int ERROR_URL = 11;
    int ERROR_REMOTE_NOT_SUPPORT_SEARCH_PAGE = 12;
    int ERROR_REMOTE_NOT_SUPPORT_SEARCH_WITH_QUERY = 13;


    void handleResult(int errorCode);
}
