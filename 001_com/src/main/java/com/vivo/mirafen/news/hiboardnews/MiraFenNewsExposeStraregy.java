/*
 * Sends usage events for a news list through VivoDataReporter: entering the feed, refreshing,
 * clicking a story or its feedback button, and items coming into view. Exposure reporting reads
 * the visible range from the RecyclerView's LinearLayoutManager and compares it with the article
 * numbers recorded at the last report. Each call therefore sends only items newly in view and then
 * records the current range. ADInfo ads are left out of exposure events.
 */
package com.vivo.mirafen.news.hiboardnews;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.setting.NewsSettingStorage;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.event.AppletUrlState;
import com.vivo.hiboard.news.hiboardnews.MiraFenNewsAdapter;

public class MiraFenNewsExposeStraregy {
    private static final String TAG = "MiraFenNewsExposeStraregy";
    /**
     * Maps article numbers in the last reported visible range to their position as a string;
     * duplicate article numbers collapse into one entry.
     */
    private HashMap<String, String> mLastExposedNewsMap = new HashMap();

    private RecyclerView mNewsRecyclerView;
    private MiraFenNewsAdapter mNewsAdapter;

    public MiraFenNewsExposeStraregy(RecyclerView newsRecyclerView, MiraFenNewsAdapter newsApdater) {
        mNewsRecyclerView = newsRecyclerView;
        mNewsAdapter = newsApdater;
    }

    private LinkedHashMap<Integer, NewsInfo> getReportInfos(int firstPosition, int lastPosition) {
        LinkedHashMap<Integer, NewsInfo> infos = new LinkedHashMap();
        ArrayList<NewsInfo> curInfos = mNewsAdapter.getData();
        // A negative first position, such as -1 when nothing is visible, is clamped to 0, and with
        // last also -1 the loop does nothing. Keys keep visible order. Example: a last range of
        // 0..3 and a current range of 2..5 with distinct numbers yield positions 4 and 5.
        for (int idx = Math.max(firstPosition, 0); idx <= lastPosition && idx < curInfos.size(); idx++) {
            NewsInfo info = curInfos.get(idx);
            if (!mLastExposedNewsMap.containsKey(info.getNewsArticlrNo())) {
                infos.put(idx, info);
            }
        }
        return infos;
    }

    private void setCurrentExposedItem(int firstPosition, int lastPosition) {
        // The old set is replaced, not added to, so an item that scrolls out and later back in is
        // reported again.
        mLastExposedNewsMap.clear();
        ArrayList<NewsInfo> curInfos = mNewsAdapter.getData();
        for (int idx = firstPosition; idx <= lastPosition && idx < curInfos.size(); idx++) {
            NewsInfo info = curInfos.get(idx);
            mLastExposedNewsMap.put(info.getNewsArticlrNo(), String.valueOf(idx));
        }
    }

    public void reportClickRefresh(String sourcePkg) {
        Map map = new HashMap();
        map.put("source_pkg", sourcePkg);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "018|002|01|035", map);
    }

    public void reportEnterMiraFen(String sourcePkg) {
        Map map = new HashMap();
        map.put("source_pkg", sourcePkg);
        map.put("is_indep", BaseUtils.isFeatureEnabled() ? "1" : "0");
        // launchType is 0 when consumeDirty() returns true and 1 otherwise.
        map.put("launchType", NewsGlobalConfig.Companion.getInstance().consumeDirty() ? "0" : "1");
        map.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
        map.put("is_closed", NewsSettingStorage.INSTANCE.getClosedState());
        map.put("is_home", SystemPropertyUtil2.isUpslideBackSupported() ? "1" : "0");
        // info_set_status is added only when a stored status exists.
        if (NewsSettingStorage.INSTANCE.hasInfoSetStatus()) {
            map.put("info_set_status", NewsSettingStorage.INSTANCE.getInfoSetStatus());
        }
        VivoDataReporter.getInstance().reportEntrance(0, 1, "001|001|28|035", map);
    }

    public void reportEnterMiraFenNewsPage(String sourcePkg) {
        Map map = new HashMap();
        map.put("source_pkg", sourcePkg);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "018|001|28|035", map);
    }

    public void reportFeedbackClicked(NewsInfo chickNewsInfo, String token, String source_pkg) {
        if (chickNewsInfo == null) return;
        NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(chickNewsInfo, token, source_pkg, false);
    }

    public void reportNewsClick(NewsInfo newsInfo, AppletUrlState state, String source_pkg) {
        if (newsInfo == null) return;
        // The applet URL state is posted on the event bus before the click event is reported.
        EventBus2.getDefault().post(state);
        Map map = new HashMap();
        map.put("news_id", newsInfo.getNewsArticlrNo());
        // is_video is 1 for news type 2 and 0 for every other type.
        map.put("is_video", String.valueOf(newsInfo.getNewsType() == 2 ? 1 : 0));
        map.put("source_pkg", source_pkg);
        map.put("token", newsInfo.getToken());
        VivoDataReporter.getInstance().reportChecked(0, 1, "018|003|01|035", map);
    }

    public void reportNewsItemExpose(String sourcePkg) {
        if (mNewsRecyclerView == null || mNewsAdapter == null) return;
        // Both casts require the RecyclerView to use a LinearLayoutManager.
        int firstVisiable = ((LinearLayoutManager)mNewsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiable = ((LinearLayoutManager)mNewsRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

        mNewsAdapter.setFirstVisiblePosition(firstVisiable);
        LinkedHashMap<Integer, NewsInfo> reportInfos = getReportInfos(firstVisiable, lastVisiable);
        // With nothing new in view the call returns before touching the recorded set, so the
        // previous range stays the reference.
        if (reportInfos.size() == 0) return;

        setCurrentExposedItem(firstVisiable, lastVisiable);
        StringBuilder newsIDs = new StringBuilder();
        StringBuilder isVideos = new StringBuilder();
        StringBuilder tokens = new StringBuilder();
        for (Map.Entry<Integer, NewsInfo> entry : reportInfos.entrySet()) {
            NewsInfo info = entry.getValue();
            if (info == null) continue;
            // Ads of this kind are skipped here; the log states the SDK reports them.
            if (info.isAdInfo() && info instanceof ADInfo) {
                AppLog.debugLegacy(TAG, "Event is reported by sdk.");
                continue;
            }
            // Each value is followed by a comma, so two items give "id1,id2," with a trailing
            // comma; if every new item is an ad, the event is still sent with empty lists.
            newsIDs.append(info.getNewsArticlrNo()).append(",");
            isVideos.append((info.getNewsType() == 2) ? 1 : 0).append(",");
            tokens.append(info.getToken()).append(",");
        }

        Map map = new HashMap();
        map.put("news_id", newsIDs.toString());
        map.put("is_video", isVideos.toString());
        map.put("source_pkg", sourcePkg);
        map.put("token", tokens.toString());
        VivoDataReporter.getInstance().reportChecked(0, 1, "018|003|02|035", map);
    }

    public void reportPullDownOrUpRefresh(String type) {
        Map map = new HashMap();
        map.put("type", type);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "018|003|50|035", map);
    }
}
