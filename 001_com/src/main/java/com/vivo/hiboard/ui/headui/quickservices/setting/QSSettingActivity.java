/*
 * Runs the settings screen where the user arranges quick-service icons: a nine-slot "added" grid
 * of five columns sits above a RecyclerView of categories whose icons can be added. onCreate sets
 * the layout, builds the views, then loads data through CalendarCardCallback (presenter), whose
 * results come back through refreshQSLayout and refreshAddedLayout. currentState switches between
 * browsing and editing, and every icon location and the adapter mode follow it. Adds, removes and
 * drags animate through QSDragLayer under a shared isAnimating guard, then write each info's cell,
 * enabled flag and category to the provider on BackgroundHandler. Cancelling an edit replays a
 * saved list against the addedList baseline to restore the database and both views.
 */
package com.vivo.hiboard.ui.headui.quickservices.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.BezierPathFactory;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportCategory;
import com.vivo.hiboard.basemodules.report.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.QuickServiceClickEvent;
import com.vivo.hiboard.basemodules.message.QuickServiceEditEvent;
import com.vivo.hiboard.basemodules.message.QuickServiceUpdateEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.publicwidgets.EnableViewGroupAlpha;
import com.vivo.hiboard.basemodules.publicwidgets.tips.TipsPopup;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.hiboard.card.staticcard.utils.CardHighlighter;
import com.vivo.hiboard.tools.JsonUtils;
import com.vivo.hiboard.tools.TextPaintUtils;
import com.vivo.hiboard.log.core.Logger;
import com.vivo.mirafen.news.model.database.MiraFenProvider;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.hiboard.ui.headui.quickservices.manager.QuickServicesManager;
import com.vivo.hiboard.ui.headui.quickservices.utils.QuickServiceJumper;
import com.vivo.hiboard.ui.headui.quickservices.utils.QuickServicesDataUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragActivity;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragLayer;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSLayoutParams;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingToAddItem;
import com.vivo.hiboard.ui.headui.quickservices.widget.CydaViaIconView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.ShadowCardView;
import com.vivo.hiboard.ui.headui.quickservices.widget.DragController;
import com.vivo.hiboard.ui.headui.quickservices.widget.ToAddAdapter;
import com.vivo.hiboard.ui.widget.touch.ViewTouchUtils;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CydaViaIconView.ItemDragListener so icon views report drag start, add and remove back
 * to this activity; the overridden getDragLayer, getIconPositions and onCellsChanged are hooks
 * from QSDragActivity.
 */
