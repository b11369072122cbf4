/*
 * Shows a flight recommendation card. init and refreshCard hand a FlightRecommandCardInfo to
 * refreshFlightCardInfo, which stores it in mFlightRecommandCardInfo and then fills the header,
 * status badge, stations, times, counter, gate and baggage fields, the source line, the spacing
 * and the bottom button bar. onFinishInflate must run before any refresh, because it looks up the
 * child views that the refresh methods write to. The stored info is then shared by the click
 * handlers, which launch deeplinks and report to CardReporter using getCardStatus and
 * getCardPrivateData. EventBus add and remove events for two map packages rebuild the button bar
 * on the main thread.
 */
package com.vivo.hiboard.card.recommandcard.flightcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.events.AppAddEvent;
import com.vivo.hiboard.basemodules.message.events.AppRemoveEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.model.CardDeeplinkBuilder;
import com.vivo.hiboard.card.recommandcard.model.bean.AirportInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.FlightRecommandCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.card.recommandcard.report.FlightDetailNavigator;
import com.vivo.hiboard.common.FontUtils;
import com.vivo.hiboard.common.SchemeLauncher;
import com.vivo.hiboard.common.TextPaintUtils;
import com.vivo.hiboard.platform.ui.ViewUtils;
import com.vivo.hiboard.platform.ui.ClickFilter;
import com.vivo.hiboard.platform.log.Logger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.hybrid.sdk.Hybrid;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The card listens to its own taps and to those on its content area through onClick. It also
 * receives bottom-bar button taps through btnClick, where button types 2, 3 and 4 mean taxi,
 * detail and navigation.
 */
public class FlightRecommandCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.BtnBarActionListener {

    private final String TAG = "jovicard_FlightRecommandCard";
    public static final String DIDI_PACKAGENAME = "com.didi.quick.passenger";
    public static final String DIDI_FLIGHT_LINK = "hap://app/com.didi.quick.passenger/home?source_channel=109356&caller=vivotravelcard";

    /**
     * Holds the last info accepted by refreshFlightCardInfo and is null until then. getCardStatus
     * and getCardPrivateData return empty strings while it is null.
     */
    private FlightRecommandCardInfo mFlightRecommandCardInfo;
    private TextView mFlightInfo;
    private TextView mAirportName;
    private TextView mFlightTime;
    private ImageView imgFlightLeft;
    private ImageView imgFlightRight;
    private TextView mOriginalStartTime;
    private TextView mOriginalEndTime;
    private TextView mStartTime;
    private TextView mArriveTime;
    private TextView mFlightStatus;
    private TextView mStartStation;
    private TextView mArriveStation;
    private TextView mCheckInGate;
    private TextView mBoardingGate;
    private TextView mBaggageNum;
    private TextView mTravelTipsOrSource;
    private ImageView mFlightCompanyLogo;
    private ConstraintLayout mContentLayout;
    private TextView mOffsetTime;
    private TextView mDurationTime;
    private OSCustomBottomButton mFlightBottomBtn;
    /**
     * Recomputed by handleBtnUi. It starts at 1 for the always-present taxi button and gains one
     * each when navigation or detail is available, so it ranges from 1 to 3.
     */
    private int mBtnCount = 1;

    /**
     * Spacer views whose heights handleGap sets: a compact set when the flight times changed and a
     * looser set otherwise.
     */
    private View mGap1;
    private View mGap2;
    private View mGap3;
    private View mGap4;
    private View mGap5;
    private View mGap6;

    /**
     * Each constructor passes null or 0 for the missing arguments down to the four-argument form,
     * so every path reaches the same super constructor. Child views are looked up later, in
     * onFinishInflate.
     */
    public FlightRecommandCard(Context context) {
        this(context, null);
    }

    public FlightRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FlightRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Rejects any info that is not flight info, null included, with an error log and no change to
     * the current contents.
     */
    @Override
    public void init(RecommandCardInfo info) {
        if (!(info instanceof FlightRecommandCardInfo)) {
            Logger.error(TAG, "invalid info: ");
            return;
        }
        refreshFlightCardInfo((FlightRecommandCardInfo) info);
    }

    /**
     * Passes the info on unchecked; refreshFlightCardInfo does the null and type checks and
     * silently ignores input that fails them.
     */
    @Override
    public void refreshCard(RecommandCardInfo info) {
        refreshFlightCardInfo(info);
    }


    /**
     * This code is the first field of every CardReporter report this card sends.
     */
    @Override
    public String getCardType() {
        return "1";
    }

