/*
 * Keeps one shared list of search result cards, filled from a server search request and read by
 * the presenter. setSearchWord sets the term, and requestSearch posts device and version
 * parameters with it on a thread-pool thread, tagging the request with the same word. On success
 * the callback drops a response whose tag differs from the current word, otherwise clears the
 * list, parses the card list and posts AppletOrientationState with true and hasSearchResult; on
 * error it clears the list and posts false, false. When the server returns cards but none survive
 * validation, up to 10 recommended cards with opType 0 are used instead.
 */
package search.ui;

import android.text.TextUtils;

import app.card.CardDataManager;
import app.event.AppletOrientationState;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.ThreadPoolManager;

import card.CardRecommendInfo;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 解析搜索结果以及获取搜索结果
 */

public class SearchDataManager{
    private String searchWord;
    /**
     * Set from the response's searchFlag and forced to false when the fallback cards are used; it
     * is the value the success event reports.
     */
    private boolean hasSearchResult = true;
    public static SearchDataManager instance;
    /**
     * Static, so it outlives any one instance; getResults hands out this live list, while
     * getResultsCopy returns a snapshot that later clears and refills do not change.
     */
    private static List<CardRecommendInfo> searchResults = new ArrayList<>();

    private SearchDataManager(){}

    public static SearchDataManager getInstance(){
        if (instance == null) {
            synchronized (SearchDataManager.class) {
                if (instance == null) {
                    instance = new SearchDataManager();
                }
            }
        }
        return instance;
    }

    public void clearResults() {
        searchResults.clear();
    }

    public List<CardRecommendInfo> getResults() {
        return searchResults;
    }

    public List<CardRecommendInfo> getResultsCopy() {
        return new ArrayList<>(searchResults);
    }



