/*
 * Builds a privacy-consent prompt as a wrapper around an inner dialog made by a ROM-specific alert
 * builder, while this Dialog acts as a handle whose show() and dismiss() forward to that inner
 * dialog. The constructor runs initDialog() once. That method picks a content layout from
 * operationView, OSIcon and the ROM check, fills in the message and checkbox rows, then creates
 * the inner dialog and routes both buttons and the key, show, dismiss and cancel events to the
 * optional PrivacyComplianceListener. Button color and fonts are applied inside show(), right
 * after the inner dialog appears. The nested Builder collects settings and passes them to the
 * constructor.
 */
package com.torviria.widget.privacycompliance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.dialog.AlertDialogHost;
import com.torviria.widget.dialog.BaseDialogBuilder;
import com.torviria.widget.dialog.DialogCheckBoxFactory;
import com.torviria.widget.dialog.Rom13AlertDialogBuilder;
import com.torviria.widget.dialog.Rom14AlertDialogBuilder;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.vivo.privacycompliance.R;

import java.util.ArrayList;

/**
 * Extending Dialog gives callers a Dialog type, but show() and dismiss() act on the inner dialog
 * field rather than on this object's own window.
 */
public class PrivacyComplianceDialog extends Dialog {
    private Context context; // 上下文
    private int themeResId;
    private Object OSIcon; // 资源id或者Drawable
    private CharSequence negativeText; // button文本
    private CharSequence positiveText; // button文本
    private CharSequence title; // 标题
    private CharSequence message; // 内容
    private ArrayList<String> checkBoxTexts; // 一组checkbox的文本
    /**
     * Zero-based index of the checkbox to pre-check; the builder default of -1, or any index past
     * the end of checkBoxTexts, leaves every box unchecked.
     */
    private int checkedIndex;
    private View operationView; // 底部按钮区域view
    private boolean forceTorviRia; // 是否强制使用originui
    private boolean alwaysApplyColor; // 是否总是应用颜色
    private ImageView appIconView;
    private LinearLayout operationArea;
    private TextView stateText;
    private PrivacyComplianceListener listener;
    private ScrollView contentScroller;
    private LinearLayout stateContentArea; // 内容区域
    private LinearLayout checkboxArea;
    /**
     * Positive-button color applied in show(); the builder fills it from the theme's button text
     * color.
     */
    private int buttonColor;
    /**
     * Threshold for isOverRomVersion(): a ROM version of 13.0 or higher selects the newer builder
     * and title-icon handling.
     */
    private final float minRomVersion = 13.0f;
    /**
     * Inner dialog created in initDialog(); it owns the window that actually appears on screen.
     */
    private Dialog dialog;

    protected PrivacyComplianceDialog(@NonNull Context context, int themeResId, Object OSIcon, CharSequence title, CharSequence message,
                                      View operationView, ArrayList<String> checkBoxTexts, CharSequence positiveText,
                                      CharSequence negativeText, int buttonColor, PrivacyComplianceListener listener, int checkedIndex, boolean forceTorviRia,
                                      boolean alwaysApplyColor) {
        // The same theme id is later handed to the alert builder that creates the inner dialog.
        super(context, themeResId);
        this.context = context;
        this.themeResId = themeResId;
        this.OSIcon = OSIcon;
        this.title = title;
        this.message = message;
        this.operationView = operationView;
        this.checkBoxTexts = checkBoxTexts;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.buttonColor = buttonColor;
        this.listener = listener;
        this.checkedIndex = checkedIndex;
        this.forceTorviRia = forceTorviRia;
        this.alwaysApplyColor = alwaysApplyColor;
        // The whole dialog is built eagerly here, so every field above must be assigned before
        // this call.
        initDialog();
    }

    /**
     * Returns a color resource id looked up by name in a system package, not a color value;
     * updateStateTextColor resolves it with getColor.
     */
    private int getTextColor(Context context) {
        return ResourceIdUtils.getIdentifier(context, "dialog_text_color", "color", "vivo");
    }

