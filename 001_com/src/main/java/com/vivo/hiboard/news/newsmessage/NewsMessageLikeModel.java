/*
 * Builds the request for the like-message list and returns it as an Observable created by
 * HttpManager. The parameters combine the signed-in account's open id and token, device
 * identifiers, fixed values, the current time, and a refresh order taken from the caller's index.
 * No request is sent here; the caller's subscription drives it.
 */
package com.vivo.hiboard.news.newsmessage;

import android.app.Application;
import android.content.Context;

import com.vivo.mirafen.basemodules.bigdata.FFPMArgs;
import com.vivo.mirafen.basemodules.common.FFPMCallback;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemvvm.BaseModel;
import com.vivo.mirafen.mine.CommentTabBean;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.hiboard.network.response.BaseResult;
import com.vivo.mirafen.news.model.AccountManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class NewsMessageLikeModel extends BaseModel {
    private static final int REQUEST_PAGE_COMMENT_SIZE = 20;

    /**
     * The account open id read once, when this model is created. The request parameters read the
     * current id instead.
     */
    private String mOnCreateOpenId;

    public NewsMessageLikeModel(Application application) {
        super(application);
        mOnCreateOpenId = AccountManager.getInstance().getOpenId();
    }
    /**
     * Common identity parameters: account open id and token, IMEI, VAID, and a fixed featureValues
     * of "12".
     */
    private Map<String, Object> buildMessageRequestParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountManager.getInstance().getOpenId());
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());
        params.put("imei", SystemPropertyUtil2.getImei(AppContextHolder.getContext()));
        params.put("vaid", SystemPropertyUtil2.getVaid(context));
        params.put("featureValues", "12");
        return params;
    }

    /**
     * Reads the account and time values on each call, so every request reflects the current login.
     * refreshOrder is indexType minus one: for example, indexType 1 gives 0 and indexType 2 gives
     * 1. messageType is fixed at 0 and appCode at 4.
     */
    public Observable<BaseResult<CommentTabBean>> requestMessageData( int indexType) {
        Map<String, Object> params =  buildMessageRequestParams(application);
        params.put("userId",AccountManager.getInstance().getOpenId());
        params.put("vivoToken",AccountManager.getInstance().getvivoToken());
        params.put("imei",SystemPropertyUtil2.getImei(AppContextHolder.getContext()));
        params.put("messageType",0);
        params.put("refreshTime", System.currentTimeMillis());
        params.put("refreshOrder", indexType - 1);
        params.put("appCode", 4);
        // Targets "article/unreadDetail.do" on the "browser_article" service in the release
        // environment. The response is parsed as BaseResult<CommentTabBean> through an
        // FFPMCallback.
        return HttpManager.getInstance()
                .createRequest("browser_article", "article/unreadDetail.do")
                .setEnvironment("release")
                .setParams(params)
                .observe(new FFPMCallback<BaseResult<CommentTabBean>>(new FFPMArgs(44)) {
                });
    }

}
