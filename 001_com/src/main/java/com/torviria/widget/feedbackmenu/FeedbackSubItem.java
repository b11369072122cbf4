/*
 * Holds the text and selected flag of one second-level entry; FeedbackMenuAdapter passes the
 * tapped instance to its parent item's OnItemSelectListener.
 */
package com.torviria.widget.feedbackmenu;

public class FeedbackSubItem {
    private String text;
    private boolean selected;

    public FeedbackSubItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
