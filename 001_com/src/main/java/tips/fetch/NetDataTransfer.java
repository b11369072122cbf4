/*
 * Sends form parameters by HTTP POST, reads the UTF-8 reply, and turns it into a typed Result2.
 * fetchData calls postForm and then parseResponse. parseResponse checks the envelope's stat, reads
 * baseUrl, and deserializes the data object with a Gson built for that reply by createGson. That
 * Gson's adapter joins WebDetail links against baseUrl and appends device query parameters.
 * Afterwards, BaseBody results receive stat, msg and baseUrl from the envelope. Errors at each
 * step are returned as failure Result2s, not thrown to the caller.
 */
package tips.fetch;

import android.text.TextUtils;

import tips.util.TipsLog;
import tips.util.TipsUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.tipssdk.data.bean.BaseBody;
import com.vivo.tipssdk.data.bean.Result2;
import com.vivo.tipssdk.data.bean.WebDetail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @describe : 数据传输工具类，获取网络数据
 */
public class NetDataTransfer {

    /**
     * Shared parser, used only to read the outer envelope.
     */
    private static final JsonParser parser = new JsonParser();

    /**
     * A fresh Gson is built for each response because the adapter captures that response's
     * baseUrl. The adapter is registered for dataType, and the instanceof check makes postProcess
     * do nothing for types other than WebDetail.
     */
    private static <T> Gson createGson(final String baseUrl, Class<T> dataType) {
        // 对网络数据中的细节进行自定义
        return new GsonBuilder().registerTypeAdapter(dataType, new AbstractJsonDeserializer<T>() {
            @Override
            void postProcess(T result) {
                if (result instanceof WebDetail) {
                    WebDetail detail = (WebDetail) result ;
                    detail.setShareLink(TipsUtil.joinUrl(baseUrl, detail.getShareLink()));
                    detail.setShareIconUri(TipsUtil.joinUrl(baseUrl, detail.getShareIconUri()));
                    detail.setVideoUri(TipsUtil.joinUrl(baseUrl, detail.getVideoUri()));
                    detail.setJumpH5Url(TipsUtil.joinUrl(baseUrl, detail.getJumpH5Url()));
                    // After joining, the query separator depends on the URL: "page?a=1" gains
                    // "&deviceType=..." while "page" gains "?deviceType=...", followed by the
                    // second device flag.
                    if (!TextUtils.isEmpty(detail.getJumpH5Url())) {
                        StringBuilder url = new StringBuilder(detail.getJumpH5Url());
                        url.append(detail.getJumpH5Url().contains("?") ? "&" : "?");
                        url.append("deviceType");
                        url.append("=");
                        url.append(TipsUtil.getDeviceType());
                        url.append("&");
                        url.append("isiqoo");
                        url.append("=");
                        url.append(TipsUtil.isIqooDevice());
                        detail.setJumpH5Url(url.toString());
                    }
                    // The rich-text URL gets the same joining and query suffix as the jump URL.
                    detail.setRichTextUrl(TipsUtil.joinUrl(baseUrl, detail.getRichTextUrl()));
                    if (!TextUtils.isEmpty(detail.getRichTextUrl())) {
                        StringBuilder url = new StringBuilder(detail.getRichTextUrl());
                        url.append(detail.getRichTextUrl().contains("?") ? "&" : "?");
                        url.append("deviceType");
                        url.append("=");
                        url.append(TipsUtil.getDeviceType());
                        url.append("&");
                        url.append("isiqoo");
                        url.append("=");
                        url.append(TipsUtil.isIqooDevice());
                        detail.setRichTextUrl(url.toString());
                    }
                }
            }
        }).create();
    }

