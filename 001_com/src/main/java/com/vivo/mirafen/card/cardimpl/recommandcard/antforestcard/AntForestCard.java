/*
 * Shows a recommendation card whose body is a hybrid card that CardClient builds from the stored
 * info's path and parameters, hosted in a frame container inside the card layout. init and
 * refreshRecommendCard store the info and call refreshAntForestCard, which destroys any previous
 * card, builds a query string and requests a new card. The listener then attaches the card's view,
 * throttles updates by network type, and dismisses and reports the card on failure. Main-thread
 * EventBus handlers dismiss the card through the shared data manager when settings, binding,
 * account, subscription or app-install state changes, and destroyCard releases the hybrid card.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.antforestcard;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.basemodules.util.ToastHelper;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AntForestInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

import app.card.exposure.CardReporter;
import app.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.event.AntForestAuthorizationEvent;
import app.event.AppletNamedState;
import app.event.AppletLabelState;
import app.event.AppletTitleState;
import app.event.ApplicationChangeEvent;
import app.event.AuthorityState;

import app.http.NetworkManager;

import news.cards.RecommandCardDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.sdk.CardClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AntForestCard extends BaseRecommandCard {
    private static final String TAG = "AntForestCard";

    /**
     * Starts true, becomes false only after init receives a valid AntForestInfo, and is set back
     * to true by removeCard; several event handlers return early while it is true.
     */
    private boolean mIsDisappear = true;
    /**
     * Looked up in onFinishInflate, so init and refresh must not run before inflation finishes.
     */
    private FrameLayout mHybridContainer;
    /**
     * The last accepted info. Its equality and create timestamp decide whether a refresh rebuilds
     * the card, and removeCard uses it to dismiss the card.
     */
    private AntForestInfo mAntForestInfo;
    /**
     * Set only in onCreated and cleared in destroyCard; onNexFoldStateChanged rebuilds the card
     * only while it is non-null.
     */
    private Card mCard;
    private String mOpStrIgnore;
    /**
     * Uptime in milliseconds of the last update that onUpdate allowed. A value of 0 means no
     * update has been allowed yet, so the next one always passes.
     */
    private long mLastRefreshTime = 0;
    /**
     * Minimum interval between allowed updates on mobile data, taken from the info on each refresh
     * and compared against elapsedRealtime differences.
     */
    private long mRefreshDuraInMobile = 0;
    /**
     * Minimum interval on Wi-Fi, also used when the device is on neither Wi-Fi nor mobile data.
     */
    private long mRefreshDuraInWlan = 0;
    private AlertDialog mBindDialog;

    /**
     * 忽略点击回调
     */
    private BaseCardOpWindow.OnItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OnItemClickListener() {
        // Dismisses the card, then reports ability code "2" for the ignore action.
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "newIgnoreClicked: ignore!!!");
            removeCard("ignore_card");
            reportJoviCardAbility("2");
        }
    };

    /**
     * Every constructor chains down to the four-argument form, which passes the style arguments to
     * the base card unchanged.
     */
    public AntForestCard(@NonNull Context context) {
        this(context, null);
    }

    public AntForestCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntForestCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AntForestCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * URL-encodes with UTF-8. If encoding ever throws, the error is logged and the unencoded input
     * is returned, so the caller still gets a string.
     */
    private String encode(String param) {
        try {
            param = URLEncoder.encode(param, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            AppLog.errorWithThrowable(TAG, "encode error, ", e);
        }
        return param;
    }

    /**
     * Requires a non-null info. The old card is destroyed at once, but mCard keeps the old
     * reference until onCreated replaces it.
     */
    private void refreshAntForestCard(AntForestInfo info) {

        // Shows the container before the new card arrives, so the host view is visible when
        // onCreated adds the card view.
        mHybridContainer.setVisibility(VISIBLE);

        // Asks the main module to initialise the card engine before any card is created; this step
        // is skipped if that service is absent.
        if (null != mIMainAppModuleService) {
            mIMainAppModuleService.initCardEngine(BaseModuleApplication.getApplication());
        }

        if (mCard != null) {
            AppLog.debugLegacy(TAG, "destroy card before create");
            mCard.destroy();
        }

        // This version code goes unencoded into __SRC__, and the same code is read again below for
        // the encoded mirafenVersion parameter.
        int mirafenVersion = BaseUtils.getMiraFenVersionCode(this.mContext);
        // The __SRC__ value is added unencoded, while cardData and mirafenVersion are URL-encoded.
        // For example, version 1234 and card id 7 give
        // ?__SRC__={packageName:com.vivo.mirafen,type:mirafen_card,extra:{third_st_param:{source_version:1234,card_id:7}}}&cardData=...&mirafenVersion=1234.
        StringBuilder srcBuild = new StringBuilder()
                .append("?__SRC__={")
                .append("packageName:com.vivo.mirafen,")
                .append("type:mirafen_card,")
                .append("extra:{third_st_param:{")
                .append("source_version:").append(mirafenVersion)
                .append(",card_id:").append(info.getHybridCardId())
                .append("}}}")
                .append("&")
                .append(encode("cardData"))
                .append("=")
                .append(encode(info.getParams()))
                .append("&")
                .append(encode("mirafenVersion"))
                .append("=")
                .append(encode(String.valueOf(BaseUtils.getMiraFenVersionCode(this.mContext))));

        AppLog.debugLegacy(TAG, "path: " + info.getHybridPath());

        // Copied into fields so that onUpdate, which runs later, throttles against the intervals
        // of the info being shown.
        mRefreshDuraInMobile = info.getRefreshDuraInMobile();
        mRefreshDuraInWlan = info.getRefreshDuraInWlan();
        // The hybrid path gets scale parameters appended, and the query string gets the version
        // appended before it is passed as the card's source.
        CardClient.getInstance().createCard(BaseUtils.appendScaleParams(mContext, info.getHybridPath()), BaseUtils.appendMiraFenVersion(srcBuild),
                "", new CardListener() {
            @Override
            public void onCreated(Card card) {
                AppLog.debugLegacy(TAG, "onCardCreate");
                // Clears any view left from an earlier card, so the container holds at most the
                // newest card view.
                mHybridContainer.removeAllViews();
                mCard = card;
                View cardView = mCard.getView();
                // A card without a view cannot be shown, so the card is dismissed instead of
                // leaving an empty container.
                if (cardView == null) {
                    AppLog.error(TAG, "error getting card view");
                    removeCard("onCardCreate empty!");
                } else {
                    mHybridContainer.addView(cardView);
                    // Installed only after the view is attached, because the callback reports
                    // exposure for a visible card.
                    setCardMessageCallback();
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
            public boolean onUpdate() {
                AppLog.debugLegacy(TAG, "onCardUpdate");
                // The absolute difference is taken so that a stored time later than now still
                // yields a non-negative duration. For example, on Wi-Fi with an interval of 60000,
                // a last time of 10000 and now at 50000, the duration is 40000, so the update is
                // refused. At 70000 it is allowed and 70000 is stored.
                long currentTime = SystemClock.elapsedRealtime();
                long duration = Math.abs(currentTime - mLastRefreshTime);
                if (NetworkManager.getInstance().isWifi()) {
                    if (mLastRefreshTime == 0 || duration >= mRefreshDuraInWlan) {
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        return true;
                    }
                } else if (NetworkManager.getInstance().isMobile()) {
                    if (mLastRefreshTime == 0 || duration >= mRefreshDuraInMobile) {
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        return true;
                    }
                } else {
                    // Without Wi-Fi or mobile data, the Wi-Fi interval applies.
                    if (mLastRefreshTime == 0 || duration >= mRefreshDuraInWlan) {
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onFailed(int errorCode) {
                AppLog.error(TAG, "onCardFail errorCode:" + errorCode);
                // Resetting to 0 lets the first update of any later card pass the throttle.
                mLastRefreshTime = 0;
                removeCard("onCardFail");
                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("exception_id", "errorCode:" + errorCode);
                reportMap.put("card_id", "antforest");
                // Reports the failure twice: as a checked analytics event carrying the error code,
                // and as an FFPM trouble event at level three.
                VivoDataReporter.getInstance().reportEventChecked(0, "00052|035", reportMap);
                FFPMReporter.getInstance().reportEvent(27, new FFPMLevel.LevelThree(), 1, new FFPMTrouble.TroubleOne(), "card = ant forest card;\nerrorCode = " + errorCode, null);
            }
        });
    }

    @Override
    public void resetCard() {
        // Resetting releases only the hybrid card. The stored info and mIsDisappear are left as
        // they are.
        destroyCard();
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        // Info of any other type is logged and ignored, so mIsDisappear stays true and nothing is
        // built.
        if (!(cardInfo instanceof AntForestInfo)) {
            AppLog.error(TAG, "invalid card info: ");
            return;
        }
        mIsDisappear = false;
        mAntForestInfo = (AntForestInfo) cardInfo;
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
        AppLog.debugLegacy(TAG, "init ant forest card type: " + mAntForestInfo.getType());
        refreshAntForestCard(mAntForestInfo);
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "refresh card");
        if (!(cardInfo instanceof AntForestInfo)) {
            AppLog.debugLegacy(TAG, "refreshCard not AntForestInfo");
            return;
        }

        AntForestInfo info = (AntForestInfo) cardInfo;
        // The card is rebuilt only when the info differs or carries a different create timestamp.
        // Resending identical data does nothing, but the same data with a new timestamp forces a
        // rebuild.
        if (info.equals(mAntForestInfo)
                && info.getCreateTimeStamp() == mAntForestInfo.getCreateTimeStamp()) {
            AppLog.debugLegacy(TAG, "refreshCard same info return");
            return;
        }

        mAntForestInfo = info;
        refreshAntForestCard(mAntForestInfo);
    }

    /**
     * Does nothing beyond logging when no info was ever stored. Otherwise it marks the card as
     * gone and asks the data manager to dismiss it. The hybrid card itself is released only by
     * destroyCard.
     */
    private void removeCard(String removeFrom) {
        AppLog.debugLegacy(TAG, "removeCard from: " + removeFrom);
        if (mAntForestInfo != null) {
            mIsDisappear = true;
            RecommandCardDataManager.getInstance().dismissCard(mAntForestInfo);
        }
    }

    /**
     * The message is parsed and re-serialised, so only valid JSON reaches the card, always on
     * channel 0. Invalid text is logged and dropped, and nothing is sent when no card exists.
     */
    private void sendMessageToAntForest(String message) {
        if (null != mCard) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String params = jsonObject.toString();
                mCard.sendMessage(0, params);
            } catch (JSONException e) {
                AppLog.error(TAG, "generate json error:" + e.toString());
            }
        }
    }

    /**
     * Unlike the account handlers, this one does not check mIsDisappear; removeCard still needs
     * stored info to act.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntForestAuthorizationChange(AntForestAuthorizationEvent authorizationEvent) {
        if (!JoviAdviceSettingsDataManager.Companion.isForestAndCharityEnabled()) {
            removeCard("ant_forest_authority_disable");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AppletLabelState cpEvent) {
        AppLog.debugLegacy(TAG, "bind status change : " + cpEvent.isEnabled());
        if (mIsDisappear) {
            AppLog.debugLegacy(TAG, "onAntForestAuthorizationChange card is disappear");
            return;
        }
        // Unbinding the label "ant_forest" removes only cards whose info type is 2; other types
        // stay.
        if (TextUtils.equals("ant_forest", cpEvent.getLabel())
                && !cpEvent.isEnabled()) {
            if (mAntForestInfo != null && mAntForestInfo.getType() == 2) {
                removeCard("ant_forest_unbind");
            }

        }
    }

    /**
     * 响应AI和权限开关变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistantStatusChange(AuthorityState event) {
        // Dismisses the card whenever the combined AI and authority setting is off, whatever
        // mIsDisappear holds.
        if (!JoviAdviceSettingsDataManager.Companion.isAiAndAuthEnabled()) {
            removeCard("assistant_unable");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AppletTitleState cpEvent) {
        if (mIsDisappear) {
            AppLog.debugLegacy(TAG, "onAccountUpdate card is disappear");
            return;
        }
        AppLog.debugLegacy(TAG, "onAccountUpdate login status: " + cpEvent.isVisible());
        // A title state that is not visible dismisses the card.
        if (!cpEvent.isVisible()) {
            removeCard("account_quit");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationChange(ApplicationChangeEvent event) {
        if (mIsDisappear) {
            AppLog.debugLegacy(TAG, "onApplicationChange card is disappear");
            return;
        }
        // 支付宝被移除
        if (event.getType() == 2
                && TextUtils.equals("com.eg.android.AlipayGphone", event.getPackageName())) {
            removeCard("ali_pay_remove");
        }

        // 快应用引擎安装/卸载时删除卡片
        if ((event.getType() == 1 || event.getType() == 2)
                && TextUtils.equals("com.vivo.hybrid", event.getPackageName())) {
            removeCard("hybrid_app_change");
        }
    }

    /**
     * 蚂蚁森林订阅开关变化监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(AppletNamedState appEvent) {
        AppLog.debugLegacy(TAG, "on receive sp subscribe state change message: cpId="
                + appEvent.getName() + ", isSubscribe=" + appEvent.isActive());
        // Only the "ant_forest" subscription turning inactive dismisses the card; other names and
        // activations are ignored.
        if (TextUtils.equals(appEvent.getName(), "ant_forest") && !appEvent.isActive()) {
            removeCard("switch_close");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHybridContainer = findViewById(R.id.ant_forest_hybrid_container);
        mHeaderTitle.setText(R.string.ant_forest_name);
        mHeaderIcon.setImageResource(R.drawable.cp_ant_forest_icon);
        // On OS 15 and later, the container gets a 4 dp top margin. The cast assumes the
        // container's parent is a LinearLayout.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHybridContainer.getLayoutParams();
            layoutParams.topMargin = BaseUtils.dpToPx(mContext, 4.0F);
        }
    }

    @Override
    public void onMovingInMiraFen(int mode) {
        super.onMovingInMiraFen(mode);
        AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage in mode: " + mode + " mIsDisappear: " + mIsDisappear);
        // Nothing else happens here while the card is gone; the check only logs.
        if (mIsDisappear) {
            AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage card is disappear");
        }
    }

    @Override
    public void onMovingOutMiraFen(int mode) {
        super.onMovingOutMiraFen(mode);
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen out mode: " + mode + " mIsDisappear: " + mIsDisappear);
        if (mIsDisappear) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen card is disappear");
            return;
        }
        // Closes a bind dialog that is still showing when the card moves out.
        if (null != mBindDialog && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
    }

    @Override
    public void onNexFoldStateChanged(boolean folded) {
        // A fold change rebuilds the card with the stored info so the scale parameters match the
        // new state. Without a live card, nothing is rebuilt.
        if (mCard != null) {
            refreshAntForestCard(mAntForestInfo);
        }
    }

    @Override
    public String getCardType() {
        // The type code and the status below are passed to CardReporter with each exposure report.
        return "8";
    }

    @Override
    public String getCardStatus() {
        return "-1";
    }

    @Override
    public String getSchema() {
        return "ANT_FOREST";
    }

    @Override
    public String getCardPrivateData() {
        // No private data is sent, so the exposure report receives null in this position.
        return null;
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    protected void onPopWindowSettingClicked() {
        // Account binding opens only when the payment app package is installed; otherwise the user
        // sees a short toast.
        if (BaseUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
            jumpToCpAccountBind("ant_forest");
        } else {
            ToastHelper.showToast(mContext, R.string.ant_forest_not_install_ali_pay, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 设置Card消息的回调
     */
    private void setCardMessageCallback() {
        // Only message code -1 with a non-empty payload triggers an exposure report with click
        // type "2". The list position falls back to an empty string when no info is stored.
        if (mCard != null) {
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(int i, String s) {
                    AppLog.debugLegacy(TAG, "onMessage i:" + i + " s:" + s);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    if (i == -1) {
                        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(),
                                (mAntForestInfo != null ? mAntForestInfo.getListpos() : ""), getCardPrivateData(), "null",
                                "2", "com.eg.android.AlipayGphone", getPageStatus());
                    }
                }
            });
        }
    }

    /**
     * The callback is cleared before destroy so no further messages reach this view. mCard is then
     * set to null, so a repeat call does nothing and fold changes do not rebuild the card.
     */
    public void destroyCard() {
        if (null != mCard) {
            AppLog.debugLegacy(TAG, "hybrid card destroyed");
            mCard.setMessageCallback(null);
            mCard.destroy();
            mCard = null;
        }
    }

    @Override
    protected void showOpAbilityWindow(boolean isOneClickMode, int bubbleType, boolean shakeEvent, BaseCardOpWindow.OnStateChangeListener listener) {
        // The base window is always asked for the non-one-click mode, whatever the caller passed.
        super.showOpAbilityWindow(false, bubbleType, shakeEvent, listener);
        // Labels and listeners form two parallel lists that the window pairs by position: ignore
        // always comes first, and settings is added second only when its label or listener is
        // present.
        ArrayList<String> opStrArr = new ArrayList<>();
        opStrArr.add(mOpStrIgnore);
        if (!TextUtils.isEmpty(mOpStrSettings)) {
            opStrArr.add(mOpStrSettings);
        }

        ArrayList<BaseCardOpWindow.OnItemClickListener> opListenerArr = new ArrayList<>();
        opListenerArr.add(mOpIgnoreCallback);
        if (null != mSettingClickCallback) {
            opListenerArr.add(mSettingClickCallback);
        }
        // A shake event anchors the pop-up to the whole card; otherwise it is anchored to the more
        // button.
        View view = shakeEvent ? this : mCardMoreView;
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, view, mAntForestInfo,
                BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opStrArr, opListenerArr, getCommonReportData(), bubbleType,
                shakeEvent, listener);
    }
}
