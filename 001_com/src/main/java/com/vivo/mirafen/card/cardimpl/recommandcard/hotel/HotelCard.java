/*
 * Renders one hotel booking as a recommendation card: check-in and optional check-out dates, hotel
 * name and address, a bottom bar of up to three action buttons, a source label and a guide panel
 * for orders tied to the "tongcheng" CP id. init or refreshRecommendCard stores the HotelCardInfo
 * and then runs the layout, button, talkback, source-label and guide helpers, which all read that
 * shared field, so none of them may run before a card info is set. View references are bound once
 * in onFinishInflate, which must complete first. Main-thread EventBus subscribers re-run the
 * button or guide logic when map apps change or account, bind, subscribe or global settings
 * change. Taps on the card or its buttons launch order details, navigation, taxi or dial intents,
 * and each launch is reported through joviCardReport.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.hotel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.card.exposure.CardReporter;
import app.event.AppletLabelState;
import app.event.AppletNamedState;
import app.event.AppletTitleState;
import app.event.CpSwitch;
import app.log.AppLog;
import app.model2.GlobalValueChangedEvent;
import app.model2.NameHolder;
import app.model2.TagHolder;
import app.model2.ToggleItem;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.HotelCardInfo;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingMyScheduleActivity;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.DeeplinkUtils;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.TongChengGuideHelper;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import news.cards.RecommandCardDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card view that acts as its own click listener for the content area and as the action listener of
 * the bottom button bar, so both kinds of tap arrive in this class.
 */
public class HotelCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.OnBtnClickListener {
    private static final String NAVIGATION_BAIDU = "baidumap://map/navi?query=%s&src=com.vivo.mirafen.hotelcard";
    private static final String NAVIGATION_DEEPLINK = "assistant://vivo.com/guide?to=navigation&from=mirafen&type=1&id=%s";
    private static final String NAVIGATION_GAODE = "androidamap://keywordNavi?sourceApplication=com.vivo.mirafen&keyword=%s&style=2";
    private static final String TAG = "jovicard_HotelCard";
    /**
     * These three flags are recomputed from scratch on each handleBtnUI call and only describe the
     * most recent card info.
     */
    private boolean isCallShow;
    private boolean isNaviShow;
    private boolean isTaxiShow;
    private TextView mCheckInBar;
    private TextView mCheckInText;
    private TextView mCheckInTimeDay;
    private TextView mCheckInTimeMonth;
    private TextView mCheckOutBar;
    private TextView mCheckOutTimeDay;
    private TextView mCheckOutTimeMonth;
    private TextView mCheckoutText;
    private ClickableRelatvieLayoutAlpha mContentLayout;
    private Context mContext;
    private String mDataInTime;
    private String mDataoutTime;
    private TextView mHotelAddress;
    private HotelCardInfo mHotelCardInfo;
    private TextView mHotelName;
    private OSCustomBottomButton mHotleBottomBtn;
    private LinearLayout mLlcheckIn;
    private LinearLayout mLlcheckOut;
    private TextView mTimeCrossLine;
    /**
     * Number of visible action buttons, 0 to 3. isNewCardBg reports whether it is non-zero.
     */
    private int mBtnCount = 0;
    /**
     * The list last passed to showBtnView. It lets handleBtnUI skip rebuilding the bar when the
     * buttons have not changed, and resetCard clears it so that the next card always rebuilds.
     */
    private List<OSCardBtnInfo> lastBtnList = new ArrayList();
    public static final String DIDI_PACKAGENAME = "com.didi.quick.passenger";
    public static final String DIDI_FLIGHT_LINK = "hap://app/com.didi.quick.passenger/home?source_channel=109356&caller=vivotravelcard";
    /**
     * 86400000 ms is 24 hours.
     */
    public static final Long TONGCHENG_GUIDE_GAP = 86400000L;
    private TextView sourceTextView;
    private TongChengGuideView tongchengGuideRootView;
    /**
     * Stub for the guide panel. refreshTongChengGuideView inflates it only on first need and keeps
     * the result in tongchengGuideRootView.
     */
    private ViewStub tongchengGuideViewStub;
    private TextView tvHotelDesSpace;

    public HotelCard(@NonNull Context context) {
        this(context, null);
    }

