/*
 * Renders a commute recommendation card in one of two modes: a self-driving view with travel time,
 * a traffic graph and rotating road tips, or a bus view with travel time and a chain of route-step
 * chips. Data arrives through init or refreshCard, and both lead to refreshCommutingCardInfo. That
 * method inflates the matching ViewStub once, caches destination and departure coordinates in
 * fields, and rebuilds the bottom buttons. Click handlers read those cached fields and
 * mCommuterRecommandInfo, so they rely on an earlier refresh. Main-thread EventBus handlers ask
 * for fresh traffic on entry, stop tip playback and close dialogs on exit, and clear the map cache
 * when a map package is removed.
 */
package com.vivo.hiboard.card.recommandcard.commutingcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.message.app.AppRemoveEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.DialogUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.CommuterRecommandInfo;
import app.iot.camera.CommuterBusBean;
import com.vivo.hiboard.card.recommandcard.model.bean.CommuterRouteBean;
import com.vivo.hiboard.card.recommandcard.model.bean.CommuterRouteStep;
import app.iot.camera.CommuterSelfDrivingBean;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.CardDeeplinkBuilder;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.card.recommandcard.report.FlightDetailNavigator;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.hiboard.log.core.HiLogger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.switcher.SwitcherUpdateListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：智能卡片小助手 - 通勤
 */
public class CommuterRecommandCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.BottomButtonClickListener {
    private static final String TAG = "CommuterRecommandCard";
    /**
     * Destination types matched in getTitleByDestType; any other value produces an empty title.
     */
    public static final int DEST_TYPE_HOME = 0;
    public static final int DEST_TYPE_COMPANY = 1;
    public static final String TRAFFIC_CONDITION_UNKNOW = "未知";
    public static final String TRAFFIC_CONDITION_UNBLOCKED = "畅通";
    public static final String TRAFFIC_CONDITION_AMBLE = "缓行";
    public static final String TRAFFIC_CONDITION_JAM = "拥堵";
    public static final String TRAFFIC_CONDITION_HEAVY_JAM = "严重拥堵";
    /**
     * Values stored in mCurrentCommuterType: 1 while the self-driving layout is active and 2 while
     * the bus layout is. refreshCommutingCardInfo maps an info type of 2 to the self-driving
     * layout and 1 to the bus layout, and the init methods then store 1 and 2 respectively.
     */
    private static final int COMMUTER_TYPE_CAR = 1;
    private static final int COMMUTER_TYPE_BUS = 2;
    /**
     * Minimum age in milliseconds of the last traffic update before onMovingInMiraFen asks for a
     * refresh; 300000 ms is five minutes.
     */
    private static final int REFRESH_TIME = 300000;

    private TextView mCommuterTime;
    private ViewStub mBusViewStub;
    private ViewStub mSelfDrivingViewStub;
    private ImageView mCommuterImg;
    private TextView mDrivingTopSpace;
    private LinearLayout mSelfDrivingRootLayout;
    private LinearLayout mBusRootLayout;
    private AutoWrapLinearlayout mBusTransfer;
    private TextView mSelfDrivingDescribeText;
    private CommuterCarSwitcher mSelfDrivingDescribeSwitcher;
    private TrafficConditionGraph mTrafficConditionGraph;
    private OSCustomBottomButton mCommuteBottomBtn;
    private TextView mSelfDrivingUpdateTime;
    /**
     * Stays -1 until a layout is initialised. While it is -1, onClick, getCardStatus,
     * getCardPrivateData and updateCommuterImg do nothing type-specific.
     */
    private int mCurrentCommuterType = -1;
    /**
     * Taken from the self-driving bean's update time, not from when this view redrew. While it is
     * still -1, the elapsed-time test in onMovingInMiraFen always passes.
     */
    private long mLastRefreshTime = -1;
    /**
     * Last info accepted by refreshCommutingCardInfo; click handlers, reports and
     * checkAutoRemoveCard read it.
     */
    private CommuterRecommandInfo mCommuterRecommandInfo;
    /**
     * Set by the ViewStub inflate listeners so that each stub is inflated only once. Calling
     * inflate() a second time on a stub that is no longer in the hierarchy would throw.
     */
    private boolean isBusViewStubInflated = false;
    private boolean isCarViewStubInflated = false;
    private boolean mIsCommuteWayChange = false;
    private AlertDialog mWayChangeDialog;
    private AlertDialog mQRCodeChooseDialog;
    /**
     * Pay-code support after filtering by installed apps, using the codes in
     * refreshBusBottomButton's comment. It decides whether refreshBottomButton adds the pay-code
     * button and what btnClick does with it.
     */
    private int mSupportCodeType = 0;
    /**
     * Returned by isNewCardBg(); when false, refreshBottomButton hides the bottom button bar while
     * still filling it.
     */
    private boolean isNewCardBg;
    /**
     * Destination and departure data cached from the latest bean. The plain fields feed the
     * mapType 2 branches of the click handlers and the mAMap-prefixed ones the mapType 1 branches.
     * resetCard sets coordinates back to -1 and addresses to null.
     */
    private String mDesAddress;
    private double mLongitude;
    private double mLatitude;
    private double mAMapLatitude;
    private double mAMapLongitude;
    private String mDepartAddress;
    private double mDepartLatitude;
    private double mDepartLongitude;
    private double mAMapDepartLatitude;
    private double mAMapDepartLongitude;
    /**
     * parseInfoTime of the last info that was fully applied. 0 means none, so the next refresh
     * always takes the full redraw path.
     */
    private long lastInfoParseTime = 0;

    @Override
    protected boolean isNewCardBg() {
        return isNewCardBg;
    }

    public CommuterRecommandCard(Context context) {
        this(context, null);
    }

