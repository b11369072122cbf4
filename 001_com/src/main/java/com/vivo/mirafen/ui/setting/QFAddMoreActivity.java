/*
 * Lists launcher apps and extra system apps that can still be added as quick functions, and adds
 * the tapped one to the quick-function table through MiraFenProvider. onCreate builds the views,
 * then posts loadInstalledApps to MainHandler; the sorted result becomes the appList field and, on
 * the UI thread, the adapter's items. That one list is read by the adapter for rows and index
 * lookups, and by the scroll listener that moves the index bar. A tap posts addQuickFunc, which
 * inserts a row if fewer than ten enabled=0 rows exist. It then returns to QFSettingActivity, with
 * a toast when the table is full.
 */
package com.vivo.mirafen.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torviria.widget.components.indexbar.VIndexBarContent;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.news.model.database.MiraFenProvider;
import com.vivo.mirafen.ui.BaseActivity;
import app.cydavia.CydaViaAddMoreAdapter;
import com.vivo.mirafen.util.AppIconUtils;
import com.vivo.mirafen.util.AppInfoUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MiraFenUtils;
import com.vivo.mirafen.util.ImageUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.basemodules.util.ToastUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import settings.SystemAppConfig;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.AppInfo2;

/**
 * 快捷功能添加更多界面
 *
 * @see QFSettingActivity
 */
public class QFAddMoreActivity extends BaseActivity {
    private static final String TAG = "QFAddMoreActivity";

    private ListView listView;
    private VToastThumb slideBar;
    private CydaViaAddMoreAdapter adapter;
    /**
     * Holds the last loaded list; loadAppList replaces it whole, hands it to the adapter, and
     * onScroll reads it by position, so its order must match the adapter's rows.
     */
    private List appList = new ArrayList();
    /**
     * Twenty-seven index bar entries, '#' then A to Z; an entry's position here is its position on
     * the index bar, both when the bar is built and when onScroll maps a first letter back to it.
     */
    private List indexLetters = Arrays.asList("#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z");
    private LinearLayout loadingLayout;
    /**
     * Name of the app last passed to addQuickFunc, used to ignore a repeated tap on the same app.
     */
    private String tempAppName;
    private VToolbar toolbar;
    /**
     * Start padding read from the layout before any orientation change, so updatePadding always
     * derives from this base instead of adding to an already adjusted value.
     */
    private int toolbarPaddingStart;
    private Context context;


