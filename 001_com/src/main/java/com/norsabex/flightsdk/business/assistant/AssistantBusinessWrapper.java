/*
 * Assistant business wrapper that extends DefaultBusinessWrapper to build card views for a flight
 * bean and to take device events. init runs the parent setup, registers a broadcast receiver for
 * reminder, card and widget actions, subscribes itself to device config changes through the
 * IDevAbility, and obtains the NorsabexController. generateView asks cached ICardViewHolder
 * objects, one per layout type, to create and then bind each view, and wraps them in
 * NorsabexUiView entries keyed by layout type. onEvent, the callback registered in init, passes
 * ASSISTANT events on to NorsabexEvent.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.norsabex.flightsdk.business.api.ICardViewHolder;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.INorsabexCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.FtDeviceUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.FlightBroadCastReceiver;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.event.NorsabexEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 伴飞
 */
public class AssistantBusinessWrapper extends DefaultBusinessWrapper implements INorsabexCallback {
    private static final String TAG = "AssistantBusinessWrapper";
    /**
     * Lazy cache holding one view holder per layout type, filled by getViewHolderByType, so
     * repeated generateView calls reuse the same holder objects.
     */
    private HashMap<String, ICardViewHolder> viewHolderHashMap = new HashMap<>();

    private Context mApplicationContext;
    private Context mFlipContext;

    /**
     * Created on the first registerBroadcast call and reused afterwards.
     */
    FlightBroadCastReceiver mReceiver;

    public AssistantBusinessWrapper(BusinessType type, IModuleCallback moduleCallback, Context context, IDevAbility ability) {
        super(type, moduleCallback, context, ability);
    }


    /**
     * Returns the cached holder for the layout type, or creates and stores one first:
     * "assistant_flip_card" gets an AssistantFlipCardViewHolder and every other type gets an
     * AssistantCardViewHolder. For example, the first request for "assistant_sec" creates and
     * caches a holder, and the second call in the same generateView statement finds it in the map.
     */
    private ICardViewHolder getViewHolderByType(String layOutType) {
        if (viewHolderHashMap.containsKey(layOutType)) {
            LogTool.d(TAG, "viewHolderHashMap.containsKey");
            return viewHolderHashMap.get(layOutType);
        } else {
            if ("assistant_flip_card".equals(layOutType)) {
                LogTool.d(TAG, "viewHolderHashMap.containsKey ASSISTANT_FLIP_CARD");
                ICardViewHolder humanMcsCardViewHolder = new AssistantFlipCardViewHolder();
                viewHolderHashMap.put(layOutType, humanMcsCardViewHolder);
                return humanMcsCardViewHolder;
            }
            ICardViewHolder viewHolder = new AssistantCardViewHolder();
            viewHolderHashMap.put(layOutType, viewHolder);
            return viewHolder;
        }
    }

    /**
     * Builds the filter of flight reminder, card removal, widget click and mock card actions that
     * FlightBroadCastReceiver handles, and registers it on the given context.
     */
    private void registerBroadcast(Context context) {
        LogTool.d(TAG, "registerBroadCast");
        IntentFilter intentFilter = new IntentFilter();
        if (mReceiver == null) {
            mReceiver = new FlightBroadCastReceiver();
        }
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_depart");
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_arrival");
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_start__notification");
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_reach_airport_notification");
        intentFilter.addAction("com.norsabex.flightsdk.remind_check_in_overdue_notification");
        intentFilter.addAction("com.norsabex.flightsdk.remove_flight_card");
        intentFilter.addAction("com.norsabex.flightsdk.widget_suggest_card_remind");
        intentFilter.addAction("action_click_widget_remoteview_card");
        intentFilter.addAction("action_click_widget_remoteview_board");
        intentFilter.addAction("action_click_widget_remoteview_seat");
        intentFilter.addAction("com.norsabex.flightsdk.mock_flight_card");
        // RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), and with it these custom
        // actions reach the receiver only when this app sends them; older releases use the
        // overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Returns an empty map for a null bean. Otherwise it adds entries in this order:
     * assistant_main (main view plus share view), assistant_sec (sec view plus share view),
     * assistant_lock_card and assistant_flip_card. Any exception is logged and the map built so
     * far is returned, so a failure in the lock card leaves only the first two entries.
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean data) {
        LogTool.d(TAG, "generateView");
        if (data == null) {
            LogTool.d(TAG, "generateView null");
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> map = new HashMap<>();
        try {
            //伴飞小卡
            NorsabexUiView norsabexUiView = new NorsabexUiView();
            ArrayList<View> children = new ArrayList<>();
            // Each view is made in two steps on the holder for its layout type, createCardView and
            // then bindViewByData on the created view; the second lookup returns the holder
            // already cached.
            View assistanCardView = getViewHolderByType("assistant_main")
                    .bindViewByData("assistant_main",
                            getViewHolderByType("assistant_main")
                                    .createCardView(mContext, "assistant_main",
                                            data), data);
            children.add(assistanCardView);
            View assistantShare = getViewHolderByType("assistant_main_share")
                    .bindViewByData("assistant_main_share", getViewHolderByType(
                            "assistant_main_share").createCardView(mContext,
                            "assistant_main_share", data), data);
            children.add(assistantShare);
            norsabexUiView.setCardId(data.getCardId());
            // Each of the four entries reads the clock separately, so their timestamps can differ
            // slightly.
            norsabexUiView.setTimestamp(System.currentTimeMillis());
            norsabexUiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(data));
            // Both priority calls use the planned departure time: value 1 is passed with the
            // is4hFlight result, and value 16 with true once that time is no longer in the future
            // according to CalendarUtils.isFuture.
            norsabexUiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    1);
            //航班飞行中
            norsabexUiView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    16);
            norsabexUiView.setViews(children);
            // Map keys are the same layout type strings that were passed to the holders.
            map.put("assistant_main", norsabexUiView);

