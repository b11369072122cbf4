/*
 * Receives push callbacks from the push base receiver, filters notifications as they arrive, and
 * turns clicks into navigation. onNotificationArrived parses the JSON skip content and checks it
 * by messageType against settings, installed version codes, added cards and launcher support. It
 * returns false to let a notification through and true to stop it. onNotificationClicked parses
 * the same JSON, reports the click, and posts a Message to the single ActionHandler field, with
 * msg.what equal to the message type and values in arg1, arg2 or a Bundle. The handler then starts
 * an activity or sends a broadcast, and cases 1 to 5 end with snapToMiraFen, while the remaining
 * callbacks only log or defer to the superclass.
 */
package com.vivo.hiboard.model;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.appletstore.AppletStoreActivity;
import com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.card.customcard.lifeservices.LifeServiceOperationInfo;
import com.vivo.hiboard.card.customcard.dorroria.OperationDorroRiaInfo;
import com.vivo.mirafen.ui.setting.QFSettingActivity;
import com.vivo.hiboard.festival.FestivalUtils;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.push.core.proto.MqttPublishPayload;
import com.vivo.push.sdk.service.BasePushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one ActionHandler, so every click this instance handles is dispatched through
 * the same handler and its looper.
 */
public class PushMessageReceiverImpl extends BasePushMessageReceiver {
    private static final String TAG = "MiraFen.PushMessageReceiverImpl";
    /**
     * Created with the no-argument Handler constructor during field initialization, so messages
     * are handled on the looper of the thread that constructs this receiver.
     */
    private ActionHandler actionHandler = new ActionHandler();

    @Override
    public void onBind(Context context, int statusCode, String appId, String clientId) {
        // The superclass runs before the log line; onUnBind follows the same order.
        super.onBind(context, statusCode, appId, clientId);
        String message = "onBind statusCode=" + statusCode + " appId=" + appId + " clientId=" + clientId;
        Logger.debug(TAG, "onBind:" + message);
    }