public class QSSettingActivity
        extends QSDragActivity
        implements CydaViaIconView.ItemDragListener {
    private static final String TAG = "QSSettingActivity";
    /**
     * STATE_WORK is the browsing state. STATE_HELP is the edit state entered through setEditMode,
     * in which the title shows cancel and complete and the drag hint is visible.
     */
    private static final int STATE_WORK = 1;
    private static final int STATE_HELP = 2;
    /**
     * Static, so it survives the activity being recreated. onNightModeChange sets it, and the next
     * onCreate then skips the intent extras, so no tip or category jump repeats, and clears it
     * again.
     */
    private static boolean nightModeChanged = false;
    /**
     * Main-thread handler for delayed UI work such as the translucency conversion and the toast
     * guard reset; onDestroy removes everything still queued on it.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());
    private CydaViaLayout addedLayout;
    /**
     * Icon that currently shows its operation state. A touch on the drag layer, the edit button,
     * revertData and a matching click event each hide or clear it.
     */
    private CydaViaIconView operationIconView;
    private CydaViaInfo operationInfo;
    private boolean fromPush;
    private LinearLayoutManager layoutManager;
    private QSDragLayer dragLayer;
    private RecyclerView toAddRecyclerView;
    private DragController dragController;
    private BbkTitleView titleView;
    private CharSequence leftButtonDescription;
    private TextView residentText;
    private TextView dragText;
    /**
     * Info of the icon last dragged out of the added grid; onCellsChanged reads it to fill the
     * reorder report and sends empty fields while it is null.
     */
    private CydaViaInfo dragInfo;
    /**
     * Reused buffer for the dragged view's position in drag-layer coordinates; reset to 0,0 before
     * every drag start.
     */
    private int[] dragLocation = new int[2];
    /**
     * Guard held while an add, remove or remind animation runs. The add and remove paths refuse
     * new work while it is true, and each animation's end clears it.
     */
    private boolean isAnimating = false;
    private EnableViewGroupAlpha alphaGroup;
    /**
     * Set by every add and remove and cleared when the edit button is pressed; revertData restores
     * the category list from its snapshot only when this is true.
     */
    private boolean hasChanged;
    private boolean fromLifeServiceH5;
    /**
     * -1 means no icon is waiting to be pointed out to the user; remindUser and
     * remindWithAnimation reset it to -1 once used.
     */
    private long tipCydaViaId = -1;
    private String tipText = "";
    private String operationId;
    private String operationType;
    private ToAddAdapter adapter;
    /**
     * Loads data locally or from the network and makes the deep-enough list copies that the revert
     * path relies on.
     */
    private CalendarCardCallback presenter;
    /**
     * Report origin sent with every event; starts as "4" and is recomputed from operationType in
     * reportPageExposure.
     */
    private String origin = "4";
    /**
     * Count of real icons in the added grid; 9 means the grid is full, which greys the to-add side
     * and blocks further adds.
     */
    private int addedCount = 0;
    /**
     * Makes only the first refreshAddedLayout call record the addedList baseline, so later
     * rebuilds don't overwrite what a cancel restores to.
     */
    private boolean hasLoadedAdded = false;
    private View loadingView;
    private int currentState = STATE_WORK;
    /**
     * Limits the "full" toast in onAddMoreClicked to once per two seconds; resetAddMoreGuard
     * clears it.
     */
    private boolean fullHintShown;
    /**
     * Snapshot of the adapter's category data, taken when data first arrives and on each
     * edit-button press; revertData puts it back into the adapter.
     */
    private SparseArray<ArrayList<CydaViaInfo>> categoryInfoArray;
    /**
     * Copy of the added list as first loaded; revertData treats it as the state to return to.
     */
    private ArrayList<CydaViaInfo> addedList = new ArrayList<>();
    /**
     * Category index read from the launch URI; a value above 0 makes remindUser scroll the list
     * there instead of showing a tip.
     */
    private int category = -1;

    /**
     * Easing curve built from the two control points shown; all the height expand and collapse
     * animations share it.
     */
    Path interpolatorPath = BezierPathFactory.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 1f));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the centre enter animation in place of the default window transition; 0 leaves the
        // exit animation unspecified.
        overridePendingTransition(R.anim.activity_center_enter_anim, 0);
        // Sets the content view; it has to run before initViews, which looks up every view by id.
        registerHomeKeyReceiver();
        // Created before initViews, because initViews hands it to the drag layer and registers
        // addedLayout as a drop target.
        dragController = new DragController(this);
        initViews();
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // presenter must exist before initData at the end of onCreate, which posts work that calls
        // it.
        presenter = new CalendarCardCallback(this);
        Logger.debug(TAG, "onCreate mIsNightModeChanged: " + nightModeChanged);
        Intent intent = getIntent();
        // After a night-mode recreation the extras are ignored, so the tip, push flag and category
        // jump are not applied a second time.
        if (intent != null && !nightModeChanged) {
            tipCydaViaId = intent.getLongExtra("bubble_view_id", -1);
            tipText = intent.getStringExtra("bubble_tips");
            fromLifeServiceH5 = intent.getBooleanExtra("card_from_life_service_h5", false);
            operationId = intent.getStringExtra("operation_id");
            operationType = intent.getStringExtra("operation_type");
            fromPush = intent.getBooleanExtra("is_from_push", false);
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A missing query parameter reaches parseInt as null and throws
                    // NumberFormatException, which is caught, so category stays -1 and no jump
                    // happens.
                    category = Integer.parseInt(uri.getQueryParameter("quick_service_category"));
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "onCreate: e = " + e);
                }
            }
            Logger.debug(TAG, "onCreate: mCategory = " + category);
        }
        // Cleared on every create so only the recreation directly after a theme change skips the
        // extras.
        nightModeChanged = false;
        // Runs last because it needs both the presenter and the views built above.
        initData();
    }

    /**
     * Derives origin from the launch extras and reports the page exposure together with the
     * shortcuts and categories in the visible row range. Example: operationType "2" with a
     * non-empty tipText gives origin "3", "2" without one gives "2", "1" gives "6", and an empty
     * type or "4" gives "4". Any other type leaves origin at its current value.
     */
    private void reportPageExposure() {
        Map<String, String> map = new HashMap<>();
        boolean empty = TextUtils.isEmpty(operationType);
        if (!empty && !operationType.equals("4")) {
            if (operationType.equals("2") && !TextUtils.isEmpty(tipText)) {
                origin = String.valueOf(3);
            } else if (operationType.equals("2") && TextUtils.isEmpty(tipText)) {
                origin = String.valueOf(2);
            } else if (operationType.equals("1")) {
                origin = String.valueOf(6);
            }
        } else {
            origin = String.valueOf(4);
        }
        map.put("origin", origin);
        // The first and last visible positions come from the layout manager, so this is only
        // meaningful after the list has been laid out; refreshQSLayout posts the call for that
        // reason.
        map.put("shortcut_id", adapter.getVisibleShortcutIds(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
        map.put("category", adapter.getVisibleCategories(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
        // Page "1" is the browsing state and "2" the edit state.
        map.put("page", currentState != STATE_WORK ? "2" : "1");
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        ReportManager.getInstance().reportEvent(1, 0, "112|002|02|035", map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause: ");
        // Stops any drag in progress so it doesn't continue after the screen loses focus.
        dragController.cancelDrag();
    }

    /**
     * Does nothing but inflate the settings layout; onCreate calls it before any view lookup.
     */
    public void registerHomeKeyReceiver() {
        setContentView(R.layout.quick_services_setting_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turn the translucent window opaque
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                convertFromTranslucent(QSSettingActivity.this);
            }
        }, 300);
        // Repeats the same conversion at 1000 ms. Both posts sit on handler2, so onDestroy drops
        // whichever is still pending, and each onResume queues the pair again.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                convertFromTranslucent(QSSettingActivity.this);
            }
        }, 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the launch extras the same way onCreate does, apart from the category query
        // parameter, then reloads the added list through the presenter.
        if (intent != null) {
            tipCydaViaId = intent.getLongExtra("bubble_view_id", -1);
            tipText = intent.getStringExtra("bubble_tips");
            fromLifeServiceH5 = intent.getBooleanExtra("card_from_life_service_h5", false);
            operationId = intent.getStringExtra("operation_id");
            operationType = intent.getStringExtra("operation_type");
            fromPush = intent.getBooleanExtra("is_from_push", false);
        }
        presenter.loadAddedData();
    }

    @Override
    protected int getHomeKeyDelay() {
        return 0;
    }

    private void initViews() {
        dragLayer = findViewById(R.id.qs_drag_layer);
        // Any touch on the drag layer ends the operation state of the icon currently showing it.
        dragLayer.setTouchListener(new QSDragLayer.TouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                if (operationIconView != null) {
                    operationIconView.updateCydaViaOperationState(false);
                }
            }

        });
        dragLayer.setDragController(dragController);
        toAddRecyclerView = findViewById(R.id.to_add_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        toAddRecyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off so that rebinding a category row in place
        // (refreshRange, refreshCategory) redraws it directly instead of cross-fading.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) toAddRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new ToAddAdapter(this, this);
        toAddRecyclerView.setAdapter(adapter);
        toAddRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        titleView = findViewById(R.id.qs_setting_bbk_title);
        // Starts in the browsing state, so the title gets the icon-button padding.
        updateTitlePadding(true);
        titleView.showDivider(false);
        titleView.setCenterText(getString(R.string.quick_service_card_title));
        // Tapping the title jumps the category list back to its first row.
        titleView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddRecyclerView.scrollToPosition(0);
            }
        });
        titleView.showLeftButton();
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        ViewTouchUtils.setTouchEffect(titleView.getLeftButton(), 10);
        // In edit mode the left button is "cancel" and undoes the session through revertData; in
        // browsing mode it is "back" and leaves through exitPage.
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == STATE_HELP) {
                    revertData();
                } else {
                    exitPage();
                }

            }
        });
        ViewTouchUtils.setTouchEffect(titleView.getRightButton(), 0);
        if (ThemeManager.getInstance().isNightMode()) {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
        } else {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
        }
        // Each press toggles the state through setEditMode, which also reports the click. It also
        // drops any operation state, clears hasChanged, notifies the presenter and snapshots the
        // category data for a later cancel.
        titleView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(true);
                if (operationIconView != null) {
                    operationIconView.hideOperation();
                    operationInfo = null;
                    operationIconView = null;
                }
                hasChanged = false;
                presenter.onEnterEditMode();
                unregisterHomeKeyReceiver();
            }
        });
        titleView.showRightButton();
        titleView.getRightButton().setContentDescription(getResources().getString(R.string.quick_service_setting_activity_edit_btn_talkback));
        // Saved so setEditMode can put the back button's description back when leaving edit mode.
        leftButtonDescription = titleView.getLeftButton().getContentDescription();
        addedLayout = findViewById(R.id.quick_services_already_added);
        ViewTouchUtils.setTouchEffect((ShadowCardView) findViewById(R.id.shadowview_qs_setting_activity), 0);
        residentText = findViewById(R.id.quick_services_resident_text);
        dragText = findViewById(R.id.quick_services_drag);
        // Applies the browsing-state icon locations to both grids before any data arrives.
        updateLayoutState(currentState);
        adapter.setMode(currentState);
        addedLayout.setActivity(this);
        ViewTouchUtils.setTouchEffect(addedLayout, 0);
        // The added grid is the only drop target registered, so drags can only end on it.
        dragController.addDropTarget(addedLayout);
        addAddedScrollListener();
        try {
            // Loads a fallback font from a fixed system path; any failure, such as a missing file,
            // is caught and leaves the default typeface.
            dragText.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setFontWeight(dragText.getPaint(), 55);
        } catch (Exception e) {
            Logger.debug(TAG, "onFinishInflate: e = " + e);
        }
        // The background follows the theme only at creation; onNightModeChange updates just the
        // title icon.
        if (ThemeManager.getInstance().isNightMode()) {
            addedLayout.setBackgroundResource(R.drawable.quick_service_card_bg_setting_night);
        } else {
            addedLayout.setBackgroundResource(R.drawable.quick_service_card_bg_setting);
        }

    }

    /**
     * Acts only when the ROM version is 9.0; on other versions the title padding is never touched.
     * true adds a 10 dp end padding (browsing state, icon buttons) and false removes it (edit
     * state, text buttons).
     */
    private void updateTitlePadding(boolean direction) {
        if (DeviceUtils.getRomVersion() == 9.0f) {
            if (direction) {
                int margin = CardUtils.dp2px(this, 10f);
                titleView.setPadding(0, 0, margin, 0);
            } else {
                titleView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Undoes an edit session on BackgroundHandler. The saved "cancel_click" list is matched
     * against the addedList baseline: matched rows get their old cells back, unmatched rows are
     * deleted or disabled, and every baseline row left unmatched is written back. The views are
     * then rebuilt on the main thread.
     */
    private void revertData() {
        Logger.debug(TAG, "revertData: 111 ");
        Runnable revertRunnable = new Runnable() {
            @Override
            public void run() {
                // Returns without touching the database or the UI when nothing was saved; the
                // activity then stays in edit mode.
                ArrayList<CydaViaInfo> clickedQSList = QuickServicesDataUtils.getSavedList(QSSettingActivity.this, "cancel_click");
                if (clickedQSList == null) {
                    return;
                }
                // Starts with every baseline entry; each one matched below is removed, so whatever
                // remains was in the baseline but not in the saved list.
                ArrayList<CydaViaInfo> deletedList = new ArrayList<>(presenter.copyList(addedList));
                ContentResolver contentResolver = getContentResolver();
                for (CydaViaInfo info : clickedQSList) {
                    CydaViaInfo update = null;
                    for (int i = 0; i < addedList.size(); i++) {
                        CydaViaInfo addInfo = addedList.get(i);
                        // Type 100 entries are matched by their flattened component name because
                        // several share one type; all other types are matched by type alone.
                        if (info.getType() == 100) {
                            if (addInfo.getCompName() != null && info.getCompName() != null
                                    && TextUtils.equals(addInfo.getCompName().flattenToString(), info.getCompName().flattenToString())) {
                                update = addInfo;
                                deletedList.remove(addInfo);
                                break;
                            }
                        } else {
                            if (addInfo.getType() == info.getType()) {
                                update = addInfo;
                                deletedList.remove(addInfo);
                                break;
                            }
                        }
                    }
                    // A match means the icon was in the grid before editing, so only its old cellx
                    // and celly are restored.
                    if (update != null) {
                        ContentValues values = new ContentValues();
                        values.put("cellx", update.getCellX());
                        values.put("celly", update.getCellY());
                        if (info.getType() == 100) {
                            contentResolver.update(MiraFenProvider.QUICK_SERVICES_INFO_URI, values,
                                    "type=? and comp=?", new String[]{String.valueOf(info.getType()), info.getCompName().flattenToString()});
                        } else {
                            contentResolver.update(MiraFenProvider.QUICK_SERVICES_INFO_URI, values,
                                    "type=?", new String[]{String.valueOf(info.getType())});
                        }
                        Logger.debug(TAG, "run:  update = " + update);
                    } else {
                        Logger.debug(TAG, "run:  " + info);
                        if (info.getType() == 100) {
                            contentResolver.delete(MiraFenProvider.QUICK_SERVICES_INFO_URI,
                                    "type=? and comp=?",
                                    new String[]{String.valueOf(info.getType()), info.getCompName().flattenToString()});
                            Logger.debug(TAG, "run: =============== delete app = " + info);
                        } else {
                            info.setEnabled(1);
                            updateInfoInDb(info);
                            Logger.debug(TAG, "run: =============== delete qsinfo = " + info);
                        }
                    }
                }
                Logger.debug(TAG, "run:  list size = " + deletedList.size());
                // Baseline entries missing from the saved list get their full row written back:
                // type 100 rows are inserted again with their component, and other types are
                // updated in place by type.
                if (deletedList.size() > 0) {
                    for (int i = 0; i < deletedList.size(); i++) {
                        CydaViaInfo info = deletedList.get(i);
                        ContentValues values = new ContentValues();
                        values.put("type", info.getType());
                        values.put("category", info.getCategory());
                        values.put("orderInCategory", info.getOrderInCategory());
                        values.put("categoryName", info.getCategoryName());
                        values.put("cellx",info.getCellX());
                        values.put("celly",info.getCellY());
                        values.put("enabled",info.getEnabled());
                        values.put("serviceState",info.getServiceState());
                        values.put("packageName",info.getPackageName());
                        values.put("jumpType",info.getJumpType());
                        values.put("jumpUrl",info.getJumpUrl());
                        values.put("iconUrl",info.getIconUrl());
                        values.put("serviceName",info.getServiceName());
                        values.put("shortName",info.getShortName());
                        values.put("longName",info.getLongName());
                        values.put("serviceId",info.getServiceId());
                        values.put("serviceType",info.getServiceType());
                        values.put("version",info.getVersion());
                        values.put("standbyRpkLink",info.getStandbyRpkLink());
                        values.put("standbyRpkPackage",info.getStandbyRpkPackage());
                        values.put("standbyH5",info.getStandbyH5());
                        if (info.getType() == 100) {
                            values.put("comp", info.getCompName().flattenToString());
                            Logger.debug(TAG, "run: insert app " + info);
                            contentResolver.insert(MiraFenProvider.QUICK_SERVICES_INFO_URI, values);
                        } else {
                            contentResolver.update(MiraFenProvider.QUICK_SERVICES_INFO_URI, values,
                                    "type=?", new String[]{String.valueOf(info.getType())});
                            Logger.debug(TAG, "run: insert update qsinfo " + info);
                        }
                    }
                }
                // View work has to run on the main thread, so it is posted to handler2 after all
                // database writes above have been issued.
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAddedLayout(new ArrayList<>(presenter.copyList(addedList)));
                        // Category data is restored only when an add or remove happened, since the
                        // snapshot was taken at the edit-button press.
                        if (hasChanged) {
                            adapter.setData(presenter.copyCategoryData(categoryInfoArray));
                        }
                        // currentState is STATE_HELP here, so this toggles back to browsing and
                        // sends the button-click report.
                        setEditMode(true);
                        if (operationIconView != null) {
                            operationIconView.hideOperation();
                            operationInfo = null;
                            operationIconView = null;
                        }
                    }
                });
            }
        };
        BackgroundHandler.getInstance().post(revertRunnable);
    }

    private void exitPage() {
        // When the page was opened from the life-service H5 page, a broadcast is sent on the way
        // out. Its action name suggests returning to the mirafen.
        if (fromLifeServiceH5) {
            Intent intent = new Intent();
            intent.setAction("action_direct_move_to_mirafen");
            sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Receives the view group whose clicks are disabled while the grid is full; it stays null
     * until set, so every use below checks it.
     */
    public void setEnableAlphaGroup(EnableViewGroupAlpha enableAlphaGroup) {
        alphaGroup = enableAlphaGroup;
    }

    /**
     * A QuickServiceEditEvent switches to edit mode from browsing; it is ignored while already
     * editing. skipReport suppresses the button-click report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterManageState(QuickServiceEditEvent event) {
        Logger.debug(TAG, "onEnterManageState");
        if (currentState == STATE_HELP) {
            Logger.debug(TAG, "mCurrentState == STATE_MANAGE");
            return;
        }
        if (event.isSkipReport()) {
            setEditMode(false);
        } else {
            setEditMode(true);
        }
    }

    private void addAddedScrollListener() {
        toAddRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Toggles between the two states and restyles the title to match. Entering edit turns both
     * title buttons into themed text, cancel and complete; leaving restores the edit icon for the
     * current theme, the back arrow and its saved description. The adapter and every added icon
     * then follow the new state, and the click is reported when reportBtnClick is true.
     */
    public void setEditMode(boolean reportBtnClick) {
        // Stops a running fling first, so the visible range doesn't move while the layouts change.
        toAddRecyclerView.stopScroll();
        if (currentState == STATE_WORK) {
            //到编辑态
            currentState = STATE_HELP;
            titleView.setRightButtonText(getString(R.string.quick_services_setting_complete_text));
            titleView.getRightButton().setTextColor(getColor(R.color.fos11_theme_color));
            updateLayoutState(STATE_HELP);
            titleView.setLeftButtonText(getString(R.string.cancel));
            titleView.getLeftButton().setContentDescription(getString(R.string.cancel));
            titleView.getLeftButton().setTextColor(getColor(R.color.fos11_theme_color));
            updateTitlePadding(false);
        } else {
            //到非编辑态
            currentState = STATE_WORK;
            if (ThemeManager.getInstance().isNightMode()) {
                titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
            } else {
                titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
            }
            titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
            titleView.getLeftButton().setContentDescription(leftButtonDescription);
            ViewTouchUtils.setTouchEffect(titleView.getLeftButton(), 10);
            updateLayoutState(STATE_WORK);
            updateTitlePadding(true);
        }
        adapter.setMode(currentState);
        updateIconLocations();
        if (reportBtnClick) {
            Map<String, String> map = new HashMap<>();
            map.put("button", "4");
            map.put("shortcut", "");
            map.put("origin", origin);
            if (!TextUtils.isEmpty(operationId)) {
                map.put("operation_id", operationId);
            }
            if (!TextUtils.isEmpty(operationType)) {
                map.put("operation_type", operationType);
            }
            ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
        }
    }

    /**
     * Sets the added grid's and the adapter's icon-location codes for the given state; the drag
     * hint is shown only in the edit state.
     */
    private void updateLayoutState(int action) {
        if (action == STATE_WORK) {
            addedLayout.setLocation(5);
            adapter.setItemIconLocation(6);
            dragText.setVisibility(View.GONE);
        } else {
            addedLayout.setLocation(1);
            adapter.setItemIconLocation(2);
            dragText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The window's decor view, used to float overlays and the loading view above the whole screen.
     */
    private ViewGroup getDecorView2() {
        return (ViewGroup) (getWindow().getDecorView());
    }

    /**
     * A view can have only one parent, and addView throws otherwise, so the view is first removed
     * from whichever parent holds it.
     */
    private View attachToDecor(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        getDecorView2().addView(view);
        return view;
    }

    /**
     * Removes the view only when its parent is the decor view; a null view or one held by another
     * parent is left alone.
     */
    private void detachFromDecor(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            if (view.getParent() == getDecorView2()) {
                getDecorView2().removeView(view);
            }
        }
    }

    /**
     * Pads the grid up to nine cells with empty icons. Example: with 6 real items, positions 6, 7
     * and 8 are added; position 6, the first free slot, gets location 7 and the other two get
     * location 3.
     */
    private void fillAddedPlaceholders() {
        int itemCount = addedLayout.getItemCount();
        int first = itemCount;
        for (; first < 9; first++) {
            //空位
            boolean lastPosition = first == itemCount;
            addPlaceholderItem(first, lastPosition);
        }
        addedLayout.requestLayout();
    }

    /**
     * Maps the position to a five-column cell: position 7 gives cellX 2, cellY 1. The view is
     * inflated without a parent, so its layout params come only from the QSLayoutParams passed to
     * addView.
     */
    private void addPlaceholderItem(int position, boolean lastPosition) {
        int cellX = position % 5;
        int cellY = position / 5;
        QSLayoutParams layoutParams = new QSLayoutParams(cellX, cellY);
        CydaViaIconView iconLayout = (CydaViaIconView) LayoutInflater.from(QSSettingActivity.this).inflate(R.layout.quick_services_icon_in_setting_added, null);
        if (lastPosition) {
            iconLayout.setIconLocation(7);
        } else {
            iconLayout.setIconLocation(3);
        }
        iconLayout.getIconView().setBackground(null);
        addedLayout.addView(iconLayout, layoutParams);
    }

    /**
     * Asks addedLayout to remove the entries at indices after endCellIndex through 8, then refills
     * empty slots from the current item count. Example: endCellIndex 4 removes indices 5 to 8.
     */
    private void removeAddedItemsFrom(int endCellIndex) {
        int startCellIndex = endCellIndex + 1;
        for (int i = startCellIndex; i < 9; i++) {
            addedLayout.removeViewByIndex(i);
        }
        fillAddedPlaceholders();
    }

    /**
     * Chooses the to-add data source on a background thread: the local copy is used when the last
     * request time stored in prefs is at most 3 600 000 ms (one hour) old. Otherwise the loading
     * view is shown and a network request is made. The added grid is filled on the calling thread.
     */
    private void initData() {
        Runnable loadRunnable = new Runnable() {
            @Override
            public void run() {
                String requestTimeStr = PrefsUtils.getString(QSSettingActivity.this, "mirafen_setting_prefs", "quick_services_setting_request_time");
                if (!TextUtils.isEmpty(requestTimeStr) && System.currentTimeMillis() - Long.parseLong(requestTimeStr) <= 3600000L) {
                    Logger.debug(TAG, "initData load local data");
                    presenter.loadLocalData();
                    presenter.loadLocalAddedData();
                } else {
                    // The runnable runs on BackgroundHandler, so the loading view has to be shown
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView();
                        }
                    });
                    if (presenter != null) {
                        presenter.requestData();
                    } else {
                        Logger.debug(TAG, "initData mPresenter is null");
                    }
                }
            }
        };
        BackgroundHandler.getInstance().post(loadRunnable);
        // Uses the added list already held by QuickServicesManager's card when every link in that
        // chain is present; otherwise the presenter loads it.
        if (QuickServicesManager.getInstance() == null || QuickServicesManager.getInstance().getCydaViaCard() == null
                || QuickServicesManager.getInstance().getCydaViaCard().getAddedQuickServiceInfoList() == null) {
            presenter.loadAddedData();
        } else {
            ArrayList<CydaViaInfo> addedCydaViaInfoList = QuickServicesManager.getInstance().getCydaViaCard().getAddedQuickServiceInfoList();
            // Entries of type -1 are empty slots; they are dropped because fillAddedPlaceholders
            // builds its own.
            addedCydaViaInfoList.removeIf(info -> isPlaceholderInfo(info));
            refreshAddedLayout(addedCydaViaInfoList);
        }
    }

    private static boolean isPlaceholderInfo(CydaViaInfo info) {
        return info.getType() == -1;
    }

    /**
     * Removes any previous loading view from the decor first, so repeated calls don't stack
     * overlays. Typeface or colour failures are logged and the view is attached anyway.
     */
    private void showLoadingView() {
        detachFromDecor(loadingView);
        loadingView = LayoutInflater.from(this).inflate(R.layout.ls_loading_layout, null);
        ProgressLayout mProgressLayout = loadingView.findViewById(R.id.progress_bar_layout);
        try {
            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            mProgressLayout.getLoadingText().setTypeface(typeface);
            if (DeviceUtils.useBottomLoadingColor()) {
                mProgressLayout.getLoadingText().setTextColor(getResources().getColor(R.color.loading_text_color_bottom, null));
            }
        } catch (Throwable e) {
            Logger.exception(TAG, "create Typeface sans-serif-medium error", e);
        }
        attachToDecor(loadingView);
    }

    /**
     * Entry point for the to-add data: it removes the loading view and fills the list. The
     * exposure report and the tip are posted, so they run after the current main-thread work, when
     * the adapter already has its data.
     */
    public void refreshQSLayout(ArrayList<CydaViaInfo> toAddLSList) {
        Logger.debug(TAG, "refreshQSLayout toAddLSList: " + toAddLSList.size());
        detachFromDecor(loadingView);
        refreshToAddLayout(toAddLSList);
        handler2.post(new Runnable() {
            @Override
            public void run() {
                reportPageExposure();
                remindUser();
            }
        });
    }

    /**
     * Rebinds only the rows currently visible so they pick up new resources; rows off screen are
     * rebound when they scroll in.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toAddRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = toAddRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                adapter.refreshRange(firstPosition, lastPosition);
            }
        }
    }

    /**
     * Stores the added grid's info list as JSON; a serialisation failure is logged and nothing is
     * stored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            Logger.debug(TAG, "onSaveInstanceState: ");
            outState.putString("jsonStr", JsonUtils.toJson(addedLayout.getInfoList()));
        } catch (Exception e) {
            Logger.debug(TAG, "onSaveInstanceState: e = " + e);
        }
    }

    /**
     * Rebuilds the added grid from the saved JSON when present; an empty string or a parse failure
     * leaves the grid as initData built it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            String infoJson = savedInstanceState.getString("jsonStr", "");
            if (!TextUtils.isEmpty(infoJson)) {
                refreshAddedLayout((ArrayList<CydaViaInfo>) JsonUtils.fromJson(infoJson, new TypeToken<ArrayList<CydaViaInfo>>() {
                }.getType()));
            }
            Logger.debug(TAG, "onRestoreInstanceState: restore addedlayout ");
        } catch (Exception e) {
            Logger.debug(TAG, "onRestoreInstanceState: e = " + e);
        }
    }

    /**
     * Replaces the addedList baseline with a presenter copy of the given list, so later edits to
     * the caller's list don't change it.
     */
    public void setAddedListCopy(ArrayList<CydaViaInfo> list) {
        addedList = presenter.copyList(list);
    }

    /**
     * Snapshots the adapter's category data for revertData. An empty or missing data set keeps the
     * previous snapshot. The method doesn't touch any receiver.
     */
    public void unregisterHomeKeyReceiver() {
        if (adapter != null) {
            SparseArray<ArrayList<CydaViaInfo>> categoryInfoArray = adapter.getData();
            if (categoryInfoArray != null && categoryInfoArray.size() > 0) {
                this.categoryInfoArray = presenter.copyCategoryData(categoryInfoArray);
            }
        }
    }

    /**
     * Rebuilds the added grid from scratch: one icon per info at its stored cell, styled for the
     * current state, followed by placeholders up to nine. It then syncs the adapter's full flag
     * and alphaGroup clicks with the count. A null list is ignored.
     */
    public void refreshAddedLayout(ArrayList<CydaViaInfo> addedLSList) {
        if (addedLSList == null) {
            Logger.debug(TAG, "refreshAddedLayout: addedLSList is null!!!");
            return;
        }
        // Only the first non-null list becomes the revert baseline; later rebuilds, such as on
        // restore or new intent, leave it alone.
        if (!hasLoadedAdded) {
            hasLoadedAdded = true;
            addedList.clear();
            addedList = new ArrayList<>(presenter.copyList(addedLSList));
        }
        addedCount = addedLSList.size();
        if (addedLayout != null) {
            addedLayout.removeAllViews();
            if (addedLSList.size() > 0) {
                for (CydaViaInfo info : addedLSList) {
                    int cellX = info.getCellX();
                    int cellY = info.getCellY();
                    QSLayoutParams layoutParams = new QSLayoutParams(cellX, cellY);
                    CydaViaIconView icon = (CydaViaIconView) (LayoutInflater.from(this).inflate(R.layout.quick_services_icon_in_setting_added, addedLayout, false));
                    icon.setQSInfo(info);
                    if (currentState == STATE_WORK) {
                        icon.setIconLocation(5);
                    } else {
                        icon.setIconLocation(1);
                    }
                    icon.setIconType();
                    // Each real icon reports its drag, add and remove back to this activity;
                    // placeholders get no listener.
                    icon.setOnItemDragListener(this);
                    addedLayout.addView(icon, layoutParams);
                }
                addedLayout.requestLayout();
            }

            fillAddedPlaceholders();

            // Exactly 9 real icons marks the grid full, which the adapter uses to grey the to-add
            // icons.
            adapter.setAddedFull(addedCount == 9);

            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(addedCount != 9);
            }
        }
    }

    /**
     * Groups the infos by category into the adapter and keeps a copy for revertData; the list is
     * hidden when there is nothing to add. When the added grid is already full, the adapter is
     * marked full 200 ms later, after the new rows bind.
     */
    public void refreshToAddLayout(ArrayList<CydaViaInfo> clickCydaViaData) {
        SparseArray<ArrayList<CydaViaInfo>> allCategory = presenter.groupByCategory(new ArrayList<>(clickCydaViaData));
        if (clickCydaViaData.size() > 0 && adapter != null) {
            if (toAddRecyclerView.getVisibility() != View.VISIBLE) {
                toAddRecyclerView.setVisibility(View.VISIBLE);
            }
            categoryInfoArray = presenter.copyCategoryData(allCategory);
            adapter.setData(allCategory);
        } else {
            toAddRecyclerView.setVisibility(View.GONE);
        }

        if (addedCount == 9) {
            if (adapter != null) {
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setAddedFull(true);
                    }
                }, 200);
            }
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(false);
            }
        } else {
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(true);
            }
        }
    }

    /**
     * Moves every added icon to the location code of the current state, with the second argument
     * true, and tells the adapter the new state and how many icons are added.
     */
    public void updateIconLocations() {
        ArrayList<CydaViaIconView> iconViewList = addedLayout.getIconViewList();
        for (CydaViaIconView iconView : iconViewList) {
            if (currentState == STATE_WORK) {
                iconView.setIconLocation(5, true);
            } else {
                iconView.setIconLocation(1, true);
            }
        }
        adapter.updateState(currentState, iconViewList.size());
    }

    /**
     * Points the user at something once the list is ready. A category above 0 from the launch URI
     * scrolls there and discards any tip. Otherwise a pending icon id scrolls to its info's
     * category index and then highlights it, showing tip text when present. Either way the tip is
     * cleared so it is not shown twice.
     */
    private void remindUser() {
        Logger.debug(TAG, "[remindUser] mTipCydaViaId = " + tipCydaViaId + ", mCategory = " + category);
        if (category > 0) {
            try {
                if (category < adapter.getItemCount()) {
                    toAddRecyclerView.smoothScrollToPosition(category);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "remindUser: e = " + e);
            }
            tipCydaViaId = -1;
            tipText = "";
        } else {
            if (tipCydaViaId != -1) {
                try {
                    // findInfoByType may return null; the resulting exception is caught and
                    // logged, and the highlight below still runs and reports "not supported"
                    // itself.
                    CydaViaInfo info = adapter.findInfoByType((int) tipCydaViaId);
                    int position = info.getCategory();
                    if (position < adapter.getItemCount()) {
                        toAddRecyclerView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "remindUser: e = " + e);
                }
                if (TextUtils.isEmpty(tipText)) {
                    remindQuickServiceById(tipCydaViaId);
                } else {
                    remindWithTips(tipCydaViaId, tipText);
                }
                tipCydaViaId = -1;
                tipText = "";
            }
        }
    }

    /**
     * Push-launched tip: an optional popup above the icon with offsets of 18 dp and -19 dp, then
     * the highlighter dims the rest of the window around the icon. isAnimating is released
     * straight away.
     */
    private void showTipAndGuide(CydaViaIconView iconToOperate, String tipText) {
        if (!TextUtils.isEmpty(tipText)) {
            new TipsPopup().show(QSSettingActivity.this, iconToOperate, tipText, CardUtils.dp2px(this, 18f), CardUtils.dp2px(this, -19f));
        }
        new CardHighlighter(QSSettingActivity.this, getDecorView2()).highlight(iconToOperate, true);
        isAnimating = false;
    }

    /**
     * Shows optional tip text on the icon, then draws attention to it. In a right-to-left locale
     * only the highlighter runs, after 600 ms; otherwise remindWithAnimation scales the icon from
     * 1 to 1.15 over a dimmed overlay.
     */
    private void showTipWithAnimation(CydaViaIconView iconToOperate, String tipText) {
        if (!TextUtils.isEmpty(tipText)) {
            iconToOperate.showQuickServiceTipText(tipText, true);
        }
        // Right-to-left locale
        if (isLayoutRtl()) {
            toAddRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CardHighlighter(QSSettingActivity.this, getDecorView2()).highlight(iconToOperate, true);
                    isAnimating = false;
                }
            }, 600L);
        } else {
            int category = iconToOperate.getItemInfo().getCategory();
            CydaViaLayout toAddLayout = adapter.getLayoutByCategory(category);
            remindWithAnimation(toAddLayout, iconToOperate, 1f, 1.15f);
        }
    }

    @Override
    public QSDragLayer getDragLayer() {
        return dragLayer;
    }

    @Override
    public int[] getIconPositions() {
        // Cell positions of the added grid, read by the drag activity base.
        return addedLayout.getLoc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy: ");
        // Nulled after destroy so later callbacks such as onItemDragStart see no controller and
        // skip the drag.
        if (dragController != null) {
            dragController.destroy();
            dragController = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops all pending handler2 work, including the translucency calls and the toast guard
        // reset; posts made on dragLayer or the RecyclerView are not covered.
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Lifts an added icon into a drag: its position is converted to drag-layer coordinates before
     * it is removed from addedLayout, because removal detaches it. The grid is told which info
     * left before the controller starts the drag.
     */
    @Override
    public void onItemDragStart(View view, CydaViaInfo info) {
        dragInfo = info;
        if (dragController != null) {
            dragLocation[0] = 0;
            dragLocation[1] = 0;
            dragLayer.getDescendantCoordRelativeToSelf(view, dragLocation);
            int x = dragLocation[0];
            int y = dragLocation[1];
            addedLayout.removeView(view);
            addedLayout.setDragStartInfo(info);
            dragController.startDrag(x, y, addedLayout, view, 1f, 1.2f);
        }
    }

    /**
     * Any add marks the session changed. Icons shown in a recommend row go through
     * addRecommendToAdded, which also handles their copy elsewhere in the list; all others go
     * through addSelfToAddedArea.
     */
    @Override
    public void onItemAdd(View dropView, CydaViaInfo info) {
        int iconType = info.getType();
        int defaultCategory = info.getCategory();
        hasChanged = true;
        if (info.isRecommendShow()) {
            addRecommendToAdded(dropView, info);
        } else {
            addSelfToAddedArea(dropView, iconType, defaultCategory);
        }
    }

    /**
     * Adds an icon that appears both in a recommend row and in its own category. The tapped icon
     * flies to the next free added cell, its counterpart in the other row is removed too when that
     * row is bound, and the info is stored under the non-recommend category. Nothing happens while
     * another animation runs.
     */
    private void addRecommendToAdded(View dropView, CydaViaInfo info) {
        if (isAnimating || addedLayout.isItemAnimating()) {
            Logger.warn(TAG, "addRecommendToAdded but animating , can not add, mIsAnimating: " + isAnimating + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            logOperation("add icon " + info.getType(), "recommend area item is animating", 1);
            return;
        }
        CydaViaLayout clickedQuickServiceLayout = adapter.getLayoutByCategory(info.getCategory());
        CydaViaIconView dropIconView = (CydaViaIconView) dropView;
        // Decides which side was tapped. From the recommend row the counterpart is looked up by
        // type; from a normal row its recommend copy is.
        boolean isRecommendShow = CydaViaInfo.isRecommendCategory(info.getCategory());
        int iconType = info.getType();
        CydaViaInfo unClickedCydaViaInfo;
        if (isRecommendShow) {
            unClickedCydaViaInfo = adapter.findInfoByType(iconType);
        } else {
            unClickedCydaViaInfo = adapter.findRecommendInfoByType(iconType);
        }
        // With no counterpart the icon is added as a plain item from its own category.
        if (unClickedCydaViaInfo == null) {
            Logger.debug(TAG, "addSelfToAddedAreaFromRecommend unClickedCydaViaInfo is null, +clickedCategory = " + info.getCategory() + "; iconType = " + iconType);
            logOperation("add icon " + iconType, "recommend is null", 1);
            addSelfToAddedArea(dropView, iconType, info.getCategory());
            return;
        }
        CydaViaLayout unClickedQuickServiceLayout = adapter.getLayoutByCategory(unClickedCydaViaInfo.getCategory());
        int clickedCategory = info.getCategory();
        int unClickedCategory = unClickedCydaViaInfo.getCategory();
        // Whichever side was tapped, the category and name saved are those of the non-recommend
        // copy.
        int category = isRecommendShow ? unClickedCategory : clickedCategory;
        String categoryName = isRecommendShow ? unClickedCydaViaInfo.getCategoryName() : info.getCategoryName();
        // Item count before removal; 1 means the tapped row becomes empty, and its footer
        // collapses once the flight ends.
        int fromIndex = clickedQuickServiceLayout.getItemCount();
        int infoIndexInList = clickedQuickServiceLayout.getInfoIndexInList(info);
        int[] iconLoc = new int[2];
        getDragLayer().getDescendantCoordRelativeToSelf(clickedQuickServiceLayout, iconLoc);
        QSLayoutParams params = (QSLayoutParams) dropIconView.getLayoutParams();
        int cellX = params.x;
        int cellY = params.y;
        // Start point of the flight in drag-layer coordinates: the layout's position plus the
        // icon's params x and y plus the layout padding.
        int x = iconLoc[0] + cellX + clickedQuickServiceLayout.getPaddingStart();
        int y = iconLoc[1] + cellY + clickedQuickServiceLayout.getPaddingTop();

        int addedItemCount = addedLayout.getItemCount();
        iconLoc = new int[2];
        iconLoc[0] = 0;
        iconLoc[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, iconLoc);

        int itemCount = addedLayout.getItemCount();
        int toIndex = itemCount;
        // The next free index equals the current item count, so 9 or more means there is no free
        // cell; the user gets a toast and nothing changes.
        if (toIndex >= 9) {
            Logger.warn(TAG, "added area has already full");
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(false);
            }
            ToastUtils.show(this, getString(R.string.quick_services_setting_added_full_hint), Toast.LENGTH_SHORT);
            return;
        }
        // Index 8 is the last free cell, so this add fills the grid and the to-add side is greyed
        // before the flight starts.
        if (toIndex == 8) {
            adapter.setAddedFull(true);
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(false);
            }
        } else {
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(true);
            }
        }

        // Removes the placeholder at the target index so the flying icon can land in that cell.
        addedLayout.removeViewByIndex(toIndex);

        // Example: toIndex 7 gives cell (2, 1) in the five-column grid.
        int cellXInAddedLayout = toIndex % 5;
        int cellYInAddedLayout = toIndex / 5;
        cellX = toIndex % params.getColumnCount();
        cellY = toIndex / params.getColumnCount();
        int[] xyInLayout = new int[2];
        addedLayout.determineXY(cellX, cellY, xyInLayout);
        // Landing point: the cell position plus the grid's offset and padding, moved back by half
        // the size difference between the setting-size and normal icon dimensions so the icon
        // stays centred.
        int toX = xyInLayout[0] + iconLoc[0] + addedLayout.getPaddingStart() - (getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_width) - getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_width)) / 2;
        int toY = xyInLayout[1] + iconLoc[1] + addedLayout.getPaddingTop() - (getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_height) - getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_height)) / 2;
        // The counterpart row is not bound, so only the tapped icon animates. Both categories
        // still drop the type from the adapter data when the flight ends.
        if (unClickedQuickServiceLayout == null) {
            Logger.debug(TAG, "unClickedQuickServiceLayout == null");
            clickedQuickServiceLayout.removeView(dropIconView);
            Runnable finishRunnable = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    if (fromIndex == 1) {
                        QSSettingToAddItem toAddItem = adapter.getItemByCategory(clickedCategory);
                        if (toAddItem != null) {
                            hideFooterView(toAddItem);
                        }
                    }
                    //更新hashmap
                    adapter.removeInfo(clickedCategory, iconType);
                    adapter.removeInfo(unClickedCategory, iconType);
                    addedCount++;
                    // Removes the entries after the previous item count and refills placeholders
                    // behind the newly landed icon.
                    removeAddedItemsFrom(addedItemCount);
                }
            };
            isAnimating = true;
            getDragLayer().animateItemToPosition(x, y, toX, toY, cellXInAddedLayout, cellYInAddedLayout, 1, dropIconView, addedLayout, finishRunnable);
            // Closes the gap when the tapped icon was not the last one in its row.
            if (infoIndexInList != fromIndex - 1) {
                clickedQuickServiceLayout.adjustItemPositionForward(infoIndexInList);
            }
            info.setCategory(category);
            info.setCategoryName(categoryName);
            info.setRecommendShow(false);
            info.setOrderInRecommendCategory(-1);
            info.setCellX(cellXInAddedLayout);
            info.setCellY(cellYInAddedLayout);
            // enabled 0 keeps the info out of the to-add list once it is written to the database
            // on BackgroundHandler.
            info.setEnabled(0);
            updateInfoInDb(info);

            Map<String, String> map = new HashMap<>();
            map.put("button", "2");
            // Type 100 reports "100" followed by the component's package name; other types report
            // the shortcut id for their type.
            if(info.getType() == 100) {
                map.put("shortcut", 100 + info.getCompName().getPackageName());
            }else {
                map.put("shortcut", String.valueOf(QuickServiceJumper.getShortcutId(info.getType())));
            }
            map.put("icon_type", String.valueOf(info.getCategory()));
            map.put("origin", origin);
            if (!TextUtils.isEmpty(operationId)) {
                map.put("operation_id", operationId);
            }
            if (!TextUtils.isEmpty(operationType)) {
                map.put("operation_type", operationType);
            }
            ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
        } else {
            // Counterpart view and its row's item count, read before anything is removed.
            CydaViaIconView toRemoveView = unClickedQuickServiceLayout.getCydaViaIconViewByIconType(iconType);
            int oldFromIndex = unClickedQuickServiceLayout.getItemCount();

            int unCategoryInAllCategoryIndexInRecommend = unClickedCydaViaInfo.getCategory();
            int unClickedCydaViaInfoIndexInList = unClickedQuickServiceLayout.getInfoIndexInList(unClickedCydaViaInfo);

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // Adapter position of the counterpart's category, compared with the visible range to
            // decide whether it can be animated.
            int unCategoryInAllCategoryIndex = adapter.getCategoryPosition(unCategoryInAllCategoryIndexInRecommend);
            Logger.debug(TAG, "unCategoryInAllCategoryIndex = " + unCategoryInAllCategoryIndex + "; firstVisibleItemPosition = " + firstVisibleItemPosition+"; lastVisibleItemPosition = "+lastVisibleItemPosition);

            if (unCategoryInAllCategoryIndex >= firstVisibleItemPosition && unCategoryInAllCategoryIndex <= lastVisibleItemPosition) {
                Logger.debug(TAG, "addSelfToAddedAreaFromRecommend normal ");
                //正常情况 两边都有图标 点击推荐和未点击的都要删除
                clickedQuickServiceLayout.removeView(dropIconView);

                // Runs after the flight. Each row left empty collapses its footer, the type leaves
                // both categories' data, and the added grid is refilled.
                Runnable recommendRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isAnimating = false;
                        if (fromIndex == 1) {
                            QSSettingToAddItem toAddItem = adapter.getItemByCategory(clickedCategory);
                            if (toAddItem != null) {
                                hideFooterView(toAddItem);
                            }
                        }

                        if (oldFromIndex == 1) {
                            QSSettingToAddItem toAddItem = adapter.getItemByCategory(unCategoryInAllCategoryIndexInRecommend);
                            if (toAddItem != null) {
                                hideFooterView(toAddItem);
                            }
                        }
                        //更新hashmap
                        adapter.removeInfo(clickedCategory, iconType);
                        adapter.removeInfo(unCategoryInAllCategoryIndexInRecommend, iconType);
                        addedCount++;
                        removeAddedItemsFrom(addedItemCount);
                    }
                };
                getDragLayer().animateItemToPosition(x, y, toX, toY, cellXInAddedLayout, cellYInAddedLayout, 1, dropIconView, addedLayout, recommendRunnable);
                // Shrinks the counterpart to zero over 200 ms. Its removal and the gap closing
                // happen only at the end, so the row doesn't jump while it shrinks.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatorVal = (float) animation.getAnimatedValue();
                        toRemoveView.setScaleX(animatorVal);
                        toRemoveView.setScaleY(animatorVal);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        unClickedQuickServiceLayout.removeView(toRemoveView);
                        if (unClickedCydaViaInfoIndexInList != oldFromIndex - 1) {
                            unClickedQuickServiceLayout.adjustItemPositionForward(unClickedCydaViaInfoIndexInList);
                        }
                    }
                });
                isAnimating = true;
                valueAnimator.setDuration(200);
                valueAnimator.start();

                if (infoIndexInList != fromIndex - 1) {
                    clickedQuickServiceLayout.adjustItemPositionForward(infoIndexInList);
                }
                info.setCategory(category);
                info.setCategoryName(categoryName);
                info.setRecommendShow(false);
                info.setOrderInRecommendCategory(-1);
                info.setCellX(cellXInAddedLayout);
                info.setCellY(cellYInAddedLayout);
                info.setEnabled(0);
                updateInfoInDb(info);

                Map<String, String> map = new HashMap<>();
                map.put("button", "2");
                if(info.getType() == 100) {
                    map.put("shortcut", 100 + info.getCompName().getPackageName());
                }else {
                    map.put("shortcut", String.valueOf(QuickServiceJumper.getShortcutId(info.getType())));
                }
                map.put("icon_type", String.valueOf(info.getCategory()));
                map.put("origin", origin);
                if (!TextUtils.isEmpty(operationId)) {
                    map.put("operation_id", operationId);
                }
                if (!TextUtils.isEmpty(operationType)) {
                    map.put("operation_type", operationType);
                }
                ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
            } else {
                // The counterpart row is off screen, so no view animates there; its category is
                // rebound from data in the finish runnable instead.
                clickedQuickServiceLayout.removeView(dropIconView);
                Runnable recommendRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isAnimating = false;
                        if (fromIndex == 1) {
                            QSSettingToAddItem toAddItem = adapter.getItemByCategory(clickedCategory);
                            if (toAddItem != null) {
                                hideFooterView(toAddItem);
                            }
                        }

                        if (oldFromIndex == 1) {
                            QSSettingToAddItem toAddItem = adapter.getItemByCategory(unCategoryInAllCategoryIndexInRecommend);
                            if (toAddItem != null) {
                                hideFooterView(toAddItem);
                            }
                        }
                        //更新hashmap
                        adapter.removeInfo(clickedCategory, iconType);
                        adapter.removeInfo(unCategoryInAllCategoryIndexInRecommend, iconType);
                        adapter.refreshCategory(unCategoryInAllCategoryIndexInRecommend);
                        addedCount++;
                        removeAddedItemsFrom(addedItemCount);
                    }
                };
                isAnimating = true;
                getDragLayer().animateItemToPosition(x, y, toX, toY, cellXInAddedLayout, cellYInAddedLayout, 1, dropIconView, addedLayout, recommendRunnable);
                if (infoIndexInList != fromIndex - 1) {
                    clickedQuickServiceLayout.adjustItemPositionForward(infoIndexInList);
                }
                info.setCategory(category);
                info.setCategoryName(categoryName);
                info.setRecommendShow(false);
                info.setOrderInRecommendCategory(-1);
                info.setCellX(cellXInAddedLayout);
                info.setCellY(cellYInAddedLayout);
                info.setEnabled(0);
                updateInfoInDb(info);

                Map<String, String> map = new HashMap<>();
                map.put("button", "2");
                if(info.getType() == 100) {
                    map.put("shortcut", 100 + info.getCompName().getPackageName());
                }else {
                    map.put("shortcut", String.valueOf(QuickServiceJumper.getShortcutId(info.getType())));
                }
                map.put("icon_type", String.valueOf(info.getCategory()));
                map.put("origin", origin);
                if (!TextUtils.isEmpty(operationId)) {
                    map.put("operation_id", operationId);
                }
                if (!TextUtils.isEmpty(operationType)) {
                    map.put("operation_type", operationType);
                }
                ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
            }
        }
    }

    /**
     * Adds an ordinary to-add icon. It flies into the next free added cell, its row closes the gap
     * (and shrinks if a row empties), and the info is saved as enabled 0 and reported. Nothing
     * happens while any animation runs or the category layout is missing.
     */
    private void addSelfToAddedArea(View dropView, int iconType, int defaultCategory) {
        CydaViaLayout toAddLayout = adapter.getLayoutByCategory(defaultCategory);
        Logger.debug(TAG, "addSelfToAddedArea view: " + dropView + " iconType: " + iconType);
        if (isAnimating || toAddLayout == null || toAddLayout.isItemAnimating() || addedLayout.isItemAnimating()) {
            Logger.warn(TAG, "addSelfToAddedArea but animating , can not add, mIsAnimating: " + isAnimating + ", toAddLayout.isItemAnimating(): " + (toAddLayout != null ? toAddLayout.isItemAnimating() : "toAddLayout is null") + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            logOperation("add icon " + iconType, "normal area item is animating", 1);
            return;
        }
        // Child count before removal; 1 means the category becomes empty, so the finish runnable
        // also collapses its footer item.
        int fromIndex = toAddLayout.getChildCount();
        int[] iconLoc = new int[2];
        getDragLayer().getDescendantCoordRelativeToSelf(toAddLayout, iconLoc);
        QSLayoutParams params = (QSLayoutParams) dropView.getLayoutParams();
        int cellX = params.x;
        int cellY = params.y;
        int x = iconLoc[0] + cellX + toAddLayout.getPaddingStart();
        int y = iconLoc[1] + cellY + toAddLayout.getPaddingTop();
        // Index of the icon in its five-column row: cellX 3, cellY 1 gives 8.
        int fromIndexInCydaViaLayout = params.cellX + 5 * params.cellY;
        int childCount = toAddLayout.getItemCount();
        int addedItemCount = addedLayout.getItemCount();
        iconLoc = new int[2];
        iconLoc[0] = 0;
        iconLoc[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, iconLoc);
        int itemCount = addedLayout.getItemCount();
        int toIndex = itemCount;
        // A full grid shows a toast and leaves everything unchanged.
        if (toIndex >= 9) {
            Logger.warn(TAG, "added area has already full");
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(false);
            }
            ToastUtils.show(this, getString(R.string.quick_services_setting_added_full_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (toIndex == 8) {
            adapter.setAddedFull(true);
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(false);
            }
        } else {
            if (alphaGroup != null) {
                alphaGroup.setClickEnabled(true);
            }
        }
        addedLayout.removeViewByIndex(toIndex);

        int cellXInAddedLayout = toIndex % 5;
        int cellYInAddedLayout = toIndex / 5;
        cellX = toIndex % params.getColumnCount();
        cellY = toIndex / params.getColumnCount();
        int[] xyInLayout = new int[2];
        addedLayout.determineXY(cellX, cellY, xyInLayout);
        int toX = xyInLayout[0] + iconLoc[0] + addedLayout.getPaddingStart() - (getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_width) - getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_width)) / 2;
        int toY = xyInLayout[1] + iconLoc[1] + addedLayout.getPaddingTop() - (getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_height) - getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_height)) / 2;
        Runnable finishRunnable;
        toAddLayout.removeView(dropView);

        if (fromIndex == 1) {
            finishRunnable = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    QSSettingToAddItem toAddItem = adapter.getItemByCategory(defaultCategory);
                    if (toAddItem != null) {
                        hideFooterView(toAddItem);
                    }
                    //更新hashmap
                    adapter.removeInfo(defaultCategory, iconType);
                    addedCount++;
                    removeAddedItemsFrom(addedItemCount);
                }
            };
        } else {
            finishRunnable = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    //更新hashmap
                    adapter.removeInfo(defaultCategory, iconType);
                    addedCount++;
                    removeAddedItemsFrom(addedItemCount);
                }
            };
        }
        // Removing the only icon of the last row drops one row: with 6 icons, 6 % 5 is 1, so the
        // layout height shrinks by one icon height over 300 ms and then returns to wrap_content. A
        // count of 1 is excluded by the > 5 test; the footer collapse covers that case.
        if (fromIndex > 5 && fromIndex % 5 == 1) {
            int oldHeight = toAddLayout.getHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dropView.getHeight());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toAddLayout.getLayoutParams().height = oldHeight - (int) animation.getAnimatedValue();
                    toAddLayout.requestLayout();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    toAddLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });
            valueAnimator.setInterpolator(new PathInterpolator(interpolatorPath));
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }
        isAnimating = true;
        getDragLayer().animateItemToPosition(x, y, toX, toY, cellXInAddedLayout, cellYInAddedLayout, 1, dropView, addedLayout, finishRunnable);
        // Icons after the removed one move forward one cell unless it was the last.
        if (fromIndexInCydaViaLayout != childCount - 1) {
            toAddLayout.adjustItemPositionForward(fromIndexInCydaViaLayout);
        }
        // The info is read from the view's tag, so the saved cell and enabled flag are the ones
        // that view carries.
        CydaViaInfo quickInfo = (CydaViaInfo) dropView.getTag();
        quickInfo.setCellX(cellXInAddedLayout);
        quickInfo.setCellY(cellYInAddedLayout);
        quickInfo.setEnabled(0);
        updateInfoInDb(quickInfo);

        Map<String, String> map = new HashMap<>();
        map.put("button", "2");
        if (quickInfo.getType() == 100) {
            map.put("shortcut", 100 + quickInfo.getCompName().getPackageName());
        } else {
            map.put("shortcut", String.valueOf(QuickServiceJumper.getShortcutId(quickInfo.getType())));
        }
        map.put("icon_type", String.valueOf(quickInfo.getCategory()));
        map.put("origin", origin);
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
    }

    /**
     * Takes an icon out of the added grid. Types 100–103 are deleted from the database; other
     * types return to their category with enabled 1. Whether that return animates into the row
     * depends on whether the row is bound and visible. The last remaining icon can't be removed,
     * and nothing happens while another animation runs.
     */
    @Override
    public void onItemRemove(View view, final CydaViaInfo info) {
        hasChanged = true;
        int iconType = info.getType();
        int defaultCategory = info.getCategory();
        CydaViaLayout toAddLayout = adapter.getLayoutByCategory(defaultCategory);
        int layoutIndexInAllCategory = adapter.getCategoryPosition(defaultCategory);
        Logger.debug(TAG, "removeSelfFromAddedArea view: " + view + " type: " + iconType);
        final CydaViaInfo tagInfo = (CydaViaInfo) view.getTag();
        final int addedLayoutChildCount = addedLayout.getItemCount();
        int cellX = tagInfo.getCellX();
        int cellY = tagInfo.getCellY();
        // Grid index of the removed icon: cell (2, 1) gives 7.
        final int toRemoveIndex = cellX + 5 * cellY;
        if (alphaGroup != null) {
            alphaGroup.setClickEnabled(true);
        }
        // At least one icon must stay, so removing the last one shows a hint and stops.
        if (addedLayoutChildCount == 1) {
            ToastUtils.show(this, getString(R.string.quick_services_setting_remove_last_hint), Toast.LENGTH_SHORT);
            return;
        } else if (addedLayout.getItemCount() == 9) {
            adapter.setAddedFull(false);
        }

        // Types 100 to 103 have no category to go back to: the view shrinks over 200 ms, then the
        // row is deleted and the grid is compacted and refilled.
        if (iconType >= 100 && iconType <= 103) {
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatorVal = (float) animation.getAnimatedValue();
                    view.setScaleX(animatorVal);
                    view.setScaleY(animatorVal);
                }
            });
            isAnimating = true;
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    deleteInfoFromDb(tagInfo);
                    addedLayout.removeView(view);
                    Logger.debug(TAG, "remove application end, toRemoveIndex: " + toRemoveIndex + ", addedLayoutChildCount: " + addedLayoutChildCount);
                    if (toRemoveIndex != addedLayoutChildCount - 1) {
                        addedLayout.adjustItemPositionForward(toRemoveIndex);
                    }
                    removeAddedItemsFrom(addedLayoutChildCount - 1);
                    addedCount--;
                    isAnimating = false;
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();

            // Only icons with a component are reported; the report goes out as the shrink starts,
            // not when it ends.
            if (tagInfo.getCompName() == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("button", "1");
            map.put("shortcut", 100 + tagInfo.getCompName().getPackageName());
            map.put("icon_type", String.valueOf(tagInfo.getCategory()));
            map.put("origin", origin);
            if (!TextUtils.isEmpty(operationId)) {
                map.put("operation_id", operationId);
            }
            if (!TextUtils.isEmpty(operationType)) {
                map.put("operation_type", operationType);
            }
            ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
        } else if (toAddLayout == null) {
            Logger.debug(TAG, "removeSelfFromAddedArea toAddLayout is null");
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatorVal = (float) animation.getAnimatedValue();
                    view.setScaleX(animatorVal);
                    view.setScaleY(animatorVal);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;
                    addedLayout.removeView(view);
                    if (toRemoveIndex != addedLayoutChildCount - 1) {
                        addedLayout.adjustItemPositionForward(toRemoveIndex);
                    }
                    removeAddedItemsFrom(addedLayoutChildCount - 1);
                    addedCount--;
                    info.setEnabled(1);
                    updateInfoInDb(info);
                    if(adapter.addInfoBack(defaultCategory, info)) {
                        int position = adapter.getCategoryPosition(defaultCategory);
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("button", "1");
                    map.put("shortcut", String.valueOf(QuickServiceJumper.getShortcutId(tagInfo.getType())));
                    map.put("origin", origin);
                    map.put("icon_type", String.valueOf(tagInfo.getCategory()));
                    if (!TextUtils.isEmpty(operationId)) {
                        map.put("operation_id", operationId);
                    }
                    if (!TextUtils.isEmpty(operationType)) {
                        map.put("operation_type", operationType);
                    }
                    ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
                }
            });
            isAnimating = true;
            valueAnimator.setDuration(200);
            valueAnimator.start();
        } else if (!isAnimating && !toAddLayout.isItemAnimating() && !addedLayout.isItemAnimating()) {
            // The category is currently empty, so its footer item is shown at height 0 and grows
            // to one icon row plus divider and title margins plus the measured title height over
            // 300 ms.
            if (toAddLayout.getChildCount() == 0) {
                final QSSettingToAddItem toAddItem = adapter.getItemByCategory(defaultCategory);
                if (toAddItem != null) {
                    toAddItem.showItem();
                    toAddItem.getLayoutParams().height = 0;
                    int itemHeight = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_to_add_height) + getResources().getDimensionPixelOffset(R.dimen.quick_services_to_add_divider_margin_top) + getResources().getDimensionPixelOffset(R.dimen.setting_page_divider_height) + getResources().getDimensionPixelOffset(R.dimen.quick_services_to_add_title_margin_top) + getResources().getDimensionPixelOffset(R.dimen.quick_services_to_add_title_margin_bottom);
                    TextView textView = toAddItem.findViewById(R.id.qs_setting_to_add_item_left_text);
                    // AT_MOST with (1 << 30) - 1, the largest size a MeasureSpec can hold,
                    // measures the title at its natural size.
                    textView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, itemHeight + textView.getMeasuredHeight());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            toAddItem.getLayoutParams().height = (int) animation.getAnimatedValue();
                            toAddItem.requestLayout();
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            toAddItem.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    });
                    valueAnimator.setInterpolator(new PathInterpolator(interpolatorPath));
                    valueAnimator.setDuration(300);
                    valueAnimator.start();
                }
            }
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            Logger.debug(TAG, "toAddLayoutIndex = " + layoutIndexInAllCategory + "; firstVisibleItemPosition = " + firstVisibleItemPosition + "; lastVisibleItemPosition = " + lastVisibleItemPosition);
            //本来就在可见范围内
            if (layoutIndexInAllCategory >= firstVisibleItemPosition && layoutIndexInAllCategory <= lastVisibleItemPosition) {
                // Insert position is computed before anything moves, so later adjustments don't
                // shift it.
                int toRemoveIndexInList = toAddLayout.getInfoShouldInsertIndexInList(info);
                final CydaViaLayout finalToAddLayout = toAddLayout;
                // Posted to the RecyclerView so it runs after the current layout work.
                Runnable removeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The view is later cast and re-added with QSLayoutParams, so any other
                        // type or params stops the remove and logs an error event.
                        if (!(view instanceof CydaViaIconView)) {
                            Logger.error(TAG, "to remove view is not a CydaViaIconView");
                            logOperation("remove icon " + tagInfo.getType(), "view is not a CydaViaIconView", 2);
                            return;
                        }
                        if (!(view.getLayoutParams() instanceof QSLayoutParams)) {
                            Logger.error(TAG, "to remove view LayoutParams is not QSLayoutParams");
                            logOperation("remove icon " + tagInfo.getType(), "view layout params is not QSLayoutParams", 2);
                            return;
                        }
                        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float animatorVal = (float) animation.getAnimatedValue();
                                view.setScaleX(animatorVal);
                                view.setScaleY(animatorVal);
                            }
                        });
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                addedLayout.removeView(view);
                                if (toRemoveIndex != addedLayoutChildCount - 1) {
                                    addedLayout.adjustItemPositionForward(toRemoveIndex);
                                }
                                removeAddedItemsFrom(addedLayoutChildCount - 1);
                                addedCount--;
                                //第二步，新增卡片
                                finalToAddLayout.adjustItemPositionBack(toRemoveIndexInList);
                                // Converts the insert index into a cell in the five-column row
                                // layout.
                                int cellXAfterAdjusting = CydaViaLayout.calculateCellXByPosition(toRemoveIndexInList);
                                int cellYAfterAdjusting = CydaViaLayout.calculateCellYByPosition(toRemoveIndexInList);
                                QSLayoutParams layoutParams = new QSLayoutParams(cellXAfterAdjusting, cellYAfterAdjusting);
                                ((CydaViaIconView) view).setIconLocation(2);
                                ((CydaViaIconView) view).setQsName();
                                // A child count that is a positive multiple of 5 means the new
                                // icon starts a new row. Example: with 5 children it lands in the
                                // second row, so the layout grows by one icon height over 300 ms.
                                if (finalToAddLayout.getChildCount() > 0 && finalToAddLayout.getChildCount()%5 == 0) {
                                    finalToAddLayout.addView(view, layoutParams);

                                    int height = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_to_add_height);
                                    int oldLayoutHeight = finalToAddLayout.getHeight();
                                    ValueAnimator heightAnimator = ValueAnimator.ofInt(0, height);
                                    heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            finalToAddLayout.getLayoutParams().height = oldLayoutHeight + (int) animation.getAnimatedValue();
                                            finalToAddLayout.requestLayout();
                                        }
                                    });
                                    heightAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            finalToAddLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        }
                                    });
                                    heightAnimator.setInterpolator(new PathInterpolator(interpolatorPath));
                                    heightAnimator.setDuration(300);
                                    heightAnimator.start();
                                } else {
                                    finalToAddLayout.addView(view, layoutParams);
                                }
                                // Grows the icon from 0 to full scale; the new cell and enabled 1
                                // are saved and the info is returned to the adapter only when this
                                // ends.
                                final ValueAnimator valueToAddAnimator = ValueAnimator.ofFloat(0, 1);
                                valueToAddAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float animatorVal = (float) animation.getAnimatedValue();
                                        view.setScaleX(animatorVal);
                                        view.setScaleY(animatorVal);
                                    }
                                });
                                valueToAddAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        isAnimating = false;
                                        CydaViaInfo cydaViaInfo = (CydaViaInfo) view.getTag();
                                        cydaViaInfo.setCellX(cellXAfterAdjusting);
                                        cydaViaInfo.setCellY(cellYAfterAdjusting);
                                        cydaViaInfo.setEnabled(1);
                                        updateInfoInDb(cydaViaInfo);

                                        adapter.addInfoBack(defaultCategory, info);
                                    }
                                });
                                valueToAddAnimator.start();
                            }
                        });
                        isAnimating = true;
                        valueAnimator.setDuration(200);
                        valueAnimator.start();
                    }
                };
                toAddRecyclerView.post(removeRunnable);
            } else {
                Logger.debug(TAG, "removeSelfFromAddedArea toAddLayout is null");
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatorVal = (float) animation.getAnimatedValue();
                        view.setScaleX(animatorVal);
                        view.setScaleY(animatorVal);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                        addedLayout.removeView(view);
                        if (toRemoveIndex != addedLayoutChildCount - 1) {
                            addedLayout.adjustItemPositionForward(toRemoveIndex);
                        }
                        removeAddedItemsFrom(addedLayoutChildCount - 1);
                        addedCount--;
                        info.setEnabled(1);
                        updateInfoInDb(info);
                        if(adapter.addInfoBack(defaultCategory, info)) {
                            int position = adapter.getCategoryPosition(defaultCategory);
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                        } else {
                            adapter.refreshCategory(defaultCategory);
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("button", "1");
                        map.put("shortcut", String.valueOf(QuickServiceJumper.getShortcutId(tagInfo.getType())));
                        map.put("origin", origin);
                        map.put("icon_type", String.valueOf(tagInfo.getCategory()));
                        if (!TextUtils.isEmpty(operationId)) {
                            map.put("operation_id", operationId);
                        }
                        if (!TextUtils.isEmpty(operationType)) {
                            map.put("operation_type", operationType);
                        }
                        ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
                    }
                });
                isAnimating = true;
                valueAnimator.setDuration(200);
                valueAnimator.start();
            }
        } else {
            Logger.warn(TAG, "removeSelfFromAddedArea but animating , can not remove, mIsAnimating: " + isAnimating + ", toAddLayout.isItemAnimating(): " + toAddLayout.isItemAnimating() + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            logOperation("remove icon " + tagInfo.getType(), "added layout item is animating", 2);
            return;
        }

    }

    /**
     * Writes the info's cell, enabled flag, category and recommend fields on BackgroundHandler,
     * then posts QuickServiceUpdateEvent with the push flag. Failures are logged and no event is
     * posted.
     */
    private void updateInfoInDb(CydaViaInfo info) {
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContentResolver();
                try {
                    int iconType = info.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx", info.getCellX());
                    values.put("celly", info.getCellY());
                    values.put("enabled", info.getEnabled());
                    values.put("category", info.getCategory());
                    values.put("categoryName", info.getCategoryName());
                    values.put("recommendShow", info.getRecommendShow());
                    values.put("orderInRecommendCategory", info.getOrderInRecommendCategory());
                    // Types 100 to 103 can share one type value, so their rows are keyed by type
                    // and flattened component; other types by type alone.
                    if(iconType >= 100 && iconType <= 103) {
                        contentResolver.update(MiraFenProvider.QUICK_SERVICES_INFO_URI, values, "type=? and comp=?", new String[]{String.valueOf(iconType), info.getCompName().flattenToString()});
                    } else {
                        contentResolver.update(MiraFenProvider.QUICK_SERVICES_INFO_URI, values, "type=?", new String[]{String.valueOf(info.getType())});
                    }
                    EventBus.getDefault().post(new QuickServiceUpdateEvent(fromPush));
                } catch (Exception e) {
                    Logger.exception(TAG, "updateQSInfo item position error", e);
                }
            }
        };
        BackgroundHandler.getInstance().post(updateRunnable);
    }

    /**
     * Deletes the info's row on BackgroundHandler, keyed the same way as updateInfoInDb; failures
     * are only logged.
     */
    private void deleteInfoFromDb(CydaViaInfo info) {
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContentResolver();
                try {
                    int iconType = info.getType();
                    if(iconType >= 100 && iconType <= 103) {
                        contentResolver.delete(MiraFenProvider.QUICK_SERVICES_INFO_URI, "type=? and comp=?", new String[]{String.valueOf(iconType), info.getCompName().flattenToString()});
                    } else {
                        contentResolver.delete(MiraFenProvider.QUICK_SERVICES_INFO_URI, "type=?", new String[]{String.valueOf(info.getType())});
                    }
                } catch (Exception e) {
                    Logger.exception(TAG, "deleteQSInfo item in db error", e);
                }
            }
        };
        BackgroundHandler.getInstance().post(deleteRunnable);
    }

    /**
     * Only the add-more card's id is handled. A full grid shows the "full" toast at most once per
     * two seconds and disables clicks; otherwise the add-more screen is started in a new task with
     * the report origin and operation id, and the click is reported.
     */
    public void onAddMoreClicked(int viewId) {
        if (viewId == R.id.qs_add_more_card_layout) {
            try {
                if (addedCount == 9) {
                    if (!fullHintShown) {
                        // The guard is cleared after 2000 ms through handler2.
                        handler2.postDelayed(() -> resetAddMoreGuard(), 2000);
                        fullHintShown = true;
                        ToastUtils.show(this, getString(R.string.quick_services_setting_added_full_hint), Toast.LENGTH_SHORT);
                    }
                    if (alphaGroup != null) {
                        alphaGroup.setClickEnabled(false);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("origin", origin);
                    intent.putExtra("operation_id", CardStatManager.getInstance().getOperationId());
                    intent.putExtra("card_from_quick_function_h5", fromLifeServiceH5);
                    intent.setClassName("com.vivo.hiboard", QSAddMoreActivity.class.getName());
                    startActivity(intent);
                    Map<String, String> map = new HashMap<>();
                    map.put("button", "3");
                    map.put("shortcut", "");
                    map.put("origin", origin);
                    if (!TextUtils.isEmpty(operationId)) {
                        map.put("operation_id", operationId);
                    }
                    if (!TextUtils.isEmpty(operationType)) {
                        map.put("operation_type", operationType);
                    }
                    ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
                }
            } catch (ActivityNotFoundException e) {
                Logger.exception(TAG, "start activity error", e);
            }
        }
    }

    private void resetAddMoreGuard() {
        fullHintShown = false;
    }

    /**
     * Home closes the page directly without the broadcast exitPage sends.
     */
    @Override
    protected void onHomeKeyPressed() {
        finish();
    }

    /**
     * Back leaves in either state through exitPage; it does not run revertData.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Marks the theme change so the coming recreation ignores the launch extras, drops any pending
     * tip, and swaps the edit icon. In edit mode the right button shows text, so nothing is
     * swapped there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event) {
        Logger.debug(TAG, "onNightModeChange: " + currentState + ", nightmode = " + ThemeManager.getInstance().isNightMode());
        nightModeChanged = true;
        tipCydaViaId = -1;
        if (ThemeManager.getInstance().isNightMode() && currentState == STATE_WORK) {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
        } else if (!ThemeManager.getInstance().isNightMode() && currentState == STATE_WORK) {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
        }

    }

    /**
     * Calls Activity's non-public convertFromTranslucent through reflection. Any failure, such as
     * the method being missing or access being refused, is logged and the window is left as it is.
     */
    protected void convertFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Exception e) {
            Logger.exception(TAG, "convertFromTranslucent: error", e);
        }

    }

    /**
     * Reports a reorder inside the added grid with the positions before and after; the dragged
     * info fills shortcut and icon_type, which are empty when no drag was recorded.
     */
    @Override
    public void onCellsChanged(int fromPosition, int toPosition) {
        super.onCellsChanged(fromPosition, toPosition);
        Map<String, String> map = new HashMap<>();
        map.put("shortcut", dragInfo != null ? String.valueOf((dragInfo.getType() == 100) ? dragInfo.getType() + dragInfo.getCompName().getPackageName() : QuickServiceJumper.getShortcutId(dragInfo.getType())) : "");
        map.put("page", currentState == 1 ? "1" : "2");
        map.put("icon_type", dragInfo != null ? String.valueOf(dragInfo.getCategory()) : "");
        map.put("rowpos_af", "" + toPosition);
        map.put("rowpos_bf", "" + fromPosition);
        ReportManager.getInstance().reportEvent(1, 1, "050|002|13|035", map);
    }

    /**
     * Adds a placeholder-style icon (location 3, as placeholders use) to hold a cell while the
     * real icon floats in the decor view.
     */
    private CydaViaIconView addIconToLayout(CydaViaLayout layout, int cellX, int cellY) {
        QSLayoutParams layoutParams = new QSLayoutParams(cellX, cellY);
        CydaViaIconView icon = (CydaViaIconView) (LayoutInflater.from(this).inflate(R.layout.quick_services_icon_in_setting_added, addedLayout, false));
        icon.setIconLocation(3);
        layout.addView(icon, layoutParams);
        return icon;
    }

    /**
     * Finds the icon of the given type in its category row. The info's category picks the layout,
     * and the last child whose tag has that type wins. Null means no such info or no bound layout.
     */
    private CydaViaIconView findIconViewById(long id) {
        CydaViaInfo info = adapter.findInfoByType((int) id);
        if (info == null) {
            return null;
        }
        int position = info.getCategory();
        CydaViaLayout layout = adapter.getLayoutByCategory(position);
        if (layout == null) {
            return null;
        }
        int childCount = layout.getChildCount();
        CydaViaIconView lastIconView = null;
        for (int i = 0; i < childCount; i++) {
            CydaViaIconView iconView = (CydaViaIconView) layout.getChildAt(i);
            CydaViaInfo cydaViaInfo = (CydaViaInfo) iconView.getTag();
            if (cydaViaInfo != null && cydaViaInfo.getType() == id) {
                lastIconView = iconView;
            }
        }
        return lastIconView;
    }

    /**
     * Highlights an icon without tip text. After 100 ms it finds the icon, shows a "not supported"
     * toast when missing, scrolls to its category, and 200 ms later runs the animation. Each step
     * stops if the activity is finishing or destroyed.
     */
    private void remindQuickServiceById(long id) {
        dragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CydaViaIconView iconToRemind = findIconViewById(id);
                CydaViaInfo info = iconToRemind != null ? iconToRemind.getItemInfo() : null;
                if (iconToRemind == null || info == null) {
                    ToastUtils.show(QSSettingActivity.this, getString(R.string.not_support_related_services), Toast.LENGTH_SHORT);
                    return;
                }
                isAnimating = true;
                int category = info.getCategory();
                int position = adapter.getCategoryPosition(category);
                scrollToPosition(position);
                operationIconView = iconToRemind;
                operationInfo = info;
                dragLayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            isAnimating = false;
                            return;
                        }
                        showTipWithAnimation(operationIconView, "");
                    }
                }, 200);
            }
        }, 100);
    }

    private void scrollToPosition(int position) {
        toAddRecyclerView.scrollToPosition(position);
    }

    /**
     * Spotlights one to-add icon: a dimmed full-screen frame is added and the icon moves into the
     * decor view at the same place, leaving a placeholder in its cell. The frame fades in while
     * the icon scales up, then both reverse, and the icon goes back to its cell. Any exception
     * ends the spotlight and releases isAnimating; the tip id is cleared in all cases.
     */
    private void remindWithAnimation(CydaViaLayout layout, CydaViaIconView view, float scaleStart, float scaleEnd) {
        CydaViaIconView newView;
        try {
            // The icon's location code is kept so it can be restored when the icon returns to its
            // row.
            int iconLocation = view.getIconLocation();
            final CydaViaInfo info = (CydaViaInfo) view.getTag();
            int cellX = info.getCellX();
            int cellY = info.getCellY();

            final FrameLayout frameLayout = new FrameLayout(QSSettingActivity.this);
            frameLayout.setBackgroundColor(getResources().getColor(R.color.blur_bg_color, null));
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // A clickable overlay takes the touches, so the list can't be used while the spotlight
            // shows.
            frameLayout.setClickable(true);
            attachToDecor(frameLayout);
            int[] viewLocation = new int[2];

            dragLayer.getDescendantCoordRelativeToSelf(view, viewLocation);
            int dragViewX = viewLocation[0];
            int dragViewY = viewLocation[1];
            // Fixed FrameLayout params at the current size keep the icon's size once it is a child
            // of the decor view.
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
            layout.removeView(view);
            // The placeholder fills the cell so the row doesn't reflow while the real icon is
            // away.
            newView = addIconToLayout(layout, cellX, cellY);
            attachToDecor(view);
            view.setTranslationX(dragViewX);
            int statusBarHeight = 0;
            try {
                statusBarHeight = BaseUtils.getStatusBarHeight(QSSettingActivity.this);
            } catch (Exception e) {
                Logger.debug(TAG, "remindCydaViaWithAnimation:  e = " + e);
            }
            // The status-bar height is added to line the icon up with its spot in the drag layer.
            view.setTranslationY(dragViewY + statusBarHeight);
            Path mPathScale = BezierPathFactory.createPath(new PointF(0.25f, 0.3f), new PointF(0.15f, 1));
            PathInterpolator pathInterpolator = new PathInterpolator(mPathScale);
            ValueAnimator frameAlphaAnimator = ValueAnimator.ofFloat(0, 1);
            frameAlphaAnimator.setDuration(400);
            frameAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    frameLayout.setAlpha((float) animation.getAnimatedValue());
                }
            });
            ValueAnimator iconScaleAnimator = ValueAnimator.ofFloat(0, 1);
            iconScaleAnimator.setInterpolator(pathInterpolator);
            iconScaleAnimator.setDuration(600);
            iconScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatorVal = (float) animation.getAnimatedValue();
                    // Maps the animator's 0 to 1 onto scaleStart to scaleEnd: with 1 and 1.15, a
                    // value of 0.5 gives 1.075.
                    float duration = (scaleEnd - scaleStart) * animatorVal + scaleStart;
                    view.setScaleX(duration);
                    view.setScaleY(duration);
                }
            });
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(frameAlphaAnimator, iconScaleAnimator);

            ValueAnimator frameAlphaAnimatorReverse = ValueAnimator.ofFloat(1, 0);
            frameAlphaAnimatorReverse.setDuration(400);
            frameAlphaAnimatorReverse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    frameLayout.setAlpha((float) animation.getAnimatedValue());
                }
            });
            final int finalIconLocation = iconLocation;
            ValueAnimator iconScaleAnimatorReverse = ValueAnimator.ofFloat(1, 0);
            iconScaleAnimatorReverse.setInterpolator(pathInterpolator);
            iconScaleAnimatorReverse.setDuration(600);
            iconScaleAnimatorReverse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatorVal = (float) animation.getAnimatedValue();
                    float duration = (scaleEnd - scaleStart) * animatorVal + scaleStart;
                    view.setScaleX(duration);
                    view.setScaleY(duration);
                }
            });
            iconScaleAnimatorReverse.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    detachFromDecor(frameLayout);
                    detachFromDecor(view);
                    // Puts the icon back in its original cell and location, removing the
                    // placeholder first; a full grid greys it again.
                    if (newView.getParent() != null) {
                        layout.removeView(newView);
                    }
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setIconLocation(finalIconLocation);
                    QSLayoutParams layoutParams = new QSLayoutParams(cellX, cellY);
                    if (view.getParent() == null) {
                        layout.addView(view, layoutParams);
                    }
                    if (addedCount == 9) {
                        view.setGreyState();
                    }
                    Logger.debug(TAG, "remindCydaViaWithAnimation mIsAnimation is false");
                    isAnimating = false;
                }
            });
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(frameAlphaAnimatorReverse, iconScaleAnimatorReverse);

            AnimatorSet mainAnimatorSet = new AnimatorSet();
            // The reverse set starts once the first set has ended and 750 ms have passed from the
            // start, so the spotlight holds before fading.
            mainAnimatorSet.play(animatorSet2).after(animatorSet1).after(750);
            mainAnimatorSet.start();
        } catch (Exception e) {
            Logger.warn(TAG, "remindCydaViaWithAnimation exception:" + e);
            isAnimating = false;
        } finally {
            tipCydaViaId = -1;
        }
    }

    /**
     * Like remindQuickServiceById, but with tip text: a push launch shows a popup and highlight,
     * any other launch shows the text on the icon and then runs the spotlight.
     */
    private void remindWithTips(long id, String tip) {
        dragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CydaViaIconView iconToOperate = findIconViewById(id);
                CydaViaInfo info = iconToOperate != null ? (CydaViaInfo) iconToOperate.getTag() : null;
                if (iconToOperate == null || info == null) {
                    ToastUtils.show(QSSettingActivity.this, getString(R.string.not_support_related_services), Toast.LENGTH_SHORT);
                    return;
                }
                isAnimating = true;
                int category = info.getCategory();
                int position = adapter.getCategoryPosition(category);
                scrollToPosition(position);
                operationIconView = iconToOperate;
                operationInfo = info;
                toAddRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) return;
                        if (fromPush) {
                            showTipAndGuide(iconToOperate, tip);
                        } else {
                            showTipWithAnimation(iconToOperate, tip);
                        }
                    }
                }, 200);
            }
        }, 100);
    }

    /**
     * Handles icon click events: the icon showing its operation state is hidden when the clicked
     * info has the same type, and every click is reported with this page's operation id and type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCydaViaMessage(QuickServiceClickEvent event) {
        Logger.debug(TAG, "ClickCydaViaMessage");
        int clickFrom = event.getFrom();
        if (clickFrom != 5 && clickFrom != 6) {
            Logger.debug(TAG, "not click qs setting activity");
        }
        CydaViaInfo info = event.getInfo();
        Logger.debug(TAG, "click qs setting activity" + (info == null ? "" : info.toString()));
        if (info != null && operationIconView != null && operationInfo != null && info.getType() == operationInfo.getType()) {
            operationIconView.hideOperation();
        }
        int longClickType = event.getLongClickType();
        String linkUrl = event.getLinkUrl();
        String pkgName = event.getPackageName();
        reportClickMessage(info, operationId, operationType, longClickType, linkUrl, pkgName);
    }

    /**
     * Reports the clicked icon with its shortcut (type 100 as "100" plus package), long-click type
     * (empty for -1), package, link and icon name and URL. A null info is logged and not reported.
     */
    private void reportClickMessage(CydaViaInfo iteminfo, String operationId, String operationType, int longClickType, String linkUrl, String pkgName) {
        if (iteminfo == null) {
            Logger.error(TAG, "iteminfo is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("button", "5");
        map.put("shortcut", String.valueOf((iteminfo.getType() == 100) ? iteminfo.getType() + iteminfo.getCompName().getPackageName() : QuickServiceJumper.getShortcutId(iteminfo.getType())));
        map.put("origin", origin);
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        map.put("type", longClickType == -1 ? "" : String.valueOf(longClickType));
        map.put("package", pkgName);
        map.put("service_path", linkUrl);
        map.put("icon_name", iteminfo == null ? "" : iteminfo.getServiceName());
        map.put("icon_url", iteminfo != null ? iteminfo.getIconUrl() : "");
        ReportManager.getInstance().reportEvent(1, 1, "025|001|01|035", map);
    }

    /**
     * Direction comes from the default locale, not from any view's layout direction.
     */
    private boolean isLayoutRtl() {
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public int getAddedCount() {
        return addedCount;
    }

    /**
     * Sends an error event with code 21, the given severity level and a text naming the operation
     * and message.
     */
    private void logOperation(String operateType, String msg, int level) {
        ReportEvent.ReportEventInfo reportEventInfo = new ReportEvent.ReportEventInfo();
        ErrorEventReporter.getInstance().report(21, reportEventInfo, level, new ReportCategory.ReportCategoryInfo(), "operateType = " + operateType + ";\nmsg = " + msg, null);
    }

    /**
     * Collapses a category's footer item from its current height to 0 over 300 ms, then hides it.
     */
    private void hideFooterView(QSSettingToAddItem toAddItem) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(toAddItem.getHeight(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toAddItem.getLayoutParams().height = (int) animation.getAnimatedValue();
                toAddItem.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                toAddItem.hideItem();
            }
        });
        valueAnimator.setInterpolator(new PathInterpolator(interpolatorPath));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }
}
