/*
 * Gson model for a reply holding a message, a status code and the JSON key fromcontext.
 */
package com.quadedor.vv.export.account.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AccountChangeOutput {
    public String msg;

    public int stat;

    @SerializedName("fromcontext")
    public String fromContext;
}
