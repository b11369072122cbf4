/*
 * Shows the card table's ordered, enabled, non-permanent rows as a draggable vertical list, with
 * an empty-state hint and an add-card button that opens the card store. A CursorLoader with id 10
 * queries the rows when the activity is created and again on each resume, and bindCursor turns
 * them into PermanentServiceInfo objects for the adapter. Adapter callbacks drive the writes: a
 * finished drag goes to adjustPosition, which rewrites orderIndex, and a removal goes to
 * deleteCard, which deletes rows by type and renumbers orderIndex. Both writes run on the
 * background handler and post a DbChangeMessage on EventBus when they succeed. onCreate must parse
 * the intent before building the views, and build the views before loading.
 */
package com.vivo.hiboard.settings;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.common.BbkTitleView;
import com.vivo.common.MarkupView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.mirafen.settings.SettingApplication;
import com.vivo.hiboard.basemodules.message.DbChangeMessage;
import event.MenuActivityFinishEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.ui.FoldStateHelper;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.hiboard.settings.adapter.ItemDragCallback;
import com.vivo.hiboard.settings.adapter.PermanentServiceAdapter;
import com.vivo.mirafen.settings.bean.PermanentServiceInfo;
import com.vivo.hiboard.settings.drag.DragItemAnimator;
import com.vivo.hiboard.settings.drag.ItemDragListener;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.util.FileUtils;
import com.vivo.mirafen.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常驻服务列表
 */
public class PermanentServiceSettingActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks, PermanentServiceAdapter.OnItemActionListener {

    private static final String TAG = "PermanentServiceSettingActivity_Tag";

    private static final String MIRAFEN_PACKAGENAME = "com.vivo.hiboard";
    /**
     * Explicit component of the card store activity, built from the package name, so the add
     * button's intent targets that class directly.
     */
    private static final String MIRAFEN_CARDSTORE_CLASSNAME = MIRAFEN_PACKAGENAME + ".appletstore.AppletStoreActivity";
    private static long lastTapTime;

    private static long lastAddTime;

    protected IMainAppModuleService mainAppService;
    /**
     * Report origin stays '0', and sourcePackage stays empty, unless parseIntent finds intent data
     * or extras.
     */
    private String origin = "0";
    private String sourcePackage = "";

    private BbkTitleView titleView;
    private MarkupView markupView;
    private Button addCardButton;
    private RecyclerView recyclerView;
    private LinearLayout hintLayout;
    private ImageView hintImage;
    private ItemTouchHelper itemTouchHelper;
    private PermanentServiceAdapter adapter;
    private LoaderManager loaderManager;
    /**
     * Rows shown in the list; bindCursor replaces this reference with a new list on every load and
     * passes it to the adapter, and onCardRemoved reads its size.
     */
    private List<PermanentServiceInfo> permanentServices = new ArrayList<>();
    private AlertDialog alertDialog;

    /**
     * Divider state as last applied to the title bar, so showDivider is only called when the state
     * flips; scrollTop keeps the last measured top of the first visible child.
     */
    private boolean showingDivider = false;
    private int scrollTop = 0;

