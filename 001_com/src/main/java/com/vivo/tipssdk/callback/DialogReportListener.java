/*
 * A ProtocolDialogListener whose methods all do nothing. Callers override only the dialog events
 * they care about, and TipsSdk passes an instance to FeaturesDialog.
 */
package com.vivo.tipssdk.callback;

import android.view.View;

import ui.dialog.ProtocolDialogListener;

public class DialogReportListener implements ProtocolDialogListener {
    @Override
    public void knowMoreShow() {
    }

    @Override
    public void knowMoreGone() {
    }

    @Override
    public void knowMoreClick(View v) {
    }

    @Override
    public void continueShow() {
    }

    @Override
    public void continueClick(View v) {
    }
}
