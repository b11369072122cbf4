/*
 * Request body for the browser gray call, holding one JSON-encoded request string.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

@Keep
public class BrowserGrayInput {
    public String browserRequestString;
}
