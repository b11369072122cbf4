/*
 * Collection-tab variant of the base presenter that overrides only requestNetNews, sending the
 * favourites query with its own parameter names (userid, page) and a page size of 30. The offline,
 * missing-account and page-1 handling match the base version, and both callbacks again hand off to
 * HeavyWorkerThread and then to the shared parseResponse or refreshData.
 */
package com.vivo.hiboard.mine.presenter;

import android.text.TextUtils;

import com.vivo.mirafen.mine.fragment.NewsMineCollectionFragment;
import com.vivo.mirafen.news.model.AccountManager;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionPresenter extends BaseNewsMinePresenter{

    public CollectionPresenter(NewsMineCollectionFragment fragment) {
        super(fragment);
    }

    @Override
    public void requestNetNews() {
        AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString());
        NetworkManager.getInstance().updateNetworkState(null);
        if(NetworkManager.getInstance().getNetworkType() == 0){
            AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString() + " NetworkType() == NetworkManager.CONNECTION_TYPE_NULL");
            fragment.handleNewsResult(new ArrayList<>(),1);
            return;
        }
        // 如果用户未登录,或者没有获取到openid
        if (TextUtils.isEmpty(getOpenId2())) {
            refreshData();
            return;
        }
        // Later pages keep newsList, so parseResponse gathers every page before running
        // updateDataFromNet.
        if (page == 1) {
            newsList.clear();
        }

        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("userid", getOpenId2());
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("vivoToken", AccountManager.getInstance().getvivoToken());
        // Must stay equal to the 30 that parseResponse checks for the COLLECTION tab; a different
        // size would stop paging after the first page or request needless extra pages.
        paramsMap.put("pageSize", String.valueOf(30));
        paramsMap.put("featureValues", "5,8,9,13,14,15,17,12,18,42,45");

        // 日志中不输出vivoToken
        HashMap<String, String> logMap = new HashMap<>(paramsMap);
        // Only the log copy loses the token; the request map keeps it.
        logMap.remove("vivoToken");
        AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString() +" map = "+logMap);
        HttpUtils2.postFormData("https://news-api.example/articlecore/favor/list", new RequestCallback2() {
            @Override
            public void onError(String message,Object uploadData) {
                HeavyWorkerThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debugLegacy(TAG,"[mine] requestNetNewsInfo tab = "+fragment.getTabType().toString() +" onError: "+message);
                        refreshData();
                    }
                });
            }

            @Override
            public void onSusscess(String response, int code,Object uploadData) {
                HeavyWorkerThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        parseResponse(fragment.getTabType(),response,uploadData,code);
                    }
                });
            }
        }, paramsMap,getOpenId2());
    }
}
