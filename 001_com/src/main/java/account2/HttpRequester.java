/*
 * Sends one form-encoded HTTP request and reports through a ReportCallback only whether the final
 * status was 200. sendRequest percent-encodes the map into a query string. It appends that string
 * to the URL for method 1, or writes it as a fixed-length POST body for method 2. It then reads
 * the response body to its end and, in finally, closes every stream and disconnects. The callback
 * fires after that cleanup, and any exception leaves the status at 0, which is reported as
 * failure.
 */
package account2;

import android.net.Uri;

import com.vivo.utils.VALog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequester {
    /**
     * May be null, in which case both outcomes are dropped without notice.
     */
    private ReportCallback reportCallback;

    public HttpRequester(ReportCallback callback) {
        reportCallback = callback;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
    /**
     * Collects the whole stream in 8192-byte chunks until read returns -1, then decodes all the
     * bytes as UTF-8 at once, so a multi-byte character split across two chunks is still decoded
     * correctly.
     */
    private String readStream(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            int count = inputStream.read(buffer, 0, buffer.length);
            if (count == -1) {
                break;
            }
            bos.write(buffer, 0, count);
        }
        bos.flush();
        return new String(bos.toByteArray(), "utf-8");
    }
    public  void sendRequest(String urlPath, int method, HashMap<String, String> map) {
        //根据不同的请求方式，传输不同的请求参数
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // A null value is sent as an empty one, so an entry "a" mapped to null still yields
            // "a=" rather than dropping the key.
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.appendQueryParameter(key, value);
        }
        String entityParam = builder.build().getEncodedQuery();
        if (method == 1) {
            // 以GET方式构造url
            if (urlPath.contains("?")) {
                urlPath += "&" + entityParam;
            } else {
                urlPath += "?" + entityParam;
            }
        }
        int responseCode = 0;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream is = null;
        try {
            connection = openConnection(new URL(urlPath));
            // Waits up to 20 seconds to connect and up to 10 seconds for each read.
            connection.setConnectTimeout(20*1000);
            connection.setReadTimeout(10*1000);
            // Any method other than 1 or 2 sends no parameters at all and keeps the connection's
            // default GET.
            if (method == 2) {  //POST请求
                connection.setDoOutput(true);
                // After percent-encoding the query is pure ASCII, so this default-charset byte
                // count equals the ISO-8859-1 bytes written below, as fixed-length streaming
                // requires.
                connection.setFixedLengthStreamingMode(entityParam.getBytes().length);
                connection.setRequestMethod("POST");
                outputStream = connection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(entityParam.getBytes("ISO-8859-1"));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                outputStream.close();
            } else if (method == 1) { //GET请求
                connection.setRequestMethod("GET");
            }
            is = connection.getInputStream();
            responseCode = connection.getResponseCode();
            readStream(is);
            VALog.i("BBKAccount_BaseRequest", "responseCode: " + responseCode);
            is.close();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        // Only exactly 200 counts as success; 201 or 204 are reported as failure.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            //连接成功信息
            if (reportCallback!=null){
                reportCallback.onSuccess();
            }
        } else {
            //连接失败
            if (reportCallback!=null){
                reportCallback.onFailure();
            }
        }
    }
}
