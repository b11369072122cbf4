/*
 * Shows a commute recommendation card with one of two views, chosen by the data it receives: a
 * driving view (travel time, traffic graph, rotating tips) or a transit view (travel time and a
 * row of route chips). init and refreshRecommendCard both pass their data to
 * refreshCommutingCardInfo. That method inflates the matching ViewStub on first use, caches
 * destination and departure coordinates in fields, and fills the views. Later taps (onClick,
 * btnClick and the two dialogs) read those cached fields and mCommuterRecommandInfo, so they
 * depend on a refresh having run first. resetCard clears the cached values and the duplicate-data
 * marker, and the lifecycle hooks request new traffic data, pass status 2 to the tip switcher and
 * keep open dialogs sized to the screen.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DialogUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CommuterRecommandInfo;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.switcher.SwitcherUpdateListener;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.card.exposure.CardReporter;
import app.card.exposure.JoviCardHelper;
import app.http.NetworkManager;
import app.iot.camera.CommuterBusBean;
import app.iot.camera.CommuterBusRoute;
import app.iot.camera.CommuterSelfDrivingBean;
import app.iot.camera.Route2;
import app.log.AppLog;
import app.model2.TagHolder;
import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

/**
 * Acts as the listener for taps on the whole card and for its own bottom button bar, so every tap
 * on the card is handled by the methods of this class.
 */
public class CommuterRecommandCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.OnBtnClickListener {
    private static final String TAG = "CommuterRecommandCard";
    private TextView mCommuterTime;
    private TrafficConditionGraph mTrafficConditionGraph;
    private LinearLayout mBusRootLayout;
    private LinearLayout mSelfDrivingRootLayout;
    private AutoWrapLinearlayout mBusTransfer;
    /**
     * Holds -1 until a layout is chosen; 1 means driving and 2 means bus. This is the reverse of
     * the info's own numbering, where type 2 selects COMMUTER_TYPE_CAR. While it is -1, onClick
     * does nothing and getCardStatus returns an empty string.
     */
    private int mCurrentCommuterType = -1;
    private CommuterCarSwitcher mSelfDrivingDescribeSwitcher;
    private TextView mSelfDrivingDescribeText;
    private TextView mSelfDrivingUpdateTime;
    private ImageView mCommuterImg;
    private static final int COMMUTER_TYPE_CAR = 1;
    private static final int COMMUTER_TYPE_BUS = 2;
    /**
     * 5 * 60 * 1000 = 300000 ms, the age that driving data must pass before onMovingInMiraFen asks
     * for new traffic data.
     */
    private static final int REFRESH_TIME = 5 * 60 * 1000;
    /**
     * Set from the driving bean's update time. It starts at -1, so the elapsed time is far above
     * REFRESH_TIME until the first driving refresh.
     */
    private long mLastRefreshTime = -1;
    /**
     * True for bus data; for driving data it follows BaseUtils.isJoviCommuteWayChangeSupported.
     * refreshBottomButton reads it to show or hide the bottom bar, so it must be assigned before
     * that method runs.
     */
    private boolean isNewCardBg;
    private ViewStub mBusViewStub;
    private ViewStub mSelfDrivingViewStub;
    private TextView mDrivingTopSpace;
    private String mDesAddress;
    /**
     * mLongitude and mLatitude go to the sdk 2 map launches; the mAMap pair goes to the sdk 1
     * launches. Both sets are written together on each full refresh.
     */
    private double mLongitude;
    private double mLatitude;
    private double mAMapLongitude;
    private double mAMapLatitude;
    private OSCustomBottomButton mCommuteBottomBtn;
    /**
     * A ViewStub can be inflated only once, and the stub fields stay non-null afterwards, so these
     * flags are the only guard against inflating a second time.
     */
    private boolean isBusViewStubInflated = false;
    private boolean isCarViewStubInflated = false;
    private boolean mIsCommuteWayChange = false;
    private Dialog mWayChangeDialog;
    private Dialog mQRCodeChooseDialog;
    private CommuterRecommandInfo mCommuterRecommandInfo;
    /**
     * 0 means no pay code button, 1 or 2 means one app is usable, and 3 means a chooser between
     * both. The value comes from refreshBusBottomButton and is set back to 0 by resetCard.
     */
    private int mSupportCodeType = 0;
    public static final int DEST_TYPE_HOME = 0;
    public static final int DEST_TYPE_COMPANY = 1;
    /**
     * The parseInfoTime of the last data fully applied; 0 means none yet, which forces the next
     * refresh to take the full path.
     */
    private long lastInfoParseTime = 0;

    private String mDepartAddress;
    private double mDepartLongitude;
    private double mDepartLatitude;
    private double mAMapDepartLongitude;
    private double mAMapDepartLatitude;

    /**
     * Opened by onPopWindowSettingClicked, either through the settings data manager or through a
     * plain ACTION_VIEW intent.
     */
    private static final String ASSISTANT_COMMUTER_MANAGE_DEEPLINK = "assistant://assistant.example/guide?from=mirafen&to=worksettings";

