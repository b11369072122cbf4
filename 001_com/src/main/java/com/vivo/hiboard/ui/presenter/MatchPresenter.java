/*
 * Presenter for the match card, type 18, which turns user actions on the card into ViewClick
 * messages for the card data manager and into report events. Tab setup and tab switches go out as
 * clicks and remember the chosen tab in mBallType, which a manual refresh later sends back
 * together with the card's from type. The more button, item taps and settings go out as deeplinks.
 * Each action builds a small JSON payload, and most of them map CRICKET_IPL to IPL and CRICKET to
 * a string resource for the report. Exceptions are caught per action and only logged.
 */
package com.vivo.hiboard.ui.presenter;

import android.text.TextUtils;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.config.MatchHbInfo;
import com.vivo.mirafen.ui.card.MatchCard;
import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

import annotation.PresenterMarker;
import report.ReportManager;

/**
 * 比赛卡片控制类。
 *
 * @hide
 */
@PresenterMarker
public class MatchPresenter extends AssistantPresenter<MatchHbInfo> {

    /** 当前tab */
    private String mBallType;

    /**
     * Kept with its concrete type so refreshCard and the report calls can use MatchCard methods
     * directly.
     */
    private MatchCard mMatchCard;
    public MatchPresenter(MatchCard matchCard) {
        super(matchCard);
        mMatchCard = matchCard;
    }

    @Override
    protected void refreshCard(MatchHbInfo matchHbInfo) {
        mMatchCard.refreshCard(matchHbInfo);
    }

    @Override
    public int getCardType() {
        return 18;
    }