    public void requestSearch() {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> postParams = new HashMap<>();
                postParams.put("imei", SystemPropertyUtil2.getImei(BaseModuleApplication.getApplication()));
                postParams.put("appVersion", String.valueOf(com.vivo.mirafen.basemodules.util.AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(),"com.vivo.mirafen")));
                postParams.put("engineVersion", String.valueOf(38));
                postParams.put("platformVersion", String.valueOf(HybridVersionHelper.getPlatformVersionCode(BaseModuleApplication.getApplication())));
                // searchWord is read when the task runs, so a word set after requestSearch but
                // before execution is the one sent.
                postParams.put("searchWord", searchWord);
                postParams.put("oaid", SystemPropertyUtil2.getOaid(BaseModuleApplication.getApplication()));
                postParams.put("vaid", SystemPropertyUtil2.getVaid(BaseModuleApplication.getApplication()));
                postParams.put("product", SystemPropertyUtil2.getInternetName(BaseModuleApplication.getApplication()));
                // The word is also passed as the request tag, which comes back as the callback's
                // object argument and is compared with the current word to discard stale
                // responses.
                HttpUtils2.postJsonMap("https://cards.example/card/search/v1", searchCallback, postParams, searchWord);
            }
        });
    }

    public void setSearchWord(String word){
        searchWord = word;
    }



    /**
     * 填充最多 10 个推荐卡片
     */
    private void fillDefaultCards() {
        List<CardRecommendInfo> defaultList = CardDataManager.getInstance().getRecommendCards();
        int count = 0;
        // Stops after 10 added cards or at the end of the list; for example 15 recommended cards
        // of which 12 have opType 0 yield the first 10 of those 12.
        for (int i = 0; i < defaultList.size() && count < 10; i++) {
            //过滤未订阅的卡片
            if(defaultList.get(i).getOpType() == 0){
                SearchDataManager.searchResults.add(defaultList.get(i));
                count++;
            }
        }
    }

    private void parseSearchResult(String result) {
        try {
            JSONObject allDataObject = new JSONObject(result);
            final JSONObject resultObject = allDataObject.optJSONObject("data");
            if (resultObject == null) {
                AppLog.debugLegacy("SearchDataManager", "resultObject is null,return");
                return;
            }
            // optBoolean yields false when searchFlag is missing.
            hasSearchResult = resultObject.optBoolean("searchFlag");
            JSONArray searchResultsJson = resultObject.optJSONArray("cardList");
            AppLog.debugLegacy("SearchDataManager", "parse search data hasSearchResult:" + hasSearchResult);
            // An absent or empty cardList adds nothing and does not trigger the fallback, so the
            // list stays empty with hasSearchResult taken from searchFlag.
            if (searchResultsJson != null && searchResultsJson.length() > 0) {
                for (int i = 0; i < searchResultsJson.length(); i++) {
                    // getJSONObject throws JSONException for a non-object entry, which ends
                    // parsing with the cards added so far kept; the callback still posts its
                    // event.
                    JSONObject object = searchResultsJson.getJSONObject(i);
                    CardRecommendInfo info = new CardRecommendInfo(object);
                    AppLog.debugLegacy("SearchDataManager", "get card recommend:type==" + object + "\n\n\n");
                    if (!info.isValid()) { //server return an invalid search card info, discard it.
                        AppLog.warn("SearchDataManager", "got an invalid search card info, discard it, title: " + info.getTitle());
                    } else {
                        //如果有多余的card状态尝试从本地数据库加载
                        CardDataManager.getInstance().loadCardState(info);
                        //卡片被禁用时丢弃
                        if (info.getDisabledFlag() == 1) {
                            AppLog.warn("SearchDataManager", "got an disabled card ,discard it,info:" + info.toString());
                            // A disabled card is also removed from the local database, not only
                            // left out of the results.
                            CardDataManager.getInstance().removeCardFromDb(info.getCardType());
                        } else {
                            //卡片名字本地多语言处理
                            final String cardName = BaseUtils.getCardNameByCardId(info.getCardType(), info.getRpkName(), BaseModuleApplication.getApplication());
                            // Local names and introductions replace the server's text only when
                            // non-empty.
                            if (!TextUtils.isEmpty(cardName)) {
                                info.setTitle(cardName);
                            }
                            //卡片简介本地多语言处理
                            final String intro = BaseUtils.getCardIntroduction(info.getCardType(), BaseModuleApplication.getApplication());
                            if (!TextUtils.isEmpty(intro)) {
                                info.setIntroduce(intro);
                            }
                            searchResults.add(info);
                        }
                    }

                }
                // Reached with an empty list only when the server sent cards and every one was
                // invalid or disabled; for example 3 cards all with disabled flag 1 leave the list
                // empty and switch to the default recommended cards.
                if (searchResults == null || searchResults.size() == 0) {
                    //如果搜索结果为空 则不显示搜索结果，刷新推荐卡片列表
                    hasSearchResult = false;
                    fillDefaultCards();
                }
            } else {
                AppLog.debugLegacy("SearchDataManager", "search result list is null");
            }
        } catch (JSONException e) {
            AppLog.errorWithThrowable("SearchDataManager", "parse search data error", e);
        }
    }



    private RequestCallback2 searchCallback = new RequestCallback2() {
        @Override
        public void onError(String message, Object object) {
            AppLog.debugLegacy("SearchDataManager", "mSearchCallBack onError meg:" + message);
            // Clearing on error means readers of the list do not see results from a previous word.
            searchResults.clear();
            EventBus2.getDefault().post(new AppletOrientationState(false,false));
        }

        @Override
        public void onSusscess(String result, int code, Object object) {
            String callBackWord = "";
            if (object != null) {
                // A missing tag leaves the empty string, which fails the comparison unless the
                // current word is also empty.
                callBackWord = object.toString();
            }
            AppLog.debugLegacy("SearchDataManager", "mSearchCallBack onSuccess current word:" + searchWord + "  callBack word:" + callBackWord + "\ndata:" + result);
            // A response for an older word is dropped without clearing the list or posting an
            // event.
            if (!TextUtils.equals(callBackWord, searchWord)) {
                return;
            }
            searchResults.clear();
            parseSearchResult(result);
            EventBus2.getDefault().post(new AppletOrientationState(true,hasSearchResult));
        }
    };
}
