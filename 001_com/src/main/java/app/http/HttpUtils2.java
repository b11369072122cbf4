package app.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log.AppLog;
import network.intercept.ServerOverrideInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's own HTTP helper over OkHttp. Asynchronous calls answer on the main thread, where their
 * callers touch views (downloadToFile on an OkHttp thread): a 2xx reply with a body goes to
 * onSusscess(body, what, tag), anything else to onError(message, tag). Calls that take no "what"
 * report the HTTP status in its place. A null callback only logs the result.
 */
public class HttpUtils2 {
    private static final String TAG = "HttpUtils2";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /** Downloads report this code to onSusscess, with the saved file's name as the message. */
    public static final int DOWNLOAD_SUCCESS = 2;
    private static final int BUFFER_SIZE = 8 * 1024;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile OkHttpClient client;
    private static volatile boolean allowMobileDownload = false;
    private static volatile Call downloadCall;
    private static volatile boolean downloadCanceled = false;

    private HttpUtils2() {
    }

    /** The one client every request of this helper goes through; also used directly by callers that build their own requests. */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpUtils2.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new TimeoutInterceptor())
                            .addInterceptor(new ServerOverrideInterceptor())
                            .build();
                }
            }
        }
        return client;
    }

    /** Network type as the detailed code of NetworkManager: 0 none, 1 mobile, 2 wifi, 4/5/6 for 2G/3G/4G. */
    public static String getNetType() {
        return String.valueOf(NetworkManager.getInstance().getDetailedNetworkType());
    }

    public static void setAllowMobileDownload(boolean allow) {
        allowMobileDownload = allow;
    }

    // ---------------------------------------------------------------- form posts

    public static void postFormData(String url, RequestCallback2 callback, Map<String, ?> params, Object tag) {
        enqueue(url, buildFormRequest(url, params), callback, tag, -1);
    }

    public static void postFormDataAsync(String url, RequestCallback2 callback, Map<String, ?> params, Object tag, int what) {
        enqueue(url, buildFormRequest(url, params), callback, tag, what);
    }

    public static void post(String url, RequestCallback2 callback, Map<String, ?> params, Object tag) {
        enqueue(url, buildFormRequest(url, params), callback, tag, -1);
    }

    /** Blocks the calling thread; returns the body of a 2xx reply, else null. */
    public static String postFormSync(String url, Map<String, ?> params) {
        Request request = buildFormRequest(url, params);
        return request == null ? null : execute(request);
    }

    /** Multipart post: every param as a form field, every file under the part name "file". */
    public static void postWithFiles(String url, RequestCallback2 callback, Map<String, ?> params, Object tag, List<File> files) {
        if (TextUtils.isEmpty(url)) {
            notifyError(callback, "url is empty", tag);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (files != null) {
            MediaType streamType = MediaType.parse("application/octet-stream");
            for (File file : files) {
                if (file != null && file.exists()) {
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(streamType, file));
                }
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, "postWithFiles bad request: " + e);
            notifyError(callback, e.toString(), tag);
            return;
        }
        enqueue(url, request, callback, tag, -1);
    }

    // ---------------------------------------------------------------- json posts

    /** Posts the map as one JSON object. */
    public static void postJsonMap(String url, RequestCallback2 callback, Map<String, ?> params, Object tag) {
        enqueue(url, buildJsonRequest(url, toJson(params)), callback, tag, -1);
    }

    /** Posts the map as one JSON object, as it is, with nothing added. */
    public static void postJsonWithoutExtra(String url, RequestCallback2 callback, Map<String, ?> params, Object tag) {
        enqueue(url, buildJsonRequest(url, toJson(params)), callback, tag, -1);
    }

    public static void postJsonData(String url, RequestCallback2 callback, Map<String, ?> params, Object tag) {
        enqueue(url, buildJsonRequest(url, toJson(params)), callback, tag, -1);
    }

    /** Posts an already built JSON text. */
    public static void postJsonString(String url, RequestCallback2 callback, String json, Object tag) {
        enqueue(url, buildJsonRequest(url, json), callback, tag, -1);
    }

    /** News requests: the request type comes back in both callbacks, the tag is null. */
    public static void postJsonNewsInfo(String url, RequestCallback2 callback, int requestType, Map<String, ?> params) {
        enqueue(url, buildJsonRequest(url, toJson(params)), callback, null, requestType);
    }

    /**
     * Like postJsonNewsInfo, for callbacks that take an error code: onError gets the HTTP status (or
     * the exception) as text and the request type. Both answer on the main thread, where the news
     * models hand the result to their pages.
     */
    public static void postJsonNewsInfoCallback(String url, final ResultCallback2 callback, final int requestType, Map<String, ?> params) {
        Request request = buildJsonRequest(url, toJson(params));
        if (request == null) {
            if (callback != null) {
                callback.onError("url is empty", requestType, null);
            }
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.error(TAG, "postJsonNewsInfoCallback fail: " + e);
                if (callback != null) {
                    MAIN.post(() -> callback.onError(String.valueOf(e.getMessage()), requestType, null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        String text = body.string();
                        if (callback != null) {
                            MAIN.post(() -> callback.onSusscess(text, requestType, null));
                        }
                    } else if (callback != null) {
                        int code = response.code();
                        MAIN.post(() -> callback.onError(String.valueOf(code), requestType, null));
                    }
                } catch (IOException e) {
                    AppLog.error(TAG, "postJsonNewsInfoCallback read fail: " + e);
                    if (callback != null) {
                        MAIN.post(() -> callback.onError(String.valueOf(e.getMessage()), requestType, null));
                    }
                }
            }
        });
    }

    /** Blocks the calling thread; returns the body of a 2xx reply, else an empty string. */
    public static String postJsonSync(String url, String json) {
        Request request = buildJsonRequest(url, json);
        String result = request == null ? null : execute(request);
        return result == null ? "" : result;
    }

    // ---------------------------------------------------------------- gets

    /**
     * Returns false when the request was not sent: empty url or no network. Otherwise the answer
     * arrives through the callback with the given what, on the main thread, where its callers show
     * dialogs and views.
     */
    public static boolean getJson(String url, RequestCallback2 callback, int what, Object tag) {
        if (TextUtils.isEmpty(url)) {
            AppLog.error(TAG, "getJson url is empty");
            return false;
        }
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.info(TAG, "getJson no network");
            return false;
        }
        enqueue(url, buildGetRequest(url, null), callback, tag, what);
        return true;
    }

    public static void requestCardJson(String url, RequestCallback2 callback, int what, Object tag) {
        enqueue(url, buildGetRequest(url, null), callback, tag, what);
    }

    public static void requestThemeCardJson(String url, RequestCallback2 callback, int what, Object tag) {
        enqueue(url, buildGetRequest(url, null), callback, tag, what);
    }

    /** GET with the given cookie text (may be null) sent as the Cookie header. */
    public static void getChildrenModeData(String url, RequestCallback2 callback, int what, Object tag, String cookie) {
        enqueue(url, buildGetRequest(url, cookie), callback, tag, what);
    }

    /** Fire-and-forget GET of an already signed report url; the url itself is the tag. */
    public static void reportJalveZa(String url, RequestCallback2 callback) {
        enqueue(url, buildGetRequest(url, null), callback, url, -1);
    }

    /**
     * Blocks the calling thread. A non-empty query is appended to the url after "?" (or "&" when the
     * url has one already). Returns the body of a 2xx reply, else an empty string.
     */
    public static String getText(String url, String query) {
        String fullUrl = url;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(query)) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        Request request = buildGetRequest(fullUrl, null);
        String result = request == null ? null : execute(request);
        return result == null ? "" : result;
    }

    // ---------------------------------------------------------------- downloads

    /**
     * Downloads into the app's external folder named by dirName (".applet" for cards), under the
     * last segment of the url. The md5 and the length are checked when given (non-empty, above 0).
     * On success onSusscess(fileName, DOWNLOAD_SUCCESS, tag).
     */
    public static void downloadFile(final String url, final String md5, final long length, final String dirName,
                                    final RequestCallback2 answer, final Object tag) {
        final RequestCallback2 callback = answer == null ? null : new MainCallback(answer);
        final File dir = getDownloadDir(dirName);
        final String fileName = fileNameOf(url);
        if (dir == null || TextUtils.isEmpty(fileName)) {
            notifyError(callback, "bad download target", tag);
            return;
        }
        Request request = buildGetRequest(url, null);
        if (request == null) {
            notifyError(callback, "url is empty", tag);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.error(TAG, "downloadFile fail: " + e);
                notifyError(callback, String.valueOf(e.getMessage()), tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File target = new File(dir, fileName);
                File temp = new File(dir, fileName + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        notifyError(callback, "http " + response.code(), tag);
                        return;
                    }
                    writeStream(body.byteStream(), new FileOutputStream(temp), null, 0, body.contentLength());
                } catch (IOException e) {
                    temp.delete();
                    AppLog.error(TAG, "downloadFile write fail: " + e);
                    notifyError(callback, String.valueOf(e.getMessage()), tag);
                    return;
                }
                String error = checkFile(temp, md5, length);
                if (error != null || (target.exists() && !target.delete()) || !temp.renameTo(target)) {
                    temp.delete();
                    notifyError(callback, error != null ? error : "rename fail", tag);
                    return;
                }
                notifySuccess(callback, fileName, DOWNLOAD_SUCCESS, tag);
            }
        });
    }

    /**
     * Downloads url into the folder storeDir (a path ending with "/") under the last segment of the
     * url. With replace set an old file of that name is deleted first. Errors: "1" when the server
     * answer was unusable (no 2xx or no body), otherwise the exception text.
     */
    public static void downloadToFile(final String url, final String storeDir, final boolean replace,
                                      final RequestCallback2 callback, final Object tag) {
        final String fileName = fileNameOf(url);
        Request request = buildGetRequest(url, null);
        if (request == null || TextUtils.isEmpty(storeDir) || TextUtils.isEmpty(fileName)) {
            notifyError(callback, "1", tag);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.error(TAG, "downloadToFile fail: " + e);
                notifyError(callback, String.valueOf(e.getMessage()), tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File dir = new File(storeDir);
                File target = new File(dir, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        notifyError(callback, "1", tag);
                        return;
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        notifyError(callback, "mkdirs fail", tag);
                        return;
                    }
                    if (replace && target.exists()) {
                        target.delete();
                    }
                    writeStream(body.byteStream(), new FileOutputStream(target), null, 0, body.contentLength());
                } catch (IOException e) {
                    target.delete();
                    AppLog.error(TAG, "downloadToFile write fail: " + e);
                    notifyError(callback, String.valueOf(e.getMessage()), tag);
                    return;
                }
                notifySuccess(callback, fileName, DOWNLOAD_SUCCESS, tag);
            }
        });
    }

    /**
     * Download that continues a partial file (with a Range header) when resume is set. Runs on its
     * own thread and answers on the main thread, where the lexicon screen shows its dialogs. On
     * mobile data without permission (setAllowMobileDownload or allowMobile) it stops at once and
     * calls onStart, so the user can be asked. Progress: onProgress(done, total) once at the start,
     * onStateChanged(bytes done) as it goes, then onSusscess(fileName, DOWNLOAD_SUCCESS, versionCode).
     * cancelDownload stops it without a callback.
     * The file is named "versionCode + dirName" inside the folder dirName.
     */
    public static void downloadResumable(String url, String versionCode, String md5, String sec, long length,
                                         String dirName, boolean allowMobile, ProgressCallback callback, boolean resume) {
        ProgressCallback onMain = callback == null ? null : new MainProgressCallback(callback);
        new Thread(() -> transferResumable(url, versionCode, md5, sec, length, dirName, allowMobile, onMain, resume), TAG).start();
    }

    private static void transferResumable(String url, String versionCode, String md5, String sec, long length,
                                          String dirName, boolean allowMobile, ProgressCallback callback, boolean resume) {
        if (TextUtils.isEmpty(url)) {
            notifyError(callback, "url is empty", versionCode);
            return;
        }
        if (NetworkManager.getInstance().isMobile() && !allowMobile && !allowMobileDownload) {
            AppLog.info(TAG, "downloadResumable on mobile network, waiting for the user");
            if (callback != null) {
                callback.onStart();
            }
            return;
        }
        File dir = getDownloadDir(dirName);
        if (dir == null) {
            notifyError(callback, "bad download target", versionCode);
            return;
        }
        String fileName = versionCode + dirName;
        File temp = new File(dir, fileName + ".tmp");
        File target = new File(dir, fileName);
        long done = resume && temp.exists() ? temp.length() : 0;
        if (!resume) {
            temp.delete();
        }
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url).get();
        } catch (IllegalArgumentException e) {
            notifyError(callback, e.toString(), versionCode);
            return;
        }
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        downloadCanceled = false;
        Call call = getClient().newCall(builder.build());
        downloadCall = call;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                notifyError(callback, "http " + response.code(), versionCode);
                return;
            }
            if (response.code() != 206) {
                // The server sent the whole file, so the partial one is dropped.
                done = 0;
            }
            long total = body.contentLength() > 0 ? done + body.contentLength() : length;
            if (callback != null) {
                callback.onProgress(done, total);
            }
            RandomAccessFile out = new RandomAccessFile(temp, "rw");
            out.setLength(done);
            out.seek(done);
            writeStream(body.byteStream(), new RandomAccessOutput(out), callback, done, total);
        } catch (IOException e) {
            if (downloadCanceled) {
                AppLog.info(TAG, "downloadResumable canceled");
                return;
            }
            AppLog.error(TAG, "downloadResumable fail: " + e);
            notifyError(callback, String.valueOf(e.getMessage()), versionCode);
            return;
        } finally {
            downloadCall = null;
        }
        String error = checkFile(temp, md5, length);
        if (error != null || (target.exists() && !target.delete()) || !temp.renameTo(target)) {
            temp.delete();
            notifyError(callback, error != null ? error : "rename fail", versionCode);
            return;
        }
        notifySuccess(callback, fileName, DOWNLOAD_SUCCESS, versionCode);
    }

    /** Stops the running downloadResumable, if any; its partial file is kept for a later resume. */
    public static void cancelDownload() {
        Call call = downloadCall;
        if (call != null) {
            downloadCanceled = true;
            call.cancel();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Request buildFormRequest(String url, Map<String, ?> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Pairs with an empty key or a null value are left out.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        try {
            return new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, "bad url: " + url);
            return null;
        }
    }

    private static Request buildJsonRequest(String url, String json) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return new Request.Builder().url(url)
                    .post(RequestBody.create(JSON_TYPE, json == null ? "" : json)).build();
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, "bad url: " + url);
            return null;
        }
    }

    private static Request buildGetRequest(String url, String cookie) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Request.Builder builder = new Request.Builder().url(url).get();
            if (!TextUtils.isEmpty(cookie)) {
                builder.header("Cookie", cookie);
            }
            return builder.build();
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, "bad url: " + url);
            return null;
        }
    }

    /** Map values go in as they are (nested maps and lists become JSON too); null values are left out. */
    private static String toJson(Map<String, ?> params) {
        JSONObject object = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    object.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                } catch (Exception e) {
                    AppLog.error(TAG, "toJson skip " + entry.getKey() + ": " + e);
                }
            }
        }
        return object.toString();
    }

    private static void enqueue(final String url, Request request, final RequestCallback2 answer, final Object tag, final int what) {
        final RequestCallback2 callback = answer == null ? null : new MainCallback(answer);
        if (request == null) {
            notifyError(callback, "bad url: " + url, tag);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.error(TAG, "request fail: " + e);
                notifyError(callback, String.valueOf(e.getMessage()), tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        notifySuccess(callback, body.string(), what == -1 ? response.code() : what, tag);
                    } else {
                        notifyError(callback, "http " + response.code(), tag);
                    }
                } catch (IOException e) {
                    AppLog.error(TAG, "request read fail: " + e);
                    notifyError(callback, String.valueOf(e.getMessage()), tag);
                }
            }
        });
    }

    private static String execute(Request request) {
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                return body.string();
            }
            AppLog.error(TAG, "request http " + response.code());
        } catch (IOException e) {
            AppLog.error(TAG, "request fail: " + e);
        }
        return null;
    }

    private static void notifySuccess(RequestCallback2 callback, String message, int what, Object tag) {
        if (callback == null) {
            AppLog.debugLegacy(TAG, "no callback, result: " + message);
            return;
        }
        callback.onSusscess(message, what, tag);
    }

    private static void notifyError(RequestCallback2 callback, String message, Object tag) {
        AppLog.error(TAG, "request error: " + message);
        if (callback != null) {
            callback.onError(message, tag);
        }
    }

    private static File getDownloadDir(String dirName) {
        Context context = BaseModuleApplication.getApplication();
        if (context == null || TextUtils.isEmpty(dirName)) {
            return null;
        }
        // Same folder as FileMigrator.getOrCreateExternalDir(context, null, dirName).
        File dir = new File(context.getExternalFilesDir(null), dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    private static String fileNameOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? null : name;
    }

    /** Returns null when the file passes, else the reason. */
    private static String checkFile(File file, String md5, long length) {
        if (length > 0 && file.length() != length) {
            return "length mismatch: " + file.length() + " != " + length;
        }
        if (!TextUtils.isEmpty(md5)) {
            String actual = md5Of(file);
            if (!md5.equalsIgnoreCase(actual)) {
                return "md5 mismatch";
            }
        }
        return null;
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            AppLog.error(TAG, "md5 fail: " + e);
            return null;
        }
    }

    /** Copies and closes both streams; progress as the bytes done, once a whole percent, when a callback and a total are given. */
    private static void writeStream(InputStream in, OutputStream out, ProgressCallback callback, long done, long total) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            int lastPercent = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (callback != null && total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onStateChanged((int) done);
                    }
                }
            }
            out.flush();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            out.close();
        }
    }

    /** Hands the answer of a call to the main thread. */
    private static class MainCallback implements RequestCallback2 {
        private final RequestCallback2 callback;

        MainCallback(RequestCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onError(String message, Object tag) {
            MAIN.post(() -> callback.onError(message, tag));
        }

        @Override
        public void onSusscess(String message, int what, Object tag) {
            MAIN.post(() -> callback.onSusscess(message, what, tag));
        }
    }

    /** Hands every call of a download's callback to the main thread. */
    private static final class MainProgressCallback extends MainCallback implements ProgressCallback {
        private final ProgressCallback callback;

        MainProgressCallback(ProgressCallback callback) {
            super(callback);
            this.callback = callback;
        }

        @Override
        public void onStart() {
            MAIN.post(callback::onStart);
        }

        @Override
        public void onComplete() {
            MAIN.post(callback::onComplete);
        }

        @Override
        public void onProgress(long progress, long max) {
            MAIN.post(() -> callback.onProgress(progress, max));
        }

        @Override
        public void onStateChanged(int state) {
            MAIN.post(() -> callback.onStateChanged(state));
        }
    }

    private static final class RandomAccessOutput extends OutputStream {
        private final RandomAccessFile file;

        RandomAccessOutput(RandomAccessFile file) {
            this.file = file;
        }

        @Override
        public void write(int b) throws IOException {
            file.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            file.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }
}
