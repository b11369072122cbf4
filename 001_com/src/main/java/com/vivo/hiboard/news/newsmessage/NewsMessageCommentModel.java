/*
 * Builds and sends the network requests for the message screen: fetching a page of unread message
 * details, and liking or unliking a reply. Both start from a shared parameter map. Its user id is
 * the open id captured when the model was constructed, while the token is read again on every
 * call. Each request returns an RxJava Observable of the parsed BaseResult.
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

import net.sydalor.SimpleCallback;
import app.environment.EnvironmentInfo;

public class NewsMessageCommentModel extends BaseModel {
    /**
     * Captured once in the constructor, so userId keeps this value even if the account changes
     * later; a new model picks up the new one.
     */
    private String mOnCreateOpenId;
    private static final int REQUEST_PAGE_COMMENT_SIZE = 20;

    public NewsMessageCommentModel(Application application) {
        super(application);
        mOnCreateOpenId = AccountManager.getInstance().getOpenId();
    }

    private Map<String, Object> buildMessageRequestParams(Context context) {
        final Map<String, Object> params = new HashMap<>();
        params.put("vaid", SystemPropertyUtil2.getVaid(context));
        params.put("model", EnvironmentInfo.getProductName());
        params.put("userId", mOnCreateOpenId);
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());
        params.put("appCode", 4);
        params.put("featureValues", "12");
        return params;
    }

    public Observable<BaseResult<CommentTabBean>> requestMessageData(int page) {
        final Map<String, Object> params = buildMessageRequestParams(application);
        params.put("imei", SystemPropertyUtil2.getImei(AppContextHolder.getContext()));
        params.put("messageType", 1);
        params.put("refreshTime", System.currentTimeMillis());
        // Callers pass 1-based pages, which are sent 0-based as refreshOrder: page 1 sends 0, page
        // 3 sends 2. refreshTime is the current clock at the moment of the call.
        params.put("refreshOrder", page - 1);

        return HttpManager.getInstance().createRequest("browser_article", "article/unreadDetail.do")
                .setEnv("release")
                .setParams(params)
                .execute(new FFPMCallback<BaseResult<CommentTabBean>>(new FFPMArgs(43)) {
                });
    }

    /**
     * Status 2 calls the cancel-approve endpoint and any other value calls the approve endpoint.
     * The adapter's listener call sends 1 for a new like and 2 for an unlike, and passes the
     * article's rec source as from.
     */
    public Observable<BaseResult<Long>> thumbUp(int type, int status, long replyId,
            long commentId, String docId, String receiveUserId, int from) {
        final Map<String, Object> params = buildMessageRequestParams(application);
        String url;
        params.put("replyId", replyId);
        params.put("commentId", commentId);
        params.put("docId", docId);
        params.put("replyUserId", receiveUserId);
        params.put("from", from);
        if (status == 2) {
            url = "article/cancelApproveReply.do";
        } else {
            url = "article/approveReply.do";
        }
        return HttpManager.getInstance().createRequest("browser_article", url)
                .setEnv("release")
                .setParams(params)
                .execute(new SimpleCallback<BaseResult<Long>>() {
                });
    }

}
