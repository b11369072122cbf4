/*
 * Removes one item from the server's favourites and replies through RemoveCollectionCallback;
 * run() is meant to execute on HeavyWorkerThread. run() first drops the item from
 * CollectedNewsManager's shared state, before the request and whatever its outcome. It then posts
 * a form map of user id, article number and token.
 */
package com.vivo.mirafen.mine;

import com.vivo.mirafen.mine.NewsMineUtils2.NewsOperationCallback;
import com.vivo.mirafen.news.datacenter.CollectedNewsManager;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.model.AccountManager;

import app.log.AppLog;

import java.util.HashMap;

import app.http.HttpUtils2;

class RemoveCollectionTask implements Runnable {
    private static final String TAG = "NewsMineUtils";

    final NewsCollectionInfo info;
    final TabType type;
    final NewsOperationCallback callback;

    RemoveCollectionTask(NewsCollectionInfo info, TabType type, NewsOperationCallback callback) {
        this.info = info;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        CollectedNewsManager.getInstance().removeCollectedNewsToOtherProcess(info.getNewsArticlrNo());
        // Only the article number identifies the item here; no playlet id is sent.
        HashMap params = new HashMap<>();
        params.put("userid", info.getOpenId());
        params.put("articleNo", info.getNewsArticlrNo());
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());
        params.put("featureValues", "18");
        // 日志中不输出 vivoToken
        HashMap logParams = new HashMap<>(params);
        // Removing the token from a copy keeps it in the map that is posted.
        logParams.remove("vivoToken");
        AppLog.debugLegacy(TAG, "[mine] removeCollection news, url =https://feeds.example"
                + "/articlecore/favor/delparams = "
                + logParams.toString() + ", tab = " + type.toString());
        HttpUtils2.postJsonMap("https://feeds.example/articlecore/favor/del", new RemoveCollectionCallback(this),
                params, info);
    }
}
