/*
 * Runs the screen where the user arranges quick-function entries into an "added" grid, padded with
 * placeholders up to nine slots, and a "to add" grid, and writes every change back to the
 * QUICK_FUNCTION_URI content provider. At creation it reads the launch extras, then
 * loadLayoutFromDb reads the provider on a background executor, splits the rows into the two lists
 * and hands them to updateItemViews on the UI thread. In parallel, requestQFList may fetch a
 * server list, merge it into the provider through upgradeLocalDeepLinkData and reload. Entries
 * move between the grids through the listener callbacks addSelfToAddedArea and
 * onItemRemoveClicked, or by dragging through DragController and DragLayer, and each move is then
 * persisted by saveItemPosition. Positions are cellX/cellY pairs passed through transferCellX for
 * right-to-left layouts, with linear slot = cellY * column count + cellX.
 */
package com.vivo.mirafen.ui.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.network.LanguageRequestClient;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.ui.card.dynamic.ShadowCardView;
import com.vivo.mirafen.ui.setting.widget.DorroRia.AddedAreaListener;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DragController;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DragLayer;
import com.vivo.mirafen.ui.setting.widget.DorroRia.QFLayoutParams;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DorroRiaIconView;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DorroRiaLayout;
import com.vivo.mirafen.util.AppInfoUtils;
import com.vivo.mirafen.util.BackgroundExecutor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.RegionUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import eventbus.EventDispatcher;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;

import message.OperationMessage;

import report.ReportEvent;
import report.ReportManager;

/**
 * 快捷入口设置界面
 */
