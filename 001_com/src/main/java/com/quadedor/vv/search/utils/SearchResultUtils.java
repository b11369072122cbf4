package com.quadedor.vv.search.utils;

import android.text.TextUtils;

import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Rows of the combined search result list. */
public final class SearchResultUtils {

    private SearchResultUtils() {
    }

    /** Makes target hold the rows of source (nothing changes for a null source or target). */
    public static void copyList(List<UgcSearchResultBean> source, List<UgcSearchResultBean> target) {
        if (source == null || target == null || source == target) {
            return;
        }
        target.clear();
        target.addAll(source);
    }

    /** The word URL-encoded (UTF-8) for the reports; "" for no word. */
    public static String encode(String word) {
        if (TextUtils.isEmpty(word)) {
            return "";
        }
        try {
            return URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return word;
        }
    }

    /**
     * One row per result of the output, its view type the result's type. showCorrectedQuery marks
     * the rows as shown under a corrected query.
     */
    public static List<UgcSearchResultBean> parseResults(SearchResultOutput output, boolean showCorrectedQuery) {
        List<UgcSearchResultBean> rows = new ArrayList<>();
        if (output == null || output.getData() == null) {
            return rows;
        }
        for (SearchVideos item : output.getData()) {
            if (item == null) {
                continue;
            }
            UgcSearchResultBean bean = new UgcSearchResultBean();
            bean.viewType = item.type;
            bean.videos = item.video;
            bean.videoInfo = item.videoInfo;
            bean.onlineVideo = item.mOnlineVideo;
            bean.userList = item.userList;
            bean.hotListBean = item.hotVideo;
            bean.horizontalVideo = item.horizontalVideo;
            bean.userVideosBean = item.user;
            bean.hotTopicBean = item.hotTopicVO;
            bean.relatedWords = item.relatedWords;
            bean.gameCard = item.gameCard;
            bean.ifShowErrorCorrectView = showCorrectedQuery;
            if (showCorrectedQuery) {
                bean.correctWords = output.getQueryCorrect();
            }
            rows.add(bean);
        }
        return rows;
    }

    /** A row can start playing by itself when it holds a video that is no ad. */
    public static boolean canPlayFirst(UgcSearchResultBean bean) {
        return bean != null && bean.onlineVideo != null && !TextUtils.isEmpty(bean.onlineVideo.videoId)
                && !bean.onlineVideo.isAdsType();
    }
}
