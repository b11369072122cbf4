/*
 * Handles train-card broadcasts. It looks up the train bean for the card id in the extra. Then,
 * depending on the action, it deletes the bean, sets its notification type and saves and sends it,
 * pushes the full list through sendToXiaoVTrainInfo, or opens a deep link. Every action, the two
 * click actions included, needs a bean found for the card id, or nothing happens. After a
 * deletion, updateAlarm sorts the remaining data and rebuilds the controller's cache.
 */
package com.dorrelix.trainsdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.logging.LogUtils2;
import app.railway3.RailwayController;
import app.trainticket.TrainBeanUtils;
import card.widget.RailwayDataSendLogic;

import java.util.List;

public class RailwayBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action ends handling right away.
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        LogUtils2.debug("RailwayBroadCastReceiver", "RailwayBroadCastReceiver onReceive : " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // A missing extra gives a null cardId, which is passed to getTrainBean as it is. A null
        // bean ends handling.
        String cardId = intent.getStringExtra("key_train_card_id");
        LogUtils2.debug("RailwayBroadCastReceiver", "cardId: " + cardId);
        CrgecentTrainBean trainBean = RailwayController.getInstance(context).getTrainBean(cardId);
        if (trainBean == null) {
            LogUtils2.debug("RailwayBroadCastReceiver", "trainBean is null");
            return;
        }
        // The list is read before this broadcast's bean is saved; cases that save first read it
        // again so sendToXiaoVTrainInfo gets the updated state.
        List<CrgecentTrainBean> dataList = RailwayController.getInstance(context).queryAllDatas();
        // A new sender is made for each broadcast. sendTrainData gets the bean after any
        // notification-type change and save.
        RailwayDataSendLogic trainDataSendLogic = new RailwayDataSendLogic();
        switch (action) {
            // This is the only case that deletes. updateAlarm then reads the list again, so the
            // deleted card is left out of the rebuilt cache.
            case "com.dorrelix.trainsdk.remove_train_card":
                LogUtils2.debug("RailwayBroadCastReceiver", "delete data: " + cardId);
                RailwayController.getInstance(context).deleteTrainData(cardId);
                updateAlarm(context);
                break;
            case "com.dorrelix.trainsdk.remind_train_start_notification":
                // trainStop replaces the type in every reminder case that sets one. For example, a
                // start reminder for a bean with trainStop true is saved as
                // train_stop_superx_notification. This case does not push the list through
                // sendToXiaoVTrainInfo.
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_before_setting_off_notification";
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);

                break;
            case "com.dorrelix.trainsdk.remind_train_depart":
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_during_the_drive_notification";
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(RailwayController.getInstance(context).queryAllDatas());
                break;
            case "com.dorrelix.trainsdk.remind_train_arrival":
                // Arrival sets notificationType to null, so the saved bean carries no notification
                // type.
                trainBean.notificationType = null;
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(RailwayController.getInstance(context).queryAllDatas());
                break;
            case "com.dorrelix.trainsdk.remind_train_clear_status":
                // The bean is saved and sent without any field being changed here.
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(RailwayController.getInstance(context).queryAllDatas());
                break;
            case "com.dorrelix.trainsdk.remind_train_reach_notification":
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_arrival_station_notification";
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(RailwayController.getInstance(context).queryAllDatas());
                break;
            case "com.dorrelix.trainsdk.remind_train_station_reach_notification":
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_check_in_overdue_notification";
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(RailwayController.getInstance(context).queryAllDatas());
                break;
            case "com.dorrelix.trainsdk.remind_train_start_xiaov_notification":
                // This is the only case that pushes dataList, the list read at the top, and it
                // does so before saving the bean again.
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(dataList);
                RailwayController.getInstance(context).saveTrainBean(trainBean);
                trainDataSendLogic.sendTrainData(context, trainBean);
                break;
            case "action_click_widget_remoteview_card":
                LogUtils2.debug("RailwayBroadCastReceiver", "click widget remote view card: " + cardId);
                // The card id goes through TrainBeanUtils.base64Decode and is appended unescaped
                // as the travelid value of the detail deep link.
                Uri uri = Uri.parse("assistant://vivo.com/guide?from=xiaoV&to=crgecentdetail&travelid=" + TrainBeanUtils.base64Decode(cardId));
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK,
                // which only works together with NEW_TASK, clears the task first.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            case "action_click_tips_remoteview_card":
                LogUtils2.debug("RailwayBroadCastReceiver", "click tips remote view card: " + cardId);
                // A failure to start the activity, such as no handler for the link, is logged and
                // does not end the receiver.
                try {
                    Intent tipsIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("assistant://com.vivo.assistant/authorization?&to=authorization_12306&from=banner_assistant_widget"));
                    tipsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    tipsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tipsIntent);
                } catch (Exception e) {
                    LogUtils2.error("RailwayBroadCastReceiver", "tips click e:" + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the list again after a deletion and has the ASSISTANT wrapper sort it through sortData
     * when a wrapper exists. It then clears the controller's cache and fills it with that list.
     */
    private void updateAlarm(Context context) {
        LogUtils2.debug("RailwayBroadCastReceiver", "update alarm");
        List<CrgecentTrainBean> allDatas = RailwayController.getInstance(context).queryAllDatas();
        BaseBusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (null != wrapper) {
            wrapper.sortData(allDatas);
        }
        RailwayController.getInstance(context).clearCacheData();
        RailwayController.getInstance(context).updateCache(allDatas);
    }
}