    /**
     * Clears the text views and removes the bottom buttons. Visibility, images, the duration text
     * and the stored info are left as they are, so the next refresh has to set those again.
     */
    @Override
    public void resetCard() {
        Logger.debug(TAG, "flight reset");
        mFlightInfo.setText("");
        mAirportName.setText("");
        mFlightTime.setText("");
        mOriginalStartTime.setText("");
        mOriginalEndTime.setText("");
        mOffsetTime.setText("");
        mStartTime.setText("");
        mArriveTime.setText("");
        mFlightStatus.setText("");
        mStartStation.setText("");
        mArriveStation.setText("");
        mCheckInGate.setText("");
        mBoardingGate.setText("");
        mBaggageNum.setText("");
        mTravelTipsOrSource.setText("");
        if (mFlightBottomBtn != null) {
            mFlightBottomBtn.removeAllViewsRoot();
        }
    }

    /**
     * Binds every field the refresh methods use. Most of them are later used without null checks,
     * so this must finish before init or refreshCard is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //start be init view
        mContentLayout = findViewById(R.id.jovicard_flightcard_content);
        mFlightInfo = findViewById(R.id.jovicard_flightcard_tv_flight_info);
        mAirportName = findViewById(R.id.jovicard_flightcard_tv_airport);
        mFlightTime = findViewById(R.id.jovicard_flightcard_tv_time);
        imgFlightLeft = findViewById(R.id.jovicard_flightcard_travel_left);
        imgFlightRight = findViewById(R.id.jovicard_flightcard_travel_right);
        mOriginalStartTime = findViewById(R.id.jovicard_flightcard_tv_original_start_time);
        mOriginalEndTime = findViewById(R.id.jovicard_flightcard_tv_original_end_time);
        mOffsetTime = findViewById(R.id.jovicard_flightcard_tv_offset_time);
        mStartTime = findViewById(R.id.jovicard_flightcard_tv_real_start_time);
        mArriveTime = findViewById(R.id.jovicard_flightcard_tv_real_end_time);
        mFlightStatus = findViewById(R.id.jovicard_flightcard_tv_flight_status);
        mStartStation = findViewById(R.id.jovicard_flightcard_tv_start_station);
        mArriveStation = findViewById(R.id.jovicard_flightcard_tv_end_station);
        mCheckInGate = findViewById(R.id.jovicard_flightcard_tv_check_in_counter);
        mBoardingGate = findViewById(R.id.jovicard_flightcard_tv_boarding_gate);
        mBaggageNum = findViewById(R.id.jovicard_flightcard_tv_baggage_view);
        mFlightCompanyLogo = findViewById(R.id.jovicard_flightcard_companylogo);
        mTravelTipsOrSource = findViewById(R.id.jovicard_flightcard_tv_tips_or_source);
        mFlightBottomBtn = findViewById(R.id.flight_card_bottom_btn);
        mDurationTime = findViewById(R.id.flight_duration_time);
        // Tags the bar with the same "FLIGHT" string that getSchema returns and registers this
        // card for btnClick callbacks.
        mFlightBottomBtn.setCardType("FLIGHT");
        mFlightBottomBtn.setBtnBarActionListener(this);

        mGap1 = findViewById(R.id.jovicard_flightcard_gap_1);
        mGap2 = findViewById(R.id.jovicard_flightcard_gap_2);
        mGap3 = findViewById(R.id.jovicard_flightcard_gap_3);
        mGap4 = findViewById(R.id.jovicard_flightcard_gap_4);
        mGap5 = findViewById(R.id.jovicard_flightcard_gap_5);
        mGap6 = findViewById(R.id.jovicard_flightcard_gap_6);
        // add click listener
        mContentLayout.setOnClickListener(this);
        setOnClickListener(this);

        // Applies the background for the theme that is current when the card is inflated.
        updateCardBg(ThemeManager.getInstance().getCurrentTheme());

        // mHeaderTitle and mHeaderIcon belong to the base class; the fixed title and icon are set
        // once here, not on each refresh.
        mHeaderTitle.setText(R.string.jovi_advice_flight_card_title);
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_flight);
        ViewUtils.setTextStyle(mFlightInfo, 0);
        // The two large time labels get the number typeface, and the status badge gets font-holder
        // style 85.
        mOriginalStartTime.setTypeface(FontUtils.fontHolder.getNumberTypeface());
        mOriginalEndTime.setTypeface(FontUtils.fontHolder.getNumberTypeface());
        FontUtils.fontHolder.applyStyle(mFlightStatus, 85);

        applyLetterSpacing();

        // If loading the text typeface throws, the error is only logged and inflation goes on with
        // the flight number in its default typeface.
        try {
            mFlightInfo.setTypeface(FontUtils.fontHolder.getTextTypeface());
        } catch (Exception e) {
            Logger.info(TAG, "onFinishInflate: e = " + e);
        }

        // Sets the plane icons for the current fold state right away instead of waiting for the
        // first fold callback.
        onNexFoldStateChanged(isFoldState);
    }

    /**
     * Passes a spacing value of 75 for the station and airline labels and 55 for the time and
     * source labels to TextPaintUtils, which changes the paints directly.
     */
    private void applyLetterSpacing() {
        TextPaintUtils.applyLetterSpacing(mAirportName.getPaint(), 75);
        TextPaintUtils.applyLetterSpacing(mFlightTime.getPaint(), 75);
        TextPaintUtils.applyLetterSpacing(mStartStation.getPaint(), 75);
        TextPaintUtils.applyLetterSpacing(mArriveStation.getPaint(), 75);
        TextPaintUtils.applyLetterSpacing(mStartTime.getPaint(), 55);
        TextPaintUtils.applyLetterSpacing(mArriveTime.getPaint(), 55);
        TextPaintUtils.applyLetterSpacing(mTravelTipsOrSource.getPaint(), 55);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent event) {
        super.onNightModeChange(event);
    }

