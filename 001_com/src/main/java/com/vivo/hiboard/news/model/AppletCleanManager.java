/*
 * Suggests removing rarely used cards and removes the ones the user checks. checkCardsUsage runs
 * gating checks on BackgroundHandler: more than five installed cards, no request yet today,
 * outside the near-the-hour windows between 2 and 6 o'clock, and the screen unlocked. It then asks
 * the server for suggestions. On success, the installed card ids are read from the provider in the
 * background, and parsing runs through mHandler. Suggestions that match installed cards are kept
 * in mList and trigger a dialog with id 8. EventBus click events for dialog 8 then report the
 * choice, and a positive click deletes the checked cards.
 */
package com.vivo.hiboard.news.model;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardListChangedMessage;
import com.vivo.hiboard.basemodules.network.HttpCallback;
import com.vivo.hiboard.basemodules.network.HttpRequester;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.CardUtils;
import dialog.DialogClickEvent;
import dialog.DialogPositiveClickEvent;
import log.Logger;
import com.vivo.mirafen.news.model.config.CardCleanInfo;
import com.vivo.mirafen.news.model.config.DialogInfo;
import com.vivo.mirafen.news.model.database.MiraFenProvider;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import com.vivo.mirafen.news.model.DismissKeyguardManager;

/**
 * 负责applet card的清理
 */
public class AppletCleanManager {