public class QFSettingActivity extends BaseActivity implements
        DorroRiaIconView.ItemDragListener, AddedAreaListener {
    private static final String TAG = "QFSettingActivity_TAG";
    /**
     * Root layer shared with the DragController; used to convert child coordinates into one frame
     * and to animate icons flying between the grids.
     */
    private DragLayer dragLayer;

    /**
     * Grid of added entries (location 1). Its getMaxWidthCount and transferCellXRtl also set the
     * column count and right-to-left column mapping for the to-add grid.
     */
    private DorroRiaLayout addedLayout;
    /**
     * Grid of entries that can still be added (location 2); hidden together with its title
     * whenever it holds no entries.
     */
    private DorroRiaLayout toAddLayout;
    private LinearLayout addedContainer;
    private LinearLayout toAddContainer;
    private ShadowCardView shadowCardView;
    private VToolbar toolbar;
    private VListContent addMoreText;
    /**
     * Scratch array reused by onDragStarted for the dragged view's position in the drag layer, so
     * each drag start does not allocate.
     */
    private int[] location = new int[2];

    private ScrollView scrollView;
    private VListHeading addedTitle;
    private VListHeading toAddTitle;
    private DragController dragController;
    /**
     * The current reminder effect from remindDorroRia; updateItemViews cancels it before
     * rebuilding the grid whose views it is moving.
     */
    private AnimatorSet remindAnimator;
    /**
     * True while a tap-driven move, a removal or the reminder effect runs; onItemRemoveClicked and
     * addSelfToAddedArea return early while it is set. Each animation clears it on completion or
     * failure.
     */
    private boolean isAnimating = false;
    /**
     * Set once scrollToTipView has scrolled; afterwards updateItemViews no longer scrolls, so the
     * reminder plays at most once per activity instance.
     */
    private boolean needScroll = false;
    private DorroRiaInfo dragInfo;
    private View dragView;
    /**
     * Type of the entry to highlight, -1 for none. It is matched against entry types when the
     * to-add grid is built and against service ids or types when edits are reported.
     */
    private int tipDorroRiaId = -1;
    /**
     * Copy of the dragged info taken before onDragStarted overwrites its cell; handed out through
     * getDragInfoBackup.
     */
    private DorroRiaInfo dragInfoBackup;
    private int origin = 4;//界面启动方式
    /**
     * Compared with 9 when the reminder effect ends, to decide whether the restored icon is shown
     * grey.
     */
    private int addedItemCount = 0;
    /**
     * Value of the "operation_id" extra, -1 when absent. A positive value forces a network
     * request, and it is passed to every icon view and to edit reports for the highlighted entry.
     */
    private int operationId;
    /**
     * Entry types inserted from the server list during this activity's life. Matching to-add
     * entries move to the front of the grid and show a red dot. Edit reports also use it to flag
     * red-dotted entries.
     */
    private List reddotIds = new ArrayList<>();
    /**
     * Toolbar start padding as inflated, captured before updateLayoutPadding changes it so that
     * each recomputation starts from the same base.
     */
    private int toolbarPaddingStart;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; requestQFList skips the network until this much time has
     * passed since the last parse, unless an operation id is present.
     */
    private final long requestIntervalMs = 30 * 60 * 1000;//访问接口时间间隔30分钟
    /**
     * The lists last rendered by updateItemViews, kept to skip rebuilding a grid when freshly
     * loaded data is equal entry by entry.
     */
    private ArrayList<DorroRiaInfo> addedList = new ArrayList<>();
    private ArrayList<DorroRiaInfo> toAddList = new ArrayList<>();
    /**
     * Easing for both zoom phases of the reminder effect, shaped by a curve with control points
     * (0.25, 0.3) and (0.15, 1).
     */
    final PathInterpolator remindInterpolator = new PathInterpolator(
            BezierCurvePath.createPath(new PointF(0.25f, 0.3f), new PointF(0.15f, 1f)));

    /**
     * The DragController must exist before initViews, which hands it to the drag layer and
     * registers the added grid as its drop target. The views must exist before initData, whose
     * load ends in updateItemViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only apps targeting Android 15 (API 35) or later get the edge-to-edge adaptation.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.adaptEdgeToEdge(this, 1);
        }
        dragController = new DragController(this);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // Reading extras is guarded so that a failing read is logged and leaves the defaults
            // (-1, 4, -1) in place.
            try {
                // onSaveInstanceState always stores -1, so an activity recreated from saved state
                // never repeats the highlight; only a fresh launch takes the id from the intent.
                tipDorroRiaId = (savedInstanceState != null)
                        ? savedInstanceState.getInt("tipDorroRiaId", -1)
                        : intent.getIntExtra("tipDorroRiaId", -1);
                origin = intent.getIntExtra("origin", 4);
                operationId = intent.getIntExtra("operation_id", -1);
            } catch (Exception e) {
                LogUtils.error(TAG, "catch Exception = " + e);
            }
        }
        initData();
        // Posted to the main handler so it runs after onCreate returns. It clears the
        // qf_operation_show setting, posts OperationMessage(2, false), and switches flashlight_new
        // from defaultOff to defaultOn. A value that is already on is left as it is.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.putSettingInt(MiraFenApplication.getAppContext(), "qf_operation_show", 0);
                EventDispatcher.getDefault().post(new OperationMessage(2, false));
                if (CommonUtils.getSettingInt(MiraFenApplication.getAppContext(), "flashlight_new") == MiraFenSettingProvider.defaultOff) {
                    CommonUtils.putSettingInt(MiraFenApplication.getAppContext(), "flashlight_new", MiraFenSettingProvider.defaultOn);
                }
            }
        });
    }

    /**
     * The controller is released and nulled here; onDragStarted checks for null, so a late drag
     * callback does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dragController != null) {
            dragController.release();
            dragController = null;
        }
    }

    /**
     * Only the layout is reloaded from the provider. The new intent's extras are not read, so
     * tipDorroRiaId and operationId keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadLayoutFromDb();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tipDorroRiaId", -1);
    }

    /**
     * Turns the server response into entries and runs on the IO thread from requestQFList. An
     * element is kept only if its type (read from "serviceId") is at least 1000, packageName and
     * jumpUrl are non-empty and iconUrl begins with "http". For example, serviceId 1005 with an
     * https icon is kept, while serviceId 12 is dropped. The result is null when there is no
     * "data" array or the top-level parse fails. A failure partway through returns the entries
     * collected so far and is reported as event 10078_3. The request timestamp is written in every
     * case, so a failed request also waits the full interval.
     */
    private ArrayList parseNetworkData(String responseData) {
        ArrayList networkResult = null;
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                DorroRiaInfo networkInfo;
                networkResult = new ArrayList<DorroRiaInfo>();
                for (int index = 0; index < dataArray.length(); index++) {
                    JSONObject jsonData = (JSONObject) dataArray.get(index);
                    networkInfo = new DorroRiaInfo();
                    networkInfo.setServiceState(jsonData.optInt("recommendStatus"));
                    networkInfo.setType(jsonData.optInt("serviceId"));
                    networkInfo.setPackageName(jsonData.optString("applicationName"));
                    networkInfo.setJumpType(jsonData.optInt("jumpType"));
                    networkInfo.setJumpUrl(jsonData.optString("jumpLink"));
                    networkInfo.setIconUrl(jsonData.optString("icon"));
                    networkInfo.setServiceName(jsonData.optString("serviceName"));
                    networkInfo.setServiceId(jsonData.optInt("serviceId"));
                    networkInfo.setVersion(jsonData.optInt("version"));
                    networkInfo.setServiceType(jsonData.optInt("serviceType"));
                    networkInfo.setServiceVersion(jsonData.optInt("serviceVersion"));
                    if (networkInfo.getType() >= 1000 && !TextUtils.isEmpty(networkInfo.getPackageName()) && !TextUtils.isEmpty(networkInfo.getJumpUrl())
                            && !TextUtils.isEmpty(networkInfo.getIconUrl()) &&
                            networkInfo.getIconUrl().startsWith("http")) {
                        LogUtils.debug(TAG, "[initData] networkInfo = " + networkInfo.toString());
                    } else {
                        LogUtils.debug(TAG, "[initData] networkInfo error = " + networkInfo.toString());
                        continue;
                    }
                    // Duplicates are judged by DorroRiaInfo.equals, and the first one wins.
                    if (!networkResult.contains(networkInfo)) {
                        networkResult.add(networkInfo);
                    }
                }

            }
        } catch (Exception e) {
            String text = "parse data error:" + responseData;
            LogUtils.exception(TAG, text, e);
            ReportEvent reportEvent = new ReportEvent(4, 0, "10078_3", "", "", text);
            ReportManager.INSTANCE.report(reportEvent);
        }

        //请求完成记录时间戳
        CommonUtils.putLong(this, "mirafen_setting_prefs",
                "quick_function_setting_request_timestamp", System.currentTimeMillis());
        return networkResult;
    }

    /**
     * Local data is shown first; the network result only triggers a second load when it yields
     * entries.
     */
    private void initData() {
        LogUtils.debug(TAG, "initData");
        loadLayoutFromDb();
        requestQFList(operationId);
    }

    /**
     * Runs on BackgroundExecutor. It reads every row ordered by enabled, then celly, then cellx,
     * so added rows (enabled 0) come first in grid order, and builds fresh added and to-add lists.
     * The lists are posted to updateItemViews only when the cursor has rows, so an empty table
     * leaves the current views untouched. Any failure is logged and reported as event 10078_2, and
     * the cursor is always closed.
     */
    private void loadLayoutFromDb() {
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                DorroRiaInfo info;
                final ArrayList<DorroRiaInfo> addedInfos = new ArrayList<DorroRiaInfo>();
                final ArrayList<DorroRiaInfo> toAddInfos = new ArrayList<DorroRiaInfo>();
                ContentResolver cr = getContentResolver();
                Cursor cursor = null;
                try {
                    // When the region code is "IN", rows of type 17 are deleted from the provider
                    // before the query, so they are never loaded.
                    if (TextUtils.equals(RegionUtils.getRegion().toUpperCase(), "IN")) {
                        cr.delete(ProviderUris.QUICK_FUNCTION_URI,
                                "type=?", new String[]{String.valueOf(17)});
                    }
                    //enabled从小到大(0在前，1在后)
                    String sortOrder = "enabled,celly,cellx";
                    cursor = cr.query(ProviderUris.QUICK_FUNCTION_URI,
                            null, null, null, sortOrder);

                    addedInfos.clear();
                    toAddInfos.clear();

                    LogUtils.debug(TAG, "initLayoutInfo");
                    if (cursor != null && cursor.getCount() > 0) {
                        // The six core columns use getColumnIndexOrThrow; if one is missing, the
                        // exception reaches the outer catch and is reported as a load error.
                        int typeIndex = cursor.getColumnIndexOrThrow("type");
                        int cellXIndex = cursor.getColumnIndexOrThrow("cellx");
                        int cellYIndex = cursor.getColumnIndexOrThrow("celly");
                        int enabledIndex = cursor.getColumnIndexOrThrow("enabled");
                        int compIndex = cursor.getColumnIndexOrThrow("comp");
                        int availableIndex = cursor.getColumnIndexOrThrow("available");
                        int serviceStateIndex = cursor.getColumnIndex("serviceState");
                        int packageNameIndex = cursor.getColumnIndex("packageName");
                        cursor.getColumnIndex("TargetName");
                        int jumpTypeIndex = cursor.getColumnIndex("jumpType");
                        int jumpUrlIndex = cursor.getColumnIndex("jumpUrl");
                        int iconUrlIndex = cursor.getColumnIndex("iconUrl");
                        int serviceNameIndex = cursor.getColumnIndex("serviceName");
                        int serviceIdIndex = cursor.getColumnIndex("serviceId");
                        int versionIndex = cursor.getColumnIndex("version");
                        int serviceTypeIndex = cursor.getColumnIndex("serviceType");
                        int serviceVersionIndex = cursor.getColumnIndex("serviceVersion");
                        ArrayList<DorroRiaInfo> toUpdateList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            info = new DorroRiaInfo();
                            info.setType(cursor.getInt(typeIndex));
                            // The provider holds the unmapped column; the in-memory info holds the
                            // transferCellX result used for layout.
                            info.setCellX(transferCellX(cursor.getInt(cellXIndex)));
                            info.setCellY(cursor.getInt(cellYIndex));
                            info.setEnabled(cursor.getInt(enabledIndex));
                            String compName = cursor.getString(compIndex);
                            // The comp column stores a flattened ComponentName; a null column
                            // stays null rather than being unflattened.
                            info.setCompName(compName == null ? null : ComponentName.unflattenFromString(compName));
                            // Kept local: available 0 places a to-add entry directly, while 1
                            // sends it to toUpdateList to be given a fresh slot.
                            int available = cursor.getInt(availableIndex);
                            info.setServiceState(cursor.getInt(serviceStateIndex));
                            info.setPackageName(cursor.getString(packageNameIndex));
                            info.setJumpType(cursor.getInt(jumpTypeIndex));
                            info.setJumpUrl(cursor.getString(jumpUrlIndex));
                            info.setIconUrl(cursor.getString(iconUrlIndex));
                            info.setServiceName(cursor.getString(serviceNameIndex));
                            info.setServiceId(cursor.getInt(serviceIdIndex));
                            info.setVersion(cursor.getInt(versionIndex));
                            info.setServiceType(cursor.getInt(serviceTypeIndex));
                            info.setServiceVersion(cursor.getInt(serviceVersionIndex));
                            // Entries of type 1000 or more with jumpType 1 are skipped when their
                            // package is not installed or its installed version is below the
                            // required version. For example, a required version of 300 against an
                            // installed 250 fails. Their serviceState is reset to 0 in the
                            // provider, and they appear in neither grid.
                            if (info.getType() >= 1000 && info.getJumpType() == 1
                                    && (!CommonUtils.isAppInstalled(info.getPackageName(), QFSettingActivity.this)
                                    || info.getVersion() > CommonUtils.getAppVersionCode(getApplicationContext(), info.getPackageName()))) {
                                //应用未安装或应用版本低于入口要求时将状态符置0
                                resetServiceState(info.getType());
                            } else if (info.getType() != 12 || CommonUtils.isAppInstalled("net.one97.paytm", QFSettingActivity.this)) {
                                // An entry that names a component is dropped when
                                // AppInfoUtils.getActivityLabel returns null for that component.
                                if (info.getCompName() != null) {
                                    LogUtils.info(TAG, "info.getCompName() = " + info.getCompName());
                                    if (AppInfoUtils.getActivityLabel(QFSettingActivity.this, info.getCompName()) == null) {
                                        continue;
                                    }
                                }

                                // Added entries are capped below 10, and their cells are
                                // recomputed from arrival order, ignoring the stored ones. With 5
                                // columns, the seventh entry (size 6) gets column 1, row 1.
                                if (info.getEnabled() == 0 && addedInfos.size() < 10) {
                                    // A duplicate under DorroRiaInfo.equals is dropped outright;
                                    // it does not fall through to the to-add list.
                                    if (!addedInfos.contains(info)) {
                                        //重新计算位置
                                        int tempCellX = addedInfos.size() % getColumnCount();
                                        int tempCellY = addedInfos.size() / getColumnCount();
                                        info.setCellX(transferCellX(tempCellX));
                                        info.setCellY(tempCellY);
                                        addedInfos.add(info);
                                        LogUtils.debug(TAG, "[initData] addedInfo = " + info.toString());
                                    }
                                } else {
                                    //enable为1或者等于0但是，addedInfos的个数已经超过10个了，则这些快捷入口都应该放在“待添加区域”
                                    boolean isAvailable = CommonUtils.isDorroRiaAvailable(info.getType(), getApplicationContext());
                                    // Entries that CommonUtils.isDorroRiaAvailable rejects are
                                    // shown in neither grid.
                                    if (isAvailable && available == 0) {
                                        toAddInfos.add(info);
                                    } else if (isAvailable && available == 1) {
                                        toUpdateList.add(info);
                                    }
                                }
                            }
                        }

                        // Entries marked available 1 are appended after the directly placed to-add
                        // entries, each taking the next sequential slot. Their rows are rewritten
                        // with that slot and available 0, so later loads treat them like any other
                        // to-add entry.
                        for (DorroRiaInfo toAdd : toUpdateList) {
                            int cellX = toAddInfos.size() % getColumnCount();
                            int cellY = toAddInfos.size() / getColumnCount();
                            toAdd.setCellX(transferCellX(cellX));
                            toAdd.setCellY(cellY);
                            toAddInfos.add(toAdd);
                            ContentValues values = new ContentValues();
                            values.put("cellx", cellX);
                            values.put("celly", cellY);
                            values.put("available", 0);

                            cr.update(ProviderUris.QUICK_FUNCTION_URI, values, "type=?",
                                    new String[]{String.valueOf(toAdd.getType())});
                        }

                        // Red-dotted to-add entries move to the front in their existing relative
                        // order. For example, types [3, 1005, 7] with red dot {1005} become [1005,
                        // 3, 7]. updatePositions then rewrites every to-add cell in that order.
                        // Without red dots, validateItemPositions only repairs repeated or
                        // out-of-range slots.
                        List<DorroRiaInfo> reddotToAddLists = new ArrayList<>();
                        for (int index = 0; index < toAddInfos.size(); index++) {
                            if (reddotIds.contains(toAddInfos.get(index).getType())) {
                                reddotToAddLists.add(toAddInfos.get(index));
                            }
                        }
                        if (reddotToAddLists.size() > 0) {
                            toAddInfos.removeAll(reddotToAddLists);
                            toAddInfos.addAll(0, reddotToAddLists);
                            updatePositions(toAddInfos);
                        } else {
                            validateItemPositions(toAddInfos);
                        }

                        // View changes must happen on the UI thread; the lists are final locals,
                        // so the posted task sees this load's results.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateItemViews(addedInfos, toAddInfos);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.exception(TAG, "query db fail", e);
                    String text = "load data error:" + e.getMessage();
                    ReportEvent reportEvent = new ReportEvent(2, 1, "10078_2", "", "", text);
                    ReportManager.INSTANCE.report(reportEvent);
                } finally {
                    CommonUtils.closeCursor(cursor);
                }
            }
        });
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    /**
     * Binds the views, applies title colours, tags the grids with locations 1 and 2, and wires
     * them to this activity. Only the added grid is registered as a drop target with the
     * DragController, while both grids report drops to onDropAdd through this listener.
     */
    private void initViews() {
        initToolbar();
        dragLayer = findViewById(R.id.drag_layer);
        dragLayer.setDragController(dragController);

        addedLayout = findViewById(R.id.quick_function_adready_added);
        addedContainer = findViewById(R.id.quick_function_added_container);
        toAddContainer = findViewById(R.id.quick_function_to_add_container);
        shadowCardView = findViewById(R.id.quick_function_to_add_shadow);
        toAddLayout = findViewById(R.id.quick_function_to_add);
        toAddTitle = findViewById(R.id.qf_setting_to_add_title);
        addedTitle = findViewById(R.id.ll_added_title);
        // The branch picks either the my_qf_ or the qf_ colour resources for both titles and for
        // the added title's summary.
        if (VThemeIconUtils.s(this)) {
            addedTitle.setTitleAndColor(getString(R.string.quick_function_layout_already_added_title),
                    getResources().getColorStateList(R.color.my_qf_added_title_color, null));
            toAddTitle.setTitleAndColor(getString(R.string.quick_function_layout_to_add_title),
                    getResources().getColorStateList(R.color.my_qf_added_title_color, null));
            addedTitle.getSummaryView().setTextColor(getColor(R.color.my_qf_added_title_summary_color));
        } else {
            addedTitle.setTitleAndColor(getString(R.string.quick_function_layout_already_added_title),
                    getResources().getColorStateList(R.color.qf_added_title_color, null));
            toAddTitle.setTitleAndColor(getString(R.string.quick_function_layout_to_add_title),
                    getResources().getColorStateList(R.color.qf_added_title_color, null));
            addedTitle.getSummaryView().setTextColor(getColor(R.color.qf_added_title_summary_color));
        }
        addMoreText = findViewById(R.id.quick_function_add_more_text);
        if (CommonUtils.needListContentPadding()) {
            int newPadding = (int) getResources().getDimension(R.dimen.setting_listcontent_padding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addMoreText.getLayoutParams();
            layoutParams.setMargins(newPadding, 0, newPadding, 0);
            addMoreText.setLayoutParams(layoutParams);
        }
        addMoreText.setOnClickListener(this::onAddMoreClick);
        // Icon views follow the same codes: 1 for icons in the added grid, 2 for the to-add grid
        // and 3 for placeholders.
        addedLayout.setLocation(1);
        toAddLayout.setLocation(2);
        addedLayout.setActivity(this);
        toAddLayout.setActivity(this);
        dragController.addDropTarget(addedLayout);
        scrollView = findViewById(R.id.quick_function_scroll_layout);
        addedLayout.setOnDropAddListener(this);
        toAddLayout.setOnDropAddListener(this);
        updateLayoutPadding();
    }

    /**
     * Two null lists count as equal, and one null list as different. Otherwise the lists are equal
     * only with the same size and pairwise DorroRiaInfo.equals in order, so a reordering counts as
     * a change.
     */
    private boolean isSameInfoList(List<DorroRiaInfo> list1, List<DorroRiaInfo> list2) {
        if (list1 == null && list2 == null) {
            return true;
        } else if (list1 == null) {
            return false;
        } else if (list2 == null) {
            return false;
        } else {
            if (list1.size() == list2.size()) {
                int size = list1.size();
                for (int index = 0; index < size; index++) {
                    if (!list1.get(index).equals(list2.get(index))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds each grid only when its list differs from the last one rendered; updating the
     * stored list first makes the next identical load a no-op. The added grid places icons at
     * their stored cells and pads with placeholders. An empty added list yields placeholders only.
     * The to-add grid gets fresh sequential cells and is hidden when empty. Exactly nine added
     * entries put the to-add grid in its full state and dim the add-more row.
     */
    private void updateItemViews(ArrayList<DorroRiaInfo> addedInfos, ArrayList<DorroRiaInfo> toAddInfos) {
        DorroRiaIconView scrollToView = null;
        DorroRiaIconView iconView;
        if (addedLayout != null) {
            if (addedInfos.size() > 0) {
                //判断新旧数据是否相同，相同不做处理
                if (!isSameInfoList(addedList, addedInfos)) {
                    addedList = addedInfos;
                    addedLayout.removeAllViews();
                    for (DorroRiaInfo info : addedInfos) {
                        QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                        iconView = (DorroRiaIconView) LayoutInflater.from(this)
                                .inflate(R.layout.quick_fuction_icon_in_setting, addedLayout, false);
                        iconView.setDorroRiaInfo(info);
                        iconView.setIconType(info.getType(), info.getCompName());
                        iconView.setIconLocation(1);
                        iconView.setOnItemDragListener(this);
                        iconView.setOperationId(operationId);
                        addedLayout.addView(iconView, lp);
                    }
                    addedLayout.requestLayout();
                    fillAddedLayout();
                }
            } else {
                addedList = addedInfos;
                addedLayout.removeAllViews();
                fillAddedLayout();
            }

        }

        if (toAddLayout != null) {
            // A running reminder moves a to-add icon into the decor view; it is cancelled before
            // that grid's views are removed, and its cancel listener clears the overlay.
            if (remindAnimator != null) {
                if (remindAnimator.isRunning()) {
                    remindAnimator.cancel();
                }
            }
            if (toAddInfos.size() > 0) {
                //判断新旧数据是否相同，相同不做处理
                if (!isSameInfoList(toAddList, toAddInfos)) {
                    toAddList = toAddInfos;
                    if (toAddLayout.getVisibility() != View.VISIBLE) {
                        toAddLayout.setVisibility(View.VISIBLE);
                        toAddTitle.setVisibility(View.VISIBLE);
                    }
                    toAddLayout.removeAllViews();
                    int toAddItemCount = 0;
                    for (DorroRiaInfo info : toAddInfos) {
                        // Cells follow list order. With 5 columns, the eighth entry (count 7) gets
                        // column 2, row 1, before right-to-left mapping.
                        int tempCellX = toAddItemCount % getColumnCount();
                        int tempCellY = toAddItemCount / getColumnCount();
                        info.setCellX(transferCellX(tempCellX));
                        info.setCellY(tempCellY);
                        toAddItemCount++;
                        QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                        iconView = (DorroRiaIconView) LayoutInflater.from(this)
                                .inflate(R.layout.quick_fuction_icon_in_setting, toAddLayout, false);
                        iconView.setDorroRiaInfo(info);
                        iconView.isShowReddot(reddotIds.contains(info.getType()));
                        iconView.setIconType(info.getType(), info.getCompName());
                        iconView.setIconLocation(2);
                        iconView.setOnItemDragListener(this);
                        iconView.setOperationId(operationId);
                        if (info.getType() == tipDorroRiaId) {
                            scrollToView = iconView;
                        }
                        toAddLayout.addView(iconView, lp);
                    }
                    toAddLayout.requestLayout();
                }
            } else {
                toAddList = toAddInfos;
                toAddLayout.setVisibility(View.GONE);
                toAddTitle.setVisibility(View.GONE);
            }
            // Only an exact count of nine marks the to-add grid full and dims the add-more row to
            // 0.3; any other count keeps it at full alpha.
            if (addedInfos.size() == 9) {
                toAddLayout.onAddeAreaFull();
            }
            updateMoreTextAlpha(addMoreText, addedInfos.size() != 9);
            if (!needScroll) {
                scrollToTipView(scrollToView);
            }
        }

    }

    /**
     * Used by the reminder effect to keep the tip icon's slot occupied while the icon itself is
     * lifted into the decor view.
     */
    private DorroRiaIconView createPlaceholderView(DorroRiaLayout parentLayout, int cellX, int cellY) {
        QFLayoutParams lp = new QFLayoutParams(cellX, cellY);
        DorroRiaIconView placeholder = (DorroRiaIconView) LayoutInflater.from(this)
                .inflate(R.layout.quick_fuction_icon_in_setting, addedLayout, false);
        placeholder.setIconLocation(3);
        parentLayout.addView(placeholder, lp);
        return placeholder;
    }

    /**
     * Pads the added grid with placeholders from its current item count up to slot index 8. For
     * example, 4 entries get placeholders at slots 4 to 8.
     */
    private void fillAddedLayout() {
        int count = addedLayout.getItemCount();
        for (int index = count; index < 9; index++) {
            addPlaceholderView(index);
        }
        addedLayout.requestLayout();
    }

    /**
     * The slot index becomes a cell. With 5 columns, index 7 becomes column transferCellX(2), row
     * 1.
     */
    private void addPlaceholderView(int index) {
        QFLayoutParams lp = new QFLayoutParams(transferCellX(index % getColumnCount()), index / getColumnCount());
        DorroRiaIconView placeholder = (DorroRiaIconView) LayoutInflater.from(this)
                .inflate(R.layout.quick_fuction_icon_in_setting, addedLayout, false);
        placeholder.setIconLocation(3);
        addedLayout.addView(placeholder, lp);
    }

    /**
     * A view may have only one parent, so it is detached before being added to the decor view;
     * otherwise addView would throw.
     */
    private void moveViewToDecor(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        getDecorView2().addView(view);
    }

    /**
     * Marks each entry's linear slot. An entry whose slot is already taken, or is not below the
     * list size, is invalid and moves to the first free slot below the size. For example, with
     * size 3 and slots 0, 0 and 5, the second entry moves to slot 1 and the third to slot 2. Only
     * the moved entries are written back, matching on type plus comp for types of 100 and above.
     */
    private void validateItemPositions(ArrayList<DorroRiaInfo> infos) {
        LogUtils.debug(TAG, "start checkItemPositionValid");
        if (infos == null || infos.size() == 0) {
            return;
        }
        int size = infos.size();
        LogUtils.debug(TAG, "itemCount: " + size);
        int[] occupied = new int[100];
        ArrayList<DorroRiaInfo> invalidInfos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            DorroRiaInfo info = infos.get(i);
            int index = info.getCellX() + info.getCellY() * getColumnCount();
            LogUtils.debug(TAG, "cellX: " + info.getCellX() + ", cellY: " + info.getCellY() + ", index: " + index);
            if (index < 0 && CommonUtils.isRtl()) {
                index += 4;
            }
            // The slot is marked even for an invalid entry, so a later entry claiming the same
            // slot is also treated as invalid.
            if (occupied[index] == 1 || index >= size) {
                LogUtils.debug(TAG, "we have item repetition or index out of bounds : type: " + info.getType()
                        + ", cellX: " + info.getCellX() + ", cellY: " + info.getCellY());
                invalidInfos.add(info);
            }
            occupied[index] = 1;
        }
        //重复或越界的入口放到第一个空位
        for (DorroRiaInfo info : invalidInfos) {
            for (int i = 0; i < size; i++) {
                if (occupied[i] != 1) {
                    occupied[i] = 1;
                    int newCellX = i % getColumnCount();
                    int newCellY = i / getColumnCount();
                    info.setCellX(transferCellX(newCellX));
                    info.setCellY(newCellY);
                    LogUtils.debug(TAG, "update type： " + info.getType() + " position，newCellX: " + newCellX
                            + ", newCellY: " + newCellY);
                    break;
                }
            }
        }
        for (DorroRiaInfo info : invalidInfos) {
            final ContentResolver contentResolver = getContentResolver();
            int cellX = info.getCellX();
            int cellY = info.getCellY();
            int type = info.getType();
            String compName = info.getCompName() == null ? null : info.getCompName().flattenToString();
            try {
                String whereClause = "type=?";
                String[] whereArgs = new String[]{String.valueOf(type)};
                if (type >= 100) {
                    whereClause = "type=? and comp=?";
                    whereArgs = new String[]{String.valueOf(type), compName};
                }
                ContentValues valuesUpdate = new ContentValues();
                // The info holds the mapped column, so transferCellX is applied again before
                // storing, to match what loadLayoutFromDb reads back.
                valuesUpdate.put("cellx", transferCellX(cellX));
                valuesUpdate.put("celly", cellY);
                contentResolver.update(ProviderUris.QUICK_FUNCTION_URI, valuesUpdate, whereClause, whereArgs);
            } catch (Exception e) {
                LogUtils.exception(TAG, "update qf infos fail", e);
            }
        }
    }

    /**
     * Persists an entry's cell and enabled flag through a task posted to the main handler, then
     * reports the edit. Rows of types 100 to 999 are matched on type and comp, and all others on
     * type. The report sends enabled + 1 as text ("1" when added, "2" when removed) and a red-dot
     * flag of 2 or 1. It uses serviceId when positive, otherwise the type, and includes
     * operationId only for the highlighted entry. Failures are only logged.
     */
    private void saveItemPosition(final DorroRiaInfo info) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ContentResolver cr = getContentResolver();
                String whereClause;
                String[] selectionArgs;
                ContentValues newValues;
                try {
                    int type = info.getType();
                    newValues = new ContentValues();
                    newValues.put("cellx", transferCellX(info.getCellX()));
                    newValues.put("celly", info.getCellY());
                    newValues.put("enabled", info.getEnabled());

                    if (type >= 100 && type < 1000) {
                        whereClause = "type=? and comp=?";
                        selectionArgs = new String[]{String.valueOf(type), info.getCompName().flattenToString()};
                    } else {
                        whereClause = "type=?";
                        selectionArgs = new String[]{String.valueOf(info.getType())};
                    }
                    cr.update(ProviderUris.QUICK_FUNCTION_URI, newValues, whereClause, selectionArgs);
                    int enabledBehindZero = info.getEnabled();
                    String enabledStr = "" + (enabledBehindZero + 1);
                    int isRedDot = reddotIds.contains(info.getType()) ? 2 : 1;
                    LogUtils.debug(TAG, "mTipDorroRiaId：" + tipDorroRiaId);
                    if (info.getServiceId() > 0) {
                        ReportManager.getInstance().reportDorroRiaEdit(enabledStr, info.getServiceId(), isRedDot,
                                info.getServiceId() == tipDorroRiaId ? operationId : 0);
                    } else {
                        ReportManager.getInstance().reportDorroRiaEdit(enabledStr, info.getType(), isRedDot,
                                info.getType() == tipDorroRiaId ? operationId : 0);
                    }

                } catch (Exception e) {
                    LogUtils.exception(TAG, "update item position error", e);
                }
            }
        };
        MainHandler.getHandler().post(runnable);
    }

    /**
     * Runs after the next layout pass so the view's Y is valid. The row is Y divided by (gap +
     * cell height), and the scroll goes to that row's top; for example, a gap of 20 and a cell of
     * 180 with Y = 450 give row 2 and a scroll of 400. The reminder then zooms from 1 to 1.15.
     */
    private void scrollToTipView(final DorroRiaIconView view) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (toAddLayout != null) {
                    needScroll = true;
                    isAnimating = true;
                    int gapHeight = toAddLayout.getHeightGap() + toAddLayout.getCellHeight();
                    int lineNumber = (int) (view.getY() / gapHeight);
                    int scrollToY = lineNumber * gapHeight;
                    scrollView.scrollTo(0, scrollToY);
                    remindDorroRia(toAddLayout, view, 1f, 1.15f);
                }
            }
        });
    }

    /**
     * 添加按钮点击事件
     * @param view 添加按钮
     */
    private void onAddMoreClick(View view) {
        // With nine entries added, only a hint is shown; otherwise the add-more screen is opened
        // by explicit class name, and a missing activity is only logged.
        if (addedLayout.getItemCount() == 9) {
            ToastUtils.show(this, getString(R.string.quick_function_setting_added_full_hint), Toast.LENGTH_SHORT);
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.setting.QFAddMoreActivity");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.exception(TAG, "start activity error", e);
            }
        }
    }

    /**
     * 展示动画特效
     *
     * @param parentLayout 需要放置占位图
     * @param tipView 需要从待添加列表移除
     * @param startScale 动画开始时候的缩放比例
     * @param endScale 动画显示时候的缩放比例
     */
    private void remindDorroRia(final DorroRiaLayout parentLayout, final DorroRiaIconView tipView, float startScale, float endScale) {
        try {
            // The icon's location code and cell are captured now because the end listener puts the
            // icon back exactly where it was.
            final int iconLocation = tipView.getIconLocation();
            DorroRiaInfo info = (DorroRiaInfo) (tipView.getTag());
            final int cellX = info.getCellX();
            final int cellY = info.getCellY();

            // A full-screen clickable mask in the decor view takes touches while the effect runs,
            // so the grids cannot be used underneath it.
            final FrameLayout blurMask = new FrameLayout(this);
            blurMask.setBackgroundColor(getResources().getColor(R.color.blur_bg_color, null));
            blurMask.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            blurMask.setClickable(true);
            moveViewToDecor(blurMask);

            int[] location = new int[2];
            int[] screenPost = new int[2];
            // Screen coordinates are used because the icon is re-parented into the decor view,
            // where translation is measured from the window origin.
            tipView.getLocationOnScreen(screenPost);
            LogUtils.debug(TAG, "screenPost[0]：" + screenPost[0]);
            LogUtils.debug(TAG, "screenPost[1]：" + screenPost[1]);
            getDragLayer().getDescendantCoordRelativeToSelf(tipView, location);
            // FrameLayout params with the current size let the icon keep its size after moving
            // into the decor view.
            tipView.setLayoutParams(new FrameLayout.LayoutParams(tipView.getWidth(), tipView.getHeight()));
            parentLayout.removeView(tipView);
            final DorroRiaIconView placeholder = createPlaceholderView(parentLayout, cellX, cellY);
            moveViewToDecor(tipView);
            // In right-to-left layouts the icon starts at the right edge, so the offset is
            // measured from there. With a screen width of 1080, an icon width of 200 and screen X
            // 100, the translation is -780.
            if (CommonUtils.isRtl()) {
                tipView.setTranslationX(screenPost[0] - CommonUtils.getScreenWidth(this) + tipView.getMeasuredWidth());
            } else {
                tipView.setTranslationX(screenPost[0]);
            }
            tipView.setTranslationY(screenPost[1]);

            // The first phase fades the mask in over 400 ms while the icon scales from startScale
            // to endScale over 600 ms.
            final ValueAnimator upfadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
            upfadeIn.setDuration(400L);
            upfadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    blurMask.setAlpha(progress);
                }
            });

            final ValueAnimator upZoomIn = ValueAnimator.ofFloat(0.0f, 1.0f);
            upZoomIn.setInterpolator(remindInterpolator);
            upZoomIn.setDuration(600L);
            upZoomIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    float scale = startScale + (endScale - startScale) * progress;
                    tipView.setScaleX(scale);
                    tipView.setScaleY(scale);
                }
            });

            final AnimatorSet upAnimatorSet = new AnimatorSet();
            upAnimatorSet.playTogether(upfadeIn, upZoomIn);

            // The second phase mirrors the first: the mask fades out, and the progress runs 1 to
            // 0, so the scale returns from endScale to startScale.
            final ValueAnimator downfadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
            downfadeOut.setDuration(400L);
            downfadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    blurMask.setAlpha(progress);
                }
            });

            final ValueAnimator downZoomOut = ValueAnimator.ofFloat(1.0f, 0.0f);
            downZoomOut.setInterpolator(remindInterpolator);
            downZoomOut.setDuration(600L);
            downZoomOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    float scale = startScale + (endScale - startScale) * progress;
                    tipView.setScaleX(scale);
                    tipView.setScaleY(scale);
                }
            });
            // Removes the mask, the floating icon and the placeholder, clears the translation and
            // restores the location code. It then re-adds the icon at its original cell, turns it
            // grey when addedItemCount is 9, and releases the animating flag.
            downZoomOut.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (blurMask.getParent() != null) {
                        getDecorView2().removeView(blurMask);
                    }
                    if (tipView.getParent() != null) {
                        getDecorView2().removeView(tipView);
                    }
                    if (placeholder.getParent() != null) {
                        parentLayout.removeView(placeholder);
                    }
                    tipView.setTranslationX(0.0f);
                    tipView.setTranslationY(0.0f);
                    tipView.setIconLocation(iconLocation);
                    QFLayoutParams mLayoutParams = new QFLayoutParams(cellX, cellY);
                    if (tipView.getParent() == null) {
                        parentLayout.addView(tipView, mLayoutParams);
                    }
                    if (addedItemCount == 9) {
                        tipView.setGreyState();
                    }
                    isAnimating = false;
                }
            });

            final AnimatorSet downAnimatorSet = new AnimatorSet();
            downAnimatorSet.playTogether(downfadeOut, downZoomOut);

            remindAnimator = new AnimatorSet();
            remindAnimator.addListener(new AnimatorListenerAdapter() {

                // On cancel only the mask and the floating icon are removed; the icon is not put
                // back into the grid, because cancellation comes from updateItemViews, which
                // rebuilds that grid.
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isAnimating = false;
                    if (blurMask.getParent() != null) {
                        getDecorView2().removeView(blurMask);
                    }
                    if (tipView.getParent() != null) {
                        getDecorView2().removeView(tipView);
                    }
                }
            });
            // The second phase starts once the first phase (600 ms) has ended and 750 ms have
            // passed, so it runs from 750 ms to 1350 ms.
            remindAnimator.play(downAnimatorSet).after(upAnimatorSet).after(750);
            remindAnimator.start();
        } catch (Exception e) {
            LogUtils.warn(TAG, "remindDorroRiaWithAnimation exception:" + e);
            isAnimating = false;
        }
    }

    /**
     * Back navigation finishes the screen. The start padding is read after setup and before any
     * layout padding is applied.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.qf_name));
        toolbar.setNavigationIcon(3909);
        toolbar.setCardStyle(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleDividerVisibility(false);
        toolbarPaddingStart = toolbar.getPaddingStart();
    }

    /**
     * Padding depends on orientation and grid gaps on width, so both are recomputed whenever
     * orientation changes.
     */
    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        updateLayoutPadding();
        if (addedLayout != null) {
            addedLayout.updateWidthGap();
        }
        if (toAddLayout != null) {
            toAddLayout.updateWidthGap();
        }
    }

    /**
     * Delegates to the added grid's right-to-left mapping. Before the grid is bound, the column
     * passes through unchanged. Both loading and storing pass columns through this method.
     */
    public int transferCellX(int cellX) {
        if (addedLayout != null) {
            return addedLayout.transferCellXRtl(cellX);
        }
        return cellX;
    }

    /**
     * Chooses paddings for three cases. Foldable devices use a negative title end padding, the
     * card margin for lists and the original toolbar padding. Landscape on other devices widens
     * the toolbar start by listPaddingLeftFoldLand - contentPadding. Other devices in portrait use
     * list padding listPaddingLeftFold and titles inset by contentPadding. The results go to the
     * toolbar start, both titles, both grid containers and the add-more row's margins.
     */
    private void updateLayoutPadding() {
        int titleStartPadding, titlePadding, listPadding, toolbarPadding;

        if (DeviceFoldUtils.INSTANCE.isFoldable(this)) {
            titlePadding = -(int) getResources().getDimension(R.dimen.setting_title_margin_start_end);
            listPadding = (int) getResources().getDimension(R.dimen.setting_card_margin_start_end);
            toolbarPadding = toolbarPaddingStart;
            titleStartPadding = 0;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleStartPadding = listPaddingLeftFold - contentPadding;
            titlePadding = listPaddingLeftFold - contentPadding
                    - (int) getResources().getDimension(R.dimen.setting_title_margin_start_end);
            listPadding = listPaddingLeftFold;
            toolbarPadding = listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding;
        } else {
            titleStartPadding = listPaddingLeftFold - contentPadding;
            titlePadding = listPaddingLeftFold - contentPadding
                    - (int) getResources().getDimension(R.dimen.setting_title_margin_start_end);
            listPadding = listPaddingLeftFold;
            toolbarPadding = toolbarPaddingStart;
        }

        toolbar.setPadding(toolbarPadding, toolbar.getPaddingTop(), toolbar.getPaddingEnd(), toolbar.getPaddingBottom());

        addedTitle.setPadding(titleStartPadding, addedTitle.getPaddingTop(), titlePadding, addedTitle.getPaddingBottom());//已添加标题
        toAddTitle.setPadding(titleStartPadding, toAddTitle.getPaddingTop(), titlePadding, toAddTitle.getPaddingBottom()); //待添加标题

        CommonUtils.isRtl();
        addedContainer.setPadding(listPadding, addedContainer.getPaddingTop(), listPadding, addedContainer.getPaddingBottom());
        toAddContainer.setPadding(listPadding, toAddContainer.getPaddingTop(), listPadding, toAddContainer.getPaddingBottom());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addMoreText.getLayoutParams();
        layoutParams.setMargins(listPadding, 0, listPadding, 0);
        addMoreText.setLayoutParams(layoutParams);
    }

    /**
     * Refuses to act while any move is animating, and refuses to remove the last added entry. At
     * nine entries, the to-add grid is first told it is no longer full. Types 100 to 999 shrink
     * away over 200 ms and are deleted from the provider. All other types fly into the next free
     * to-add slot and are saved with enabled 1.
     */
    @Override
    public void onItemRemoveClicked(final View view, final int type) {
        if (isAnimating || toAddLayout.isItemAnimating()
                || addedLayout.isItemAnimating()) {
            LogUtils.warn(TAG, "removeSlefFromAddedArea but animating , can not remove, mIsAnimating: "
                    + isAnimating + ", mToAddLayout.isItemAnimating(): " + toAddLayout.isItemAnimating()
                    + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            return;
        }
        updateMoreTextAlpha(addMoreText, true);
        if (addedLayout.getItemCount() == 1) {
            ToastUtils.show(this, getString(R.string.quick_function_setting_remove_last_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (addedLayout.getItemCount() == 9) {
            toAddLayout.onAddedAreaNotFull();
        }
        final DorroRiaInfo tag = (DorroRiaInfo) (view.getTag());
        final int addChildCount = addedLayout.getItemCount();
        // Linear slot with a row width of five; for example, column 2 of row 1 gives 7.
        final int fromIndex = transferCellX(tag.getCellX()) + tag.getCellY() * 5;

        if (type >= 100 && type < 1000) {
            ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    view.setScaleX(progress);
                    view.setScaleY(progress);
                }
            });
            isAnimating = true;
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    deleteItemFromDb(tag);
                    addedLayout.removeView(view);
                    LogUtils.debug(TAG, "remove application end, toRemoveIndex: " + fromIndex + ", addChildCount: " + addChildCount);
                    // Later entries shift back only when the removed one was not in the last
                    // occupied slot; the vacated tail slot then gets a placeholder.
                    if (fromIndex != addChildCount - 1) {
                        addedLayout.adjustItemPositions(fromIndex);
                    }
                    addPlaceholderView(addChildCount - 1);
                    isAnimating = false;
                }
            });
            va.setDuration(200);
            va.start();
            return;
        }

        // An empty to-add grid is shown and laid out before the post below, so the target position
        // can be measured.
        if (toAddLayout.getChildCount() == 0) {
            toAddLayout.setVisibility(View.VISIBLE);
            toAddTitle.setVisibility(View.VISIBLE);
            toAddLayout.requestLayout();
        }
        // Posted to the to-add grid so it runs after that grid's pending layout, making
        // determineXY and the offsets current.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final View dragView = view;

                int[] location = new int[2];
                location[0] = 0;
                location[1] = 0;
                try {
                    getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, location);
                    QFLayoutParams lp = (QFLayoutParams) view.getLayoutParams();
                    // The start point is the added grid's origin in the drag layer, plus the
                    // item's offset in the grid, plus the grid's padding.
                    int fromX = location[0] + lp.x;
                    int fromY = location[1] + lp.y;
                    fromX += addedLayout.getPaddingStart();
                    fromY += addedLayout.getPaddingTop();
                    // A placeholder fills the tail slot before the view leaves, so the added grid
                    // keeps its full set of slots.
                    addPlaceholderView(addedLayout.getItemCount() - 1);
                    location[0] = 0;
                    location[1] = 0;
                    getDragLayer().getDescendantCoordRelativeToSelf(toAddLayout, location);
                    int toAddCount = toAddLayout.getChildCount();
                    // The target is the slot right after the last to-add icon. With 5 columns and
                    // 7 icons it is column transferCellX(2), row 1.
                    int newIndex = toAddCount % getColumnCount();
                    int newCellX = transferCellX(newIndex);
                    int newCellY = toAddCount / getColumnCount();
                    int[] toPoint = new int[2];
                    toAddLayout.determineXY(newCellX, newCellY, toPoint);
                    int toX = toPoint[0] + location[0];
                    int toY = toPoint[1] + location[1];
                    toX += toAddLayout.getPaddingStart();
                    toY += toAddLayout.getPaddingTop();
                    addedLayout.removeView(view);
                    final Runnable onCompleteRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isAnimating = false;
                        }
                    };
                    isAnimating = true;

                    getDragLayer().animateItemToPosition(fromX, fromY, toX, toY, newCellX, newCellY,
                            2
                            , dragView, toAddLayout, onCompleteRunnable,
                            getColumnCount(), shadowCardView, false, toAddLayout.getItemCount());
                    if (fromIndex != addChildCount - 1) {
                        addedLayout.adjustItemPositions(fromIndex);
                    }
                    // The stored cell is updated after the animation starts; saveItemPosition then
                    // writes it with enabled 1.
                    DorroRiaInfo tag = (DorroRiaInfo) (view.getTag());
                    tag.setCellX(newCellX);
                    tag.setCellY(newCellY);
                    tag.setEnabled(1);
                    saveItemPosition(tag);
                } catch (Exception e) {
                    LogUtils.debug(TAG, "toAddLayout error = " + e);
                }
            }

        };
        toAddLayout.post(runnable);
    }

    /**
     * Merges the server list into local rows of type 1000 and above; it runs on the IO thread.
     * Rows present in both lists get the server's fields. Local-only rows are deleted unless added
     * (enabled 0). Server-only entries are inserted as enabled 1, available 0 and recorded in
     * reddotIds. For example, server {1001, 1002} against local {1002, 1003 enabled 1, 1004
     * enabled 0} updates 1002, deletes 1003, keeps 1004 and inserts 1001. The matching uses
     * DorroRiaInfo.equals.
     */
    private void upgradeLocalDeepLinkData(ArrayList<DorroRiaInfo> dataList) {
        if (dataList == null) {
            return;
        }
        LogUtils.debug(TAG, "upgradeLocalDeepLinkData:" + dataList.size());
        DorroRiaInfo info;
        ArrayList<DorroRiaInfo> localDeeplinkDatas = new ArrayList<>();
        final ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        try {
            //查询数据库已存在的入口（type >= 1000）
            cursor = cr.query(ProviderUris.QUICK_FUNCTION_URI, null, "type >=?",
                    new String[]{String.valueOf(1000)}, "enabled,celly,cellx");
            if (cursor != null && cursor.getCount() > 0) {
                int typeIndex = cursor.getColumnIndex("type");
                int enabledIndex = cursor.getColumnIndex("enabled");
                int serviceStateIndex = cursor.getColumnIndex("serviceState");
                int packageNameIndex = cursor.getColumnIndex("packageName");
                int jumpTypeIndex = cursor.getColumnIndex("jumpType");
                int jumpUrlIndex = cursor.getColumnIndex("jumpUrl");
                int iconUrlIndex = cursor.getColumnIndex("iconUrl");
                int serviceNameIndex = cursor.getColumnIndex("serviceName");
                int serviceIdIndex = cursor.getColumnIndex("serviceId");
                int versionIndex = cursor.getColumnIndex("version");
                int serviceTypeIndex = cursor.getColumnIndex("serviceType");
                int serviceVersionIndex = cursor.getColumnIndex("serviceVersion");

                while (cursor.moveToNext()) {
                    info = new DorroRiaInfo();
                    info.setType(cursor.getInt(typeIndex));
                    info.setEnabled(cursor.getInt(enabledIndex));
                    info.setServiceState(cursor.getInt(serviceStateIndex));
                    info.setPackageName(cursor.getString(packageNameIndex));
                    info.setJumpType(cursor.getInt(jumpTypeIndex));
                    info.setJumpUrl(cursor.getString(jumpUrlIndex));
                    info.setIconUrl(cursor.getString(iconUrlIndex));
                    info.setServiceName(cursor.getString(serviceNameIndex));
                    info.setServiceId(cursor.getInt(serviceIdIndex));
                    info.setVersion(cursor.getInt(versionIndex));
                    info.setServiceType(cursor.getInt(serviceTypeIndex));
                    info.setServiceVersion(cursor.getInt(serviceVersionIndex));
                    if (!localDeeplinkDatas.contains(info)) {
                        localDeeplinkDatas.add(info);
                        LogUtils.debug(TAG, "[initData] localInfo = " + info.toString());
                    }
                }
            }
            //与网络数据交集
            ArrayList<DorroRiaInfo> same = new ArrayList<>(dataList);
            same.retainAll(localDeeplinkDatas);
            ContentValues newValues;
            for (DorroRiaInfo temp : same) {
                newValues = new ContentValues();
                newValues.put("serviceState", temp.getServiceState());
                newValues.put("packageName", temp.getPackageName());
                newValues.put("jumpType", temp.getJumpType());
                newValues.put("jumpUrl", temp.getJumpUrl());
                newValues.put("iconUrl", temp.getIconUrl());
                newValues.put("serviceName", temp.getServiceName());
                newValues.put("serviceId", temp.getServiceId());
                newValues.put("version", temp.getVersion());
                newValues.put("serviceType", temp.getServiceType());
                newValues.put("serviceVersion", temp.getServiceVersion());
                cr.update(ProviderUris.QUICK_FUNCTION_URI, newValues, "type =?",
                        new String[]{String.valueOf(temp.getType())});
            }
            //网络差集
            localDeeplinkDatas.removeAll(same);
            for (DorroRiaInfo temp : localDeeplinkDatas) {
                int enabled = temp.getEnabled();
                if (enabled == 0) continue;//已添加列表中的入口不做移除操作
                String selection = "type =?";
                String[] selectionArgs = new String[]{String.valueOf(temp.getType())};
                cr.delete(ProviderUris.QUICK_FUNCTION_URI, selection, selectionArgs);
            }

            //网络数据差集
            dataList.removeAll(same);
            int cellX;
            int cellY;
            for (int index = 0; index < dataList.size(); index++) {
                DorroRiaInfo temp = dataList.get(index);
                newValues = new ContentValues();
                newValues.put("type", temp.getType());
                newValues.put("enabled", 1);
                newValues.put("available", 0);
                newValues.put("serviceState", temp.getServiceState());
                newValues.put("packageName", temp.getPackageName());
                newValues.put("jumpType", temp.getJumpType());
                newValues.put("jumpUrl", temp.getJumpUrl());
                newValues.put("iconUrl", temp.getIconUrl());
                newValues.put("serviceName", temp.getServiceName());
                newValues.put("serviceId", temp.getServiceId());
                newValues.put("version", temp.getVersion());
                newValues.put("serviceType", temp.getServiceType());
                newValues.put("serviceVersion", temp.getServiceVersion());
                // Provisional cells with a row width of five; once these red-dotted entries reach
                // the to-add list, the next load rewrites their cells through updatePositions.
                cellX = index % 5;
                cellY = index / 5;
                newValues.put("cellx", cellX);
                newValues.put("celly", cellY);
                cr.insert(ProviderUris.QUICK_FUNCTION_URI, newValues);
                reddotIds.add(temp.getType());
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, "query db fail", e);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Works on the IO thread and delivers its result on the main thread. The network is used only
     * when more than 1,800,000 ms have passed since the last stored timestamp, or when operationId
     * is positive. For example, a request 10 minutes earlier with operationId -1 emits false
     * without a request. The layout reloads only when parsing produced at least one entry, and
     * errors reaching the stream are only logged.
     */
    private void requestQFList(final int operationId) {
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> singleEmitter) throws Exception {
                long lastRequestTime = CommonUtils.getLong(QFSettingActivity.this, "mirafen_setting_prefs", "quick_function_setting_request_timestamp");
                long interval = System.currentTimeMillis() - lastRequestTime;
                boolean isRequestSuccess = false;
                if (interval > requestIntervalMs || operationId > 0) {//超过请求间隔或带有运营id时重新请求
                    String responseData = LanguageRequestClient.INSTANCE.requestDorroRiaList();
                    ArrayList result = parseNetworkData(responseData);
                    upgradeLocalDeepLinkData(result);
                    isRequestSuccess = result != null && result.size() > 0;
                }
                singleEmitter.onSuccess(isRequestSuccess);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isRequestSuccess) throws Exception {
                        if (isRequestSuccess) {
                            loadLayoutFromDb();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.printError(TAG, "requestQFList error", throwable);
                    }
                });
    }

    /**
     * Matches on the type column; loadLayoutFromDb passes the entry's type here.
     */
    private void resetServiceState(int serviceId) {
        final ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("serviceState", 0);
        cr.update(ProviderUris.QUICK_FUNCTION_URI, values, "type =?", new String[]{String.valueOf(serviceId)});
    }

    /**
     * The add-more row's title and arrow get alpha 1.0 when enabled and 0.3 when not; a part that
     * is absent is skipped.
     */
    private void updateMoreTextAlpha(View textView, Boolean visible) {
        VListContent textView1 = (VListContent) textView;
        TextView titleView = textView1.getTitleView();
        ImageView imageView = textView1.getArrowView();
        if (titleView != null) {
            if (visible) {
                textView1.getTitleView().setAlpha(1.0f);
            } else {
                textView1.getTitleView().setAlpha(0.3f);
            }
        }
        if (imageView != null) {
            if (visible) {
                textView1.getArrowView().setAlpha(1.0f);
            } else {
                textView1.getArrowView().setAlpha(0.3f);
            }
        }
    }

    /**
     * Gives entries consecutive cells in list order and writes each to the provider; for example,
     * with 5 columns the seventh entry (i = 6) gets column 1, row 1. Types of 100 and above are
     * matched on type plus comp. A failed write is logged and the loop goes on to the next entry.
     */
    private void updatePositions(ArrayList<DorroRiaInfo> infos) {
        LogUtils.debug(TAG, "start updatePosition");
        if (infos == null || infos.size() == 0) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            DorroRiaInfo info = infos.get(i);
            final ContentResolver contentResolver = getContentResolver();
            int type = info.getType();
            String compName = info.getCompName() == null ? null : info.getCompName().flattenToString();
            try {
                String whereClause = "type=?";
                String[] whereArgs = new String[]{String.valueOf(type)};
                if (type >= 100) {
                    whereClause = "type=? and comp=?";
                    whereArgs = new String[]{String.valueOf(type), compName};
                }
                ContentValues valuesUpdate = new ContentValues();
                int tempCellX = i % getColumnCount();
                int tempCellY = i / getColumnCount();
                info.setCellX(transferCellX(tempCellX));
                info.setCellY(tempCellY);
                valuesUpdate.put("cellx", transferCellX(tempCellX));
                valuesUpdate.put("celly", tempCellY);
                contentResolver.update(ProviderUris.QUICK_FUNCTION_URI, valuesUpdate, whereClause, whereArgs);
            } catch (Exception e) {
                LogUtils.exception(TAG, "update qf infos fail", e);
            }
        }
    }

    /**
     * Handles a view dropped into the added grid. Eight entries before the drop means the grid
     * becomes full. The rest runs only when the computed to-add gap index is not negative. It
     * closes the gap left by onDragStarted, swaps out the placeholder at the drop cell and adds
     * the view there. To-add icons are shifted unless the gap was at the end, and the entry is
     * then saved with enabled 0.
     */
    @Override
    public void onDropAdd(DorroRiaInfo info, View view) {
        if (view instanceof DorroRiaIconView) {
            ((DorroRiaIconView) view).setIconLocation(1);
        }
        if (addedLayout.getItemCount() == 8) {
            toAddLayout.onAddeAreaFull();
        }
        updateMoreTextAlpha(addMoreText, addedLayout.getItemCount() != 8);
        int info_cellx = info.getCellX();
        int info_celly = info.getCellY();
        int viewIndex = toAddLayout.getEmptyItemIndex();
        int newIndex = viewIndex % getColumnCount();
        // The row is kept and only the column is remapped; for example, with 5 columns index 7
        // becomes 1 * 5 + transferCellX(2).
        viewIndex = (viewIndex / getColumnCount()) * getColumnCount() + transferCellX(newIndex);
        int toAddViewCount = toAddLayout.getItemCount();
        LogUtils.debug(TAG, "onDropAdd toAddIndex:" + viewIndex);
        if (viewIndex >= 0) {
            toAddLayout.removeEmptyItem();
            int cellPosition = transferCellX(info_cellx) + getColumnCount() * info_celly;
            if (addedLayout.getChildByIndex(cellPosition) != null) {
                View originView = addedLayout.getChildByIndex(cellPosition);
                if (originView instanceof DorroRiaIconView) { //判断view类型
                    int addedLocation = ((DorroRiaIconView) originView).getIconLocation(); //判断是否是EmptyView
                    // Location code 3 marks a placeholder; only a placeholder is removed, so a
                    // real icon at that cell stays.
                    if (addedLocation == 3) {
                        addedLayout.removeViewByIndex(cellPosition);    //移除EmptyView
                    }
                }
            }
            QFLayoutParams mLayoutParams = new QFLayoutParams(info_cellx, info_celly);
            addedLayout.addView(view, mLayoutParams);
            addedLayout.requestLayout();
            if (viewIndex != toAddViewCount) {
                toAddLayout.adjustItemPositions(viewIndex - 1);
            }
            info.setCellX(info_cellx);
            info.setCellY(info_celly);
            info.setEnabled(0);
            saveItemPosition(info);
        }
    }

    /**
     * Returns -1 for a null info. With transferCellX leaving the column unchanged and 5 columns,
     * cell (3, 1) gives 8.
     */
    public int getIndexOf(DorroRiaInfo info) {
        int index = -1;
        if (info != null) {
            index = info.getCellY() * getColumnCount() + transferCellX(info.getCellX());
        }
        return index;
    }

    /**
     * Moves a to-add icon into the first free added slot with a flying animation. It is refused
     * while any move animates, and refused with a hint when nine entries are already added. When
     * the source grid empties, the completion hides it, and any other completion only clears the
     * flag. Later to-add icons shift back unless the icon was last, and the entry is saved with
     * enabled 0.
     */
    @Override
    public void addSelfToAddedArea(final View view) {
        if (isAnimating || toAddLayout.isItemAnimating()
                || addedLayout.isItemAnimating()) {
            LogUtils.warn(TAG, "addSelfToAddedArea but animating , can not add, mIsAnimating: " + isAnimating
                    + ", mToAddLayout.isItemAnimating(): " + toAddLayout.isItemAnimating()
                    + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            return;
        }

        int[] location = new int[2];
        location[0] = 0;
        location[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(toAddLayout, location);
        QFLayoutParams lp = (QFLayoutParams) view.getLayoutParams();

        int fromX = location[0] + lp.x;
        int fromY = location[1] + lp.y;

        fromX += toAddLayout.getPaddingStart();
        fromY += toAddLayout.getPaddingTop();

        // The icon's linear slot in the to-add grid, used to decide whether later icons need to
        // shift back.
        int oldIndex = lp.row * getColumnCount() + transferCellX(lp.column);
        int oldCount = toAddLayout.getItemCount();

        location[0] = 0;
        location[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, location);
        int newCount = addedLayout.getItemCount();
        if (newCount >= 9) {
            LogUtils.warn(TAG, "added area has already full");
            updateMoreTextAlpha(addMoreText, false);
            ToastUtils.show(this, getString(R.string.quick_function_setting_added_full_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (newCount == 8) {
            toAddLayout.onAddeAreaFull();
        }

        updateMoreTextAlpha(addMoreText, newCount != 8);
        // The first free added slot holds a placeholder (index equal to the item count), which is
        // removed before the icon arrives there.
        addedLayout.removeViewByIndex(newCount);
        // For example, with 4 entries added and 5 columns the target is column transferCellX(4),
        // row 0.
        int newIndex = newCount % getColumnCount();
        int newCellX = transferCellX(newIndex);
        int newCellY = newCount / getColumnCount();
        int[] toPoint = new int[2];
        addedLayout.determineXY(newCellX, newCellY, toPoint);
        int toX = toPoint[0] + location[0];
        int toY = toPoint[1] + location[1];
        toX += addedLayout.getPaddingStart();
        toY += addedLayout.getPaddingTop();
        toAddLayout.removeView(view);

        final Runnable runnable;
        if (toAddLayout.getChildCount() == 0) {
            runnable = () -> hideToAddLayout();
        } else {
            runnable = () -> clearAnimatingFlag();
        }

        isAnimating = true;
        getDragLayer().animateItemToPosition(fromX, fromY, toX, toY, newCellX, newCellY,
                1, view, addedLayout,
                runnable, getColumnCount(), shadowCardView, true, toAddLayout.getItemCount());
        if (oldIndex != oldCount - 1) {
            toAddLayout.adjustItemPositions(oldIndex);
        }
        DorroRiaInfo tag = (DorroRiaInfo) (view.getTag());
        tag.setCellX(newCellX);
        tag.setCellY(newCellY);
        tag.setEnabled(0);
        saveItemPosition(tag);
    }

    /**
     * Completion used when the last to-add icon has left: releases the animating flag and hides
     * the empty grid and its title.
     */
    private void hideToAddLayout() {
        isAnimating = false;
        toAddTitle.setVisibility(View.GONE);
        toAddLayout.setVisibility(View.GONE);
    }

    private void clearAnimatingFlag() {
        isAnimating = false;
    }

    /**
     * Posted to the main handler. Rows of type 100 and above are matched on type plus comp, and
     * others on type alone. A failure is only logged.
     */
    private void deleteItemFromDb(final DorroRiaInfo info) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ContentResolver cr = getContentResolver();
                String whereClause;
                String[] selectionArgs;
                try {
                    int type = info.getType();
                    if (type >= 100) {
                        whereClause = "type=? and comp=?";
                        selectionArgs = new String[]{String.valueOf(type), info.getCompName().flattenToString()};
                    } else {
                        whereClause = "type=?";
                        selectionArgs = new String[]{String.valueOf(info.getType())};
                    }

                    cr.delete(ProviderUris.QUICK_FUNCTION_URI, whereClause, selectionArgs);

                } catch (Exception e) {
                    LogUtils.exception(TAG, "update item in db error", e);
                }
            }

        };
        MainHandler.getHandler().post(runnable);
    }

    /**
     * The window's decor view, which hosts the reminder mask and floating icons above all content.
     */
    private ViewGroup getDecorView2() {
        return (ViewGroup) getWindow().getDecorView();
    }

    /**
     * Records the dragged view and its info, backing the info up before its cell is overwritten,
     * and resets both grids' end locations. A drag from the added grid detaches the view and
     * starts at once. A drag from the to-add grid needs fewer than nine added entries, leaves an
     * empty slot at its old index and gives the info the next added cell, which onDropAdd later
     * reads back.
     */
    @Override
    public void onDragStarted(View view, DorroRiaInfo info,
                                boolean dragLeft) {
        this.dragView = view;
        this.dragInfo = info;
        this.dragInfoBackup = info.clone();
        addedLayout.resetEndLocation();
        toAddLayout.resetEndLocation();
        if (dragController != null) {
            location[0] = 0;
            location[1] = 0;
            dragLayer.getDescendantCoordRelativeToSelf(view, location);
            final int x = location[0];
            final int y = location[1];
            if (dragLeft) {
                addedLayout.removeView(view);
                dragController.startDrag(x, y, addedLayout, view, 1.0f, 1.2f);
            } else {
                int addedViewCount = addedLayout.getItemCount();
                if (addedViewCount >= 9) {
                    return;
                }
                toAddLayout.removeView(view);
                toAddLayout.fillEmptyItem(info.getCellX() + info.getCellY() * getColumnCount());
                dragInfo.setCellX(transferCellX(addedViewCount % getColumnCount()));
                dragInfo.setCellY(addedViewCount / getColumnCount());
                view.setTag(dragInfo);
                dragController.startDrag(x, y, toAddLayout, view, 1.0f, 1.2f);
            }
        }
    }

    /**
     * Shifts the added grid's items to close up after the given index.
     */
    @Override
    public void onPositionsChanged(int index) {
        addedLayout.adjustItemPositions(index);
    }

    /**
     * Recomputes the chosen grid's location for a slot when index is not -1; with -1 it returns
     * the last computed value.
     */
    public int[] getLayoutLocation(boolean added, int index) {
        if (added) {
            if (index != -1) {
                addedLayout.calculateLoc(index);
            }
            return addedLayout.getLoc();
        } else {
            if (index != -1) {
                toAddLayout.calculateLoc(index);
            }
            return toAddLayout.getLoc();
        }
    }

    /**
     * Both grids take their column count from the added grid; 5 is used until that grid is bound.
     */
    public int getColumnCount() {
        return (addedLayout != null) ?
                addedLayout.getMaxWidthCount() : 5;
    }

    public DorroRiaInfo getDragInfoBackup() {
        return dragInfoBackup;
    }

    @Override
    public void initView() {
        setContentView(R.layout.quick_function_setting_layout);
    }
}
