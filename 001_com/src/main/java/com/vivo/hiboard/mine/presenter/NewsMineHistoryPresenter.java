/*
 * Prepares the reading-history list for display. It caps the list at 100 entries and drops entries
 * older than 90 days or without a title. It then rebuilds the list as date groups, each led by a
 * header entry of view type 1. The header's title is the date, or the localized "today" word,
 * followed by a plural read-count string.
 */
package com.vivo.hiboard.mine.presenter;

import android.text.TextUtils;

import com.vivo.hiboard.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.fragment.NewsMineHistoryFragment;
import com.vivo.hiboard.news.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NewsMineHistoryPresenter extends BaseNewsMinePresenter {
    public NewsMineHistoryPresenter(NewsMineHistoryFragment fragment) {
        super(fragment);
    }

    @Override
    protected void displayNews(ArrayList<WrapperNewsInfo> newsList) {
        ArrayList<WrapperNewsInfo> filterNewsList = newsList;
        // Only entries past the first 100 are cut, and a copy is made in that case; otherwise the
        // caller's list itself is filtered in place below.
        if (filterNewsList.size() > 100) {
            filterNewsList = new ArrayList<>(filterNewsList.subList(0, 100));
        }

        long curTime = System.currentTimeMillis();
        Iterator<WrapperNewsInfo> iterator = filterNewsList.iterator();
        while (iterator.hasNext()) {
            WrapperNewsInfo newsCollectionInfo = iterator.next();
            // 90 * 24 * 3600 fits in an int as 7,776,000, and the final 1000L makes the product a
            // long, 7,776,000,000 ms, which an int could not hold.
            if (curTime - newsCollectionInfo.getCollectionTime() > 90 * 24 * 3600 * 1000L || TextUtils.isEmpty(newsCollectionInfo.getNewsTitle())) {
                iterator.remove();
            }
        }
        super.displayNews(groupByDate(filterNewsList));
    }

    /**
     * Returns null for null input. It also mutates its argument by stripping old headers first, so
     * grouping the same list twice does not stack headers.
     */
    public ArrayList<WrapperNewsInfo> groupByDate(ArrayList<WrapperNewsInfo> newsList) {
        if (newsList == null) {
            return null;
        } else {
            // Remove existing group header
            Iterator<WrapperNewsInfo> tempIterator = newsList.iterator();
            while (tempIterator.hasNext()) {
                if (tempIterator.next().getNewsMineViewType() == 1) {
                    tempIterator.remove();
                }
            }
        }

        // LinkedHashMap keeps insertion order, so groups appear in the order in which their first
        // entry appears in the list.
        LinkedHashMap<String, ArrayList<WrapperNewsInfo>> newsMap = new LinkedHashMap<>();
        String todayDate = DateTimeUtils.getTodayDate();

        Iterator<WrapperNewsInfo> iterator = newsList.iterator();
        while (iterator.hasNext()) {
            WrapperNewsInfo newsCollectionInfo = iterator.next();
            String dateKey = DateTimeUtils.formatDateFromMillis(newsCollectionInfo.getCollectionTime());
            if (!newsMap.containsKey(dateKey)) {
                ArrayList<WrapperNewsInfo> newsGroup = new ArrayList<>();
                newsGroup.add(newsCollectionInfo);
                newsMap.put(dateKey, newsGroup);
            } else {
                if (newsMap.get(dateKey) == null) {
                    newsMap.put(dateKey, new ArrayList<>());
                }
                newsMap.get(dateKey).add(newsCollectionInfo);
            }
        }

        ArrayList<WrapperNewsInfo> resultList = new ArrayList<>();
        for (Map.Entry<String,ArrayList<WrapperNewsInfo>> newsGroup: newsMap.entrySet()) {
            // The group size both picks the plural form and fills the number; a group of 3 entries
            // shows its date key followed by the three-item form.
            WrapperNewsInfo titleInfo = new WrapperNewsInfo(1);
            if (TextUtils.equals(todayDate, newsGroup.getKey())) {
                titleInfo.setNewsTitle(context.getResources().getString(R.string.today)
                        + " " + context.getResources().getQuantityString(R.plurals.news_mine_read_content, newsGroup.getValue().size(),
                                newsGroup.getValue().size()));
            } else {
                titleInfo.setNewsTitle(newsGroup.getKey()
                        + " " + context.getResources().getQuantityString(R.plurals.news_mine_read_content, newsGroup.getValue().size(),
                                newsGroup.getValue().size()));
            }
            resultList.add(titleInfo);
            resultList.addAll(newsGroup.getValue());
        }

        return resultList;
    }
}
