/*
 * Runs one HTTP GET for an upgrade query on its own thread and reports the outcome to a Handler.
 * run() gets a client, then tryToDoGetRequest rewrites mUrl through getUrl and calls
 * doHttpGetRequest up to mTryNums times. getUrl adds request parameters and, for the system or
 * self update base URLs, passes the result through a g instance. After the client is shut down,
 * handleRequestState turns the final QueryState into a message, parsing the body with
 * JsonPraserManager when the request succeeded. stopQueryThread sets a shared AtomicBoolean that
 * the retry loop reads between attempts and after the last one.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.security.g;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager.RequestType;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class QueryNetThread extends Thread {
    private static final int HTTP_OK = 200;
    public static final String TAG = "QueryNetThread";
    /**
     * With the default of 3, attempts 1 and 2 may fail and be retried; a third null response ends
     * the loop as FAILED.
     */
    private static final int DEFAULT_TRY_NUM = 3;
    private HttpClient mDefaultHttpClient = null;
    private String mUrl = null;
    private Context mContext = null;
    private int mTryNums = DEFAULT_TRY_NUM;
    private boolean mSupportPatch = false;
    private boolean mCheckByUser = false;
    /**
     * Set only when the URL sent differs from the URL that was built, and passed to the parser so
     * it can read the response body the same way.
     */
    private boolean mHasEncrypt;
    private int mFlags = 0;
    private RequestType mRequestType = null;
    /**
     * Copied into arg1 of every result message so the receiver can match a result to its request;
     * -1 when no token is given.
     */
    private int mToken = -1;
    private QueryState mState = null;
    private Object mResponseObj = null;
    private Handler mQuitHandler = null;
    /**
     * Written by stopQueryThread from a caller thread and read inside run(), so an AtomicBoolean
     * is used to make the write visible across threads.
     */
    private AtomicBoolean mStopFlag = new AtomicBoolean(false);
    /**
     * Shared between doHttpGetRequest, the retry loop and handleQueryDone; it holds the body of
     * the most recent attempt.
     */
    private String mResponseRawData = null;

    public QueryNetThread(Context context, String url, Looper loop, QueryNetThreadFactory.OnQueryListener listener)
            throws NetworkConnectivityException {
        mUrl = url;
        mContext = context;
        if (mUrl == null || mContext == null) {
            throw new NullPointerException("QueryNetThread context url can't be null");
        }
        // Runs after the fields are stored, so a thread object is only returned to the caller if
        // this check passes; its declared NetworkConnectivityException propagates out of the
        // constructor.
        NetWorkHelperUtils.checkNetwork(mContext);
    }

    public QueryNetThread(Context context, String url, RequestType type, Handler handler, boolean supportPatch,
            boolean checkBuUser, int token) throws NetworkConnectivityException {
        mContext = context;
        mUrl = url;
        mQuitHandler = handler;
        mRequestType = type;
        mSupportPatch = supportPatch;
        mCheckByUser = checkBuUser;
        mToken = token;
        // Unlike the first constructor, the url is not checked here; only context and request type
        // are required.
        if (mContext == null || mRequestType == null) {
            throw new NullPointerException("QueryNetThread context RequestType can't be null");
        }
        NetWorkHelperUtils.checkNetwork(mContext);
    }

    public QueryNetThread(Context context, String url, RequestType type, Handler handler, int flags, int token)
            throws NetworkConnectivityException {
        mContext = context;
        mUrl = url;
        mQuitHandler = handler;
        mRequestType = type;
        // Both booleans are read from bits of flags through containsFlag, and the whole flags
        // value is also kept so handleQueryDone can copy it into AppUpdateInfo.modeFlag.
        mSupportPatch = UpgrageModleHelper.containsFlag(flags, 2);
        mCheckByUser = UpgrageModleHelper.containsFlag(flags,
                67108864);
        mFlags = flags;
        mToken = token;
        if (mContext == null || mRequestType == null) {
            throw new NullPointerException("QueryNetThread context RequestType can't be null");
        }
        NetWorkHelperUtils.checkNetwork(mContext);
    }

    public QueryNetThread(Context context, String url, RequestType type, boolean supportPatch, boolean checkByUser)
            throws NetworkConnectivityException {
        // No handler is given, so sendMessage posts nothing and the result is only left in the
        // thread's fields until release().
        this(context, url, type, null, supportPatch, checkByUser, -1);

    }

    private void abort(HttpRequestBase httpGet) {
        LogPrinter.print(TAG, "http abort");
        if (httpGet != null) {
            httpGet.abort();
        }
    }

    /**
     * Returns null on a null response, on any exception, or on a non-200 status, so each of these
     * counts as a failed attempt for the retry loop.
     */
    private String doHttpGetRequest() {
        LogPrinter.print(TAG, "doHttpGetRequest start", "url:",mUrl);
        HttpRequestBase httpGet = new HttpGet(mUrl);
        // Asking for gzip is why readResponseData checks Content-Encoding and wraps the stream in
        // a GZIPInputStream.
        httpGet.addHeader("accept-encoding", "gzip");
        try {
            HttpResponse httpResponse = mDefaultHttpClient.execute(httpGet);
            if (httpResponse == null) {
                LogPrinter.print(TAG, "doHttpGetRequest httpResponse == null");
            } else {
                mResponseRawData = getResponseData(httpResponse);
                return mResponseRawData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogPrinter.print(TAG, "doHttpGetRequest Exception");
            return null;
        } finally {
            // Runs on success as well; by then the entity has been read fully, so aborting only
            // releases the connection.
            abort(httpGet);
            LogPrinter.print(TAG, "doHttpGetRequest:", mResponseRawData);
        }
        return null;
    }

    private String getEncryptUrl(String originalUrl) {
        // Reset first so that a failed or skipped call cannot leave the value from an earlier
        // build in place.
        mHasEncrypt = false;
        if (VivoUpgradeBuriedPointHandlerThread.isSecurityInit) {
            g securityManager = new g(
                    UpgrageModleHelper.getContext());
            try {
                String encodedUrl = securityManager.ajg(originalUrl);
                // The result replaces the URL only if it is non-null and differs from the input;
                // otherwise the original string is returned.
                if (encodedUrl != null && originalUrl != null && !encodedUrl.equals(originalUrl)) {
                    mHasEncrypt = true;
                    originalUrl = encodedUrl;
                } else {
                    LogPrinter.print(TAG, "getEncryptUrl() error");
                }
            } catch (Throwable e) {
                LogPrinter.print(TAG, "getEncryptUrl() encode url failed, return original url.", e);
            }
        }
        return originalUrl;
    }

    private String getResponseData(HttpResponse httpResponse) {
        StatusLine statusLine = httpResponse.getStatusLine();
        LogPrinter.print(TAG, "getResponseData statusLine code:",
                Integer.valueOf(statusLine.getStatusCode()), " thread id:", Long.valueOf(getId()));
        if (statusLine.getStatusCode() == HTTP_OK) {
            return readResponseData(httpResponse);
        }
        return null;
    }

    /**
     * Unlike getEncryptUrl, every failure path here rebuilds the URL from SYSTEM_UPDATE_OLD
     * through getUrl instead of keeping the URL that was passed in.
     */
    private String getSysUpUrl(String url) {
        mHasEncrypt = false;
        if (!VivoUpgradeBuriedPointHandlerThread.isSecurityInit) {
            LogPrinter.print(TAG, "getSysUpUrl error 2");
            url = getUrl(UpgradeModleConfig.getInstance().SYSTEM_UPDATE_OLD);
        } else {
            g securityManager = new g(
                    UpgrageModleHelper.getContext());
            try {
                String encodedUrl = securityManager.ajg(url);
                if (encodedUrl != null && url != null && !encodedUrl.equals(url)) {
                    mHasEncrypt = true;
                    url = encodedUrl;
                } else {
                    LogPrinter.print(TAG, "getSysUpUrl error 1");
                    url = getUrl(UpgradeModleConfig.getInstance().SYSTEM_UPDATE_OLD);
                }
            } catch (Throwable e) {
                LogPrinter.print(TAG, "getSysUpUrl() encode url failed, return original url.", e);
                url = getUrl(UpgradeModleConfig.getInstance().SYSTEM_UPDATE_OLD);
            }
        }
        return url;
    }

    private String getUrl(String url) {
        // 1 for app update, 0 for system update, -1 otherwise
        int test = -1;
        // The 1, 0 or -1 value is passed to collectParams as its third argument and chosen only
        // from the request type.
        if (mRequestType == RequestType.QueryAppUpdateServer) {
            test = 1;
        } else if (mRequestType == RequestType.QuerySystemUpdateServer) {
            test = 0;
        }
        Map<String, String> params = CollectNetRequestParamsManager.collectParams(mRequestType, mContext, test,
                mSupportPatch, mCheckByUser);
        CombineUrl combineUrl = new CombineUrl(url, params);
        String combinedUrl = combineUrl.getCombineUrl();
        // The base URL, not the combined one, is compared: an exact match with SYSTEM_UPDATE goes
        // to getSysUpUrl, and a SELF_UPDATE prefix goes to getEncryptUrl.
        if (url != null) {
            if (UpgradeModleConfig.getInstance().SYSTEM_UPDATE != null
                    && url.equals(UpgradeModleConfig.getInstance().SYSTEM_UPDATE)) {
                combinedUrl = getSysUpUrl(combinedUrl);
            } else if (UpgradeModleConfig.getInstance().SELF_UPDATE != null
                    && url.startsWith(UpgradeModleConfig.getInstance().SELF_UPDATE)) {
                combinedUrl = getEncryptUrl(combinedUrl);
            }
        }
        return combinedUrl;
    }

    private void handleQueryDone() {
        // A null parse result is treated as failure, so a 200 response whose body cannot be parsed
        // still reports FAILED.
        mResponseObj = JsonPraserManager.parseData(mContext, mRequestType, mResponseRawData, mHasEncrypt);
        if (mResponseObj != null) {
            switch (mRequestType) {
                case QueryAppUpdateServer:
                    if (mResponseObj != null && (mResponseObj instanceof AppUpdateInfo)) {
                        ((AppUpdateInfo) mResponseObj).userMode = mCheckByUser;
                        ((AppUpdateInfo) mResponseObj).modeFlag = mFlags;
                    }
                    break;
            }
            mState = QueryState.PRASE_DONE;
        } else {
            mState = QueryState.FAILED;
        }
        // What is the state just set (PRASE_DONE or FAILED) and obj is the parsed object or null.
        sendMessage(mResponseObj, mToken);
    }

    private void handleRequestState() {
        LogPrinter.print(TAG, "handleRequestState", mState);
        // QUIT sends no message, so a stopped query gives the handler nothing even when data
        // arrived.
        switch (mState) {
            case FAILED:
                sendMessage(null, mToken);
                break;
            case DONE:
                handleQueryDone();
                break;
            case QUIT:
                LogPrinter.print(TAG, "handleRequestState", "query stopped");
                break;
        }
        // Cleared after reporting so the same object does not report the same result again.
        mState = null;
        mRequestType = null;
    }

    private String readResponseData(HttpResponse httpResponse) {
        String data = null;
        HttpEntity httpEntity = httpResponse.getEntity();
        if (httpEntity != null) {
            boolean gzipCompressed = false;
            Header header = httpResponse.getFirstHeader("Content-Encoding");
            // Compared after lowercasing, so "GZIP" and "gzip" both select the decompressing
            // reader.
            if (header != null && header.getValue().toLowerCase().equals("gzip")) {
                gzipCompressed = true;
            }
            InputStream inputStream = null;
            InputStreamReader isRead = null;
            BufferedReader bufReader = null;
            try {
                inputStream = httpEntity.getContent();
                if (gzipCompressed) {
                    isRead = new InputStreamReader(new GZIPInputStream(inputStream));
                } else {
                    isRead = new InputStreamReader(inputStream);
                }
                bufReader = new BufferedReader(isRead);
                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no separators.
                for (String readLine = bufReader.readLine(); readLine != null; readLine = bufReader.readLine()) {
                    builder.append(readLine);
                }
                // Assigned only after the whole stream is read, so an IOException part-way through
                // leaves data null and the attempt counts as failed.
                data = builder.toString();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // Each close is wrapped on its own so that a failure closing one stream does not
                // skip closing the rest.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e3) {
                    }
                }
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (Exception e4) {
                    }
                }
                if (isRead != null) {
                    try {
                        isRead.close();
                    } catch (Exception e5) {
                    }
                }
            }
        }
        return data;
    }

    private void release() {
        mDefaultHttpClient = null;
        mUrl = null;
        mContext = null;
    }

    private void sendMessage() {
        sendMessage(null);
    }

    private void sendMessage(Object obj) {
        sendMessage(obj, -1);
    }

    private void sendMessage(Object obj, int flags) {
        if (mQuitHandler != null) {
            // The message's what is the state ordinal, so receivers depend on the order of the
            // QueryState constants.
            Message message = mQuitHandler.obtainMessage(mState.ordinal(), obj);
            message.arg1 = flags;
            mQuitHandler.sendMessageDelayed(message, 0);
        }
    }

    private void tryToDoGetRequest() {
        mState = QueryState.START;
        if (mRequestType != null) {
            // Done once before the loop, so every retry sends the same rewritten URL; without a
            // request type the URL is used as given.
            mUrl = getUrl(mUrl);
        }
        int tryTimes = 0;
        do {
            int tryTimes2 = tryTimes + 1;
            mResponseRawData = doHttpGetRequest();
            LogPrinter.print(TAG, "tryToDoGetRequest tryTimes:" + tryTimes2,
                    "ResponseRawData:", mResponseRawData != null ? "not null" : "null", " thread id:",
                    Long.valueOf(getId()));
            // Retries only while the body is null, attempts remain and no stop was requested; a
            // stop during an attempt ends the loop after that attempt.
            if (mResponseRawData == null && tryTimes2 < mTryNums && !mStopFlag.get()) {
                tryTimes = tryTimes2;
            } else {
                // Non-null data with the stop flag set gives QUIT, non-null data otherwise gives
                // DONE, and null data gives FAILED even if a stop was requested.
                mState = mResponseRawData != null ? mStopFlag.get() ? QueryState.QUIT : QueryState.DONE
                        : QueryState.FAILED;
                return;
            }
        } while (true);
    }

    public void disconnectHttpClient() {
        if (mDefaultHttpClient != null) {
            // The connection manager is shut down for DefaultHttpClient and AndroidHttpClient is
            // closed; any other client type is only dropped.
            if (mDefaultHttpClient instanceof DefaultHttpClient) {
                mDefaultHttpClient.getConnectionManager().shutdown();
            } else if (mDefaultHttpClient instanceof AndroidHttpClient) {
                ((AndroidHttpClient) mDefaultHttpClient).close();
            }
        }
        mDefaultHttpClient = null;
    }

    public int getToken() {
        return mToken;
    }

    @Override
    public void run() {
        // Called before handleRequestState so the connection is released before parsing and
        // message delivery; release() runs last and clears the URL, context and client.
        mDefaultHttpClient = DefaultHttpClientHelper.getHttpClient();
        tryToDoGetRequest();
        disconnectHttpClient();
        handleRequestState();
        release();
    }

    /**
     * Only sets the flag: an attempt that is already running is not interrupted, and the flag is
     * read between attempts and after the last one.
     */
    public void stopQueryThread() {
        if (mStopFlag != null) {
            mStopFlag.set(true);
            LogPrinter.print(TAG, "stopQueryThread", "mStopFlag is set");
        }
    }

    /**
     * Constants are sent as Message.what through ordinal(), so adding or reordering them changes
     * the values receivers see.
     */
    public enum QueryState {
        START,
        DONE,
        FAILED,
        PRASE_DONE,
        QUIT
    }
}
