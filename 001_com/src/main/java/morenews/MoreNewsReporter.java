/*
 * Sends click, tab-load, feedback and exposure events for news items. reportExposure keeps
 * exposedIndexes, the article numbers of the last visible range, so each call reports only items
 * missing from that record; collectUnexposed picks them, then recordExposed replaces the record
 * with the whole current range. Exposure fields are joined with "|" in list order, and ad items
 * are left to a separate report.
 */
package morenews;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.NewsConstants;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoreNewsReporter {

    /**
     * Keys are article numbers from the last reported visible range; values are their positions as
     * strings.
     */
    private HashMap<String, String> exposedIndexes = new HashMap<>();

    /**
     * Walks first..last, cut at the list end, keeping each position whose article number is not
     * recorded; the LinkedHashMap keeps position order.
     */
    private LinkedHashMap<Integer, NewsInfo> collectUnexposed(int first, int last,ArrayList<NewsInfo> list) {
        LinkedHashMap<Integer, NewsInfo> map = new LinkedHashMap<>();
        int i = first;
        while (i <= last && i < list.size()) {
            NewsInfo newsInfo = list.get(i);
            if (!exposedIndexes.containsKey(newsInfo.getNewsArticlrNo())) {
                map.put(i, newsInfo);
            }
            i++;
        }
        return map;
    }

    /**
     * The record is cleared first, so it holds only the current range, and items with an empty
     * article number are never recorded.
     */
    private void recordExposed(int first, int last, ArrayList<NewsInfo> list) {
        exposedIndexes.clear();
        int i = first;
        while (i <= last && i < list.size()) {
            NewsInfo newsInfo = list.get(i);
            if (!TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                exposedIndexes.put(newsInfo.getNewsArticlrNo(), String.valueOf(i));
            }
            i++;
        }
    }

    /**
     * Null items are ignored.
     */
    public void reportFeedbackClick(NewsInfo newsInfo, String type, String src) {
        if (newsInfo == null) {
            return;
        }
        NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(newsInfo, type, src, true);
    }


    /**
     * 选择tab上报
     * @param status
     * @param type 刷新样式
     */
    public void reportTabLoad(int status, int type) {
        // "tab" carries the status argument and "load_type" the refresh style.
        Map<String, String> params = new HashMap<>();
        params.put("tab", String.valueOf(status));
        params.put("load_type", String.valueOf(type));
        VivoDataReporter.getInstance().reportEntrance(1, 0, "060|003|55|035", params);
    }

    /**
     * 资讯点击上报 mParams取值：tab，news_id，is_video，listpos，token，news_type ,hotnews_type,source_id
     * @param newsInfo
     */
    public void reportNewsClick(NewsInfo newsInfo, int pos, int tab) {
        // news_type is 1 for the top label, 2 for labelFirst, 4 for "hotTopic" and 3 otherwise;
        // for the first two, hotnews_type is 1 when classifyText contains "Manual" and 2
        // otherwise.
        if (newsInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        params.put("is_video", String.valueOf(newsInfo.getNewsType() == 2 ? 1 : 0));
        params.put("listpos", String.valueOf(pos));
        params.put("tab", String.valueOf(tab));

        if (TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, newsInfo.getNewsLabel())) {
            params.put("news_type", "1");
            if (newsInfo.getClassifyText().contains("Manual")){
                params.put("hotnews_type", "1");
            } else {
                params.put("hotnews_type", "2");
            }
        } else if (TextUtils.equals(NewsConstants.labelFirst, newsInfo.getNewsLabel())) {
            params.put("news_type", "2");
            if (newsInfo.getClassifyText().contains("Manual")){
                params.put("hotnews_type", "1");
            } else {
                params.put("hotnews_type", "2");
            }
        } else if (TextUtils.equals("hotTopic", newsInfo.getClassifyText())) {
            params.put("news_type", "4");
            params.put("hotnews_type", "1");
        } else {
            params.put("news_type", "3");
        }
        params.put("token", newsInfo.getToken());
        params.put("source_id", newsInfo.getSource());

        VivoDataReporter.getInstance().reportChecked(0, 1, "060|003|01|035", params);
    }

    /**
     *  资讯曝光 mParams取值：tab，news_id，news_type，token，is_video，listpos
     * @param tab
     * @param first
     * @param last
     * @param list
     */
    public void reportExposure(int tab, int first, int last, ArrayList<NewsInfo> list) {
        // 如果当前列表是空的
        if (first < 0 || last < 0 || list.size() == 0 ) {
            // Negative bounds or an empty list mean nothing is visible, so nothing is recorded or
            // sent.
            return;
        }
        // 获取没有上报的
        LinkedHashMap<Integer, NewsInfo> unExposeMap = collectUnexposed(first, last, list);
        // 新增的数量是0，也不上报
        if (unExposeMap.size() == 0) {
            return;
        }
        // 记录当前可见范围内已曝光的资讯
        recordExposed(first, last, list);

        // Example: ranges 0..4, then 2..6, then 0..3 report positions 0..4, then 5 and 6, then 0
        // and 1 again, because the record held only 2..6.
        StringBuilder newsIds = new StringBuilder();
        StringBuilder lists = new StringBuilder();
        StringBuilder videos = new StringBuilder();
        StringBuilder tokens = new StringBuilder();
        StringBuilder newsTypes = new StringBuilder();

        Map<String, String> params = new HashMap<>();

        // Entries follow list position, so the i-th value of every field belongs to the same item.
        for (Map.Entry<Integer, NewsInfo> entry : unExposeMap.entrySet()) {
            NewsInfo newsInfo = entry.getValue();
            if (newsInfo == null) {
                continue;
            }
            // 广告曝光由另外事件上报处理
            if (newsInfo.isAdInfo() && (newsInfo instanceof ADInfo)) {
                // Ads are left out of every field, so a range of ads only produces no report.
                AppLog.debugLegacy("MoreNewsExposeStraregy", "Event is reported by sdk.");
                continue;
            }
            newsIds.append(newsInfo.getNewsArticlrNo());
            newsIds.append("|");

            lists.append(entry.getKey()); // key 是列表位置
            lists.append("|");

            // 用是否有链接判断是不是视频
            if (newsInfo.getNewsVideoHideUrl() == null) {
                // is_video here depends on a hidden video URL being present, whereas
                // reportNewsClick uses news type 2.
                videos.append("0|");
            } else {
                videos.append("1|");
            }

            tokens.append(newsInfo.getToken());
            tokens.append("|");

            // Tab 1 marks every item "3"; tab 2 uses 1, 2, 4 or 3 by label and classifyText; other
            // tabs add nothing, leaving news_type empty.
            switch (tab) {
                case 1:
                    newsTypes.append("3");
                    newsTypes.append("|");
                    break;
                case 2:
                    if (TextUtils.equals(NewsConstants.labelSecond, newsInfo.getNewsLabel())) {
                        newsTypes.append("1");
                        newsTypes.append("|");
                    } else if (TextUtils.equals(NewsConstants.labelFirst, newsInfo.getNewsLabel())) {
                        newsTypes.append("2");
                        newsTypes.append("|");
                    } else if (TextUtils.equals("hotTopic", newsInfo.getClassifyText())){
                        newsTypes.append("4");
                        newsTypes.append("|");
                    } else {
                        newsTypes.append("3");
                        newsTypes.append("|");
                    }
                    break;
                default:
                    break;
            }
        }

        params.put("tab", String.valueOf(tab));
        params.put("news_id", newsIds.toString());
        params.put("is_video", videos.toString());
        params.put("listpos", lists.toString());
        params.put("news_type", newsTypes.toString());
        params.put("token", tokens.toString());

        // Sent only when at least one non-ad item was appended.
        if (newsIds.length() > 0) {
            VivoDataReporter.getInstance().reportEntrance(1, 0, "060|003|02|035", params);
        }
    }

}