            //伴飞大卡
            NorsabexUiView assistantSecUiView = new NorsabexUiView();
            ArrayList<View> assistantSecChildren = new ArrayList<>();
            View assistantSecView = getViewHolderByType("assistant_sec")
                    .bindViewByData("assistant_sec",
                            getViewHolderByType("assistant_sec")
                                    .createCardView(mContext, "assistant_sec",
                                            data), data);
            assistantSecChildren.add(assistantSecView);
            View assistantSecShare = getViewHolderByType("assistant_sec_share")
                    .bindViewByData("assistant_sec_share",
                            getViewHolderByType("assistant_sec_share").createCardView(mContext,
                                    "assistant_sec_share", data), data);
            assistantSecChildren.add(assistantSecShare);
            assistantSecUiView.setCardId(data.getCardId());
            assistantSecUiView.setTimestamp(System.currentTimeMillis());
            assistantSecUiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(data));
            assistantSecUiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    1);
            assistantSecUiView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    16);
            assistantSecUiView.setViews(assistantSecChildren);
            map.put("assistant_sec", assistantSecUiView);

            //伴飞锁屏卡片
            NorsabexUiView assistantLockView = new NorsabexUiView();
            ArrayList<View> assistantLockChildren = new ArrayList<>();
            View assistantLockCard = getViewHolderByType("assistant_lock_card")
                    .bindViewByData("assistant_lock_card",
                            getViewHolderByType("assistant_lock_card")
                                    .createCardView(mContext, "assistant_lock_card",
                                            data), data);
            assistantLockChildren.add(assistantLockCard);
            assistantLockView.setCardId(data.getCardId());
            assistantLockView.setTimestamp(System.currentTimeMillis());
            assistantLockView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(data));
            assistantLockView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    1);
            assistantLockView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    16);
            assistantLockView.setViews(assistantLockChildren);
            map.put("assistant_lock_card", assistantLockView);



            //伴飞翻转卡
            NorsabexUiView assistantFlipView = new NorsabexUiView();
            ArrayList<View> assistantFlipChildren = new ArrayList<>();
            // Only the flip card is created with the context from FtDeviceUtils.getFlipContext
            // instead of mContext, and it uses the AssistantFlipCardViewHolder.
            View assistantFlipCard = getViewHolderByType("assistant_flip_card")
                    .bindViewByData("assistant_flip_card",
                            getViewHolderByType("assistant_flip_card")
                                    .createCardView(FtDeviceUtils.getFlipContext(mContext),
                                            "assistant_flip_card",
                                            data), data);
            assistantFlipChildren.add(assistantFlipCard);
            assistantFlipView.setCardId(data.getCardId());
            assistantFlipView.setTimestamp(System.currentTimeMillis());
            assistantFlipView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(data));
            assistantFlipView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    1);
            assistantFlipView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)),
                    16);
            assistantFlipView.setViews(assistantFlipChildren);
            map.put("assistant_flip_card", assistantFlipView);

        } catch (Exception e) {
            LogTool.e(TAG, "generateView:" + e);
        }
        return map;
    }


    /**
     * The parent init result is returned unchanged on every path. The receiver is registered
     * before the dev ability check, so it is registered even when that check returns early.
     */
    @Override
    public boolean init(Application application) {
        boolean isInitSucc = super.init(application);

        Context context = application.getApplicationContext();
        registerBroadcast(context);

        // With no device ability, the config-change registration and the NorsabexController call
        // are both skipped.
        if(getDevAbility()==null){
            LogTool.w(TAG,"mAbility is null,pls check");
            return isInitSucc;
        }
        // Registering this wrapper as the INorsabexCallback is what routes device config events to
        // onEvent.
        getDevAbility().registerDevConfigChange(this);

        // The returned instance is not kept; the call is made only to obtain the controller with
        // mContext.
        NorsabexController.getInstance(mContext);

        LogTool.d(TAG, "init isInitSucc:" + isInitSucc);
        return isInitSucc;
    }

    /**
     * Events tagged with any business other than ASSISTANT are logged as a warning and dropped;
     * other event names go to NorsabexEvent.onEvent unchanged.
     */
    @Override
    public void onEvent(BusinessType business, String eventName) {
        if(business != BusinessType.ASSISTANT){
            LogTool.w(TAG,business+" type is error");
            return;
        }
        NorsabexEvent.onEvent(eventName);
    }
}
