/*
 * Represents a request to the local proxy, whose URL carries the real target URL, the literal
 * marker $PROXY$, and a JSON object of headers and extras. parse reads an incoming HTTP request
 * line and headers from a stream, decodes the path through parseUrl and records a single byte
 * range; fromUrl does the same for a bare URL. create builds the payload on the calling side,
 * adding a signature of the unique_key extra and the appId. toUrl writes the payload back into
 * marker form, so parseUrl and toUrl undo each other.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vivo.popcorn.base.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import security.signing.Md5Signer;

public class ProxyRequest {

    public static ProxyRequest fromUrl(String url) {
        ProxyRequest httpRequest = new ProxyRequest();
        httpRequest.parseUrl(url);
        return httpRequest;
    }

    /**
     * 从输入流解析http请求
     *
     * @param inputStream {@link InputStream}
     * @return 解析得到的请求，出错时返回已解析的部分
     */
    public static ProxyRequest parse(InputStream inputStream) {
        // Any exception after this point is printed and swallowed, so callers get whatever fields
        // were filled before the failure, with range values left at 0.
        ProxyRequest httpRequest = new ProxyRequest();
        InputStreamReader reader = null;
        BufferedReader buffer = null;
        RangeHeader rangeHeader = null;
        try {
            reader = new InputStreamReader(inputStream);
            buffer = new BufferedReader(reader);
            String line = buffer.readLine(); //读取请求行
            if (TextUtils.isEmpty(line)) {
                return httpRequest;
            }
            StringTokenizer st = new StringTokenizer(line);
            if (st.hasMoreTokens()) {
                httpRequest.method = st.nextToken();
            }

            if (st.hasMoreTokens()) {
                String uri = st.nextToken();
                uri = URLDecoder.decode(uri.substring(1));
                httpRequest.parseUrl(uri);
            }

            // A request line without a version is treated as HTTP/1.1.
            if (st.hasMoreTokens()) {
                httpRequest.protocol = st.nextToken().trim();
            } else {
                //默认使用http1.1
                httpRequest.protocol = "HTTP/1.1";
            }
            while ((line = buffer.readLine()) != null) {
                // An empty line ends the header block as in HTTP; any body is left unread.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                String[] parts = line.split(":");
                if (parts != null && parts.length == 2) {
                    httpRequest.headers.put(parts[0].toLowerCase(), parts[1].trim());
                }
            }
            String rangeVal = httpRequest.headers.get("range");
            if (!TextUtils.isEmpty(rangeVal)) {
                StringReader rangeReader = new StringReader(rangeVal);
                rangeHeader = RangeHeader.parse(rangeReader);
                rangeReader.close();
                // Only one range is accepted; "bytes=0-99,200-299" or an unparseable value throws,
                // is caught below, and leaves rangeStart and rangeEnd at 0.
                if (rangeHeader == null || rangeHeader.getRanges().size() != 1) {
                    //不支持多段请求
                    throw new IllegalArgumentException("server not support multi range");
                }
                RangeHeader.ByteRange range = rangeHeader.getRanges().get(0);
                if (range.getStart() < 0) {
                    throw new IllegalArgumentException("range start must >= 0" + ",this:");
                }
                // For "bytes=100-199" these take the two numbers RangeHeader.parse read on either
                // side of the '-'.
                httpRequest.rangeStart = range.getStart();
                httpRequest.rangeEnd = range.getEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpRequest;
    }

    private static final Pattern RANGE_PATTERN = Pattern.compile("[B,b]ytes=(\\d*)-");

    private String url;
    private String method;
    private String protocol;
    private Map<String, String> headers = new HashMap<>();

    /**
     * Holds the JSON payload that follows $PROXY$; parseUrl and create replace it.
     */
    private RequestData2 data = new RequestData2();

    private long rangeStart;
    private long rangeEnd;

    private ProxyRequest() {
    }


    /**
     * 新建一个http请求
     *
     * @param appId   业务方id
     * @param url     原始url
     * @param headers 原始url headers
     * @param extras  额外参数
     * @return 新的ProxyRequest
     */
    public static ProxyRequest create(String appId, String url, Map<String, String> headers, Map<String, Object> extras) {
        ProxyRequest httpRequest = new ProxyRequest();
        httpRequest.url = url;
        httpRequest.data = new RequestData2();
        // Headers and extras are copied into the fresh payload, so later changes to the caller's
        // maps do not reach this request.
        if (headers != null && !headers.isEmpty()) {
            httpRequest.data.headers.putAll(headers);
        }
        if (extras != null && !extras.isEmpty()) {
            httpRequest.data.extras.putAll(extras);
        }
        // The unique key is read from the extras just copied, so the signature covers the caller's
        // unique_key value; it is stored as "auth" only when non-empty, while appId is always
        // stored, even when null.
        String uniqueId = RequestParams.getUniqueKey(httpRequest);
        String auth = Md5Signer.getInstance().sign(uniqueId);
        if (!TextUtils.isEmpty(auth)) {
            httpRequest.data.extras.put("auth", auth);
        }
        httpRequest.data.extras.put("appId", appId);
        return httpRequest;
    }


    private void parseUrl(String url) {
        // Splits at the first marker only (limit 2), so a later "$PROXY$" stays in the JSON part;
        // a URL without the marker keeps an empty payload. url must be non-null, since split is
        // called on it.
        String[] joined = url.split("\\$PROXY\\$", 2);
        if (joined == null || joined.length != 2) {
            this.data = new RequestData2();
            this.url = url;
        } else {
            this.url = joined[0];
            this.data = Utils.gson().fromJson(joined[1], new TypeToken<RequestData2>() {
            }.getType());
        }
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public RequestData2 getData() {
        return data;
    }

    public long getRangeStart() {
        return rangeStart;
    }


    /**
     * 根据data信息生成url
     *
     * @return 附带$PROXY$参数的url
     */
    public String toUrl() {
        // A null or empty url is returned as is, and the payload is dropped.
        if (TextUtils.isEmpty(this.url)) {
            return this.url;
        }
        StringBuilder builder = new StringBuilder(this.url);
        // An empty payload adds nothing, so a URL with no headers or extras passes through
        // parseUrl unchanged.
        if (!this.data.isEmpty()) {
            builder.append("$PROXY$");
            builder.append(Utils.gson().toJson(this.data));
        }
        return builder.toString();
    }

    public String getUrl() {
        return this.url;
    }

    public static final class RequestData2 {
        /**
         * These serialized names fix the JSON keys "headers" and "extras" that toUrl writes and
         * parseUrl reads back.
         */
        @SerializedName(value = "headers")
        private Map<String, String> headers = new HashMap<>();
        @SerializedName(value = "extras")
        private Map<String, Object> extras = new HashMap<>();

        public boolean isEmpty() {
            return this.extras.isEmpty() && this.headers.isEmpty();
        }

        public Map<String, Object> getExtras() {
            return extras;
        }

        private RequestData2() {
        }
    }

}
