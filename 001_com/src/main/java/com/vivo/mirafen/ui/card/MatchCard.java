/*
 * Renders a match card that lists up to two cricket matches and switches between that list and a
 * status view that shows loading, network-error or no-content text. refreshCard passes a
 * MatchHbInfo to setValue. setValue stores it, sets up the bottom button, rebuilds the rows
 * through clickItem and refreshData, then tells the presenter which tab was chosen. The stored
 * hbCardInfo is read later by clickItem, refreshData and getCurrentPositionMatchID, so those
 * depend on setValue having run first. Row clicks, alarm clicks, bottom-button clicks and the
 * exposure report all go through the presenter.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.MatchHbInfo;
import com.vivo.hiboard.ui.presenter.MatchPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import n.ColorResources;

import org.json.JSONObject;

import p2.ExposeEvent;
import p2.ReportDispatcher;

import t1.ViewEffectUtils;

import x2.CardConfigManager;

import q2.ReportEvent;
import q2.ReportManager;

/**
 * The generic argument ties the card to MatchPresenter. The presenter itself is kept in
 * mPresenter, which only setPresenter assigns, and most callbacks check it for null before use.
 */
public class MatchCard extends AbstractCardFrameLayoutView<MatchPresenter> {
    /**
     * FROM_CLICK is compared with getFromType() in matchBallInit. FROM_METHOD_SETVALUE makes
     * clickItem rebuild the match rows before it updates visibility.
     */
    private static final int FROM_CLICK = 1;
    private static final int FROM_METHOD_SETVALUE = 2;
    private static final String TAG = "MatchCard";
    /**
     * A matchTips value equal to this text selects the network-error view and hides the bottom
     * button.
     */
    private static final String NETWORK_ERROR_MSG = "network error";

    private LinearLayout cricketLayout;
    private LinearLayout cricketIPLLayout;
    private LinearLayout basketLayout;
    private LinearLayout footLayout;
    private CommonCardStatusView mNoLayout;
    private ViewStub noLayoutStub;

    private boolean isRtl = false;
    private MatchHbInfo hbCardInfo;
    private MatchPresenter mPresenter;
    /**
     * Holds a raw 210 until onFinishInflate converts it from dp to pixels. getNoLayout and
     * clickItem apply the converted value to the status view.
     */
    private int cricketMinHeight = 210;
    private boolean isInit = true;

    public MatchCard(Context context) {
        super(context);
    }

    public MatchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPresenter(MatchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The dp value is scaled by screen density and truncated, so a density of 2.75 gives 210 *
        // 2.75 = 577 pixels.
        cricketMinHeight = (int) (210 * getResources().getDisplayMetrics().density);
        cricketLayout = (LinearLayout) findViewById(R.id.cricket_ball);
        cricketIPLLayout = (LinearLayout) findViewById(R.id.cricket_IPL_ball);
        basketLayout = (LinearLayout) findViewById(R.id.basket_ball);
        footLayout = (LinearLayout) findViewById(R.id.foot_ball);
        // The stub stays uninflated until getNoLayout first needs the status view.
        noLayoutStub = findViewById(R.id.no_content_stub);
        isRtl = CommonUtils.isLayoutRtl();

        String systemType = CommonUtils.getSystemType();
        // The divider line is styled only when the system type is not "vos"; otherwise it keeps
        // its layout styling.
        if (!systemType.equals("vos")) {
            View mLineView = findViewById(R.id.line);
            CommonUtils.applyViewStyle(mLineView, 0);
        }
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Looks up this card's configuration from the shared manager by a fixed id.
        return CardConfigManager.getInstance().getCardInfo(18);
    }

    @Override
    protected void onCardBottomViewClick(View mCardBottomBtn) {
        LogUtils.info(TAG, "[mClickListener] ---> ");
        if (null != mPresenter) {
            // The ID is that of the first match under the "CRICKET" entry, or an empty string if
            // there is none.
            String currentPositionMatchID = getCurrentPositionMatchID();
            VButton btn = (VButton) mCardBottomBtn;
            // The cast expects the bottom view to be a VButton. Its current label is sent with the
            // fixed "CRICKET" type.
            mPresenter.moreClick("CRICKET", btn.getButtonTextView().getText().toString(), currentPositionMatchID);
        }
    }

