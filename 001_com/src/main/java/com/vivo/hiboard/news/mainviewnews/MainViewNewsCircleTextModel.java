/*
 * Fetches a list of hot search keywords and hands them to a listener.
 * requestNewsTitleSearchCircleText checks the URL on the caller's thread, then posts the work to
 * BackgroundHandler. That work builds the common request parameters and posts them with
 * BaseNetworkAdapter.postJsonData. The response is validated step by step; the first failing step
 * ends in mRefreshListener.onError with a short message. On success the "showWord" strings are
 * stored in the NewsSearchCircleTextData singleton and then passed to onSuccess.
 */
package com.vivo.hiboard.news.mainviewnews;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.network.BaseNetworkAdapter;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.network.HttpCallback;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import log.Logger;
import com.vivo.hiboard.news.search.NewsSearchCircleTextData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求类
 */
public class MainViewNewsCircleTextModel {
    private final String TAG = "MainViewNewsCircleTextModel";
    private Context mContext;
    private String mRequestUrl;
    /**
     * Receives every outcome and is called without a null check, so the constructor must be given
     * a non-null listener.
     */
    private NewsCircleTextRefreshListener mRefreshListener;

    /**
     * The URL is fixed here, so the empty-URL branch in the request method only matters if this
     * assignment is changed.
     */
    public MainViewNewsCircleTextModel(NewsCircleTextRefreshListener listener) {
        mContext = AppContextHolder.getAppContext();
        setNewsRefreshListener(listener);
        setRequestUrl("https://feeds.example/articlecore/search/keywords");

    }

    private void setNewsRefreshListener(NewsCircleTextRefreshListener listener) {
        mRefreshListener = listener;
    }


    private void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }




    public void requestNewsTitleSearchCircleText() {
        // This check runs on the caller's thread, so that error reaches the listener
        // synchronously, before any background work is posted.
        if(TextUtils.isEmpty(mRequestUrl)) {
            mRefreshListener.onError(" mRequestUrl is null");
            return;
        }
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Without an application context the task ends silently; the listener gets neither
                // success nor error.
                if (mContext == null) {
                    return;
                }

                //公参
                HashMap paramsMap = new HashMap<String, Object>();
                paramsMap.put("uid", DeviceUtils.getUid(mContext));
                // Only type 1 (sent as "4g") and type 2 (sent as "wifi") add netType; any other
                // value leaves the parameter out of the request.
                int type = CmSwitchManager.getInstance().getNetworkType();
                if (type == 1) {
                    paramsMap.put("netType", "4g");
                } else if (type == 2) {
                    paramsMap.put("netType", "wifi");
                }
                // Both version parameters are read for the same package name that is also sent as
                // clientPackage.
                paramsMap.put("clientVer", AppInstallUtils.getClientVer(mContext, "com.vivo.hiboard"));
                paramsMap.put("clientVersion", AppInstallUtils.getClientVersion(mContext, "com.vivo.hiboard"));
                paramsMap.put("clientPackage", "com.vivo.hiboard");

                Logger.debug(TAG, "[circle] request url = " + mRequestUrl + ",netType = " + type);

                BaseNetworkAdapter.postJsonData(mRequestUrl, new HttpCallback() {
                    @Override
                    public void onError(String s, Object o) {
                        Logger.warn(TAG, "[circle] net error " + s);
                        mRefreshListener.onError(s);
                    }

                    @Override
                    public void onSusscess(String source, int encryFlag, Object encryKey) {
                        Logger.info(TAG, "[circle] response content is " + source);
                        // An empty body is reported as an error before JSON parsing is attempted.
                        if(TextUtils.isEmpty(source)) {
                            mRefreshListener.onError(" response content is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(source);
                            // optInt yields 0 when "code" is absent, so a response without a code
                            // is treated as success and goes on to the "data" check.
                            int code = jsonObject.optInt("code");
                            if(code != 0) {
                                Logger.debug(TAG, "[circle] response code is "+ code);
                                mRefreshListener.onError("response code is " + code);
                                return;
                            }
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if(dataObject == null) {
                                Logger.debug(TAG, "[circle] dataObject is null");
                                mRefreshListener.onError("dataObject is null");
                                return;
                            }
                            JSONArray hotItems = dataObject.optJSONArray("hotItems");

                            // A missing array and an empty array both count as errors, so the loop
                            // below only runs with at least one entry.
                            if(hotItems == null || hotItems.length() == 0) {
                                Logger.debug(TAG, "[circle] hotItems is null");
                                mRefreshListener.onError("hotItems is null");
                                return;
                            }
                            int size = hotItems.length();
                            ArrayList<String> list = new ArrayList<>();
                            for(int i = 0; i < size; i++) {
                                JSONObject object = hotItems.optJSONObject(i);
                                // optString gives an empty string when "showWord" is missing, so
                                // blank keywords can enter the list.
                                String showWord = object.optString("showWord");
                                list.add(showWord);
                            }
                            if(list.size() == 0) {
                                Logger.debug(TAG, "[circle] list is null");
                                mRefreshListener.onError("list is null");
                                return;
                            }
                            // The same list object is stored in the shared singleton before the
                            // listener sees it, so the listener can already read it from
                            // NewsSearchCircleTextData.
                            NewsSearchCircleTextData.getInstance().setList(list);
                            mRefreshListener.onSuccess(list);
                        } catch (JSONException e) {
                            Logger.warn(TAG, "[circle] JSONException " + e);
                            mRefreshListener.onError("JSONException " + e);
                        }
                    }
                },paramsMap, null);
            }
        });

    }

}
