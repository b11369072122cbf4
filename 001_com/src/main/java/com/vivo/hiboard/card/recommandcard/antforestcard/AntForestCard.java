/*
 * Hosts a hybrid card inside a FrameLayout and keeps it in step with the recommendation data it is
 * given. init and refreshCard hand an AntForestInfo to refreshAntForestCard, which destroys any
 * previous Card, builds a query string and asks CardClient to create a new one; onCreated attaches
 * the card's view and a message callback. The listener's onUpdate throttles refreshes by elapsed
 * time, using a WLAN or a mobile interval. Creation failures, the "ignore" menu item and several
 * EventBus events go through removeCard, which sets mIsDisappear and drops the info from
 * CardDataManager. Most event handlers do nothing while mIsDisappear is true.
 */
package com.vivo.hiboard.card.recommandcard.antforestcard;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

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
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.exposure.CardReporter;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.bean.AntForestInfo;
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

/**
 * 蚂蚁森林推荐快应用卡片
 */
public class AntForestCard extends BaseRecommandCard {
    private static final String TAG = "AntForestCard";
    /**
     * Parent of the hybrid card's view; onCreated empties it and then adds the new view.
     */
    private FrameLayout mHybridContainer;
    /**
     * Stays null until onCreated delivers a card; destroyCard sets it back to null.
     */
    private Card mCard;
    private AntForestInfo mAntForestInfo;
    private AlertDialog mBindDialog;
    /**
     * Starts true, init sets it false and removeCard sets it true again; event handlers check it
     * and return early while the card is gone.
     */
    private boolean mIsDisappear = true;
    /**
     * SystemClock.elapsedRealtime of the last accepted update, in milliseconds; 0 means none yet,
     * so the next onUpdate is always accepted, and onFailed resets it to 0.
     */
    private long mLastRefreshTime = 0;
    /**
     * Minimum gap between updates on a mobile connection, compared against an elapsedRealtime
     * difference in milliseconds; copied from the info on every refresh.
     */
    private long mRefreshDuraInMobile = 0;
    private long mRefreshDuraInWlan = 0;
    private String mOpStrIgnore;
    private String mOpStrSetting;

    public AntForestCard(Context context) {
        this(context, null);
    }

    public AntForestCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntForestCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AntForestCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(RecommandCardInfo info) {
        // Any other type, null included, is rejected here, so mIsDisappear and mAntForestInfo keep
        // their earlier values.
        if (!(info instanceof AntForestInfo)) {
            Logger.error(TAG, "invalid card info: ");
            return;
        }

        mIsDisappear = false;
        mAntForestInfo = (AntForestInfo) info;
        // The more-button window reads these two labels, paired by position with the ignore and
        // setting callbacks.
        mOpStrIgnore = mContext.getString(R.string.ignore_card);
        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
        Logger.debug(TAG, "init ant forest card type: " + mAntForestInfo.getType());
        refreshAntForestCard(mAntForestInfo);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // refreshAntForestCard dereferences this container, so inflation must finish before init
        // or refreshCard runs.
        mHybridContainer = findViewById(R.id.ant_forest_hybrid_container);
        mHeaderTitle.setText(R.string.ant_forest_name);
        mHeaderIcon.setImageResource(R.drawable.cp_ant_forest_icon);
    }

