/*
 * Loads the signed-in user's comment tab from the article server one page at a time, and sends
 * batch deletes for comments and replies. requestNetNews uses the inherited hasMore flag as an
 * in-flight guard and checks the network and openId. It then builds the shared map from
 * buildCommonParams, adds paging keys, and hands the parsed CommentTabBean to the fragment's
 * onCommentTabLoaded, or null on failure. lastId is a paging cursor that the fragment supplies
 * through setLastId and that is cleared whenever the first page is requested. Both delete methods
 * sign their request and ignore the response.
 */
package com.vivo.hiboard.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs;
import com.vivo.mirafen.basemodules.common.FFPMCallback;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.mine.CommentTabBean;
import com.vivo.mirafen.mine.fragment.NewsMineCommentFragment;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.mirafen.network.exception.ResponseThrowable;
import com.vivo.hiboard.network.response.BaseResult;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.utils.FeedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.environment.EnvironmentInfo;
import app.http.NetworkManager;
import app.log.AppLog;
import net.sydalor.ResponseCallback;

public class NewsMineCommentPresenter extends BaseNewsMinePresenter {
    private static final String TAG = "NewsMineCommentPresenter";
    /**
     * Paging cursor where -1 means none, in which case no lastId parameter is sent.
     */
    private long lastId = -1L;

    public NewsMineCommentPresenter(NewsMineCommentFragment fragment) {
        super(fragment);
        // Starts cleared so that the first requestNetNews call is not rejected by its guard.
        setHasMore(false);
    }

