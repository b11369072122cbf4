package androidx.preference;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose subclass builds it from its params in initDialog.
 */
abstract class CustomDialog {
    protected final Context mContext;
    protected final DialogParams mDialogParams;

    CustomDialog(Context ctx, DialogParams dialogParams) {
        mContext = ctx;
        mDialogParams = dialogParams;
    }

    protected abstract Dialog initDialog(Context ctx, DialogParams dialogParams);
}
