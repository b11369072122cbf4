/*
 * Runs the card-adding and navigation actions of a topic web page. Adding a card first checks
 * storage permission and a total card limit. It then marks the card as downloading in a content
 * provider and makes three chained HTTP calls: card details, then a download address, then the
 * card file. The two callback fields relay between stages, with requestCode (100, 1, 2) telling
 * the stage apart and userTag carrying the card id or a CardFileDownloadInfo. Shared state is the
 * activity reference (nulled by release), the addingCards map, and fromPet/petLink set by
 * jumpToCard and read when a download finishes.
 */
package com.vivo.mirafen.topics;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.CardDataResponse;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.hiboard.topics.utils.TopicUtils;

import app.log.AppLog;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.threading.HeavyWorkerThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivityPresenter {
    private static final String TAG = "TopicActivityPresenter";
    /**
     * Set to null by release(); most callbacks and posted runnables return early when it is null,
     * so responses arriving after the page is gone do nothing.
     */
    private BaseTopicActivity activity;
    /**
     * Replaced on every download-address response and holds the md5, file URL and size handed to
     * HttpUtils2.downloadFile for that card.
     */
    private CardDataResponse cardData;
    private IMainAppModuleService mainAppService;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * built on a thread that has one (normally the main thread); release() clears everything
     * posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Card ids started through addCard map to true; an id that is absent counts as false in
     * isAddingCard. At download completion this decides between reporting success in place and
     * jumping to the card surface.
     */
    private HashMap<Integer, Boolean> addingCards = new HashMap<>();
    /**
     * Written by jumpToCard and read only inside the delayed runnable after a download completes,
     * so a later jumpToCard call before then changes which route that download takes.
     */
    private boolean fromPet = false;
    private String petLink = "";
    /**
     * Holds the most recently built jump dialog; each showAddCardDialog call overwrites it.
     */
    private Dialog dialog;

    /**
     * First HTTP stage, the reply to the card-info request; userTag is the Integer card id passed
     * by addCard or jumpToCard with requestCode 100.
     */
    private RequestCallback2 cardInfoCallback = new RequestCallback2() {
        @Override
        public void onError(String error, Object userTag) {
            if (activity == null) {
                return;
            }
            // Falls back to -1 when the tag is not an Integer, so the rollback and notification
            // below then use -1 as the card id.
            int cardType = -1;
            if (userTag instanceof Integer) {
                cardType = (int) userTag;
            }
            // Removes the row that addCard wrote as "downloading" before the request, so a failed
            // add leaves no half-added card in the database.
            CardUtils2.removeCardFromDb(cardType);
            AppLog.debugLegacy(TAG, "onError: get card detail error:" + error + "  cardId:" + cardType);
            activity.notifyAddResult(false, cardType);
            ToastUtils.showToastText(activity, activity.getResources().getString(R.string.fail_to_add_card), Toast.LENGTH_SHORT);
        }

        @Override
        public void onSusscess(String response, int requestCode, Object userTag) {
            if (activity == null) {
                return;
            }
            AppLog.debugLegacy(TAG, "onSuccess:" + response);
            JSONObject dataObject = null;
            // A body that is not JSON, or has no "data" object, throws here and leaves dataObject
            // null, which routes to the rollback branch below.
            try {
                dataObject = new JSONObject(response).getJSONObject("data");
            } catch (JSONException e) {
            }
            int cardType = -1;
            if (userTag instanceof Integer) {
                cardType = (int) userTag;
            }
            if (dataObject != null) {
                CardFileDownloadInfo downloadCardDetailInfo = new CardFileDownloadInfo(dataObject);
                // A valid info object starts stage two: it posts to the download-address URL with
                // requestCode 1 and the info object as userTag, which cardDownloadCallback relies
                // on.
                if (downloadCardDetailInfo.isValid()) {
                    String url = downloadCardDetailInfo.getDownloadUrl();
                    HttpUtils2.postFormDataAsync(url, cardDownloadCallback, null, downloadCardDetailInfo, 1);
                } else {
                    CardUtils2.removeCardFromDb(cardType);
                    activity.notifyAddResult(false, cardType);
                    ToastUtils.showToastText(activity, activity.getResources().getString(R.string.fail_to_add_card), Toast.LENGTH_SHORT);
                }
            } else {
                CardUtils2.removeCardFromDb(cardType);
                activity.notifyAddResult(false, cardType);
                ToastUtils.showToastText(activity, activity.getResources().getString(R.string.fail_to_add_card), Toast.LENGTH_SHORT);
                AppLog.error(TAG, "parse error");
            }
        }
    };

    /**
     * Serves both the download-address reply (requestCode 1) and the finished file download
     * (requestCode 2); it passes itself to downloadFile, so the file result comes back into this
     * same callback.
     */
    private RequestCallback2 cardDownloadCallback = new RequestCallback2() {
        @Override
        public void onError(String error, Object userTag) {
            if (activity == null) {
                return;
            }
            int cardType = -1;
            // userTag is the CardFileDownloadInfo forwarded from stage two; any other tag leaves
            // the id at -1 for the rollback below.
            if (userTag instanceof CardFileDownloadInfo) {
                CardFileDownloadInfo cardFileDownloadInfo = (CardFileDownloadInfo) userTag;
                cardType = cardFileDownloadInfo.getCardId();
            }
            AppLog.error(TAG, "getCardInfo error:"+ error + "  cardId:" + cardType);
            CardUtils2.removeCardFromDb(cardType);
            activity.notifyAddResult(false, cardType);
            ToastUtils.showToastText(activity, activity.getString(R.string.cards_download_progress_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onSusscess(String response, int requestCode, Object userTag) {
            if (activity == null) {
                return;
            }
            AppLog.debugLegacy(TAG, "onSuccess download " + response + " type==" + requestCode);
            if (requestCode == 1) {//获取下载地址成功

                cardData = new CardDataResponse();

                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.getInt("code") == 0) {
                        JSONObject dataObject = jSONObject.getJSONObject("data");
                        cardData.setMd5(dataObject.optString("cardMd5"));
                        cardData.setFileUrl(dataObject.optString("cardUrl"));
                        // cardSize arrives as a string and is converted, e.g. "20480" becomes
                        // 20480L; a non-numeric value is caught below and the length is set to 0
                        // while md5 and URL are kept.
                        cardData.setLength(Long.valueOf(dataObject.optString("cardSize")));
                    }
                } catch (JSONException e) {
                    // A JSON failure nulls cardData, so the else branch further down removes the
                    // card row instead of starting a download.
                    cardData = null;
                    AppLog.error(TAG, e.toString());
                } catch (NumberFormatException e) {
                    AppLog.error(TAG, e.toString());
                    cardData.setLength((long) 0);
                }
                if (cardData != null) {
                    //进行下载
                    HttpUtils2.downloadFile(cardData.getFileUrl(), cardData.getMd5(), cardData.getLength(), ".applet", this, userTag);
                    if (userTag instanceof CardFileDownloadInfo) {
                        CardFileDownloadInfo cardFileDownloadInfo = (CardFileDownloadInfo) userTag;
                        // Records the resolved file URL on the info object after the download has
                        // been started.
                        cardFileDownloadInfo.setCardUrl(cardData.getFileUrl());
                    }
                } else {
                    if (userTag instanceof CardFileDownloadInfo) {
                        CardFileDownloadInfo cardFileDownloadInfo = (CardFileDownloadInfo) userTag;
                        CardUtils2.removeCardFromDb(cardFileDownloadInfo.getCardId());
                    }
                }
            } else if (requestCode == 2) {//下载成功
                AppLog.debugLegacy(TAG, "onSuccess download file");
                if (userTag instanceof CardFileDownloadInfo) {
                    CardFileDownloadInfo downloadInfo = (CardFileDownloadInfo) userTag;
                    // Persists the card's id, name, rpk name, version and service fields plus its
                    // hybrid JSON and style from the info object, together with the download
                    // response string; the literal arguments are passed as given.
                    CardUtils2.updateCardInfo(1, downloadInfo.getCardId(), downloadInfo.getCardName(),
                            response, downloadInfo.getRpkName(), 2,
                            downloadInfo.getVersionCode(), downloadInfo.getVersionName(), 1, downloadInfo.toHybridJson(), downloadInfo.getCardStyle(),
                            downloadInfo.getServiceVersionCode(), downloadInfo.getServiceId());
                    // Runs on the worker thread and updates the operation-card table; with status
                    // 2 that path also sends the add-card broadcast.
                    updateCardDownloadStatus(downloadInfo.getCardId(), 2);
                    BaseUtils.setFlagValue(true);

                    AppLog.debugLegacy(TAG, "onSuccess download file, isIsFromAddCard:" + isAddingCard(downloadInfo.getCardId()) + "  cardId:" + downloadInfo.getCardId());
                    // Cards not started through addCard (the jumpToCard path) jump onward after 50
                    // ms. Because the jump is posted on the handler, release() cancels it if the
                    // page closes first.
                    if(!isAddingCard(downloadInfo.getCardId())){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // fromPet is read when this runnable executes, not when the
                                // download began.
                                if (fromPet) {
                                    moveToLauncherMiraFen(downloadInfo.getCardId(), false, petLink);
                                } else {
                                    jumpToMiraFen(downloadInfo.getCardId(), false);
                                }
                            }
                        }, 50);
                    }else {
                        // For cards added through addCard the page is told the add succeeded and
                        // stays where it is.
                        activity.notifyAddResult(true, downloadInfo.getCardId());
                        ToastUtils.showToastText(activity, activity.getString(R.string.card_added_success), Toast.LENGTH_SHORT);
                    }
                    // Sent directly here; updateCardDownloadStatus also sends this same action
                    // from the worker thread when its status is 2.
                    Intent br = new Intent("add_card_from_cardstore_banner");
                    try {
                        activity.sendBroadcast(br);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "send br fail", e);
                    }
                }
            }
        }
    };

    /**
     * Looks up the main-app module service under the "mainapp" key; its context is used for
     * database access, settings, the dialog and the launcher-support check.
     */
    public TopicActivityPresenter(BaseTopicActivity activity) {
        this.activity = activity;
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    /**
     * Broadcasts the add-card action; a failure to send is logged and not propagated to the
     * caller.
     */
    private void sendAddCardBroadcast() {
        Intent br = new Intent("add_card_from_cardstore_banner");
        try {
            activity.sendBroadcast(br);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "send br fail", e);
        }
    }

    /**
     * Shown when the launcher cannot move directly to the card surface. showAdded picks the title:
     * true gives the jump title, false gives the "added successfully" title.
     */
    private void showAddCardDialog(boolean showAdded, int cardType) {
        if (activity == null) {
            return;
        }
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("card_id", String.valueOf(cardType));
        // The same map feeds both reports below, the exposure when shown and the click on the
        // confirm button; is_add is "1" or "0" from showAdded.
        reportMap.put("is_add", String.valueOf(showAdded ? 1 : 0));
        reportMap.put("open_id", activity.getSourceUrl());
        // Only card type 12 also carries an is_adopt field, mirroring is_add.
        if (cardType == 12) {
            reportMap.put("is_adopt", String.valueOf(showAdded ? 1 : 0));
        }
        Resources res = activity.getResources();
        String confirmText = res.getString(R.string.alert_dialog_jumpcard_btn_possitive);
        String titleText = showAdded ? res.getString(R.string.alert_dialog_jumpcard_title) : res.getString(R.string.card_added_success);
        String messageText = res.getString(R.string.alert_dialog_jumpcard_message);
        // Built from the main-app service context rather than the activity, which is why the
        // window type is set below before showing.
        dialog = new VAlertDialogBuilder(mainAppService.getContext(), -1).E(titleText)
                .p(messageText).A(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VivoDataReporter.getInstance().reportEntrance(1, 1, "044|001|01|035", reportMap);
                    }
                }).a();

        dialog.setCancelable(true);

        // From Android O, windows shown over other apps must use TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_SYSTEM_ALERT for the same purpose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        VivoDataReporter.getInstance().reportEntrance(1, 0, "044|001|02|035", reportMap);
    }

    /**
     * Updates cardDownloadStatus in the operation-card table on the worker thread, only when a row
     * for cardType already exists; unlike updateCardInfoInDb it never inserts.
     */
    private void updateCardDownloadStatus(int cardType, int status) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "updateDownloadStatus: cardType: " + cardType + " status: " + status);
                ContentResolver cr = mainAppService.getContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put("cardType", cardType);
                values.put("cardDownloadStatus", status);

                Cursor c = null;
                try {
                    c = cr.query(ProviderUris.OPERATION_CARD_URI, null, "cardType=?", new String[]{String.valueOf(cardType)}, null);
                    if (c != null && c.getCount() > 0) {
                        cr.update(ProviderUris.OPERATION_CARD_URI, values, "cardType=?", new String[]{String.valueOf(cardType)});
                    }
                    // With status 2 the broadcast is sent even when no matching row was found,
                    // because the check sits outside the count test.
                    if (status == 2) {
                        sendAddCardBroadcast();
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "updateDownloadStatus error", e);
                } finally {
                    // The cursor is closed in finally, so it is released on both the success path
                    // and the exception path.
                    BaseUtils.closeQuietly(c);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(r);
    }

    /**
     * Marks the card as being added, then checks the network, the card limit and writes the
     * database on the worker thread. UI feedback is posted back through the handler.
     */
    private void addCard(final int cardId) {
        if (activity == null) {
            return;
        }
        addingCards.put(cardId, true);

        BaseUtils.setFlagValue(true);

        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    // A failed provider call yields 0, so the limit check below then lets the add
                    // proceed.
                    final int count = getWidgetAndCardCount("addCard");
                    // The limit counts applets and cards together; 20 or more blocks the add.
                    if (count >= 20) {//三方小程序和原子卡片总数超过20，不允许添加卡片
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null) {
                                    return;
                                }
                                activity.notifyAddResult(false, cardId);
                                // Number of items to remove so that one slot frees up: a count of
                                // 20 gives 1 and the singular message, a count of 23 gives 4 and
                                // the plural message with 4.
                                int needDelete = count - 19;
                                if (needDelete == 1) {
                                    ToastUtils.showToastText(activity, activity.getString(R.string.add_card_limit_mind), Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.showToastText(activity, activity.getResources().getQuantityString(R.plurals.add_card_limit_remove_mind, needDelete, needDelete), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    } else {//允许添加卡片
                        // 先更新数据库状态想为正在下载
                        updateCardInfoInDb(cardId, 1);
                        // The "downloading" row (status 1) was queued just above; the failure
                        // branches in the callbacks remove it through removeCardFromDb.
                        String url = "https://smartboard.example/card/info/v1?id=" + cardId;
                        // requestCode 100 and the Integer card id as userTag match what
                        // cardInfoCallback expects.
                        HttpUtils2.postFormDataAsync(url, cardInfoCallback, null, cardId, 100);
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity == null) {
                                return;
                            }
                            activity.notifyAddResult(false, cardId);
                            ToastUtils.showToastText(activity, activity.getResources().getString(R.string.not_connected_to_network_to_try), Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the deep link that brings the user back to this topic page, carrying the page's
     * source URL as the url query parameter.
     */
    private String buildTaskDeepLink() {
        if (activity == null) {
            return null;
        }
        // The origin parameter is appended after encoding, so it becomes its own parameter of the
        // outer deep link rather than part of the encoded source URL.
        String url = EncodeUtils.urlEncode(activity.getSourceUrl()) + "&origin=mainEntrance";
        if (TextUtils.isEmpty(url)) {
            return "mirafen://mirafen.example/notitlebar/topic";
        } else {
            return "mirafen://mirafen.example/notitlebar/topic?url=" + url;
        }
    }

    /**
     * Runs on the UI thread. When the launcher can move straight to the card surface it broadcasts
     * the card and page context; otherwise it falls back to the jump dialog.
     */
    private void jumpToMiraFen(final int cardType, final boolean isAdded) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean launcherSupported = mainAppService.isLauncherSupportMoveToMiraFen(mainAppService.getContext());
                AppLog.debugLegacy(TAG, "launcherSupported:" + launcherSupported);
                Intent intent = new Intent();
                if (launcherSupported) {
                    intent.setAction("action_direct_move_to_mirafen");
                    intent.putExtra("card_type", cardType);
                    intent.putExtra("card_expose_is_added", isAdded);
                    intent.putExtra("card_expose_pkg_from", activity.getSourcePkg());
                    intent.putExtra("card_expose_type", "2");
                    intent.putExtra("card_expose_h5_res", activity.getSourceUrl());
                    intent.putExtra("activityId", activity.getActivityId());
                    intent.putExtra("taskId", activity.getTopicTaskId());
                    intent.putExtra("userId", activity.getTopicUserId());
                    // Lets the receiver of the broadcast send the user back to this topic page
                    // afterwards.
                    intent.putExtra("taskDeepLink", buildTaskDeepLink());
                    // The "tips" and "isDone" extras carry the page's operation type and page type
                    // values under these keys.
                    intent.putExtra("tips", activity.getOperationType());
                    intent.putExtra("isDone", activity.getPageType());
                    activity.sendBroadcast(intent);
                } else {
                    showAddCardDialog(isAdded, cardType);
                }
            }
        });
    }

    /**
     * Pet variant of jumpToMiraFen. The broadcast is sent only when the launcher supports the
     * move, but the pet applet or deep link opens whenever the hybrid engine is new enough. The
     * petLink parameter shadows the field.
     */
    private void moveToLauncherMiraFen(final int cardType, final boolean isAdded, final String petLink) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean launcherSupported = mainAppService.isLauncherSupportMoveToMiraFen(mainAppService.getContext());
                AppLog.debugLegacy(TAG, "launcherSupported:" + launcherSupported);
                Intent intent = new Intent();
                if (launcherSupported) {
                    intent.setAction("action_move_to_launcher_mirafen");
                    intent.putExtra("card_type", cardType);
                    intent.putExtra("card_expose_is_added", isAdded);
                    intent.putExtra("card_expose_pkg_from", activity.getSourcePkg());
                    // An enter type of 5 is reported as expose type "1"; every other enter type is
                    // reported as "2".
                    intent.putExtra("card_expose_type", activity.getEnterType() == 5 ? "1" : "2");
                    intent.putExtra("card_expose_h5_res", activity.getSourceUrl());
                    activity.sendBroadcast(intent);
                }
                if (HybridVersionHelper.isEngineVersionAtLeast1052(activity)) {
                    // An empty link starts the pet applet by package name; otherwise the link is
                    // opened through openPetDeepLink, which restricts the parsed intent.
                    if (TextUtils.isEmpty(petLink)) {
                        TopicUtils.INSTANCE.startApplet(activity, "com.jwetech.vivopet2.vivo", "", "mirafen_card");
                    } else {
                        openPetDeepLink(petLink);
                    }
                }
            }
        });
    }

    /**
     * Call when the page is destroyed. Nulling activity stops later network callbacks, and
     * clearing the handler drops pending result posts and the delayed post-download jump.
     */
    public void release() {
        activity = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * After removal, a download that finishes for this card takes the jump route instead of
     * reporting success in place.
     */
    public void removeAddingCard(int cardId) {
        addingCards.remove(cardId);
    }

    /**
     * Only the branch with storage permission and the storage notice already shown calls addCard
     * directly. The other branches show a dialog and post a failed result. Without permission,
     * addCard can still run later from the request callback.
     */
    public void addCardWithPermission(final int cardId) {
        if (activity == null) {
            return;
        }
        boolean hasFileStorePermission = PermissionManager.getInstance().checkPermissionsGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasFileStorePermission) {//有文件读写权限
            // When all permissions are already agreed, the network permission dialog is shown,
            // addCard is not called on this path and a failed result is posted.
            if (PermissionManager.getInstance().isAllPermissionAgreed(activity)) {
                PermissionManager.getInstance().showNetworkPermissionDialog(activity, "startCardDetail");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.notifyAddResult(false, cardId);
                    }
                });
            } else {
                // Checks the stored flag that records whether the storage-permission notice was
                // shown.
                if (!(PermissionManager.getInstance().isTargetPermissionExpressed("smart_launcher_permission_storage_expressed", activity))) {
                    //用户没有同意弹窗,显示弹窗
                    PermissionManager.getInstance().showPermissionExpressedDialog(activity, 2);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.notifyAddResult(false, cardId);
                        }
                    });
                } else {
                    addCard(cardId);
                }
            }
        } else {//无文件读写权限
            // The permission result arrives asynchronously; if granted, addCard starts a fresh
            // attempt after the failed result below has already been posted.
            PermissionManager.getInstance().requestPermission(activity, new PermissionManager.ApplyCallback() {
                @Override
                public void onApply(boolean granted) {
                    if (granted) {
                        addCard(cardId);
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.notifyAddResult(false, cardId);
                }
            });
        }
    }

    /**
     * Stores fromPet and petLink for the download-completion route. Already-added cards jump at
     * once; others start the card-info request without an addingCards entry, so the finished
     * download jumps onward instead of reporting in place.
     */
    public void jumpToCard(int cardType, boolean isFromPet, String petLink) {
        if (activity == null) {
            return;
        }
        try {
            fromPet = isFromPet;
            this.petLink = petLink;
            // Types 21 and 6 are treated as already added without asking BaseUtils.isCardAdded.
            if (cardType == 21 || cardType == 6 || BaseUtils.isCardAdded(cardType, mainAppService.getContext())) {//该卡片已经添加过了
                if (fromPet) {
                    moveToLauncherMiraFen(cardType, true, petLink);
                } else {
                    boolean showAdded = true;
                    if (cardType == 21) {
                        // For card 21 the news switch setting is turned on if it was off, and
                        // observers of the settings URI are notified.
                        boolean isBottomnewsOpen = BaseUtils.getMiraFenSettingInt(mainAppService.getContext(), "news_switch_state")
                                == MiraFenSettingProvider.BOOLEAN_TRUE;
                        AppLog.debugLegacy(TAG, "isBottomnewsOpen:" + isBottomnewsOpen);
                        if (!isBottomnewsOpen) {
                            BaseUtils.writeMiraFenSettingInt(mainAppService.getContext(), "news_switch_state", MiraFenSettingProvider.BOOLEAN_TRUE);
                            mainAppService.getContext().getContentResolver().notifyChange(MiraFenSettingProvider.SETTING_URI, null);
                        }
                        // showAdded reflects the switch state before this call. If the switch was
                        // off, it is false and the dialog shows the "added successfully" title.
                        showAdded = isBottomnewsOpen;
                    }
                    jumpToMiraFen(cardType, showAdded);
                }
            } else {//该卡片没有添加过
                // Unlike addCard, this path writes no "downloading" row and checks no card limit
                // before requesting card info.
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    String url = "https://smartboard.example/card/info/v1?id=" + cardType;
                    HttpUtils2.postFormDataAsync(url, cardInfoCallback, null, cardType, 100);
                } else {
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        ToastUtils.showToast(mainAppService.getContext(), R.string.network_abnormal_check_connections, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(mainAppService.getContext(), R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
                    }
                    // Reports the offline attempt with the page's source URL as open_id.
                    Map<String, String> reportMap = new HashMap<String, String>();
                    reportMap.put("type", "1");
                    reportMap.put("open_id", String.valueOf(activity.getSourceUrl()));
                    VivoDataReporter.getInstance().reportChecked(1, 0, "043|001|02|035", reportMap);
                }
                BaseUtils.setFlagValue(true);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump to card error:", e);
        }
    }

    /**
     * Opens the card detail screen by explicit class name with enter-from code 7; a missing
     * activity is logged rather than thrown.
     */
    public void jumpToCardsDetail(int cardType) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity");
            intent.putExtra("extra_enter_from", 7);
            intent.putExtra("extra_card_type", cardType);
            intent.putExtra("extra_from_pkg", activity.getSourcePkg());
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not start CardsDetailActivity", e);
        }
    }

    /**
     * Opens the applet settings screen in a new task, passing the page's source URL and package
     * for reporting.
     */
    public void jumpToCardSetting() {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("bundle_origin", VivoDataReporter.typeOne);
            intent.putExtra("bundle_openid", activity.getSourceUrl());
            intent.putExtra("bundle_pkg", activity.getSourcePkg());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.settings.AppletSettingActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump to card setting error:", e);
        }
    }

    /**
     * Opens the applet store in a new task with fromType 1 and origin "3"; start failures are
     * logged.
     */
    public void jumpToCardStore() {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("fromType", 1);
            intent.putExtra("bundle_origin", "3");
            intent.putExtra("bundle_openid", activity.getSourceUrl());
            intent.putExtra("bundle_pkg", activity.getSourcePkg());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.AppletStoreActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump to card store error:", e);
        }
    }

    /**
     * Parses an externally supplied intent URI and strips it through restrictParsedIntent. If
     * flattenString is non-empty, it is applied as the package that must handle the intent. Parse
     * and start errors are caught and logged.
     */
    public void jumpToIntentUri(String intentUri, String flattenString) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            restrictParsedIntent(intent);
            if (!TextUtils.isEmpty(flattenString)) {
                intent.setPackage(flattenString);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not start newsDetailActivity", e);
        }
    }

    /**
     * Opens the internal news detail screen for a single URL, passing it as JSON with articleNo
     * -1.
     */
    public void jumpToNewsDetail(String url) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            JSONObject singleNewsInfoJson = new JSONObject();
            singleNewsInfoJson.put("originalUrl", url);
            singleNewsInfoJson.put("articleNo", -1);
            intent.putExtra("single_news_info_json", singleNewsInfoJson.toString());
            intent.setClassName(mainAppService.getContext(),
                    "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!BaseUtils.isNewsBackgroundSupported(mainAppService.getContext())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not start newsDetailActivity", e);
        }
    }

    /**
     * Inserts or updates the card's row in CARDS_URI by type on the worker thread. The return
     * value is false no matter what the worker does, because the method returns before the
     * runnable has executed.
     */
    public boolean updateCardInfoInDb(final int cardType, final int status) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues values = new ContentValues();
                values.put("type", cardType);
                values.put("downloadStatus", status);
                Cursor c = null;
                try {
                    // 判断是否已经在数据库存在
                    c = cr.query(ProviderUris.CARDS_URI, null, "type=?", new String[]{String.valueOf(cardType)}, null);
                    // A null cursor skips both the update and the insert.
                    if (c != null) {
                        if (c.getCount() > 0) {//已经存在该条记录只需要更新下下载状态
                            cr.update(ProviderUris.CARDS_URI, values, "type=?", new String[]{String.valueOf(cardType)});
                        } else if (c.getCount() == 0) {//本地没有该卡片的信息 需要插入数据库
                            //首先需要查询最后一条非置顶卡片的order_index
                            int last_non_stick_order_index = -1;
                            Cursor orderCursor = null;
                            try {
                                // Looks up non-permanent cards with a non-negative orderIndex,
                                // highest index first, to place the new card after them.
                                orderCursor = cr.query(ProviderUris.CARDS_URI, null, "isPermanent=? and orderIndex>=?", new String[]{String.valueOf(0), String.valueOf(0)}, "orderIndex DESC");
                                if (orderCursor != null && orderCursor.getCount() > 0) {
                                    orderCursor.moveToFirst();
                                    int orderIndexColumnIndex = orderCursor.getColumnIndexOrThrow("orderIndex");
                                    int cardTypeColumnIndex = orderCursor.getColumnIndexOrThrow("type");
                                    int savedCardType = orderCursor.getInt(cardTypeColumnIndex);
                                    // Worked numbers: a top row of another card with index 7 gives
                                    // 7, so the new card is inserted at 8. A top row of this same
                                    // card with index 7 gives 6, so it is inserted at 7. No rows
                                    // keeps -1, so it is inserted at 0.
                                    if (cardType == savedCardType) {//查询出来的卡片就是需要添加的卡片
                                        last_non_stick_order_index = orderCursor.getInt(orderIndexColumnIndex) - 1;
                                    } else {
                                        last_non_stick_order_index = orderCursor.getInt(orderIndexColumnIndex);
                                    }
                                }
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(TAG, "updateCardInfo error", e);
                            } finally {
                                BaseUtils.closeQuietly(orderCursor);
                            }
                            values.put("orderIndex", last_non_stick_order_index + 1);
                            cr.insert(ProviderUris.CARDS_URI, values);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update download status db error", e);
                } finally {
                    BaseUtils.closeQuietly(c);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(r);
        return false;
    }

    /**
     * The decision comes entirely from SafeDomainManager's white-list check on the link.
     */
    public boolean isPetSupported(String link) {
        return SafeDomainManager.getInstance().isUrlInWhiteList(link);
    }

    /**
     * The null check avoids unboxing a missing entry, which would throw a NullPointerException.
     */
    public boolean isAddingCard(int cardId) {
        if ((addingCards.get(cardId) == null)) {
            return false;
        } else {
            return addingCards.get(cardId);
        }
    }

    /**
     * Asks the provider's getWidgetAndCardCount method, passing a JSON argument such as
     * {"from":"addCard"}. It returns 0 when the bundle is null or any exception occurs, including
     * a null activity after release.
     */
    public int getWidgetAndCardCount(String from) {
        int count = 0;
        try {
            Uri uri = Uri.parse("content://com.vivo.hiboardd.news.NewsServerContentProvider");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            BaseBundle bundle = activity.getContentResolver().call(uri, "getWidgetAndCardCount", jsonObject.toString(), null);
            if (bundle != null) {
                count = bundle.getInt("count");
            }
            AppLog.debugLegacy(TAG, "getWidgetAndCardCount:" + count);
        } catch (Exception e) {
            AppLog.error(TAG, "getWidgetAndCardCount error:" + e.getMessage());
        }
        return count;
    }

    /**
     * The result comes solely from SafeDomainManager.isFromMiraFen for the given activity, not
     * from any window or lifecycle state.
     */
    public boolean isActivityVisible(Activity activity) {
        return SafeDomainManager.getInstance().isFromMiraFen(activity);
    }

    /**
     * The result comes solely from SafeDomainManager.isFromTrustedReferrer for the given activity,
     * not from lifecycle state.
     */
    public boolean isActivityForeground(Activity activity) {
        return SafeDomainManager.getInstance().isFromTrustedReferrer(activity);
    }

    /**
     * Opens a pet deep link after parsing it as an intent URI and restricting it; parse or start
     * errors are logged.
     */
    public void openPetDeepLink(String petlink) {
        if (activity == null) {
            return;
        }
        try {
            AppLog.debugLegacy(TAG, "petdeeplink:" + petlink);
            Intent intent = Intent.parseUri(petlink, 0);
            restrictParsedIntent(intent);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not start newsDetailActivity", e);
        }
    }

    /**
     * Adding CATEGORY_BROWSABLE limits resolution to activities declaring that category. Clearing
     * component and selector stops the URI from naming a specific target or substituting another
     * intent for resolution. Removing the grant flags means the started activity receives no URI
     * read or write grants from this app.
     */
    private static void restrictParsedIntent(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }
}
