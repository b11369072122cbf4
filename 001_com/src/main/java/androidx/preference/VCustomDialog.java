/*
 * Builds the platform Dialog that CustomDialog wraps, from a DialogParams, using
 * AlertDialogBuilder with optional negative and positive buttons. Style 1 yields a single-choice
 * list dialog and style 2 a dialog around a caller-supplied view. The result is stored in mVDialog
 * and returned. For any other style mVDialog is left unchanged, so the return is null unless an
 * earlier call had set it.
 */
package androidx.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.dialog.AlertDialogHost;

class VCustomDialog extends CustomDialog {
    private Dialog mVDialog;

    VCustomDialog(Context ctx, DialogParams dialogParams) {
        super(ctx, dialogParams);
    }

    @Override
    protected Dialog initDialog(Context ctx, DialogParams dialogParams) {
        int style = dialogParams.getStyle();

        switch (style) {
            // single choice list
            case 1:
                // The builder is created from the inherited mContext, not from the ctx argument.
                AlertDialogBuilder builder = new AlertDialogBuilder(mContext, -4);
                builder.setSingleChoiceItems(dialogParams.getSingleChoiceItems(),
                        dialogParams.getDefaultSingleChoiceIndex(),
                        dialogParams.getOnClickListener());

                builder.setTitle(dialogParams.getDialogTitle());

                // A button is added only when its text is non-empty; its listener is then called
                // without a null check, so it must be set.
                if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText())) {
                    // Wraps the caller's negative listener so that the dialog is dismissed after
                    // that listener runs.
                    builder.setNegativeButton(dialogParams.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogParams.getNegativeOnClickListener().onClick(dialog, which);
                            dialog.dismiss();
                        }
                    });
                }

                if (!TextUtils.isEmpty(dialogParams.getPositiveButtonText())) {
                    // The positive wrapper only forwards the click; it does not call dismiss
                    // itself.
                    builder.setPositiveButton(dialogParams.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogParams.getPositiveOnClickListener().onClick(dialog, which);
                        }
                    });
                }
                mVDialog = builder.create();
                break;

            // custom view
            case 2:
                // The builder argument stays -1 unless both button texts are non-empty and either
                // CanvasUtils is disabled or OsVersionUtils accepts the context. For example, both
                // texts set with CanvasUtils.isEnabled() false gives -2, while a single button
                // always leaves -1.
                int buttonCount = -1;
                if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText()) &&
                        !TextUtils.isEmpty(dialogParams.getPositiveButtonText()) && (!CanvasUtils.isEnabled() || OsVersionUtils.isSupportedOs(mContext))) {
                    buttonCount = -2;
                }

                builder = new AlertDialogBuilder(mContext, buttonCount);

                builder.setTitle(dialogParams.getDialogTitle());

                if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText())) {
                    // Here the caller's listeners are passed straight through, so no extra dismiss
                    // is added.
                    builder.setNegativeButton(dialogParams.getNegativeButtonText(), dialogParams.getNegativeOnClickListener());
                }

                if (!TextUtils.isEmpty(dialogParams.getPositiveButtonText())) {
                    builder.setPositiveButton(dialogParams.getPositiveButtonText(), dialogParams.getPositiveOnClickListener());
                }

                mVDialog = builder.create();

                // The view is attached after create(), through whichever of the two types the
                // built dialog is; if it is neither, no view is set.
                if (mVDialog instanceof AlertDialogHost) {
                    ((AlertDialogHost) mVDialog).setView(dialogParams.getView());
                } else if (mVDialog instanceof AlertDialog) {
                    ((AlertDialog) mVDialog).setView(dialogParams.getView());
                }

                break;
            default:
                break;
        }
        return mVDialog;
    }
}