    /**
     * Tells the base class that this card uses the new card background.
     */
    @Override
    protected boolean isNewCardBg() {
        return true;
    }

    /**
     * Fills the header row. Type 1 uses the info's own date text, and refreshFlightCardInfo always
     * passes 1. Type 0 formats the departure airport time in that airport's zone. Any other type
     * leaves the date empty, which hides the time view. The flight number and the airline go to
     * separate views; showTitle is only logged.
     */
    private void updateTopFlightInfo(int type, FlightRecommandCardInfo info) {
        Logger.info(TAG, "updateTitleInfo:");
        if (info == null) {
            return;
        }
        String showDate = "";
        if (1 == type) {
            showDate = info.getDataTime(false);
        }
        if (type == 0) {
            AirportInfo startAirport = info.getStartAirport();
            // Formats the departure time with the pattern yyyy-MM-dd HH:mm:ss in the departure
            // airport's own time zone; startAirport must not be null on this path.
            showDate = TimeUtils.formatTime(mContext, startAirport.getTime(), "yyyy-MM-dd HH:mm:ss", startAirport.getTimeZone(), false);

            boolean isLocal = TimeUtils.isSameZone(TimeUtils.getLocalTimeZone(), startAirport.getTimeZone());
            boolean isChina = TimeUtils.isSameZone(startAirport.getTimeZone(), "Asia/Shanghai");
            // Example: a Shanghai-zone departure seen on a device set to another zone gets the
            // China local-time label in front. A device already in that zone shows the bare time.
            if(!isLocal && isChina){
                showDate = getResources().getString(R.string.flight_china_local_time) + " " + showDate;
            }
        }

        String showTitle = info.getCompany() + " " + info.getFlightNo();
        Logger.info(TAG, "updateTitleInfo:showDate=" + showDate + ",title=" + showTitle);

        // An empty date sets the time view to GONE, so the row closes up instead of keeping a
        // blank gap.
        if (TextUtils.isEmpty(showDate)) {
            mFlightTime.setVisibility(View.GONE);
        } else {
            mFlightTime.setVisibility(View.VISIBLE);
            mFlightTime.setText(showDate);
        }
        mFlightInfo.setText(info.getFlightNo());
        mAirportName.setText(info.getCompany());
    }

    /**
     * Checks the argument for null but computes the status from mFlightRecommandCardInfo. The
     * caller passes that same object, so both refer to one info.
     */
    private void updateTitleStatusInfo(FlightRecommandCardInfo info) {

        if (info == null) {
            Logger.info(TAG, "update title status info");
            return;
        }
        FlightStatusResult status = FlightStatusHelper.getStatus(mFlightRecommandCardInfo);
        int statusType = status.getCode();
        String statusStr = status.getDesc();
        // Code -1 from FlightStatusHelper means there is no status and hides the badge. Codes 0, 1
        // and 2 are the ticket, flight and sub statuses named in getCardStatus.
        if (statusType == -1) {
            mFlightStatus.setVisibility(View.GONE);
        } else {
            setStatusContentAndStyle(statusStr, statusType);
        }
    }

