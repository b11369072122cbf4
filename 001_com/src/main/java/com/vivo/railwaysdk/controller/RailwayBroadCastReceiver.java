/*
 * Handles railway broadcasts according to their action. A mock action builds a train bean from
 * bundle strings and merges it into the stored list. The other actions look up a stored bean by
 * card id, then pull fresh data, set a reminder type and re-send the bean, delete it, or open its
 * link from a widget tap. Every re-send goes through sendTrainData. All card state sits behind
 * ChinaRailwayController, which each step fetches again with getInstance.
 */
package com.vivo.railwaysdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.common.BusinessType;

import java.util.List;

import app.util2.Logger;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

import util.CommonUtils2;

public class RailwayBroadCastReceiver extends BroadcastReceiver {
    /**
     * An intent with no action is dropped before any lookup. The mock action returns early, so the
     * card id lookup below applies only to the other actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Logger.debug("RailwayBroadCastReceiver", "RailwayBroadCastReceiver onReceive : " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The mock path needs a bundle under "mockCard". Its three strings go to findData, and the
        // resulting bean is merged with updateAllDatas before updateTrainDate gets both that bean
        // and the merged list.
        if (TextUtils.equals("com.vivo.railwaysdk.mock_train_card", action)) {
            Bundle bundle = intent.getBundleExtra("mockCard");
            if (bundle == null) {
                return;
            }
            String tickets = bundle.getString("tickets");
            String eventId = bundle.getString("eventId");
            String statusId = bundle.getString("statusId");

            BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            ChinaRailwayBean trainBeans = businessWrapper.findData(tickets, eventId, statusId, context);
            Logger.debug("RailwayBroadCastReceiver", "pullRailwayData trainBeans : " + trainBeans);
            List<ChinaRailwayBean> newBeans = ChinaRailwayController.getInstance(context).updateAllDatas(trainBeans);
            ChinaRailwayController.getInstance(context).updateTrainDate(trainBeans,newBeans);
            return;
        }

        String cardId = intent.getStringExtra("key_train_card_id");
        Logger.debug("RailwayBroadCastReceiver", "cardId: " + cardId);
        ChinaRailwayBean trainBean = ChinaRailwayController.getInstance(context).getData(cardId);
        // Every action except the pull needs a stored bean for the card id. The pull goes on even
        // with no match or a missing id, and its branch never reads trainBean.
        if (trainBean == null && !TextUtils.equals(action, "com.vivo.railwaysdk.pull_train_card")) {
            Logger.debug("RailwayBroadCastReceiver", "trainBean is null");
            return;
        }
        // The list is read once here and handed to sendTrainData, which sends it after storing the
        // changed bean.
        List<ChinaRailwayBean> trainBeans = ChinaRailwayController.getInstance(context).queryAllDatas();
        switch (action) {
            case "com.vivo.railwaysdk.pull_train_card":
                ChinaRailwayController.getInstance(context).pullRailwayData(new Bundle());
                break;
            case "com.vivo.railwaysdk.remind_train_arrival":
                trainBean.notificationType = null;
                sendTrainData(context, trainBean, trainBeans);
                break;
            // The 72h, 24h and 3h reminders leave a bean alone while it holds the delay or
            // checkpoint-change type, so those notices are not replaced. The 72h and 24h reminders
            // also stamp the time they fired.
            case "com.vivo.railwaysdk.action_remind_train_start_72h_notification":
                if (!TextUtils.equals(trainBean.notificationType, "china_railway_delay_notification")
                        && !TextUtils.equals(trainBean.notificationType, "china_railway_checkpoint_change")) {
                    trainBean.notificationType = "china_railway_72h_notification";
                    trainBean.start72Time = System.currentTimeMillis();
                    sendTrainData(context, trainBean, trainBeans);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_24h_notification":
                if (!TextUtils.equals(trainBean.notificationType, "china_railway_delay_notification")
                        && !TextUtils.equals(trainBean.notificationType, "china_railway_checkpoint_change")) {
                    trainBean.notificationType = "china_railway_24h_notification";
                    trainBean.start24Time = System.currentTimeMillis();
                    sendTrainData(context, trainBean, trainBeans);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_3h_notification":
                if (!TextUtils.equals(trainBean.notificationType, "china_railway_delay_notification")
                        && !TextUtils.equals(trainBean.notificationType, "china_railway_checkpoint_change")) {
                    trainBean.notificationType = "china_railway_3h_notification";
                    sendTrainData(context, trainBean, trainBeans);
                }
                break;
            // The 15-minute reminder is blocked only by the delay type, so it does replace a
            // checkpoint-change type.
            case "com.vivo.railwaysdk.action_remind_train_start_15m_notification":
                if (!TextUtils.equals(trainBean.notificationType, "china_railway_delay_notification")) {
                    trainBean.notificationType = "china_railway_check_in_overdue_notification";
                    sendTrainData(context, trainBean, trainBeans);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_disappear_notification":
                // only clear when the ticket was pushed more than an hour after the 72h reminder
                if (trainBean.pushTicketTime - trainBean.start72Time > 1000 * 60L * 60) {
                    trainBean.notificationType = null;
                    sendTrainData(context, trainBean, trainBeans);
                }
                break;
            case "com.vivo.railwaysdk.remove_train_card":
                Logger.debug("RailwayBroadCastReceiver", "delete data: " + cardId);
                ChinaRailwayController.getInstance(context).deleteData(cardId);
                break;
            case "action_click_widget_remoteview_card":
                // When the MobileTicket package is not installed, a tap only raises the
                // not-installed notice and returns, so no link is opened and no click is reported.
                boolean is12306Installed = CommonUtils2.isAppInstalled(context, "com.MobileTicket");
                if (!is12306Installed) {
                    Logger.debug("RailwayBroadCastReceiver", "RailwayBroadCastReceiver: no install com.MobileTicket");
                    ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
                    return;
                }

                try {
                    String jumpUrl = intent.getStringExtra("key_china_train_card_URL");
                    String id = intent.getStringExtra("key_train_card_id");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                    // NEW_TASK is needed because a receiver's context is not an activity. Any
                    // exception while opening, such as no activity for the link, lands in the
                    // catch and skips the click report.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);

                    BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        DataReportBean dataReportBean = new DataReportBean("card_click", id, "",
                                "assistant_xv42", jumpUrl);
                        businessWrapper.reportData(dataReportBean);
                    }
                } catch (Exception e) {
                    Logger.error("RailwayBroadCastReceiver", "RailwayBroadCastReceiver jumpForDp is error:" + e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bean is stored through updateData first, then RailwayDataSender sends it, and the full
     * list goes to sendToXiaoVTrainInfo last.
     */
    private void sendTrainData(Context context, ChinaRailwayBean trainBean, List<ChinaRailwayBean> beans) {
        Logger.debug("RailwayBroadCastReceiver", "sendTrainData");
        ChinaRailwayController.getInstance(context).updateData(trainBean);
        RailwayDataSender.sendTrainData(context, trainBean);
        ChinaRailwayController.getInstance(context).sendToXiaoVTrainInfo(beans);
    }
}