    /**
     * loader数据回调
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so they are already in place when the base
        // class's onCreate runs.
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        // Order matters: parseIntent sets mainAppService, which initViews hands to the adapter,
        // and initViews must create the views and adapter before loadData, because bindCursor
        // writes to them.
        parseIntent();
        initViews();
        loadData();
        FoldStateHelper.Companion.adaptTitleView(titleView, this);
        // The isRegistered check avoids registering twice; the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FoldStateHelper.Companion.adaptTitleView(titleView, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuActivityFinish(MenuActivityFinishEvent event) {
        // Delivered on the main thread; only a resumed instance closes itself when the menu
        // activity finishes.
        if (isResume) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 解析Intent得到跳转源
     */
    private void parseIntent() {
        Intent intent = this.getIntent();
        // A data URI takes precedence over extras: with one, origin becomes the URI constant and
        // sourcePackage comes from the come_from query parameter, which is null when that
        // parameter is absent.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            origin = ReportManager.ORIGIN_FROM_URI;
            sourcePackage = uri.getQueryParameter("come_from");
        } else if (intent != null && intent.getExtras() != null) {
            // Missing keys fall back to '0' and an empty string.
            origin = intent.getExtras().getString("bundle_origin", "0");
            sourcePackage = intent.getExtras().getString("bundle_pkg", "");
        }
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance()
                .getService("mainapp");
    }

    private void loadData() {
        Logger.debug(TAG, "queryData");
        loaderManager = getLoaderManager();

        Bundle bundle = new Bundle();
        // Loader id 10 must match the id used in reloadCards. initLoader reuses an existing loader
        // with this id if there is one; otherwise it calls onCreateLoader, which ignores the
        // bundle.
        loaderManager.initLoader(10, bundle, this);
    }

    @Override
    public void setContentView() {

        setContentView(R.layout.permanent_service_setting_view);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    private void initViews() {

        titleView = findViewById(R.id.permanent_service_setting_bbk_title);
        titleView.setCenterText(getResources().getString(R.string.list_headline_resident_services_title_text));
        titleView.showLeftButton();
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewUtils.setNightMode(titleView.getRightButton(), 0);
        // On ROM version 9 only, the title bar gets a 10dp right padding, converted to pixels.
        if (RomUtils.getRomVersion() == 9f) {
            int marginRight = BaseUtils.dip2px(this, 10.0F);
            titleView.setPadding(0, 0, marginRight, 0);
        }

        markupView = findViewById(R.id.to_card_store);
        markupView.initDeleteLayout();
        addCardButton = markupView.getLeftButton();
        addCardButton.setText(getString(R.string.setting_add_card));
        addCardButton.setTextSize(16.0F);
        addCardButton.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(80));
        // The card-count check is a content provider query, so the click runs it on the background
        // handler and posts only the toast back to the main thread.
        this.addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackgroundHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // With 20 or more rows in the card table, the user gets a toast, and
                        // neither the card store launch nor the click report happens.
                        if (isCardLimitReached()) {
                            MainThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(PermanentServiceSettingActivity.this, getString(R.string.add_card_max_num), Toast.LENGTH_SHORT);
                                }
                            });
                        } else {
                            // startActivity is called from the background thread; a missing card
                            // store activity is only logged, and the click is still reported
                            // below.
                            try {
                                // go to card recommand activity.
                                Intent intent = new Intent();
                                intent.putExtra("fromType", 1);
                                intent.putExtra("bundle_origin", "1");
                                intent.putExtra("mJumpCardId", -1);
                                intent.setClassName(MIRAFEN_PACKAGENAME, MIRAFEN_CARDSTORE_CLASSNAME);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.error(TAG, "can not find card recommend activity", e);
                            }

                            // Reported whether or not the card store was found, with position '2'.
                            Map<String, String> excelData = new HashMap<>();
                            excelData.put("position", "2");
                            ReportManager.getInstance().reportClickEvent(1, 1, "001|039|01|035", excelData);
                        }
                    }
                });
            }
        });

        recyclerView = findViewById(R.id.dslvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DragItemAnimator animator = new DragItemAnimator();
        recyclerView.setItemAnimator(animator);

        // The activity is passed both as context and as the OnItemActionListener whose callbacks
        // (onDragStart, onDragOver, onItemMoved, onCardRemoved) are implemented below.
        adapter =
                new PermanentServiceAdapter(this, mainAppService, this, permanentServices);
        ItemDragCallback callback =
                new ItemDragCallback(adapter);
        // 创建itemTouchHelper
        itemTouchHelper = new ItemTouchHelper(callback);
        // 给recycleview绑定touchHelper
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The touch helper is built from the adapter-backed callback and attached to the list; the
        // callback's drag listener is then given that same helper and adapter, so the helper must
        // exist first.
        callback.setDragListener(new ItemDragListener(itemTouchHelper, adapter));

        recyclerView.setAdapter(adapter);
        hintLayout = findViewById(R.id.hint_layout);
        hintImage = findViewById(R.id.hint_image);

        initScrollListener();
    }

    private void showEmptyImage(int resourceId) {
        // The resource must be an AnimatedVectorDrawable or the cast throws; the animation starts
        // as soon as it is set.
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) ResourcesCompat.getDrawable(this.getResources(), resourceId, null);
        this.hintImage.setImageDrawable(drawable);
        drawable.start();
    }

    private void initScrollListener() {
        // 设置滑动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 当前页面在列表拖动时，标题栏对应组件分割线逻辑
                if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() < 11) {
                    return;
                }
                // Lists with fewer than 11 items return before this point, so the divider keeps
                // whatever state it last had. The first child's top turns negative once the top
                // item has scrolled partly under the title; if there is no child, the previous
                // scrollTop is reused.
                View recycleChildView = recyclerView.getChildAt(0);
                if (recycleChildView != null) {
                    scrollTop = recycleChildView.getTop();
                }

                // A negative top shows the divider and zero or more hides it. The flag makes each
                // change happen once: a top of -12 shows it, and scrolling back to 0 hides it.
                if (scrollTop < 0) {
                    if (!showingDivider) {
                        titleView.showDivider(true);
                        showingDivider = true;
                    }
                } else {
                    if (showingDivider) {
                        titleView.showDivider(false);
                        showingDivider = false;
                    }
                }

            }
        });
    }

    private boolean isCardLimitReached() {
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = null;
        int cardAmount = 0;
        try {
            // Counts every row in the card table with no filter, unlike the list's query, so rows
            // the list filters out still count toward the limit.
            cursor = contentResolver.query(CardUris.CONTENT_URI, null, null, null, null);
            cardAmount = cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            // A failed query counts as zero, so the limit is treated as not reached.
            cardAmount = 0;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        // The limit is 20 rows: 19 rows gives false and 20 gives true.
        return cardAmount > 19;
    }

    // after drag and release, call to adjust position in db.
    public void adjustPosition(final int positionFrom, final int positionTo) {
        // positionFrom and positionTo are adapter positions in the filtered list; the work runs on
        // the background handler because it queries and updates the provider.
        Logger.debug(TAG, "after drag, start adjust position, from: " + positionFrom + ", to: " + positionTo);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int cardId;
                int oldOrder;
                int newOrder;
                // cardType stays 0 unless the dragged row is reached, and that value is what gets
                // reported.
                int cardType = 0;
                Cursor originPermanentCursor = null;
                Cursor originNormalCursor = null;
                try {
                    ContentResolver contentResolver = SettingApplication.getApplication().getContentResolver();
                    ContentValues values = new ContentValues();
                    // 统计排在位置原始数据，用于校正
                    originPermanentCursor = contentResolver.query(CardUris.CONTENT_URI, null,
                            "orderIndex>=0 and isPermanent=0", null,
                            "orderIndex");

                    // This cursor repeats the list's own filter from onCreateLoader, so adapter
                    // positions match its rows only while both where clauses stay in step; the
                    // permanent cursor above holds every ordered non-permanent row.
                    String normalWhere = "orderIndex>=0 and enable=0 and isPermanent=0 and type<>21";
                    if (!BaseUtils.isAppletPlatformEnabled(getApplicationContext())) {
                        normalWhere += " and type<50";
                    }
                    originNormalCursor = contentResolver.query(CardUris.CONTENT_URI, null,
                            normalWhere, null,
                            "orderIndex");
                    // If either cursor is missing or the first is empty, the method logs and
                    // returns inside the try; finally still closes both cursors, but the move
                    // report is skipped.
                    if (originPermanentCursor != null && originNormalCursor != null
                            && originPermanentCursor.getCount() != 0) {
                        // Column indexes come from the permanent cursor and are reused on the
                        // normal cursor; both queries use the same URI and a null projection.
                        int cardIdIndex = originPermanentCursor
                                .getColumnIndexOrThrow("_id");
                        int orderIndex = originPermanentCursor
                                .getColumnIndexOrThrow("orderIndex");
                        int typeIndex = originPermanentCursor
                                .getColumnIndexOrThrow("type");
                        // Adapter positions are translated to orderIndex values through the normal
                        // cursor, and those values are then used as row positions in the permanent
                        // cursor. That only lines up when orderIndex runs 0, 1, 2 and so on with
                        // no gaps. A value past the end makes moveToPosition fail, and getInt then
                        // throws CursorIndexOutOfBoundsException, which is caught below.
                        originNormalCursor.moveToPosition(positionFrom);
                        int from = originNormalCursor.getInt(orderIndex);
                        originNormalCursor.moveToPosition(positionTo);
                        int to = originNormalCursor.getInt(orderIndex);
                        // 重新排列其它卡片
                        if (from < to) {
                            // Moving down, e.g. from orderIndex 1 to 3: the row at 1 becomes 3,
                            // and the rows at 2 and 3 each drop by one to 1 and 2, so the range
                            // stays 1..3 with no duplicates.
                            for (int index = from; index <= to; index++) {
                                originPermanentCursor.moveToPosition(index);
                                cardId = originPermanentCursor.getInt(cardIdIndex);
                                newOrder = originPermanentCursor.getInt(orderIndex);
                                if (index == from) {
                                    cardType = originPermanentCursor.getInt(typeIndex);
                                    newOrder += (to - from);
                                } else {
                                    --newOrder;
                                }
                                values.put("orderIndex", newOrder);
                                // Each row is updated separately by _id, so a failure part way
                                // through leaves the earlier rows already rewritten.
                                contentResolver.update(CardUris.CONTENT_URI,
                                        values,
                                        "_id = ?",
                                        new String[]{String.valueOf(cardId)});
                            }
                        } else {
                            // Moving up, e.g. from 3 to 1: the row at 3 becomes 1, and rows 1 and
                            // 2 rise to 2 and 3. When from equals to, only that row is visited and
                            // it is written back unchanged.
                            for (int index = to; index <= from; index++) {
                                originPermanentCursor.moveToPosition(index);
                                cardId = originPermanentCursor.getInt(cardIdIndex);
                                oldOrder = originPermanentCursor.getInt(orderIndex);
                                if (index == from) {
                                    cardType = originPermanentCursor.getInt(typeIndex);
                                    oldOrder -= (from - to);
                                } else {
                                    ++oldOrder;
                                }
                                values.put("orderIndex", oldOrder);
                                SettingApplication.getApplication().getContentResolver().update(CardUris.CONTENT_URI, values, "_id = ?",
                                        new String[]{String.valueOf(cardId)});
                            }
                        }
                        // 触发 db change 回调
                        EventBus.getDefault().post(new DbChangeMessage(false));
                    } else {
                        Logger.error(TAG, "query db error");
                        return;
                    }
                } catch (CursorIndexOutOfBoundsException e) {
                    // An out-of-range position means orderIndex has gaps, so compactOrderIndex
                    // renumbers the table; no DbChangeMessage is posted on this path, unlike the
                    // success path.
                    compactOrderIndex();
                } catch (Exception e) {
                    Logger.error(TAG, "adjust card position error", e);
                } finally {
                    CommonUtils.closeCursor(originPermanentCursor);
                    CommonUtils.closeCursor(originNormalCursor);
                }
                // Runs after the cursors are closed, both on success and after any caught
                // exception.
                reportCardMove(cardType, positionFrom, positionTo);
            }
        });
    }

    public void reloadCards() {
        Logger.debug(TAG, "reload: ");
        // restartLoader discards the current loader with id 10 and runs a fresh query through
        // onCreateLoader, so the list reflects the table as it is now.
        loaderManager.restartLoader(10, new Bundle(), this);
    }

    // 按当前顺序把orderIndex从0开始重新连续编号
    private void compactOrderIndex() {
        // Called from background tasks, namely adjustPosition's recovery and deleteCard; it
        // queries and updates the provider on the caller's thread.
        ContentResolver contentResolver = SettingApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(CardUris.CONTENT_URI, null,
                    "orderIndex>= 0 and isPermanent=0",
                    null, "orderIndex");
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            int positionBf = 0;
            int orderIndex = cursor.getColumnIndexOrThrow("orderIndex");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            // positionBf is the expected index: orderIndex values 0, 2, 5 become 0, 1, 2, with
            // updates only for the second and third rows.
            while (cursor.moveToNext()) {
                int type = cursor.getInt(typeIndex);
                int order = cursor.getInt(orderIndex);
                if (positionBf != order) {
                    Logger.debug(TAG, "remove card new order:" + positionBf + " old order:" + order);
                    ContentValues values = new ContentValues();
                    values.put("orderIndex", positionBf);
                    // The update matches by type, not _id, so every row sharing that type receives
                    // the same orderIndex.
                    contentResolver.update(CardUris.CONTENT_URI, values, "type"
                            + "=?", new String[]{String.valueOf(type)});
                }
                ++positionBf;
            }
        } catch (Exception e) {
            Logger.error(TAG, "query db error", e);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.debug(TAG, "onCreateLoader");
        // Same filter as normalWhere in adjustPosition: ordered, enable 0, not permanent,
        // excluding type 21, and excluding types 50 and up when the applet platform is off. The
        // loader id and args are ignored.
        String where = "orderIndex>=0 and enable = 0 and isPermanent=0 and type<>21";
        if (!BaseUtils.isAppletPlatformEnabled(getApplicationContext())) {
            where += " and type<50";
        }
        // Sorting by orderIndex makes the cursor's row order the adapter's display order.
        final CursorLoader cursorLoader = new CursorLoader(getApplicationContext(),
                CardUris.CONTENT_URI, null, where, null, "orderIndex");
        return cursorLoader;
    }

    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, leaving the current list and views as they are.
        if (cursor == null) {
            return;
        }

        Logger.debug(TAG, "onLoad finished data size：" + cursor.getCount());
        // An empty result hides the title's right button and shows the centred, animated empty
        // hint; otherwise the hint is hidden.
        if (cursor.getCount() == 0) {
            Logger.warn(TAG, "query db got empty data, no cards");
            titleView.hideRightButton();
            hintLayout.setVisibility(View.VISIBLE);
            showEmptyState();
            showEmptyImage(R.drawable.no_content_img);
        } else {
            titleView.showRightButton();
            hintLayout.setVisibility(View.GONE);
        }

        permanentServices = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int typeColumnIndex = cursor.getColumnIndexOrThrow("type");
                int titleColumnIndex = cursor.getColumnIndexOrThrow("title");
                int rpkNameColumnIndex = cursor.getColumnIndexOrThrow("rpkName");
                int hybridPathColumnIndex = cursor.getColumnIndexOrThrow("hybridPath");
                int styleColumnIndex = cursor.getColumnIndexOrThrow("cardStyle");
                int rpkPackageNameColumnIndex = cursor.getColumnIndexOrThrow("rpkPackageName");
                // cardEnable holds the type column, which is used both as the card type and to
                // infer a style when the stored style is -1.
                int cardEnable = cursor.getInt(typeColumnIndex);
                String title = cursor.getString(titleColumnIndex);
                String packageName = cursor.getString(rpkPackageNameColumnIndex);
                int style = cursor.getInt(styleColumnIndex);
                style = resolveCardType(style, cardEnable);
                String rpkName = cursor.getString(rpkNameColumnIndex);
                String hybridPath = cursor.getString(hybridPathColumnIndex);
                PermanentServiceInfo info = new PermanentServiceInfo();
                info.setCardStyle(style);
                info.setCardType(cardEnable);
                info.setTitle(title);
                info.setRpkPackageName(packageName);
                info.setRpkName(rpkName);
                info.setHybridPath(hybridPath);
                permanentServices.add(info);
            }
        }


        // The add button area is dimmed at more than 19 shown rows; this counts only the filtered
        // rows, while isCardLimitReached counts the whole table.
        if (permanentServices.size() > 19) {
            markupView.setAlpha(0.3F);
        } else {
            markupView.setAlpha(1.0F);
        }

        // notifyDataSetChanged redraws every row, because the whole list was replaced.
        adapter.setData(permanentServices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Logger.debug(TAG, "onLoaderReset");
    }

    @Override
    public void onCardRemoved(int cardType, final String packageName) {
        // The size is read from permanentServices, the list last passed to the adapter, as it
        // stands when the adapter calls back; the dimming and empty-state rules are the same as in
        // bindCursor.
        if (permanentServices.size() > 19) {
            markupView.setAlpha(0.3F);
        } else {
            markupView.setAlpha(1.0F);
        }

        if (permanentServices.size() == 0) {
            Logger.warn(TAG, "query db got empty data, no cards");
            titleView.hideRightButton();
            hintLayout.setVisibility(View.VISIBLE);
            showEmptyState();
            showEmptyImage(R.drawable.no_content_img);
        } else {
            titleView.showRightButton();
            hintLayout.setVisibility(View.GONE);
        }

        // The removal is reported before the background delete is queued.
        DataReportHelper.getInstance().reportCardOrigin(cardType, "1");
        deleteCard(cardType, packageName);
    }

    private void showEmptyState() {
        // Posting to the hint layout defers the measurement until after layout, when getHeight
        // returns the laid-out height.
        hintLayout.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the hint's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintLayout.getLayoutParams();
                int height = hintLayout.getHeight();
                int screenHeight = FoldStateHelper.Companion.getScreenHeight(PermanentServiceSettingActivity.this);

                int titleFoldHeight = titleView.getHeight();
                int statusBarHeight = BaseUtils.getStatusBarHeight(titleView.getContext());
                // The top margin centres the hint on the screen below the status bar and title:
                // screen 2400, status bar 100, title 200 and hint 400 give 1200 - 100 - 200 - 200
                // = 700.
                params.topMargin = (screenHeight / 2) - statusBarHeight - titleFoldHeight - (height / 2);
                hintLayout.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
        holder.itemView.announceForAccessibility(getResources()
                .getString(R.string.drag_start_talkback));
    }

    @Override
    public void onDragOver(int fromPos, int toPos) {
        if (recyclerView != null) {
            // The announced position is 1-based, so toPos 0 is read as 1.
            recyclerView.announceForAccessibility(getResources()
                    .getString(R.string.drag_over_single_column_talkback, toPos + 1));
        }
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {
        // The drop is persisted by adjustPosition on the background handler; the list itself is
        // not reloaded here.
        adjustPosition(fromPos, toPos);
        if (recyclerView != null) {
            recyclerView.announceForAccessibility(getResources()
                    .getString(R.string.drag_over_single_column_talkback, toPos + 1));
        }
    }

    public void deleteCard(int cardType, final String packageName) {
        Logger.debug(TAG, "removeCardFromDB type:" + cardType);

        final int type = cardType;
        Runnable deleteCardTask = new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = SettingApplication.getApplication().getContentResolver();
                // Every row with this type is removed, not just one.
                contentResolver.delete(CardUris.CONTENT_URI, "type=?", new String[]{String.valueOf(type)});
                // Compaction follows the delete so the remaining orderIndex values are contiguous
                // again, which adjustPosition relies on.
                compactOrderIndex();
                // Observers of the card URI are notified after both the delete and the
                // renumbering.
                contentResolver.notifyChange(CardUris.CONTENT_URI, null);
                //删除卡告 -- 删除小程序原始文件
                String path = StorageManager.getAppletExternalFile().getAbsolutePath() + "/.applet/" +
                        packageName;
                // The applet's files under the external applet directory, named by package, are
                // removed after its rows.
                FileUtils.deleteFile(path);

                // 触发 db change 回调
                EventBus.getDefault().post(new DbChangeMessage(false));

            }
        };
        // The whole task runs on the background handler, and the caller returns at once.
        BackgroundHandler.getInstance().post(deleteCardTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // The adapter check keeps a reload from running before initViews; once onCreate has run,
        // each resume re-queries the table.
        if (adapter != null) {
            reloadCards();
        }
    }

    @Override
    public void onStop() {
        // A dialog that is still showing is dismissed when the activity stops.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onStop();
    }


    private void reportCardMove(int cardId, int positionFrom, int positionTo) {
        Logger.debug(TAG, "cardId: " + cardId + " from: " + positionFrom + " to: " + positionTo);
        HashMap<String, String> map = new HashMap<>();
        map.put("card_id", String.valueOf(cardId));
        // card_id receives the dragged row's type from adjustPosition; positions are sent 1-based,
        // so a move from 0 to 2 reports 1 and 3.
        map.put("listpos_bf", String.valueOf(positionFrom + 1));
        map.put("listpos_af", String.valueOf(positionTo + 1));
        ReportManager.getInstance().reportEvent(1, "00061|035", map);
    }

    private int resolveCardType(int style, int cardType) {

        // style 为 -1 时按卡片类型推断
        // 卡片类型：0-50原生创建卡
        // ≥50外接服务卡
        if (style == -1) {
            // Only a style of -1 is replaced: a negative type gives -2, types 0 to 49 give 2, and
            // 50 and up give 0. For example, style -1 with type 30 gives 2, and with type 60 gives
            // 0; any other style is returned unchanged.
            if (cardType < 0) {
                style = -2;
            } else if (cardType < 50) {
                style = 2;
            } else {
                style = 0;
            }
        }
        return style;
    }

}
