/*
 * Fetches server config for a caller's tag and stores two of its values in that tag's
 * PopcornConfig. fetchConfig builds a JSON body from device and app details plus a request code
 * and the tag, then starts a new thread running FetchTask. run posts the body through postRequest,
 * which returns a response only for HTTP 200. parseResponse reads that body, and on retcode 0
 * stores nProxyState and, when non-empty, sRealAppId under the tag. All tasks share one static
 * OkHttpClient.
 */
package app.popcorn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.storage2.PrefsManager;

import com.vivo.mediabase.utils.JsonParserUtils;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.popcorn.BuildInfo;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Created by the first task that needs it and reused by later ones.
     */
    private static OkHttpClient httpClient;

    public static void fetchConfig(String tag) {
        JSONObject request = buildDeviceInfo();
        if (request == null) {
            return;
        }
        // A failed put is only printed; the request is still sent with whatever was added.
        try {
            request.put("code", "BC0003");
            request.put("sAppId", tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call starts its own thread. Repeat calls are limited one level up, by
        // PopcornConfig.fetchServerConfig.
        FetchTask task = new FetchTask();
        task.url = "https://config.example/v1/get.do";
        task.requestBody = request.toString();
        task.appId = tag;
        new Thread(task).start();
    }

    private static JSONObject buildDeviceInfo() {
        JSONObject info = new JSONObject();
        // An exception here stops filling the remaining fields, but the partly filled object is
        // still returned and sent.
        try {
            info.put("nSdkVersion", BuildInfo.versionCode());
            info.put("strSdkVersionName", BuildInfo.versionName());
            info.put("nAndroidSdkInt", Build.VERSION.SDK_INT);
            info.put("strVivoModel", Build.MODEL);
            Context context = PrefsManager.getInstance().getContext();
            // Without a context, the package name and app version are left out of the body.
            if (context != null) {
                String pkgName = context.getPackageName();
                info.put("strAppPackage", pkgName);
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    info.put("nAppVersion", packageInfo.versionCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private static class FetchTask implements Runnable {
        private String url;
        private String requestBody;
        private String appId;

        /**
         * Returns a response only for status 200, and the caller then owns its body. A non-200
         * body is closed here. A thrown call or a missing response gives null.
         */
        private Response postRequest(String url, String requestBody) {

            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }

            // Empty input returns null before any network call.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(requestBody)) {
                return null;
            }

            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                    requestBody.toString());
            Response response = null;
            try {
                Request request = new Request.Builder().url(url).post(body).build();
                response = httpClient.newCall(request).execute(false);
            } catch (Exception e) {
            }
            if (response == null) {
                return null;
            }
            if (response.code() != 200) {
                if (response.body() != null) {
                    response.body().close();
                }
                return null;
            }
            return response;
        }

        private void parseResponse(Response response) {
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Copies the body in 4096-byte blocks until read returns 0 or -1. toString() then
                // decodes the bytes with the platform default charset.
                while ((read = response.body().byteStream().read(buffer, 0, 4096)) > 0) {
                    result.write(buffer, 0, read);
                }
                JSONObject json = new JSONObject(result.toString());
                // Any non-zero retcode stores nothing.
                if (JsonParserUtils.getInt("retcode", json) != 0) {
                    return;
                }
                JSONArray data = json.getJSONArray("data");
                if (data == null || data.length() < 1) {
                    return;
                }
                // Only the first element of data is used.
                int proxyState = JsonParserUtils.getInt("nProxyState", data.getJSONObject(0));
                // Stored under the caller's tag, so PopcornConfig.getInstance(tag) reads it from
                // the same prefs file.
                PopcornConfig.getInstance(appId).putInt("nProxyState", proxyState);
                String realAppId = JsonParserUtils.getRawString("sRealAppId", data.getJSONObject(0));
                if (!TextUtils.isEmpty(realAppId)) {
                    PopcornConfig.getInstance(appId).putString("sRealAppId", realAppId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }

        @Override
        public void run() {
            // Empty fields end the task without a request.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(requestBody)) {
                return;
            }

            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            Response response = postRequest(url, requestBody);
            if (response == null) {
                return;
            }
            parseResponse(response);
        }
    }
}
