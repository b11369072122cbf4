/*
 * Schedules and cancels per-flight reminder broadcasts, each an Intent with its own action,
 * restricted to the ASSISTANT_PACKAGE_NAME package and carrying the flight's card id.
 * setMultiAlarm numbers the flights from 1, stores that count on NorsabexController, and sends
 * each flight through setSingleAlarm. Cancelled flights get only a card-removal alarm. Other
 * flights go to setAlarmFromTicketTime, which picks reminders by how far away the planned
 * departure is. cancelMultiAlarm walks the same ids from 1 and clears all eight reminder kinds for
 * each one, whichever were actually set.
 */
package com.norsabex.flightsdk.business.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.api.INorsabexAlarmService;
import com.norsabex.flightsdk.business.assistant.FlightAlarmUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.util.Calendar;
import java.util.List;

/**
 * Norsabex Alarm impl
 * setAlarm, cancelAlarm
 *
 */
public class NorsabexAlarmServiceImpl implements INorsabexAlarmService {

    /**
     * Every Intent built in this class, for setting or for cancelling, is limited to this package
     * through setPackage.
     */
    public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";
    private static final String TAG = "NorsabexAlarmServiceImpl";

    /**
     * Always schedules the card-removal alarm first, then picks reminders by the gap between now
     * and the planned departure from FlightBeanUtils.getFlightPlanDepartTimeInMillis. The reminder
     * setters that work from the date and time strings still skip a trigger time that is already
     * past.
     */
    public void setAlarmFromTicketTime(NorsabexFlightBean flightBean, int alarmId) {
        //设置卡片移除提醒
        setFlightCardRemoveAlarm(flightBean, alarmId);

        //航班开始时间
        long flightPlanStartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean);
        //当前时间
        long currentTimeMillis = System.currentTimeMillis();
        //离航班开始时间的距离
        long timeToStart = flightPlanStartTimeInMillis - currentTimeMillis;
        LogTool.d(TAG, "setAlarmFromTicketTime time to depart: " + timeToStart + " ,source: ");

        // The widget suggestion is only considered more than 12 h (43,200,000 ms) ahead. Its
        // setter also needs departure minus 24 h to still be in the future, so the alarm is only
        // set when departure is more than a day away.
        if (timeToStart > 43200000L) {
            setSendFlightWidgetSuggestRemind(flightBean, alarmId);
        }

