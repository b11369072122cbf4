/*
 * Shows the saved countdown days in a list and lets the user open one for editing, or select
 * several and delete them. onResume loads every record from CountdownDayStore on a background
 * thread, wraps each in a WrapperCountdownDayInfo and, on the main thread, installs a fresh
 * adapter over the shared infoList. The title buttons switch between normal mode (back, edit) and
 * edit mode (select all, cancel). enterEditMode and exitEditMode keep the adapter flag, the
 * checked flags, selectedCount and the sliding delete button in step. Deletion removes records
 * from the store off the UI thread, then prunes infoList and leaves edit mode.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.BezierPathFactory;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayInfo;
import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayStore;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.hiboard.typography.font.FontUtils;
import com.vivo.hiboard.ui.widget.touch.ViewTouchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class CountdownDayListActivity extends BaseActivity {

    /**
     * Remembers whether the title divider is showing, so onScroll calls showDivider only when the
     * state flips rather than on every scroll event.
     */
    private boolean div768ShownFlag = false;
    private BbkTitleView titleView;
    private ListView listView;
    /**
     * Null until the first onResume load finishes; the listeners check it before acting, so taps
     * that arrive earlier are ignored.
     */
    private CalendarContract2 adapter;
    /**
     * The same list object is handed to each adapter, so changes made here show up after
     * notifyDataSetChanged; it is only modified on the main thread.
     */
    private ArrayList<WrapperCountdownDayInfo> infoList = new ArrayList<>();
    private IMainAppModuleService mainAppService;
    private RelativeLayout deleteButton;
    /**
     * Number of checked rows while in edit mode; it is reset to 0 on entering and leaving edit
     * mode and decides whether the delete button is enabled.
     */
    private int selectedCount;

    /**
     * The right title button toggles edit mode; it does nothing while the list is empty or before
     * the adapter has been created.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (infoList.size() == 0 || adapter == null) {
                return;
            }
            if (!adapter.isEditMode()) {
                enterEditMode();
            } else {
                exitEditMode(true);
            }
        }
    };

    /**
     * The left title button acts as select-all in edit mode and as back otherwise.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter != null && adapter.isEditMode()) {
                for (WrapperCountdownDayInfo info : infoList) {
                    info.setChecked(true);
                }
                adapter.notifyDataSetChanged();

                // Every row is now checked, so the count equals the list size; with 3 rows it
                // becomes 3, and the delete dialog will quote 3.
                selectedCount = infoList.size();
                deleteButton.setEnabled(true);
            } else {
                finish();
            }
        }
    };

    /**
     * Switches the title buttons to cancel and select-all, then slides the delete button up into
     * place from one of its own heights below over 400 ms. It also clears all checks and animates
     * the visible rows open to make room for their check boxes.
     */
    private void enterEditMode() {
        titleView.setRightButtonText(getResources().getString(R.string.cancel));
        titleView.setLeftButtonText(getResources().getString(R.string.select_all));

        PathInterpolator interpolator = new PathInterpolator(BezierPathFactory.createCubicPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1.0f)));

        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(400);
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button stays disabled during the slide and is made visible only at the end;
                // it becomes enabled once a row is checked.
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
        deleteButton.startAnimation(animation);

        // Edit mode always starts with nothing selected.
        selectedCount = 0;
        for (WrapperCountdownDayInfo info : infoList) {
            info.setChecked(false);
        }

        if (adapter !=null) {
            adapter.setEditMode(true);

            // Only rows currently attached to the ListView are animated here. Each row gets its
            // own animator because each update listener captures that row's holder and layout
            // params.
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                // The left margin grows from 0 to the adapter's check box offset while the check
                // box fades in. With an offset of 60 px and an interpolated fraction of 0.5, the
                // margin is 30 and the alpha is 0.5.
                ValueAnimator animator = ValueAnimator.ofInt(0, adapter.getCheckBoxOffset());
                animator.setDuration(500);
                animator.setInterpolator(interpolator);

                if (listView.getChildAt(i) != null) {
                    CalendarContract2.CalendarPresenter holder = (CalendarContract2.CalendarPresenter)listView.getChildAt(i).getTag();
                    if (holder != null) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams contentViewLp = (ViewGroup.MarginLayoutParams) holder.contentView.getLayoutParams();
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                contentViewLp.leftMargin = (Integer) animation.getAnimatedValue();
                                holder.checkBox.setAlpha(animation.getAnimatedFraction());
                                // Changing the params object alone does not trigger a new layout,
                                // so the row's parent is asked to lay out again on each frame.
                                holder.contentView.getParent().requestLayout();
                            }
                        });
                        animator.start();
                    }
                }
            }
        }
    }

    /**
     * Restores the edit icon (night or day variant) and the back button, slides the delete button
     * down by 1.3 of its height over 200 ms, then hides it, and clears all checks. With isAnim,
     * the visible rows animate their margin back to 0; without it, the adapter is only refreshed,
     * which is the path used after deletion and in onStop.
     */
    private void exitEditMode(boolean isAnim) {

        if (ThemeManager.getInstance().isNightMode()) {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
        } else {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
        }

        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        ViewTouchUtils.applyTouchEffect(titleView.getLeftButton(), 10);

        PathInterpolator interpolator = new PathInterpolator(BezierPathFactory.createCubicPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1.0f)));
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,1.3f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                deleteButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        deleteButton.startAnimation(animation);

        selectedCount = 0;
        for (WrapperCountdownDayInfo info : infoList) {
            info.setChecked(false);
        }

        if (adapter != null) {
            adapter.setEditMode(false);

            if (isAnim) {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    ValueAnimator animator = ValueAnimator.ofInt(adapter.getCheckBoxOffset(), 0);
                    animator.setDuration(400);
                    animator.setInterpolator(interpolator);

                    if (listView.getChildAt(i) != null) {
                        CalendarContract2.CalendarPresenter holder = (CalendarContract2.CalendarPresenter) listView.getChildAt(i).getTag();
                        if (holder != null) {
                            ViewGroup.MarginLayoutParams contentViewLp = (ViewGroup.MarginLayoutParams) holder.contentView.getLayoutParams();

                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    contentViewLp.leftMargin = (Integer) animation.getAnimatedValue();
                                    holder.contentView.getParent().requestLayout();
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // The check box is unchecked and removed as soon as the row
                                    // starts sliding back, not when the slide ends.
                                    holder.checkBox.setChecked(false);
                                    holder.checkBox.setVisibility(View.GONE);
                                }
                            });
                            animator.start();
                        }
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Leaving the screen always drops edit mode without animation, so coming back shows the normal
     * list.
     */
    @Override
    protected void onStop() {
        super.onStop();

        exitEditMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are assigned before super.onCreate so they already hold these
        // values while it runs.
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);

        initTitleView();
        initListView();

        // May be null; startModifyActivity checks it before starting the detail screen.
        mainAppService = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initTitleView and initListView look up their views in this layout, so it has to be in place
     * before onCreate calls them.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_countdown_day_list);
    }

    private void initTitleView() {
        titleView = findViewById(R.id.countdown_day_list_bbk_title);

        titleView.showLeftButton();
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.setLeftButtonClickListener(leftButtonListener);
        titleView.getLeftButton().setTextColor(getColor(R.color.fos11_theme_color));

        titleView.showRightButton();
        if (ThemeManager.getInstance().isNightMode()) {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
        } else {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
        }
        titleView.setRightButtonClickListener(rightButtonListener);
        titleView.getRightButton().setTextColor(getColor(R.color.fos11_theme_color));

        titleView.setCenterText(getResources().getString(R.string.countdown_day_list));
        // Tapping the title jumps the list back to its first row.
        titleView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        ViewTouchUtils.applyTouchEffect(titleView.getRightButton(), 0);
        ViewTouchUtils.applyTouchEffect(titleView.getLeftButton(), 10);
    }

    private void initListView() {
        listView = findViewById(R.id.countdown_day_list_layout);
        listView.setHoldingModeEnabled(false);
        // A footer view is added below the rows; it takes the position right after the last item,
        // which onItemClick filters out.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.listview_footer_empty_view, null);
        listView.addFooterView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size belong to the footer; with 4 items the footer
                // is position 4, so a tap on it is ignored.
                if (position >= infoList.size()) {
                    return;
                }

                WrapperCountdownDayInfo info = infoList.get(position);

                if (adapter != null && adapter.isEditMode()) {

                    // In edit mode a tap toggles the row's check and moves selectedCount by one;
                    // the delete button stays enabled only while that count is above zero.
                    boolean checked = !info.isChecked();
                    info.setChecked(checked);

                    adapter.notifyDataSetChanged();

                    if (checked) {
                        selectedCount ++;
                    } else {
                        selectedCount --;
                    }

                    if (selectedCount > 0) {
                        deleteButton.setEnabled(true);
                    } else {
                        deleteButton.setEnabled(false);
                    }
                } else {
                    startModifyActivity(position);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int totalVisibleCount, int totalItemCount) {

                // Show the title divider only while the list is scrolled away from its top
                if (firstVisibleItem > 0 || (firstVisibleItem == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() != 0)) {
                    if (!div768ShownFlag) {
                        titleView.showDivider(true);
                        div768ShownFlag = true;
                    }
                } else {
                    if (div768ShownFlag) {
                        titleView.showDivider(false);
                        div768ShownFlag = false;
                    }
                }
            }
        });

        deleteButton = findViewById(R.id.countdown_day_list_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is offered only in edit mode, and the confirm dialog quotes
                // selectedCount as the number of items to remove.
                if (adapter != null && adapter.isEditMode()) {

                    AlertDialog dialog = new AlertDialog.Builder(CountdownDayListActivity.this)
                            .setTitle("")
                            .setMessage(getResources().getString(R.string.countdown_day_delete_countdown_day_list_tip_new, selectedCount))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                            .setPositiveButton(getResources().getString(R.string.delete_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The store deletions run off the UI thread; infoList is changed only
                            // on the main thread, where the UI is refreshed afterwards. The checked
                            // set matches by identity, since the wrappers' equals reads an id field
                            // they never set.
                            final Set<WrapperCountdownDayInfo> checkedList = Collections.newSetFromMap(new IdentityHashMap<WrapperCountdownDayInfo, Boolean>());
                            // The checked rows are collected on the main thread before the
                            // background work starts, so the background loop never reads infoList.
                            Iterator<WrapperCountdownDayInfo> iterator = infoList.iterator();
                            while(iterator.hasNext()){
                                WrapperCountdownDayInfo info = iterator.next();
                                if (info.isChecked()) {
                                    checkedList.add(info);
                                }
                            }
                            BackgroundHandler.getInstance().post(new Runnable(){
                                @Override
                                public void run() {
                                    for (WrapperCountdownDayInfo info : checkedList) {
                                        // Each record is deleted from the store by the id of its
                                        // wrapped info.
                                        CountdownDayStore.delete(CountdownDayListActivity.this, info.getId());
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // exitEditMode(false) then clears the remaining checks
                                            // and refreshes the adapter, so the removed rows
                                            // disappear.
                                            infoList.removeAll(checkedList);
                                            exitEditMode(false);
                                        }
                                    });
                                }
                            });
                        }
                    }).create();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // Only where DeviceUtils.isOs2 holds, the dialog buttons are restyled
                            // once shown. The negative text gets a plain color, and the positive
                            // button gets a rounded background, a text color from the same color
                            // resource and a heavier font weight.
                            if (DeviceUtils.isOs2()) {
                                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColorStateList(R.color.color_000000, null));

                                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                positiveButton.setBackground(ButtonDrawableUtils.createRoundRectDrawable(
                                        getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2),
                                        getColor(R.color.transparent_color),
                                        getColor(R.color.color_FFF55353),
                                        (int)getResources().getDimension(R.dimen.dp_3)));
                                positiveButton.setTextColor(getResources().getColorStateList(R.color.color_FFF55353, null));

                                FontUtils.setFontWeight(positiveButton, 70);
                            }
                        }
                    });
                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Opens the detail screen in modify mode and passes it the unwrapped CountdownDayInfo of the
     * tapped row; nothing is started if the main-app service was not obtained.
     */
    private void startModifyActivity(int position) {
        try {
            Intent intent = new Intent();
            intent.putExtra("actionType", "modify");
            intent.putExtra("countdownInfo", infoList.get(position).getInfo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.card.staticcard.customcard.countdownday.detail.CountdownDayDetailActivity");

            if (mainAppService != null) {
                mainAppService.startToActivityFromDismiss(intent, CountdownDayListActivity.this, 15, String.valueOf(22));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume reloads all records on a background thread. On the main thread it then
        // rebuilds infoList with fresh, unchecked wrappers and a new adapter, so changes made on
        // the detail screen appear on return.
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CountdownDayInfo> countdownDays = CountdownDayStore.queryAll(CountdownDayListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        infoList.clear();
                        for (CountdownDayInfo info : countdownDays) {
                            infoList.add(new WrapperCountdownDayInfo(info));
                        }
                        adapter = new CalendarContract2(CountdownDayListActivity.this, infoList);
                        listView.setAdapter(adapter);
                    }
                });
            }
        });
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * In edit mode, back leaves edit mode with the row animation instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.isEditMode()) {
            exitEditMode(true);
        } else {
            super.onBackPressed();
        }
    }
}
