/*
 * Shows a page listing launchable apps that can be added as quick service entries, and writes the
 * tapped one into the quick services table before opening the settings page. onCreate builds the
 * views, then loadAppList reads the table and the package manager on the background handler and
 * hands the sorted list to the adapter on the UI thread. A letter slide bar and a secondary
 * indexer jump the list by section, and a main-thread handler hides that indexer a few seconds
 * after the last slide. Tapping a row runs addQuickService, which inserts a row off the UI thread,
 * then starts the settings activity and finishes this one.
 */
package com.vivo.hiboard.ui.headui.cydavia.setting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vivo.alphaindex.ThumbSelector;
import com.vivo.alphaindex.ToastThumb;
import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.AppInfoUtils;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.log.HiLogger;
import com.vivo.mirafen.news.model.database.MiraFenProvider;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceItem;
import com.vivo.hiboard.ui.headui.cydavia.widget.HBSecondaryIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加更多页面
 */
public class QSAddMoreActivity extends BaseActivity {
    private static final String TAG = "QSAddMoreActivity";

    /**
     * Message that dismisses the secondary indexer; DELAYED_TIME is in milliseconds, so the
     * indexer goes away 3 seconds after the last slide event.
     */
    private static final int MSG_SLIDEBAR_DOWN = 101;
    private static final long DELAYED_TIME = 3000;

    private ListView listView;
    private QSAddMoreAdapter adapter;
    private LinearLayout loadingLayout;
    private ToastThumb slideBar;
    private Context context;
    private HBSecondaryIndexer sectionIndexer;

    /**
     * Key of the last tapped row; a second tap on the same key is ignored, so one item is not
     * queued for insertion twice while the first add is still running.
     */
    private String selectedKey;

