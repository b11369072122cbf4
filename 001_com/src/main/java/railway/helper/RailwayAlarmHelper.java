/*
 * Schedules and cancels train-reminder alarms for a list of ticket beans, and registers the
 * receiver that handles the resulting broadcasts. setMultiAlarm numbers the beans from 1 and hands
 * each one to setSingleAlarm, which picks refund removal, a disappear alarm or the departure
 * reminders by notificationType. Every alarm is an intent with a fixed action, addressed to one
 * package, passed to TrainAlarmUtils together with that slot number. cancelAll later walks the
 * same slot numbers, using the count that setMultiAlarm stored, and cancels every reminder action
 * in each slot. The constructor registers the receiver on the given context, and
 * unregisterBroadcast removes it from that same context.
 */
package railway.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.controller.RailwayBroadCastReceiver;

import app.util2.Logger;
import util.time.TimeFormatter;
import util.TrainAlarmUtils;

import java.util.List;

public class RailwayAlarmHelper {
    private static final String TAG = "RailwayAlarmHelper";

    /**
     * Set true when registerReceiver has been reached and false after unregisterBroadcast; it is
     * public for callers, and this class only writes it.
     */
    public boolean registered = false;
    private RailwayBroadCastReceiver receiver;
    /**
     * Highest slot number for cancelAll to clear. Only setMultiAlarm writes it, so alarms placed
     * through setSingleAlarm or setAlarmFromTicket alone do not change it.
     */
    private int trainAlarmCount;
    /**
     * Context taken in the constructor; unregisterBroadcast uses this one, not any context later
     * passed to registerBroadcast.
     */
    private Context context;

    /**
     * Registration happens at construction, so each instance registers its own receiver at once.
     */
    public RailwayAlarmHelper(Context context) {
        this.context = context;
        registerBroadcast(context);
    }




