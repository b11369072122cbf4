/*
 * Collects the main view's usage and settings state and sends it as analytics events.
 * reportMoveToMirafen is the entry point. On every call it builds the entry parameters and hands
 * them to DataReportHelper2. Once the static lastReportTime is more than 24 hours old, it also
 * queues the collection-news, existing-card, settings-status and exit-widget reports, plus a
 * keyguard card-switch report. Each queued report is a Runnable posted with a delay to
 * HeavyWorkerThread. It reads a content provider, preferences or managers, joins the values into
 * pipe-separated strings and sends them through VivoDataReporter.reportEventChecked.
 */
package com.vivo.mirafen.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.customcard.contect.ContectCard;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.utils.WidgetReportUtilsKt;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.NetworkManager;
import app.keyguard.KeyguardPrivacyManager;
import news.cards.RecommandCardDataManager;
import app.threading.HeavyWorkerThread;

public class OriginMainViewDataReportHelper {

    // 需要统计状态的开关
    private static final ArrayList<String> switchKeys = new ArrayList<>(Arrays
            .asList("mini_game_switch", "novel_switch", "short_video_switch", "vision_window_tt_switch", "vision_window_rb_switch"));

    /**
     * Button names for the five switchKeys entries. Both lists are read in the same order, so
     * switchKeys position i pairs with cardTypes position i; for example novel_switch pairs with
     * "10".
     */
    private static final ArrayList<String> cardTypes = new ArrayList<>(Arrays.asList("9", "10", "11", "12", "13"));

    /**
     * Wall-clock millis of the last interval-gated batch. Starting at 0 lets the first
     * reportMoveToMirafen call in a process pass the interval check.
     */
    private static long lastReportTime = 0;
    /** 距离上次上报时间，如果超过这个时间，才进行上报 */
    private static long reportInterval = 24 * 60 * 60 * 1000L;

