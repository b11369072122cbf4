/*
 * Lets the user create or edit one countdown day entry, made up of a name, a target date in
 * Gregorian or Chinese lunar form, and a repeat mode. All of these live in a single
 * CountdownDayInfo that the click handlers and dialogs change in place. onCreate reads the intent
 * to choose modify mode (an existing entry, with a delete button) or create mode (a new entry
 * dated now) and then wires up the views. onResume copies the entry back into the widgets. Date
 * and repeat choices go through dialogs that write straight into the entry and refresh the labels,
 * and confirming a date resets repeat to none. Save and delete post their store calls to a
 * background handler and then finish the activity.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday.detail;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.common.BbkTitleView;
import com.vivo.common.widget.BBKDatePicker;
import com.vivo.common.widget.ScrollNumberPicker;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import app.util3.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayHelper.CountdownDayStore;
import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayHelper.GregorianHelper;
import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayHelper.LunarHelper;
import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayInfo;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.utils.ViewUtils;
import com.vivo.hiboard.typography.FontUtils;
import com.vivo.vivowidget.AnimButton;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * The activity is its own OnClickListener, so a single onClick dispatches by view id for the date
 * row, the two calendar options, the repeat row and its arrow, and the save button.
 */
public class CountdownDayDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CountdownDayDetailActivity";
    /**
     * This and ACTION_TYPE_CREATE are the two values compared against the "actionType" intent
     * extra; the actionType field starts as create.
     */
    private static final String ACTION_TYPE_MODIFY = "modify";
    private static final String ACTION_TYPE_CREATE = "create";

    /**
     * First year passed to LunarHelper.getYearOptions; the lunar year picker is built from
     * LUNAR_YEAR to LUNAR_YEAR + 101, so the arguments are 1999 and 2100.
     */
    private static final int LUNAR_YEAR = 1999;

    // 系统框架提供的对话框主题
    private static final int DIALOG_THEME = 51314792;

    /**
     * Holds the most recently built date dialog, so showTimeDialog can dismiss one that is still
     * showing and onHomeBtnClicked can close it.
     */
    AlertDialog pickerDialog;
    /**
     * The one entry being edited. parseIntent sets it; the name watcher, the calendar switches and
     * the dialogs change it in place; save and delete hand it or its id to the store.
     */
    private CountdownDayInfo countdownInfo;

    private EditText nameEdit;
    private TextView timeInfoText;
    private TextView gregorianText;
    /**
     * gregorianIndex and chineseIndex are the markers beside the two calendar options, and every
     * place that sets them makes one VISIBLE and the other GONE, matching isChineseCalendar().
     */
    private View gregorianIndex;
    private TextView chineseText;
    private View chineseIndex;
    private TextView repeatInfoText;
    private AnimButton saveButton;

    private BbkTitleView titleView;
    private AlertDialog repeatDialog;

    private ImageView arrowView;
    private String actionType = ACTION_TYPE_CREATE;

    /**
     * Option lists last bound to the three lunar pickers. The change listeners use them to turn a
     * selected label back into its numeric value, so each one is replaced whenever its picker's
     * range is rebound.
     */
    private PickerOptions yearOptions;
    private PickerOptions monthOptions;
    private PickerOptions dayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        // titleView is looked up before parseIntent because parseIntent writes the page title into
        // it.
        titleView = (BbkTitleView) findViewById(R.id.countdown_day_detail_bbk_title);
        // parseIntent must run before initViews, since initViews reads actionType to decide on the
        // delete button and the name watcher writes into countdownInfo.
        parseIntent(getIntent());
        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_countdown_day_detail);
    }

    /**
     * Chooses the mode and the entry. Modify with a parcelable "countdownInfo" extra takes that
     * entry and the details title; the create path builds a new entry whose next time is now and
     * uses the create title. A null intent only logs and returns.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            Logger.warn(TAG, "intent is null");
            return;
        }
        try {
            // A missing "actionType" extra falls back to create, so the else-if branch treats the
            // page as create.
            actionType = intent.getStringExtra("actionType");
            if (actionType == null) {
                actionType = ACTION_TYPE_CREATE;
            }
            // Example: actionType "modify" with no countdownInfo extra fails this test, then
            // matches the else-if because the extra is null, so it gets a new entry and the create
            // title.
            if (TextUtils.equals(actionType, ACTION_TYPE_MODIFY)
                    && intent.getParcelableExtra("countdownInfo") != null) {
                countdownInfo = intent.getParcelableExtra("countdownInfo");
                titleView.setCenterText(getString(R.string.countdown_day_details));
            } else if (TextUtils.equals(actionType, ACTION_TYPE_CREATE)
                    || intent.getParcelableExtra("countdownInfo") == null) {
                countdownInfo = new CountdownDayInfo();
                countdownInfo.setNextTime(System.currentTimeMillis());
                titleView.setCenterText(getString(R.string.countdown_day_create));
            }
        } catch (Exception e) {
            // Any exception while reading the extras resets to create mode with a fresh entry
            // dated now, so the page still opens with an editable form.
            actionType = ACTION_TYPE_CREATE;
            countdownInfo = new CountdownDayInfo();
            countdownInfo.setNextTime(System.currentTimeMillis());
            titleView.setCenterText(getString(R.string.countdown_day_create));
            Logger.error(TAG, "onCreate intent error = " + e);
        }
    }

    /**
     * Sets up the title bar, finds and styles the form views, registers this activity for clicks,
     * keeps the entry's name in step with the text field, and schedules focus on the name.
     */
    private void initViews() {
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountdownDayDetailActivity.this.finish();
            }
        });
        // Only modify mode gets a right title button, with a night or day icon. Its listener is
        // repeatClickListener, which opens the delete confirmation.
        if (TextUtils.equals(actionType, ACTION_TYPE_MODIFY)) {
            titleView.showRightButton();
            if (ThemeManager.getInstance().isNightMode()) {
                titleView.setRightButtonIcon(R.drawable.ic_countdown_detail_edit_icon_night);
            } else {
                titleView.setRightButtonIcon(R.drawable.ic_countdown_detail_edit_icon);
            }
            titleView.setRightButtonClickListener(repeatClickListener);
        } else {
            titleView.hideRightButton();
        }
        ViewUtils.applyStyle(titleView.getRightButton(), 0);

        arrowView = findViewById(R.id.btnArrow);
        nameEdit = findViewById(R.id.countdown_day_name);
        timeInfoText = findViewById(R.id.countdown_day_time_info);
        gregorianText = findViewById(R.id.countdown_day_time_gregorian);
        gregorianIndex = findViewById(R.id.countdown_day_time_gregorian_index);
        chineseText = findViewById(R.id.countdown_day_time_chinese);
        chineseIndex = findViewById(R.id.countdown_day_time_chinese_index);
        repeatInfoText = findViewById(R.id.countdown_day_repeat_info);
        saveButton = findViewById(R.id.countdown_day_save_info);
        saveButton.setBackground(ButtonDrawableUtils.getButtonBackground(this));
        saveButton.setTextColor(ButtonDrawableUtils.getButtonTextColor(this, 1));
        // adjustLayout must come after saveButton is found; it returns early if saveButton is null
        // and applies nothing.
        adjustLayout();

        timeInfoText.setOnClickListener(this);
        gregorianText.setOnClickListener(this);
        chineseText.setOnClickListener(this);
        repeatInfoText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        arrowView.setOnClickListener(this);

        // Copies every edit of the name field into countdownInfo, so the entry already holds the
        // name when it is stored. The setText in onResume also fires this watcher with the same
        // value.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countdownInfo.setName(String.valueOf(s));
            }
        });

        // Posted on the name field with a 200 ms delay, so focus and the keyboard request run on
        // the UI thread after onCreate has returned.
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                showSoftInput();
            }
        }, 200);
    }

    /**
     * Only in the new UI style, sets font weights on the text views and the save button and gives
     * the save button margins from the dp_24, dp_48, dp_24 resources with no bottom margin. An
     * exception is logged and leaves the default layout.
     */
    private void adjustLayout() {
        if (saveButton == null) {
            return;
        }
        if (DeviceUtils.isNewUiStyle()) {
            try {
                FontUtils.FontHolder.applyFont(nameEdit, 60);
                FontUtils.FontHolder.applyFont(gregorianText, 60);
                FontUtils.FontHolder.applyFont(chineseText, 60);
                FontUtils.FontHolder.applyFont(repeatInfoText, 60);
                FontUtils.FontHolder.applyFont(saveButton, 80);
                // 调整保存按钮的边距
                LinearLayout.LayoutParams saveLayoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
                saveLayoutParams.setMargins((int) getResources().getDimension(R.dimen.dp_24),
                        (int) getResources().getDimension(R.dimen.dp_48),
                        (int) getResources().getDimension(R.dimen.dp_24), 0);
            } catch (Exception e) {
                Logger.debug("CountdownDayListAdapter", "onFinishInflate: e = " + e);
            }

        }
    }

    /**
     * Despite its name, this listener asks whether to delete the entry. Confirming posts the store
     * delete by id and finish() in one runnable to the background handler, so the page closes
     * after delete returns. Cancel, back or a tap outside only dismisses the dialog.
     */
    private View.OnClickListener repeatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden first so it does not stay up over the confirmation dialog.
            hideSoftInput();
            AlertDialog deleteDialog = new AlertDialog.Builder(CountdownDayDetailActivity.this,
                     DIALOG_THEME)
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
                            BackgroundHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    CountdownDayStore.delete(CountdownDayDetailActivity.this, countdownInfo.getId());
                                    finish();
                                }
                            });
                        }
                    })
                    .create();
            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(true);
            try {
                deleteDialog.show();
            } catch (Exception e) {
                // 不做处理
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.countdown_day_save_info) {
            // The name is trimmed before the check, so a name of only spaces counts as empty: a
            // toast is shown and nothing is stored.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getResources().getString(R.string.countdown_day_name_is_not_empty), Toast.LENGTH_SHORT);
                return;
            }
            // A non-repeating entry for which compareDay(now, nextTime) is negative closes the
            // page without storing anything; every other case goes on to the store call.
            if (countdownInfo.getRepeatMode() == 0
                    && GregorianHelper.compareDay(System.currentTimeMillis(), countdownInfo.getNextTime()) < 0) {
                finish();
            } else {
                // Store work runs on the background handler. Modify updates the existing entry,
                // create inserts a new one, and finish() follows in the same runnable.
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(actionType, ACTION_TYPE_MODIFY)) {
                            CountdownDayStore.update(CountdownDayDetailActivity.this, countdownInfo);
                        } else if (TextUtils.equals(actionType, ACTION_TYPE_CREATE)) {
                            CountdownDayStore.insert(CountdownDayDetailActivity.this, countdownInfo);
                        }
                        finish();
                    }
                });
            }
        } else if (id == R.id.countdown_day_repeat_info || id == R.id.btnArrow) {
            showRepeatDialog();
        } else if (id == R.id.countdown_day_time_info) {
            showTimeDialog();
        } else if (id == R.id.countdown_day_time_gregorian) {
            // Switching calendars keeps nextTime and only reformats it and flips the markers.
            // Tapping the calendar that is already selected does nothing.
            if (countdownInfo.isChineseCalendar()) {
                timeInfoText.setText(GregorianHelper.formatDate(countdownInfo.getNextTime()));
                gregorianIndex.setVisibility(View.VISIBLE);
                chineseIndex.setVisibility(View.GONE);
                countdownInfo.setCalendarType("gregorian");
            }
        } else if (id == R.id.countdown_day_time_chinese) {
            if (!countdownInfo.isChineseCalendar()) {
                timeInfoText.setText(LunarHelper.formatLunarDate(countdownInfo.getNextTime()));
                gregorianIndex.setVisibility(View.GONE);
                chineseIndex.setVisibility(View.VISIBLE);
                countdownInfo.setCalendarType("chinese");
                // The lunar repeat list has no weekly entry, so mode 1 (weekly) drops to 0 when
                // moving to lunar, while monthly and yearly are kept as they are.
                if (countdownInfo.getRepeatMode() == 1) {
                    countdownInfo.setRepeatMode(0);
                    repeatInfoText.setText(getRepeatModeText(countdownInfo.getRepeatMode()));
                }
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard state rather than forcing it on; here it runs once, right
     * after the name field takes focus.
     */
    private void showSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard for whichever view has focus. If the service is missing or nothing has
     * focus, it does nothing.
     */
    private void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        }
    }

    /**
     * Builds and shows the single-choice repeat dialog. The list has four entries for Gregorian
     * and three for lunar, so for lunar the list index and the repeat mode differ and are mapped
     * in both directions.
     */
    private void showRepeatDialog() {
        hideSoftInput();
        if (this.repeatDialog != null && this.repeatDialog.isShowing()) {
            this.repeatDialog.dismiss();
        }

        try {
            CharSequence[] chooseItem;
            if (countdownInfo.isChineseCalendar()) {
                chooseItem = new CharSequence[]{getResources().getString(R.string.countdown_day_repeat_mode_none),
                        getResources().getString(R.string.countdown_day_repeat_mode_month),
                        getResources().getString(R.string.countdown_day_repeat_mode_year)};
            } else {
                chooseItem = new CharSequence[]{getResources().getString(R.string.countdown_day_repeat_mode_none),
                        getResources().getString(R.string.countdown_day_repeat_mode_week),
                        getResources().getString(R.string.countdown_day_repeat_mode_month),
                        getResources().getString(R.string.countdown_day_repeat_mode_year)};
            }
            // Example: a lunar entry with mode 3 (yearly) preselects index 2, the last of the
            // three lunar items; mode 0 stays at index 0 for both calendars.
            int checkedItem = countdownInfo.getRepeatMode();
            // 农历没有“每周”选项，选项下标比重复模式少一
            if (countdownInfo.isChineseCalendar() && checkedItem > 0) {
                checkedItem--;
            }
            repeatDialog = new AlertDialog.Builder(this, DIALOG_THEME)
                    .setTitle(R.string.countdown_day_select_repeat_mode)
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setSingleChoiceItems(chooseItem, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // Reverse mapping for lunar: index 1 becomes mode 2 and index 2
                            // becomes mode 3, skipping weekly. Gregorian indices equal the modes.
                            // Any other index becomes mode 0.
                            if (countdownInfo.isChineseCalendar()) {
                                switch (which) {
                                    case 0:
                                        countdownInfo.setRepeatMode(0);
                                        break;
                                    case 1:
                                        countdownInfo.setRepeatMode(2);
                                        break;
                                    case 2:
                                        countdownInfo.setRepeatMode(3);
                                        break;
                                    default:
                                        countdownInfo.setRepeatMode(0);
                                        break;
                                }
                            } else {
                                switch (which) {
                                    case 0:
                                        countdownInfo.setRepeatMode(0);
                                        break;
                                    case 1:
                                        countdownInfo.setRepeatMode(1);
                                        break;
                                    case 2:
                                        countdownInfo.setRepeatMode(2);
                                        break;
                                    case 3:
                                        countdownInfo.setRepeatMode(3);
                                        break;
                                    default:
                                        countdownInfo.setRepeatMode(0);
                                        break;
                                }
                            }
                            // The entry and the label change as soon as an item is tapped, because
                            // the dialog has no confirm button. The dialog itself closes 400 ms
                            // later through titleView's message queue.
                            repeatInfoText.setText(getRepeatModeText(countdownInfo.getRepeatMode()));
                            titleView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 400);
                        }
                    })
                    .create();
            // If the built dialog has no window, it is logged and never shown, and repeatDialog
            // still points to the unshown dialog.
            if (repeatDialog.getWindow() == null) {
                Logger.debug(TAG, "showSelectRepeatLayout getWindow is null!");
                return;
            }
            // The window type is set to application overlay before show(); everything in this try
            // block, including show(), is logged on failure instead of thrown.
            repeatDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            repeatDialog.setCancelable(true);
            repeatDialog.setCanceledOnTouchOutside(true);
            repeatDialog.show();
        } catch (Exception e) {
            Logger.exception(TAG, "showSelectRepeatLayout error", e);
        }
    }

    /**
     * Dismisses a date dialog that is still showing, then opens the lunar or Gregorian picker
     * according to the entry's calendar. An exception while building either one is logged and no
     * dialog appears.
     */
    private void showTimeDialog() {
        hideSoftInput();
        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
            this.pickerDialog.dismiss();
        }
        try {
            if (countdownInfo.isChineseCalendar()) {
                showLunarPicker();
            } else {
                showGregorianPicker();
            }
        } catch (Exception e) {
            Logger.exception(TAG, "showSelectRepeatLayout error", e);
        }
    }

    /**
     * Builds the year, month and day lunar pickers around one shared array, dateValues = {year,
     * month, day}, seeded from the entry's next time. A year change rebinds month and day, a month
     * change rebinds day, and the day listener only records its value. Confirm turns the array
     * back into millis.
     */
    private void showLunarPicker() {
        View layout = LayoutInflater.from(this).inflate(R.layout.countdown_day_lunar_select_time_layout, null);
        ScrollNumberPicker yearPicker = (ScrollNumberPicker) layout.findViewById(R.id.countdown_lunar_year);
        ScrollNumberPicker monthPicker = (ScrollNumberPicker) layout.findViewById(R.id.countdown_lunar_month);
        ScrollNumberPicker dayPicker = (ScrollNumberPicker) layout.findViewById(R.id.countdown_lunar_day);

        // All three pickers get the same alignment, text sizes, colors and zero padding; only the
        // number passed to setPickerVibrateNumber differs between them.
        alignPickerItems(yearPicker);
        yearPicker.setScrollItemTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_24));
        yearPicker.setSelectedItemTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_18));
        yearPicker.setScrollItemTextColor(getResources().getColor(R.color.color_FFB2B2B2, null));
        yearPicker.setSelectedItemTextColor(getResources().getColor(R.color.color_FF000000, null));
        yearPicker.setPaddingRelative(0, 0, 0, 0);
        setPickerVibrateNumber(yearPicker, 104);
        alignPickerItems(monthPicker);
        monthPicker.setScrollItemTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_24));
        monthPicker.setSelectedItemTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_18));
        monthPicker.setScrollItemTextColor(getResources().getColor(R.color.color_FFB2B2B2, null));
        monthPicker.setSelectedItemTextColor(getResources().getColor(R.color.color_FF000000, null));
        monthPicker.setPaddingRelative(0, 0, 0, 0);
        setPickerVibrateNumber(monthPicker, 105);
        alignPickerItems(dayPicker);
        dayPicker.setScrollItemTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_24));
        dayPicker.setSelectedItemTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_18));
        dayPicker.setScrollItemTextColor(getResources().getColor(R.color.color_FFB2B2B2, null));
        dayPicker.setSelectedItemTextColor(getResources().getColor(R.color.color_FF000000, null));
        dayPicker.setPaddingRelative(0, 0, 0, 0);
        setPickerVibrateNumber(dayPicker, 106);

        // One array shared by the three listeners and the confirm button. Each listener writes
        // only its own slot, and the bind calls may overwrite later slots.
        final int[] dateValues = LunarHelper.toLunarDate(countdownInfo.getNextTime());
        yearPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String oldVal, String newVal) {
                // The picker reports a label. Its position in yearOptions gives back the numeric
                // year, and a label not found there falls back to the first option.
                int index = yearOptions.getItems().indexOf(newVal);
                if (index == -1) {
                    index = 0;
                }

                int year = yearOptions.getValue(index);
                dateValues[0] = year;
                // Month options depend on the year, and day options on the year and month, so both
                // are rebound. A month or day not offered for the new year is replaced in
                // dateValues by the first option.
                bindMonthPicker(monthPicker, dateValues);
                bindDayPicker(dayPicker, dateValues);
            }
        });

        monthPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String oldVal, String newVal) {
                int index = monthOptions.getItems().indexOf(newVal);
                if (index == -1) {
                    index = 0;
                }

                int month = monthOptions.getValue(index);
                dateValues[1] = month;
                // A new month can have a different list of days, so the day picker is rebound and
                // dateValues[2] may snap to its first entry.
                bindDayPicker(dayPicker, dateValues);
            }
        });

        dayPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String oldVal, String newVal) {
                int index = dayOptions.getItems().indexOf(newVal);
                if (index == -1) {
                    index = 0;
                }
                int day = dayOptions.getValue(index);
                dateValues[2] = day;
            }
        });

        // The first binding runs in year, month, day order because each option list is computed
        // from the values settled by the step before.
        bindYearPicker(yearPicker, dateValues);
        bindMonthPicker(monthPicker, dateValues);
        bindDayPicker(dayPicker, dateValues);

        pickerDialog = new AlertDialog.Builder(this, DIALOG_THEME)
                .setTitle(R.string.countdown_day_select_day)
                .setView(layout)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.countdown_day_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Confirm stores the picked lunar date as millis, shows it in lunar form
                        // and resets repeat to none, so any earlier repeat choice has to be made
                        // again after a date change.
                        countdownInfo.setNextTime(LunarHelper.toTimeMillis(dateValues[0], dateValues[1], dateValues[2]));
                        timeInfoText.setText(LunarHelper.formatLunarDate(countdownInfo.getNextTime()));
                        countdownInfo.setRepeatMode(0);
                        repeatInfoText.setText(getRepeatModeText(countdownInfo.getRepeatMode()));
                        titleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 400);
                    }
                }).create();
        pickerDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setCancelable(true);
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Only in the new UI style, and once the dialog is showing, recolors both buttons, gives
        // the positive button its own background, and sets the font weight axis ('wght') to 700 on
        // the positive button and 600 on the negative one.
        pickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DeviceUtils.isNewUiStyle()) {
                    pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getResources()
                            .getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok, null));
                    pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources()
                            .getColorStateList(R.color.text_color_FF579CF8, null));
                    pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).getPaint()
                            .setFontVariationSettings("'wght' 700");
                    pickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources()
                            .getColorStateList(R.color.color_FF333333, null));
                    pickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getPaint()
                            .setFontVariationSettings("'wght' 600");
                }
            }
        });
        pickerDialog.show();
    }

    /**
     * Year options span a fixed range that starts at LUNAR_YEAR. A year not in that list moves the
     * picker to the first option and overwrites dateValues[0] with it.
     */
    private void bindYearPicker(ScrollNumberPicker yearPicker, int[] dateValues) {
        // 绑定农历年选择控件
        yearOptions = LunarHelper.getYearOptions(LUNAR_YEAR, (LUNAR_YEAR + 101));
        int yearIndex = yearOptions.indexOfValue(dateValues[0]);
        if (yearIndex == -1) {
            yearIndex = 0;
            dateValues[0] = yearOptions.getValue(yearIndex);
        }
        // setRange replaces the picker's labels first, so the index found above then refers to the
        // new list when the scroll position is set.
        yearPicker.setRange(yearOptions.getItems().toArray(new String[yearOptions.getItems().size()]), 3);
        yearPicker.setScrollItemPositionByIndex(yearIndex);
    }

    /**
     * Builds the month list for the year in dateValues[0]. As with years, a month not offered is
     * replaced by the first option, and that value is written back to dateValues[1].
     */
    private void bindMonthPicker(ScrollNumberPicker monthPicker, int[] dateValues) {
        monthOptions = LunarHelper.getMonthOptions(dateValues[0]);
        int monthIndex = monthOptions.indexOfValue(dateValues[1]);
        if (monthIndex == -1) {
            monthIndex = 0;
            dateValues[1] = monthOptions.getValue(monthIndex);
        }
        monthPicker.setRange(monthOptions.getItems().toArray(new String[monthOptions.getItems().size()]), 3);
        monthPicker.setScrollItemPositionByIndex(monthIndex);
    }

    private void bindDayPicker(ScrollNumberPicker dayPicker, int[] dateValues) {
        // The day list depends on both the year and the month in dateValues, so it is bound only
        // after both of them are settled.
        dayOptions = LunarHelper.getDayOptions(dateValues[0], dateValues[1]);
        int dayIndex = dayOptions.indexOfValue(dateValues[2]);
        // Like year and month, a missing day moves the picker to its first entry and writes that
        // value to dateValues[2].
        if (dayIndex == -1) {
            dayIndex = 0;
            dateValues[2] = dayOptions.getValue(dayIndex);
        }
        dayPicker.setRange(dayOptions.getItems().toArray(new String[dayOptions.getItems().size()]), 3);
        dayPicker.setScrollItemPositionByIndex(dayIndex);
    }

    /**
     * Gregorian version: a single date picker seeded from the entry. The picker's month is one
     * lower than GregorianHelper's, hence the minus one going in and the plus one on confirm; for
     * example, helper month 3 is set as 2, and getMonth() 2 is stored back as 3.
     */
    private void showGregorianPicker() {
        View layout = LayoutInflater.from(this).inflate(R.layout.countdown_day_gregorian_select_time_layout, null);
        BBKDatePicker datePicker = layout.findViewById(R.id.countdown_day_gregorian_picker);
        alignPickerItems(datePicker.getYearPicker());
        alignPickerItems(datePicker.getMonthPicker());
        alignPickerItems(datePicker.getDayPicker());
        int[] dateValues = GregorianHelper.toDate(countdownInfo.getNextTime());
        datePicker.updateDate(dateValues[0], dateValues[1] - 1, dateValues[2]);
        // The second setTitle replaces the first, so the dialog shows countdown_day_select_day.
        pickerDialog = new AlertDialog.Builder(this, DIALOG_THEME)
                .setTitle(R.string.timer_select_time)
                .setTitle(R.string.countdown_day_select_day)
                .setView(layout)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.countdown_day_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Confirm reads the picker's current fields directly rather than a
                        // listener copy. Like the lunar confirm, it resets repeat to none and
                        // updates both labels before the 400 ms delayed dismiss.
                        countdownInfo.setNextTime(GregorianHelper.toTimeMillis(datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        timeInfoText.setText(GregorianHelper.formatDate(countdownInfo.getNextTime()));
                        countdownInfo.setRepeatMode(0);
                        repeatInfoText.setText(getRepeatModeText(countdownInfo.getRepeatMode()));
                        titleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 400);
                    }
                }).create();
        pickerDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setCancelable(true);
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        pickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DeviceUtils.isNewUiStyle()) {
                    pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getResources()
                            .getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok, null));
                    pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources()
                            .getColorStateList(R.color.text_color_FF579CF8, null));
                    pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).getPaint()
                            .setFontVariationSettings("'wght' 700");
                    pickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources()
                            .getColorStateList(R.color.color_FF333333, null));
                    pickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getPaint()
                            .setFontVariationSettings("'wght' 600");
                }
            }
        });
        pickerDialog.show();
    }

    /**
     * Calls setItemAlign(int) with 3 by reflection through ViewUtils, for the lunar pickers and
     * for each of the Gregorian picker's three columns.
     */
    private void alignPickerItems(ScrollNumberPicker datePicker) {
        ViewUtils.invokeMethod("com.vivo.common.widget.ScrollNumberPicker", datePicker, "setItemAlign",
                new Class[]{int.class}, 3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nameEdit.setText(countdownInfo.getName());
        timeInfoText.setText(getCountdownText(countdownInfo));
        if (countdownInfo.isChineseCalendar()) {
            gregorianIndex.setVisibility(View.GONE);
            chineseIndex.setVisibility(View.VISIBLE);
        } else {
            gregorianIndex.setVisibility(View.VISIBLE);
            chineseIndex.setVisibility(View.GONE);
        }
        repeatInfoText.setText(getRepeatModeText(countdownInfo.getRepeatMode()));
    }

    /**
     * Maps repeat modes 0 to 3 to the none, weekly, monthly and yearly labels; any other value
     * shows the none label.
     */
    private String getRepeatModeText(int repeatMode) {
        switch (repeatMode) {
            case 0:
                return getResources().getString(R.string.countdown_day_repeat_mode_none);
            case 1:
                return getResources().getString(R.string.countdown_day_repeat_mode_week);
            case 2:
                return getResources().getString(R.string.countdown_day_repeat_mode_month);
            case 3:
                return getResources().getString(R.string.countdown_day_repeat_mode_year);
            default:
                return getResources().getString(R.string.countdown_day_repeat_mode_none);
        }
    }

    /**
     * getDeclaredMethod finds setVibrateNumber only if it is declared on the picker's exact
     * runtime class, not inherited. Any failure is logged and the picker keeps its default
     * behaviour.
     */
    private void setPickerVibrateNumber(ScrollNumberPicker picker, int vibrate) {
        try {
            Method method = picker.getClass().getDeclaredMethod("setVibrateNumber", new Class[]{int.class});
            method.invoke(picker, vibrate);
        } catch (Exception e) {
            Logger.error(TAG, "setVibrateNumber:" + e);
        }
    }

    /**
     * Gives the date text in the entry's own calendar, using the same formatters as the calendar
     * switch and the confirm paths.
     */
    private String getCountdownText(CountdownDayInfo info) {
        if (info.isChineseCalendar()) {
            return LunarHelper.formatLunarDate(info.getNextTime());
        } else {
            return GregorianHelper.formatDate(info.getNextTime());
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
            this.pickerDialog.dismiss();
        }
        if (this.repeatDialog != null && this.repeatDialog.isShowing()) {
            this.repeatDialog.dismiss();
        }
        finish();
    }
}