    @Override
    public boolean onNotificationArrived(Context context, final long notifyId, final MqttPublishPayload.NotificationInfo notify, MqttPublishPayload.MessageInfo.TargetType targetType, String target) {
        String title = notify.getTitle();
        String content = notify.getContent();
        // This string is the JSON parsed below, and every filtering decision in this method
        // depends on it.
        String skipContent = notify.getSkipContent().f();

        Logger.debug(TAG, "onNotificationArrived:id=" + notifyId + " title=" + title + " content=" + content + " params=" + skipContent);
        // A push with no skip content is shown as is, with no type filtering and no mirafen check.
        if (TextUtils.isEmpty(skipContent)) {
            return false;
        }

        ContentResolver cr = context.getContentResolver();
        // A missing mirafen_enabled setting reads as 1 through the default argument, so only an
        // explicit value other than 1 stops every push that has skip content.
        if (Settings.System.getInt(cr, "mirafen_enabled", 1) != 1) {
            Logger.debug(TAG, "mirafen close");
            return true;
        }

        // These defaults survive only if JSON parsing fails; when the string parses, optInt and
        // optString give 0 and an empty string for absent keys, so a parsed push without
        // messageType reaches the default branch with 0.
        int messageType = -1;
        int cardId = -1;
        int minEngineVersion = -1;
        String jumpType = "";
        int cardType = -1;
        String apkName = "";
        int lsId = 0;
        try {
            JSONObject jsonObject = new JSONObject(skipContent);
            messageType = jsonObject.optInt("messageType");
            cardId = jsonObject.optInt("cardId");
            minEngineVersion = jsonObject.optInt("minEngineVersion");
            jumpType = jsonObject.optString("jumpType");
            cardType = jsonObject.optInt("cardType");
            apkName = jsonObject.optString("apkName");
            lsId = jsonObject.optInt("lsId");
        } catch (JSONException e) {
            Logger.warn(TAG, "parse params error:" + e.toString());
        }
        Logger.info(TAG, "onNotificationArrived:messageType=" + messageType + " cardId==" + cardId + " minEngineVersion==" + minEngineVersion + " jumpType:"+jumpType);
        // Each case either returns true early when a check fails or breaks to reach the final
        // return false; case 8 returns true on every path.
        switch (messageType) {
            case 1:
            case 2:
                // Types 1 and 2 need no checks and only report the arrival.
                ReportManager.getInstance().reportPushArrived();
                break;
            case 3:
                // Type 3 passes unless jumpType names one of the packages checked in
                // isJumpSupported and that package's version code is too low.
                boolean isSupport = isJumpSupported(context, jumpType);
                Logger.debug(TAG, "judge support :" + isSupport+" jumpType:"+jumpType);
                if (!isSupport) {
                    return true;
                }
                break;
            case 4:
                // Worked bound: minEngineVersion 20 passes and 21 is rejected; cardId is -1 only
                // after a failed parse or an explicit -1, because a missing key parses as 0.
                if (minEngineVersion > 20 || cardId == -1) {
                    Logger.debug(TAG, "card not supported");
                    return true;
                }
                // The card, then the launcher, are checked in that order, and the arrival is
                // reported only after both pass.
                boolean isSupported = ViewUtils.isCardSupported(cardId, cardType, apkName);
                if (!isSupported) {
                    Logger.debug(TAG, "app not supported");
                    return true;
                }
                isSupported = ViewUtils.isLauncherSupported(MiraFenApplication.getApplication());
                if (!isSupported) {
                    Logger.debug(TAG, "launcher not supported");
                    return true;
                }
                ReportManager.getInstance().reportPushArrived();
                break;
            case 6:
                //判断卡片
                boolean isAddedLifeService = ViewUtils.isCardAdded(18, MiraFenApplication.getApplication());
                Logger.debug(TAG, "is life services card added: " + isAddedLifeService);
                if (!isAddedLifeService) {
                    return true;
                }
                isSupported = ViewUtils.isLauncherSupported(MiraFenApplication.getApplication());
                if (!isSupported) {
                    Logger.debug(TAG, "launcher not supported");
                    return true;
                }
                boolean shouldAdd = ViewUtils.isLifeServiceAdded(lsId, MiraFenApplication.getApplication());
                Logger.debug(TAG, "is life service added : " + shouldAdd);
                if (!shouldAdd) {
                    return true;
                }
                break;
            case 7:
                // Type 7 checks isDorroRiaOpen and then launcher support, and unlike types 1, 2
                // and 4 it reports no arrival.
                boolean isDorroRiaOpen = ViewUtils.isDorroRiaOpen();
                Logger.debug(TAG, "is DorroRia Open: " + isDorroRiaOpen);
                if (!isDorroRiaOpen) {
                    return true;
                }
                isSupported = ViewUtils.isLauncherSupported(MiraFenApplication.getApplication());
                if (!isSupported) {
                    Logger.debug(TAG, "launcher not supported");
                    return true;
                }
                break;
            case 8:
                // Type 8 needs card 10483 to be added and launcher support before it broadcasts.
                boolean isAdd = ViewUtils.isCardAdded(10483, MiraFenApplication.getApplication());
                if (!isAdd) {
                    Logger.debug(TAG, "game card not added");
                    return true;
                }
                isSupported = ViewUtils.isLauncherSupported(MiraFenApplication.getApplication());
                if (!isSupported) {
                    Logger.debug(TAG, "launcher not supported");
                    return true;
                }
                //如果多游戏卡已添加，上传状态
                Intent intent = new Intent();
                // The broadcast carries push_type 0 and is sent through the context passed to this
                // callback.
                intent.putExtra("push_type", 0);
                intent.setAction("com.vivo.hiboard.action.push.arrived");
                context.sendBroadcast(intent);
                // Type 8 returns true even after both checks pass, so it never reaches the final
                // return false.
                return true;
            default:
                // Type 5, the 0 from a parsed push without messageType, the -1 from a failed
                // parse, and every other unlisted value land here.
                Logger.debug(TAG, "default intercept");
                return true;
        }

        // Reached only by types 1, 2, 3, 4, 6 and 7 after their checks pass.
        return false;
    }

