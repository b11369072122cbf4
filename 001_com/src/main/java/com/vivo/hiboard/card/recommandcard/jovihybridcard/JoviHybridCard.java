/*
 * Shows a ticket-grabbing recommendation card whose body is a hybrid card built through CardClient
 * and placed in a FrameLayout. init and refreshCard store the JoviHybridInfo and its last cp
 * string and hybrid path, then call refreshView, which destroys any previous Card, builds a query
 * string and creates a new one asynchronously. The CardListener wires the created view in, limits
 * how often the card may update based on the network type, and removes the card on failure.
 * Event-bus handlers and the more-button popup remove the card through CardDataManager. For
 * SUCCESS or FAILED tickets, the first show time is saved in preferences so the card can be
 * removed once it has been shown long enough.
 */
package com.vivo.hiboard.card.recommandcard.jovihybridcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.vivo.hiboard.basemodules.preference.PreferenceManager2;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.AccountBindStatusEvent;
import com.vivo.hiboard.basemodules.message.AccountUpdateEvent;
import com.vivo.hiboard.basemodules.message.CpSubscribeEvent;
import com.vivo.hiboard.basemodules.message.app.ApplicationReplaceEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.HybridUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.TicketStatus;
import com.vivo.hiboard.card.recommandcard.model.bean.JoviHybridInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * 推荐卡片之jovi hybrid卡片
 **/
public class JoviHybridCard extends BaseRecommandCard {

    /**
     * Log tag shared by every log call in this class, including those in the anonymous listeners.
     */
    private String TAG = JoviHybridCard.class.getSimpleName();

    private FrameLayout mHybridContainer;
    /**
     * Current hybrid card instance. It is set in onCreated, destroyed in refreshView before a new
     * one is created, and nulled by destroyCard.
     */
    private Card mCard;

    private JoviHybridInfo mJoviHybridInfo;
    private long mRefreshDuraInMobile = 0; //流量刷新时长
    private long mRefreshDuraInWlan = 0; //wifi刷新时长
    /**
     * Holds the SystemClock.elapsedRealtime value in ms from the last allowed update. A value of 0
     * means no update has been allowed yet, and onFailed resets it to 0.
     */
    private long mLastRefreshTime = 0; //上一次刷新时间
    /**
     * The cp string and hybrid path below are compared in refreshCard to skip identical refreshes.
     * Setting them to "" forces the next refresh to rebuild the card.
     */
    private String mLastCpString;  //上一次刷新cp字段
    private String mLastHybridPath;  //上一次刷新hybrid路径

    private String mOpStrIgnore;
    private String mOpStrSetting;

    /**
     * 1800000 ms is 30 minutes for a SUCCESS ticket. The 86400000 ms below is 24 hours for a
     * FAILED ticket. Both are measured from the stored first show time.
     */
    private static long SUCCESS_SHOW_DURATION = 1800000; // 抢票成功提醒卡展示最短时间
    private static long FAILED_SHOW_DURATION = 86400000; // 抢票失败提醒卡展示最短时间

    /**
     * Bound to the main looper so that removals decided on the background thread in
     * checkAutoRemove run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in refreshView from the card version code and returned by isNewCardBg, so it must be
     * assigned before updateCardBg is called there.
     */
    private boolean mIsNewCardBg = false;