    private static AppletCleanManager sInstance;
    private final String TAG = "AppletCleanManager";
    private Context mContext;
    private Dialog mAlertDialog;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that first calls
     * getInstance; parseJsonData and the dialog launch run on that thread.
     */
    private Handler mHandler;
    /**
     * Rebuilt from scratch every time a dialog is shown.
     */
    private String mReportCards = "";
    /**
     * Starts at 0, the epoch, so the first same-day comparison never matches the current day.
     */
    private long mLastShowDialogTime = 0;
    /**
     * Stored on every checkCardsUsage call and sent as tactics_id in all three reports.
     */
    private String mCardStoreStrategyID;
    /**
     * Stays null until suggestions match installed cards, and becomes null again when the server
     * request fails; the positive-click handler and getRecommandCloseList read it.
     */
    private ArrayList<CardCleanInfo> mList = null;


    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static AppletCleanManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppletCleanManager.class) {
                if (sInstance == null) {
                    sInstance = new AppletCleanManager(context);
                }
            }
        }
        return sInstance;
    }

    private AppletCleanManager(Context context) {
        mContext = context;
        mHandler = new Handler();
        // Registering in the constructor keeps this singleton subscribed to dialog events from
        // creation onward.
        EventBus.getDefault().register(this);
    }

    public void checkCardsUsage(final int installedCards, String strategyID) {
        mCardStoreStrategyID = strategyID;
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Five or fewer installed cards end the check here; six or more go on to the time
                // checks.
                if(installedCards <= 5) {
                    Logger.debug(TAG, "checkCardsNums,more than 5:" + installedCards);
                } else {
                    // The day check compares against the time of the last request sent, not of a
                    // dialog shown, so a request that yields no dialog still blocks further checks
                    // for the rest of that day.
                    if(isSameDay(mLastShowDialogTime, System.currentTimeMillis()) || !isCurrentInTimeScop()) {
                        Logger.debug(TAG, "checkCardsUsage,isSame day,just return");
                    } else {
                        if (CardUtils.isScreenLocked(mContext)) {
                            Logger.debug(TAG, "screen locked");
                            return;
                        }
                        // Recorded before the request goes out, so a failed request still counts
                        // as today's attempt.
                        mLastShowDialogTime = System.currentTimeMillis();
                        Logger.debug(TAG, "start checkCardsUsage");
                        HashMap<String, String> params = new HashMap();
                        params.put("mobileSysTime", String.valueOf(System.currentTimeMillis()));
                        HttpRequester.request("https://board.example/card/close/algo/v1", mCallBack, params, null, 1);

                    }
                }
            }
        });

    }

    /**
     * Compares the year and the day of the year in the default Calendar time zone; e.g. 23:59 and
     * 00:01 on the next day give different DAY_OF_YEAR values and return false.
     */
    private boolean isSameDay(long lastTime, long now) {
        Date lastDate = new Date(lastTime);
        Date nowDate = new Date(now);
        boolean sameDay = false;
        Calendar clalendar = Calendar.getInstance();
        clalendar.setTime(lastDate);
        int lastDay = clalendar.get(Calendar.DAY_OF_YEAR);
        int lastYear = clalendar.get(Calendar.YEAR);
        clalendar.setTime(nowDate);
        sameDay = (lastDay == clalendar.get(Calendar.DAY_OF_YEAR)) && (lastYear == clalendar.get(Calendar.YEAR));
        Logger.debug(TAG, "isSameDay:" + sameDay);
        return sameDay;
    }

    /**
     * Returns false for hours 2 to 6 inclusive when the minute is 58 or later, or 2 or earlier.
     * For example, 03:59, 04:01 and 06:59 are blocked, while 04:30, 01:59 and 07:01 are allowed.
     */
    private boolean isCurrentInTimeScop() {
        boolean result = false;
        Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());
        int currentHour = currentTime.hour;
        int currentMin = currentTime.minute;
        //2点至6点之间，避开各整点前后两分钟
        if(currentHour >= 2 && currentHour <=6 && (currentMin >= 58 || currentMin <= 2)) {
            result = false;
        } else {
            result = true;
        }
        Logger.debug(TAG, "isCurrentInTimeScop:" + result);
        return result;
    }

    private HttpCallback mCallBack = new HttpCallback() {
        @Override
        public void onSusscess(final String data, int i, Object o) {
            // A success callback with null data is ignored and leaves mList as it was.
            if (data != null) {
                Logger.debug(TAG, "onSuccess:" + data);
                // The provider query runs on the background handler, and only the parsing and
                // dialog launch are moved onto mHandler's thread.
                BackgroundHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<Integer> arrayList = getInstalledCards();
                        Logger.debug(TAG, "installed cardIds:" + arrayList.toString());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                parseJsonData(data, arrayList);
                            }
                        });
                    }
                });

            }
        }

        @Override
        public void onError(String s, Object o) {
            Logger.debug(TAG, "onError:" + s);
            mList = null;
        }
    };

    /**
     * Entries matched before a parse exception are kept, because the exception only ends the loop.
     * For example, if the server suggests cards 3, 7 and 9 and only 3 and 9 are installed, the
     * dialog is shown for two cards.
     */
    private void parseJsonData(String data, ArrayList<Integer> list) {
        ArrayList<CardCleanInfo> cleanInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(jsonArray != null && jsonArray.length() > 0) {
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subObject = jsonArray.getJSONObject(i);
                    CardCleanInfo cleanInfo = new CardCleanInfo(subObject);
                    Logger.debug(TAG, "suggest clean cards:" + cleanInfo.getCardId() + " " + cleanInfo.getCardName());
                    //服务器数据和本地需匹配
                    if(list.contains(cleanInfo.getCardId())) {
                        cleanInfoList.add(cleanInfo);
                    }

                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"parse error" + e.toString());
        }
        // When nothing matches, no dialog appears and mList keeps its previous value.
        if(cleanInfoList.size() > 0) {
            showDialog(cleanInfoList);
            mList = new ArrayList<>(cleanInfoList);
        }
    }

    public ArrayList<CardCleanInfo> getRecommandCloseList() {
        return mList;
    }

    private void showDialog(ArrayList<CardCleanInfo> list) {
        Resources r = mContext.getResources();
        String positiveStr = r.getString(R.string.card_clean_dialog_btn_positive);
        String negativeStr = r.getString(R.string.card_clean_dialog_btn_negative);
        String titleStr = r.getString(R.string.card_clean_dialog_title);
        String messageStr = r.getString(R.string.card_clean_dialog_message);

        // Dialog id 8 is the value both click handlers check to recognise this dialog's events.
        DialogInfo dialogInfo = new DialogInfo(8);
        dialogInfo.setDialogTitle(null);
        dialogInfo.setDialogMessage(null);
        dialogInfo.setNegativeStr(negativeStr);
        dialogInfo.setPositiveStr(positiveStr);
        Intent intent = new Intent();
        // NEW_TASK is needed because the launch may come from a non-activity context; CLEAR_TASK
        // starts the dialog activity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("dialoginfo", dialogInfo);
        intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.ui.TransparentDialogActivity");
        DismissKeyguardManager.getInstance().startToActivity(intent, mContext, -1, "appletClean");
        mReportCards = "";
        // Builds the report string from the card ids, e.g. cards 3 and 9 give "3 | 9 | ".
        for(CardCleanInfo cardCleanInfo : list) {
            mReportCards += cardCleanInfo.getCardId() + " | ";
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_id", mReportCards);
        params.put("tactics_id", mCardStoreStrategyID);
        // 【上报】功能盒子弹窗弹窗展示事件
        ReportManager.getInstance().reportEvent(0, 0, "001|027|02|035", params);

    }

    /**
     * 从数据库获取已安装的cardId
     *
     * @return ArrayList
     */
    private ArrayList<Integer> getInstalledCards() {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = null;
        ContentResolver locolResolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        try {
            // Selects the type column of rows whose downloadStatus is 2 or 3 and whose type is at
            // least 0; each type value is treated as a card id.
            cursor = locolResolver.query(MiraFenProvider.CARDS_URI, new String[]{"type"},
                    "(downloadStatus=? OR downloadStatus=?)AND type >= ?", new String[]{String.valueOf(2), String.valueOf(3), "0"}, null);
            if(null != cursor) {
                while (cursor.moveToNext()) {
                    int cardId = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    list.add(cardId);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"error getting installed cards" + e.toString());
        } finally {
            CardUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * Deletes every row whose type equals the card id, then notifies listeners that cards changed
     * even if the delete threw.
     */
    private void removeCards(int cardId) {
        try {
            ContentResolver locolResolver = mContext.getContentResolver();
            int result = locolResolver.delete(MiraFenProvider.CARDS_URI, "type=?",
                    new String[]{String.valueOf(cardId)});
        } catch (Exception e) {
            Logger.error(TAG,"remove cards error" + e.toString());
        } finally {
            CardUtils.closeQuietly((Closeable) null);
        }
        CardUtils.notifyCardsChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogClickEvent event) {
        //暂不删除
        if(event.getDialogId() == 8) {
            Map<String, String> params = new HashMap<>();
            params.put("tactics_id", mCardStoreStrategyID);
            // 【上报】功能盒子弹窗未删除按钮点击事件
            ReportManager.getInstance().reportEvent(0, 0, "001|028|01|035", params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent event) {
        String reportRemove = "";
        String cardIds = "";
        // For example, with cards 3 and 9 checked, reportRemove becomes "3 | 9 | " and cardIds
        // becomes "3,9,". Each checked card is deleted separately, and each deletion sends its own
        // change notification.
        if (event.getDialogId() == 8) {
            if(mList != null && mList.size() > 0) {
                for(CardCleanInfo cardCleanInfo : mList) {
                    //移除选中的card
                    if (cardCleanInfo.isChecked()) {
                        Logger.debug(TAG, "remove selected cards:" + cardCleanInfo.getCardName());
                        removeCards(cardCleanInfo.getCardId());
                        reportRemove += cardCleanInfo.getCardId() + " | ";
                        cardIds = cardIds + cardCleanInfo.getCardId() + ",";
                    }
                }
                // The feedback request is sent only when at least one card was checked. The
                // CardListChangedMessage and the click report below are sent whenever mList is
                // non-empty, even if nothing was checked.
                if(!TextUtils.isEmpty(cardIds)) {
                    //上报
                    HashMap<String, String> params = new HashMap();
                    params.put("objectIds", cardIds);
                    params.put("type", "card_close");
                    HttpRequester.request("https://board.example/card/feedback/v1", null, params, null, 1);
                }
                //cardlist changed
                EventBus.getDefault().post(new CardListChangedMessage());

                // 【上报】功能盒子弹窗删除按钮点击事件
                Map<String, String> params = new HashMap<>();
                params.put("card_id", reportRemove);
                params.put("tactics_id", mCardStoreStrategyID);
                ReportManager.getInstance().reportEvent(0, 0, "001|029|01|035", params);
            }
        }
    }
}