    @Override
    public void onNotificationClicked(Context context, long notifyId, MqttPublishPayload.NotificationInfo notify) {
        String title = notify.getTitle();
        String content = notify.getContent();
        String skipContent = notify.getSkipContent().f();
        Logger.debug(TAG, "onNotificationClicked:id=" + notifyId + " title=" + title + " content=" + content + " params=" + skipContent);
        // An empty skip content skips both the report and the navigation.
        if (!TextUtils.isEmpty(skipContent)) {
            int messageType = -1;
            int cardId = -1;
            String resUrl = "";
            String jumpType = "";
            int lsId = 0;
            // bubbleStyle keeps 1 only when parsing fails, since a parsed push without the key
            // gets 0 from optInt.
            int bubbleStyle = 1;
            String bubbleContent = "";
            int dorroriaId = 0;
            //解析跳转参数
            try {
                JSONObject jsonObject = new JSONObject(skipContent);
                messageType = jsonObject.optInt("messageType");
                cardId = jsonObject.optInt("cardId");
                // The fastFunctionId key is stored as dorroriaId and reaches the handler under
                // that name for type 7.
                dorroriaId = jsonObject.optInt("fastFunctionId");
                resUrl = jsonObject.optString("resUrl");
                jumpType = jsonObject.optString("jumpType");
                lsId = jsonObject.optInt("lsId");
                bubbleStyle = jsonObject.optInt("bubbleStyle");
                bubbleContent = jsonObject.optString("bubbleContent");
            } catch (Exception e) {
                Logger.warn(TAG, "parse params error:" + e.toString());
            }

            Logger.debug(TAG, "onNotificationClicked:messageType=" + messageType + " cardId==" + cardId+ "  url:"+resUrl+ "  jumpType:"+jumpType);
            // For each handled type the click report comes first and the message second, and
            // msg.what carries the type so handleMessage can switch on it.
            switch (messageType) {
                case 1:
                    //上报点击数据
                    ReportManager.getInstance().reportPushClick(-1, 1, "", "");
                    //处理消息
                    Message msg = Message.obtain();
                    // Type 1 needs no payload; arg1 repeats the type, and handleMessage does not
                    // read it.
                    msg.what = 1;
                    msg.arg1 = messageType;
                    actionHandler.sendMessage(msg);
                    break;
                case 2:
                    //上报点击数据
                    ReportManager.getInstance().reportPushClick(-1, 2, "", resUrl);
                    msg = Message.obtain();
                    msg.what = 2;
                    // Each message gets its own Bundle, because setData replaces the message's
                    // data with that bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("resUrl", resUrl);
                    msg.setData(bundle);
                    actionHandler.sendMessage(msg);
                    break;
                case 3:
                    //上报点击数据
                    if (TextUtils.equals(jumpType, "com.vivo.hiboard.festivalfuther")) {
                        ReportManager.getInstance().reportPushClick(-1, 3, title, resUrl);
                    } else {
                        ReportManager.getInstance().reportPushClick(-1, 3, "", resUrl);
                    }
                    msg = Message.obtain();
                    msg.what = 3;
                    bundle = new Bundle();
                    bundle.putString("resUrl", resUrl);
                    bundle.putString("jumpType", jumpType);
                    bundle.putString("title", title);
                    // The notify id goes along so the handler can send it as operation_id in its
                    // event report.
                    bundle.putLong("notifyId", notifyId);
                    msg.setData(bundle);
                    actionHandler.sendMessage(msg);
                    break;
                case 4:
                    //上报点击数据
                    ReportManager.getInstance().reportPushClick(cardId, 4, "", "");
                    // A negative cardId, including -1 from a failed parse, is still reported, but
                    // no message is sent, so nothing opens.
                    if (cardId >= 0) {
                        msg = Message.obtain();
                        msg.what = 4;
                        msg.arg1 = cardId; // 使用arg1存储cardtype;
                        // The handler for type 4 reads only arg1 and the notify id, not arg2.
                        msg.arg2 = messageType;
                        bundle = new Bundle();
                        bundle.putLong("notifyId",notifyId);
                        msg.setData(bundle);
                        actionHandler.sendMessage(msg);
                    }
                    break;
                case 5:
                    //上报点击数据
                    ReportManager.getInstance().reportPushClick(-1, 5, "", resUrl);
                    //处理消息
                    msg = Message.obtain();
                    // Type 5 sends an empty message, and the handler opens the settings activity.
                    msg.what = 5;
                    actionHandler.sendMessage(msg);
                    break;
                case 6:
                    //上报点击数据
                    ReportManager.getInstance().reportPushClick(-1, 6, title, "");
                    //处理消息
                    msg = Message.obtain();
                    msg.what = 6;
                    bundle = new Bundle();
                    // These four values are what handleMessage reads back to build a
                    // LifeServiceOperationInfo, so the keys must match on both sides.
                    bundle.putInt("lsId", lsId);
                    bundle.putInt("bubbleStyle", bubbleStyle);
                    bundle.putString("bubbleContent", bubbleContent);
                    bundle.putLong("notifyId", notifyId);
                    msg.setData(bundle);
                    actionHandler.sendMessage(msg);
                    break;
                case 7:
                    //上报点击数据
                    ReportManager.getInstance().reportPushClick(-1, 7, title, "");
                    //处理消息
                    msg = Message.obtain();
                    msg.what = 7;
                    bundle = new Bundle();
                    // The id goes under dorroriaId and the content under pushTip, and
                    // handleMessage reads them back with those exact keys.
                    bundle.putInt("dorroriaId", dorroriaId);
                    bundle.putInt("bubbleStyle", bubbleStyle);
                    bundle.putString("pushTip", bubbleContent);
                    bundle.putLong("notifyId", notifyId);
                    msg.setData(bundle);
                    actionHandler.sendMessage(msg);
                    break;
                default:
                    // Any other type, including -1 after a failed parse, is ignored with no
                    // report.
                    break;
            }
        }
    }