    /**
     * 上报已存在的卡片
     */
    public static void reportCardExistId(Context context) {
        // A null context returns before anything is queued, so no event is sent.
        if (context == null) {
            AppLog.d("OriginMainViewDataReportHelper", "reportCardExistId context is null ");
            return;
        }
        // Builds four parallel pipe-separated strings with one entry per card row, so the n-th
        // entry of card_id, service_id, service_version and status all describe the same row.
        Runnable reportCardIdTask = new Runnable() {
            @Override
            public void run() {
                StringBuilder cardTypeSeparator = new StringBuilder();
                StringBuilder statusSb = new StringBuilder();
                StringBuilder serviceIdSb = new StringBuilder();
                StringBuilder serviceVersionSb = new StringBuilder();
                Map<String, String> params = new HashMap<>();
                /** 查询卡片信息 */
                Cursor cursor = null;
                try {
                    // No selection is given, so every row of CARDS_URI is read, but only for these
                    // three columns.
                    cursor = context.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"type", "serviceId", "serviceVersion"}, null, null, null);
                    // With a null or empty cursor the loop is skipped, but the event below is
                    // still sent, with empty strings for all four params.
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int typeColumn = cursor.getColumnIndexOrThrow("type");
                            int serviceIdColumn = cursor.getColumnIndexOrThrow("serviceId");
                            int serviceVersionColumn = cursor.getColumnIndexOrThrow("serviceVersion");
                            int type = cursor.getInt(typeColumn);
                            String serviceId = cursor.getString(serviceIdColumn);
                            int serviceVersion = cursor.getInt(serviceVersionColumn);
                            // contact_cnt is added only when a row of type 24 exists. Repeated
                            // type-24 rows just overwrite the same key with
                            // ContectCard.CONTACT_CNT.
                            if (type == 24) {
                                params.put("contact_cnt", String.valueOf(ContectCard.CONTACT_CNT));
                            }
                            cardTypeSeparator.append(type).append(" | ");
                            // An empty or null serviceId becomes one space, so each row still adds
                            // one field and the lists stay aligned. For example, rows (5, null, 0)
                            // and (24, "a", 3) give card_id "5 | 24 | ", service_id " |a|" and
                            // service_version "0|3|".
                            if (TextUtils.isEmpty(serviceId)) {
                                serviceId = " ";
                            }
                            serviceIdSb.append(serviceId).append("|");
                            serviceVersionSb.append(String.valueOf(serviceVersion)).append("|");
                            // Types 30, 31 and 29 report live values from MiraFenStatusManager or
                            // RecommandCardDataManager. Any other type reports "1".
                            if (type == 30) {
                                statusSb.append(MiraFenStatusManager.getInstance().getDisplayMode()).append(" | ");
                            } else if (type == 31) {
                                // An app state of 1 maps to "1", and any other state maps to "2".
                                statusSb.append(RecommandCardDataManager.getInstance().getAppState() == 1 ? "1" : "2").append(" | ");
                            } else if (type == 29) {
                                statusSb.append(MiraFenStatusManager.getInstance().getLayoutMode()).append(" | ");
                            } else {
                                statusSb.append("1").append(" | ");
                            }
                        }
                    }
                    params.put("card_id", cardTypeSeparator.toString());
                    params.put("service_id", serviceIdSb.toString());
                    params.put("service_version", serviceVersionSb.toString());
                    params.put("status", statusSb.toString());
                    // Reached only if the query and every row read succeed. Any exception jumps to
                    // the catch, which logs it and sends nothing.
                    VivoDataReporter.getInstance().reportEventChecked(0, "00031|035", params);
                } catch (Exception e) {
                    AppLog.e("OriginMainViewDataReportHelper", "reportCardExistId query fail ", e);
                } finally {
                    // Runs on success and failure alike. cursor may still be null here if the
                    // query threw or returned null.
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        // The task runs 2000 ms after posting, and the caller does not wait for it.
        HeavyWorkerThread.getInstance().postDelayed(reportCardIdTask, 2000L);
    }


    /**
     * 上报收藏过的新闻
     */
    public static void reportCollectionNews(Context context) {
        AppLog.d("OriginMainViewDataReportHelper", " start check collection news for report");
        if (context == null) {
            AppLog.d("OriginMainViewDataReportHelper", "context is null ");
            return;
        }

        // Sends one event listing the newsId of each collected item, newest first by
        // newsCollectTime.
        Runnable reportCollectionRunnable = new Runnable() {
            @Override
            public void run() {
                final ContentResolver resolver = context.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(
                            ProviderUris.COLLECTION_NEWS_URI,
                            new String[]{"newsId"},
                            /* selection= */ null,
                            /* selectionArgs= */ null, "newsCollectTime DESC");
                    // Unlike reportCardExistId, nothing is sent when there are no collected items.
                    if (cursor != null && cursor.getCount() > 0) {
                        AppLog.d("OriginMainViewDataReportHelper", "collection news cursor count:" + cursor.getCount());
                        StringBuilder newsIdStringBuilder = new StringBuilder();
                        // The column index is looked up once before the loop. Ids are joined with
                        // a trailing pipe, e.g. "a|b|".
                        int newsId = cursor.getColumnIndexOrThrow("newsId");
                        while (cursor.moveToNext()) {
                            newsIdStringBuilder.append(cursor.getString(newsId)).append("|");
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("news_id", newsIdStringBuilder.toString());
                        VivoDataReporter.getInstance().reportEventChecked(1, "00036|035", params);
                    }
                } catch (Exception e) {
                    AppLog.e("OriginMainViewDataReportHelper", " check collection news error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        // Posted with a 1000 ms delay, ahead of the 2000 ms and 3000 ms tasks that
        // reportMoveToMirafen queues.
        HeavyWorkerThread.getInstance().postDelayed(reportCollectionRunnable, 1000L);

    }

    /**
     * 上报进入负一屏，并按间隔触发其他状态上报
     */
    public static void reportMoveToMirafen(boolean isFromScroll) {
        AppLog.d("OriginMainViewDataReportHelper", "report move to mirafen");
        MiraFenApplication application = MiraFenApplication.getApplication();
        // Starts from OriginMainViewManager's params. The next lines add keys for this entry
        // before the map is passed to DataReportHelper2.addCommonParams.
        HashMap<String, String> data = OriginMainViewManager.INSTANCE.buildReportParams();
        // consumeDirty() is called on every entry. A true result gives launchType "0" and false
        // gives "1".
        data.put("launchType", NewsGlobalConfig.Companion.getInstance().consumeDirty() ? "0" : "1");
        data.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
        data.put("source_pkg", "com.vivo.mirafen");
        data.put("ram_size", MainNewsRestorer.INSTANCE.isMemoryOver12G() ? "1" : "0");
        // isFromScroll true maps to "0" and false maps to "1".
        data.put("scroll_type", isFromScroll ? "0" : "1");
        DataReportHelper2.getInstance().addCommonParams(data);
        long currentTime = System.currentTimeMillis();
        // Gate for the daily batch. With reportInterval at 86,400,000 ms, an entry 23 hours after
        // the last batch skips it and one at 25 hours runs it. lastReportTime is set when the
        // tasks are posted, not when they finish, so a task that fails is not rerun until the next
        // interval.
        if (currentTime - lastReportTime > reportInterval) {
            reportCollectionNews(application);
            reportCardExistId(application);
            reportRecommendStatus(application);
            reportExitWidget();
            KeyguardPrivacyManager.getInstance(application).reportCardSwitch();
            lastReportTime = currentTime;
        }

        // Checked on every entry, not only once per interval. With no network, both uploads are
        // skipped for this entry.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            // 之前失败的上报收藏行为
            NewsMineUtils.uploadFailedNews(application);
            NewsMineUtils.uploadNoUserNews(application);
        }

    }

    //上报所有在桌面退出的小部件行为（常规行为）
    public static void reportExitWidget(){
        // MirafenWidgetManager's added-widget list is read when the task runs, 3000 ms after
        // posting, not when reportExitWidget is called.
        Runnable reportExitWidgetTask = new Runnable() {
            @Override
            public void run() {
                try{
                    WidgetReportUtilsKt.reportExitWidgets(MirafenWidgetManager.INSTANCE.getAddedWidgetInfoList());
                } catch (Exception e){
                    AppLog.error("OriginMainViewDataReportHelper", "report exit widget error");
                }
            }
        };
        HeavyWorkerThread.getInstance().postDelayed(reportExitWidgetTask, 3000L);
    }

    /**
     * 上报设置信息
     *
     * @param context context
     */
    public static void reportRecommendStatus(Context context) {
        if (context == null) {
            AppLog.d("OriginMainViewDataReportHelper", "reportCardExistId context is null ");
            return;
        }

        // Builds two parallel lists of button names and statuses, then joins each with pipes so
        // the n-th status belongs to the n-th button.
        Runnable reportTask = new Runnable() {
            @Override
            public void run() {
                // Gives button "1" the status "1" only when this permission check passes.
                boolean isBluetoothPermissionAllowed = PermissionManager.getInstance().arePermissionsGranted(context, 30, "android.permission.BLUETOOTH_CONNECT");
                //oc是否开启
                int operationValue = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "operation_switch");
                // A switch counts as on only when its stored int equals
                // MirafenSettingUris.typeDefault. Any other stored value reports "0".
                boolean isOCOpen = (operationValue == MirafenSettingUris.typeDefault);
                //oc推荐
                boolean isRecommendServiceOn = CydaViaRecommendManger.INSTANCE.isRecommendSwitchOn();
                HashMap<String, String> data = new HashMap<>();
                List statusList = new ArrayList();
                List buttonNameList = new ArrayList();

                buttonNameList.add("1");
                statusList.add(isBluetoothPermissionAllowed ? "1" : "0");

                buttonNameList.add("2");
                statusList.add(isOCOpen ? "1" : "0");

                //桌面新闻大开关
                buttonNameList.add("3");
                // Reported as the raw getNewsStateType() value, not mapped to "1"/"0" like the
                // other entries.
                statusList.add(NewsStateType.INSTANCE.getNewsStateType() + "");

                //oc推荐开关
                buttonNameList.add("4");
                statusList.add(isRecommendServiceOn ? "1" : "0");


                //只有oc开关开启，xxx开关数据才有效
                if (isOCOpen) {
                    buttonNameList.addAll(cardTypes);
                    for (int t = 0; t < switchKeys.size(); t++) {
                        String switchKey = switchKeys.get(t);
                        int value = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", switchKey);
                        statusList.add((value == MirafenSettingUris.typeDefault) ? "1" : "0");
                    }
                }
                // Button "14" is added only when the widget service is registered and reports that
                // the setting should be shown. For example, OC on plus this case gives button_name
                // "1|2|3|4|9|10|11|12|13|14" with ten statuses, and OC off without it gives
                // "1|2|3|4".
                IWidgetCardModuleService service = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
                if (service != null && service.shouldShowRecommendServiceSetting()) {
                    int recommendServiceStatus = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "recommend_service_switch");
                    boolean isRecommendServiceSwitchOn = (recommendServiceStatus == MirafenSettingUris.typeDefault);
                    buttonNameList.add("14");
                    statusList.add(isRecommendServiceSwitchOn ? "1" : "0");
                }
                data.put("status", TextUtils.join("|", statusList));
                data.put("button_name", TextUtils.join("|", buttonNameList));
                AppLog.d("OriginMainViewDataReportHelper", data.toString());
                // The event carries only the status and button_name keys.
                VivoDataReporter.getInstance().reportEventChecked(1, "35|10016", data);

            }
        };
        HeavyWorkerThread.getInstance().postDelayed(reportTask, 2000L);
    }

}