    public HotelCard(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HotelCard(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    /**
     * All shorter constructors chain to this one. The context is kept in mContext for resources,
     * package checks and launching activities.
     */
    public HotelCard(@NonNull Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.mContext = context;
    }

    /**
     * Decides which actions apply to the current card. Taxi needs a domestic location, navigation
     * needs a non-empty address plus an installed map app, and call needs a non-empty phone
     * number. The result is turned into the button list and the bar's visibility. Example: a
     * domestic hotel with a phone number but no map app gives taxi plus call, so mBtnCount is 2.
     */
    private void handleBtnUI() {
        this.mBtnCount = 0;
        if (!this.mHotelCardInfo.getIsLocationAbroad()) {
            this.isTaxiShow = true;
            this.mBtnCount++;
        } else {
            this.isTaxiShow = false;
        }
        if (TextUtils.isEmpty(this.mHotelCardInfo.getHotelAddress()) || !BaseUtils.isMapAppInstalled(this.mContext)) {
            this.isNaviShow = false;
        } else {
            this.isNaviShow = true;
            this.mBtnCount++;
        }
        if (TextUtils.isEmpty(this.mHotelCardInfo.getHotelPhone())) {
            this.isCallShow = false;
        } else {
            this.isCallShow = true;
            this.mBtnCount++;
        }
        AppLog.debugLegacy(TAG, "handleBtnUI isTaxiShow : " + this.isTaxiShow + " isNaviShow: " + this.isNaviShow + " isCallShow: " + this.isCallShow + " mBtnCount: " + this.mBtnCount);
        // Button type ids match btnClick: 2 is taxi, 4 is navigation, 5 is call. With two or three
        // buttons the order is always navigation, taxi, call, skipping absent ones. The example
        // above yields [taxi, call].
        ArrayList arrayList = new ArrayList();
        int i = this.mBtnCount;
        if (i == 1) {
            if (this.isTaxiShow) {
                arrayList.add(new OSCardBtnInfo(2, getResources().getString(R.string.flight_train_taxi)));
            } else if (this.isNaviShow) {
                arrayList.add(new OSCardBtnInfo(4, getResources().getString(R.string.flight_train_navigation)));
            } else if (this.isCallShow) {
                arrayList.add(new OSCardBtnInfo(5, getResources().getString(R.string.jovi_hotel_contact)));
            }
        } else if (i == 2) {
            if (this.isNaviShow) {
                arrayList.add(new OSCardBtnInfo(4, getResources().getString(R.string.flight_train_navigation)));
            }
            if (this.isTaxiShow) {
                arrayList.add(new OSCardBtnInfo(2, getResources().getString(R.string.flight_train_taxi)));
            }
            if (this.isCallShow) {
                arrayList.add(new OSCardBtnInfo(5, getResources().getString(R.string.jovi_hotel_contact)));
            }
        } else if (i == 3) {
            arrayList.add(new OSCardBtnInfo(4, getResources().getString(R.string.flight_train_navigation)));
            arrayList.add(new OSCardBtnInfo(2, getResources().getString(R.string.flight_train_taxi)));
            arrayList.add(new OSCardBtnInfo(5, getResources().getString(R.string.jovi_hotel_contact)));
        }
        // No applicable action hides the whole bar. Otherwise the bar is shown and rebuilt only
        // when the new list differs from lastBtnList, which avoids re-creating identical button
        // views on every refresh.
        if (this.mBtnCount == 0) {
            this.mHotleBottomBtn.setVisibility(8);
        } else {
            this.mHotleBottomBtn.setVisibility(0);
            if (!arrayList.equals(this.lastBtnList)) {
                this.lastBtnList = arrayList;
                this.mHotleBottomBtn.showBtnView(arrayList);
            }
        }
        // The background is refreshed after mBtnCount is final, because isNewCardBg reads that
        // count.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
    }

    /**
     * Used when the address is empty: the spacer line is hidden. The name size is set explicitly
     * in pixels (unit 0) from the same dimension that showAddressStyle uses.
     */
    private void hideAddressStyle() {
        this.tvHotelDesSpace.setVisibility(8);
        this.mHotelName.setTextSize(0, this.mContext.getResources().getDimension(R.dimen.jovi_hotel_name_text_size));
    }

    /**
     * An order counts as this CP's hotel if either its message business matches the localized
     * "tongcheng" string or its source field equals "tongcheng". The first check covers
     * message-derived orders and the second covers network-synced ones.
     */
    private boolean isTongChengHotel() {
        return isTongChengMsgHotelOrder() || isTongChengNetHotelOrder();
    }

    private boolean isTongChengMsgHotelOrder() {
        AppLog.debugLegacy(TAG, "mHotelCardInfo.msgBusiness = " + this.mHotelCardInfo.msgBusiness);
        return getResources().getString(R.string.tongcheng).equals(this.mHotelCardInfo.msgBusiness);
    }

    private boolean isTongChengNetHotelOrder() {
        AppLog.debugLegacy(TAG, "mHotelCardInfo.getSource() = " + this.mHotelCardInfo.getSource());
        return "tongcheng".equals(this.mHotelCardInfo.getSource());
    }

    /**
     * Sends one card event with the card type, token, status, list position (empty when no info is
     * set), the private-data JSON and the page status. The three arguments are passed through
     * unchanged.
     */
    private void joviCardReport(String str, String str2, String str3) {
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), this.mHotelCardInfo != null ? ((RecommandCardInfo) this.mHotelCardInfo).getListpos() : "", getCardPrivateData(), str, str2, str3, getPageStatus());
    }

