/*
 * Shows the stored countdown days as a slidable list and lets the user multi-select and delete
 * them. On every resume the store is read on a worker thread. The UI thread then rebuilds
 * countdownDayInfos as selectable wrappers, hands the list to the adapter, and adds the edit menu
 * item when the list is non-empty. Tapping that item puts the toolbar, adapter and
 * SlipListCallbacks into edit mode and slides the delete button in. From then on, list selection,
 * the select-all button and the delete flow all read and write the wrappers' selected flags, and
 * those flags decide whether the delete button is enabled and which select-all label shows.
 * Deleting asks for confirmation, removes the records on the worker thread, then drops the
 * wrappers and leaves edit mode on the UI thread.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.dialog.AlertDialogHost;
import com.torviria.widget.sideslip.EditControl;
import com.torviria.widget.sideslip.SlipListCallbacks;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayUtils;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.detail.CountdownDayDetailActivity;
import com.vivo.mirafen.card.staticcard.customcard.countdownday.list.CountdownDayListAdapterNew;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import app.event.AppletCardSlotQ;

import eventbus.EventBus2;

import app.threading.HeavyWorkerThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownDayListActivity extends BaseActivity {
    private final String TAG = CountdownDayListActivity.class.getSimpleName();
    /**
     * Id returned by toolbar.addMenuTextItem in onResume; the menu listener matches clicks against
     * it, and onResume removes the old item before adding a new one so repeated resumes do not
     * stack edit items.
     */
    private int editMenuItemId;
    private VToolbar toolbar;
    // 个数
    private int deleteCount;
    private ScrollbarHelper screenSizeHelper;
    private boolean refreshPending = false;
    private SlipRecyclerView recyclerView;
    private CountdownDayListAdapterNew adapter;
    private IMainAppModuleService mainAppService;
    private SlipListCallbacks animatorManager;
    private LinearLayoutManager layoutManager;
    /**
     * The same list object is passed to the adapter through submitList, so adapter positions index
     * this list directly; it is changed only on the UI thread, followed by notifyDataSetChanged.
     */
    private ArrayList<WrapperCountdownDayInfo> countdownDayInfos = new ArrayList<>();

    private RelativeLayout deleteButton;
    private Dialog deleteDialog;
    /**
     * Tracks whether every wrapper is selected; it decides whether the left toolbar button selects
     * all or clears all.
     */
    private boolean allSelected = false;
    private ImageView deleteIcon;
    private TextView deleteText;
    /**
     * Debounce timestamp shared by the edit menu item and the cancel button: a tap within 500 ms
     * of the last accepted tap of either is ignored, e.g. edit at t=1000 ms, cancel at 1300
     * ignored, cancel at 1500 accepted.
     */
    private long lastClickTime = 0;

    /**
     * Shows the toolbar title divider once the list has left its top: either a later item is first
     * visible, or item 0 is still attached but its top is offset, e.g. a top of -40 px shows the
     * divider and 0 hides it.
     */
    private void onListScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int height = 0;
        int count = layoutManager.getItemCount();
        if (count > 0) {
            // Null when item 0 is not attached; height then stays 0 and firstVisibleItem alone
            // decides.
            View topView = layoutManager.findViewByPosition(0);
            if (topView != null) {
                height = topView.getTop();
            }
        }

        if (toolbar != null) {
            boolean showTitleDivider = (firstVisibleItem > 0 || height != 0);
            toolbar.setTitleDividerVisibility(showTitleDivider);
        }
    }

    /**
     * 退出编辑状态
     */

    private void exitEditMode(boolean needAnim) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        // 按钮出现消失的动画效果
        Path path = BezierCurvePath.createPath(new PointF(0.30f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator interpolator = new PathInterpolator(path);
        // Y moves from 0 to 1.3 times the button's own height, so the button ends fully below its
        // resting place.
        Animation disAppearAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.3f);
        disAppearAnim.setDuration(200);
        disAppearAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disabled for the whole slide so a tap during the exit cannot open a new
                // confirmation.
                deleteButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE, not GONE, so the layout keeps its space; onBackPressed also reads
                // this visibility to tell whether edit mode is showing.
                deleteButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        deleteButton.startAnimation(disAppearAnim);
        for (WrapperCountdownDayInfo countdownDayInfo : countdownDayInfos) {
            countdownDayInfo.setSelected(false);
        }
        toolbar.setEditMode(false);
        // After a delete that emptied the list there is nothing to edit, so the edit item is
        // dropped; onResume adds it back only when items exist.
        if (countdownDayInfos.isEmpty()) {
            toolbar.removeMenuItem(editMenuItemId);
        }
        animatorManager.switchToNormal();
        adapter.notifyDataSetChanged();
    }

    /**
     * Slides the delete button up from one full height below into place over 400 ms with a Bezier
     * path interpolator, and resets every selection flag. The caller must already have switched
     * the toolbar, adapter and list callbacks into edit mode, as the menu listener does before
     * calling this.
     */
    private void enterEditMode() {
        Path path = BezierCurvePath.createPath(new PointF(0.30f, 0.997f), new PointF(0.32f, 1f));
        Interpolator otherInterpolator = new PathInterpolator(path);
        Animation appearAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        appearAnim.setDuration(400);
        appearAnim.setInterpolator(otherInterpolator);
        appearAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button starts disabled; it becomes enabled only once a selection change runs
                // updateDeleteButtonEnabled.
                deleteButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        deleteButton.startAnimation(appearAnim);
        for (WrapperCountdownDayInfo countdownDayInfo : countdownDayInfos) {
            countdownDayInfo.setSelected(false);
        }
    }

    /**
     * Picks the night or day delete icon and text color from NightModeManager; it runs once at
     * view setup and again on each night-mode event.
     */
    private void updateDeleteIconTheme() {
        if (NightModeManager.getInstance().isNightMode()) {
            deleteIcon.setImageDrawable(getDrawable(R.drawable.countdown_day_delete_icon_night));
            deleteText.setTextColor(getColor(R.color.color_E6FFFFFF));
        } else {
            deleteIcon.setImageDrawable(getDrawable(R.drawable.countdown_day_delete_icon));
            deleteText.setTextColor(getColor(R.color.color_CC000000));
        }
    }

    /**
     * Sends the unwrapped CountdownDayInfo, not the wrapper, with actionType "modify". Nothing
     * starts if the main app service was not found, and any exception, such as an out-of-range
     * position from get, is swallowed.
     */
    private void openDetailActivity(int position) {
        try {
            Intent intent = new Intent();
            intent.putExtra("actionType", "modify");
            intent.putExtra("countdownInfo", countdownDayInfos.get(position).getInfo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, CountdownDayDetailActivity.class);
            if (mainAppService != null) {
                mainAppService.startToActivityFromDismiss(intent, this, 15, String.valueOf(22));
            }
        } catch (Exception e) {
            //do nothing
        }

    }

    /**
     * Enabled as soon as one wrapper is selected, stopping at the first hit; an empty list or no
     * selection leaves it disabled.
     */
    private void updateDeleteButtonEnabled() {
        for (WrapperCountdownDayInfo countdownDayInfo : countdownDayInfos) {
            if (countdownDayInfo.isSelected()) {
                deleteButton.setEnabled(true);
                return;
            }
        }
        deleteButton.setEnabled(false);
    }

    /**
     * Returns true and shows the clear-all label only when no wrapper is unselected; an empty list
     * counts as all selected because the loop never runs.
     */
    private boolean updateSelectAllState() {
        for (WrapperCountdownDayInfo countdownDayInfo : countdownDayInfos) {
            if (!countdownDayInfo.isSelected()) {
                allSelected = false;
                toolbar.setLeftButtonText(getString(R.string.select_all));
                return false;
            }
        }
        allSelected = true;
        toolbar.setLeftButtonText(getString(R.string.revert_all));
        return true;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.countdown_day_list_layout);
        animatorManager = new SlipListCallbacks(this);
        layoutManager = new LinearLayoutManager(this);
        adapter = new CountdownDayListAdapterNew();
        recyclerView.setListAnimatorManager(animatorManager);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setSideslipManager(animatorManager);
        recyclerView.setAdapter(adapter);
        // The scroll listener keeps the toolbar title divider in step with the list position.
        recyclerView.setItemViewCacheSize(-1);
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onListScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
        // Lets several rows be checked at once in edit mode; each change arrives in
        // onSelectionChanged below.
        animatorManager.setMultiSelectionEnabled(true);
        animatorManager.setSelectionChangeListener(new SlipListCallbacks.SelectionChangeListener() {
            @Override
            public void onSelectionChanged(List<Integer> positions, boolean isChecked) {
                // A position past the end of the wrapper list stops the whole callback, skipping
                // the button and label refresh, though earlier positions in the batch stay
                // applied; e.g. positions [0, 5] with 3 items mark item 0 and then return.
                for (int i : positions) {
                    if (i >= countdownDayInfos.size()) {
                        return;
                    }
                    countdownDayInfos.get(i).setSelected(isChecked);
                }
                updateDeleteButtonEnabled();
                updateSelectAllState();
            }
        });
        animatorManager.setListViewListener(new SlipListCallbacks.ListViewListener() {
            @Override
            public void onAnimationProgress(float alpha, boolean isDown) {
            }

            @Override
            public void onAnimationStart(boolean edit) {
            }

            @Override
            public void onAnimationEnd(boolean isEditMode) {
            }

            @Override
            public void onItemBound(EditControl helper, View contentView) {
                // Registers the row's content layout as the view the edit helper moves, with a 24
                // dp left padding.
                helper.addTargetView(contentView.findViewById(R.id.countdown_day_content_layout));
                helper.setPaddingLeft(BaseUtils.dpToPx(CountdownDayListActivity.this, 24.0f));
            }
        });
        adapter.setOnItemClickListener(new CountdownDayListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull WrapperCountdownDayInfo countdownDayInfo, int position) {
                // The position indexes countdownDayInfos, which is the list the adapter was given.
                openDetailActivity(position);
            }
        });
        deleteButton = findViewById(R.id.countdown_day_list_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    deleteCount = 0;
                    for (WrapperCountdownDayInfo info : countdownDayInfos) {
                        if (info.isSelected()) {
                            deleteCount++;
                            AppLog.debugLegacy(TAG, "mCountdownDayDeleteNum: " + info.getName());
                        }
                    }
                    // Any earlier dialog is dismissed before the field is replaced, so no orphan
                    // dialog stays on screen.
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    // The plural form follows deleteCount, e.g. 3 selected items select the plural
                    // form and format it with 3.
                    deleteDialog = new AlertDialogBuilder(CountdownDayListActivity.this, -3)
                            .setMessage(getResources().getQuantityString(R.plurals.countdown_day_delete_countdown_day_list_tip_new, deleteCount, deleteCount))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.delete_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Store deletes run on the worker thread over the
                                    // selected items; countdownDayInfos itself is changed only
                                    // on the UI thread. The set matches by identity, since the
                                    // wrappers' equals compares an id field they never set.
                                    final Set<WrapperCountdownDayInfo> selected = Collections.newSetFromMap(new IdentityHashMap<WrapperCountdownDayInfo, Boolean>());
                                    // The snapshot is taken on the UI thread at confirm time, so
                                    // selections changed while the worker runs do not change what
                                    // gets deleted.
                                    for (WrapperCountdownDayInfo info : countdownDayInfos) {
                                        if (info.isSelected()) {
                                            selected.add(info);
                                        }
                                    }
                                    HeavyWorkerThread.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (WrapperCountdownDayInfo info : selected) {
                                                // Each record is removed from the store using the
                                                // wrapper's getId, which forwards to the wrapped
                                                // info.
                                                CountdownDayUtils.CountdownDayStore.deleteByName(CountdownDayListActivity.this, info.getId());
                                            }
                                            // Back on the UI thread the wrappers are removed and
                                            // edit mode ends; exitEditMode then rebinds the list
                                            // and drops the edit item if the list is now empty.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    countdownDayInfos.removeAll(selected);
                                                    toolbar.setEditMode(false);
                                                    exitEditMode(false);
                                                }
                                            });
                                        }
                                    });
                                }
                            })
                            .create();
                    if (deleteDialog instanceof AlertDialogHost) {
                        ((AlertDialogHost) deleteDialog).setButtonColorEnabled(false);
                    }
                    // Back and outside touches cannot close the dialog, so it ends only through
                    // cancel or delete.
                    deleteDialog.setCancelable(false);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    try {
                        // A failure to show the dialog, for example when the window is no longer
                        // valid, is swallowed and the delete simply does not happen.
                        deleteDialog.show();
                    } catch (Exception err) {
                        //do nothing
                    }
                }
            }
        });
        deleteButton.setContentDescription(getResources().getString(R.string.delete_button));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(deleteButton, Button.class.getName(), null);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        deleteText = (TextView) findViewById(R.id.delete_text);
        deleteText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        ReflectUtils2.setNightMode(deleteText, 0);
        ReflectUtils2.setNightMode(deleteIcon, 0);
        // The theme and width are applied once here; night-mode events and configuration changes
        // reapply them later.
        updateDeleteIconTheme();
        updateDeleteButtonWidth();
    }

    /**
     * Does nothing before the button exists. When the ROM version check passes and this is not the
     * main screen, the width comes from a 6-column responsive grid built on the list's start
     * margin and is capped at 474 dp. E.g. at density 3 the cap is 1422 px, so a 1300 px grid
     * stays 1300 and a 1500 px grid becomes 1422. Otherwise the layout width is left as it is.
     */
    private void updateDeleteButtonWidth() {
        if (deleteButton == null) {
            return;
        }
        // The flag holds the ROM version check from SystemPropertyUtil2, whatever its name
        // suggests.
        boolean isLargeFont = SystemPropertyUtil2.isRomVersionAtLeast16();
        if (isLargeFont && !ScreenUtils.INSTANCE.isMainScreen(this)) {
            int gridWidth = ResponsiveGridLayoutUtils.getGridWidth(this,
                    DensityUtils2.px2dp(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 6);
            int maxWidth = DensityUtils2.dp2px(474.0f);
            gridWidth = Math.min(gridWidth, maxWidth);

            ViewGroup.LayoutParams params = deleteButton.getLayoutParams();
            params.width = gridWidth;
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.countdown_day_list_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(getResources().getString(R.string.countdown_day_list));
        toolbar.setCenterTitleText(getResources().getString(R.string.countdown_day_list));
        toolbar.setLeftButtonText(getResources().getString(R.string.select_all));
        toolbar.setRightButtonText(getResources().getString(R.string.cancel));

        toolbar.setLeftButtonTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));
        toolbar.setRightButtonTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));

        // Enters edit mode only when items exist and the 500 ms debounce passes. The order is
        // toolbar, then adapter editable and rebind, then list callbacks, and finally the button
        // slide-in. Returning false leaves the event unconsumed.
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == editMenuItemId) {
                    if (!countdownDayInfos.isEmpty()) {
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastClickTime >= 500) {
                            lastClickTime = curTime;
                            toolbar.setEditMode(true);
                            adapter.setEditable(true);
                            adapter.notifyDataSetChanged();
                            animatorManager.switchToEditMode();
                            enterEditMode();
                        }
                    }
                }
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the title scrolls the list back to the first item.
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        // Toggles between selecting all and clearing all. Only rows whose flag differs from the
        // target are flipped, and toggleItem is called for each so the list's checked state
        // matches the flags.
        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    allSelected = false;
                    toolbar.setLeftButtonText(getString(R.string.select_all));
                    for (int i = 0; i < countdownDayInfos.size(); i++) {
                        WrapperCountdownDayInfo countdownDayInfo = countdownDayInfos.get(i);
                        if (countdownDayInfo.isSelected()) {
                            countdownDayInfo.setSelected(false);
                            animatorManager.toggleItem(i);
                        }
                    }
                } else {
                    allSelected = true;
                    toolbar.setLeftButtonText(getString(R.string.revert_all));
                    for (int i = 0; i < countdownDayInfos.size(); i++) {
                        WrapperCountdownDayInfo countdownDayInfo = countdownDayInfos.get(i);
                        if (!countdownDayInfo.isSelected()) {
                            countdownDayInfo.setSelected(true);
                            animatorManager.toggleItem(i);
                        }
                    }
                }
            }
        });
        // Cancel shares the 500 ms debounce with the edit item. It leaves edit mode, resets the
        // label and clears every selection flag.
        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= 500) {
                    lastClickTime = curTime;
                    adapter.setEditable(false);
                    toolbar.setEditMode(false);
                    toolbar.setLeftButtonText(getResources().getString(R.string.select_all));
                    animatorManager.switchToNormal();
                    exitEditMode(true);
                    allSelected = false;
                    for (WrapperCountdownDayInfo info : countdownDayInfos) {
                        if (info.isSelected()) {
                            info.setSelected(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * While the delete button is visible, back leaves edit mode instead of closing the screen.
     * When the toolbar reports edit mode, the adapter is first switched back to non-editable.
     */
    @Override
    public void onBackPressed() {
        if (toolbar != null && toolbar.isEditMode()) {
            adapter.setEditable(false);
            adapter.notifyDataSetChanged();
        }
        if (deleteButton.getVisibility() == View.VISIBLE) {
            exitEditMode(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards the change to the scrollbar helper and recomputes the delete button width, which
     * depends on the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (screenSizeHelper != null) {
            screenSizeHelper.onConfigurationChanged(newConfig);
        }
        updateDeleteButtonWidth();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_countdown_day_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, where the base activity's setup runs.
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        // Registers for night-mode events; onDestroy unregisters only if still registered.
        EventBus2.getDefault().register(this);
        initToolbar();
        // initViews runs after initToolbar, and the scrollbar helper is attached only once
        // recyclerView has been created there.
        initViews();
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, findViewById(R.id.countdown_day_card_rootview), true, false);
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        screenSizeHelper = new ScrollbarHelper(true);
        screenSizeHelper.attachRecyclerView(recyclerView, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenSizeHelper != null) {
            screenSizeHelper.release();
            screenSizeHelper = null;
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    public void onDisplayChange(int displayID) {
        super.onDisplayChange(displayID);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * Each AppletCardSlotQ event, delivered on the main thread, reapplies the delete button theme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        updateDeleteIconTheme();
    }

    /**
     * Reloads from the store on every resume so changes made on the detail screen appear. Because
     * the wrappers are rebuilt, all selections reset. The edit item is removed and added again
     * only when items exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<CountdownDayInfo> infos = CountdownDayUtils.CountdownDayStore.queryAll(CountdownDayListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setEditMode(false);
                        countdownDayInfos.clear();
                        for (CountdownDayInfo info : infos) {
                            countdownDayInfos.add(new WrapperCountdownDayInfo(info));
                        }
                        if (!countdownDayInfos.isEmpty()) {
                            toolbar.removeMenuItem(editMenuItemId);
                            editMenuItemId = toolbar.addMenuTextItem(getString(R.string.edit));
                        }
                        adapter.submitList(countdownDayInfos);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Leaves edit mode whenever the screen stops being visible, e.g. while the detail screen is
     * open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        exitEditMode(false);
    }
}
