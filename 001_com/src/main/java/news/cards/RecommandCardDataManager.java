/*
 * Gathers recommendation cards from a set of card models, filters them against the ignore list and
 * CP status, and relays them to a presenter whose callbacks reach a UI listener. Data moves from
 * each CardModelHolder into cardListener, on to RecommendCardPresenter, then back through
 * rankChangeListener to mUIChangeListener. One lazily created instance owns three synchronized
 * card lists; code that changes or walks displayCards also locks on the class object. init must
 * finish on the main thread before the models exist, and initLatch lets background callers wait
 * for it. Event-bus subscribers turn page entry and exit, settings, package and mock events into
 * model lifecycle calls, reloads or UI updates.
 */
package news.cards;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.event.AppletCardSlotT;
import app.event.AppletCheckedState;
import app.event.AppletCountsState;
import app.event.AppletDetailState;
import app.event.AppletLabelState;
import app.event.AppletNamedState;
import app.event.AppletSelectState;
import app.event.AppletSortState;
import app.event.AppletValueState;
import app.event.ApplicationChangeEvent;
import app.event.CardListRefreshEvent;
import app.iot.camera.ExpressInfo;
import app.log.AppLog;
import app.model2.ToggleItem;
import app.model2.ValueHolder;
import app.card.exposure.JoviCardHelper;
import app.threading.HeavyWorkerThread;
import jovitime.TodayTomorrowJoviEvent;
import card.jovi.RecommendCardPresenter;
import card.jovi.RecommendListener;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard.GuoTieDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ExpressRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.HotelCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAuthorizationInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultipleMeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ScheduleGuideInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.Norsabex2Info;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelHolder;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelListener;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.ScheduleCallback;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportCardCallback;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportVipcInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.umecard.Norsabex2DataManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.util.VipcManager;
import com.vivo.mirafen.utils.common.MainThreadHandler;

import eventbus.EventBus2;
import dialog.DialogPositiveClickEvent;
import alrelio.LabelValuePair;
import mockcard.MockCardTypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The constructor runs init on the main thread, so model
 * fields stay null until that has happened.
 */
public class RecommandCardDataManager {
    private IMainAppModuleService mainAppService;
    /**
     * Cards reported by the models, including the Jovi guide card added on state 2. findCard and
     * findCardBySchema search it before displayCards.
     */
    private final List<RecommandCardInfo> cardList;
    /**
     * Cards currently shown, in display order. Its index is written into each card by
     * refreshListPositions, and every mutation here holds the class lock.
     */
    private final List<RecommandCardInfo> displayCards;
    /**
     * Cards held back from display. Adding or removing them can post a refresh when needRefresh is
     * set.
     */
    private final List<RecommandCardInfo> pendingCards;
    private RecommendCardPresenter joviCardManager;

    private CardModelHolder joviModel;
    private CardModelHolder scheduleModel;
    private CardModelHolder commuterModel;
    private CardModelHolder sportModel;
    private CardModelHolder antForestModel;
    private CardModelHolder authorizeModel;
    private CardModelHolder accountBindingModel;
    private CardModelHolder hybridModel;
    private CardModelHolder iotModel;
    private CardModelHolder umeModel;
    private CardModelHolder ume2Model;
    private CardModelHolder officialExpressModel;
    private CardModelHolder parkingModel;
    private CardModelHolder guotieModel;
    private CardModelHolder chinaAlreLio;

    private SportCardCallback vipcListener;
    private ScheduleCallback scheduleListener;
    private CpCardFilter cpStatusChecker;
    private int loadState = 1;

    /**
     * Authorization state: 1 is authorized (see isAuthorized), and 2 or 3 make dispatchPenetration
     * drop type-1 data. Because it starts at 2, Jovi penetration is ignored until a model calls
     * refreshCards.
     */
    private int joviStatus = 2;
    /**
     * Mirrors the last checked value from AppletCheckedState. Schedule callbacks and schedule data
     * are forwarded only while it is true.
     */
    private boolean scheduleOn = true;
    private UmeCardDataManager sourceManager;
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    private static volatile RecommandCardDataManager sInstance = null;
    /**
     * Non-null only while a deferred lifecycle load waits on the heavy worker thread.
     * onMovingOutMiraFen uses it to cancel that load.
     */
    private Runnable delayRequestRunnable;
    private IgnoreCardManager ignoreCardManager;
    private int appState = 1;
    /**
     * Released once init has run. dispatchPenetration waits on it off the main thread, so data
     * arriving before the models exist is not routed to null fields.
     */
    private final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Gates postRefreshIfNeeded. Only setNeedRefresh changes it; the local of the same name in
     * onMiraFenSettingChange is separate.
     */
    private boolean needRefresh = false;

    private RecommandCardDataManager() {
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        cardList = Collections.synchronizedList(new ArrayList<>());
        displayCards = Collections.synchronizedList(new ArrayList<>());
        pendingCards = Collections.synchronizedList(new ArrayList<>());

        // On the main thread init runs inline, so the instance is complete when getInstance
        // returns. From any other thread init is posted to the main thread and runs later.
        if (MainThreadUtils.isMainThread()) {
            init();
            initLatch.countDown();
        } else {
            MainThreadUtils.post2(new Runnable() {
                @Override
                public void run() {
                    init();
                    initLatch.countDown();
                }
            });
        }
    }

    public static RecommandCardDataManager getInstance() {
        // First check without the lock keeps the common path cheap; the second check inside the
        // lock stops two threads from each building an instance.
        if (sInstance == null) {
            synchronized (RecommandCardDataManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommandCardDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Single listener shared by every card model. It applies ignore-list and CP-status filtering
     * before handing cards to the presenter.
     */
    private CardModelListener cardListener = new CardModelListener() {
        @Override
        public void refreshCards() {
            // A model asking for a refresh marks Jovi as authorized (status 1), which lets type-1
            // penetration through in dispatchPenetration.
            saveJoviStatus(1);
        }

        @Override
        public void addCard(RecommandCardInfo info) {
            // While the main app is animating or holds a Jovi card mid-animation, the add is
            // retried 2000 ms later on the heavy worker thread. The ignore and CP checks then run
            // at that later time.
            if (mainAppService != null && (mainAppService.hasJoviCardDuringAnim() || mainAppService.isDuringAppAnimating())) {
                HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addCardInternal(info);
                    }
                }, 2000);
                return;
            }
            addCardInternal(info);
        }

        private void addCardInternal(RecommandCardInfo info) {
            // Ignored cards are dropped first. Cards the CP-status filter rejects are dropped
            // next, and only what is left is exposed.
            if (ignoreCardManager.isInIgnoreList(info)) {
                AppLog.debugLegacy(TAG, "cardId: " + info.getRecommendCardId() + " is in ignore list, do not add");
                return;
            }
            if (cpStatusChecker.shouldRemoveCard(info)) {
                AppLog.debugLegacy(TAG, "onCardAdd：cardId: " + info.getRecommendCardId() + " cp status not allow add");
                return;
            }
            joviCardManager.exposeCard(info);
        }

        @Override
        public void onStateChanged(int state) {
            // State 2 stores status 2 and, unless the device is a qualified widget, puts the guide
            // card with id "jovi_authorized_card" into cardList if it is not there yet. It then
            // exposes the card either way. State 3 stores status 3 and shows the presenter error;
            // other states do nothing here.
            if (state == 2) {
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    return;
                }
                saveJoviStatus(2);
                RecommandCardInfo card = (new JoviAuthorizationInfo("JOVI_GUIDE", null));
                card.setRecommendCardId("jovi_authorized_card");
                addCardIfAbsent(card);
                joviCardManager.exposeCard(card);
                return;
            }
            if (state == 3) {
                saveJoviStatus(3);
                joviCardManager.showError();
            }
        }

