/*
 * Holds a hot-selected card's raw items in dataList and, once filterData runs, the items to show
 * in hotSelectedDate, along with fold flags and exposure data. filterData asks
 * NewsHotSelectedHelper to filter the raw list and decides whether the card folds. isFolded and
 * isServerControlFold read the outcome of that decision. getObjectId builds its id from the
 * filtered list and caches it, so filterData must run before the first id request.
 */
package com.vivo.mirafen.news.info;

import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 热点精选数据实体类
 */

public class NewsHotSelectedInfo extends NewsInfo {
    /**
     * 热点精选反馈到卡片后分类型的标识
     */
    public static final int HOT_SELECTED_TYPE_NORMAL = 0;
    public static final int HOT_SELECTED_TYPE_TOPIC = 1;
    public static final int HOT_SELECTED_TYPE_SELF_TOPIC = 2;
    public static final int HOT_SELECTED_TYPE_ALBUM = 3;
    public static final int HOT_SELECTED_TYPE_VIDEO = 4;
    public static final String TAG = "NewsHotSelectedInfo";
    public ArrayList<HotSelectedInfo> hotSelectedDate = new ArrayList<>();
    public int currentPos;
    public List<HotSelectedInfo> dataList = new ArrayList<>();
    /**
     * A value of 1 folds the card by itself, and isServerControlFold reports only this case.
     */
    public int recFold = 0;
    public boolean isOperationStrategy;
    public String bannerUrl = "";
    public int exposureTimes;
    public boolean isFilterFold = false;
    private String id;

    public void filterData() {
        if (isOperationStrategy) {
            AppLog.debugLegacy(TAG, "filterData has isOperationStrategy");
            // Only the first six raw items are checked. The first one with an exposure count of -1
            // switches to the true-flag filter, clears recFold and returns early, which skips the
            // fold checks below.
            int i = 0, len = Math.min(dataList.size(), 6);
            while (i < len) {
                if (dataList.get(i).getExposureTimes() == -1) {
                    AppLog.debugLegacy(TAG, "hasOperationNews = true");
                    recFold = 0;
                    hotSelectedDate = NewsHotSelectedHelper.getInstance().onNormalFilterData((ArrayList) dataList, true);
                    AppLog.error(TAG, "hasOperationNews hotSelectedDate = " + hotSelectedDate.size());
                    return;
                }
                i++;
            }
        }
        hotSelectedDate = NewsHotSelectedHelper.getInstance().onNormalFilterData((ArrayList) dataList, false);
        // If the normal filter keeps fewer than four items, for example three, the card is marked
        // filter-folded and the list is rebuilt with the true flag.
        if (hotSelectedDate.size() < 4) {
            isFilterFold = true;
            hotSelectedDate = NewsHotSelectedHelper.getInstance().onNormalFilterData((ArrayList) dataList, true);
        }
        // The helper's overexposure check can raise recFold to 1 only while recFold is still 0.
        if (recFold == 0 && NewsHotSelectedHelper.checkNoActionAndOverexposure(exposureTimes)) {
            AppLog.debugLegacy(TAG, "filterData NoActionAndOverexposure to recFold 1");
            recFold = 1;
        }
        AppLog.error(TAG, "hotSelectedDate = " + hotSelectedDate.size());
    }

    @Override
    public String getObjectId() {
        // Because the id is cached, a call made before filterData fixes the id to the result for
        // the initial empty list.
        if (id == null && hotSelectedDate != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (HotSelectedInfo obj : hotSelectedDate) {
                stringBuilder.append(obj.getArticleNo());
            }
            id = stringBuilder.toString();
        }
        return id;
    }

    /**
     * Either fold reason folds the card, unless
     * NewsHotSelectedHelper.isTodayClickUnfoldNotFilter() returns true.
     */
    public boolean isFolded() {
        return !NewsHotSelectedHelper.isTodayClickUnfoldNotFilter()
                && (recFold == 1 || isFilterFold);
    }

    public boolean isServerControlFold() {
        return recFold == 1;
    }

    /**
     * currentPos and the cached id are not compared, so two instances that differ only in those
     * count as the same data.
     */
    public boolean isSameData(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NewsHotSelectedInfo)) {
            return false;
        }

        NewsHotSelectedInfo other = (NewsHotSelectedInfo)o;

        return recFold == other.recFold
                && exposureTimes == other.exposureTimes
                && isFilterFold == other.isFilterFold
                && isOperationStrategy == other.isOperationStrategy
                && Objects.equals(hotSelectedDate, other.hotSelectedDate)
                && Objects.equals(dataList, other.dataList)
                && Objects.equals(bannerUrl, other.bannerUrl);
    }
}