    @Override
    public void onMessage(Context context, String message, MqttPublishPayload.MessageInfo.TargetType targetType, String target) {
        // The incoming message is only given a label prefix for the log and is not otherwise used.
        message = "透传消息 message=\"" + message;
        Logger.debug(TAG, "onMessage:" + message);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String message = "onListTags errorCode=" + errorCode + " tags=" + tags + " requestId=" + requestId;
        Logger.debug(TAG, "onListTags:" + message);
    }

    @Override
    public void onPublish(Context context, int statusCode, String message) {
        Logger.debug(TAG, "onPublish:" + message);
    }

    @Override
    public void onLog(Context context, String logMsg, int level, boolean isServerLog) {
        // This override adds nothing and defers entirely to the superclass.
        super.onLog(context, logMsg, level, isServerLog);
    }

    @Override
    public void onSetAlias(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String message = "onSetAlias errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Logger.debug(TAG, "onSetAlias:" + message);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String message = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Logger.debug(TAG, "onSetTags:" + message);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String message = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Logger.debug(TAG, "onDelTags" + message);
    }

    @Override
    public void onUnBind(Context context, int statusCode, String appId, String clientId) {
        super.onUnBind(context, statusCode, appId, clientId);
        String message = "onUnBind statusCode=" + statusCode + " appId=" + appId + " clientId=" + clientId;
        Logger.debug(TAG, "onUnBind:" + message);
    }

    @Override
    public void onDelAlias(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String message = "onDelAlias errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Logger.debug(TAG, "onDelAlias:" + message);
    }


    /**
     * Returns false only when pkg is one of the three listed packages and its version code from
     * ViewUtils.getVersionCode is below that package's threshold. Every other package returns
     * true, the empty string included. For example, a version code of 969 for the first package
     * fails, while 970 passes.
     */
    private boolean isJumpSupported(Context context, String pkg) {
        switch (pkg) {
            case "com.vivo.game":
                int gamecode = ViewUtils.getVersionCode(context, pkg);
                if (gamecode < 970) {
                    return false;
                }
                break;
            case "com.evmerel.appstore":
                int storecode = ViewUtils.getVersionCode(context, pkg);
                if (storecode < 1222) {
                    return false;
                }
                break;
            case "com.vivo.space":
                int sparecode = ViewUtils.getVersionCode(context, pkg);
                if (sparecode < 121) {
                    return false;
                }
                break;

        }
        return true;
    }


    /**
     * Each call builds one fresh Intent, takes the application context and records a push entry
     * before switching on msg.what.
     */
    private class ActionHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            final Intent intent = new Intent();
            final Context context = MiraFenApplication.getApplication();
            // recordPushEnter runs for every message, including unknown what values that then do
            // nothing.
            ReportManager.getInstance().recordPushEnter(1);
            // This map starts with source_pkg set to push and is sent with the event report in
            // cases 1, 2, 3 and 5; case 3 adds the operation fields first, and case 4 builds its
            // own map.
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("source_pkg", "push");

