/*
 * Tracks an assistant's permission and switch state by sending requests to another package under
 * biz type biz_permission and turning each reply into a numeric state for the listener's
 * onCountChanged. The constructor sends a request at once. Successful replies, and data pushed
 * through onDataReceived, are parsed on the main thread by parseAuthorizeData. That parser maps
 * retcode and cmd_type to a state from 1 to 5; for switch replies it also copies six switch values
 * into JoviAdviceSwitches and may add a schedule guide card. A failed reply sets hasError, and the
 * next onLifeCycle(1) then resends the command request.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ScheduleGuideInfo;
import com.vivo.mirafen.settings.SettingsDataHelper;
import com.vivo.mirafen.util.JoviAdviceSwitches;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

import org.json.JSONObject;

public class AuthorizeModel extends CardModelBase {
    private static final String TAG = "AuthorizeModel";

    /**
     * Biz type sent with every request; the failure reports below use the same name in their
     * message text.
     */
    public static String bizType = "biz_permission";

    /**
     * These three cmd_type values are compared against the reply's data object in
     * parseAuthorizeData, and each one selects a different mapping to the listener state.
     */
    public static int permissionCmd = 110000;

    public static int switchCmd = 110001;

    public static int sportCmd = 110002;

    /**
     * Last state passed to the listener. In this class it is only read by the log line that
     * compares it with the new state.
     */
    private int assistantState = 1;

    /**
     * Both reply paths post their parsing through this main-looper handler, so the switch fields
     * and the listener calls change only on the main thread.
     */
    private Handler mainHandler5 = new Handler(Looper.getMainLooper());

    private CardModelListener listener;

    /**
     * Set by a failed reply and cleared when onLifeCycle(1) retries, which gives one retry per
     * failure.
     */
    private boolean hasError = false;

    /**
     * Last switch values from a successful switch reply; showScheduleGuide also reads
     * calendarSwitch.
     */
    private int hotelSwitch = 0;
    private int flightSwitch = 0;
    private int trainSwitch = 0;
    private int filmSwitch = 0;
    private int meetingSwitch = 0;
    private int calendarSwitch = 0;

    /**
     * Assistant calendar version read in showScheduleGuide; the guide needs a value of 1 or more.
     */
    private int guideState = 0;

    public AuthorizeModel(CardModelListener listener) {
        this.listener = listener;
        // The first request, sent from the constructor, uses action 3; a retry after a failure
        // uses action 1.
        fetchData(RecommandDataUtils.buildCmdRequest(), 3);
    }

    @Override
    public void loadData(String data, int requestId) {
        // Passes the caller's body and action straight through, and the reply goes to the same
        // subscriber as the constructor's request.
        fetchData(data,requestId);
    }

    @Override
    public void onDataReceived(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Pushed data goes through the same parser as fetched replies and is posted to the main
        // thread rather than parsed on the caller's thread.
        mainHandler5.post(new Runnable() {
            @Override
            public void run() {
                parseAuthorizeData(data);
            }
        });
    }

    @Override
    public void onPenetration(String data) {

    }

    @Override
    public void onLifeCycle(int state) {
        // Retry the request that failed earlier
        if (hasError && state == 1) {
            hasError = false;
            // The retry builds a fresh command request with action 1 rather than reusing the body
            // of the request that failed.
            fetchData(RecommandDataUtils.buildCmdRequest(), 1);
        }
    }

    /**
     * Freeze requests are ignored here, so replies keep being parsed and applied.
     */
    @Override
    public void setFrozen(boolean frozen) {

    }

    @Override
    public void onPackageChanged(String pkgName) {

    }

    /**
     * Shared by every fetchData call. On success it posts the reply string to the main thread. On
     * failure it reports an event with the response text and sets hasError, leaving the listener
     * state unchanged.
     */
    private Subscriber subscriber = new Subscriber() {
        @Override
        public void onResponse(Response response) {
            if (response.isSuccess()) {
                final String dataStr = response.getStringData();
                AppLog.debugLegacy(TAG, "onResponse: original response dataStr = " + dataStr);
                mainHandler5.post(new Runnable() {
                    @Override
                    public void run() {
                        parseAuthorizeData(dataStr);
                    }
                });

            } else {
                String msg = response.toString();
                FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(
                        18,
                        1,
                        1,
                        1,
                        "scheme = biz_permission,msg = " + msg));
                hasError = true;
                AppLog.error(TAG, "response error msg: " + response.toString());

            }
        }
    };
    /**
     * Adds the schedule guide card through addCardIfAbsent only when all of these hold: calendar
     * version at least 1, stored appear count below 5, meeting switch on, schedule switch off or
     * calendarSwitch 0, and not a new user. For example, a count of 3 with meeting on, schedule
     * on, calendarSwitch 0 and an existing user adds the card, while a count of 5 adds nothing.
     * The count is read here but never changed.
     */
    private void showScheduleGuide() {
        guideState = BaseUtils.getAssistantCalendarVersion();
        if (guideState >= 1) {
            RecommandCardInfo info;
            int scheduleCardAppearCount = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "schedule_guide_card_appear_count");
            AppLog.info(TAG, "cardGuideAppearCount : " + scheduleCardAppearCount);
            if (scheduleCardAppearCount < 5) {
                boolean hasOpenMeetingSwitch = SettingsDataHelper.getInstance().isSwitchOn("jovi_advice_meeting_switch");
                boolean hasOpenScheduleSwitch = SettingsDataHelper.getInstance().isSwitchOn("jovi_advice_schedule_switch");
                boolean userState = SharedPreferenceUtils.isNewUser();
                AppLog.debugLegacy(TAG, "isShowScheduleGuide meetingSwitchStates = " + hasOpenMeetingSwitch + ", scheduleSwitchStates = " + hasOpenScheduleSwitch);
                // The condition reduces to meeting on and either schedule off or calendarSwitch 0.
                if (hasOpenMeetingSwitch && (!hasOpenScheduleSwitch || (hasOpenScheduleSwitch && calendarSwitch == 0))) {
                    if (!userState) {
                        info = new ScheduleGuideInfo("SCHEDULE_GUIDE",null);
                        info.setRecommendCardId("schedule_guide_card") ;
                        if(RecommandCardDataManager.getInstance().addCardIfAbsent(info)){
                            listener.addCard(info);
                        }
                    }
                }
            }
        }
    }
    /**
     * Without a data object, retcode 301 gives 2, 300 gives 3 and anything else gives 1. For the
     * permission command, assistant_permission_switch 2 gives 3, 0 gives 2 and any other value
     * gives 1. The switch and sport commands map 301 to 2 and 300 to 3, decide 200 from their
     * switch values, and map any other code to 1. An unknown cmd_type gives 1.
     */
    private void parseAuthorizeData(String originData) {
        if (originData == null) {
            // A null reply is reported as an event and leaves the state unchanged.
            FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(
                    18,
                    1,
                    2,
                    1,
                    "scheme = biz_permission,originData = " + originData));
            AppLog.debugLegacy(TAG, "processCardData originData is null, return");
            return;
        }

        try {
            JSONObject obj = new JSONObject(originData);
            int retcode = obj.optInt("retcode");
            JSONObject dataObj = obj.optJSONObject("data");
            int cmd_type = 0;
            int newState = 3;
            if(dataObj==null&&listener!=null){
                if(retcode == 301){
                    newState = 2;
                }else if(retcode != 300){
                    newState = 1;
                }
                listener.onCountChanged(newState);
                return ;
            }
            cmd_type = dataObj.optInt("cmd_type");
            if (cmd_type == permissionCmd) {
                int ret = dataObj.optInt("assistant_permission_switch");
                if (ret == 2) {
                    newState = 3;
                } else if (ret == 0) {
                    newState = 2;
                } else {
                    newState = 1;
                }
            } else if (cmd_type == switchCmd) {
                JSONObject dataSwitch = dataObj.optJSONObject("switch_status");
                if (retcode == 301) {
                    newState = 2;
                } else if (retcode == 300) {
                    newState = 3;
                } else if (retcode == 200) {

                    hotelSwitch = dataSwitch.optInt("hotel_switch_status");
                    flightSwitch  = dataSwitch.optInt("flight_switch_status");
                    trainSwitch  = dataSwitch.optInt("train_switch_status");
                    filmSwitch  = dataSwitch.optInt("film_switch_status");
                    meetingSwitch  = dataSwitch.optInt("meeting_switch_status");
                    calendarSwitch  = dataSwitch.optInt("calendar_switch_status");

                    // State 4 only when every switch is off; any switch on gives state 1.
                    if (hotelSwitch == 0
                            && flightSwitch == 0
                            && trainSwitch == 0
                            && filmSwitch == 0
                            && meetingSwitch == 0
                            && calendarSwitch == 0) {
                        newState = 4;
                    } else {
                        newState = 1;
                    }
                    // The six values are pushed to JoviAdviceSwitches before showScheduleGuide
                    // runs, which reads its switch states through SettingsDataHelper.
                    JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_train_switch", trainSwitch);
                    JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_flight_switch", flightSwitch);
                    JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_hotel_switch", hotelSwitch);
                    JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_meeting_switch", meetingSwitch);
                    JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_film_switch", filmSwitch);
                    JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_schedule_switch", calendarSwitch);
                    showScheduleGuide();
                } else {
                    newState = 1;
                }
            } else if (cmd_type == sportCmd) {
                JSONObject dataSwitch = dataObj.optJSONObject("switch_status");
                if (retcode == 301) {
                    newState = 2;
                } else if (retcode == 300) {
                    newState = 3;
                } else if (retcode == 200) {
                    // A sport_switch_status of 1 gives state 1; any other value, including a
                    // missing field read as 0, gives 5.
                    int sportSwitch = dataSwitch.optInt("sport_switch_status");
                    if(sportSwitch == 1) {
                        newState = 1;
                    } else {
                        newState = 5;
                    }
                } else {
                    newState = 1;
                }
            } else {
                newState = 1;
            }

            AppLog.debugLegacy(TAG, "mAssistantState:" + assistantState + "  new state:" + newState);
            if (listener != null) {
                listener.onCountChanged(newState);
            }
            // Stored after the listener call, so the log line above shows the previous state next
            // to the new one.
            assistantState=newState ;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "parse authorize error ", e);
        }
    }

    /**
     * Sends the body with action requestId asynchronously; the reply arrives on the subscriber,
     * not as a return value.
     */
    public void fetchData(String data,int requestId) {
        AppLog.debugLegacy(TAG, "get data from jovi, params: " + data + ", thread = " + Thread.currentThread().getName());
        Request.obtain("com.vivo.assistant",
                bizType).action(requestId).body(data)
                .asyncCall()
                .onSubscribe(subscriber);
    }
}