    /**
     * 添加app
     * @see #loadInstalledApps(PackageManager)
     */
    private void addQuickFunc(AppInfo2 item) {
        // Counts rows with enabled=0 and, if there are fewer than ten, appends one in the next
        // free cell of a five-column grid.
        Runnable addRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "addQuickFunc: appName: " + item.getAppName());
                final ComponentName componentName = item.getComponentName();
                boolean added = true;
                final ContentResolver contentResolver = getContentResolver();
                Cursor cursor = null;
                try {
                    // This array is the selection argument for enabled=?, so only rows with
                    // enabled 0 are counted; the query's projection is null, which returns all
                    // columns.
                    String[] projection = {"0"};
                    cursor = contentResolver.query(MiraFenProvider.QF_INFO_URI, null,
                            "enabled=?", projection, null);
                    // If the query returns null, nothing is inserted yet added stays true, so the
                    // settings screen opens with no toast; a thrown exception likewise leaves
                    // added true.
                    if (cursor != null) {
                        int itemCount = cursor.getCount();
                        // Ten is the cap: with itemCount 7 the new row gets cellx 7 % 5 = 2 and
                        // celly 7 / 5 = 1, the third cell of the second row; at 10 or more nothing
                        // is inserted and the full toast is shown.
                        if (itemCount < 10) {
                            ContentValues values = new ContentValues();
                            values.put("type", item.getAppType());
                            values.put("cellx", itemCount % 5);
                            values.put("celly",
                                    itemCount / 5);
                            values.put("enabled", 0);
                            // The component is stored in flattened string form, which
                            // loadInstalledApps reads back with unflattenFromString.
                            values.put("comp", componentName.flattenToString());
                            values.put("TargetName", item.getAppName());
                            contentResolver.insert(MiraFenProvider.QF_INFO_URI, values);
                        } else {
                            added = false;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "add item in db error", e);
                } finally {
                    MiraFenUtils.closeQuietly(cursor);
                }
                // Copied into a final local so the inner Runnable can read it.
                final boolean finalAdd = added;
                // Navigation and the toast are UI work, so they are posted to the UI thread after
                // the database step finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            // With CLEAR_TOP, if QFSettingActivity is already in the task it is
                            // brought back and the activities above it, this one included, are
                            // finished rather than a new copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClassName("com.vivo.mirafen",
                                    "com.vivo.mirafen.ui.setting.QFSettingActivity");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.e(TAG, "start activity error", e);
                        }
                        if (!finalAdd) {
                            ToastUtils.show(context, getString(R.string.quick_function_setting_added_full_hint),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        };
        // The database work is posted through MainHandler, and its result is still switched to the
        // UI thread with runOnUiThread.
        MainHandler.get().post(addRunnable);
    }

    /**
     * 加载可用的app列表
     * @return appList
     */
    private List loadInstalledApps(PackageManager pm) {
        // Local list, separate from the appList field; the caller assigns the return value to the
        // field.
        List appList = new ArrayList();
        Intent mainIntent = new Intent();
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setAction(Intent.ACTION_MAIN);
        Cursor c = null;
        Cursor c2 = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = MiraFenProvider.QF_INFO_URI;
            // Rows with type at least 100 and below 1000 are collected as already-added items, so
            // those apps can be left out of the offered list.
            String selection = "type>=? and type<?";
            String[] selectionArgs = new String[]{
                "100",
                "1000"
            };
            c = cr.query(uri, null, selection, selectionArgs, null);
            List<AppInfo2> addedUserItems = new ArrayList<>();
            if (c != null && c.getCount() > 0) {
                int componentNameIndex = c.getColumnIndexOrThrow("comp");
                int typeIndex = c.getColumnIndexOrThrow("type");
                while (c.moveToNext()) {
                    AppInfo2 item = new AppInfo2();
                    item.setComponentName(ComponentName.unflattenFromString(
                            c.getString(componentNameIndex)));
                    item.setAppType(c.getInt(typeIndex));
                    addedUserItems.add(item);
                }
            }
            // Each activity that answers MAIN with the LAUNCHER category is a candidate entry.
            List<ResolveInfo> appInfos = pm.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo info : appInfos) {
                String appName = info.loadLabel(pm).toString();
                ComponentName componentName = new ComponentName(info.activityInfo.packageName,
                        info.activityInfo.name);
                if (appName != null) {
                    // Apps from these packages are never offered here.
                    if ("com.android.bbkcalculator".equals(componentName.getPackageName())
                            || "com.cymerio.secure".equals(componentName.getPackageName())
                            || "com.android.bbksoundrecorder".equals(componentName.getPackageName())
                            || "com.android.BBKClock".equals(componentName.getPackageName())
                            || "com.vivo.easyshare".equals(componentName.getPackageName())
                            || "com.vivo.calculator".equals(componentName.getPackageName())
                            || "com.android.deskclock".equals(componentName.getPackageName())
                            || "com.vivo.soundrecorder".equals(componentName.getPackageName())) {
                        continue;
                    }
                    // The type=7 query is rerun for each launcher app, closing the previous cursor
                    // first so only one stays open; the finally block closes the last one.
                    MiraFenUtils.closeQuietly(c2);
                    c2 = cr.query(MiraFenProvider.QF_INFO_URI, null,
                            "type=?", new String[]{String.valueOf(7)}, null);
                    // When any type 7 row exists, the com.google.android.googlequicksearchbox
                    // entry is left out.
                    if (c2 != null && c2.getCount() > 0
                            && "com.google.android.googlequicksearchbox".equals(componentName.getPackageName())) {
                        continue;
                    }
                    boolean separateIcon = false;
                    // A launcher component already stored with type 100 and the same component
                    // string is skipped, so it is not offered a second time.
                    for (AppInfo2 item : addedUserItems) {
                        if (TextUtils.equals(item.getComponentName().toString(), componentName.toString())
                                && item.getAppType() == 100) {
                            separateIcon = true;
                            break;
                        }
                    }
                    if (!separateIcon) {
                        // Launcher entries are created with a null icon and type 100.
                        appList.add(new AppInfo2(null, appName, componentName,
                                100));
                    }
                } else {
                    LogUtils.w(TAG, "get app info error," + info.toString());
                }
            }
            // Packages from SystemAppConfig.apps that AppIconUtils.hasIcon accepts are added as
            // type 101 entries, unless a stored type 101 row already has the same package.
            if (SystemAppConfig.apps != null && SystemAppConfig.apps.size() > 0) {
                for (String packageName : (List<String>) SystemAppConfig.apps) {
                    if (AppIconUtils.hasIcon(context, packageName)) {
                        boolean hasAdd = false;
                        for (AppInfo2 item : addedUserItems) {
                            if (TextUtils.equals(packageName,
                                    item.getComponentName().getPackageName())
                                    && item.getAppType() == 101) {
                                hasAdd = true;
                                break;
                            }
                        }
                        if (!hasAdd) {
                            String iconPath = AppInfoUtils.getIconSource(context, packageName);
                            String cachePath = null;
                            String material = null;
                            // The icon path from getIconSource is decoded with no cache path or
                            // material; if no bitmap comes back, the package is skipped.
                            Bitmap iconBitmap = ImageUtils.loadBitmap(context, iconPath, cachePath, material, true);
                            if (iconBitmap != null) {
                                Drawable icon = AppIconUtils.createIconDrawable(iconBitmap, context, packageName);
                                String appName = AppIconUtils.getLabel(AppInfoUtils.getAppInfo(context, packageName), context);
                                // The entry's component is the package's launch component from
                                // MiraFenUtils, not a ResolveInfo from the launcher loop.
                                ComponentName componentName =
                                        MiraFenUtils.getLaunchComponent(context, packageName);
                                if (appName != null) {
                                    AppInfo2 item = new AppInfo2(icon, appName, componentName, 101);
                                    appList.add(item);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception stops the scan; the entries collected so far are still sorted and
            // returned, so a failure yields a shorter list rather than none.
            LogUtils.e(TAG, "getInstalledAppInfo error", e);
        } finally {
            MiraFenUtils.closeQuietly(c);
            MiraFenUtils.closeQuietly(c2);
        }
        // The sort relies on AppInfo2's natural ordering; the index bar and scroll sync
        // expect the list in index-letter order.
        Collections.sort(appList);
        for (int i = 0; i < appList.size(); i++) {
            LogUtils.i(TAG, " installed app info:" + appList.get(i).toString());
        }
        return appList;
    }

    private void loadAppList() {
        // Shows the loading layout, builds the list through MainHandler, then on the UI thread
        // hides the loading layout and gives the list to the adapter.
        loadingLayout.setVisibility(View.VISIBLE);
        PackageManager pm = getPackageManager();
        Runnable loadRunnable = new Runnable() {
            @Override
            public void run() {
                // The field is replaced with a new list rather than filled in place.
                appList = loadInstalledApps(pm);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        // setItems gets the same list object that onScroll reads, keeping row
                        // positions and appList indexes aligned.
                        adapter.setItems(appList, 0);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        MainHandler.get().post(loadRunnable);

    }

    private void initIndexBar() {
        ArrayList<VIndexBarContent> data = new ArrayList<>();
        for (int i = 0; i < indexLetters.size(); i++) {
            data.add(new VIndexBarContent((String) indexLetters.get(i), false));
        }
        slideBar.setAlphabetContent(data);
        slideBar.setSlideListener(new VThumbSelector.SlideListener() {
            @Override
            public void onSlideEnd(View view) {
            }

            @Override
            public void onItemSelected(View view, int position) {
                LogUtils.i(TAG, "onSlide pos:" + position);
                // getPositionForSection takes the letter's first char and returns the adapter
                // position of its first row, or -1 when no app starts with it; header views are
                // added because ListView positions count them. Example: selecting 'C' whose first
                // app is adapter row 4, with no headers, selects row 4.
                int i = adapter.getPositionForSection(((String) indexLetters.get(position)).charAt(0));
                if (i != -1) {
                    listView.setSelection(i + listView.getHeaderViewsCount());
                }
            }

            @Override
            public void onSlideStart(View view, int position) {
                LogUtils.i(TAG, "onSlideStart pos:" + position);
                int i = adapter.getPositionForSection(((String) indexLetters.get(position)).charAt(0));
                if (i != -1) {
                    listView.setSelection(i + listView.getHeaderViewsCount());
                } else if (position == 0) {
                    listView.setSelection(position);
                }
            }
        });
    }

    private void initViews() {
        // Assigned first because loadInstalledApps and the toast in addQuickFunc use context.
        context = this;
        initToolbar();
        listView = (ListView) findViewById(R.id.quick_function_add_more_listview);
        slideBar = findViewById(R.id.quick_function_add_more_slidebar);
        if (slideBar != null) {
            slideBar.setToastDelayedTime(100);
        }
        loadingLayout = (LinearLayout) findViewById(R.id.quick_function_add_more_loading_layout);
        listView.setDivider(null);

        // setEdgeEffect is looked up by reflection; on a ListView without it the exception is
        // ignored and the default edge effect stays.
        try {
            Method method = listView.getClass().getMethod("setEdgeEffect", boolean.class);
            method.invoke(listView, false);
        } catch (Exception e) {
            // skip
        }

        adapter = new CydaViaAddMoreAdapter(this);
        listView.setAdapter(adapter);

        /**
         *    点击添加app
         * @see #addQuickFunc(AppInfo2)
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int i, long id) {
                LogUtils.i(TAG, "onItemClick: i: " + i + " mTempAddAppName: " + tempAppName);
                if (adapter.getItems() != null && adapter.getItems().size() > i) {
                    // A tap is acted on only when its name differs from the last added app, so a
                    // repeated tap on the same row before QFSettingActivity appears does not
                    // insert a second row; tapping another app replaces tempAppName.
                    if (TextUtils.isEmpty(tempAppName)
                            || !TextUtils.equals(tempAppName, ((AppInfo2) adapter.getItems().get(i)).getAppName())) {
                        tempAppName = ((AppInfo2) adapter.getItems().get(i)).getAppName();
                        addQuickFunc((AppInfo2) adapter.getItems().get(i));
                    } else {
                        LogUtils.i(TAG, "onItemClick: appName: "
                                + ((AppInfo2) adapter.getItems().get(i)).getAppName());
                    }
                } else {
                    LogUtils.i(TAG, "onItemClick: mAdapter.getData is null");
                }
            }
        });

        // Each scroll change re-evaluates whether the toolbar's title divider is shown.
        listView.getViewTreeObserver().addOnScrollChangedListener(() -> updateTitleDivider());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem indexes appList directly, so this relies on the adapter showing
                // appList in the same order.
                if (firstVisibleItem >= 0 && firstVisibleItem < totalItemCount) {
                    AppInfo2 item = (AppInfo2) appList.get(firstVisibleItem);
                    // The item's first letter is matched against indexLetters; a letter not in the
                    // list gives -1 and leaves the bar where it was.
                    int index = indexLetters.indexOf(Character.toString(item.getFirstLetter()));
                    if (index >= 0) {
                        slideBar.setActivePostion(index);
                    }
                }
            }
        });
        // initIndexBar depends on listView.
        initIndexBar();
        // Applies the padding for the starting orientation once; onOrientationChanged handles
        // later changes.
        updatePadding(getResources().getConfiguration().orientation);
    }

    private void updateTitleDivider() {
        // The divider is shown only when scrollY is 0 and the list can still scroll up, that is,
        // when rows are scrolled past the top.
        toolbar.setTitleDividerVisibility(listView.getScrollY() == 0 && listView.canScrollVertically(-1));
    }

    /**
     * Portrait keeps the original start padding; any other orientation uses
     * listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding, e.g. 48 + 24 - 24 = 48.
     */
    private void updatePadding(int orientation) {
        // 横屏时toolbar需要额外的起始内边距
        toolbar.setPaddingRelative(
                orientation == Configuration.ORIENTATION_PORTRAIT ? toolbarPaddingStart
                        : listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding,
                toolbar.getPaddingTop(),
                toolbar.getPaddingEnd(),
                toolbar.getPaddingBottom());
        int foldPosition = DeviceFoldUtils.foldStateHelper.getFoldPosition(this);
        // 根据折叠位置设置索引栏的右边距
        boolean condition = (MiraFenUtils.isLandscapeLayout() ? (foldPosition == 1) : (foldPosition == 3));
        // The index bar's end margin becomes listPaddingLeftFoldLand when the condition holds and
        // 0 otherwise, so a later orientation clears an earlier margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideBar.getLayoutParams();
        layoutParams.setMarginEnd(condition ? listPaddingLeftFoldLand : 0);
        slideBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        updatePadding(orientation);
    }

    @Override
    public void initView() {
        // initViews looks up views in this layout, so it must be set before onCreate calls
        // initViews.
        setContentView(R.layout.quick_function_add_more_layout);
    }

    public void initToolbar() {
        toolbar = findViewById(R.id.qfaddmore_toolbar);
        toolbar.setTitle(getString(R.string.quick_function_setting_more_app));
        toolbar.setNavigationIcon(3909);
        toolbar.setCardStyle(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An ACTION_CANCEL is dispatched first to end any touch in progress on the
                    // list, so it does not interfere with the smooth scroll to the top; the index
                    // bar is then set to its first entry.
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    listView.dispatchTouchEvent(motionEvent);
                    listView.smoothScrollToPosition(0);
                    slideBar.setActivePostion(0);
                } catch (Exception e) {
                    LogUtils.w(TAG, "setSelection error:" + e);
                }
            }
        });
        toolbar.setTitleDividerVisibility(false);
        toolbarPaddingStart = toolbar.getPaddingStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apps targeting Android 15 (API level 35) or later go through adaptTargetSdk before the
        // views are built.
        if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            MiraFenUtils.adaptTargetSdk(this, 1);
        }
        initViews();
        // Must follow initViews, since loadAppList uses loadingLayout and the adapter created
        // there.
        loadAppList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