    /**
     * 曝光上报通过post放到消息队列中执行
     */
    @Override
    public String onCardExpose() {
        // post defers building and dispatching the event until the view's message queue runs it,
        // while the type key is returned at once.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent event = new ExposeEvent(mPresenter.getTypeKey(), 2);
                // An mFromType of 0 is reported as 1, and any other value as 2.
                event.setFromType(mFromType == 0 ? 1 : 2);
                // If building the JSON extra fails, the error is logged and the event is still
                // dispatched without the extra.
                try {
                    final JSONObject mReportContent = new JSONObject();
                    mReportContent.put("tab", mContext.getString(R.string.report_match_card_ball));
                    event.setExtra(mReportContent.toString());
                } catch (Exception e) {
                    LogUtils.info(TAG, "onCardExpose error:" + e.toString());
                }
                ReportDispatcher.dispatch(event);
            }
        });
        return mPresenter.getTypeKey();
    }

    /**
     * Any exception from setValue is logged and reported as an error event that carries the
     * presenter's card data, so it never reaches the caller.
     */
    public void refreshCard(MatchHbInfo hbCardInfo) {
        try {
            setValue(hbCardInfo);
        } catch (Exception e) {
            LogUtils.d(TAG, "refreshCard " + e.getMessage(), e);
            ReportManager.instance.report(new ReportEvent(2, 1,
                    "10078_10",
                    "10078_10_2", "", "MatchCard refreshCard error, card data:" + mPresenter.cardData));
        }
    }

    private void setValue(MatchHbInfo hbCardInfo) {
        // A null argument leaves the card, including its bottom button, exactly as it was.
        if (hbCardInfo == null) {
            return;
        }
        // The bottom button is set from bottomBtn1 before the new data is stored, and an empty
        // text hides it. clickItem may later change the button again through showOrHideBottomBtn.
        addMoreBtnView(hbCardInfo.bottomBtn1);
        this.hbCardInfo = hbCardInfo;
        int tab = 0;
        if (hbCardInfo.items != null && hbCardInfo.items.size() > 0) {
            getNoLayout().hide();
            LogUtils.info(TAG, "items is not null");
            // Titles and keys are collected in the order CRICKET_IPL, then CRICKET, and only for
            // keys present in the map.
            List<String> stateList = new ArrayList<>();
            List<String> tabList = new ArrayList<>();
            if (hbCardInfo.items.containsKey("CRICKET_IPL")) {
                stateList.add(getTitle(hbCardInfo, "CRICKET_IPL"));
                tabList.add("CRICKET_IPL");
            }
            if (hbCardInfo.items.containsKey("CRICKET")) {
                stateList.add(getTitle(hbCardInfo, "CRICKET"));
                tabList.add("CRICKET");
            }
            //如果创建的时候带了数据，且存在当前的tab下 ， 选择默认存在的
            if (hbCardInfo.tab <= hbCardInfo.items.size() && hbCardInfo.tab >= 0) {
                clickItem(hbCardInfo.tab, FROM_METHOD_SETVALUE);
                tab = hbCardInfo.tab;
            } else {
                clickItem(0, FROM_METHOD_SETVALUE);
                tab = 0;
            }

            // The presenter is told the chosen index only after the rows and status view are in
            // place.
            matchBallInit(tab);
        } else {
            /*item为空时，显示"暂无赛事"文案和添加赛程入口*/
            footLayout.setVisibility(View.GONE);
            cricketLayout.setVisibility(View.GONE);
            cricketIPLLayout.setVisibility(View.GONE);
            basketLayout.setVisibility(View.GONE);
            getNoLayout().showNoContent(hbCardInfo.addMatchText);
        }
    }

    /**
     * Any type other than the two cricket keys gets footTitle.
     */
    private String getTitle(MatchHbInfo hbCardInfo, String type) {
        if (TextUtils.equals(type, "CRICKET_IPL")) {
            return hbCardInfo.cricketIPLTitle;
        } else if (TextUtils.equals(type, "CRICKET")) {
            return hbCardInfo.cricketTitle;
        } else {
            return hbCardInfo.footTitle;
        }
    }

    /**
     * position is only passed on to refreshData, and the entry shown is always "CRICKET". If that
     * entry is absent, item is null, the read of matchBeans throws, and the catch below logs it
     * with no further view changes.
     */
    private void clickItem(int position, int from) {
        try {
            if (from == FROM_METHOD_SETVALUE) {
                refreshData(position);
            }
            String type = "CRICKET";
            MatchHbInfo.MatchHbModel item = hbCardInfo.items.get(type);
            ArrayList<MatchHbInfo.MatchBean> itemList = item.matchBeans;
            LinearLayout currentMatch = getMatchLayout(type);

            // Calling getNoLayout here inflates the status stub on first use. The minimum height
            // is applied again on every call.
            getNoLayout().setMinimumHeight(cricketMinHeight);
            // For the cricket type, every other match layout is hidden so only cricketLayout can
            // show.
            if (TextUtils.equals("CRICKET", type)) {
                footLayout.setVisibility(View.GONE);
                basketLayout.setVisibility(View.GONE);
                cricketIPLLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals("CRICKET_IPL", type)) {
                footLayout.setVisibility(View.GONE);
                basketLayout.setVisibility(View.GONE);
                cricketLayout.setVisibility(View.GONE);
            }

            String itemTips = item.matchTips;
            // The list is made visible only when it has matches and there is no tips text; a tips
            // text always hides it.
            if (itemList != null && itemList.size() > 0) {
                LogUtils.info(TAG, "clickItem position itemList is not null");
                if (TextUtils.isEmpty(itemTips)) {
                    currentMatch.setVisibility(View.VISIBLE);
                } else {
                    currentMatch.setVisibility(View.GONE);
                }
                getNoLayout().hide();
            } else {
                LogUtils.info(TAG, "clickItem position itemList null");
                currentMatch.setVisibility(View.GONE);
            }

            LogUtils.info(TAG, "updateNoMatchView, requestError = " + itemTips);
            // A non-empty tips text picks the status view. The network-error text shows the error
            // view, text equal to hbCardInfo.loading shows the loading view, and anything else is
            // shown as a no-content message.
            if (!TextUtils.isEmpty(itemTips)) {
                currentMatch.setVisibility(View.GONE);
                if (TextUtils.equals(itemTips, NETWORK_ERROR_MSG)) {
                    getNoLayout().showNetworkError();
                } else if (TextUtils.equals(itemTips, hbCardInfo.loading)) {
                    getNoLayout().showLoading(itemTips);
                } else {
                    getNoLayout().showNoContent(itemTips);
                }
            } else {
                getNoLayout().hide();
            }

            // The bottom button is decided last, from the same tips text and match list.
            showOrHideBottomBtn(type, item, hbCardInfo);
        } catch (Exception e) {
            LogUtils.warn(TAG, "clickItem " + e.getMessage());
        }
    }

    /**
     * Scans the map for the "CRICKET" entry and returns its first match ID. It returns "" when
     * there is no card, no map, no such entry or no matches.
     */
    private String getCurrentPositionMatchID() {
        String matchId = "";
        if (hbCardInfo != null && hbCardInfo.items != null) {
            // A card that arrives with null items still sets hbCardInfo, so items is checked as
            // well before it is read.
            for (Map.Entry<String, MatchHbInfo.MatchHbModel> entry : hbCardInfo.items.entrySet()) {
                String type = entry.getKey();
                if (TextUtils.equals(type, "CRICKET")) {
                    ArrayList<MatchHbInfo.MatchBean> matchList = entry.getValue().matchBeans;

                    if (matchList != null && matchList.size() > 0) {
                        matchId = matchList.get(0).getMatchId();
                    }
                }
            }
        }
        return matchId;
    }

    /**
     * Any key other than the two cricket keys maps to footLayout; basketLayout is never returned.
     */
    private LinearLayout getMatchLayout(String item) {
        if (TextUtils.equals("CRICKET_IPL", item)) {
            return cricketIPLLayout;
        } else if (TextUtils.equals("CRICKET", item)) {
            return cricketLayout;
        } else {
            return footLayout;
        }
    }

    /**
     * Clears the cricket layout and inflates one row for each of at most two matches. For example,
     * five matches give two rows and one log line. A null list leaves the layout empty.
     */
    private void refreshData(int position) {
        for (Map.Entry<String, MatchHbInfo.MatchHbModel> entry : hbCardInfo.items.entrySet()) {
            String type = entry.getKey();
            if (TextUtils.equals(type, "CRICKET")) {
                ArrayList<MatchHbInfo.MatchBean> matchList = entry.getValue().matchBeans;
                LinearLayout currentMatch = getMatchLayout(type);
                currentMatch.removeAllViews();
                int count = 0;

                if (matchList != null) {
                    for (MatchHbInfo.MatchBean match : matchList) {
                        // The limit is checked before count is raised, so the loop breaks on the
                        // third match.
                        if (count >= 2) {
                            LogUtils.e(TAG, "match set value size is over 2");
                            break;
                        }
                        count = count + 1;
                        // Every row shows its divider, and both alarm strings are passed on so the
                        // alarm icon can be chosen.
                        addItemView(match, currentMatch, true, hbCardInfo.addedAlarm, hbCardInfo.deletedAlarm);
                    }
                }
            }
        }
    }

    private void matchBallInit(int index) {
        try {
            String type = "CRICKET";
            if (mPresenter != null) {
                // The last argument is true only when getFromType() equals FROM_CLICK.
                mPresenter.matchBallInit(type, index, getFromType() == FROM_CLICK);
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "matchBallInit " + e.getMessage());
        }
    }


    /**
     * The strikethrough covers the whole string. INCLUSIVE_EXCLUSIVE means text typed at the start
     * is struck through but text added at the end is not.
     */
    public static SpannableString getMatchDateCharSeq(String charSeq) {
        SpannableString mSpannableString = new SpannableString(charSeq);
        mSpannableString.setSpan(new StrikethroughSpan(), 0, mSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    /**
     * Statuses 1, 8, 9 and 10 show their time as plain text. addItemView strikes the time through
     * for any other status.
     */
    public static boolean isNormalStatus(int status) {
        return status == 9
                || status == 10
                || status == 8
                || status == 1;

    }

    private void addItemView(MatchHbInfo.MatchBean match, LinearLayout subLayout,
                             boolean isDividerVisible, String addedAlarm, String deletedAlarm) {
        XmlResourceParser xmlResourceParser;
        // Both cricket keys use the cricket row layout, and any other fetchType uses the generic
        // one.
        if (TextUtils.equals(match.fetchType, "CRICKET") ||
                TextUtils.equals(match.fetchType, "CRICKET_IPL")) {
            xmlResourceParser = getResources().getLayout(R.layout.match_cricket_item_layout);
        } else {
            xmlResourceParser = getResources().getLayout(R.layout.match_item_layout);
        }
        ViewGroup matchItem = (ViewGroup) LayoutInflater.from(getContext()).
                inflate(xmlResourceParser, null);
        TextView startTime = matchItem.findViewById(R.id.start_time_view);
        TextView statusTime = matchItem.findViewById(R.id.status_view);
        TextView round = matchItem.findViewById(R.id.round_View);
        TextView teamAName = matchItem.findViewById(R.id.teamA_name_textView);
        TextView teamBName = matchItem.findViewById(R.id.teamB_name_textView);
        TextView teamAScore = matchItem.findViewById(R.id.teamA_score_textView);
        TextView teamBScore = matchItem.findViewById(R.id.teamB_score_textView);
        ImageView rankingMarker = matchItem.findViewById(R.id.rank_view);
        ImageView clockClick = matchItem.findViewById(R.id.alarm_view);
        View clockLayout = matchItem.findViewById(R.id.alarm_layout);
        View dividerLayout = matchItem.findViewById(R.id.divider_layout);

        // Only non-cricket rows get the ranking drawable. Cricket rows get null, and their marker
        // is hidden at the end of this method.
        Drawable rankingDrawable = null;
        if (!TextUtils.equals(match.fetchType, "CRICKET") &&
                !TextUtils.equals(match.fetchType, "CRICKET_IPL")) {
            rankingDrawable = getResources().getDrawable(R.drawable.mirafen_match_rank, null);
        }
        rankingMarker.setImageDrawable(rankingDrawable);
        if (isDividerVisible) {
            dividerLayout.setVisibility(VISIBLE);
        } else {
            dividerLayout.setVisibility(GONE);
        }
        // For a status outside isNormalStatus, the time is shown struck through.
        CharSequence time = isNormalStatus(match.statusValue) ?
                match.time : getMatchDateCharSeq(match.time);
        startTime.setText(time);
        statusTime.setText(match.status);
        int color;
        String time2 = match.round;
        // The round label joins the league name and round with one space. For example, league "L"
        // and round "R1" give "L R1", a single present part is shown alone, and neither part gives
        // "".
        String roundString = "";
        if (!TextUtils.isEmpty(match.leagueName)) {
            roundString = roundString + match.leagueName;
        }
        if (!TextUtils.isEmpty(time2)) {
            if (!TextUtils.isEmpty(roundString)) {
                roundString = roundString + " ";
            }
            roundString = roundString + time2;
        }
        round.setText(roundString);
        teamAName.setText(match.teamA);
        teamBName.setText(match.teamB);
        ViewEffectUtils.setFontWeight(teamAName, 500);
        ViewEffectUtils.setFontWeight(teamBName, 500);

        // Scores are filled in only for statuses 10 and 8, and only when non-empty. Otherwise the
        // score views keep their layout text.
        if (!TextUtils.isEmpty(match.teamAScore) && ((match.statusValue == 10)
                || (match.statusValue == 8))) {
            teamAScore.setText(match.teamAScore);
        }
        if (!TextUtils.isEmpty(match.teamBScore) && ((match.statusValue == 10)
                || (match.statusValue == 8))) {
            teamBScore.setText(match.teamBScore);
        }

        subLayout.addView(matchItem);
        // A row click sends the match's own fetchType, match ID and league ID, while an alarm
        // click always sends "CRICKET".
        matchItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.itemClick(match.fetchType, match.matchId, match.leagueId);
                }
            }
        });
        clockLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.alarmClick("CRICKET", match.matchId);
                }
            }
        });
        // The alarm area is shown only for status 9. initAlarmView may hide it again once the
        // start time has passed.
        if (match.statusValue == 9) {
            clockLayout.setVisibility(VISIBLE);
        } else {
            clockLayout.setVisibility(GONE);
        }
        // Statuses 10 and 8 get fixed colours and every other status gets the light text colour.
        // Status 9 also picks the alarm icon, and any unlisted status hides the clock icon.
        switch (match.statusValue) {
            case 10:
                //0x24B277
                color = Color.parseColor("#24B277");
                break;
            case 8:
                //0xEB433D
                color = Color.parseColor("#EB433D");
                break;
            case 9:
                initAalarmView(match, clockClick, addedAlarm, deletedAlarm);
                color = ColorResources.getColor(getContext(), R.color.light_text_color);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 1:
                color = ColorResources.getColor(getContext(), R.color.light_text_color);
                break;
            default:
                clockClick.setVisibility(GONE);
                color = ColorResources.getColor(getContext(), R.color.light_text_color);
                break;
        }
        statusTime.setTextColor(color);

        // This runs after the switch, so a status-9 match whose start time has passed loses its
        // alarm area.
        initAlarmView(match, clockLayout);
        if (TextUtils.equals(match.fetchType, "CRICKET")
                || TextUtils.equals(match.fetchType, "CRICKET_IPL")) {
            rankingMarker.setVisibility(View.GONE);
        } else {
            rankingMarker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both times are epoch milliseconds, so a start time 1000 ms in the past gives -1000 and hides
     * the area. This method only hides the area and never shows it.
     */
    private void initAlarmView(MatchHbInfo.MatchBean matchBean, View clockLayout) {
        long alarmLeftTime = matchBean.startTime - System.currentTimeMillis();

        if (matchBean.statusValue == 9 && alarmLeftTime <= 0) {
            clockLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the add-alarm icon when the match ID is non-empty and either appears as a substring of
     * addedAlarm, or the match has hot == 1 and its ID is not a substring of deletedAlarm. Every
     * other case gets the cancel-alarm icon.
     */
    private void initAalarmView(MatchHbInfo.MatchBean matchBean, ImageView clockIv,
                                String addedAlarm, String deletedAlarm) {
        if (!TextUtils.isEmpty(matchBean.matchId) && ((!TextUtils.isEmpty(addedAlarm)
                && addedAlarm.contains(matchBean.matchId)) ||
                (matchBean.hot == 1 && (TextUtils.isEmpty(deletedAlarm)
                        || !deletedAlarm.contains(matchBean.matchId))))) {
            // When VThemeIconUtils.s returns true, the icon is tinted with a colour from
            // VThemeIconUtils.g, whose last argument depends on VThemeIconUtils.t. Otherwise the
            // icon is left untinted.
            if (VThemeIconUtils.s(mContext)) {

                int matchAeraColor;
                if (!VThemeIconUtils.t(mContext)) {
                    matchAeraColor = VThemeIconUtils.g(mContext, VThemeIconUtils.A, VThemeIconUtils.J);
                } else {
                    matchAeraColor = VThemeIconUtils.g(mContext, VThemeIconUtils.A, VThemeIconUtils.N);
                }
                clockIv.setImageDrawable(getResources().getDrawable(R.drawable.match_add_alarm, null));
                // The drawable is checked for null before it is tinted.
                if ((clockIv.getDrawable()) != null) {
                    clockIv.getDrawable().setTint(matchAeraColor);
                }
            } else {
                clockIv.setImageDrawable(getResources().getDrawable(R.drawable.match_add_alarm, null));
            }
        } else {
            clockIv.setImageDrawable(getResources().getDrawable(R.drawable.match_cancel_alarm, null));
        }
    }

    /**
     * An unparsable season stays at -1, so the rank button is shown only for a positive number.
     * For example, "3" shows it, while "0" or "abc" hides it.
     */
    private void showMatchRankBySeason(String season, MatchHbInfo hbCardInfo) {
        int seasonNum = -1;
        try {
            seasonNum = Integer.parseInt(season);
        } catch (NumberFormatException e) {
        }
        modifyBottomBtnText(seasonNum > 0 ? VISIBLE : GONE, hbCardInfo.matchRank);
    }

    /**
     * An empty or null text hides the bottom button and leaves its previous action text in place.
     */
    private void addMoreBtnView(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            mCardBottomView.setBottomBtnVisibility(VISIBLE);
            mCardBottomView.setAction(btnText);
        } else {
            mCardBottomView.setBottomBtnVisibility(GONE);
        }
    }

    /**
     * Sets the visibility and the action text together, unlike setBottomBtnVisibility.
     */
    private void modifyBottomBtnText(int visibility, CharSequence text) {
        mCardBottomView.setBottomBtnVisibility(visibility);
        mCardBottomView.setAction(text);
    }

    private void setBottomBtnVisibility(int visibility) {
        mCardBottomView.setBottomBtnVisibility(visibility);
    }

    /**
     * A ViewStub can be inflated only once, so the found view is cached in mNoLayout, and every
     * caller goes through this method instead of touching the stub.
     */
    private CommonCardStatusView getNoLayout() {
        if (mNoLayout == null) {
            View view = noLayoutStub.inflate();
            mNoLayout = view.findViewById(R.id.no_content);
            mNoLayout.setMinimumHeight(cricketMinHeight);
        }
        return mNoLayout;
    }

    /**
     * Loading and network-error tips hide the button, as does a missing entry. A non-empty match
     * list shows the button with hbCardInfo.all. An empty list hides it for the cricket types, and
     * for other types leaves it as it was.
     */
    private void showOrHideBottomBtn(String type, MatchHbInfo.MatchHbModel item, MatchHbInfo hbCardInfo) {
        String requestTips = item != null ? item.matchTips : null;
        if (TextUtils.equals(requestTips, hbCardInfo.loading)) {
            setBottomBtnVisibility(GONE);
            LogUtils.info(TAG, "[showOrHideBottomBtn] error msg " + requestTips);
            return;
        }

        if (TextUtils.equals(requestTips, NETWORK_ERROR_MSG)) {
            LogUtils.info(TAG, "[showOrHideBottomBtn] NetWork error");
            setBottomBtnVisibility(GONE);
            return;
        }

        if (item != null) {
            if (item.matchBeans.size() > 0) {
                modifyBottomBtnText(VISIBLE, hbCardInfo.all);
            } else {
                if (TextUtils.equals("CRICKET", type)
                        || TextUtils.equals("CRICKET_IPL", type)) {
                    LogUtils.info(TAG, "[showOrHideBottomBtn] current is cricket");
                    setBottomBtnVisibility(GONE);
                    return;
                }
            }
        } else {
            LogUtils.info(TAG, "[showOrHideBottomBtn] mCurrentModel.mLeagueHashMap size is null");
            setBottomBtnVisibility(GONE);
        }
    }
}
