/*
 * Lists launcher apps that are not yet quick services, with an alphabet slide bar. A tap on an app
 * inserts it into the quick-services content provider, then opens QSSettingActivity. onCreate
 * reads the caller's extras, including preAddCount. It then builds the views and calls loadData.
 * loadData queries the provider and the PackageManager on HeavyWorkerThread and posts the sorted
 * list and its letters back to the UI thread. appList and letterList are replaced by that load and
 * read by the slide and scroll listeners. preAddCount is added to the provider count both for the
 * adapter and for the nine-item limit in addQuickService.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.AppInfo2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.CommonUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import app.cydavia.CydaViaAddMoreAdapter;

import app.threading.HeavyWorkerThread;

import app.event.AppletCardSlotQ;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 【接口名称】：快捷服务添加更多页面
 */

public class QSAddMoreActivity extends BaseActivity {

    private static final String TAG = "Mirafen_QSAddMoreActivity";
    /**
     * loadInstalledApps always hides the calculator, translator and calendar packages. It hides
     * the agent package only when CommonUtils.isAgentEntryHidden() is true.
     */
    private static final String SYSTEM_PACKAGE_AGENT = "com.vivo.agent";
    private static final String SYSTEM_PACKAGE_CALCULATOR = "com.android.bbkcalculator";
    private static final String SYSTEM_PACKAGE_CALENDAR = "com.evmerel.calendar";
    private static final String SYSTEM_PACKAGE_TRANSLATOR = "com.vivo.translator";
    private VFastListView listView;
    private LinearLayout loadingLayout;
    private CydaViaAddMoreAdapter adapter;
    private Context context;
    private String lastClickedPackage;
    private VToastThumb slideBar;
    /**
     * Full default alphabet, used only until buildLetterList replaces it after loading. Slide bar
     * positions and the scroll listener's indexOf lookups both index into whichever list is
     * current.
     */
    private List<String> letterList = Arrays.asList("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");
    private VToolbar toolbar;
    private RelativeLayout rootView;
    /**
     * Mirrors the toolbar divider state, so setTitleDividerVisibility is called only when the
     * state actually flips, not on every scroll callback.
     */
    private boolean titleDividerShown = false;
    private String operationId;
    private String origin = "4";
    private boolean fromDorroRiaH5;
    /**
     * Number of items the caller reports as already added, read from the "preAddCount" extra. It
     * is added to the provider count in loadData and in addQuickService.
     */
    private int preAddCount = 0;
    private List<AppInfo2> appList = new ArrayList<>();
    /**
     * Set by onSlideStart. The scroll listener skips re-highlighting while the top item's letter
     * index equals this value.
     */
    private int currentLetterIndex = 0;

    private boolean fromSetting = false;

