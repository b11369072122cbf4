/*
 * Fetches boot-page feature info for the host app from a tips server and hands the parsed result
 * to a callback. requestFeatureInfo replaces the single tracked FetchTask and runs it on a shared
 * five-thread pool; the task posts URL-form-encoded common and app parameters, reads the reply
 * when the status is 200, and parses its JSON into a FeatureInfo with a list of Functions. Any
 * failure along the way yields null, which onPostExecute still passes to the callback unless the
 * task was cancelled.
 */
package tips;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import tips.util.LibUtil;
import tips.util.TipsLog;
import tips.util.TipsUtil;

import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.data.bean.FeatureInfo;
import com.vivo.tipssdk.data.bean.Function;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureInfoFetcher {

    private static final Object lock = new Object();
    private static FeatureInfoFetcher instance;

    private final ExecutorService executor;

    private FeatureInfoFetcher() {
        // Up to five fetches can run at once; pool threads are created as tasks arrive and kept
        // for the life of the singleton.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Double-checked creation: the unsynchronized check avoids taking the lock once the instance
     * exists.
     */
    public static FeatureInfoFetcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FeatureInfoFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Only the most recent request is tracked; older tasks are forgotten once replaced.
     */
    private FetchTask task;

    public void cancelRequest() {
        if (task != null) {
            if (!task.isCancelled()) {
                // cancel(true) may interrupt the worker thread, and AsyncTask then calls
                // onCancelled instead of onPostExecute, so the callback is not called.
                task.cancel(true);
            }
            // Clearing the field makes a second cancelRequest a no-op.
            task = null;
        }
    }

    public void requestFeatureInfo(Context context, CallBack<FeatureInfo> callBack) {
        // A task still RUNNING (queued or fetching, result not yet delivered) is cancelled so its
        // callback is not reached; a FINISHED one is just replaced.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        task = new FetchTask(context, callBack);
        TipsLog.info("NetTask", "postRequest callback = " + callBack + ",task = " + task);
        // executeOnExecutor uses the class's pool instead of AsyncTask's default serial executor.
        task.executeOnExecutor(executor);
    }

    private static final class FetchTask extends AsyncTask<Void, Void, FeatureInfo> {

        /**
         * Held weakly so a pending request does not keep the context alive; if it is collected
         * first, the task yields null.
         */
        private WeakReference<Context> contextRef;
        private CallBack<FeatureInfo> callback;


        FetchTask(Context context, CallBack<FeatureInfo> callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        protected FeatureInfo doInBackground(Void... voids) {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            // The path defaults to v3 and is switched to v5 when LibUtil.isSdkSupported(context)
            // is true.
            String host = LibUtil.getHost();
            host = host + "/v3/bootPage/getBootPageInfo";
            if (LibUtil.isSdkSupported(context)) {
                host = LibUtil.getHost() + "/v5/bootPage/getBootPageInfo";
            }

            TipsLog.info("NetTask", "host = " + host);

            Map<String, String> params = TipsUtil.getCommonParams(context);
            params.put("appPackageName", LibUtil.getPackageName());
            params.put("versionName", LibUtil.getVersionName());
            params.put("versionCode", String.valueOf(LibUtil.getVersionCode()));
            OutputStream os = null;
            try {
                TipsLog.info("NetTask", "origin_url = " + params);
                StringBuffer urlBuilder = new StringBuffer();

                // Builds a form body by URL-encoding each key and value as UTF-8; for example,
                // entries a=1 and b=x y become a=1&b=x+y&.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    key = URLEncoder.encode(key, "utf-8");
                    value = URLEncoder.encode(value, "utf-8");
                    urlBuilder.append(key);
                    urlBuilder.append("=");
                    urlBuilder.append(value);
                    urlBuilder.append("&");
                }
                // Three entries are always added above, so the body ends with '&' and removing the
                // last character leaves a well-formed a=1&b=x+y.
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
                TipsLog.info("NetTask", "url = " + urlBuilder.toString());
                // URL-encoded text is pure ASCII, so the byte count equals the character count
                // sent as Content-Length.
                byte[] bytes = urlBuilder.toString().getBytes();
                URL url = new URL(host);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                os = connection.getOutputStream();
                os.write(bytes);
                TipsLog.info("NetTask", "code = " + connection.getResponseCode());
                // Any status other than 200 falls through to return null without reading the body.
                if (connection.getResponseCode() == 200) {
                    String response = readStream(connection.getInputStream());
                    TipsLog.info("NetTask", "response = " + response);
                    return parseFeatureInfo(response);
                }
            } catch (IOException e) {
                TipsLog.logError("NetTask", e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Returns null for empty text, a stat other than "200", a missing data object or malformed
         * JSON.
         */
        private FeatureInfo parseFeatureInfo(String response) {
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                String stat = jsonObject.optString("stat");
                // optString turns a numeric stat into text as well, so both 200 and "200" pass.
                if (TextUtils.equals("200", stat)) {
                    String baseUrl = jsonObject.optString("baseUrl");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String appPackageName = data.optString("appPackageName");
                        String version = data.optString("version");
                        // Absent numeric fields default to 0 and absent strings to the empty
                        // string.
                        int id = data.optInt("id");
                        long versionCode = data.optLong("versionCode");
                        int type = data.optInt("type");
                        int typeId = data.optInt("typeId");
                        JSONArray functionArray = data.optJSONArray("functions");
                        // Stays an empty list, never null, when functions is absent or empty.
                        List<Function> functionList = new ArrayList<>();
                        if (functionArray != null && functionArray.length() > 0) {
                            int length = functionArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject1 = (JSONObject) functionArray.get(i);
                                String funName = jsonObject1.optString("funName");
                                String funIntroduction = jsonObject1.optString("funIntroduction");
                                String funIcon = jsonObject1.optString("funIcon");
                                Function function = new Function();
                                function.setFunName(funName);
                                function.setFunIntroduction(funIntroduction);
                                // Icons are plain concatenation with the top-level baseUrl, with
                                // no separator added: baseUrl B/ and funIcon i.png give B/i.png;
                                // with no baseUrl the icon is kept as is.
                                if (!TextUtils.isEmpty(baseUrl)) {
                                    funIcon = baseUrl + funIcon;
                                }
                                function.setFunIcon(funIcon);
                                functionList.add(function);
                            }
                        }
                        FeatureInfo featureInfo = new FeatureInfo();
                        featureInfo.setId(id);
                        featureInfo.setAppPackageName(appPackageName);
                        featureInfo.setVersion(version);
                        featureInfo.setVersionCode(versionCode);
                        featureInfo.setType(type);
                        featureInfo.setTypeId(typeId);
                        featureInfo.setFunctions(functionList);
                        TipsLog.info("NetTask", "convertStr2Info = " + featureInfo);
                        return featureInfo;
                    }
                }
            } catch (JSONException e) {
                TipsLog.logError("NetTask", e);
            }
            return null;
        }

        /**
         * Copies the stream in 1 KB chunks and decodes it as UTF-8; a null stream gives an empty
         * string, and both streams are closed even when reading fails.
         */
        private String readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            String content = "";
            if (inputStream != null) {
                try {
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    content = new String(outputStream.toByteArray(), "utf-8");
                } finally {
                    outputStream.close();
                    inputStream.close();
                }
            }
            return content;
        }

        @Override
        protected void onPostExecute(FeatureInfo featureInfo) {
            super.onPostExecute(featureInfo);
            TipsLog.info("NetTask", "onPostExecute callback = " + callback + ",task = " + this);
            if (callback != null) {
                TipsLog.info("NetTask", "callBack onPostExecute info : " + featureInfo);
                callback.onResponse(featureInfo);
            }
        }
    }
}
