/*
 * Routes flight broadcasts by their action string. The mock action replaces all stored flight data
 * with a JSON list carried in the intent. Every other action first looks up the stored flight bean
 * by the intent's card id and stops if there is none. Reminder actions stamp a notification type
 * and push time on the bean, then persist and send it. Refresh actions mark the bean for card
 * refresh and resend it when the new UI is supported, removal deletes the bean and rebuilds all
 * alarms, and widget clicks pass the bean's jump list to the click helper.
 */
package com.norsabex.flightsdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.api.INorsabexAlarmService;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NorsabexWidgetClickUtil;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.init.NorsabexSdk;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

/**
 * 广播接收器
 */
public class FlightBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "FlightBroadCastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action ends handling before any data lookup.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogTool.d(TAG, "FlightBroadCastReceiver onReceive : " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // 接收 mock 数据
        if (TextUtils.equals(action, "com.norsabex.flightsdk.mock_flight_card")) {
            LogTool.d(TAG, "onReceive mock data");
            mockVivoFlightData(context, intent);
            return;
        }

        String cardId = intent.getStringExtra("key_flight_card_id");
        LogTool.d(TAG, "cardId: " + cardId);
        // Every remaining action needs a stored bean. An unknown or missing card id yields no
        // bean, so nothing happens, not even for widget clicks.
        NorsabexFlightBean flightBean =
                NorsabexController.getInstance(context).getData(cardId);
        if (flightBean == null) {
            LogTool.w(TAG, "flightBean is null");
            return;
        }
        // The jump list is read once here and is used only by the three widget click cases below.
        List<JumpBean> jumpUrlList = flightBean.getJumpUrlList();
        switch (action) {
            case "com.norsabex.flightsdk.remove_flight_card":
                LogTool.d(TAG, "delete data: " + cardId);
                // The default "alarm" holds only if reading the extra throws. When the extra is
                // simply absent, getStringExtra returns null and that null is passed as the
                // reason.
                String reason = "alarm";
                try {
                    reason = intent.getStringExtra("delete_reason");
                } catch (Exception e) {
                    LogTool.e(TAG, "intent parse error:" + e.getMessage());
                }
                NorsabexController.getInstance(context).deleteSingle(cardId, reason);
                // Alarms are rebuilt from the remaining data after deletion, so the removed card
                // no longer keeps scheduled reminders.
                updateAlarm(context);
                break;
            case "com.norsabex.flightsdk.widget_suggest_card_remind":
                DefaultBusinessWrapper wrapper = BusinessWrapperFactory
                        .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (wrapper != null) {
                    //定时同步一次服务端信息
                    LogTool.d(TAG, "onReceive ACTION_WIDGET_SUGGEST_CARD_REMIND sync data");
                    // The server sync runs whether or not the new UI is supported. Only the card
                    // refresh below depends on that check.
                    wrapper.syncNorsabexNetData("alarm24");
                }
                if (CommonUtils.isSupportNewUI()) {
                    //更新非关键数据
                    flightBean.isCardRefresh = true;
                    flightBean.checkIsInDestAirPort(null);
                    flightBean.checkIsInDepAirPort(null);
                    // A new send-logic instance is created for each send, and none is kept in a
                    // field.
                    NorsabexDataSendLogic sendLogic = new NorsabexDataSendLogic();
                    sendLogic.sendFlightData(context, flightBean);
                }
                break;
            case "com.norsabex.flightsdk.remind_flight_5h_start__notification":
                if (CommonUtils.isSupportNewUI()) {
                    // 触发离港前5小时通知小卡片刷新
                    flightBean.isCardRefresh = true;
                    flightBean.checkIsInDestAirPort(null);
                    flightBean.checkIsInDepAirPort(null);
                    NorsabexDataSendLogic sendLogic = new NorsabexDataSendLogic();
                    sendLogic.sendFlightData(context, flightBean);
                }
                break;
            case "com.norsabex.flightsdk.remind_flight_start__notification":
                // Each reminder case follows the same pattern: set a notification type, stamp
                // pushTicketTime with the current wall-clock milliseconds, then persist and send
                // through updateNotification.
                flightBean.setNotificationType("norsabex_flight_departure_notification");
                flightBean.pushTicketTime = System.currentTimeMillis();
                updateNotification(context, flightBean);
                break;
            case "com.norsabex.flightsdk.remind_flight_depart":
                flightBean.setNotificationType("norsabex_flight_take_off_notification");
                flightBean.pushTicketTime = System.currentTimeMillis();
                updateNotification(context, flightBean);
                break;
            case "com.norsabex.flightsdk.remind_flight_reach_airport_notification":
                flightBean.setNotificationType("norsabex_flight_arrival_station_notification");
                flightBean.pushTicketTime = System.currentTimeMillis();
                updateNotification(context, flightBean);
                break;
            case "com.norsabex.flightsdk.remind_check_in_overdue_notification":
                flightBean.setNotificationType("norsabex_flight_check_in_overdue_notification");
                flightBean.pushTicketTime = System.currentTimeMillis();
                updateNotification(context, flightBean);
                break;
            case "com.norsabex.flightsdk.remind_flight_arrival":
                // The baggage notification is sent only when the carousel value is non-empty.
                // Otherwise the arrival broadcast changes nothing.
                if (!TextUtils.isEmpty(flightBean.getCarousel())) {
                    flightBean.setNotificationType("norsabex_flight_baggage_notification");
                    flightBean.pushTicketTime = System.currentTimeMillis();
                    updateNotification(context, flightBean);
                }
                break;
            // The click cases only forward the jump list. The bean is neither modified nor
            // persisted.
            case "action_click_widget_remoteview_board":
                // 点击桌面小组件机票信息进入详情
                NorsabexWidgetClickUtil.clickRemoteViewBoard(context, jumpUrlList);
                break;
            case "action_click_widget_remoteview_card":
                // 点击小卡片进入详情
                NorsabexWidgetClickUtil.clickRemoteViewCard(context, jumpUrlList);
                break;
            case "action_click_widget_remoteview_seat":
                // 点击小卡片座位信息
                NorsabexWidgetClickUtil.clickRemoteViewSeat(context, jumpUrlList);
                break;
            // Unrecognised actions are ignored, but only after the bean lookup has already run.
            default:
                break;
        }
    }

    /**
     * Data is replaced only when the SDK is bound, the "mockCard" bundle is present, its
     * "testData" is non-empty and its "testing" flag is true. Any exception, such as malformed
     * JSON, is logged and swallowed.
     */
    private void mockVivoFlightData(Context context, Intent intent) {
        try {
            if (!NorsabexSdk.isNorsabexBind()) {
                LogTool.w(TAG, "onReceive isn't bind");
                return;
            }
            BaseBundle mockCard = intent.getBundleExtra("mockCard");
            if (mockCard == null) {
                LogTool.w(TAG, "onReceive mockCard is null");
                return;
            }
            boolean isTesting = mockCard.getBoolean("testing");
            String testData = mockCard.getString("testData");
            if (TextUtils.isEmpty(testData)) {
                LogTool.w(TAG, "onReceive testData is empty");
                return;
            }
            // The test flag is stored before the isTesting check. A bundle with testing false
            // therefore still turns test mode off, even though no data is replaced.
            NorsabexController.getInstance(context).setNorsabexTest(isTesting);
            if (!isTesting) {
                LogTool.w(TAG, "mockVivoFlightData isn't testing");
                return;
            }

            DefaultBusinessWrapper wrapper = BusinessWrapperFactory
                    .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (wrapper == null) {
                LogTool.d(TAG, "onReceive assistantWrapper is null");
                return;
            }
            // The TypeToken captures the generic list type, so Gson builds NorsabexFlightBean
            // elements rather than untyped maps.
            Type listType = new TypeToken<List<NorsabexFlightBean>>() {
            }.getType();
            List<NorsabexFlightBean> newDataList =
                    (List<NorsabexFlightBean>) GsonTool.fromJson(testData, listType);
            // Iterator.remove drops entries during traversal without a concurrent-modification
            // error. For example, three parsed beans with one failing the airline check leave two
            // to store.
            Iterator<NorsabexFlightBean> iterator = newDataList.iterator();
            while (iterator.hasNext()) {
                NorsabexFlightBean flightBean = iterator.next();
                if (!FlightBeanUtils.isNorsabexSupportAirport(flightBean.getAirlineName())) {
                    LogTool.d(TAG, "onReceive not support airline, remove");
                    iterator.remove();
                }
            }
            // The existing data must be read before updateAllDatas so its custom fields can be
            // copied into the new list. Reversing these steps would overwrite the old beans first
            // and lose those fields.
            LogTool.d(TAG, "mockVivoFlightData size:" + newDataList.size());
            // 先取出原有数据
            List<NorsabexFlightBean> norsabexFlightBeans =
                    NorsabexController.getInstance(null).queryAllDatas();
            // 将原有数据中的自定义字段复制到新数据中
            NorsabexController.getInstance(context).updateCustomField(norsabexFlightBeans, newDataList);
            // 更新数据
            NorsabexController.getInstance(context).updateAllDatas(newDataList);
            // The UI refresh comes last so it shows the replaced data set.
            NorsabexSdk.refreshUI();
        } catch (Exception e) {
            LogTool.e(TAG, "onReceive mock error:" + e.getMessage());
        }
    }

    /**
     * 更新闹钟
     */
    private void updateAlarm(Context context) {
        // The service is looked up by its interface. If it is missing or not an alarm service, no
        // alarms are rescheduled.
        INorsabexBaseService alarmService =
                ServiceManager.getService(INorsabexAlarmService.class);
        LogTool.d(TAG, "alarmService: " + alarmService);
        if (alarmService instanceof INorsabexAlarmService) {
            LogTool.d(TAG, "update alarm");
            List<NorsabexFlightBean> datas =
                    NorsabexController.getInstance(context).queryAllDatas();
            DefaultBusinessWrapper wrapper = BusinessWrapperFactory
                    .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (wrapper != null) {
                // Sorting is skipped when no assistant wrapper exists, and alarms are then set
                // from the list in its stored order.
                wrapper.sortData(datas);
            }
            INorsabexAlarmService norsabexAlarmService =
                    (INorsabexAlarmService) alarmService;
            // All existing alarms are cancelled before the full set is scheduled again, so alarms
            // for deleted cards do not remain.
            norsabexAlarmService.cancelMultiAlarm();
            norsabexAlarmService.setMultiAlarm(datas);
        }
    }

    /**
     * 更新通知栏
     */
    private void updateNotification(Context context, NorsabexFlightBean flightBean) {
        // The bean is persisted before sending, so the stored copy already carries the new
        // notification type and push time.
        NorsabexController.getInstance(context).updateData(flightBean);
        NorsabexDataSendLogic sendLogic = new NorsabexDataSendLogic();
        sendLogic.sendFlightData(context, flightBean);
    }
}
