package com.vivo.mirafen.news.datacenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;

import app.log.AppLog;
import app.threading.ExecutorHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-side facade for news state shared with another process through the
 * NewsServerContentProvider call methods. Setters marked ToOtherProcess only send data, getters
 * marked FromMainProcess query it, and package-private setters hold the local copy.
 */
public class MainNewsDataManager {
    private final static String TAG = "MainNewsDataManager";

    private static final String PARAMS_LAST_REQUEST_TYPE = "lastRequestType";
    private static final String PARAMS_LAST_DOC_TYPES = "lastDocTypes";

    public static final String JOVI_VOICE_BASE_PACKAGE = "com.vivo.base.agent";
    public static final String JOVI_VOICE_PACKAGE = "com.vivo.agent";
    public static final String JOVI_VOICE_NEW_PACKAGE = "com.vivo.screenreader";
    // 独立屏幕朗读器的 action为 vivo.intent.action.SCREEN_READER
    private static final String JOVI_VOICE_NEW_ACTION = "vivo.intent.action.SCREEN_READER";
    private static final String JOVI_VOICE_ACTION = "com.vivo.intent.action.WAKEUP_AGENT_BY_SCREEN_TTS";

    // 资讯端是否支持屏幕朗读相关
    public static final int TYPE_JOVI_READ_ON_WAIT = 1;
    public static final int TYPE_JOVI_READ_NOT_SUPPORT = -1;

    private static final Uri NEWS_SERVER_URI = Uri.parse("content://com.vivo.hiboardd.news.NewsServerContentProvider");
    private static volatile MainNewsDataManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MainNewsJoviVipcReadServer mJoviVipcServer;
    private String mLastRequestInfo = "{}";
    private long mUnReadMessageCount = 0;