    /**
     * 页面更多按钮点击
     * @param ballType 当前返回数据哪个tab（有可能与默认tab不同）
     * @param moreBtnName 更多按一级名（所有比赛、比分等等）
     * @param matchId 比赛id
     */
    public void moreClick(String ballType, String moreBtnName, String matchId) {
        // The deeplink with flag 11 is sent before any report work, so it still goes out if the
        // report part throws. When no card data has been parsed yet, getCardInfo() is null, the
        // items check throws, and the catch logs it without reporting.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", ballType);
            jsonObject.put("btnname", moreBtnName);
            jsonObject.put("match_id", matchId);
            onCardViewDeeplink(11, jsonObject.toString());
            //上报
            JSONObject eventArgJsonObject = new JSONObject();
            String reportName = "";
            String reportEventArg = "";
            String reportPage = "";
            // With items present, the report uses the list names and a JSON tab argument:
            // CRICKET_IPL gives {"tab":"IPL"}, CRICKET gives the resource string, and any other
            // type gives {}. With no items, the report names the add-match page and leaves the
            // event argument empty.
            if ((getCardInfo().items != null) && (getCardInfo().items.size() > 0)) {
                reportName = getContext().getString(R.string.report_card_all);

                if (TextUtils.equals(ballType, "CRICKET_IPL")) {
                    reportEventArg = "IPL";
                    eventArgJsonObject.put("tab", reportEventArg);
                } else if(TextUtils.equals(ballType, "CRICKET")) {
                    reportEventArg = getContext().getString(R.string.report_match_card_ball);
                    eventArgJsonObject.put("tab", reportEventArg);
                }
                reportEventArg = eventArgJsonObject.toString();
                reportPage = getContext().getString(R.string.report_match_card_match_list_page);
            } else {
                reportName = getContext().getString(R.string.report_card_open);
                reportPage = getContext().getString(R.string.report_match_card_add_match_page);
            }
            ReportManager.getInstance().reportCard(
                    mMatchCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                    reportName,
                    getTypeKey(),
                    String.valueOf(2),
                    reportEventArg,
                    reportPage,
                    "0");
        } catch (Exception e) {
            LogUtils.e(getTag(), "moreClick " + e.getMessage());
        }
    }

    /**
     * 页面对应tab 初始化
     * @param ballType 具体哪个tab
     * @param index 第几个
     * @param isTopDefaultTab 是否是默认置顶tab
     */
    public void matchBallInit(String ballType, int index, boolean isTopDefaultTab) {
        try {
            // Remembered for updateData(true), which sends it back as the tab.
            mBallType = ballType;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", ballType);
            jsonObject.put("position", index);
            jsonObject.put("from", isTopDefaultTab ? "main" : "mirafen");//来自主界面默认置顶或者自定义置顶
            onCardViewClick(14, jsonObject.toString());
        } catch (Exception e) {
            LogUtils.e(getTag(), "matchBallInit " + e.getMessage());
        }
    }

    /**
     * 页面tab切换(所有赛事、IPL、按时等等)
     * @param ballType 具体哪个tab
     * @param index 第几个
     * @param isTopDefaultTab 是否是默认置顶tab
     */
    public void tabChange(String ballType, int index, boolean isTopDefaultTab) {
        try {
            // Builds the same payload as matchBallInit but sends it with click flag 13 instead of
            // 14. A report follows whose name is the tab label, and types other than the two
            // cricket values report an empty name.
            mBallType = ballType;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", ballType);
            jsonObject.put("position", index);
            jsonObject.put("from", isTopDefaultTab ? "main" : "mirafen");//来自主界面默认置顶或者自定义置顶

            onCardViewClick(13, jsonObject.toString());

            //上报
            String ballTypeString = "";
            if (TextUtils.equals(ballType, "CRICKET_IPL")) {
                ballTypeString = "IPL";
            } else if(TextUtils.equals(ballType, "CRICKET")) {
                ballTypeString = getContext().getString(R.string.report_match_card_ball);
            }
            ReportManager.getInstance().reportCard(
                    mMatchCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                    ballTypeString,
                    getTypeKey(),
                    String.valueOf(2),
                    "",//EventArg
                    "",
                    "");//第一个字段
        } catch (Exception e) {
            LogUtils.e(getTag(), "tabChange " + e.getMessage());
        }
    }

    /**
     * 页面条目点击
     * @param ballType 具体哪个tab
     * @param matchId 比赛id
     * @param sportUrl 跳转链接（各大赛事会不同）
     */
    public void itemClick(String ballType, String matchId, String sportUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current_match_fetch_type", ballType);
            //IPL 和 CRICKET 的 json字段不同
            if (TextUtils.equals(ballType, "CRICKET_IPL") || TextUtils.equals(ballType, "CRICKET")) {
                jsonObject.put("current_match_match_id", matchId);
            } else {
                jsonObject.put("current_match_id", sportUrl);
            }
            onCardViewDeeplink(12, jsonObject.toString());

            //上报
            String ballTypeString = "";
            if (TextUtils.equals(ballType, "CRICKET_IPL")) {
                ballTypeString = "IPL";
            } else if(TextUtils.equals(ballType, "CRICKET")) {
                ballTypeString = getContext().getString(R.string.report_match_card_ball);
            }
            // The tab label goes into the event argument slot of the report and is empty for other
            // types.
            ReportManager.getInstance().reportCard(
                    mMatchCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                    getContext().getString(R.string.report_match_card_match_list),
                    getTypeKey(),
                    String.valueOf(2),
                    ballTypeString,
                    getContext().getString(R.string.report_match_card_rank_list),//EventArg
                    "0");
        } catch (Exception e) {
            LogUtils.e(getTag(), "itemClick " + e.getMessage());
        }
    }

    /**
     * 点击上方关注闹钟
     * @param ballType 具体哪个tab
     * @param matchId 比赛id
     */
    public void alarmClick(String ballType, String matchId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", ballType);
            jsonObject.put("matchid", matchId);

            // Click flag 15 with the tab and match id. The report names the alarm action and
            // carries the tab label, or an empty string for non-cricket types.
            onCardViewClick(15, jsonObject.toString());

            //上报
            String ballTypeString = "";
            if (TextUtils.equals(ballType, "CRICKET_IPL")) {
                ballTypeString = "IPL";
            } else if(TextUtils.equals(ballType, "CRICKET")) {
                ballTypeString = getContext().getString(R.string.report_match_card_ball);
            }
            ReportManager.getInstance().reportCard(
                    mMatchCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                    getContext().getString(R.string.report_match_card_alarm_clock),
                    getTypeKey(),
                    String.valueOf(2),
                    ballTypeString,
                    "",//EventArg
                    "");//第一个字段
        } catch (Exception e) {
            LogUtils.e(getTag(), "alarmClick " + e.getMessage());
        }
    }

    /**
     * 点击卡片设置
     */
    public void startSetting() {
        // Deeplink flag 16 with no data, then a settings report. The report is sent even when no
        // card data exists and the deeplink was skipped.
        onCardViewDeeplink(16,
                null);
        //上报
        ReportManager.getInstance().reportCard(
                mMatchCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                getContext().getString(R.string.report_card_setting),
                getTypeKey(),
                String.valueOf(2),
                "",
                getContext().getString(R.string.report_match_card_setting_page),
                "0");
    }

    @Override
    public void updateData(boolean isManual) {
        LogUtils.i(getTag(), "updateData force="+isManual);
        // A manual refresh does not load directly; it sends click flag 17 with the card's from
        // type and the last tab. If no tab was set yet, mBallType is null and org.json leaves the
        // tab key out. A non-manual call falls back to the base load.
        if (isManual) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("from", mCardView.getFromType());
                jsonObject.put("tab", mBallType);
                LogUtils.i(getTag(), "updateData type=" + mCardView.getFromType()+",ballType="+mBallType);
                onCardViewClick(17, jsonObject.toString());
            } catch (Exception e) {
                LogUtils.e(getTag(), "updateData " + e.getMessage());
            }
        } else {
            startLoad();
        }
    }
}
