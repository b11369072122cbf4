package com.torviria.widget.sideslip;

import android.widget.Checkable;

/**
 * A list item that can be checked in multi-selection (edit) mode and drag-selected.
 */
public interface SlipCheckableListItem extends SlipListItem, Checkable {

    /** Lets accessibility services read and toggle the item's checked state. */
    void setAccessibilityDelegateCompat();
}
