// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// a request to the ad server. The stand-in SDK serves no ads: submit() answers the callback with
// ERROR_NO_AD on the SDK pool and opens no connection.
package com.vivo.adsdk.common.net.request;

import com.vivo.adsdk.common.parser.BaseParser;
import com.vivo.adsdk.vivohttp.Request;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

public abstract class AdServerRequest<T> extends Request<T> {
    protected BaseParser parser;

    @Override
    public T execute() {
        fail(ERROR_NO_AD, System.currentTimeMillis(), "no ad");
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers) {
        if (parser == null || inputStream == null) return null;
        try {
            byte[] data = com.vivo.adsdk.common.net.HttpUtils.inputStreamToByteArray(inputStream);
            return (T) parser.doParseData(new JSONObject(new String(data, "UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
