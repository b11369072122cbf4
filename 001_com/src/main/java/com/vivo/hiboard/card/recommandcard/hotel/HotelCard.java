/*
 * Renders a recommendation card for a hotel stay: the hotel name, an optional address, the
 * check-in date, an optional check-out date, and a bottom bar of taxi, navigation and call
 * buttons. onFinishInflate has to run first, since it looks up the child views and wires the click
 * listeners. After that, init or refreshCard copies a HotelCardInfo into those views and rebuilds
 * the buttons through handleBtnUI. The bound mHotelCardInfo and the formatted dates mDataInTime
 * and mDataoutTime are shared state, and getCardPrivateData packs them into the JSON that
 * joviCardReport attaches to every report. Body clicks open a schedule deeplink, button clicks go
 * through btnClick, and install or removal of two map packages rebuilds the buttons.
 */
package com.vivo.hiboard.card.recommandcard.hotel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.events.AppAddEvent;
import com.vivo.hiboard.basemodules.message.events.AppRemoveEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.HotelCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.framework.click.ClickFilter;
import com.vivo.hiboard.framework.log.Logger;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.hiboard.helper.SchemeLauncher;
import com.vivo.hiboard.helper.TextPaintUtils;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the click listener for the card body and as the listener for the bottom button bar, so
 * all user actions on the card arrive here.
 */
public class HotelCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.BottomButtonClickListener {
    public static final String DIDI_PACKAGENAME = "com.didi.quick.passenger";
    public static final String DIDI_FLIGHT_LINK = "hap://app/com.didi.quick.passenger/home?source_channel=109356&caller=vivotravelcard";
    private ClickableRelatvieLayoutAlpha mContentLayout;
    private TextView mCheckInTimeMonth;
    private TextView mCheckInTimeDay;
    private TextView mCheckOutTimeMonth;
    private TextView mCheckOutTimeDay;
    private TextView mHotelName;
    private TextView mHotelAddress;
    private HotelCardInfo mHotelCardInfo;
    private OSCustomBottomButton mHotleBottomBtn;
    /**
     * Number of bottom buttons, from 1 to 3, recomputed by handleBtnUI on every rebuild.
     */
    private int mBtnCount = 1;
    private static final String TAG = "jovicard_HotelCard";
    private Context mContext;
    private LinearLayout mLlcheckOut;
    private LinearLayout mLlcheckIn;
    private TextView tvHotelDesSpace;
    /**
     * Set by handleBtnUI: true when the address is non-empty and a map app is reported installed.
     */
    private boolean isNaviShow;
    /**
     * Set by handleBtnUI: true when the hotel has a non-empty phone number.
     */
    private boolean isCallShow;
    /**
     * Format strings whose single %s is filled by String.format in startNavitgation, with the item
     * id for the assistant deeplink and the hotel name for the two map schemes.
     */
    private static final String NAVIGATION_DEEPLINK = "assistant://vivo.com/guide?to=navigation&from=mirafen&type=1&id=%s";
    private static final String NAVIGATION_GAODE = "androidamap://keywordNavi?sourceApplication=com.vivo.hiboard&keyword=%s&style=2";
    private static final String NAVIGATION_BAIDU = "baidumap://map/navi?query=%s&src=com.vivo.hiboard.hotelcard";
    /**
     * Formatted check-in and check-out dates, kept only for getCardPrivateData; the check-out
     * value is assigned only when a non-zero check-out time arrives.
     */
    private String mDataInTime;
    private String mDataoutTime;

    public HotelCard(Context context) {
        this(context, null);
    }

