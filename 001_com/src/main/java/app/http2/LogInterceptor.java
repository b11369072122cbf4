/*
 * Logs each OkHttp call around chain.proceed. Request headers, method, cache control, HTTPS flag,
 * status code, response headers and elapsed time always go to debug. The URL, the request body and
 * small response bodies are logged only when Logger.isPrivLogDebugOn is true. Bodies are decoded
 * with the content type's charset, defaulting to UTF-8, and the last decoded values are kept in
 * instance fields.
 */
package app.http2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import app.util2.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {

    private final Charset charset = StandardCharsets.UTF_8;
    private MediaType mediaType;

    private String requestBody;
    private String responseBody;

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取request
        Request request = chain.request();
        RequestBody requestBody2 = request.body();
        StringBuilder sb1 = new StringBuilder();

        //从request中获取请求中的参数
        if (requestBody2 != null) {
            // The body is written into a throwaway Buffer for decoding, and the request itself is
            // passed on unchanged.
            try (Buffer requestBufferObject = new Buffer()) {
                requestBody2.writeTo(requestBufferObject);
                Charset charset0 = this.charset;
                MediaType mediaType0 = requestBody2.contentType();
                mediaType = mediaType0;
                if (mediaType0 != null) {
                    // charset returns the given default when the content type names no charset.
                    charset0 = mediaType0.charset(charset0);
                }
                requestBody = requestBufferObject.readString(charset0);
            }
        }

        //url请求结果日志打印
        sb1.append("request header:").append(request.headers())
                .append("\nmethod:").append(request.method())
                .append("\ncacheControl:").append(request.cacheControl())
                .append("\nisHttps:").append(request.isHttps());
        Logger.debug("HttpLogInterceptor", sb1.toString());

        // Read once so both private log blocks follow the same setting.
        boolean privLogOn = Logger.isPrivLogDebugOn();
        if (privLogOn) {
            Logger.debug("HttpLogInterceptor", "======================================\n"
                    + "------request url:" + request.url() + "\n"
                    + "------request parameters:" + requestBody);
        }

        StringBuilder sb2 = new StringBuilder();
        //调用proceed继续执行下去，获取响应结果
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // Timed only around proceed, so the figure covers the rest of the chain and the network
        // exchange.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        //分别获取请求码，响应时间，响应结果
        ResponseBody responseBody2 = response.body();
        // The body is read only when private logging is on and the declared length is under 3072
        // bytes.
        if (responseBody2.contentLength() < 3 * 1024 && privLogOn) {
            BufferedSource responseBufferedSource = responseBody2.source();
            // Loads the whole body into the source's buffer without consuming it, so the caller
            // can still read the response.
            responseBufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
            try (Buffer responseBufferObject = responseBufferedSource.buffer()) {
                Charset charset1 = this.charset;
                MediaType mediaType0 = responseBody2.contentType();
                mediaType = mediaType0;
                if (mediaType0 != null) {
                    try {
                        // An unsupported charset name is logged, and decoding stays with UTF-8.
                        charset1 = mediaType0.charset(this.charset);
                    } catch (UnsupportedCharsetException e) {
                        Logger.logStackTrace(e);
                    }
                }
                // Reading from a clone leaves the shared buffer intact for whoever reads the
                // response body later.
                try (Buffer cloneBufferObject = responseBufferObject.clone()) {
                    responseBody = cloneBufferObject.readString(charset1);
                }
            }
        }
        sb2.append("response header:").append(response.headers())
                .append("\nresponse code:").append(response.code())
                .append("\nresponse time:").append(tookMs)
                .append("ms");
        Logger.debug("HttpLogInterceptor", sb2.toString());

        if (privLogOn) {
            Logger.debug("HttpLogInterceptor", "------request url:" + request.url() +
                    "\n------response body:" + responseBody);
        }
        return response;
    }

}