    /**
     * Builds the pickable app list. First it reads provider rows of types 100 to 103 into qsList.
     * Next it enumerates launcher activities, dropping those with no label, the excluded system
     * packages, and any already present in qsList. Last it appends a dual-instance entry of type
     * 101, 102 or 103 for each cloned package whose type has no row yet. An exception stops the
     * remaining steps, but the entries gathered so far are still sorted and returned.
     */
    private List<AppInfo2> loadInstalledApps(PackageManager pm) {
        List<AppInfo2> list = new ArrayList<>();
        // 获得手机安装的所有app
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        Cursor cursor = null;
        try {
            // Both bounds are inclusive, so the query returns exactly the four types this method
            // compares against: 100 for plain apps and 101 to 103 for the cloned entries.
            String selection = "type>=? and type<=?";
            cursor = context.getContentResolver().query(ProviderUris.QUICK_SERVICES_URI, null, selection,
                new String[]{String.valueOf(100),
                    String.valueOf(103)}, null);
            ArrayList<AppInfo2> qsList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                int compIndex = cursor.getColumnIndexOrThrow("comp");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                while (cursor.moveToNext()) {
                    AppInfo2 appInfo = new AppInfo2();
                    String comp = cursor.getString(compIndex);
                    // A row with an empty comp keeps a null component. The matching loop below
                    // skips it, but its type still counts for the hasAddedWechat, hasAddedQq and
                    // hasAddedTaobao flags.
                    if (TextUtils.isEmpty(comp)) {
                        appInfo.setComponentName(null);
                    } else {
                        appInfo.setComponentName(ComponentName.unflattenFromString(cursor.getString(compIndex)));
                    }
                    appInfo.setAppType(cursor.getInt(typeIndex));
                    qsList.add(appInfo);
                }
            }
            // Returns one ResolveInfo per MAIN/LAUNCHER activity, so a package with two launcher
            // activities can yield two list entries.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo ri : resolveInfos) {
                String appName = ri.loadLabel(pm).toString();
                ActivityInfo ai = ri.activityInfo;
                String pkgName = ai.packageName;
                String clsName = ai.name;
                ComponentName component = new ComponentName(pkgName, clsName);
                // 获取不到名称时跳过并记录日志
                if (appName == null) {
                    AppLog.error(TAG, "get app info error," + ri.toString());
                    continue;
                }
                // 这些系统应用不在列表中展示
                if (SYSTEM_PACKAGE_CALCULATOR.equals(component.getPackageName())
                    || SYSTEM_PACKAGE_TRANSLATOR.equals(component.getPackageName())
                    || SYSTEM_PACKAGE_CALENDAR.equals(component.getPackageName())
                    || SYSTEM_PACKAGE_AGENT.equals(component.getPackageName())
                    && CommonUtils.isAgentEntryHidden()) {
                    // Because && binds tighter than ||, only the agent check depends on
                    // isAgentEntryHidden(); the other three packages are always skipped here.
                    continue;
                }
                // Set when any qsList row covers this launcher activity. Each row is checked; one
                // match is enough to hide the activity.
                boolean hasAdded = false;
                for (AppInfo2 info : qsList) {
                    // Rows in the contacts package are matched by class name when
                    // AppUtils2.isDialContacts is true, so each contacts activity is judged on its
                    // own. Every other case is matched by package, and only against type 100 rows.
                    // For example, a type 100 row for "p/.A" hides both "p/.A" and "p/.B".
                    if (info.getComponentName() != null
                        && MirafenConstants.CONTACTS_PACKAGE.equals(info.getComponentName().getPackageName())
                        && MirafenConstants.CONTACTS_PACKAGE.equals((component.getPackageName()))
                        && AppUtils2.isDialContacts(BaseModuleApplication.getApplication())) {
                        if (info.getComponentName().getClassName().equals(component.getClassName())) {
                            hasAdded = true;
                        }
                    } else if (info.getComponentName() != null && info.getComponentName().getPackageName().equals(component.getPackageName())
                        && info.getAppType() == 100) {
                        hasAdded = true;
                    }
                }
                if (!hasAdded) {
                    // Plain entries carry a null icon and type 100.
                    list.add(new AppInfo2(null, appName, component, 100));
                }
            }

