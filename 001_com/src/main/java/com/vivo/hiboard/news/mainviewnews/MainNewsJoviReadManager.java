/*
 * Holds the text a web page supplies for reading aloud and serves it to another process through a
 * VIPC databus Server, registered under a fixed schema. The page pushes text into
 * onWebViewContentResponse, which caches it and also notifies the registered server. Requests
 * arriving at MainNewsJoviVipcReadServer.process read the same shared fields, mIsSupportJovi,
 * mCallback and mWebViewContent, and answer with either the cached text or a small JSON status
 * code. setJoviVipcCallBack must run before a request can receive content, and
 * registerJoviReadVipcServer must run before pushed text reaches the server.
 */
package com.vivo.hiboard.news.mainviewnews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import log.Logger;
import com.vivo.mirafen.news.NewsApplication;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;

import org.json.JSONObject;

public class MainNewsJoviReadManager {
    private static final String TAG = "MainNewsJoviReadManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    public static volatile MainNewsJoviReadManager mInstance;
    private MainNewsJoviVipcReadServer mJoviVipcServer;
    public MainNewsJoviReadCallBack mCallback;
    private String mWebViewContent;
    private boolean mIsSupportJovi = false;
    private static final String JOVI_VOICE_ACTION = "com.vivo.intent.action.WAKEUP_AGENT_BY_SCREEN_TTS";
    public static final String JOVI_VOICE_PACKAGE = "com.vivo.agent";
    public static final int TYPE_JOVI_READ_ON_SUCCESS = 0;
    public static final int TYPE_JOVI_READ_ON_WAIT = 1;
    public static final int TYPE_JOVI_READ_NOT_SUPPORT = -1;

    public interface MainNewsJoviReadCallBack {
        void onContentEmptyToRequest();
    }

    public static MainNewsJoviReadManager getInstance() {
        if (mInstance == null) {
            synchronized (MainNewsJoviReadManager.class) {
                if (mInstance == null) {
                    mInstance = new MainNewsJoviReadManager();
                    // BusConfig is initialised only in the branch that creates the instance, so it
                    // runs once for each instance created here.
                    BusConfig.init(NewsApplication.getApplication());
                }
            }
        }
        return mInstance;
    }

    /**
     * Wraps the status as a one-field JSON object, e.g. TYPE_JOVI_READ_ON_WAIT gives {"code":1};
     * process uses it for both the not-supported and the wait replies.
     */
    public String onWebViewUnSupportJoviRead(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", type);
        } catch (Exception e) {
            Logger.error(TAG, "e = " + e);
        }
        return jsonObject.toString();
    }

    /**
     * web 端收到朗读内容回调
     * @param content            返回的json数据
     * @param isCacheWebContent 是否需要缓存
     */
    public void onWebViewContentResponse(String content, boolean isCacheWebContent) {
        if (isCacheWebContent) {
            mWebViewContent = content;
        }
        mWebViewContent = content;
        // Without a registered server the text only stays in mWebViewContent, where the next
        // process call will return it.
        if (mJoviVipcServer != null) {
            Response response = Response.obtainData(content);
            mJoviVipcServer.notifyData(response);
        }
    }

    /**
     * Reuses an existing server rather than creating a second one, and reports whatever register
     * returns.
     */
    public boolean registerJoviReadVipcServer() {
        if (mJoviVipcServer == null) {
            mJoviVipcServer = new MainNewsJoviVipcReadServer();
        }
        return mJoviVipcServer.register();
    }

    /**
     * Resets every shared field, so a server registered afterwards answers not-supported until a
     * new callback is set.
     */
    public void unRegisterVipcServer() {
        if (mJoviVipcServer != null) {
            mJoviVipcServer.unRegister();
            mJoviVipcServer = null;
        }
        mWebViewContent = "";
        mCallback = null;
        mIsSupportJovi = false;
    }

    public void setJoviVipcCallBack(MainNewsJoviReadCallBack callback) {
        Logger.debug(TAG,"setJoviVipcCallBack callback = " + callback);
        // Setting a callback is what enables support, and clearing the cache means the next
        // request asks the new callback for fresh text instead of serving the previous page's.
        mIsSupportJovi = true;
        mWebViewContent = "";
        mCallback = callback;
    }

    /**
     * The cache is cleared for any caller, but support is turned off only when the same callback
     * object is passed; the result is true in every case.
     */
    public boolean removeJoviVipcCallback(MainNewsJoviReadCallBack callback) {
        Logger.debug(TAG,"removeJoviVipcCallback callback = " + callback);
        mWebViewContent = "";
        if (callback == mCallback) {
            Logger.debug(TAG,"remove jovi callback");
            mIsSupportJovi = false;
            mCallback = null;
        }
        return true;
    }

    private class MainNewsJoviVipcReadServer extends Server {
        private static final String VPIC_SCHEME = "com.vivo.hiboard.news.joviread";
        private static final String TAG = "MainNewsJoviVipcReadServer";

        @Override
        public String getSchema() {
            return VPIC_SCHEME;
        }

        /**
         * Checks run in order: support flag, then callback, then cached text. For example, with
         * support on, a callback set and an empty cache, it asks the callback for content and
         * returns {"code":1}; the text arrives later through onWebViewContentResponse and
         * notifyData.
         */
        @Override
        public Response process(Param param) {
            String content = "";
            if (!mIsSupportJovi) {
                Logger.error(TAG,"is not support jovi");
                return Response.obtainData(onWebViewUnSupportJoviRead(TYPE_JOVI_READ_NOT_SUPPORT));
            }
            if (mCallback == null) {
                Logger.error(TAG,"not set call back");
                return Response.obtainData(onWebViewUnSupportJoviRead(TYPE_JOVI_READ_NOT_SUPPORT));
            }
            if (TextUtils.isEmpty(mWebViewContent)) {
                Logger.debug(TAG,"mWebViewContent is empty wait js callback");
                mCallback.onContentEmptyToRequest();
                return Response.obtainData(onWebViewUnSupportJoviRead(TYPE_JOVI_READ_ON_WAIT));
            }
            content = mWebViewContent;
            return Response.obtainData(content);
        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            Logger.error(TAG, "onError code=" + errorCode + ", msg=" + msg);
        }
    }

    /**
     * Starts the screen-reading activity of JOVI_VOICE_PACKAGE by explicit package; any failure to
     * start it, such as the package being absent, is caught and only logged.
     */
    public static void openJoviAutoVoicePlay(Context context) {
        try {
            Intent intent = new Intent(JOVI_VOICE_ACTION);
            Bundle jumpParam = new Bundle();
            jumpParam.putBoolean("needDirectCatch", false);
            jumpParam.putString("from", "f9f21ad756fd6da76b3f3d2c4e7dd612");
            intent.putExtras(jumpParam);
            intent.setPackage(JOVI_VOICE_PACKAGE);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "openJoviVoice e = " + e);
        }
    }
}