    /**
     * Each cancel helper rebuilds the intent its set counterpart uses, with the same action and
     * target package but without the card id extra, and passes it with the slot index to
     * TrainAlarmUtils.cancelAlarm.
     */
    private void cancel15mRemind(int index) {
        String action = "com.vivo.railwaysdk.action_remind_train_start_15m_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }

    private void cancel24hRemind(int index) {
        String action = "com.vivo.railwaysdk.action_remind_train_start_24h_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }


    private void cancel3hRemind(int index) {
        String action = "com.vivo.railwaysdk.action_remind_train_start_3h_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }

    private void cancel72hRemind(int index) {
        String action = "com.vivo.railwaysdk.action_remind_train_start_72h_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }


    private void cancelTrainCardRemove(int index) {
        String action = "com.vivo.railwaysdk.remove_train_card";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }

    private void cancelTrainCardRemoveAlt(int index) {
        String action = "com.vivo.railwaysdk.remove_train_card";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }






    private void cancelDisappearRemind(int index) {
        String action = "com.vivo.railwaysdk.action_remind_train_start_disappear_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarm(intent, index);
    }

    /**
     * Fires 15 minutes (900000 ms) before depTime and carries the card's recognizeId under
     * key_train_card_id. The 24h, 3h and 72h variants below follow the same pattern with offsets
     * of 86400000, 10800000 and 259200000 ms.
     */
    private void set15mRemind(ChinaRailwayBean trainBean, int index) {//15分钟提醒
        String action = "com.vivo.railwaysdk.action_remind_train_start_15m_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long triggerTime = trainBean.depTime - 900000L;
        Logger.debug(TAG, "setSendTrainStart15mRemind triggerTime: " + TimeFormatter.format2(triggerTime));
        // A trigger already in the past is dropped, not scheduled. For example, a depTime 10
        // minutes from now gives a trigger 5 minutes ago, so no alarm is set.
        if (triggerTime > System.currentTimeMillis())
            TrainAlarmUtils.setAlarm(intent, triggerTime, index);
    }

    private void set24hRemind(ChinaRailwayBean trainBean, int index) {//24小时提醒
        String action = "com.vivo.railwaysdk.action_remind_train_start_24h_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long triggerTime = trainBean.depTime - 86400000L;
        Logger.debug(TAG, "setSendTrainStart24Remind triggerTime: " + TimeFormatter.format2(triggerTime));
        if (triggerTime > System.currentTimeMillis())
            TrainAlarmUtils.setAlarm(intent, triggerTime, index);
    }

    private void set3hRemind(ChinaRailwayBean trainBean, int index) {//3小时提醒
        String action = "com.vivo.railwaysdk.action_remind_train_start_3h_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long triggerTime =  trainBean.depTime - 10800000L;
        Logger.debug(TAG, "setSendTrainStart3Remind triggerTime: " + TimeFormatter.format2(triggerTime));
        if (triggerTime > System.currentTimeMillis())
            TrainAlarmUtils.setAlarm(intent, triggerTime, index);
    }

    private void set72hRemind(ChinaRailwayBean trainBean, int index) { //72小时提醒
        String action = "com.vivo.railwaysdk.action_remind_train_start_72h_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long triggerTime =  (trainBean.depTime - 259200000L);
        Logger.debug(TAG, "setSendTrainStart72Remind triggerTime: " + TimeFormatter.format2(triggerTime));
        if (triggerTime > System.currentTimeMillis())
            TrainAlarmUtils.setAlarm(intent, triggerTime, index);
    }
    //设置列车卡移除提醒(退票)
    private void setRefundRemoveAlarm(ChinaRailwayBean trainBean, int index) {
        //设置删除列车卡提醒Action
        String action = "com.vivo.railwaysdk.remove_train_card";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        // Refund removal ignores the trip times: it fires one minute (60000 ms) from now, so it
        // never needs a past-time check.
        long triggerTime = System.currentTimeMillis() + 60000L;
        Logger.debug(TAG, "setTrainCardRefundRemoveAlarm triggerTime: " + TimeFormatter.format2(triggerTime));
        TrainAlarmUtils.setAlarm(intent, triggerTime, index );
    }

    //设置列车卡移除提醒
    private void setTrainCardRemoveAlarm(ChinaRailwayBean trainBean, int index ) {
        //设置删除列车卡提醒Action
        String action = "com.vivo.railwaysdk.remove_train_card";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        // Removal is set for 5 minutes (300000 ms) after arrTime and, unlike the reminders, is
        // scheduled even if that moment has already passed.
        long triggerTime = (trainBean.arrTime + 300000L);
        Logger.debug(TAG, "setTainCardRemoveAlarm triggerTime: " + TimeFormatter.format2(triggerTime));
        TrainAlarmUtils.setAlarm(intent, triggerTime, index);
    }




    //设置列车开始消失提醒
    private void setDisappearAlarm(ChinaRailwayBean trainBean, int index) {
        String action = "com.vivo.railwaysdk.action_remind_train_start_disappear_notification";
        Intent intent = new Intent(action);
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        // Zero survives only on the return path; each accepted type overwrites it.
        long triggerTime = 0;
        // Only the buy-ticket and 72h notification types get a disappear alarm, one hour (3600000
        // ms) after pushTicketTime or start72Time; any other type returns without scheduling
        // anything.
        if (TextUtils.equals(trainBean.notificationType, "china_railway_buy_ticket_notification")) {
            triggerTime = (trainBean.pushTicketTime + 3600000L);
        } else if (TextUtils.equals(trainBean.notificationType, "china_railway_72h_notification")) {
            triggerTime = (trainBean.start72Time + 3600000L);
        } else {
            return;
        }
        Logger.debug(TAG, "setTrainStartDisappearAlarm triggerTime: " + TimeFormatter.format2(triggerTime));
        TrainAlarmUtils.setAlarm(intent, triggerTime, index);
    }

    /**
     * Uses the count stored by the last setMultiAlarm; before any such call the count is 0 and the
     * loop does nothing.
     */
    public void cancelAll() {
            int trainAlarmCount = this.trainAlarmCount;
            Logger.debug(TAG, "cancelMultiAlarm: " + trainAlarmCount);
            // Slots start at 1 to match setMultiAlarm's numbering; slot 0, used by
            // setPullTrainCardAlarm, is never touched here.
            for (int i = 1; i <= trainAlarmCount; i++) {
                cancelAlarm(i);
            }
    }

    /**
     * Cancels every reminder, removal and disappear action for one slot, whether or not each was
     * scheduled; the pull-card action is not among them.
     */
    public void cancelAlarm(int index) {
        cancel72hRemind(index);
        cancel24hRemind(index);
        cancel3hRemind(index);
        cancel15mRemind(index);
        cancelTrainCardRemoveAlt(index);
        cancelTrainCardRemove(index);
        cancelDisappearRemind(index);
    }

    //监听器
    public void registerBroadcast(Context context) {
        Logger.debug(TAG, "registerBroadCast");
        IntentFilter filter = new IntentFilter();
        // The receiver is created before the null-context check, so it exists even when
        // registration is skipped, and a later call reuses it.
        if(receiver == null) {
            receiver = new RailwayBroadCastReceiver();
        }
        if(context == null){
            Logger.debug(TAG, "registerBroadcast context is null, return");
            return;
        }
        // The filter covers the reminder, removal and disappear actions scheduled here, plus the
        // pull action, and arrival, widget-click and mock actions not scheduled in this class.
        filter.addAction("com.vivo.railwaysdk.action_remind_train_start_72h_notification");
        filter.addAction("com.vivo.railwaysdk.action_remind_train_start_24h_notification");
        filter.addAction("com.vivo.railwaysdk.action_remind_train_start_3h_notification");
        filter.addAction("com.vivo.railwaysdk.action_remind_train_start_15m_notification");
        filter.addAction("com.vivo.railwaysdk.action_remind_train_start_disappear_notification");
        filter.addAction("com.vivo.railwaysdk.remove_train_card");
        filter.addAction("com.vivo.railwaysdk.remind_train_arrival");
        filter.addAction("com.vivo.railwaysdk.pull_train_card");
        filter.addAction("action_click_widget_remoteview_card");
        filter.addAction("com.vivo.railwaysdk.mock_train_card");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver. The
        // registered flag turns true only once this line is reached.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        registered = true;
        Logger.debug(TAG, "registerBroadCast mIsRegisterBroadcast :" + registered);
    }

    /**
     * The card removal alarm is always scheduled first; the departure reminders that follow are
     * chosen by how much time is left before depTime.
     */
    public void setAlarmFromTicket(ChinaRailwayBean trainBean, int index) {
        setTrainCardRemoveAlarm(trainBean, index);
        String source = "";
        long diff = trainBean.depTime - System.currentTimeMillis();
        Logger.debug(TAG, "setAlarmFromTicketTime"+" time to depart: " + diff  + " ,source: "+source);
        // 如果距发车超过4天
        if (diff > 345600000L) {
            set72hRemind(trainBean, index);
            set24hRemind(trainBean, index);
            set3hRemind(trainBean, index);
            set15mRemind(trainBean, index);
        } else if (diff > 86400000L) {
            set24hRemind(trainBean, index);
            set3hRemind(trainBean, index);
            set15mRemind(trainBean, index);
        } else if (diff > 10800000L) {
            set24hRemind(trainBean, index);
            set3hRemind(trainBean, index);
            set15mRemind(trainBean, index);
        } else if (diff > 900000L) {
            set15mRemind(trainBean, index);
        }
    }

    /**
     * Slot numbers run 1..n in list order. A null or empty list returns early and leaves the
     * earlier trainAlarmCount unchanged.
     */
    public void setMultiAlarm(List<ChinaRailwayBean> trainBeans) {
        Logger.debug(TAG, "setMultiAlarm");
        if (trainBeans == null || trainBeans.size() == 0) {
            Logger.debug(TAG, "no train data");
            return;
        }
            int index = 1;
            for (ChinaRailwayBean trainBean : trainBeans) {
                setSingleAlarm(trainBean, index );
                index++;
            }
            // index has been incremented past the last bean, so for three beans it is 4, and
            // cancelAll later clears slots 1 through 4.
            trainAlarmCount = index;
    }

    /**
     * A null bean is logged and skipped, leaving its slot with no alarms.
     */
    public void setSingleAlarm(ChinaRailwayBean trainBean, int index) {
        Logger.debug(TAG, "setSingleAlarm: " + index);
        if (trainBean == null) {
            Logger.warn(TAG,"trainBean is null");
            return;
        }
        // Refund cards get only the one-minute removal alarm and no departure reminders.
        // Buy-ticket and 72h cards get a disappear alarm on top of the normal ticket alarms, and
        // any other type gets just the ticket alarms.
        if (TextUtils.equals(trainBean.notificationType, "china_railway_refund_notification")) {
                setRefundRemoveAlarm(trainBean, index);
        } else if (TextUtils.equals(trainBean.notificationType, "china_railway_buy_ticket_notification")||TextUtils.equals(trainBean.notificationType, "china_railway_72h_notification")) {
                setDisappearAlarm(trainBean, index);
                setAlarmFromTicket(trainBean, index);
        } else {
            setAlarmFromTicket(trainBean, index);
        }
    }


    /**
     * Uses slot 0, apart from the 1-based ticket slots. Each call first cancels slot 0, then sets
     * it again five minutes (300000 ms) from now.
     */
    public void setPullTrainCardAlarm() {
        Intent intent = new Intent("com.vivo.railwaysdk.pull_train_card");
        intent.setPackage("com.vivo.assistant");
        long triggerTime = System.currentTimeMillis() + 300000L;
        Logger.debug(TAG, "setTrainStartDisappearAlarm triggerTime: " + TimeFormatter.format2(triggerTime));
        TrainAlarmUtils.cancelAlarm(intent, 0);
        TrainAlarmUtils.setAlarm(intent, triggerTime,0 );
    }



    public void unregisterBroadcast() {
        Logger.debug(TAG, "unRegisterBroadcast");
        // Acts only when a receiver exists and the constructor's context is non-null; otherwise
        // registered keeps its value.
        if(receiver!=null && context != null) {
            context.unregisterReceiver(receiver);
            registered = false;
            Logger.debug(TAG, "unRegisterBroadcast mIsRegisterBroadcast :" + registered);
        }
    }

}
