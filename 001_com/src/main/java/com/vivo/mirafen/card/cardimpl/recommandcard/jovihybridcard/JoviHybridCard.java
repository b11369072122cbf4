/*
 * Shows a recommendation card whose body is a hybrid card created through CardClient and placed in
 * a container view, and removes the entry from the shared card list when it should stop showing.
 * init and refreshRecommendCard store the info and remember its cp string and hybrid path, then
 * call refreshView. refreshView destroys any previous Card, builds a query from a source block,
 * the URL-encoded card data and a version JSON, and asks CardClient for a new card. The creation
 * callbacks install the view, attach message handling and throttle refreshes by network type.
 * EventBus handlers, the options window and a background show-time check all end in removeCard,
 * which dismisses the info through RecommandCardDataManager and can record its message id as gone.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.jovihybridcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviHybridInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.widgetcard.R;

import app.card.exposure.CardReporter;
import app.event.AppletLabelState;
import app.event.AppletNamedState;
import app.event.AppletTitleState;
import app.http.NetworkManager;
import app.log.AppLog;
import app.model2.ToggleItem;
import app.threading.HeavyWorkerThread;
import news.cards.RecommandCardConstants;
import news.cards.RecommandCardDataManager;
import settings.store.SettingsStore;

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

public class JoviHybridCard extends BaseRecommandCard {
    /**
     * In milliseconds: 86400000 = 24 × 60 × 60 × 1000. checkAutoRemove applies it to
     * TYPE_ABOUT_TO_DEPART cards, counting from the first recorded show.
     */
    private static long FAILED_SHOW_DURATION = 86400000;
    /**
     * In milliseconds: 1800000 = 30 × 60 × 1000. checkAutoRemove applies it to TYPE_NOT_COME
     * cards.
     */
    private static long SUCCESS_SHOW_DURATION = 1800000;

    private String TAG = "JoviHybridCard";
    private FrameLayout mHybridContainer;
    private Card mCard;
    /**
     * Current card info. It is null until init receives a JoviHybridInfo, and the removal, status
     * and report paths check it before use.
     */
    private JoviHybridInfo mJoviHybridInfo;
    /**
     * Refresh intervals in milliseconds, copied from the info on each refreshView and read by
     * onUpdate. A value of 0 lets every update request pass.
     */
    private long mRefreshDuraInMobile = 0L;
    private long mRefreshDuraInWlan = 0L;
    /**
     * elapsedRealtime of the last accepted update. A value of 0 makes the next onUpdate refresh,
     * and onFailed relies on that.
     */
    private long mLastRefreshTime = 0L;
    /**
     * Main-looper handler, so that checkAutoRemove, which runs on the worker thread, performs the
     * removal on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mOpStrIgnore;
    private String mOpStrSetting;
    /**
     * Set in refreshView from the card version code and returned by isNewCardBg. updateCardBg
     * therefore sees this info's value only after that assignment.
     */
    private boolean mIsNewCardBg = false;

    // 上一次成功的卡片数据
    private String mLastCpString;
    /**
     * Paired with mLastCpString to skip a refresh whose data and path are both unchanged. Both are
     * cleared to empty on failure or on the package event, so a later refresh with the same
     * non-empty data is rebuilt.
     */
    private String mLastHybridPath;

    @Override
    protected boolean isNewCardBg() {
        return mIsNewCardBg;
    }

    public JoviHybridCard(@NonNull Context context) {
        this(context, null);
    }

    public JoviHybridCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoviHybridCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JoviHybridCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Options-window ignore item: removes the card, writes its message id to the gone-status
     * setting, then reports ability code "2".
     */
    private BaseCardOpWindow.OnItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "newIgnoreClicked: ignore!!!");
            removeCard("ignore_card", true);
            reportJoviCardAbility("2");
        }
    };

    /**
     * Options-window settings item: opens the account binding page for the cp id used throughout
     * this class, then reports ability code "3".
     */
    private BaseCardOpWindow.OnItemClickListener mOpSettingCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "click pop setting");
            jumpToCpAccountBind("tongcheng");
            reportJoviCardAbility("3");
        }
    };

    /**
     * Dismisses the current info from the shared card list. With write true it also stores the
     * message id under grabbing_msg_id_status_gone. It does nothing before init has set
     * mJoviHybridInfo.
     */
    private void removeCard(String msg, boolean write) {
        AppLog.debugLegacy(TAG, "removeCard from: " + msg + "  isWrite:" + write);
        if (mJoviHybridInfo == null) {
            AppLog.debugLegacy(TAG, "info is null, return!");
            return;
        }
        RecommandCardDataManager.getInstance().dismissCard(mJoviHybridInfo);
        if (write) {
            SharedPreferenceUtils.setSettingString(mContext, "grabbing_msg_id_status_gone", mJoviHybridInfo.getMsgId());
        }
    }

    /**
     * Linear scan of the shared card list for the first non-null entry whose schema equals name.
     * It returns null when none matches, which the event handlers treat as the card not being
     * listed.
     */
    private RecommandCardInfo getExistCard(String name) {
        List<RecommandCardInfo> cardList = RecommandCardDataManager.getInstance().getCardList();
        for (RecommandCardInfo item : cardList) {
            if (item != null && TextUtils.equals(item.getSchema(), name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * When the toggle label matches the package checked below, removes the listed card without
     * writing the gone status. It also clears the last-data pair so the next refresh is not
     * skipped as unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ToggleItem item) {
        if (TextUtils.equals(item.getLabel(), "com.vivo.hybrid")) {
            RecommandCardInfo existCard = getExistCard("TONGCHENG_GRABBING");
            if (existCard != null) {
                removeCard("hybrid update or uninstall", false);
            }
            mLastCpString = "";
            mLastHybridPath = "";
        }
    }

    /**
     * Removes the listed card when the subscription for the cp id checked below turns inactive.
     * Activation and other cp ids do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(AppletNamedState state) {
        AppLog.debugLegacy(TAG, "on receive sp subscribe state change message: cpId=" + state.getName() + ", isSubscribe=" + state.isActive());
        if (TextUtils.equals(state.getName(), "tongcheng")) {
            RecommandCardInfo existCard = getExistCard("TONGCHENG_GRABBING");
            boolean subscribe = state.isActive();
            if (!subscribe && existCard != null) {
                removeCard("switch_close", false);
            }
        }
    }

    /**
     * Same pattern for account binding: a disabled bind state for that cp id removes the listed
     * card, without writing the gone status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AppletLabelState event) {
        AppLog.debugLegacy(TAG, "bind status change : " + event.isEnabled());
        if (TextUtils.equals("tongcheng", event.getLabel())) {
            RecommandCardInfo existCard = getExistCard("TONGCHENG_GRABBING");
            if (!event.isEnabled() && existCard != null) {
                removeCard("bind status changed", false);
            }
        }
    }

    /**
     * Any login event that is not visible removes the listed card. Unlike the other handlers, this
     * one does not filter by cp id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AppletTitleState event) {
        AppLog.debugLegacy(TAG, "onAccountUpdate login status: " + event.isVisible());
        RecommandCardInfo existCard = getExistCard("TONGCHENG_GRABBING");
        if (!event.isVisible() && existCard != null) {
            removeCard("login status changed", false);
        }
    }

    /**
     * Rejects info of any other type and leaves the previous state untouched. The last-data pair
     * is seeded before refreshView, so a later refresh with the same cp string and path is
     * skipped. The show time is written only while mirafen_mainview_status is 1.
     */
    @Override
    public void init(RecommandCardInfo recommendCard) {
        AppLog.debugLegacy(TAG, "init card");
        if (!(recommendCard instanceof JoviHybridInfo)) {
            AppLog.error(TAG, "invalid card info: " + recommendCard);
            return;
        }
        mJoviHybridInfo = (JoviHybridInfo) recommendCard;
        mLastHybridPath = mJoviHybridInfo.getHybridPath();
        mLastCpString = mJoviHybridInfo.getCpString();
        refreshView(mJoviHybridInfo);
        // 展示时间落盘
        if (SettingsStore.getInstance().getInt("mirafen_mainview_status") == 1) {
            writeShowTime(mJoviHybridInfo);
        }
        // Option labels are loaded here, after refreshView. showOpAbilityWindow reads them, so
        // they are null until init has run.
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Container that receives the created card view. The onCreated callback in refreshView
        // adds views to it, so the lookup must succeed before any card is built.
        mHybridContainer = findViewById(R.id.hybrid_container);
        mHeaderIcon.setImageDrawable(getResources().getDrawable(R.drawable.cp_tongcheng_icon, null));
    }

    @Override
    public String getCardStatus() {
        // Ticket status as a decimal string, or empty before init.
        if (mJoviHybridInfo == null) {
            return "";
        }
        return String.valueOf(mJoviHybridInfo.getTicketStatus());
    }

    @Override
    public String getCardType() {
        return "16";
    }

    @Override
    public String getCardPrivateData() {
        if (mJoviHybridInfo == null) {
            return "";
        }
        // Builds a small JSON holding the title, a card type and the start date. Any exception is
        // logged and yields an empty string, and a missing info also yields an empty string.
        try {
            JSONObject privateData = new JSONObject();
            privateData.put("cp_name", mContext.getString(R.string.tongcheng_card_title));
            privateData.put("“card_type”",  "1");
            privateData.put("card_date",  mJoviHybridInfo.getStartDateTime());
            return privateData.toString();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
        }
        return "";
    }

    @Override
    protected void onNexFoldStateChanged(boolean isFold) {
        // Rebuilds the card from the current info on a fold-state change, but only while a created
        // card exists.
        if (mCard != null && mJoviHybridInfo != null) {
            refreshView(mJoviHybridInfo);
        }
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo recommendCard) {
        AppLog.debugLegacy(TAG, "refresh card");
        // Accepts only JoviHybridInfo. The show-time write uses the info held before this refresh.
        // If the cp string and hybrid path both equal the last ones, the view is kept; otherwise
        // the new info is stored and rebuilt.
        if (!(recommendCard instanceof JoviHybridInfo)) {
            AppLog.debugLegacy(TAG, "refreshCard not JoviHybridInfo");
            return;
        }
        if (SettingsStore.getInstance().getInt("mirafen_mainview_status") == 1) {
            writeShowTime(mJoviHybridInfo);
        }
        JoviHybridInfo refreshInfo = (JoviHybridInfo) recommendCard;

        // 刷新时和上次数据一样，则不刷新
        if (TextUtils.equals(refreshInfo.getCpString(), mLastCpString) && TextUtils.equals(refreshInfo.getHybridPath(), mLastHybridPath)) {
            AppLog.debugLegacy(TAG, "refresh info is same, return !:" + mLastCpString);
            return;
        }

        mJoviHybridInfo = refreshInfo;
        mLastHybridPath = refreshInfo.getHybridPath();
        mLastCpString = mJoviHybridInfo.getCpString();

        refreshView(mJoviHybridInfo);
    }

    private void refreshView(JoviHybridInfo recommendCard) {
        // If hybrid cards are unavailable, the card is removed instead. Otherwise each call
        // destroys the current Card before asking CardClient for a new one. The old view stays in
        // the container until onCreated clears it.
        if (!HybridVersionHelper.isHybridCardAvailable(mContext)) {
            removeCard("not support hybrid card", false);
            return;
        }
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.initCardEngine(BaseModuleApplication.getApplication());
        }
        mHeaderTitle.setText(recommendCard.getCardTitle());
        CardClient.getInstance().resume();

        if (null != mCard) {
            AppLog.debugLegacy(TAG, "destroy card before create");
            mCard.destroy();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The query becomes ?__SRC__={...}&cardData=<encoded cp string>&version=<encoded JSON>,
        // and only the __SRC__ part is left unencoded. For example, version code 5000 gives
        // version=%7B%22mirafenApkVersion%22%3A5000%7D.
        int mirafenVersion = BaseUtils.getMiraFenVersionCode(mContext);
        String host = "__SRC__" + "={" +
                "packageName:" + "com.vivo.mirafen" + "," +
                "type:" + "mirafen_card" + "," +
                "extra:" + "{third_st_param:" + "{source_version:" + mirafenVersion +
                ",card_id:" + recommendCard.getRecommendCardId() + "}}" + "}";
        String param = encode("cardData") + "=" + encode(recommendCard.getCpString());
        String versionParam = encode("version") + "=" + encode(getVersion());
        final StringBuilder joinHostSb = new StringBuilder()
                .append("?").append(host)
                .append("&").append(param)
                .append("&").append(versionParam);

        // Intervals are re-read from each info, so onUpdate uses the latest values for this card.
        mRefreshDuraInMobile = recommendCard.getRefreshDuraInMobile();
        mRefreshDuraInWlan = recommendCard.getRefreshDuraInWlan();

        // A card version code of 26 or lower counts as old: it loads through the legacy path
        // helper and keeps the old background. For example, 27 uses the raw hybrid path and the
        // new background.
        boolean isOldCard = recommendCard.getCardVersionCode() <= 26;
        mIsNewCardBg = !isOldCard;

        // The background is updated after mIsNewCardBg is set, so isNewCardBg reports this info's
        // value.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        CardClient.getInstance().createCard(isOldCard ? BaseUtils.getLegacyCardPath(mContext, recommendCard.getHybridPath()) : recommendCard.getHybridPath(), BaseUtils.toCardParams(joinHostSb), "", new CardListener() {
            @Override
            public void onCreated(Card card) {
                AppLog.debugLegacy(TAG, "onCardCreate,cardName:" + recommendCard.getCardTitle());
                // Clears the previous view before adding the new one. If the created card has no
                // view, the info is removed without writing the gone status.
                mHybridContainer.removeAllViews();
                mCard = card;
                View view = mCard.getView();
                if (null == view) {
                    AppLog.error(TAG, "error getting card view");
                    removeCard("onCardCreate empty!", false);
                    return;
                }
                mHybridContainer.addView(view, params);
                setCardMessageCallback();

                // When the main view status is not 1, the client is paused right after creation,
                // undoing the resume at the start of refreshView.
                if (SettingsStore.getInstance().getInt("mirafen_mainview_status") != 1) {
                    CardClient.getInstance().pause();
                }
            }

            @Override
            public void onReloadStart() {
                AppLog.debugLegacy(TAG, "onReloadStart");
            }

            @Override
            public void onReloadEnd() {
                AppLog.debugLegacy(TAG, "onReloadEnd");
            }

            @Override
            public void onFailed(int errorCode) {
                AppLog.error(TAG, "onCardFail,title:" + recommendCard.getCardTitle() + ",errorCode:" + errorCode);
                // Resets throttling and the last-data pair so a later refresh with the same data
                // rebuilds. It then removes the card and reports the error code through both
                // reporters.
                mLastRefreshTime = 0;

                mLastCpString = "";
                mLastHybridPath = "";
                removeCard("onCardFail", false);
                Map<String, String> map = new HashMap<>();
                map.put("exception_id", "errorCode:" + errorCode);
                map.put("card_id", recommendCard.getRecommendCardId());
                VivoDataReporter.getInstance().reportEventChecked(0, "00052|035", map);
                FFPMReporter.getInstance().reportEvent(
                        27,
                        new FFPMLevel.LevelThree(),
                        1,
                        new FFPMTrouble.TroubleOne(),
                        "card = jovi hybrid card;\n" + "errorCode = " + errorCode,
                        null
                );
            }

            @Override
            public boolean onUpdate() {
                // Compares the time since the last accepted update with the interval for the
                // current network, and an unset last time always passes. Example: with a 600000 ms
                // Wi-Fi interval and the last accept 300000 ms ago, it returns false; at 600000 ms
                // it returns true and restarts the clock. With neither Wi-Fi nor mobile, the WLAN
                // interval applies.
                long timedifference = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);
                boolean shouldFresh = false;
                if (NetworkManager.getInstance().isWifi()) {
                    AppLog.debugLegacy(TAG, "onCardUpdate,title:" + recommendCard.getCardTitle() + " ,timePassed:" + timedifference + " ,refreshDuraInWlan:" + mRefreshDuraInWlan);
                    if (timedifference >= mRefreshDuraInWlan || mLastRefreshTime == 0) {
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        shouldFresh = true;
                    }
                } else if (NetworkManager.getInstance().isMobile()) {
                    AppLog.debugLegacy(TAG, "onCardUpdate,title:" + recommendCard.getCardTitle() + " ,timePassed:" + timedifference + " ,refreshDuraInMobile:" + mRefreshDuraInMobile);
                    if (timedifference >= mRefreshDuraInMobile || mLastRefreshTime == 0) {
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        shouldFresh = true;
                    }
                } else {
                    AppLog.debugLegacy(TAG, "onCardUpdate,title:" + recommendCard.getCardTitle() + " ,timePassed:" + timedifference + " ,refreshDuraOffNetwork:" + mRefreshDuraInWlan);
                    if (timedifference >= mRefreshDuraInWlan || mLastRefreshTime == 0) {
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        shouldFresh = true;
                    }
                }
                return shouldFresh;
            }
        });
    }

    private void setCardMessageCallback() {
        // Messages are split by code. Codes of 10000 or more carry JSON whose data field is itself
        // a JSON string, and its button and package values feed a click report. Lower codes count
        // as a card click.
        if (mCard != null) {
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(int i, String s) {
                    AppLog.debugLegacy(TAG, "onMessage i:" + i + " s:" + s);
                    // Empty payloads are ignored for every code.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (i >= 10000) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String data = jsonObject.optString("data");
                            JSONObject dataJsonObject = new JSONObject(data);
                            String button = dataJsonObject.optString("button");
                            String url = dataJsonObject.optString("url");
                            String pkg = dataJsonObject.optString("package");
                            CardReporter.getInstance().reportCardEvent(getCardType(), getToken(),
                                    getCardStatus(), mJoviHybridInfo != null ? mJoviHybridInfo.getListpos() : "", getCardPrivateData(), button, "3", pkg, getPageStatus());
                        } catch (JSONException e) {
                            AppLog.debugLegacyWithThrowable(TAG, "parse cp params error", e);
                        }
                    } else {
                        // A card click in either of the two ticket states removes the card 1500 ms
                        // later and writes the gone status. Other states keep the card.
                        if (mJoviHybridInfo != null && (mJoviHybridInfo.getTicketStatus() == RecommandCardConstants.TYPE_ABOUT_TO_DEPART || mJoviHybridInfo.getTicketStatus() == RecommandCardConstants.TYPE_NOT_COME)) {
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

    private void writeShowTime(JoviHybridInfo recommendCard) {
        // Runs on HeavyWorkerThread and only for the two ticket states. The stored record keeps
        // the msgId and time of the first show. A different msgId overwrites it with the current
        // time, while the same msgId keeps the old time and goes to checkAutoRemove, so durations
        // count from the first show.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (recommendCard.getTicketStatus() != RecommandCardConstants.TYPE_ABOUT_TO_DEPART
                        && recommendCard.getTicketStatus() != RecommandCardConstants.TYPE_NOT_COME) {
                    return;
                }
                String jsonString = SharedPreferenceUtils.getSettingString(BaseModuleApplication.getApplication(), "grabbing_single_status_show_time");
                String oldMsgId = "";
                long oldTime = 0L;
                JSONObject newObject = new JSONObject();
                try {
                    newObject.put("msgId", recommendCard.getMsgId());
                    newObject.put("showTime", System.currentTimeMillis());
                } catch (JSONException e) {
                    AppLog.errorWithThrowable(TAG, "writeShowTime: ", e);
                }

                try {
                    // A missing or malformed stored string leaves oldMsgId empty and oldTime 0.
                    // checkAutoRemove never removes a card when oldTime is 0.
                    JSONObject object = new JSONObject(jsonString);
                    oldMsgId = object.optString("msgId");
                    oldTime = object.optLong("showTime");
                } catch (JSONException e) {
                    AppLog.errorWithThrowable(TAG, " parse msg time error", e);
                }
                if (TextUtils.equals(oldMsgId, recommendCard.getMsgId())) {
                    checkAutoRemove(recommendCard, oldMsgId, oldTime);
                } else {
                    SharedPreferenceUtils.setSettingString(BaseModuleApplication.getApplication(), "grabbing_single_status_show_time", newObject.toString());
                }
            }
        });
    }

    private void checkAutoRemove(JoviHybridInfo recommendCard, String oldMsgId, long oldTime) {
        // Called from the worker thread. Example: a TYPE_NOT_COME card first shown at t and
        // checked at t + 1800001 ms exceeds SUCCESS_SHOW_DURATION, so the removal is posted to the
        // main thread and the gone status is written. At exactly t + 1800000 the card stays.
        boolean needAutoRemove = false;
        long nowTime = System.currentTimeMillis();
        // 未取票状态，露出30分钟，自动移除
        if (TextUtils.equals(oldMsgId, recommendCard.getMsgId()) && recommendCard.getTicketStatus() == RecommandCardConstants.TYPE_NOT_COME && nowTime - oldTime > SUCCESS_SHOW_DURATION) {
            needAutoRemove = true;
        }
        // 取票失败状态，露出1天，自动移除
        if (TextUtils.equals(oldMsgId, recommendCard.getMsgId()) && recommendCard.getTicketStatus() == RecommandCardConstants.TYPE_ABOUT_TO_DEPART && nowTime - oldTime > FAILED_SHOW_DURATION) {
            needAutoRemove = true;
        }
        AppLog.debugLegacy(TAG, "checkNeedRemoveAuto  msg:" + recommendCard.getMsgId() + "   spMsg:" + oldMsgId + "  isRemove:" + needAutoRemove);
        if (!needAutoRemove || oldTime == 0) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                removeCard("expose enough", true);
            }
        });
    }

    // URL-encode params to prevent special characters that the card uri does not support
    private String encode(String str) {
        try {
            // On an encoding error the input string is returned unchanged. URLEncoder turns spaces
            // into '+'.
            str = URLEncoder.encode(str, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            AppLog.errorWithThrowable(TAG, "encode error, ", e);
        }
        return str;
    }

    @Override
    public String getSchema() {
        // The same schema string the event handlers use to find this card in the shared list.
        return "TONGCHENG_GRABBING";
    }

    @Override
    protected void showOpAbilityWindow(boolean isNewBgStyle, int fromState, boolean problemFromCard, BaseCardOpWindow.OnStateChangeListener listener) {
        // Always passes false as the new-background flag to the superclass. It then shows the two
        // options in a fixed order that matches their listeners. The window anchors to the card
        // itself when the problem came from the card, and to the more view otherwise.
        super.showOpAbilityWindow(false, fromState, problemFromCard, listener);
        List<String> abilityTexts = new ArrayList<>();
        abilityTexts.add(mOpStrIgnore);
        abilityTexts.add(mOpStrSetting);
        List<BaseCardOpWindow.OnItemClickListener> clickListenerList = new ArrayList<>();
        clickListenerList.add(mOpIgnoreCallback);
        clickListenerList.add(mOpSettingCallback);
        View cardView = problemFromCard ? this : mCardMoreView;

        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, cardView, mJoviHybridInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, abilityTexts, clickListenerList, getCommonReportData(), fromState, problemFromCard, listener);
    }

    @Override
    public void resetCard() {
        // Reset tears down only the hybrid card. The info and the last-data pair are kept.
        destroyCard();
    }

    private void destroyCard() {
        // Detaches the message callback before destroy and sets mCard to null, so
        // onNexFoldStateChanged stops rebuilding until a new card is created.
        if (null != mCard) {
            AppLog.debugLegacy(TAG, "hybrid card destroyed");
            mCard.setMessageCallback(null);
            mCard.destroy();
            mCard = null;
        }
    }

    private String getVersion() {
        // This produces JSON such as {"mirafenApkVersion":5000}, which is then URL-encoded into
        // the version parameter.
        JSONObject object = new JSONObject();
        try {
            // If the put fails, the object stays empty and the string {} is returned.
            object.put("mirafenApkVersion", BaseUtils.getMiraFenVersionCode(mContext));
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "get version error", e);
        }
        return object.toString();
    }
}
