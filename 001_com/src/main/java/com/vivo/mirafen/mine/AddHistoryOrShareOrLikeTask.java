/*
 * Uploads one history, share or like record for a news item and hands the reply to
 * AddHistoryOrShareOrLikeCallback; run() is meant to execute on HeavyWorkerThread. The single JSON
 * record is wrapped in an array and posted as a JSON string. optType 1 marks an add, while
 * RemoveHistoryOrShareOrLikeTask sends the same record shape with optType 2.
 */
package com.vivo.mirafen.mine;

import android.text.TextUtils;

import com.vivo.mirafen.mine.NewsMineUtils2.NewsOperationCallback;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.model.AccountManager;

import app.log.AppLog;

import app.http.HttpUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddHistoryOrShareOrLikeTask implements Runnable {
    private static final String TAG = "NewsMineUtils";

    final NewsCollectionInfo info;
    final TabType type;
    final NewsOperationCallback callback;
    AddHistoryOrShareOrLikeTask(NewsCollectionInfo info, TabType type, NewsOperationCallback callback) {
        this.info = info;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject news;
        try {
            JSONArray jsonArray = new JSONArray();
            news = new JSONObject();
            news.put("uid", info.getOpenId());
            news.put("articleNo", info.getNewsArticlrNo());
            // The playlet id is sent only when the item is a playlet and its playlet bean exists;
            // the article number is sent in every case.
            if (info.isPlayletType() && info.getPlayletBean() != null) {
                news.put("playletId", info.getPlayletBean().getPlayletId());
            }
            // Videos are sent as newsType 2 and other items as 1; morning items get newsModule 2
            // and all others 1.
            news.put("newsType", info.isVideo() ? 2 : 1);
            news.put("newsModule", info.getIsMorning() ? 2 : 1);
            news.put("optType", 1);
            news.put("vivoToken", AccountManager.getInstance().getvivoToken());
            news.put("featureValues", "18");
            if (info.getNewsBody() == 10 || info.isPlayletType()) {
                // 小视频新闻或短剧的 contentFrom 固定为 stvideo
                news.put("contentFrom", "stvideo");
            } else if (!TextUtils.isEmpty(info.getContentFrom())) {
                news.put("contentFrom", info.getContentFrom());
            }
            // Type codes are 1 for HISTORY, 3 for SHARE and 2 for LIKE, the same as getTabCode;
            // any other tab, such as COLLECTION, leaves "type" out of the record.
            switch (type) {
                case HISTORY:
                    news.put("type", 1);
                    break;
                case SHARE:
                    news.put("type", 3);
                    break;
                case LIKE:
                    news.put("type", 2);
                    break;
            }
            // createTime carries the item's stored collection time, not the moment of this upload.
            news.put("createTime", info.getCollectionTime());
            jsonArray.put(news);

            // 日志中不输出 vivoToken
            JSONObject logNews = new JSONObject(news.toString());
            // The log copy was re-parsed from text, so removing the token here does not alter the
            // array that is posted.
            logNews.remove("vivoToken");
            AppLog.debugLegacy(TAG, "[mine] addHistoryOrShareOrLike news, url =https://feeds.example"
                    + "/articlecore/user/optNewsparams = "
                    + new JSONArray().put(logNews).toString() + ", tab = " + type.toString());
            HttpUtils2.postJsonString("https://feeds.example/articlecore/user/optNews",
                    new AddHistoryOrShareOrLikeCallback(this), jsonArray.toString(), null);
        } catch (JSONException e) {
            AppLog.debugLegacy(TAG, "[mine] addHistoryOrShareOrLike news failed Exception = "
                    + e + ", tab = " + type.toString());
            if (callback != null) {
                callback.onFailure(type, info);
            }
        }
    }
}
