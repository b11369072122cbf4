/*
 * Sends a signed JSON POST and wraps the outcome in a ResponseBean. postJson gets a preset
 * connection from openConnection2 and turns the params map into a JSON object. It signs nonce,
 * timestamp, body and a secret read from manifest meta-data, and sends the signature and its
 * inputs as headers. It then writes the body as UTF-8 and, on status 200, reads the reply through
 * readStream. Errors inside the request end as flag "fail" with a message in data.
 */
package support;

import android.content.Context;

import response.ResponseBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class HttpHelper {

  /**
   * Reads line by line and appends "\n" after each line, so a non-empty result always ends in a
   * newline and CR-LF endings become LF.
   */
  private static String readStream(InputStream is) {
    InputStreamReader in;
    BufferedReader bufferedReader = null;
    StringBuilder resultBuffer = new StringBuilder();

    try {
      in = new InputStreamReader(is);
      bufferedReader = new BufferedReader(in);
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        resultBuffer.append(line);
        resultBuffer.append("\n");
      }
    } catch (IOException e) {
      // I/O errors come out as RuntimeException, which postJson's generic catch turns into a
      // failure result.
      throw new RuntimeException(e);
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return resultBuffer.toString();
  }

  /**
   * 打开httpconnection
   *
   * @param url url
   * @return HttpURLConnection
   */
  public static HttpURLConnection openConnection2(String url) {
    // Returns null if the URL is malformed or opening fails, because the exception is only
    // printed.
    HttpURLConnection conn = null;
    try {
      URL requestUrl = new URL(url);
      conn = (HttpURLConnection) requestUrl.openConnection();
      // Connecting and reading each time out after 5000 ms.
      conn.setConnectTimeout(1000 * 5);
      conn.setReadTimeout(1000 * 5);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Accept", "application/json");
      conn.setRequestProperty("Accept-Charset", "utf-8");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setDoInput(true);
      // setDoOutput allows a request body to be written, and setUseCaches(false) keeps responses
      // out of the cache.
      conn.setDoOutput(true);
      conn.setUseCaches(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return conn;
  }

  /**
   * 以 JSON 形式发送带签名的 POST 请求
   *
   * @param url 请求地址
   * @param params 请求参数
   * @param deviceId 设备标识
   * @param context 上下文
   * @return ResponseBean
   */
  public static ResponseBean postJson(String url, HashMap<String, String> params, String deviceId,
      Context context) {
    HttpURLConnection conn;
    ResponseBean responseBean = new ResponseBean();
    conn = HttpHelper.openConnection2(url);
    InputStream is = null;
    OutputStreamWriter out = null;

    String timestamp = String.valueOf(System.currentTimeMillis());
    // Gives 32 hex characters: a random UUID with its dashes removed.
    String nonce = UUID.randomUUID().toString().replace("-", "");
    String secretKey = DeviceInfo2.getMetaData(context, "12306MyConstant");
    try {
      JSONObject jsonObject = new JSONObject();
      for (String key : params.keySet()) {
        jsonObject.put(key, params.get(key));
      }
      // The JSON text signed here comes from the same object's toString as the body written below,
      // so the signature covers the bytes sent. Changing the concatenation order changes the
      // signature.
      String extractedStr = nonce + timestamp + jsonObject.toString() + secretKey;
      String sign = SignUtils.sign(extractedStr);
      if (sign != null) {
        sign = sign.toLowerCase();
      }

      conn.setRequestProperty("deviceId", deviceId);
      conn.setRequestProperty("timestamp", timestamp);
      conn.setRequestProperty("nonce", nonce);
      conn.setRequestProperty("X-Auth-Token", sign);

      // Headers must be set before connect, because setRequestProperty throws
      // IllegalStateException once connected.
      conn.connect();

      out = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
      String json = jsonObject.toString();
      out.write(json);
      out.flush();

      //获取相应码
      int responseCode = conn.getResponseCode();
      String responseMessage = conn.getResponseMessage();

      // Only exactly 200 counts as success. Any other code, even another 2xx, goes to the failure
      // branch with the status stored in state.
      if (responseCode == 200) {
        is = conn.getInputStream();
        String responseText = readStream(is);
        responseBean.flag = "success";
        responseBean.data = responseText;
      } else {
        responseBean.flag = "fail";
        responseBean.state = responseCode;
        responseBean.data = "(" + responseCode + "):" + responseMessage;
      }
    } catch (UnknownHostException e) {
      // For an unresolvable host, toString keeps the exception's class name along with its
      // message.
      responseBean.flag = "fail";
      responseBean.data = (e.toString());
    } catch (Exception e) {
      responseBean.flag = "fail";
      responseBean.data = (e.getMessage());
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        // A failure while closing replaces the result with its message, even after a successful
        // response.
        responseBean.flag = "fail";
        responseBean.data = (e.getMessage());
        return responseBean;
      }
    }
    return responseBean;
  }
}
