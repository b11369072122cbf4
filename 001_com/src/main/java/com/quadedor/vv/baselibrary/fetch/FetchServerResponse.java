/*
 * Plain holder for a server reply: a code, a message and untyped data.
 */
package com.quadedor.vv.baselibrary.fetch;

import androidx.annotation.Keep;

@Keep
public class FetchServerResponse {
    public int code;
    public String msg;
    public Object data;
}