    /**
     * Turns the raw status into display text through FlightStatusHelper with the application
     * context, and hides the badge when that text is empty. Otherwise a sub status (type 2) gets a
     * fixed style, and every other type is styled from the raw status string.
     */
    private void setStatusContentAndStyle(String status, int statusType) {

        Context context = BaseApplication.getApplication();
        String statusStr = FlightStatusHelper.getStatusDesc(context, status, statusType);
        Logger.info(TAG, "setTextOfStatus:statusDesc=" + statusStr);

        if (TextUtils.isEmpty(statusStr)) {
            mFlightStatus.setVisibility(View.GONE);
        } else {
            mFlightStatus.setVisibility(View.VISIBLE);
            mFlightStatus.setText(statusStr);

            if (statusType == 2) {
                FlightStatusHelper.setSubStatusStyle(mFlightStatus, mContext);
            } else {
                FlightStatusHelper.setStatusStyle(status, mFlightStatus, mContext);
            }
        }
    }

    /**
     * Main refresh path. The info must be stored before the helper methods run, because
     * handleTimeShow, refreshDuration, handleTipsOrSource and updateTitleStatusInfo read the
     * field, not a parameter. The start and end airports are used without null checks.
     */
    private void refreshFlightCardInfo(RecommandCardInfo info) {

        Logger.info(TAG, "refreshFlightCardInfo ");
        if (info == null) {
            return;
        }
        if (!(info instanceof FlightRecommandCardInfo)) {
            Logger.info(TAG, "refreshFlightCardInfo: return");
            return;
        }

        FlightRecommandCardInfo flightInfo = (FlightRecommandCardInfo) info;

        mFlightRecommandCardInfo = flightInfo;

        // The logo resource is chosen from the airline name and set as the view's background, not
        // as its image source.
        mFlightCompanyLogo.setBackground(ResourcesCompat.getDrawable(getResources(), FlightStatusHelper.getCompanyLogo(flightInfo.getCompany()), null));

        updateTopFlightInfo(1, flightInfo);
        updateTitleStatusInfo(mFlightRecommandCardInfo);


        AirportInfo startAirport = flightInfo.getStartAirport();
        AirportInfo endAirport = flightInfo.getEndAirport();

        // A null start station keeps whatever text is already shown. The equality check avoids
        // calling setText when the text is unchanged.
        String startStation = startAirport.getStationName();
        if (null != startStation) {
            if (!TextUtils.equals(startStation, mStartStation.getText())) {
                mStartStation.setText(startStation);
            }
        }

        String endStation = endAirport.getStationName();

        if (!TextUtils.equals(endStation, mArriveStation.getText())) {
            mArriveStation.setText(endStation);
        }

        // The same flag picks the time layout in handleTimeShow and the matching spacing in
        // handleGap, so the two always agree.
        boolean isTimeChange = mFlightRecommandCardInfo.isTimeChange();
        handleTimeShow(isTimeChange, startAirport, endAirport);


        String checkInGate = startAirport.getCheckInCounter();


        // A missing counter, gate or baggage value shows a dash placeholder rather than empty
        // text, and the field stays visible.
        if (TextUtils.isEmpty(checkInGate)) {
            mCheckInGate.setText("—");
        } else {
            mCheckInGate.setText(checkInGate);

        }

        String boardingGate = startAirport.getBoardingGate();


        if (TextUtils.isEmpty(boardingGate)) {
            mBoardingGate.setText("—");
        } else {
            mBoardingGate.setText(boardingGate);
        }

        String baggageNum = startAirport.getBaggage();


        if (TextUtils.isEmpty(baggageNum)) {
            mBaggageNum.setText("—");
        } else {
            mBaggageNum.setText(baggageNum);
        }

        handleTipsOrSource();

        handleGap(isTimeChange);

        handleBtnUi();
    }

    /**
     * Only the flight data source is used here. When it is non-empty it is shown in
     * color_FFD6D6D6; otherwise the line is hidden. colorId stays -1 unless a source exists, and
     * the color is applied only when it was resolved.
     */
    private void handleTipsOrSource() {

        String str = "";
        int colorId = -1;
        boolean isShowTipsOrSource = false;

        if (!TextUtils.isEmpty(mFlightRecommandCardInfo.getFlightDataSource())) {
            str = mFlightRecommandCardInfo.getFlightDataSource();
            colorId = getResources().getColor(R.color.color_FFD6D6D6, null);
            isShowTipsOrSource = true;
        }

        if (isShowTipsOrSource) {
            mTravelTipsOrSource.setVisibility(View.VISIBLE);
            if (colorId != -1) {
                mTravelTipsOrSource.setTextColor(colorId);
            }

            if (!TextUtils.equals(str, mTravelTipsOrSource.getText())) {
                mTravelTipsOrSource.setText(str);
            }
        } else {
            mTravelTipsOrSource.setVisibility(View.GONE);
        }

    }

