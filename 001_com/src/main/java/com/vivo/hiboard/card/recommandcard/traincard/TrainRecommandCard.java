/*
 * Shows a train-trip recommendation card and routes its taps to deeplinks or quick-app launches,
 * reporting every handled tap. `init` and `refreshRecommendCard` both go through
 * `refreshTrainCardInfo`, which stores the data in `mTrainInfo` and then does four things: it
 * rebuilds the bottom buttons from which apps are installed, fills the header and status, wires
 * the "more" menu, and fills the time, station, seat and gate views. Click handlers, event-bus
 * subscribers and the reporting getters all read the shared `mTrainInfo`, so they rely on a card
 * having been bound first. `onFinishInflate` resolves every view and must run before any binding.
 * Subscription, account-binding and map-app install or removal events downgrade the card, remove
 * it or rebuild its buttons.
 */
package com.vivo.hiboard.card.recommandcard.traincard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import app.event.AppletLabelState;
import app.event.AppletNamedState;
import app.model2.NameHolder;
import app.model2.TagHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import app.card.exposure.CardReporter;
import app.card.exposure.JoviCardHelper;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ButtonLink;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;
import com.vivo.hiboard.typography.FontHolder;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.mirafen.util.DeeplinkUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.hybrid.sdk.Hybrid;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description: 火车订票推荐卡片
 */
public class TrainRecommandCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.OnBtnClickListener {

    private static final String TAG = "jovicard_TrainRecommandCard";

    //搜索出发站，到达站
    private static final String SEARCH_STATION = "assistant://vivo.com/guide?to=stationselect&from=mirafen&id=%s&tripnumber=%s";

    /**
     * Tapping this layout, or the card root, goes to the `else` branch of `onClick`, which opens
     * the card's main jump target.
     */
    private ClickableRelatvieLayoutAlpha mContentLayout;
    private TextView mDateTime;
    private TextView mTrainNo;
    private TextView mTrainStatus;
    private TextView mCheckInGate;
    private TextView mTrainSeat;
    private TextView mDescription;
    private TextView mTimeConsume;
    private ImageView mSelectArrow;


    private TextView mOffsetTime;
    private TextView mArriveTime;
    private TextView mStartTime;
    private TextView mStartStation;
    private TextView mArriveStation;

    private ImageView imgTravelLeft;
    private ImageView imgTravelRight;

    /**
     * Button bar that `handleBtnUI` refills on every bind and on map-app changes. Its buttons call
     * back into `btnClick` with statusKey 2 for taxi, 3 for details and 4 for navigation, matching
     * the keys given to `OSCardBtnInfo`.
     */
    private OSCustomBottomButton mTrainBottomBtn;

    /**
     * The bound data, null until the first valid `init` or refresh. Event handlers and reporting
     * read it, and `refreshTrainCardInfo` may change its card source in place.
     */
    private TrainRecommandCardInfo mTrainInfo;

    /**
     * Fallback quick-app link opened by the taxi button when the card data has no server link of
     * type 2.
     */
    public static final String DIDI_FLIGHT_LINK = "hap://app/com.didi.quick.passenger/home?source_channel=109356&caller=vivotravelcard";

    /**
     * Set by `handleBtnUI`: whether a map app is installed (navigation button) and whether the
     * Hybrid platform is installed (details button).
     */
    private boolean isNaviShow;
    private boolean isDetailShow;
    /**
     * Number of bottom buttons, always 1 to 3: the taxi button plus one for each of the two flags
     * above.
     */
    private int mBtnCount = 1;

    /**
     * Package launched with `DIDI_FLIGHT_LINK`. It is also the package name reported for a
     * fallback taxi tap.
     */
    public static final String DIDI_PACKAGENAME = "com.didi.quick.passenger";

    /**
     * All constructors chain down to the four-argument form, so the base class sees a single entry
     * point.
     */
    public TrainRecommandCard(Context context) {
        this(context, null);
    }

    public TrainRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TrainRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Data of any other type is logged and ignored, and the card keeps whatever it showed before.
     * refreshType 0 makes the header date come from the formatted train start time.
     */
    @Override
    public void init(RecommandCardInfo item) {
        if (!(item instanceof TrainRecommandCardInfo)) {
            HiLogger.w(TAG, "invalid info: ");
            return;
        }

        refreshTrainCardInfo((TrainRecommandCardInfo) item, 0);
    }

    /**
     * refreshType 1 makes the header show `getDataTime()` as given. The type check happens inside
     * `refreshTrainCardInfo`, which silently ignores wrong types.
     */
    @Override
    public void refreshRecommendCard(RecommandCardInfo item) { //更新
        refreshTrainCardInfo(item, 1);
    }

    /**
     * Clears only the texts listed here. The gate, travel duration and `mTrainInfo` keep their old
     * values until the next bind. The buttons are removed and come back only when `handleBtnUI`
     * runs again.
     */
    @Override
    public void resetCard() {
        mDateTime.setText("");
        mTrainNo.setText("");
        mOffsetTime.setText("");
        mStartTime.setText("");
        mTrainStatus.setText("");
        mStartStation.setText("");
        mArriveStation.setText("");
        mArriveTime.setText("");
        mTrainSeat.setText("");
        if (mTrainBottomBtn != null) {
            mTrainBottomBtn.removeAllViewsRoot();
        }
    }