    /**
     * Double-checked locking relies on sInstance being volatile. BusConfig.init runs once, inside
     * the lock, when the first instance is created.
     */
    public static MainNewsDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MainNewsDataManager.class) {
                if (sInstance == null) {
                    sInstance = new MainNewsDataManager();
                    BusConfig.init(BaseModuleApplication.getApplication());
                }
            }
        }
        return sInstance;
    }

    /**
     * The screen reader package counts as support whenever it is installed. Otherwise the
     * screen_read_on_exist meta-data decides, read from the agent package if installed or else
     * from the base agent package. Any lookup failure, including missing meta-data, returns false.
     */
    public static boolean getJoviAppIsSupportRead() {
        if (AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), JOVI_VOICE_NEW_PACKAGE)) {
            // 该应用在安装状态下，表示一定供屏幕朗读功能。
            return true;
        }
        if (AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), JOVI_VOICE_PACKAGE)) {
            // 检查 meta-data 中 screen_read_on_exist 是否开启
            int jovi = 0;
            try {
                jovi = BaseModuleApplication.getApplication().getPackageManager()
                        .getApplicationInfo(JOVI_VOICE_PACKAGE, PackageManager.GET_META_DATA).metaData
                        .getInt("screen_read_on_exist", 0);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "JOVI_VOICE_PACKAGE", e);
                return false;
            }
            if (jovi != 0) {
                return true;
            }
        } else {
            // 检查 meta-data 中 screen_read_on_exist 是否开启
            int jovi = 0;
            try {
                jovi = BaseModuleApplication.getApplication().getPackageManager()
                        .getApplicationInfo(JOVI_VOICE_BASE_PACKAGE, PackageManager.GET_META_DATA).metaData
                        .getInt("screen_read_on_exist", 0);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "JOVI_VOICE_BASE_PACKAGE", e);
                return false;
            }
            if (jovi != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the provider call off the main thread and delivers the result to the callback on the
     * main looper. If the provider returns a null Bundle, the resulting exception is not caught
     * here and the callback never runs.
     */
    public void getLastRequestInfoFromMainProcess(MainNewsDataCallback callBack) {
        ExecutorHelper.INSTANCE.execute(() -> {
            Bundle outBundle = new Bundle();
            final String lastRequestInfo = AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                    "getLastRequestInfo",
                    mLastRequestInfo, outBundle).getString("lastRequestInfo");
            if (callBack != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.getNewsRequestInfo(lastRequestInfo);
                    }
                });
            }
        }, "getLastRequestInfoFromMainProcess");

    }

    long getUnReadMessageCount() {
        return mUnReadMessageCount;
    }

    /**
     * Exceptions, including a null reply Bundle, are swallowed, so the callback is simply never
     * invoked on failure.
     */
    public void getUnReadMessageFromMainProcess(MainNewsDataCallback callBack) {
        ExecutorHelper.INSTANCE.execute(() -> {
            try {
                JSONObject object = new JSONObject();
                object.put("unreadMessage", mUnReadMessageCount);
                Bundle outBundle = new Bundle();
                final long unReadMessageCount = AppContextProvider.getContext().getContentResolver()
                        .call(NEWS_SERVER_URI, "getUnreadMessageCount",
                                object.toString(), outBundle).getLong("unreadMessage");
                if (callBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getUnreadMessageCount(unReadMessageCount);
                        }
                    });
                }

            } catch (Exception e){
            }
        }, "getUnReadMessageFromMainProcess");
    }

    /**
     * Chooses the target in order: screen reader package with its own action, then agent package,
     * then base agent package, the last two using the wake-up action. Launch failures, such as no
     * matching activity, are only logged.
     */
    public static void openJoviAutoVoicePlay(Context context) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("needDirectCatch", false);
            bundle.putString("from", "f9f21ad756fd6da76b3f3d2c4e7dd612");
            intent.putExtras(bundle);

            if(AppUtils2.isAppInstalled(context, JOVI_VOICE_NEW_PACKAGE)){
                intent.setPackage(JOVI_VOICE_NEW_PACKAGE);
                intent.setAction(JOVI_VOICE_NEW_ACTION);
            } else {
                if(AppUtils2.isAppInstalled(context, JOVI_VOICE_PACKAGE)){
                    intent.setPackage(JOVI_VOICE_PACKAGE);
                }else{
                    intent.setPackage(JOVI_VOICE_BASE_PACKAGE);
                }
                intent.setAction(JOVI_VOICE_ACTION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "openJoviVoice e = ", e);
        }
    }

    /**
     * Adds lastDocumentType and lastMiraFenRecommendType to the given map and returns that same
     * map. Empty input or malformed JSON leaves the map unchanged. A missing lastRequestType
     * becomes "0" through optInt.
     */
    public static <M extends Map<String, ? super String>> M parserLastRequestInfoAddMap(
            M addHashMapInfo, String lastRequestInfo) {
        try {
            if (!TextUtils.isEmpty(lastRequestInfo)) {
                AppLog.debugLegacy(TAG, "parserLastRequestInfoAddMap lastRequestInfo = " + lastRequestInfo);
                JSONObject jsonObject = new JSONObject(lastRequestInfo);
                addHashMapInfo.put("lastDocumentType", jsonObject.optString(PARAMS_LAST_DOC_TYPES));
                addHashMapInfo.put("lastMiraFenRecommendType", String.valueOf(jsonObject.optInt(PARAMS_LAST_REQUEST_TYPE)));
            }
        } catch (Exception e) {
        }
        return addHashMapInfo;
    }

    public String getLastRequestInfo() {
        return mLastRequestInfo;
    }

    /**
     * Builds a reply such as {"code":-1} for TYPE_JOVI_READ_NOT_SUPPORT.
     */
    public String onWebViewUnSupportJoviRead(int resultCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", resultCode);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "e = ", e);
        }
        return jsonObject.toString();
    }

    /**
     * Reuses any existing server instance and returns the result of register.
     */
    public boolean registerJoviReadVipcServer() {
        if (mJoviVipcServer == null) {
            mJoviVipcServer = new MainNewsJoviVipcReadServer();
        }
        return mJoviVipcServer.register();
    }

    public void setJoviReadIsSupport(boolean isSupport) {
        if (mJoviVipcServer != null) {
            mJoviVipcServer.setVipcJoviSupportRead(isSupport);
        }
    }

    /**
     * Fire-and-forget. If the JSON put fails, an empty object is still sent.
     */
    public void setJoviReadIsSupportToOtherProcess(boolean isSupport) {
        ExecutorHelper.INSTANCE.execute(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("joviReadSupport", isSupport);
            } catch (JSONException e) {
                AppLog.debugLegacyWithThrowable(TAG, "setJoviReadIsSupportToOtherProcess:", e);
            }
            AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                    "setJoviSupportRead",
                    object.toString(), null);
        }, "setJoviReadIsSupportToOtherProcess");
    }

    void setLastRequestInfo(String info) {
        mLastRequestInfo = info;
    }

    public void setLastRequestInfoToOtherProcess(String lastDocTypes, int lastRequestType) {
        ExecutorHelper.INSTANCE.execute(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("lastDocTypes", lastDocTypes);
                object.put("lastRequestType", lastRequestType);
            } catch (JSONException e) {
                AppLog.debugLegacyWithThrowable(TAG, "setLastRequestInfoToOtherProcess:", e);
            }
            AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                    "setLastRequestInfo",
                    object.toString(), null);
        }, "setLastRequestInfoToOtherProcess");
    }

    /**
     * The "cleanTag|" prefix marks a clear request for that newsId rather than content.
     * setNewsWebViewContent on the receiving side depends on the same prefix.
     */
    public void setNewsWebContentEmpty(String newsId) {
        setNewsWebContentToOtherProcess("cleanTag|"+newsId);
    }


    public void setNewsWebContentToOtherProcess(String content) {
        AppLog.debugLegacy(TAG,"setNewsWebContentToOtherProcess = "+ content);
        ExecutorHelper.INSTANCE.execute(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("joviReadMessage", content);
            } catch (JSONException e) {
                AppLog.debugLegacyWithThrowable(TAG, "setNewsWebContentToOtherProcess:", e);
            }
            AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                    "setJoviInfo",
                    object.toString(), null);
        }, "setNewsWebContentToOtherProcess");
    }

    /**
     * All content is dropped while no read server is registered.
     */
    void setNewsWebViewContent (String content) {
        // 带 cleanTag| 前缀时表示清除对应 newsId 的朗读内容
        if (!TextUtils.isEmpty(content) && content.contains("cleanTag|")) {
            AppLog.debugLegacy(TAG, "clean tag mJoviVipcServer = " + content);
            if (mJoviVipcServer != null) {
                mJoviVipcServer.cleanJoviReadInfo(content.replace("cleanTag|", ""));
            }
        } else {
            if (mJoviVipcServer != null) {
                mJoviVipcServer.setVipcJoviRead(content);
            }
        }
    }

    void setUnReadMessageCount(long unReadMessage) {
        mUnReadMessageCount = unReadMessage;
    }

    public void setUnReadMessageToOtherProcess(long unReadMessage) {
        ExecutorHelper.INSTANCE.execute(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("unreadMessage", unReadMessage);
            } catch (JSONException e) {
                AppLog.debugLegacyWithThrowable(TAG, "setUnReadMessageToOtherProcess:", e);
            }
            AppContextProvider.getContext().getContentResolver().call(NEWS_SERVER_URI,
                    "setUnreadMessageCount",
                    object.toString(), null);
        }, "setUnReadMessageToOtherProcess");
    }

    public void unRegisterVipcServer() {
        if (mJoviVipcServer != null) {
            mJoviVipcServer.unRegister();
            mJoviVipcServer = null;
        }
    }

    /**
     * Answers read requests on the joviread schema. It returns the stored WebView content only
     * when support is on and content is non-empty; otherwise it returns the not-supported code.
     */
    private class MainNewsJoviVipcReadServer extends Server {
        private static final String TAG = "MainNewsJoviVipcReadServer";
        private static final String VPIC_SCHEME = "com.vivo.mirafen.news.joviread";
        private static final String CLEAN_TAG = "cleanTag|";

        private boolean mIsSupportJoviRead = false;
        private String mWebViewContent = "";
        private String mNewsId = "";

        @Override
        @NonNull
        public String getSchema() {
            return VPIC_SCHEME;
        }

        @Override
        @NonNull
        public Response process(Param param) {
            AppLog.debugLegacy(TAG, "process = " + mWebViewContent);
            if (!mIsSupportJoviRead) {
                return Response.obtainData(onWebViewUnSupportJoviRead(TYPE_JOVI_READ_NOT_SUPPORT));
            } else {
                if (TextUtils.isEmpty(mWebViewContent)) {
                    return Response.obtainData(onWebViewUnSupportJoviRead(TYPE_JOVI_READ_NOT_SUPPORT));
                } else {
                    return Response.obtainData(mWebViewContent);
                }
            }
        }

        /**
         * Clears only when newsId matches the id parsed from the last content, so a stale clear
         * for an older article leaves the newer content alone.
         */
        public void cleanJoviReadInfo(String newsId){
            AppLog.debugLegacy(TAG,"cleanJoviReadInfo newsId = "+newsId);
            if(newsId.equals(mNewsId)){
                AppLog.debugLegacy(TAG, "clean info");
                mWebViewContent = "";
                mIsSupportJoviRead = false;
            }
        }

        /**
         * The content is stored even when parsing fails. In that case mNewsId keeps its previous
         * value, or becomes null when originalUrl lacks vivoArticleNo, and later clears for this
         * content will not match.
         */
        public void setVipcJoviRead(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        String originUrl = dataObject.optString("originalUrl");
                        Uri uri = Uri.parse(originUrl);
                        mNewsId = uri.getQueryParameter("vivoArticleNo");
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "parse newsid error e = ", e);
            }
            mWebViewContent = content;
        }

        public void setVipcJoviSupportRead(boolean isSupport) {
            mIsSupportJoviRead = isSupport;
        }

        @Override
        public void onError(int errorCode, String exceptionMsg) {
            super.onError(errorCode, exceptionMsg);
            AppLog.error(TAG, "onError code=" + errorCode + ", msg=" + exceptionMsg);
        }
    }
}