    /**
     * There are two layouts. When the times changed, the large labels show the original times
     * formatted by the info, and two extra rows show the predicted times after start and end
     * labels. Otherwise the large labels show getStartTime and getArriveTime, and the extra rows
     * are hidden. Both layouts refresh the duration and the day-offset marker.
     */
    private void handleTimeShow(boolean isTimeChange, AirportInfo startAirport, AirportInfo endAirport) {
        String originFlightStartTime = mFlightRecommandCardInfo.getStartTime();
        String originFlightEndTime = mFlightRecommandCardInfo.getArriveTime();

        if (isTimeChange) {
            //如果预计的到达时间和起飞时间和原有预计时间有变化
            String oldStartTimeStr = mFlightRecommandCardInfo.getFlightOriginalStartTimeTimeFormat();
            String oldArriveTimeStr = mFlightRecommandCardInfo.getFlightOriginalEndTimeTimeFormat();
            mOriginalStartTime.setText(oldStartTimeStr);
            mOriginalEndTime.setText(oldArriveTimeStr);

            mStartTime.setVisibility(View.VISIBLE);
            mArriveTime.setVisibility(View.VISIBLE);

            String predictStartStr = mFlightRecommandCardInfo.getStartTime();
            String predictArriveStr = mFlightRecommandCardInfo.getArriveTime();

            String startTimePredictStr = getResources().getString(R.string.jovicard_flightcard_predict_time_start) + " " + predictStartStr;
            String endTimePredictStr = getResources().getString(R.string.jovicard_flightcard_predict_time_end) + " " + predictArriveStr;


            mStartTime.setText(startTimePredictStr);
            mArriveTime.setText(endTimePredictStr);

            refreshDuration(mFlightRecommandCardInfo.getDurationTime());

            // Here the day offset compares the original scheduled start and end strings, so the +1
            // goes with the original times shown in the large labels.
            String offset = getOffsetTimeStr(startAirport, endAirport, mFlightRecommandCardInfo.getFlightOriginalStartTime(), mFlightRecommandCardInfo.getFlightOriginalEndTime());

            if (TextUtils.equals(mOffsetTime.getText(), offset)) {

            } else {
                mOffsetTime.setText(offset);
            }


        } else {
            if (!TextUtils.equals(mOriginalStartTime.getText(), originFlightStartTime)) {
                mOriginalStartTime.setText(originFlightStartTime);
            }
            if (!TextUtils.equals(mOriginalEndTime.getText(), originFlightEndTime)) {
                mOriginalEndTime.setText(originFlightEndTime);
            }

            refreshDuration(mFlightRecommandCardInfo.getDurationTime());
            mStartTime.setVisibility(View.GONE);
            mArriveTime.setVisibility(View.GONE);

            // In the unchanged layout the offset compares the current flight start and end strings
            // instead.
            String offset = getOffsetTimeStr(startAirport, endAirport, mFlightRecommandCardInfo.getFlightStartTime(), mFlightRecommandCardInfo.getFlightEndTime());

            if (TextUtils.equals(mOffsetTime.getText(), offset)) {

            } else {
                mOffsetTime.setText(offset);
            }
        }
    }

    /**
     * Shows the duration only when isTimeZoneDiff is true and a duration string exists; flights
     * within one zone, or with no duration, hide it.
     */
    private void refreshDuration(String durationTime) {
        if (mDurationTime == null) {
            Logger.info(TAG, "refreshDuration: mDurationTime is null!!!");
            return;
        }
        if (mFlightRecommandCardInfo.isTimeZoneDiff() && !TextUtils.isEmpty(durationTime)) {
            mDurationTime.setText(durationTime);
            mDurationTime.setVisibility(VISIBLE);
        } else {
            mDurationTime.setVisibility(GONE);
        }
    }

