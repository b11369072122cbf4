/*
 * Sends one news item to the server's favourites endpoint and routes the reply through
 * AddCollectionCallback; run() is meant to execute on HeavyWorkerThread. The item is serialised
 * into a JSON string placed under "data" in a form map, together with the user id, collection time
 * and token from AccountManager. The final notification reaches the NewsOperationCallback from the
 * callback, or directly from run() when building the JSON fails.
 */
package com.vivo.mirafen.mine;

import com.vivo.mirafen.mine.NewsMineUtils2.NewsOperationCallback;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.model.AccountManager;

import app.log.AppLog;

import java.util.HashMap;

import app.http.HttpUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddCollectionTask implements Runnable {
    private static final String TAG = "NewsMineUtils";

    /**
     * Item being collected; its openId must already be set, because it becomes the "userid"
     * parameter.
     */
    final NewsCollectionInfo info;
    final TabType type;
    final NewsOperationCallback callback;

    AddCollectionTask(NewsCollectionInfo info, TabType type, NewsOperationCallback callback) {
        this.info = info;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject news;
        try {
            news = new JSONObject();
            // The images array always holds exactly one entry, the item's first icon URL.
            JSONArray images = new JSONArray();
            images.put(info.getNewsFirstIconUrl());
            news.put("articleNo", info.getNewsArticlrNo());
            news.put("from", info.getNewsFrom());
            news.put("title", info.getNewsTitle());
            news.put("originalUrl", info.getNewsOriginalUrl());
            news.put("topic", info.getIsSpecialTopic());
            news.put("video", info.isVideo());
            news.put("duration", info.getVideoDur());
            news.put("commentsNum", info.getCommentsnum());
            news.put("source", info.getSource());
            news.put("images", images);

            HashMap params = new HashMap<>();
            params.put("userid", info.getOpenId());
            params.put("data", news.toString());
            params.put("collectionTime", info.getCollectionTime());
            params.put("vivoToken", AccountManager.getInstance().getvivoToken());
            params.put("featureValues", "18");
            // 日志中不输出 vivoToken
            HashMap logParams = new HashMap<>(params);
            // Removing the token from a copy keeps it in the map that is actually posted.
            logParams.remove("vivoToken");
            AppLog.debugLegacy(TAG, "[mine] addCollection news, url =https://feeds.example"
                    + "/articlecore/favor/addparams = "
                    + logParams.toString() + ", tab = " + type.toString());
            HttpUtils2.postJsonMap("https://feeds.example/articlecore/favor/add", new AddCollectionCallback(this),
                    params, info);
        } catch (JSONException e) {
            AppLog.debugLegacy(TAG, "[mine] addCollection news failed Exception = "
                    + e + ", tab = " + type.toString());
            if (callback != null) {
                callback.onFailure(type, info);
            }
        }
    }
}
