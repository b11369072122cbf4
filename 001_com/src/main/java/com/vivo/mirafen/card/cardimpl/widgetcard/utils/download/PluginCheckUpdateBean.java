/*
 * Gson envelope for the plugin update check: a return code, a message, and the plugin data parsed
 * as InnerPluginDataBean.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PluginCheckUpdateBean implements Serializable {
    @SerializedName("retcode")
    public Integer mRetCode;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public InnerPluginDataBean mData;
}
