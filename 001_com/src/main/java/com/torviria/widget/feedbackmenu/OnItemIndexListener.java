/*
 * Callback that receives an index together with the FeedbackMenuItem at that position.
 */
package com.torviria.widget.feedbackmenu;

public interface OnItemIndexListener {
    void onItemIndex(int index, FeedbackMenuItem feedbackMenuItem);
}