        @Override
        public void setCards(ArrayList<RecommandCardInfo> list) {
            // Matches are collected first and removed in a second pass, because removing from an
            // ArrayList during a for-each loop throws ConcurrentModificationException. The
            // caller's list is changed in place.
            ArrayList<RecommandCardInfo> ignoreRemoveList = new ArrayList<>();
            for (RecommandCardInfo info : list) {
                if (ignoreCardManager.isInIgnoreList(info)) {
                    ignoreRemoveList.add(info);
                }
            }
            for (RecommandCardInfo ignoreInfo : ignoreRemoveList) {
                AppLog.debugLegacy(TAG, "remove info from data as ignore: ");
                list.remove(ignoreInfo);
            }

            // CP filtering runs on the already de-ignored list, so the presenter receives cards
            // that pass both rules.
            cpStatusChecker.filterByCpStatus(list);

            joviCardManager.showCards(list);
        }

        @Override
        public void onCountChanged(int appState) {
            // The schedule listener hears the state only while scheduleOn is true, while the VIPC
            // listener always hears it. The value is also kept for getAppState.
            if (scheduleListener != null && scheduleOn) {
                scheduleListener.onError(appState);
            }

            if (vipcListener != null) {
                vipcListener.onStateChanged(appState);
            }
            RecommandCardDataManager.this.appState = appState;
        }