    /**
     * Builds a fresh map on every call, so callers can add keys or overwrite ones such as
     * featureValues without affecting other requests.
     */
    private Map<String, Object> buildCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", openId);
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());
        params.put("e", SystemPropertyUtil2.getUfsId());
        params.put("model", EnvironmentInfo.getProductName());
        params.put("scene", 1);
        params.put("oaid", SystemPropertyUtil2.getOaid(context));
        params.put("vaid", SystemPropertyUtil2.getVaid(context));
        params.put("av", SystemPropertyUtil2.getSdkVersion());
        params.put("clientVer", "7.70.5.0");
        params.put("appCode", 4);
        params.put("featureValues", "12");
        return params;
    }

    /**
     * Takes effect only for pages after the first, because requestNetNews resets the cursor
     * whenever isFirstPage is true.
     */
    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    @Override
    public void requestNetNews() {
        // While a request is pending the flag stays true, so repeated triggers return here instead
        // of sending a second request.
        if (isHasMore()) {
            return;
        }
        // Set before any early return; each early-return branch below clears it again, so a later
        // request is allowed.
        setHasMore(true);
        AppLog.debug(TAG, "[Comment] requestNetNewsInfo tab = " + fragment.getTabType().toString());
        // Refreshes the cached network state so that the type check below reads the current
        // connection.
        NetworkManager.getInstance().updateNetworkState(null);
        // 0: no network connection
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            AppLog.debug(TAG, "[Comment] requestNetNewsInfo tab = " + fragment.getTabType().toString() + " NetworkType() == NetworkManager.CONNECTION_TYPE_NULL");
            setHasMore(false);
            ((NewsMineCommentFragment) fragment).onCommentTabLoaded(null);
            return;
        }
        // This runs after the network test, so with no network and no openId the fragment gets
        // onCommentTabLoaded(null) rather than an empty result.
        if (TextUtils.isEmpty(openId)) {
            setHasMore(false);
            ((NewsMineCommentFragment) fragment).showResult(new ArrayList<>(), 1);
            return;
        }
        Map<String, Object> params = buildCommonParams(context);
        params.put("refreshTime", System.currentTimeMillis());
        // Sends page minus one; page 3, for example, sends refreshOrder 2.
        params.put("refreshOrder", page - 1);
        params.put("pageSize", 10);
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());
        // Replaces the "12" set by buildCommonParams, for this listing request only.
        params.put("featureValues", "18");

        // A new first page must not carry the cursor of an earlier listing.
        if (isFirstPage()) {
            lastId = -1L;
        }
        if (lastId != -1L) {
            params.put("lastId", lastId);
        }
        HttpManager.getInstance()
                .put("browser_article", "article/myComments.do")
                .setUrl("release")
                .addParams(params)
                .send(new FFPMCallback<BaseResult<CommentTabBean>>(new FFPMArgs(42)) {
                    @Override
                    public void fail(ResponseThrowable e) {
                        super.fail(e);
                        // Cleared before any branch, so every failure path lets a later request
                        // through.
                        setHasMore(false);
                        // On this code the presenter asks the account manager to verify password
                        // info with the current top activity, then clears the list and shows the
                        // logged-out view; onCommentTabLoaded is not called.
                        if (TextUtils.equals("20002", e.code)) {
                            AccountManager.getInstance().verifyPasswordInfo(AppForegroundMonitor.getInstance().getTopActivity());
                            fragment.clearNews();
                            fragment.showLogOut();
                        } else if (((NewsMineCommentFragment)fragment).isSelectedState()) {
                            ((NewsMineCommentFragment)fragment).setSelectedState(false);
                            AppLog.debug(TAG, "cancel updateUI when deleteAllWhenLoadingMore!");
                        } else {
                            ((NewsMineCommentFragment) fragment).onCommentTabLoaded(null);
                        }
                    }

                    @Override
                    public void success(BaseResult<CommentTabBean> result) {
                        setHasMore(false);
                        // As in fail, a response that arrives while the fragment is in selected
                        // state is discarded and the state is reset.
                        if (((NewsMineCommentFragment)fragment).isSelectedState()) {
                            ((NewsMineCommentFragment)fragment).setSelectedState(false);
                            AppLog.debug(TAG, "cancel updateUI when deleteAllWhenLoadingMore!");
                            return;
                        }
                        if (result != null) {
                            // The request id is stored only when data is present; a result with
                            // null data still reaches the fragment as onCommentTabLoaded(null).
                            if (result.getData() != null) {
                                setRequestId(result.requestId);
                            }
                            ((NewsMineCommentFragment) fragment).onCommentTabLoaded(result.getData());
                        } else {
                            ((NewsMineCommentFragment) fragment).onCommentTabLoaded(null);
                        }
                    }
                });
    }

    /**
     * Sends one signed batch delete and ignores both outcomes, so nothing here changes the
     * displayed list. identList holds, in order, the timestamp, then userId and token when
     * present, then each commentId. For user "u1", token "k" and ids 5 and 7, the signed list is
     * [t, "u1", "k", "5", "7"].
     */
    public void deleteCommentList(ArrayList<NewsMineCommentFragment.DeleteCommentBean> commentList) {
        AppLog.debug(TAG, "[Comment] deleteCommentList");
        Map<String, Object> params = buildCommonParams(context);
        params.put("comments", commentList);
        List<String> identList = new ArrayList<>();
        // The same string is signed and sent as the timestamp parameter.
        String timeStamp = "" + System.currentTimeMillis();
        identList.add(timeStamp);
        // Guards the toString call: a missing value is left out of the signed list instead of
        // throwing.
        if (params.get("userId") != null) {
            identList.add("" + params.get("userId").toString());
        }
        if (params.get("vivoToken") != null) {
            identList.add("" + params.get("vivoToken").toString());
        }
        if (commentList != null && !commentList.isEmpty()) {
            for (int i = 0; i < commentList.size(); i++) {
                identList.add("" + commentList.get(i).commentId);
            }
        }
        if (!identList.isEmpty()) {
            String sign = FeedUtils.signParams(identList);
            params.put("timestamp", timeStamp);
            params.put("sign", sign);
            params.put("featureValues", "99");
        }
        HttpManager.getInstance()
                .put("browser_article", "article/batchDelCommentsNew.do")
                .setUrl("release")
                .addParams(params)
                .send(new ResponseCallback<Long>() {
                    @Override
                    public void fail(ResponseThrowable e) {
                        // Do nothing
                    }

                    @Override
                    public void success(Long result) {
                        // Do nothing
                    }
                });
    }

    /**
     * Mirrors deleteCommentList for replies: the list goes out as replyList, each replyId follows
     * timestamp, userId and token in the signed list, and the response is ignored.
     */
    public void deleteReplyList(ArrayList<NewsMineCommentFragment.DeleteReplyBean> replyList) {
        AppLog.debug(TAG, "[Comment] deleteReplyList");
        Map<String, Object> params = buildCommonParams(context);
        params.put("replyList", replyList);
        List<String> identList = new ArrayList();
        String timeStamp = "" + System.currentTimeMillis();
        identList.add(timeStamp);
        if (params.get("userId") != null) {
            identList.add("" + params.get("userId").toString());
        }
        if (params.get("vivoToken") != null) {
            identList.add("" + params.get("vivoToken").toString());
        }
        if (replyList != null && !replyList.isEmpty()) {
            for (int i = 0; i < replyList.size(); i++) {
                identList.add("" + replyList.get(i).replyId);
            }
        }
        if (!identList.isEmpty()) {
            String sign = FeedUtils.signParams(identList);
            params.put("timestamp", timeStamp);
            params.put("sign", sign);
            params.put("featureValues", "99");
        }
        HttpManager.getInstance()
                .put("browser_article", "article/batchDeleteReplies.do")
                .setUrl("release")
                .addParams(params)
                .send(new ResponseCallback<Long>() {
                    @Override
                    public void fail(ResponseThrowable e) {
                        // Do nothing
                    }

                    @Override
                    public void success(Long result) {
                        // Do nothing
                    }
                });
    }
}