    public HotelCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotelCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Kept for date formatting, install checks and launching intents in the later methods.
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentLayout = findViewById(R.id.content_layout);
        mCheckInTimeMonth = findViewById(R.id.tv_check_in_time_month);
        mCheckInTimeDay = findViewById(R.id.tv_check_in_time_day);
        mCheckOutTimeMonth = findViewById(R.id.tv_check_out_time_month);
        mCheckOutTimeDay = findViewById(R.id.tv_check_out_time_day);
        mHotelName = findViewById(R.id.tv_hotel_name);
        mHotelAddress = findViewById(R.id.tv_hotel_address);
        mLlcheckOut = findViewById(R.id.ll_checkout);
        tvHotelDesSpace = findViewById(R.id.tv_hotel_des_space);
        mLlcheckIn = findViewById(R.id.ll_checkout_start);
        mHotleBottomBtn = findViewById(R.id.hotel_card_bottom_btn);
        // Tags the button bar with the same "HOTEL" value that getSchema returns and the body
        // deeplink passes as its parm.
        mHotleBottomBtn.setCardType("HOTEL");
        mHotleBottomBtn.setBtnBarActionListener(this);
        mContentLayout.setOnClickListener(this);
        // Both the content layout and the whole card route to onClick, so a tap anywhere on the
        // body opens the same schedule deeplink.
        setOnClickListener(this);
        // Picks the card background from the theme's current dark-mode state at inflate time.
        updateCardBg(ThemeManager.getInstance().isDarkMode());

        TextView hotelTimeSpearate = findViewById(R.id.hotel_time_spearate);
        TextView hotelCheckout = findViewById(R.id.hotel_checkout);
        // The four date fields get the number typeface, while the labels keep the default font.
        mCheckInTimeMonth.setTypeface(FontUtils.INSTANCE.getNumberType());
        mCheckInTimeDay.setTypeface(FontUtils.INSTANCE.getNumberType());
        mCheckOutTimeMonth.setTypeface(FontUtils.INSTANCE.getNumberType());
        mCheckOutTimeDay.setTypeface(FontUtils.INSTANCE.getNumberType());

