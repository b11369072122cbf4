/*
 * Like-tab presenter that caps the shown list at 100 entries and handles batch removal of likes.
 * deleteLikeList removes items from the no-account store when no user is signed in; otherwise it
 * sends one batch cancel request. The result of that request is handled on HeavyWorkerThread: a
 * failure records every item in FailedNewsStore, and a success removes each item from the local
 * and failed stores and posts a like-count decrease on LiveDataBus. Loading and merging come
 * unchanged from the base presenter.
 */
package com.vivo.hiboard.mine.presenter;

import android.text.TextUtils;

import androidx.annotation.Keep;

import net.sydalor.ResponseCallback;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.fragment.NewsMineLikeFragment;
import com.vivo.mirafen.mine.NewsMineUtils2;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.mirafen.network.exception.ResponseThrowable;
import com.vivo.hiboard.network.response.BaseResult;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.livedatabus.LiveDataBus;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.HashMap;

//近期点过的赞
public class NewsMineLikePresenter extends BaseNewsMinePresenter{

    public NewsMineLikePresenter(NewsMineLikeFragment fragment) {
        super(fragment);
    }

    /**
     * refreshData has already sorted newest first, so the 100 kept are the most recent by
     * collectionTime. The cap applies before blank titles are dropped, so fewer than 100 may show;
     * for example, 130 items with 3 blank titles among the first 100 show 97. When trimmed,
     * super.displayNews filters the copy, not the caller's list.
     */
    @Override
    protected void displayNews(ArrayList<WrapperNewsInfo> newsList) {
        //每次最多显示100条数据
        if(newsList.size() > 100){
            newsList = new ArrayList<>(newsList.subList(0,100));
        }
        super.displayNews(newsList);
    }

    /**
     * The account check reads the current login state and openId, but the request sends the openId
     * captured when the presenter was built. Both callbacks iterate the same newsList later, so
     * the caller should not change it before the request finishes.
     */
    public void deleteLikeList(ArrayList<WrapperNewsInfo> newsList){
        AppLog.debugLegacy("NewsMineLikePresenter","deleteMyLikeList");
        String openId = AccountManager.getInstance().getOpenId();
        // 如果用户未登录,或者没有获取到openid
        if (!AccountManager.getInstance().isLogin() || TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy("NewsMineLikePresenter","[mine] remove news without openid tab = " + TabType.LIKE);
            for (WrapperNewsInfo news: newsList) {
                // No server call is made in this branch; the items are only removed from the
                // no-account store.
                NewsMineUtils2.NoUserNewsStore.deleteNewsInfo(AppContextProvider.getContext(), TabType.LIKE, news);
            }
        }else {
            //待取消点赞的文章
            ArrayList<ArticleDTO> arrayList = new ArrayList<ArticleDTO>();
            //记录上一次收藏时间
            for (WrapperNewsInfo news : newsList) {
                // equals is called on the literal, so a null source gives 99 without throwing.
                int tmpFrom = 99;

                // 如果是头条内容，from等于1，其他为99
                if ("toutiao".equals(news.getSource())) {
                    tmpFrom = 1;
                }

                ArticleDTO tmp = new ArticleDTO(news.getNewsArticlrNo(), tmpFrom);
                arrayList.add(tmp);
                // Every item's collectionTime is set to now before the request is sent, whether it
                // later succeeds or fails, so the items written to FailedNewsStore carry this
                // time.
                news.setCollectionTime(System.currentTimeMillis());
            }
            // Values are Objects because the form mixes strings, an int and the DTO list that
            // names each article to cancel.
            HashMap<String, Object> formData = new HashMap<>();
            formData.put("userId", this.openId);
            formData.put("appCode", 4);
            formData.put("vaid", SystemPropertyUtil2.getVaid(AppContextProvider.getContext()));
            formData.put("vivoToken", AccountManager.getInstance().getvivoToken());
            formData.put("model", SystemPropertyUtil2.getSafeMarketName(AppContextProvider.getContext()));
            formData.put("articleDTOList", arrayList);

            HttpManager.getInstance().request("browser_article", "article/batchCancelApproveArticle.do")
                    .env("release")
                    .params(formData)
                    .enqueue(new ResponseCallback<BaseResult<Object>>() {
                        // On failure every item is written to FailedNewsStore for the LIKE tab
                        // with flag false; the local store entries are left in place.
                        @Override
                        public void fail(ResponseThrowable responseThrowable) {
                            HeavyWorkerThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    for (WrapperNewsInfo news: newsList) {
                                        NewsMineUtils2.FailedNewsStore.insertFailedNewsInfo(AppContextProvider.getContext(), TabType.LIKE, news, false);
                                    }
                                }
                            });
                        }

                        // On success each item is removed from the local and failed stores, and
                        // its article number plus "|-1" is posted, for example "A1|-1" for article
                        // A1; the shown list is not refreshed here.
                        @Override
                        public void success(BaseResult<Object> data) {
                            HeavyWorkerThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    for (WrapperNewsInfo news: newsList) {
                                        NewsMineUtils2.NewsLocalStore.deleteLocalNewsInfo(AppContextProvider.getContext(), TabType.LIKE, news);
                                        NewsMineUtils2.FailedNewsStore.deleteFailedNewsInfo(AppContextProvider.getContext(), TabType.LIKE, news);
                                        LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).decreaseLikeTimes().post(news.getNewsArticlrNo()+"|-1");
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @Keep
    public static class ArticleDTO {
        public ArticleDTO(String docId, int from) {
            this.docId = docId;
            this.from = from;
        }
        public String docId;
        public int from;
    }
}