        // Tiers, from farthest to nearest. Over 12 h sets all five reminders. Over 4 h
        // (14,400,000) drops the 12 h start reminder. Over 45 min (2,700,000) also drops
        // reach-airport. Over 0 keeps only departure and arrival. For example, 6 h ahead
        // (21,600,000 ms) fails the first test, passes the 4 h test, and sets reach-airport,
        // check-in-overdue, departure and arrival.
        if (timeToStart > 43200000L) {
            setSendFlightStartRemind(flightBean, alarmId);
            setSendFlightReachAirportRemind(flightBean, alarmId);
            setFlightCheckInOverdueRemind(flightBean, alarmId);
            setFlightDepartRemind(flightBean, alarmId);
            setArrivalAlarm(flightBean, alarmId);
        } else if (timeToStart > 14400000L) {
            setSendFlightReachAirportRemind(flightBean, alarmId);
            setFlightCheckInOverdueRemind(flightBean, alarmId);
            setFlightDepartRemind(flightBean, alarmId);
            setArrivalAlarm(flightBean, alarmId);
        } else if (timeToStart > 2700000L) {
            setFlightCheckInOverdueRemind(flightBean, alarmId);
            setFlightDepartRemind(flightBean, alarmId);
            setArrivalAlarm(flightBean, alarmId);
        } else if (timeToStart > 0) {
            setFlightDepartRemind(flightBean, alarmId);
            setArrivalAlarm(flightBean, alarmId);
        } else {
            // Planned departure is now or past. The arrival alarm is set only if the planned
            // arrival from getFlightPlanDestTimeInMillis is still ahead; otherwise only the
            // removal alarm remains.
            long flightPlanDestTimeInMillis = FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean);
            long timeToArrival = flightPlanDestTimeInMillis - System.currentTimeMillis();
            if (timeToArrival > 0) {
                setArrivalAlarm(flightBean, alarmId);
            }
        }
        // Runs apart from the tier chain above. The 6 h example also gets this alarm when
        // CommonUtils.isSupportNewUI() is true, because 21,600,000 > 18,000,000 (5 h).
        if (CommonUtils.isSupportNewUI() && timeToStart > 18000000L) {
            set5HArrivalAlarm(flightBean, alarmId);
        }
    }

    @Override
    public void cancelMultiAlarm() {
        //至少取消3个
        int max = Math.max(NorsabexController.getInstance(null).getAlarmCount(), 3);
        LogTool.d(TAG, "cancelMultiAlarm: " + max);
        for (int i = 1; i <= max; i++) {
            cancelSingleAlarm(i);
        }
    }

    @Override
    public void cancelSingleAlarm(int alarmId) {
        // Cancels all eight reminder kinds for the id, so calling it for an id that had only some
        // of them set is harmless here.
        cancelArrivalAlarm(alarmId);
        cancelFlightCardRemoveAlarm(alarmId);
        cancelFlightDepartRemind(alarmId);
        cancelSendFlightReachAirportRemind(alarmId);
        cancelSendFlightStartRemind(alarmId);
        cancelSendWidgetSuggestRemind(alarmId);
        cancelFlightCheckInOverdueRemind(alarmId);
        cancel5HArrivalAlarm(alarmId);
    }

    @Override
    public void setMultiAlarm(List<NorsabexFlightBean> flightBeanList) {
        LogTool.d(TAG, "setMultiAlarm");
        // A null or empty list returns before the stored alarm count is updated, so the old count
        // stays.
        if (flightBeanList == null || flightBeanList.size() == 0) {
            LogTool.d(TAG, "no flight data");
            return;
        }
        // The list size is stored so that cancelMultiAlarm later knows how many ids to clear.
        NorsabexController.getInstance(null).setAlarmCount(flightBeanList.size());
        // Ids follow list order from 1; the same bean at another position gets another id.
        int alarmId = 1;
        for (NorsabexFlightBean flightBean : flightBeanList) {
            setSingleAlarm(flightBean, alarmId++);
        }
    }

    @Override
    public void setSingleAlarm(NorsabexFlightBean flightBean, int alarmId) {
        LogTool.d(TAG, "setSingleAlarm: " + alarmId);
        if (flightBean == null) {
            LogTool.w(TAG, "flightBean is null");
            return;
        }

        // Compares with the exact cancelled-status text. A match gets only the removal alarm,
        // which for this status fires 30 minutes from now.
        if (TextUtils.equals("取消", flightBean.getFlightStatus())) {
            setFlightCardRemoveAlarm(flightBean, alarmId);
            LogTool.d(TAG, "cancel state, only set remove alarm: " + flightBean.getCardId());
            return;
        }

        setAlarmFromTicketTime(flightBean, alarmId);
    }

    /**
     * Fires 24 h (86,400,000 ms) before departure. Departure is parsed from getDeptDate() and
     * getDeptTime() joined by a space, as "yyyy-MM-dd HH:mm", in the zone from
     * CalendarUtils.getBeijingTimeZone().
     */
    private void setSendFlightWidgetSuggestRemind(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.widget_suggest_card_remind");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        String departTime = flightBean.getDeptDate() + " " + flightBean.getDeptTime();
        String format = "yyyy-MM-dd HH:mm";
        Calendar calendar = CalendarUtils.stringToCalendarFormat(departTime, format, CalendarUtils.getBeijingTimeZone());
        long setTime = calendar.getTimeInMillis() - 86400000L;
        if (setTime > System.currentTimeMillis()) {
            FlightAlarmUtils.setAlarmWithRequestCode(intent, setTime, alarmId);
        }
    }

    private void setFlightCheckInOverdueRemind(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_check_in_overdue_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        String departTime = flightBean.getDeptDate() + " " + flightBean.getDeptTime();
        String format = "yyyy-MM-dd HH:mm";
        Calendar calendar = CalendarUtils.stringToCalendarFormat(departTime, format, CalendarUtils.getBeijingTimeZone());
        // Check-in-overdue fires 45 minutes (2,700,000 ms) before the parsed departure, and only
        // if that moment is still ahead.
        long setTime = calendar.getTimeInMillis() - 2700000L;
        if (setTime > System.currentTimeMillis()) {
            FlightAlarmUtils.setAlarmWithRequestCode(intent, setTime, alarmId);
        }
    }

    private void setSendFlightReachAirportRemind(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_reach_airport_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        String departTime = flightBean.getDeptDate() + " " + flightBean.getDeptTime();
        String format = "yyyy-MM-dd HH:mm";
        Calendar calendar = CalendarUtils.stringToCalendarFormat(departTime, format, CalendarUtils.getBeijingTimeZone());
        // Reach-airport fires 4 h (14,400,000 ms) before the parsed departure, and only if that
        // moment is still ahead.
        long setTime = calendar.getTimeInMillis() - 14400000L;
        if (setTime > System.currentTimeMillis()) {
            FlightAlarmUtils.setAlarmWithRequestCode(intent, setTime, alarmId);
        }
    }

    /**
     * 起飞时间
     */
    private void setFlightDepartRemind(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_depart");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        // Uses getDepartTimeInMillis, not the planned departure used to choose tiers. No
        // future-time check is made here before scheduling.
        long flightPlanStartTimeInMillis = FlightBeanUtils.getDepartTimeInMillis(flightBean);
        FlightAlarmUtils.setAlarmWithRequestCode(intent, flightPlanStartTimeInMillis, alarmId);
    }

    private void setSendFlightStartRemind(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_start__notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        String departTime = flightBean.getDeptDate() + " " + flightBean.getDeptTime();
        String format = "yyyy-MM-dd HH:mm";
        Calendar calendar = CalendarUtils.stringToCalendarFormat(departTime, format, CalendarUtils.getBeijingTimeZone());
        // Start reminder fires 12 h (43,200,000 ms) before the parsed departure, and only if that
        // moment is still ahead.
        long setTime = calendar.getTimeInMillis() - 43200000L;
        if (setTime > System.currentTimeMillis()) {
            FlightAlarmUtils.setAlarmWithRequestCode(intent, setTime, alarmId);
        }
    }

    /**
     * 设置到达时间
     */
    private void setArrivalAlarm(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_arrival");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        // Arrival time comes from getDestTimeInMillis and is passed on with no future-time check.
        long destTimeInMillis = FlightBeanUtils.getDestTimeInMillis(flightBean);
        FlightAlarmUtils.setAlarmWithRequestCode(intent, destTimeInMillis, alarmId);
    }

    private void set5HArrivalAlarm(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_5h_start__notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        // Uses the same destination time as setArrivalAlarm, but under its own action, so both can
        // exist for one alarmId.
        long destTimeInMillis = FlightBeanUtils.getDestTimeInMillis(flightBean);
        FlightAlarmUtils.setAlarmWithRequestCode(intent, destTimeInMillis, alarmId);
    }

    /**
     * 设置航班卡片移除广播
     * 取消：当前时间+半小时
     * 其他：到达时间+一小时
     */
    private void setFlightCardRemoveAlarm(NorsabexFlightBean flightBean, int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remove_flight_card");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_flight_card_id", flightBean.getCardId());
        // Cancelled flight: now + 1,800,000 ms (30 min) with reason "alarm_cancel". Otherwise
        // arrival + 3,600,000 ms (1 h) with reason "arrive1h". For example, arrival at time T
        // gives a removal at T + 3,600,000.
        long decisionTime = 0;

        if (TextUtils.equals("取消", flightBean.getFlightStatus())) {
            decisionTime = System.currentTimeMillis() + 1800000L;
            intent.putExtra("delete_reason", "alarm_cancel");

        } else {
            decisionTime = FlightBeanUtils.getDestTimeInMillis(flightBean) + 3600000L;
            intent.putExtra("delete_reason", "arrive1h");
        }

        FlightAlarmUtils.setAlarmWithRequestCode(intent, decisionTime, alarmId);
    }

    private void cancelFlightCardRemoveAlarm(int alarmId) {
        // Each cancel helper rebuilds only the action and package of its matching setter, without
        // the card-id extra, and passes the same alarmId used when setting.
        Intent intent = new Intent("com.norsabex.flightsdk.remove_flight_card");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    private void cancelArrivalAlarm(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_arrival");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    public void cancelFlightDepartRemind(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_depart");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    private void cancelSendFlightReachAirportRemind(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_reach_airport_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    private void cancelSendFlightStartRemind(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_start__notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    private void cancelSendWidgetSuggestRemind(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.widget_suggest_card_remind");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    private void cancelFlightCheckInOverdueRemind(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_check_in_overdue_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }

    private void cancel5HArrivalAlarm(int alarmId) {
        Intent intent = new Intent("com.norsabex.flightsdk.remind_flight_5h_start__notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        FlightAlarmUtils.cancelAlarmWithRequestCode(intent, alarmId);
    }
}
