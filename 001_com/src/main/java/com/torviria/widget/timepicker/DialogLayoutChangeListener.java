/*
 * Keeps a picker dialog in step with layout changes of the view this listener is registered on,
 * acting only when CanvasUtils.isSupportNewStyle() is true or the version read at construction is
 * at least 14. A change in width or right edge recomputes the one-third state from the screen
 * width and the docked side. It then reports that state and the content panel width through
 * TimePickerUtils.DialogCallback. A change in height or top scrolls the dialog so the picker, or
 * its selected calendar day, is centred, then reports whether the scroll view is as tall as the
 * picker.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DockUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.AlertDialogHost;

/**
 * 监听时间选择器控件父布局变化
 */
public class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
    private View pickerView;
    private AlertDialogHost dialog;
    private Context context;
    /**
     * Read once; TimePickerUtils.getSystemVersion returns Float.MAX_VALUE when the feature is
     * unsupported, which passes the >= 14 gate in onLayoutChange.
     */
    private float romVersion;
    /**
     * True only when the docked side is 1 or 3 and the width ratio is in range; recomputed on each
     * width change.
     */
    private boolean dockedOneThird;
    private boolean oneThirdDisplay;

    public DialogLayoutChangeListener(AlertDialogHost dialog, View pickerView) {
        this.dialog = dialog;
        this.pickerView = pickerView;
        // The context comes from pickerView, so a null pickerView fails here.
        this.context = pickerView.getContext();
        romVersion = TimePickerUtils.getSystemVersion(context);
    }

    /**
     * Reads the panel width at call time, so the posted call sees the width after the pending
     * layout pass.
     */
    private void updateDialogWidth() {
        if (dialog instanceof TimePickerUtils.DialogCallback) {
            if (dialog.getContentPanel() != null) {
                TimePickerUtils.DialogCallback dialogCallback = (TimePickerUtils.DialogCallback) dialog;
                dialogCallback.onWidthChanged(dialog.getContentPanel().getWidth());
            }
        }
    }

    private boolean isOneThirdDisplay() {
        Display display = pickerView.getDisplay();
        // 获取RealScreen的宽高
        {
            Rect rectReal = new Rect();
            Point point = new Point();
            display.getRealSize(point);
            rectReal.set(0, 0, point.x, point.y);
            int widthRealScreen = rectReal.width();

            Rect rect = new Rect();
            Point pointApp = new Point();
            display.getSize(pointApp);
            rect.set(0, 0, pointApp.x, pointApp.y);

            // App width as a percent of the real screen width: 720 of 2400 px gives 30 and returns
            // true, while 1200 gives 50 and returns false.
            float rate = (float) context.getResources().getDisplayMetrics().widthPixels / (float) widthRealScreen * 100;

            if (rate > 20 && rate <= 40) {
                return true;
            } else {
                return false;
            }
        }
    }


    private void scrollToSelectedItem() {
        VCustomScrollView scrollView = (VCustomScrollView) dialog.getScrollView();
        // 如果可以滚动
        if (scrollView != null && scrollView.isScrollable()) {
            if (pickerView != null) {
                int[] locations = new int[2];
                // On large screens with a calendar-style VDatePicker, centre the selected day
                // instead; if the calendar or its day frame is absent, fall back to centring the
                // whole picker.
                if (OsVersionUtils.isLargeScreen(context) &&
                        pickerView instanceof VDatePicker &&
                        ((VDatePicker) pickerView).getCalendarStyle()) {
                    // 滚动至日历视图当前选中日期
                    com.torviria.widget.datepicker.VDatePicker calendarPicker = ((VDatePicker) pickerView).getCalendarPicker();
                    if (calendarPicker != null && calendarPicker.isDayFrameVisibility()) {
                        View calendarCurrentSelectedItem = calendarPicker.getCalendarCurrentSelectedItem();
                        if (calendarCurrentSelectedItem == null) {
                            // Returning here, or after the calendar scroll, also skips the
                            // onScrollableChanged report below.
                            return;
                        }
                        calendarCurrentSelectedItem.getLocationInWindow(locations);
                        // Window y plus current scroll, minus the panel top margin and the scroll
                        // padding, gives the target's offset in the content; adding half its
                        // height and subtracting half the viewport centres it, e.g.
                        // 900+100-200-0+50-300 = 550.
                        scrollView.scrollTo(0, locations[1] + scrollView.getScrollY() - ((ViewGroup.MarginLayoutParams) dialog.getContentPanel().getLayoutParams()).topMargin - scrollView.getPaddingTop() + calendarCurrentSelectedItem.getHeight() / 2 - scrollView.getHeight() / 2);
                        return;
                    }
                }
                pickerView.getLocationInWindow(locations);
                scrollView.scrollTo(0, locations[1] + scrollView.getScrollY() - ((ViewGroup.MarginLayoutParams) dialog.getContentPanel().getLayoutParams()).topMargin - scrollView.getPaddingTop() + pickerView.getHeight() / 2 - scrollView.getHeight() / 2);
            }
        }
        // Runs even when the scroll view is not scrollable, but only when it exists.
        if (scrollView != null && dialog instanceof TimePickerUtils.DialogCallback) {
            TimePickerUtils.DialogCallback dialogCallback = (TimePickerUtils.DialogCallback) dialog;
            dialogCallback.onScrollableChanged(scrollView.getHeight() >= pickerView.getHeight());
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (CanvasUtils.isSupportNewStyle() || romVersion >= 14F) {
            if (right - left != oldRight - oldLeft || oldRight != right) {
                try {
                    oneThirdDisplay = isOneThirdDisplay();

                    int currentDockedSide = DockUtils.getDockedSide(context);
                    if (currentDockedSide == 1 ||
                            currentDockedSide == 3) {
                        dockedOneThird = oneThirdDisplay;
                    } else {
                        dockedOneThird = false;
                    }
                    if (dialog instanceof TimePickerUtils.DialogCallback) {
                        TimePickerUtils.DialogCallback dialogCallback = (TimePickerUtils.DialogCallback) dialog;
                        dialogCallback.onDockChanged(dockedOneThird);
                    }

                    // Docked side -1 defers the width report to v's queue, after the current
                    // layout; any other value reports at once.
                    if (currentDockedSide != -1) {
                        updateDialogWidth();
                    } else {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                updateDialogWidth();
                            }
                        });
                    }
                    TimePickerUtils.logDebug("VDialogChangeListener", "currentDockedSide=" + currentDockedSide + " isOneThirdDisplay=" + oneThirdDisplay);
                } catch (Exception exception) {
                    TimePickerUtils.logDebug("VDialogChangeListener", "reset pickview size error: " + exception.getMessage());
                }
            }

            if (bottom - top != oldBottom - oldTop || oldTop != top) {
                scrollToSelectedItem();
            }
        }
    }
}