        // Applies weight 65 to the name, the separator, the check-out label and the address
        // through their text paints.
        TextPaintUtils.setTextWeight(mHotelName.getPaint(), 65);
        TextPaintUtils.setTextWeight(hotelTimeSpearate.getPaint(), 65);
        TextPaintUtils.setTextWeight(hotelCheckout.getPaint(), 65);
        TextPaintUtils.setTextWeight(mHotelAddress.getPaint(), 65);

    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        // Logs the instance hash, so bind calls on reused card views can be told apart in the log.
        Logger.info(TAG, "init hash: " + hashCode());
        // A null info returns with every view left as it was, and a non-hotel info only logs a
        // warning.
        if (cardInfo == null) {
            return;
        }
        if (cardInfo instanceof HotelCardInfo) {
            mHotelCardInfo = (HotelCardInfo) cardInfo;
            updateTitleInfo(mHotelCardInfo);
            mHotelName.setText(mHotelCardInfo.getHotelName());
            // An empty or null address hides both the address line and the spacer view in
            // hideAddressStyle.
            if (TextUtils.isEmpty(mHotelCardInfo.getHotelAddress())) {
                mHotelAddress.setVisibility(GONE);
                hideAddressStyle();
            } else {
                showAddressStyle();
                mHotelAddress.setVisibility(VISIBLE);
                mHotelAddress.setText(mHotelCardInfo.getHotelAddress());
            }
            // The check-in date is always formatted and shown, while check-out is conditional
            // below.
            mDataInTime = TimeUtils.formatDate(mContext,mHotelCardInfo.getCheckInTime());
            mCheckInTimeMonth.setText(TimeUtils.formatMonth(mHotelCardInfo.getCheckInTime()));
            mCheckInTimeDay.setText(TimeUtils.formatDay(mHotelCardInfo.getCheckInTime()));

            // A check-out time of 0 means none was given: the check-out row is hidden and
            // mDataoutTime keeps whatever it held before.
            if (mHotelCardInfo.getCheckOutTime() == 0) {
                mLlcheckOut.setVisibility(GONE);
            } else {
                mDataoutTime = TimeUtils.formatDate(mContext,mHotelCardInfo.getCheckOutTime());
                mLlcheckOut.setVisibility(VISIBLE);
                mCheckOutTimeMonth.setText(TimeUtils.formatMonth(mHotelCardInfo.getCheckOutTime()));
                mCheckOutTimeDay.setText(TimeUtils.formatDay(mHotelCardInfo.getCheckOutTime()));
            }
            // Runs last because it reads the address and phone from the mHotelCardInfo just
            // stored.
            handleBtnUI();
        } else {
            Logger.warn(TAG, "invalid card info: ");
        }

    }

    /**
     * Sets the fixed hotel icon and title; the passed info is not read, so every hotel card gets
     * the same header.
     */
    private void updateTitleInfo(HotelCardInfo cardInfo) {
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_hotel);
        mHeaderTitle.setText(R.string.jovi_hotel_card_title);
    }

    // Button types: 2 = taxi, 4 = navigation, 5 = call
    private void handleBtnUI() {
        // Starts at 1 because the taxi button is always shown; resetting here keeps repeated
        // rebuilds from adding up counts.
        mBtnCount = 1;
        // Navigation needs both an address to go to and an installed map app; the app events below
        // re-run this check when a map package comes or goes.
        if (!TextUtils.isEmpty(mHotelCardInfo.getHotelAddress()) && BaseUtils.isMapAppInstalled(mContext)) {
            isNaviShow = true;
            ++mBtnCount;
        } else {
            isNaviShow = false;
        }
        if (!TextUtils.isEmpty(mHotelCardInfo.getHotelPhone())) {
            isCallShow = true;
            ++mBtnCount;
        } else {
            isCallShow = false;
        }
        Logger.info(TAG, "handleBtnUI isNaviShow: " + isNaviShow + " isCallShow: " + isCallShow + " mBtnCount: " + mBtnCount);
        // Clears the old buttons first, so each rebuild shows only the list built below.
        mHotleBottomBtn.removeAllViewsRoot();
        List<OSCardBtnInfo> subBtnInfos = new ArrayList<>();
        // Example: no map app and no phone gives count 1, so only taxi shows; address plus map app
        // and phone gives count 3, laid out as navigation, taxi, contact.
        if(mBtnCount == 1){
            String title = getResources().getString(R.string.flight_train_taxi);
            subBtnInfos.add(new OSCardBtnInfo(2, title));
        }else if(mBtnCount == 2){
            if(isNaviShow){
                String title = getResources().getString(R.string.flight_train_navigation);
                subBtnInfos.add(new OSCardBtnInfo(4, title));

                String taxiTitle = getResources().getString(R.string.flight_train_taxi);
                subBtnInfos.add(new OSCardBtnInfo(2, taxiTitle));
            }
            if(isCallShow){
                String taxiTitle = getResources().getString(R.string.flight_train_taxi);
                subBtnInfos.add(new OSCardBtnInfo(2, taxiTitle));

                String title = getResources().getString(R.string.jovi_hotel_contact);
                subBtnInfos.add(new OSCardBtnInfo(5, title));
            }
        }else if(mBtnCount == 3){
            String title1 = getResources().getString(R.string.flight_train_navigation);
            subBtnInfos.add(new OSCardBtnInfo(4, title1));

            String taxiTitle = getResources().getString(R.string.flight_train_taxi);
            subBtnInfos.add(new OSCardBtnInfo(2, taxiTitle));

            String title = getResources().getString(R.string.jovi_hotel_contact);
            subBtnInfos.add(new OSCardBtnInfo(5, title));
        }
        mHotleBottomBtn.showBtnView(subBtnInfos);
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        Logger.info(TAG, "refreshCard hash: " + hashCode());
        if (cardInfo == null) {
            return;
        }
        if (cardInfo instanceof HotelCardInfo) {
            mHotelCardInfo = (HotelCardInfo) cardInfo;
            updateTitleInfo(mHotelCardInfo);
            if (!TextUtils.equals(mHotelCardInfo.getHotelName(), mHotelName.getText())) {
                mHotelName.setText(mHotelCardInfo.getHotelName());
            }
            if (TextUtils.isEmpty(mHotelCardInfo.getHotelAddress())) {
                mHotelAddress.setVisibility(GONE);
                hideAddressStyle();
            } else {
                showAddressStyle();
                mHotelAddress.setVisibility(VISIBLE);
                if (!TextUtils.equals(mHotelCardInfo.getHotelAddress(), mHotelAddress.getText())) {
                    mHotelAddress.setText(mHotelCardInfo.getHotelAddress());
                }
            }
            mDataInTime = TimeUtils.formatDate(mContext,mHotelCardInfo.getCheckInTime());
            // If either the month or the day differs, both are rewritten so they always come from
            // the same timestamp.
            if (!TextUtils.equals(TimeUtils.formatMonth(mHotelCardInfo.getCheckInTime()), mCheckInTimeMonth.getText())
                    || !TextUtils.equals(TimeUtils.formatDay(mHotelCardInfo.getCheckInTime()), mCheckInTimeDay.getText())) {
                mCheckInTimeMonth.setText(TimeUtils.formatMonth(mHotelCardInfo.getCheckInTime()));
                mCheckInTimeDay.setText(TimeUtils.formatDay(mHotelCardInfo.getCheckInTime()));
            }

            if (mHotelCardInfo.getCheckOutTime() == 0) {
                mLlcheckOut.setVisibility(GONE);
            } else {
                mDataoutTime = TimeUtils.formatDate(mContext,mHotelCardInfo.getCheckOutTime());
                mLlcheckOut.setVisibility(VISIBLE);
                // Unlike check-in, the check-out fields are rewritten without comparison whenever
                // a check-out time exists.
                mCheckOutTimeMonth.setText(TimeUtils.formatMonth(mHotelCardInfo.getCheckOutTime()));
                mCheckOutTimeDay.setText(TimeUtils.formatDay(mHotelCardInfo.getCheckOutTime()));
            }
            handleBtnUI();
        } else {
            Logger.warn(TAG, "invalid card info: ");
        }

    }

    /**
     * Shows the spacer between name and address; the name size is 13dip in both this and
     * hideAddressStyle.
     */
    private void showAddressStyle() {
        tvHotelDesSpace.setVisibility(VISIBLE);
        mHotelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    private void hideAddressStyle() {
        tvHotelDesSpace.setVisibility(GONE);
        mHotelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    @Override
    public void resetCard() {
        mCheckInTimeMonth.setText("");
        mCheckInTimeDay.setText("");
        mCheckOutTimeMonth.setText("");
        mCheckOutTimeDay.setText("");
        mHotelAddress.setText("");
        mHotelName.setText("");
        if (mHotleBottomBtn != null) {
            mHotleBottomBtn.removeAllViewsRoot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(AppRemoveEvent event) {
        Logger.info(TAG, "onApplicationRemove " + event.getPackageName());
        if (TextUtils.equals("com.baidu.BaiduMap", event.getPackageName())
                || TextUtils.equals("com.autonavi.minimap", event.getPackageName())) {
            // Posting defers the rebuild onto the view's message queue instead of running it
            // inside the event dispatch.
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUI();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdded(AppAddEvent event) {
        Logger.info(TAG, "onApplicationAdded" + event.getPackageName());
        if (TextUtils.equals("com.baidu.BaiduMap", event.getPackageName())
                || TextUtils.equals("com.autonavi.minimap", event.getPackageName())) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleBtnUI();
                }
            });
        }
    }

    @Override
    public String getCardPrivateData() {
        if (null == mHotelCardInfo) {
            return "";
        }
        try {
            JSONObject defSettings = new JSONObject();
            defSettings.put("arrival_date", mDataInTime);
            defSettings.put("departure_date",mDataoutTime);
            defSettings.put("is_departure_date",!TextUtils.isEmpty(mDataoutTime));
            return defSettings.toString();
        } catch (Exception e) {
            Logger.info(TAG, "initCard: e = " + e);
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Drops repeated fast taps on the same view id, so one tap opens only one deeplink.
        if (ClickFilter.INSTANCE.isFastClick(v.getId())) {
            return;
        }
        // Builds the schedule deeplink from the bound card id; mHotelCardInfo must be set before
        // any click.
        String hotelUrl = "assistant://vivo.com/guide?to=schedulemain&from=mirafen&id=" + mHotelCardInfo.getCardId() + "&parm=HOTEL";
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(hotelUrl, "com.vivo.assistant", mContext, "HOTEL", true);
        }
        // The click is reported even when the app module service is null and nothing was opened.
        joviCardReport("4", "2", "com.vivo.assistant");
    }

    private void startNavitgation() {
        // At or above this assistant version code, navigation is handed to the assistant deeplink;
        // below it, the card opens a map app directly.
        if(BaseUtils.getAppVersionCode(mContext, "com.vivo.assistant") >= 63100){
            // Newer assistant versions handle the navigation themselves
            Logger.info(TAG, "assistant version is newVersion,so navi by assistant");
            // This path fills the deeplink with the item id, while the map schemes below use the
            // hotel name as the keyword.
            String navigationUrl = String.format(NAVIGATION_DEEPLINK, mHotelCardInfo.getId());
            SchemeLauncher.INSTANCE.launch(mContext,navigationUrl);
            joviCardReport("1", "2", "com.vivo.assistant");
        }else{
            // Checks the two map packages in a fixed order and takes the first installed one.
            String navigationUrl = "";
            String pkgName;
            if(BaseUtils.isAppInstalled("com.autonavi.minimap", mContext)){
                Logger.info(TAG, "assistant version is oldVersion,so navi by gaode");
                navigationUrl = String.format(NAVIGATION_GAODE, mHotelCardInfo.getHotelName());
                pkgName = "com.autonavi.minimap";
            }else if(BaseUtils.isAppInstalled("com.baidu.BaiduMap", mContext)){
                Logger.info(TAG, "assistant version is oldVersion,so navi by baidu");
                navigationUrl = String.format(NAVIGATION_BAIDU, mHotelCardInfo.getHotelName());
                pkgName = "com.baidu.BaiduMap";
            }else{
                pkgName = "";
            }
            // When neither map package is installed the URL stays empty, so nothing is launched
            // and nothing is reported.
            if(!TextUtils.isEmpty(navigationUrl)){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(navigationUrl));
                if (mIMainAppModuleService != null) {
                    mIMainAppModuleService.startToActivityFromDismiss(intent,mContext, -1, "hotel_card");
                    // In this older-assistant path, the report is sent only when the launch was
                    // handed to the service.
                    joviCardReport("1", "2", pkgName);
                }
            }
        }
    }

    /**
     * Every report carries a fresh getCardPrivateData, and an empty list position when no card is
     * bound.
     */
    private void joviCardReport(String action, String location, String target) {
        CardReporter.getInstance().report(getCardType(), getToken(), getCardStatus(),
                (mHotelCardInfo != null ? mHotelCardInfo.getListpos() : ""), getCardPrivateData(),
                action, location, target, getPageStatus());
    }

    /**
     * These getters read the bound info directly, so they need init or refreshCard to have run.
     */
    public String getHotelName() {
        return mHotelCardInfo.getHotelName();
    }

    public long getCheckInTime() {
        return mHotelCardInfo.getCheckInTime();
    }

    public long getCheckOutTime() {
        return mHotelCardInfo.getCheckOutTime();
    }

    @Override
    public void btnClick(View v, String title, int buttonType, String deeplink) {
        // Taxi always opens the same fixed quick-app target, whatever the hotel data.
        if(buttonType == 2){
            Logger.warn(TAG, "onClick: taxi");
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.startToquickApp(mContext, "com.baidumapyongche.quick",
                        "hap://app/com.baidumapyongche.quick/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true");
            }
            joviCardReport("2", "3", "com.baidumapyongche.quick");
        }else if(buttonType == 5){
            Logger.warn(TAG, "onClick: call");
            // ACTION_DIAL only opens the dialer with the hotel number filled in; it does not place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel: " + mHotelCardInfo.getHotelPhone()));
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "hotel_card");
            }
            joviCardReport("3", "2", " com.android.dialer");
        }else if(buttonType == 4){
            // Navigation decides between the assistant and a map app inside startNavitgation.
            startNavitgation();
        }
    }

    @Override
    public String getCardType() {
        return "10";
    }

    @Override
    public String getSchema() {
        return "HOTEL";
    }

    @Override
    public String getCardStatus() {
        return "";
    }
    @Override
    protected boolean isNewCardBg() {
        return true;
    }
}