    /**
     * These strings are resolved once, when the class is initialised, so AppContextProvider must
     * already return a context by the time the class first loads.
     */
    public static final String TRAFFIC_CONDITION_UNKNOW = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.unknown_no_translate);
    public static final String TRAFFIC_CONDITION_UNBLOCKED = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.traffic_condition_unblocked);
    public static final String TRAFFIC_CONDITION_AMBLE = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.traffic_condition_amble);
    public static final String TRAFFIC_CONDITION_JAM = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.traffic_condition_jam);
    public static final String TRAFFIC_CONDITION_HEAVY_JAM = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.traffic_condition_heavy_jam);


    /**
     * Each shorter constructor passes null or 0 for the missing arguments, down to the
     * four-argument super call.
     */
    public CommuterRecommandCard(@NonNull Context context) {
        this(context, null);
    }

    public CommuterRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CommuterRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        this(context, attrs, defStyleAttr, 0);
    }

    public CommuterRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isNewCardBg() {
        return isNewCardBg;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderIcon.setImageResource(com.vivo.mirafen.widgetcard.R.drawable.ic_jovi_recommend_commuting);
        mHeaderTitle.setText(getResources().getString(R.string.jovi_commuter_title));
        mCommuterTime = findViewById(R.id.commuting_time_text);
        mCommuterImg = findViewById(R.id.commuting_img);
        mDrivingTopSpace = findViewById(R.id.tv_commuting_top_space);
        mBusViewStub = findViewById(R.id.view_stub_commuting_bus);
        mSelfDrivingViewStub = findViewById(R.id.view_stub_commuting_self_driving);
        mCommuteBottomBtn = (OSCustomBottomButton) findViewById(R.id.commute_card_bottom_btn);

        // Setting the flag in the inflate callback lets the init methods skip inflate on later
        // refreshes even though mBusViewStub is still non-null.
        mBusViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isBusViewStubInflated = true;
            }
        });

        mSelfDrivingViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isCarViewStubInflated = true;
            }
        });

        // Font setup failures are only logged, so the OS-version margin, the click listener and
        // the map check below still run.
        try {
            mCommuterTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceWithWdth(75, 2));

            // On systems below OS 14 the time text gets a fixed 20 sp size; newer systems keep the
            // size from the layout.
            if (!SystemPropertyUtil2.isOsAtLeast14()) {
                mCommuterTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            FontSizeUtils.limitFontSize(mContext, mCommuterTime, 5);
            FontSizeUtils.limitFontSize(mContext, mDrivingTopSpace, 5);

        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate:  e = ", e);
        }

        // The layout params are changed in place before the first layout pass, so the 2 dp top
        // margin takes effect without an extra request.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            LinearLayout timeLayout = (LinearLayout) findViewById(R.id.commuter_time_layout);
            LinearLayout.LayoutParams timeLayoutParams = (LinearLayout.LayoutParams) timeLayout.getLayoutParams();
            timeLayoutParams.topMargin = BaseUtils.dpToPx(mContext, 2f);
        }

        setOnClickListener(this);
        // Runs again in refreshCommutingCardInfo after mCommuterRecommandInfo is assigned, because
        // the dismiss call needs that info.
        checkAutoRemoveCard();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
            startNavPlan();
        } else if (mCurrentCommuterType == COMMUTER_TYPE_BUS) {
            startMoreRoute("0");
        }
    }

    /**
     * Picks a map through chooseMapSdk on the info's jump app: 2 launches with
     * mLongitude/mLatitude, 1 with the mAMap pair, and a null address becomes "".
     * mCommuterRecommandInfo is dereferenced on the first line, so this must only run after a
     * refresh.
     */
    private void startNavPlan() {
        String pckSdk = "";
        int sdk = RecommandDataUtils.chooseMapSdk(mCommuterRecommandInfo.getJumpApp());
        if (sdk == 2) {
            CommuterCardHelper.INSTANCE.startNaviPlanForBD(mLongitude, mLatitude,
                    mDesAddress != null ? mDesAddress : "", mContext);
            pckSdk = "com.baidu.BaiduMap";
        } else if (sdk == 1){
            CommuterCardHelper.INSTANCE.startNaviPlanForGD(mAMapLongitude, mAMapLatitude,
                    mDesAddress != null ? mDesAddress : "", mContext);
            pckSdk = "com.autonavi.minimap";
        } else {
            AppLog.debugLegacy(TAG, "startNavPlan: failed no map installed!!!");
        }

        // The event is reported for every sdk value except -1 and carries the package string of
        // the app that was launched.
        if (sdk != -1) {
            CardReporter.getInstance().reportCardEvent(
                    getCardType(),
                    getToken(),
                    getCardStatus(),
                    mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                    getCardPrivateData(),
                    "0",
                    "2",
                    pckSdk,
                    getPageStatus());
        }
    }

    /**
     * Same map choice as startNavPlan but for a point passed in; the sdk 1 launcher receives no
     * address.
     */
    private void startNav(double longitude, double latitude, String address) {
        int sdk = RecommandDataUtils.chooseMapSdk(mCommuterRecommandInfo.getJumpApp());
        if (sdk == 2) {
            CommuterCardHelper.INSTANCE.startNaviForBD(longitude, latitude, address, mContext);
        } else if (sdk == 1){
            CommuterCardHelper.INSTANCE.startNaviForGD(longitude, latitude, mContext);
        } else {
            AppLog.debugLegacy(TAG, "startNav: failed no map installed!!!");
        }
    }

    /**
     * Switches the card to bus mode: it inflates the bus stub on first use, asks for pay code
     * support for the bus bean's current city, and shows the bus root while hiding the driving
     * root.
     */
    private void initBusLayout(){
        mCurrentCommuterType = COMMUTER_TYPE_BUS;
        if(mBusViewStub != null && !isBusViewStubInflated) {
            View mBusView = mBusViewStub.inflate();
            mBusRootLayout = mBusView.findViewById(R.id.linear_commuting_bus);
            // Looked up from the card rather than from the inflated view; this works because the
            // stub's content is already in the card's hierarchy.
            mBusTransfer = findViewById(R.id.commuting_transfer);
            mDrivingTopSpace.setVisibility(View.GONE);
        }
        // Runs on every bus refresh, not only on first inflation, and passes this card along with
        // the city, so the supported pay code can change with the city.
        CommuterCardHelper.INSTANCE.requestQRSupportStatus(
                mCommuterRecommandInfo.getCommuterBusBean().getCurrentCity(),
                CommuterRecommandCard.this);

        // Toggling both roots lets one card move between bus and driving data without inflating
        // anything again.
        if(mBusRootLayout != null) {
            mBusRootLayout.setVisibility(View.VISIBLE);
        }
        if(mSelfDrivingRootLayout != null) {
            mSelfDrivingRootLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Switches the card to driving mode. On the first call it inflates the stub and caches the
     * describe text, the tip switcher, the traffic graph and the update-time views, with their
     * fonts and size limits; later calls only rebuild the bottom bar and swap visibility.
     */
    private void initSelfDrivingLayout(){
        mCurrentCommuterType = COMMUTER_TYPE_CAR;
        AppLog.debugLegacy(TAG, "initSelfDrivingLayout: mSelfDrivingViewStub = " + mSelfDrivingViewStub + ", isCarViewStubInflated = " + isCarViewStubInflated);
        if(mSelfDrivingViewStub != null && !isCarViewStubInflated) {
            View mSelfDrivingView = mSelfDrivingViewStub.inflate();

            mDrivingTopSpace.setVisibility(View.VISIBLE);
            mSelfDrivingRootLayout = mSelfDrivingView.findViewById(R.id.linear_commuting_self_driving);
            mSelfDrivingDescribeText = (TextView) findViewById(R.id.commuting_self_driving_describe_text);
            mSelfDrivingDescribeText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
            ReflectUtils2.setNightMode(mSelfDrivingDescribeText, 0);
            mSelfDrivingDescribeSwitcher = (CommuterCarSwitcher) findViewById(R.id.commuting_self_driving_describe_switcher);
            mTrafficConditionGraph = (TrafficConditionGraph) findViewById(R.id.commuting_self_driving_traffic_condition_bar);
            mSelfDrivingUpdateTime = (TextView) findViewById(R.id.commuter_car_update_time);
            // The describe text is kept out of accessibility because refreshCommutingCardInfo
            // already puts the driving message into the card's own content description.
            mSelfDrivingDescribeText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mSelfDrivingUpdateTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
            FontSizeUtils.limitFontSize(mContext, mSelfDrivingDescribeText, 5);
            FontSizeUtils.limitFontSize(mContext, mSelfDrivingUpdateTime, 5);
            // Each item the switcher rotates in gets its text and a weight-65 typeface; null views
            // or strings are skipped.
            mSelfDrivingDescribeSwitcher.setSwitcherUpdateListener(new SwitcherUpdateListener<String>() {
                @Override
                public void updateView(View runView, String aString) {
                    if (runView != null && aString != null) {
                        TextView switchTextView = runView.findViewById(R.id.commuter_switch_text);
                        switchTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
                        switchTextView.setText(aString);
                    }
                }
            });
        }
        // The driving bottom bar is rebuilt here on every call. The bus bar is built later through
        // refreshBusBottomButton once the pay code support is known.
        refreshBottomButton(COMMUTER_TYPE_CAR);
        if(mSelfDrivingRootLayout != null) {
            mSelfDrivingRootLayout.setVisibility(View.VISIBLE);
        }
        if(mBusRootLayout != null) {
            mBusRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Collects up to two tips, the message then the card limit, skipping empty ones. Two tips
     * rotate in the switcher (at most 10 switches, with play status 1 requested), one tip shows as
     * static text, and none hides both. A null bean hides both and passes status 2 to the
     * switcher. Does nothing until the driving stub is inflated.
     */
    public void refreshSelfDrivingMsg(CommuterSelfDrivingBean bean) {
        if(mSelfDrivingDescribeSwitcher != null && mSelfDrivingDescribeText != null) {
            mSelfDrivingDescribeSwitcher.setIsFirstSetParams();
            if (bean != null){
                ArrayList<String> datas = new ArrayList<>();
                if (!TextUtils.isEmpty(bean.getMessage())) {
                    datas.add(bean.getMessage());
                }
                if (!TextUtils.isEmpty(bean.getCardLimit())){
                    datas.add(bean.getCardLimit());
                }
                if (datas.size() > 1) {
                    mSelfDrivingDescribeSwitcher.setResources(datas);
                    mSelfDrivingDescribeSwitcher.setVisibility(View.VISIBLE);
                    mSelfDrivingDescribeText.setVisibility(View.GONE);
                    mSelfDrivingDescribeSwitcher.setSpecifiedMaxSwitchCount(10);
                    setPlayStatus(1);
                } else if (datas.size() > 0) {
                    mSelfDrivingDescribeSwitcher.setVisibility(View.GONE);
                    mSelfDrivingDescribeText.setVisibility(View.VISIBLE);
                    mSelfDrivingDescribeText.setText(datas.get(0));
                } else {
                    mSelfDrivingDescribeSwitcher.setVisibility(View.GONE);
                    mSelfDrivingDescribeText.setVisibility(View.GONE);
                }
            } else {
                mSelfDrivingDescribeSwitcher.setVisibility(View.GONE);
                mSelfDrivingDescribeText.setVisibility(View.GONE);
                mSelfDrivingDescribeSwitcher.setPlayStatus(2);
            }
        } else {
            AppLog.debugLegacy(TAG, "refreshSelfDrivingMsg view is null!");
        }
    }

    /**
     * Formats the travel time for the destination. For example time 135 gives hour 2 and minutes
     * 15 in the hour string, time 60 still uses the plain minutes string, and time 1 or less uses
     * the single-minute string. An unknown destType gives "".
     */
    private String getTitleByDestType(int destType, int time, boolean isBus) {
        AppLog.debugLegacy(TAG, "getTitleByDestType: destType = " +  destType + ", time = " + time);
        String title = "";

        switch (destType) {
            case DEST_TYPE_HOME:
                // Uses integer division: 135 / 60 = 2 hours and 135 % 60 = 15 minutes.
                if (time > 60) {
                    int minutes = time % 60;
                    int hour = time / 60;
                    title = isBus ? mContext.getResources().getString(R.string.commuter_bus_go_home_time_notify_other_hour, hour, minutes) :
                            mContext.getResources().getString(R.string.commuter_go_home_time_notify_other_hour, hour, minutes);
                } else if (time > 1) {
                    title = isBus ? mContext.getResources().getString(R.string.commuter_bus_go_home_time_notify_other, time) :
                            mContext.getResources().getString(R.string.commuter_go_home_time_notify_other, time);
                } else {
                    title = isBus ? mContext.getResources().getString(R.string.commuter_bus_go_home_time_notify_one) :
                            mContext.getResources().getString(R.string.commuter_go_home_time_notify_one);
                }
                break;
            case DEST_TYPE_COMPANY:
                if (time > 60) {
                    int minutes = time % 60;
                    int hour = time / 60;
                    title = isBus ? mContext.getResources().getString(R.string.commuter_bus_go_company_time_notify_other_hour, hour, minutes) :
                            mContext.getResources().getString(R.string.commuter_go_company_time_notify_other_hour, hour, minutes);
                } else if (time > 1) {
                    title = isBus ? mContext.getResources().getString(R.string.commuter_bus_go_company_time_notify_other, time) :
                            mContext.getResources().getString(R.string.commuter_go_company_time_notify_other, time);
                } else {
                    title = isBus ? mContext.getResources().getString(R.string.commuter_bus_go_company_time_notify_one) :
                            mContext.getResources().getString(R.string.commuter_go_company_time_notify_one);
                }
                break;
            default:
                break;
        }
        // For bus data a time of 0 or less returns "", which makes the caller fall back to the
        // default text. Driving data still gets the single-minute string in that case.
        if (time <= 0 && isBus) {
            title = "";
        }

        AppLog.debugLegacy(TAG, "getTitleByDestType: title = " +  title);
        return title;
    }

    /**
     * Applies new data to the card. Data with the same non-zero parseInfoTime only swaps the info
     * object and refreshes the driving tips. Other data chooses the layout, sets the title, time,
     * coordinates, transit chips or traffic graph, then the background, icon and content
     * description.
     */
    private void refreshCommutingCardInfo(RecommandCardInfo info) {
        AppLog.debugLegacy(TAG, "refreshCommutingCardInfo " + info);
        if (!(info instanceof CommuterRecommandInfo)) {
            AppLog.debugLegacy(TAG, "refreshCommutingCardInfo: wrong data !!!");
            return;
        }
        CommuterRecommandInfo commuterRecommandBean = (CommuterRecommandInfo) info;
        CommuterSelfDrivingBean commuterSelfDrivingBean = commuterRecommandBean.getCommuterSelfDrivingBean();
        CommuterBusBean commuterBusBean = commuterRecommandBean.getCommuterBusBean();
        // the info's commuter type is 2 for self-driving and 1 for bus
        if (lastInfoParseTime == commuterRecommandBean.parseInfoTime && lastInfoParseTime != 0) {
            AppLog.debugLegacy(TAG, "refreshCommutingCardInfo same data return!");
            mCommuterRecommandInfo = commuterRecommandBean;
            mCommuterRecommandInfo.setContext(mContext);
            checkAutoRemoveCard();
            if (commuterRecommandBean.getCommuterType() == 2) {
                refreshSelfDrivingMsg(commuterSelfDrivingBean);
            }

            return;
        }
        lastInfoParseTime = commuterRecommandBean.parseInfoTime;
        mCommuterRecommandInfo = commuterRecommandBean;
        mCommuterRecommandInfo.setContext(mContext);
        checkAutoRemoveCard();
        int jovi_commuter_title = R.string.jovi_commuter_title;
        StringBuilder descriptionSb = new StringBuilder(
                mContext.getString(R.string.jovi_advise) + "-" + mContext.getString(jovi_commuter_title) + "-");
        // isNewCardBg is assigned before initSelfDrivingLayout because that method rebuilds the
        // bottom bar, which reads it.
        if (commuterRecommandBean.getCommuterType() == 2) {
            isNewCardBg = BaseUtils.isJoviCommuteWayChangeSupported(mContext);
            initSelfDrivingLayout();
            String title = getResources().getString(jovi_commuter_title) + "·" + getResources().getString(R.string.jovi_commuter_self_driving);
            mHeaderTitle.setText(title);

            String commuterTime = getTitleByDestType(commuterSelfDrivingBean.getDestType(), commuterSelfDrivingBean.getDurationMinutes(), false);
            // The time text is only replaced when the new one is non-empty and differs, so an
            // unknown destination type keeps the previous text on screen.
            if (!TextUtils.isEmpty(commuterTime) && !commuterTime.equals(mCommuterTime.getText())) {
                mCommuterTime.setText(commuterTime);
            }

            mTrafficConditionGraph.setData(commuterSelfDrivingBean);
            mDesAddress = commuterSelfDrivingBean.getDestAddress();
            mLatitude = commuterSelfDrivingBean.getDestLatitude();
            mLongitude = commuterSelfDrivingBean.getDestLongitude();
            mAMapLongitude = commuterSelfDrivingBean.getAMapDestLongitude();
            mAMapLatitude = commuterSelfDrivingBean.getAMapDestLatitude();
            mLastRefreshTime = commuterSelfDrivingBean.getUpdateTime();
            // Shows the label, two spaces, then the update time as HH:mm, and only sets the text
            // when it changes.
            String updateTime = getResources().getString(R.string.jovi_advice_commuter_traffic_condition_update_time)
                    + "  " + TimeUtils.formatDate(commuterSelfDrivingBean.getUpdateTime(), "HH:mm");
            if (!updateTime.equals(mSelfDrivingUpdateTime.getText())) {
                mSelfDrivingUpdateTime.setText(updateTime);
            }
            refreshSelfDrivingMsg(commuterSelfDrivingBean);
            // The accessibility text ends as "...-self driving-title-message-<label>HH:mm", built
            // from the same update time shown on the card.
            String traffConditionDesc = mContext.getString(R.string.jovi_commuter_car_traffic_condition_update_time) + TimeUtils.formatDate(commuterSelfDrivingBean.getUpdateTime(), "HH:mm");
            AppLog.debugLegacy(TAG, "commuterRecommandBean#commuterSelfDrivingBean >>> " + commuterSelfDrivingBean.getTitle());
            descriptionSb.append(mContext.getString(R.string.jovi_commuter_self_driving)).append("-")
                    .append(commuterSelfDrivingBean.getTitle()).append("-")
                    .append(commuterSelfDrivingBean.getMessage()).append("-")
                    .append(traffConditionDesc);
        } else if (commuterRecommandBean.getCommuterType() == 1) {
            // Bus data always uses the new card background, so the bus bottom bar is visible once
            // refreshBusBottomButton builds it.
            isNewCardBg = true;
            initBusLayout();
            String title = getResources().getString(jovi_commuter_title) + "·" + getResources().getString(R.string.jovi_commuter_bus);
            mHeaderTitle.setText(title);
            String commuterTime = getTitleByDestType(commuterBusBean.getDestType(), commuterBusBean.getDurationMinutes(), true);
            if (!TextUtils.isEmpty(commuterTime) && !commuterTime.equals(mCommuterTime.getText())) {
                mCommuterTime.setText(commuterTime);
            }

            // The default falls back to the go-home text whatever the destination type is.
            if (TextUtils.isEmpty(commuterTime)) {
                mCommuterTime.setText(R.string.commuter_go_home_time_notify_default);
            }

            mDesAddress = commuterBusBean.getDestAddress();
            mLatitude = commuterBusBean.getDestLatitude();
            mLongitude = commuterBusBean.getDestLongitude();
            mAMapLongitude = commuterBusBean.getAMapDestLongitude();
            mAMapLatitude = commuterBusBean.getAMapDestLatitude();

            mAMapDepartLongitude = commuterBusBean.getAMapDepartureLongitude();
            mAMapDepartLatitude = commuterBusBean.getAMapDepartureLatitude();

            mDepartAddress = commuterBusBean.getDepartureAddress();
            mDepartLatitude = commuterBusBean.getDepartureLatitude();
            mDepartLongitude = commuterBusBean.getDepartureLongitude();

            List<CommuterBusRoute> routes = commuterBusBean.getBusRoutes();
            StringBuilder transitSb = null;
            AppLog.debugLegacy(TAG, "updateCommutingCardInfo: routes = " + routes);
            if(routes != null) {
                CommuterBusRoute recommanRoute = null;
                // The loop does not stop at the first flagged route, so the last flagged one wins;
                // for example, with flags on routes 0 and 2, route 2 is shown. With no flag the
                // first route is used, and an empty list shows nothing.
                for (CommuterBusRoute route : routes) {
                    if (route.isRecommend()) {
                        recommanRoute = route;
                    }
                }
                if (recommanRoute == null && routes.size() > 0){
                    recommanRoute = routes.get(0);
                }
                if(recommanRoute != null) {
                    List<Route2> commuterRoutes = recommanRoute.getRouteList();
                    if (commuterRoutes != null) {
                        // The old chips are cleared first so that a refresh replaces the transfer
                        // row instead of adding to it.
                        mBusTransfer.removeAllViews();
                        transitSb = new StringBuilder();
                        AppLog.debugLegacy(TAG, "refreshCommutingCardInfo: commuterRoutes = " + commuterRoutes.size());
                        for (int i = 0; i < commuterRoutes.size(); i++) {
                            Route2 route = commuterRoutes.get(i);
                            // A "/" in a route name lists alternatives. The accessibility text
                            // replaces each "/" with the localized "or", while the chip keeps the
                            // slashes.
                            if (route.getRouteName().split("/").length > 1) {
                                transitSb.append(route.getRouteName().replace("/", getResources().getString(R.string.or)));
                            } else {
                                transitSb.append(route.getRouteName());
                            }
                            mBusTransfer.addView(getTextViewByRoute(route));
                            // Arrows and the transfer word go only between legs. For example, legs
                            // "1/2" and "M3" give chip, arrow, chip and the text
                            // "1<or>2<transfer>M3".
                            if (i != commuterRoutes.size() - 1) {
                                mBusTransfer.addView(getArrowImageView());
                                transitSb.append(getResources().getString(R.string.talk_back_transfer));
                            }
                        }
                        mBusTransfer.invalidate();
                    } else {
                        AppLog.debugLegacy(TAG, "refreshCommutingCardInfo: bus Routes is null!!!");
                    }

                }
            }
            AppLog.debugLegacy(TAG, "commuterRecommandBean#commuterBusBean >>> " + commuterBusBean.getTitle()
                    + " / " + mCommuterTime.getText());
            // Uses the time text actually on screen, which may be the default, and an empty
            // transit part when no route list was found.
            descriptionSb.append(mContext.getString(R.string.jovi_commuter_bus)).append("-")
                    .append(mCommuterTime.getText()).append("-")
                    .append(transitSb == null ? "" : transitSb);
        }

        // Runs for both branches. A commuter type other than 1 or 2 leaves the layouts untouched
        // and only renews the background, icon and description.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        updateCommuterImg(NightModeManager.getInstance().isNightMode());
        descriptionSb.append("-").append(mContext.getString(R.string.talkback_double_long_tap));
        setContentDescription(descriptionSb);
    }

    /**
     * Builds the arrow placed between two route chips; it is 24 dp tall and centred horizontally.
     */
    private ImageView getArrowImageView(){
        ImageView arrow = new ImageView(mContext);
        Drawable transferArrow = getResources().getDrawable(R.drawable.transfer_arrow, null);
        arrow.setImageDrawable(transferArrow);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.height = BaseUtils.dpToPx(mContext, 24);
        layoutParams.weight = BaseUtils.dpToPx(mContext, 24);
        arrow.setLayoutParams(layoutParams);
        return arrow;
    }

    /**
     * Builds one route chip. More than three alternatives are cut to the first three plus "...",
     * so "1/2/3/4" becomes "1/2/3...". A null name makes split throw, and the catch turns the name
     * into "".
     */
    private TextView getTextViewByRoute(Route2 route) {
        TextView tv = new TextView(mContext);
        String routeName = route.getRouteName();
        try {
            String[] names = routeName.split("/");
            if (names.length > 3) {
                routeName = names[0] + "/" + names[1] + "/" + names[2]  + "...";
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getTextViewByRoute: e = ", e);
            routeName = (routeName == null ? "" : routeName);
        }

        tv.setText(routeName);
        // The 24 dp minimum height matches the arrow's height, so chips and arrows line up in the
        // row.
        tv.setMinHeight(BaseUtils.dpToPx(mContext, 24f));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.commuter_traffic_self_driver_text_size));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(getResources().getColor(R.color.commuter_transfer_border_color, null));
        tv.setBackground(getResources().getDrawable(R.drawable.round_both_end_bg_blue_boarder, null));

        int paddingHorizontal = BaseUtils.dpToPx(mContext, 12f);
        tv.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Sets the mode icon from mCurrentCommuterType and leaves the image unchanged while the type
     * is -1. The driving describe text colour follows night mode once that view exists.
     */
    private void updateCommuterImg(boolean isNightMode){
        Drawable img = null;
        if(mCurrentCommuterType == COMMUTER_TYPE_CAR) {
            img = getResources().getDrawable(R.drawable.card_commuter_icon_driving, null);
        } else if(mCurrentCommuterType == COMMUTER_TYPE_BUS) {
            img = getResources().getDrawable(R.drawable.card_commuter_icon_bus, null);
        }
        if(mSelfDrivingDescribeText != null){
            if(isNightMode){
                mSelfDrivingDescribeText.setTextColor(getResources().getColor(R.color.color_first_level_text_night));
            }else {
                mSelfDrivingDescribeText.setTextColor(getResources().getColor(R.color.color_first_level_text));
            }
        }
        if (mCommuterImg != null && img != null) {
            mCommuterImg.setImageDrawable(img);
        }
    }

    @Override
    public void init(RecommandCardInfo info) {
        if (!(info instanceof CommuterRecommandInfo)) {
            AppLog.error(TAG, "invalid info: " + info);
            return;
        }
        refreshCommutingCardInfo((CommuterRecommandInfo) info);
        SharedPreferenceUtils.putBooleanPreference(mContext, "mirafen_setting_prefs", "had_commuter_card_show", true);
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo info) {
        refreshCommutingCardInfo(info);
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // The icon and text colour are taken from NightModeManager's current state rather than
        // from the parameter.
        super.onNightModeChanged(isNightMode);
        updateCommuterImg(NightModeManager.getInstance().isNightMode());
    }

    @Override
    public void onMovingOutMiraFen(int type) {
        super.onMovingOutMiraFen(type);
        AppLog.debugLegacy(TAG, "onMovingOut");
        if (JoviCardHelper.sTempV323 == 0) {
            setPlayStatus(2);
        }

        if(mWayChangeDialog != null && mWayChangeDialog.isShowing()) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen mWayChangeDialog is showing!");
            mWayChangeDialog.dismiss();
        }

        if(mQRCodeChooseDialog != null && mQRCodeChooseDialog.isShowing()) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen mQRCodeChooseDialog is showing!");
            mQRCodeChooseDialog.dismiss();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AppLog.debugLegacy(TAG, "onVisibilityChanged: visibility = " + visibility);
    }

    @Override
    public String getCardType() {
        return "12";
    }

    @Override
    public String getCardStatus() {
        return mCurrentCommuterType == COMMUTER_TYPE_CAR ? "1" : mCurrentCommuterType == COMMUTER_TYPE_BUS ? "2" : "";
    }

    @Override
    public String getCardPrivateData(){
        JSONObject trafficJSON = new JSONObject();
        if (mCurrentCommuterType == COMMUTER_TYPE_CAR){
            try {
                trafficJSON.put("road_cnd", mCommuterRecommandInfo.getCommuterSelfDrivingBean().getMessage());
                trafficJSON.put("driving_tips", mCommuterRecommandInfo.getCommuterSelfDrivingBean().getCardLimit());
                trafficJSON.put("congestion", mCommuterRecommandInfo.getCommuterSelfDrivingBean().getTrafficLevel());
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "getCardPrivateData: e = ", e);
            }
        }
        return trafficJSON.toString();
    }

    /**
     * Shows the single-choice dialog for picking the commute way and returns at once if it is
     * already showing. A choice waits 400 ms, then marks the way as changed, reports the choice,
     * asks the data manager to update the card for the chosen way, and dismisses the dialog.
     */
    private void showWayChangeDialog() {
        if(mWayChangeDialog != null && mWayChangeDialog.isShowing()) {
            AppLog.debugLegacy(TAG, "showWayChangeDialog is showing!");
            return;
        }

        try {
            VAlertDialogBuilder builder = new VAlertDialogBuilder(mContext, -4);
            builder.D(R.string.jovi_commuter_way);
            builder.l(true);
            String[] items = new String[]{getResources().getString(R.string.jovi_commuter_self_driving),
                    getResources().getString(R.string.jovi_commuter_bus)};
            // Preselects driving as 0 and bus as 1, matching the order of items; -1 leaves nothing
            // selected.
            int which = -1;
            if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
                which = 0;
            } else if (mCurrentCommuterType == COMMUTER_TYPE_BUS) {
                which = 1;
            }
            builder.B(items, which, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed inside the delayed runnable, so it stays visible
                    // during the 400 ms delay; the captured which decides the branch.
                    CommuterRecommandCard.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeCommuteWay(true);
                            if (which == 0) {
                                CardReporter.getInstance().reportEvent(
                                        mContext.getString(R.string.commuter_method_text),
                                         mContext.getString(R.string.drive_by_self_text));
                                RecommandCardDataManager.getInstance().updateCommuterCard("biz_hb_commuter_for_car", 1);
                            } else if (which == 1) {
                                CardReporter.getInstance().reportEvent(
                                        mContext.getString(R.string.commuter_method_text),
                                        mContext.getString(R.string.by_bus_text));
                                RecommandCardDataManager.getInstance().updateCommuterCard("biz_hb_commuter_for_bus", 1);
                            }
                            dialog.dismiss();
                        }
                    }, 400L);
                }
            });

            builder.s(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mWayChangeDialog = builder.a();
            // With no window the dialog is never shown. The field still holds it, but isShowing is
            // false, so the next call builds a new one.
            if (mWayChangeDialog.getWindow() == null) {
                AppLog.debugLegacy(TAG, "showWayChangeDialog getWindow is null!");
                return;
            }
            // The card may not be hosted by an activity, so the dialog is given an overlay window
            // type: TYPE_APPLICATION_OVERLAY from Android O, and TYPE_SYSTEM_ALERT on earlier
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWayChangeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mWayChangeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mWayChangeDialog.setCanceledOnTouchOutside(true);
            mWayChangeDialog.show();
            // DialogUtils.showDialog runs after show, and onConfigurationChanged calls it again
            // while either dialog is open.
            DialogUtils.showDialog(mWayChangeDialog, mContext);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "showWayChangeDialog error, ", e);
        }
    }

    /**
     * Lets the user pick between the two bus pay codes when both apps are usable. The chosen index
     * runs after 400 ms: 0 calls startAliBusCode and 1 calls openCommuterPage. It returns early if
     * the dialog is already showing.
     */
    private void showQRCodeChooseDialog() {
        if(mQRCodeChooseDialog != null && mQRCodeChooseDialog.isShowing()) {
            AppLog.debugLegacy(TAG, "showQRCodeChooseDialog is showing!");
            return;
        }

        try {
            VAlertDialogBuilder builder = new VAlertDialogBuilder(mContext, -4);
            builder.l(true);
            String[] items = new String[]{getResources().getString(R.string.jovi_commuter_ali_bus_pay_code),
                    getResources().getString(R.string.jovi_commuter_wechat_bus_pay_code)};
            builder.n(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommuterRecommandCard.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.debugLegacy(TAG, "showQRCodeChooseDialog click: " + which);
                            if (which == 0) {
                                CommuterCardHelper.INSTANCE.startAliBusCode(mContext); // Start Alipay Bus Pay Code
                            } else if (which == 1) {
                                CommuterCardHelper.INSTANCE.openCommuterPage(mContext); // Start Wechat Bus Pay Code
                            }
                            dialog.dismiss();
                        }
                    }, 400L);
                }
            });
            mQRCodeChooseDialog = builder.a();
            if (mQRCodeChooseDialog.getWindow() == null) {
                AppLog.debugLegacy(TAG, "showQRCodeChooseDialog getWindow is null!");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mQRCodeChooseDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mQRCodeChooseDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mQRCodeChooseDialog.setCanceledOnTouchOutside(true);
            mQRCodeChooseDialog.show();
            DialogUtils.showDialog(mQRCodeChooseDialog, mContext);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "showQRCodeChooseDialog error, ", e);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if(mWayChangeDialog != null && mWayChangeDialog.isShowing()) {
            DialogUtils.showDialog(mWayChangeDialog, mContext);
        }
        if(mQRCodeChooseDialog != null && mQRCodeChooseDialog.isShowing()) {
            DialogUtils.showDialog(mQRCodeChooseDialog, mContext);
        }
    }

    /**
     * Status 2 is always passed on. When JoviCardHelper.sTempV323 is 0, status 1 is passed on only
     * while isExposedHalf is true; otherwise it is always passed on. Other values are dropped, and
     * nothing happens before the switcher exists.
     */
    public void setPlayStatus(int status) {
        boolean palyFlag = false;
        int version = JoviCardHelper.sTempV323;
        if (version == 0) {
            palyFlag = status == 1 && isExposedHalf();
        } else {
            palyFlag = status == 1;
        }
        AppLog.debugLegacy(TAG, "setPlayStatus status=" + status + ",palyFlag=" + palyFlag + ",MOVE_IN_SECONDARY_PAGE=" + JoviCardHelper.sTempV323);

        if (mSelfDrivingDescribeSwitcher != null && (status == 2 || palyFlag)) {
            mSelfDrivingDescribeSwitcher.setPlayStatus(status);
        }
    }

    @Override
    public String getSchema() {
        return "biz_hb_commuter";
    }

    @Override
    public void btnClick(View view, String cardType, int iconId, String privateInfo) {
        if (!TextUtils.equals("biz_hb_commuter", cardType)) {
            AppLog.debugLegacy(TAG, "btnClick return!");
            return;
        }
        String targetPackageName = "";
        if (iconId == 12) {
            startMoreRoute("2");
        } else if (iconId == 17) {
            // With no network the user gets a toast and neither the dialog nor the report follows.
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast(mContext, R.string.network_abnormal_and_check_wlan, 0);
                return;
            }
            targetPackageName = "com.vivo.assistant";
            showWayChangeDialog();
            CardReporter.getInstance().reportCardEvent(
                    getCardType(),
                    getToken(),
                    getCardStatus(),
                    mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                    getCardPrivateData(),
                    "3", "2",
                    targetPackageName, getPageStatus());
        } else if (iconId == 18) {
            // 3 opens the chooser, and 1 or 2 launches the single usable app directly. Any other
            // value only reports the target "dialog".
            if (mSupportCodeType == 3) {
                targetPackageName = "dialog";
                showQRCodeChooseDialog();
            } else if (mSupportCodeType == 1) {
                CommuterCardHelper.INSTANCE.startAliBusCode(mContext); // Start Alipay Bus Pay Code
                targetPackageName = "com.eg.android.AlipayGphone";
            } else if (mSupportCodeType == 2) {
                CommuterCardHelper.INSTANCE.openCommuterPage(mContext); // Start Wechat Bus Pay Code
                targetPackageName = "com.tencent.mm";
            } else {
                targetPackageName = "dialog";
            }
            CardReporter.getInstance().reportCardEvent(
                    getCardType(),
                    getToken(),
                    getCardStatus(),
                    mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                    getCardPrivateData(),
                    "4", "2",
                    targetPackageName, getPageStatus());
        }
    }

    @Override
    protected void onPopWindowSettingClicked() {
        if(SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext, ASSISTANT_COMMUTER_MANAGE_DEEPLINK);
        } else {
            try {
                Uri uri = Uri.parse(ASSISTANT_COMMUTER_MANAGE_DEEPLINK);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(intent.resolveActivity(mContext.getPackageManager()) != null){
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * Records the flag and passes {"commute_way_change_status": value} to the data manager's
     * dispatchPenetration with code 6. A JSON failure is only logged.
     */
    private void changeCommuteWay(boolean isChanged) {
        mIsCommuteWayChange = isChanged;
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("commute_way_change_status", isChanged);
            RecommandCardDataManager.getInstance().dispatchPenetration(6, extraData.toString());
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "changeCommuteWay error, ", e);
        }
    }

    /**
     * Narrows the requested support type to the installed apps, stores it, then rebuilds the bus
     * bottom bar. The parameter hides the field with the same name; the field is only written at
     * the end.
     */
    public void refreshBusBottomButton(int mSupportCodeType) {

        int supportCodeType = 0;

        switch (mSupportCodeType) {
            case 1:
                if (!BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                    break;
                }
                supportCodeType = 1;
                break;
            case 2:
                if (!BaseUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    break;
                }
                supportCodeType = 2;
                break;
            // Both installed keeps 3, one installed gives 1 or 2 for that app, and neither gives
            // 0. For example, with only the type-2 app installed the result is 2.
            case 3:
                supportCodeType = 3;
                if (!BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone") && !BaseUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    supportCodeType = 0;
                }
                if (BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone") && !BaseUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    supportCodeType = 1;
                }
                if (!BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone") && BaseUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    supportCodeType = 2;
                }
                break;
            case 0:
            default:
                supportCodeType = 0;
                break;
        }

        // Stored before refreshBottomButton, which reads the field to decide whether the pay code
        // button appears.
        this.mSupportCodeType = supportCodeType;

        refreshBottomButton(COMMUTER_TYPE_BUS);
    }

    /**
     * Clears the bar and rebuilds it in a fixed order: the commute way button (17) when switching
     * is supported, then for bus the pay code button (18) and the more routes button (12).
     * Visibility follows isNewCardBg.
     */
    public void refreshBottomButton(int type) {
        AppLog.debugLegacy(TAG, "refreshBottomButton commuterType: " + type);

        mCommuteBottomBtn.setCardType("biz_hb_commuter");
        mCommuteBottomBtn.setBtnBarActionListener(this);
        mCommuteBottomBtn.removeAllViewsRoot();
        List<OSCardBtnInfo> showBtnInfo = new ArrayList<>();

        if (BaseUtils.isJoviCommuteWayChangeSupported(mContext)) {
            String text = getResources().getString(R.string.jovi_commuter_way);
            showBtnInfo.add(new OSCardBtnInfo(17, text));
        }

        if (type == COMMUTER_TYPE_BUS) {
            // The pay code button needs both way switching support and a non-zero
            // mSupportCodeType, so it only appears after refreshBusBottomButton has run. More
            // routes is always added for bus.
            if (BaseUtils.isJoviCommuteWayChangeSupported(mContext) && mSupportCodeType != 0) {
                String text = getResources().getString(R.string.jovi_commuter_bus_pay_code);
                showBtnInfo.add(new OSCardBtnInfo(18, text));
            }

            String text = getResources().getString(R.string.jovi_commuter_more_path);
            showBtnInfo.add(new OSCardBtnInfo(12, text));
        }


        if (isNewCardBg()) {
            mCommuteBottomBtn.setVisibility(VISIBLE);
        } else {
            mCommuteBottomBtn.setVisibility(GONE);
        }
        mCommuteBottomBtn.showBtnView(showBtnInfo);
    }

    /**
     * Opens the route list from departure to destination in the chosen map: sdk 2 gets the plain
     * coordinate pairs and sdk 1 the mAMap pairs, each as latitude then longitude, with null
     * addresses sent as "". The type string only goes into the report.
     */
    private void startMoreRoute(String type) {
        String targetPackage = "";
        int sdk = RecommandDataUtils.chooseMapSdk(mCommuterRecommandInfo.getJumpApp());
        if (sdk == 2) {
            CommuterCardHelper.INSTANCE.startBDMoreRoute(mDepartAddress != null ? mDepartAddress : "",
                    mDepartLatitude, mDepartLongitude,
                    mDesAddress != null ? mDesAddress : "",
                    mLatitude, mLongitude, mContext);
            targetPackage = "com.baidu.BaiduMap";
        } else if (sdk == 1) {
            CommuterCardHelper.INSTANCE.startGDMoreRoute(mDepartAddress != null ? mDepartAddress : "",
                    mAMapDepartLatitude, mAMapDepartLongitude,
                    mDesAddress != null ? mDesAddress : "",
                    mAMapLatitude, mAMapLongitude, mContext);
            targetPackage = "com.autonavi.minimap";
        } else{
            AppLog.debugLegacy(TAG, "startMoreRoute: failed no map installed!!!");
        }

        if (sdk != -1) {
            CardReporter.getInstance().reportCardEvent(
                    getCardType(),
                    getToken(),
                    getCardStatus(),
                    mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                    getCardPrivateData(),
                    type,
                    "2",
                    targetPackage,
                    getPageStatus());
        }
    }

    @Override
    public void resetCard() {
        AppLog.debugLegacyWithThrowable(TAG, "resetCard: ", new Throwable());
        lastInfoParseTime = 0;
        changeCommuteWay(false);
        if (mSelfDrivingRootLayout != null) {
            mSelfDrivingRootLayout.setVisibility(GONE);
        }
        if (mBusRootLayout != null) {
            mBusRootLayout.setVisibility(GONE);
        }
        if (mCommuterRecommandInfo != null) {
            mCommuterRecommandInfo.resetCreateTime();
        }

        mDesAddress = null;
        mLongitude = -1;
        mLatitude = -1;
        mAMapLatitude = -1;
        mAMapLongitude = -1;

        mDepartAddress = null;
        mDepartLatitude = -1;
        mDepartLongitude = -1;
        mAMapDepartLatitude = -1;
        mAMapDepartLongitude = -1;

        if (mSelfDrivingRootLayout != null) {
            if (mSelfDrivingDescribeSwitcher != null) {
                mSelfDrivingDescribeSwitcher.setPlayStatus(2);
            }
            if (mSelfDrivingDescribeText != null) {
                mSelfDrivingDescribeText.setText("");
            }
        }
        mSupportCodeType = 0;
    }

    /**
     * Asks the data manager to dismiss the card when neither map package is installed. It needs
     * mCommuterRecommandInfo, so it acts only once data has been assigned.
     */
    private void checkAutoRemoveCard() {
        if (!isMapInstalled() && mCommuterRecommandInfo != null) {
            AppLog.info(TAG, "onFinishInflate: no map app installed removeCard!!!");
            RecommandCardDataManager.getInstance().dismissCard(mCommuterRecommandInfo);
        }
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return mCommuteBottomBtn;
    }

    private boolean isMapInstalled() {
        return  BaseUtils.isAppInstalled(mContext,"com.baidu.BaiduMap") ||
                BaseUtils.isAppInstalled(mContext,"com.autonavi.minimap");
    }

    /**
     * Event bus subscriber run on the main thread. When either map package named in the tag is
     * removed, RecommandDataUtils' map choice is reset before the next launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(TagHolder tagHolder) {
        if(TextUtils.equals("com.baidu.BaiduMap", tagHolder.getTag())
            || TextUtils.equals("com.autonavi.minimap", tagHolder.getTag())) {
            RecommandDataUtils.resetMapSdkChoice();
        }
    }

    @Override
    public void onMovingInMiraFen(int type) {
        super.onMovingInMiraFen(type);
        AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage in mode: " + type + ", refresh time = " + (System.currentTimeMillis() - mLastRefreshTime)
                + ", getVisibility = " + getVisibility()
                + ", visibility = " + (mSelfDrivingRootLayout == null ? "unvisibile" : mSelfDrivingRootLayout.getVisibility()));
        if ((mCurrentCommuterType == COMMUTER_TYPE_CAR) &&
                System.currentTimeMillis() - mLastRefreshTime > REFRESH_TIME
                && (mSelfDrivingRootLayout != null && mSelfDrivingRootLayout.getVisibility() == View.VISIBLE)) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen: send refresh traffic condition msg!");
            RecommandCardDataManager.getInstance().updateCommuterCard(RecommandDataUtils.getCommuterCardId(), 1);
        }
    }
}