    private Handler handler;
    /**
     * Letters shown on the slide bar; the slide position is an index into this list, and the first
     * character of the entry is the section passed to the adapter, e.g. position 2 gives 'B'.
     */
    private List<String> alphabet = Arrays.asList("#", "A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

    private BbkTitleView titleView;

    /**
     * Tracks whether the title divider is showing, so showDivider runs only when the state flips
     * rather than on every scroll callback.
     */
    private boolean titleDividerShown = false;

    /**
     * Runs on the main looper; for MSG_SLIDEBAR_DOWN it dismisses the indexer. Returning false
     * lets the Handler go on to its own handleMessage as well.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_SLIDEBAR_DOWN) {
                if (sectionIndexer != null) {
                    sectionIndexer.dismiss();
                }
            }

            return false;
        }
    };
    /**
     * Sent as the origin field of the add report; onCreate replaces it with the intent extra,
     * which is null when that extra is absent.
     */
    private String origin = "4";
    private String operationId;
    /**
     * Passed through to the settings activity opened after an add.
     */
    private boolean cardFromH5;
    private int userGrowthStrId;

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstancesState);
        // initViews has to come before loadAppList, which shows loadingLayout and fills adapter.
        // The handler is only used from slide callbacks, which need a user touch, so it is created
        // after both.
        initViews();
        loadAppList();
        handler = new Handler(Looper.getMainLooper(), handlerCallback);
        Intent intent = getIntent();
        // Extras from the launching intent feed the add report and the intent sent to the settings
        // page.
        if (intent != null) {
            origin = intent.getStringExtra("origin");
            userGrowthStrId = intent.getIntExtra("user_growth_str_id", 0);
            operationId = intent.getStringExtra("operation_id");
            cardFromH5 = intent.getBooleanExtra("card_from_quick_function_h5", false);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.quick_service_add_more_layout);
    }

    private void initViews() {
        context = this;
        titleView = (BbkTitleView) findViewById(R.id.quick_service_add_more_bbk_title);
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setCenterText(getResources().getText(R.string.quick_function_setting_more_app));
        titleView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title jumps back to the first row and reports the event with page
                // "2".
                listView.setSelection(0);
                Map<String, String> map = new HashMap<>();
                map.put("page", "2");
                ReportManager.getInstance().reportEvent(1, 1, "050|001|01|035", map);
            }
        });

        listView = (ListView) findViewById(R.id.quick_function_add_more_listview);
        slideBar = (ToastThumb) findViewById(R.id.quick_function_add_more_slidebar);
        sectionIndexer = (HBSecondaryIndexer) findViewById(R.id.quick_function_add_more_large_text);
        sectionIndexer.setOnSectionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HiLogger.Logger.debug(TAG, "onClick: v = " + v + ", index = " + v.getTag());
                    // The clicked section view's tag holds an int index, and the list scrolls so
                    // that index plus one sits at the top. A missing or non-Integer tag throws
                    // here; the catch logs it and the indexer stays open.
                    listView.smoothScrollToPositionFromTop((int) v.getTag() + 1, 0);
                    if (sectionIndexer != null) {
                        sectionIndexer.dismiss();
                    }
                } catch (Exception e) {
                    HiLogger.Logger.debug(TAG, "onClick: e = " + e);
                }
            }
        });

        // On product models whose name contains either of these two codes, the slide bar's end
        // margin is taken from a dimension resource.
        if (DeviceUtils.getProductModel().contains("PD1923") || DeviceUtils.getProductModel().contains("PD1924")) {
            ViewGroup.MarginLayoutParams owl = (ViewGroup.MarginLayoutParams) slideBar.getLayoutParams();
            int value = getResources().getDimensionPixelSize(R.dimen.slide_bar__margin_end);
            owl.setMarginEnd(value);
        }
        loadingLayout = (LinearLayout) findViewById(R.id.quick_function_add_more_loading_layout);
        listView.setDivider(null);
        adapter = new QSAddMoreAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the data size before any item is read, and a
                // null list is ignored.
                if (adapter.getData() != null && adapter.getData().size() > position) {
                    // Proceeds only when no key has been chosen yet or the tapped key differs from
                    // the last one; the key is stored before the add so a fast repeat tap is
                    // dropped.
                    if(TextUtils.isEmpty(selectedKey)
                            || !TextUtils.equals(selectedKey, adapter.getData().get(position).getKey())) {
                        selectedKey = adapter.getData().get(position).getKey();
                        addQuickService(adapter.getData().get(position));
                        Map<String, String> map = new HashMap<>();
                        map.put("package", adapter.getData().get(position).getComponent().getPackageName());
                        map.put("origin", origin);
                        map.put("operation_id", operationId);
                        ReportManager.getInstance().reportEvent(1, 0, "025|002|01|035", map);
                    }
                }
            }
        });
        initAlphabetSlideBar();
        initScrollListener();
    }


    /**
     * Shows the title divider once the list is scrolled away from the top.
     */
    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The divider shows when the first row is off screen, or is still the first
                // visible row but scrolled so its top is not 0. For example, a top of -12 with
                // firstVisibleItem 0 shows it, and a top of 0 hides it.
                if(firstVisibleItem > 0
                        || (firstVisibleItem == 0 && listView.getChildAt(0) != null &&listView.getChildAt(0).getTop() != 0)) {
                    if (!titleDividerShown) {
                        titleView.showDivider(true);
                        titleDividerShown = true;
                    }
                } else if(titleDividerShown){
                    titleView.showDivider(false);
                    titleDividerShown = false;
                }
            }
        });
    }

    private void initAlphabetSlideBar() {
        slideBar.setAlphabet(alphabet);
        slideBar.setSlideListener(new ThumbSelector.OnSlideListener() {
            @Override
            public void onSlide(View view, int position) {
                HiLogger.Logger.debug(TAG, "onSlide pos:" + position);
                // The adapter returns -1 when no row falls under that letter, and then the list
                // does not move. Header views are added to the position because ListView positions
                // count headers.
                int pos = adapter.getPositionForSection(alphabet.get(position).charAt(0));
                if (pos != -1) {
                    listView.setSelection(listView.getHeaderViewsCount() + pos);
                }
                ((ToastThumb) view).getToastTextView().setVisibility(View.GONE);
                sectionIndexer.setTitle(String.valueOf(alphabet.get(position).charAt(0)));
                showSectionIndicator(view, position);

            }

            @Override
            public void onSlideStart(View view, int position) {
                HiLogger.Logger.debug(TAG, "onSlideStart position:" + position);
                // Same jump as onSlide, so a single tap on a letter moves the list without any
                // sliding.
                int pos = adapter.getPositionForSection(alphabet.get(position).charAt(0));
                if (pos != -1) {
                    listView.setSelection(listView.getHeaderViewsCount() + pos);
                }
                showSectionIndicator(view, position);
            }

            @Override
            public void onSlideEnd(View view) {
                HiLogger.Logger.debug(TAG, "onSlideEnd");
                ((ToastThumb) view).getToastTextView().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the indexer title to the letter at this slide position, fills it with that letter's
     * sub-sections, shows it, and restarts the hide timer.
     */
    public void showSectionIndicator(View view, int position) {
        String text = String.valueOf(alphabet.get(position).charAt(0));
        ((ToastThumb) view).getToastTextView().setVisibility(View.GONE);
        sectionIndexer.setTitle(text);

        // These local lists shadow the alphabet field, which is why the field is reached through
        // this.alphabet. fillSections fills them with the sub-sections under the chosen letter and
        // a count for each.
        ArrayList<String> alphabet = new ArrayList<String>();
        ArrayList<Integer> counts = new ArrayList<Integer>();
        adapter.fillSections(this.alphabet.get(position).charAt(0), alphabet, counts);
        sectionIndexer.setSections(alphabet, counts);
        sectionIndexer.setVisibility(View.VISIBLE);
        // Dropping any pending hide before posting a new one restarts the 3 second timer, so the
        // indexer stays up while the user keeps sliding.
        handler.removeMessages(MSG_SLIDEBAR_DOWN);
        handler.sendEmptyMessageDelayed(MSG_SLIDEBAR_DOWN, DELAYED_TIME);
    }

    private void addQuickService(final QuickServiceItem item) {
        // Runs on the background handler, since it queries and inserts through the content
        // resolver.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ComponentName name = item.getComponent();
                ContentResolver contentResolver = getContentResolver();
                boolean addSuccess = true;
                Cursor cursor = null;
                try {
                    String[] args = {"0"};
                    // Counts the rows whose enabled column is 0. A new row is inserted only while
                    // there are fewer than 9 of them; at 9 or more the add is refused.
                    cursor = contentResolver.query(MiraFenProvider.QUICK_SERVICES_INFO_URI,
                            null, "enabled=?", args, null);
                    if (cursor != null) {
                        int count = cursor.getCount();
                        if (count < 9) {
                            ContentValues values = new ContentValues();
                            values.put("type", item.getType());
                            values.put("category", 2);
                            // The new item takes the next cell of a grid five cells wide. With
                            // count 7, cellx is 7 % 5 = 2 and celly is 7 / 5 = 1, the third cell
                            // of the second row.
                            values.put("cellx", count % 5);
                            values.put("celly", count / 5);
                            values.put("enabled", 0);
                            values.put("comp", name.flattenToString());
                            contentResolver.insert(MiraFenProvider.QUICK_SERVICES_INFO_URI, values);
                        } else {
                            // Marks the table as full, which later shows the full-list toast.
                            addSuccess = false;
                        }
                    }
                } catch (Exception e) {
                    // A null cursor or an exception leaves addSuccess true, so no full-list toast
                    // appears even though nothing was inserted.
                    HiLogger.Logger.error(TAG, "add item in db error", e);
                } finally {
                    // Closed in finally so the cursor is released on success, on a full table and
                    // on failure alike.
                    CardUtils.closeCursor(cursor);
                }
                final boolean finalAddSuccess = addSuccess;
                // Back on the UI thread, the settings page is started whether or not a row was
                // inserted, and this page then finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("card_from_quick_function_h5", cardFromH5);
                            // NEW_TASK flag on the explicit intent naming the settings activity by
                            // package and class.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClassName("com.vivo.hiboard",
                                    "com.vivo.hiboard.ui.headui.cydavia.setting.QSSettingActivity");
                            startActivity(intent);
                            finish();
                        } catch (ActivityNotFoundException e) {
                            HiLogger.Logger.error(TAG, "start activity error", e);
                        }
                        // The toast uses the activity as context and is shown after finish has
                        // been called.
                        if (!finalAddSuccess) {
                            ToastUtils.showToast(context, getString(R.string.quick_function_setting_added_full_hint), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        } ;
        BackgroundHandler.getInstance().post(runnable);
    }

    private void loadAppList() {
        // The loading layout stays visible until the UI thread has handed the loaded list to the
        // adapter.
        loadingLayout.setVisibility(View.VISIBLE);
        final PackageManager packageManager = getPackageManager();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Package manager and database work run on the background handler; only the
                // adapter update goes back to the UI thread.
                final List<QuickServiceItem> itemList = loadInstalledApps(packageManager);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        adapter.setData(itemList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        BackgroundHandler.getInstance().post(runnable);

    }

    /**
     * Builds the list of entries that can still be added. It reads the stored quick services of
     * types 100 to 103, lists launcher activities as type 100, adds up to three fixed packages as
     * types 101 to 103, and returns everything sorted.
     */
    private List<QuickServiceItem> loadInstalledApps(PackageManager packageManager) {
        List<QuickServiceItem> items = new ArrayList<>();
        final Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        Cursor cursor = null;
        try {
            // Stored rows with type 100 through 103 are read first, so apps that are already added
            // can be left out of the list.
            cursor = this.context.getContentResolver().query(MiraFenProvider.QUICK_SERVICES_INFO_URI,
                    null,
                    "type>=? and type<=?",
                    new String[]{String.valueOf(100), String.valueOf(103)},
                    null);
            List<QuickServiceItem> itemsFromDb = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                // getColumnIndexOrThrow throws if a column is missing; the outer catch swallows it
                // and the list ends up empty.
                int columnCompName = cursor.getColumnIndexOrThrow("comp");
                int columnType = cursor.getColumnIndexOrThrow("type");
                while (cursor.moveToNext()) {
                    QuickServiceItem quickServiceItem = new QuickServiceItem();
                    quickServiceItem.setComponent(ComponentName.unflattenFromString(cursor.getString(columnCompName)));
                    quickServiceItem.setType(cursor.getInt(columnType));
                    itemsFromDb.add(quickServiceItem);
                }
            }
            // Every activity that answers MAIN with the LAUNCHER category becomes a candidate.
            List<ResolveInfo> listInfo = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : listInfo) {
                String label = info.loadLabel(packageManager).toString();
                String packageName = info.activityInfo.packageName;
                String activityName = info.activityInfo.name;
                ComponentName component = new ComponentName(packageName, activityName);
                if (label != null) {
                    // This one package is never offered.
                    if ("com.android.bbkcalculator".equals(component.getPackageName())) {
                        continue;
                    }
                    boolean find = false;
                    // Matching is by package name and type 100 only. A stored row for any activity
                    // of a package therefore hides all of that package's launcher entries; for
                    // example, a stored row for pkg/.Main also hides pkg/.Other.
                    for (QuickServiceItem item : itemsFromDb) {
                        if (item.getComponent().getPackageName().equals(component.getPackageName())
                                && item.getType() == 100) {
                            find = true;
                        }
                    }
                    if (!find) {
                        // Launcher entries carry no icon here, only the label, the component and
                        // type 100.
                        items.add(new QuickServiceItem(null, label, component, 100));
                    }
                } else {
                    HiLogger.Logger.warn(TAG, "get app info error," + info.toString());
                }
            }
            // Records which of types 101, 102 and 103 already have a stored row; each fixed
            // package below is skipped when its type is already there.
            boolean weChatInserted = false;
            boolean qqInserted = false;
            boolean taobaoInserted = false;
            for (QuickServiceItem item : itemsFromDb) {
                if (item.getType() == 101) {
                    weChatInserted = true;
                }
                if (item.getType() == 102) {
                    qqInserted = true;
                }
                if (item.getType() == 103) {
                    taobaoInserted = true;
                }
            }
            // Each fixed package is offered with its own type only when no stored row has that
            // type and the package is installed. Its icon, display label and launch component come
            // from the util helpers, and a null label leaves it out.
            if (!weChatInserted && AppInfoUtils.isAppInstalled(this.context, "com.tencent.mm")) {
                Drawable icon = AppInstallUtils.getAppIcon(this.context,
                        "com.tencent.mm",
                        true,
                        true);
                final String weChatLabel = CardUtils.getAppName(this.context, "com.tencent.mm");
                String label = AppInfoUtils.getDisplayLabel(weChatLabel, this.context);
                ComponentName componentName = CardUtils.getLaunchComponent(this.context, "com.tencent.mm");
                if (label != null) {
                    items.add(new QuickServiceItem(
                            icon,
                            label,
                            componentName,
                            101));
                }
            }
            if (!qqInserted && AppInfoUtils.isAppInstalled(this.context, "com.tencent.mobileqq")) {
                Drawable icon = AppInstallUtils.getAppIcon(this.context,
                        "com.tencent.mobileqq",
                        true,
                        true);
                final String qqLabel = CardUtils.getAppName(this.context, "com.tencent.mobileqq");
                String label = AppInfoUtils.getDisplayLabel(qqLabel, this.context);
                ComponentName componentName = CardUtils.getLaunchComponent(this.context, "com.tencent.mobileqq");
                if (label != null) {
                    items.add(new QuickServiceItem(
                            icon,
                            label,
                            componentName,
                            102));
                }
            }
            if (!taobaoInserted && AppInfoUtils.isAppInstalled(this.context, "com.taobao.taobao")) {
                Drawable icon = AppInstallUtils.getAppIcon(this.context,
                        "com.taobao.taobao",
                        true,
                        true);
                final String taobaoLabel = CardUtils.getAppName(this.context, "com.taobao.taobao");
                String label = AppInfoUtils.getDisplayLabel(taobaoLabel, this.context);
                ComponentName componentName = CardUtils.getLaunchComponent(this.context, "com.taobao.taobao");
                if (label != null) {
                    items.add(new QuickServiceItem(
                            icon,
                            label,
                            componentName,
                            103));
                }
            }
        } catch (Exception e) {
        } finally {
            CardUtils.closeCursor(cursor);
        }
        // Sorted by QuickServiceItem's own compareTo before the list is handed back. Any exception
        // above skips the rest of the scan, so whatever was collected so far is still sorted and
        // returned, possibly partial or empty.
        Collections.sort(items);
        for (int i = 0; i < items.size(); i++) {
            HiLogger.Logger.debug(TAG, " installed app info:" + items.get(i).toString());
        }
        return items;
    }

    @Override
    protected void onHomeBtnClicked() {
        // The home button just closes the page; nothing is saved on exit.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