    /**
     * 初始化
     */
    private void initDialog() {
        View view = null;
        // A custom operation view, or no icon at all, selects the layout with an operation area;
        // otherwise an icon layout is used. For example, an icon with no operation view on ROM
        // 12.0 takes the rom13 layout with its own ImageView, while on ROM 13.0 it takes the rom14
        // layout and the icon goes to the builder's title.
        if (operationView != null || OSIcon == null) {
            LogUtils2.debug("vprivacycompliance_5.1.0.4", "initDialog mOperationArea");
            view = getLayoutInflater().inflate(R.layout.torviria_dialog_b_privacycompliance_rom14, null);
            stateText = view.findViewById(R.id.privacyState);
            stateContentArea = view.findViewById(R.id.privacyStateContent);
            operationArea = view.findViewById(R.id.operationArea);
            checkboxArea = view.findViewById(R.id.checkboxArea);
            // The operation area is made visible only when a view is supplied.
            if (operationView != null) {
                operationArea.setVisibility(View.VISIBLE);
                operationArea.addView(operationView);
            }
            contentScroller = view.findViewById(R.id.scrollerContent);
        } else {
            LogUtils2.debug("vprivacycompliance_5.1.0.4", "initDialog appIcon isOverRomVersion = " + isOverRomVersion());
            if (isOverRomVersion()) {
                view = getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom14, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom13, null);
            }
            stateText = view.findViewById(R.id.privacyState);
            stateContentArea = view.findViewById(R.id.privacyStateContent);
            checkboxArea = view.findViewById(R.id.checkboxArea);
            contentScroller = view.findViewById(R.id.scrollerContent);
            // Only the older layout carries an appIcon view; on newer ROMs appIconView stays null
            // and the icon is set on the builder further down.
            if (!isOverRomVersion()) {
                appIconView = view.findViewById(R.id.appIcon);
                if (OSIcon != null) {
                    // An icon that is neither an Integer resource id nor a Drawable is silently
                    // ignored.
                    if (OSIcon instanceof Integer) {
                        appIconView.setImageResource((Integer) OSIcon);
                    } else if (OSIcon instanceof Drawable) {
                        appIconView.setImageDrawable((Drawable) OSIcon);
                    }
                }
            }
        }
        CanvasUtils.setViewMode(stateText, 0);
        // A null or empty message leaves the text view with its layout visibility and default
        // color.
        if (!TextUtils.isEmpty(message)) {
            stateText.setText(message);
            updateStateTextColor();
            stateText.setVisibility(View.VISIBLE);
        }
        // Lets link spans embedded in the message respond to taps.
        stateText.setMovementMethod(LinkMovementMethod.getInstance()); // 点击超链接
        addCheckBoxes(checkedIndex);
        TextStyleUtils.applyRegularStyle(stateText);
        // 设置回弹和惯性滑动效果
        VPrivacyComplianceView.callSpringEffect("com.vivo.sybenix.nestedScroll.SpringEffectHelper", "setSpringEffect", new Class[] { Context.class, ScrollView.class, boolean.class }, context, contentScroller, Boolean.valueOf(true));
        // Both helpers are named by class and method strings with an explicit Context, ScrollView
        // and boolean signature, and both are applied to the content scroller.
        VPrivacyComplianceView.callSpringEffect("com.vivo.sybenix.nestedScroll.FlingEffectHelper", "setFlingEffect", new Class[] { Context.class, ScrollView.class, boolean.class }, context, contentScroller, Boolean.valueOf(true));
        // Over-scroll effects appear only when the content is long enough to scroll.
        contentScroller.setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);

        AlertDialogBuilder alertDialogBuilder = null;
        // The force flag makes the newer builder win even on an older ROM.
        if (isOverRomVersion()) {
            alertDialogBuilder = new Rom14AlertDialogBuilder(context, themeResId);
        } else {
            alertDialogBuilder = new Rom13AlertDialogBuilder(context, themeResId);
        }
        // Each button fires its no-argument callback first, then the one taking the dialog and
        // button; with no listener set, a click triggers nothing here.
        alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveClick();
                    listener.onPositiveButtonClick(dialog, which);
                }
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                    listener.onNegativeButtonClick(dialog, which);
                }
            }
        }).setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // On newer ROMs the icon goes to the builder's title area; on older ROMs it was already
        // placed in appIconView above.
        if (isOverRomVersion()) {
            if (OSIcon != null) {
                if (OSIcon instanceof Integer) {
                    alertDialogBuilder.setIconResId(((Integer) OSIcon).intValue());
                } else if (OSIcon instanceof Drawable) {
                    alertDialogBuilder.setIconDrawable((Drawable) OSIcon);
                }
            }
        }
        // A null or empty title leaves the builder without a title.
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        dialog = alertDialogBuilder.create();
        // Taps outside the window do not cancel the dialog; key presses, including back, still
        // pass through the key listener below.
        dialog.setCanceledOnTouchOutside(false);
        // The content view is attached after create(), and the call is picked by the concrete
        // dialog type; a dialog of any other type gets no content view.
        if (dialog instanceof AlertDialogHost) {
            ((AlertDialogHost)dialog).setView(view);
        } else if (dialog instanceof AlertDialog){
            ((AlertDialog)dialog).setView(view);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A listener that returns true consumes the key, so the dialog's default handling,
                // such as back cancelling it, is skipped; without a listener no key is consumed
                // here.
                if (listener != null) {
                    return listener.onKeyEvent(dialog, keyCode, event);
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Cancel is reported apart from dismiss; on Android a cancel is followed by a dismiss, so
        // a listener can receive both.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
        // Applies the same view mode to the icon view, whichever layout or window holds it.
        if(getAppIconView() != null) {
            CanvasUtils.setViewMode(getAppIconView(), 0);
        }
    }

    /**
     * 是否高于rom版本
     *
     * @return true 高于
     */
    private boolean isOverRomVersion() {
        // True from ROM 13.0 upward, or whenever forceTorviRia is set, whatever the ROM.
        return (OsVersionUtils.getRomVersion(context) >= minRomVersion || forceTorviRia);
    }

    /**
     * 添加多个check box
     *
     */
    private void addCheckBoxes(int checkedIndex) {
        // A null or empty text list leaves checkboxArea untouched, so no rows appear.
        if (checkBoxTexts != null && checkBoxTexts.size() > 0) {
            checkboxArea.setVisibility(View.VISIBLE);
            for (int i = 0; i < checkBoxTexts.size(); i++) {
                final String checkBoxText = checkBoxTexts.get(i);
                // Each checkbox sits in its own full-width row, so a tap on the row's empty space
                // also toggles it.
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.START;
                // Rows after the first get an 8dp top gap; the first row sits flush.
                if (i != 0) {
                    layoutParams.topMargin = DensityUtils2.dp2px(8);
                }
                final CheckBox checkBox = (CheckBox) DialogCheckBoxFactory.getInstance(context).createCheckBox();
                checkBox.setPaddingRelative(DensityUtils2.dp2px(6), 0, 0, 0);
                TextStyleUtils.applyRegularStyle(checkBox);
                checkBox.setTextAppearance(context, R.style.VCheckBoxTextAppearance);
                // Only the custom checkbox type receives the hint color resource; a plain CheckBox
                // keeps the text appearance set above.
                if (checkBox instanceof VDialogCustomCheckBox) {
                    VDialogCustomCheckBox  alertDialogCheckBox = ((VDialogCustomCheckBox) checkBox);
                    alertDialogCheckBox.setTextColorResId(R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
                }
                checkBox.setText(checkBoxText);
                layout.addView(checkBox);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row flips the box itself and then reports the new state; for
                        // example, tapping an unchecked row reports true.
                        checkBox.setChecked(!checkBox.isChecked());
                        if (listener != null) {
                            listener.onCheckboxChanged(checkBoxText, checkBox.isChecked());
                        }
                    }
                });
                // A direct tap is toggled by the CheckBox itself before this listener runs, so
                // this listener only reports the state.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckboxChanged(checkBoxText, checkBox.isChecked());
                        }
                    }
                });

                // Pre-checking uses setChecked rather than a click, so onCheckboxChanged does not
                // fire for the initial state.
                if (checkedIndex == i) {
                    checkBox.setChecked(true);
                }
                checkboxArea.addView(layout, layoutParams);
            }
        }

    }

    /**
     * 获取窗口的app icon
     *
     */
    public ImageView getAppIconView() {
        // On older ROMs this returns the ImageView from the custom layout; on newer ones it looks
        // up the standard icon view in the inner dialog's window, which can give null if that
        // window has no such view.
        if (!isOverRomVersion()) {
            return appIconView;
        }
        ImageView img = dialog.getWindow().findViewById(android.R.id.icon);
        return img;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void dismiss() {
        // Only the inner dialog is dismissed; this Dialog's own dismiss is not called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void updateStateTextColor() {
        if (stateText != null) {
            // With system colors enabled, the message takes the named system color resource;
            // otherwise it takes the library's own state color.
            if (ResourceIdUtils.isSystemColorEnabled(context)) {
                stateText.setTextColor(context.getResources().getColor(getTextColor(context)));
            } else {
                stateText.setTextColor(context.getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            }
        }
    }

    public void setButtonColor(int color) {
        // Returns early when the color equals the stored one and alwaysApplyColor is false, so the
        // call from show() with buttonColor then changes nothing; with alwaysApplyColor true the
        // color is reapplied on every call.
        if (!alwaysApplyColor && color == buttonColor) {
            return;
        }
        if (dialog != null) {
            // Host dialogs color the positive button's stroke and plain AlertDialogs its text; the
            // negative button keeps its color.
            if (dialog instanceof AlertDialogHost) {
                ((AlertDialogHost)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setStrokeColor(color);
            } else if (dialog instanceof AlertDialog){
                ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }
        }
    }

    @Override
    public void show() {
        if (dialog != null) {
            // The buttons are available once the inner dialog is shown, so the color and font
            // changes follow this call.
            dialog.show();
            try {
                int id = 0;
                // getIdentifier returns 0 when the string is missing, and getString(0) then
                // throws; the catch leaves the window title unchanged in that case.
                id = context.getResources().getIdentifier("popup_window_default_title", "string", "android");
                dialog.getWindow().setTitle(context.getString(id));
            } catch (Exception e) {
            }
            setButtonColor(buttonColor);
            // The positive label is made bold and the negative one regular, so the two buttons
            // differ in weight.
            if (dialog instanceof AlertDialogHost) {
                TextStyleUtils.applyBoldStyle(((AlertDialogHost)dialog).getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView());
                TextStyleUtils.applyRegularStyle(((AlertDialogHost)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView());
                ((AlertDialogHost)dialog).getButton(DialogInterface.BUTTON_POSITIVE).updateColorAndFillet();
            } else if (dialog instanceof AlertDialog){
                TextStyleUtils.applyBoldStyle(((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                TextStyleUtils.applyRegularStyle(((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
            }
        }
    }

    /**
     * Collects settings through chainable setters. build() passes them to the constructor, which
     * builds the whole dialog at once, so changes made to the builder afterwards do not reach a
     * dialog that was already built.
     */
    public static class Builder extends BaseDialogBuilder {
        private Context context; // 上下文
        private int themeResId;
        private Object icon; // 图标ID或者drawable
        private CharSequence title; // 标题
        private CharSequence message; // 内容
        private ArrayList<String> checkBoxTexts; // 一组checkbox的文本
        private CharSequence positiveText; // 确认文本
        private CharSequence negativeText; // 取消文本
        private PrivacyComplianceListener listener;
        private View operationView;
        private int textColor;
        private int checkedIndex = -1;
        private boolean forceTorviRia = false; // 是否强制使用originui
        private boolean alwaysApplyColor = true; // 是否总是应用颜色

        public Builder(Context context) {
            this(context, -2);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
            this.themeResId = themeResId;
            // The button color comes from a theme attribute, with the theme's default color as
            // fallback, and becomes the dialog's buttonColor.
            this.textColor = VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VThemeIconUtils.getDefaultThemeColor(context));
        }

        /**
         * 设置title的图标
         *
         * @param icon title的图标
         * @return builder本身，以便链式写法
         */
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setListener(PrivacyComplianceListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public PrivacyComplianceDialog build() {
            // Each call creates a new dialog with its own inner dialog.
            PrivacyComplianceDialog dialog = new PrivacyComplianceDialog(context, themeResId, icon, title, message,
                    operationView, checkBoxTexts, positiveText, negativeText, textColor, listener, checkedIndex, forceTorviRia,
                    alwaysApplyColor);
            return dialog;
        }
    }
}