            switch (msg.what) {
                case 1:
                    try {
                        // The start uses the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is set before startActivity.
                        intent.setClass(MiraFenApplication.getApplication(), AppletStoreActivity.class);
                        intent.putExtra("fromType", 1);
                        intent.putExtra("bundle_origin", "1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MiraFenApplication.getApplication().startActivity(intent);

                        //上报启动的消息类型
                        ReportManager.getInstance().reportPushOpen("-1", 1, "", "");
                        // The reports run only when startActivity returns; if it throws
                        // ActivityNotFoundException, the catch skips them, but snapToMiraFen still
                        // runs after the try.
                        ReportManager.getInstance().reportEvent(0, 1, "001|001|28|035", extraParams);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(TAG, "can not start AppletStoreActivity", e);
                    }
                    snapToMiraFen();
                    break;
                case 2:
                    try {
                        if (msg.getData() != null) {
                            String resUrl = msg.getData().getString("resUrl");
                            // A NewsInfo that carries only the URL and the article number -1 is
                            // handed to the detail activity as single_news_info.
                            NewsInfo singleNewsInfo = new NewsInfo();
                            singleNewsInfo.setNewsOriginalUrl(resUrl);
                            singleNewsInfo.setNewsArticlrNo("-1");
                            intent.putExtra("single_news_info", singleNewsInfo);
                            intent.setClass(MiraFenApplication.getApplication(), NewsDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MiraFenApplication.getApplication().startActivity(intent);

                            //上报启动的消息类型
                            ReportManager.getInstance().reportPushOpen("-1", 2, "", resUrl);
                            ReportManager.getInstance().reportEvent(0, 1, "001|001|28|035", extraParams);
                        }
                    } catch (ActivityNotFoundException e) {
                        Logger.error(TAG, "can not start NewsDetailActivity", e);
                    }
                    snapToMiraFen();
                    break;
                case 3:
                    if (msg.getData() != null) {
                        String resUrl = msg.getData().getString("resUrl");
                        String jumpType = msg.getData().getString("jumpType");
                        String title = msg.getData().getString("title");
                        // The same festival test as in the click report decides whether the title
                        // is included in the open report.
                        if (TextUtils.equals(jumpType, "com.vivo.hiboard.festivalfuther")) {
                            ReportManager.getInstance().reportPushOpen("-1", 3, title, resUrl);
                        } else {
                            ReportManager.getInstance().reportPushOpen("-1", 3, "", resUrl);
                        }
                        long notifyId = msg.getData().getLong("notifyId");
                        extraParams.put("operation_id", String.valueOf(notifyId));
                        extraParams.put("operation_type", "1");
                        // Navigation for type 3 goes to FestivalUtils.startJumpToDestination,
                        // which gets the URL, jump type, title, the fixed value 5 and the notify
                        // id.
                        FestivalUtils.startJumpToDestination(MiraFenApplication.getApplication(), resUrl, jumpType, title, 5, notifyId);
                    }
                    snapToMiraFen();
                    // Unlike cases 1 and 2, the event report comes after snapToMiraFen and runs
                    // whether or not the data was present.
                    ReportManager.getInstance().reportEvent(0, 1, "001|001|28|035", extraParams);
                    break;
                case 4:
                    //使用arg1存储cardtype;
                    final int cardType = msg.arg1;
                    final long notifyId = msg.getData().getLong("notifyId");
                    // The added-card check runs on the work thread. The intent, card type and
                    // notify id are captured by the runnable, so msg is not read after
                    // handleMessage has returned.
                    ThreadManager.getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //判断卡片是否已添加
                            boolean isAdded = ViewUtils.isCardAdded(cardType, MiraFenApplication.getApplication());
                            if (isAdded) {
                                intent.setAction("action_direct_move_to_mirafen");
                                intent.putExtra("card_type", cardType);
                                intent.putExtra("card_expose_is_added", isAdded);
                                intent.putExtra("card_expose_type", "1");
                                intent.putExtra("card_notify_id", notifyId);
                                context.sendBroadcast(intent);
                                // A new map is built here instead of the outer extraParams, with
                                // the same single source_pkg entry.
                                Map<String, String> extraParams = new HashMap<>();
                                extraParams.put("source_pkg", "push");
                                ReportManager.getInstance().reportEvent(0, 1, "001|001|28|035", extraParams);
                            } else {
                                PushMessageReceiverImpl.this.startCardsDetail(intent, cardType);
                            }
                            // snapToMiraFen runs on the work thread after either branch.
                            snapToMiraFen();
                        }
                    });

