/*
 * Builds alert dialogs on a live activity and wires their buttons and back-out to a
 * DialogCallback. Each dialog is registered in a weak set just before showing and removed by its
 * dismiss listener. refreshAll and dismissAll then reach every open dialog, for a theme change or
 * a bulk close. A context that is not a finishing-free, undestroyed activity makes a builder
 * return null without touching the callback.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Window;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import utils.ViewUtils;

/**
 * Keeps the module's open dialogs so their colours can follow a day/night switch.
 */
public final class CommonDialog {

    /**
     * Weak keys let a dialog drop out once it is no longer referenced, even if its dismiss
     * listener never ran. All access goes through the synchronized methods below, which hold the
     * class lock.
     */
    private static final Set<Dialog> DIALOGS = Collections.newSetFromMap(new WeakHashMap<>());

    private CommonDialog() {
    }

    /** Answer of a confirm dialog. */
    public interface DialogCallback {
        /** Nothing to undo by default. */
        default void onCancel() {
        }

        /**
         * Runs on the positive button.
         */
        default void onConfirm() {
        }

        /** The dialog came up. */
        default void onDialogShow() {
        }
    }

    /**
     * A notice: the message messageRes with the button positiveRes (confirm) and, unless -1, the
     * button negativeRes (cancel); iconRes 0 shows no icon. The context must be a live activity.
     */
    public static Dialog showDialog(android.content.Context context, int iconRes, int messageRes,
            int positiveRes, int negativeRes, DialogCallback callback) {
        // A non-activity context, such as the application, cannot host the dialog.
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setOnCancelListener(d -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                });
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // -1 means no cancel button; backing out still reports onCancel through the cancel
        // listener.
        if (negativeRes != -1) {
            builder.setNegativeButton(negativeRes, (d, which) -> {
                if (callback != null) {
                    callback.onCancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Set after create so the lambda can refer to the built dialog; any way of closing it
        // removes it from DIALOGS.
        dialog.setOnDismissListener(d -> unregister(dialog));
        register(dialog);
        dialog.show();
        // Only this builder calls onDialogShow, and only after show has been called.
        if (callback != null) {
            callback.onDialogShow();
        }
        return dialog;
    }

    /**
     * Asks the question titled by titleRes with cancel / confirm buttons; backing out of the dialog
     * counts as cancel.
     */
    public static Dialog showConfirmDialog(Activity activity, int titleRes, DialogCallback callback) {
        // Unlike the other builders, this one takes the activity directly, so a null activity is
        // refused here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setOnCancelListener(d -> {
                    // Backing out of the dialog reports onCancel, the same as the cancel button.
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> unregister(dialog));
        register(dialog);
        dialog.show();
        return dialog;
    }

    /** As above, with the question as text; the context must be a live activity. */
    public static Dialog showConfirmDialog(android.content.Context context, CharSequence title, DialogCallback callback) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setOnCancelListener(d -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> unregister(dialog));
        register(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * A null dialog is ignored.
     */
    public static synchronized void register(Dialog dialog) {
        if (dialog != null) {
            DIALOGS.add(dialog);
        }
    }

    public static synchronized void unregister(Dialog dialog) {
        DIALOGS.remove(dialog);
    }

    /** Re-applies the current day/night colours to every dialog that is showing. */
    public static synchronized void refreshAll() {
        // Registered dialogs that are no longer showing are skipped; each showing one has its
        // decor view passed to ViewUtils.adaptNightMode.
        for (Dialog dialog : DIALOGS) {
            if (dialog == null || !dialog.isShowing()) {
                continue;
            }
            Window window = dialog.getWindow();
            if (window != null) {
                ViewUtils.adaptNightMode(window.getDecorView());
            }
        }
    }

    /** Closes every dialog that is showing. */
    public static synchronized void dismissAll() {
        // Dismissing a dialog can unregister it from DIALOGS, so the loop runs over a copy and
        // removals cannot disturb it.
        for (Dialog dialog : new java.util.ArrayList<>(DIALOGS)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
