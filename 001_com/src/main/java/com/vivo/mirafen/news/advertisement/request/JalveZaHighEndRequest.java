/*
 * Builds a JSON request for ads on top of the ad SDK's Request type, with requested priority 1.
 * General info adds the shared ad parameters plus an OAID status. Connections come from HttpUtils
 * and ask for gzip, and URLs go through HttpUtils.processUrl. parseNetworkResponse unzips the body
 * when the headers say gzip and turns it into a string. It then either passes the string through
 * HttpUtils.getDecryptEntity first, or tries plain JSON first, depending on whether an
 * ad-origin-data header is present. Failures end in null rather than a thrown exception, and the
 * gzip stream is closed in the finally block.
 */
package com.vivo.mirafen.news.advertisement.request;

import android.content.Context;

import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.ic.multiwebview.JsonParserUtil;

import app.log.AppLog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JalveZaHighEndRequest extends Request<JSONObject> {
    private static final String TAG = "JalveZaHighEndRequest";

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String GZIP = "gzip";

    /**
     * Every instance, including those made by from(), gets requested priority 1.
     */
    public JalveZaHighEndRequest() {
        setRequestedPriority(1);
    }

    public static JalveZaHighEndRequest from() {
        return new JalveZaHighEndRequest();
    }

    @Override
    protected void appendGeneralInfo() {
        Context context = AppContextProvider.getContext();
        // Without an application context nothing is added, so neither the common ad parameters nor
        // the OAID status are attached.
        if (context == null) {
            return;
        }
        HashMap<String, String> params = AdUtils.getAdCommonParams(context);
        // The OAID status result is wrapped in a new String and added into the same map; a put
        // with a key already present would replace that value.
        params.put("oStatusMedia", new String(SystemPropertyUtil2.getOaidStatus(context)));
        addParams(params);
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        HttpURLConnection connection = HttpUtils.createUrlConnection(url, true, null);
        return connection;
    }

    @Override
    protected void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);
        // Asking for gzip is safe for plain replies too, because parseNetworkResponse unzips only
        // when the reply's Content-Encoding actually contains gzip.
        connection.setRequestProperty("Accept-Encoding", GZIP);
    }

    @Override
    public String getSecurityUrl(String url) {
        return HttpUtils.processUrl(url);
    }

    @Override
    public JSONObject parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers) {
        // Declared outside the try so the finally block can close it; it stays null unless the
        // body was compressed.
        GZIPInputStream gzip = null;
        JSONObject response = null;
        try {
            // Any status other than 200 skips all parsing and leaves response null, so the method
            // returns null.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                boolean isGzip = false;
                boolean decrypt = true;
                if (headers != null) {
                    String contentEncoding = headers.get("Content-Encoding");
                    // The match ignores case and works by substring, so GZIP or x-gzip also count
                    // as compressed.
                    if (contentEncoding != null && contentEncoding.toLowerCase().contains(GZIP)) {
                        isGzip = true;
                    }
                    String modelTypeHeaderValue = headers.get("ad-origin-data");
                    // Only the presence of ad-origin-data matters, not its value: with it, plain
                    // JSON is tried first and getDecryptEntity is the fallback; without it,
                    // getDecryptEntity is always applied first.
                    if (modelTypeHeaderValue != null) {
                        decrypt = false;
                    }
                }
                byte[] data;
                if (isGzip) {
                    gzip = new GZIPInputStream(inputStream);
                    data = HttpUtils.inputStreamToByteArray(gzip);
                } else {
                    data = HttpUtils.inputStreamToByteArray(inputStream);
                }
                // The charset comes from the headers through parseCharset, with utf-8 given as the
                // default.
                String httpDataStr = new String(data, HttpUtils.parseCharset(headers, PROTOCOL_CHARSET));
                if (decrypt) {
                    // On this path a failure in getDecryptEntity or in parsing is only logged and
                    // response stays null; no plain-JSON attempt follows.
                    try {
                        String decryptData = HttpUtils.getDecryptEntity(httpDataStr);
                        response = new JSONObject(decryptData);
                    } catch (JSONException e) {
                        AppLog.warnWithThrowable(TAG,
                                "decrypt entity response JSONException, ", e);
                    } catch (Exception e) {
                        AppLog.warnWithThrowable(TAG,
                                "decrypt entity response Exception, ", e);
                    }
                } else {
                    try {
                        response = new JSONObject(httpDataStr);
                    } catch (JSONException e) {
                        // A body that is not valid JSON as sent is retried once through
                        // getDecryptEntity; if that also fails, response stays null.
                        try {
                            String decryptData = HttpUtils.getDecryptEntity(httpDataStr);
                            response = new JSONObject(decryptData);
                        } catch (JSONException jsone) {
                            AppLog.warnWithThrowable(TAG,
                                    "decrypt entity response JSONException, ", jsone);
                        } catch (Exception ex) {
                            AppLog.warnWithThrowable(TAG,
                                    "decrypt entity response Exception, ", ex);
                        }
                    }
                }
                if (response == null) {
                    return null;
                }
                // A missing code, or a code other than 1, is only logged together with the msg
                // field; the object is still returned, so callers have to check code themselves.
                if (!response.has("code") || JsonParserUtil.getInt("code", response) != 1) {
                    AppLog.info(TAG, "Request result is false with error: " +
                            JsonParserUtil.getString("msg", response));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Read or decode failures also give null instead of propagating to the caller.
            response = null;
            AppLog.warnWithThrowable(TAG, "parse entityRequest network response with encoding error: ", e);
        } catch (Exception e) {
            response = null;
            AppLog.warnWithThrowable(TAG, "parse entityRequest network response with error: ", e);
        } finally {
            // The gzip stream is closed whether parsing succeeded or not; a failure while closing
            // is logged and does not change the result.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                    AppLog.warnWithThrowable(TAG, "close gzip error: ", e);
                }
            }
        }
        return response;
    }
}
