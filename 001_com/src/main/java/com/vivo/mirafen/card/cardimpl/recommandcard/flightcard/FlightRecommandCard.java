/*
 * Renders one flight recommendation card and sends the user on to deep links or apps.
 * onFinishInflate binds the child views, sets typefaces and night-mode flags, then applies day or
 * night colors; init or refreshRecommendCard stores a FlightRecommandCardInfo and fills the time,
 * station, check-in, status, source, gap and bottom-button areas, then refreshes the lazily
 * inflated Norsabex tips. The stored info object is the state shared by clicks, event reports,
 * night-mode redraws and the EventBus handlers, so most paths assume a valid info has already been
 * passed in. Clicks on the card body open a flight deep link, and bottom-bar clicks start a taxi,
 * detail or navigation target; both kinds of click then report card type, status and private data
 * through CardReporter. Main-thread EventBus subscriptions rebuild the buttons or the tips when
 * watched packages are installed or removed, or when the account-bind or subscribe state changes.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.flightcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingMyScheduleActivity;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableConstraintLayoutAlpha;
import com.vivo.mirafen.util.DeeplinkUtils;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.hybrid.sdk.Hybrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletLabelState;
import app.event.AppletNamedState;
import app.iot.camera.Airports;
import app.card.exposure.CardReporter;
import app.card.exposure.JoviCardHelper;
import app.log.AppLog;
import app.model2.NameHolder;
import app.model2.TagHolder;
import news.cards.RecommandDataUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the card and its content layout, and as the listener of the
 * bottom button bar; the bar calls btnClick with the type number (2, 3 or 4) that handleBtnUi
 * stored in each OSCardBtnInfo.
 */
public class FlightRecommandCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.OnBtnClickListener {
    public static final String DIDI_PACKAGENAME = "com.didi.quick.passenger";
    public static final String DIDI_FLIGHT_LINK = "hap://app/com.didi.quick.passenger/home?source_channel=109356&caller=vivotravelcard";

    /**
     * Log tag for every log call in this class; it is final and assigned once in the four-argument
     * constructor.
     */
    private final String TAG;
    private ConstraintLayout flightTimeInfoContainer;
    private ConstraintLayout flightCheckInContainer;
    private TextView mFlightInfo;
    private TextView mAirportName;
    private TextView mFlightTime;
    private TextView mOriginalStartTime;
    private TextView mOriginalEndTime;
    private TextView mOffsetTime;
    private TextView mStartTime;
    private TextView mArriveTime;
    private TextView mFlightStatus;
    private SmartTextView mStartStation;
    private SmartTextView mArriveStation;
    private SmartTextView mMiddleInfoTv;
    private TextView mCheckInGate;
    private TextView mCheckInGateLabel;
    private TextView mBoardingGate;
    private TextView mBoardingGateLabel;
    private TextView mBaggageNum;
    private TextView mBaggageNumLabel;
    private ImageView mFlightCompanyLogo;
    private ImageView imgFlightLeft;
    private ImageView imgFlightRight;
    private ImageView imgFlightIcon;
    private TextView mTravelTipsOrSource;
    /**
     * Placeholder for the Norsabex tips; refreshNorsabexTips inflates it at most once, and the
     * inflated view is then kept in mNorsabexTipsRootview.
     */
    private ViewStub mNorsabexTipsViewStub;
    /**
     * Stays null until the stub is inflated, so every user of this field checks it for null first.
     */
    private NorsabexTipsLayout mNorsabexTipsRootview;
    /**
     * Last info accepted by refreshFlightCardInfo; it is replaced only by another
     * FlightRecommandCardInfo. getListPos, getFlightNo and the two original-time getters read it
     * without a null check, so they require an info to be set.
     */
    private FlightRecommandCardInfo mFlightRecommandCardInfo;
    private ClickableConstraintLayoutAlpha mContentLayout;
    private OSCustomBottomButton mFlightBottomBtn;
    /**
     * Number of bottom buttons from the last handleBtnUi run, from 0 to 3; isNewCardBg turns it
     * into the background choice made by updateCardBg.
     */
    private int mBtnCount;
    /**
     * Set by handleBtnUi only when the info says the location is not abroad.
     */
    private boolean isTaxiShow;
    /**
     * Set by handleBtnUi when BaseUtils.isMapAppInstalled reports a map app.
     */
    private boolean isNaviShow;
    /**
     * Set by handleBtnUi when the hybrid platform is installed.
     */
    private boolean isDetailShow;
    /**
     * Spacers whose heights are set only by handleGap, and only for info version 0; newer versions
     * keep the layout's own heights.
     */
    private View mGap1;
    private View mGap2;
    private View mGap3;
    private View mGap4;
    private View mGap5;
    private ImageView mMiddleImg;

    private View mSeparateLine;
    /**
     * Local-time labels shown next to each time; refreshFlightCardInfo makes them visible only for
     * info version 10 or higher that reports a time-zone difference.
     */
    private SmartTextView mLocalStart;
    private SmartTextView mLocalEnd;

    public FlightRecommandCard(@NonNull Context context) {
        this(context, null);
    }

