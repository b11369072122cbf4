/*
 * Shows a list of launchable apps that are not yet stored as quick function entries, and adds the
 * one the user taps to the quick function provider table. onCreate builds the list and slide bar
 * in initViews, then loadAppList runs queryAppInfos on the background handler and hands the sorted
 * result back to the UI thread for the adapter. A tap runs addAppToDorroRia on the same background
 * handler: it counts the stored rows with enabled=0, inserts a row into the next grid cell unless
 * nine are already taken, and then opens QFSettingActivity on the UI thread. Both background jobs
 * are posted to one Handler, so they run one after another in the order they were posted.
 */
package com.vivo.hiboard.card.customcard.dorroria;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundExecutor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.card.cardimpl.customcard.word.widget.LetterTextview;
import com.vivo.mirafen.card.cardimpl.customcard.word.widget.SlideBar;
import com.vivo.hiboard.model.database.MiraFenProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QFAddMoreActivity extends BaseActivity {
    private ListView listView;
    private SlideBar slideBar;
    private LetterTextview letterTextView;
    private AppAdapter adapter;
    private LinearLayout loadingLayout;
    //保存上次点击过的应用
    private String lastClickedPackage;
    /**
     * Defaults to 4 when the launching intent has no "origin" extra; it is only read when a tap is
     * reported, so setting it after loadAppList is posted is enough.
     */
    private int origin = 4;
    /**
     * Set to this in initViews and later read from the background thread in queryAppInfos and for
     * the full-grid toast.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because loadAppList uses loadingLayout and adapter, which are
        // assigned there.
        initViews();
        loadAppList();
        Intent intent = getIntent();
        if (intent != null) {
            origin = intent.getIntExtra("origin", 4);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.quick_function_add_more_layout);
    }

    private void initViews() {
        context = this;
        // 设置标题
        getTitleView().setCenterText(getResources().getText(R.string.quick_function_setting_more_app));
        getTitleView().setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header view, so tapping the title scrolls the list back to the
                // very top.
                listView.setSelection(0);
                //数据上报
                ReportManager.getInstance().reportTitleClick("2");
            }
        });
        listView = (ListView) findViewById(R.id.quick_function_add_more_listview);
        slideBar = (SlideBar) findViewById(R.id.quick_function_add_more_slidebar);
        letterTextView = (LetterTextview) findViewById(R.id.quick_function_add_more_large_text);
        loadingLayout = (LinearLayout) findViewById(R.id.quick_function_add_more_loading_layout);

        //去除分隔线
        listView.setDivider(null);
        //添加列表头部视图
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.header_view_setting, null, false);
        // Once this header is added, every list position is one more than its adapter index, which
        // is why the click handler subtracts 1.
        listView.addHeaderView(headerView);

        adapter = new AppAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // Position 0 is the header and is ignored; for a tap at position 3 the entry is
                // index 2, which needs a list of at least 3 items.
                if (adapter.getAppList() != null && adapter.getAppList().size() > position - 1 && position >= 1) {
                    // A second tap on the entry with the same name as the previous tap is dropped,
                    // so repeated taps do not insert duplicate rows before this page is left.
                    if (TextUtils.isEmpty(lastClickedPackage) || !TextUtils.equals(lastClickedPackage,
                            adapter.getAppList().get(position - 1).getName())) {
                        lastClickedPackage = adapter.getAppList().get(position - 1).getName();
                        addAppToDorroRia(adapter.getAppList().get(position - 1));
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("package",
                                adapter.getAppList().get(position - 1).getComponentName().getPackageName());
                        map.put("origin", String.valueOf(origin));
                        // Records the tapped package together with the origin passed in by the
                        // caller.
                        ReportManager.getInstance().reportEvent(1,
                                0,
                                "025|002|01|035",
                                map);
                    }
                }
            }
        });

        slideBar.setLargeText(letterTextView);

        slideBar.setOnIndexChangeListener(new SlideBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(final String letter) {
                // -1 means no entry exists for that letter, and the list stays where it is;
                // otherwise the header count is added to turn the adapter index into a list
                // position.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    listView.setSelection(listView.getHeaderViewsCount() + position);
                }
            }

        });
    }

    /**
     * Does its database work on the background handler and its UI work via runOnUiThread, so it
     * can be called straight from the click listener.
     */
    private void addAppToDorroRia(final AppInfo info) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                ComponentName comp = info.getComponentName();
                ContentResolver resolver = getContentResolver();

                Cursor cursor = null;
                boolean addSucceeded = true;
                try {
                    // Rows with enabled=0 are counted as the grid cells that are already taken,
                    // and that count becomes the index of the new cell.
                    String selection = "enabled=?";
                    String selectionArgs[] = {"0"};
                    cursor = resolver.query(MiraFenProvider.QUICK_FUNCTION_URI,
                            null, selection, selectionArgs, null);
                    if (cursor != null) {
                        int count = cursor.getCount();
                        // At most nine cells are filled; with five columns, a count of 7 gives
                        // cellx 7 % 5 = 2 and celly 7 / 5 = 1, so cells run from (0,0) to (3,1).
                        if (count < 9) {
                            ContentValues values = new ContentValues();
                            values.put("type", info.getType());
                            values.put("cellx", count % 5);
                            values.put("celly", count / 5);
                            values.put("enabled", 0);
                            values.put("comp", comp.flattenToString());
                            values.put("TargetName", info.getName());
                            resolver.insert(MiraFenProvider.QUICK_FUNCTION_URI, values);
                        } else {
                            // Only a full grid clears this flag; a null cursor or a thrown
                            // exception leaves it true, so no "full" toast is shown in those
                            // cases.
                            addSucceeded = false;
                        }
                    }
                } catch (Exception e) {
                    Logger.error("QFAddMoreActivity", "add item in db error", e);
                } finally {
                    ViewUtils.closeCursor(cursor);
                }
                // Copied into a final local so the anonymous UI runnable can read it.
                final boolean finalAddSucceeded = addSucceeded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            // The settings page is opened whether or not the insert happened; the
                            // toast below only adds the full-grid hint.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClassName("com.vivo.hiboard",
                                    "com.vivo.hiboard.card.customcard.dorroria.QFSettingActivity");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.error("QFAddMoreActivity", "start activity error", e);
                        }
                        if (!finalAddSucceeded) {
                            Toast.makeText(context, getString(R.string.quick_function_setting_added_full_hint),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // Posting here keeps the provider query and insert off the UI thread.
        BackgroundExecutor.getHandler().post(run);
    }

    private void loadAppList() {
        //将加载布局设置为显示
        loadingLayout.setVisibility(View.VISIBLE);
        final PackageManager packageManager = getPackageManager();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<AppInfo> appInfoList = queryAppInfos(packageManager);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, because the adapter and views may only be changed
                        // there.
                        loadingLayout.setVisibility(View.GONE);
                        adapter.setAppList(appInfoList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        BackgroundExecutor.getHandler().post(runnable);
    }

    /**
     * Called on the background thread; returns the entries that are not yet added, sorted, or an
     * empty or partial list if something throws.
     */
    private List<AppInfo> queryAppInfos(final PackageManager packageManager) {
        List<AppInfo> appInfos = new ArrayList<>();
        final Intent intent = new Intent();
        // 添加过滤条件,通过此条件过滤得的即为系统中所有带启动入口的应用程序
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // App entries use types from 100 up to but not including 1000; 100 is an ordinary app
            // and 101 to 103 are the three dual-instance entries checked below.
            cursor = resolver.query(MiraFenProvider.QUICK_FUNCTION_URI,
                    null,
                    "type>=? and type<?",
                    new String[]{"100", "1000"},
                    null);
            List<AppInfo> addedPackages = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                int compColumn = cursor.getColumnIndexOrThrow("comp");
                int typeColumn = cursor.getColumnIndexOrThrow("type");
                while (cursor.moveToNext()) {
                    AppInfo addedPackage = new AppInfo();
                    // The stored comp string is the flattened ComponentName written in
                    // addAppToDorroRia, so it can be unflattened back.
                    addedPackage.setComponentName(ComponentName.unflattenFromString(cursor.getString(compColumn)));
                    addedPackage.setType(cursor.getInt(typeColumn));
                    addedPackages.add(addedPackage);
                }
            }
            //特殊处理计算器，不显示出来。

            String packageName;
            String activityName;
            String name;
            // Each returned activity matches MAIN plus LAUNCHER, so an app with several launcher
            // activities yields several candidates.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : list) {
                name = info.loadLabel(packageManager).toString();
                packageName = info.activityInfo.packageName;
                activityName = info.activityInfo.name;
                ComponentName compName = new ComponentName(packageName, activityName);
                // compName is built just above and cannot be null here, so only a missing label is
                // logged as a warning.
                if (name != null && compName != null) {
                    if (!"com.android.bbkcalculator".equals(compName.getPackageName())) {
                        // 已添加过的应用不再显示
                        boolean isAdded = false;
                        // Matching is by package and type 100 only, so once one activity of an app
                        // is added, every launcher activity of that package is hidden.
                        for (AppInfo addedPackage : addedPackages) {
                            if (addedPackage.getComponentName().getPackageName().equals(compName.getPackageName()) &&
                                    addedPackage.getType() == 100) {
                                isAdded = true;
                            }
                        }
                        if (!isAdded) {
                            appInfos.add(new AppInfo(null, name,
                                    compName, 100));
                        }
                    }
                } else {
                    Logger.warn("QFAddMoreActivity", "get app info error," + info.toString());
                }
            }
            // A dual-instance entry is offered only when no stored row has its type and the second
            // instance is enabled for that package.
            boolean isWXDoubleInstanceAdded = false;
            boolean isQQDoubleInstanceAdded = false;
            boolean isTBDoubleInstanceAdded = false;
            for (AppInfo addedPackage : addedPackages) {
                if (addedPackage.getType() == 101) {
                    isWXDoubleInstanceAdded = true;
                }
                if (addedPackage.getType() == 102) {
                    isQQDoubleInstanceAdded = true;
                }
                if (addedPackage.getType() == 103) {
                    isTBDoubleInstanceAdded = true;
                }
            }
            if (!isWXDoubleInstanceAdded && CommonUtils.isDoubleInstanceEnabled(context, "com.tencent.mm")) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) ViewUtils.getAppIcon(context,
                        "com.tencent.mm", true, true);
                // Without an icon of this type the entry is skipped; the icon is turned into the
                // dual-instance variant before it is wrapped as a drawable.
                if (bitmapDrawable != null) {
                    Bitmap bitmap = CommonUtils.getDoubleInstanceIcon(bitmapDrawable.getBitmap(), context);
                    Drawable doubleWX = new BitmapDrawable(bitmap);
                    final String name1 = CommonUtils.getDoubleInstanceName(ViewUtils.getAppName(context, "com.tencent.mm"), context);
                    ComponentName compName = ViewUtils.getLauncherComponent(context, "com.tencent.mm");
                    // A null display name also drops the entry, so the list never holds a nameless
                    // dual-instance item.
                    if (name1 != null) {
                        appInfos.add(new AppInfo(doubleWX, name1, compName,
                                101));
                    }
                }
            }
            if (!isQQDoubleInstanceAdded && CommonUtils.isDoubleInstanceEnabled(context, "com.tencent.mobileqq")) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) ViewUtils.getAppIcon(context,
                        "com.tencent.mobileqq", true, true);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = CommonUtils.getDoubleInstanceIcon(bitmapDrawable.getBitmap(), context);
                    Drawable doubleQQ = new BitmapDrawable(bitmap);
                    final String name1 = CommonUtils.getDoubleInstanceName(ViewUtils.getAppName(context, "com.tencent.mobileqq"), context);
                    ComponentName compName = ViewUtils.getLauncherComponent(context, "com.tencent.mobileqq");
                    if (name1 != null) {
                        appInfos.add(new AppInfo(doubleQQ, name1, compName,
                                102));
                    }
                }
            }
            if (!isTBDoubleInstanceAdded && CommonUtils.isDoubleInstanceEnabled(context, "com.taobao.taobao")) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) ViewUtils.getAppIcon(context,
                        "com.taobao.taobao", true, true);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = CommonUtils.getDoubleInstanceIcon(bitmapDrawable.getBitmap(), context);
                    Drawable doubleTB = new BitmapDrawable(bitmap);
                    final String name1 = CommonUtils.getDoubleInstanceName(ViewUtils.getAppName(context, "com.taobao.taobao"), context);
                    ComponentName compName = ViewUtils.getLauncherComponent(context, "com.taobao.taobao");
                    if (name1 != null) {
                        appInfos.add(new AppInfo(doubleTB, name1, compName,
                                103));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ViewUtils.closeCursor(cursor);
        }

        // 排序
        Collections.sort(appInfos);
        for (int i = 0; i < appInfos.size(); i++) {
            Logger.debug("QFAddMoreActivity", " installed app info:" + appInfos.get(i).toString());
        }
        return appInfos;
    }

    // 点击home键关闭当前页面
    @Override
    protected void onHomeBtnClicked() {
        // Leaving through the home button closes this page instead of keeping it in the back
        // stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
