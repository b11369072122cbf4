/*
 * Chooses which account-binding recommendation card, if any, shows in the main region and which
 * entries go to the pending guess-like list, keeping RecommandCardDataManager's lists and
 * cardCallback in step. onLifeCycle posts a bind-state request from a pool thread.
 * BindRequestCallback and BindDataRunnable pass the response to processDataFromServer, which
 * parses each entry, syncs per-cp flags in CpAccountBindManager and collects the unbound, hit and
 * visible entries. processBindData filters those through shouldShowInMainRegion and picks one,
 * then processGuessLikeData queues up to two of the others. lastRequestTime, frozen and
 * pendingTask are shared with the callback classes.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.util.TongChengGuideHelper;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import accountbind.AccountBindingChecker;
import accountbind.CheckerRegistry;

import app.card.exposure.JoviCardHelper;
import app.event.AppletLabelState;
import app.event.AppletNamedState;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.model2.GlobalValueChangedEvent;
import app.threading.ThreadPoolManager;

import eventbus.EventBus2;

import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

import settings.store.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindingModel extends CardModelBase {
    static final String TAG = "AccountBindingModel";

    /**
     * Listener for every card this model adds or removes; each add or remove on
     * RecommandCardDataManager is paired with the matching call here, so the two views stay in
     * step.
     */
    private CardModelListener cardCallback = null;
    /**
     * Wall-clock time of the last successful bind response, stamped by BindDataRunnable.run and
     * reset to 0 by BindRequestCallback.onError. onLifeCycle skips a new request within 60 000 ms
     * of it unless isNeedRequestBindState is set; 0 means no throttle.
     */
    long lastRequestTime = 0;
    /**
     * 账户绑定卡片列表，带线程锁
     */
    private final List<RecommandCardInfo> bindCards = Collections.synchronizedList(new ArrayList<RecommandCardInfo>());
    /**
     * This caches the norsabex support state seen at construction. onPackageChanged compares
     * against it to notice when support flips.
     */
    private boolean norsabexEnabled = false;

    /**
     * One instance serves every bind-state request from onLifeCycle and holds this model as owner,
     * so it can reach lastRequestTime, frozen and processBindData.
     */
    private RequestCallback2 requestCallback = new BindRequestCallback(this);

    /**
     * A lower value means a higher priority, and pickBestInfo and selectLowerPriority both pick
     * the smallest. A cpId that is not in the map also gets 0, so it ties with norsabex.
     */
    private final Map<String, Integer> cpPriorityMap = MapFactory.create(
        "norsabex", 0, "tongcheng", 1, "12306", 2, "guotie", 3,
        "ant_forest", 4);

    /**
     * norsabexEnabled is sampled once here so onPackageChanged can tell when support flips; the
     * isRegistered check stops the same instance from being registered twice.
     */
    public AccountBindingModel(CardModelListener modelCallback) {
        cardCallback = modelCallback;
        norsabexEnabled = NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext());
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    /**
     * Decides per cpId whether an entry may take the main region, from the stored
     * CpAccountBindStatusInfo counters and device checks; unknown cpIds return true. It is not a
     * pure check: the tongcheng, unsupported-norsabex and ant_forest branches may remove a card
     * that has been up too long and raise its stored disappearCount.
     */
    private boolean shouldShowInMainRegion(String cpId, AccountBindingInfo info) {
        boolean isNeedShow = true;
        JoviCardHelper.INSTANCE.isTestHelperEnabled();
        // A new user gets false for every cpId, before any counter or removal logic runs.
        if (PrefsUtils.isNewUser()) {
            AppLog.debugLegacy(TAG, "isNewUser, return false label = " + cpId +", accountBindingInfo = " + info);
            return false;
        }
        switch (cpId) {
            case "tongcheng":
                int disappearCount = 0;
                long firstTimeStamp = 0;
                // The status info is fetched again for each field; when it is null, disappearCount
                // and firstTimeStamp stay 0 and the card defaults to shown.
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng") != null) {
                    disappearCount = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getDisappearCount();
                    firstTimeStamp = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getFirstTimeStamp();
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getHadBinded()) {
                        AppLog.debugLegacy(TAG, "tong cheng had Binded");
                        isNeedShow = false;
                    } else {
                        isNeedShow = true;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getIgnoreCount() > 0) {
                        AppLog.debugLegacy(TAG, "tong cheng is ignore");
                        isNeedShow = false;
                    }
                }
                // A count above 0, left by an earlier timed removal, hides the card.
                if (disappearCount > 0) {
                    AppLog.debugLegacy(TAG, "tong cheng bind card has disappear");
                    isNeedShow = false;
                }

                //t1-t2>3天，卡片移除
                if (firstTimeStamp != 0 && ((System.currentTimeMillis() - firstTimeStamp) > 3*24*60*60*1000)&& (disappearCount == 0)) {
                    // The card is taken down, and the stored disappearCount goes from 0 to 1, only
                    // if a card whose recommend-card id is tongcheng is found in either list; the
                    // method returns false either way. The limit 3*24*60*60*1000 is 259 200 000
                    // ms.
                    removeAccountBindCard("tongcheng", true, disappearCount);
                    AppLog.debugLegacy(TAG, "tong cheng card show 3 days, return");
                    return false;
                }
                break;
            case "guotie":
                // Each failed check below hides guotie but does not return, so the status-info
                // check still runs and logs.
                if (!GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())) {
                    AppLog.debugLegacy(TAG, "assistant not support guotie");
                    isNeedShow = false;
                }
                if (RecommandCardDataManager.getInstance().hasCardSchema("TRAIN")){
                    AppLog.debugLegacy(TAG, "current exist train card");
                    isNeedShow = false;
                }
                CpAccountBindStatusInfo guotieInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(cpId);

                AppLog.debugLegacy(TAG, "isMainRegionNeedShow, guotie info:" + guotieInfo.toString());

                // The early return fires only when neither the sub card nor the auth card may
                // show; otherwise the earlier checks decide the result.
                if (!guotieInfo.getSubCardCanShow() && !guotieInfo.getAuthCardCanShow()) {
                    isNeedShow = false;
                    AppLog.debugLegacy(TAG, "guotie can not show");
                    return isNeedShow;
                }
                break;
            case "12306":
                // 12306 is hidden when the assistant lacks support, or when a card with schema
                // TRAIN or GUOTIE is already in the data manager.
                if (!ChinaRailwayHelper.INSTANCE.isAssistantSupport12306(BaseModuleApplication.getApplication())) {
                    AppLog.debugLegacy(TAG, "assistant not support 12306");
                    isNeedShow = false;
                }
                if (RecommandCardDataManager.getInstance().hasCardSchema("TRAIN")){
                    AppLog.debugLegacy(TAG, "current exist train card");
                    isNeedShow = false;
                }
                if (RecommandCardDataManager.getInstance().hasCardSchema("GUOTIE")){
                    AppLog.debugLegacy(TAG, "current exist guotie card");
                    isNeedShow = false;
                }

                CpAccountBindStatusInfo statusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(cpId);

                AppLog.debugLegacy(TAG, "isMainRegionNeedShow, 12306 info:" + statusInfo);

                if (!statusInfo.getSubCardCanShow() && !statusInfo.getAuthCardCanShow()) {
                    isNeedShow = false;
                    AppLog.debugLegacy(TAG, "12306 can not show");
                    return isNeedShow;
                }
                break;
            case "norsabex":
                // When the assistant supports norsabex, the registered checker decides. If no
                // checker is registered, the default of true stands.
                if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
                    AccountBindingChecker checker = CheckerRegistry.INSTANCE.getChecker("norsabex");
                    if (checker != null) {
                        isNeedShow = checker.isNeedShow(cardCallback, info);
                        AppLog.info(TAG, "isMainRegionNeedShow: -------isNeedShow umetirip = " + isNeedShow);
                    } else {
                        AppLog.info(TAG, "isMainRegionNeedShow: not found norsabex checker!!!");
                    }
                    return isNeedShow;
                } else {
                    // Without norsabex support, the same stored-counter rules as tongcheng apply:
                    // bound, ignored or once-removed hides it, and a card up more than 3 days
                    // since firstTimeStamp is taken down and counted.
                    int disappearCount2 = 0;
                    long firstTimeStamp2 = 0;
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex") != null) {
                        disappearCount2 = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getDisappearCount();
                        firstTimeStamp2 = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getFirstTimeStamp();
                        if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getHadBinded()) {
                            AppLog.debugLegacy(TAG, "ume had Binded");
                            isNeedShow = false;
                        } else {
                            isNeedShow = true;
                        }
                        if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getIgnoreCount() > 0) {
                            AppLog.debugLegacy(TAG, "ume is ignore");
                            isNeedShow = false;
                        }
                    }
                    if (disappearCount2 > 0) {
                        AppLog.debugLegacy(TAG, "hanglv bind card has disappear");
                        isNeedShow = false;
                    }
                    //t1-t2>3天，卡片移除
                    if (firstTimeStamp2 != 0 && ((System.currentTimeMillis() - firstTimeStamp2) > 3*24*60*60*1000)&& (disappearCount2 == 0)) {
                        removeAccountBindCard("norsabex", true, disappearCount2);
                        AppLog.debugLegacy(TAG, "hanglv card show 3 days, return");
                        return false;
                    }
                }
                break;
            case "ant_forest":
                // The starting value is whether the package named here is installed; every later
                // rule can only turn it false, and unlike tongcheng a stored not-bound state does
                // not reset it to true.
                isNeedShow = BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.eg.android.AlipayGphone");
                int disappearCount1 = 0;
                long firstTimeStamp1 = 0;
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest") != null) {
                    disappearCount1 = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getDisappearCount();
                    firstTimeStamp1 = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getFirstTimeStamp();
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getHadBinded()) {
                        AppLog.debugLegacy(TAG, "ant forest had Binded");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getIgnoreCount() > 0) {
                        AppLog.debugLegacy(TAG, "ant forest is ignore");
                        isNeedShow = false;
                    }
                }
                //只有在上午7-9点或者中午12-13点或晚上18-21点 才能下发蚂蚁绑定卡片
                if (!DateTimeUtils.isCurrentInTimeRange(7, 9) && !DateTimeUtils.isCurrentInTimeRange(12, 13) &&
                        !DateTimeUtils.isCurrentInTimeRange(18, 21)) {
                    AppLog.debugLegacy(TAG, "ant forest not on time");
                    isNeedShow = false;
                }

                //t1-t2>3天，卡片移除
                if (firstTimeStamp1 != 0 && ((System.currentTimeMillis() - firstTimeStamp1) > 3*24*60*60*1000) && (disappearCount1 == 0)) {
                    removeAccountBindCard("ant_forest", true, disappearCount1);
                    AppLog.debugLegacy(TAG, "ant forest request return! beyond time gap");
                    isNeedShow = false;
                }

                // A stored count of 2 or more always hides ant_forest here.
                if (disappearCount1 > 1) {
                    AppLog.debugLegacy(TAG, "ant forest bind card has disappear");
                    isNeedShow = false;
                }
                // After one removal, the card stays hidden while none is showing and less than 7
                // days (604 800 000 ms) have passed since firstTimeStamp. Example: firstTimeStamp
                // on day 0 and removal on day 4, so a call on day 5 is frozen; from day 7 it may
                // show again if the other checks allow.
                if (disappearCount1 == 1 && firstTimeStamp1 != 0 && !hasCard("ant_forest") && (System.currentTimeMillis() - firstTimeStamp1) < 7*24*60*60*1000) {
                    AppLog.debugLegacy(TAG, "ant forest frozen time");
                    isNeedShow = false;
                }
                // If a card is showing after one removal and more than 3 days have passed since
                // firstTimeStamp, it is removed and the stored count becomes 2, so the check for 2
                // or more hides it on later calls.
                if (disappearCount1 == 1 && firstTimeStamp1 != 0 && hasCard("ant_forest") && ((System.currentTimeMillis() - firstTimeStamp1) > 3*24*60*60*1000)) {
                    AppLog.debugLegacy(TAG, "ant forest second card disappear");
                    removeAccountBindCard("ant_forest", true, disappearCount1);
                    return false;
                }
                break;
            // Any other cpId is shown unless the user is new.
            default:
                AppLog.debugLegacy(TAG, "default, label = " + cpId + ", accountBindingInfo = " + info + ", isNeedShow = " + isNeedShow);
                return isNeedShow;
        }


        return isNeedShow;
    }

    /**
     * Decides whether an entry may join the pending guess-like list. It reads the same stored
     * counters as shouldShowInMainRegion plus loseInterestCount, but never removes cards and never
     * looks at timestamps, time of day or existing TRAIN cards. 12306 and any unknown cpId fall to
     * the default and return true for a user who is not new.
     */
    private boolean shouldShowInGuessLike(String cpId) {
        boolean isNeedShow = true;
        JoviCardHelper.INSTANCE.isTestHelperEnabled();
        if (PrefsUtils.isNewUser()) {
            AppLog.debugLegacy(TAG, "isNewUser, return false label = " + cpId);
            return false;
        }
        switch (cpId) {
            case "tongcheng":
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng") != null) {
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getHadBinded()) {
                        AppLog.debugLegacy(TAG, "tong cheng had Binded");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getIgnoreCount() > 0) {
                        AppLog.debugLegacy(TAG, "tong cheng is ignore");
                        isNeedShow = false;
                    }
                    // Lose-interest returns false at once, while bound or ignored only set the
                    // flag, so the result is the same either way.
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getLoseInterestCount() > 0) {
                        AppLog.debugLegacy(TAG, "ant forest is lose interest");
                        return false;
                    }
                }
                break;
            case "guotie":

                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie") != null) {
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").getHadBinded()) {
                        AppLog.debugLegacy(TAG, "ccrgt had Binded");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").getIgnoreCount() > 0) {
                        AppLog.debugLegacy(TAG, "ccrgt is ignore");
                        isNeedShow = false;
                    }
                    // For guotie, lose-interest sets the flag instead of returning, and the
                    // assistant-support check runs only when stored status info exists.
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").getLoseInterestCount() > 0) {
                        AppLog.debugLegacy(TAG, "ant forest is lose interest");
                        isNeedShow = false;
                    }

                    if (!GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())) {
                        isNeedShow = false;
                        return isNeedShow;
                    }
                }
                break;
            case "norsabex":
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex") != null) {
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getHadBinded()) {
                        AppLog.debugLegacy(TAG, "ume had Binded");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getIgnoreCount() > 0) {
                        AppLog.debugLegacy(TAG, "ume is ignore");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex").getLoseInterestCount() > 0) {
                        AppLog.debugLegacy(TAG, "ume is lose interest");
                        return false;
                    }
                }
                break;
            case "ant_forest":
                // As in the main-region check, whether the package is installed sets the starting
                // value, which the counters can then only lower.
                isNeedShow = BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.eg.android.AlipayGphone");
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest") != null) {
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getHadBinded()) {
                        AppLog.debugLegacy(TAG, "ant forest had Binded");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getIgnoreCount() > 0) {
                        AppLog.debugLegacy(TAG, "ant forest is ignore");
                        isNeedShow = false;
                    }
                    if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest").getLoseInterestCount() > 0) {
                        AppLog.debugLegacy(TAG, "ant forest is lose interest");
                        return false;
                    }
                }
                break;
            default:
                AppLog.debugLegacy(TAG, "default, label = " + cpId + ", isNeedShow = " + isNeedShow);
                return isNeedShow;
        }
        return isNeedShow;
    }

    private int getCpPriority(AccountBindingInfo accountBindingInfo) {
        // An unknown cpId falls back to priority 0, the same as norsabex.
        return cpPriorityMap.getOrDefault(accountBindingInfo.getCpId(), 0);
    }

    // 用于日志输出
    private static void logBindData(AccountBindingInfo accountBindingInfo) {
        AppLog.info(TAG, "processBindData...info: " + accountBindingInfo.toString());
    }

    /**
     * 处理云侧下发的账户绑定数据
     *
     * @param infoList 待处理的账户绑定数据
     */
    final AccountBindingInfo processBindData(List<AccountBindingInfo> infoList) {
        AppLog.debugLegacy(TAG, "processBindData, infoList is null:" + (infoList == null));
        // Callers pass null on errors, throttled refreshes and 12306 online changes. The list is
        // made empty rather than returned early, so the railway entry that addRailwayInfo may
        // prepend can still be chosen.
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        addRailwayInfo(infoList);
        if (infoList.size() == 0) {
            AppLog.debugLegacy(TAG, "processBindData no bind info");
            return null;
        }
        boolean isShowing = false;
        // While an express guide card is showing, only norsabex may enter the main region.
        if (RecommandDataUtils.isCardInList("EXPRESS_MAIN","EXPRESS_MAIN_2")) {
            isShowing = true;
            AppLog.debugLegacy(TAG, "processBindData express guide card show at right now");
        }
        List<AccountBindingInfo> mainRegionList = new ArrayList<>();
        int mainIndex = 0;
        // umeIndex defaults to 0, so the check "umeIndex >= 0" below is always true. When there is
        // no norsabex entry, it resolves to index 0.
        int umeIndex = 0;
        // mainIndex counts the entries added so far, so umeIndex is the position of the last
        // norsabex entry within mainRegionList, not within infoList. Example: infoList [12306,
        // tongcheng, norsabex] with tongcheng filtered out gives mainRegionList [12306, norsabex]
        // and umeIndex 1.
        for (int i = 0; i < infoList.size(); i++) {
            AccountBindingInfo info = infoList.get(i);
            if (shouldShowInMainRegion(info.getCpId(), info) && !mainRegionList.contains(info)) {
                // While an express guide card shows, every non-norsabex entry is dropped here, so
                // the region is empty and null is returned unless a norsabex entry passes.
                if (!isShowing) {
                    mainRegionList.add(info);
                    if (TextUtils.equals(info.getCpId(), "norsabex")) {
                        umeIndex = mainIndex;
                    }
                    mainIndex++;
                } else {
                    if (TextUtils.equals(info.getCpId(), "norsabex")) {
                        mainRegionList.add(info);
                        umeIndex = mainIndex;
                        mainIndex++;
                    }
                }
            }
        }
        // An empty region returns null without touching any card already shown, and
        // processGuessLikeData then excludes no cpId.
        if (mainRegionList.size() == 0) {
            AppLog.debugLegacy(TAG, "processBindData no bind info mainRegionList");
            return null;
        }
        // The path for ROM 15 and later picks by cpPriorityMap and replaces the card that is
        // showing only when the choice has a different cpId. Older ROMs follow the list order,
        // with norsabex preferred.
        AccountBindingInfo shownInfo = mainRegionList.get(0);
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            mainRegionList.forEach(accountBindingInfo -> {
                logBindData(accountBindingInfo);
            });
            // Stream.min keeps the first of equal minima, so ties go to the earlier entry.
            // Example: [tongcheng (1), 12306 (2), norsabex (0)] gives norsabex.
            AccountBindingInfo finallyShowBindingInfo = pickBestInfo(mainRegionList);
            shownInfo = finallyShowBindingInfo;
            // The card already showing, from either list, is weighed against the best entry
            // instead of being replaced outright.
            AccountBindingInfo showingBindingInfo = findShowingBindCard();
            if (showingBindingInfo == null) {
                // The listener is told only when addCardIfAbsent reports that the card was added.
                if (RecommandCardDataManager.getInstance().addCardIfAbsent(finallyShowBindingInfo)) {
                    AppLog.info(TAG, "processBindData finallyShowBindingInfo: " + finallyShowBindingInfo);
                    cardCallback.addCard(finallyShowBindingInfo);
                }
            } else {
                // Example: showing guotie (3) against best tongcheng (1) selects tongcheng, whose
                // cpId differs, so all bind cards are removed and tongcheng is added. Showing
                // norsabex (0) against tongcheng (1) keeps norsabex and changes nothing.
                AccountBindingInfo selectedInfo = selectLowerPriority(showingBindingInfo, finallyShowBindingInfo);
                shownInfo = selectedInfo;
                AppLog.info(TAG, "processBindData showingBindingInfo: " + showingBindingInfo.getCpId() + ", " + selectedInfo.getCpId());
                if (!TextUtils.equals(showingBindingInfo.getCpId(), selectedInfo.getCpId())) {
                    // 移除当前展示卡片
                    removeAllBindCards();
                    if (RecommandCardDataManager.getInstance().addCardIfAbsent(selectedInfo)) {
                        AppLog.info(TAG, "processBindData finallyShowBindingInfo.: " + selectedInfo);
                        cardCallback.addCard(selectedInfo);
                    }
                }
            }
        } else {
            // On older ROMs with norsabex supported, the entry at umeIndex is chosen; otherwise
            // the first entry, which is the railway entry whenever addRailwayInfo added one and it
            // passed.
            shownInfo = NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) && umeIndex >= 0
                ? mainRegionList.get(umeIndex) : mainRegionList.get(0);
            RecommandCardInfo bindCard =
                NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) && umeIndex >= 0
                    ? findBindCard("ACCOUNT_BINDING", mainRegionList.get(umeIndex).getRecommendCardId())
                    : findBindCard("ACCOUNT_BINDING", mainRegionList.get(0).getCpId());
            // Nothing changes when a matching card is already in either list; otherwise every
            // displayed binding card is removed first, so the chosen entry replaces them instead
            // of joining them.
            if (bindCard == null) {
                //jovi has showing account bind card,to be removed
                if (hasBindCard()) {
                    removeAllBindCards();
                }
                AccountBindingInfo info;
                if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) && umeIndex >= 0) {
                    info = mainRegionList.get(umeIndex);
                } else {
                    info = mainRegionList.get(0);
                }
                if (RecommandCardDataManager.getInstance().addCardIfAbsent(info)) {
                    cardCallback.addCard(info);
                }
            }
        }
        return shownInfo;
    }

    /**
     * Overlays operation fields from the second response onto a norsabex card. Empty or
     * non-positive values keep the values the card already has. Any parse error is logged and
     * leaves the fields set so far.
     */
    private void processCpBindingInfo(RecommandCardInfo info, String opBindingInfoStr) {
        if (info instanceof AccountBindingInfo && !TextUtils.isEmpty(opBindingInfoStr)) {
            try {
                AccountBindingInfo accountBindingInfo = (AccountBindingInfo) info;
                JSONObject opDataObj = new JSONObject(opBindingInfoStr);
                boolean success = opDataObj.optBoolean("success");
                if (success) {
                    JSONArray opDataArray = opDataObj.optJSONArray("data");
                    if (opDataArray != null && opDataArray.length() > 0) {
                        for (int i = 0; i < opDataArray.length(); i++) {
                            JSONObject obj = opDataArray.getJSONObject(i);
                            // Only data entries whose cp is norsabex apply, and only to a norsabex
                            // card; when several match, later ones overwrite earlier ones field by
                            // field.
                            if (obj != null && TextUtils.equals(obj.optString("cp"), "norsabex") &&
                                TextUtils.equals(accountBindingInfo.getCpId(), "norsabex")) {
                                if (!TextUtils.isEmpty(obj.optString("introduce"))) {
                                    accountBindingInfo.setIntroduce(obj.optString("introduce"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("subIntroduce"))) {
                                    accountBindingInfo.setSubIntroduce(obj.optString("subIntroduce"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("buttonContent"))) {
                                    accountBindingInfo.setButtonContent(obj.optString("buttonContent"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("bgImgUrl"))) {
                                    accountBindingInfo.setBgImgUrl(obj.optString("bgImgUrl"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("jumpDeeplink"))) {
                                    accountBindingInfo.setDeeplink(obj.optString("jumpDeeplink"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("packageName"))) {
                                    accountBindingInfo.setPackageName(obj.optString("packageName"));
                                }
                                // The guide type is reset to -1 before each overlay, so a response
                                // without a positive guideStates clears any earlier type.
                                accountBindingInfo.setOpGuideType(-1);
                                if (obj.optInt("guideStates") > 0) {
                                    accountBindingInfo.setOpGuideType(obj.optInt("guideStates"));
                                }

                                if (!TextUtils.isEmpty(obj.optString("opStartTime"))) {
                                    long opStartTime = TimeUtils.parseDateTimeMillis(obj.optString("opStartTime"));
                                    if (opStartTime > 0) {
                                        accountBindingInfo.setOpStartTime(opStartTime);
                                    }
                                }
                                if (!TextUtils.isEmpty(obj.optString("opEndTime"))) {
                                    long opEndTime = TimeUtils.parseDateTimeMillis(obj.optString("opEndTime"));
                                    if (opEndTime > 0) {
                                        accountBindingInfo.setOpEndTime(opEndTime);
                                    }
                                }
                                // optInt returns 0 for a missing key, which these checks treat the
                                // same as absent, keeping the card's earlier counts.
                                int clickTimes = obj.optInt("clickTimes");
                                if (clickTimes > 0) {
                                    accountBindingInfo.setClickTimes(clickTimes);
                                }
                                int exposeTimes = obj.optInt("exposeTimes");
                                if (exposeTimes > 0) {
                                    accountBindingInfo.setExposeTimes(exposeTimes);
                                }
                                int exposeDays = obj.optInt("exposeDays");
                                if (exposeDays > 0) {
                                    accountBindingInfo.setExposeDays(exposeDays);
                                }
                                // Runs after each matching overlay, so it sees the merged fields.
                                accountBindingInfo.updateNorsabexCardInfo();
                            }
                        }
                    }
                }
                AppLog.info(TAG, "processCpBindingInfo: bind info = " + accountBindingInfo);
            } catch (Exception e) {
                AppLog.debugLegacy(TAG, "processCpBindingInfo:  e = " + e);
            }
        } else {
            AppLog.debugLegacy(TAG, "processCpBindingInfo: return info = " + info + ", opBindingInfoStr = " + opBindingInfoStr);
            // Even without operation data, the norsabex card info is refreshed.
            if (info instanceof AccountBindingInfo) {
                ((AccountBindingInfo) info).updateNorsabexCardInfo();
            }
        }
    }

    /**
     * Parses the bind-state response. For each entry it updates CpAccountBindManager and posts
     * change events; afterwards processBindData and processGuessLikeData run once on the collected
     * list. An empty string, a non-zero code, a missing data array or any exception still calls
     * processBindData(null), so the railway entry and the current selection are re-evaluated.
     * opBindingInfoStr is the operation-data response, or null when none was fetched.
     */
    final void processDataFromServer(String dataStr, String opBindingInfoStr) {
        if(TextUtils.isEmpty(dataStr)) {
            AppLog.debugLegacy(TAG, "dataStr is null!!!");
            processBindData(null);
            return;
        }
        try {
            JSONObject obj = new JSONObject(dataStr);
            // getInt throws when code is missing, which the catch below turns into
            // processBindData(null).
            int statusCode = obj.getInt("code");
            if (statusCode != 0) {
                AppLog.debugLegacy(TAG, "processDataFromServer error code!");
                processBindData(null);
                return;
            }
            JSONArray dataArray = obj.optJSONArray("data");
            if (dataArray != null) {
                List<AccountBindingInfo> infoList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject infoObject = dataArray.getJSONObject(i);
                    if (infoObject == null) {
                        AppLog.debugLegacy(TAG, "object is null");
                        continue;
                    }
                    AccountBindingInfo accountBindInfo = createAccountBindInfo(infoObject);
                    if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) && TextUtils.equals(accountBindInfo.getCpId(), "norsabex")) {
                        boolean umeBinded = NorsabexUtils.INSTANCE.isNorsabexAuthorized();
                        AppLog.info(TAG, "processDataFromServer: sdk bind state = " + umeBinded + ", info bind = " + accountBindInfo.isBind());
                        // For norsabex, the local SDK authorization state overrides the server's
                        // isBind.
                        if (umeBinded != accountBindInfo.isBind()) {
                            accountBindInfo.setIsBind(umeBinded);
                        }
                    }
                    AppLog.debugLegacy(TAG, "accountBindInfo: " + accountBindInfo);
                    // Only unbound, hit and visible entries are collected; bound entries lead to
                    // removal below, and entries that are unbound but not hit or not visible are
                    // dropped without any card change.
                    if (!accountBindInfo.isBind() && accountBindInfo.isHit() && isInfoVisible(accountBindInfo)) {
                        // Without an account openId, only norsabex may go on, because it is
                        // requested with its own id.
                        if (TextUtils.isEmpty(AccountManager.getInstance().getOpenId()) && !TextUtils.equals(accountBindInfo.getCpId(), "norsabex")) {
                            AppLog.info(TAG, "processDataFromServer: ");
                            continue;
                        } else {
                            // Operation data is overlaid only on norsabex entries while norsabex
                            // is supported; a null opBindingInfoStr makes processCpBindingInfo
                            // only refresh the card info.
                            if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) &&
                                TextUtils.equals(accountBindInfo.getCpId(), "norsabex")) {
                                processCpBindingInfo(accountBindInfo, opBindingInfoStr);
                            }
                            AppLog.info(TAG, "processDataFromServer:- info = " + accountBindInfo);
                            infoList.add(accountBindInfo);
                        }
                    } else if (accountBindInfo.isBind()) {
                        //已绑定的，移除绑定提示卡
                        removeAccountBindCard(accountBindInfo.getRecommendCardId(), false, 0);
                        // Nothing in this class clears hadBinded, and both show checks hide a cp
                        // that has it. The removal above passes false and 0, so it records no
                        // disappearance.
                        CpAccountBindManager.getInstance().setBooleanCpInfo(accountBindInfo.getCpId(), "hadBinded", true);
                    }
                    // Runs for every entry, collected or not. The stored isBind is rewritten and
                    // an AppletLabelState event posted when it differs from the response, or for
                    // every entry while the first-upgrade flag is set.
                    if (CpAccountBindManager.getInstance().isFirstUpgradeToDalneNia ||
                        CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(accountBindInfo.getCpId()).isBind() != accountBindInfo.isBind()) {
                        // 设置对应cp是否绑定过的状态
                        CpAccountBindManager.getInstance().setBooleanCpInfo(accountBindInfo.getCpId(), "isBind", accountBindInfo.isBind());
                        EventBus2.getDefault().post(new AppletLabelState(accountBindInfo.isBind(), accountBindInfo.getCpId()));
                        AppLog.info(TAG, "processDataFromServer: ===========================AccountBindStatusChangedMessage===");
                    }
                    // The three upgrade branches are exclusive and checked in this order, so a
                    // norsabex entry under the norsabex2 branch never reaches the older norsabex
                    // branch. Each turns the cp's switchStatus off and posts AppletNamedState with
                    // false.
                    if (CpAccountBindManager.getInstance().isFirstUpgradeToNorsabex2 && NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) &&
                        TextUtils.equals(accountBindInfo.getCpId(), "norsabex")) {
                        AppLog.info(TAG, "first upgrade to norsabex2 version, set norsabex2 switch false");
                        CpAccountBindManager.getInstance().setBooleanCpInfo(accountBindInfo.getCpId(), "switchStatus", false);
                        accountBindInfo.updateNorsabexCardInfo();
                        EventBus2.getDefault().post(new AppletNamedState(accountBindInfo.getCpId(), false));
                    } else if (CpAccountBindManager.getInstance().isFirstUpgradeToHanglv &&
                        TextUtils.equals(accountBindInfo.getCpId(), "norsabex") && !accountBindInfo.isBind()) {
                        AppLog.info(TAG, "first upgrade to ume version, cp is unbind, set switch false");
                        CpAccountBindManager.getInstance().setBooleanCpInfo(accountBindInfo.getCpId(), "switchStatus", false);
                        accountBindInfo.updateNorsabexCardInfo();
                        EventBus2.getDefault().post(new AppletNamedState(accountBindInfo.getCpId(), false));
                    } else if (CpAccountBindManager.getInstance().isFirstUpgradeToDalneNia && !TextUtils.equals(accountBindInfo.getCpId(), "norsabex") && !accountBindInfo.isBind()) {
                        AppLog.info(TAG, "first upgrade to cp bind version, cp is unbind, set switch false");
                        CpAccountBindManager.getInstance().setBooleanCpInfo(accountBindInfo.getCpId(), "switchStatus", false);
                        EventBus2.getDefault().post(new AppletNamedState(accountBindInfo.getCpId(), false));
                    }
                }

                // processBindData runs first so its chosen entry can be left out of the guess-like
                // list; it also may prepend the railway entry to this same list, so
                // processGuessLikeData sees that entry too.
                processGuessLikeData(infoList, processBindData(infoList));
                // 用于首次升级到支持cp绑定版本的情况
                CpAccountBindManager.getInstance().isFirstUpgradeToDalneNia = false;
                // These writes, in memory and in mirafen_setting_prefs, run only after a data
                // array has been processed without an exception; a non-zero code, a missing array
                // or a parse failure leaves all three flags set for the next response.
                PrefsUtils.putBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                    "is_first_upgrade_to_support_cp_bind_version", false);
                AppLog.debugLegacy(TAG, "set first upgrade to support cp bind version false");

                CpAccountBindManager.getInstance().isFirstUpgradeToHanglv = false;
                PrefsUtils.putBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                    "first_upgrade_to_ume", false);
                AppLog.debugLegacy(TAG, "set first upgrade to hanglv version false");

                CpAccountBindManager.getInstance().isFirstUpgradeToNorsabex2 = false;
                PrefsUtils.putBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                    "first_upgrade_to_norsabex2", false);
                AppLog.debugLegacy(TAG, "set first upgrade to norsabex2 version false");

            } else {
                AppLog.debugLegacy(TAG, "dataArray is null");
                processBindData(null);
            }
        } catch (Exception e) {
            // An exception part way through the loop discards the whole batch and re-runs
            // selection with no data, while entries already processed keep their stored flag
            // changes.
            AppLog.errorWithThrowable(TAG, "processDataFromServer error ", e);
            processBindData(null);
        }
    }

    /**
     * Replaces the pending guess-like list with at most two entries that pass
     * shouldShowInGuessLike, skipping the cpId that processBindData returned. Example: [12306,
     * tongcheng, norsabex, ant_forest] with 12306 shown and all others passing gives [tongcheng,
     * norsabex].
     */
    private void processGuessLikeData(List<AccountBindingInfo> infoList, AccountBindingInfo cardInfo) {
        // An empty input still clears any pending cards left from an earlier response.
        if (!(infoList.size() > 0)) {
            AppLog.debugLegacy(TAG, "processGuessLikeData no bind info");
            RecommandCardDataManager.getInstance().clearPendingCards();
            return;
        }
        List<AccountBindingInfo> tmpList = new ArrayList<>();
        for (AccountBindingInfo info : infoList) {
            if (cardInfo != null && TextUtils.equals(info.getCpId(), cardInfo.getCpId())) {
                continue;
            }
            if (shouldShowInGuessLike(info.getCpId())) {
                tmpList.add(info);
            }
        }
        if (tmpList.size() > 2) {
            tmpList = tmpList.subList(0, 2);
        }
        List<AccountBindingInfo> finalList = tmpList;
        // Cleared before adding, so the pending list is replaced rather than appended to.
        RecommandCardDataManager.getInstance().clearPendingCards();
        if (finalList.size() > 0) {
            RecommandCardDataManager.getInstance().addPendingCards(finalList);
        }
    }

    /**
     * 移除账户绑定卡片
     *
     * @param cpId 要移除的账户绑定卡片
     */
    private void removeAccountBindCard(String cpId, boolean isRecordDisappear, int disappearCount) {
        // The card is matched by a recommend-card id equal to cpId, card list first, then display
        // list. When neither holds it, nothing is removed and no count is stored. With
        // isRecordDisappear the stored disappearCount becomes disappearCount + 1, for example 0 to
        // 1.
        RecommandCardInfo cardInfo = findBindCard("ACCOUNT_BINDING", cpId);
        AppLog.debugLegacy(TAG, "removeAccountBindCard cardInfo: " + cpId);
        if (cardInfo != null) {
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo);
            cardCallback.removeCard(cardInfo);
            if (isRecordDisappear) {
                CpAccountBindManager.getInstance().setIntCpInfo(cpId, "disappearCount", disappearCount + 1);
            }
        }
    }

    /**
     * Removes each ACCOUNT_BINDING card found in the display list from the card list and tells the
     * listener; getBindCards returns a new list, so the removals do not disturb this loop.
     */
    private void removeAllBindCards() {
        List<RecommandCardInfo> cards = getBindCards();
        for (int i = 0; i < cards.size(); ++i) {
            if (cards.get(i) != null) {
                RecommandCardDataManager.getInstance().removeFromCardList(cards.get(i));
                cardCallback.removeCard(cards.get(i));
            }
        }
    }

    /**
     * Used by onPackageChanged; it does nothing when no listener was given.
     */
    private void removeCard(RecommandCardInfo cardInfo) {
        if (cardCallback != null) {
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo);
            cardCallback.removeCard(cardInfo);
        }
    }

    /**
     * Prepends an entry with only cpId 12306 set when 12306 is supported. When the data manager's
     * status is 2 or 3, or when only guotie applies, the list is left unchanged.
     */
    private void addRailwayInfo(List<AccountBindingInfo> infoList) {
        if (RecommandCardDataManager.getInstance().getJoviStatus() == 2 || RecommandCardDataManager.getInstance().getJoviStatus() == 3) {
            AppLog.debugLegacy(TAG, "addRailwayInfo, jovi do not got authorization");
            return;
        }
        JSONObject railInfoObject = new JSONObject();
        String module = "12306";
        try {
            if (!ChinaRailwayHelper.INSTANCE.is12306Supported(AppContextProvider.getContext())) {
                module = "guotie";
            }
            railInfoObject.put("cpId", module);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "addRailwayInfo error", e);
        }
        // guotie gets no generated entry here; it is only a cpId name for the check below.
        if ("guotie".equals(module)) {
            return;
        }
        AccountBindingInfo info = new AccountBindingInfo("ACCOUNT_BINDING", railInfoObject);
        // Index 0 puts the railway entry first in the older-ROM order; on the ROM 15 path its
        // priority of 2 still loses to norsabex (0) and tongcheng (1).
        infoList.add(0, info);
        AppLog.debugLegacy(TAG, "addRailwayInfo, infoList size:" + infoList.size() + "  hash:" + infoList.hashCode());
    }

    /**
     * Shared with BindDataRunnable, so both parse entries the same way with schema
     * ACCOUNT_BINDING.
     */
    final AccountBindingInfo createAccountBindInfo(JSONObject infoObject) {
        AccountBindingInfo accountBindInfo = new AccountBindingInfo("ACCOUNT_BINDING", infoObject);
        AppLog.debugLegacy(TAG, "createAccountBindInfo cpId: " + accountBindInfo.getCpId());
        return accountBindInfo;
    }

    /**
     * Builds a comma list of TRAVEL_APP_KEYS without guotie and 12306, ending in a comma; keys
     * [tongcheng, 12306, norsabex] give "tongcheng,norsabex,". When every key is excluded, the
     * result is empty and onLifeCycle sends no request.
     */
    private String getCpIds() {
        StringBuilder cpIdBuilder = new StringBuilder();
        for (String cpId : MirafenConstants.TRAVEL_APP_KEYS) {
            if (!TextUtils.equals(cpId, "guotie") && !TextUtils.equals(cpId, "12306")) {
                cpIdBuilder.append(cpId);
                cpIdBuilder.append(",");
            }
        }
        return cpIdBuilder.toString();
    }

    /**
     * Collects ACCOUNT_BINDING cards from the display list only, dropping repeats.
     */
    private List<RecommandCardInfo> getBindCards() {
        List<RecommandCardInfo> cards = new ArrayList<>();
        for (RecommandCardInfo card : RecommandCardDataManager.getInstance().getDisplayCards()) {
            if (card instanceof AccountBindingInfo && TextUtils.equals(card.getSchema(), "ACCOUNT_BINDING")) {
                if (!cards.contains(card)) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /**
     * Returns the first AccountBindingInfo with the given schema and a recommend-card id equal to
     * extraIns, searching the card list before the display list; callers pass either a cpId or a
     * recommend-card id as extraIns.
     */
    private RecommandCardInfo findBindCard(String schema, String extraIns) {
        for (RecommandCardInfo card : RecommandCardDataManager.getInstance().getCardList()) {
            if (card instanceof AccountBindingInfo && TextUtils.equals(card.getSchema(), schema) && TextUtils.equals(card.getRecommendCardId(), extraIns)) {
                return card;
            }
        }

        for (RecommandCardInfo card : RecommandCardDataManager.getInstance().getDisplayCards()) {
            if (card instanceof AccountBindingInfo && TextUtils.equals(card.getSchema(), schema) && TextUtils.equals(card.getRecommendCardId(), extraIns)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Returns the first ACCOUNT_BINDING card in the card list, else in the display list, else
     * null.
     */
    private AccountBindingInfo findShowingBindCard() {
        for (RecommandCardInfo card : RecommandCardDataManager.getInstance().getCardList()) {
            if (card instanceof AccountBindingInfo && TextUtils.equals(card.getSchema(), "ACCOUNT_BINDING")) {
                return (AccountBindingInfo) card;
            }
        }
        for (RecommandCardInfo card : RecommandCardDataManager.getInstance().getDisplayCards()) {
            if (card instanceof AccountBindingInfo && TextUtils.equals(card.getSchema(), "ACCOUNT_BINDING")) {
                return (AccountBindingInfo) card;
            }
        }
        return null;
    }

    private AccountBindingInfo pickBestInfo(List<AccountBindingInfo> bindingInfoList) {
        if (bindingInfoList == null || bindingInfoList.isEmpty()) {
            return null;
        }
        if (bindingInfoList.size() == 1) {
            return bindingInfoList.get(0);
        }
        // Smallest cpPriorityMap value wins; unknown cpIds count as 0.
        return bindingInfoList.stream()
            .min(Comparator.comparingInt(info -> getCpPriority(info))).orElse(null);
    }

    /**
     * Visible when the entry is for all users, or when personal_recommend_state equals
     * MirafenSettingUris.typeDefault; shared with BindDataRunnable.
     */
    final boolean isInfoVisible(AccountBindingInfo info) {
        boolean allUser = info.isAllUser();
        if ((allUser) || (!allUser && SettingsStore.getInstance().getInt(
            "personal_recommend_state") == MirafenSettingUris.typeDefault)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks at the display list only, unlike findBindCard, which also searches the card list.
     */
    private boolean hasBindCard() {
        for (RecommandCardInfo displayCard : RecommandCardDataManager.getInstance().getDisplayCards()) {
            if (displayCard instanceof AccountBindingInfo && TextUtils.equals("ACCOUNT_BINDING", displayCard.getSchema())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a card whose recommend-card id equals cpId is in either list.
     */
    private boolean hasCard(String cpId) {
        return findBindCard("ACCOUNT_BINDING", cpId) != null;
    }

    @Override
    public void loadData(String schema, int source) {
    }

    @Override
    public void onDataReceived(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        processDataFromServer(data, null);
    }

    @Override
    public void onLifeCycle(int type) {
        switch (type) {
            case 1:
                frozen = false;
                String openId = AccountManager.getInstance().getOpenId();
                // Cards are dropped only when norsabex and guotie are both unsupported and there
                // is no openId.
                if (!NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()) && !GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(BaseModuleApplication.getApplication()) && TextUtils.isEmpty(openId)) {
                    AppLog.debugLegacy(TAG, "notifyLifeCycle openId is null!");
                    removeAllBindCards();
                    return;
                }
                long now = System.currentTimeMillis();
                // Example: lastRequestTime 100 000 and now 130 000 gives 30 000 < 60 000, so no
                // request is sent and selection re-runs with no new data. isNeedRequestBindState,
                // set by a tongcheng bind-result change, overrides this throttle.
                if (lastRequestTime != 0 && (now - lastRequestTime < 60 * 1000) && !CpAccountBindManager.getInstance().isNeedRequestBindState) {
                    AppLog.debugLegacy(TAG, "notifyLifeCycle: ");
                    processBindData(null);
                    return;
                }
                AppLog.debugLegacy(TAG, "notifyLifeCycle, request");
                ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The status is checked again on the worker thread, since it may change
                        // between scheduling and running.
                        if (RecommandCardDataManager.getInstance().getJoviStatus() == 2 || RecommandCardDataManager.getInstance().getJoviStatus() == 3) {
                            AppLog.debugLegacy(TAG, "jovi do not got authorization");
                            return;
                        }
                        //get all cp ids for request.
                        String cpIds = getCpIds();
                        if (TextUtils.isEmpty(cpIds)) {
                            AppLog.debugLegacy(TAG, "cpIds is empty return!");
                            return;
                        }
                        AppLog.debugLegacy(TAG, "cpIds: " + cpIds);

                        String openIdStr = NorsabexUtils.INSTANCE.getVaidId();
                        HashMap<String, String> params = new HashMap<>();
                        // Without an openId, only norsabex is requested, with the norsabex id
                        // standing in as openId.
                        if (!TextUtils.isEmpty(openId)) {
                            params.put("openId", openId);
                            params.put("cpIds", cpIds);
                            params.put("norsabexOpenId", openIdStr);
                        } else {
                            params.put("cpIds", "norsabex");
                            params.put("openId", openIdStr);
                        }
                        AppLog.info(TAG, "run: ==================================== openIdStr = " + openIdStr);
                        // HttpUtils2 delivers the result to requestCallback, so processing
                        // continues in BindRequestCallback.
                        HttpUtils2.postFormDataAsync("https://trip-api.example/cp/account/isBind", requestCallback, params, null, 1);
                    }
                });
                break;
        }
    }

    @Override
    public void onPackageChanged(String pkg) {
        // When the assistant package changes, norsabex support may flip. The old norsabex card is
        // then dropped so that the next refresh rebuilds it.
        if (TextUtils.equals(pkg, "com.vivo.assistant")) {
            boolean umeSupport = NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext());
            // norsabexEnabled is updated before the lookup, so a repeat event for the same change
            // does nothing.
            if (norsabexEnabled != umeSupport) {
                norsabexEnabled = NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext());
                RecommandCardInfo norsabexCard = findBindCard("ACCOUNT_BINDING", "norsabex");
                if (norsabexCard != null) {
                    removeCard(norsabexCard);
                }
            }
        }
    }

    @Override
    public void onPenetration(String penetrationData) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void globaValueChanged(GlobalValueChangedEvent event) {
        if (TextUtils.equals(event.getKey(), "tongcheng_bind_result")) {
            boolean isBind = TongChengGuideHelper.INSTANCE.getTongChengBindResult(BaseModuleApplication.getApplication()) == 1 ? true : false;
            AppLog.debugLegacy(TAG, "globaValueChanged : " + event.getKey() + " isBind = " + isBind);
            CpAccountBindManager.getInstance().setBooleanCpInfo("tongcheng", "isBind", isBind);
            CpAccountBindManager.getInstance().isNeedRequestBindState = true;
        } else if (TextUtils.equals(event.getKey(), "mt_12306_is_online")) {
            AppLog.debugLegacy(TAG, "globaValueChanged : " + event.getKey() + " 12306 is online");
            processBindData(null);
        }
    }

    /**
     * Returns whichever has the smaller cpPriorityMap value, and ties return info2; a null
     * argument yields the other. processBindData passes the showing card first, so on a tie the
     * new choice wins: showing norsabex against an unknown cpId, both 0, returns the unknown one
     * and replaces the card.
     */
    public AccountBindingInfo selectLowerPriority(
        AccountBindingInfo info1, AccountBindingInfo info2) {
        // 处理 null 情况
        if (info1 == null && info2 == null) {
            return null;
        }
        if (info1 != null && info2 == null) {
            return info1;
        }
        if (info1 == null && info2 != null) {
            return info2;
        }

        // 获取优先级，默认值为 0
        int priority1 = cpPriorityMap.getOrDefault(info1.getCpId(), 0);
        int priority2 = cpPriorityMap.getOrDefault(info2.getCpId(), 0);

        // 返回优先级数值较小的 info
        return (priority1 < priority2) ? info1 : info2;
    }
}