    public FlightRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor overload ends here. lastBtnList is created here, even though its field is
     * declared at the end of the class, so resetCard and the first handleBtnUi comparison never
     * see null.
     */
    public FlightRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TAG = "jovicard_FlightRecommandCard";
        mBtnCount = 0;
        lastBtnList = new ArrayList<>();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return mFlightBottomBtn;
    }
    @Override
    public String getCardType() {
        return "1";
    }

    @Override
    public String getCardStatus() {
        if (mFlightRecommandCardInfo == null) {
            return "";
        }
        FlightStatusInfo flightStatusInfo = FlightCardHelper.resolveStatus(mFlightRecommandCardInfo);
        int type = flightStatusInfo.getType();
        String cardStatus = flightStatusInfo.getStatusCode();
        if (type == 0) {
            cardStatus = "ticketStatus_" + cardStatus;
        } else if (type == 1) {
            cardStatus = "flightStatus_" + cardStatus;
        } else if (type == 2) {
            cardStatus = "subStatus_" + cardStatus;
        } else {
            cardStatus = "-1";
        }
        return cardStatus;
    }

    /**
     * Builds the report JSON from the current card data. Any failure, such as a missing airport,
     * is logged and yields "". "pendant" is "0" unless the Norsabex tips are showing, in which case
     * it is 1 to 4 by the subscribe, authorize, install or update state.
     */
    @Override
    public String getCardPrivateData() {
        if (mFlightRecommandCardInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                Airports startAirport = mFlightRecommandCardInfo.getStartAirport();
                Airports endAirport = mFlightRecommandCardInfo.getEndAirport();
                jsonObject.put("company", mFlightRecommandCardInfo.getCompany());
                jsonObject.put("start_city", startAirport.getCityName());
                jsonObject.put("end_city", endAirport.getCityName());
                // This local first holds the "pendant" code and is then reused for the cross-time
                // value; the Norsabex state is read again for each comparison.
                String isTicketBought = "0";
                if (mNorsabexTipsRootview != null && mNorsabexTipsRootview.getVisibility() != View.GONE) {
                    if (NorsabexUtils.INSTANCE.getNorsabexState() == NorsabexConstants.NorsabexState.STATE_NEED_SUBSCRIBE) {
                        isTicketBought = "1";
                    } else if (NorsabexUtils.INSTANCE.getNorsabexState() == NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE) {
                        isTicketBought = "2";
                    } else if (NorsabexUtils.INSTANCE.getNorsabexState() == NorsabexConstants.NorsabexState.STATE_NEED_INSTALL) {
                        isTicketBought = "3";
                    } else if (NorsabexUtils.INSTANCE.getNorsabexState() == NorsabexConstants.NorsabexState.STATE_NEED_UPDATE) {
                        isTicketBought = "4";
                    }
                }
                jsonObject.put("pendant", isTicketBought);
                // if_cross_time gets a yes or no string from resources, chosen by isTimeZoneDiff.
                isTicketBought = mFlightRecommandCardInfo.isTimeZoneDiff() ? getResources().getString(R.string.no_translateable_yes) : getResources().getString(R.string.no_translateable_no);
                jsonObject.put("if_cross_time", isTicketBought);
                // The airports array always holds two objects, departure first with depart_time
                // and arrival second with arrive_time, each with name, longitude and latitude.
                JSONArray array = new JSONArray();
                JSONObject departObject = new JSONObject();
                departObject.put("depart_time", startAirport.getDepartTime());
                departObject.put("airport_name", startAirport.getAirportName());
                departObject.put("longitude", startAirport.getLongitude());
                departObject.put("latitude", startAirport.getLatitude());
                array.put(departObject);
                JSONObject arriveObj = new JSONObject();
                arriveObj.put("arrive_time", endAirport.getArriveTime());
                arriveObj.put("airport_name", endAirport.getAirportName());
                arriveObj.put("longitude", endAirport.getLongitude());
                arriveObj.put("latitude", endAirport.getLatitude());
                array.put(arriveObj);
                jsonObject.put("airports", array);
                return jsonObject.toString();
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
            }
        }
        return "";
    }

    /**
     * Returns the list position from the stored info; the info must already be set.
     */
    public String getListPos() {
        return mFlightRecommandCardInfo.getListpos();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        flightTimeInfoContainer = findViewById(R.id.flight_time_info_container);
        flightCheckInContainer = findViewById(R.id.flight_checkin_info_container);
        mContentLayout = findViewById(R.id.jovicard_flightcard_content);
        // Turns off the pressed-alpha effect on the content area; onCardLongClick calls resetAlpha
        // on the same view.
        mContentLayout.setClickAlphaEnable(false);

        mFlightInfo = findViewById(R.id.jovicard_flightcard_tv_flight_info);
        mAirportName = findViewById(R.id.jovicard_flightcard_tv_airport);
        mFlightTime = findViewById(R.id.jovicard_flightcard_tv_time);
        imgFlightLeft = findViewById(R.id.jovicard_flightcard_travel_left);
        imgFlightRight = findViewById(R.id.jovicard_flightcard_travel_right);
        imgFlightIcon = findViewById(R.id.jovicard_flightcard_travel_icon);

        // When any of the three route images exists, they get night-mode value 11 instead of the 0
        // used for other views. Their day drawables are loaded with auto-mirroring, so they flip
        // in right-to-left layouts.
        if (imgFlightLeft != null || imgFlightRight != null || imgFlightIcon != null) {
            ReflectUtils2.setNightMode(imgFlightLeft, 11);
            ReflectUtils2.setNightMode(imgFlightRight, 11);
            ReflectUtils2.setNightMode(imgFlightIcon, 11);

            // These are always the day variants; resolveDayNight, called later in this method,
            // swaps in the dark ones when night mode is on.
            Drawable leftBitmap = mContext.getDrawable(R.drawable.ic_jovi_travel_flight_left_icon);
            Drawable rightBitmap = mContext.getDrawable(R.drawable.ic_jovi_travel_flight_right_icon);
            Drawable iconBitmap = mContext.getDrawable(R.drawable.ic_jovi_travel_flight_icon);
            //图标适配支持镜像
            leftBitmap.setAutoMirrored(true);
            rightBitmap.setAutoMirrored(true);
            iconBitmap.setAutoMirrored(true);
            imgFlightLeft.setImageDrawable(leftBitmap);
            imgFlightRight.setImageDrawable(rightBitmap);
            imgFlightIcon.setImageDrawable(iconBitmap);
        }
        mOriginalStartTime = findViewById(R.id.jovicard_flightcard_tv_original_start_time);
        mOriginalEndTime = findViewById(R.id.jovicard_flightcard_tv_original_end_time);
        mOffsetTime = findViewById(R.id.jovicard_flightcard_tv_offset_time);
        mStartTime = findViewById(R.id.jovicard_flightcard_tv_real_start_time);
        mArriveTime = findViewById(R.id.jovicard_flightcard_tv_real_end_time);

        mFlightStatus = findViewById(R.id.jovicard_flightcard_tv_flight_status);

        mStartStation = findViewById(R.id.jovicard_flightcard_tv_start_station);
        mArriveStation = findViewById(R.id.jovicard_flightcard_tv_end_station);

        mCheckInGate = findViewById(R.id.jovicard_flightcard_tv_check_in_counter);
        mCheckInGateLabel = findViewById(R.id.jovicard_flightcard_tv_check_in_counter_label);
        mBoardingGate = findViewById(R.id.jovicard_flightcard_tv_boarding_gate);
        mBoardingGateLabel = findViewById(R.id.jovicard_flightcard_tv_boarding_gate_label);
        mBaggageNum = findViewById(R.id.jovicard_flightcard_tv_baggage_view);
        mBaggageNumLabel = findViewById(R.id.jovicard_flightcard_tv_baggage_view_label);

        mFlightCompanyLogo = findViewById(R.id.jovicard_flightcard_companylogo);
        ReflectUtils2.setNightMode(mFlightCompanyLogo, 0);

        mTravelTipsOrSource = findViewById(R.id.jovicard_flightcard_tv_tips_or_source);
        mNorsabexTipsViewStub = findViewById(R.id.norsabex_tips_layout);
        mFlightBottomBtn = findViewById(R.id.flight_card_bottom_btn);
        mMiddleInfoTv = findViewById(R.id.flight_middle_info);
        mSeparateLine = findViewById(R.id.flight_separate_line);
        ReflectUtils2.setNightMode(mSeparateLine, 0);
        // Registers this card as the bar's listener, so button taps arrive in btnClick; "FLIGHT"
        // is the same value getSchema returns.
        mFlightBottomBtn.setCardType("FLIGHT");
        mFlightBottomBtn.setBtnBarActionListener(this);
        ReflectUtils2.setNightMode(mFlightBottomBtn, 0);
        ReflectUtils2.setNightMode(mMiddleInfoTv, 0);

        mGap1 = findViewById(R.id.jovicard_flightcard_gap_1);
        mGap2 = findViewById(R.id.jovicard_flightcard_gap_2);
        mGap3 = findViewById(R.id.jovicard_flightcard_gap_3);
        mGap4 = findViewById(R.id.jovicard_flightcard_gap_4);
        mGap5 = findViewById(R.id.jovicard_flightcard_gap_5);
        mMiddleImg = findViewById(R.id.jovicard_flightcard_travel);
        if (mMiddleImg != null) {
            ReflectUtils2.setNightMode(mMiddleImg, 0);
        }

        mLocalStart = findViewById(R.id.jovicard_flightcard_tv_start_local);
        mLocalEnd = findViewById(R.id.jovicard_flightcard_tv_end_local);

        mContentLayout.setOnClickListener(this);
        setOnClickListener(this);

        // mBtnCount is still 0 here, so the first background uses isNewCardBg() == false until
        // handleBtnUi counts the buttons.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        mHeaderTitle.setText(R.string.jovi_advice_flight_card_title);
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_flight);
        ReflectUtils2.setNightMode(mFlightInfo, 0);
        // Large times use the Bebas typeface. Below OS 14 their size is 35sp with the default
        // system font, or 32sp when the system font level is 5 or more. refreshFlightCardInfo
        // later sets these sizes to between 18 and 28sp on each refresh.
        FontUtils.INSTANCE.setBebasTypeface(mOriginalStartTime);
        FontUtils.INSTANCE.setBebasTypeface(mOriginalEndTime);
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            if (FontUtils.INSTANCE.isBbkDefaultFont()) {
                mOriginalStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                mOriginalEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            } else if (FontSizeUtils.getSystemLevel(getContext()) >= 5) {
                mOriginalStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                mOriginalEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            }
        }
        // Weights 55, 65 and 75 are passed to getDefaultTypefaceByWght to set the gate, status,
        // station and time text.
        mCheckInGate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mBoardingGate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mBaggageNum.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        mFlightStatus.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mAirportName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mStartStation.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mArriveStation.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mStartTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mArriveTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mTravelTipsOrSource.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        ReflectUtils2.setNightMode(mAirportName, 0);
        ReflectUtils2.setNightMode(mFlightTime, 0);
        ReflectUtils2.setNightMode(mFlightStatus, 0);
        ReflectUtils2.setNightMode(mStartStation, 0);
        ReflectUtils2.setNightMode(mArriveStation, 0);
        ReflectUtils2.setNightMode(mCheckInGate, 0);
        ReflectUtils2.setNightMode(mCheckInGateLabel, 0);
        ReflectUtils2.setNightMode(mBoardingGate, 0);
        ReflectUtils2.setNightMode(mBoardingGateLabel, 0);
        ReflectUtils2.setNightMode(mBaggageNum, 0);
        ReflectUtils2.setNightMode(mBaggageNumLabel, 0);
        ReflectUtils2.setNightMode(mStartTime, 0);
        ReflectUtils2.setNightMode(mArriveTime, 0);
        ReflectUtils2.setNightMode(mOriginalStartTime, 0);
        ReflectUtils2.setNightMode(mOriginalEndTime, 0);
        ReflectUtils2.setNightMode(mTravelTipsOrSource, 0);

        ReflectUtils2.setNightMode(mLocalStart, 0);
        ReflectUtils2.setNightMode(mLocalEnd, 0);

        // A failure while setting the extra-bold typeface or the size is only logged, so inflation
        // continues with the XML font.
        try {
            FontUtils.INSTANCE.setBarlowExtraBold(mFlightInfo);
            if (!SystemPropertyUtil2.isOsAtLeast14()) {
                mFlightInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate: e = ", e);
        }
        onNexFoldStateChanged(isFoldState);

        // For qualified widgets the talkback text joins three strings with commas; otherwise a
        // single flight talkback string is used.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            setContentDescription(mContext.getString(R.string.jovi_advice_new) + ","
                    + mContext.getString(R.string.jovi_advice_flight_card_title) + ","
                    + mContext.getString(R.string.jovi_card_talkback_hotel_card));
        } else {
            setContentDescription(mContext.getResources().getString(R.string.jovi_card_talkback_flight));
        }
        // Lets accessibility treat the card as one aggregated item, while the time and check-in
        // containers get their own descriptions in refreshFlightCardInfo.
        AccessibilityUtils.setAggregationAccessibility(this);

        // No info is set yet on the first inflate, so resolveDayNight skips the airline logo here;
        // it is set again when data arrives.
        resolveDayNight();

        // On OS 15 and later the flight number's top margin is changed in place to 8dp, before the
        // first layout pass uses these params.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFlightInfo.getLayoutParams();
            layoutParams.topMargin = BaseUtils.dp2px(mContext, 8.0f);
        }
    }

    /**
     * Applies the day or night drawables and text colors from NightModeManager's current state. It
     * is called from onFinishInflate and onNightModeChanged, and so must run after all view fields
     * are bound.
     */
    private void resolveDayNight() {
        Drawable leftBitmap, rightBitmap, iconBitmap;
        boolean nightMode = NightModeManager.getInstance().isNightMode();
        if (nightMode) {
            leftBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_jovi_travel_flight_left_icon_dark, null);
            rightBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_jovi_travel_flight_right_icon_dark, null);
            iconBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_jovi_travel_flight_icon_dark, null);
            mAirportName.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mFlightTime.setTextColor(mContext.getColor(R.color.second_level_color_night));

            // abnormal : false
            if (!FlightCardHelper.isAbnormalStyle(mFlightRecommandCardInfo)) {
                mFlightStatus.setTextColor(mContext.getColor(R.color.second_level_color_night));
            }

            mStartStation.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mArriveStation.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mCheckInGate.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mCheckInGateLabel.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mBoardingGate.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mBoardingGateLabel.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mBaggageNum.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mBaggageNumLabel.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mStartTime.setTextColor(mContext.getColor(R.color.second_level_color_night));
            mArriveTime.setTextColor(mContext.getColor(R.color.second_level_color_night));
            // The large original times use their own near-white color in night mode instead of the
            // second-level color.
            mOriginalStartTime.setTextColor(mContext.getColor(R.color.color_E6FFFFFF));
            mOriginalEndTime.setTextColor(mContext.getColor(R.color.color_E6FFFFFF));
            mMiddleInfoTv.setTextColor(mContext.getColor(R.color.second_level_color_night));

            // Both local labels are checked because findViewById may return null for them.
            if (mLocalStart != null && mLocalEnd != null){
                mLocalStart.setTextColor(mContext.getColor(R.color.color_80FFFFFF));
                mLocalEnd.setTextColor(mContext.getColor(R.color.color_80FFFFFF));
            }

            // The dotted separator drawable depends on both OS 15 and night mode, giving four
            // possible drawables.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_dotted_line_26_white, null));
            } else {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_dotted_line_dark, null));
            }
        } else {
            leftBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_jovi_travel_flight_left_icon, null);
            rightBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_jovi_travel_flight_right_icon, null);
            iconBitmap = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_jovi_travel_flight_icon, null);
            mAirportName.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mFlightTime.setTextColor(mContext.getColor(R.color.color_first_level_text));
            // abnormal : false
            if (!FlightCardHelper.isAbnormalStyle(mFlightRecommandCardInfo)) {
                mFlightStatus.setTextColor(mContext.getColor(R.color.color_first_level_text));
            }

            mStartStation.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mArriveStation.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mCheckInGate.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mCheckInGateLabel.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mBoardingGate.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mBoardingGateLabel.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mBaggageNum.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mBaggageNumLabel.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mStartTime.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mArriveTime.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mOriginalStartTime.setTextColor(mContext.getColor(R.color.first_level_color));
            mOriginalEndTime.setTextColor(mContext.getColor(R.color.first_level_color));
            mMiddleInfoTv.setTextColor(mContext.getColor(R.color.color_first_level_text));

            if (mLocalStart != null && mLocalEnd != null){
                mLocalStart.setTextColor(mContext.getColor(R.color.color_78000000));
                mLocalEnd.setTextColor(mContext.getColor(R.color.color_78000000));
            }

            if (SystemPropertyUtil2.isOsAtLeast15()) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_dotted_line_26000000, null));
            } else {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_dotted_line, null));
            }
        }

        // Same guard as in onFinishInflate; the newly chosen drawables are marked auto-mirrored
        // again before being set.
        if (imgFlightIcon != null || imgFlightLeft != null || imgFlightRight != null) {
            leftBitmap.setAutoMirrored(true);
            rightBitmap.setAutoMirrored(true);
            iconBitmap.setAutoMirrored(true);
            imgFlightLeft.setImageDrawable(leftBitmap);
            imgFlightRight.setImageDrawable(rightBitmap);
            imgFlightIcon.setImageDrawable(iconBitmap);
        }

        // The middle route image has four variants, chosen by ROM version 16 or later and by night
        // mode; the value assigned on the next line is replaced in both branches.
        if (mMiddleImg != null) {
            Drawable midBitmap = mContext.getDrawable(R.drawable.ic_jovicard_flightcard_travel);
            if (RomVersionUtils.isRomVersionAtLeast16()){
                midBitmap = mContext.getDrawable(R.drawable.ic_jovicard_flightcard_travel_os6);
                if (nightMode) {
                    midBitmap = mContext.getDrawable(R.drawable.ic_jovicard_flightcard_travel_night_os6);
                }
            }else {
                midBitmap = mContext.getDrawable(R.drawable.ic_jovicard_flightcard_travel);
                if (nightMode) {
                    midBitmap = mContext.getDrawable(R.drawable.ic_jovicard_flightcard_travel_night);
                }
            }

            midBitmap.setAutoMirrored(true);
            mMiddleImg.setImageDrawable(midBitmap);
        }
        // The airline logo depends on both the company and the night state, so it is reloaded here
        // whenever an info is present.
        if (mFlightRecommandCardInfo != null) {
            mFlightCompanyLogo.setImageResource(FlightCardHelper.getAirlineLogo(mFlightRecommandCardInfo.getCompany(), NightModeManager.getInstance().isNightMode()));
        }
    }

    @Override
    public void init(RecommandCardInfo recommandCardInfo) {
        if (!(recommandCardInfo instanceof FlightRecommandCardInfo)) {
            AppLog.error(TAG, "invalid info: ");
            return;
        }
        refreshFlightCardInfo((FlightRecommandCardInfo) recommandCardInfo);
        refreshNorsabexTips();
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo recommandCardInfo) {
        refreshFlightCardInfo(recommandCardInfo);
        refreshNorsabexTips();
    }

    @Override
    public void onClick(View view) {
        if (mIMainAppModuleService.isSupportLaunchAnim()) {
            if (FastClickUtils.INSTANCE.isRapidClickOnButtonWithin(view.hashCode(), 100L)) {
                AppLog.debugLegacy(TAG, "support anim click to fast");
                return;
            }
        } else {
            if (FastClickUtils.INSTANCE.isRapidClickOnButton(view.hashCode())) {
                AppLog.debugLegacy(TAG, "click to fast");
                return;
            }
        }

        AppLog.debugLegacy(TAG, "onClick: card:view id=" + view.getId());
        // The deep link is built from the stored info; the jump goes through the main app service
        // with the "FLIGHT" schema.
        String deepLink = RecommandDataUtils.getFlightSchema(mFlightRecommandCardInfo);
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(deepLink, "com.vivo.assistant", mContext, "FLIGHT", true);
        }
        String jumpMode = "4";
        String jumpTarget = "2";
        String pkg = "com.vivo.assistant";
        // Status and private data are computed again at click time, so the report carries the
        // card's current state; the list position is "" when no info is set.
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mFlightRecommandCardInfo != null ? mFlightRecommandCardInfo.getListpos() : "", getCardPrivateData(), jumpMode, jumpTarget, pkg, getPageStatus());
    }

    @Override
    public String getSchema() {
        return "FLIGHT";
    }

    @Override
    public void resetCard() {
        AppLog.info(TAG, "flight reset");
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
        lastBtnList.clear();
    }

    public String getFlightNo() {
        return mFlightRecommandCardInfo.getFlightNo();
    }

    /**
     * Parses the stored original start time as a long. A malformed string, and also null
     * (Long.parseLong throws NumberFormatException for it), gives 0; for example "abc" returns 0.
     */
    public long getFlightOriginalStartTime() {
        String s = mFlightRecommandCardInfo.getFlightOriginalStartTime();
        long orgTime = 0;
        try {
            orgTime = Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
        return orgTime;
    }

    /**
     * Same parsing as for the start time, applied to the original end time, with 0 on failure.
     */
    public long getFlightOriginalEndTime() {
        String s = mFlightRecommandCardInfo.getFlightOriginalEndTime();
        long orgTime = 0;
        try {
            orgTime = Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
        return orgTime;
    }

    @Override
    protected boolean isNewCardBg() {
        return mBtnCount != 0;
    }

    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
        mContentLayout.resetAlpha();
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnable) {
        super.onNightModeChanged(nightModeEnable);
        resolveDayNight();
        handleTipsOrSource();
        if (mNorsabexTipsRootview != null && mNorsabexTipsRootview.getVisibility() == View.VISIBLE) {
            mNorsabexTipsRootview.updateNight(NightModeManager.getInstance().isNightMode());
        }
    }

    @Override
    public void onDarkIconSwitchChange(boolean darkIconEnable) {
        AppLog.debugLegacy(TAG, "FlightRecommandCard onDarkIconSwitchChange");
        if (mNorsabexTipsRootview != null) {
            mNorsabexTipsRootview.onDarkenSwitchChange();
        }
    }

    /**
     * Shows the data-source line when the info has a non-empty source, with a color chosen by
     * night mode; an empty source hides the line. The text is set only when it differs from what
     * is shown, which avoids a redundant setText.
     */
    private void handleTipsOrSource() {
        if (mFlightRecommandCardInfo == null) {
            return;
        }
        int textColorId = -1;
        boolean showSource = false;
        String sourceText = "";
        if (!TextUtils.isEmpty(mFlightRecommandCardInfo.getFlightDataSource())) {
            showSource = true;
            sourceText = mFlightRecommandCardInfo.getFlightDataSource();
            if (NightModeManager.getInstance().isNightMode()) {
                textColorId = getResources().getColor(R.color.color_second_level_text_night, null);
            } else {
                textColorId = getResources().getColor(R.color.color_second_level_text, null);
            }
        }
        if (showSource) {
            mTravelTipsOrSource.setVisibility(View.VISIBLE);
            if (textColorId != -1) {
                mTravelTipsOrSource.setTextColor(textColorId);
            }
            if (!TextUtils.equals(sourceText, mTravelTipsOrSource.getText())) {
                mTravelTipsOrSource.setText(sourceText);
            }
        } else {
            mTravelTipsOrSource.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNexFoldStateChanged(boolean isFolded) {

    }

    /**
     * Installing a map app changes which buttons are available. The rebuild is posted so it runs
     * after the current event dispatch. Norsabex or assistant installs affect the tips state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdded(NameHolder nameHolder) {
        AppLog.debugLegacy(TAG, "onApplicationAdded" + nameHolder.getName());
        // Only the two watched map package names change the button set; handleBtnUi runs in a
        // posted Runnable, not inline.
        if (TextUtils.equals("com.baidu.BaiduMap", nameHolder.getName())
                || TextUtils.equals("com.autonavi.minimap", nameHolder.getName())) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUi();
                }
            });
        }

        // Tips refreshes for the two watched packages run right away on the main thread.
        if (TextUtils.equals("com.norsabex.android.msky.app", nameHolder.getName())
            || TextUtils.equals("com.vivo.assistant", nameHolder.getName())) {
            refreshNorsabexTips();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(TagHolder tagHolder) {
        AppLog.debugLegacy(TAG, "onApplicationRemove " + tagHolder.getTag());
        if (TextUtils.equals("com.baidu.BaiduMap", tagHolder.getTag())
                || TextUtils.equals("com.autonavi.minimap", tagHolder.getTag())) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUi();
                }
            });
        }

        if (TextUtils.equals("com.norsabex.android.msky.app", tagHolder.getTag())
                || TextUtils.equals("com.vivo.assistant", tagHolder.getTag())) {
            refreshNorsabexTips();
        }
    }

    @Override
    protected void onPopWindowSettingClicked() {
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext, "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=flight_select");
        } else {
            try {
                boolean isMainScreen = ScreenUtils.INSTANCE.isMainScreen(mContext);
                if (isMainScreen) {
                    Intent intent = new Intent(mContext, SettingMyScheduleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AppletSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("selectView", 2);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AppletLabelState event) {
        //账号绑定状态变化
        refreshNorsabexTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(AppletNamedState event) {
        //订阅状态变化
        refreshNorsabexTips();
    }

    /**
     * Main render path. A null argument changes nothing, and a non-flight info returns before
     * anything is drawn. Otherwise the info is stored and the header, stations, times, check-in
     * details, source, gaps, buttons and talkback text are filled in that order.
     */
    private void refreshFlightCardInfo(RecommandCardInfo recommandCardInfo) {
        AppLog.debugLegacy(TAG, "refreshFlightCardInfo ");
        if (recommandCardInfo != null) {
            AppLog.debugLegacy(TAG, "refreshFlightCardInfo : " + recommandCardInfo);
            if (recommandCardInfo instanceof FlightRecommandCardInfo) {
                mFlightRecommandCardInfo = (FlightRecommandCardInfo) recommandCardInfo;
            } else {
                AppLog.debugLegacy(TAG, "refreshFlightCardInfo: return");
                return;
            }

            // Versions 1 and above swap the header icon by ROM version; version 0 keeps the icon
            // set in onFinishInflate.
            if (1 <= mFlightRecommandCardInfo.getVersion()) {
                if (RomVersionUtils.isRomVersionAtLeast16()) {
                    mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_flight_new_os6);
                } else {
                    mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_flight_new);
                }
            }

            mFlightCompanyLogo.setImageResource(FlightCardHelper.getAirlineLogo(mFlightRecommandCardInfo.getCompany(), NightModeManager.getInstance().isNightMode()));

            updateTopFlightInfo(1, mFlightRecommandCardInfo);

            updateTitleStatusInfo(mFlightRecommandCardInfo);

            Airports startAirport = mFlightRecommandCardInfo.getStartAirport();
            Airports endAirport = mFlightRecommandCardInfo.getEndAirport();
            // Station names come from FlightCardHelper using airport, terminal and city. setText
            // runs only on a change, and a null start name leaves the old text in place.
            String startStation = FlightCardHelper.buildAirportTerminalName(mContext, startAirport.getAirportName(), startAirport.getTerminal(), startAirport.getCityName());
            if (startStation != null && !TextUtils.equals(startStation, mStartStation.getText())) {
                mStartStation.setText(startStation);
            }
            String endStation = FlightCardHelper.buildAirportTerminalName(mContext, endAirport.getAirportName(), endAirport.getTerminal(), endAirport.getCityName());

            if (!TextUtils.equals(endStation, mArriveStation.getText())) {
                mArriveStation.setText(endStation);
            }
            // Local-time labels depend on the time-zone flag only for version 10 and above; older
            // versions force both labels gone.
            if (10 <= mFlightRecommandCardInfo.getVersion()) {
                boolean isTimeZoneDiff = mFlightRecommandCardInfo.isTimeZoneDiff();
                if (isTimeZoneDiff) {
                    mLocalStart.setVisibility(View.VISIBLE);
                    mLocalEnd.setVisibility(View.VISIBLE);
                } else {
                    mLocalStart.setVisibility(View.GONE);
                    mLocalEnd.setVisibility(View.GONE);
                }
            } else {
                if(mLocalStart.getVisibility() == View.VISIBLE || mLocalEnd.getVisibility() == View.VISIBLE) {
                    mLocalStart.setVisibility(View.GONE);
                    mLocalEnd.setVisibility(View.GONE);
                }
            }

            // The time size depends on display zoom and on the labels above, so it must follow the
            // visibility decision. When densityDpi is above the device's stable density it is 18sp
            // with labels and 26sp without; otherwise it is 24sp and 28sp.
            if (mContext.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
                if (mLocalStart.getVisibility() == View.VISIBLE){
                    mOriginalStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mOriginalEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    mOriginalStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    mOriginalEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
            } else {
                if (mLocalStart.getVisibility() == View.VISIBLE){
                    mOriginalStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    mOriginalEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
                    mOriginalStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                    mOriginalEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                }
            }

            // The time-change flag selects the time layout in handleTimeShow and the spacing in
            // handleGap.
            boolean isTimeChange = mFlightRecommandCardInfo.isTimeChange();
            handleTimeShow(isTimeChange, startAirport, endAirport);
            // An empty check-in desk shows "--"; the gate and baggage values below follow the same
            // rule.
            String checkInGate = startAirport.getChkdesk();
            if (TextUtils.isEmpty(checkInGate)) {
                mCheckInGate.setText("--");
            } else {
                mCheckInGate.setText(checkInGate);
            }
            // Versions 10 and above use a different check-in label string.
            if (10 <= mFlightRecommandCardInfo.getVersion()) {
                mCheckInGateLabel.setText(mContext.getString(R.string.jovi_advice_flight_check_in_counter_os6));
            } else {
                mCheckInGateLabel.setText(mContext.getString(R.string.jovi_advice_flight_check_in_counter_new));
            }

            String boardingGate = startAirport.getGate();
            if (TextUtils.isEmpty(boardingGate)) {
                mBoardingGate.setText("--");
            } else {
                mBoardingGate.setText(boardingGate);
            }

            String bagNum = startAirport.getBaggage();
            if (TextUtils.isEmpty(bagNum)) {
                mBaggageNum.setText("--");
            } else {
                mBaggageNum.setText(bagNum);
            }

            // Buttons come last among the UI steps because handleBtnUi ends with updateCardBg,
            // which depends on the new button count.
            handleTipsOrSource();
            handleGap(isTimeChange, mFlightRecommandCardInfo.getVersion());
            handleBtnUi();

            // Each container gets its own talkback text built from the same info.
            flightTimeInfoContainer.setContentDescription(getFlightStartEndTalkBack((FlightRecommandCardInfo)recommandCardInfo));
            flightCheckInContainer.setContentDescription(getFlightChickInTalkBack((FlightRecommandCardInfo)recommandCardInfo));

        }
    }

    /**
     * Formats the original start and end times (0 when unparsable) with pattern "yyyy/MM/dd/
     * HH:mm" in each airport's parsed zone. Airport name and terminal are joined without a
     * separator.
     */
    private String getFlightStartEndTalkBack(FlightRecommandCardInfo cardInfo) {
        String start = TimeUtils.formatWithPattern(getFlightOriginalStartTime(), "yyyy/MM/dd/ HH:mm", cardInfo.getParseStartZone());
        String end = TimeUtils.formatWithPattern(getFlightOriginalEndTime(), "yyyy/MM/dd/ HH:mm", cardInfo.getParseArrivalZone());
        String startPoint = cardInfo.getStartAirport().getAirportName() + cardInfo.getStartAirport().getTerminal();
        String endPoint = cardInfo.getEndAirport().getAirportName() + cardInfo.getEndAirport().getTerminal();
        return mContext.getString(R.string.talkback_flight_time, start, startPoint, end, endPoint);
    }


    /**
     * Each of the three items is its label followed by the value, or by the empty-ticket string
     * when the value is empty, and the items are joined with "-". For example, desk "A12" with no
     * gate and no baggage gives label+"A12"-label+placeholder-label+placeholder.
     */
    private String getFlightChickInTalkBack(FlightRecommandCardInfo cardInfo) {
        String ticketCount = mContext.getString(R.string.talkback_ticket_empty);
        String checkIn = mContext.getString(R.string.jovi_advice_flight_check_in_counter_new)
                + (TextUtils.isEmpty(cardInfo.getStartAirport().getChkdesk())? ticketCount : cardInfo.getStartAirport().getChkdesk());
        String boardingGate = mContext.getString(R.string.flight_train_boarding_gate)
                + (TextUtils.isEmpty(cardInfo.getStartAirport().getGate())? ticketCount :  cardInfo.getStartAirport().getGate());
        String baggage = mContext.getString(R.string.flight_train_baggage)
                + (TextUtils.isEmpty(cardInfo.getStartAirport().getBaggage())? ticketCount :  cardInfo.getStartAirport().getBaggage());
        return checkIn + "-" +boardingGate + "-" +baggage;
    }

    /**
     * Fills the large and small time texts. Its flag argument is the time-change flag passed by
     * refreshFlightCardInfo. For version 1 and above with the flag set and both actual times
     * present, the large texts show the actual times and the small ones show "scheduled" plus the
     * formatted original times. If either actual time is empty, the formatted original times move
     * to the large texts instead.
     */
    private void handleTimeShow(boolean isTimeZoneDiff, Airports startAirport, Airports endAirport) {
        String startTime = mFlightRecommandCardInfo.getStartTime();
        String arriveTime = mFlightRecommandCardInfo.getArriveTime();
        String flightOriginalStartTime = mFlightRecommandCardInfo.getFlightStartTime();
        String flightOriginalEndTime = mFlightRecommandCardInfo.getFlightEndTime();
        if (1 <= mFlightRecommandCardInfo.getVersion()) {
            if (isTimeZoneDiff) {
                if (!startTime.isEmpty() && !arriveTime.isEmpty()) {
                    mOriginalStartTime.setText(startTime);
                    mOriginalEndTime.setText(arriveTime);
                    mStartTime.setText(getResources().getString(R.string.jovicard_flightcard_scheduled_time_start) + " " + mFlightRecommandCardInfo.getFlightOriginalStartTimeTimeFormat());
                    mArriveTime.setText(getResources().getString(R.string.jovicard_flightcard_scheduled_time_end) + " " + mFlightRecommandCardInfo.getFlightOriginalEndTimeTimeFormat());
                } else {
                    mOriginalStartTime.setText(mFlightRecommandCardInfo.getFlightOriginalStartTimeTimeFormat());
                    mOriginalEndTime.setText(mFlightRecommandCardInfo.getFlightOriginalEndTimeTimeFormat());
                    mStartTime.setText(getResources().getString(R.string.jovicard_flightcard_scheduled_time_start));
                    mArriveTime.setText(getResources().getString(R.string.jovicard_flightcard_scheduled_time_end));
                    // In this fallback the day offset is computed from the original start and end
                    // strings instead of the flight start and end strings read above.
                    flightOriginalStartTime = mFlightRecommandCardInfo.getFlightOriginalStartTime();
                    flightOriginalEndTime = mFlightRecommandCardInfo.getFlightOriginalEndTime();
                }
            } else {
                if (!TextUtils.equals(mOriginalStartTime.getText(), startTime)) {
                    mOriginalStartTime.setText(startTime);
                }
                if (!TextUtils.equals(mOriginalEndTime.getText(), arriveTime)) {
                    mOriginalEndTime.setText(arriveTime);
                }
                mStartTime.setText(getResources().getString(R.string.jovicard_flightcard_scheduled_time_start));
                mArriveTime.setText(getResources().getString(R.string.jovicard_flightcard_scheduled_time_end));
            }
        } else {
            // Version 0 with the flag shows the original times large and the predicted times
            // small; without the flag the small time views are hidden entirely.
            if (isTimeZoneDiff) {
                mOriginalStartTime.setText(mFlightRecommandCardInfo.getFlightOriginalStartTimeTimeFormat());
                mOriginalEndTime.setText(mFlightRecommandCardInfo.getFlightOriginalEndTimeTimeFormat());
                mStartTime.setVisibility(View.VISIBLE);
                mArriveTime.setVisibility(View.VISIBLE);
                mStartTime.setText(getResources().getString(R.string.jovicard_flightcard_predict_time_start) + " " + mFlightRecommandCardInfo.getStartTime());
                mArriveTime.setText(getResources().getString(R.string.jovicard_flightcard_predict_time_end) + " " + mFlightRecommandCardInfo.getArriveTime());

                flightOriginalStartTime = mFlightRecommandCardInfo.getFlightOriginalStartTime();
                flightOriginalEndTime = mFlightRecommandCardInfo.getFlightOriginalEndTime();
            } else {
                if (!TextUtils.equals(mOriginalStartTime.getText(), startTime)) {
                    mOriginalStartTime.setText(startTime);
                }
                if (!TextUtils.equals(mOriginalEndTime.getText(), arriveTime)) {
                    mOriginalEndTime.setText(arriveTime);
                }
                mStartTime.setVisibility(View.GONE);
                mArriveTime.setVisibility(View.GONE);
            }
        }

        // The middle text is refreshed here, between the time texts and the day offset.
        refreshMiddleInfo();

        // Offset comes from whichever pair of epoch strings survived the branches above; the shown
        // "+1" is set only when it differs.
        String offsetTime = getOffsetTimeStr(startAirport, endAirport, flightOriginalStartTime, flightOriginalEndTime);
        if (!TextUtils.equals(mOffsetTime.getText(), offsetTime)) {
            mOffsetTime.setText(offsetTime);
        }

        // When the display is zoomed and an offset is shown, the date text's width is capped at
        // 36dp on narrow screens and 40dp otherwise.
        if (mContext.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE && !offsetTime.isBlank()) {
            if (BaseUtils.isNarrowScreen(mContext)) {
                mFlightTime.setMaxWidth(BaseUtils.dp2px(mContext, 36));
            } else {
                mFlightTime.setMaxWidth(BaseUtils.dp2px(mContext, 40));
            }
        }
    }

    /**
     * Returns "+1" when TimeUtils.getDayDiff, using each airport's time zone, gives exactly 1 or
     * any negative value; otherwise it returns "". A parse failure or a null airport is logged and
     * also gives "". For example, a diff of 0 or 2 gives "" and a diff of 1 gives "+1".
     */
    private String getOffsetTimeStr(Airports startAirport, Airports endAirport, String startLongStr, String endLongStr) {
        String offsetTime = "";
        try {
            long orgStartTime = Long.parseLong(startLongStr);
            long orgEndTime = Long.parseLong(endLongStr);
            int dayDiff = TimeUtils.getDayDiff(orgStartTime, startAirport.getTimeZone(), orgEndTime, endAirport.getTimeZone());
            AppLog.debugLegacy(TAG, "initFlightCardInfo: diffTime = " + dayDiff);
            if (dayDiff == 1 || dayDiff < 0) {
                offsetTime = "+1";
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.getMessage());
        }
        return offsetTime;
    }

    /**
     * A stopover city takes priority and is formatted into the stopover string. Otherwise the
     * duration is shown for version 1 and above when it is non-empty, and for version 0 only when
     * the time zones differ. INVISIBLE, not GONE, keeps the view's space in the layout.
     */
    private void refreshMiddleInfo() {
        if (mMiddleInfoTv == null) {
            AppLog.debugLegacy(TAG, "refresh middleInfo : mMiddleInfoTv is null!!!");
            return;
        }
        String durationTime, stopoverCity;
        stopoverCity = mFlightRecommandCardInfo.getMiddleCity();
        if (!TextUtils.isEmpty(stopoverCity)) {
            String content = mContext.getResources().getString(R.string.stopover, stopoverCity);
            mMiddleInfoTv.setText(content);
            mMiddleInfoTv.setVisibility(View.VISIBLE);
        } else {
            durationTime = mFlightRecommandCardInfo.getDurationTime();
            if (1 <= mFlightRecommandCardInfo.getVersion()) {
                if (!TextUtils.isEmpty(durationTime)) {
                    mMiddleInfoTv.setText(durationTime);
                    mMiddleInfoTv.setVisibility(View.VISIBLE);
                } else {
                    mMiddleInfoTv.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mFlightRecommandCardInfo.isTimeZoneDiff()) {
                    if (!TextUtils.isEmpty(durationTime)) {
                        mMiddleInfoTv.setText(durationTime);
                        mMiddleInfoTv.setVisibility(View.VISIBLE);
                    } else {
                        mMiddleInfoTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mMiddleInfoTv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * mFlightTime shows the date from getDataTime(false) and is hidden when that is empty.
     * mFlightInfo receives the flight number and mAirportName receives the company.
     */
    private void updateTopFlightInfo(int gone, FlightRecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "updateTitleInfo:");
        if (cardInfo == null) {
            return;
        }
        String showDate = cardInfo.getDataTime(false);
        String title = cardInfo.getCompany() + " " + cardInfo.getFlightNo();
        AppLog.debugLegacy(TAG, "updateTitleInfo:showDate=" + showDate + ",title=" + title);
        if (TextUtils.isEmpty(showDate)) {
            mFlightTime.setVisibility(View.GONE);
        } else {
            mFlightTime.setVisibility(View.VISIBLE);
            mFlightTime.setText(showDate);
        }
        mFlightInfo.setText(cardInfo.getFlightNo());
        mAirportName.setText(cardInfo.getCompany());
    }

    /**
     * Status type -1 hides the status text; every other type, including unknown ones, goes on to
     * setStatusContentAndStyle.
     */
    private void updateTitleStatusInfo(FlightRecommandCardInfo info) {
        String cardStatus;
        if (info == null) {
            AppLog.debugLegacy(TAG, "update title status info");
            return;
        }
        FlightStatusInfo flightStatusInfo = FlightCardHelper.resolveStatus(mFlightRecommandCardInfo);
        int type = flightStatusInfo.getType();
        cardStatus = flightStatusInfo.getStatusCode();
        if (type != -1) {
            setStatusContentAndStyle(cardStatus, type, info);
        } else {
            mFlightStatus.setVisibility(GONE);
        }
    }

    /**
     * Version 5 and above describe the status from the whole info; older versions use the code and
     * type. An empty description hides the view and resets the normal style so an earlier abnormal
     * style does not remain. Type 2 always gets the normal style, and other types are styled from
     * their code.
     */
    private void setStatusContentAndStyle(String cardStatus, int type, FlightRecommandCardInfo info) {
        String statusDesc;
        int version = info.getVersion();
        if (5 <= version) {
            statusDesc = FlightCardHelper.getNotificationStatusDesc(BaseModuleApplication.getApplication(), info);
        } else {
            statusDesc = FlightCardHelper.getFlightStatusDesc(BaseModuleApplication.getApplication(), cardStatus, type);
        }
        AppLog.debugLegacy(TAG, "setTextOfStatus:statusDesc=" + statusDesc);
        if (TextUtils.isEmpty(statusDesc)) {
            mFlightStatus.setVisibility(GONE);
            // Reset to default style
            FlightCardHelper.applyNormalStyle(mFlightStatus, mFlightInfo, mContext, info);
        } else {
            mFlightStatus.setVisibility(VISIBLE);
            mFlightStatus.setText(statusDesc);
            if (type == 2) {
                FlightCardHelper.applyNormalStyle(mFlightStatus, mFlightInfo, mContext, info);
            } else {
                FlightCardHelper.updateFlightStatusView(cardStatus, mFlightStatus, mFlightInfo, mContext, info);
            }
        }
    }

    /**
     * The tips are shown only when Norsabex is supported, the tips are allowed, and this is the
     * first flight card (index <= 0). The state must also be anything but READY, and takeoff must
     * be within 48 hours. In every other case, an already inflated tips view is hidden and its
     * status is reset to "0".
     */
    private void refreshNorsabexTips() {
        AppLog.info(TAG, "refreshNorsabexTips: == " + (mFlightRecommandCardInfo != null ? mFlightRecommandCardInfo.getIndexInFlightCards() : "null") + ", state = " + NorsabexUtils.INSTANCE.getNorsabexState());
        // When Norsabex is unsupported, this outer check still passes, but the inner
        // isNorsabexSupported check fails, so control falls through to the hide path.
        if (!NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) ||
                NorsabexUtils.INSTANCE.shouldShowNorsabexTips(mContext)) {
            if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext)
                    && mFlightRecommandCardInfo != null
                    && mFlightRecommandCardInfo.getIndexInFlightCards() <= 0
                    && NorsabexUtils.INSTANCE.getNorsabexState() != NorsabexConstants.NorsabexState.STATE_READY
                    && mFlightRecommandCardInfo.isIn48HoursBeforeTakeoff()) {
                // Reporting happens on the transition from absent or hidden to shown, or when the
                // tips status changes below.
                boolean isReportCreate = false;
                // tips not shown yet: report its creation
                if (mNorsabexTipsRootview == null || mNorsabexTipsRootview.getVisibility() == View.GONE) {
                    isReportCreate = true;
                    AppLog.debugLegacy(TAG, "refreshNorsabexTips, set isReportCreate true.");
                }
                if (mNorsabexTipsRootview == null) {
                    try {
                        // The ViewStub can only be inflated once, so the result is kept in
                        // mNorsabexTipsRootview. An inflate failure leaves it null, and the next
                        // refresh tries again.
                        View root = mNorsabexTipsViewStub.inflate();
                        mNorsabexTipsRootview = root.findViewById(R.id.norsabex_tips_rootview);
                    } catch (Exception e) {
                        AppLog.debugLegacy(TAG, "onFinishInflate: e = " + e);
                    }
                }
                if (mNorsabexTipsRootview != null) {
                    // The status before and after setTipsType is compared, so a change of Norsabex
                    // state while the tips stay visible is reported again.
                    String lastStatus = mNorsabexTipsRootview.getStatus();
                    mNorsabexTipsRootview.setTipsType(NorsabexUtils.INSTANCE.getNorsabexState(), this);
                    if (!TextUtils.equals(lastStatus, mNorsabexTipsRootview.getStatus())) {
                        isReportCreate = true;
                        AppLog.debugLegacy(TAG, "refreshNorsabexTips,  lastStatus:" + lastStatus +
                                "  status:" + mNorsabexTipsRootview.getStatus());
                    }
                    if (isReportCreate) {
                        Map<String, String> map = new HashMap<>();
                        map.put("cp_name", "norsabex");
                        map.put("status", mNorsabexTipsRootview.getStatus());
                        // The report carries cp_name and the new status in a map.
                        VivoDataReporter.getInstance().reportChecked(0, 1, "35|100|3|130", map);
                    }
                }
                // Returning here skips the hide path below, which runs in every other case.
                return;
            }
        }
        if (mNorsabexTipsRootview != null) {
            // 不显示
            mNorsabexTipsRootview.setVisibility(View.GONE);
            // Resetting the status to "0" means the next time the tips are shown, the status
            // comparison starts from "0".
            mNorsabexTipsRootview.setStatus("0");
        }
    }

    @Override
    public void btnClick(View view, String btnName, int type, String extraData) {
        String pkg = "";
        String jumpMode = "";
        String jumpTarget = "";
        if (type == 2) {
            AppLog.info(TAG, "onClick: taxi ");
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.startToquickApp(mContext, "com.baidumapyongche.quick", "hap://app/com.baidumapyongche.quick/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true");
            }
            pkg = "com.baidumapyongche.quick";
            jumpMode = "2";
            jumpTarget = "3";
        } else if (type == 3) {
            AppLog.info(TAG, "onClick: detail");
            JoviCardHelper.INSTANCE.handlerDetails(mFlightRecommandCardInfo, mContext);
            pkg = "com.hlth.hbgj.mini";
            jumpMode = "3";
            jumpTarget = "3";
        } else if (type == 4) {
            AppLog.debugLegacy(TAG, "onClick: navigation ");
            String startCityCode = "0";
            String link = String.format("assistant://vivo.com/guide?to=navigation&from=mirafen&type=%s&id=%s&address=%s&city=%s", startCityCode, mFlightRecommandCardInfo.getId(), mFlightRecommandCardInfo.getStartAirport().getAirportName(), mFlightRecommandCardInfo.getStartCity());
            DeeplinkUtils.INSTANCE.jumpToDeeplink(mContext, link);
            jumpMode = "1";
            jumpTarget = "2";
            pkg = "com.vivo.assistant";
        }
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mFlightRecommandCardInfo != null ? mFlightRecommandCardInfo.getListpos() : "", getCardPrivateData(), jumpMode, jumpTarget, pkg, getPageStatus());
    }

    /**
     * Counts the available buttons: taxi when not abroad, navigation when a map app is installed,
     * and detail when the hybrid platform is installed. They are always added in the order
     * navigation (4), taxi (2), detail (3). For example, not abroad with no map app but with the
     * hybrid platform gives count 2 and [taxi, detail]. A count of 0 hides the bar.
     */
    private void handleBtnUi() {
        if (mFlightRecommandCardInfo == null) {
            return;
        }
        mBtnCount = 0;
        if (!mFlightRecommandCardInfo.getIsLocationAbroad()) {
            isTaxiShow = true;
            mBtnCount++;
        } else {
            isTaxiShow = false;
        }

        if (BaseUtils.isMapAppInstalled(mContext)) {
            isNaviShow = true;
            mBtnCount++;
        } else {
            isNaviShow = false;
        }

        if (Hybrid.isHybridPlatformInstalled(mContext)) {
            isDetailShow = true;
            mBtnCount++;
        } else {
            isDetailShow = false;
        }
        List<OSCardBtnInfo> btnList = new ArrayList<>();
        if (mBtnCount == 1) {
            if (isTaxiShow) {
                String taxiTitle = mContext.getResources().getString(R.string.flight_train_taxi);
                btnList.add(new OSCardBtnInfo(2, taxiTitle));
            } else if (isNaviShow) {
                String navigationTitle = mContext.getResources().getString(R.string.flight_train_navigation);
                btnList.add(new OSCardBtnInfo(4, navigationTitle));
            } else if (isDetailShow) {
                String detailTitle = mContext.getResources().getString(R.string.flight_train_details);
                btnList.add(new OSCardBtnInfo(3, detailTitle));
            }
        } else if (mBtnCount == 2) {
            if (isNaviShow) {
                String navigationTitle = mContext.getResources().getString(R.string.flight_train_navigation);
                btnList.add(new OSCardBtnInfo(4, navigationTitle));
            }
            if (isTaxiShow) {
                String taxiTitle = mContext.getResources().getString(R.string.flight_train_taxi);
                btnList.add(new OSCardBtnInfo(2, taxiTitle));
            }
            if (isDetailShow) {
                String detailTitle = mContext.getResources().getString(R.string.flight_train_details);
                btnList.add(new OSCardBtnInfo(3, detailTitle));
            }
        } else if (mBtnCount == 3) {
            String navigationTitle = mContext.getResources().getString(R.string.flight_train_navigation);
            btnList.add(new OSCardBtnInfo(4, navigationTitle));
            String taxiTitle = mContext.getResources().getString(R.string.flight_train_taxi);
            btnList.add(new OSCardBtnInfo(2, taxiTitle));
            String detailTitle = mContext.getResources().getString(R.string.flight_train_details);
            btnList.add(new OSCardBtnInfo(3, detailTitle));
        }
        if (mBtnCount == 0) {
            mFlightBottomBtn.setVisibility(GONE);
        } else {
            mFlightBottomBtn.setVisibility(VISIBLE);
            // showBtnView runs only when the new list differs from the last one by List.equals,
            // which compares elements with OSCardBtnInfo's equals; the new list then becomes the
            // reference for the next comparison.
            if (!btnList.equals(lastBtnList)) {
                lastBtnList = btnList;
                mFlightBottomBtn.showBtnView(btnList);
            }
        }

        // The background is updated on every call, even when the list is unchanged, because
        // mBtnCount was just recomputed.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
    }

    /**
     * Only version 0 info adjusts spacing; its flag is the time-change flag. Without it, gaps 1 to
     * 3 are 9, 4 and 9dp, gap 4 is hidden and gap 5 is 8dp. With it, they are 4, 2 and 2dp, gap 4
     * is visible at 6dp and gap 5 is 8dp.
     */
    private void handleGap(boolean isTimeZoneDiff, int version) {
        if (1 <= version) {
            return;
        }
        if (!isTimeZoneDiff) {
            mGap1.getLayoutParams().height = BaseUtils.dp2px(mContext, 9);
            mGap2.getLayoutParams().height = BaseUtils.dp2px(mContext, 4);
            mGap3.getLayoutParams().height = BaseUtils.dp2px(mContext, 9);
            mGap4.setVisibility(View.GONE);
            mGap5.getLayoutParams().height = BaseUtils.dp2px(mContext, 8);
        } else {
            mGap1.getLayoutParams().height = BaseUtils.dp2px(mContext, 4);
            mGap2.getLayoutParams().height = BaseUtils.dp2px(mContext, 2);
            mGap3.getLayoutParams().height = BaseUtils.dp2px(mContext, 2);
            mGap4.setVisibility(View.VISIBLE);
            mGap4.getLayoutParams().height = BaseUtils.dp2px(mContext, 6);
            mGap5.getLayoutParams().height = BaseUtils.dp2px(mContext, 8);
        }
    }
    /**
     * Holds the last button list passed to showBtnView; handleBtnUi replaces it by reference and
     * resetCard empties it.
     */
    private List<OSCardBtnInfo> lastBtnList;
}
