/*
 * Sends a JSON string as an HTTP POST to the URL from the current configuration and always returns
 * a JSON summary string instead of throwing. The outcome goes into a PostResult: on a 200 reply it
 * holds the body and elapsed time, otherwise an inner code, the HTTP status and an error message.
 * Its fields are then written under the short keys is, bd, ic, rc, em and nct, the last four
 * matching what ApiResponse.parseMessage and its constructor read.
 */
package com.android.gdt.qone.z;

import android.os.SystemClock;
import android.text.TextUtils;

import app.util3.IoUtils;
import com.android.gdt.qone.af.Logger;
import com.android.gdt.qone.at.ConfigProvider;
import com.android.gdt.qone.q.Keep2;
import com.android.gdt.qone.v.RequestManager2;
import com.android.gdt.qone.w.AppConfig;
import com.android.gdt.qone.y.ConnectionWrapper;
import com.android.gdt.qone.y.PostResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpPoster {
    @Keep2
    public static String post(int i, String str) {
        boolean z = true;
        String configKey = AppConfig.configKey;
        String url;
        // With no config key or an empty postUrl, url becomes empty; new URL then throws and the
        // catch-all handler below reports code 499.
        if (TextUtils.isEmpty(configKey) || (url = ConfigProvider.get(configKey).config.postUrl).isEmpty()) {
            url = "";
        }
        // uptimeMillis is unaffected by wall-clock changes, so the elapsed time cannot go
        // negative; it is reported only on success.
        long startTime = SystemClock.uptimeMillis();
        // Stays -1 when an exception is thrown before getResponseCode returns.
        int responseCode = -1;
        String message;
        String code;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(10000);
            // Redirects are not followed, so a 3xx reply goes to the non-200 branch with code 452.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
            httpURLConnection.connect();
            RequestManager2.getInstance().register(new ConnectionWrapper(httpURLConnection));
            responseCode = httpURLConnection.getResponseCode();
            // Only exactly 200 counts as success; a 204, for example, also yields code 452.
            if (responseCode == 200) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bArr = new byte[1024];
                InputStream inputStream = httpURLConnection.getInputStream();
                // Reads in 1 KB chunks until read returns -1, then decodes the whole buffer as
                // UTF-8 at once, so a multi-byte character split across two chunks still decodes
                // correctly.
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                message = byteArrayOutputStream.toString("UTF-8");
                IoUtils.closeQuietly(byteArrayOutputStream);
                IoUtils.closeQuietly(inputStream);
                code = "0";
            } else {
                message = "response status code != 2XX. msg: " + httpURLConnection.getResponseMessage();
                code = "452";
                z = false;
            }
        } catch (ConnectException e) {
            message = "https connect timeout: " + e.getMessage();
            code = "451";
            z = false;
        } catch (SecurityException e) {
            e.printStackTrace();
            Logger.log("NET",
                    "no network permission,please add in AndroidManifest: <uses-permission android:name=\"android.permission.INTERNET\" /> ");
            message = "security error: " + e.getMessage();
            code = "199";
            z = false;
        } catch (Throwable e) {
            message = "https connect error: " + e.getMessage();
            code = "499";
            z = false;
        }
        PostResult postResult;
        // Success uses the three-argument PostResult with body and elapsed time; failure uses the
        // four-argument one with code, HTTP status and message.
        if (z) {
            postResult = new PostResult(z, message, SystemClock.uptimeMillis() - startTime);
        } else {
            postResult = new PostResult(z, code, responseCode, message);
        }
        JSONObject jSONObject = new JSONObject();
        // A put that throws is ignored, so the returned JSON holds the keys written before it.
        try {
            jSONObject.put("is", postResult.success ? 1 : 0);
            jSONObject.put("bd", postResult.body);
            jSONObject.put("ic", postResult.innerCode);
            jSONObject.put("rc", postResult.responseCode);
            jSONObject.put("em", postResult.errorMessage);
            jSONObject.put("nct", postResult.costTime);
        } catch (JSONException e) {
        }
        return jSONObject.toString();
    }
}