    private BaseCardOpWindow.OpItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.info(TAG, "newIgnoreClicked: ignore!!!");
            // Passes true so the message id is written to preferences as gone, along with removing
            // the card from CardDataManager.
            removeCard("ignore_card", true);
            reportJoviCardAbility("2");
        }
    };

    private BaseCardOpWindow.OpItemClickListener mOpSettingCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.info(TAG, "click pop setting");
            jumpToCpAccountBind("tongcheng");
            reportJoviCardAbility("3");
        }
    };

    @Override
    protected boolean isNewCardBg() {
        return mIsNewCardBg;
    }

    public JoviHybridCard(Context context) {
        this(context, null);
    }

    public JoviHybridCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoviHybridCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JoviHybridCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The hybrid card view is added to this container in onCreated, so it must be found before
        // any refreshView call.
        mHybridContainer = findViewById(R.id.hybrid_container);
        mHeaderIcon.setImageDrawable(getResources().getDrawable(R.drawable.cp_tongcheng_icon, null));
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        Logger.info(TAG, "init card");
        // Any other info type is ignored, which leaves mJoviHybridInfo as it was, possibly null.
        if (!(cardInfo instanceof JoviHybridInfo)) {
            Logger.error(TAG, "invalid card info: " + cardInfo);
            return;
        }
        JoviHybridInfo cardAtom = (JoviHybridInfo) cardInfo;
        mJoviHybridInfo = cardAtom;
        mLastHybridPath = mJoviHybridInfo.getHybridPath();
        mLastCpString = mJoviHybridInfo.getCpString();
        refreshView(cardAtom);
        // The show time is recorded only when the mirafen_mainview_status preference equals 1, the
        // same condition under which onCreated keeps the client resumed.
        if (PreferenceManager2.getInstance().getInt("mirafen_mainview_status") == 1) {
            writeShowTime(mJoviHybridInfo);
        }
        // These labels are loaded after refreshView. They are only read when the more button is
        // clicked, and that listener is attached in refreshCard.
        mOpStrIgnore = mContext.getString(R.string.ignore_card);
        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        Logger.info(TAG, "refresh card");
        if (!(cardInfo instanceof JoviHybridInfo)) {
            Logger.info(TAG, "refreshCard not JoviHybridInfo");
            return;
        }
        // This runs before mJoviHybridInfo is replaced below, so it records the info currently
        // held, not cardAtom.
        if (PreferenceManager2.getInstance().getInt("mirafen_mainview_status") == 1) {
            writeShowTime(mJoviHybridInfo);
        }
        JoviHybridInfo cardAtom = (JoviHybridInfo) cardInfo;
        // Skips rebuilding when both the cp string and the hybrid path match the last ones.
        // onFailed and onApplicationReplace clear them so that the same data is loaded again.
        if (TextUtils.equals(cardAtom.getCpString(), mLastCpString) && TextUtils.equals(cardAtom.getHybridPath(), mLastHybridPath)) {
            Logger.info(TAG, "refresh info is same, return !:" + mLastCpString);
            return;
        }
        mJoviHybridInfo = cardAtom;
        mLastHybridPath = mJoviHybridInfo.getHybridPath();
        mLastCpString = mJoviHybridInfo.getCpString();
        refreshView(mJoviHybridInfo);
        setMoreBtnClick();
    }

    /**
     * Builds a two-item popup whose labels and callbacks match by index: item 0 is ignore and item
     * 1 is settings. Both lists must stay in the same order.
     */
    private void setMoreBtnClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> opTexts = new ArrayList<>();
                    opTexts.add(mOpStrIgnore);
                    opTexts.add(mOpStrSetting);

                    List<BaseCardOpWindow.OpItemClickListener> opCallbacks = new ArrayList<>();
                    opCallbacks.add(mOpIgnoreCallback);
                    opCallbacks.add(mOpSettingCallback);

                    CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, mJoviHybridInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opTexts, opCallbacks, getCommonReportData());
                }
            });
        }
    }

    private void refreshView(final JoviHybridInfo hybridInfo) {
        // Without hybrid support the card is removed at once and no Card is created, so mCard
        // keeps whatever value it had.
        if (!HybridUtils.isHybridSupported(mContext)) {
            removeCard("not support hybrid card", false);
            return;
        }

        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.initCardEngine(JoviCardApplication.getApplication());
        }

        mHeaderTitle.setText(hybridInfo.getCardTitle());
        // Resumes the client before creating the card. onCreated pauses it again when the
        // main-view status is not 1.
        CardClient.getInstance().resume();

        // The old card is destroyed here, but its view stays in the container until the new card's
        // onCreated calls removeAllViews.
        if (mCard != null) {
            Logger.info(TAG, "destroy card before create");
            mCard.destroy();
        }

        // The same params object is captured by the listener and used in onCreated for the new
        // view, at full width and wrapped height.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int apkVersion = BaseUtils.getVersionCode(mContext);
        // The __SRC__ block is appended as is, without encoding. Only the cardData and version
        // names and values go through URL encoding. For example, the version value
        // {"mirafenApkVersion":123} is sent percent-encoded.
        StringBuilder sb = new StringBuilder();
        sb.append("?__SRC__={")
                .append("packageName:com.vivo.hiboard,")
                .append("type:mirafen_card,")
                .append("extra:{")
                .append("third_st_param:{")
                .append("source_version:" + apkVersion)
                .append(",card_id:" + hybridInfo.getCardId())
                .append("}}")
                .append("}")
                .append("&")
                .append(encode("cardData"))
                .append("=")
                .append(encode(hybridInfo.getCpString()))
                .append("&")
                .append(encode("version"))
                .append("=")
                .append(encode(getVersion()));

        // These durations are in ms because onUpdate compares them with elapsedRealtime
        // differences. They are stored before createCard so that onUpdate sees the current values.
        mRefreshDuraInMobile = hybridInfo.getRefreshDuraInMobile();
        mRefreshDuraInWlan = hybridInfo.getRefreshDuraInWlan();

        // 新动效
        boolean isOldCardVersion = hybridInfo.getCardVersionCode() <= 26;
        // For example, version code 26 counts as old: it uses the compat hybrid path and the old
        // background. Version 27 uses the raw path and sets mIsNewCardBg to true.
        mIsNewCardBg = !isOldCardVersion;
        updateCardBg(ThemeManager.getInstance().getThemeValue());

        // The query string is passed as the second argument, and the listener receives every
        // lifecycle callback for this creation.
        CardClient.getInstance().createCard(isOldCardVersion ? BaseUtils.getCompatHybridPath(mContext, hybridInfo.getHybridPath()) : hybridInfo.getHybridPath(),
                BaseUtils.builderToString(sb), "", new CardListener() {
                    @Override
                    public void onCreated(Card card) {
                        Logger.info(TAG, "onCardCreate,cardName:" + hybridInfo.getCardTitle());
                        // Clears the previous card's view so that only one hybrid view is shown in
                        // the container.
                        mHybridContainer.removeAllViews();
                        mCard = card;
                        View view = mCard.getView();
                        if (view == null) {
                            Logger.error(TAG, "error getting card view");
                            // A created card with no view is treated like a failure and removed,
                            // but mCard keeps the viewless card.
                            removeCard("onCardCreate empty!", false);
                            return;
                        }
                        mHybridContainer.addView(view, params);
                        // The message callback is attached only after mCard is assigned, because
                        // setCardMessageCallback does nothing while mCard is null.
                        setCardMessageCallback();
                        // When mirafen_mainview_status is not 1, the client is paused right after
                        // creation. This matches the resume call made before createCard.
                        if (PreferenceManager2.getInstance().getInt("mirafen_mainview_status") != 1) {
                            CardClient.getInstance().pause();
                        }
                    }

                    @Override
                    public boolean onUpdate() {
                        // Returns false to refuse an update while less than the refresh duration
                        // for the current network has passed since the last allowed one. For
                        // example, on Wi-Fi with mRefreshDuraInWlan at 600000 and 200000 ms
                        // passed, it returns false. The first update, with mLastRefreshTime at 0,
                        // is always allowed.
                        long currentTime = SystemClock.elapsedRealtime();
                        // Math.abs keeps timePassed non-negative. elapsedRealtime is not reset by
                        // wall-clock changes, so the difference is normally positive anyway.
                        long timePassed = Math.abs(currentTime - mLastRefreshTime);
                        if (CmSwitchManager.getInstance().isWifiConnected()) {
                            Logger.info(TAG, "onCardUpdate,title:" + hybridInfo.getCardTitle() + " ,timePassed:" + timePassed
                                    + " ,refreshDuraInWlan:" + mRefreshDuraInWlan);
                            if (timePassed < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                                return false;
                            }
                        } else if (CmSwitchManager.getInstance().isMobileConnected()) {
                            Logger.info(TAG, "onCardUpdate,title:" + hybridInfo.getCardTitle() + " ,timePassed:" + timePassed
                                    + " ,refreshDuraInMobile:" + mRefreshDuraInMobile);
                            if (timePassed < mRefreshDuraInMobile && mLastRefreshTime != 0) {
                                return false;
                            }
                        } else {
                            // With neither Wi-Fi nor mobile data connected, the Wi-Fi duration is
                            // used as the threshold.
                            Logger.info(TAG, "onCardUpdate,title:" + hybridInfo.getCardTitle() + " ,timePassed:" + timePassed
                                    + " ,refreshDuraOffNetwork:" + mRefreshDuraInWlan);
                            if (timePassed < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                                return false;
                            }
                        }

                        // The timestamp is refreshed only when the update is allowed, so refused
                        // calls do not push the next allowed time later.
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        return true;
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        Logger.error(TAG, "onCardFail,title:" + hybridInfo.getCardTitle() + ",errorCode:" + errorCode);
                        // Resetting the timestamp and the last strings means the next refreshCard
                        // with identical data is not skipped and will try to create the card
                        // again.
                        mLastRefreshTime = 0;
                        mLastCpString = "";
                        mLastHybridPath = "";
                        removeCard("onCardFail", false);
                        // Reports the failure to ReportManager with the error code and card id,
                        // then to ErrorEventReporter with a text description.
                        Map<String, String> map = new HashMap<>();
                        map.put("exception_id", "errorCode:" + errorCode);
                        map.put("card_id", hybridInfo.getCardId());
                        ReportManager.getInstance().reportEvent(0, "00052|035", map);
                        ErrorEventReporter.getInstance().reportError(27, new ReportEvent.ReportEventInfo(),
                                1, new ReportCategory.ReportCategoryInfo(),
                                "card = jovi hybrid card;\nerrorCode = " + errorCode, null);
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

    @Override
    protected void onNexFoldStateChanged(boolean isFoldState) {
        // Rebuilds the card for the new fold state only if a card was already created and info is
        // held.
        if (mCard != null) {
            if (mJoviHybridInfo != null) {
                refreshView(mJoviHybridInfo);
            }
        }
    }

    @Override
    public String getCardType() {
        // Card type reported through CardReporter in click reports.
        return "16";
    }

    @Override
    public String getSchema() {
        // Schema string that the event handlers pass to getExistCard to check whether this card is
        // in CardDataManager's list.
        return "TONGCHENG_GRABBING";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AccountBindStatusEvent event) {
        Logger.info(TAG, "bind status change : " + event.isBound());
        // Only unbinding for the matching cp id removes the card, and only while a card with this
        // schema is in the list.
        if (TextUtils.equals("tongcheng", event.getCpId())) {
            RecommandCardInfo card = getExistCard("TONGCHENG_GRABBING");
            if (!event.isBound() && card != null) {
                removeCard("bind status changed", false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AccountUpdateEvent accountUpdateEvent) {
        Logger.info(TAG, "onAccountUpdate login status: " + accountUpdateEvent.isLogin());
        RecommandCardInfo card = getExistCard("TONGCHENG_GRABBING");
        // A logout removes the card no matter which cp the account belongs to, as long as a card
        // with this schema exists.
        if (!accountUpdateEvent.isLogin() && card != null) {
            removeCard("login status changed", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(CpSubscribeEvent subscribeEvent) {
        Logger.info(TAG, "on receive sp subscribe state change message: cpId=" + subscribeEvent.getCpId()
                + ", isSubscribe=" + subscribeEvent.isSubscribe());
        if (TextUtils.equals(subscribeEvent.getCpId(), "tongcheng")) {
            RecommandCardInfo card = getExistCard("TONGCHENG_GRABBING");
            if (!subscribeEvent.isSubscribe() && card != null) {
                removeCard("switch_close", false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ApplicationReplaceEvent applicationReplaceEvent) {
        // When the hybrid engine package is replaced, the last strings are cleared even if no card
        // exists, so the next refresh builds a fresh card.
        if (TextUtils.equals(applicationReplaceEvent.getPackageName(), "com.vivo.hybrid")) {
            RecommandCardInfo card = getExistCard("TONGCHENG_GRABBING");
            if (card != null) {
                removeCard("hybrid update or uninstall", false);
            }
            mLastCpString = "";
            mLastHybridPath = "";
        }
    }

    /**
     * Does nothing without held info. When isWriteAtrr is true, it stores the message id under
     * grabbing_msg_id_status_gone. In this class that happens only for the ignore item, a card
     * click and the auto-removal after enough exposure.
     */
    private void removeCard(String from, boolean isWriteAtrr) {
        Logger.info(TAG, "removeCard from: " + from + "  isWrite:" + isWriteAtrr);
        if (mJoviHybridInfo == null) {
            Logger.info(TAG, "info is null, return!");
            return;
        }
        CardDataManager.getInstance().removeCard(mJoviHybridInfo);
        if (isWriteAtrr) {
            PrefsUtils.putString(mContext, "grabbing_msg_id_status_gone", mJoviHybridInfo.getMsgId());
        }
    }

    private void setCardMessageCallback() {
        if (mCard != null) {
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(int i, String s) {
                    Logger.info(TAG, "onMessage i:" + i + " s:" + s);
                    // An empty payload is dropped before any code check.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // For these codes, s must be a JSON object whose data field is itself a JSON
                    // string. Its button value is reported as the trace id and its package value
                    // as the package name. A parse failure is only logged.
                    if (i >= 0x2710) {//启动三方上报
                        try {
                            JSONObject params = new JSONObject(s);
                            String event = params.optString("data");
                            JSONObject data = new JSONObject(event);
                            String traceId = data.optString("button");
                            data.optString("url");
                            String pkgName = data.optString("package");
                            CardReporter.getInstance().reportCardClick(getCardType(), getToken(), getCardStatus(), mJoviHybridInfo == null ? "" : mJoviHybridInfo.getListpos(), getCardPrivateData(), traceId, "3", pkgName, getPageStatus());
                        } catch (JSONException e) {
                            Logger.exception(TAG, "parse cp params error", e);
                        }
                    } else {
                        // Other codes count as a card click. A SUCCESS or FAILED ticket card is
                        // then removed after a 1500 ms delay posted on this view, and its message
                        // id is written as gone.
                        if (mJoviHybridInfo != null && (mJoviHybridInfo.getTicketStatus() == TicketStatus.SUCCESS || mJoviHybridInfo.getTicketStatus() == TicketStatus.FAILED)) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    removeCard("click card", true);
                                }
                            }, 1500);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void resetCard() {
        destroyCard();

    }


    /**
     * 销毁hybrid容器
     */
    private void destroyCard() {
        // Detaches the callback, destroys the card and nulls the reference, so refreshView and
        // later calls do not destroy it again.
        if (mCard != null) {
            Logger.info(TAG, "hybrid card destroyed");
            mCard.setMessageCallback(null);
            mCard.destroy();
            mCard = null;
        }
    }

    private void writeShowTime(JoviHybridInfo card) {
        // Runs on the background handler because it reads and writes preferences. Only SUCCESS and
        // FAILED tickets are tracked.
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (card.getTicketStatus() != TicketStatus.SUCCESS && card.getTicketStatus() != TicketStatus.FAILED) {
                    return;
                }
                // The stored value is one JSON object holding msgId and showTime, so only one
                // message is tracked at a time.
                String spString = PrefsUtils.getString(JoviCardApplication.getApplication(), "grabbing_single_status_show_time");
                String spMsgId = "";
                long spShowTime = 0;

                JSONObject newJson = new JSONObject();
                try {
                    newJson.put("msgId", card.getMsgId());
                    newJson.put("showTime", System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If the stored string cannot be parsed, spMsgId keeps its empty default and
                // spShowTime stays 0.
                try {
                    JSONObject json = new JSONObject(spString);
                    spMsgId = json.optString("msgId");
                    spShowTime = json.optLong("showTime");
                } catch (JSONException e) {
                    Logger.warn(TAG, " parse msg time error", e);
                }

                // For the same message, the original show time is kept and checked for expiry. For
                // a different message, the record is overwritten with the current time, so the
                // timer starts from the first show of each message.
                if (TextUtils.equals(spMsgId, card.getMsgId())) {
                    checkAutoRemove(card, spMsgId, spShowTime);
                } else {
                    PrefsUtils.putString(JoviCardApplication.getApplication(), "grabbing_single_status_show_time", newJson.toString());
                }
            }
        });
    }

    private void checkAutoRemove(JoviHybridInfo card, String spMsgId, long spShowTime) {
        long currentTime = System.currentTimeMillis();
        boolean isRemove;
        // For example, a SUCCESS card first shown 31 minutes ago gives 1860000 > 1800000, so it is
        // removed. A FAILED card needs more than 86400000 ms. A card of any other status is never
        // removed here.
        isRemove = (TextUtils.equals(spMsgId, card.getMsgId()) && card.getTicketStatus() == TicketStatus.SUCCESS && (currentTime - spShowTime) > SUCCESS_SHOW_DURATION) ||
                (TextUtils.equals(spMsgId, card.getMsgId()) && card.getTicketStatus() == TicketStatus.FAILED && (currentTime - spShowTime) > FAILED_SHOW_DURATION);

        Logger.info(TAG, "checkNeedRemoveAuto  msg:" + card.getMsgId() + "   spMsg:" + spMsgId + "  isRemove:" + isRemove);
        // A spShowTime of 0 means the stored record had no usable time, so no removal follows. The
        // removal is posted to the main-thread handler because this runs on the background thread.
        if (isRemove && spShowTime != 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeCard("expose enough", true);
                }
            });
        }
    }

    private RecommandCardInfo getExistCard(String schemaType) {
        // Linear search that returns the first non-null entry whose schema matches, or null when
        // none does.
        List<RecommandCardInfo> alreadyCardList = CardDataManager.getInstance().getCardList();
        for (RecommandCardInfo info : alreadyCardList) {
            if (info != null && TextUtils.equals(info.getSchema(), schemaType)) {
                return info;
            }
        }
        return null;
    }

    private String getVersion() {
        // Produces a JSON object such as {"mirafenApkVersion":123}, which is later URL-encoded as
        // the version parameter.
        JSONObject json = new JSONObject();
        try {
            json.put("mirafenApkVersion", BaseUtils.getVersionCode(mContext));
        } catch (JSONException e) {
            Logger.warn(TAG, "get version error", e);
        }

        return json.toString();
    }

    private String encode(String src) {
        try {
            // URLEncoder turns spaces into '+' and other reserved characters into %XX escapes. If
            // encoding throws, the input is returned unchanged.
            src = URLEncoder.encode(src, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Logger.warn(TAG, "encode error, ", e);
        }
        return src;
    }

    @Override
    public String getCardStatus() {
        if (mJoviHybridInfo == null) {
            return "";
        }
        // The ticket status is converted with String.valueOf, which gives "" only when no info is
        // held.
        return String.valueOf(mJoviHybridInfo.getTicketStatus());
    }

    @Override
    public String getCardPrivateData() {
        if (mJoviHybridInfo == null) {
            return "";
        }
        try {
            // Builds the private data object sent with click reports. Any exception, including one
            // from the string lookup, yields "".
            JSONObject data = new JSONObject();
            data.put("cp_name", mContext.getString(R.string.tongcheng_card_title));
            data.put("\u201ccard_type\u201d", "1");
            data.put("card_date", mJoviHybridInfo.getStartDateTime());
            return data.toString();
        } catch (Exception e) {
            Logger.info(TAG, "initCard: e = " + e);
            return "";
        }
    }

}