                    break;
                case 5:
                    // The settings activity opens first, then the launcher snap is sent, and the
                    // open and the event are reported last.
                    intent.setClass(MiraFenApplication.getApplication(), QFSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MiraFenApplication.getApplication().startActivity(intent);
                    snapToMiraFen();

                    //上报启动的消息类型
                    ReportManager.getInstance().reportPushOpen("-1", 5, "", "");
                    ReportManager.getInstance().reportEvent(0, 1, "001|001|28|035", extraParams);
                    break;

                case 6:
                    // Cases 6 and 7 neither report an open nor call snapToMiraFen, unlike cases 1
                    // to 5.
                    if (msg.getData() != null) {
                        try {
                            int lsId = msg.getData().getInt("lsId");
                            int bubbleStyle = msg.getData().getInt("bubbleStyle");
                            String bubbleContent = msg.getData().getString("bubbleContent"); //推送内容
                            long notifyId = msg.getData().getLong("notifyId");
                            // notifyId is cast to int here, so only its low 32 bits reach
                            // LifeServiceOperationInfo.
                            LifeServiceOperationInfo operationInfo = new LifeServiceOperationInfo(lsId, (int) notifyId, bubbleStyle, bubbleContent);
                            intent.setAction("action_direct_move_to_mirafen");
                            // The broadcast marks card 18 as added and attaches the service info,
                            // matching the added-card check made on arrival for type 6.
                            intent.putExtra("card_type", 18);
                            intent.putExtra("card_expose_is_added", true);
                            intent.putExtra("card_from_life_service_push", true);
                            intent.putExtra("card_life_service_info", operationInfo);
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            Logger.error(TAG, "handle life service error ", e);
                        }
                    }
                    break;
                case 7:
                    if (msg.getData() != null) {
                        try {
                            int dorroRiaId = msg.getData().getInt("dorroriaId");
                            int bubbleStyle = msg.getData().getInt("bubbleStyle");
                            String bubbleContent = msg.getData().getString("pushTip"); //推送内容
                            long notifyId = msg.getData().getLong("notifyId");
                            intent.setAction("action_direct_move_to_mirafen");
                            // Card type 6 goes out with card_expose_is_added true, and the
                            // attached info is built from the notify id, the tip text and the id,
                            // with zero for both trailing longs.
                            intent.putExtra("card_type", 6);
                            intent.putExtra("card_expose_is_added", true);
                            intent.putExtra("card_from_quick_function_push", true);
                            OperationDorroRiaInfo dorroRiaInfo = new OperationDorroRiaInfo(notifyId, bubbleContent, true, dorroRiaId, 0L, 0L);
                            intent.putExtra("card_quick_function_info", dorroRiaInfo);
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            Logger.error(TAG, "handle life service error ", e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * The broadcast moves the launcher to the mirafen page after a push action. Failures are only
     * logged, so the caller's flow always continues.
     */
    private void snapToMiraFen() {
        try {
            Intent moveToMiraFen = new Intent();
            moveToMiraFen.setAction("action_move_to_launcher_mirafen");
            // The intent carries only an action and is sent from the application context, so any
            // receiver registered for that action can get it.
            MiraFenApplication.getApplication().sendBroadcast(moveToMiraFen);
        } catch (Exception e) {
            Logger.debug(TAG, "snapToMiraFenSilent error," + e.toString());
        }
    }

    /**
     * The caller's intent is reused and turned into an explicit activity start. The intent gets
     * FLAG_ACTIVITY_NEW_TASK, and it is started from the application context.
     */
    private void startCardsDetail(Intent resIntent, int cardType) {
        try {
            // setClass makes the intent explicit while keeping its extras; from case 4 no action
            // is set yet, because only the added branch sets one.
            resIntent.setClass(MiraFenApplication.getApplication(), CardsDetailActivity.class);
            resIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resIntent.putExtra("extra_enter_from", 5);
            resIntent.putExtra("extra_card_type", cardType);
            MiraFenApplication.getApplication().startActivity(resIntent);
            //上报启动的消息类型
            ReportManager.getInstance().reportPushOpen(String.valueOf(cardType), 4, "", "");
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("source_pkg", "push");
            ReportManager.getInstance().reportEvent(0, 1, "001|001|28|035", extraParams);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "can not start CardsDetailActivity", e);
        }
    }
}
