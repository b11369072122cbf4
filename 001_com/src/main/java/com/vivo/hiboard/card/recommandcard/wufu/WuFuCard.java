/*
 * A recommendation card that shows a remotely built hybrid card view inside a frame container. It
 * removes itself from the card data set on creation failure, when the user ignores it, and on some
 * account, subscription and package events. init and refreshCard accept only WuFuInfo;
 * refreshWuFuCard then destroys any previous hybrid card, builds a query string, and asks
 * CardClient to create a new card. Its listener attaches the view, limits updates by network type
 * through mLastRefreshTime, and reports and removes the card on failure. mIsDisappear is cleared
 * by init and set by removeCard, and most event handlers ignore events while it is set.
 * onFinishInflate must run before any refresh, because it finds the containers and option labels
 * used later.
 */
package com.vivo.hiboard.card.recommandcard.wufu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportCategory;
import com.vivo.hiboard.basemodules.report.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.message.AccountBindStatusEvent;
import com.vivo.hiboard.basemodules.message.AccountUpdateEvent;
import com.vivo.hiboard.basemodules.message.ApplicationChangeMessage;
import com.vivo.hiboard.basemodules.message.CpSubscribeEvent;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.bean.WuFuInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.sdk.CardClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WuFuCard extends BaseRecommandCard {
    private static final String TAG = "WuFuCard";
    private Card mCard;
    private FrameLayout mHybridContainer;
    private LinearLayout wufuContanier;
    private WuFuInfo wuFuInfo;
    /**
     * Starts true, becomes false when init accepts a WuFuInfo, and becomes true again in
     * removeCard when info is present.
     */
    private boolean mIsDisappear = true;
    /**
     * Dismissed by onMovingOutMiraFen if it is showing while the card is visible.
     */
    private AlertDialog mBindDialog;
    /**
     * elapsedRealtime of the last update that was allowed; 0 means none yet, so the next update
     * always passes. It is reset to 0 on failure.
     */
    private long mLastRefreshTime = 0;
    /**
     * Compared with differences of elapsedRealtime, so these are milliseconds; both are copied
     * from the info on each refresh.
     */
    private long mRefreshDuraInMobile = 0;
    private long mRefreshDuraInWlan = 0;
    private String mOpStrIgnore;
    private String mOpStrSetting;
    /**
     * Ignore option: removes the card from the data set and reports ability code "2".
     */
    private BaseCardOpWindow.OpItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.info(TAG, "newIgnoreClicked: ignore!!!");
            removeCard("ignore_card");
            reportJoviCardAbility("2");
        }
    };
    /**
     * Settings option: opens account binding for the "wufu" provider and reports code "3".
     */
    private BaseCardOpWindow.OpItemClickListener mOpSettingCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            jumpToCpAccountBind("wufu");
            reportJoviCardAbility("3");
        }
    };

    public WuFuCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WuFuCard(Context context) {
        this(context, null);
    }

    public WuFuCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WuFuCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Other info types are only logged; mIsDisappear then stays as it was.
     */
    @Override
    public void init(RecommandCardInfo info) {
        if (!(info instanceof WuFuInfo)) {
            Logger.error(TAG, "invalid card info: ");
            return;
        }
        mIsDisappear = false;
        wuFuInfo = (WuFuInfo) info;
        Logger.info(TAG, "init wufu card type: " + wuFuInfo.getType());
        refreshWuFuCard(wuFuInfo);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHybridContainer = (FrameLayout) findViewById(R.id.wufu_hybrid_container);
        wufuContanier = (LinearLayout) findViewById(R.id.wufu_container);

        // setWufuBg must run after wufu_container has been looked up, because it sets that view's
        // background.
        mHeaderTitle.setText(R.string.wufu_name);
        mHeaderIcon.setImageResource(R.drawable.jovicard_zhifubao_icon);
        setWufuBg();

        mOpStrIgnore = mContext.getString(R.string.ignore_card);
        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
    }

    private void refreshWuFuCard(WuFuInfo wuFuInfo) {
        mHybridContainer.setVisibility(View.VISIBLE);
        setMoreBntClick();
        // The engine is initialised before createCard whenever the service is available.
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.initCardEngine(JoviCardApplication.getApplication());
        }
        // The old card is destroyed first so that only one hybrid card lives; mCard keeps pointing
        // at it until onCreated replaces it.
        if (mCard != null) {
            Logger.info(TAG, "destroy card before create");
            mCard.destroy();
        }

        // With version 100 and card id 7, the __SRC__ block ends in
        // source_version:100,card_id:7}}}. It is followed by &cardData= and the encoded params;
        // only that key and the params are URL-encoded here.
        StringBuilder src = new StringBuilder();
        int sourceVersion = BaseUtils.getAppVersionCode(mContext);
        src.append("?__SRC__={")
                .append("packageName:com.vivo.hiboard,")
                .append("type:mirafen_card,")
                .append("extra:{third_st_param:{")
                .append("source_version:" + sourceVersion)
                .append(",card_id:" + wuFuInfo.getHybridCardId())
                .append("}}")
                .append("}")
                .append("&")
                .append(encode("cardData"))
                .append("=")
                .append(encode(wuFuInfo.getParams()));
        Logger.info(TAG, "path: " + wuFuInfo.getHybridPath());
        // The intervals are copied from this info before creation, so onUpdate uses the values
        // from the latest refresh.
        mRefreshDuraInMobile = wuFuInfo.getRefreshDuraInMobile();
        mRefreshDuraInWlan = wuFuInfo.getRefreshDuraInWlan();
        CardClient.getInstance().createCard(BaseUtils.buildHybridCardUri(mContext, wuFuInfo.getHybridPath()),
                BaseUtils.toParamString(src), "", new CardListener() {
                    @Override
                    public void onCreated(Card card) {
                        Logger.info(TAG, "onCardCreate");
                        // Clears any earlier card view. If the new card has no view, the card is
                        // removed and no message callback is installed.
                        mHybridContainer.removeAllViews();
                        mCard = card;
                        View view = mCard.getView();
                        if (view == null) {
                            Logger.error(TAG, "error getting card view");
                            removeCard("onCardCreate empty!");
                            return;
                        }
                        mHybridContainer.addView(view);
                        setCardMessageCallback();
                    }

                    @Override
                    public boolean onUpdate() {
                        Logger.info(TAG, "onCardUpdate");
                        // abs keeps the gap positive. An update is allowed and the time stamped
                        // when the gap reaches the interval or nothing has been allowed yet.
                        // Example: WLAN interval 600000, last 1000000, now 1300000: 300000 <
                        // 600000, so false.
                        long spaceDuration = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);
                        if (CmSwitchManager.getInstance().isWifiConnected()) {
                            if (spaceDuration >= mRefreshDuraInWlan ||
                                    mLastRefreshTime == 0) {
                                mLastRefreshTime = SystemClock.elapsedRealtime();
                                return true;
                            } else {
                                return false;
                            }
                        } else if (CmSwitchManager.getInstance().isMobileConnected()) {
                            if (spaceDuration >= mRefreshDuraInMobile ||
                                    mLastRefreshTime == 0) {
                                mLastRefreshTime = SystemClock.elapsedRealtime();
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            // With neither Wi-Fi nor mobile data connected, the WLAN interval is
                            // used.
                            if (spaceDuration >= mRefreshDuraInWlan ||
                                    mLastRefreshTime == 0) {
                                mLastRefreshTime = SystemClock.elapsedRealtime();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        Logger.error(TAG, "onCardFail errorCode:" + errorCode);
                        // Clearing the stamp means the next created card's first update is not
                        // limited; the card is removed before the failure is reported.
                        mLastRefreshTime = 0;
                        removeCard("onCardFail");
                        Map<String, String> eventIdMap = new HashMap<>();
                        eventIdMap.put("exception_id", "errorCode:" + errorCode);
                        eventIdMap.put("card_id", "wufu");
                        ReportManager.getInstance().reportEvent(0, "00052|035", eventIdMap);
                        ErrorEventReporter.getInstance().reportError(27,
                                new ReportEvent.ReportEventInfo(),
                                1, new ReportCategory.ReportCategoryInfo(),
                                "card = wufu card;\nerrorCode = " + errorCode, null);

                    }

                    @Override
                    public void onReloadStart() {
                        Logger.info(TAG, "onReloadStart");
                    }

                    @Override
                    public void onReloadEnd() {
                        Logger.info(TAG, "onReloadEnd");
                    }
                });
    }

    /**
     * If encoding throws, the input string is returned unchanged.
     */
    private String encode(String str) {
        try {
            return URLEncoder.encode(str, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Logger.exception(TAG, "encode error, ", e);
        }
        return str;
    }

    /**
     * Messages with empty text are ignored; code -1 triggers a card event report, with an empty
     * list position when no info is held.
     */
    private void setCardMessageCallback() {
        if (mCard != null) {
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(int i, String s) {
                    Logger.info(TAG, "onMessage i:" + i + " s:" + s);
                    if(TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (i == -1) {
                        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(),
                                wuFuInfo != null ? wuFuInfo.getListpos() : "",
                                getCardPrivateData(), "null",
                                "2", "com.eg.android.AlipayGphone", getPageStatus());
                    }
                }
            });
        }
    }

    /**
     * The data is parsed as JSON and re-serialised before it is sent; text that does not parse is
     * logged and not sent. Does nothing without a card.
     */
    private void sendMessageToWuFu(String cardData) {
        if (mCard != null) {
            try {
                JSONObject json = new JSONObject(cardData);
                String sendData = json.toString();
                mCard.sendMessage(0, sendData);
            } catch (JSONException e) {
                Logger.error(TAG, "generate json error:" + e.toString());
            }
        }
    }

    /**
     * The message callback is cleared before destroy so no messages reach this card afterwards;
     * nulling mCard makes repeated calls do nothing.
     */
    public void destroyCard() {
        if (mCard != null) {
            Logger.info(TAG, "hybrid card destroyed");
            mCard.setMessageCallback(null);
            mCard.destroy();
            mCard = null;
        }
    }

    @Override
    public void refreshCard(RecommandCardInfo info) {
        Logger.info(TAG, "refresh card");
        if (!(info instanceof WuFuInfo)) {
            Logger.info(TAG, "refreshCard not WuFuInfo");
            return;
        }

        WuFuInfo tmp = (WuFuInfo) info;
        // Skips recreation only when the info is equal and has the same creation stamp; a newer
        // stamp with equal content still rebuilds the hybrid card.
        if (tmp.equals(wuFuInfo) && tmp.getCreateTimeStamp() == wuFuInfo.getCreateTimeStamp()) {
            Logger.info(TAG, "refreshCard same info return");
            return;
        }

        wuFuInfo = tmp;
        refreshWuFuCard(wuFuInfo);
    }

    @Override
    public void resetCard() {
        destroyCard();
    }

    /**
     * The label list and the callback list are matched by index: ignore first, settings second.
     */
    private void setMoreBntClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> opNameList = new ArrayList<>();
                    opNameList.add(mOpStrIgnore);
                    opNameList.add(mOpStrSetting);
                    ArrayList<BaseCardOpWindow.OpItemClickListener> listenerList = new ArrayList<>();
                    listenerList.add(mOpIgnoreCallback);
                    listenerList.add(mOpSettingCallback);
                    CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, wuFuInfo,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                            opNameList, listenerList, getCommonReportData());
                }
            });
        }
    }

    /**
     * Without info only the log happens; mIsDisappear is set only when there is info to remove.
     */
    private void removeCard(String reason) {
        Logger.info(TAG, "removeCard from: " + reason);
        if (wuFuInfo != null) {
            mIsDisappear = true;
            CardDataManager.getInstance().removeCardInfo(wuFuInfo);
        }
    }

    /**
     * Fixed values used by the card reports, including the message callback's report.
     */
    @Override
    public String getCardType() {
        return "wufu";
    }

    @Override
    public String getCardStatus() {
        return "-1";
    }

    @Override
    public String getCardPrivateData() {
        return null;
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        int mode = message.getMode();
        Logger.info(TAG, "onMovingOutMiraFen out mode: " + mode + " mIsDisappear: " + mIsDisappear);

        // The dialog is only dismissed while the card is visible.
        if (mIsDisappear) {
            Logger.info(TAG, "onMovingOutMiraFen card is disappear");
        } else if (mBindDialog != null && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage message) {
        int mode = message.getMode();
        Logger.info(TAG, "OnMovingInMiraFenMessage in mode: " + mode + " mIsDisappear: " + mIsDisappear);
        if (mIsDisappear) {
            Logger.info(TAG, "OnMovingInMiraFenMessage card is disappear");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AccountBindStatusEvent event) {
        Logger.info(TAG, "bind status change : " + event.isBind());
        if (mIsDisappear) {
            Logger.info(TAG, "onWuFuAuthorizationChange card is disappear");
        } else {
            // Removes only for the "wufu" provider, on unbind, and when the info has type 2.
            if (TextUtils.equals("wufu", event.getCpId()) && !event.isBind() &&
                    wuFuInfo != null && wuFuInfo.getType() == 2) {
                removeCard("wufu_unbind");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AccountUpdateEvent event) {
        if (mIsDisappear) {
            Logger.info(TAG, "onAccountUpdate card is disappear");
        } else {
            Logger.info(TAG, "onAccountUpdate login status: " + event.isLogin());
            // A logout removes the visible card.
            if (!event.isLogin()) {
                removeCard("account_quit");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(CpSubscribeEvent event) {
        Logger.info(TAG, "on receive sp subscribe state change message: " + "cpId=" + event.getCpId()
                + ", isSubscribe=" + event.isSubscribe());
        // Unlike the other handlers, this one does not check mIsDisappear, so an unsubscribe
        // removes the card whenever info is held.
        if (TextUtils.equals(event.getCpId(), "wufu") && !event.isSubscribe()) {
            removeCard("switch_close");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationChange(ApplicationChangeMessage message) {
        if (mIsDisappear) {
            Logger.info(TAG, "onApplicationChange card is disappear");
        } else {
            // Change type 2 for the package named in the message report removes the card; types 1
            // or 2 for the hybrid app package also remove it.
            if (message.getChangeType() == 2
                && TextUtils.equals("com.eg.android.AlipayGphone", message.getPackageName())) {
                removeCard("ali_pay_remove");
            }

            if ((message.getChangeType() == 1
                    || message.getChangeType() == 2)
                    && TextUtils.equals("com.vivo.hybrid", message.getPackageName())) {
                removeCard("hybrid_app_change");
            }
        }
    }

    /**
     * Reports a single event with fixed source and module values and the given button name.
     */
    private void reportDialogClick(String btn) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "1");
        map.put("button", btn);
        map.put("module", "1");
        ReportManager.getInstance().reportSingleEvent(1, 1, "111|001|01|035", map);
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent nightModeChangeEvent) {
        // The background is set again after the base class handles the night-mode change.
        super.onNightModeChange(nightModeChangeEvent);
        setWufuBg();
    }

    private void setWufuBg() {
        // Picks the dark or the light background from the current theme; it needs wufuContanier,
        // so it must run after inflation.
        if (ThemeManager.getInstance().isNightMode()) {
            wufuContanier.setBackgroundResource(R.drawable.jovicard_wufu_black_bg);
        } else {
            wufuContanier.setBackgroundResource(R.drawable.jovicard_wufu_yellow_bg);
        }
    }

    @Override
    public String getSchema() {
        return "WUFU";
    }
}