    /**
     * With changed times, gaps 1 to 3 get 4, 2 and 2 dp and gap 4 is shown at 6 dp. Otherwise they
     * get 9, 4 and 9 dp and gap 4 is GONE. Gaps 5 and 6 get 8 dp in both cases. Heights are
     * written into the existing LayoutParams without calling setLayoutParams.
     */
    private void handleGap(boolean isTimeChange) {

        if (isTimeChange) {
            mGap1.getLayoutParams().height = BaseUtils.dpToPx(mContext, 4.0F);
            mGap2.getLayoutParams().height = BaseUtils.dpToPx(mContext, 2.0F);
            mGap3.getLayoutParams().height = BaseUtils.dpToPx(mContext, 2.0F);

            mGap4.setVisibility(View.VISIBLE);

            mGap4.getLayoutParams().height = BaseUtils.dpToPx(mContext, 6.0F);

            mGap5.getLayoutParams().height = BaseUtils.dpToPx(mContext, 8.0F);
            mGap6.getLayoutParams().height = BaseUtils.dpToPx(mContext, 8.0F);
        } else {
            mGap1.getLayoutParams().height = BaseUtils.dpToPx(mContext, 9.0F);
            mGap2.getLayoutParams().height = BaseUtils.dpToPx(mContext, 4.0F);
            mGap3.getLayoutParams().height = BaseUtils.dpToPx(mContext, 9.0F);

            mGap4.setVisibility(View.GONE);

            mGap5.getLayoutParams().height = BaseUtils.dpToPx(mContext, 8.0F);
            mGap6.getLayoutParams().height = BaseUtils.dpToPx(mContext, 8.0F);


        }
    }

    /**
     * Parses both strings as longs and asks TimeUtils for the calendar-day difference between
     * departure in the start zone and arrival in the end zone. Exactly 1 gives "+1"; any other
     * result gives an empty string. Example: a departure at 23:30 with arrival at 01:10 the next
     * local day gives 1, so "+1". A null or non-numeric string throws inside the try, is logged,
     * and also gives an empty string.
     */
    private String getOffsetTimeStr(AirportInfo startAirport, AirportInfo endAirport, String flightOriginalStartTime, String flightOriginalEndTime) {
        String offset = "";
        try {
            long startTime = Long.parseLong(flightOriginalStartTime);
            long endTime = Long.parseLong(flightOriginalEndTime);

            int diffTime = TimeUtils.getDayDiff(startTime, startAirport.getTimeZone(), endTime, endAirport.getTimeZone());
            Logger.info(TAG, "initFlightCardInfo: diffTime = " + diffTime);

            if (diffTime == 1) {
                offset = "+1";
            } else {
                offset = "";
            }
        } catch (Exception exception) {
            Logger.error(TAG, exception.getMessage());
        }
        return offset;
    }


    /**
     * Availability flags that handleBtnUi rewrites on each call and reads only within the same
     * call.
     */
    private boolean isNaviShow;
    private boolean isDetailShow;

    /**
     * Rebuilds the bar from scratch each time. Taxi (type 2) is always present. Navigation (4) is
     * added when BaseUtils reports navigation is available, and detail (3) when the Hybrid
     * platform is installed. The possible orders are: taxi alone; navigation then taxi; taxi then
     * detail; or navigation, taxi and detail.
     */
    private void handleBtnUi() {

        mBtnCount = 1;

        if (BaseUtils.isNaviAvailable(mContext)) {
            mBtnCount++;
            isNaviShow = true;
        } else {
            isNaviShow = false;
        }
        if (Hybrid.isHybridPlatformInstalled(mContext)) {
            mBtnCount++;
            isDetailShow = true;
        } else {
            isDetailShow = false;
        }
        // The old buttons are removed before the newly built list is shown.
        mFlightBottomBtn.removeAllViewsRoot();

        List<OSCardBtnInfo> mList = new ArrayList<>();

        if (mBtnCount == 1) {

            String name = mContext.getResources().getString(R.string.flight_train_taxi);
            mList.add(new OSCardBtnInfo(2, name));

        } else if (mBtnCount == 2) {
            // A count of 2 means exactly one flag is true, so only one of these two blocks adds
            // buttons.
            if (isNaviShow) {
                String name = mContext.getResources().getString(R.string.flight_train_navigation);
                mList.add(new OSCardBtnInfo(4, name));

                String taxi = mContext.getResources().getString(R.string.flight_train_taxi);
                mList.add(new OSCardBtnInfo(2, taxi));

            }
            if (isDetailShow) {
                String taxi = mContext.getResources().getString(R.string.flight_train_taxi);
                mList.add(new OSCardBtnInfo(2, taxi));

                String name = mContext.getResources().getString(R.string.flight_train_details);
                mList.add(new OSCardBtnInfo(3, name));
            }

        } else if (mBtnCount == 3) {
            String name = mContext.getResources().getString(R.string.flight_train_navigation);
            mList.add(new OSCardBtnInfo(4, name));

            String taxi = mContext.getResources().getString(R.string.flight_train_taxi);
            mList.add(new OSCardBtnInfo(2, taxi));

            String name2 = mContext.getResources().getString(R.string.flight_train_details);
            mList.add(new OSCardBtnInfo(3, name2));
        }

        mFlightBottomBtn.showBtnView(mList);
    }


