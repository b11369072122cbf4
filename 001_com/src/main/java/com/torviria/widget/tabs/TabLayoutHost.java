package com.torviria.widget.tabs;

import android.view.View;

/**
 * What a tab strip offers to its helpers (the slide helper of the segment style): its style type,
 * its tabs' views and the selection.
 */
public interface TabLayoutHost {

    /** 10 main tabs, 11 sub tabs, 12 segment control. */
    int getTabLayoutType();

    int getTabCount();

    int getSelectedTabPosition();

    /** The view that shows the tab at position, or null when there is none. */
    View getTabViewAt(int position);

    void selectTabAt(int position);
}