        @Override
        public void removeCard(RecommandCardInfo info) {
            if (mainAppService != null && (mainAppService.hasJoviCardDuringAnim() || mainAppService.isDuringAppAnimating())) {
                // The ignore state is read now, before the delay. If the card was ignored, the
                // later run goes through removeCardInternal, which checks the list again and
                // clears the entry. Otherwise it goes straight to the presenter without another
                // check.
                final boolean wasIgnored = ignoreCardManager.isInIgnoreList(info);
                HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wasIgnored) {
                            removeCardInternal(info);
                        } else {
                            joviCardManager.addCard(info);
                        }
                    }
                }, 2000);
                return;
            }
            removeCardInternal(info);
        }

        private void removeCardInternal(RecommandCardInfo info) {
            AppLog.debugLegacy(TAG, "onCardRemove");
            // An ignored card is only taken off the ignore list here; the presenter is not called
            // for it. A card that is not ignored is passed to the presenter's addCard.
            if (ignoreCardManager.isInIgnoreList(info)) {
                ignoreCardManager.removeIgnoreCard(info);
                AppLog.debugLegacy(TAG, "cardId: " + info.getRecommendCardId() + " is in ignore list, do not remove");
                return;
            }
            joviCardManager.addCard(info);
        }

        @Override
        public void updateCard(RecommandCardInfo info) {
            // Updates follow the same two filters as adds, and a card that passes is handed to the
            // presenter's removeCard.
            if (ignoreCardManager.isInIgnoreList(info)) {
                AppLog.debugLegacy(TAG, info.getRecommendCardId() + " is in ignore list, do not update");
                return;
            }
            if (cpStatusChecker.shouldRemoveCard(info)) {
                AppLog.debugLegacy(TAG, "onCardUpdate: cardId: " + info.getRecommendCardId() + " cp status not allow update");
                return;
            }
            joviCardManager.removeCard(info);
        }

        @Override
        public void updateCardList(ArrayList<ScheduleInfo> scheduleData, int eventType, int position) {
            if (scheduleListener != null && scheduleOn) {
                scheduleListener.onScheduleDataChanged(scheduleData, eventType, position);
            }
        }

        @Override
        public void reportCardEvent(String schema, String cardId, String action) {
            AppLog.debugLegacy(TAG, "onNotificationFromJovi: schema = " + schema + ", cardId = " + cardId + ", notificationType = " + action);
            // The lookup here is by card id and schema, not by card object, because only the
            // notification's strings are available.
            if (ignoreCardManager.isIgnored(cardId, schema)) {
                AppLog.debugLegacy(TAG, cardId + " is in ignore list, ignore it's notification");
                return;
            }
            joviCardManager.reportCard(schema, cardId, action);
        }

        @Override
        public void onSportVipcChanged(SportVipcInfo sportData) {
            AppLog.debugLegacy(TAG, "onSportDataChanged: vipc: " + sportData);
            if (vipcListener != null) {
                vipcListener.onSportVipcChanged(sportData);
            }
        }
    };

    /**
     * Runnables queued by onCardsLoaded while no UI listener is set. setUiChangeListener runs them
     * in arrival order and then empties the list.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>(); // UI 监听设置前暂存的任务
    private RecommendListener rankChangeListener = new RecommendListener() {
        @Override
        public void onCardsLoaded(ArrayList<RecommandCardInfo> list) {
            // The work is wrapped in a runnable so it can either run now or wait in pendingTasks
            // until a UI listener arrives.
            Runnable showCardsRunnable = new Runnable() {
                @Override
                public void run() {
                    for (RecommandCardInfo info : list) {
                        AppLog.debugLegacy(TAG, "onRankInit List: ");
                    }

                    // After the UI is told, an AppletCardSlotT event is posted and the list
                    // positions are renumbered. Each presenter callback here ends with those two
                    // steps except onEmpty.
                    mUIChangeListener.onCardsUpdated(list);
                    EventBus2.getInstance().post(new AppletCardSlotT());
                    refreshListPositions();
                }
            };

            if (mUIChangeListener == null) {
                AppLog.debugLegacy(TAG, "mUIChangeListener, pending run");
                pendingTasks.add(showCardsRunnable);
            } else {
                showCardsRunnable.run();
            }
        }

        @Override
        public void onCardsUpdated(ArrayList<RecommandCardInfo> list, RecommandCardInfo info) {
            for (RecommandCardInfo newinfo : list) {
                AppLog.debugLegacy(TAG, "onRankChange  changedInfo " + info + "info: " + newinfo);
            }
            // The presenter's update reaches the UI as onCardsLoaded for the whole list followed
            // by onCardRemoved for the changed card. Without a UI listener the update is not
            // queued, unlike onCardsLoaded.
            if (mUIChangeListener != null) {
                mUIChangeListener.onCardsLoaded(list);
                mUIChangeListener.onCardRemoved(info);
            }
            EventBus2.getInstance().post(new AppletCardSlotT());
            refreshListPositions();
        }

        @Override
        public void onCardDismissed(RecommandCardInfo info) {
            AppLog.debugLegacy(TAG, "onRemoved RecommandCardInfo: " + mUIChangeListener);
            if (mUIChangeListener != null) {
                // A dismissal from the presenter reaches the UI as onCardAdded for that card. The
                // slot event and renumbering happen even without a UI listener.
                mUIChangeListener.onCardAdded(info);
            }
            EventBus2.getInstance().post(new AppletCardSlotT());
            refreshListPositions();
        }

        @Override
        public void onEmpty() {
            if (mUIChangeListener != null) {
                mUIChangeListener.onCardsCleared();
            }
        }
    };

    /**
     * 刷新卡片列表中的pos
     */
    private void refreshListPositions() {
        // Holds the class lock that every displayCards mutation here also takes, so indexes are
        // written against a stable order. For [A, B, C], C gets listpos "2".
        synchronized (RecommandCardDataManager.class) {
            for (int i = 0; i < displayCards.size(); i++) {
                RecommandCardInfo v = displayCards.get(i);
                v.setListpos(i + "");
            }
        }
    }

    private RecommandCardCallback mUIChangeListener = null;

    public void setUiChangeListener(RecommandCardCallback uiChangeListener) {
        mUIChangeListener = uiChangeListener;
        // Replays tasks that arrived before a listener existed, so cards loaded early are still
        // shown once the UI attaches.
        if (!pendingTasks.isEmpty()) {
            for (Runnable pendingTask : pendingTasks) {
                pendingTask.run();
            }
            pendingTasks.clear();
        }
    }


    public void init() {
        // Registration comes first so no events are missed. The CP filter, ignore manager and
        // presenter are set before the models are built, because cardListener uses all three when
        // a model reports cards. scheduleLoad runs last.
        registerEventBus();
        cpStatusChecker = CpCardFilter.INSTANCE;
        ignoreCardManager = IgnoreCardManager.getInstance();

        CpAccountBindManager.getInstance();
        joviCardManager = new RecommendCardPresenter(1);
        joviCardManager.setListener(rankChangeListener);
        sourceManager = UmeCardDataManager.Companion.getInstance();

        initCardModels();
        scheduleLoad();
    }

    private void initCardModels() {
        AppLog.debugLegacy(TAG, "initCardModels: ");
        VipcManager.INSTANCE.initVipc(AppContextProvider.getContext(), "initCardModels");
        // The number given to setCardType for each model is the same one dispatchPenetration
        // switches on; for example commuterModel is 6 and guotieModel is 18. Every model shares
        // cardListener.
        joviModel = new CardModelHolder.CardModelBuilder().setCardType(1).setParam(RecommandDataUtils.buildSchemasRequest())
                .setListener(cardListener).build();
        scheduleModel = new CardModelHolder.CardModelBuilder().setCardType(3).setParam("schedule")
                .setListener(cardListener).build();
        authorizeModel = new CardModelHolder.CardModelBuilder().setCardType(4).setParam("authorize")
                .setListener(cardListener).build();
        antForestModel = new CardModelHolder.CardModelBuilder().setCardType(5).setParam("ANT_FOREST")
                .setListener(cardListener).build();
        commuterModel = new CardModelHolder.CardModelBuilder().setCardType(6).setParam("biz_hb_commuter")
                .setListener(cardListener).build();
        iotModel = new CardModelHolder.CardModelBuilder().setCardType(10).setParam("IOT")
                .setListener(cardListener).build();
        sportModel = new CardModelHolder.CardModelBuilder().setCardType(7).setParam("SPORT")
                .setListener(cardListener).build();
        accountBindingModel = new CardModelHolder.CardModelBuilder().setCardType(8).setParam("ACCOUNT_BINDING")
                .setListener(cardListener).build();
        hybridModel = new CardModelHolder.CardModelBuilder().setCardType(9).setParam(RecommandDataUtils.getTongChengGrabId())
                .setListener(cardListener).build();
        // The UME model is only created when Norsabex is not supported. Every later use checks for
        // null or repeats this check.
        if (!(NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()))) {
            umeModel = new CardModelHolder.CardModelBuilder().setCardType(13).setParam("UME")
                    .setListener(cardListener).build();
        }
        officialExpressModel = new CardModelHolder.CardModelBuilder().setCardType(15).setParam("OFFICIAL_EXPRESS")
                .setListener(cardListener).build();
        ume2Model = new CardModelHolder.CardModelBuilder().setCardType(16).setParam("UME2")
                .setListener(cardListener).build();
        parkingModel = new CardModelHolder.CardModelBuilder().setCardType(17).setParam("PARKING_WIDGET_GUIDE")
                .setListener(cardListener).build();
        guotieModel = new CardModelHolder.CardModelBuilder().setCardType(18).setParam("GUOTIE")
                .setListener(cardListener).build();
        chinaAlreLio = new CardModelHolder.CardModelBuilder().setCardType(19).setParam("CHINARAILWAY")
                .setListener(cardListener).build();
    }

    private void registerEventBus() {
        // init is public and may run again, so the check stops this instance from being registered
        // twice.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }

    private void scheduleLoad() {
        // Runs requestCards off the main thread once the models exist. At present that only hides
        // the presenter's loading state.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                requestCards();
            }
        });
    }

    private void saveJoviStatus(int status) {
        AppLog.debugLegacy(TAG, "jovi status code: " + status);
        // The status is kept in memory for isAuthorized and dispatchPenetration, and it is written
        // to the settings preferences under "jovi_authorization_state".
        joviStatus = status;
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "jovi_authorization_state", status);
    }

    private void removeExpiredCards() {
        // While the test helper is enabled, expired cards are kept so they stay visible.
        if (JoviCardHelper.INSTANCE.isTestHelperEnabled()) {
            return;
        }
        boolean hasAutoDismissCard = false;
        synchronized (RecommandCardDataManager.class) {
            // The iterator's own remove is used so cards can be dropped while walking the list
            // without a ConcurrentModificationException.
            for (Iterator<RecommandCardInfo> iterator = displayCards.iterator(); iterator.hasNext(); ) {
                RecommandCardInfo tmp = iterator.next();
                if (tmp.checkNeedRemoveAuto()) {
                    AppLog.debugLegacy(TAG, "checkNeedRemoveAuto RecommandCardInfo: ");
                    hasAutoDismissCard = true;
                    // Multi-item cards (meetings, calendar notes, express) leave the list only
                    // when they hold no items; otherwise they stay and the UI gets onCardRemoved
                    // for them. Example: [A, M with 2 meetings and flagged, B flagged] leaves [A,
                    // M], with A at "0" and M at "1".
                    if (tmp.isMulMeetingInfo()) {
                        MultipleMeetingInfo multipleMeetingInfo = (MultipleMeetingInfo) tmp;
                        if (multipleMeetingInfo.getMeetingCount() == 0) {
                            iterator.remove();
                            mUIChangeListener.onCardAdded(tmp);
                        } else {
                            mUIChangeListener.onCardRemoved(tmp);
                        }
                    } else if (tmp.isMultiJoviCalendarNoteInfo()) {
                        MultiJoviCalendarNoteInfo multiJoviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) tmp;
                        if (multiJoviCalendarNoteInfo.getJoviScheduleCount() == 0) {
                            iterator.remove();
                            mUIChangeListener.onCardAdded(tmp);
                        } else {
                            mUIChangeListener.onCardRemoved(tmp);
                        }
                    } else if (tmp.isExpressInfo()) {
                        AppLog.debugLegacy(TAG, "checkNeedRemoveAuto RecommandCardInfo: isExpressInfo");
                        ExpressRecommandCardInfo expressRecommandCardInfo = (ExpressRecommandCardInfo) tmp;
                        if (expressRecommandCardInfo.getExpressCount() == 0) {
                            iterator.remove();
                            mUIChangeListener.onCardAdded(tmp);
                        } else {
                            mUIChangeListener.onCardRemoved(tmp);
                        }
                    } else {
                        iterator.remove();
                        mUIChangeListener.onCardAdded(tmp);
                    }
                }
            }
        }
        // Positions are renumbered only if at least one card was flagged, since otherwise nothing
        // in displayCards moved.
        if (hasAutoDismissCard) {
            refreshListPositions();
        }
    }

    public int getAppState() {
        return appState;
    }

    public int getJoviStatus() {
        return joviStatus;
    }

    public RecommandCardInfo findCard(String schema, String cardId) {
        // Both lists are searched through copies, cardList first. A card present in both is
        // returned from cardList, and null entries are skipped.
        for (RecommandCardInfo info : getCardList()) {
            if (info != null && TextUtils.equals(info.getRecommendCardId(), cardId)
                    && TextUtils.equals(info.getSchema(), schema)) {
                return info;
            }
        }
        for (RecommandCardInfo info : getDisplayCards()) {
            if (info != null && TextUtils.equals(info.getRecommendCardId(), cardId)
                    && TextUtils.equals(info.getSchema(), schema)) {
                return info;
            }
        }
        return null;
    }

    public RecommandCardInfo findCardBySchema(String schema) {
        for (RecommandCardInfo info : getCardList()) {
            if (info != null && TextUtils.equals(info.getSchema(), schema)) {
                return info;
            }
        }
        for (RecommandCardInfo info : getDisplayCards()) {
            if (info != null && TextUtils.equals(info.getSchema(), schema)) {
                return info;
            }
        }
        return null;
    }

    public boolean isIgnored(RecommandCardInfo tmp) {
        // Returns false before init has assigned the ignore manager.
        if (ignoreCardManager != null) {
            return ignoreCardManager.isInIgnoreList(tmp);
        }
        return false;
    }

    public boolean isAuthorized() {
        return joviStatus == 1;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCpSubscribeStateChanged(AppletNamedState event) {
        // Norsabex deactivation reloads jovi schemas only when Norsabex is supported; that case is
        // separate from the UME model, which exists only when it is not supported.
        if (TextUtils.equals("norsabex", event.getName()) && NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
            // Only deactivation reloads the Jovi schemas, with the freshly built request and
            // action 1.
            if (!event.isActive()) {
                if (joviModel != null) {
                    joviModel.loadData(RecommandDataUtils.buildSchemasRequest(), 1);
                }
            }
        }
        if (TextUtils.equals("guotie", event.getName())) {
            // For "guotie" the SDK is disconnected only when getDalneNiaStatus("guotie") is true.
            if (CpAccountBindManager.getInstance().getDalneNiaStatus("guotie")) {
                GuoTieDataManager.INSTANCE.disconnectSdk();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAccountBindStatusChanged(AppletLabelState event) {
        // Same Norsabex reload as onCpSubscribeStateChanged, driven here by the label event being
        // disabled.
        if (TextUtils.equals("norsabex", event.getLabel()) && NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
            if (!event.isEnabled()) {
                if (joviModel != null) {
                    joviModel.loadData(RecommandDataUtils.buildSchemasRequest(), 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardListChanged(AppletCheckedState event) {
        AppLog.debugLegacy(TAG, "onCardListChanged " + " isScheduleOn:" + event.isChecked() + "  last:" + scheduleOn);
        // Acts only when the value really changes. Turning the switch on first reloads the
        // authorize and schedule cards, then stores the new value.
        if (scheduleOn != event.isChecked()) {
            if (!scheduleOn && event.isChecked()) {
                updateAuthorizeCard(RecommandDataUtils.buildCmdRequest(), 1);
                updateScheduleCard(RecommandDataUtils.buildPackageRequest(), 1);
            }
            scheduleOn = event.isChecked();
            // The UI is told about the multi-meeting card only when it already has meetings.
            if (getOrCreateMultipleMeeting().getMeetingInfoList() != null && getOrCreateMultipleMeeting().getMeetingInfoList().size() > 0) {
                mUIChangeListener.onCardRemoved(getOrCreateMultipleMeeting());
            }
        }
    }

    private MultipleMeetingInfo getOrCreateMultipleMeeting() {
        // Keeps the last multi-meeting card found in displayCards. If there is none, a new card
        // with schema "mul_meeting" is returned but not added to any list.
        MultipleMeetingInfo meetingInfo = null;
        ArrayList<RecommandCardInfo> infos = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo info : infos) {
            if (info.isMulMeetingInfo()) {
                meetingInfo = (MultipleMeetingInfo) info;
            }
        }
        if (meetingInfo == null) {
            meetingInfo = new MultipleMeetingInfo();
            meetingInfo.setSchema("mul_meeting");
        }
        return meetingInfo;
    }

    public void addCards(Collection<? extends RecommandCardInfo> collection) {
        cardList.addAll(collection);
    }

    public boolean addCardIfAbsent(RecommandCardInfo tmp) {
        // Uses equals through contains. Returns true only when the card was actually added.
        if (cardList.contains(tmp)) {
            return false;
        }
        cardList.add(tmp);
        return true;
    }

    public void addDisplayCards(Collection<? extends RecommandCardInfo> cards) {
        synchronized (RecommandCardDataManager.class) {
            // The refresh post happens while the class lock is still held, so a listener sees the
            // list as this call left it.
            displayCards.addAll(cards);
            postRefreshIfNeeded();
        }
    }

    public void addPendingCards(Collection<? extends RecommandCardInfo> cards) {
        pendingCards.addAll(cards);
        postRefreshIfNeeded();
    }

    public void clearDisplayCards() {
        synchronized (RecommandCardDataManager.class) {
            displayCards.clear();
        }
    }

    public void clearJoviAssistantCards(String assistantSchema) {
        AppLog.debugLegacy(this.TAG, "clearJoviAssistantModelInfoFromOriginal");
        Iterator<RecommandCardInfo> iterator = cardList.iterator();
        while (iterator.hasNext()) {
            RecommandCardInfo cardInfo = iterator.next();
            // For a non-null card, a card is removed only when it came from the assistant model
            // and its new-channel schema equals assistantSchema. Every other card is skipped by
            // the continue.
            if (cardInfo != null && !cardInfo.isFromJoviAssistantModel()
                    || !assistantSchema.equals(cardInfo.joviAssistantModelNewChannelSchema())) {
                continue;
            }
            iterator.remove();
        }
    }

    public void clearPendingCards() {
        pendingCards.clear();
    }

    public void clearTransientCards() {
        // Official express and morning news cards are kept; every other card is gathered and then
        // removed in one removeAll, which drops every equal entry.
        ArrayList<RecommandCardInfo> transienceList = new ArrayList<>();
        for (RecommandCardInfo cardInfo : cardList) {
            if (!cardInfo.isOfficialExpressInfo() && !cardInfo.isMorningNewsInfo()) {
                transienceList.add(cardInfo);
            }
        }
        if (transienceList.size() > 0) {
            cardList.removeAll(transienceList);
        }
    }

    public void clearTransientDisplayCards() {
        synchronized (RecommandCardDataManager.class) {
            // Same keep rule as clearTransientCards, applied to displayCards under the class lock.
            ArrayList<RecommandCardInfo> transienceList = new ArrayList<>();
            for (RecommandCardInfo cardInfo : displayCards) {
                if (!cardInfo.isOfficialExpressInfo() && !cardInfo.isMorningNewsInfo()) {
                    transienceList.add(cardInfo);
                }
            }
            if (transienceList.size() > 0) {
                displayCards.removeAll(transienceList);
            }
        }
    }

    public void dismissCard(RecommandCardInfo info) {
        // The card leaves cardList first and then follows cardListener's remove path, which may be
        // deferred during animation. Unlike removeCard, it is not put on the ignore list.
        removeFromCardList(info);
        cardListener.removeCard(info);
    }

    public ArrayList<RecommandCardInfo> getCardList() {
        // Returns a new list holding the same card objects. Callers can iterate it or change it
        // without affecting the internal list or its lock.
        return new ArrayList<>(cardList);
    }

    public SportCardCallback getVipcListener() {
        return vipcListener;
    }

    public ArrayList<RecommandCardInfo> getDisplayCards() {
        return new ArrayList<>(displayCards);
    }

    public ArrayList<RecommandCardInfo> getPendingCards() {
        return new ArrayList<>(pendingCards);
    }

    public boolean hasCardSchema(String schemaClazz) {
        for (RecommandCardInfo info : getDisplayCards()) {
            if (info != null && TextUtils.equals(info.getSchema(), schemaClazz)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasTongChengHotel() {
        for (RecommandCardInfo info : getDisplayCards()) {
            // True as soon as one displayed hotel card reports isTongChengHotel.
            if (info != null && info instanceof HotelCardInfo) {
                HotelCardInfo holider = (HotelCardInfo) info;
                if (holider.isTongChengHotel()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasUnreadExpress() {
        for (RecommandCardInfo info : cardList) {
            if (info != null && info.isExpressInfo()) {
                ExpressRecommandCardInfo expressInfo = (ExpressRecommandCardInfo) info;
                // Only the first express entry of each express card is looked at. A card whose
                // first entry is not verified makes this true.
                if (expressInfo.getExpressInfoList() != null && expressInfo.getExpressInfoList().size() > 0) {
                    ExpressInfo express = expressInfo.getExpressInfoList().get(0);
                    if (express != null && !express.isVerifyComplete()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void postRefreshIfNeeded() {
        // Posts a CardListRefreshEvent only after setNeedRefresh(true). Each display or pending
        // list change here calls it, and so does refreshCardPosition.
        if (needRefresh) {
            EventBus2.getInstance().post(new CardListRefreshEvent());
        }
    }

    private void delayedLoad(@Nullable AppletSelectState event) {
        AppLog.debugLegacy(TAG, "onMovingInMiraFen, delayOnceLoad start delayLoad");
        // The deferred event is never null, because notifyLifeCycle replaced a null one before
        // capturing it. This second pass is therefore not treated as a preload.
        notifyLifeCycle(event);
        // Clears the runnable reference on the main thread after the deferred load has run, so a
        // later onMovingOutMiraFen does not try to cancel it.
        MainThreadHandler.INSTANCE.post(this::clearDelayRequest);
    }

    private void clearDelayRequest() {
        delayRequestRunnable = null;
    }

    /**
     * Set by a preload call. The next notifyLifeCycle is then pushed back five seconds instead of
     * running at once.
     */
    private boolean delayOnceLoad = false;

    /**
     * Synchronized so that the preload path and the background event subscriber read and clear
     * delayOnceLoad one at a time.
     */
    public synchronized void notifyLifeCycle(@Nullable AppletSelectState event) {
        boolean isFromPreload = false;
        // A null event marks a preload and is replaced by position 0. Example: a preload runs
        // every model with position 0 and sets the flag. A following entry at position 3 clears
        // the flag and is posted to run 5000 ms later, unless onMovingOutMiraFen cancels it first.
        if (event == null) {
            isFromPreload = true;
            event = new AppletSelectState(0);
        }
        AppLog.debugLegacy(TAG, "notifyLifeCycle isFromPreload = " + isFromPreload + ",delayOnceLoad = " + delayOnceLoad);
        if (delayOnceLoad) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen, delayOnceLoad return");
            delayOnceLoad = false;
            AppletSelectState delayedEvent = event;
            delayRequestRunnable = () -> delayedLoad(delayedEvent);
            HeavyWorkerThread.getInstance().postDelayed(delayRequestRunnable, 5000);
            return;
        }
        if (isFromPreload) {
            delayOnceLoad = true;
            AppLog.debugLegacy(TAG, "onMovingInMiraFen, fromPreload setDelayOnceLoad = true");
        }
        // Lifecycle value 1 is sent on entry and value 2 on exit in onMovingOutMiraFen. Each model
        // is notified in a fixed order.
        joviModel.onLifeCycle(1);
        scheduleModel.onLifeCycle(1);
        commuterModel.onLifeCycle(1);
        sportModel.onLifeCycle(1);
        hybridModel.onLifeCycle(1);
        // Only position 0 notifies the account-binding and Norsabex models. Positions 0 and 5 also
        // prune expired cards and show loading.
        if (event.getPosition() == 0) {
            accountBindingModel.onLifeCycle(1);
            if (umeModel != null && !(NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()))) {
                umeModel.onLifeCycle(1);
            }
            ume2Model.onLifeCycle(1);
        }
        iotModel.onLifeCycle(1);
        officialExpressModel.onLifeCycle(1);
        if (event.getPosition() == 0 || event.getPosition() == 5) {
            removeExpiredCards();
            // Expired cards are pruned before loading is shown, so the loading state starts from
            // the pruned list.
            joviCardManager.showLoading();
        }
        authorizeModel.onLifeCycle(1);
        parkingModel.onLifeCycle(1);
        guotieModel.onLifeCycle(1);
        chinaAlreLio.onLifeCycle(1);
    }

    private static final String TAG = "jovicard_RecommandCardDataManager";

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(AppletSelectState event) {
        AppLog.debugLegacy(TAG, "onMovingInMiraFen, notify jovi " + event.getPosition() + ", delayOnceLoad: " + delayOnceLoad);
        notifyLifeCycle(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingOutMiraFen(AppletValueState event) {
        // Cancels a pending deferred entry load so it cannot fire after leaving. delayOnceLoad was
        // already cleared when the load was deferred.
        if (delayRequestRunnable != null) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen removeCallbacks delayRequestRunnable");
            HeavyWorkerThread.getInstance().removeTask(delayRequestRunnable);
            delayRequestRunnable = null;
        }
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen, notify jovi");
        joviModel.onLifeCycle(2);
        scheduleModel.onLifeCycle(2);
        commuterModel.onLifeCycle(2);
        sportModel.onLifeCycle(2);
        hybridModel.onLifeCycle(2);
        // Mirrors notifyLifeCycle: only value 2 notifies the account-binding and Norsabex models,
        // just as position 0 does on entry.
        if (event.getValue() == 2) {
            accountBindingModel.onLifeCycle(2);
            if (umeModel != null && !(NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()))) {
                umeModel.onLifeCycle(2);
            }
            ume2Model.onLifeCycle(2);
        }
        iotModel.onLifeCycle(2);
        officialExpressModel.onLifeCycle(2);
        authorizeModel.onLifeCycle(2);
        parkingModel.onLifeCycle(2);
        guotieModel.onLifeCycle(2);
        chinaAlreLio.onLifeCycle(2);
    }

    /**
     * 透传数据分发
     */
    public void dispatchPenetration(int cardType, String value) {
        // Waiting on the main thread is skipped, because init may itself be queued there and
        // waiting would block it. Elsewhere the wait is bounded to five seconds, and an
        // interruption is only logged.
        if (!MainThreadUtils.isMainThread()) {
            try {
                initLatch.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                AppLog.infoLegacy(TAG, "penetrationDate: e = " + e);
            }
        }

        switch (cardType) {
            case 1: {
                // Jovi data is passed on only when the stored status is neither 2 nor 3, that is
                // after refreshCards or another status value has been saved.
                if (joviStatus == 2 || joviStatus == 3) {
                    AppLog.debugLegacy(TAG, "penetrationDate jovi close or no authorize");
                    return;
                }
                joviModel.onPenetration(value);
                break;
            }
            case 6: {
                commuterModel.onPenetration(value);
                break;
            }
            case 5: {
                try {
                    // The value must parse as a JSON object whose cpId is "ant_forest". A missing
                    // cpId gives an empty string from optString and is ignored, and malformed JSON
                    // is logged and dropped.
                    JSONObject jo = new JSONObject(value);
                    String cpId = jo.optString("cpId");
                    if (TextUtils.equals("ant_forest", cpId)) {
                        antForestModel.onPenetration(value);
                    }
                } catch (Exception e) {
                    AppLog.errorLegacy(TAG, "penetrationDate");
                }
                break;
            }
            case 13: {
                try {
                    // umeModel is only built when Norsabex is not supported, so the same check
                    // keeps this from using a null model; the cpId must also be "norsabex".
                    if (!(NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()))) {
                        JSONObject jo = new JSONObject(value);
                        String cpId = jo.optString("cpId");
                        if (TextUtils.equals("norsabex", cpId)) {
                            umeModel.onPenetration(value);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorLegacy(TAG, "penetration hanglv date error");
                }
                break;
            }
            case 16: {
                // Types 16, 18 and 19 pass the raw value through without parsing. Unknown types
                // fall to default and are dropped.
                ume2Model.onPenetration(value);
                break;
            }
            case 18: {
                guotieModel.onPenetration(value);
                break;
            }
            case 19: {
                chinaAlreLio.onPenetration(value);
                break;
            }
            default:
                break;
        }
    }

    public void dropCard(RecommandCardInfo info) {
        // Hands the card straight to the presenter's addCard, with no ignore or CP check.
        joviCardManager.addCard(info);
    }

    public void removeFromCardList(RecommandCardInfo tmp) {
        // Uses equals, so only the first matching entry is removed.
        cardList.remove(tmp);
    }

    public void removeFromPending(RecommandCardInfo info) {
        // Unlike displayCards changes, pending changes do not take the class lock.
        pendingCards.remove(info);
        postRefreshIfNeeded();
    }

    public void removeDisplayCard(RecommandCardInfo removeCardInfo) {
        synchronized (RecommandCardDataManager.class) {
            displayCards.remove(removeCardInfo);
            postRefreshIfNeeded();
        }
    }

    public void removeCalendarNote(JoviCalendarNoteInfo jovinoticeItem, MultiJoviCalendarNoteInfo joviCalendarNoteInfoList) {
        // The note leaves its container first, then the updated container goes through
        // updateCard's ignore and CP checks. Only after that is the single note put on the ignore
        // list and removed from cardList.
        joviCalendarNoteInfoList.removeJoviCalendarNoteInfo(jovinoticeItem);
        cardListener.updateCard(joviCalendarNoteInfoList);
        ignoreCardManager.addIgnoreCard(jovinoticeItem);
        cardList.remove(jovinoticeItem);
    }

    /**
     * Ignores null. The card goes on the ignore list after it is passed to the remove path; a
     * deferred removal acts on the ignore state the card had when the removal was posted.
     */
    public void removeCard(RecommandCardInfo toRemoveCard) {
        if (toRemoveCard == null) {
            return;
        }
        // After the card leaves through the listener, an AppletSortState event is posted and the
        // card is ignored. Its child meetings or calendar notes are also taken out of cardList, so
        // they do not stay behind as loose entries.
        cardListener.removeCard(toRemoveCard);
        EventBus2.getInstance().post(new AppletSortState());
        ignoreCardManager.addIgnoreCard(toRemoveCard);
        if (toRemoveCard.isMulMeetingInfo()) {
            for (MeetingInfo infoTemp : ((MultipleMeetingInfo) toRemoveCard).getMeetingInfoList()) {
                cardList.remove(infoTemp);
            }
        }
        if (toRemoveCard.isMultiJoviCalendarNoteInfo()) {
            if (toRemoveCard instanceof MultiJoviCalendarNoteInfo) {
                MultiJoviCalendarNoteInfo multiJoviCalendarNoteList = (MultiJoviCalendarNoteInfo) toRemoveCard;
                for (JoviCalendarNoteInfo tempInfo : multiJoviCalendarNoteList.getJoviScheduleList()) {
                    cardList.remove(tempInfo);
                }
            }
        }
        // A Norsabex2 card also has its UI view removed by card id.
        if (toRemoveCard instanceof Norsabex2Info) {
            Norsabex2DataManager.INSTANCE.removeUiView(toRemoveCard.getRecommendCardId());
        }
    }

    public void removeExpressItem(ExpressInfo expressInfo, ExpressRecommandCardInfo expressRecommandCardInfoList) {
        // The express entry leaves the container, and the container is re-sent through updateCard.
        // A single-entry EXPRESS_MAIN card with the container's id and only this entry is then put
        // on the ignore list.
        expressRecommandCardInfoList.getExpressInfoList().remove(expressInfo);
        cardListener.updateCard(expressRecommandCardInfoList);
        ExpressRecommandCardInfo info = new ExpressRecommandCardInfo();
        info.setSchema("EXPRESS_MAIN");
        info.setRecommendCardId(expressRecommandCardInfoList.getRecommendCardId());
        info.getExpressInfoList().add(expressInfo);
        ignoreCardManager.addIgnoreCard(info);
    }


    public void requestCards() {
        // Hides the presenter's loading state; no model is asked for data here.
        joviCardManager.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSportData(String action, int delayTime) {
        // Forwards the action and delay straight to the sport model.
        sportModel.loadData(action, delayTime);
    }

    public void resetState() {

    }

    public boolean applyCardSwitch(Integer cardSwitch, String cardSchema) {
        // A null switch is treated as missing and leaves the saved value alone. Otherwise the
        // value is stored only when it differs; for example 0 against a saved 1 stores 0 and
        // returns true.
        if (cardSwitch == null) {
            AppLog.debugLegacy(TAG, "onMiraFenSettingChange cardSwitch result error!");
            return false;
        }
        String cardSwitchStr = String.valueOf(cardSwitch);
        JoviCardManager joviCardManager = JoviCardManager.INSTANCE;
        AppLog.debugLegacy(TAG, "onMiraFenSettingChange cardSchema is " + cardSchema + "; cardSwitch = " + cardSwitchStr + "" + "saveCardSwitch" + joviCardManager.getCardSwitch(cardSchema));
        int saveCardSwitch = joviCardManager.getCardSwitch(cardSchema);
        // cardSwitch is unboxed here, so the values are compared, not the Integer objects.
        if (cardSwitch != saveCardSwitch) {
            joviCardManager.setCardSwitch(cardSwitch, cardSchema);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenSettingChange(AppletCountsState event) {
        if (event == null || event.getCounts() == null) {
            return;
        }
        // Each absent key gives null, which applyCardSwitch skips without changing the saved
        // switch.
        Integer vhomeSwitch = event.getCounts().get("vhome_switch");
        Integer thirdBluetoothBattery = event.getCounts().get("third_bluetooth_battery");
        Integer trainSwitch = event.getCounts().get("jovi_advice_train_switch");
        Integer flightSwitch = event.getCounts().get("jovi_advice_flight_switch");
        Integer hotelSwitch = event.getCounts().get("jovi_advice_hotel_switch");
        Integer meetingSwitch = event.getCounts().get("jovi_advice_meeting_switch");
        Integer filmSwitch = event.getCounts().get("jovi_advice_film_switch");
        Integer performanceSwitch = event.getCounts().get("performance_switch");
        Integer joviAdviceScheduleSwitch = event.getCounts().get("jovi_advice_schedule_switch");
        Integer joviAdviceCommuterSwitch = event.getCounts().get("jovi_advice_commuter_switch");
        Integer joviAdviceExpressSwitch = event.getCounts().get("jovi_advice_express_switch");
        Integer joviAdviceCitySwitch = event.getCounts().get("jovi_advice_city_switch");
        Integer joviAdviceParkingSwitch = event.getCounts().get("jovi_advice_park");

        // 逐一比较并保存所有开关
        boolean needRefresh = applyCardSwitch(vhomeSwitch, "IOT")
                | applyCardSwitch(thirdBluetoothBattery, "IOT_THIRD")
                | applyCardSwitch(trainSwitch, "TRAIN")
                | applyCardSwitch(flightSwitch, "FLIGHT")
                | applyCardSwitch(hotelSwitch, "HOTEL")
                | applyCardSwitch(meetingSwitch, "mul_meeting")
                | applyCardSwitch(filmSwitch, "FILM")
                | applyCardSwitch(performanceSwitch, "PERFORMANCE")
                | applyCardSwitch(joviAdviceScheduleSwitch, "MULTI_SCHEDULE")
                | applyCardSwitch(joviAdviceCommuterSwitch, "biz_hb_commuter")
                | applyCardSwitch(joviAdviceExpressSwitch, "EXPRESS_MAIN")
                | applyCardSwitch(joviAdviceCitySwitch, "CITY")
                | applyCardSwitch(joviAdviceParkingSwitch, "PARKING");

        // The non-short-circuit | above makes every switch get saved even after one has changed.
        // Any change removes switched-off cards, replays the display list through onCardsLoaded
        // (queued if no UI listener) and posts a refresh regardless of the needRefresh field.
        if (needRefresh) {
            JoviCardManager.INSTANCE.removeCardsBySwitch(getDisplayCards());
            rankChangeListener.onCardsLoaded(getDisplayCards());
            EventBus2.getInstance().post(new CardListRefreshEvent());
        }
        // A schedule switch of 0 dismisses every schedule guide card and sets its appear count in
        // the settings preferences to 6.
        if (joviAdviceScheduleSwitch != null && joviAdviceScheduleSwitch == 0) {
            ArrayList<RecommandCardInfo> recommandCardInfos = getDisplayCards();
            for (RecommandCardInfo info : recommandCardInfos) {
                if (info instanceof ScheduleGuideInfo) {
                    dismissCard(info);
                    SharedPreferenceUtils.putIntPreference(AppContextProvider.getContext(),
                            "mirafen_setting_prefs",
                            "schedule_guide_card_appear_count", 6);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent messageEntity) {
        // Dialog 20 (the reset dialog) resets the cards.
        if (messageEntity.getType() == 20) {
            if (mUIChangeListener != null) {
                mUIChangeListener.onCardsReset();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDataCleared(ValueHolder event) {
        AppLog.debugLegacy(TAG, "onAppDataCleared: " + event.getValue());
        // Data cleared for the assistant package puts the presenter into its error state. Any
        // other package is only logged.
        if (TextUtils.equals(event.getValue(), "com.vivo.assistant") && joviCardManager != null) {
            AppLog.debugLegacy(TAG, "onAppDataCleared: clear assistant data!!!");
            joviCardManager.showError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ToggleItem applicationReplaceEvent) {
        if (TextUtils.equals(applicationReplaceEvent.getLabel(), "com.vivo.assistant")) {
            // A selected replace event for the assistant package shows the error state. Every
            // package label is still passed to the hybrid, account-binding, GuoTie and railway
            // models.
            if (applicationReplaceEvent.isSelected() && joviCardManager != null) {
                AppLog.debugLegacy(TAG, "assistant app removed");
                joviCardManager.showError();
            }
        }
        hybridModel.onPackageChanged(applicationReplaceEvent.getLabel());
        accountBindingModel.onPackageChanged(applicationReplaceEvent.getLabel());
        guotieModel.onPackageChanged(applicationReplaceEvent.getLabel());
        chinaAlreLio.onPackageChanged(applicationReplaceEvent.getLabel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationChange(ApplicationChangeEvent appEvent) {
        // Event types 0 and 2 for either of the two map packages disconnect the GuoTie SDK.
        if ((appEvent.getType() == 0 || appEvent.getType() == 2)
                && (TextUtils.equals(appEvent.getPackageName(), "com.baidu.BaiduMap") || TextUtils.equals(appEvent.getPackageName(), "com.autonavi.minimap"))) {
            GuoTieDataManager.INSTANCE.disconnectSdk();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMockInfo(LabelValuePair mockPair) {
        AppLog.debugLegacy(TAG, "onReceiveMockInfo");
        if (mockPair == null) {
            return;
        }
        String mockCardType = mockPair.getKey();
        String mockData = mockPair.getValue();
        AppLog.debugLegacy(TAG, "onReceiveMockInfo:mockCardType=" + mockCardType);
        // Empty keys, types that isCydaViaType accepts and "bus_card" are dropped before routing.
        if (TextUtils.isEmpty(mockCardType)) {
            return;
        }
        if (MockCardTypeUtils.INSTANCE.isCydaViaType(mockCardType)) {
            return;
        }
        if (mockCardType.equals("bus_card")) {
            return;
        }
        // The key picks the model that parses the mock data; "commuting_card_bus" and
        // "commuting_card" both go to the commuter model. "recommend_card" is ignored, and any
        // other key goes to the Jovi model.
        switch (mockCardType) {
            case "account_bind_card":
                accountBindingModel.onDataReceived(mockData);
                break;
            case "recommend_card":
                break;
            case "winter_card":
                officialExpressModel.onDataReceived(mockData);
                break;
            case "ant_forest_card":
                antForestModel.onDataReceived(mockData);
                break;
            case "commuting_card_bus":
            case "commuting_card":
                commuterModel.onDataReceived(mockData);
                break;
            case "iot_card":
                iotModel.onDataReceived(mockData);
                break;
            case "hybrid_card":
                hybridModel.onDataReceived(mockData);
                break;
            case "authorization_card":
                authorizeModel.onDataReceived(mockData);
                break;
            case "calendar_card":
                scheduleModel.onDataReceived(mockData);
                break;
            default:
                joviModel.onDataReceived(mockData);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetStateChange(AppletDetailState event) {
        // The pinned flag freezes or unfreezes only these six models; the rest keep loading.
        boolean state = event.isPinned();
        joviModel.setFrozen(state);
        scheduleModel.setFrozen(state);
        antForestModel.setFrozen(state);
        commuterModel.setFrozen(state);
        accountBindingModel.setFrozen(state);
        if (umeModel != null && !(NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext()))) {
            umeModel.setFrozen(state);
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        // Turns the CardListRefreshEvent posts in postRefreshIfNeeded on or off.
        this.needRefresh = needRefresh;
    }

    public void refreshCardPosition(RecommandCardInfo card) {
        synchronized (RecommandCardDataManager.class) {
            // The card is taken out and put back at the same index, so the order does not change.
            // If an equal but distinct object sat at index 2, card now takes index 2 in its place;
            // a refresh is then posted if enabled.
            if (displayCards.contains(card)) {
                int sourcePosition = displayCards.indexOf(card);
                boolean removed = displayCards.remove(card);
                if (removed) {
                    displayCards.add(sourcePosition, card);
                    postRefreshIfNeeded();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTodayOrTomorrowJoviTimeCard(TodayTomorrowJoviEvent event) {
        // Skipped before init has created the presenter.
        if (joviCardManager != null) {
            joviCardManager.showEmptyView();
        }
    }

    public void setScheduleListener(ScheduleCallback scheduleListener) {
        AppLog.debugLegacy(TAG, "setScheduleChangedListener");
        // The schedule listener receives error states and schedule data only while scheduleOn is
        // true.
        this.scheduleListener = scheduleListener;
    }

    public void setVipcListener(SportCardCallback vipcListener) {
        this.vipcListener = vipcListener;
    }

    public void updateCommuterCard(String param, int action) {
        // Each update helper forwards the parameter and action to its model unchanged, without
        // checking whether init has run.
        commuterModel.loadData(param, action);
    }

    public void updateScheduleCard(String param, int action) {
        scheduleModel.loadData(param, action);
    }

    public void updateAuthorizeCard(String param, int action) {
        authorizeModel.loadData(param, action);
    }
}