    /**
     * Runs on the main thread through EventBus. Removing either of two map packages posts a
     * rebuild of the buttons, so navigation availability is checked again after the current event
     * work finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(AppRemoveEvent event) {

        Logger.info(TAG, "onApplicationRemove " + event.getPackageName());

        if (TextUtils.equals("com.baidu.BaiduMap", event.getPackageName()) || TextUtils.equals("com.autonavi.minimap", event.getPackageName())) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUi();

                }
            });
        }
    }

    /**
     * Mirror of onApplicationRemove: installing either of the same two packages posts a button
     * rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdded(AppAddEvent event) {

        Logger.info(TAG, "onApplicationAdded" + event.getPackageName());

        if (TextUtils.equals("com.baidu.BaiduMap", event.getPackageName()) || TextUtils.equals("com.autonavi.minimap", event.getPackageName())) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUi();

                }
            });
        }
    }

    /**
     * Resets both plane icon widths to the jovicard_traincard_travel_width dimension, then picks
     * the icons. The folded state uses the default pair; unfolded uses the portrait or landscape
     * pair for the current orientation.
     */
    @Override
    public void onNexFoldStateChanged(boolean isFold) {

        int imgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.jovicard_traincard_travel_width);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) imgFlightLeft.getLayoutParams();
        params1.width = imgWidth;
        imgFlightLeft.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) imgFlightRight.getLayoutParams();
        params2.width = imgWidth;
        imgFlightRight.setLayoutParams(params2);

        int leftImgResId;
        int rightImgResId;
        if (isFold) {
            leftImgResId = R.drawable.ic_jovi_travel_flight_left_icon;
            rightImgResId = R.drawable.ic_jovi_travel_flight_right_icon;

        } else {
            boolean isPort = isCurrentOrientationPort();
            Logger.info(TAG, "onNexFoldStateChanged: isPort = " + isPort);
            if (isPort) {
                leftImgResId = R.drawable.ic_jovi_travel_flight_left_icon_nex_port;
                rightImgResId = R.drawable.ic_jovi_travel_flight_right_icon_nex_port;
            } else {
                leftImgResId = R.drawable.ic_jovi_travel_flight_left_icon_nex_land;
                rightImgResId = R.drawable.ic_jovi_travel_flight_right_icon_nex_land;
            }

        }
        imgFlightLeft.setImageResource(leftImgResId);
        imgFlightRight.setImageResource(rightImgResId);


    }

    /**
     * Ignores fast repeat taps on the same view id. It then builds the card deeplink from the
     * stored info and opens it through the main-app service when there is one. The click report
     * with fixed codes "4" and "2" is sent even when the service is missing.
     */
    @Override
    public void onClick(View v) {
        if (ClickFilter.instance.isFastClick(v.getId())) {
            return;
        }
        Logger.info(TAG, "onClick: card:view id=" + v.getId());
        String deeplink = CardDeeplinkBuilder.build(mFlightRecommandCardInfo);

        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(deeplink, "com.vivo.assistant", mContext, getSchema(), true);
        }
        //点击埋点
        CardReporter.getInstance().report(getCardType(), this.getToken(), getCardStatus(), mFlightRecommandCardInfo != null ? mFlightRecommandCardInfo.getListpos() : "", getCardPrivateData(),
                "4", "2", "com.vivo.assistant", getPageStatus());
    }

    /**
     * Adds a category prefix to the status description for reports. Code 0 gives ticketStatus_, 1
     * gives flightStatus_, 2 gives subStatus_, and any other code gives "-1"; no stored info gives
     * an empty string. Example: code 1 with description X reports flightStatus_X.
     */
    @Override
    public String getCardStatus() {
        if (mFlightRecommandCardInfo == null) {
            return "";
        }

        FlightStatusResult status = FlightStatusHelper.getStatus(mFlightRecommandCardInfo);
        int statusType = status.getCode();
        String statusStr = status.getDesc();

        if (statusType == 0) {
            //航班车票状态
            return "ticketStatus_" + statusStr;
        }

        if (statusType == 1) {
            //航班状态
            return "flightStatus_" + statusStr;
        }

        if (statusType == 2) {
            //扩展状态
            return "subStatus_" + statusStr;
        }
        return "-1";
    }

    /**
     * Builds the JSON report payload: airline, both cities, a cross-time-zone flag written as the
     * Chinese words for yes or no, and an airports array with the departure entry first and the
     * arrival entry second. org.json leaves out any key whose value is null. Any exception, such
     * as a null airport, is logged and gives an empty string, as does having no stored info.
     */
    @Override
    public String getCardPrivateData() {

        if (mFlightRecommandCardInfo != null) {
            try {
                JSONObject departureObj = new JSONObject();
                AirportInfo startAirport = mFlightRecommandCardInfo.getStartAirport();
                AirportInfo endAirport = mFlightRecommandCardInfo.getEndAirport();

                departureObj.put("company", mFlightRecommandCardInfo.getCompany());
                departureObj.put("start_city", startAirport.getCity());
                departureObj.put("end_city", endAirport.getCity());
                departureObj.put("if_cross_time", mFlightRecommandCardInfo.isTimeZoneDiff() ? "是" : "否");
                JSONArray jsonArray = new JSONArray();
                JSONObject startAirportObj = new JSONObject();
                startAirportObj.put("depart_time", startAirport.getTime());
                startAirportObj.put("airport_name", startAirport.getAirportName());
                startAirportObj.put("longitude", startAirport.getLongitude());
                startAirportObj.put("latitude", startAirport.getLatitude());

                jsonArray.put(startAirportObj);

                JSONObject endAirportObj = new JSONObject();
                endAirportObj.put("arrive_time", endAirport.getArriveTime());
                endAirportObj.put("airport_name", endAirport.getAirportName());
                endAirportObj.put("longitude", endAirport.getLongitude());
                endAirportObj.put("latitude", endAirport.getLatitude());
                jsonArray.put(endAirportObj);

                departureObj.put("airports", jsonArray);

                return departureObj.toString();
            } catch (Exception e) {
                Logger.info(TAG, "initCard: e = " + e);
            }
        }
        return "";
    }

    /**
     * Sent with the card deeplink, and the same string given to the bottom bar as its card type.
     */
    @Override
    public String getSchema() {
        return "FLIGHT";
    }

    /**
     * These accessors use the stored info directly, so they need a prior refresh. The two time
     * getters parse the stored strings and throw NumberFormatException on null or non-numeric
     * values.
     */
    public String getFlightNo() {
        return mFlightRecommandCardInfo.getFlightNo();
    }

    public long getFlightStartTime() {
        return Long.parseLong(mFlightRecommandCardInfo.getFlightStartTime());
    }

    public long getFlightEndTime() {
        return Long.parseLong(mFlightRecommandCardInfo.getFlightEndTime());
    }

    /**
     * Chooses the action by button type. Type 2 opens a taxi quick app through the main-app
     * service, type 3 opens flight details through FlightDetailNavigator, and type 4 launches a
     * navigation deeplink. Each branch also sets the package, button id and scene codes that the
     * report at the end sends; an unknown type sends empty codes.
     */
    @Override
    public void btnClick(View v, String extraParameters, int type, String listpos) {

        String cardId = "";
        String btnId = "";
        String sceneType = "";
        if (type == 2) {
            Logger.debug(TAG, "onClick: taxi ");
            //打车
            String deepLinkDidi;
            if (mIMainAppModuleService != null) {
                deepLinkDidi = "hap://app/com.baidumapyongche.quick/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true";
                mIMainAppModuleService.startToquickApp(mContext, "com.baidumapyongche.quick", deepLinkDidi);
            }

            cardId = "com.baidumapyongche.quick";
            btnId = "2";
            sceneType = "3";
        } else if (type == 3) {
            Logger.debug(TAG, "onClick: detail");
            FlightDetailNavigator.instance.navigate(mFlightRecommandCardInfo, mContext);

            cardId = "com.hlth.hbgj.mini";
            btnId = "3";
            sceneType = "3";
        } else if (type == 4) {
            // The navigation deeplink puts type 0, the info id, the departure airport name and the
            // start city into its query through String.format, then launches it with
            // SchemeLauncher.
            Logger.info(TAG, "onClick: navigation ");
            //导航
            String deeplink = String.format("assistant://vivo.com/guide?to=navigation&from=mirafen&type=%s&id=%s&address=%s&city=%s",
                    "0", mFlightRecommandCardInfo.getId(), mFlightRecommandCardInfo.getStartAirport().getAirportName(), mFlightRecommandCardInfo.getStartCity());
            SchemeLauncher.instance.launch(mContext, deeplink);
            cardId = "com.vivo.assistant";
            btnId = "1";
            sceneType = "2";
        }

        //按钮点击
        CardReporter.getInstance().report(getCardType(),
                this.getToken(),
                getCardStatus(),
                mFlightRecommandCardInfo != null ? mFlightRecommandCardInfo.getListpos() : "",
                getCardPrivateData(),
                btnId,
                sceneType,
                cardId,
                getPageStatus());
    }
}
