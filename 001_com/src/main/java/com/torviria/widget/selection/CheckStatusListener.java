package com.torviria.widget.selection;

import android.widget.CompoundButton;

/** Told when the multi status of a {@link VCheckBox} changes. */
public interface CheckStatusListener {
    void onStatusChanged(CompoundButton buttonView, int status);
}