    /**
     * Shows, updates or hides the guide panel under the card and reports when it newly appears or
     * changes status. The status string read from the panel before and after updateTongChengGuide
     * is what detects a change.
     */
    private void refreshTongChengGuideView() {
        String str;
        CpAccountBindStatusInfo cpAccountBindStatusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng");
        TongChengGuideHelper tongChengGuideHelper = TongChengGuideHelper.INSTANCE;
        // Hidden when any of these holds: the assistant does not support the CP; this is not the
        // first hotel card (index above 0); the user has closed the subscribe, auth and download
        // guides alike; or the bind status says no subscribe, auth or install guide can show.
        if (!tongChengGuideHelper.isAssistSupportTongCheng(this.mContext) || this.mHotelCardInfo.getIndexInHotelCards() > 0 || ((tongChengGuideHelper.isSubscribeGuideClosed(this.mContext) && tongChengGuideHelper.isAuthGuideClosed(this.mContext) && tongChengGuideHelper.isDownloadGuideClosed(this.mContext)) || (!cpAccountBindStatusInfo.getTongChengSubscribeGuideCanShow() && !cpAccountBindStatusInfo.getTongChengAuthGuideCanShow() && !cpAccountBindStatusInfo.getInstallCanShow(this.mContext, "com.tongcheng.android")))) {
            AppLog.info(TAG, "refreshTongChengGuideView, subscribe or bind or download guide can not show");
            // Hiding only touches a panel that was already inflated. The title is cleared and the
            // status is reset to "0", so a later reappearance counts as a change and is reported
            // again.
            TongChengGuideView tongChengGuideView = this.tongchengGuideRootView;
            if (tongChengGuideView != null) {
                ((TextView) tongChengGuideView.findViewById(R.id.tongcheng_guide_title)).setText("");
                tongChengGuideView.hideTongChengGuideAnim();
                this.tongchengGuideRootView.setStatus("0");
                return;
            }
            return;
        }
        AppLog.info(TAG, "refreshTongChengGuideView,may be show");
        // "1" means the guide is newly shown or changed and its appearance is reported
        TongChengGuideView tongChengGuideView2 = this.tongchengGuideRootView;
        // A panel that does not exist yet, or is GONE (8), is about to become visible, so it
        // counts as newly shown.
        if (tongChengGuideView2 == null || tongChengGuideView2.getVisibility() == 8) {
            AppLog.debugLegacy(TAG, "refreshTongChengGuideView, set isReportCreate true.");
            str = "1";
        } else {
            str = "0";
        }
        // A ViewStub can be inflated only once, so inflation happens only while the cached panel
        // is null. If inflation fails the failure is logged, the panel stays null and the rest of
        // the method is skipped.
        if (this.tongchengGuideRootView == null) {
            try {
                this.tongchengGuideRootView = (TongChengGuideView) this.tongchengGuideViewStub.inflate().findViewById(R.id.tongcheng_guide_rootview);
            } catch (Exception e) {
                AppLog.debugLegacy(TAG, "onFinishInflate: e = " + e);
            }
        }
        TongChengGuideView tongChengGuideView3 = this.tongchengGuideRootView;
        if (tongChengGuideView3 != null) {
            // The status is captured before updateTongChengGuide runs so that a change caused by
            // the update can be detected.
            String status = tongChengGuideView3.getStatus();
            this.tongchengGuideRootView.setVisibility(0);
            this.tongchengGuideRootView.setHotelInfo(this.mHotelCardInfo);
            this.tongchengGuideRootView.updateTongChengGuide(this);
            this.tongchengGuideRootView.getStatus();
            // A status change while the panel was already visible also triggers a report. Example:
            // status "1" before and "2" after sets str to "1".
            if (!TextUtils.equals(status, this.tongchengGuideRootView.getStatus())) {
                AppLog.debugLegacy(TAG, "refreshTongChengGuideView,  lastStatus:" + status + "  status:" + this.tongchengGuideRootView.getStatus());
                str = "1";
            }
            // A report is sent only when the panel is newly shown or changed and is actually
            // VISIBLE (0) after the update. The event carries the CP name and the current status.
            if (!str.equals("1") || this.tongchengGuideRootView.getVisibility() != 0) {
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("cp_name", "tongcheng");
            hashMap.put("status", this.tongchengGuideRootView.getStatus());
            VivoDataReporter.getInstance().reportChecked(0, 1, "35|100|3|130", hashMap);
        }
    }

    /**
     * Builds the accessibility description read aloud for the whole card. Its parts are a header
     * phrase, the check-in date as MMdd with its suffix, the check-out date with its departure
     * suffix when the check-out time is non-zero, the name, the address when non-null, the source
     * label when visible, and a closing phrase, all joined by commas.
     */
    private void setCardTalkback() {
        String str;
        long checkInTime = this.mHotelCardInfo.getCheckInTime();
        String string = getResources().getString(R.string.format_MMdd_no_translate);
        String formatInCurrentZone = TimeUtils.formatInCurrentZone(checkInTime, string);
        // A check-out time of 0 means no check-out date, so that part is left out entirely.
        if (this.mHotelCardInfo.getCheckOutTime() != 0) {
            str = TimeUtils.formatInCurrentZone(this.mHotelCardInfo.getCheckOutTime(), getResources().getString(R.string.format_MMdd_no_translate)) + getResources().getString(R.string.talk_back_departure);
        } else {
            str = "";
        }
        String string2 = this.mContext.getString(R.string.jovi_card_talkback_hotel_card);
        StringBuilder sb = new StringBuilder();
        String str2 = getResources().getString(R.string.jovi_advice_new) + "," + getResources().getString(R.string.city_recommend_hotel);
        String string3 = getResources().getString(R.string.talk_back_jovi_advice_hotel);
        // Qualified widgets announce a two-part header. Otherwise a single header string replaces
        // it.
        if (!SystemPropertyUtil2.isQualifiedWidget()) {
            str2 = string3;
        }
        sb.append(str2);
        sb.append(",");
        sb.append(formatInCurrentZone);
        sb.append(getResources().getString(R.string.talk_back_check_in_hotel));
        sb.append(str);
        sb.append(",");
        sb.append(this.mHotelCardInfo.getHotelName());
        sb.append(",");
        // Only null is skipped here, so an empty address still adds a bare comma.
        if (this.mHotelCardInfo.getHotelAddress() != null) {
            sb.append(this.mHotelCardInfo.getHotelAddress());
            sb.append(",");
        }
        // This reads the source label's current visibility, so the spoken text reflects whatever
        // updateSoureTextView last set.
        if (this.sourceTextView.getVisibility() == 0) {
            sb.append(this.sourceTextView.getText().toString());
            sb.append(",");
        }
        sb.append(string2);
        setContentDescription(sb);
    }

    private void showAddressStyle() {
        this.tvHotelDesSpace.setVisibility(0);
        this.mHotelName.setTextSize(0, this.mContext.getResources().getDimension(R.dimen.jovi_hotel_name_text_size));
    }

    /**
     * Navigation target. An assistant app at version 63100 or later gets a deeplink keyed by the
     * card id. Otherwise the first installed map app, checked in the order below, gets a VIEW
     * intent keyed by the hotel name. With none of them installed, nothing happens and nothing is
     * reported.
     */
    private void startNavitgation() {
        String str;
        String format;
        // Newer assistant versions navigate themselves; otherwise fall back to Gaode or Baidu maps
        if (BaseUtils.getAppVersionCode(this.mContext, "com.vivo.assistant") >= 63100) {
            AppLog.debugLegacy(TAG, "assistant version is newVersion,so navi by assistant");
            String format2 = String.format(NAVIGATION_DEEPLINK, this.mHotelCardInfo.getId());
            DeeplinkUtils.INSTANCE.openDeeplink(this.mContext, format2);
            joviCardReport("1", "2", "com.vivo.assistant");
            return;
        }
        // Both map URL templates take the hotel name as their only format argument, and str
        // records the chosen package for the report.
        if (BaseUtils.isPackageInstalled("com.autonavi.minimap", this.mContext)) {
            AppLog.debugLegacy(TAG, "assistant version is oldVersion,so navi by gaode");
            format = String.format(NAVIGATION_GAODE, this.mHotelCardInfo.getHotelName());
            str = "com.autonavi.minimap";
        } else if (BaseUtils.isPackageInstalled("com.baidu.BaiduMap", this.mContext)) {
            AppLog.debugLegacy(TAG, "assistant version is oldVersion,so navi by baidu");
            format = String.format(NAVIGATION_BAIDU, this.mHotelCardInfo.getHotelName());
            str = "com.baidu.BaiduMap";
        } else {
            str = "";
            format = "";
        }
        // An empty format means no map app was found, so no intent is built.
        if (TextUtils.isEmpty(format)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(format));
        // The map intent is launched and reported only when the module service is available.
        IMainAppModuleService iMainAppModuleService = this.mIMainAppModuleService;
        if (iMainAppModuleService != null) {
            iMainAppModuleService.startToActivityFromDismiss(intent, this.mContext, -1, "hotel_card");
            joviCardReport("1", "2", str);
        }
    }

    /**
     * The source label is shown only when the user is logged in, the CP's switch is on and the
     * order came from the network source "tongcheng". In every other case it is GONE (8), which
     * also removes it from the talkback text.
     */
    private void updateSoureTextView() {
        CpAccountBindStatusInfo cpAccountBindStatusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng");
        if (AccountManager.getInstance().isLogin() && cpAccountBindStatusInfo.getSwitch() && isTongChengNetHotelOrder()) {
            AppLog.debugLegacy(TAG, "source visible");
            this.sourceTextView.setVisibility(0);
        } else {
            AppLog.debugLegacy(TAG, "source gone");
            this.sourceTextView.setVisibility(8);
        }
    }

    /**
     * The header icon depends only on the ROM version and the title is fixed. The passed card info
     * is not read.
     */
    private void updateTitleInfo(HotelCardInfo hotelCardInfo) {
        if (RomVersionUtils.isRomVersionAtLeast16()) {
            this.mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_hotel_os6);
        } else {
            this.mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_hotel);
        }
        this.mHeaderTitle.setText(R.string.jovi_hotel_card_title);
    }

    /**
     * Handles the bottom bar. The type id chooses the action: 2 opens a taxi quick app, 5 opens
     * the dialer with the hotel phone and 4 delegates to startNavitgation. Other ids do nothing.
     */
    @Override
    public void btnClick(View view, String str, int i, String str2) {
        // The taxi event is reported even when the module service is null and nothing was
        // launched.
        if (i == 2) {
            AppLog.info(TAG, "onClick: taxi");
            IMainAppModuleService iMainAppModuleService = this.mIMainAppModuleService;
            if (iMainAppModuleService != null) {
                iMainAppModuleService.startToquickApp(this.mContext, "com.baidumapyongche.quick", "hap://app/com.baidumapyongche.quick/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true");
            }
            joviCardReport("2", "3", "com.baidumapyongche.quick");
        } else if (i == 5) {
            AppLog.info(TAG, "onClick: call");
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setFlags(268435456);
            intent.setData(Uri.parse("tel: " + this.mHotelCardInfo.getHotelPhone()));
            IMainAppModuleService iMainAppModuleService2 = this.mIMainAppModuleService;
            if (iMainAppModuleService2 != null) {
                iMainAppModuleService2.startToActivityFromDismiss(intent, this.mContext, -1, "hotel_card");
            }
            joviCardReport("3", "2", " com.android.dialer");
        } else if (i == 4) {
            startNavitgation();
        }
    }

    /**
     * Returns card-specific JSON for reporting, or "" when no card info is set or building the
     * JSON fails. Example: check-in only gives arrival_date, is_departure_date false and no
     * departure_date key.
     */
    @Override
    public String getCardPrivateData() {
        String str;
        if (this.mHotelCardInfo == null) {
            return "";
        }
        AppLog.debugLegacy(TAG, "getCardPrivateData: mHotelCardInfo = " + this.mHotelCardInfo + " mDataInTime = " + this.mDataInTime + " mDataoutTime = " + this.mDataoutTime);
        try {
            // The check-in string is recomputed only for a positive time, so otherwise the value
            // cached by init or refresh is kept.
            if (this.mHotelCardInfo.getCheckInTime() > 0) {
                this.mDataInTime = TimeUtils.getHotelDateString(this.mContext, this.mHotelCardInfo.getCheckInTime());
            }
            // A non-positive check-out time clears the cached string. org.json's put with a null
            // value drops the key, so departure_date is absent.
            if (this.mHotelCardInfo.getCheckOutTime() > 0) {
                this.mDataoutTime = TimeUtils.getHotelDateString(this.mContext, this.mHotelCardInfo.getCheckOutTime());
            } else {
                this.mDataoutTime = null;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("arrival_date", this.mDataInTime);
            jSONObject.put("departure_date", this.mDataoutTime);
            // The boolean mirrors whether a departure date string exists.
            jSONObject.put("is_departure_date", !TextUtils.isEmpty(this.mDataoutTime));
            // This CP's orders also carry the CP display name and the guide status as "pendant".
            // The status is "0" when the panel was never inflated.
            if (isTongChengHotel()) {
                jSONObject.put("cp_name", this.mContext.getResources().getString(R.string.jovi_advice_travel_cp_tongcheng));
                TongChengGuideView tongChengGuideView = this.tongchengGuideRootView;
                if (tongChengGuideView != null) {
                    str = tongChengGuideView.getStatus();
                } else {
                    str = "0";
                }
                jSONObject.put("pendant", str);
            }
            return jSONObject.toString();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
            return "";
        }
    }

    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public String getCardType() {
        return "10";
    }

    public long getCheckInTime() {
        return this.mHotelCardInfo.getCheckInTime();
    }

    public long getCheckOutTime() {
        return this.mHotelCardInfo.getCheckOutTime();
    }

    public String getHotelName() {
        return this.mHotelCardInfo.getHotelName();
    }

    public String getListPos() {
        return this.mHotelCardInfo.getListpos();
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return this.mHotleBottomBtn;
    }

    @Override
    public String getSchema() {
        return "HOTEL";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void globaValueChanged(GlobalValueChangedEvent globalValueChangedEvent) {
        AppLog.debugLegacy(TAG, "globaValueChanged : " + globalValueChangedEvent.getKey());
        if (isTongChengHotel() && (TextUtils.equals(globalValueChangedEvent.getKey(), "tongcheng_guide_key_auth") || TextUtils.equals(globalValueChangedEvent.getKey(), "tongcheng_guide_key_download"))) {
            refreshTongChengGuideView();
        }
        if (TextUtils.equals(globalValueChangedEvent.getKey(), "tongcheng_bind_result")) {
            TongChengGuideHelper tongChengGuideHelper = TongChengGuideHelper.INSTANCE;
            boolean z = false;
            if (tongChengGuideHelper.getTongChengBindResult(this.mContext) == 1) {
                z = true;
            }
            AppLog.debugLegacy(TAG, "isBind = " + z);
            tongChengGuideHelper.updateTongChengBindStatus(z);
        }
    }

    @Override
    public void init(RecommandCardInfo recommandCardInfo) {
        AppLog.debugLegacy(TAG, "init hash: " + hashCode());
        if (recommandCardInfo == null) {
            return;
        }
        if (recommandCardInfo instanceof HotelCardInfo) {
            HotelCardInfo hotelCardInfo = (HotelCardInfo) recommandCardInfo;
            this.mHotelCardInfo = hotelCardInfo;
            updateTitleInfo(hotelCardInfo);
            this.mHotelName.setText(this.mHotelCardInfo.getHotelName());
            // An empty address hides the address line and the spacer. Otherwise both are shown and
            // the address text is set.
            if (TextUtils.isEmpty(this.mHotelCardInfo.getHotelAddress())) {
                this.mHotelAddress.setVisibility(8);
                hideAddressStyle();
            } else {
                showAddressStyle();
                this.mHotelAddress.setVisibility(0);
                this.mHotelAddress.setText(this.mHotelCardInfo.getHotelAddress());
            }
            // The formatted check-in string is cached here for getCardPrivateData, and the month
            // and day go into separate views.
            this.mDataInTime = TimeUtils.getHotelDateString(this.mContext, this.mHotelCardInfo.getCheckInTime());
            this.mCheckInTimeMonth.setText(TimeUtils.getMonthOfYear(this.mHotelCardInfo.getCheckInTime()));
            this.mCheckInTimeDay.setText(TimeUtils.getDayOfMonth(this.mHotelCardInfo.getCheckInTime()));
            // A check-out time of exactly 0 hides the whole check-out block and clears the cached
            // check-out string.
            if (this.mHotelCardInfo.getCheckOutTime() == 0) {
                this.mLlcheckOut.setVisibility(8);
                this.mDataoutTime = null;
            } else {
                this.mDataoutTime = TimeUtils.getHotelDateString(this.mContext, this.mHotelCardInfo.getCheckOutTime());
                this.mLlcheckOut.setVisibility(0);
                this.mCheckOutTimeMonth.setText(TimeUtils.getMonthOfYear(this.mHotelCardInfo.getCheckOutTime()));
                this.mCheckOutTimeDay.setText(TimeUtils.getDayOfMonth(this.mHotelCardInfo.getCheckOutTime()));
            }
            handleBtnUI();
            setCardTalkback();
            updateSoureTextView();
            if (isTongChengHotel()) {
                refreshTongChengGuideView();
                return;
            }
            return;
        }
        AppLog.info(TAG, "invalid card info: ");
    }

    /**
     * The card uses the new background style only while at least one action button is shown.
     */
    @Override
    protected boolean isNewCardBg() {
        return this.mBtnCount != 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChanged(AppletLabelState appletLabelState) {
        AppLog.debugLegacy(TAG, "on receive cp account bind status change: cpId=" + appletLabelState.getLabel() + ", isBind=" + appletLabelState.isEnabled());
        if (TextUtils.equals("tongcheng", appletLabelState.getLabel())) {
            if (appletLabelState.isEnabled()) {
                TongChengGuideHelper.INSTANCE.saveBindGuideTime(getContext());
            } else if (isTongChengNetHotelOrder()) {
                TongChengGuideHelper.INSTANCE.clearBindGuideTime(getContext());
            }
            updateSoureTextView();
            refreshTongChengGuideView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountLoginChanged(AppletTitleState appletTitleState) {
        if (isTongChengHotel()) {
            refreshTongChengGuideView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdded(NameHolder nameHolder) {
        AppLog.debugLegacy(TAG, "onApplicationAdded" + nameHolder.getName());
        if (TextUtils.equals("com.baidu.BaiduMap", nameHolder.getName()) || TextUtils.equals("com.autonavi.minimap", nameHolder.getName())) {
            post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    HotelCard.this.handleBtnUI();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(TagHolder tagHolder) {
        AppLog.debugLegacy(TAG, "onApplicationRemove " + tagHolder.getTag());
        if (TextUtils.equals("com.baidu.BaiduMap", tagHolder.getTag()) || TextUtils.equals("com.autonavi.minimap", tagHolder.getTag())) {
            post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    HotelCard.this.handleBtnUI();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplaceed(ToggleItem toggleItem) {
        AppLog.debugLegacy(TAG, "onApplicationReplaceed " + toggleItem.getLabel());
        if (TextUtils.equals("com.vivo.assistant", toggleItem.getLabel()) && isTongChengHotel()) {
            refreshTongChengGuideView();
        }
    }

    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
        this.mContentLayout.resetAlpha();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Rapid repeat taps on the same view id are dropped. With launch animations a fixed 100 ms
        // window is used, otherwise the helper's default window.
        if (this.mIMainAppModuleService.isSupportLaunchAnim()) {
            if (FastClickUtils.INSTANCE.isRapidClickOnButtonWithin(view.getId(), 100L)) {
                AppLog.debugLegacy(TAG, "support anim click to fast");
                return;
            }
        } else if (FastClickUtils.INSTANCE.isRapidClickOnButton(view.getId())) {
            AppLog.debugLegacy(TAG, "click to fast");
            return;
        }
        // A network-sourced order of this CP with at least one URL is handled entirely here. The
        // app URL is used when non-empty and the app is installed, otherwise the quick URL. When
        // only an app URL exists and the app is missing, the tap does nothing and does not fall
        // through to the assistant.
        if (isTongChengNetHotelOrder() && (!TextUtils.isEmpty(this.mHotelCardInfo.appUrl) || !TextUtils.isEmpty(this.mHotelCardInfo.quickUrl))) {
            if (!TextUtils.isEmpty(this.mHotelCardInfo.appUrl) && AppUtils2.isAppInstalled(this.mContext, "com.tongcheng.android")) {
                TongChengGuideHelper tongChengGuideHelper = TongChengGuideHelper.INSTANCE;
                tongChengGuideHelper.jumpToTongChengOrderDetail(this.mContext, this.mHotelCardInfo.appUrl, this.mHotelCardInfo.quickUrl);
                joviCardReport("4", "2", "com.tongcheng.android");
                return;
            } else if (!TextUtils.isEmpty(this.mHotelCardInfo.quickUrl)) {
                JumpUtils3.startHybridAppPage(this.mContext, this.mHotelCardInfo.quickUrl, "com.tongcheng.quickapp");
                joviCardReport("4", "3", "com.tongcheng.quickapp");
                return;
            } else {
                return;
            }
        }
        // All other orders open the assistant's schedule page for this card id with parm HOTEL.
        // The event is reported even when the module service is null.
        String str = "assistant://vivo.com/guide?to=schedulemain&from=mirafen&id=" + this.mHotelCardInfo.getRecommendCardId() + "&parm=HOTEL";
        IMainAppModuleService iMainAppModuleService = this.mIMainAppModuleService;
        if (iMainAppModuleService != null) {
            iMainAppModuleService.jumpToDeeplink4App(str, "com.vivo.assistant", this.mContext, "HOTEL", true);
        }
        joviCardReport("4", "2", "com.vivo.assistant");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpEnableStateChange(CpSwitch cpSwitch) {
        AppLog.debugLegacy(TAG, "onCpEnableStateChange cpId:" + cpSwitch.getCpId() + "  enable:" + cpSwitch.getEnable());
        if (TextUtils.equals("tongcheng", cpSwitch.getCpId()) && isTongChengHotel()) {
            refreshTongChengGuideView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(AppletNamedState appletNamedState) {
        AppLog.debugLegacy(TAG, "on receive cp subscribe state change message: cpId=" + appletNamedState.getName() + ", isSubscribe=" + appletNamedState.isActive());
        if (TextUtils.equals("tongcheng", appletNamedState.getName()) && isTongChengHotel()) {
            if (!isTongChengNetHotelOrder() || appletNamedState.isActive()) {
                refreshTongChengGuideView();
            } else {
                RecommandCardDataManager.getInstance().dismissCard((RecommandCardInfo) this.mHotelCardInfo);
            }
        }
    }

    @Override
    public void onDarkIconSwitchChange(boolean z) {
        TongChengGuideView tongChengGuideView = this.tongchengGuideRootView;
        if (tongChengGuideView != null) {
            tongChengGuideView.onDarkenSwitchChange();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pressed-alpha effect is disabled on the content layout, and onCardLongClick resets
        // its alpha.
        ClickableRelatvieLayoutAlpha clickableRelatvieLayoutAlpha = (ClickableRelatvieLayoutAlpha) findViewById(R.id.content_layout);
        this.mContentLayout = clickableRelatvieLayoutAlpha;
        clickableRelatvieLayoutAlpha.setClickAlphaEnable(false);
        this.mCheckInTimeMonth = (TextView) findViewById(R.id.tv_check_in_time_month);
        this.mCheckInTimeDay = (TextView) findViewById(R.id.tv_check_in_time_day);
        this.mCheckOutTimeMonth = (TextView) findViewById(R.id.tv_check_out_time_month);
        this.mCheckOutTimeDay = (TextView) findViewById(R.id.tv_check_out_time_day);
        this.mHotelName = (TextView) findViewById(R.id.tv_hotel_name);
        this.mHotelAddress = (TextView) findViewById(R.id.tv_hotel_address);
        this.mLlcheckOut = (LinearLayout) findViewById(R.id.ll_checkout);
        this.tvHotelDesSpace = (TextView) findViewById(R.id.tv_hotel_des_space);
        this.mLlcheckIn = (LinearLayout) findViewById(R.id.ll_checkout_start);
        this.mTimeCrossLine = (TextView) findViewById(R.id.hotel_time_cross_line);
        this.mCheckInBar = (TextView) findViewById(R.id.tv_check_in_time_bar);
        this.mCheckOutBar = (TextView) findViewById(R.id.tv_check_out_time_bar);
        this.mHotleBottomBtn = (OSCustomBottomButton) findViewById(R.id.hotel_card_bottom_btn);
        this.mHotleBottomBtn.setCardType("HOTEL");
        this.mHotleBottomBtn.setBtnBarActionListener(this);
        this.tongchengGuideViewStub = (ViewStub) findViewById(R.id.tongcheng_guide_layout);
        // Taps on the content area and on the card body both go to onClick.
        this.mContentLayout.setOnClickListener(this);
        setOnClickListener(this);
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        this.mCheckInText = (TextView) findViewById(R.id.hotel_checkin);
        this.mCheckoutText = (TextView) findViewById(R.id.hotel_checkout);
        this.sourceTextView = (TextView) findViewById(R.id.tongcheng_source_tips);
        this.mHotelName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        this.mCheckInText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        this.mCheckoutText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        this.mHotelAddress.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        this.sourceTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        FontUtils.INSTANCE.setBebasTypeface(this.mCheckInTimeMonth);
        FontUtils.INSTANCE.setBebasTypeface(this.mCheckInTimeDay);
        FontUtils.INSTANCE.setBebasTypeface(this.mCheckOutTimeMonth);
        FontUtils.INSTANCE.setBebasTypeface(this.mCheckOutTimeDay);
        // Before OS 14 the four date numbers are fixed at 26 sp. Size unit 2 is sp.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            this.mCheckInTimeMonth.setTextSize(2, 26.0f);
            this.mCheckInTimeDay.setTextSize(2, 26.0f);
            this.mCheckOutTimeMonth.setTextSize(2, 26.0f);
            this.mCheckOutTimeDay.setTextSize(2, 26.0f);
        }
        // Font scaling is capped at level 5 for the name, address, source and spacer text. The
        // date block is capped at 3 before OS 14 and at 4 from OS 14.
        FontSizeUtils.limitFontSize(getContext(), this.mHotelAddress, 5);
        FontSizeUtils.limitFontSize(getContext(), this.mHotelName, 5);
        FontSizeUtils.limitFontSize(getContext(), this.sourceTextView, 5);
        FontSizeUtils.limitFontSize(getContext(), this.tvHotelDesSpace, 5);
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInTimeMonth, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInTimeDay, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckOutTimeMonth, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckOutTimeDay, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInText, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckoutText, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mTimeCrossLine, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInBar, 3);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckOutBar, 3);
        } else {
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInTimeMonth, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInTimeDay, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckOutTimeMonth, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckOutTimeDay, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInText, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckoutText, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mTimeCrossLine, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckInBar, 4);
            FontSizeUtils.limitFontSize(getContext(), this.mCheckOutBar, 4);
        }
        ReflectUtils2.setNightMode(this.mCheckInTimeMonth, 0);
        ReflectUtils2.setNightMode(this.mCheckInBar, 0);
        ReflectUtils2.setNightMode(this.mCheckInTimeDay, 0);
        ReflectUtils2.setNightMode(this.mCheckInText, 0);
        ReflectUtils2.setNightMode(this.mTimeCrossLine, 0);
        ReflectUtils2.setNightMode(this.mCheckOutTimeMonth, 0);
        ReflectUtils2.setNightMode(this.mCheckOutBar, 0);
        ReflectUtils2.setNightMode(this.mCheckOutTimeDay, 0);
        ReflectUtils2.setNightMode(this.mCheckoutText, 0);
        ReflectUtils2.setNightMode(this.mHotelName, 0);
        ReflectUtils2.setNightMode(this.mHotelAddress, 0);
        // Colors are applied last, once all views are bound, to match the current night mode.
        refreshForNight();
    }

    @Override
    public void onNightModeChanged(boolean z) {
        super.onNightModeChanged(z);
        refreshForNight();
        TongChengGuideView tongChengGuideView = this.tongchengGuideRootView;
        if (tongChengGuideView == null || tongChengGuideView.getVisibility() != 0) {
            return;
        }
        this.tongchengGuideRootView.updateNight(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void onPopWindowSettingClicked() {
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(this.mContext, "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=hotel_select");
            return;
        }
        try {
            if (isTongChengHotel()) {
                jumpToCpAccountBind("tongcheng");
            } else if (ScreenUtils.INSTANCE.isMainScreen(this.mContext)) {
                Intent intent = new Intent(this.mContext, SettingMyScheduleActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("index", 2);
                this.mContext.startActivity(intent);
            } else {
                Intent intent2 = new Intent(this.mContext, AppletSettingActivity.class);
                intent2.setFlags(268468224);
                intent2.putExtra("selectView", 2);
                intent2.putExtra("index", 2);
                this.mContext.startActivity(intent2);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
        }
    }

    /**
     * Applies day or night text colors to the card. Check-out views are recolored only while the
     * check-out block is VISIBLE, and the source label only while it is VISIBLE, so hidden views
     * keep their previous colors.
     */
    public void refreshForNight() {
        if (NightModeManager.getInstance().isNightMode()) {
            this.mCheckInTimeMonth.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
            this.mCheckInTimeDay.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
            this.mCheckInBar.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
            this.mCheckInText.setTextColor(this.mContext.getColor(R.color.second_level_color_night));
            if (this.mLlcheckOut.getVisibility() == 0) {
                this.mTimeCrossLine.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
                this.mCheckOutTimeMonth.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
                this.mCheckOutBar.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
                this.mCheckOutTimeDay.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
                this.mCheckoutText.setTextColor(this.mContext.getColor(R.color.second_level_color_night));
            }
            if (this.sourceTextView.getVisibility() == 0) {
                this.sourceTextView.setTextColor(this.mContext.getColor(R.color.color_second_level_text_night));
            }
            this.mHotelName.setTextColor(this.mContext.getColor(R.color.first_level_color_night));
            this.mHotelAddress.setTextColor(this.mContext.getColor(R.color.second_level_color_night));
            return;
        }
        this.mCheckInTimeMonth.setTextColor(this.mContext.getColor(R.color.first_level_color));
        this.mCheckInTimeDay.setTextColor(this.mContext.getColor(R.color.first_level_color));
        this.mCheckInBar.setTextColor(this.mContext.getColor(R.color.first_level_color));
        this.mCheckInText.setTextColor(this.mContext.getColor(R.color.color_first_level_text));
        if (this.mLlcheckOut.getVisibility() == 0) {
            this.mTimeCrossLine.setTextColor(this.mContext.getColor(R.color.first_level_color));
            this.mCheckOutTimeMonth.setTextColor(this.mContext.getColor(R.color.first_level_color));
            this.mCheckOutBar.setTextColor(this.mContext.getColor(R.color.first_level_color));
            this.mCheckOutTimeDay.setTextColor(this.mContext.getColor(R.color.first_level_color));
            this.mCheckoutText.setTextColor(this.mContext.getColor(R.color.color_first_level_text));
        }
        if (this.sourceTextView.getVisibility() == 0) {
            this.sourceTextView.setTextColor(this.mContext.getColor(R.color.color_second_level_text));
        }
        this.mHotelName.setTextColor(this.mContext.getColor(R.color.first_level_color));
        this.mHotelAddress.setTextColor(this.mContext.getColor(R.color.color_first_level_text));
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo recommandCardInfo) {
        AppLog.debugLegacy(TAG, "refreshCard hash: " + hashCode());
        if (recommandCardInfo == null) {
            return;
        }
        if (recommandCardInfo instanceof HotelCardInfo) {
            HotelCardInfo hotelCardInfo = (HotelCardInfo) recommandCardInfo;
            this.mHotelCardInfo = hotelCardInfo;
            updateTitleInfo(hotelCardInfo);
            if (!TextUtils.equals(this.mHotelCardInfo.getHotelName(), this.mHotelName.getText())) {
                this.mHotelName.setText(this.mHotelCardInfo.getHotelName());
            }
            if (TextUtils.isEmpty(this.mHotelCardInfo.getHotelAddress())) {
                this.mHotelAddress.setVisibility(8);
                hideAddressStyle();
            } else {
                showAddressStyle();
                this.mHotelAddress.setVisibility(0);
                if (!TextUtils.equals(this.mHotelCardInfo.getHotelAddress(), this.mHotelAddress.getText())) {
                    this.mHotelAddress.setText(this.mHotelCardInfo.getHotelAddress());
                }
            }
            this.mDataInTime = TimeUtils.getHotelDateString(this.mContext, this.mHotelCardInfo.getCheckInTime());
            // The check-in month and day are rewritten together if either differs from what is
            // shown.
            if (!TextUtils.equals(TimeUtils.getMonthOfYear(this.mHotelCardInfo.getCheckInTime()), this.mCheckInTimeMonth.getText()) || !TextUtils.equals(TimeUtils.getDayOfMonth(this.mHotelCardInfo.getCheckInTime()), this.mCheckInTimeDay.getText())) {
                this.mCheckInTimeMonth.setText(TimeUtils.getMonthOfYear(this.mHotelCardInfo.getCheckInTime()));
                this.mCheckInTimeDay.setText(TimeUtils.getDayOfMonth(this.mHotelCardInfo.getCheckInTime()));
            }
            if (this.mHotelCardInfo.getCheckOutTime() == 0) {
                this.mLlcheckOut.setVisibility(8);
                this.mDataoutTime = null;
            } else {
                this.mDataoutTime = TimeUtils.getHotelDateString(this.mContext, this.mHotelCardInfo.getCheckOutTime());
                this.mLlcheckOut.setVisibility(0);
                this.mCheckOutTimeMonth.setText(TimeUtils.getMonthOfYear(this.mHotelCardInfo.getCheckOutTime()));
                this.mCheckOutTimeDay.setText(TimeUtils.getDayOfMonth(this.mHotelCardInfo.getCheckOutTime()));
            }
            // Talkback is built before the buttons here. It reads the source label's visibility
            // from the previous state, because updateSoureTextView runs afterwards.
            setCardTalkback();
            handleBtnUI();
            updateSoureTextView();
            if (isTongChengHotel()) {
                refreshTongChengGuideView();
                return;
            }
            return;
        }
        AppLog.info(TAG, "invalid card info: ");
    }

    @Override
    public void resetCard() {
        AppLog.debugLegacy(TAG, "resetCard");
        this.mCheckInTimeMonth.setText("");
        this.mCheckInTimeDay.setText("");
        this.mCheckOutTimeMonth.setText("");
        this.mCheckOutTimeDay.setText("");
        this.mHotelAddress.setText("");
        this.mHotelName.setText("");
        OSCustomBottomButton oSCustomBottomButton = this.mHotleBottomBtn;
        if (oSCustomBottomButton != null) {
            oSCustomBottomButton.removeAllViewsRoot();
        }
        // Emptying lastBtnList makes the next handleBtnUI call rebuild the bar even when it
        // computes the same buttons as before.
        this.lastBtnList.clear();
    }
}
