package com.vivo.hiboard.news.morningnews;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsBean;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.preload.WebViewPreload;
import com.vivo.mirafen.util.GsonUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory holder of the morning news the morning-news card received: the detail page's
 * MorningNewsJSInterface asks it for the list an article belongs to (as JSON) to sync the page.
 */
public class MorningNewsHelper {
    private static final ConcurrentHashMap<String, String> sListJsonByArticleNo = new ConcurrentHashMap<>();

    private MorningNewsHelper() {
    }

    /** Keeps the card's news list under each of its article numbers; the latest list replaces the old. */
    public static void saveData(List<MorningNewsBean> news) {
        if (news == null || news.isEmpty()) {
            return;
        }
        String json = GsonUtils.toJson(news);
        if (json == null) {
            return;
        }
        sListJsonByArticleNo.clear();
        for (MorningNewsBean bean : news) {
            if (bean != null && !TextUtils.isEmpty(bean.getArticleNo())) {
                sListJsonByArticleNo.put(bean.getArticleNo(), json);
            }
        }
    }

    /** The JSON of the morning news list holding the article, or null when none was received. */
    public static String getData(String articleNo) {
        if (TextUtils.isEmpty(articleNo)) {
            return null;
        }
        return sListJsonByArticleNo.get(articleNo);
    }

    /**
     * Loads the detail page of a morning news list (key: its article numbers, joined; articleNo:
     * the article the page opens on) in advance, so the first jump finds it cached. Only the url
     * is needed for that; an empty url loads nothing.
     */
    public static void preloadMorningNewsData(String key, String articleNo, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewPreload.INSTANCE.preload(BaseModuleApplication.getApplication(), url);
    }
}
