/*
 * Callback that receives the FeedbackSubItem that was selected.
 */
package com.torviria.widget.feedbackmenu;

public interface OnItemSelectListener {
    void onItemSelect(FeedbackSubItem feedbackSubItem);
}
