/*
 * Screen for creating or editing one countdown day: the user types a name, picks a date on a
 * Gregorian or lunar picker, picks a repeat mode, then saves or, when editing, deletes it.
 * onCreate finds the toolbar, parseIntent chooses between "create" and "modify" and either
 * receives or builds the CountdownDayInfo, and initViews wires the views; onResume then copies
 * that object's name, date and repeat mode into them. Each edit writes straight into the shared
 * countdownInfo, so saving only has to pass it to CountdownDayStore insert or update on
 * HeavyWorkerThread. Padding, save-button width and arrow icons are recomputed on display-change,
 * fold and night-mode events, the last two delivered through EventBus2.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.dialog.AlertDialogHost;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.timepicker.DateSelectDialog;
import com.torviria.widget.timepicker.VDatePicker;
import com.torviria.widget.timepicker.VLunarDatePicker;
import com.torviria.widget.timepicker.VLunarScrollNumberPicker;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.event.FoldState;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownDayDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CountdownDayDetailActivity";
    private VToolbar toolbar;
    private VEditText nameEdit;
    private TextView timeInfoText;
    private TextView repeatInfoText;
    private ImageView repeatArrow;
    private ImageView timeArrow;
    private VButton saveButton;
    Dialog deleteDialog;
    private Dialog repeatDialog;
    private LinearLayout contentContainer;
    /**
     * Starts as "create" and is replaced by parseIntent; it decides whether the delete menu item
     * is added and whether saving inserts or updates.
     */
    private String actionType = "create";
    /**
     * The single object being edited: the name watcher, the date listener and the repeat dialog
     * all write into it, and onResume and onClick read from it.
     */
    private CountdownDayInfo countdownInfo;
    private VLoadingMoveBoolButton dateTypeSwitch;
    private DateSelectDialog datePickerDialog;
    private TextView countdownLabel;
    private TextView repeatLabel;
    private boolean defaultLunar = false;
    /**
     * Guards the delete confirmation against being opened twice; it is set only after show()
     * succeeds and cleared by the dialog's dismiss listener.
     */
    private boolean deleteDialogShowing = false;


    private VToolbarInternal.OnMenuItemClickListener menuItemListener = new VToolbarInternal.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // A second tap while the confirmation is up does nothing, so only one delete dialog
            // exists at a time.
            if (deleteDialogShowing) {
                AppLog.debugLegacy(TAG, "isDeleteDialogShowing return");
                return false;
            }
            hideKeyboard();
            Dialog alertDialog = new AlertDialogBuilder(CountdownDayDetailActivity.this, -3).setTitle("")
                    .setMessage(getResources().getString(R.string.countdown_day_delete_countdown_day_tip))
                    .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getResources().getString(R.string.delete_button), (dialog, which) -> HeavyWorkerThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            CountdownDayUtils.CountdownDayStore.deleteByName(CountdownDayDetailActivity.this, countdownInfo.getId());
                            CountdownDayDetailActivity.this.finish();
                        }
                    })).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AppLog.debugLegacy(CountdownDayDetailActivity.TAG, "onDismiss" + alertDialog.hashCode());
                    deleteDialogShowing = false;
                }
            });
            if (alertDialog instanceof AlertDialogHost) {
                ((AlertDialogHost) alertDialog).setAutoDismiss(false);
            }
            // The dialog can be closed only through its buttons, so the dismiss listener below is
            // the one place where the guard flag is cleared.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            try {
                alertDialog.show();
                AppLog.debugLegacy(TAG, "alertDialog.show() isDeleteDialogShowing = true" + alertDialog.hashCode());
                // The flag is raised after show() returns; if show() throws, the catch leaves it
                // false and the menu stays usable.
                deleteDialogShowing = true;
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    };


    private DateSelectDialog.OnDateSelectedListener datePickerListener = new DateSelectDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(int year, int month, int day, boolean isChecked) {
            // The picker's checked state becomes the calendar type, and that choice decides which
            // repeat options showRepeatDialog offers afterwards.
            countdownInfo.setCalendarType(isChecked ? "chinese" : "gregorian");
            // The dialog was opened with month minus one, so the month is shifted back up here; a
            // picker month of 0 is stored as month 1.
            countdownInfo.setNextTime(CountdownDayUtils.SolarCalendar.toMillis(year, month + 1, day));
            timeInfoText.setText(datePickerDialog.getTitleView().getText());
            // Each new date resets repeat to none (0), so a mode chosen under the other calendar
            // type is not carried over.
            countdownInfo.setRepeatMode(0);
            repeatInfoText.setText(repeatModeText(countdownInfo.getRepeatMode()));
            // Remembers the last calendar type chosen; parseIntent reads this key to pick the
            // default type for the next new entry.
            SharedPreferenceUtils.putBooleanPreference(CountdownDayDetailActivity.this, "mirafen_setting_prefs", "is_default_lunar", isChecked);
        }
    };

    /**
     * Called when the lunar switch in the picker's bottom row changes; it only flips the picker,
     * and the stored type changes once a date is confirmed.
     */
    private void onDateTypeChecked(VLoadingMoveBoolButton button, boolean isChecked) {
        datePickerDialog.setLunar(isChecked);
    }

    /**
     * Side padding follows the rotation value from ScreenUtils: 1 gives 10 dp start and 40 dp end,
     * 3 gives the mirror, and any other value gives 24 dp on both sides.
     */
    private void updatePadding() {
        int sideMarginSmall = BaseUtils.dpToPx(this, 10f);
        int sideMarginLarge = BaseUtils.dpToPx(this, 40f);
        int sideMarginMedium = BaseUtils.dpToPx(this, 24f);

        int displayMode = ScreenUtils.DimensionHelper.getRotation(this);
        switch (displayMode) {
            case 1:
                contentContainer.setPadding(sideMarginSmall, 0, sideMarginLarge, 0);
                break;
            case 3:
                contentContainer.setPadding(sideMarginLarge, 0, sideMarginSmall, 0);
                break;
            case 2:
            default:
                contentContainer.setPadding(sideMarginMedium, 0, sideMarginMedium, 0);
        }
    }

    /**
     * Large screens take the width from a dimension resource and other screens a fixed 306 dp; the
     * layout params object is edited in place, not replaced.
     */
    private void updateSaveButtonWidth() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
        if (ScreenUtils.DimensionHelper.isLargeScreen(this)) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.countdown_day_detail_save_width);
        } else {
            layoutParams.width = BaseUtils.dpToPx(this, 306f);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm1 = (InputMethodManager) getSystemService("input_method");
        if (imm1 != null) {
            imm1.toggleSoftInput(0, 2);
        }
    }

    /**
     * Builds and shows the single-choice repeat list; the stored mode is 0 none, 1 week, 2 month
     * or 3 year, as in repeatModeText.
     */
    private void showRepeatDialog() {

        hideKeyboard();
        // A dialog that is already open is dismissed before a new one is built into the same
        // field.
        if (repeatDialog != null && repeatDialog.isShowing()) {
            repeatDialog.dismiss();
        }
        try {
            int mSelectedIndex = countdownInfo.getRepeatMode();
            CharSequence[] CharSequences;
            // Chinese-calendar entries offer no weekly option, so the list has three rows and
            // indexes are shifted against the stored mode.
            if (countdownInfo.isChinese()) {
                CharSequences = new CharSequence[]{
                        getResources().getString(R.string.countdown_day_repeat_mode_none),
                        getResources().getString(R.string.countdown_day_repeat_mode_month),
                        getResources().getString(R.string.countdown_day_repeat_mode_year)
                };
                // Maps the stored mode to a row: mode 3 (year) becomes row 2 and mode 2 becomes
                // row 1, while mode 1 becomes row 0 (none).
                if (mSelectedIndex > 0) {
                    mSelectedIndex--;
                }
            } else {
                CharSequences = new CharSequence[]{
                        getResources().getString(R.string.countdown_day_repeat_mode_none),
                        getResources().getString(R.string.countdown_day_repeat_mode_week),
                        getResources().getString(R.string.countdown_day_repeat_mode_month),
                        getResources().getString(R.string.countdown_day_repeat_mode_year),
                };
            }
            repeatDialog = new AlertDialogBuilder(this, -4)
                    .setTitleRes(R.string.countdown_day_select_repeat_mode)
                    .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                    .setSingleChoiceItems(CharSequences, mSelectedIndex, (dialogInterface, which) -> {
                        // Maps the tapped row back to a stored mode; in the three-row list rows 0,
                        // 1 and 2 give modes 0, 2 and 3, and in the four-row list the row is the
                        // mode.
                        if (countdownInfo.isChinese()) {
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
                        repeatInfoText.setText(repeatModeText(countdownInfo.getRepeatMode()));
                        // The dialog is closed 400 ms after the tap, posted on the toolbar's
                        // handler, so the label is updated before it goes away.
                        toolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogInterface.dismiss();
                            }
                        }, 400L);
                    }).create();

            // Without a window the type and flags below cannot be set, so the dialog is not shown
            // at all.
            if (repeatDialog.getWindow() == null) {
                AppLog.debugLegacy(TAG, "showSelectRepeatLayout getWindow is null!");
                return;
            }
            repeatDialog.getWindow().setType(2038);
            repeatDialog.setCancelable(true);
            repeatDialog.setCanceledOnTouchOutside(true);
            repeatDialog.show();
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "showSelectRepeatLayout error", ex);
        }
    }

    /**
     * Builds a new DateSelectDialog each time, starting at the entry's current date, with a bottom
     * row holding the lunar switch and its label.
     */
    private void showDatePickerDialog() {
        View switchView = LayoutInflater.from(this)
                .inflate(R.layout.time_selector_switch_layout, null);

        dateTypeSwitch = switchView.findViewById(R.id.date_type_switch);
        TextView lunarLabel = switchView.findViewById(R.id.tv_lunar_label);

        //限制lunarLabel最大宽度，避免与开关重叠
        switchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                switchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int switchWidth = dateTypeSwitch.getMeasuredWidth();
                int labelWidth = lunarLabel.getMeasuredWidth();
                int containerWidth = switchView.getMeasuredWidth();
                int marginSum = DensityUtils2.dpToPx(56.0F);
                int availableWidth = containerWidth - marginSum;

                if (labelWidth + switchWidth > availableWidth) {
                    lunarLabel.setMaxWidth(availableWidth - switchWidth);
                }
            }
        });

        // The listener reads datePickerDialog, which is assigned below; it is in place before
        // setChecked is called, so that call reaches a non-null dialog.
        dateTypeSwitch.setCompatCheckedChangedListener((button, isChecked) -> onDateTypeChecked(button, isChecked));

        // millisToFields returns year, month and day in that order; the month is lowered by one
        // for the picker and raised again in datePickerListener.
        int[] dateParts = CountdownDayUtils.SolarCalendar.millisToFields(countdownInfo.getNextTime());
        datePickerDialog = new DateSelectDialog(this, datePickerListener, dateParts[0], dateParts[1] - 1, dateParts[2]);
        datePickerDialog.setBottomContentView(switchView);
        datePickerDialog.setBottomContentVisible(true);
        datePickerDialog.show();

        // The picker and switch follow the stored calendar type; this happens after show(), and
        // adaptPickerPadding needs datePickerDialog already assigned.
        if ("chinese".equals(countdownInfo.getCalendarType())) {
            datePickerDialog.setLunar(true);
            dateTypeSwitch.setChecked(true);
            adaptPickerPadding(switchView, true);
        } else {
            datePickerDialog.setLunar(false);
            dateTypeSwitch.setChecked(false);
            adaptPickerPadding(switchView, false);
        }
        // Title auto-update is turned on here, and datePickerListener copies that title into
        // timeInfoText.
        datePickerDialog.setTitleAutoUpdate(true);
    }

    private void showDatePicker() {
        hideKeyboard();

        // deleteDialog is dismissed first if it is showing, so that dialog does not stay open
        // under the picker.
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
        // Any failure while building or showing the picker is logged rather than propagated to the
        // click handler.
        try {
            this.showDatePickerDialog();
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "showSelectRepeatLayout error", ex);
        }
    }

    /**
     * The arrow drawables are chosen by the current night-mode state; onNightModeChange calls this
     * again when that state changes.
     */
    private void updateArrowIcons() {
        if (NightModeManager.getInstance().isNightMode()) {
            repeatArrow.setImageResource(R.drawable.ic_icon_list_arrow_dark);
            timeArrow.setImageResource(R.drawable.ic_icon_list_arrow_dark);
        } else {
            repeatArrow.setImageResource(R.drawable.ic_icon_list_arrow);
            timeArrow.setImageResource(R.drawable.ic_icon_list_arrow);
        }
    }

    /**
     * Applies weighted typefaces (55 for the name, 60 for both labels) and 24/28/24 dp save-button
     * margins only when saveButton exists and isOsAtLeast13 holds.
     */
    private void applyFontAndMargins() {
        if (saveButton == null) {
            return;
        }
        if (!SystemPropertyUtil2.isOsAtLeast13()) {
            return;
        }
        try {
            nameEdit.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
            repeatLabel.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            countdownLabel.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dp_24), (int) getResources().getDimension(R.dimen.dp_28), (int) getResources().getDimension(R.dimen.dp_24), 0);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("CountdownDayListAdapter", "onFinishInflate: e = ", e);
        }
    }

    /**
     * Must run after parseIntent: it reads actionType for the menu item, and the text watcher
     * writes into countdownInfo.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountdownDayDetailActivity.this.finish();
            }
        });

        // Only an existing entry gets the delete menu item and its listener.
        if (TextUtils.equals(actionType, "modify")) {
            toolbar.addMenuItem(3868);
            toolbar.setMenuItemClickListener(menuItemListener);
        }

        repeatArrow = (ImageView) findViewById(R.id.btnArrow);
        timeArrow = (ImageView) findViewById(R.id.countdown_day_btnArrow);
        nameEdit = (VEditText) findViewById(R.id.countdown_day_name);
        timeInfoText = (TextView) findViewById(R.id.countdown_day_time_info);
        repeatLabel = (TextView) findViewById(R.id.countdown_repeat_label);
        repeatInfoText = (TextView) findViewById(R.id.countdown_day_repeat_info);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        saveButton = (VButton) findViewById(R.id.countdown_day_save_info);
        saveButton.setTextColor(BaseUtils.getButtonFillAlphaBlueTextColor(this));
        countdownLabel = (TextView) findViewById(R.id.countdown_label);

        applyFontAndMargins();

        timeInfoText.setOnClickListener(this);
        repeatInfoText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        repeatArrow.setOnClickListener(this);
        timeArrow.setOnClickListener(this);

        ReflectUtils2.setNightMode(repeatArrow, 0);
        ReflectUtils2.setNightMode(timeArrow, 0);
        ReflectUtils2.setNightMode(nameEdit, 0);

        // Every change to the name is copied straight into countdownInfo, so saving reads the name
        // from the object and not from the field.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                countdownInfo.setName(String.valueOf(editable));
            }
        });
        // Focus and the soft keyboard are requested 200 ms after setup, through the edit field's
        // own post queue.
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                showSoftInput();
            }
        }, 200L);

        updatePadding();
        updateSaveButtonWidth();
        updateArrowIcons();
        adjustTitleWidth();
    }

    /**
     * Only runs when RomUtils reports version 16 or later and a picker dialog exists; the work is
     * posted to the picker so it runs once the picker has positions and widths.
     */
    private void adaptPickerPadding(View view, boolean isLunar) {
        if (!RomUtils.isRomVersionAtLeast16()) {
            return;
        }
        if (datePickerDialog == null) {
            return;
        }
        if (isLunar) {
            VLunarDatePicker vLunarDatePicker = datePickerDialog.getLunarDatePicker();
            if (vLunarDatePicker == null) {
                return;
            }
            vLunarDatePicker.post(() -> adaptLunarPicker(vLunarDatePicker, view));
        } else {
            VDatePicker datePicker = datePickerDialog.getDatePicker();
            if (datePicker == null) {
                return;
            }
            datePicker.post(() -> adaptGregorianPicker(datePicker, view));
        }
    }

    /**
     * One-shot layout pass that shares the name field's width between the countdown label and the
     * date text beside it.
     */
    private void adjustTitleWidth() {
        countdownLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                countdownLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int labelContentWidth = countdownLabel.getMeasuredWidth();
                int editWidth = nameEdit.getMeasuredWidth();
                int arrowWidth = timeArrow.getMeasuredWidth();
                // The label may use at most half the field width. For example, a field of 600,
                // arrow of 24 and 11 dp of 30 px: a 400 px label is capped at 300 and the date
                // text at 246; a 200 px label keeps 200 and the date text gets 346.
                int labelMaxWidth = editWidth / 2;
                if (labelContentWidth > labelMaxWidth) {
                    countdownLabel.setMaxWidth(labelMaxWidth);
                    timeInfoText.setMaxWidth(labelMaxWidth - arrowWidth - DensityUtils2.dpToPx(11.0F));
                } else {
                    countdownLabel.setMinimumWidth(labelContentWidth);
                    timeInfoText.setMaxWidth(editWidth - labelContentWidth - arrowWidth - DensityUtils2.dpToPx(11.0F));
                }
            }
        });
    }

    /**
     * Chinese-calendar entries are shown as a lunar date string and all others as a Gregorian date
     * with weekday, both from nextTime.
     */
    private String formatDate(CountdownDayInfo info) {
        if (info.isChinese()) {
            return CountdownDayUtils.LunarCalendar.formatChineseDate(info.getNextTime());
        }
        return CountdownDayUtils.SolarCalendar.formatWeekday(info.getNextTime());
    }

    /**
     * Any value outside 0 to 3, for example 7, is shown as "none".
     */
    private String repeatModeText(int repeatMode) {
        String repeat = "";
        switch (repeatMode) {
            case 0:
                repeat = getResources().getString(R.string.countdown_day_repeat_mode_none);
                break;
            case 1:
                repeat = getResources().getString(R.string.countdown_day_repeat_mode_week);
                break;
            case 2:
                repeat = getResources().getString(R.string.countdown_day_repeat_mode_month);
                break;
            case 3:
                repeat = getResources().getString(R.string.countdown_day_repeat_mode_year);
                break;
            default:
                repeat = getResources().getString(R.string.countdown_day_repeat_mode_none);
                break;
        }
        return repeat;
    }

    /**
     * Needs the focused view's window token; with nothing focused the keyboard is left as it is.
     */
    private void hideKeyboard() {
        InputMethodManager imm2 = (InputMethodManager) getSystemService("input_method");
        if (imm2 != null && getCurrentFocus() != null) {
            imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            AppLog.warn(TAG, "intent is null");
            return;
        }
        try {
            // A null intent returns before this point, leaving actionType as "create" and
            // countdownInfo unset.
            actionType = intent.getStringExtra("actionType");
            // A missing "actionType" extra falls back to create.
            if (actionType == null) {
                actionType = "create";
            }
            // "modify" with an attached parcel edits that entry; "create", or any type without a
            // parcel, starts a new entry at the current time.
            if (TextUtils.equals(actionType, "modify") && intent.getParcelableExtra("countdownInfo") != null) {
                countdownInfo = intent.getParcelableExtra("countdownInfo");
                toolbar.setTitle(getString(R.string.countdown_day_details));
            } else if (TextUtils.equals(actionType, "create") || intent.getParcelableExtra("countdownInfo") == null) {
                countdownInfo = new CountdownDayInfo();
                // A new entry starts in the calendar type last confirmed in the date picker, read
                // from the same preference key datePickerListener writes.
                defaultLunar = SharedPreferenceUtils.getBooleanPreference(this, "mirafen_setting_prefs", "is_default_lunar");
                countdownInfo.setCalendarType(defaultLunar ? "chinese" : "gregorian");
                countdownInfo.setNextTime(System.currentTimeMillis());
                toolbar.setTitle(getString(R.string.countdown_day_create));
            }
        } catch (Exception e) {
            // On any exception the screen falls back to a new entry at the current time; the
            // calendar type is not set here, so the object keeps its own default.
            actionType = "create";
            countdownInfo = new CountdownDayInfo();
            countdownInfo.setNextTime(System.currentTimeMillis());
            toolbar.setTitle(getString(R.string.countdown_day_create));
            AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e);
        }
    }

    /**
     * Puts start padding on the bottom row so it lines up with the centred year text. Padding =
     * year column's x minus the picker's x, plus half of the column width minus text width; for
     * example 40 + (200 - 80) / 2 = 100. Top, end and bottom padding stay unchanged.
     */
    private static void adaptLunarPicker(VLunarDatePicker vLunarDatePicker, View view) {
        VLunarScrollNumberPicker yearPicker = vLunarDatePicker.getYearPicker();
        VLunarScrollNumberPicker monthPicker = vLunarDatePicker.getMonthPicker();
        VLunarScrollNumberPicker dayPicker = vLunarDatePicker.getDayPicker();
        // Layout is skipped unless all three columns exist, although only the year column is
        // measured.
        if (yearPicker == null || monthPicker == null || dayPicker == null) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The measured text is the selected year value followed by the column's unit text,
            // matching what the column draws.
            sb.append(yearPicker.getData().get(yearPicker.getSelectedItemPosition()));
            String yearText = sb.append(yearPicker.getmUnitText()).toString();
            int[] vLunarDatePickerLocation = new int[2];
            int[] yearPickerLocation = new int[2];
            vLunarDatePicker.getLocationOnScreen(vLunarDatePickerLocation);
            yearPicker.getLocationOnScreen(yearPickerLocation);
            float availableWidth = (float) (yearPickerLocation[0] - vLunarDatePickerLocation[0]);
            float textWidth = yearPicker.getPaint().measureText(yearText);
            view.setPaddingRelative((int) (availableWidth + ((((float) yearPicker.getWidth()) - textWidth) / 2.0f)),
                    view.getPaddingTop(), view.getPaddingEnd(),
                    view.getPaddingBottom());
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "adapt bottom content view exception", e);
        }
    }

    /**
     * Same alignment as adaptLunarPicker, done for the Gregorian picker's year column.
     */
    private static void adaptGregorianPicker(VDatePicker vDatePicker, View view) {
        VScrollNumberPicker yearPicker = vDatePicker.getYearPicker();
        VScrollNumberPicker monthPicker = vDatePicker.getMonthPicker();
        VScrollNumberPicker dayPicker = vDatePicker.getDayPicker();
        if (yearPicker == null || monthPicker == null || dayPicker == null) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(yearPicker.getData().get(yearPicker.getSelectedItemPosition()));
            String yearText = sb.append(yearPicker.getmUnitText()).toString();
            int[] vLunarDatePickerLocation = new int[2];
            int[] yearPickerLocation = new int[2];
            vDatePicker.getLocationOnScreen(vLunarDatePickerLocation);
            yearPicker.getLocationOnScreen(yearPickerLocation);
            float availableWidth = (float) (yearPickerLocation[0] - vLunarDatePickerLocation[0]);
            float textWidth = yearPicker.getPaint().measureText(yearText);
            view.setPaddingRelative((int) (availableWidth + ((((float) yearPicker.getWidth()) - textWidth) / 2.0f)),
                    view.getPaddingTop(), view.getPaddingEnd(),
                    view.getPaddingBottom());
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "adapt bottom content view exception", e);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Save checks the name first: a blank or whitespace-only name shows a toast and keeps the
        // screen open.
        if (id == R.id.countdown_day_save_info) {
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtils.showToastText(this, getResources().getString(R.string.countdown_day_name_is_not_empty), 0);

            } else if (countdownInfo.getRepeatMode() == 0 && CountdownDayUtils.SolarCalendar.daysBetween(System.currentTimeMillis(), countdownInfo.getNextTime()) < 0) {
                finish();
            } else {
                // Insert or update runs on HeavyWorkerThread, chosen by actionType, and finish()
                // is called once the store call returns.
                HeavyWorkerThread.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(actionType, "modify")) {
                            CountdownDayUtils.CountdownDayStore.update(CountdownDayDetailActivity.this, countdownInfo);
                        } else if (TextUtils.equals(actionType, "create")) {
                            CountdownDayUtils.CountdownDayStore.insert(CountdownDayDetailActivity.this, countdownInfo);
                        }
                        finish();
                    }
                });
            }
        } else if ((id == R.id.countdown_day_repeat_info)
                || (id == R.id.btnArrow)) {
            // The repeat text and its arrow share one handler, as do the date text and its arrow
            // below.
            showRepeatDialog();
        } else if (id == R.id.countdown_day_time_info
                || (id == R.id.countdown_day_btnArrow)) {
            showDatePicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These BaseActivity flags are set ahead of super.onCreate.
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        // The toolbar is looked up right after super.onCreate, so the layout from setContentView()
        // must already be set; parseIntent needs the toolbar to set the title.
        toolbar = (VToolbar) findViewById(R.id.countdown_day_detail_v_toolbar);

        parseIntent(getIntent());

        initViews();

        // Registration here is undone in onDestroy, which first checks that this instance is still
        // registered.
        EventBus2.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    public void onDisplayChange(int state) {
        super.onDisplayChange(state);
        // Rotation can change the side padding, so it is recomputed on each display change.
        updatePadding();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldState event) {
        updateSaveButtonWidth();
    }

    /**
     * Closes any open delete or repeat dialog before finishing, so none is left open after the
     * activity is gone.
     */
    @Override
    protected void onHomeBtnClicked() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (repeatDialog != null && repeatDialog.isShowing()) {
            repeatDialog.dismiss();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event) {
        updateArrowIcons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the views from countdownInfo on every resume; getName() must be non-null for
        // setSelection, and setText also feeds the name back through the text watcher.
        nameEdit.setText(countdownInfo.getName());
        nameEdit.setSelection(countdownInfo.getName().length());
        timeInfoText.setText(formatDate(countdownInfo));
        repeatInfoText.setText(repeatModeText(countdownInfo.getRepeatMode()));
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_countdown_day_detail);
    }
}