    public CommuterRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommuterRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommuterRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        if (!(cardInfo instanceof CommuterRecommandInfo)) {
            HiLogger.warn(TAG, "invalid info: " + cardInfo);
            return;
        }

        CommuterRecommandInfo commuteInfo = (CommuterRecommandInfo) cardInfo;
        refreshCommutingCardInfo(commuteInfo);
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        refreshCommutingCardInfo(cardInfo);
    }

    @Override
    public void resetCard() {
        // A new Throwable is passed so that the caller's stack trace is logged.
        HiLogger.trace(TAG, "resetCard: ", new Throwable());
        lastInfoParseTime = 0;
        // Sends a not-changed commute-way status to CardDataManager and clears
        // mIsCommuteWayChange.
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
        // Play status 2 stops the tip switcher, the same value onMovingOutMiraFen uses to stop
        // playback.
        if (mSelfDrivingRootLayout != null && mSelfDrivingDescribeSwitcher != null) {
            mSelfDrivingDescribeSwitcher.setPlayStatus(2);
        }
        if (mSelfDrivingRootLayout != null && mSelfDrivingDescribeText != null) {
            mSelfDrivingDescribeText.setText("");
        }
        mSupportCodeType = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_commuting);
        mHeaderTitle.setText(getResources().getString(R.string.jovi_commuter_title));
        mCommuterTime = findViewById(R.id.commuting_time_text);
        mCommuterImg = findViewById(R.id.commuting_img);
        mDrivingTopSpace = findViewById(R.id.tv_commuting_top_space);
        mBusViewStub = findViewById(R.id.view_stub_commuting_bus);
        mSelfDrivingViewStub = findViewById(R.id.view_stub_commuting_self_driving);
        mCommuteBottomBtn = findViewById(R.id.commute_card_bottom_btn);
        mBusViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                isBusViewStubInflated = true;
            }
        });
        mSelfDrivingViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                isCarViewStubInflated = true;
            }
        });
        // Loads a system font file by path. If loading throws, the exception is logged, the weight
        // change is skipped and the default typeface stays.
        try {
            mCommuterTime.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setTextWeight(mCommuterTime.getPaint(), 75, 2);
        }catch (Exception e) {
                HiLogger.info(TAG, "onFinishInflate:  e = " + e);
        }
        // Taps on the whole card go to onClick, which routes by mCurrentCommuterType.
        setOnClickListener(this);
        // If no info has been stored yet, this check removes nothing.
        checkAutoRemoveCard();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        HiLogger.info(TAG, "onVisibilityChanged: visibility = " + visibility);
    }

    /**
     * 进入负一屏时，自驾路况超过刷新间隔则请求刷新
     *
     * @param msg 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage msg) {
        HiLogger.info(TAG, "OnMovingInMiraFenMessage in mode: " + msg.getMode()
                + ", refresh time = " + (System.currentTimeMillis() - mLastRefreshTime)
                + ", getVisibility = " + getVisibility() + ", visibility = "
                + (mSelfDrivingRootLayout == null ? "unvisibile" : mSelfDrivingRootLayout.getVisibility()));
        // Only the self-driving view asks for a refresh, and only when its last traffic update is
        // older than REFRESH_TIME. For example, an update 6 minutes old gives 360000 > 300000 and
        // sends the request, while one 4 minutes old does not.
        if (mCurrentCommuterType == COMMUTER_TYPE_CAR && (System.currentTimeMillis() - mLastRefreshTime) > REFRESH_TIME
                && mSelfDrivingRootLayout != null) {
            // The self-driving layout must also be visible; resetCard and the bus path hide it.
            if (mSelfDrivingRootLayout.getVisibility() == VISIBLE) {
                HiLogger.info(TAG, "onMovingInMiraFen: send refresh traffic condition msg!");
                CardDataManager.getInstance().sendRefreshMsg(CardDeeplinkBuilder.getCardKey(), 1);
            }
        }
    }

    /**
     * 出Hiboard停止播放及关闭弹窗
     *
     * @param msg 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage msg) {
        HiLogger.info(TAG, "onMovingOut");
        // Playback is stopped only when the static MOVE_IN_SECONDARY_PAGE flag is 0; otherwise the
        // switcher keeps its state.
        if (FlightDetailNavigator.MOVE_IN_SECONDARY_PAGE == 0) {
            setPlayStatus(2);
        }
        // Both dialogs are overlay windows, so they are closed here when the user leaves.
        if (mWayChangeDialog != null && mWayChangeDialog.isShowing()) {
            HiLogger.info(TAG, "onMovingOutMiraFen mWayChangeDialog is showing!");
            mWayChangeDialog.dismiss();
        }
        if (mQRCodeChooseDialog != null && mQRCodeChooseDialog.isShowing()) {
            HiLogger.info(TAG, "onMovingOutMiraFen mQRCodeChooseDialog is showing!");
            mQRCodeChooseDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(AppRemoveEvent appRemoveEvent) {
        // Removing either map package clears CardDeeplinkBuilder's map cache, so the next
        // getMapType call does not rely on the removed app.
        if (TextUtils.equals("com.baidu.BaiduMap", appRemoveEvent.getPackageName())
            || TextUtils.equals("com.autonavi.minimap", appRemoveEvent.getPackageName())) {
            CardDeeplinkBuilder.clearMapCache();
        }
    }

    /**
     * 刷新下方按钮-公交部分按钮
     */
    public void refreshBusBottomButton(int busSupportType) {
        // 乘车码类型：1 支付宝，2 微信，3 两者均可，0 不支持
        int type;
        // Narrows the server's supported type to apps that are actually installed. For example,
        // busSupportType 3 with only the second app installed gives alipayType 0 and wechatType 2,
        // so type is 2. With neither installed, type is 0 and no pay-code button appears.
        switch(busSupportType) {
            case 1:
                type = BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone") ? 1 : 0;
                break;
            case 2:
                type = BaseUtils.isAppInstalled(mContext, "com.tencent.mm") ? 2 : 0;
                break;
            case 3:
                int alipayType = 0;
                int wechatType = 0;
                if (BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                    alipayType = 1;
                }
                if (BaseUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    wechatType = 2;
                }
                if (alipayType == 1 && wechatType == 2) {
                    type = 3;
                } else if (alipayType != 0) {
                    type = alipayType;
                } else if (wechatType != 0) {
                    type = wechatType;
                } else {
                    type = 0;
                }
                break;
            default:
                type = 0;
                break;
        }
        // Stored before the rebuild, because refreshBottomButton reads it to decide on the
        // pay-code button.
        mSupportCodeType = type;
        // Always rebuilds with the bus button set, whatever layout is showing.
        refreshBottomButton(COMMUTER_TYPE_BUS);
    }

    public void refreshBottomButton(int type) {
        // Rebuilds the bar from scratch on each call, so buttons never pile up. Ids: 17 is the
        // commute-way switch, added only when the commute feature is enabled. 18 is the pay code,
        // bus only, feature enabled and mSupportCodeType not 0. 12 is more routes, bus only and
        // unconditional. btnClick dispatches on the same ids, and the car type gets at most button
        // 17.
        HiLogger.info(TAG, "refreshBottomButton commuterType: " + type);
        mCommuteBottomBtn.setCardType("biz_hb_commuter");
        mCommuteBottomBtn.setBtnBarActionListener(this);
        mCommuteBottomBtn.removeAllViewsRoot();
        List<OSCardBtnInfo> btnInfos = new ArrayList<>();
        if (BaseUtils.isCommuteFeatureEnabled(mContext)) {
            String string = getResources().getString(R.string.jovi_commuter_way);
            btnInfos.add(new OSCardBtnInfo(17, string));
        }
        if (type == COMMUTER_TYPE_BUS) {
            if (BaseUtils.isCommuteFeatureEnabled(mContext)) {
                if (mSupportCodeType != 0) {
                    String string = getResources().getString(R.string.jovi_commuter_bus_pay_code);
                    btnInfos.add(new OSCardBtnInfo(18, string));
                }
            }
            String string = getResources().getString(R.string.jovi_commuter_more_path);
            btnInfos.add(new OSCardBtnInfo(12, string));
        }
        // Visibility follows isNewCardBg, which refreshCommutingCardInfo sets before calling
        // either init method.
        if (isNewCardBg()) {
            mCommuteBottomBtn.setVisibility(VISIBLE);
        } else {
            mCommuteBottomBtn.setVisibility(GONE);
        }
        mCommuteBottomBtn.showBtnView(btnInfos);
    }
    /**
     * 初始化公交界面
     */
    private void initBusLayout() {
        // Inflates the bus stub on the first call only; later calls reuse the cached
        // mBusRootLayout and mBusTransfer.
        mCurrentCommuterType = COMMUTER_TYPE_BUS;
        if (mBusViewStub != null && !isBusViewStubInflated) {
            View rootView = mBusViewStub.inflate();
            mBusRootLayout = rootView.findViewById(R.id.linear_commuting_bus);
            mBusTransfer = (AutoWrapLinearlayout) findViewById(R.id.commuting_transfer);
            // The top spacer is hidden only when the bus stub first inflates, and shown only when
            // the car stub first inflates. After both have inflated, switching modes no longer
            // changes it.
            mDrivingTopSpace.setVisibility(GONE);
        }
        // Starts the bus route query with this card passed along. mCommuterRecommandInfo must
        // already be set, which refreshCommutingCardInfo does before calling here.
        CalendarContract2.INSTANCE.queryBusRoute(mCommuterRecommandInfo.getCommuterBusBean().getBusRouteQuery(), this);
        if (mBusRootLayout != null) {
            mBusRootLayout.setVisibility(VISIBLE);
        }
        if (mSelfDrivingRootLayout != null) {
            mSelfDrivingRootLayout.setVisibility(GONE);
        }
    }

    private void initSelfDrivingLayout() {
        // Self-driving counterpart of initBusLayout, but it also rebuilds the bottom buttons
        // itself.
        mCurrentCommuterType = COMMUTER_TYPE_CAR;
        HiLogger.info(TAG, "initSelfDrivingLayout: mSelfDrivingViewStub = "
                + mSelfDrivingViewStub + ", isCarViewStubInflated = " + isCarViewStubInflated);
        // The first call inflates the stub and looks up the self-driving views; later calls only
        // switch visibility.
        if (mSelfDrivingViewStub != null && !isCarViewStubInflated) {
            View rootView = mSelfDrivingViewStub.inflate();
            mDrivingTopSpace.setVisibility(VISIBLE);
            mSelfDrivingRootLayout = rootView.findViewById(R.id.linear_commuting_self_driving);
            mSelfDrivingDescribeText = (TextView) findViewById(R.id.commuting_self_driving_describe_text);
            mSelfDrivingDescribeSwitcher = (CommuterCarSwitcher) findViewById(R.id.commuting_self_driving_describe_switcher);
            mTrafficConditionGraph = (TrafficConditionGraph) findViewById(R.id.commuting_self_driving_traffic_condition_bar);
            mSelfDrivingUpdateTime = (TextView) findViewById(R.id.commuter_car_update_time);
            TextPaintUtils.setTextWeight(mSelfDrivingUpdateTime.getPaint(), 70);
            // Every text the switcher shows gets the same system font file at weight 65. If
            // loading fails, it is logged and the text is still set.
            mSelfDrivingDescribeSwitcher.setSwitcherUpdateListener(new SwitcherUpdateListener<String>() {
                @Override
                public void onSwitcherUpdate(View child, String value) {
                    if (child != null && value != null) {
                        TextView childTextView = (TextView) child.findViewById(R.id.commuter_switch_text);
                        try {
                            childTextView.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
                            TextPaintUtils.setTextWeight(childTextView.getPaint(), 65);
                        }catch (Exception e) {
                            HiLogger.info(TAG, "onFinishInflate:  e= " + e);
                        }
                        childTextView.setText(value);
                    }
                }
            });
        }
        // Rebuilds the bar with the car button set; the bus path leaves that to
        // refreshBusBottomButton.
        refreshBottomButton(COMMUTER_TYPE_CAR);
        if (mSelfDrivingRootLayout != null) {
            mSelfDrivingRootLayout.setVisibility(VISIBLE);
        }
        if (mBusRootLayout != null) {
            mBusRootLayout.setVisibility(GONE);
        }
    }

    public void refreshSelfDrivingMsg(CommuterSelfDrivingBean bean) {
        // Returns early until the self-driving stub has been inflated, because both views come
        // from it.
        if (mSelfDrivingDescribeSwitcher == null || mSelfDrivingDescribeText == null) {
            HiLogger.info(TAG, "refreshSelfDrivingMsg view is null!");
            return;
        }
        mSelfDrivingDescribeSwitcher.setIsFirstSetParams();
        if (bean != null) {
            // Collects the road condition and driving tip and skips empty ones. Two texts go to
            // the switcher, which rotates them at most 10 times and is asked to play. A single
            // text is shown statically. With no texts, both views are hidden.
            List<String> strs = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getRoadCondition())) {
                strs.add(bean.getRoadCondition());
            }
            if (!TextUtils.isEmpty(bean.getDrivingTips())) {
                strs.add(bean.getDrivingTips());
            }
            if (strs.size() > 1) {
                mSelfDrivingDescribeSwitcher.setResources(strs);
                mSelfDrivingDescribeSwitcher.setVisibility(VISIBLE);
                mSelfDrivingDescribeText.setVisibility(GONE);
                mSelfDrivingDescribeSwitcher.setSpecifiedMaxSwitchCount(10);
                setPlayStatus(1);
            } else if (strs.size() > 0 ) {
                mSelfDrivingDescribeSwitcher.setVisibility(GONE);
                mSelfDrivingDescribeText.setVisibility(VISIBLE);
                mSelfDrivingDescribeText.setText(strs.get(0));
            } else {
                mSelfDrivingDescribeSwitcher.setVisibility(GONE);
                mSelfDrivingDescribeText.setVisibility(GONE);
            }
        } else {
            // A null bean hides both tip views and stops the switcher directly, without the checks
            // in setPlayStatus.
            mSelfDrivingDescribeSwitcher.setVisibility(GONE);
            mSelfDrivingDescribeText.setVisibility(GONE);
            mSelfDrivingDescribeSwitcher.setPlayStatus(2);
        }
    }

    public void setPlayStatus(int playStatus) {
        // A stop request (2) always reaches the switcher. A play request (1) is forwarded when
        // MOVE_IN_SECONDARY_PAGE is non-zero, or when it is 0 and isExposedHalf() returns true.
        // Any other value is not forwarded.
        boolean palyFlag = true;
        if (FlightDetailNavigator.MOVE_IN_SECONDARY_PAGE == 0) {
            palyFlag = playStatus == 1 && isExposedHalf();
        } else {
            palyFlag = playStatus == 1;
        }
        HiLogger.info(TAG, "setPlayStatus status=" + playStatus + ",palyFlag=" + palyFlag + ",MOVE_IN_SECONDARY_PAGE=" + FlightDetailNavigator.MOVE_IN_SECONDARY_PAGE);
        if (mSelfDrivingDescribeSwitcher != null
             && (playStatus == 2 || palyFlag)) {
            mSelfDrivingDescribeSwitcher.setPlayStatus(playStatus);
        }
    }

    private void refreshCommutingCardInfo(RecommandCardInfo info) {
        // Central update path. An info with the same non-zero parseInfoTime as the last one takes
        // a short path. Anything else fully redraws the layout for its type, then updates the
        // background and image.
        HiLogger.info(TAG, "refreshCommutingCardInfo " + info);
        if (!(info instanceof CommuterRecommandInfo)) {
            HiLogger.info(TAG, "refreshCommutingCardInfo: wrong data !!!");
            return;
        }
        CommuterRecommandInfo cardInfo = (CommuterRecommandInfo) info;
        CommuterSelfDrivingBean carBean = cardInfo.getCommuterSelfDrivingBean();
        CommuterBusBean busBean = cardInfo.getCommuterBusBean();
        //当前推荐卡片通勤数据无更新
        if (lastInfoParseTime == cardInfo.parseInfoTime && lastInfoParseTime != 0) {
            HiLogger.info(TAG, "refreshCommutingCardInfo same data return!");
            // On repeated data only the stored reference, the context, the auto-remove check and,
            // for type 2, the tip texts are refreshed.
            mCommuterRecommandInfo = cardInfo;
            cardInfo.setContext(mContext);
            checkAutoRemoveCard();
            if (cardInfo.getCommuterType() == COMMUTER_TYPE_BUS) {
                refreshSelfDrivingMsg(carBean);
            }
            return;
        }
        // Recorded before the redraw, so a later info with the same time takes the short path
        // above.
        lastInfoParseTime = cardInfo.parseInfoTime;
        mCommuterRecommandInfo = cardInfo;
        cardInfo.setContext(mContext);
        checkAutoRemoveCard();
        getResources().getString(R.string.jovi_commuter_title);
        // Info type 2 selects the self-driving layout; initSelfDrivingLayout then sets
        // mCurrentCommuterType to 1, so getCardStatus reports "1" for this branch.
        if (cardInfo.getCommuterType() == COMMUTER_TYPE_BUS) {
            //显示自驾UI
            isNewCardBg = BaseUtils.isCommuteFeatureEnabled(mContext);
            initSelfDrivingLayout();
            String title = getResources().getString(R.string.jovi_commuter_title) + "·"
                    + getResources().getString(R.string.jovi_commuter_self_driving);
            mHeaderTitle.setText(title);
            // The time text is replaced only when it differs; an empty title leaves the previous
            // text in place.
            String destTimeText = getTitleByDestType(carBean.getDestType(), carBean.getDestTime(), false);
            if (!TextUtils.isEmpty(destTimeText) && !destTimeText.equals(mCommuterTime.getText())) {
                  mCommuterTime.setText(destTimeText);
            }
            mTrafficConditionGraph.setData(carBean);
            mDesAddress = carBean.getDestAddress();
            mLatitude = carBean.getDestLatitude();
            mLongitude = carBean.getDestLongitude();
            mAMapLongitude = carBean.getAMapDestLongitude();
            mAMapLatitude = carBean.getAMapDestLatitude();
            // This timestamp is the base of the REFRESH_TIME check in onMovingInMiraFen.
            mLastRefreshTime = carBean.getUpdateTime();
            // The update time is formatted as HH:mm after the label and two spaces; for example, a
            // morning update at five past eight appends "08:05".
            String updateText = getResources().getString(R.string.jovi_advice_commuter_traffic_condition_update_time)
                    + "  " + TimeUtils.format(carBean.getUpdateTime(), "HH:mm");
            if (!updateText.equals(mSelfDrivingUpdateTime.getText())) {
                 mSelfDrivingUpdateTime.setText(updateText);
            }
            // Tip texts are applied last, after all the self-driving views exist.
            refreshSelfDrivingMsg(carBean);
        } else if(cardInfo.getCommuterType() == COMMUTER_TYPE_CAR){
            isNewCardBg = true;
            initBusLayout();

            String title = getResources().getString(R.string.jovi_commuter_title) + "·"
                    + getResources().getString(R.string.jovi_commuter_bus);
            mHeaderTitle.setText(title);
            String destTimeText = getTitleByDestType(busBean.getDestType(), busBean.getDestTime(), true);
            if (!TextUtils.isEmpty(destTimeText) && !destTimeText.equals(mCommuterTime.getText())) {
                mCommuterTime.setText(destTimeText);
            }
            // Unlike the car branch, an empty title falls back to a default string. On the bus
            // path that happens for any non-positive time or unknown destination type.
            if (TextUtils.isEmpty(destTimeText)) {
                mCommuterTime.setText(R.string.commuter_go_home_time_notify_default);
            }
            mDesAddress = busBean.getDestAddress();
            mLatitude = busBean.getDestLatitude();
            mLongitude = busBean.getDestLongitude();
            mAMapLongitude = busBean.getAMapDestLongitude();
            mAMapLatitude = busBean.getAMapDestLatitude();
            mAMapDepartLongitude = busBean.getAMapDepartLongitude();
            mAMapDepartLatitude = busBean.getAMapDepartLatitude();
            mDepartAddress = busBean.getDepartAddress();
            mDepartLatitude = busBean.getDepartLatitude();
            mDepartLongitude = busBean.getDepartLongitude();
            // Picks the last route flagged as selected, else the first route. For example, routes
            // [A, B selected, C selected] give C. If the list is null or empty, or the chosen
            // route has no steps, the chips keep their earlier content.
            List<CommuterRouteBean> routes = busBean.getRoutes();
            CommuterRouteBean selectedRoute = null;
            HiLogger.info(TAG, "updateCommutingCardInfo: routes = " + routes);
            if (routes != null) {
                for (CommuterRouteBean route : routes) {
                    if (route.isSelected()) {
                        selectedRoute = route;
                    }
                }
                if (selectedRoute == null && routes.size() > 0) {
                    selectedRoute = routes.get(0);
                }
                if (selectedRoute != null) {
                    List<CommuterRouteStep> commuterRoutes = selectedRoute.getSteps();
                    if (commuterRoutes != null) {
                        // Chips are rebuilt from scratch with an arrow between neighbours, so n
                        // steps give n chips and n-1 arrows. Three steps, for example, yield chip,
                        // arrow, chip, arrow, chip.
                        mBusTransfer.removeAllViews();
                        HiLogger.info(TAG, "refreshCommutingCardInfo: commuterRoutes = " + commuterRoutes.size());
                        for (int i = 0; i < commuterRoutes.size(); i++) {
                            CommuterRouteStep step = commuterRoutes.get(i);
                            mBusTransfer.addView(getTextViewByRoute(step));
                            if (i != commuterRoutes.size() - 1) {
                                mBusTransfer.addView(getArrowImageView());
                            }
                        }
                        mBusTransfer.invalidate();
                    } else {
                        HiLogger.info(TAG, "refreshCommutingCardInfo: bus Routes is null!!!");
                    }
                }
            }

        }
        // Runs after either branch, but never on the repeated-data short path.
        updateCardBg(ThemeManager.getInstance().isNightMode());
        updateCommuterImg(ThemeManager.getInstance().isNightMode());
    }

    //按通勤方式设置卡片图片
    private void updateCommuterImg(boolean nightMood) {
        // Picks the drawable from mCurrentCommuterType alone. While it is -1 the image is left
        // unchanged.
        Drawable drawable = null;
        if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
            drawable = getResources().getDrawable(R.drawable.card_commuter_icon_driving, null);
        } else if (mCurrentCommuterType == COMMUTER_TYPE_BUS) {
            drawable = getResources().getDrawable(R.drawable.card_commuter_icon_bus, null);
        }
        if (mCommuterImg != null && drawable != null) {
            mCommuterImg.setImageDrawable(drawable);
        }
    }

    private TextView getTextViewByRoute(CommuterRouteStep commuterRouteStep) {
        // Builds one route-step chip. The step name is cut to its first three slash-separated
        // parts, so "1/2/3/4" becomes "1/2/3..."; names with three or fewer parts stay whole.
        TextView result = new TextView(mContext);
        String road = commuterRouteStep.getName();
        try {
            String[] names = road.split("/");
            if (names.length > 3) {
                road = names[0] + "/" + names[1] + "/" + names[2] + "...";
            }
        } catch (Exception e) {
            HiLogger.info(TAG, "getTextViewByRoute: e = " + e);
            if (road == null) {
                road = "";
            }
        }
        result.setText(road);
        // Fixed 24dp height with 12dp side padding and 11sp bold text, centred vertically, in the
        // border colour used for transfer chips.
        result.setHeight(BaseUtils.dip2px(mContext, 24));
        result.setTextSize(11f);
        result.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        result.setTextColor(getResources().getColor(R.color.commuter_transfer_border_color, null));
        result.setBackground(getResources().getDrawable(R.drawable.round_both_end_bg_blue_boarder, null));
        int interval = BaseUtils.dip2px(mContext, 12);
        result.setPadding(interval, 0, interval, 0);
        result.setGravity(Gravity.CENTER_VERTICAL);
        result.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                      (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        result.setLayoutParams(layoutParams);
        return result;
    }

    private ImageView getArrowImageView() {
        // Arrow image placed between route chips, with its height fixed at 24dp.
        ImageView result = new ImageView(mContext);
        result.setImageDrawable(getResources().getDrawable(R.drawable.transfer_arrow, null));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.height = BaseUtils.dip2px(mContext, 24);
        layoutParams.weight = BaseUtils.dip2px(mContext, 24);
        result.setLayoutParams(layoutParams);
        return result;
    }

    @Override
    public void onClick(View view) {
        // Every view id reaches the default branch. The self-driving layout starts navigation to
        // the destination, the bus layout opens route planning with source "0", and nothing
        // happens before a layout is chosen.
        switch (view.getId()) {
                default:
                    if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
                        startNavPlan();
                    } else if (mCurrentCommuterType == COMMUTER_TYPE_BUS) {
                        startMoreRoute("0");
                    }
            }
    }

    /**
     * 地图路径规划
     * @param home 点击来源，用于上报
     */
    private void startMoreRoute(String home) {
        // mapType 2 plans with the plain departure and destination coordinates, and mapType 1 with
        // the mAMap-prefixed ones. Null addresses are passed as empty strings.
        String jumpApp = "";
        int mapType = CardDeeplinkBuilder.getMapType(mCommuterRecommandInfo.getJumpApp());
        if (mapType == 2) {
            CalendarContract2.INSTANCE.routeToBaidu(mDepartAddress != null ? mDepartAddress : "", mDepartLatitude,
                    mDepartLongitude, mDesAddress != null ? mDesAddress : "", mLatitude, mLongitude, mContext);
            jumpApp = "com.baidu.BaiduMap";
        } else if (mapType == 1) {
            CalendarContract2.INSTANCE.routeToAMap(mDepartAddress != null ? mDepartAddress : "", mAMapDepartLatitude,
                    mAMapDepartLongitude, mDesAddress != null ? mDesAddress : "", mAMapLatitude, mAMapLongitude, mContext);
            jumpApp = "com.autonavi.minimap";
        } else {
            HiLogger.info(TAG, "startMoreRoute: failed no map installed!!!");
        }
        // A click report is sent whenever mapType is not -1; jumpApp stays empty if neither map
        // branch ran.
        if (mapType != -1) {
            // The home argument is passed through as the click source: "0" for card taps and "2"
            // for the more-routes button.
            CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(),
                    mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                    getCardPrivateData(), home, "2", jumpApp, getPageStatus());
        }
    }

    private void startNavPlan() {
        // Navigates to the cached destination only, without a departure point. It uses the same
        // map choice and reporting rule as startMoreRoute, with the source fixed at "0".
        String jumpApp = "";
        int mapType = CardDeeplinkBuilder.getMapType(mCommuterRecommandInfo.getJumpApp());
        if (mapType == 2) {
            CalendarContract2.INSTANCE.navigateToBaidu(mLongitude, mLatitude, mDesAddress != null ? mDesAddress : "", mContext);
            jumpApp = "com.baidu.BaiduMap";
        } else if (mapType == 1) {
            CalendarContract2.INSTANCE.navigateToAMap(mAMapLongitude, mAMapLatitude, mDesAddress != null ? mDesAddress : "", mContext);
            jumpApp = "com.autonavi.minimap";
        } else {
            HiLogger.info(TAG, "startNavPlan: failed no map installed!!!");
        }
        if (mapType != -1) {
            CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(),
                    mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                    getCardPrivateData(), "0", "2", jumpApp, getPageStatus());
        }
    }

    private void startNav(double longitude, double latitude, String address) {
        int mapType = CardDeeplinkBuilder.getMapType(mCommuterRecommandInfo.getJumpApp());
        if (mapType == 2) {
            CalendarContract2.INSTANCE.startBaiduNavigation(longitude, latitude, address, mContext);
        } else if (mapType == 1) {
            CalendarContract2.INSTANCE.navigateToAMap(longitude, latitude, mContext);
        } else {
            HiLogger.info(TAG, "startNav: failed no map installed!!!");
        }
    }

    private void changeCommuteWay(boolean changed) {
        // Records the flag and sends it as message 6 in a JSON object such as
        // {"commute_way_change_status":true}; a JSON failure is only logged.
        mIsCommuteWayChange = changed;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commute_way_change_status", changed);
            CardDataManager.getInstance().sendMsg(6, jsonObject.toString());
        } catch (JSONException e) {
            HiLogger.error(TAG, "changeCommuteWay error, ", e);
        }
    }

    /**
     * 未安装地图，则自动删除卡片
     */
    private void checkAutoRemoveCard() {
        // Removal needs both conditions: neither map package is installed and an info is set. It
        // runs on inflate and on every refresh.
        if (!isMapInstalled() && mCommuterRecommandInfo != null) {
            HiLogger.error(TAG, "onFinishInflate: no map app installed removeCard!!!");
            CardDataManager.getInstance().removeCard(mCommuterRecommandInfo);
        }
    }

    /**
     * 是否安装了地图
     */
    private boolean isMapInstalled() {
        // True if either map package that the click handlers can route to is installed.
        boolean result = BaseUtils.isAppInstalled(mContext, "com.baidu.BaiduMap")
                        || BaseUtils.isAppInstalled(mContext, "com.autonavi.minimap");
        return result;
    }

    private String getTitleByDestType(int destType, int time, boolean bus) {
        // Chooses a format string by destination, duration and the bus flag. Above 60, time / 60
        // and time % 60 are passed as the two format arguments in that order, so 75 gives 1 then
        // 15. From 2 to 60, time is passed itself. At 1 or less, the no-argument string is used.
        HiLogger.info(TAG, "getTitleByDestType: destType = " + destType + ", time = " + time);
        String destTypeText = "";
        switch (destType) {
            case CommuterRecommandCard.DEST_TYPE_HOME:
                if (time > 60) {
                    int hours = time % 60;
                    int minute = time / 60;
                    destTypeText = bus ? mContext.getResources().getString(R.string.commuter_bus_go_home_time_notify_other_hour,
                            minute, hours) :
                            mContext.getResources().getString(R.string.commuter_go_home_time_notify_other_hour,
                                    minute, hours);
                } else if (time > 1) {
                    destTypeText = bus ? mContext.getResources().getString(R.string.commuter_bus_go_home_time_notify_other, time) :
                                      mContext.getResources().getString(R.string.commuter_go_home_time_notify_other, time);
                } else {
                    destTypeText = bus ? mContext.getResources().getString(R.string.commuter_bus_go_home_time_notify_one) :
                                      mContext.getResources().getString(R.string.commuter_go_home_time_notify_one);
                }
                break;
            case CommuterRecommandCard.DEST_TYPE_COMPANY:
                if (time > 60) {
                    int hours = time % 60;
                    int minute = time / 60;
                    destTypeText = bus ? mContext.getResources().getString(R.string.commuter_bus_go_company_time_notify_other_hour,
                            minute, hours) :
                            mContext.getResources().getString(R.string.commuter_go_company_time_notify_other_hour,
                                    minute, hours);
                } else if (time > 1) {
                    destTypeText = bus ? mContext.getResources().getString(R.string.commuter_bus_go_company_time_notify_other, time):
                                       mContext.getResources().getString(R.string.commuter_go_company_time_notify_other, time);
                } else {
                    destTypeText = bus ? mContext.getResources().getString(R.string.commuter_bus_go_company_time_notify_one):
                                       mContext.getResources().getString(R.string.commuter_go_company_time_notify_one);
                }
                break;
            default:

        }
        // On the bus path a non-positive time always gives an empty string, which the caller
        // replaces with a default. On the car path, a time of 0 still gets the no-argument string.
        if (time <= 0 && bus) {
            destTypeText = "";
        }
        HiLogger.info(TAG, "getTitleByDestType: title = " + destTypeText);
        return destTypeText;
    }

    @Override
    public void btnClick(View v, String cardType, int btnType, String btnExtra) {
        // Only clicks whose card type matches the one set in refreshBottomButton are handled; the
        // button ids match the ones built there.
        String pkgName = "";
        if (TextUtils.equals("biz_hb_commuter", cardType)) {
            if (btnType == 12) {
                startMoreRoute("2");
            } else if (btnType == 17) {
                // The commute-way switch needs the network. Without it a toast is shown and
                // neither the dialog nor the report follows.
                if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.show(mContext, R.string.network_abnormal_and_check_wlan, Toast.LENGTH_SHORT);
                    return;
                }
                pkgName = "com.vivo.assistant";
                showWayChangeDialog();
                CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(),
                        mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                        getCardPrivateData(), "3", "2",
                        pkgName, getPageStatus());
            } else if (btnType == 18) {
                // Pay code 3 lets the user choose in a dialog, while 1 or 2 opens that app's pay
                // code directly. The report names "dialog" as the target when no single app was
                // opened, including code 0.
                if (mSupportCodeType == 3){
                    pkgName = "dialog";
                    showQRCodeChooseDialog();
                } else if (mSupportCodeType == 1){
                    CalendarContract2.INSTANCE.payWithAlipay(mContext);
                    pkgName = "com.eg.android.AlipayGphone";
                } else if (mSupportCodeType == 2){
                    CalendarContract2.INSTANCE.payWithWechat(mContext);
                    pkgName = "com.tencent.mm";
                } else {
                    pkgName = "dialog";
                }
                CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(),
                        mCommuterRecommandInfo != null ? mCommuterRecommandInfo.getListpos() : "",
                        getCardPrivateData(), "4", "2",
                        pkgName, getPageStatus());
            }
        } else {
            HiLogger.info(TAG, "btnClick return!");
        }
    }

    private void showWayChangeDialog() {
        // Only one way-change dialog is shown at a time; otherwise a new one is built on each call
        // and replaces the field.
        if (mWayChangeDialog != null && mWayChangeDialog.isShowing()) {
            HiLogger.info(TAG, "showWayChangeDialog is showing!");
            return;
        }
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new AlertDialog.Builder(mContext, 51314792);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }
            builder.setTitle(R.string.jovi_commuter_way);
            builder.setCancelable(true);
            String[] txtWay = {getResources().getString(R.string.jovi_commuter_self_driving), getResources().getString(R.string.jovi_commuter_bus)};
            // Preselects the row for the current layout: 0 for self-driving, 1 for bus, or no row
            // if no layout is set yet.
            int selectedValue = -1;
            if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
                selectedValue = 0;
            } else if (mCurrentCommuterType == COMMUTER_TYPE_BUS) {
                selectedValue = 1;
            }
            builder.setSingleChoiceItems(txtWay, selectedValue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The choice is acted on 400 ms after the tap. It marks the way as changed,
                    // reports it, requests a refresh for the chosen way's key, and then dismisses
                    // the dialog.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeCommuteWay(true);
                            if (which == 0) {
                                CardReporter.getInstance().reportEvent("通勤方式", "自驾");
                                CardDataManager.getInstance().
                                        sendRefreshMsg("biz_hb_commuter_for_car", 1);
                            } else if (which == 1) {
                                CardReporter.getInstance().reportEvent("通勤方式", "公交");
                                CardDataManager.getInstance().
                                        sendRefreshMsg("biz_hb_commuter_for_bus", 1);
                            }
                            dialog.dismiss();
                        }
                    }, 400);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mWayChangeDialog = builder.create();
            // Without a window the dialog is neither typed nor shown, but it stays in the field.
            if (mWayChangeDialog.getWindow() == null)  {
                HiLogger.info(TAG, "showWayChangeDialog getWindow is null!");
                return;
            }
            // The window type depends on the API level: application overlay from O onward, system
            // alert before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWayChangeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mWayChangeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mWayChangeDialog.setCanceledOnTouchOutside(true);
            mWayChangeDialog.show();
            // Position is adjusted after showing and again in onConfigurationChanged while the
            // dialog is visible.
            DialogUtils.adjustDialogPosition(mWayChangeDialog, mContext);
        } catch (Exception e) {
            HiLogger.error(TAG, "showWayChangeDialog error, ", e);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWayChangeDialog != null && mWayChangeDialog.isShowing()) {
            DialogUtils.adjustDialogPosition(mWayChangeDialog, mContext);
        }
        if (mQRCodeChooseDialog != null && mQRCodeChooseDialog.isShowing()) {
            DialogUtils.adjustDialogPosition(mQRCodeChooseDialog, mContext);
        }
    }

    private void showQRCodeChooseDialog() {
        // Same lifecycle as the way-change dialog. Row 0 calls payWithAlipay and row 1 calls
        // payWithWechat, each 400 ms after the tap.
        if (mQRCodeChooseDialog != null && mQRCodeChooseDialog.isShowing()) {
            HiLogger.info(TAG, "showQRCodeChooseDialog is showing!");
            return;
        }
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new AlertDialog.Builder(mContext, R.style.NoTitleAlertDialog);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }
            builder.setCancelable(true);
            String[] titles = {getResources().getString(R.string.jovi_commuter_ali_bus_pay_code), getResources().getString(R.string.jovi_commuter_wechat_bus_pay_code)};
            builder.setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HiLogger.info(TAG, "showQRCodeChooseDialog click: " + which);
                            if (which == 0) {
                                CalendarContract2.INSTANCE.payWithAlipay(mContext);
                            } else if(which == 1) {
                                CalendarContract2.INSTANCE.payWithWechat(mContext);
                            }
                            dialog.dismiss();
                        }
                    }, 400);
                }
            });
            mQRCodeChooseDialog = builder.create();
            if (mQRCodeChooseDialog.getWindow() == null)  {
                HiLogger.info(TAG, "showQRCodeChooseDialog getWindow is null!");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mQRCodeChooseDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mQRCodeChooseDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mQRCodeChooseDialog.setCanceledOnTouchOutside(true);
            mQRCodeChooseDialog.show();
            DialogUtils.adjustDialogPosition(mQRCodeChooseDialog, mContext);
        } catch (Exception e) {
            HiLogger.error(TAG, "showQRCodeChooseDialog error, ", e);
        }
    }

    @Override
    public String getCardStatus() {
        String status = "";
        if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
            status = "1";
        } else if (mCurrentCommuterType == COMMUTER_TYPE_BUS) {
            status = "2";
        }
        return status;
    }

    @Override
    public String getCardPrivateData() {
        JSONObject jsonObject = new JSONObject();
        if (mCurrentCommuterType == COMMUTER_TYPE_CAR) {
            try {
                jsonObject.put("road_cnd", mCommuterRecommandInfo.getCommuterSelfDrivingBean().getRoadCondition());
                jsonObject.put("driving_tips", mCommuterRecommandInfo.getCommuterSelfDrivingBean().getDrivingTips());
                jsonObject.put("congestion", mCommuterRecommandInfo.getCommuterSelfDrivingBean().getCongestion());
            } catch (Exception e) {
                HiLogger.info(TAG, "getCardPrivateData: e = " + e);
            }
        }
        return jsonObject.toString();
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent event) {
        super.onNightModeChange(event);
        boolean nightMode = ThemeManager.getInstance().isNightMode();
        updateCommuterImg(nightMode);
    }

    @Override
    public String getCardType() {
        return "12";
    }

    @Override
    public String getSchema() {
        return "biz_hb_commuter";
    }
}