    private void refreshAntForestCard(AntForestInfo info) {
        mHybridContainer.setVisibility(VISIBLE);
        setMoreBtnClick();

        if (mIMainAppModuleService != null) {
            // The card engine is initialised before CardClient.createCard is called below.
            mIMainAppModuleService.initCardEngine(JoviCardApplication.getApplication());
        }

        if (mCard != null) {
            Logger.debug(TAG, "destroy card before create");
            // The old card is destroyed but mCard still points to it until onCreated replaces it.
            mCard.destroy();
        }

        // With version code V and card id C, the query becomes
        // ?__SRC__={packageName:com.vivo.hiboard,type:mirafen_card,extra:{third_st_param:{source_version:V,card_id:C}}}&cardData=<encoded
        // params>&mirafenVersion=V.
        int sourceVersion = BaseUtils.getVersionCode(mContext);
        StringBuilder cardSrc = new StringBuilder();
        // The __SRC__ value is built as a literal object and is not passed through encode, unlike
        // the cardData and mirafenVersion pairs after it.
        cardSrc.append("?__SRC__={")
                .append("packageName:com.vivo.hiboard,")
                .append("type:mirafen_card,")
                .append("extra:{third_st_param:{source_version:" + sourceVersion).append(",")
                .append("card_id:" + info.getHybridCardId())
                .append("}}")
                .append("}")

                .append("&")
                .append(encode("cardData"))
                .append("=").
                        append(encode(info.getParams()))

                .append("&")
                .append(encode("mirafenVersion"))
                .append("=")
                .append(encode(String.valueOf(BaseUtils.getVersionCode(mContext))))
        ;
        Logger.debug(TAG, "path: " + info.getHybridPath());
        // Both intervals are copied before createCard, so the listener's onUpdate compares against
        // the intervals of the info just applied.
        mRefreshDuraInMobile = info.getRefreshDuraInMobile();
        mRefreshDuraInWlan = info.getRefreshDuraInWlan();
        CardClient.getInstance().createCard(BaseUtils.getHybridCardUri(mContext, info.getHybridPath()),
                BaseUtils.toCardParams(cardSrc),
                "",
                new CardListener() {
                    @Override
                    public void onCreated(final Card card) {
                        Logger.debug(TAG, "onCardCreate");
                        // Clearing first keeps a recreated card from being stacked on top of the
                        // previous view.
                        mHybridContainer.removeAllViews();
                        mCard = card;
                        View cardView = mCard.getView();
                        if (cardView == null) {
                            Logger.error(TAG, "error getting card view");
                            // The card is removed from the data manager, but mCard stays set to
                            // this card even though it has no view.
                            removeCard("onCardCreate empty!");
                            return;
                        }
                        mHybridContainer.addView(cardView);
                        setCardMessageCallback();
                    }

                    @Override
                    public boolean onUpdate() {
                        Logger.debug(TAG, "onCardUpdate");
                        // Example: on WLAN with an interval of 600000 and the last refresh 200000
                        // ms ago, the update is refused; once the gap reaches 600000, it is
                        // accepted and the timestamp moves to now.
                        long duration = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);

                        if (CmSwitchManager.getInstance().isWifiConnected()) {
                            if (duration < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                                return false;
                            }
                            mLastRefreshTime = SystemClock.elapsedRealtime();
                            return true;

                        } else if (CmSwitchManager.getInstance().isMobileConnected()) {
                            if (duration < mRefreshDuraInMobile && mLastRefreshTime != 0) {
                                return false;
                            }
                            mLastRefreshTime = SystemClock.elapsedRealtime();
                            return true;
                        }

                        // When neither WLAN nor mobile reports connected, the WLAN interval is
                        // applied.
                        if (duration < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                            return false;
                        }

                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        return true;
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        Logger.error(TAG, "onCardFail errorCode:" + errorCode);
                        // Resetting the timestamp makes the next onUpdate pass the throttle
                        // immediately.
                        mLastRefreshTime = 0;
                        removeCard("onCardFail");

                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("exception_id", "errorCode:" + errorCode);
                        paramsMap.put("card_id", "antforest");
                        // The error code goes into exception_id, and card_id is fixed, so reports
                        // from this card can be grouped.
                        ReportManager.getInstance().reportSingleEvent(0, "00052|035", paramsMap);
                        ErrorEventReporter.getInstance().reportException(27,
                                new ReportEvent.ReportEventInfo(), 1,
                                new ReportCategory.ReportCategoryInfo(), "card = ant forest card;\n" + "errorCode = " + errorCode, null);
                    }

                    @Override
                    public void onReloadStart() {
                        Logger.debug(TAG, "onReloadStart");
                    }

                    @Override
                    public void onReloadEnd() {
                        Logger.debug(TAG, "onReloadEnd");
                    }
                });
    }

    /**
     * URL-encodes with UTF-8, which every Java runtime must support; if the exception were thrown,
     * the input would be returned unencoded.
     */
    private String encode(String str) {
        try {
            str = URLEncoder.encode(str, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Logger.warn(TAG, "encode error, ", e);
        }
        return str;
    }

    /**
     * Runs on every refresh and replaces the earlier listener; the label list and callback list
     * are parallel, so item i of one pairs with item i of the other.
     */
    private void setMoreBtnClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> moreStrlist = new ArrayList<>();
                    moreStrlist.add(mOpStrIgnore);
                    moreStrlist.add(mOpStrSetting);

                    ArrayList<BaseCardOpWindow.OpItemClickListener> moreCbList = new ArrayList<>();
                    moreCbList.add(mOpIgnoreCallback);
                    moreCbList.add(mOpSettingCallback);

                    CardOpWindowManager.getInstance().showOpWindow(
                            mContext,
                            mCardMoreView,
                            mAntForestInfo,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                            moreStrlist,
                            moreCbList,
                            getCommonReportData());
                }
            });
        }
    }

    /**
     * Removes the card from the data manager, then reports ability code "2".
     */
    private BaseCardOpWindow.OpItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.debug(TAG, "newIgnoreClicked: ignore!!!");
            removeCard("ignore_card");
            reportJoviCardAbility("2");
        }
    };

    /**
     * Opens account binding for the "ant_forest" id, then reports ability code "3".
     */
    private BaseCardOpWindow.OpItemClickListener mOpSettingCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            jumpToCpAccountBind("ant_forest");
            reportJoviCardAbility("3");
        }
    };

    /**
     * Does nothing until a card exists; it is called from onCreated once the view has been
     * attached.
     */
    private void setCardMessageCallback() {
        if (mCard == null) {
            return;
        }

        mCard.setMessageCallback(new CardMessageCallback() {
            @Override
            public void onMessage(int i, String s) {
                Logger.debug(TAG, "onMessage i:" + i + " s:" + s);

                // Messages with an empty payload are ignored; only message type -1 produces a
                // click report, and any other type is just logged.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (i == -1) {
                    // The list position falls back to an empty string when no info is held.
                    CardReporter.getInstance().reportCardClick(getCardType(), getToken(), getCardStatus(),
                            mAntForestInfo != null ? mAntForestInfo.getListpos() : "", getCardPrivateData(),
                            "null", "2",
                            "com.eg.android.AlipayGphone", getPageStatus());
                }
            }
        });
    }

    /**
     * Parses the data into a JSONObject and sends its string form, so malformed JSON is logged and
     * never sent; with no card it does nothing.
     */
    private void sendMessageToAntForest(String data) {
        if (mCard != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String params = jsonObject.toString();
                mCard.sendMessage(0, params);
            } catch (JSONException e) {
                Logger.error(TAG, "generate json error:" + e.toString());
            }
        }
    }

    /**
     * The message callback is cleared before destroy, and mCard is nulled so onNexFoldStateChanged
     * will not recreate the card.
     */
    public void destroyCard() {
        if (mCard != null) {
            Logger.debug(TAG, "hybrid card destroyed");
            mCard.setMessageCallback(null);
            mCard.destroy();
            mCard = null;
        }
    }

    @Override
    public void onNexFoldStateChanged(boolean isWindowMode) {
        // A card is recreated from the current info only when one exists; after destroyCard it
        // stays gone.
        if (mCard != null) {
            refreshAntForestCard(mAntForestInfo);
        }
    }

    @Override
    public String getCardType() {
        return "8";
    }

    @Override
    public String getCardStatus() {
        return "-1";
    }

    @Override
    public void refreshCard(RecommandCardInfo info) {
        Logger.debug(TAG, "refresh card");
        if (!(info instanceof AntForestInfo)) {
            Logger.debug(TAG, "refreshCard not AntForestInfo");
            return;
        }
        AntForestInfo afInfo = (AntForestInfo) info;
        // Skips the recreate when the info is equal and has the same creation timestamp; if no
        // info was held, equals is false and the short-circuit never touches the null field.
        if (afInfo.equals(mAntForestInfo) && afInfo.getCreateTimeStamp() == mAntForestInfo.getCreateTimeStamp()) {
            Logger.debug(TAG, "refreshCard same info return");
            return;
        }
        mAntForestInfo = afInfo;
        // Unlike init, this path does not reset mIsDisappear or reload the menu labels.
        refreshAntForestCard(mAntForestInfo);
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    public void resetCard() {
        destroyCard();
    }

    /**
     * Only marks the card gone and removes its info from the data manager; the hybrid Card itself
     * is left for destroyCard.
     */
    private void removeCard(String reason) {
        Logger.debug(TAG, "removeCard from: " + reason);
        if (mAntForestInfo != null) {
            mIsDisappear = true;
            CardDataManager.getInstance().removeCard(mAntForestInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage mMsg) {
        Logger.debug(TAG, "onMovingOutMiraFen out mode: " + mMsg.getMode() + " mIsDisappear: " + mIsDisappear);
        if (mIsDisappear) {
            Logger.debug(TAG, "onMovingOutMiraFen card is disappear");
            return;
        }
        // A bind dialog that is still showing is closed when the card is moved out.
        if (mBindDialog != null && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage mMsg) {
        Logger.debug(TAG, "OnMovingInMiraFenMessage in mode: " + mMsg.getMode() + " mIsDisappear: " + mIsDisappear);
        // Only logs; nothing is rebuilt when the card moves back in.
        if (mIsDisappear) {
            Logger.debug(TAG, "OnMovingInMiraFenMessage card is disappear");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AccountBindStatusEvent event) {
        Logger.debug(TAG, "bind status change : " + event.isBound());
        if (mIsDisappear) {
            Logger.debug(TAG, "onAntForestAuthorizationChange card is disappear");
            return;
        }
        // The card is removed only when this cp id is unbound and the held info has type 2.
        if (TextUtils.equals("ant_forest", event.getCpId()) && !event.isBound()) {
            if (mAntForestInfo != null && mAntForestInfo.getType() == 2) {
                removeCard("ant_forest_unbind");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AccountUpdateEvent event) {
        if (mIsDisappear) {
            Logger.debug(TAG, "onAccountUpdate card is disappear");
            return;
        }

        Logger.debug(TAG, "onAccountUpdate login status: " + event.isLogin());
        // A logout removes the card whatever its type.
        if (!event.isLogin()) {
            removeCard("account_quit");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(CpSubscribeEvent event) {
        Logger.debug(TAG, "on receive sp subscribe state change message: cpId=" + event.getCpId() + ", isSubscribe="
                + event.isSubscribe());
        // Unlike the other handlers this one does not check mIsDisappear, so removeCard can run
        // again after the card is already gone.
        if(!TextUtils.equals(event.getCpId(), "ant_forest")){
            return;
        }

        if (!event.isSubscribe()) {
            removeCard("switch_close");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationChange(ApplicationChangeMessage event) {
        if (mIsDisappear) {
            Logger.debug(TAG, "onApplicationChange card is disappear");
            return;
        }

        // Type 2 on the payment package removes the card; on the hybrid package, both type 1 and
        // type 2 do.
        if (event.getType() == 2
                && TextUtils.equals("com.eg.android.AlipayGphone", event.getPackageName())) {
            removeCard("ali_pay_remove");
        }

        if ((event.getType() == 1
                || event.getType() == 2)
                && TextUtils.equals("com.vivo.hybrid", event.getPackageName())) {
            removeCard("hybrid_app_change");
        }

    }

    @Override
    public String getCardPrivateData() {
        return null;
    }

    @Override
    public String getSchema() {
        return "ANT_FOREST";
    }

}
