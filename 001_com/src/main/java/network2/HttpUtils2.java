/*
 * Sends HTTP requests through the shared NetClient OkHttp client: a blocking file download, an
 * asynchronous GET that hands bytes to a ResultCallback2, and a blocking form POST that returns
 * text. The GET and POST share addHeaders for their request headers, and they share headersToMap
 * and isRedirected to fill their results. A failure or non-200 status becomes an empty result
 * instead of an exception.
 */
package network2;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.TurboLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils2 {

  /**
   * The "okhttp" marker header is always added; each of the others is added only when its input is
   * non-empty.
   */
  private static void addHeaders(Request.Builder builder, String referer, String userAgent, HashMap<String, String> cookies) {
    builder.addHeader("okhttp", "true");

    if (!TextUtils.isEmpty(referer)) {
      builder.addHeader("Referer", referer);

      Uri uri = Uri.parse(referer);
      String scheme = uri.getScheme();
      String host = uri.getHost();

      if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
        builder.addHeader("Origin", scheme + "://" + host);
      }
    }

    if (!TextUtils.isEmpty(userAgent)) {
      builder.addHeader("User-Agent", userAgent);
    }

    if (cookies != null && !cookies.isEmpty()) {
      StringBuilder cookieText = new StringBuilder();

      for (Map.Entry<String, String> entry : cookies.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();

        // Entries with empty names are dropped and null values become empty, so {a=1, b=null}
        // gives "a=1; b="; the order follows HashMap iteration.
        if (!TextUtils.isEmpty(key)) {
          if (value == null) {
            value = "";
          }

          if (cookieText.length() <= 0) {
            cookieText.append(key).append("=").append(value);
          } else {
            cookieText.append(";").append(" ").append(key).append("=").append(value);
          }
        }
      }

      builder.addHeader("Cookie", cookieText.toString());
    }
  }

  private static FormBody toFormBody(HashMap<String, String> params) {
    FormBody.Builder bodyBuilder = new FormBody.Builder();

    if (params == null) {
      return bodyBuilder.build();
    }

    // Entries with an empty key or an empty value are skipped, not sent as empty fields.
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();

      //  对 null值 的处理
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        bodyBuilder.add(key, value);
      }
    }

    return bodyBuilder.build();
  }

  /**
   * Streams the body of a blocking GET into targetFile in 1024-byte chunks, replacing any existing
   * content; an IOException from the call or the copy propagates to the caller after the streams
   * are closed.
   */
  public static void downloadFile(String url, File targetFile) throws IOException {
    Request request = new Request.Builder().url(url).get().build();
    ResponseBody responseBody = NetClient.getInstance().getClient().newCall(request).execute().body();
    BufferedInputStream inputStream = null;
    OutputStream outputStream = null;
    long countLength = -1;
    int downloadedLength = 0;
    int percent = 0;
    int current;
    try {
    if (responseBody != null) {
      countLength = responseBody.contentLength();
      final long total = countLength;
      inputStream = new BufferedInputStream(responseBody.byteStream());
      outputStream = new FileOutputStream(targetFile);
      byte[] data = new byte[1024];
      int len;
      while ((len = inputStream.read(data)) != -1) {
        downloadedLength += len;
        outputStream.write(data, 0, len);
        if (WebCacheConfiguration.getInstance().isEnabled() && total > 0) {
          // Progress is counted in tenths: 2500 of 5000 bytes gives 0.5 * 10 = 5. A log line is
          // written only when this tenth changes, and only when the length is known, since
          // contentLength is -1 otherwise.
          current = (int) ((float) downloadedLength / total * 10);
          // 仅在进度变化时输出
          if (percent != current) {
            percent = current;
            TurboLog.d2("RequestUtils", "downloading---->" + current);

          }
        }
      }
    } else {
      // A missing body is reported as IllegalArgumentException, which is unchecked and so is not
      // covered by the throws clause.
      throw new IllegalArgumentException("downloading----> error");
    }
    } finally {
    // The streams are closed whether or not the read and write complete.
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (Exception e) {
      TurboLog.exception("RequestUtils", e);
    }

    try {
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (Exception e) {
      TurboLog.exception("RequestUtils", e);
    }

    if (responseBody != null) {
      responseBody.close();
    }
    }

  }

  /**
   * The call runs on OkHttp's dispatcher, so callback.onResult is invoked on a background thread,
   * not on the caller's thread.
   */
  public static void getAsync(String url, String referer, String userAgent, HashMap<String, String> cookies, final ResultCallback2<BytesResult> callback) {
    Request.Builder skillRequest = new Request.Builder().url(url).get();
    addHeaders(skillRequest, referer, userAgent, cookies);
    Request request = skillRequest.build();
    NetClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        callback.onResult(new BytesResult());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // Only status 200 counts as success, and body.bytes() reads the whole body into memory and
        // closes it. Any other status closes the body explicitly before reporting an empty result.
        if (response.code() == 200 && body != null) {
          BytesResult result = new BytesResult(body.bytes(), headersToMap(response.headers()),
                isRedirected(response));
          callback.onResult(result);
        } else {
          if (body != null) {
            body.close();
          }
          callback.onResult(new BytesResult());
        }
      }
    });
  }

  /**
   * Looks only one step back: the result is true when the immediately prior response was a 301 or
   * 302, and other 3xx codes count as not redirected.
   */
  private static boolean isRedirected(Response response) {
    boolean redirect = false;
    Response resPriorResponse = response.priorResponse();
    if (resPriorResponse != null) {
      redirect = resPriorResponse.code() == 301 || resPriorResponse.code() == 302;
    }
    return redirect;
  }

  /**
   * A repeated header name keeps only its last value, since each put overwrites the previous one.
   */
  private static Map<String, String> headersToMap(Headers headers) {
    Map<String, String> map = new HashMap<>();
    for (int i = 0; i < headers.size(); i++) {
      map.put(headers.name(i), headers.value(i));
    }

    return map;
  }

  public static StringResult post4(String url, HashMap<String, String> params, String referer, String userAgent, HashMap<String, String> cookies) {
    try {
      FormBody body = toFormBody(params);

      Request.Builder builder = new Request.Builder()
            .url(url)
            .post(body);

      addHeaders(builder, referer, userAgent, cookies);
      Request request = builder.build();

      Response resp = NetClient.getInstance().getClient().newCall(request).execute();
      ResponseBody body2 = resp.body();

      // A non-200 status or an IOException falls through to an empty StringResult, so callers must
      // check its body for null.
      if (resp.code() == 200 && body2 != null) {
        return new StringResult(body2.string(), headersToMap(resp.headers()), isRedirected(resp));
      }
      if (body2 != null) {
        body2.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new StringResult();
  }

}
