/*
 * Feeds recommendation cards into a RecyclerView through ListAdapter, keeping a full card list and
 * a trimmed display list. Callers hand data to submitData, directly or through removeCardByInfo,
 * removeAllCards and refreshCards. It renumbers flight, train and hotel cards, cuts the list to
 * three cards plus a footer that holds up to three more, and records counts. It then submits
 * either after a delay on the UI thread or after preinflating the needed layouts on a worker
 * thread. View types are the layout resource ids themselves, so onCreateViewHolder can take a
 * preinflated view or inflate the id directly. When nothing is to be shown, saveJoviIndex records
 * the matching entry in the drag helper's widget card adapter and removes it.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.bigdata.FrameDetector;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceDiffCallback;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.FooterLayout;
import com.vivo.hiboard.card.recommandcard.activity.JoviRecommendActivity;
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.GuoTieTrainBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.HotelCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviFooterInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.VibrateUtils;
import com.vivo.hiboard.widgetcard.R;

import app.log.AppLog;

import eventbus.EventBus2;

import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.event.CardSchema;
import app.event.ListSizeState;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;


import news.cards.RecommandCardDataManager;

/**
 * Also acts as RecommandCardCallback, so card code can remove cards, clear them or ask for a
 * refresh through this adapter. The diff callback passed to super decides which rows change on
 * each submit.
 */
public class JoviAdviceAdapter extends ListAdapter<RecommandCardInfo, JoviAdviceCardHolder> implements RecommandCardCallback {
    private static final String TAG = "JoviAdviceAdapter";
    /**
     * Preference keys in the "mirafen_setting_prefs" file, where saveJoviIndex stores the list
     * index and row of the matching widget entry.
     */
    private static final String SP_KEY_JOVI_POSITION = "jovi_position_in widiget_card_adapter";
    private static final String SP_KEY_JOVI_ROW = "jovi_row_in widiget_card_adapter";
    /**
     * Full card list last given to submitData; removals edit this list and then resubmit it.
     */
    private ArrayList<RecommandCardInfo> realList;
    /**
     * What the RecyclerView shows: at most three cards, plus a JoviFooterInfo at index 3 when
     * realList holds more than three. Positions used by getItemViewType, onBindViewHolder and
     * getRecommendCardPosition are indices into this list. Each rebuild replaces it with a new
     * ArrayList rather than clearing it.
     */
    private ArrayList<RecommandCardInfo> showList;
    public RecyclerView recyclerView;
    /**
     * Views inflated ahead of time, keyed by layout id. onCreateViewHolder removes an entry when
     * it uses it, so each cached view serves only one holder.
     */
    private HashMap<Integer, View> preloadedViews;
    /**
     * Layout ids that have already been preinflated once. It is only ever appended to, so a layout
     * recorded here is not preinflated again, even after its cached view has been consumed.
     */
    private ArrayList<Integer> inflatedLayoutIds;
    /**
     * Becomes true on the first scroll-state change, or one second after a submit. Until then,
     * submits with null data and more than one current item wait 1000 ms, and item alpha is not
     * forced back to 1.
     */
    private boolean hasScrolled;
    private AsyncLayoutInflater asyncInflater;

    private IMainAppModuleService mainAppService;