    public static <T> Result2<T> fetchData(Map<String, String> params, String tag, String url, Class<T> dataType) {
        Result2<String> response = postForm(params, tag, url);
        // Transport failures pass through with their original error.
        if (!response.isSuccess()) {
            return Result2.failure(response.getError());
        }

        // Default result, returned when a successful response has an empty body.
        Result2<T> result = Result2.failure(new IllegalArgumentException("response is empty..."));

        String responseStr = response.getValue();
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                result = parseResponse(responseStr, dataType);
                if (result.isSuccess()) {
                    return result;
                } else {
                    // A failed parse result is rethrown so the catches below log it (when it is an
                    // Exception) and wrap it, the same way as exceptions thrown during parsing.
                    throw result.getError();
                }
            } catch (Exception e) {
                TipsLog.errorWithThrowable("NetDataTransfer", "error : " + e.getMessage(), e);
                result = Result2.failure(e);
            } catch (Throwable e) {
                result = Result2.failure(e);
            }
        }
        return result;
    }

    private static Result2<String> postForm(Map<String, String> params, String tag, String url, String... tips) {
        TipsLog.debug("NetDataTransfer", tag + "_url:" + url);

        Result2<String> response;
        OutputStream outputStream ;
        HttpURLConnection conn ;
        try {
            TipsLog.debug("NetDataTransfer", "origin_params = " + params);
            StringBuffer buffer = new StringBuffer();
            // Each key and value is URL-encoded as UTF-8. For example, a=1 and b="x y" become
            // "a=1&b=x+y&", in the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                key = URLEncoder.encode(key, "utf-8");
                value = URLEncoder.encode(value, "utf-8");
                buffer.append(key).append("=").append(value).append("&");
            }

            // Drops the trailing '&'. An empty map leaves nothing to drop, so deleteCharAt(-1)
            // throws and the catch below turns that into a failure.
            buffer.deleteCharAt(buffer.length() - 1);
            TipsLog.debug("NetDataTransfer", "url = " + buffer.toString());
            // Default-charset bytes match UTF-8 here because the encoded text is pure ASCII.
            byte[] mydata = buffer.toString().getBytes();

            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only a connect timeout is set; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            outputStream = conn.getOutputStream();
            outputStream.write(mydata);
            // The first getResponseCode call sends the request and reads the status, and later
            // calls return the stored code.
            TipsLog.debug("NetDataTransfer", "code = " + conn.getResponseCode());

            // Any status other than 200 becomes a failure that carries the same "response is
            // empty..." message used for an empty body.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                String result = readString(is);
                response = Result2.success(result);
                TipsLog.debug("NetDataTransfer", tag + "_response = " + result);
            } else {
                response = Result2.failure(new IllegalArgumentException("response is empty..."));
            }
        } catch (Exception e) {
            response = Result2.failure(e);
        }
        return response;
    }

    /**
     * A null stream yields an empty string.
     */
    private static String readString(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        String result;
        if (inStream != null) {
            try {
                int len;
                while((len = inStream.read(buffer)) != -1) {
                    outSteam.write(buffer, 0, len);
                }
                // The bytes are decoded only after all chunks are collected, so a multi-byte UTF-8
                // character split across two 1024-byte reads stays intact.
                result = new String(outSteam.toByteArray(), "utf-8");
            } finally {
                outSteam.close();
                inStream.close();
            }
        } else {
            result = "";
        }
        return result;
    }

    // 将基础数据的头部信息填充到结果对象中
    private static <T> void fillBaseBody(String stat, String msg, String baseUrl, T dest) {
        // Results that are not BaseBody instances are left unchanged.
        if (dest instanceof BaseBody) {
            BaseBody body = (BaseBody) dest;
            body.setStat(stat);
            body.setMsg(msg);
            body.setBaseUrl(baseUrl);
        }
    }

    // 解析返回参数
    private static <T> Result2<T> parseResponse(String reply, Class<T> dataType) {
        // A reply that is not a JSON object throws here, and fetchData reports it as a failure.
        JsonObject object = parser.parse(reply).getAsJsonObject();

        // A missing stat or msg key makes getAsString fail on null, and fetchData catches that as
        // well.
        String stat = object.get("stat").getAsString();
        String msg = object.get("msg").getAsString();
        // Compared as a string. For example, stat "500" with msg "busy" gives the failure "stat is
        // 500,with msg is busy".
        if (!"200".equals(stat)) {
            return Result2.failure(new IllegalArgumentException("stat is " + stat + ",with msg is " + msg));
        }
        //解析url父域名
        String baseUrl = object.get("baseUrl").getAsString();
        //解析data
        JsonElement dataElement = object.get("data");
        // Only an absent data key is rejected here. A JSON null value makes getAsJsonObject throw,
        // and fetchData catches that.
        if (dataElement == null) {
            return Result2.failure(new IllegalArgumentException("data is empty"));
        }
        JsonObject infoElement = dataElement.getAsJsonObject();
        T dest = createGson(baseUrl, dataType).fromJson(infoElement, dataType);
        // The envelope fields are set after deserialization, so they replace any same-named values
        // read from data.
        fillBaseBody(stat, msg, baseUrl, dest);
        return Result2.success(dest);
    }
}
