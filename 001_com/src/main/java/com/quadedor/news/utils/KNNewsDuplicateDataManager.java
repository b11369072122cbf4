/*
 * Drops feed items whose video id this instance has already seen, across calls. It remembers only
 * the 200 most recently added ids. Null items and items with itemType -1 are removed as well.
 */
package com.quadedor.news.utils;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.CollectionUtils;

import app.report.NewsReportHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KNNewsDuplicateDataManager {

    private final Map<String, String> seenKeys = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    public List<KNNewsBaseViewInfo> filterDuplicates(List<KNNewsBaseViewInfo> inputList) {
        if (CollectionUtils.isCollectionEmpty(inputList)) {
            // A null or empty input is handed back as is rather than as a new list.
            return inputList;
        }
        List<KNNewsBaseViewInfo> retList = new ArrayList<>();
        for (KNNewsBaseViewInfo item : inputList) {
            if (item == null || item.itemType == -1) {
                continue;
            }

            String videoId = NewsReportHelper.getOnlineVideoId(item);
            // A repeat of an id within the same list is also dropped, so only the first item with
            // each id survives. Once more than 200 ids have been added, the earliest are forgotten
            // and their videos can pass again.
            if (seenKeys.containsKey(videoId)) {
                continue;
            }

            seenKeys.put(videoId, videoId);
            retList.add(item);
        }
        return retList;
    }
}
