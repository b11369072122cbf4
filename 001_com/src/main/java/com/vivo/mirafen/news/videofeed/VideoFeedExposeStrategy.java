/*
 * Builds analytics reports for a video feed. Exposure reports cover only items that became visible
 * since the last reported range. `reportNewsItemExpose` first collects visible positions whose
 * article numbers are absent from `mLastExposedNewsMap`. It then replaces that map with the
 * current visible range and joins the new items' fields into parallel "|"-separated strings for a
 * single `reportVideoSource` call. The same pass stores the id and token of the item at position
 * 0, which the getters return. The other methods join list fields into strings, remove exposed ads
 * from the ad cache, or send one action event per button click through `BigDataReporter2`.
 */
package com.vivo.mirafen.news.videofeed;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoFeedExposeStrategy {

    private static final String TAG = "VideoFeedExposeStrategy";

    /**
     * Keys are the article numbers of the last reported visible range; the values (positions as
     * strings) are never read, only `containsKey` is used.
     */
    private final HashMap<String, String> mLastExposedNewsMap = new HashMap<>();

    private String mFirstVideoId;

    private String mFirstVideoToken;

    /**
     * Clamps a negative start to 0 and walks up to `lastVisiablePositon` or the list end,
     * whichever comes first. It keeps only items not in the last-exposed map, in position order.
     * Example: the previous range held positions 0..3 and the new range is 2..5, with distinct
     * ids, so positions 4 and 5 are returned. A null list gives an empty map.
     */
    private LinkedHashMap<Integer, NewsInfo> getReportInfos(int firstVisiablePositon, int lastVisiablePositon, ArrayList<NewsInfo> newsInfoArrayList) {
        LinkedHashMap<Integer, NewsInfo> currentReportInfos = new LinkedHashMap<>();
        if (newsInfoArrayList == null) {
            return currentReportInfos;
        }
        if (firstVisiablePositon < 0) {
            firstVisiablePositon = 0;
        }
        int size = newsInfoArrayList.size();
        int i = firstVisiablePositon;
        while (i <= lastVisiablePositon) {
            if (i >= size) {
                break;
            }
            NewsInfo newsInfo = newsInfoArrayList.get(i);
            if (!mLastExposedNewsMap.containsKey(newsInfo.getNewsArticlrNo())) {
                currentReportInfos.put(i, newsInfo);
            }
            i++;
        }
        return currentReportInfos;
    }

    /**
     * Replaces the map with every item in the given range, stopping at the list end. A null list
     * never gets here, because `getReportInfos` returns an empty map for it and
     * `reportNewsItemExpose` exits first.
     */
    private void setCurrentExposedItem(int firstVisiablePositon, int lastVisiablePositon, ArrayList<NewsInfo> newsInfoArrayList) {
        mLastExposedNewsMap.clear();
        int i = firstVisiablePositon;
        while (i <= lastVisiablePositon) {
            if (i < newsInfoArrayList.size()) {
                NewsInfo newsInfo = newsInfoArrayList.get(i);
                mLastExposedNewsMap.put(newsInfo.getNewsArticlrNo(), String.valueOf(i));
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * 以 "|" 连接的 1 起始位置序号列表
     */
    public String getAllExposedListOps(ArrayList<NewsInfo> newsInfos) {
        if (newsInfos != null && !newsInfos.isEmpty()) {
            List<NewsInfo> exposedNews = new ArrayList<>(newsInfos);
            StringBuilder sb = new StringBuilder();
            // Lists longer than 50 are cut to `subList(0, 49)`, which holds 49 entries. Example:
            // 60 items give "1|2|...|49", 50 items give "1|...|50", and 3 items give "1|2|3" with
            // no trailing pipe.
            if (exposedNews.size() > 50) {
                exposedNews = exposedNews.subList(0, 49);
            }
            int i = 0;
            while (i < exposedNews.size()) {
                if (i == exposedNews.size() - 1) {
                    sb.append(i + 1);
                } else {
                    sb.append((i + 1) + "|");
                }
                i++;
            }
            return sb.toString();
        }
        return "";
    }

    public String getAllExposedTypes(ArrayList<NewsInfo> newsInfos) {
        if (newsInfos != null && !newsInfos.isEmpty()) {
            List<NewsInfo> exposedNews = new ArrayList<>(newsInfos);
            StringBuilder sb = new StringBuilder();
            if (exposedNews.size() > 50) {
                exposedNews = exposedNews.subList(0, 49);
            }
            // Every entry adds a code followed by "|", so the result ends with a pipe. Example:
            // video types 1 and 3 give "1|2|".
            for (NewsInfo newsInfo : exposedNews) {
                if (newsInfo.getVideoType() == 1) {
                    sb.append("1|");
                } else {
                    sb.append("2|");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 以 "|" 连接的视频ID列表
     */
    public String getAllExposedVideoIds(ArrayList<NewsInfo> newsInfos) {
        if (newsInfos != null && !newsInfos.isEmpty()) {
            List<NewsInfo> exposedNews = new ArrayList<>(newsInfos);
            StringBuilder sb = new StringBuilder();
            if (exposedNews.size() > 50) {
                exposedNews = exposedNews.subList(0, 49);
            }
            // Only items with news type 2 and a non-empty article number are included, each
            // followed by "|". If none qualify, the result is "".
            for (NewsInfo newsInfo : exposedNews) {
                if (newsInfo.getNewsType() == 2 && !TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                    sb.append(newsInfo.getNewsArticlrNo());
                    sb.append("|");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Stays null until `reportNewsItemExpose` newly reports the item at position 0, and keeps that
     * value until position 0 is reported again.
     */
    public String getFirstVideoId() {
        return mFirstVideoId;
    }

    public String getFirstVideoToken() {
        return mFirstVideoToken;
    }

    /**
     * Rejects a range that starts below 0, ends beyond the last index, or is reversed, logging it
     * and doing nothing. Each `ADInfo` in range is handed to the ad cache pool with the "1"
     * argument.
     */
    public void removeExposureAd(List<NewsInfo> newsInfos, int firstVisiablePositon, int lastVisiablePositon) {
        if (newsInfos == null) {
            return;
        }
        if (firstVisiablePositon < 0 || lastVisiablePositon >= newsInfos.size() || firstVisiablePositon > lastVisiablePositon) {
            AppLog.error(TAG, "Invalid positions: first=" + firstVisiablePositon + ", last=" + lastVisiablePositon);
            return;
        }
        int i = firstVisiablePositon;
        while (i <= lastVisiablePositon) {
            if (i >= newsInfos.size()) {
                break;
            }
            if (newsInfos.get(i) instanceof ADInfo) {
                AdCachePoolManager.Companion.getInstance().removeExposureAd("1", (ADInfo) newsInfos.get(i));
            }
            i++;
        }
    }

    public void reportCollectBtnClicked(NewsInfo newsInfo, String pageId, String pageSource, String packageName) {
        if (newsInfo == null) {
            return;
        }
        // The request id prefers the card request id, then the plain request id, and is "" when
        // both are empty. The same choice is repeated in every click report and in the exposure
        // loop.
        String reqId = "";
        if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
            reqId = newsInfo.getTouTiaoCardReqId();
        } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
            reqId = newsInfo.getTouTiaoReqId();
        }
        BigDataReporter2.getInstance().reportNewsActionDetail(packageName,
                "9",
                newsInfo.getNewsArticlrNo(),
                2,
                pageId,
                pageSource,
                newsInfo.getRecSource(),
                newsInfo.getCategory(),
                reqId);
    }

    public void reportCommentBtnClicked(VideoFeedInfo data, String pageId, String pageSource, String packageName) {
        if (data == null) {
            return;
        }
        String reqId = "";
        if (!TextUtils.isEmpty(data.getTouTiaoCardReqId())) {
            reqId = data.getTouTiaoCardReqId();
        } else if (!TextUtils.isEmpty(data.getTouTiaoReqId())) {
            reqId = data.getTouTiaoReqId();
        }
        BigDataReporter2.getInstance().reportNewsActionDetail(packageName,
                "10",
                data.getNewsArticlrNo(),
                2,
                pageId,
                pageSource,
                data.getRecSource(),
                data.getCategory(),
                reqId);
    }

    /**
     * A null item is ignored; otherwise the report goes through `NewsDataReportHelper` with a
     * false flag.
     */
    public void reportFeedbackBtnClicked(NewsInfo data, String pageId, String packageName) {
        if (data != null) {
            NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(data, pageId, packageName, false);
        }
    }

    public void reportLikeBtnClicked(VideoFeedInfo data, String pageId, String pageSource, String packageName, boolean selected) {
        if (data == null) {
            return;
        }
        String reqId = "";
        if (!TextUtils.isEmpty(data.getTouTiaoCardReqId())) {
            reqId = data.getTouTiaoCardReqId();
        } else if (!TextUtils.isEmpty(data.getTouTiaoReqId())) {
            reqId = data.getTouTiaoReqId();
        }
        // The action code depends on `selected`: "14" when true and "8" when false.
        BigDataReporter2.getInstance().reportNewsActionDetail(packageName,
                selected ? "14" : "8",
                data.getNewsArticlrNo(),
                2,
                pageId,
                pageSource,
                data.getRecSource(),
                data.getCategory(),
                reqId);
    }

    /**
     * The count is sent as its decimal string.
     */
    public void reportMoreBtnClicked(String pageId, int newsNum) {
        BigDataReporter2.getInstance().reportNewsRead(pageId, String.valueOf(newsNum));
    }

    public void reportNewsItemExpose(String pageId, String pageSource, int firstVisiablePositon, int lastVisiablePositon, String channelId, String easyGoIds,
                                     ArrayList<NewsInfo> newsInfoArrayList, String newsVideoHideUrl, String packageName) {
        LinkedHashMap<Integer, NewsInfo> currentReportInfos = getReportInfos(firstVisiablePositon, lastVisiablePositon, newsInfoArrayList);
        // When no visible item is new, nothing is reported and the last-exposed map stays as it
        // was.
        if (currentReportInfos == null || currentReportInfos.size() == 0) {
            return;
        }
        // The map is updated only after the new items are computed; updating it first would make
        // every visible item look already exposed.
        setCurrentExposedItem(firstVisiablePositon, lastVisiablePositon, newsInfoArrayList);
        boolean first = true;

        StringBuilder allVideoIds = new StringBuilder();
        StringBuilder allVideoTypes = new StringBuilder();
        StringBuilder allvideoPositons = new StringBuilder();
        StringBuilder videoTokens = new StringBuilder();
        StringBuilder rsvrs = new StringBuilder();
        StringBuilder videoCategorys = new StringBuilder();
        StringBuilder reqIds = new StringBuilder();
        boolean hasCache = true;
        // Null entries, ads that are `ADInfo` (reported by the SDK), and items with empty article
        // numbers are skipped. The `first` flag adds separators only between appended items, so
        // all seven builders hold the same number of fields.
        for (Map.Entry<Integer, NewsInfo> entry : currentReportInfos.entrySet()) {
            NewsInfo newsInfo = entry.getValue();
            if (newsInfo == null) {
                continue;
            }
            if (newsInfo.isAdInfo() && newsInfo instanceof ADInfo) {
                AppLog.debug(TAG, "Event is reported by sdk.");
                continue;
            }
            if (TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                allVideoIds.append("|");
                allVideoTypes.append("|");
                allvideoPositons.append("|");
                videoTokens.append("|");
                rsvrs.append("|");
                videoCategorys.append("|");
                reqIds.append("|");
            }
            String id = newsInfo.getNewsArticlrNo();
            allVideoIds.append(id);
            allVideoTypes.append(newsInfo.getVideoType() == 1 ? "1" : "2");
            videoTokens.append(newsInfo.getToken());
            String pgcId = newsInfo.getSource();
            rsvrs.append(newsInfo.getExt());
            // If any reported item has rec source 1, the report's cache field becomes 1 instead of
            // 99.
            if (newsInfo.getRecSource() == 1) {
                hasCache = false;
            }

            videoCategorys.append(newsInfo.getCategory());

            String reqId = "";
            if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                reqId = newsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                reqId = newsInfo.getTouTiaoReqId();
            }
            reqIds.append(reqId);

            // Keys are list positions, so this runs only when position 0 is among the newly
            // exposed items.
            if (entry.getKey() == 0) {
                mFirstVideoId = newsInfo.getNewsArticlrNo();
                mFirstVideoToken = newsInfo.getToken();
            }

            // Positions are reported 1-based: key 4 is appended as "5".
            allvideoPositons.append(entry.getKey() + 1);

            String videoHideUrl = newsInfo.getNewsVideoHideUrl();
            BigDataReporter2.getInstance().reportVideoPlay(newsInfo.getNewsArticlrNo());
        }
        // Skips the report when every entry was filtered out, for example when all new items are
        // ads.
        if (!TextUtils.isEmpty(allVideoIds)) {
            BigDataReporter2.getInstance().reportVideoSource(allVideoTypes.toString(), pageId, pageSource, allVideoIds.toString(),
                    allvideoPositons.toString(), channelId, videoTokens.toString(), easyGoIds, newsVideoHideUrl, rsvrs.toString(),
                    hasCache ? 99 : 1, videoCategorys.toString(), reqIds.toString(), packageName);
        }
    }

    /**
     * Share clicks use action code "11", alongside "9" for collect and "10" for comment.
     */
    public void reportShareBtnClicked(VideoFeedInfo data, String pageId, String pageSource, String packageName) {
        if (data == null) {
            return;
        }
        String reqId = "";
        if (!TextUtils.isEmpty(data.getTouTiaoCardReqId())) {
            reqId = data.getTouTiaoCardReqId();
        } else if (!TextUtils.isEmpty(data.getTouTiaoReqId())) {
            reqId = data.getTouTiaoReqId();
        }
        BigDataReporter2.getInstance().reportNewsActionDetail(packageName,
                "11",
                data.getNewsArticlrNo(),
                2,
                pageId,
                pageSource,
                data.getRecSource(),
                data.getCategory(),
                reqId);
    }
}
