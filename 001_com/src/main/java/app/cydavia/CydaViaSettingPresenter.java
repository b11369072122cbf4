/*
 * Drives the quick-service settings screen. It loads the user's added services and the catalogue
 * of services that can be added, writes layout data to the quick-services content provider, and
 * hands the results back to QSSettingActivity on its UI thread. Database and network work is
 * queued on HeavyWorkerThread. Each task checks the activity field again, and detachActivity
 * clears that field, so a task that runs after detaching stops or skips its UI callback.
 * requestData caches the added list and posts a category request. The callback filters the
 * response, upgrades local deep-link data and then calls saveLayoutInfo, which rewrites the to-add
 * rows and refreshes the layout; an error response also ends in saveLayoutInfo.
 */
package app.cydavia;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.SparseArray;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.DualInstanceManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;

import eventbus.EventBus2;

import app.event.AppletFlagState;

import app.http.HttpUtils2;
import app.http.RequestCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CydaViaSettingPresenter {
    /**
     * Cleared by detachActivity. Background tasks check it again at each step because it can
     * become null between them.
     */
    private QSSettingActivity activity;
    private IMainAppModuleService mainAppService;

    public CydaViaSettingPresenter(QSSettingActivity activity) {
        this.activity = activity;
        // Fetched once from the service registry under the key mainapp. The response filter uses
        // it to require the main user for dual-instance entries.
        this.mainAppService = ((IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp"));
    }

    /**
     * Checks run in order, so the first match wins. A null info gives "", type 3 gives "2", and
     * type 1 or 2 gives "1". Any other type with enabled 1 gives "3", which means type 4 with
     * enabled 1 also yields "3". Type 4 otherwise gives "4", and everything else gives "0".
     */
    public static String getServiceCode(CydaViaInfo info) {
        if (info == null) {
            return "";
        }
        if (info.getRecommendItemType() == 3) {
            return "2";
        }
        if (info.getRecommendItemType() == 2 || info.getRecommendItemType() == 1) {
            return "1";
        }
        if (info.getEnabled() == 1) {
            return "3";
        }
        return info.getRecommendItemType() == 4 ? "4" : "0";
    }

    public void refreshDualInstance() {
        // Dual icons are added only when the com.tencent.mm package has a clone; otherwise nothing
        // changes.
        if (DualInstanceUtils.isPackageCloned(AppContextProvider.getContext(), "com.tencent.mm")) {
            DualInstanceManager.getInstance().addWechatDualIcons();
        }
    }

    /**
     * Each element is copied through cloneNew, so edits to the copy leave the originals alone; a
     * null input gives an empty list.
     */
    public ArrayList<CydaViaInfo> cloneList(List<CydaViaInfo> originalList) {
        ArrayList<CydaViaInfo> newList = new ArrayList<>();
        if (originalList != null) {
            for (int i = 0; i < originalList.size(); i++) {
                newList.add(originalList.get(i).cloneNew());
            }
        }
        return newList;
    }

    public SparseArray<ArrayList<CydaViaInfo>> cloneCategoryMap(SparseArray<ArrayList<CydaViaInfo>> originalCategoryMap) {
        SparseArray<ArrayList<CydaViaInfo>> newCategoryMap = new SparseArray<>();
        if (originalCategoryMap != null) {
            for (int i = 0; i < originalCategoryMap.size(); i++) {
                ArrayList<CydaViaInfo> originalList = originalCategoryMap.get(originalCategoryMap.keyAt(i));
                ArrayList<CydaViaInfo> newList = new ArrayList<>();
                // A category whose list is null is left out of the copy instead of being stored as
                // null.
                if (originalList != null) {
                    for (int j = 0; j < originalList.size(); j++) {
                        newList.add(originalList.get(j).cloneNew());
                    }
                    newCategoryMap.put(originalCategoryMap.keyAt(i), newList);
                }
            }
        }
        return newCategoryMap;
    }

    public void saveLayoutInfo() {
        if (activity == null) {
            AppLog.debugLegacy("QSSettingActivityPresenter", "initLayoutInfo mActivity is null!");
        } else {
            // The activity is checked before scheduling and again on the worker thread, because it
            // may be detached while the task waits in the queue.
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    // Reads the to-add services; the loop writes each one back to the provider row
                    // whose type matches.
                    final List<CydaViaInfo> infos = QuickServiceDataHelper.queryToAddedQuickServiceInfoList(activity);
                    for (CydaViaInfo info : infos) {
                        ContentValues values = new ContentValues();
                        values.put("category", Integer.valueOf(info.getCategory()));
                        values.put("orderInCategory",
                                Integer.valueOf(info.getOrderInCategory()));
                        values.put("categoryName", info.getCategoryName());
                        values.put("cellx", info.getCellX());
                        values.put("celly", info.getCellY());
                        // Every row written here is marked enabled 1 and available 0, whatever
                        // values the info held.
                        values.put("enabled", Integer.valueOf(1));
                        values.put("available", Integer.valueOf(0));
                        values.put("serviceState", Integer.valueOf(info.getServiceState()));
                        values.put("packageName", info.getPackageName());
                        values.put("jumpType", Integer.valueOf(info.getJumpType()));
                        values.put("jumpUrl", info.getJumpUrl());
                        values.put("iconUrl", info.getIconUrl());
                        values.put("serviceName", info.getServiceName());
                        values.put("shortName", info.getShortName());
                        values.put("longName", info.getLongName());
                        values.put("serviceId", info.getServiceId());
                        values.put("serviceType", Integer.valueOf(info.getServiceType()));
                        values.put("version", Integer.valueOf(info.getVersion()));
                        values.put("standbyRpkLink", info.getStandbyRpkLink());
                        values.put("standbyRpkPackage", info.getStandbyRpkPackage());
                        values.put("standbyH5", info.getStandbyH5());
                        // If the activity is detached partway through, the remaining rows are not
                        // written and the layout refresh below is skipped.
                        if (activity == null) {
                            break;
                        }
                        activity.getContentResolver().update(ProviderUris.QUICK_SERVICES_URI, values,
                                "type=?", new String[]{String.valueOf(info.getType())});
                    }
                    if (activity != null) {
                        // The list shown is the one read before the writes; the loop does not
                        // change its fields.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.refreshQSLayout(infos);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void notifyCardRefresh(boolean refreshAtOnce, boolean forceRefresh, boolean isFromPush) {
        // The new Throwable is only passed so the log carries the caller's stack trace; nothing is
        // thrown.
        AppLog.debugLegacyWithThrowable("QSSettingActivityPresenter", "notifyQuickServiceCardRefresh, isRefreshAtOnce = " + refreshAtOnce
                + ", isForceRefresh = " + forceRefresh
                + ", isFromPush = " + isFromPush, new Throwable());
        // The three flags travel in the event's loading, visible and selected fields, and expanded
        // is always true, so subscribers must read them under those names.
        AppletFlagState event = new AppletFlagState();
        event.setLoading(refreshAtOnce);
        event.setVisible(forceRefresh);
        event.setSelected(isFromPush);
        event.setExpanded(true);
        EventBus2.getDefault().post(event);
    }

    public void detachActivity() {
        this.activity = null;
    }

    public void loadNewOriginalList() {
        if (activity == null) {
            return;
        }
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                try {
                    // An exception from the query or from posting to the UI thread is logged, and
                    // the original list is then left uncached.
                    final List<CydaViaInfo> infos = QuickServiceDataHelper.queryAddedQuickServiceInfoList(activity.getApplicationContext(), "init add");
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (CydaViaSettingPresenter.this.activity != null) {
                                CydaViaSettingPresenter.this.activity.cacheOriginalList(infos);
                            }
                        }
                    });
                } catch (Exception e2) {
                    AppLog.error("QSSettingActivityPresenter",
                            "refreshNewOriginalArrayList: e = " + e2);
                }
            }
        });
    }

    /**
     * Shows the to-add services stored locally, without asking the server.
     */
    public void loadLocalToAddData() {
        // Unlike loadNewOriginalList, this checks the activity only once the task runs, not before
        // queuing it.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                final List<CydaViaInfo> infos = QuickServiceDataHelper.queryToAddedQuickServiceInfoList(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.refreshQSLayout(infos);
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the added services as the original list and asks the server for the to-add
     * categories; the answer is shown through saveLayoutInfo.
     */
    public void requestData() {
        // Both calls only queue work on the worker thread and return at once, so the cached list
        // and the server answer reach the activity independently.
        loadNewOriginalList();
        requestRecommendCategories();
    }

    public void requestRecommendCategories() {
        Runnable runnable = new Runnable() {
            public void run() {
                if (activity == null) {
                    return;
                }
                List<CydaViaInfo> curOriginList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(activity.getApplicationContext(), "recommend");
                // Builds a comma-joined list of the types already added, with a trailing comma.
                // For example, types 12 and 34 give "12,34,", and an empty or null list gives "".
                StringBuilder prebuiltTypes = new StringBuilder();
                if (curOriginList != null) {
                    for (CydaViaInfo info : curOriginList) {
                        prebuiltTypes.append(info.getType());
                        prebuiltTypes.append(",");
                    }
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("excludeIds", prebuiltTypes.toString());
                params.put("featureValues", "1");
                params.put("isUnifiedIcon", "true");
                params.put("fastFunctionVersion", String.valueOf(1));
                params.put("needRecommendCategory", "false");
                // The answer is delivered to requestCallback, on success or on error.
                HttpUtils2.postFormDataAsync("https://api.service.example/fastService/categoryList", requestCallback, params, null, 1);
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Assigns grid cells to the passed items in place and groups them by category, and writes cell
     * locations to storage for categories that are not recommend categories. It returns an empty
     * map when the activity is detached.
     */
    public SparseArray<ArrayList<CydaViaInfo>> groupByCategory(ArrayList<CydaViaInfo> items) {
        AppLog.debugLegacy("QSSettingActivityPresenter",
                "toAddArrayList size: " + items.size());
        SparseArray<ArrayList<CydaViaInfo>> dataMap = new SparseArray<>();
        if (activity == null) {
            return dataMap;
        }
        for (int i = 0; i < items.size(); i++) {
            CydaViaInfo value = items.get(i);
            // The first item seen for a category starts a new list at cell (0, 0).
            if (dataMap.get(value.getCategory()) == null) {
                ArrayList<CydaViaInfo> tmpList = new ArrayList<>();
                value.setCellX(0);
                value.setCellY(0);
                tmpList.add(value);
                dataMap.put(value.getCategory(), tmpList);
            } else {
                ArrayList<CydaViaInfo> tmpList = dataMap.get(value.getCategory());
                // A hot-service category keeps at most 14 items. Later items are left out of the
                // map and get no cell and no stored location.
                if (value.isHotServiceCategory() && tmpList.size() >= 14) {
                    continue;
                }
                // The index in the list is split into a column and a row by the layout width. With
                // a width of 4, the item at index 5 would land at column 1, row 1.
                value.setCellX(tmpList.size() % CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                value.setCellY(tmpList.size() / CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                tmpList.add(value);
            }
            if (!CydaViaInfo.isRecommendCategory(value.getCategory())) {
                QuickServiceDataHelper.updateIconLocation(activity, value.getType(), value.getCellX(), value.getCellY());
            }
        }
        return dataMap;
    }

    private RequestCallback2 requestCallback = new RequestCallback2() {
        @Override
        public void onError(String msg, Object obj) {
            AppLog.debugLegacy("QSSettingActivityPresenter",
                    "onError request recommand list, " + msg);
            // On error the locally stored data is still shown, after the dual icons are refreshed.
            refreshDualInstance();
            saveLayoutInfo();

            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("object = ");
            msgBuilder.append(obj == null ? "" : obj.toString());
            msgBuilder.append(";\n");
            msgBuilder.append("msg = ");
            msgBuilder.append(msg);
            // Reports the failure with both the error object and the message in one text.
            FFPMReporter.getInstance()
                    .reportEventForServer(20,
                            new FFPMLevel.LevelThree(), 1, new FFPMTrouble.TroubleOne(),
                            msgBuilder.toString(), null);
        }

        @Override
        public void onSusscess(final String content, int id, Object response) {
            // The activity is checked here and again on the worker thread, since parsing runs
            // later.
            if (activity == null) {
                return;
            }
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    AppLog.debugLongLegacy("QSSettingActivityPresenter",
                            "qs setting response content is " + content);
                    // This return comes before the try, so the finally block does not run: no
                    // request time is stored and saveLayoutInfo is not called.
                    if (TextUtils.isEmpty(content)){
                        AppLog.debugLegacy("QSSettingActivityPresenter", "response content is " + content);
                        return;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        int rescode = jsonObj.optInt("code");
                        // Returning inside the try still runs the finally block, so the request
                        // time is stored and saveLayoutInfo shows the local to-add list.
                        if (rescode != 0) {
                            AppLog.debugLegacy("QSSettingActivityPresenter", "response code is " + rescode);
                            return;
                        }
                        JSONArray dataArray = jsonObj.optJSONArray("data");
                        if (dataArray == null) {
                            AppLog.debugLegacy("QSSettingActivityPresenter", "data is null");
                            return;
                        }
                        AppLog.debugLegacy("QSSettingActivityPresenter", "dataArray.length(): " + dataArray.length());
                        ArrayList<CydaViaInfo> networkInfoList = new ArrayList<>();
                        ArrayList<CydaViaInfo> dynamicCategoryList = new ArrayList<>();
                        // Server category ids are renumbered in response order. Each non-zero id
                        // moves the counter on, and id 0 keeps the current number, so ids 7, 0, 9
                        // become 1, 1, 2.
                        int networkCategoryId = 0;
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonCategory = (JSONObject)dataArray.get(i);
                            int category = jsonCategory.optInt("id");
                            // Recommend categories are dropped whole, before any of their items
                            // are parsed.
                            if (CydaViaInfo.isRecommendCategory(category)) {
                                continue;
                            }
                            String categoryName = jsonCategory.optString("name");
                            if (category != 0) {
                                networkCategoryId++;
                            }
                            AppLog.debugLegacy("QSSettingActivityPresenter", "category is " + category
                                    + "; categoryName is " + categoryName);
                            JSONArray array = jsonCategory.optJSONArray("list");
                            // Starts at -1 so the first item added from this category gets order
                            // 0. It is declared inside the category loop, so each category counts
                            // from 0 again.
                            int orderInCategory = -1;
                            for (int j = 0; j < array.length(); j++) {
                                CydaViaInfo info = QuickServiceDataHelper.parseQuickServiceInfo((JSONObject)array.get(j));
                                // Items carry the renumbered category, not the id sent by the
                                // server.
                                info.setCategory(networkCategoryId);
                                info.setRecommendShow(CydaViaInfo.isRecommendCategory(category));
                                if (category == -1) {
                                    info.setOrderInRecommendCategory(category);
                                }
                                info.setCategoryName(categoryName);
                                if (info.isRecommendShow()) {
                                    QuickServiceDataHelper.INSTANCE.setRecommendServiceName(info.getCategoryName());
                                }
                                if (info.getType() == 509 || info.getType() == 510) {
                                    boolean isDualInstancePrepared = DualInstanceUtils.isPackageCloned(AppContextProvider.getContext(), "com.tencent.mm");
                                    AppLog.debugLegacy("QSSettingActivityPresenter", "isDualInstancePrepared:" + isDualInstancePrepared);
                                    // WeChat entries are skipped unless the dual instance is ready for the main user
                                    if (!isDualInstancePrepared || !mainAppService.isMainUser()) {
                                        continue;
                                    }
                                    refreshDualInstance();
                                }

                                // Services that fail the validity check are logged and dropped,
                                // and type 504 is kept only where the device supports it.
                                if (!QuickServiceDataHelper.isServiceValid(activity.getApplicationContext(), info)) {
                                    AppLog.debugLegacy("QSSettingActivityPresenter", "quick service " + info.getType() + " is invalid");
                                } else if (info.getType() != 504 || CydaViaUtils2.isDorroRiaSupported(504, activity.getApplicationContext())) {
                                    AppLog.debugLegacy("QSSettingActivityPresenter", "[initData] networkInfo = " + info.toString());
                                    if (info.isRecommendShow()) {
                                        // The duplicate check uses CydaViaInfo.equals.
                                        // orderInCategory counts only the items that are actually
                                        // added, and it is never reset between categories, so it
                                        // continues across the whole response.
                                        if (!dynamicCategoryList.contains(info)) {
                                            dynamicCategoryList.add(info);
                                        }
                                    } else if (!networkInfoList.contains(info)) {
                                        orderInCategory++;
                                        info.setOrderInCategory(orderInCategory);
                                        networkInfoList.add(info);
                                    }
                                }
                            }
                        }
                        // Only the non-recommend items are passed on. They update the local
                        // deep-link data before the finally block shows the to-add list.
                        QuickServiceDataHelper.upgradeLocalDeepLinkData(activity, networkInfoList);
                    } catch (Exception e2) {
                        // Any parse failure is logged together with the raw content, and the
                        // finally block still runs.
                        AppLog.error("QSSettingActivityPresenter", "[CydaVia] Exception" + e2.getMessage() + content);
                    } finally {
                        if (activity != null) {
                            // The time of this response is stored as milliseconds since the epoch,
                            // written as a string.
                            SharedPreferenceUtils.putStringPreference(activity, "mirafen_setting_prefs",
                                    "quick_services_setting_request_time", String.valueOf(System.currentTimeMillis()));
                            saveLayoutInfo();
                        }
                    }
                }
            });
        }
    };

}