    /**
     * Resolves every view once inflation ends, so it has to finish before `init` or a refresh
     * touches any field. This view is registered as the click listener for the arrive station, the
     * arrow, the content layout and the card itself, and `onClick` tells them apart by view id.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentLayout = findViewById(R.id.content_layout);
        mDateTime = findViewById(R.id.date_time_expand);
        mTrainNo = findViewById(R.id.train_no);
        mOffsetTime = findViewById(R.id.offsetTime);
        mStartTime = findViewById(R.id.startTime);
        mArriveTime = findViewById(R.id.arriveTime);
        mStartStation = findViewById(R.id.startStation);
        mArriveStation = findViewById(R.id.arriveStation);
        mSelectArrow = findViewById(R.id.select_end_station_arrow);
        mTrainStatus = findViewById(R.id.tv_train_status);
        mCheckInGate = findViewById(R.id.check_in_counter);
        mTrainSeat = findViewById(R.id.train_seat);
        mDescription = findViewById(R.id.description);
        mTimeConsume = findViewById(R.id.time_consume);
        mTrainBottomBtn = findViewById(R.id.train_card_bottom_btn);

        imgTravelLeft = findViewById(R.id.jovicard_traincard_travel_left);
        imgTravelRight = findViewById(R.id.jovicard_flightcard_travel_right);

        // "TRAIN" matches `getSchema()` and the tag passed with the fallback deeplink in
        // `onClick`.
        mTrainBottomBtn.setCardType("TRAIN");
        mTrainBottomBtn.setBtnBarActionListener(this);

        mArriveStation.setOnClickListener(this);
        mSelectArrow.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);
        // A tap on the card root counts the same as a tap on the content layout in `onClick`.
        setOnClickListener(this);

        // Picks the card background from the current night mode and the launcher's widget corner
        // radius.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());

        // Labels for the "more" menu, read later by `setMoreBtnClick`. They are loaded here
        // because that method runs only after inflation.
        mOpStrIgnore = mContext.getString(com.vivo.hiboard.R.string.ignore_card);
        mOpStrSetting = mContext.getString(com.vivo.hiboard.R.string.jovi_recommend_card_more_setting);

        FontHolder.INSTANCE.setFontWeight(mDateTime, 75);
        mStartTime.setTypeface(FontHolder.INSTANCE.getTimeTypeface());
        TextPaintUtils.setFontWeight(mStartStation.getPaint(), 75);
        TextPaintUtils.setFontWeight(mArriveStation.getPaint(), 75);
        mTrainNo.setTypeface(FontHolder.INSTANCE.getNumberTypeface());
        // Applies the fold-dependent travel images once, using the fold state inherited from the
        // base class.
        onNexFoldStateChanged(isFoldState);

    }

    //更多按钮
    private String mOpStrIgnore;
    /**
     * The two menu callbacks are single instances reused on every menu build. They read
     * `mTrainInfo` when tapped, not the data the menu was built from.
     */
    private String mOpStrSetting;
    /**
     * Removes the current card through the data manager and reports ability code "2".
     */
    private BaseCardOpWindow.OnItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            HiLogger.d(TAG, "onClick: ignore");
            //忽略
            RecommandCardDataManager.getInstance().removeCard(mTrainInfo);
            // "2" is the ignore action's code; the settings callback below reports "3".
            reportJoviCardAbility("2");
        }
    };

    /**
     * Opens account binding for the card's source. Sources other than 1 or 3 open nothing but
     * still report "3".
     */
    private BaseCardOpWindow.OnItemClickListener mOpSettingCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            //进入设置
            if (mTrainInfo == null) {
                return;
            }
            // Source 1 maps to "tongcheng" and source 3 to "ccrgt", the same ids the event
            // handlers below compare against.
            if (1 == mTrainInfo.getCardSource()) {
                jumpToCpAccountBind("tongcheng");
            } else if (3 == mTrainInfo.getCardSource()) {
                jumpToCpAccountBind("ccrgt");
            }
            reportJoviCardAbility("3");
        }
    };

    /**
     * Builds two parallel lists in which label i goes with callback i. Ignore is always first, and
     * settings is added only for sources 1 and 3. For example, source 3 gives [ignore, settings]
     * and source 0 gives [ignore]. The listener is replaced on every refresh, so the menu follows
     * the latest source. Nothing is wired when the base class has no more-button view.
     */
    private void setMoreBtnClick(final TrainRecommandCardInfo t) {
        if (mCardMoreView != null) {
            final List<String> labels = new ArrayList<>();
            labels.add(mOpStrIgnore);
            final List<BaseCardOpWindow.OnItemClickListener> callbacks = new ArrayList<>();
            callbacks.add(mOpIgnoreCallback);

            if (1 == t.getCardSource() ||
                    3 == t.getCardSource()) {
                labels.add(mOpStrSetting);
                callbacks.add(mOpSettingCallback);
            }

            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the field `mTrainInfo` rather than `t`. Both are the same object
                    // after a refresh.
                    CardOpWindowManager.getInstance().showCardOpWindow(mContext, mCardMoreView, mTrainInfo,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, labels,
                            callbacks, getCommonReportData(), 0, null);
                }
            });
        }
    }

    /**
     * Sets the header icon and title from the card source, then builds the date line. refreshType
     * 1 uses `getDataTime()` as is. refreshType 0 formats the start time in the Asia/Shanghai zone
     * with a weekday. Any other value leaves the date empty. Example: with refreshType 0 on a
     * device set to Europe/Paris, the local-time label, a space and the formatted date are joined.
     */
    private void updateTitleInfo(int refreshType, TrainRecommandCardInfo t) {
        HiLogger.d(TAG, "updateTitleInfo:");

        if (t == null) {
            return;
        }
        // Any source other than 1 or 3, including 0 set by a downgrade, gets the generic train
        // header.
        if (1 == t.getCardSource()) { //同程
            mHeaderTitle.setText(R.string.tongcheng_card_title);
            mHeaderIcon.setImageResource(R.drawable.cp_tongcheng_icon);
        } else if (3 == t.getCardSource()) { //中国铁路
            mHeaderTitle.setText(R.string.ccrgt_service);
            mHeaderIcon.setImageResource(R.drawable.cp_ccrgt_card_icon);
        } else { //banner
            mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_train);
            mHeaderTitle.setText(R.string.trains);
        }

        String showDate = "";
        String title = "";
        if (1 == refreshType) { //日期变更，Title展开到日期、和航班号
            showDate = t.getDataTime();
        }
        if (0 == refreshType) {

            // An empty start time leaves `showDate` empty, which keeps the header collapsed.
            if (!TextUtils.isEmpty(t.getTrainStartTime())) {
                String timeZone = TimeUtils.getCurrentTimeZoneId();//获取时区
                boolean isChinaTimeZone = TimeUtils.isSameTimeZone(timeZone, "Asia/Shanghai");//是否是中国本地时区
                showDate = TimeUtils.getTrainDayStrWithWeek(mContext, t.getTrainStartTime(), "yyyy/MM/dd HH:mm:ss", "Asia/Shanghai", false);
                // The device zone is compared to Asia/Shanghai, and the label is prefixed only
                // when they differ.
                if (!isChinaTimeZone) { //如非中国本地时区，显示“中国当地时间日期” 。eg. 中国当地时间 9月28日周五
                    showDate = getResources().getString(R.string.flight_china_local_time) + " " + showDate;
                }
            }
        }
        title = t.getTrainNo();
        HiLogger.d(TAG, "updateTitleInfo:" + "showDate=" + showDate + ",title=" + title);

        // With no date, `mDateTime` is not cleared and keeps its previous text. The train number
        // is written only if it is non-empty.
        if (TextUtils.isEmpty(showDate)) { //日期无返回值,不展开头部
            if (!TextUtils.isEmpty(title)) {
                mTrainNo.setText(title);
            }
        } else {//日期有返回值，需要展开
            mDateTime.setText(showDate);
            mTrainNo.setText(title);
        }

        //刷新title状态
        updateTitleStatusInfo(t);
    }

    /**
     * Chooses a single status for the header. Train status "12" wins over ticket status, then
     * ticket status "1" or "2", otherwise the status view is hidden. Example: train status "12"
     * with ticket status "2" shows the train-status text. `applyStatusStyle` styles both the
     * status view and the train-number view.
     */
    private void updateTitleStatusInfo(TrainRecommandCardInfo t) {
        if (t == null) {
            return;
        }

        HiLogger.d(TAG, "updateTitleStatusInfo:" + "trainStatus=" + t.getTrainStatus()
                + ",ticketStatus=" + t.getTicketStatus());

        if (TextUtils.equals(t.getTrainStatus(), "12")) {
            //关注到列车变更、改签、退票等状态显示到title状态处，优先级高于车票状态
            String statusStr = JoviCardHelper.INSTANCE.getTravelStatus(t.getTrainStatus(), mContext, t.getVersion());
            HiLogger.d(TAG, "updateTitleStatusInfo:" + "trainStatus=" + statusStr);
            setTextOfStatus(statusStr);
            JoviCardHelper.INSTANCE.applyStatusStyle(t.getTrainStatus(), mTrainStatus, mTrainNo, mContext);
        } else if (TextUtils.equals(t.getTicketStatus(), "1")
                || TextUtils.equals(t.getTicketStatus(), "2")) {
            //“1”：出票中、“2”：已出票需要关注
            String statusStr = JoviCardHelper.INSTANCE.getTravelStatus(t.getTicketStatus(), mContext, t.getVersion());
            HiLogger.d(TAG, "updateTitleStatusInfo:" + "ticketStatus=" + statusStr);
            setTextOfStatus(statusStr);
            JoviCardHelper.INSTANCE.applyStatusStyle(t.getTicketStatus(), mTrainStatus, mTrainNo, mContext);
        } else {
            mTrainStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the status view instead of showing an empty label.
     */
    private void setTextOfStatus(String statu) {
        HiLogger.d(TAG, "setTextOfStatus:" + "statu=" + statu);
        if (TextUtils.isEmpty(statu)) {
            mTrainStatus.setVisibility(View.GONE);
        } else {
            mTrainStatus.setVisibility(View.VISIBLE);
            mTrainStatus.setText(statu);
        }
    }


    /**
     * Binding order matters. The data is validated, the card source may be downgraded,
     * `mTrainInfo` is stored, then buttons, title, menu and body are filled. Null or non-train
     * data returns before anything changes. Each body field is written only when its value differs
     * from the shown text, and empty values fall back to a placeholder or leave the old text.
     */
    private void refreshTrainCardInfo(RecommandCardInfo item, int refreshType) {
        HiLogger.d(TAG, "refreshTrainCardInfo ");
        if (item == null || !(item instanceof TrainRecommandCardInfo)) {
            return;
        }

        TrainRecommandCardInfo t = (TrainRecommandCardInfo) item;
        int cardSource = t.getCardSource();
        //Log
        if (t.getJumpLink() != null) {
            HiLogger.d(TAG, "refreshTrainCardInfo: jumpLink= " + t.getJumpLink().toString()
                    + ",cardSource=" + cardSource);
        } else {
            HiLogger.d(TAG, "refreshTrainCardInfo: jumpLink=null,cardSource=" + cardSource);
            // With no jump links, source 1 or 3 is reset to 0 on the data object itself. The
            // banner look then persists for later refreshes of the same object, and the settings
            // menu entry disappears.
            if (1 == t.getCardSource() || 3 == t.getCardSource()) {
                t.setCardSource(0); //清空卡片来源，表现banner卡片
            }
        }

        // Stored before the helpers run, because the menu callbacks and the click handlers read
        // the field rather than `t`.
        mTrainInfo = t;

        //底部button
        handleBtnUI();

        //updateTrainCardUI
        updateTitleInfo(refreshType, t);
        setMoreBtnClick(t);

        // The start-time view is updated only when a raw start time exists. Any exception from
        // `getStartTime()` is logged, and the old text stays.
        if (!TextUtils.isEmpty(t.getTrainStartTime())) {

            try {
                String startTime = t.getStartTime();
                if (!TextUtils.equals(startTime, mStartTime.getText())) {
                    mStartTime.setText(startTime);
                }

            } catch (Exception e) {
                HiLogger.d(TAG, "refreshTrainCardInfo: e = " + e);
            }
        }

        //offsetTimeView
        if (mTrainInfo.getTrainOffsetTime() > 0) {
            mOffsetTime.setText("+" + mTrainInfo.getTrainOffsetTime());
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setVisibility(View.GONE);
        }



        // The travel duration text comes from `getFlyTime()`. The view is hidden when that is
        // empty.
        if (!TextUtils.isEmpty(mTrainInfo.getFlyTime())) {
            mTimeConsume.setText(mTrainInfo.getFlyTime());
            mTimeConsume.setVisibility(VISIBLE);
        } else {
            mTimeConsume.setVisibility(GONE);
        }

        String startStation = t.getStartStation();
        //开始站
        if (!TextUtils.equals(startStation, mStartStation.getText())) {
            mStartStation.setText(startStation);
        }

        String endStation = t.getEndStation();
        t.getStationList();
        // With a known end station, the name is shown aligned to the parent end in the muted color
        // and the arrow is hidden. The arrival time is replaced only if non-empty. Without one,
        // the search prompt appears in the accent color with the arrow, the time shows "--" and
        // the end alignment is removed. `onClick` detects search mode by comparing this text to
        // the prompt string, so the two must stay in sync.
        if (!TextUtils.isEmpty(endStation)) {
            if (!TextUtils.equals(endStation, mArriveStation.getText())) {
                mArriveStation.setText(endStation);
            }

            String endStationArriveTime = t.getArriveTime();
            if (!TextUtils.isEmpty(endStationArriveTime)) {
                if (!TextUtils.equals(endStationArriveTime, mArriveTime.getText())) {
                    mArriveTime.setText(endStationArriveTime);
                }
            }
            mSelectArrow.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)mArriveStation.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
            mArriveStation.setTextColor(getResources().getColor(R.color.color_59000000, null));
            mArriveTime.setTypeface(FontHolder.INSTANCE.getTimeTypeface());
        } else {
            mArriveStation.setText(R.string.train_search_endstation);
            mArriveStation.setTextColor(getResources().getColor(R.color.color_FF456FFF, null));
            mSelectArrow.setVisibility(View.VISIBLE);
            mArriveTime.setText("--");
            mArriveTime.setTypeface(null);
            ((RelativeLayout.LayoutParams)mArriveStation.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
            mArriveStation.setVisibility(VISIBLE);

        }


        // An empty seat or gate shows an em dash placeholder instead of keeping stale text.
        String seatNum = t.getSeatNum();
        if (!TextUtils.isEmpty(seatNum)) {
            if (!TextUtils.equals(seatNum, mTrainSeat.getText())) {
                mTrainSeat.setText(seatNum);
            }
        } else {
            mTrainSeat.setText("—");
        }

        if (!TextUtils.isEmpty(mTrainInfo.getGate())) {
            if (!TextUtils.equals(mTrainInfo.getGate(), mCheckInGate.getText())) {
                mCheckInGate.setText(mTrainInfo.getGate());
            }
        } else {
            mCheckInGate.setText("—");
        }
    }

    /**
     * Taxi is always offered. A map app adds navigation and the Hybrid platform adds details.
     * Results: count 1 gives [taxi], count 2 with a map app gives [nav, taxi], count 2 with Hybrid
     * gives [taxi, details], and count 3 gives [nav, taxi, details]. Each `OSCardBtnInfo` key (4
     * nav, 2 taxi, 3 details) comes back as `statusKey` in `btnClick`.
     */
    private void handleBtnUI() {
        mBtnCount = 1;  //初始化按钮个数

        if (BaseUtils.isMapAppInstalled(mContext)) {//导航地图是否安装
            isNaviShow = true;
            mBtnCount++;
        } else {
            isNaviShow = false;
        }

        if (Hybrid.isHybridPlatformInstalled(mContext)) {//根据用户是否装快应用
            isDetailShow = true;
            mBtnCount++;
        } else {
            isDetailShow = false;
        }

        // Old buttons are removed first so repeated calls, such as from the app-install events,
        // don't stack duplicates.
        mTrainBottomBtn.removeAllViewsRoot();
        List<OSCardBtnInfo> list = new ArrayList<>();
        if (mBtnCount == 1) {
            String taxiStr = getResources().getString(R.string.flight_train_taxi);
            OSCardBtnInfo taxiBtn = new OSCardBtnInfo(2, taxiStr);
            list.add(taxiBtn);
        } else if (mBtnCount == 2) {
            //展示两个button：
            if (isNaviShow) {
                //导航
                String navStr = getResources().getString(R.string.flight_train_navigation);
                OSCardBtnInfo navBtn = new OSCardBtnInfo(4, navStr);

                list.add(navBtn);
                //打车
                String taxiStr = getResources().getString(R.string.flight_train_taxi);
                OSCardBtnInfo taxiBtn = new OSCardBtnInfo(2, taxiStr);

                list.add(taxiBtn);
            }

            // When the count is 2, exactly one of the two flags is true, so only one of these
            // blocks adds buttons.
            if (isDetailShow) {
                //打车
                String taxiStr = getResources().getString(R.string.flight_train_taxi);
                OSCardBtnInfo taxiBtn = new OSCardBtnInfo(2, taxiStr);

                list.add(taxiBtn);
                //详情
                String detailStr = getResources().getString(R.string.flight_train_details);
                OSCardBtnInfo detailBtn = new OSCardBtnInfo(3, detailStr);

                list.add(detailBtn);
            }

        } else if (mBtnCount == 3) {//展示三个button
            //导航
            String navStr = getResources().getString(R.string.flight_train_navigation);
            OSCardBtnInfo navBtn = new OSCardBtnInfo(4, navStr);

            list.add(navBtn);
            //打车
            String taxiStr = getResources().getString(R.string.flight_train_taxi);
            OSCardBtnInfo taxiBtn = new OSCardBtnInfo(2, taxiStr);

            list.add(taxiBtn);
            //详情
            String detailStr = getResources().getString(R.string.flight_train_details);
            OSCardBtnInfo detailBtn = new OSCardBtnInfo(3, detailStr);

            list.add(detailBtn);
        }

        mTrainBottomBtn.showBtnView(list);
    }

    /**
     * Unsubscribing from the source that backs this card downgrades it to source 0 and rebinds it
     * with refreshType 1. The header becomes generic, and the date comes from `getDataTime()`.
     * Example: name "ccrgt", inactive, source 3 leads to source 0 and a re-render. Subscribing, or
     * an event for another source, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(AppletNamedState cpSubscribeEvent) {
        HiLogger.d(TAG, "on receive cp subscribe state change message: cpId=" + cpSubscribeEvent.getName() + ", isSubscribe=" + cpSubscribeEvent.isActive());

        if (TextUtils.equals("ccrgt", cpSubscribeEvent.getName())) {
            if (!cpSubscribeEvent.isActive() && 3 == mTrainInfo.getCardSource()) {
                mTrainInfo.setCardSource(0);
                refreshTrainCardInfo(mTrainInfo, 1);
            }
        } else if (TextUtils.equals("tongcheng", cpSubscribeEvent.getName())) {
            if (!cpSubscribeEvent.isActive() && 1 == mTrainInfo.getCardSource()) {
                mTrainInfo.setCardSource(0);
                refreshTrainCardInfo(mTrainInfo, 1);
            }
        }
    }

    /**
     * Unbinding the account of the matching source removes the card through the data manager,
     * whereas an unsubscribe only downgrades it. A bind event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChanged(AppletLabelState event){
        HiLogger.d(TAG, "on receive cp account bind status change: cpId=" + event.getLabel() + ", isBind=" + event.isEnabled());
        if (TextUtils.equals("ccrgt", event.getLabel())) {
            if (!event.isEnabled() && 3 == mTrainInfo.getCardSource()) {
                RecommandCardDataManager.getInstance().removeCard(mTrainInfo);
            }
        } else if (TextUtils.equals("tongcheng", event.getLabel())) {
            if (!event.isEnabled() && 1 == mTrainInfo.getCardSource()) {
                RecommandCardDataManager.getInstance().removeCard(mTrainInfo);
            }
        }
    }

    /**
     * Only the two listed map package names matter, since they decide whether navigation is
     * offered. The rebuild is posted so it runs on a later main-thread pass, not inside the event
     * dispatch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(TagHolder appRemoveEvent) {
        HiLogger.d(TAG, "onApplicationRemove " + appRemoveEvent.getTag());
        if (TextUtils.equals("com.baidu.BaiduMap",appRemoveEvent.getTag())
            ||TextUtils.equals("com.autonavi.minimap",appRemoveEvent.getTag())){
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUI();
                }
            });
        }
    }

    /**
     * Same map-package check as removal, but this event type exposes the package through
     * `getName()` instead of `getTag()`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdded(NameHolder addEvent){
        HiLogger.d(TAG, "onApplicationAdded" + addEvent.getName());
        if (TextUtils.equals("com.baidu.BaiduMap",addEvent.getName())
                ||TextUtils.equals("com.autonavi.minimap",addEvent.getName())){
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUI();
                }
            });
        }
    }

    /**
     * Resets both travel images to the dimension width, then picks their drawables. Folded uses
     * the default icons, and unfolded chooses the portrait or landscape variant by current
     * orientation. The parameter shadows the inherited `isFoldState` field.
     */
    @Override
    public void onNexFoldStateChanged(boolean isFoldState) {
        int maxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.jovicard_traincard_travel_width);

        //左旋转图
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgTravelLeft.getLayoutParams();
        layoutParams.width = maxWidth;
        imgTravelLeft.setLayoutParams(layoutParams);

        //右旋转图
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imgTravelRight.getLayoutParams();
        layoutParams1.width = maxWidth;
        imgTravelRight.setLayoutParams(layoutParams1);

        int leftRes = 0;
        int rightRes = 0;
        if (!isFoldState) {
            boolean isPort = isCurrentOrientationPort();
            HiLogger.d(TAG, "onNexFoldStateChanged: isPort = " + isPort);
            if (isPort) {//竖屏
                leftRes = R.drawable.ic_jovi_travel_left_icon_nex_port;
                rightRes = R.drawable.ic_jovi_travel_right_icon_nex_port;
            } else {
                leftRes = R.drawable.ic_jovi_travel_left_icon_nex_land;
                rightRes = R.drawable.ic_jovi_travel_right_icon_nex_land;
            }
        } else {
            leftRes = R.drawable.ic_jovi_travel_left_icon;
            rightRes = R.drawable.ic_jovi_travel_right_icon;
        }

        imgTravelLeft.setImageResource(leftRes);
        imgTravelRight.setImageResource(rightRes);
    }

    /**
     * A rapid repeat tap on the same view id returns before anything else, including the report.
     * Arrive station and arrow act only while the search prompt shows, opening station search with
     * item type "5". Otherwise they just report with empty fields. Any other tap searches with
     * item type "4" when the prompt shows, and otherwise uses the type-1 server link or the
     * fallback schema.
     */
    @Override
    public void onClick(View v) {

        if (FastClickUtils.INSTANCE.isRapidClickOnButton(v.getId())) {
            return;
        }

        int id = v.getId();

        String itemType = "";
        String linkType = "";
        String packageName = "";
        // Search mode is detected by comparing the station text to this prompt, the same string
        // `refreshTrainCardInfo` writes when the end station is empty.
        String searchEndStation = mContext.getResources().getString(R.string.train_search_endstation);
        if (id == R.id.arriveStation || id == R.id.select_end_station_arrow) {
            if (TextUtils.equals(searchEndStation, mArriveStation.getText().toString())) { //到站无值时，需要点击输入
                HiLogger.d(TAG, "onClick: search end ");
                // Example: id and train number are substituted in that order into
                // `SEARCH_STATION`'s two `%s` slots.
                String uriStr = String.format(SEARCH_STATION, mTrainInfo.getId(), mTrainInfo.getTrainNo());
                HiLogger.d(TAG, "onClick: uriStr = ");
                DeeplinkUtils.INSTANCE.jumpToDeeplink(mContext, uriStr);
                itemType = "5";
                linkType = "2";
                packageName = "com.vivo.assistant";
            }
        } else {
            HiLogger.d(TAG, "onClick: card");
            ButtonLink buttonLink = JoviCardHelper.INSTANCE.findButtonLink(1, mTrainInfo.getJumpLink());
            if (TextUtils.equals(searchEndStation, mArriveStation.getText().toString())) { //到站无值时，需要点击输入
                HiLogger.d(TAG, "onClick: search end ");
                String uriStr = String.format(SEARCH_STATION, mTrainInfo.getId(), mTrainInfo.getTrainNo());
                HiLogger.d(TAG, "onClick: uriStr = ");
                DeeplinkUtils.INSTANCE.jumpToDeeplink(mContext, uriStr);
                itemType = "4";
                linkType = "2";
                packageName = "com.vivo.assistant";
            } else {
                if (buttonLink == null) {
                    HiLogger.d(TAG, "onClick: card ：buttonLink == null");
                    String jumpUrl = RecommandDataUtils.getTrainSchema(mTrainInfo);
                    // Without the main-app service no jump happens, but the tap is still reported
                    // with item "4" and link "2".
                    if (mIMainAppModuleService != null) {
                        mIMainAppModuleService.jumpToDeeplink4App(jumpUrl, "com.vivo.assistant", mContext, "TRAIN", true);
                    }
                    itemType = "4";
                    linkType = "2";
                    packageName = "com.vivo.assistant";
                } else {
                    itemType = "4";
                    linkType = JoviCardHelper.INSTANCE.linkTypeToCode(buttonLink.getLinkType());
                    packageName = JoviCardHelper.INSTANCE.getPackageName(buttonLink);
                    JoviCardHelper.INSTANCE.dispatchButtonLink(mContext, buttonLink);
                }
            }
        }

        // Every tap that passed the rapid-click guard is reported, even when no branch above
        // assigned the item, link or package fields.
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(),
                mTrainInfo != null ? mTrainInfo.getListpos() : "", getCardPrivateData(),
                itemType, linkType, packageName, getPageStatus());
    }


    /**
     * Builds a quick-app route from the train number, the date and the station codes. An empty
     * start station code picks the first route, with empty depart and arrive codes. Otherwise the
     * second route carries both codes. `Uri.Builder` encodes each query value. The package passed
     * with the URI matches the route's host, and nothing launches without the main-app service.
     */
    public void handlerDetails() {
        String terminalNumber = mTrainInfo.getTrainNo();
        String startTime = mTrainInfo.getTrainDate();
        String takeOffCode = mTrainInfo.getStartStationCode();
        String landCode = mTrainInfo.getEndStationCode();
        HiLogger.d(TAG, "handlerDetails:");


        Uri targetUri;//给出票app跳转
        String packageName;

        if (TextUtils.isEmpty(takeOffCode)) {
            targetUri = Uri.parse("hap://app/com.hlth.gtgj.mini/MineJourney/TrainInfo").buildUpon()
                    .appendQueryParameter("arriveCode", "")
                    .appendQueryParameter("departCode", "")
                    .appendQueryParameter("trainNo", terminalNumber)
                    .appendQueryParameter("departDate", startTime)
                    .appendQueryParameter("f", "mp_vivo_fypicon").build();
            packageName = "com.hlth.gtgj.mini";

        } else {
            targetUri = Uri.parse("hap://app/com.hlth.xcfw.min"+"/projects/train/pages/trip")
                    .buildUpon()
                    .appendQueryParameter("e", "fypcard")
                    .appendQueryParameter("no", terminalNumber)
                    .appendQueryParameter("date", startTime)
                    .appendQueryParameter("dep", takeOffCode)
                    .appendQueryParameter("arr", landCode)
                    .appendQueryParameter("xcFrom", "kyy_vivo_fyp_gtdt")
                    .build();
            packageName = "com.hlth.xcfw.min";

        }
        HiLogger.d(TAG, "handlerDetails: targetUrl = " + targetUri.toString());
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.startToquickApp(mContext, packageName, targetUri.toString());
        }
    }

    /**
     * Ticket status doubles as the reported card status, or "" before any bind.
     */
    @Override
    public String getCardStatus() {
        if (mTrainInfo != null) {
            return mTrainInfo.getTicketStatus();
        }
        return "";
    }

    /**
     * JSON of trip details sent with each report. `cp_name` is the localized source name for
     * sources 1 and 3 and "" otherwise. Any exception while building it is logged, and "" is
     * returned, as it is before a bind.
     */
    @Override
    public String getCardPrivateData() {
        if (mTrainInfo != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("trip_date", mTrainInfo.getTrainDate());
                jo.put("trip_no", mTrainInfo.getTrainNo());
                jo.put("seat_number", mTrainInfo.getSeatNum());
                jo.put("start_station", mTrainInfo.getStartStation());
                jo.put("end_station", mTrainInfo.getEndStation());
                jo.put("start_city", mTrainInfo.getStartCity());
                jo.put("end_city", mTrainInfo.getTargetCity());
                String cpName = "";
                if (mTrainInfo.getCardSource() == 1) {
                    cpName = mContext.getResources().getString(R.string.jovi_advice_travel_cp_tongcheng);
                } else if (mTrainInfo.getCardSource() == 3) {
                    cpName = mContext.getResources().getString(R.string.jovi_advice_travel_cp_ccrgt);
                }
                jo.put("cp_name", cpName);

                return jo.toString();
            } catch (Exception e) {
                HiLogger.d(TAG, "initCard: e = " + e);
            }
        }
        return "";
    }


    /**
     * Requires a bound card, because `mTrainInfo` is dereferenced without a check.
     */
    public String getTrainNo() {
        return mTrainInfo.getTrainNo();
    }

    /**
     * The start and end times must be decimal digit strings, since `Long.parseLong` throws
     * `NumberFormatException` on anything else, null included.
     */
    public long getTrainStartTime() {
        return Long.parseLong(mTrainInfo.getTrainStartTime());
    }

    public long getTrainEndTime() {
        return Long.parseLong(mTrainInfo.getTrainEndTime());
    }

    /**
     * Dispatches bottom-bar taps by `statusKey`: 4 is navigation (item "1"), 2 is taxi (item "2")
     * and 3 is details (item "3"). Each prefers the server link of the same type and otherwise
     * uses a local fallback. Example: key 4 with no link builds an assistant navigation deeplink
     * from id, start station and start city. Other keys report empty fields.
     */
    @Override
    public void btnClick(View v, String operType, int statusKey, String from) {
        String itemType = "";
        String linkType = "";
        String packageName = "";
        //按钮点击之后上报埋点
        if (statusKey == 4) {
            HiLogger.d(TAG, "onClick: navigation = " + mTrainInfo.getId());
            ButtonLink buttonLink = JoviCardHelper.INSTANCE.findButtonLink(4,
                    mTrainInfo.getJumpLink());
            if (buttonLink == null) {
                HiLogger.d(TAG, "onClick: navigation ：buttonLink == null");
                String uriStr = String.format("assistant://vivo.com/guide?to=navigation&from=mirafen&type=%s&id=%s&address=%s&city=%s",
                        "3", mTrainInfo.getId(), mTrainInfo.getStartStation(),
                        mTrainInfo.getStartCity());
                DeeplinkUtils.INSTANCE.jumpToDeeplink(mContext, uriStr);
                itemType = "1";
                linkType = "2";
                packageName = "com.vivo.assistant";
            } else {
                itemType = "1";
                linkType = JoviCardHelper.INSTANCE.linkTypeToCode(buttonLink.getLinkType());
                packageName = JoviCardHelper.INSTANCE.getPackageName(buttonLink);
                JoviCardHelper.INSTANCE.dispatchButtonLink(mContext, buttonLink);
            }
        } else if (statusKey == 2) {
            HiLogger.d(TAG, "onClick: taxi");
            ButtonLink buttonLink = JoviCardHelper.INSTANCE.findButtonLink(2, mTrainInfo.getJumpLink());
            if (buttonLink == null) {
                HiLogger.d(TAG, "onClick: taxi ：buttonLink == null");
                //点击进入打车快应用
                if (mIMainAppModuleService != null) {
                    mIMainAppModuleService.startToquickApp(mContext, DIDI_PACKAGENAME, DIDI_FLIGHT_LINK);
                }

                itemType = "2";
                linkType = "3";
                packageName = DIDI_PACKAGENAME;
            } else {
                itemType = "2";
                linkType = JoviCardHelper.INSTANCE.linkTypeToCode(buttonLink.getLinkType());
                packageName = JoviCardHelper.INSTANCE.getPackageName(buttonLink);
                JoviCardHelper.INSTANCE.dispatchButtonLink(mContext, buttonLink);
            }
        } else if (statusKey == 3) {
            HiLogger.d(TAG, "onClick: detail");
            ButtonLink buttonLink = JoviCardHelper.INSTANCE.findButtonLink(3, mTrainInfo.getJumpLink());
            if (buttonLink == null) {
                HiLogger.d(TAG, "onClick: details ：buttonLink == null");
                handlerDetails();
                itemType = "3";
                linkType = "3";
                packageName = "com.hlth.gtgj.mini";
            } else {
                itemType = "3";
                linkType = JoviCardHelper.INSTANCE.linkTypeToCode(buttonLink.getLinkType());
                packageName = JoviCardHelper.INSTANCE.getPackageName(buttonLink);
                JoviCardHelper.INSTANCE.dispatchButtonLink(mContext, buttonLink);
            }
        }

        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mTrainInfo !=null?mTrainInfo.getListpos():"",
                getCardPrivateData(), itemType, linkType, packageName, getPageStatus());
    }


    /**
     * Returns "-1" when unbound, whereas the click reports send "" in the same case.
     */
    public String getListPos() {
        return mTrainInfo != null ? mTrainInfo.getListpos() : "-1";
    }

    /**
     * The card type "2" is sent as the first field of every report from this card.
     */
    @Override
    public String getCardType() {
        return "2";
    }

    @Override
    public String getSchema() {
        return "TRAIN";
    }


    /**
     * Returns true so the base class treats this card as using the new background.
     */
    @Override
    protected boolean isNewCardBg(){
        return true;
    }

}
