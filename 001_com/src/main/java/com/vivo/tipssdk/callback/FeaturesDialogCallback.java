package com.vivo.tipssdk.callback;

import android.content.DialogInterface;

/**
 * Lifecycle of the features dialog shown by TipsSdk.showFeaturesDialog.
 */
public interface FeaturesDialogCallback {
    void dialogShow(DialogInterface dialog);

    void dialogCancel(DialogInterface dialog);

    void dialogDismiss(DialogInterface dialog);
}