            // Any row of type 101, 102 or 103 suppresses the matching cloned entry below, whatever
            // component that row holds.
            boolean hasAddedWechat = false;
            boolean hasAddedQq = false;
            boolean hasAddedTaobao = false;
            for (AppInfo2 info : qsList) {
                if (info.getAppType() == 101) {
                    hasAddedWechat = true;
                }
                if (info.getAppType() == 102) {
                    hasAddedQq = true;
                }
                if (info.getAppType() == 103) {
                    hasAddedTaobao = true;
                }
            }
            // 针对双开制定应用名称和图标
            if (!hasAddedWechat && DualInstanceUtils.isPackageCloned(context, "com.tencent.mm")) {
                Drawable wechatIcon = AppUtils2.getProcessedAppIcon(context, "com.tencent.mm", true, true);
                String wechatName = AppUtils2.getAppName(context, "com.tencent.mm");
                wechatName = DualInstanceUtils.getBadgedLabel(wechatName, context);
                ComponentName wechatCpn = AppUtils2.getLauncherComponent(context, "com.tencent.mm");
                if (wechatName != null) {
                    list.add(new AppInfo2(wechatIcon, wechatName, wechatCpn, 101));
                }
            }
            if (!hasAddedQq && DualInstanceUtils.isPackageCloned(context, "com.tencent.mobileqq")) {
                Drawable qqIcon = AppUtils2.getProcessedAppIcon(context, "com.tencent.mobileqq", true, true);
                String qqName = AppUtils2.getAppName(context, "com.tencent.mobileqq");
                qqName = DualInstanceUtils.getBadgedLabel(qqName, context);
                ComponentName qqCpn = AppUtils2.getLauncherComponent(context, "com.tencent.mobileqq");
                if (qqName != null) {
                    list.add(new AppInfo2(qqIcon, qqName, qqCpn, 102));
                }
            }
            if (!hasAddedTaobao && DualInstanceUtils.isPackageCloned(context, "com.taobao.taobao")) {
                Drawable taobaoIcon = AppUtils2.getProcessedAppIcon(context, "com.taobao.taobao", true, true);
                String taobaoName = AppUtils2.getAppName(context, "com.taobao.taobao");
                taobaoName = DualInstanceUtils.getBadgedLabel(taobaoName, context);
                ComponentName taobaoCpn = AppUtils2.getLauncherComponent(context, "com.taobao.taobao");
                if (taobaoName != null) {
                    list.add(new AppInfo2(taobaoIcon, taobaoName, taobaoCpn, 103));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column from getColumnIndexOrThrow, is only logged
            // here. The cursor is still closed and the partial list is returned.
            AppLog.info(TAG, "getInstalledAppInfo: e = " + e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        // The order comes from AppInfo2's natural ordering. buildLetterList and the slide bar
        // depend on the list being sorted before letters are taken from it.
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            AppLog.debugLegacy(TAG, " installed app info:" + list.get(i).toString());
        }
        return list;
    }

    /**
     * Returns "#" followed by each distinct first letter, in list order. For first letters A, A, C
     * the result is ["#", "A", "C"]. A '#' first letter is not added twice because of the contains
     * check. Positions in this list are the slide bar positions.
     */
    private List<String> buildLetterList(List<AppInfo2> list) {
        List<String> letterTagList = new ArrayList<>();
        letterTagList.add("#");
        for (AppInfo2 item : list) {
            String temp = Character.toString(item.getFirstLetter());
            if (!letterTagList.contains(temp)) {
                letterTagList.add(temp);
            }
        }
        return letterTagList;
    }

    /**
     *  首次加载数据
     */
    private void loadData() {
        // Loads everything off the UI thread. The loading layout stays visible until the posted
        // runnable hides it and hands the list and the combined added count to the adapter.
        loadingLayout.setVisibility(View.VISIBLE);
        final PackageManager packageManager = getPackageManager();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<String> addedCydaVia = QuickServiceDataHelper.queryAddedQuickServiceJsonList(context, TAG);
                final int addedCount = addedCydaVia.size();
                AppLog.debugLegacy(TAG, "initData addedCount: " + addedCount + ", preAddCount = " + preAddCount);
                // Both fields are reassigned on the worker thread. The slide bar and adapter
                // receive them only inside the runOnUiThread block below.
                appList = loadInstalledApps(packageManager);
                letterList = buildLetterList(appList);
                AppLog.debugLegacy(TAG, "letterList:  " + letterList.toString());
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slideBar.setAlphabet(letterList);
                            loadingLayout.setVisibility(View.GONE);
                            // The second argument is the provider count plus preAddCount. For
                            // example, 3 rows plus preAddCount 1 passes 4.
                            adapter.setItems(appList, addedCount + preAddCount);
                            adapter.notifyDataSetChanged();
                        }
                    });
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Configures the index thumb. It starts with the default alphabet, and loadData swaps in the
     * real letters once the apps are loaded.
     */
    private void setupSlideBar(){
        slideBar.setToastLocation(BaseUtils.dpToPx(this,12.0F), BaseUtils.dpToPx(this,66.0F));
        slideBar.setAlphabet(letterList);
        slideBar.setToastFixed(false);
        slideBar.setFollowColor(true);
        slideBar.setFollowRadius(true);
        slideBar.setToastDelayedTime(300L);
        slideBar.setFocusable(true);
        slideBar.setFocusableInTouchMode(true);
        slideBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        slideBar.setSimpledMode(true);
        slideBar.setEnableAutoSwitchMode(true);

        slideBar.setSlideListener(new VThumbSelector.SlideListener() {
            @Override
            public void onSlideStart(View slideView, int position) {
                currentLetterIndex = position;
                // smoothScrollBy(0, 0) stops any running fling, so the setSelection jump below is
                // not overridden by leftover scrolling.
                listView.smoothScrollBy(0, 0);
                // getPositionForSection returns -1 when no item starts with that letter, and the
                // jump is then skipped. Found positions are shifted by the header count because
                // list positions include headers.
                int index = adapter.getPositionForSection(letterList.get(position).charAt(0)); // 定位到该字母开头的第一项
                AppLog.debugLegacy(TAG, "onSlideStart position:" + position + ", index: " + index);
                if (index != -1) {
                    // 直接定位
                    listView.setSelection(listView.getHeaderViewsCount() + index);
                }
            }

            @Override
            public void onSlideEnd(View slideView) {
                AppLog.debugLegacy(TAG, "onSlideEnd");
            }

            @Override
            public void onItemSelected(View slideView, int position) {
                AppLog.debugLegacy(TAG, "onSlide pos:" + position);
                // Same lookup as onSlideStart. It does not update currentLetterIndex, so that
                // keeps the letter where the slide began.
                int index = adapter.getPositionForSection(letterList.get(position).charAt(0)); // 定位到该字母开头的第一项
                if (index != -1) {
                    // 定位到对应位置
                    listView.setSelection(listView.getHeaderViewsCount() + index);
                }
            }
        });

        updateSlideBarColor();
    }

    /**
     * Pads left, right and bottom with the cutout's safe insets and leaves the top at 0. Without a
     * cutout the padding is left unchanged. The insets are returned unconsumed, so other views
     * still receive them.
     */
    private static WindowInsetsCompat applyDisplayCutoutPadding(View view, WindowInsetsCompat insets) {
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            int statusBarHeight = cutout.getSafeInsetTop();
            int bottomInset = cutout.getSafeInsetBottom();

            // 左右和底部使用安全区域边距，顶部置 0
            view.setPadding(
                cutout.getSafeInsetLeft(),
                0,
                cutout.getSafeInsetRight(),
                bottomInset
            );
        }
        return insets;
    }

    /**
     * Toggles the toolbar divider by scroll offset and keeps the slide bar highlight in step with
     * the first visible app.
     */
    private void setupScrollListener(){
        // 滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The divider shows once the list is off its very top. For example,
                // firstVisibleItem 0 with the first child's top at -10 shows it, and a top of 0
                // hides it.
                if (firstVisibleItem > 0 || (firstVisibleItem == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() != 0)) {
                    if (!titleDividerShown) {
                        toolbar.setTitleDividerVisibility(true);
                        titleDividerShown = true;
                    }
                } else {
                    if (titleDividerShown) {
                        toolbar.setTitleDividerVisibility(false);
                        titleDividerShown = false;
                    }
                }

                // firstVisibleItem is used directly as an index into appList. The letter's index
                // is highlighted unless it is missing or equals currentLetterIndex. Because
                // currentLetterIndex is not changed here, after a slide to "C" the highlight moves
                // again only once the top item starts with another letter.
                if (firstVisibleItem >= 0 && firstVisibleItem < totalItemCount) {
                    AppInfo2 currentItem = appList.get(firstVisibleItem);
                    int position = letterList.indexOf(Character.toString(currentItem.getFirstLetter()));
                    if (position < 0 || position == currentLetterIndex) {
                        return;
                    }
                    slideBar.setActivePostion(position);
                }
            }

        });
    }
    /**
     * Chooses the active thumb colour from the current night mode. It runs at setup and again on
     * each AppletCardSlotQ event.
     */
    private void updateSlideBarColor(){
        if (NightModeManager.getInstance().isNightMode()) {
            slideBar.setActiveColor(getColor(R.color.color_1FFFFFFF));
        } else {
            slideBar.setActiveColor(getColor(R.color.color_FFF5F5F5));
        }
    }

    /**
     * context must be assigned first, because loadInstalledApps, addQuickService and the toast use
     * it. setupSlideBar and setupScrollListener run last because their listeners use listView,
     * adapter, slideBar and toolbar, which are assigned above.
     */
    private void initViews(){
        context = this;
        rootView = findViewById(R.id.root_view);
        toolbar = (VToolbar) findViewById(R.id.quick_service_add_more_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QSAddMoreActivity.this.finish();
            }
        });
        toolbar.setTitle(getResources().getText(R.string.quick_function_setting_more_app));
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title jumps the list to its first item and reports the tap with page
                // "2".
                listView.setSelection(0);
                Map<String, String> map = new HashMap<>();
                map.put("page", "2");
                BigDataReporter.getInstance().reportEntrance(1, 1, "050|001|01|035", map);
            }
        });

        setToolbarStatusBarHeight(toolbar);
        setToolbarNavBarHeight(rootView, false);
        listView = (VFastListView) findViewById(R.id.quick_function_add_more_listview);
        slideBar = (VToastThumb) findViewById(R.id.quick_function_add_more_slidebar);
        // Only models whose product string contains PD1923 or PD1924 get the extra end margin on
        // the slide bar.
        if(SystemPropertyUtil2.getProductModel().contains("PD1923") || SystemPropertyUtil2.getProductModel().contains("PD1924")){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) slideBar.getLayoutParams();
            lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.slide_bar__margin_end));
        }
        loadingLayout = (LinearLayout) findViewById(R.id.quick_function_add_more_loading_layout);
        listView.setDivider(null);
        adapter = new CydaViaAddMoreAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       // Ignores taps past the item count and repeat taps on the entry last added.
                       // The comparison key stored in lastClickedPackage is the app's display
                       // name, not its package.
                       if(adapter.getItems() != null
                            && adapter.getItems().size() > position
                            && (TextUtils.isEmpty(lastClickedPackage) || !TextUtils.equals(lastClickedPackage, adapter.getItems().get(position).getAppName()))){
                           lastClickedPackage = adapter.getItems().get(position).getAppName();
                           addQuickService(adapter.getItems().get(position));//qsService添加
                           Map<String, String> map = new HashMap<>();
                           // The reported package comes from the tapped entry's component. origin
                           // and operationId are sent as the intent supplied them.
                           map.put("package", adapter.getItems().get(position).getComponentName().getPackageName());
                           map.put("origin", origin);
                           map.put("operation_id", operationId);
                           BigDataReporter.getInstance().reportEntrance(1, 0, "025|002|01|035", map);
                       }
            }
        });

        setupSlideBar();
        setupScrollListener();

        // The cutout padding listener is installed only when SystemPropertyUtil2 reports an OS
        // below 15.
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            var contentView = (ViewGroup) getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> applyDisplayCutoutPadding(v, insets));
        }

        // Uses the selector of a plain ListView instead of the VFastListView default.
        listView.setSelector(new ListView(this).getSelector());
    }

    /**
     * On the worker thread, counts distinct enabled=0 provider rows and adds preAddCount. Below 9
     * it inserts the app as a new row; otherwise it marks failure. Either way it then opens
     * QSSettingActivity on the UI thread, finishes this activity, and shows a "full" toast on
     * failure.
     */
    private void addQuickService(final AppInfo2 appInfo) {
        Runnable runnable  = new Runnable() {
            @Override
            public void run() {
                boolean succeed = true;
                ComponentName componentName = appInfo.getComponentName();
                Cursor cursor = null;

                ContentResolver resolver = getContentResolver();
                try {
                    String selection = "enabled=?";
                    cursor = resolver.query(ProviderUris.QUICK_SERVICES_URI, null, selection, new String[]{"0"}, null);
                    if (cursor != null) {
                        int length = cursor.getCount();
                        List<CydaViaInfo> qsCompList = new ArrayList<>();
                        if (length > 0) {
                            while (cursor.moveToNext()) {
                                CydaViaInfo cydaViaInfo = new CydaViaInfo();
                                int itemType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                                cydaViaInfo.setType(itemType);
                                ComponentName componentName1 = null;
                                String name = cursor.getString(cursor.getColumnIndexOrThrow("comp"));
                                if (name == null) {
                                    cydaViaInfo.setCompName(null);
                                } else {
                                    componentName1 = ComponentName.unflattenFromString(name);
                                    cydaViaInfo.setCompName(componentName1);
                                }
                                // Duplicate rows are dropped using CydaViaInfo.equals, so repeated
                                // entries do not use up slots toward the limit.
                                if (!qsCompList.contains(cydaViaInfo)) {
                                    qsCompList.add(cydaViaInfo);
                                } else {
                                    AppLog.debugLegacy(TAG, "run: repeat qsinfo = " + cydaViaInfo);
                                }
                            }
                        }
                        final int addedNum = qsCompList.size() + preAddCount;
                        // The new item takes the next slot in row-major order. With a width of 4,
                        // addedNum 6 gives cellx 2 and celly 1. The row is written with enabled 0,
                        // the same filter the count query uses, so it counts toward the next add.
                        if (addedNum < 9) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("type", appInfo.getAppType());
                            contentValues.put("category", 2);
                            contentValues.put("cellx",
                                addedNum % CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                            contentValues.put("celly",
                                addedNum / CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                            contentValues.put("enabled", 0);
                            contentValues.put("comp", componentName.flattenToString());
                            contentValues.put("packageName", appInfo.getComponentName().getPackageName());
                            resolver.insert(ProviderUris.QUICK_SERVICES_URI, contentValues);
                        } else {
                            // 超过最大数量
                            succeed = false;
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "add item in db error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
                // succeed is cleared only in the over-limit branch. A null cursor or an exception
                // still counts as success, so no toast is shown in those cases.
                final boolean finalSucceed = succeed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("card_from_quick_function_h5", fromDorroRiaH5);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isFromSetting", fromSetting);
                            intent.setClass(QSAddMoreActivity.this, QSSettingActivity.class);
                            startActivity(intent);
                            QSAddMoreActivity.this.finish();
                        } catch (ActivityNotFoundException e) {
                            AppLog.errorWithThrowable(TAG, "start activity error", e);
                        }
                        if (!finalSucceed) {
                            ToastUtils.showToastText(context,
                                QSAddMoreActivity.this.getString(R.string.quick_services_setting_added_full_hint),
                                Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Extras are read before initViews and loadData because loadData uses preAddCount. The
     * EventBus registration here is balanced by the unregister in onDestroy.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        if (WideColorGamutChecker.getInstance(this).isSupportWideColorGamut()) {
            getWindow().setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
        }
        EventBus2.getDefault().register(this);
        Intent intent = getIntent();
        if(intent != null){
            try {
                // getStringExtra returns null when the extra is absent, so the "4" default
                // survives only when getIntent() is null.
                origin = intent.getStringExtra("origin");
                operationId = intent.getStringExtra("operation_id");
                fromDorroRiaH5 = intent.getBooleanExtra("card_from_quick_function_h5",false);
                fromSetting = intent.getBooleanExtra("isFromSetting",false);
                preAddCount = intent.getIntExtra("preAddCount", 0);
            }catch (Exception e){
                AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e);
            }
        }
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that is not
        // registered.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * Delivered on the main thread. Any AppletCardSlotQ event recolours the slide bar for the
     * current night mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ uiMode) {
        updateSlideBarColor();
    }

    /**
     * Supplies the layout whose view ids initViews looks up.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.quick_service_add_more_layout);
    }
}
