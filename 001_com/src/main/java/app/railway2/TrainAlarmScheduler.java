/*
 * Schedules and cancels reminder alarms for train tickets. Each reminder is an Intent with its own
 * action, a fixed target package and the ticket's recognizeId, handed to TrainAlarmUtils under an
 * integer callingPid. setMultiAlarm numbers the tickets from 1, and for each ticket
 * setAlarmFromTicket picks which reminders to set from the time left until departure.
 * cancelMultiAlarm walks the same number range, and cancelSingleAlarm clears all eight reminder
 * actions for one number. The constructor registers a receiver for these actions plus two click
 * actions, and unregisterBroadcast releases it.
 */
package app.railway2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.controller.RailwayBroadCastReceiver;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.logging.LogUtils2;
import util.TrainAlarmUtils;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import util.time.TimeFormatter;

import java.util.List;

public class TrainAlarmScheduler {
    private static final String TAG = "RailwayAlarmHelper";

    /**
     * Set true by registerBroadcast and false by unregisterBroadcast; it is public and is not read
     * inside this class.
     */
    public boolean registered = false;
    /**
     * Upper bound of the callingPid range that cancelMultiAlarm cancels; only setMultiAlarm writes
     * it.
     */
    private int alarmCount;
    /**
     * Created once and reused, so registering again passes the same receiver instance to the
     * context.
     */
    private RailwayBroadCastReceiver receiver;
    private Context context;

    public TrainAlarmScheduler(Context context) {
        this.context = context;
        registerBroadcast(context);
    }

