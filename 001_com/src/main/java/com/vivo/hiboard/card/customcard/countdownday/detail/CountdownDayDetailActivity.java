/*
 * Runs the screen that creates or edits one countdown day and saves it through
 * CountdownDayRepository.CountdownDayStore. The intent decides between "create" and "modify", and
 * that choice drives the title, the delete button and the store call made on save. The shared
 * countdownInfo object is the single working copy: the name field, calendar toggles, repeat picker
 * and date wheels all write into it, and onResume paints every view from it. The repeat and date
 * pickers are inflated lazily and shown as overlays added to the window's decor view. The wheels
 * keep their in-progress date in selectedDate until it is confirmed.
 */
package com.vivo.hiboard.card.customcard.countdownday.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.TaskExecutor;
import utils.ToastUtils2;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayInfo;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayRepository;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayRepository.LunarCalendar;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayRepository.SolarCalendar;
import com.vivo.mirafen.card.customcard.timer.WheelView;

import java.util.Objects;

/**
 * Receives clicks from the five form views it registers as listener for in initViews and routes
 * them by view id.
 */
public class CountdownDayDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CountdownDayDetailActivity";
    private ViewGroup repeatLayout;
    /**
     * Indexed by repeat mode (0 none, 1 week, 2 month, 3 year, as in getRepeatModeName), so a mode
     * value selects its item directly.
     */
    private CountdownDaySelectRepeatItemView[] repeatItems = new CountdownDaySelectRepeatItemView[4];
    private EditText nameEdit;
    private TextView timeInfoText;
    private TextView repeatCancelText;
    private View gregorianOption;
    private View chineseOption;
    private TextView repeatInfoText;
    private Button saveButton;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    View timeConfirmView;
    View timeCancelView;

    private CountdownDayInfo countdownInfo;
    ViewGroup timeLayout;
    /**
     * Rebuilt by updateWheelData on each year or month change; the wheel listeners map a wheel
     * index back to a value through these.
     */
    private WheelOptions<Integer, String> yearOptions;
    private WheelOptions<Integer, String> monthOptions;
    private WheelOptions<Integer, String> dayOptions;
    /**
     * Cached decor view that every overlay is added to and removed from.
     */
    private ViewGroup decorView;
    /**
     * Overwritten by handleIntent with the intent's extra, so this default only survives when the
     * intent is null.
     */
    private String actionType = "create";
    /**
     * Slot 0 marks the calendar (0 lunar, 1 solar); slots 1 to 3 hold the year, month and day
     * shown on the three wheels, filled by loadWheelValues and read on confirm.
     */
    private int[] selectedDate = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which reads actionType for the title button and installs a
        // watcher that writes into countdownInfo.
        handleIntent(getIntent());

        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_countdown_day_detail);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            Logger.error(TAG, "intent is null");
            return;
        }
        // In "modify" mode the record arrives as a parcelable, so edits change this copy until
        // save writes it back by store call.
        actionType = intent.getStringExtra("actionType");
        if (TextUtils.equals(actionType, "modify")) {
            countdownInfo = intent.getParcelableExtra("countdownInfo");
            getTitleView().setCenterText(getString(R.string.countdown_day_details));
        } else if (TextUtils.equals(actionType, "create")) {
            countdownInfo = new CountdownDayInfo();
            countdownInfo.setNextTime(System.currentTimeMillis());
            getTitleView().setCenterText(getString(R.string.countdown_day_create));
        }
    }

    private void initViews() {
        nameEdit = findViewById(R.id.countdown_day_name);
        timeInfoText = findViewById(R.id.countdown_day_time_info);
        gregorianOption = findViewById(R.id.countdown_day_time_gregorian);
        chineseOption = findViewById(R.id.countdown_day_time_chinese);
        repeatInfoText = findViewById(R.id.countdown_day_repeat_info);
        saveButton = findViewById(R.id.countdown_day_save_info);

        timeInfoText.setOnClickListener(this);
        gregorianOption.setOnClickListener(this);
        chineseOption.setOnClickListener(this);
        repeatInfoText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Every edit to the name goes straight into countdownInfo, including the setText done in
        // onResume.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                countdownInfo.setName(String.valueOf(editable));
            }
        });

        // Opens the keyboard 200 ms after setup rather than immediately.
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 200);
        // Delete is offered only for an existing record, since it needs countdownInfo's id.
        if (TextUtils.equals(actionType, "modify")) {
            getTitleView().showRightButton();
            getTitleView().setRightButtonText(getString(R.string.delete_button));
            getTitleView().setRightButtonClickListener(deleteListener);
        } else {
            getTitleView().hideRightButton();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.countdown_day_time_info:
                showTimePicker();
                break;
            case R.id.countdown_day_time_gregorian:
                // Only acts when switching away from lunar; the stored millis stay the same and
                // are just re-rendered as a solar date.
                if (countdownInfo.isChineseCalendar()) {
                    timeInfoText.setText(SolarCalendar.formatDate(countdownInfo.getNextTime()));
                    gregorianOption.setSelected(true);
                    chineseOption.setSelected(false);
                    countdownInfo.setCalendarType("gregorian");
                }
                break;
            case R.id.countdown_day_time_chinese:
                // Weekly repeat is not offered for lunar dates (see updateRepeatItems), so mode 1
                // is reset to 0 and its label refreshed when switching to lunar.
                if (!countdownInfo.isChineseCalendar()) {
                    timeInfoText.setText(LunarCalendar.formatDate(countdownInfo.getNextTime()));
                    gregorianOption.setSelected(false);
                    chineseOption.setSelected(true);
                    countdownInfo.setCalendarType("chinese");
                    if (countdownInfo.getRepeatMode() == 1) {
                        countdownInfo.setRepeatMode(0);
                        repeatInfoText.setText(getRepeatModeName(countdownInfo.getRepeatMode()));
                    }
                }
                break;
            case R.id.countdown_day_repeat_info:
                showRepeatPicker();
                break;
            case R.id.countdown_day_save_info:
                // A name made only of spaces counts as empty: the toast is shown and the screen
                // stays open.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtils2.showToast(this,
                            getResources().getString(R.string.countdown_day_name_is_not_empty));
                    break;
                }
                // With no repeat and a date that daysBetween places before today, the screen
                // closes without calling the store.
                if (countdownInfo.getRepeatMode() == 0
                        && SolarCalendar.daysBetween(System.currentTimeMillis(), countdownInfo.getNextTime())
                        < 0) {
                    finish();
                    break;
                }
                // The store call and finish() both run inside the posted task, so the screen
                // closes only after the insert or update call returns.
                TaskExecutor.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(actionType, "modify")) {
                            CountdownDayRepository.CountdownDayStore.updateCountdownDay(
                                    CountdownDayDetailActivity.this, countdownInfo);
                        } else if (TextUtils.equals(actionType, "create")) {
                            CountdownDayRepository.CountdownDayStore.insertCountdownDay(
                                    CountdownDayDetailActivity.this, countdownInfo);
                        }
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initRepeatPicker() {
        // Inflated against the decor view with attach set to false, so it gets layout params for
        // that parent but is added later by showOverlay.
        repeatLayout = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.countdown_day_select_repeat_layout,
                getOverlayRoot(), false);
        // Tapping the dim area outside the items, or Cancel, closes the picker without changing
        // the mode.
        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRepeatPicker();
            }
        });
        repeatCancelText = repeatLayout.findViewById(R.id.countdown_day_select_repeat_cancel);
        repeatCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRepeatPicker();
            }
        });
        // Array order must match the repeat mode numbers used by the click handlers and
        // getRepeatModeName.
        repeatItems[0] = repeatLayout.findViewById(R.id.countdown_day_repeat_no);
        repeatItems[1] = repeatLayout.findViewById(R.id.countdown_day_repeat_week);
        repeatItems[2] = repeatLayout.findViewById(R.id.countdown_day_repeat_month);
        repeatItems[3] = repeatLayout.findViewById(R.id.countdown_day_repeat_year);

        repeatItems[0].setName(getResources().getString(
                R.string.countdown_day_repeat_mode_none));
        repeatItems[1].setName(getResources().getString(
                R.string.countdown_day_repeat_mode_week));
        repeatItems[2].setName(getResources().getString(
                R.string.countdown_day_repeat_mode_month));
        repeatItems[3].setName(getResources().getString(
                R.string.countdown_day_repeat_mode_year));

        // Each item sets the mode equal to its own index, updates the summary text, then closes
        // the picker.
        repeatItems[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRepeatItem(0);
                countdownInfo.setRepeatMode(0);
                repeatInfoText.setText(getRepeatModeName(countdownInfo.getRepeatMode()));
                hideRepeatPicker();
            }
        });
        repeatItems[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRepeatItem(1);
                countdownInfo.setRepeatMode(1);
                repeatInfoText.setText(getRepeatModeName(countdownInfo.getRepeatMode()));
                hideRepeatPicker();
            }
        });
        repeatItems[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRepeatItem(2);
                countdownInfo.setRepeatMode(2);
                repeatInfoText.setText(getRepeatModeName(countdownInfo.getRepeatMode()));
                hideRepeatPicker();
            }
        });
        repeatItems[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRepeatItem(3);
                countdownInfo.setRepeatMode(3);
                repeatInfoText.setText(getRepeatModeName(countdownInfo.getRepeatMode()));
                hideRepeatPicker();
            }
        });
    }

    /**
     * Android refuses to add a view that already has a parent, so any existing parent is detached
     * first.
     */
    private View showOverlay(View view) {
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(view);
        }
        getOverlayRoot().addView(view);
        return view;
    }

    /**
     * Accepts null and only removes the view when the decor view is its parent, so a second hide
     * does nothing.
     */
    private void hideOverlay(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null && view.getParent() == getOverlayRoot()) {
            getOverlayRoot().removeView(view);
        }
    }

    private ViewGroup getOverlayRoot() {
        if (decorView == null) {
            decorView = (ViewGroup) getWindow().getDecorView();
        }
        return decorView;
    }

    /**
     * Marks exactly one item when the index is 0 to 3; any other value leaves all four unmarked.
     */
    private void selectRepeatItem(int selectIndex) {
        for (int index = 0; index < 4; index++) {
            if (selectIndex == index) {
                repeatItems[index].setItemSelected(true);
            } else {
                repeatItems[index].setItemSelected(false);
            }
        }
    }

    /**
     * Toggles the keyboard instead of forcing it on, so it opens when it is currently hidden.
     */
    private void showSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Needs a focused view for its window token; with no focus nothing is hidden.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(Objects.requireNonNull(
                    getCurrentFocus()).getWindowToken(), 0);
        }
    }

    /**
     * Closes the keyboard, builds the picker on first use, then syncs visibility and the check
     * mark with the current calendar and mode before showing it.
     */
    private void showRepeatPicker() {
        hideSoftInput();
        if (repeatLayout == null) {
            initRepeatPicker();
        }
        updateRepeatItems();
        showOverlay(repeatLayout);
    }

    private void hideRepeatPicker() {
        hideOverlay(repeatLayout);
    }

    /**
     * Splits the stored millis into year, month and day in the active calendar and copies them
     * into selectedDate slots 1 to 3, leaving slot 0 for updateWheelData.
     */
    private void loadWheelValues() {
        if (countdownInfo.isChineseCalendar()) {
            System.arraycopy(LunarCalendar.getDateFields(countdownInfo.getNextTime()),
                    0, selectedDate, 1, 3);
        } else {
            System.arraycopy(SolarCalendar.getDateFields(countdownInfo.getNextTime()),
                    0, selectedDate, 1, 3);
        }
        updateWheelData();
    }

    //根据日历类型更新可选的重复周期
    private void updateRepeatItems() {
        // Lunar mode hides only the weekly item (index 1); the solar branch shows all four.
        if (countdownInfo.isChineseCalendar()) {
            repeatItems[0].setVisibility(View.VISIBLE);
            repeatItems[1].setVisibility(View.GONE);
            repeatItems[2].setVisibility(View.VISIBLE);
            repeatItems[3].setVisibility(View.VISIBLE);
        } else {
            repeatItems[0].setVisibility(View.VISIBLE);
            repeatItems[1].setVisibility(View.VISIBLE);
            repeatItems[2].setVisibility(View.VISIBLE);
            repeatItems[3].setVisibility(View.VISIBLE);
        }
        // Run after the visibility change so the mark reflects the current mode, e.g. mode 2 marks
        // the monthly item.
        selectRepeatItem(countdownInfo.getRepeatMode());
    }

    /**
     * Built once; later openings reuse the same views and only reload their data through
     * loadWheelValues.
     */
    private void initTimePicker() {
        timeLayout = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.countdown_day_select_time_layout,
                getOverlayRoot(), false);
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTimePicker();
            }
        });
        timeConfirmView = timeLayout.findViewById(R.id.countdown_day_select_time_confirm);
        timeConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is committed only here: the three selected slots become millis in the
                // active calendar, and the label is re-rendered from those millis.
                hideTimePicker();
                if (countdownInfo.isChineseCalendar()) {
                    countdownInfo.setNextTime(LunarCalendar.toMillis(
                            selectedDate[1], selectedDate[2], selectedDate[3]));
                    timeInfoText.setText(LunarCalendar.formatDate(countdownInfo.getNextTime()));
                } else {
                    countdownInfo.setNextTime(SolarCalendar.toMillis(
                            selectedDate[1], selectedDate[2], selectedDate[3]));
                    timeInfoText.setText(SolarCalendar.formatDate(countdownInfo.getNextTime()));
                }
            }
        });
        timeCancelView = timeLayout.findViewById(R.id.countdown_day_select_time_cancel);
        timeCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTimePicker();
            }
        });

        yearWheel = timeLayout.findViewById(R.id.countdown_day_select_wheel_year);
        monthWheel = timeLayout.findViewById(R.id.countdown_day_select_wheel_month);
        dayWheel = timeLayout.findViewById(R.id.countdown_day_select_wheel_day);
        yearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelectFinished(int index, String item) {
                // A year or month change rebuilds the other wheels, since the months and days
                // offered depend on the selected year and month.
                if (yearOptions.getValues() != null && index < yearOptions.getValues().size()) {
                    selectedDate[1] = yearOptions.getValue(index);
                    updateWheelData();
                }
            }

            @Override
            public void onSelectChanged(int index, String item) {
            }
        });
        monthWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelectFinished(int index, String item) {
                if (monthOptions.getValues() != null && index < monthOptions.getValues().size()) {
                    selectedDate[2] = monthOptions.getValue(index);
                    updateWheelData();
                }
            }

            @Override
            public void onSelectChanged(int index, String item) {
            }
        });
        dayWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelectFinished(int index, String item) {
                // A day choice affects no other wheel, so only the slot is updated.
                if (dayOptions.getValues() != null && index < dayOptions.getValues().size()) {
                    selectedDate[3] = dayOptions.getValue(index);
                }
            }

            @Override
            public void onSelectChanged(int i, String s) {
            }
        });
    }

    /**
     * Rebuilds all three wheels for the active calendar from selectedDate and writes slot 0 as the
     * calendar flag.
     */
    private void updateWheelData() {
        if (countdownInfo.isChineseCalendar()) {
            selectedDate[0] = 0;
            yearWheel.setNormalAndSelectedTextSize(16, 20);
            monthWheel.setNormalAndSelectedTextSize(16, 20);
            dayWheel.setNormalAndSelectedTextSize(16, 20);
            // Lunar years run from 1999 and solar years from 2000; both end at 2100.
            yearOptions = LunarCalendar.getYearOptions(1999, 2100);
            monthOptions = LunarCalendar.getMonthOptions(selectedDate[1]);
            dayOptions = LunarCalendar.getDayOptions(selectedDate[1], selectedDate[2]);
        } else {
            selectedDate[0] = 1;
            yearWheel.setNormalAndSelectedTextSize(32, 42);
            monthWheel.setNormalAndSelectedTextSize(32, 42);
            dayWheel.setNormalAndSelectedTextSize(32, 42);
            yearOptions = SolarCalendar.getYearOptions(2000, 2100);
            monthOptions = SolarCalendar.getMonthOptions();
            dayOptions = SolarCalendar.getDayOptions(selectedDate[1], selectedDate[2]);
        }

        yearWheel.setData(yearOptions.getLabels());
        yearWheel.setDefaultIndex(yearOptions.indexOf(selectedDate[1]));

        // The month and day are rewritten from the option at the looked-up index, so after a year
        // or month change the stored value is one the wheel actually lists.
        int monthIndex = monthOptions.indexOf(selectedDate[2]);
        selectedDate[2] = monthOptions.getValue(monthIndex);
        monthWheel.setData(monthOptions.getLabels());
        monthWheel.setDefaultIndex(monthIndex);

        int dayIndex = dayOptions.indexOf(selectedDate[3]);
        selectedDate[3] = dayOptions.getValue(dayIndex);
        dayWheel.setData(dayOptions.getLabels());
        dayWheel.setDefaultIndex(dayIndex);
    }

    /**
     * Reloads the wheel values from countdownInfo on every opening, so values scrolled earlier but
     * not confirmed are dropped.
     */
    private void showTimePicker() {
        hideSoftInput();
        if (timeLayout == null) {
            initTimePicker();
        }
        loadWheelValues();
        if (timeLayout.getParent() != null) {
            ((ViewGroup) timeLayout.getParent()).removeView(timeLayout);
        }
        showOverlay(timeLayout);
    }

    private void hideTimePicker() {
        hideOverlay(timeLayout);
    }

    /**
     * Refreshes every field from countdownInfo each time the screen comes forward, including after
     * the initial onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nameEdit.setText(countdownInfo.getName());
        timeInfoText.setText(formatDate(countdownInfo));
        if (countdownInfo.isChineseCalendar()) {
            gregorianOption.setSelected(false);
            chineseOption.setSelected(true);
        } else {
            gregorianOption.setSelected(true);
            chineseOption.setSelected(false);
        }
        repeatInfoText.setText(getRepeatModeName(countdownInfo.getRepeatMode()));
    }

    /**
     * Maps mode 0 to 3 to its label; any other value is shown as "none".
     */
    private String getRepeatModeName(int repeatMode) {
        String repeatModeName;
        switch (repeatMode) {
            case 0:
                repeatModeName = getResources().getString(R.string.countdown_day_repeat_mode_none);
                break;
            case 1:
                repeatModeName = getResources().getString(R.string.countdown_day_repeat_mode_week);
                break;
            case 2:
                repeatModeName = getResources().getString(
                        R.string.countdown_day_repeat_mode_month);
                break;
            case 3:
                repeatModeName = getResources().getString(
                        R.string.countdown_day_repeat_mode_year);
                break;
            default:
                repeatModeName = getResources().getString(R.string.countdown_day_repeat_mode_none);
                break;
        }
        return repeatModeName;
    }

    private String formatDate(CountdownDayInfo dayInfo) {
        String dateStr;
        if (dayInfo.isChineseCalendar()) {
            dateStr = LunarCalendar.formatDate(dayInfo.getNextTime());
        } else {
            dateStr = SolarCalendar.formatDate(dayInfo.getNextTime());
        }
        return dateStr;
    }

    /**
     * Asks for confirmation first; the positive button deletes by countdownInfo's id and closes
     * the screen.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftInput();
            AlertDialog mDeleteDialog = new AlertDialog.Builder(CountdownDayDetailActivity.this)
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.countdown_day_delete_countdown_day_tip))
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.delete_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // As with save, finish() runs in the posted task after the delete call
                            // returns.
                            TaskExecutor.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    CountdownDayRepository.CountdownDayStore.deleteCountdownDay(CountdownDayDetailActivity.this, countdownInfo.getId());
                                    finish();
                                }
                            });
                        }
                    })
                    .create();
            mDeleteDialog.setCancelable(true);
            mDeleteDialog.setCanceledOnTouchOutside(true);
            try {
                mDeleteDialog.show();
            } catch (Exception e) {
            }
        }
    };

    /**
     * The title bar's home button closes the screen without saving.
     */
    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

}