    public JoviAdviceAdapter(RecyclerView recyclerView) {
        super(new JoviAdviceDiffCallback());
        realList = new ArrayList<>();
        showList = new ArrayList<>();
        hasScrolled = false;
        preloadedViews = new HashMap<>();
        inflatedLayoutIds = new ArrayList<>();
        // Inflater bound to the application context, used in submitData to build layouts off the
        // main thread.
        asyncInflater = new AsyncLayoutInflater(BaseModuleApplication.getApplication());
        // Looked up once here for onFooterClick; notifyWallpaperPrepare does its own lookup and
        // null check instead.
        this.mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        this.recyclerView = recyclerView;
        // Any scroll-state change, even the first drag, marks the list as scrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hasScrolled = true;
            }
        });
    }

    /**
     * Runs on the UI thread, posted from submitData. The sticky ListSizeState lets late
     * subscribers read the latest display count.
     */
    private void submitToAdapter() {
        AppLog.debugLegacy(TAG, "submit list to adapter impl");
        EventBus2.getDefault().postSticky(new ListSizeState(showList.size()));
        // An empty display saves and removes the widget entry; a non-empty one asks the widget
        // manager to restore that entry if it is missing.
        if (showList.isEmpty()) {
            saveJoviIndex();
        } else {
            MirafenWidgetManager.INSTANCE.restoreJoviIfMissing();
        }
        // showList is a new ArrayList after every rebuild, so ListAdapter always gets a fresh
        // instance to diff. Resubmitting the identical instance would be ignored by the differ.
        submitList(showList);
        JoviCardManager.INSTANCE.postCardList(showList);
    }

    private void notifyWallpaperPrepare() {
        IMainAppModuleService mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        if (mainAppService != null) {
            mainAppService.notifyWallpaperPrepare();
        }
    }

    /**
     * Only runs when the drag helper's widget adapter and its current list exist. The work happens
     * on HeavyWorkerThread, and only the final submitList is posted back to the RecyclerView's
     * thread.
     */
    private void saveJoviIndex() {
        if (JoviDragAnimHelper.instance.getCardAdapter() != null && JoviDragAnimHelper.instance.getCardAdapter().getCurrentList() != null) {
            HeavyWorkerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Copies the list so the scans and calculateRows work on a snapshot; the
                    // entries themselves are the same objects as in the adapter.
                    List<WidgetCardInfo> currentList = new ArrayList<>();
                    currentList.addAll(JoviDragAnimHelper.instance.getCardAdapter().getCurrentList());
                    WidgetCardInfo joviWidgetInfo = null;
                    int jovi_position = -1;
                    // If several entries carry widget id 999999, the last one found sets both the
                    // index and the row.
                    for (int i = 0; i < currentList.size(); i++) {
                        if (currentList.get(i).getWidgetId() == 999999) {
                            joviWidgetInfo = currentList.get(i);
                            jovi_position = i;
                        }
                    }
                    JoviDragAnimHelper.instance.getCardAdapter().calculateRows(currentList);
                    int jovi_row = -1;
                    for (int i = 0; i < currentList.size(); i++) {
                        if (currentList.get(i).getWidgetId() == 999999) {
                            jovi_row = currentList.get(i).getRow();
                        }
                    }
                    AppLog.debugLegacy(TAG, "saveJoviIndex: " + jovi_position + " " + "joviRow = " + jovi_row);
                    // Position and row are saved independently. A value of -1 means no match and
                    // leaves the stored preference untouched.
                    if (jovi_position != -1) {
                        SharedPreferenceUtils.putIntPreference(recyclerView.getContext(), "mirafen_setting_prefs", SP_KEY_JOVI_POSITION, jovi_position);
                    }
                    // The entry is only cleared and deleted when a row was found.
                    if (jovi_row != -1) {
                        SharedPreferenceUtils.putIntPreference(recyclerView.getContext(), "mirafen_setting_prefs", SP_KEY_JOVI_ROW, jovi_row);
                        MirafenWidgetManager.INSTANCE.setJoviPosition(-1);
                        if (joviWidgetInfo != null) {
                            // Example: [A, match, B] becomes [A, B], with positions renumbered to
                            // 0 and 1 before the submit.
                            List<WidgetCardInfo> deleteList = new ArrayList<>();
                            deleteList.addAll(JoviDragAnimHelper.instance.getCardAdapter().getCurrentList());
                            deleteList.remove(joviWidgetInfo);
                            for (int i = 0; i < deleteList.size(); i++) {
                                deleteList.get(i).setPosition(i);
                            }
                            // The widget manager deletes the entry, while the adapter receives the
                            // trimmed list on the RecyclerView's thread.
                            MirafenWidgetManager.INSTANCE.deleteWidgets(Collections.singletonList(joviWidgetInfo));
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    JoviDragAnimHelper.instance.getCardAdapter().submitList(deleteList);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void removeCardByInfo(RecommandCardInfo info) {
        // Removal uses equals, and index is -1 when the card is absent. The CardSchema event is
        // posted either way. The list is only resubmitted, with modifyType 3, when something was
        // actually removed, and that type adds nothing to JoviCardManager's card list.
        int index = realList.indexOf(info);
        boolean removeResult = realList.remove(info);
        AppLog.info(TAG, "removeCardByInfo, index: " + index + ", oldsize: " + realList.size() + ", removeResult: " + removeResult);
        if (realList != null && realList.size() > 0) {
            Iterator iterator = realList.iterator();
            while (iterator.hasNext()) {
                RecommandCardInfo next = (RecommandCardInfo) iterator.next();
                AppLog.debugLegacy(TAG, "mRealList info:" + next);
            }
        }
        EventBus2.getDefault().post(new CardSchema(info.getSchema(), info.getRecommendCardId()));
        if (removeResult) {
            submitData(realList, 3);
        }
    }

    @Override
    public void removeAllCards() {
        AppLog.info(TAG, "removeAllCards");
        ArrayList<RecommandCardInfo> removeList = new ArrayList<>();
        for (RecommandCardInfo info : realList) {
            // Official express and morning news cards survive a clear-all.
            if (!info.isOfficialExpressInfo() && !info.isMorningNewsInfo()) {
                removeList.add(info);
            }

            // Every parking card posts a CardSchema event, independent of the removal filter
            // above.
            if (info instanceof ParkingInfo) {
                EventBus2.getDefault().post(new CardSchema(info.getSchema(), info.getRecommendCardId()));
            }
        }

        // If only kept types remain, nothing is resubmitted. An already empty realList resubmits
        // an empty list instead.
        if (removeList.size() > 0) {
            realList.removeAll(removeList);
            submitData(realList, 1);
        } else if (realList == null || realList.isEmpty()) {
            submitData(new ArrayList<>(), 1);
        }
    }

    @Override
    public void refreshCards() {
        // modifyType 4 bypasses the all-permissions early return in submitData and re-adds the
        // whole display list to JoviCardManager's list.
        submitData(realList, 4);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout resource id chosen from the card type; unknown types and
        // positions past showList fall back to invalid_item_layout. Flight and train cards of
        // version 1 or higher switch to alternative layouts, and so do calendar cards at or above
        // the cross-timezone version. For example, a flight card of version 0 gets
        // jovicard_flightcard_layout, while version 2 gets jovicard_flightcard_layout_new.
        int vt = R.layout.invalid_item_layout;
        if (position < showList.size()) {
            RecommandCardInfo info = showList.get(position);
            switch (info.getRecommendCardType()) {
                case 1006:
                    vt = R.layout.jovicard_flightcard_layout;
                    if (1 <= ((FlightRecommandCardInfo) info).getVersion()) {
                        vt = R.layout.jovicard_flightcard_layout_new;
                    }
                    break;
                case 1002:
                    vt = R.layout.os_train_card_layout;
                    if (1 <= ((TrainRecommandCardInfo) info).getVersion()) {
                        vt = R.layout.os_train_card_layout_new;
                    }
                    break;
                case 1004:
                    vt = R.layout.meeting_recommand_card_view;
                    break;
                case 1001:
                    vt = R.layout.film_recommand_card_view;
                    break;
                case 1016:
                    vt = R.layout.parking_recommand_card_view;
                    break;
                case 1005:
                    vt = R.layout.city_recommend_view;
                    break;
                case 1009:
                    vt = R.layout.commuter_card_layout;
                    break;
                case 1017:
                    vt = R.layout.jovi_ume_card_layout;
                    break;
                case 1010:
                    vt = R.layout.iot_recommend_card_layout;
                    break;
                case 1019:
                    vt = R.layout.ant_forest_card_layout;
                    break;
                case 1012:
                    vt = R.layout.jovi_hybrid_card_layout;
                    break;
                case 1011:
                    vt = R.layout.jovi_authorization_layout;
                    break;
                case 1020:
                    vt = R.layout.jovicard_account_anthorization_card_layout;
                    break;
                case 1007:
                    vt = R.layout.hotel_card_layout;
                    break;
                case 1003:
                    vt = R.layout.jovicard_express_card_layout;
                    break;
                case 1021:
                    vt = R.layout.jovicard_official_express_layout;
                    break;
                case 1022:
                    vt = R.layout.jovi_footer_layout;
                    break;
                case 1013:
                    vt = R.layout.jovi_recommend_card_layout;
                    break;
                case 1015:
                    vt = R.layout.jovicard_operation_area;
                    break;
                case 1023:
                    vt = R.layout.jovi_calendar_schedule_guide_card_layout;
                    break;
                case 1008:
                    vt = R.layout.jovi_calendar_schedule_card_layout;
                    // The cast relies on type 1008 cards being MultiJoviCalendarNoteInfo; any
                    // other class throws ClassCastException here.
                    MultiJoviCalendarNoteInfo joviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) info;
                    if (JoviCalendarNoteInfo.CALENDAR_SUPPORT_CROSS_TIMEZONE_VERSION <= joviCalendarNoteInfo.getVersion()) {
                        vt = R.layout.jovi_calendar_schedule_card_cross_time_zone_layout;
                    }
                    break;
                case 1024:
                    vt = R.layout.jovicard_norsabex_flightcard_layout;
                    break;
                case 1025:
                    vt = R.layout.parking_widget_guide_card_layout;
                    break;
                case 1026:
                    vt = R.layout.parking_widget_dynamic_guide_card_layout;
                    break;
                case 1027:
                    vt = R.layout.jovicard_guotie_traincard_layout;
                    break;
                case 1028:
                    vt = R.layout.jovicard_jovi_upgrade_guide_layout;
                    break;
                case 1029:
                    vt = R.layout.jovicard_performance_card_layout;
                    break;
                case 1030:
                    vt = R.layout.jovicard_12306_traincard_layout;
                    break;
            }
        } else {
            AppLog.error(TAG, "index is out of bounds, position: " + position + ", list size: " + showList.size());
        }
        return vt;
    }

    @Override
    public void submitData(ArrayList<RecommandCardInfo> data, int modifyType) {
        // While the drag pile-up animation runs, the whole update is dropped, realList included,
        // so the caller's data is not kept for later.
        if (JoviDragAnimHelper.instance.isPileUpAnimating2()) {
            AppLog.debugLegacy(TAG, "jovi drag animating, stop add or remove card");
            return;
        }
        AppLog.debugLegacy(TAG, "submitData size: " + ((data != null) ? data.size() : 0));
        int flightCount = 0;
        int trainCount = 0;
        int guotieTrainCount = 0;
        int hotelCount = 0;
        // Numbers each kind of card separately across the manager's display cards, not across the
        // data argument. For example, display cards [flight, train, flight] give the flights
        // indices 0 and 1 and the train index 0. Hotels are counted only when isTongChengHotel()
        // is true.
        for (RecommandCardInfo item : RecommandCardDataManager.getInstance().getDisplayCards()) {
            if (item instanceof FlightRecommandCardInfo) {
                FlightRecommandCardInfo flightCard = (FlightRecommandCardInfo) item;
                flightCard.setIndexInFlightCards(flightCount);
                flightCount++;
            }
            if (item instanceof TrainRecommandCardInfo) {
                TrainRecommandCardInfo trainCard = (TrainRecommandCardInfo) item;
                trainCard.setIndexInTrainCards(trainCount);
                trainCount++;
            }
            if (item instanceof GuoTieTrainBean) {
                GuoTieTrainBean guotieTrainCard = (GuoTieTrainBean) item;
                guotieTrainCard.setIndexInTrainCards(guotieTrainCount);
                guotieTrainCount++;
            }
            if (item instanceof HotelCardInfo) {
                HotelCardInfo hotelCard = (HotelCardInfo) item;
                if (hotelCard.isTongChengHotel()) {
                    hotelCard.setIndexInHotelCards(hotelCount);
                    hotelCount++;
                }
            }
        }
        // Null data keeps the previous realList, and it is also what allows the initial-load delay
        // below.
        if (data != null) {
            realList = new ArrayList<>(data);
        }

        // With all permissions agreed, any modifyType except 4 posts a size of 0, runs
        // saveJoviIndex and returns before showList or the adapter change. realList has already
        // been updated at this point.
        if (PermissionManager.getInstance().isAllPermissionAgreed(BaseModuleApplication.getApplication()) && modifyType != 4) {
            AppLog.debugLegacy(TAG, "submitData return, choose base function");
            EventBus2.getDefault().postSticky(new ListSizeState(0));
            saveJoviIndex();
            return;
        }
        ArrayList<RecommandCardInfo> lastShowList = new ArrayList<>(showList);
        showList = new ArrayList<>();
        // Example: seven cards give showList [c0, c1, c2, footer], where the footer holds c3 to c5
        // and c6 is not shown. Three or fewer cards are shown as they are, with no footer.
        if (realList.size() <= 3) {
            showList.addAll(realList);
        } else {
            ArrayList<RecommandCardInfo> hideList = new ArrayList<>();
            for (int i = 0; i < realList.size(); i++) {
                if (i < 3) {
                    showList.add(i, realList.get(i));
                } else if (i < 6) {
                    hideList.add(realList.get(i));
                }
            }
            JoviFooterInfo footerInfo = new JoviFooterInfo();
            footerInfo.setHideRecommendCardList(hideList);
            showList.add(3, footerInfo);
        }
        // Types 0 and 4 add the whole display list to JoviCardManager's list. Type 1 adds only
        // entries that were not in the previous display; for example, previous [A, B, C] and new
        // [A, C, D] add D. Other types add nothing.
        if (modifyType == 0 || modifyType == 4) {
            JoviCardManager.INSTANCE.getCardList().addAll(showList);
        } else if (modifyType == 1) {
            List<RecommandCardInfo> addList = new ArrayList<>(showList);
            addList.removeAll(lastShowList);
            JoviCardManager.INSTANCE.getCardList().addAll(addList);
        }
        // 记录jovi上实际显示的卡片数量
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "sp_jovi_cardcount_name", "sp_jovi_cardcount_key", showList.size());

        // Forces hasScrolled to true one second after the first submit, so the initial-load delay
        // below applies only briefly.
        if (!hasScrolled && recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasScrolled = true;
                }
            }, 1000);
        }
        // Example: with two items on screen, null data and no scroll yet, the delay is 1000 ms, or
        // 1500 ms if a move-out frame detection is running. Non-null data starts from 0.
        int delay = ((getCurrentList().size() > 1 && data == null && !hasScrolled) ? 1000 : 0);
        if (FrameDetector.INSTANCE.isMoveOutDetecting()) {
            delay += 500;
        }
        AppLog.debugLegacy(TAG, "submit begin, size: " + showList.size() + ", postDelay: " + delay);
        Runnable runnable = () -> submitToAdapter();

        // Delayed submits skip preinflation; only an immediate submit goes through the worker
        // below.
        if (delay > 0) {
            recyclerView.postDelayed(runnable, delay);
        } else {
            // Preinflate the item layouts off the main thread, waiting at most 500 ms before submitting
            ExecutorHelper.INSTANCE.execute(new Runnable() {
                @SuppressLint({"SecDev_Quality_DR_30"})
                @Override
                public void run() {
                    // An empty list needs no layouts, so it is submitted straight away.
                    if (showList.isEmpty()) {
                        recyclerView.post(runnable);
                        return;
                    }
                    // One count per displayed entry. Layouts already recorded count down at once;
                    // the others count down when their async inflation finishes.
                    CountDownLatch c = new CountDownLatch(showList.size());
                    for (int i = 0; i < showList.size(); i++) {
                        int viewType = getItemViewType(i);
                        if (inflatedLayoutIds.contains(viewType)) {
                            c.countDown();
                        } else {
                            AppLog.info(TAG, "start async inflate: " + viewType);
                            asyncInflater.inflate(viewType, recyclerView, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                @Override
                                public void onInflateFinished(@NonNull View view, int layoutId, @Nullable ViewGroup parent) {
                                    AppLog.debugLegacy(TAG, "async inflate finish: " + layoutId);
                                    preloadedViews.put(layoutId, view);
                                    inflatedLayoutIds.add(layoutId);
                                    c.countDown();
                                }
                            });
                        }
                    }
                    try {
                        // The finally block posts the submit whether the latch reached zero, timed
                        // out or was interrupted. Inflations that finish late still fill the cache
                        // for later onCreateViewHolder calls.
                        AppLog.debugLegacy(TAG, "finish async inflate or time out, result: " + c.await(500, TimeUnit.MILLISECONDS));
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "wait exception", e);
                    } finally {
                        recyclerView.post(runnable);
                    }
                }
            }, "submitData");
        }
    }

    /**
     * Finds the displayed card that matches a JSON description and returns {schema, card id}. It
     * returns {"", ""} when nothing matches or when any parsing, cast or number conversion fails.
     * infoType values 1 to 4 select the schema strings below, and other values leave cardType
     * empty. Example: {"infoType":3,"id":"AB123","startTime":100,"endTime":200} matches a FLIGHT
     * card numbered AB123 whose start and end time strings parse to 100 and 200.
     */
    public String[] getCardIdByMatchInformation(String information) {
        AppLog.debugLegacy(TAG, "getCardIdByMatchInformation info = " + information);
        try {
            JSONObject infoJson = new JSONObject(information);
            int type = infoJson.optInt("infoType");
            String no = infoJson.optString("id");
            long likeTime = infoJson.optLong("startTime");
            long endTime = infoJson.optLong("endTime");

            String cardType = "";
            if (type == 1) {
                cardType = "TONGCHENG_GRABBING";
            } else if (type == 2) {
                cardType = "TRAIN";
            } else if (type == 3) {
                cardType = "FLIGHT";
            } else if (type == 4) {
                cardType = "HOTEL";
            }
            // Only showList is searched, so cards held in the footer's hidden list are never
            // matched.
            for (RecommandCardInfo cardInfo : showList) {
                if (cardInfo.getSchema() == null || !cardInfo.getSchema().equals(cardType)) {
                    continue;
                }
                // For the grabbing schema, the first card carrying it matches, and the schema
                // fills both slots of the result.
                if (cardType.equals("TONGCHENG_GRABBING")) {
                    return new String[]{cardType, cardType};
                }

                if (cardType.equals("TRAIN")) {
                    TrainRecommandCardInfo train = (TrainRecommandCardInfo) cardInfo;
                    if (train.getTrainNo().equals(no)) {
                        if (!(Long.parseLong(train.getTrainStartTime()) != likeTime)) {
                            if (!(Long.parseLong(train.getTrainEndTime()) != endTime)) {
                                return new String[]{cardType, cardInfo.getRecommendCardId()};
                            }
                        }
                    }
                } else if (cardType.equals("FLIGHT")) {
                    FlightRecommandCardInfo flight = (FlightRecommandCardInfo) cardInfo;
                    if (flight.getFlightNo().equals(no)) {
                        if (!(Long.parseLong(flight.getFlightStartTime()) != likeTime)) {
                            if (!(Long.parseLong(flight.getFlightEndTime()) != endTime)) {
                                return new String[]{cardType, cardInfo.getRecommendCardId()};
                            }
                        }
                    }
                } else if (cardType.equals("HOTEL")) {
                    // Hotels compare id with the hotel name and startTime with the check-in time;
                    // endTime is not used.
                    HotelCardInfo hotel = (HotelCardInfo) cardInfo;
                    if (hotel.getHotelName().equals(no)) {
                        if (!(hotel.getCheckInTime() != likeTime)) {
                            return new String[]{cardType, cardInfo.getRecommendCardId()};
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, "getCardIdAndTypeByMatchInformation Exception: " + e.getMessage());
        }
        return new String[]{"", ""};
    }

    @Override
    public void onCurrentListChanged(@NonNull List<RecommandCardInfo> previousList, @NonNull List<RecommandCardInfo> currentList) {
        super.onCurrentListChanged(previousList, currentList);
    }

    /**
     * Get the position of the recommended card.
     *
     * @param cardId 卡片ID
     * @return 位置 -1为无效
     */
    public int getRecommendCardPosition(String cardId) {
        AppLog.debugLegacy(TAG, "getRecommendCardPosition: cardId = " + cardId);
        if (cardId == null || cardId.isEmpty()) {
            return -1;
        }
        // Positions index showList, which includes the footer at index 3, so they line up with
        // adapter positions once the matching submit has landed. The first match is returned.
        int position = 0;
        for (RecommandCardInfo recommandCardInfo : showList) {
            if (recommandCardInfo.getRecommendCardId() != null && recommandCardInfo.getRecommendCardId().equals(cardId)) {
                // data find
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<RecommandCardInfo> getShowList() {
        return showList;
    }

    @Override
    public void onBindViewHolder(@NonNull JoviAdviceCardHolder holder, int position) {
        // showList is rebuilt before the submit is posted, so it may briefly differ from the
        // adapter's current list; this guard skips positions outside it.
        if (position < 0 || position >= showList.size()) {
            AppLog.error(TAG, "INVALID position: " + position + " mShowRecommendCardList.size = " + showList.size());
            return;
        }
        View view = holder.itemView;
        // Once the list has scrolled, a view left fully transparent is made visible again.
        if (hasScrolled && view.getAlpha() <= 0) {
            AppLog.debugLegacy(TAG, "onBindViewHolder: set alpha 1 " + view + ", itemView.tag = " + view.getTag());
            view.setAlpha(1f);
        }
        RecommandCardInfo info = showList.get(position);
        // The tag carries the card, so onViewRecycled can later tell whether that card was
        // deleted.
        view.setTag(info);
        MiraFenCardManager.INSTANCE.bindServiceCard(holder, info, position);
        // Footer rows open the recommendation activity on click, prepare the wallpaper, and are
        // announced to accessibility services as a button.
        if (view instanceof FooterLayout) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClick(v);
                }
            });

            notifyWallpaperPrepare();

            AccessibilityUtils.INSTANCE.setAccessibilityClassName(view, Button.class.getName(), null);
            view.setContentDescription(view.getContext().getString(R.string.mirafen_show_all_favorite));
        }
    }

    @NotNull
    @Override
    public JoviAdviceCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout id, so it keys the preload cache directly and can be passed
        // to inflate unchanged. A cache miss inflates synchronously.
        View v = preloadedViews.remove(viewType);
        AppLog.debugLegacy(TAG, "get preload cache: " + v + ", layoutId: " + viewType);
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        VibrateUtils.disableHapticFeedback(v);
        return new JoviAdviceCardHolder(v);
    }

    public void onFooterClick(View v) {
        // Prepares a transition from the footer view, using the footer button radius as the corner
        // radius, before starting the activity. It then reports the click with button "3".
        mainAppService.prepareTransition("com.vivo.hiboard", v, 0,
                v.getContext().getResources().getDimensionPixelOffset(R.dimen.jovi_footer_button_radius), 1,
                null, false, null);
        startJoviRecommendActivity();
        HashMap<String, String> map = new HashMap<>();
        map.put("button", "3");
        DataReporter.getInstance().reportChecked(1, 1, "048|007|01|035", map);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull JoviAdviceCardHolder holder) {
        // Repeats the alpha reset for views that are reattached without being rebound.
        super.onViewAttachedToWindow(holder);
        if (hasScrolled && holder.itemView.getAlpha() <= 0) {
            AppLog.debugLegacy(TAG, "onViewAttachedToWindow: set alpha 1 " + holder.itemView);
            holder.itemView.setAlpha(1f);
        }
    }

    @Override
    public void onViewRecycled(@NonNull JoviAdviceCardHolder holder) {
        // Releases the cached card only for CardCallback views whose tagged card is no longer in
        // the adapter's current list; a card that is still present keeps its cache.
        super.onViewRecycled(holder);
        AppLog.debugLegacy(TAG, "onViewRecycled, holder: " + holder);
        View itemView = holder.itemView;
        RecommandCardInfo data = (RecommandCardInfo) itemView.getTag();
        if (itemView instanceof CardCallback) {
            if (!getCurrentList().contains(data)) {
                MiraFenCardManager.INSTANCE.removeCacheCardWhenDeletedWithView(data, itemView);
            }
        }
    }

    public void startJoviRecommendActivity() {
        try {
            // Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK. A
            // missing activity is logged rather than thrown.
            Intent intent = new Intent();
            intent.setClass(BaseModuleApplication.getApplication(), JoviRecommendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseModuleApplication.getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "startJoviRecommendActivity error: ", e);
        }
    }
}