    /**
     * Each cancel method builds the same action and package as its matching set method, without
     * the card id extra, and passes the same callingPid to TrainAlarmUtils.cancelAlarm.
     */
    private void cancelStationReachAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_station_reach_notification");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    private void cancelClearStatusAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_clear_status");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    private void cancelReachAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_reach_notification");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    private void cancelStartAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_start_notification");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    private void cancelXiaoVStartAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_start_xiaov_notification");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    private void cancelRemoveCardAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remove_train_card");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    /**
     * Fires 30 minutes before departureTime, so a departure at 18:00 gives a trigger at 17:30. A
     * trigger that has already passed is skipped.
     */
    private void setStationReachRemind(CrgecentTrainBean trainBean, int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_station_reach_notification");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long ts = trainBean.departureTime - (30 * 60 * 1000);
        LogUtils2.debug(TAG, "setSendReachTrainStationRemind triggerTime: " + TimeFormatter.format2(ts));
        if (ts > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarm(intent, ts, callingPid);
        }
    }

    /**
     * Set only when an assistant business wrapper exists and its callback reports a UI version
     * that TrainTicketHelper.isVersionSupported accepts. Uses TrainBeanUtils.getDepartureTimeStamp
     * rather than departureTime and fires three hours before it, but only if departure is more
     * than three hours away. Departure in 5 hours gives a trigger in 2 hours; departure in 2.5
     * hours sets nothing.
     */
    private void setClearStatusRemind(CrgecentTrainBean trainBean, int callingPid) {
        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);

        if (businessWrapper != null && TrainTicketHelper.isVersionSupported(businessWrapper.getCallback().queryUIVersion())) {
            Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_clear_status");
            intent.setPackage("com.example.assistant");
            intent.putExtra("key_train_card_id", trainBean.recognizeId);
            long now = System.currentTimeMillis();
            long ts = TrainBeanUtils.getDepartureTimeStamp(trainBean);
            // ts > 0 excludes zero or negative timestamps; 3 * 3600_000 is 10,800,000 ms.
            if (ts > 0 && ts - now > 3 * 3600_000) {
                long triggerTime = ts - (3 * 3600_000);
                LogUtils2.debug(TAG, "setSendTrainClearStatusRemind triggerTime: " + TimeFormatter.format2(triggerTime));
                TrainAlarmUtils.setAlarm(intent, triggerTime, callingPid);
            }
        } else {
            LogUtils2.debug(TAG, "not need setSendTrainClearStatusRemind,current is not newUIVersion");
        }
    }

    /**
     * Fires two hours before departureTime and is skipped if that moment has passed.
     */
    private void setReachRemind(CrgecentTrainBean trainBean, int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_reach_notification");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long ts = trainBean.departureTime - (2 * 3600 * 1000);
        LogUtils2.debug(TAG, "setSendTrainReachRemind triggerTime: " + TimeFormatter.format2(ts));
        if (ts > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarm(intent, ts, callingPid);
        }
    }

    private void setSuperXStartRemind(CrgecentTrainBean trainBean, int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_start_notification");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long ts = trainBean.departureTime - (12 * 3600 * 1000);
        LogUtils2.debug(TAG, "setSendSuperXStartRemind triggerTime: " + TimeFormatter.format2(ts));
        if (ts > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarm(intent, ts, callingPid);
        }
    }

    /**
     * Fires 24 hours before departureTime; 24 * 3600 * 1000 is 86,400,000, which still fits in an
     * int before it is subtracted from the long time.
     */
    private void setStartXiaoVRemind(CrgecentTrainBean trainBean, int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_start_xiaov_notification");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        long ts = trainBean.departureTime - (24 * 3600 * 1000);
        LogUtils2.debug(TAG, "setSendTrainStartXiaoVRemind triggerTime: " + TimeFormatter.format2(ts));
        if (ts > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarm(intent, ts, callingPid);
        }
    }

    /**
     * Fires at arrivalTime as given, with no check against the current time here;
     * setAlarmFromTicket decides when to call it.
     */
    private void setArrivalRemind(CrgecentTrainBean trainBean, int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_arrival");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        TrainAlarmUtils.setAlarm(intent, trainBean.arrivalTime, callingPid);
    }

    /**
     * Schedules card removal after TrainBeanUtils.getArrivalTime: 5 minutes after when the bean's
     * version passes isVersionSupported, otherwise 2 hours after. An arrival at 20:00 gives 20:05
     * or 22:00. No past-time check is made.
     */
    private void setCardRemoveAlarm(CrgecentTrainBean trainBean, int callingPid) {
        long ts;
        if (TrainTicketHelper.isVersionSupported(trainBean.version)) {
            ts = TrainBeanUtils.getArrivalTime(trainBean) + (5 * 60 * 1000);
        } else {
            ts = TrainBeanUtils.getArrivalTime(trainBean) + (2 * 3600 * 1000);
        }

        Intent intent = new Intent("com.dorrelix.trainsdk.remove_train_card");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        LogUtils2.debug(TAG, "setTainCardRemoveAlarm triggerTime: " + TimeFormatter.format2(ts));
        TrainAlarmUtils.setAlarm(intent, ts, callingPid);
    }

    /**
     * Fires at realDepartureTimeStamp rather than at departureTime, the value the scheduling
     * branches compare against.
     */
    private void setDepartRemind(CrgecentTrainBean trainBean, int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_depart");
        intent.setPackage("com.example.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        TrainAlarmUtils.setAlarm(intent, trainBean.realDepartureTimeStamp, callingPid);
    }

    public void cancelDepartAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_depart");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    public void cancelArrivalAlarm(int callingPid) {
        Intent intent = new Intent("com.dorrelix.trainsdk.remind_train_arrival");
        intent.setPackage("com.example.assistant");
        TrainAlarmUtils.cancelAlarm(intent, callingPid);
    }

    /**
     * Gives the tickets ids 1, 2, 3 and so on in list order, so each ticket's alarms are
     * identified by its position. A null or empty list returns early and leaves alarmCount
     * unchanged.
     */
    public void setMultiAlarm(List<CrgecentTrainBean> trainBeanList) {
        LogUtils2.debug(TAG, "setMultiAlarm");
        if (trainBeanList == null || trainBeanList.size() == 0) {
            LogUtils2.debug(TAG, "no train data");
            return;
        }
        int callingPid = 1;
        for (CrgecentTrainBean trainBean : trainBeanList) {
            setSingleAlarm(trainBean, callingPid++);
        }
        // callingPid has already been incremented past the last ticket here, and that value is
        // what cancelMultiAlarm counts up to.
        alarmCount = callingPid;
    }

    /**
     * Cancels ids 1 through alarmCount. Before any setMultiAlarm, alarmCount is 0 and nothing is
     * cancelled. It is not reset afterwards.
     */
    public void cancelMultiAlarm() {
        int offset = alarmCount;
        LogUtils2.debug(TAG, "cancelMultiAlarm: " + offset);
        for (int i = 1; i <= offset; i++) {
            cancelSingleAlarm(i);
        }
    }

    /**
     * A null bean is logged and ignored; any other bean goes straight to setAlarmFromTicket under
     * the given id.
     */
    public void setSingleAlarm(CrgecentTrainBean trainBean, int callingPid) {
        LogUtils2.debug(TAG, "setSingleAlarm: " + callingPid);
        if (trainBean == null) {
            LogUtils2.warn(TAG, "trainBean is null");
            return;
        }

        setAlarmFromTicket(trainBean, callingPid);
    }

    /**
     * Cancels all eight reminder actions for one id, whether or not they were set.
     */
    public void cancelSingleAlarm(int callingPid) {
        cancelXiaoVStartAlarm(callingPid);
        cancelRemoveCardAlarm(callingPid);
        cancelStartAlarm(callingPid);
        cancelReachAlarm(callingPid);
        cancelClearStatusAlarm(callingPid);
        cancelStationReachAlarm(callingPid);
        cancelDepartAlarm(callingPid);
        cancelArrivalAlarm(callingPid);
    }

    /**
     * The receiver is created before the null-context check, so a null context leaves it allocated
     * but unregistered, with registered unchanged.
     */
    public void registerBroadcast(Context context) {
        LogUtils2.debug(TAG, "registerBroadCast");
        IntentFilter intentFilter = new IntentFilter();
        if (receiver == null) {
            receiver = new RailwayBroadCastReceiver();
        }

        if (context == null) {
            LogUtils2.debug(TAG, "registerBroadcast context is null, return");
            return;
        }

        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_start_xiaov_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_start_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_reach_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_station_reach_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_depart");
        intentFilter.addAction("com.dorrelix.trainsdk.remove_train_card");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_arrival");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_clear_status");
        intentFilter.addAction("action_click_widget_remoteview_card");
        intentFilter.addAction("action_click_tips_remoteview_card");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the receiver.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        registered = true;
        LogUtils2.debug(TAG, "registerBroadCast mIsRegisterBroadcast :" + registered);
    }

    /**
     * Does nothing when no receiver was created or no context was stored. A second call passes an
     * already unregistered receiver to unregisterReceiver, which throws IllegalArgumentException.
     */
    public void unregisterBroadcast() {
        LogUtils2.debug(TAG, "unRegisterBroadcast");
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            registered = false;
            LogUtils2.debug(TAG, "unRegisterBroadcast mIsRegisterBroadcast :" + registered);
        }
    }

    /**
     * Sets card removal first, then picks reminders by the time left before departureTime. For
     * example, a departure 13 hours away matches the 12-hour branch: the 12-hour, 2-hour, 3-hour
     * clear-status and 30-minute reminders are set with depart and arrival, but the 24-hour one is
     * not. A null bean throws NullPointerException here.
     */
    public void setAlarmFromTicket(CrgecentTrainBean trainBean, int callingPid) {
        setCardRemoveAlarm(trainBean, callingPid);
        long offset = trainBean.departureTime - System.currentTimeMillis();
        LogUtils2.debug(TAG, "setAlarmFromTicketTime time to depart: " + offset + " ,source: ");

        // Only reminders whose lead time is still ahead of departure are scheduled.
        if (offset > 24 * 3600 * 1000) {
            setStartXiaoVRemind(trainBean, callingPid);
            setSuperXStartRemind(trainBean, callingPid);
            setReachRemind(trainBean, callingPid);
            setClearStatusRemind(trainBean, callingPid);
            setStationReachRemind(trainBean, callingPid);
            setDepartRemind(trainBean, callingPid);
            setArrivalRemind(trainBean, callingPid);
        } else if (offset > 12 * 3600 * 1000) {
            setSuperXStartRemind(trainBean, callingPid);
            setReachRemind(trainBean, callingPid);
            setClearStatusRemind(trainBean, callingPid);
            setStationReachRemind(trainBean, callingPid);
            setDepartRemind(trainBean, callingPid);
            setArrivalRemind(trainBean, callingPid);
        } else if (offset > 2 * 3600 * 1000) {
            setClearStatusRemind(trainBean, callingPid);
            setReachRemind(trainBean, callingPid);
            setStationReachRemind(trainBean, callingPid);
            setDepartRemind(trainBean, callingPid);
            setArrivalRemind(trainBean, callingPid);
        } else if (offset > 30 * 60 * 1000) {
            // Between 30 minutes and 2 hours before departure, only the station, depart and
            // arrival reminders remain.
            setStationReachRemind(trainBean, callingPid);
            setDepartRemind(trainBean, callingPid);
            setArrivalRemind(trainBean, callingPid);
        } else if (offset > 0) {
            // With departure under 30 minutes away, only depart and arrival remain; a ticket that
            // has already departed gets neither from this chain.
            setDepartRemind(trainBean, callingPid);
            setArrivalRemind(trainBean, callingPid);
        }

        // Arrival is checked on its own, so a train that has departed but not yet arrived still
        // gets its arrival reminder. When departure is still ahead, setArrivalRemind runs a second
        // time for the same action and id.
        offset = trainBean.arrivalTime - System.currentTimeMillis();
        if (offset > 0) {
            setArrivalRemind(trainBean, callingPid);
        }
    }
}
